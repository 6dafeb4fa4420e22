/*
 * Drives the app's push handling under Robolectric by sending custom messages through
 * JPushInterface, then checking the next started activity, popup tip text, spoken text, broadcasts
 * and notifications. The push helper sends a message, pauses 100 ms and takes the next started
 * activity, so each assertion sees only what that one message caused. The expected outcome depends
 * on static state that must be set before pushing: the account ID saved through AppConfig and
 * MyApplication.userType.
 */
package com.zensator.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.base.MyApplication;
import com.zensator.ui.MainActivity;
import com.zensator.ui.car.GrabOrderPopupActivity;
import com.zensator.ui.common.PopupActivity;
import com.zensator.ui.me.message.MessageActivity;
import com.zensator.util.AppConfig;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** Each kind of push message leads to its screen or effect; an opened notification opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {
    /**
     * Shared by all helpers; its shadow keeps a queue of started activities and a list of
     * broadcasts that fill up across the pushes of one test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachMessageKindLeadsToItsScreen() throws Exception {
        // An account and user type 2 are needed before pushing; the second test shows type 1
        // ignores a grab message and no account ignores a tip message.
        AppConfig.saveAccountID(app, "1001");
        MyApplication.userType = 2;
        // A message of the form "orderID:X,distance:Y" opens the grab popup, with each value
        // carried as a string extra under its key.
        Intent grab = push("orderID:O30,distance:900");
        assertEquals(GrabOrderPopupActivity.class.getName(), grab.getComponent().getClassName());
        assertEquals("O30", grab.getStringExtra("orderID"));
        assertEquals("900", grab.getStringExtra("distance"));
        // the popup shows over the lock screen by its own window; the lock screen is not left off
        assertTrue(shadowOf(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("")).isEnabled());

        // Colon-separated messages pick their tip by the first field, and later fields fill the
        // text, e.g. the 35 in "1:35" appears as the amount.
        assertEquals("我是车主刚帮忙拉完一单\n狂赚35元", tip(push("1:35")));
        assertEquals("我是货主我的物品只要\n30分钟40元即被送达\n轻松发货无压力", tip(push("2:1800:40")));
        // The second field is a count of seconds: 1800 is shown as 30分钟 in the tip above, and 5400
        // / 3600 = 1 becomes 1小时 in the "time" extra.
        assertEquals("1小时", push("2:5400:40").getStringExtra("time"));
        assertEquals("我是货主我的发货订单\n刚发2分钟即被车主接单\n好快哦", tip(push("3:150")));
        assertEquals("我充值100元，获得20元优惠券", tip(push("5:100:20")));
        // Kind 4 toggles the GPS panel, which "4:1" shows and "4:2" hides.
        Activity gps = AppDriver.start(push("4:1"));
        assertEquals(View.VISIBLE, gps.findViewById(R.id.gps_layout).getVisibility());
        gps.findViewById(R.id.button1).performClick();
        assertEquals(View.GONE, AppDriver.start(push("4:2")).findViewById(R.id.gps_layout).getVisibility());

        // Chinese must be available to the shadow speech engine before a plain-text message, which
        // starts no screen and is spoken instead.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        assertNull(push("订单O30已被接单"));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The listener is fired by hand with SUCCESS so the queued text gets spoken.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("订单O30已被接单", tts.getLastSpokenText());
        // The same text also broadcasts update_order and posts a notification whose content intent
        // opens MessageActivity.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "update_order".equals(i.getAction())));
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        note.contentIntent.send();
        assertEquals(MessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // setPackage limits the broadcast to the app's own receivers; a JSON extra containing
        // myKey makes an opened notification start MainActivity.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"myKey\":\"1\"}")
                .setPackage(app.getPackageName()));
        // The condition is never true, so this is just a 100 ms pause for the receiver to run.
        AppDriver.waitFor(() -> false, 100);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The custom message reaches the app; returns the screen it starts, or null. */
    private Intent push(String message) {
        JPushInterface.sendCustomMessage(app, message, null);
        AppDriver.waitFor(() -> false, 100);
        // Taking the next started activity removes it from the queue, so a push that starts
        // nothing returns null.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Checks that the push opened PopupActivity, then starts that screen to read its tip view.
     */
    private String tip(Intent popup) {
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        return ((TextView) AppDriver.start(popup).findViewById(R.id.tip)).getText().toString();
    }

    @Test
    public void pushesThatLeadNowhere() {
        MyApplication.userType = 2;
        // With no account saved, a tip message starts nothing.
        assertNull(push("1:36"));
        AppConfig.saveAccountID(app, "1002");
        // After an account is saved, the first "1:36" opens the popup, but the same message again
        // starts nothing.
        assertEquals(PopupActivity.class.getName(), push("1:36").getComponent().getClassName());
        assertNull(push("1:36"));
        MyApplication.userType = 1;
        // A shipper (type 1) gets no grab popup.
        assertNull(push("orderID:O31,distance:900"));

        // An extra that is not JSON starts no activity.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "not json")
                .setPackage(app.getPackageName()));
        AppDriver.waitFor(() -> false, 100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
