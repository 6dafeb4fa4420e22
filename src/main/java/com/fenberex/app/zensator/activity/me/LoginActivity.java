/*
 * Collects a user name and password and submits them through UserApi.loginUser, and LoginCallback
 * handles what comes back. The activity adds itself to BMLApplication.dataList in initView and
 * removes itself in onDestroy, so it stays in that shared list for exactly its lifetime. One click
 * handler serves login, registration, forgotten password, the agreement check box and the
 * agreement text. The agreed flag, which the check box toggles, must be true before a login
 * request is made.
 */
package com.fenberex.app.zensator.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.activity.me.regist.RegisterActivity;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.data.AppDataManager;
import com.fenberex.app.zensator.util.AppUtils;
import com.mirrtalk.app.dc.util.StringUtils;

/**
 * 
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements OnClickListener {
	/**
	 * 用户名
	 */
	private EditText userNameEt;

	/**
	 * 登录密码 
	 */
	private EditText passwordEt;

	/**
	 * 登录按钮
	 */
	private Button loginButton;

	/**
	 * 注册按钮
	 */
	private TextView registerView;
	
	/**
	 * Trimmed copies of the two fields, filled just before login is called.
	 */
	String userName;
	String password;

	AppDataManager progressDialog;
	/**
	 * 忘记密码
	 */
	private TextView forgetPwdView;
	
	/**
	 * 是否已阅同意协议
	 **/
	boolean agreed = true;
	
	/**
	 * 同意协议
	 */
	private LinearLayout agreeLayout;
	
	/**
	 * 同意协议
	 */
	private ImageView agreeCheck;
	
	/**
	 * 用户协议
	 */
	private TextView agreementView;
	

	@Override
	protected void initData() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		BMLApplication.getInstance();
		// Stays registered until onDestroy removes it, so the two calls must remain paired.
		BMLApplication.dataList.add(this);
		
		TitleBar.setLogo(getResources().getDrawable(R.drawable.ib_title_bar_back_selector));
		progressDialog = new AppDataManager(this);
		
		TitleBar.setTitleText("登录");
		TitleBar.setTitleTextSize(16);
		TitleBar.setTitleTextBold(true);
		TitleBar.setGravity(Gravity.CENTER, Gravity.CENTER);
		
		userNameEt = (EditText) findViewById(R.id.login_user_name_et);
		passwordEt = (EditText) findViewById(R.id.login_password_et);
		loginButton = (Button) findViewById(R.id.login_bt);
		registerView = (TextView) findViewById(R.id.login_to_register_tv);
		forgetPwdView = (TextView) findView(R.id.forgetPwd);
		agreeLayout = (LinearLayout) findViewById(R.id.login_agree_ll);
		agreeCheck = (ImageView) findViewById(R.id.login_agree_iv);
		agreementView = (TextView) findViewById(R.id.login_agreement_tv);
	}

	@Override
	protected View createContentView() {
		return ViewInflater.inflate(R.layout.activity_login, null);
	}

	@Override
	protected void setListeners() {
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);
		agreeLayout.setOnClickListener(this);
		agreementView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 关闭软键盘
		StringUtils.hideSoftInput(this,v.getWindowToken());
		
		switch (v.getId()) {
		case R.id.login_agree_ll: // 选定协议
			if(!AppUtils.isFastClick()) {
				// Flips agreed and swaps the image to match. False becomes true with
				// weme_check_on, and true becomes false with weme_check_nm.
				if(!agreed) {
					agreeCheck.setImageResource(R.drawable.weme_check_on);
					agreed = !agreed ? true : false;
				} else {
					agreeCheck.setImageResource(R.drawable.weme_check_nm);
					agreed = !agreed ? true : false;
				}
			}
			break;
			
		case R.id.login_agreement_tv: // 用户协议
			if(!AppUtils.isFastClick()) {
				Bundle bundle = new Bundle();
				bundle.putString("RULE_TYPE", "9");
				Intent intent = new Intent(getApplicationContext(), RuleInfoActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}
			break;
			
		case R.id.login_bt: // 登录
			// With agreed false the click does nothing and shows no message. The password must be
			// non-empty and at least 6 characters, measured before trimming. For example, "abc"
			// gives the too-short toast and sends no request.
			if(agreed) {
				if(!AppUtils.isFastClick()) {
					if(StringUtils.isEmpty(passwordEt.getText().toString())) {
						showToast("请输入密码");
					} else {
						if(passwordEt.getText().toString().length() < 6) {
							showToast("密码不能少于6位");
						} else {
							userName = userNameEt.getText().toString().trim();
							password = passwordEt.getText().toString().trim();
							login(userName, password);
						}
					}
				}
			}
			break;
			
		case R.id.login_to_register_tv: // 注册
			if(!AppUtils.isFastClick()) {
				// Finishing here means that going back from registration does not return to this
				// screen.
				startActivity(new Intent(this, RegisterActivity.class));
				finish();
			}
			break;
			
		case R.id.forgetPwd: // 忘记密码
			if(!AppUtils.isFastClick()) {
				// 启动找回密码界面
				startActivity(new Intent(getApplicationContext(), ForgetPwdActivity.class));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 请求登录
	 */
	private void login(final String userName, String password) {
		// The values are sent as given, and the response goes to a LoginCallback that holds this
		// activity.
		UserApi.loginUser(this, userName, password, new LoginCallback(this));
	}


	@Override
	protected void onDestroy() {
		BMLApplication.getInstance();
		BMLApplication.dataList.remove(this);
		super.onDestroy();
	}
}
