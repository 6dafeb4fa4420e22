/*
 * Runs a two-step balance withdrawal. On each resume, showAvailableMoney reads the withdrawable
 * amount from the intent extras into availableMoney and both labels. Clicking commit runs
 * checkInput against that amount and, when the Alipay option is checked, opens a dialog asking for
 * a password and an Alipay account. The dialog's OK and cancel buttons route back into this
 * activity's onClick. OK dismisses that dialog and opens a confirmation dialog whose positive
 * button is a WithdrawConfirmListener carrying the account and password. The rule label in the
 * title bar opens RuleInfoActivity with rule type "7".
 */
package com.fenberex.app.zensator.activity.me.myaccount;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.activity.me.RuleInfoActivity;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.util.ConfigUtil;

public class ApplyCashActiviy extends BaseActivity implements OnClickListener, OnFocusChangeListener {

	private TextView usableMoneyTv;

	private TextView availableMoneyTv;
	EditText moneyEt;
	private TextView commitTv;
	private TextView ruleTv;

	/**
	 * This dialog is rebuilt by every showPasswordDialog call. The OK and cancel branches check
	 * isShowing so that a tap after dismissal does nothing.
	 */
	private AlertDialog passwordDialog;
	private AlertDialog.Builder dialogBuilder;
	/**
	 * These two fields are assigned only when the password dialog is built, so they are read only
	 * in the OK branch of onClick.
	 */
	private EditText fenberexPasswordEt;
	private EditText alipayAccountEt;

	private RadioGroup typeGroup;

	/**
	 * Kept as text and parsed as a double in checkInput, so a decimal balance such as "25.50"
	 * still compares correctly.
	 */
	private String availableMoney;

	private int withdrawLimit;

