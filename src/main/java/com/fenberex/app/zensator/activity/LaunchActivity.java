/*
 * Splash screen shown at start: it hides the title bar and shows the app version, then initData
 * sets up the data manager and schedules a SplashTask on a java.util.Timer. checkLoginAndEnter
 * decides where to go next, either logging in again with stored credentials or handing over to
 * LaunchOptionActivity. The context field is set in setupViews and is what onPause and onResume
 * pass to JPush.
 */
package com.fenberex.app.zensator.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.data.AppDataManager;
import com.fenberex.app.zensator.util.AccountUtil;
import com.fenberex.app.zensator.util.AppUtils;
import com.umeng.update.p;

import java.util.Timer;

public class LaunchActivity extends BaseActivity {

	/** Duration of wait **/
	private final int splashDelay = 3000;
	private void scheduleSplash() {
		// The task is handed this activity and runs on the Timer's own background thread after a 1
		// ms delay, not on the UI thread.
		SplashTask splashTask = new SplashTask(this);

		// Start the splash timer
		new Timer().schedule(splashTask, 1L);
	}

	final void checkLoginAndEnter() {
		if (BMLApplication.getInstance().userInfo != null) {
			// Index 0 is used as the name and index 1 as the password, so an array with fewer than
			// two entries would throw ArrayIndexOutOfBoundsException.
			String [] accountInfo = AccountUtil.getAccountInfo(getApplicationContext());
			String name = accountInfo[0];
			String password = accountInfo[1];
			UserApi.login(this, name, password, new LoginCallback(this, name));
		}else{
			// With no user in the application, the role chooser opens and finish() takes the
			// splash off the back stack.
			startActivity(new Intent(this, LaunchOptionActivity.class));
			finish();
		}
	}

	

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		titleBar.setVisibility(View.GONE);
		context = this;
		contentLayout.setPadding(0, 0, 0, 0);
		TextView versionTextView = (TextView) findViewById(R.id.splash_version);
		versionTextView.setText("版本:"+AppUtils.getVersionName(this));
	}

	@Override
	protected View createContentView() {
		return inflater.inflate(R.layout.activity_splash, null);
	}

	@Override
	protected void bindListeners() {

	}
	
	@Override
	protected void initData() {
		dataManager = new AppDataManager(getApplicationContext());
		com.umeng.a.b.c(getApplicationContext());
		
		scheduleSplash();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(context);
	}

	AppDataManager dataManager;
	Context context;

	p updateHelper;
	String versionName;
}
