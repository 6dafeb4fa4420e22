/*
 * Shows and toggles the account's shipping key. initData reads MyApplication.user to set the
 * switch image and the set/unset label. That label text then acts as state: it decides whether
 * set-key opens UpdateInfoActivity for a result and whether the switch may be turned on. A toggle
 * sends "1" (on) or "0" (off) to the server and updates and saves the local user at once. It does
 * not wait for the reply, whose handler only shows a toast.
 */
package com.zensator.ui.me.setting.safe;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.ui.common.UpdateInfoActivity;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class SetSendKeyActivity extends BaseActivity{

	/**
	 * Action string placed on the intent that opens UpdateInfoActivity from the set-key row.
	 */
	public static final String ACTION_SEND_KEY="sendKey";
	@ViewInject(R.id.use_key_iv)
	private ImageView isUse;
	@ViewInject(R.id.set_key_tv)
	private TextView isSet;
	/**
	 * Request code for that launch, matched again in onActivityResult.
	 */
	private static final int IS_SET =1;
	/**
	 * Tracks whether the key is in use. It starts false and becomes true in initData only when
	 * getArcanumIsUsed() returns 1.
	 */
	private boolean flag=false;
	@Override
	protected View getView() { 
		return LayoutInflater.from(this).inflate(R.layout.activity_set_send_key, null);
	}

	@Override
	protected void initData() {
		
		myTitleBar.setTitle("设置发货秘钥");
		if (MyApplication.user != null) {
			if (MyApplication.user.getArcanumIsUsed()==1) {
				isUse.setImageResource(R.mipmap.switch_on);
				flag=true;
			}
		}
		// With no user in memory this condition is false, so the label reads "已设置".
		if(MyApplication.user!=null && (MyApplication.user.getSenderArcanum()==null || MyApplication.user.getSenderArcanum().equals(""))){
			isSet.setText("未设置");
		} else {
			isSet.setText("已设置");
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Only a RESULT_OK return from the set-key launch refreshes the label, and it is read
		 // again from MyApplication.user.
		 if(requestCode==IS_SET && resultCode == RESULT_OK){
			 if (MyApplication.user.getSenderArcanum()!=null && !MyApplication.user.getSenderArcanum().equals("")) {
					isSet.setText("已设置");
				} else {
					isSet.setText("未设置");
				}
         }
	}
	
	@OnClick({R.id.set_key,R.id.use_key,R.id.update_key})
	public void onClick(View v){
		
		switch (v.getId()) {
		case R.id.set_key:
			// The label text decides here, not the user object: "未设置" opens the editor, and any
			// other text only shows a toast pointing to the change-key row.
			if(isSet.getText().toString().equals("未设置")){
				Intent intent=new Intent(getApplicationContext(),UpdateInfoActivity.class);
				intent.setAction(ACTION_SEND_KEY);
				startActivityForResult(intent, IS_SET);
			}else{
				showToast("你已经设置了发货秘钥，需要修改点击修改发货秘钥");
			}	
			
			break;
		case R.id.use_key:
			if (flag) {
				// Turns flag from true to false, matching the off image set next.
				flag=!flag?true:false;
				isUse.setImageResource(R.mipmap.switch_nm);
				// Falls back to the saved user when the in-memory one is null, since the request
				// needs its account id.
				if (MyApplication.user == null) {
					MyApplication.user = UserUtil.getUser(this);

				}

				HttpRequestHelper.getInstance().handleArcanum(getApplicationContext(),
						MyApplication.user.getAccountID(), "0",new SendKeyHttpResponseHandler());
				
				// The local in-use value changes without waiting for the reply;
				// SendKeyHttpResponseHandler only shows toasts.
				MyApplication.user.setArcanumIsUsed(0);
				UserUtil.save(this, MyApplication.user);
				
			} else {
				// A key must exist before the switch can turn on, checked with the same label test
				// as set-key.
				if(isSet.getText().toString().equals("未设置")){
					showToast("你还未设置发货秘钥，无法开启");
				}else{
					flag=!flag?true:false;
					isUse.setImageResource(R.mipmap.switch_on);
					if (MyApplication.user == null) {
						MyApplication.user = UserUtil.getUser(this);
					}
					
					HttpRequestHelper.getInstance().handleArcanum(getApplicationContext(),
							MyApplication.user.getAccountID(), "1",new SendKeyHttpResponseHandler());
					
					MyApplication.user.setArcanumIsUsed(1);
					UserUtil.save(this, MyApplication.user);
						
				}
				
			}			
			
			break;
		case R.id.update_key:			
			startActivity(new Intent(getApplicationContext(), UpdateKeyActivity.class));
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
			// "0" shows a success toast; any other code shows the tip from ErrorCodeUtil. Either
			// way the dialog is dismissed.
			if ("0".equals(errorCode)) {
				showToast("设置成功");
					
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
