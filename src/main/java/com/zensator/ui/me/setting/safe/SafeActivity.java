/*
 * Account-and-security menu. Each of three rows opens its own screen: new phone binding, login
 * password change, or shipping key settings. No data is passed in either direction.
 */
package com.zensator.ui.me.setting.safe;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.zensator.base.BaseActivity;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SafeActivity extends BaseActivity{

	@Override
	protected View getView() {

		return LayoutInflater.from(this).inflate(R.layout.activity_user_safe, null);
	}

	@Override
	protected void initData() {
		
		myTitleBar.setTitle("账号与安全");
		

	}

	/**
	 * Screens are opened with plain startActivity, so no result comes back and nothing on this
	 * screen is refreshed when they close.
	 */
	@OnClick({R.id.new_phone,R.id.update_key,R.id.send_key})
	public void onClick(View v){
		
		switch (v.getId()) {
		case R.id.new_phone:
			
			startActivity(new Intent(getApplicationContext(), NewPhoneActivity.class));
			
			break;
		case R.id.update_key:
			
			startActivity(new Intent(getApplicationContext(), UpdatePasswordActivity.class));
			
			break;
		case R.id.send_key:
			
			startActivity(new Intent(getApplicationContext(), SetSendKeyActivity.class));
			break;

		default:
			break;
		}		
	}
}
