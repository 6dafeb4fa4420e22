/*
 * Checks UploadGPSService against a local BackendServer: users are stored through Replies, the
 * service is started with Robolectric, the phone's position is set through the baidu.location
 * system property, and the main looper is advanced so the service's timed uploads run. Each check
 * counts the track points that the backend's car GPS query returns for the window from begin to
 * now. The setup and teardown reset the static last uploaded point and the location property, so
 * no test sees the previous test's position.
 */
package com.zensator.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenberex.app.zensator.R;

import com.baidu.mapapi.model.LatLng;
import com.zensator.AppDriver;
import com.zensator.base.MyApplication;
import com.zensator.model.CarTrack;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.net.Replies;
import com.zensator.ui.LaunchActivity;
import com.zensator.util.PositionUtil;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The GPS service that MainActivity starts uploads a car owner's new positions as its track. */
@RunWith(RobolectricTestRunner.class)
public class UploadGPSServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Replies replies = new Replies();
    /**
     * Start of the query window in epoch seconds, one second before the test object is built so
     * that every upload falls inside it; the query ends one second after the current time.
     */
    private final String begin = String.valueOf(System.currentTimeMillis() / 1000 - 1);

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        // Without this, a point uploaded in an earlier test could count as already sent.
        MyApplication.preUploadGps = null;
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
        // Keeps a later test from reading a leftover position.
        System.clearProperty("baidu.location");
    }

    @Test
    public void carOwnersNewPositionBecomesItsTrack() throws Exception {
        // Type 2 is a car owner; after car authentication, launching the app starts the service,
        // and its start intent is taken from the queue and run.
        String car = replies.storedUser(context, "13829000001", "secret1", 2);
        replies.carAuth(context, car);
        Activity main = AppDriver.launch(LaunchActivity.class, null);
        run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        TextView city = (TextView) main.findViewById(R.id.user_address);
        // The city label is filled in once a location has been resolved, within 3 s.
        assertTrue(AppDriver.waitFor(() -> city.getText().toString().equals("南京市"), 3000));

        moveTo("32.0500,118.7900");
        List<CarTrack> track = track(car);
        assertEquals(1, track.size());
        // kept as a GPS point; the app draws it back in BD-09
        assertEquals(32.05, PositionUtil.convertToBaidu09Coord(new LatLng(track.get(0).getLatitude(),
                track.get(0).getLongitude())).latitude, 1e-4);
    }

    @Test
    public void nothingIsUploadedForAShipperNorAfterTwoHoursInTheBackground() throws Exception {
        // Type 1 is a shipper: the upload loop is running, yet a move adds no point.
        String user = replies.storedUser(context, "13829000002", "secret2", 1);
        replies.login(context, "13829000002", "secret2");
        run(new Intent(context, UploadGPSService.class).setAction("action.upload"));
        moveTo("32.0500,118.7900");
        assertEquals(0, track(user).size());

        // As a car owner with the process marked as in the background, a move still adds one
        // point.
        MyApplication.userType = 2;
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 0, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        moveTo("32.0500,118.7900");
        assertEquals(1, track(user).size());
        // the service reads the wall clock: the app went to the background two hours ago
        Field foreground = UploadGPSService.class.getDeclaredField("previousTime");
        foreground.setAccessible(true);
        foreground.set(null, System.currentTimeMillis() - Duration.ofHours(2).toMillis());
        moveTo("32.0700,118.8100");
        assertEquals(1, track(user).size());
    }

    @Test
    public void aSecondUploadIntentLeavesOneLoopUploading() throws Exception {
        // Two start intents and two moves to the same position must still leave exactly one point.
        String car = replies.storedUser(context, "13829000003", "secret3", 2);
        replies.login(context, "13829000003", "secret3");
        run(new Intent(context, UploadGPSService.class).setAction("action.upload"));
        run(new Intent(context, UploadGPSService.class).setAction("action.upload"));
        moveTo("32.0500,118.7900");
        moveTo("32.0500,118.7900");
        // the first loop's stale position is not sent between the new ones
        assertEquals(1, track(car).size());
    }

    /** Runs the service for the intent, as the system would, until its location has started. */
    private void run(Intent intent) {
        // startCommand with flags 0 and start ID 1; the "get.address" broadcast is then taken as
        // the sign that location has started, with a 3 s limit.
        Robolectric.buildService(UploadGPSService.class, intent).create().startCommand(0, 1);
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "get.address".equals(i.getAction())), 3000);
    }

    /** The phone moves there (or stays); a few seconds pass. */
    private void moveTo(String position) throws InterruptedException {
        System.setProperty("baidu.location", position);
        // idleFor runs every main-looper task due within 11 s, and the sleep gives the uploads
        // time to reach the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Thread.sleep(300);
    }

    private List<CarTrack> track(String accountID) throws InterruptedException {
        // Asks for page 1 over the test's time window, and await blocks until the reply arrives
        // before it is parsed into points.
        HttpRequestHelper.getInstance().getCarGPS(context, 1, accountID, begin,
                String.valueOf(System.currentTimeMillis() / 1000 + 1), null, replies.text());
        return ParseNetJson.getCarGPS(replies.await());
    }
}
