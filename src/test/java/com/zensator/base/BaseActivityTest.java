/*
 * Opens a settings screen through BaseActivity's layout. It checks that the title bar sits first,
 * above the injected content, and that the wake lock starts held. It then checks that the bright
 * switch stores its flag and releases the lock.
 */
package com.zensator.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.zensator.model.User;
import com.zensator.ui.me.setting.CommonActivity;
import com.zensator.util.AppConfig;
import com.zensator.view.MyTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

/** A screen shows the title bar over its content; "keep screen on" holds the wake lock until switched off. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void titleBarOverInjectedContentAndKeepScreenOnToggle() {
        // A user object is put in place before the screen is created.
        MyApplication.user = new User();
        CommonActivity activity = Robolectric.setupActivity(CommonActivity.class);
        // Takes the activity's own root, which is the first child of android.R.id.content.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof MyTitleBar);
        assertEquals("通用", ((TextView) root.getChildAt(0).findViewById(com.photo.R.id.title)).getText().toString());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        activity.findViewById(R.id.bright).performClick();
        // The switch is persisted in AppConfig as the string "1".
        assertEquals("1", AppConfig.getBright(activity));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
