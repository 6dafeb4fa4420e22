/*
 * Binds a new mobile number to the logged-in account. The get-code button checks the entered
 * number, starts a one-minute countdown that locks the button, and asks the server for a code,
 * which the response handler keeps in comfirmCode. The submit button sends the old mobile, the new
 * number, the typed code and the password. One inner handler class serves both requests, told
 * apart by the request code it is built with. After a successful bind it saves the new number and
 * password and returns to login, so a code request must finish before a bind can pass.
 */
package com.zensator.ui.me.setting.safe;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.me.LoginActivity;
import com.zensator.util.AppConfig;
import com.zensator.util.AppUtil;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.NetworkStateUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewPhoneActivity extends BaseActivity{

	@ViewInject(R.id.new_phone)//新手机号
	private EditText newPhone;
	@ViewInject(R.id.pwd_old)//登录密码
	private EditText pwdOld;
	@ViewInject(R.id.ver_code)//验证码
	private EditText verCode;
	@ViewInject(R.id.get_code)//获取验证码
	private Button getcode;
	/**
	 * Overwritten from the inputs on every click, so the response handler sees the values from the
	 * latest tap.
	 */
	private String phone;
	private String code;
	/**
	 * Code taken from the last successful code response; it stays null until one arrives, and then
	 * any bind reply is treated as a wrong code.
	 */
	private String comfirmCode;
	private String pwd;
	
	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_new_phone, null);
	}

	@Override
	protected void initData() {
		
		myTitleBar.setTitle("绑定新手机号");

	}

	@OnClick({R.id.set_phone,R.id.get_code})
	public void onClick(View v){
		
		// All three inputs are read before the switch, so both branches and the later reply work
		// from the same snapshot.
		phone = newPhone.getText().toString();
		pwd = pwdOld.getText().toString();
		code = verCode.getText().toString();
		
		switch (v.getId()){
		
		case R.id.set_phone:
			// Only emptiness is checked here; the number's format is checked only on the get-code
			// path.
			if (phone.equals("")||pwd.equals("")||code.equals("")) {
				showToast("填写信息不许为空");
			}else {
				HttpRequestHelper.getInstance().bindMewMobile(
						getApplicationContext(), MyApplication.user.getMobile(),
						phone, code, pwd, new MyJsonHttpResponseHandler(5));
			}
			
			break;
		case R.id.get_code:
			if (check(phone)) {
				if (NetworkStateUtil.isNetworkConnected(getApplicationContext())) {
				
					// 60000 ms in total with 1000 ms ticks: the label counts down from about 59s,
					// and the button stays unclickable until onFinish restores the text and click.
					CountDownTimer timer = new CountDownTimer(1 * 60000, 1 * 1000) {

						@Override
						public void onTick(long millisUntilFinished) {

							getcode.setText("再次获取"
									+ millisUntilFinished / 1000 + "s");
							getcode.setClickable(false);

						}

						@Override
						public void onFinish() {

							getcode.setText("获取验证码");
							getcode.setClickable(true);
						}
					};
					// The countdown starts before the request is sent, so the button stays locked
					// even if the request then fails.
					timer.start();
					HttpRequestHelper.getInstance().getResetPasswordVerifyCode(this, phone,
							new MyJsonHttpResponseHandler(1));
				}else {
					showToast("当前网络不可用，请检查网络连接再试");
				}
			} else {
				showToast("请输入正确的手机号码");
				newPhone.setText("");
			}
			
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Returns true only for a non-empty number that AppUtil.isMobile accepts. Every false result
	 * has already shown its own toast: "" shows the empty-number message, and a bad format shows
	 * the format message.
	 */
	public boolean check(String phoneNum) {
		boolean judge = false;

		if (phoneNum.isEmpty()) {
			showToast("请输入手机号");
		} else {
			if (AppUtil.isMobile(phoneNum))
				judge = true;
			else
				showToast("手机格式不正确");
		}
		return judge;
	}
	
	
	
	/**
	 * requestCode picks the success branch: 5 for binding and 1 for fetching a code. Any other
	 * value only logs and closes the dialog.
	 */
	private class MyJsonHttpResponseHandler extends JsonHttpResponseHandler{
		
		private int requestCode;
		

		public MyJsonHttpResponseHandler(int requestCode) {
			super();
			this.requestCode = requestCode;
		}


		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog();
		}


		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);

			LogUtil.d(TAG, response.toString());
			String content = response.toString();
			LogUtil.e(TAG, "content=" + content);
			String errorCode = ErrorCodeUtil.getErrorCode(content);
			LogUtil.e(TAG, "errorCode=" + errorCode);
			// Only error code "0" counts as success; any other value, or none, shows the tip built
			// from the response.
			if ("0".equals(errorCode)) {
				switch (requestCode) {
				case 5:
					String userId = MyApplication.user.getAccountID();
					if (AppUtil.isNull(userId)) {
						showToast("网络有延迟,请您再次点击按钮");
						break;
					}
					// Even after the server reports success, the bind is accepted only if the
					// typed code equals the one stored from the last code response.
					if (!code.equals(comfirmCode)) {
						showToast("验证码输入错误");
						break;
					}
					showToast("绑定新手机成功成功，请重新登录");
					// The new number and password are stored as the saved login. The app then
					// opens login and finishes this screen, so Back does not return to the old
					// form.
					AppConfig.saveNameAndPwd(getApplicationContext(), phone, pwd);
					LogUtil.e(TAG, "用户名:"+ phone);
					
					startActivity(new Intent(getApplicationContext(),
							LoginActivity.class));
					finish();
					
					break;
					
				case 1:
					// An empty result leaves comfirmCode unusable, and the user is asked to
					// request a new code.
					comfirmCode = ParseNetJson.getVerficationCode(content);
					if (AppUtil.isNull(comfirmCode))
					showToast("网络有延迟,请您重新获取验证码");
					
					break;

				default:
					break;
				}
				
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(response));
			}
			// Reached on every path, including the early breaks above, because break leaves only
			// the switch.
			dismissLoadingDialog();
		}


		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			showToast(ErrorCodeUtil.getErrorCodeTip(errorResponse));
			dismissLoadingDialog();
		}
		
		
	}

}