	/**
	 * 收起键盘
	 */
	private void hideKeyboard(Context context, IBinder token) {
		// HIDE_NOT_ALWAYS hides the soft keyboard unless the user forced it open.
		InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void initTitleAndRule() {
		titleBar.setLogo(this.getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		titleBar.setTitleText("余额提现");
		titleBar.setTitleTextBold(true);
		titleBar.setTitleTextSize(16);
		// The rule label lives in a view inflated separately and added to the title bar, and its
		// id ii_address_sure is the case onClick handles for it.
		View childView = View.inflate(this, R.layout.ll_address_sure, null);
		ruleTv = (TextView) childView.findViewById(R.id.ii_address_sure);
		ruleTv.setText("提现规则");
		titleBar.addRightView(childView);
		titleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}

	/**
	 * 界面上显示当前用户的可用余额
	 */
	private void showAvailableMoney() {
		Bundle userInfo = this.getIntent().getExtras();
		// Missing extras fall back to "0". availableMoney is what checkInput compares against,
		// and it holds the same apply-able amount that the text views show.
		availableMoney = (userInfo.getString("AVILBLE_MONEY_APPLY_ABLE") == null ? "0" : userInfo.getString("AVILBLE_MONEY_APPLY_ABLE"));
		String availableApplyMoney = (userInfo.getString("AVILBLE_MONEY_APPLY_ABLE") == null ? "0" : userInfo.getString("AVILBLE_MONEY_APPLY_ABLE"));
		usableMoneyTv.setText(availableApplyMoney + "元");
		availableMoneyTv.setText(availableApplyMoney + "元");
	}

	/**
	 * 检查用户输入的数据是否符合规定
	 */
	private boolean checkInput() {
		// isPass never changes, so every failing branch returns false and only full success
		// reaches return true.
		boolean isPass = false;
		try {
			String money = moneyEt.getEditableText().toString();
			if (TextUtils.isEmpty(money)) {
				showToast("数据不能为空");

				return isPass;
			}
			// parseInt accepts whole yuan only: "10.5" or "abc" throws NumberFormatException,
			// which the catch below turns into a toast and a false result.
			int withDraw = Integer.parseInt(money);

			// 判断可用余额
			if (TextUtils.isEmpty(availableMoney)) {
				showToast("暂时没有没有可提资金");

				return isPass;
			} else {
				// Example: with an available "25.50", an input of 30 fails (25.5 < 30) and an
				// input of 20 passes on to the minimum check.
				if (Double.parseDouble(availableMoney) < withDraw) {
					showToast("可提资金不够");
					return isPass;
				}
			}
			// The minimum is checked after the balance, so with a balance of 5 and an input of 8
			// the user sees the insufficient-funds toast, not the 10-yuan one.
			if (10 > withDraw) {
				showToast("提现金额不能小于10元");

				return isPass;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			showToast("服务端出错");
		}
		return isPass;
	}

	/**
	 * 提现密码
	 */
	private void showPasswordDialog() {
		// A new builder and layout on each call make the EditText fields point at the fresh
		// dialog's inputs.
		dialogBuilder = new AlertDialog.Builder(ApplyCashActiviy.this);
		View childView = View.inflate(this, R.layout.ll_apply_dao_ke_mima_alg, null);
		fenberexPasswordEt = (EditText) childView.findViewById(R.id.ii_dao_ke_mi_ma_et);
		alipayAccountEt = (EditText) childView.findViewById(R.id.ii_dao_ke_zhi_fu_bao_zhang_hao_et);
		Button okBtn = (Button) childView.findViewById(R.id.ii_apply_dao_ke_mi_ma_ok);
		Button cancelBtn = (Button) childView.findViewById(R.id.ii_apply_dao_ke_mi_ma_cancel);
		// Setting this activity as the listener sends both buttons to the ii_apply_dao_ke_mi_ma_*
		// cases of onClick.
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		dialogBuilder.setView(childView);
		dialogBuilder.setIcon(R.drawable.icon);
		dialogBuilder.setTitle("请输入道客密码确认提现");
		passwordDialog = dialogBuilder.create();
		passwordDialog.show();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		usableMoneyTv = (TextView) contentLayout.findViewById(R.id.apply_useble_money);
		availableMoneyTv = (TextView) contentLayout.findViewById(R.id.apply_available_money);
		moneyEt = (EditText) contentLayout.findViewById(R.id.apply_money);
		commitTv = (TextView) contentLayout.findViewById(R.id.apply_commit_tv);
		typeGroup = (RadioGroup) findView(R.id.apply_type_rg);
		initTitleAndRule();
	}

	@Override
	protected View createContentView() {
		return View.inflate(this, R.layout.activity_apply_cash, null);
	}

	@Override
	protected void bindListeners() {
		commitTv.setOnClickListener(this);
		ruleTv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		withdrawLimit = ConfigUtil.getWithdrawLimit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_commit_tv:
			if (this.checkInput()) {
				// Only the Alipay radio button leads forward. With none checked the id is -1,
				// which falls to the default toast asking the user to choose a method.
				switch (typeGroup.getCheckedRadioButtonId()) {
				case R.id.apply_type_alipay_rb:
					this.showPasswordDialog();
					break;
				default:
					showToast("请选择提现方式");
					break;
				}
			}
			break;
		case R.id.ii_address_sure:

			// 跳转到规则说明
			Bundle bundle = new Bundle();
			String ruleType= "7";
			bundle.putString("RULE_TYPE",ruleType);
			Intent activity = new Intent(this, RuleInfoActivity.class);
			activity.putExtras(bundle);
			startActivityForResult(activity, 3);

			break;
		case R.id.ii_apply_dao_ke_mi_ma_ok:
			// The inputs are read before the dialog is dismissed and are handed to the
			// confirmation step without further checks here.
			String password = fenberexPasswordEt.getEditableText().toString();
			String alipay = alipayAccountEt.getEditableText().toString();
			if (passwordDialog != null && passwordDialog.isShowing()) {
				passwordDialog.dismiss();
				// The withdrawal listener runs only if the user presses the confirmation's
				// positive button. Pressing cancel just closes the dialog.
				DialogInterface.OnClickListener okClickListener = new WithdrawConfirmListener(this, alipay, password);
				AlertDialog withdrawConfirmDialog = new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setTitle("提示!").setMessage("确定提现吗？").setPositiveButton("确定", okClickListener).setNegativeButton("取消", null).show();
			}
			break;
		case R.id.ii_apply_dao_ke_mi_ma_cancel:
			if (passwordDialog != null && passwordDialog.isShowing()) {
				passwordDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.apply_money:
			this.hideKeyboard(this, moneyEt.getWindowToken());
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on every resume, so the amount and labels are set from the launching intent's extras
	 * before any commit click.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showAvailableMoney();
	}
}
