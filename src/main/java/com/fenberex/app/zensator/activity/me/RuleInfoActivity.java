/*
 * Shows one rule text chosen by the RULE_TYPE string in the launch extras. initView finds the text
 * and link views, then initData sets the title and text for the matching type. initData writes to
 * those views, so it needs initView to have run first. Type "2" instead opens a web page in an
 * external browser and leaves the text empty.
 */
package com.fenberex.app.zensator.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.base.BaseActivity;

/**
 * 
 * 违章规则、计费规则
 * 
 */
public class RuleInfoActivity extends BaseActivity implements OnClickListener {
	
	private String ruleType;

	private TextView ruleInfoView;
	private TextView urlView;

	@Override
	protected void initData() {
		// The intent must carry extras, or getExtras returns null and this line throws. An unknown
		// or missing RULE_TYPE leaves the title unset and the text empty.
		ruleType = getIntent().getExtras().getString("RULE_TYPE");
		if(ruleType != null) {
			if(ruleType.equals("3")) {
				TitleBar.setTitleText("免责声明");
				ruleInfoView.setText(getResources().getString(R.string.disclaimer));
			}
			if(ruleType.equals("5")) {
				TitleBar.setTitleText("运费规则");
				ruleInfoView.setText(getResources().getString(R.string.freight));
			}
			if(ruleType.equals("2")) {
				TitleBar.setTitleText("使用帮助");
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.app-site.example"));
				startActivity(intent);
			}
			if(ruleType.equals("1")) {
				TitleBar.setTitleText("违规规则");
				ruleInfoView.setText(getResources().getString(R.string.illegal));
			}
			if(ruleType.equals("4")) {
				TitleBar.setTitleText("充值规则");
				ruleInfoView.setText(getResources().getString(R.string.recharge));
			}
			if(ruleType.equals("6")) {
				TitleBar.setTitleText("计费规则");
				ruleInfoView.setText(getResources().getString(R.string.charge));
			}
			if(ruleType.equals("7")) {
				TitleBar.setTitleText("提现规则");
				ruleInfoView.setText(getResources().getString(R.string.withdraw));
			}
			if(ruleType.equals("8")) {
				TitleBar.setTitleText("了解微密");
				ruleInfoView.setText(getResources().getString(R.string.weme));
				// Type "8" is the only one that hides the link view, so the link stays clickable
				// for every other type.
				urlView.setVisibility(View.GONE);
			}
			if(ruleType.equals("9")) {
				TitleBar.setTitleText("服务条款及协议");
				ruleInfoView.setText(getResources().getString(R.string.agreement));
			}
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		TitleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		TitleBar.setTitleTextSize(16);
		TitleBar.setTitleTextBold(true);
		TitleBar.setGravity(Gravity.CENTER, Gravity.CENTER);
		ruleInfoView = (TextView) findViewById(R.id.rule_info_tv);
		urlView = (TextView) findViewById(R.id.weme_url);
	}

	@Override
	protected View createContentView() {
		return ViewInflater.inflate(R.layout.activity_rule, null);
	}

	@Override
	protected void setListeners() {
		urlView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click opens the same fixed web page in a browser, since urlView is the only view
		// wired to this listener.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://item.m.jd.com/product/1553794.html"));
		startActivity(intent);
	}
}
