/*
 * Help menu: each clicked row becomes a numeric RULE_TYPE code in a Bundle, and goToRuleInfo hands
 * that Bundle to RuleInfoActivity, which picks the title and text from the code.
 */
package com.zensator.ui.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zensator.base.BaseActivity;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 使用帮助界面
 */
public class RuleActivity extends BaseActivity {


	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_rule, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("使用帮助");
	}
	@OnClick({R.id.help, R.id.weme,R.id.charge,R.id.cash ,R.id.illegal,  R.id.lala_money, R.id.lala_data})
	public void onClick(View view) {
		Bundle bundle=new Bundle();
		// The codes are not consecutive: rows give 1 to 5, 10 and 11, while 6 to 9, which
		// RuleInfoActivity also handles, are never sent from this screen. An unmatched id would
		// leave the Bundle empty, which RuleInfoActivity reads as 1.
		switch (view.getId()) {
			case R.id.help:
				bundle.putInt("RULE_TYPE", 1);
				break;
			case R.id.weme:
				bundle.putInt("RULE_TYPE", 2);
				break;
			case R.id.charge:
				bundle.putInt("RULE_TYPE", 3);
				break;
			case R.id.cash:
				bundle.putInt("RULE_TYPE", 4);
				break;
			case R.id.illegal:
				bundle.putInt("RULE_TYPE", 5);
				break;
			case R.id.lala_money:
				bundle.putInt("RULE_TYPE", 10);
				break;

			case R.id.lala_data:
				bundle.putInt("RULE_TYPE", 11);
				break;
		}
		goToRuleInfo(bundle);
	}
	private void goToRuleInfo(Bundle bundle){
		Intent intent=new Intent(getApplicationContext(),RuleInfoActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
