/*
 * Runs the first registration step. The user requests an SMS code for a phone number, then submits
 * phone, password and code to create an account and move on to RegSecondActivity. Both network
 * calls share MyJsonHttpResponseHandler, told apart by a request code: 2 stores the code returned
 * by the server, and 1 reads the new account ID. The fields mobile and reallyVerficationCode link
 * the two steps, so registration proceeds only when the phone entered now matches the one the code
 * was requested for.
 */
package com.zensator.ui.me.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zensator.base.BaseActivity;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.me.setting.RuleInfoActivity;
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

/**
 * 注册界面
 * 
 * @ClassName: RegFirstActivity
 * 
 */
public class RegFirstActivity extends BaseActivity {

	private static final String TAG = "RegFirstActivity";
	@ViewInject(R.id.regist_phone)
	private EditText phone;
	@ViewInject(R.id.regist_password)
	private EditText password;
	@ViewInject(R.id.regist_verification_code)
	private EditText verCode;
	@ViewInject(R.id.regist_getcode_bt)
	private Button getCode;

	protected static final int FRESHEN = 0;
	protected static final int COMPLETE = 1;
	private int startTime = 0;
	// 手机号
	private String mobile;
	// 从服务端返回的验证码
	private String reallyVerficationCode;
	// 输入的密码
	private String fenberexPassword;
	// 返回的AccountID
	private String accountID;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case FRESHEN:
					getCode.setText("再次获取" + (60 - startTime) + "秒");
					break;
				case COMPLETE:
					getCode.setText("");
					getCode.setText(R.string.regist_get_auth_code);
					getCode.setClickable(true);
					break;
			}
		}
	};

	@Override
	protected View getView() {
		return LayoutInflater.from(this)
				.inflate(R.layout.activity_reg_first, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("注册");
	}

	@OnClick({ R.id.regist_getcode_bt, R.id.regist_agreement, R.id.regist_bt })
	public void onClick(View v) {
        // Hides the soft keyboard before any of the three actions.
        AppUtil.hideInputMethod(this, v.getWindowToken());
		switch (v.getId()) {
		case R.id.regist_getcode_bt:
			// Saved at request time. verifyInfo later compares the current field text against this
			// value.
			mobile = phone.getText().toString();
			if (AppUtil.isMobile(mobile)) {
				// A 60-second timer ticks once per second. It shows the remaining seconds on the
				// button and keeps the button unclickable, and onFinish restores the label and
				// makes it clickable again.
				new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						getCode.setText("再次获取" + millisUntilFinished / 1000 + "s");
						getCode.setClickable(false);
					}

					@Override
					public void onFinish() {
						getCode.setText("获取验证码");
						getCode.setClickable(true);
					}
				}.start();
				toReg();
			}else {
                showToast("请输入正确的手机号码");
                // An invalid number clears the field and starts neither the timer nor a request.
                phone.setText("");
            }

			break;
		case R.id.regist_agreement:
			Intent intent = new Intent(getApplicationContext(),
					RuleInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("RULE_TYPE", 7);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.regist_bt:
			verifyInfo();
			break;
		}
	}

	// 输入信息验证
	private void verifyInfo() {
		// pass records how far validation got: 1 means the phone matches the requested number, 2
		// means a password is present, and 3 means the code matches. Only 3 sends the registration
		// request. For example, a correct phone and password with a wrong code stops at 2 with a
		// toast.
		int pass = 0;
		String currentMobile = phone.getText().toString();
		if (AppUtil.isNull(currentMobile)) {
			showToast("请输入手机号码");
		} else {
			// If the phone was edited after a code was requested, or no code was requested so
			// mobile is still null, equals fails and the user is told to request a new code.
			if (currentMobile.equals(mobile)) {
				pass = 1;
				fenberexPassword = password.getText().toString();
				if (AppUtil.isNull(fenberexPassword)) {
					showToast("请输入密码");
				} else {
					pass = 2;
					String currentVericode = verCode.getText().toString();
					if (AppUtil.isNull(currentVericode)) {
						showToast("请输入验证码");
					} else {
						// reallyVerficationCode stays null until a code request succeeds, so every
						// entry fails before then.
						if (currentVericode.equals(reallyVerficationCode)) {
							pass = 3;
						} else {
							showToast("请检查输入的验证码是否正确");
						}
					}
				}
			}else {
                showToast("您更换了手机号,请重新获取验证码");
            }
		}

		if (pass == 3) {
			toVerifyCodeAndAddAccount();
		}

	}

	// 请求验证码
	private void toReg() {
		// When offline, no request is sent and the toast is the only feedback.
		if (!NetworkStateUtil.isNetworkConnected(getApplicationContext())) {
			showToast("当前网络不可用，请检查网络连接再试");
			return;
		}
		// Handler code 2 makes onSuccess store the code from the response.
		HttpRequestHelper.getInstance().getVerificationCode(
				this, mobile, "1", new MyJsonHttpResponseHandler(2));
	}

	// 输入规则判断
	public boolean check(String phone) {
		if (phone.isEmpty()) {
			showToast("请输入手机号");
		} else {
			if (AppUtil.isMobile(phone)) {
				return true;
			} else {
				showToast("手机格式不正确");
			}
		}
		return false;

	}

	// 提交验证码并注册账号
	private void toVerifyCodeAndAddAccount() {

		// 获取imei号
		String IMEI = AppUtil.getDeviceId(getApplicationContext());
		
		// Sends the stored server code, which equals the typed one because verifyInfo checked it.
		// Handler code 1 routes the reply to the account-ID branch.
		HttpRequestHelper.getInstance().toReg(this, IMEI, mobile, fenberexPassword, reallyVerficationCode,
				new MyJsonHttpResponseHandler(1));
		LogUtil.i(TAG, "Android," + mobile);
	}

	/**
	 * 按钮文字变化
	 * 
	 * @Title: startMin
	 */
	public void startMin() {

		getCode.setClickable(false);
		new Thread() {
			@Override
			public void run() {
				try {
					while (startTime < 60) {
						sleep(1000);
						mHandler.sendEmptyMessage(FRESHEN);
						startTime++;
					}
					if (startTime >= 60) {
						mHandler.sendEmptyMessage(COMPLETE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {

		/**
		 * 1 means registration and 2 means a code request. Any other value would only show and
		 * dismiss the loading dialog.
		 */
		private int requestCode;

		public MyJsonHttpResponseHandler(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Every request shows a loading dialog when it starts. onFailure and onSuccess both
			// dismiss it.
			showLoadingDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			LogUtil.e(TAG, "" + errorResponse);
			showToast(ErrorCodeUtil.getErrorCodeTip(errorResponse));
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			String content = response.toString();
			String errorCode = ErrorCodeUtil.getErrorCode(content);

			LogUtil.e(TAG, "....错误码====" + errorCode);
			LogUtil.e(TAG, "....CONTENT====" + content);
			// Success is judged by the error code in the body, not the HTTP status. A nonzero code
			// shows the server's tip and changes no state.
			if ("0".equals(errorCode)) {
				switch (requestCode) {
				case 1:
					// 获取accountID
					accountID = ParseNetJson.getUserAccountID(content);
					// An empty account ID in a successful reply asks the user to tap again and
					// does not navigate.
					if (AppUtil.isNull(accountID)) {
						showToast("网络有延迟,请您再次点击按钮");
					} else {
						showToast("注册成功, 请完善资料");
						Bundle bundle = new Bundle();
						bundle.putString("accountID", accountID);
						// The phone field text equals mobile here, since verifyInfo required the
						// two to match before registering.
						bundle.putString("phone", phone.getText().toString());
						Intent intent = new Intent(getApplicationContext(),
								RegSecondActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					break;
				case 2:
					// 验证码
					reallyVerficationCode = ParseNetJson
							.getVerficationCode(content);
					LogUtil.e(TAG, "....验证码已获取");
					break;
				}
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(response));
			}
			// Runs after every branch, so the dialog closes whatever the error code was.
			dismissLoadingDialog();
		}
	}
}
