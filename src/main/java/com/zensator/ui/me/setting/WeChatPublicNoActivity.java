/*
 * Shows a QR code image and the app version, with a share action in the title bar and a long-press
 * action on the code. Sharing captures the screen through AppUtil and passes the file path to
 * ShareWinActicity. Long-pressing opens another installed app's launcher activity once
 * checkApkExist confirms its package is present.
 */
package com.zensator.ui.me.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.ui.common.ShareWinActicity;
import com.zensator.util.AppUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

public class WeChatPublicNoActivity extends BaseActivity {

	@ViewInject(R.id.two_dimension_code)
	private ImageView twoDimensionCode;
	@ViewInject(R.id.version_number)
	private TextView versionNumber;
	/**
	 * Screenshot path from the latest share tap; it is only set inside that click.
	 */
	private String path;

	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_we_chat_public_no, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("微信公众号");
		myTitleBar.setTitleRight("分享");
		versionNumber.setText("V" + AppUtil.getVersion(getApplicationContext()));
		myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				path = AppUtil.takeScreenShot(WeChatPublicNoActivity.this);
				Intent intent = new Intent(getApplicationContext(), ShareWinActicity.class);
				Bundle bundle =new Bundle();
				bundle.putString("path", path);
				// The uri extra is always sent as an empty string; the screenshot path carries the
				// content.
				bundle.putString("uri", "");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@OnLongClick({ R.id.two_dimension_code })
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.id.two_dimension_code: // 长按二维码直接进入微信
			Intent intent = new Intent();
			ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			// Checked first so that a missing app leads to a toast instead of starting a component
			// that cannot resolve.
			boolean isInstall = checkApkExist(this, "com.tencent.mm");
			if (isInstall) {
				startActivity(intent);
			} else {
				showToast("请安装微信");
			}
			break;
		}
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

	public boolean checkApkExist(Context context, String packageName) {
		// Null or empty names give false without asking the PackageManager; otherwise a
		// NameNotFoundException from getApplicationInfo means the package is not installed.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
