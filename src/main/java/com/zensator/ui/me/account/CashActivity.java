/*
 * Runs a withdrawal form for the user's balance. initData shows the "available" amount passed in
 * the intent and stores the user's mobile number. The amount comes back from UpdateInfoActivity
 * through onActivityResult. Submitting runs verInfo, which checks the fields in order and then
 * sends cashDeposit with a CashHttpResponseHandler. On success the handler broadcasts
 * "update_money" and closes the screen.
 */
package com.zensator.ui.me.account;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.common.UpdateInfoActivity;
import com.zensator.ui.me.data.DataDeclarationActivity;
import com.zensator.util.AppUtil;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.view.ActionSheetDialog;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class CashActivity extends BaseActivity {
    /**
     * Used as the intent action for both DataDeclarationActivity and UpdateInfoActivity, and also
     * as the extra key that carries the current amount.
     */
    public static final String ACTION_CASH_MONEY = "cashMoney";
    /**
     * Request code matched in onActivityResult to accept the edited amount.
     */
    public static final int QUESTION_CASH_MONEY = 1;
    @ViewInject(R.id.cash_function_tv)
    private TextView cashFunction;

    @ViewInject(R.id.cash_money)
    private TextView cashMoney;

    @ViewInject(R.id.cash_alipay)
    private EditText alipay;

    @ViewInject(R.id.cash_alipay_name)
    private EditText alipayName;

    @ViewInject(R.id.balance)
    private TextView balance;

    @ViewInject(R.id.cash_pwd)
    private EditText cashPwd;

    private String userPhone;

    /**
     * Set only in onActivityResult; verInfo parses it and sends it as the amount.
     */
    private String cashMoneyStr;
    private String alipayStr;
    private String alipayNameStr;
    private String cashPwdStr;
    private String balanceStr;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_cash, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("提现");
        myTitleBar.setTitleRight("提现规则");
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CashActivity.this, DataDeclarationActivity.class);
                intent.setAction(ACTION_CASH_MONEY);
                startActivity(intent);
            }
        });
        // Requires extras with an "available" string, which verInfo parses as a double for the
        // balance check.
        balanceStr = getIntent().getExtras().getString("available");
        balance.setText(balanceStr);
        userPhone = MyApplication.user.getMobile();
    }

    @OnClick({R.id.cash, R.id.cash_money_ll, R.id.cash_function})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cash_money_ll:
                Intent intentName = new Intent(getApplicationContext(), UpdateInfoActivity.class);
                // Passes the amount currently shown so the editor starts from it.
                intentName.putExtra(ACTION_CASH_MONEY, cashMoney.getText().toString());
                intentName.setAction(ACTION_CASH_MONEY);
                startActivityForResult(intentName, QUESTION_CASH_MONEY);
                break;
            case R.id.cash_function:
                // The sheet has a single item, and choosing it only changes the label; the request
                // in verInfo does not read this label.
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("支付宝",
                        ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                cashFunction.setText("支付宝");
                            }
                        }).show();
                break;
            case R.id.cash:
                verInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QUESTION_CASH_MONEY && resultCode == RESULT_OK) {
            // The edited amount arrives in the result extra "data" and is both shown and kept for
            // submission.
            cashMoneyStr = data.getStringExtra("data");
            cashMoney.setText(cashMoneyStr);
        }
    }

    /**
     * The checks run in this order, and the first one that fails shows its toast and stops, so no
     * request is sent.
     */
    private void verInfo() {
        alipayStr = alipay.getText().toString();
        if (cashMoney.getText().toString().equals("")) {
            showToast("请输入提现金额");
            return;
        }
        if (AppUtil.isNull(alipayStr)) {
            showToast("请输入你的支付宝账户");
            return;
        }
        alipayNameStr = alipayName.getText().toString();
        if (AppUtil.isNull(alipayNameStr)) {
            showToast("请输入你的支付宝账户姓名");
            return;
        }
        cashPwdStr = cashPwd.getText().toString();
        if (AppUtil.isNull(cashPwdStr)) {
            showToast("请输入你的帮忙拉登录密码");
            return;
        }
        // For example, a balance of "50.00" and an amount of "80" are rejected because 50 < 80,
        // while an amount equal to the balance passes.
        if (Double.parseDouble(balanceStr) < Double.parseDouble(cashMoneyStr)) {
            showToast("提现金额不能大于总金额");
            return;
        }
        // The account must pass either AppUtil's mobile check or its email check.
        if (!AppUtil.isMobile(alipayStr) && !AppUtil.isEmail(alipayStr)) {
            showToast("支付宝账号格式不对");
            return;
        }
        // Users whose forbidden level is 10 or more are blocked before any network call.
        if (MyApplication.user.getIsForbidden() >= 10) {
            showToast("你的账号已封号，禁止此操作");
        } else {
            HttpRequestHelper.getInstance().cashDeposit(getApplicationContext(), userPhone, cashPwdStr, cashMoneyStr, alipayStr, alipayNameStr, new CashHttpResponseHandler());
        }

    }

    /**
     * onStart shows the loading dialog, and both onFailure and onSuccess dismiss it after showing
     * their toast.
     */
    private class CashHttpResponseHandler extends TextHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog();
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
            showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseString) {
            LogUtil.d(TAG, responseString);
            String errorCode = ErrorCodeUtil.getErrorCode(responseString);
            LogUtil.e(TAG, errorCode);
            if ("0".equals(errorCode)) {
                showToast("提现成功");
                // Broadcast with the "update_money" action so that receivers registered for it
                // learn of the withdrawal before this screen finishes.
                Intent sendIntent = new Intent("update_money");
                sendBroadcast(sendIntent);
                finish();
            } else if ("1109".equals(errorCode)) {
                String depositMessage = ParseNetJson.getCashDeposit(responseString);
                showToast(depositMessage);
            } else {
                showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
            }
            dismissLoadingDialog();
        }
    }
}
