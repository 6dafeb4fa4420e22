/*
 * Shows one rule text chosen by the RULE_TYPE extra. initData reads the code, sets the title bar
 * and the text view from a string resource, and for code 1 also opens an external web page.
 */
package com.zensator.ui.me.setting;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 规则详情界面
 */
public class RuleInfoActivity extends BaseActivity {
	/**
	 * Defaults to 1, so a launch with no extras shows the help text; it is overwritten only when
	 * extras exist.
	 */
	private int RULE_TPYE=1;


	@ViewInject(R.id.rule_info_tv)
	private TextView ruleInfo;

	@Override
	protected View getView() {
		Log.i("123","create----------------");
		return LayoutInflater.from(this).inflate(R.layout.activity_rule_detail, null);
	}

	@Override
	protected void initData() {
		Log.i("123","initDate----------------");

		if(getIntent().getExtras()!=null){
			// getInt also falls back to 1 when extras exist but lack the key, so a Bundle holding
			// only other values still yields the help page.
			RULE_TPYE=getIntent().getExtras().getInt("RULE_TYPE", 1);
		}
		switch (RULE_TPYE) {

		case 1:
			myTitleBar.setTitle("使用帮助");
			ruleInfo.setText(getResources().getString(R.string.user_help));
			// Besides filling the text view, code 1 fires an ACTION_VIEW intent, so a browser or
			// other handler opens on top of this screen at once.
			Intent websete = new Intent();
			websete.setAction("android.intent.action.VIEW");
			Uri webseteUri = Uri.parse("http://www.helper-app.example");
			websete.setData(webseteUri);
			startActivity(websete);
			break;
		case 2:
			myTitleBar.setTitle("了解微密");
			ruleInfo.setText(getResources().getString(R.string.weme));
			break;
		case 3:
			myTitleBar.setTitle("计费规则");
			ruleInfo.setText(getResources().getString(R.string.charge));
			break;
		case 4:
			myTitleBar.setTitle("提现规则");
			ruleInfo.setText(getResources().getString(R.string.withdraw));
			break;
		case 5:
			myTitleBar.setTitle("违规规则");
			ruleInfo.setText(getResources().getString(R.string.illegal));
			break;
		case 6:
			myTitleBar.setTitle("免责声明");
			ruleInfo.setText(getResources().getString(R.string.disclaimer));
			break;
		case 7:
			myTitleBar.setTitle("服务条款及协议");
			ruleInfo.setText(getResources().getString(R.string.agreement));
			break;
		case 8:
			myTitleBar.setTitle("了解认证");
			// Codes 2, 8 and 9 use the same string resource and differ only in title.
			ruleInfo.setText(getResources().getString(R.string.weme));
			break;
			case 9:
				myTitleBar.setTitle("了解微密及认证");
				ruleInfo.setText(getResources().getString(R.string.weme));
				break;
			case 10:
				myTitleBar.setTitle("拉拉钱包说明");
				ruleInfo.setText(getResources().getString(R.string.wallet_content));
				break;
			case 11:
				myTitleBar.setTitle("拉拉数据说明");
				ruleInfo.setText(getResources().getString( R.string.data_bottom));
				break;
		// Any other code leaves the title and text as the layout set them.
		default:
			break;
		}
	}

}
