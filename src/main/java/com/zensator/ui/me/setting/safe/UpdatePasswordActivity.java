/*
 * Changes the login password. A tap requires all three fields to be non-empty and at least 6
 * characters, the new and confirm entries to match, and the new one to differ from the old. It
 * then sends the account id and the old and new passwords. After a success reply the user goes to
 * LoginActivity and this screen finishes; any other reply shows the tip built from the response.
 */
package com.zensator.ui.me.setting.safe;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.ui.me.LoginActivity;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class UpdatePasswordActivity extends BaseActivity{

	@ViewInject(R.id.pwd_old)
	private EditText pwdOld;
	@ViewInject(R.id.pwd_new)
	private EditText pwdNew;
	@ViewInject(R.id.pwd_confirm)
	private EditText pwdConfirm;
	private String oldKey;
	private String newKey;
	private String confirmKey;
	@Override
	protected View getView() {
	
		return LayoutInflater.from(this).inflate(R.layout.activity_update_pwd, null);
	}

	@Override
	protected void initData() {
		
		myTitleBar.setTitle("修改密码");		

	}
	
	@OnClick({R.id.pwd_set})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.pwd_set:
			
			oldKey = pwdOld.getText().toString();
			newKey = pwdNew.getText().toString();			
			confirmKey = pwdConfirm.getText().toString();
			// Checks run in order: empty, length, match, unchanged. Example: old "abcdef" with new
			// and confirm both "abcdef" passes the first three and stops at the last.
			if (oldKey.equals("")||newKey.equals("")||confirmKey.equals("")) {
				
				showToast("填写信息不许为空");
			} else if (oldKey.length()<6||newKey.length()<6||confirmKey.length()<6) {
				showToast("填写信息不许少于6位");
				
			}else {
				if (!newKey.equals(confirmKey)) {
					showToast("输入的两次新密码不一致");
				} else if(newKey.equals(oldKey)){
					showToast("新密码不得与原密码相同");
				} else{
					HttpRequestHelper.getInstance().updateUserPassword(getApplicationContext(),
							MyApplication.user.getAccountID(),oldKey, newKey, new SendKeyHttpResponseHandler());

				}				
			}
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 * Handles the reply to the password update; only error code "0" counts as success.
	 */
	private class SendKeyHttpResponseHandler extends TextHttpResponseHandler{

		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			LogUtil.d(TAG, responseString);
			String errorCode = ErrorCodeUtil.getErrorCode(responseString);
			if ("0".equals(errorCode)) {
				// Nothing is stored locally on success; the user has to sign in again on the login
				// screen.
				showToast("修改密码成功成功");				
				startActivity(new Intent(UpdatePasswordActivity.this, LoginActivity.class));
				finish();
				
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			}
			// The loading dialog is dismissed on both the success and error-code paths, and
			// onFailure does the same.
			dismissLoadingDialog();
			
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			dismissLoadingDialog();
			
		}
		
	}

}
