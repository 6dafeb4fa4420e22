/*
 * One explanation screen whose title bar, heading and body are all chosen by the starting Intent's
 * action string. initData compares the action with nine fixed values in turn, and the first match
 * sets the three texts from string resources or literals. Callers such as DataActivity pick the
 * text by setting the action before starting this screen. An action that matches none of the
 * values, including a missing action, leaves the title bar and both views at their layout
 * defaults.
 */
package com.zensator.ui.me.data;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 *拉拉数据说明
 * 
 */
public class DataDeclarationActivity extends BaseActivity{

	@ViewInject(R.id.titleTv)
	private TextView title;
	@ViewInject(R.id.content)
	private TextView content;
	
	
	/**
	 * Holds the starting Intent; it is read only in initData.
	 */
	private Intent intent;

	@Override
	protected View getView() {
	    return LayoutInflater.from(this).inflate(R.layout.activity_data_declaration, null);
	}

	@Override
	protected void initData() {
		intent=getIntent();
		// Each comparison puts the constant first, so an Intent with no action fails every test
		// instead of throwing.
		if (DataActivity.ACTION_DATA.equals(intent.getAction())) {
			myTitleBar.setTitle("拉拉数据说明");
			title.setText(getResources().getString(R.string.data_top));
			content.setText(getResources().getString(R.string.data_bottom));					
		}else if("UserDataDetailActivity".equals(intent.getAction())){
			myTitleBar.setTitle("违规说明");
			title.setText(getResources().getString(R.string.get_out_of_line_tip));
			content.setText(getResources().getString(R.string.get_out_of_line_bottom));
		}else if ("AccountActivity".equals(intent.getAction())) {
			myTitleBar.setTitle("钱包说明");
			title.setText(getResources().getString(R.string.wallet_title));
			content.setText(getResources().getString(R.string.wallet_content));
		}else if ("cashMoney".equals(intent.getAction())) {
			myTitleBar.setTitle("提现规则");
			title.setText(getResources().getString(R.string.Withdrawal_rules));
			content.setText(getResources().getString(R.string.withdraw));
		}else if ("action_statement".equals(intent.getAction())) {
			// In this branch and the three after it, the heading is a literal equal to the
			// title-bar text, and only the body comes from a string resource.
			myTitleBar.setTitle("法律申明");
			title.setText("法律申明");
			content.setText(getResources().getString(R.string.disclaimer));
		}else if ("action_privacy".equals(intent.getAction())) {
			myTitleBar.setTitle("隐私政策");
			title.setText("隐私政策");
			content.setText(getResources().getString(R.string.privacy));
		}else if ("action_serve".equals(intent.getAction())) {
			myTitleBar.setTitle("服务条款及协议");
			title.setText("服务条款及协议");
			content.setText(getResources().getString(R.string.agreement));
		}else if ("version".equals(intent.getAction())) {
			myTitleBar.setTitle("版本说明");
			title.setText("版本说明");
			content.setText(getResources().getString(R.string.version_rule));
		}else if ("action_order".equals(intent.getAction())) {
			myTitleBar.setTitle("帮忙拉反“刷单”规则");
			title.setText("帮忙拉反“刷单”规则");
			content.setText(getResources().getString(R.string.law_order_text));
		}
	}	
}
