/*
 * Starts the backend server and can store a registered user first. It then launches
 * LaunchActivity, follows the screens it opens, and prints the screen it settles on along with
 * that screen's visible texts.
 */
package com.zensator;

import android.app.Activity;

import com.zensator.net.Replies;
import com.zensator.ui.LaunchActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): brings the stand-in backend up, runs LaunchActivity in Robolectric
 * and prints the screen it settles on. With -Dstart.mobile=… -Dstart.password=… that user is first
 * registered on the backend with a complete profile and its credentials are stored, as after a login.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer.start();
        String mobile = System.getProperty("start.mobile");
        // A user is stored only when start.mobile is set; the password and user type fall back to
        // defaults when their properties are absent.
        if (mobile != null) {
            new Replies().storedUser(RuntimeEnvironment.getApplication(), mobile,
                    System.getProperty("start.password", "123456"), Integer.getInteger("start.userType", 1));
        }
        Activity screen = AppDriver.launch(LaunchActivity.class, null);
        System.out.println("Settled on " + screen.getClass().getName());
        // Texts print in the screen's depth-first view order.
        for (String text : AppDriver.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        BackendServer.stop();
    }
}
