/*
 * Lets the user choose a recharge amount and payment method, then starts an Alipay payment for
 * that amount. The amount is edited in UpdateInfoActivity and comes back through onActivityResult,
 * which stores it in rechargeMoneyStr and shows it on screen. The recharge button checks that an
 * amount is shown, then sends an alipayRecharge request handled by a Listener of type 0. On a
 * successful response the Listener parses the order and passes its cash account ID and money to a
 * shared AliPay instance. AliPay then reports back through onSuccess or onFailure.
 */
package com.zensator.ui.me.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.alipay.AliPay;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.account.AlipayRechargeInfo;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.common.UpdateInfoActivity;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.view.ActionSheetDialog;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity implements AliPay.onPayCallBack {

    /**
     * Request code passed to startActivityForResult for the amount editor; onActivityResult
     * accepts a result only when it carries this code and RESULT_OK.
     */
    public static final int QUESTION_RECHARGE_MONEY = 1;
    /**
     * Serves both as the extra key that carries the current amount text and as the intent action,
     * so UpdateInfoActivity receives the same string in both places.
     */
    public static final String ACTION_RECHARGE_MONEY = "rechargeMoney";	//充值金额跳转activity的Action

    @ViewInject(R.id.balance)
    private TextView balance;

    @ViewInject(R.id.recharge_money)
    private TextView rechargeMoney;

    @ViewInject(R.id.recharge_function)
    private TextView rechargeFunction;

    @ViewInject(R.id.auth_car)
    private LinearLayout authCar;

    /**
     * Filled from the "available" extra, which WalletFragment sets to its displayed balance text,
     * e.g. "12.50".
     */
    private String balanceStr;

    /**
     * The amount actually sent to the server; it is set only from the amount editor's result and
     * stays null until one arrives.
     */
    private String rechargeMoneyStr;

    /**
     * Created on the first successful order response and reused for later payments, so its
     * callback URL is the one from that first response.
     */
    private AliPay alipay;
    private AlipayRechargeInfo rechargeinfo;
    private String urlCallback;

    //请求类型
    public final int TYPE_QUEST = 0;
    /**
     * Selects the branch in Listener.onSuccess: TYPE_QUEST handles an order response, TYPE_NOTIFY
     * checks a RESULT field for "ok".
     */
    public final int TYPE_NOTIFY = 1;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_recharge, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("充值");

        Bundle extras = getIntent().getExtras();
        // Without extras the car-auth row is hidden and the balance view keeps its layout text.
        if(extras != null){
            balanceStr = extras.getString("available");
            balance.setText(balanceStr);
        }else{
            authCar.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.recharge, R.id.recharge_money_ll, R.id.recharge_function})
    public void onClick(View v){

        switch (v.getId()){
            case R.id.recharge_money_ll:    //充值金额
                Intent intent = new Intent(getApplicationContext(),UpdateInfoActivity.class);
                // Sends the amount currently shown so the editor can start from it.
                intent.putExtra(ACTION_RECHARGE_MONEY,rechargeMoney.getText().toString());
                intent.setAction(ACTION_RECHARGE_MONEY);
                startActivityForResult(intent,QUESTION_RECHARGE_MONEY);
                break;
            case R.id.recharge_function:    //充值方式
                // Offers a single Alipay item; choosing it only changes this label, and the
                // recharge request does not read the label.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("支付宝", ActionSheetDialog.SheetItemColor.BLACK,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        rechargeFunction.setText("支付宝");
                                    }
                                }).show();
                break;
            case R.id.recharge: //充值
                // Check() only tests that the displayed amount text is non-empty; it does not
                // validate the number.
                if (Check()) {
                    String userAccount = MyApplication.user.getAccountID();
                    // If the account ID is null the click does nothing and shows no message.
                    if (userAccount != null) {
                        HttpRequestHelper.getInstance().alipayRecharge(getApplicationContext(),
                                userAccount, rechargeMoneyStr, new Listener(0));
                    }
                }

                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the field and the label take the returned "data" extra, so the text Check() tests
        // matches the amount that gets sent.
        if(requestCode == QUESTION_RECHARGE_MONEY && resultCode == RESULT_OK){
            String extra = data.getStringExtra("data");
            rechargeMoneyStr = extra;
            rechargeMoney.setText(extra);
        }
    }

    private boolean Check(){
        if(rechargeMoney.getText().toString().equals("")){
            showToast("请输入充值金额");
            return false;
        }
        return true;
    }
    /**
     * Handles one HTTP response. The type chosen at construction decides whether the body is read
     * as an order or as a notification.
     */
    class Listener extends TextHttpResponseHandler {
        private int type;

        public Listener(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            LogUtil.d(TAG, s);
            String errorCode = ErrorCodeUtil.getErrorCode(s);
            // A code of "0" means success; any other code shows the tip derived from the same
            // body.
            if ("0".equals(errorCode)) {
                switch (type) {
                    case TYPE_QUEST:
                        rechargeinfo = ParseNetJson.getalipayRecharge(s);
                        // If the order cannot be parsed, the user sees a payment-error toast and
                        // no payment is started.
                        if(rechargeinfo==null){
                            showToast("支付异常");
                            return;
                        }
                        urlCallback = rechargeinfo.getUrlCallback();
                        LogUtil.e(TAG,urlCallback);
                        if (alipay == null) {
                            alipay = new AliPay(RechargeActivity.this, RechargeActivity.this,urlCallback);
                        }
                        // Pays with the account ID and money from the server's response, not the
                        // locally entered string.
                        alipay.pay(rechargeinfo.getCashAccountID(),rechargeinfo.getMoney());

                        break;
                    case TYPE_NOTIFY:
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getString throws JSONException when RESULT is absent; that case is
                            // only printed, and the user gets no toast.
                            String result = jsonObject.getString("RESULT");
                            if(result != null && result.equals("ok")){
                                showToast("充值成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }

            } else {
                showToast(ErrorCodeUtil.getErrorCodeTip(s));
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            // On a transport or HTTP failure the tip is still derived from the response body,
            // which is passed as s.
            showToast(ErrorCodeUtil.getErrorCodeTip(s));

        }
    }

    @Override
    public void onSuccess() {
       finish();
    }

    @Override
    public void onFailure() {

    }

}
