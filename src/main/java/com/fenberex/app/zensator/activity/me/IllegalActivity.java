/*
 * Shows the user's account status and violation summary. loadData writes the status line from the
 * cached UserInfo in BMLApplication, then requests page 1 of the violations with a callback that
 * receives this activity. Tapping the count row opens IllegalDetailActivity. Tapping the violation
 * text opens the rules page only while AppUtils.hasAcceptedRule() is false.
 */
package com.fenberex.app.zensator.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.domain.UserInfo;
import com.fenberex.app.zensator.util.AppUtils;

public class IllegalActivity extends BaseActivity implements OnClickListener {
	private TextView illegalTextView;
	private LinearLayout illegalNumberLayout;
	private TextView accountStatusView;
	TextView illegalNumberView;

	@Override
	protected void initViews(Bundle state) {
		titleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		titleBar.setTitleText("违规信息");
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);
		titleBar.setTitlePadding(17, 17);
		
		illegalTextView = (TextView) findViewById(R.id.four_illegal_tv);
		accountStatusView = (TextView) findViewById(R.id.four_Account_status_tv);
		illegalNumberLayout = (LinearLayout) findViewById(R.id.four_Illegal_number_rl);
		illegalNumberView = (TextView) findViewById(R.id.illegal_number_tv);

	}

	@Override
	protected View createContentView() {
		return viewInflater.inflate(R.layout.avtivity_illegal, null);
	}

	@Override
	protected void bindListeners() {
		illegalTextView.setOnClickListener(this);
		illegalNumberLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		UserInfo userInfo = BMLApplication.getInstance().userInfo;
		
		// Any isForbidden value other than "0" counts as banned and shows the first 16 characters
		// of the unban time followed by "后解封", so that time needs at least 16 characters; "0"
		// shows the normal-account text.
		if (!userInfo.getIsForbidden().equals("0")) {
			accountStatusView.setText(userInfo.getCancelForbiddenTime().substring(0,16)
					+ "后解封");
		} else {
			accountStatusView.setText("账号正常");
		}
		
		// 获取违规次数
		UserApi.getIllegalList(getApplicationContext(),
				userInfo.accountID, "1", "10", "1",
				new IllegalListCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.four_Illegal_number_rl:
			startActivity(new Intent(this, IllegalDetailActivity.class));
			break;
		case R.id.four_illegal_tv:
			// Once the rules have been accepted, this tap does nothing.
			if (!AppUtils.hasAcceptedRule()) {
				Bundle bundle = new Bundle();
				bundle.putString("RULE_TYPE", "1");
				Intent intent = new Intent(this, RuleInfoActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}
			break;
		

		default:
			break;
		}
	}
}
