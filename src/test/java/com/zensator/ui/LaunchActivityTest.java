/*
 * Drives LaunchActivity from a cold start and checks which screen it ends on for each auto-login
 * outcome. Accounts are set up through the replies helper inherited from BackendTest, and
 * AppConfig plants the stored name and password. Every case launches through AppDriver.launch and
 * compares the class of the activity that comes back.
 */
package com.zensator.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.ui.me.LoginActivity;
import com.zensator.ui.me.register.RegSecondActivity;
import com.zensator.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start checks for an update, then logs in with the stored credentials. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends BackendTest {
    @Test
    public void storedUserWithCompleteProfileReachesMainScreen() throws Exception {
        replies.storedUser(context, "13800000001", "secret1", 1);
        assertEquals(MainActivity.class, AppDriver.launch(LaunchActivity.class, null).getClass());
    }

    @Test
    public void otherOutcomesOfAutoLogin() throws Exception {
        // Runs before this method stores any credentials of its own, so the launch falls through
        // to the login screen.
        assertEquals(LoginActivity.class, AppDriver.launch(LaunchActivity.class, null).getClass());

        replies.registerComplete(context, "13800000002", "secret2");
        // Overwrites the stored password so the auto-login fails; the login screen then shows the
        // stored name in its username field.
        AppConfig.saveNameAndPwd(context, "13800000002", "wrong");
        Activity login = AppDriver.launch(LaunchActivity.class, null);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.username)).getText().toString());

        // An account made by register rather than registerComplete, with its right password
        // stored, is sent on to RegSecondActivity.
        replies.register(context, "13800000003", "secret3");
        AppConfig.saveNameAndPwd(context, "13800000003", "secret3");
        assertEquals(RegSecondActivity.class, AppDriver.launch(LaunchActivity.class, null).getClass());
    }

    @Test
    public void notNowOnTheUpdateDialogGoesOnToLogin() throws Exception {
        // The property makes the launch raise the update dialog. System properties are JVM-wide,
        // so the finally block clears it for later tests.
        System.setProperty("umeng.latestVersionCode", "999999");
        try {
            Activity launch = AppDriver.launch(LaunchActivity.class, null);
            AppDriver.tapInDialog("以后再说");
            assertEquals(LoginActivity.class, AppDriver.follow(launch, 3000).getClass());
        } finally {
            System.clearProperty("umeng.latestVersionCode");
        }
    }
}
