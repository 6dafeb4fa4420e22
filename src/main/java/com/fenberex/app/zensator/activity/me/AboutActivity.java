/*
 * Shows the app version and routes taps on the About page rows. Two rows open fixed web pages
 * through ACTION_VIEW, and the email row composes a feedback mail through the ShareSDK email
 * platform. The terms row opens RuleInfoActivity. The activity is its own PlatformActionListener,
 * so the email outcome returns to onComplete, onCancel and onError here.
 */
package com.fenberex.app.zensator.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.email.Email;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.util.AppUtils;
import com.fenberex.app.share.ShareBuilder;

import java.util.HashMap;

public class AboutActivity extends BaseActivity implements OnClickListener,
		PlatformActionListener {

	private LinearLayout emailLayout;
	private LinearLayout weiboLayout;
	private LinearLayout websiteLayout;
	private LinearLayout editionLayout;
	private TextView aboutTextView;
	private TextView codeTextView;

	@Override
	protected void initViews(Bundle state) {
		titleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		titleBar.setTitleText("关于帮忙拉");
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);
		titleBar.setTitlePadding(17, 17);
		
		weiboLayout = (LinearLayout) contentView.findViewById(R.id.ABOUT_TV_WEIBO);
		websiteLayout = (LinearLayout) contentView.findViewById(R.id.ABOUT_TV_WEBSITE);
		emailLayout = (LinearLayout) contentView.findViewById(R.id.ABOUT_TV_EMAIL);
		editionLayout = (LinearLayout) contentView.findViewById(R.id.ABOUT_TV_EDITION);
		aboutTextView = (TextView) contentView.findViewById(R.id.about_tv);
		codeTextView = (TextView) findView(R.id.code);
	}

	@Override
	protected View createContentView() {
		return viewInflater.inflate(R.layout.activity_about, null);
	}

	@Override
	protected void bindListeners() {
		weiboLayout.setOnClickListener(this);
		websiteLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		editionLayout.setOnClickListener(this);
		aboutTextView.setOnClickListener(this);

	}

	@Override
	protected void loadData() {
		// The version label comes from AppUtils.getVersionName and is set once when data loads.
		codeTextView.setText(AppUtils.getVersionName(getApplicationContext()));
	}

	@Override
	public void onClick(View v) {
		// Only the web and terms cases build an Intent; the email case does not use it.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ABOUT_TV_WEIBO:
			intent = new Intent();
			intent
			.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://weibo.com/example");
			intent.setData(content_url);
			startActivity(intent);
			break;
		case R.id.ABOUT_TV_WEBSITE:
			intent = new Intent();
			intent
					.setAction("android.intent.action.VIEW");
			Uri contentUrl = Uri.parse("http://www.app.example");
			intent.setData(contentUrl);
			startActivity(intent);
			break;
		case R.id.ABOUT_TV_EMAIL:
			// Configured with the launcher icon, the email platform, a subject line and a
			// recipient; setCallback(this) makes this activity receive the result of the send.
			ShareBuilder s = new ShareBuilder();
			s.setImage(R.drawable.ic_launcher, "帮忙拉");
			s.setPlatform(Email.NAME);
			s.setTitle("建议反馈");
			s.setAddress("feedback@app.example");
			s.setShowDialog(false);
			s.setCallback(this);
			s.show(this);
		
			break;
		case R.id.about_tv: // 条款制度
			Bundle bundle = new Bundle();
			// Passes RULE_TYPE "9" (IllegalActivity passes "1") to RuleInfoActivity, which is
			// started for a result with request code 3.
			bundle.putString("RULE_TYPE", "9");
			intent = new Intent(getApplicationContext(), RuleInfoActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		// Only success gives feedback; a cancelled or failed send shows nothing, because the other
		// two callbacks have empty bodies.
		showToast("发送邮件成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		
		
	}



}
