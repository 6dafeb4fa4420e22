/*
 * Settings hub: initData shows the photo cache size and the agent status, and onClick routes each
 * row to another screen, a confirm dialog or the logout flow. isSetStatus is the state these
 * share: initData derives it, the agent row passes it to AgentActivity, and onActivityResult sets
 * it to 1 when that screen returns RESULT_OK.
 */
package com.zensator.ui.me.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.ui.me.LoginActivity;
import com.zensator.ui.me.setting.safe.SafeActivity;
import com.zensator.util.AppConfig;
import com.zensator.util.ConstantValue;
import com.zensator.util.FileUtil;
import com.zensator.util.TimeUtils;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.Set;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
	public static final String ACTION = "exit";
	@ViewInject(R.id.cache_tv)
	private TextView cache;
	@ViewInject(R.id.isSet)
	private TextView isSet;
	/**
	 * Directory whose direct children are summed by getCache and deleted by cleanCache.
	 */
	File file = new File(ConstantValue.CACHE_PATH_PHOTO);
	private static final int IS_SET = 1;
	/**
	 * 0 means no user or no bound agent, 1 in use, 2 expired; this is the value sent as the isSet
	 * extra.
	 */
	private int isSetStatus = 0;

	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("设置");
		cache.setText(getCache());
		if (MyApplication.user!=null&&!MyApplication.user.getBindAgentNum().equals("")) {
			long date = System.currentTimeMillis();
			// The agent end time is stored in seconds and multiplied by 1000 to match millisecond
			// time, e.g. "60" becomes 60000, so it must parse as a long. A true result from
			// compareTime is shown as expired.
			if (TimeUtils.compareTime(date, Long.parseLong( MyApplication.user.getAgentEndTime())*1000)) {
				isSet.setText("已过期");
				isSetStatus=2;
			} else {
				isSet.setText("使用中");
				isSetStatus=1;
			}
		}
	}

	@OnClick({ R.id.address, R.id.cache, R.id.logout, R.id.safe,R.id.about,
		R.id.common, R.id.review, R.id.suggest,R.id.law,R.id.agent })
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (view.getId()) {
		case R.id.address:
			Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
			intent.setAction("setting");
			startActivity(intent);
			break;
		case R.id.safe:
			startActivity(new Intent(getApplicationContext(), SafeActivity.class));
			break;
		case R.id.agent:
			Intent intenta = new Intent(getApplicationContext(), AgentActivity.class);
			Bundle bundle =new Bundle();
			bundle.putInt("isSet", isSetStatus);
			intenta.putExtras(bundle);
			// Started for result with IS_SET so onActivityResult can update the label when the
			// agent gets set.
			startActivityForResult(intenta,IS_SET );
			break;
		case R.id.common:
			startActivity(new Intent(getApplicationContext(), CommonActivity.class));
			break;
		case R.id.review:
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			break;
		case R.id.suggest:
			startActivity(new Intent(getApplicationContext(), SuggestActivity.class));
			break;
		case R.id.law:
			startActivity(new Intent(getApplicationContext(), LawActivity.class));
			break;
		case R.id.about:
			startActivity(new Intent(getApplicationContext(), AboutActivity.class));
			break;
		case R.id.cache:
			builder.setMessage("确认清除缓存吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cleanCache();
					cache.setText(getCache());
				}
			}).setNegativeButton("取消", null).show();
			break;
		case R.id.logout:
			exit(builder);
			break;
		}
	}

	public void exit(AlertDialog.Builder builder) {
		// On confirm the order is: drop the in-memory user, blank the stored name and password,
		// clear the JPush alias, broadcast ACTION to any registered receivers, blank the stored
		// account ID, then open LoginActivity and finish this screen.
		builder.setMessage("确认退出吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyApplication.user = null;
				AppConfig.saveNameAndPwd( getApplicationContext(), "", "");
				//清除别名与标签
				JPushInterface.setAlias( getApplicationContext() , null, new TagAliasCallback(){

					@Override
					public void gotResult(int code, String alias, Set<String> tags) {

					}
				});
				Intent intent = new Intent(ACTION);
				sendBroadcast(intent);
				AppConfig.saveAccountID(getApplicationContext(),"");
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				finish();
			}
		}).setNegativeButton("取消", null).show();
	}

	public String getCache() {
		// Returns "0M" when the directory is missing. Otherwise it sums the lengths of direct
		// children only; two 512-byte files give sizeInit 1024, which FileUtil.getFormatSize turns
		// into the label.
		String st = "0";
		if (!file.exists()) {
			st += "M";
			return st;
		}
		double sizeInit = 0;
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			sizeInit += files[i].length();
		}
		st = FileUtil.getFormatSize(sizeInit);
		return st;
	}

	public void cleanCache() {
		// File.delete removes a directory only when it is empty, so non-empty subfolders remain
		// after this loop.
		if (file.exists() && file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				new File(file, children[i]).delete();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancel, keeps the status that initData set.
		if (requestCode==IS_SET&&resultCode==RESULT_OK) {
			isSet.setText("使用中");
			isSetStatus=1;
		}
	}
}
