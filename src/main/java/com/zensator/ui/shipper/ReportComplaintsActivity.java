/*
 * Lets a shipper file a complaint about another account. initData reads the two account IDs from
 * the launching Intent, and they must be set before the submit button is used. The text is either
 * typed or dictated through VoiceActivity, whose result is written back into the input box.
 * Submitting sends the IDs and the text to the server, and a toast reports the outcome.
 */
package com.zensator.ui.shipper;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zensator.base.BaseActivity;
import com.zensator.net.HttpRequestHelper;
import com.zensator.util.ErrorCodeUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;
import com.speech.ui.VoiceActivity;

import org.apache.http.Header;

/**
 * 货主举报投诉
 */
public class ReportComplaintsActivity extends BaseActivity {

	@ViewInject(R.id.comment_content)
	private EditText commentContent;
	/**
	 * Request code that links the VoiceActivity launch in onClick to its result in
	 * onActivityResult.
	 */
	private static final int REQUEST_VOICE_CODE = 2;
	private Intent intent;
	private String senderAccountID;
	private String posterAccountID;

	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_report_complaints, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("举报投诉");
		intent = getIntent();
		// Both IDs are passed to addComplaint unchanged, and each is null if the caller did not
		// supply that extra.
		senderAccountID = intent.getStringExtra("senderAccountID");
		posterAccountID = intent.getStringExtra("posterAccountID");
	}

	@OnClick({ R.id.voice, R.id.report_complaint_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voice:
			Intent voiceIntent = new Intent(this, VoiceActivity.class);
			startActivityForResult(voiceIntent, REQUEST_VOICE_CODE);
			break;
		case R.id.report_complaint_btn:
			String content = commentContent.getText().toString();
			// Only an empty string stops submission before any request; text of spaces still
			// passes this check.
			if (content.isEmpty()) {
				showToast("请输入内容");
				return;
			}

			HttpRequestHelper.getInstance().addComplaint(this, senderAccountID, posterAccountID, content,
					new TextHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							String errorCode = ErrorCodeUtil.getErrorCode(responseString);
							// Success is judged by the error code "0" in the response body, not by
							// the HTTP status; any other code shows the matching tip.
							if ("0".equals(errorCode)) {
								showToast("提交成功");
							} else {
								showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
							}
						}
					});
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_VOICE_CODE && resultCode == RESULT_OK) {
			String speakContent = (String) data.getStringExtra("result");
			// Dictated text replaces any typed text instead of being appended to it.
			commentContent.setText(speakContent);
			// Moves the cursor to the end of the dictated text so further typing continues after
			// it.
			commentContent.setSelection(speakContent.length());
		}
	}
}
