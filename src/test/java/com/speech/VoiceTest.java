/*
 * Checks that the voice screen asks the system recogniser for speech as soon as it starts and
 * returns the first candidate. It also checks that the speech helper keeps text given before its
 * engine initialises and speaks that text once init succeeds, ahead of any later text.
 */
package com.speech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;

import com.speech.ui.VoiceActivity;
import com.speech.util.VoiceSynthesisUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

/** Voice input returns the recogniser's best text; speech output also speaks what came before the engine was ready. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    @Test
    public void voiceActivityReturnsBestRecognisedText() {
        Activity activity = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // Candidates come best first, so "货已送到" must be returned and the runner-up ignored.
        shadow.receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("货已送到", "或已送到"))));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("货已送到", shadow.getResultIntent().getStringExtra("result"));
    }

    @Test
    public void textBeforeEngineIsReadyIsSpokenToo() {
        VoiceSynthesisUtil.getInstance().voiceSynthesis(RuntimeEnvironment.getApplication(), "新订单");
        // The first call creates the engine; this line takes that instance so its init can be
        // triggered by hand.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Until this SUCCESS arrives, the first text cannot be spoken and must stay queued.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        VoiceSynthesisUtil.getInstance().voiceSynthesis(RuntimeEnvironment.getApplication(), "订单已取消");
        // Texts are spoken in call order: the queued one first, then the one given after init.
        assertEquals(Arrays.asList("新订单", "订单已取消"), shadowOf(tts).getSpokenTextList());
    }
}
