/*
 * Screen for binding the user's agent or cooperation number. initData reads an "isSet" int from
 * the launch extras. A value of 1 hides the input controls as already bound, 2 locks the input and
 * marks the button as expired, and any other value leaves the form editable. The number can be
 * typed or filled in from a code scan returned through onActivityResult, and the set button posts
 * it with the account id via updateCooperate. On error code "0" the handler stores the number and
 * an end time on the shared user, saves it and finishes with RESULT_OK.
 */
package com.zensator.ui.me.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.common.CodeScanActivity;
import com.zensator.util.AppUtil;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 代理&合作界面
 * 
 */
public class AgentActivity extends BaseActivity {
	/**
	 * Request code for the scan screen, checked in onActivityResult.
	 */
	private static final int QUESTION_SCAN_CODE = 1;
	// 代理_合作号
	@ViewInject(R.id.agent_et)
	private EditText agent;
	@ViewInject(R.id.isSet)
	private TextView isSet;
	// 设置按钮
	@ViewInject(R.id.set_agent)
	private Button setAgent;
	// 扫描二维码
	@ViewInject(R.id.scan)
	private ImageView scan;
	// 是否设置过代理_合作号（1设置~,2已过期）
	private int isSetStatus;
	// 输入的代理_合作号
	private String agentNumber;

	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_agent, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("代理&合作");
		// The launcher must pass extras, since getExtras() is used without a check. A missing
		// "isSet" key reads as 0, which matches neither branch and leaves the form open.
		Bundle bundle = getIntent().getExtras();
		isSetStatus = bundle.getInt("isSet");
		if (isSetStatus == 1) {
			isSet.setText("感谢您使用帮忙拉");
			setAgent.setVisibility(View.GONE);
			// The input shows asterisks instead of the bound number.
			agent.setText("********");
			agent.setEnabled(false);
			scan.setVisibility(View.GONE);
		} else if (isSetStatus == 2) {
			isSet.setText("您的代理&合作编号已过期");
			agent.setText("********");
			agent.setEnabled(false);
			setAgent.setText("已过期");
			// Unlike status 1, the button stays visible but no longer takes clicks, and the scan
			// icon stays shown.
			setAgent.setClickable(false);
		}
	}

	@OnClick({ R.id.wechat_public_no, R.id.set_agent, R.id.scan,R.id.postbox })
	public void onClick(View view) {
		Uri content_url = null;
		switch (view.getId()) {
		case R.id.wechat_public_no:
			startActivity(new Intent(getApplicationContext(),
					WeChatPublicNoActivity.class));
			break;
		case R.id.postbox:
			Intent intentPostbox = new Intent();
			intentPostbox.setAction(Intent.ACTION_VIEW);
			content_url = Uri.parse("mailto:contact@sampleapp.example");
			intentPostbox.setData(content_url);
			startActivity(intentPostbox);
			break;
			// 扫描二维码
		case R.id.scan:
			Intent intent1 = new Intent(getApplicationContext(),
					CodeScanActivity.class);
			startActivityForResult(intent1, QUESTION_SCAN_CODE);
			break;
		case R.id.set_agent:
			agentNumber = agent.getText().toString().trim();
			// The input is trimmed first, so text made only of spaces counts as empty and is
			// rejected.
			if (AppUtil.isNull(agentNumber) || agentNumber.equals("")) {
				showToast("请输入代理号");
				return;
			}
			// With no user in memory, nothing is sent and no message is shown.
			if (MyApplication.user != null) {
				HttpRequestHelper.getInstance().updateCooperate(
						getApplicationContext(),
						MyApplication.user.getAccountID(), agentNumber,
						new AgentHttpResponseHandler());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == QUESTION_SCAN_CODE
				&& resultCode == Activity.RESULT_OK) {
			// The scan result only fills the field; the user still has to tap the set button to
			// send it.
			agent.setText(data.getStringExtra("result"));
		}
	}

	private class AgentHttpResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			LogUtil.d(TAG, responseString);
			String errorCode = ErrorCodeUtil.getErrorCode(responseString);
			if ("0".equals(errorCode)) {
				showToast("绑定代理号成功");
				if (MyApplication.user == null) {
					MyApplication.user = UserUtil
							.getUser(AgentActivity.this);
				} else {
					MyApplication.user.setBindAgentNum(agentNumber);
					// The end time is whatever ParseNetJson.getVerficationCode extracts from the
					// success response.
					MyApplication.user.setAgentEndTime(ParseNetJson
							.getVerficationCode(responseString));
					UserUtil.save(AgentActivity.this,
							MyApplication.user);
				}
				// RESULT_OK tells the caller the binding succeeded. The activity finishes here,
				// and the dialog is dismissed just after.
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			}
			dismissLoadingDialog();
		}
	}
}
