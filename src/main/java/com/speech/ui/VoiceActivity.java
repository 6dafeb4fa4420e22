/*
 * Launches the system speech recogniser in free-form mode for zh-CN. When it returns, this
 * activity passes back the recogniser's first guess and finishes in every case.
 */
package com.speech.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import com.fenberex.app.zensator.R;

import java.util.ArrayList;

/**
 * 语音输入：交给系统的语音识别，返回 RESULT_OK 和识别出的文字 "result"
 */
public class VoiceActivity extends Activity {
	private static final int REQUEST_RECOGNIZE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice);
		// The recogniser is launched only on first creation. After recreation the earlier
		// request's result still arrives, and launching again would start a second one.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
					.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
					.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN"), REQUEST_RECOGNIZE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<String> texts = data == null ? null : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		// The recogniser lists its guesses best first.
		if (resultCode == RESULT_OK && texts != null && !texts.isEmpty()) {
			// Missing or empty results leave the result unset, so the caller gets the default
			// RESULT_CANCELED.
			setResult(RESULT_OK, new Intent().putExtra("result", texts.get(0)));
		}
		finish();
	}
}
