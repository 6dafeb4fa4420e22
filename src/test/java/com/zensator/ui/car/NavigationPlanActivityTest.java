/*
 * Opens NavigationPlanActivity with an order's send and receive coordinates. It checks the four
 * plan pages and the preference screen the plan starts for a result, whose result code picks the
 * pager page. That result is handed back by hand through the shadows. The second test checks that
 * with storage mounted but the key check failing, the navigation button starts nothing.
 */
package com.zensator.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The four route plans between an order's two points, and the preference that picks one. */
@RunWith(RobolectricTestRunner.class)
public class NavigationPlanActivityTest {

    @Test
    public void plansFromRouteSearchAndPreferencePicksOne() {
        Intent intent = new Intent().putExtra("sendLatitude", 32.0480).putExtra("sendLongitude", 118.7860)
                .putExtra("receiveLatitude", 32.0600).putExtra("receiveLongitude", 118.8000);
        Activity plan = AppDriver.launch(NavigationPlanActivity.class, intent);
        ViewPager pager = plan.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // 1.3 km east, 1.3 km north at 30 km/h
        List<String> texts = AppDriver.visibleTexts(plan);
        // In the comment's figures, 0.012° north is about 1.34 km and 0.014° east at this latitude
        // about 1.32 km, together about 2.66 km, shown as 2.7公里. At 30 km/h, 2.66 km takes about
        // 5.3 minutes.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("躲避拥堵", "2.7公里", "5.3分钟")));

        plan.findViewById(R.id.title_right).performClick();
        Activity pref = AppDriver.follow(plan, 1000);
        pref.findViewById(R.id.high_priority).performClick(); // the preset choice off: none chosen
        pref.findViewById(R.id.title_right).performClick();
        assertEquals("请先选择偏好方案", ShadowToast.getTextOfLatestToast());
        assertFalse(pref.isFinishing());
        pref.findViewById(R.id.less_charge).performClick();
        pref.findViewById(R.id.title_right).performClick();
        assertTrue(pref.isFinishing());
        // Passes the preference screen's result code back to the plan screen against the intent it
        // started; after less_charge the code is 4 and the pager then shows item 1.
        shadowOf(plan).receiveResult(shadowOf(plan).getNextStartedActivityForResult().intent, shadowOf(pref).getResultCode(), null);
        // A condition that never holds makes this wait run its full 300 ms before the pager is
        // read.
        AppDriver.waitFor(() -> false, 300);
        assertEquals(4, shadowOf(pref).getResultCode());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void navigationNeedsTheKeyCheck() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the engine is set up only with storage
        Activity plan = AppDriver.launch(NavigationPlanActivity.class, new Intent().putExtra("sendLatitude", 32.0480)
                .putExtra("sendLongitude", 118.7860).putExtra("receiveLatitude", 32.0600).putExtra("receiveLongitude", 118.8000));
        assertTrue(ShadowToast.showedToast("key校验失败, 无法连接key校验服务"));
        plan.findViewById(R.id.navigation).performClick();
        assertSame(plan, AppDriver.follow(plan, 500)); // nothing starts
    }
}
