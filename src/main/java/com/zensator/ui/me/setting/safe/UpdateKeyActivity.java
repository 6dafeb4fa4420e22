/*
 * Changes the shipping key on the password-change layout. initData retitles the screen, switches
 * the old and new fields to phone-style input and hides the confirm field. A tap checks that both
 * entries are non-empty and at least 6 characters. It then compares the old entry with the key
 * stored in MyApplication.user before sending the new key with the account id. Only a success
 * reply writes the new key into the local user, saves it and closes the screen.
 */
package com.zensator.ui.me.setting.safe;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class UpdateKeyActivity extends BaseActivity{
	
	@ViewInject(R.id.pwd_old)
	private EditText pwdOld;
	@ViewInject(R.id.pwd_new)
	private EditText pwdNew;
	@ViewInject(R.id.pwd_confirm)
	private EditText pwdConfirm;
	private String oldKey;
	private String newKey;

	@Override
	protected View getView() {
	
		return LayoutInflater.from(this).inflate(R.layout.activity_update_pwd, null);
	}

	@Override
	protected void initData() {
		
		myTitleBar.setTitle("修改发货秘钥");
		pwdOld.setHint("请输入旧秘钥");
		pwdNew.setHint("请输入新秘钥");
		// setMaxLines limits the field's height in lines, not its length in characters; length is
		// checked only by the 6-character minimum in onClick.
		pwdOld.setMaxLines(6);
		pwdNew.setMaxLines(6);
		pwdOld.setInputType(InputType.TYPE_CLASS_PHONE);
		pwdNew.setInputType(InputType.TYPE_CLASS_PHONE);
		// With the confirm field hidden, only the old and new entries are read.
		pwdConfirm.setVisibility(View.GONE);

	}
	
	@OnClick({R.id.pwd_set})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.pwd_set:
			
			oldKey = pwdOld.getText().toString();
			newKey = pwdNew.getText().toString();			
			
			// Example: old "123456" and new "12345" pass the empty check but fail the length
			// check.
			if (oldKey.equals("")||newKey.equals("")) {
				
				showToast("填写信息不许为空");
			} else if (oldKey.length()<6||newKey.length()<6) {
				showToast("填写信息不许少于6位");
				
			}else {
				
				if (MyApplication.user == null) {
					MyApplication.user = UserUtil.getUser(UpdateKeyActivity.this);
				}
				// The old key is checked on the device against the stored value; the request
				// carries only the account id and the new key.
				if (oldKey.equals(MyApplication.user.getSenderArcanum())) {
					HttpRequestHelper.getInstance().setArcanum(getApplicationContext(),
							MyApplication.user.getAccountID(),newKey, new SendKeyHttpResponseHandler());

				}else {
					showToast("旧秘钥输入错误");
				}
				 
			}
			break;

		default:
			break;
		}
		
	}
	
	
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
				showToast("修改秘钥成功成功");	
				if (MyApplication.user == null) {
					MyApplication.user = UserUtil.getUser(UpdateKeyActivity.this);
				}
				// newKey holds whatever the latest tap read, and becomes the locally saved key
				// only after error code "0".
				MyApplication.user.setSenderArcanum(newKey);	
				UserUtil.save(UpdateKeyActivity.this, MyApplication.user);
				finish();
				
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			}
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
