/*
 * Shows an about screen with a version label and a row of entries. initData sets the title and
 * fills the label, and onClick routes each tapped entry by view id. Three entries open screens
 * inside the app; the other three build ACTION_VIEW intents with a web or mailto URI and leave it
 * to the system to pick an app.
 */
package com.zensator.ui.me.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.ui.me.data.DataDeclarationActivity;
import com.zensator.util.AppUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AboutActivity extends BaseActivity {
	@ViewInject(R.id.version_number)
	private TextView versionNumber;
	/**
	 * This is the action string set on the intent for DataDeclarationActivity from the version
	 * entry. Because it is public, other classes can compare against the same value.
	 */
	public static final String ACTION_VERSION = "version";

	@Override
	protected View getView() {
		return LayoutInflater.from(this)
				.inflate(R.layout.activity_about, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("关于帮忙拉");
		// The label is the letter V followed by whatever AppUtil.getVersion returns, so a version
		// of 2.1 shows as V2.1.
		versionNumber.setText("V" + AppUtil.getVersion(getApplicationContext()));
	}

	@OnClick({R.id.rule, R.id.wechat_public_no, R.id.version_rule, R.id.webo,
			R.id.postbox, R.id.address })
	public void onClick(View view) {
		Intent intent = null;
		Uri content_url = null;
		switch (view.getId()) {
		case R.id.rule:
			intent = new Intent(getApplicationContext(), RuleActivity.class);
			startActivity(intent);
			break;
		case R.id.wechat_public_no:
			startActivity(new Intent(getApplicationContext(),
					WeChatPublicNoActivity.class));
			break;
		case R.id.version_rule:
			// This intent is built from the activity itself rather than the application context,
			// and its action is the only data it carries.
			Intent intent3 = new Intent(this, DataDeclarationActivity.class);
			intent3.setAction(ACTION_VERSION);
			startActivity(intent3);
			break;
		case R.id.webo:
			Intent intentWeBo = new Intent();
			intentWeBo.setAction(Intent.ACTION_VIEW);
			content_url = Uri.parse("http://weibo.com/sampleapp");
			intentWeBo.setData(content_url);
			startActivity(intentWeBo);
			break;
		case R.id.postbox:
			Intent intentPostbox = new Intent();
			intentPostbox.setAction(Intent.ACTION_VIEW);
			content_url = Uri.parse("mailto:contact@sampleapp.example");
			intentPostbox.setData(content_url);
			startActivity(intentPostbox);
			break;
		case R.id.address:
			Intent intentAddress = new Intent();
			intentAddress.setAction(Intent.ACTION_VIEW);
			content_url = Uri.parse("http://www.sampleapp.example");
			intentAddress.setData(content_url);
			startActivity(intentAddress);
			break;
		default:
			break;
		}
	}
}
