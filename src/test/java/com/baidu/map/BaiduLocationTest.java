/*
 * Checks the location helper using the fix given by the baidu.location system property as
 * "lat,lon". Each test registers a listener that appends, in call order, the fix, the success flag
 * and the reverse-geocoding result. It then runs the main looper until all three have arrived. One
 * fix has a known address; the other has none, and the helper still keeps that fix's coordinates.
 */
package com.baidu.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The location helper behind MyApplication.baiduLoc: a fix, its address, and a fix with no address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaiduLocationTest {
    private final List<Object> received = new ArrayList<Object>();
    private final BaiduLocation location = new BaiduLocation(RuntimeEnvironment.getApplication());

    @After
    public void resetPosition() {
        // Cleared after each test so that one test's position does not carry into the next.
        System.clearProperty("baidu.location");
    }

    private void locate() {
        location.setBaiduLocListener(new BaiduLocListener() {
            @Override
            public void onLocationReceive(BDLocation fix) {
                received.add(fix);
            }

            @Override
            public void onLocationChanged(boolean isSuccess, ReverseGeoCodeResult result) {
                received.add(isSuccess);
                received.add(result);
            }
        });
        location.startLocation();
        // Nothing may arrive during startLocation itself; every callback comes later through the
        // main looper.
        assertTrue(received.isEmpty());
        // Allows up to five looper passes, stopping once fix, flag and result are all in. The
        // indexes 0, 1 and 2 used below rely on that order.
        for (int i = 0; i < 5 && received.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void deliversThePhonesPositionAndItsAddress() {
        System.setProperty("baidu.location", "32.0270,118.7950");
        locate();
        assertEquals(32.0270, ((BDLocation) received.get(0)).getLatitude(), 1e-9);
        assertEquals(true, received.get(1));
        ReverseGeoCodeResult result = (ReverseGeoCodeResult) received.get(2);
        assertEquals(118.7950, result.getLocation().longitude, 1e-9);
        assertEquals("南京市", result.getAddressDetail().city);
        assertEquals("江苏省南京市秦淮区贡院街", location.getAddrStr());
        assertEquals(32.0270, location.getLatitude(), 1e-9);
    }

    @Test
    public void aFixWithNoKnownAddressComesWithoutLocation() {
        System.setProperty("baidu.location", "39.9150,116.4040");
        locate();
        assertFalse((Boolean) received.get(1));
        assertNull(((ReverseGeoCodeResult) received.get(2)).getLocation());
        // Without an address the text address stays null, but the next line shows the coordinates
        // are still stored.
        assertNull(location.getAddrStr());
        assertEquals(116.4040, location.getLongitude(), 1e-9);
    }
}
