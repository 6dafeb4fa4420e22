/*
 * Robolectric tests of the message screen: the system messages a new account receives, the switch
 * to the events page, and the empty tip when the server cannot be reached. openFromDrawer signs in
 * through LaunchActivity and opens the screen from the drawer. The failure test instead stops the
 * backend after login and launches MessageActivity directly.
 */
package com.zensator.ui.me.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.ui.LaunchActivity;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.TimeUtils;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The system messages and the events page. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends BackendTest {
    /**
     * Requires a stored user, since LaunchActivity signs in before the drawer item is clicked.
     */
    private Activity openFromDrawer() {
        Activity main = AppDriver.launch(LaunchActivity.class, null);
        main.findViewById(R.id.user_message).performClick();
        return AppDriver.follow(main, 2000);
    }

    @Test
    public void systemMessagesThenEvents() throws Exception {
        replies.storedUser(context, "13817000011", "secret1", 1);
        Activity messages = openFromDrawer();
        List<String> texts = AppDriver.visibleTexts(messages);
        assertTrue(texts.contains("欢迎注册"));
        // The welcome coupon message carries a time label. Its first two characters are taken from
        // TimeUtils.setDayTime for the current time in seconds, so the test follows whatever that
        // label format yields today.
        String today = TimeUtils.setDayTime(String.valueOf(System.currentTimeMillis() / 1000)).substring(0, 2);
        // The whole list is given as the failure message so a mismatch shows what was on screen.
        assertTrue(texts.toString(), texts.toString().contains("新人券已放入您的钱包  " + today));

        messages.findViewById(R.id.event_msg).performClick();
        // The events tab moves the pager to its second page (index 1).
        assertEquals(1, ((ViewPager) messages.findViewById(R.id.msg_vp)).getCurrentItem());
        assertTrue(texts.contains("还没有活动，等会再来看看吧"));
    }

    @Test
    public void unreachableServerShowsTheEmptyTip() throws Exception {
        replies.storedUser(context, "13817000012", "secret2", 1);
        // Login happens while the backend still runs; only the message request meets the stopped
        // server.
        AppDriver.launch(LaunchActivity.class, null);
        BackendServer.stop();
        Activity messages = AppDriver.launch(MessageActivity.class, null);
        // Up to 20 s are allowed, since a request to a stopped server may take that long to fail.
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        // The toast is ErrorCodeUtil's generic service-failure text, and the list falls back to
        // its empty tip.
        assertEquals(ErrorCodeUtil.SERVICE_FAIL, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.no_coupon_tip).getVisibility());
    }
}
