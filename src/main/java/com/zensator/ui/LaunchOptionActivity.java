/*
 * Lets the user pick one of two roles, stores the choice as a user type and opens the main screen.
 * Each button sets MyApplication.userType, saves it through AppConfig, starts MainActivity, sends
 * a broadcast with action "update" and closes this screen.
 */
package com.zensator.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.util.AppConfig;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 车方和货方页面
 */
public class LaunchOptionActivity extends BaseActivity {

	public static final String ACTION = "update";

	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_launch_option, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("帮忙拉");
		myTitleBar.setBackVisibility(View.GONE);
	}

	@OnClick({ R.id.chose_shipper, R.id.chose_car })
	public void onClick(View view) {
		//保存用户身份到本地后进入主页
		Intent sendIntent = new Intent(ACTION);  
		// The extra uses the same "update" key as the action, with value 1 for either choice.
		sendIntent.putExtra(ACTION, 1);
		switch (view.getId()) {
		case R.id.chose_shipper:
					// The shipper button maps to type 1 and the car button to type 2.
					MyApplication.userType = 1;
					AppConfig.saveUserType(getApplicationContext(), MyApplication.userType);
					startActivity(new Intent(getApplicationContext(), MainActivity.class));
					sendBroadcast(sendIntent);  
					finish();
			break;
		case R.id.chose_car:
					MyApplication.userType = 2;
					AppConfig.saveUserType(getApplicationContext(), MyApplication.userType);
					startActivity(new Intent(getApplicationContext(), MainActivity.class));
					sendBroadcast(sendIntent);
					finish();
			break;
		}
	}

}
