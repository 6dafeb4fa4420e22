/*
 * Shows a menu of five text entries that each open RuleInfoActivity with a different rule text.
 * initView looks up the entries, setListeners makes this activity their single click handler, and
 * onClick maps the clicked view to a RULE_TYPE string that startRuleInfo puts into the launch
 * intent. A click that AppUtils.isFastClick reports as too quick is ignored, so rapid taps open
 * one screen rather than several.
 */
package com.fenberex.app.zensator.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.util.AppUtils;

/**
 * 
 * 使用说明界面
 * 
 */
public class InstructionActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * 计费规则
	 */
	private TextView chargeView;
	
	/**
	 * 违章规则
	 */
	private TextView illegalView;
	
	/**
	 * 提现规则
	 */
	private TextView withdrawView;
	
	/**
	 * 使用帮助
	 */
	private TextView helpView;
	
	/**
	 * 微密
	 */
	private TextView wemeView;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		TitleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		TitleBar.setTitleText("使用说明");
		TitleBar.setTitleTextSize(16);
		TitleBar.setTitleTextBold(true);
		TitleBar.setGravity(Gravity.CENTER, Gravity.CENTER);

		chargeView = (TextView) findViewById(R.id.instr_charge);
		illegalView = (TextView) findViewById(R.id.instr_illegal);
		withdrawView = (TextView) findViewById(R.id.instr_withdraw);
		helpView = (TextView) findViewById(R.id.instr_help);
		wemeView = (TextView) findViewById(R.id.instr_weme);
	}

	@Override
	protected View createContentView() {
		return ViewInflater.inflate(R.layout.activity_instruction, null);
	}

	@Override
	protected void setListeners() {
		chargeView.setOnClickListener(this);
		illegalView.setOnClickListener(this);
		withdrawView.setOnClickListener(this);
		helpView.setOnClickListener(this);
		wemeView.setOnClickListener(this);
	}
	
	/**
	 * Wraps the bundle in an explicit intent for RuleInfoActivity with request code 3. The bundle
	 * must carry RULE_TYPE, because RuleInfoActivity reads it from the intent extras in its
	 * initData.
	 */
	private void startRuleInfo(Bundle bundle) {
		Intent intent = new Intent(getApplicationContext(), RuleInfoActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 3);
	}

	@Override
	public void onClick(View v) {
		// Each case sends the code that RuleInfoActivity matches: charge "6", illegal "1",
		// withdraw "7" and weme "8". Help sends "2", for which RuleInfoActivity opens a web page
		// in a browser instead of showing local text.
		switch (v.getId()) {
		case R.id.instr_charge: // 计费规则
			if(!AppUtils.isFastClick()) {
				Bundle bundle = new Bundle();
				bundle.putString("RULE_TYPE", "6");
				startRuleInfo(bundle);
			}
			break;
			
		case R.id.instr_illegal: // 违章规则
			if(!AppUtils.isFastClick()) {
				Bundle bundle = new Bundle();
				bundle.putString("RULE_TYPE", "1");
				startRuleInfo(bundle);
			}
			break;
			
		case R.id.instr_withdraw: // 提现规则
			if(!AppUtils.isFastClick()) {
				Bundle bundle = new Bundle();
				bundle.putString("RULE_TYPE", "7");
				startRuleInfo(bundle);
			}
			break;
			
		case R.id.instr_help: // 使用帮助
			if(!AppUtils.isFastClick()) {
				Bundle bundle = new Bundle();
				bundle.putString("RULE_TYPE", "2");
				startRuleInfo(bundle);
			}
			break;
			
		case R.id.instr_weme: // 微密
			if(!AppUtils.isFastClick()) {
				Bundle bundle = new Bundle();
				bundle.putString("RULE_TYPE", "8");
				startRuleInfo(bundle);
			}
			break;

		default:
			break;
		}
	}
}
