/*
 * Lets the user enter a recharge amount. On commit, checkAmount validates it and, when an account
 * ID is present, UserApi.recharge is called with a RechargeCallback flagged payMethodAlipay. As a
 * PayCallback, the class also takes payment events: startPayment queries the recharge order by the
 * order number in rechargeInfo, using a callback flagged payMethodOther, and onPayFailed shows a
 * toast.
 */
package com.fenberex.app.zensator.activity.me.myaccount;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenberex.app.pay.PayCallback;
import com.fenberex.app.pay.PaymentManager;
import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.domain.me.myaccount.AlipayRechargeInfo;
import com.mirrtalk.app.dc.util.StringUtils;

public class RechargeAccountActivity extends BaseActivity implements OnClickListener,PayCallback {

	private EditText amountEt;
	private CheckBox alipayCb;
	private Button commitBtn;
	AlipayRechargeInfo rechargeInfo;
	PaymentManager paymentManager;
	
	/**
	 * These constants are passed to RechargeCallback to tell the recharge request
	 * (payMethodAlipay) apart from the order query made in startPayment (payMethodOther).
	 */
	public final int payMethodAlipay = 0;
	public final int payMethodOther = 1;

	private void initTitleBar(){
		titleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		titleBar.setTitleText(getResources().getString(R.string.recharge_account_title));
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);
		titleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
	}
	
	/**
	 * Examples: an empty field or "abc" shows the enter-amount toast, "9.99" fails the 10-yuan
	 * minimum, and "10" or "10.5" passes, since the amount is parsed as a double.
	 */
	private boolean checkAmount(){
		if(StringUtils.isEmpty(amountEt.getText().toString())){
			showToast("请输入金额");
			return false;
		}
		try{
			if(Double.parseDouble(amountEt.getText().toString())<10){
				showToast("最低金额10元");
				return false;
			}
		}catch(NumberFormatException e){
			showToast("请输入金额");
			return false;
		}
		return true;
	}
	
	/**
	 * 用充值订单号请求服务器
	 */
	@Override
	public void startPayment(){
		// This needs rechargeInfo to be set before it runs, because its order number is the only
		// key sent.
		UserApi.queryRechargeOrder(this, rechargeInfo.getOrderFormNumber(), new RechargeCallback(this,payMethodOther));
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitleBar();
		amountEt = (EditText)findView(R.id.recharge_money_et);
		alipayCb = (CheckBox)findView(R.id.recherge_rechergetype_alipay_cb);
		commitBtn = (Button)findView(R.id.recherge_commit_bt);
	}
	
	/**
	 * 支付失败
	 */
	@Override
	public void onPayFailed() {
		showToast("支付失败");
	}

	@Override
	protected View createContentView() {
		return inflater.inflate(R.layout.activity_recharge_account, null);
	}

	@Override
	protected void bindListeners() {
		commitBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.recherge_commit_bt:
			if(checkAmount()){
				String accountId = BMLApplication.instance.userInfo.accountID;
				// With a null account ID the click does nothing and no toast appears.
				if(accountId !=null){
					// The amount goes to the server as the raw text the user typed, with an empty
					// string as the fourth argument.
					UserApi.recharge(this.getApplicationContext(), accountId, amountEt.getText().toString(), "", new RechargeCallback(this,payMethodAlipay));
				}
			}
			break;
		default:
			break;
		}
	}

}
