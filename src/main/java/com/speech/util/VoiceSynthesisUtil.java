/*
 * Process-wide speaker built on TextToSpeech. The first call creates the engine with the
 * application context, and texts given before initialisation finishes wait in pending. onInit
 * speaks them in order once ready. Later calls go straight to the engine with QUEUE_ADD, so new
 * text never cuts off earlier text.
 */
package com.speech.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音合成：用系统的 TextToSpeech 读出文字
 */
public class VoiceSynthesisUtil implements TextToSpeech.OnInitListener {
	private static VoiceSynthesisUtil instance;
	private TextToSpeech tts;
	private boolean ready;
	/** 引擎准备好之前要读的文字 */
	private final List<String> pending = new ArrayList<String>();

	public static synchronized VoiceSynthesisUtil getInstance() {
		if (instance == null) {
			instance = new VoiceSynthesisUtil();
		}
		return instance;
	}

	public void voiceSynthesis(Context context, String text) {
		if (ready) {
			tts.speak(text, TextToSpeech.QUEUE_ADD, null);
			return;
		}
		pending.add(text);
		// Only the first call during initialisation creates the engine; later calls just add to
		// pending.
		if (tts == null) {
			tts = new TextToSpeech(context.getApplicationContext(), this);
		}
	}

	@Override
	public void onInit(int status) {
		ready = status == TextToSpeech.SUCCESS;
		if (ready) {
			for (String text : pending) {
				tts.speak(text, TextToSpeech.QUEUE_ADD, null);
			}
		} else {
			// The next call tries a new engine.
			tts = null;
		}
		// The list is cleared on failure too, so texts queued before a failed initialisation are
		// never spoken.
		pending.clear();
	}
}
