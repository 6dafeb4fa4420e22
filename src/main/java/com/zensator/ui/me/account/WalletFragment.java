/*
 * Shows the user's wallet by fetching a finance summary, parsing it into an Account and filling
 * the coupon count, balances and historical totals. Amounts are shown with two decimal places. A
 * broadcast receiver listening for "update_money" repeats the same fetch-and-render path. The
 * receiver is registered in onResume and unregistered in onDestroy. The buttons open the coupon,
 * cash-out, recharge and balance-detail screens. Cash-out and recharge receive the displayed
 * available balance as the "available" extra.
 */
package com.zensator.ui.me.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensator.base.BaseFragment;
import com.zensator.base.MyApplication;
import com.zensator.model.account.Account;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.me.account.conpon.UsefulActivity;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.DecimalFormat;

import org.apache.http.Header;

/**
 * 帐户Fragment
 */
public class WalletFragment extends BaseFragment {
    /**
     * Broadcast action; while the receiver is registered, each broadcast with this action triggers
     * a new fetch of the finance data.
     */
    public static final String ACTION = "update_money";
    // 优惠券个数及余额
    @ViewInject(R.id.total_ban_amount)
    private TextView totalBanAmount;
    @ViewInject(R.id.coupon_number)
    private TextView couponNumber;
    @ViewInject(R.id.available)
    private TextView available;
    @ViewInject(R.id.freezen)
    private TextView freezen;

    // 以往累计
    @ViewInject(R.id.total_cash)
    private TextView totalCash;
    @ViewInject(R.id.cash_coupon_got)
    private TextView totalCoupon;
    @ViewInject(R.id.total_income)
    private TextView totalIncome;
    @ViewInject(R.id.order_coupon_got)
    private TextView totalOCoupon;
    @ViewInject(R.id.total_expend)
    private TextView totalExpend;
    @ViewInject(R.id.total_recharge)
    private TextView totalRecharge;
    /**
     * Null until the first successful response, then replaced on each one; updateUI runs only
     * right after it is assigned.
     */
    private Account account;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_wallet, null);
        return contentView;
    }

    @Override
    protected void initData() {
        // Loads the data once on setup; after that, refreshes come only from the broadcast.
        getDateFromNet();
    }

    private void getDateFromNet() {
        // Skips the request when the fragment is detached or no user is logged in, leaving the
        // views unchanged.
        if (getActivity() != null && MyApplication.user != null) {
            HttpRequestHelper.getInstance().queryUserFinance(getActivity(),MyApplication.user.getAccountID(),new AccountHttpResponseHandler());
        }
    }
    private class AccountHttpResponseHandler extends TextHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            // onStart and onFinish bracket every request, and onFinish runs after both success and
            // failure, so the loading dialog is always dismissed.
            showLoadingDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoadingDialog();
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            showToast(ErrorCodeUtil.getErrorCodeTip(s));
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            LogUtil.d(TAG, s);
            String errorCode = ErrorCodeUtil.getErrorCode(s);
            // "0" is the success code; any other code shows a tip instead of updating the views.
            if ("0".equals(errorCode)) {
                account = ParseNetJson.getAccount(s);
                updateUI();
            } else {
                showToast(ErrorCodeUtil.getErrorCodeTip(s));
            }
        }

    }
    private void updateUI() {
        couponNumber.setText(account.getAvailableCoupon() + "张");
        // Pattern "######0.00" keeps at least one integer digit and exactly two decimals, e.g.
        // 12.5 gives "12.50" and 0.456 gives "0.46". Each amount string must parse as a double,
        // because parseDouble throws on null or non-numeric text.
        DecimalFormat df   = new DecimalFormat("######0.00");
        available.setText(df.format(Double.parseDouble(account.getAvailableAccount())));
        freezen.setText(df.format(Double.parseDouble(account.getFreezenAccount())));

        totalCash.setText(df.format(Double.parseDouble(account.getHistoryTotalCash())));
        totalCoupon.setText(df.format(Double.parseDouble(account.getHistoryCashCouponGot())));
        totalIncome.setText(df.format(Double.parseDouble(account.getHistoryTotalIncome())));
        totalOCoupon.setText(df.format(Double.parseDouble(account.getHistoryOrderCouponGot())));
        totalExpend.setText(df.format(Double.parseDouble(account.getHistoryExpense())));
        totalRecharge.setText(df.format(Double.parseDouble(account.getHistoryRecharge())));
        // Only the forbidden amount gets the yuan suffix; the other amounts are shown as bare
        // numbers.
        totalBanAmount.setText(df.format(Double.parseDouble(account.getForbiddenAccount()))+"元");
    }

    @OnClick({R.id.useful_coupon,R.id.wallet_cash,R.id.recharge,R.id.balance_detail})
    public void onClick(View v) {

        // Built on every click, but only the cash-out and recharge branches use them.
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.useful_coupon:    //优惠券
                startActivity(new Intent(getActivity(), UsefulActivity.class));
                break;
            case R.id.wallet_cash:      //提现
                // Sends the formatted text, e.g. "12.50", or the layout's default text if no fetch
                // has completed yet.
                bundle.putString("available",available.getText().toString().trim());
                intent.setClass(getActivity() , CashActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.recharge:       //充值
                bundle.putString("available",available.getText().toString().trim());
                intent.setClass(getActivity() , RechargeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.balance_detail:
                startActivity(new Intent(getActivity(),BalanceDetailActivity.class));
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        // Registration happens each time the fragment resumes, using the hosting activity as the
        // context.
        getActivity().registerReceiver(myReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception thrown while unregistering is swallowed so that teardown continues.
            if (null != myReceiver)
                getActivity().unregisterReceiver(myReceiver);
        } catch (Exception e) {
        }
    }
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A matching action reruns the request, and its handler updates the views again.
            if(action.equals(ACTION)){
                getDateFromNet();
            }
        }
    };
}
