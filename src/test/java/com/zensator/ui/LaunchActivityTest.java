package com.zensator.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.net.Replies;
import com.zensator.ui.me.LoginActivity;
import com.zensator.ui.me.register.RegSecondActivity;
import com.zensator.util.AppConfig;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the start checks for an update, then logs in with the stored credentials. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Replies replies = new Replies();

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void storedUserWithCompleteProfileReachesMainScreen() throws Exception {
        replies.storedUser(context, "13800000001", "secret1", 1);
        assertEquals(MainActivity.class, AppDriver.launch(LaunchActivity.class, null).getClass());
    }

    @Test
    public void otherOutcomesOfAutoLogin() throws Exception {
        assertEquals(LoginActivity.class, AppDriver.launch(LaunchActivity.class, null).getClass());

        replies.registerComplete(context, "13800000002", "secret2");
        AppConfig.saveNameAndPwd(context, "13800000002", "wrong");
        Activity login = AppDriver.launch(LaunchActivity.class, null);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.username)).getText().toString());

        replies.register(context, "13800000003", "secret3");
        AppConfig.saveNameAndPwd(context, "13800000003", "secret3");
        assertEquals(RegSecondActivity.class, AppDriver.launch(LaunchActivity.class, null).getClass());
    }
}
