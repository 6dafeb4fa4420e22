/*
 * Handles a change-password form: the submit button reads the old, new and confirm fields, checks
 * them in a fixed order, and sends the change request only when every check passes. The request
 * goes through UserApi.updatePassword with the current user's account ID, and a
 * PasswordUpdateCallback bound to this activity receives the result. The setup hooks inherited
 * from BaseActivity divide the work: initView builds the title bar and finds the views, and
 * bindListeners attaches the click handler, so it needs initView to have assigned submitBtn first.
 */
package com.fenberex.app.zensator.activity.me;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.mirrtalk.app.dc.util.DebugLogger;
import com.mirrtalk.app.dc.util.StringUtils;

public class UpdatePasswordActivity extends BaseActivity implements OnClickListener  {
	
	private EditText oldPasswordEt;
	private EditText newPasswordEt;
	private EditText confirmPasswordEt;
	private Button submitBtn;
	
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;


	@Override
	protected void initView(Bundle savedInstanceState) {
		titleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		titleBar.setTitleText("修改密码");
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);
		
		titleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
		
		oldPasswordEt = (EditText)findViewById(R.id.reset_pwd_oldpwd_et);
		newPasswordEt =(EditText)findViewById(R.id.reset_pwd_newpwd_et);
		confirmPasswordEt = (EditText)findViewById(R.id.reset_pwd_newpwd2_et);
		submitBtn = (Button)findViewById(R.id.reset_pwd_sure_btn);

	}

	@Override
	protected View createContentView() {
		return inflater.inflate(R.layout.activity_reset_password, null);
	}

	@Override
	protected void bindListeners() {
		submitBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	/**
	 * Only submitBtn registers this listener, so every click submits without checking the view id.
	 */
	@Override
	public void onClick(View v) {
		submitPasswordChange();
	}


	/**
	 * 提交密码请求
	 */
	private void submitPasswordChange(){
		// The fields are re-read on every submit, so they always hold what is on screen at the
		// moment of the click.
		oldPassword = oldPasswordEt.getText().toString();
		newPassword = newPasswordEt.getText().toString();
		confirmPassword = confirmPasswordEt.getText().toString();
		DebugLogger.log("----------");
		// The checks stop at the first failure and show one toast. For example, a new and confirm
		// value of "abc12" fails the length check (5 < 6) before the match is ever compared.
		if(StringUtils.isEmpty(oldPassword)){
			showToast("请输入原密码");
			return;
		}
		if(StringUtils.isEmpty(newPassword)){
			showToast("密码不能为空");
			return;
		}
		// String.length counts every character, spaces included, so "     1" passes this check.
		if(newPassword.length()<6){
			showToast("密码不能少于六位");
			return;
		}
		if(StringUtils.isEmpty(confirmPassword)){
			showToast("确认密码不能为空");
			return;
		}
		// equals is exact and case-sensitive, so "Abc123" and "abc123" are rejected as different.
		if(!newPassword.equals(confirmPassword)){
			showToast("两次输入的新密码不一样");
			return;
		}
		//修改密码请求
		UserApi.updatePassword(this, BMLApplication.getInstance().userInfo.accountID, oldPassword, newPassword, new PasswordUpdateCallback(this));
	}
}
