/*
 * Resets a forgotten password in two steps: first request a verification code for the typed mobile
 * number, then submit the mobile, the code and a new password. Both buttons start disabled, and
 * each of the three input fields gets its own InputTextWatcher bound to this activity. Each code
 * request also starts the countdown timer and disables the code button.
 */
package com.fenberex.app.zensator.activity.me;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.util.AppUtils;

public class ForgetPwdActivity extends BaseActivity implements OnClickListener{

	EditText mobileEdit;
	EditText verifyCodeEdit;
	EditText newPwdEdit;
	
	Button getVerCodeButton;//获取验证码
	Button verifyButton;//确定
	
	private VerifyCountDownTimer countDownTimer;
	
	@Override
	protected void initViews(Bundle state) {
		BMLApplication.getInstance();
		// Adds this activity to the static BMLApplication.dataList; the result of the
		// getInstance() call on the line above is not used.
		BMLApplication.dataList.add(this);
		
		titleBar.setLogo(getResources().getDrawable(R.drawable.ib_title_bar_back_selector));
		titleBar.setTitleText(getResources().getString(R.string.forgetPwd));
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);
		titleBar.setTitlePadding(17, 17);
		
		mobileEdit = (EditText)findView(R.id.mobile);
		verifyCodeEdit = (EditText)findView(R.id.verifynCode);
		newPwdEdit = (EditText)findView(R.id.newPwd);
		
		getVerCodeButton = (Button)findView(R.id.getVerCode);
		verifyButton = (Button)findView(R.id.verify);
		
		// One timer serves the activity's whole life; it is built with 60000L and 1000L and
		// started again on each code request.
		countDownTimer = new VerifyCountDownTimer(this, 60000L, 1000L);
	}

	@Override
	protected View createContentView() {
		return viewInflater.inflate(R.layout.activity_forget_pwd, null);
	}

	@Override
	protected void bindListeners() {
		getVerCodeButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		
		getVerCodeButton.setEnabled(false);
		verifyButton.setEnabled(false);
		
		mobileEdit.addTextChangedListener(new InputTextWatcher(this));
		verifyCodeEdit.addTextChangedListener(new InputTextWatcher(this));
		newPwdEdit.addTextChangedListener(new InputTextWatcher(this));
	}

	@Override
	protected void loadData() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getVerCode://获取验证码
			// The request is sent, the timer is started and the button is disabled in one step,
			// before any answer from the server arrives.
			UserApi.getVerifyCode(getApplicationContext(),mobileEdit.getText().toString(),new GetVerCodeCallback(this));
			
			countDownTimer.start();
            getVerCodeButton.setEnabled(false);
			break;
		case R.id.verify://忘记密码
			String pwd = newPwdEdit.getText().toString();
			// The mobile format is checked first and then the password; a failed check shows a
			// toast and breaks out of the switch without sending a request. The verification code
			// is not checked locally.
			if(!AppUtils.isMobile(mobileEdit.getText().toString())){
				showToast("手机格式不正确");
				break;
			}
			if(!AppUtils.isPassword(pwd)){
				showToast("密码格式不正确，密码为6到18字母或数字");
				break;
			}
			UserApi.resetPassword(getApplicationContext(),mobileEdit.getText().toString(),verifyCodeEdit.getText().toString(),pwd, new ResetPasswordCallback(this));
			break;

		default:
			break;
		}
	}

}
