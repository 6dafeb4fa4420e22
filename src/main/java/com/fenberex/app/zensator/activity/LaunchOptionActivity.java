/*
 * Role chooser: two buttons each put a different value into BMLApplication.tagRetries and open
 * MainTabActivity, which uses that value to decide which tabs to show. The activity adds itself to
 * BMLApplication.dataList when its view is created and removes itself in onDestroy. A flag extra
 * of 1 sends the user straight to LoginActivity, and back must be pressed twice to leave.
 */
package com.fenberex.app.zensator.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.activity.me.LoginActivity;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.util.AppUtils;
import com.mirrtalk.app.dc.util.StringUtils;

public class LaunchOptionActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout shipperButton,ownerButton;
	@Override
	protected void setupViews(Bundle savedInstanceState) {
		titleBar.setTitleText("帮忙拉");
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);
		titleBar.setTitleAlignment(Gravity.CENTER, Gravity.CENTER);
		shipperButton = (LinearLayout) findViewById(R.id.chose_status_shipper_bt);
		ownerButton = (LinearLayout) findViewById(R.id.chose_status_owner_bt);
		
		titleBar.setVisibility(View.GONE);
	}

	@Override
	protected View createContentView() {
		BMLApplication.getInstance().dataList.add(this);
		return inflater.inflate(R.layout.activity_chose_status, null);
	}

	@Override
	protected void bindListeners() {
		shipperButton.setOnClickListener(this);
		ownerButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// A missing extra reads as 0, so the screen jumps to login only when the caller set flag
		// to 1.
		int flag = getIntent().getIntExtra("flag", 0);
		if (flag == 1) {
			StringUtils.startActivity(this, LoginActivity.class);
		}
	}

	@Override
	public void onNetworkReady() {

	}

	@Override
	public void onBackPressed() {
		// The first press increments the count, shows a warning and starts ExitResetTask; a press
		// while the count is still 1 or more finishes the activity.
		if (backPressCount < 1) {
			backPressCount++;
			showToast("再按一次退出");
			new ExitResetTask(this).start();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isFastClick()) {
			return;
		}
		dismissPopups();
		switch (v.getId()) {
		case R.id.chose_status_shipper_bt:
			BMLApplication.getInstance().tagRetries = 0;
			break;
		case R.id.chose_status_owner_bt:
			BMLApplication.getInstance().tagRetries = 1;
			break;
		}
		// MainTabActivity opens on page aliasRetries, so resetting it here starts either role on
		// page 0.
		BMLApplication.getInstance().aliasRetries = 0;
		BMLApplication.getInstance().clearList();
		StringUtils.startActivity(this, MainTabActivity.class);
	}

	@Override
	protected void onDestroy() {
		BMLApplication.getInstance().dataList.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		cancelPendingTasks();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	int backPressCount;
}
