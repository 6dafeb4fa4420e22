/*
 * Builds a BaiduMapView in a plain activity with a proxy listener. It places a marker, centres the
 * map and asks for a driving route, then checks that each event reaches the listener only after
 * the main looper runs. A tap at the marker's screen position must report that same marker object.
 */
package com.baidu.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** BaiduMapView as the map screens use it: load, centre, a marker tapped, a route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaiduMapViewTest {

    @Test
    public void reportsLoadCentreMarkerTapAndRouteToItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        activity.setContentView(layout);
        final Map<String, Object> calls = new HashMap<String, Object>();
        BaiduMapListener listener = (BaiduMapListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { BaiduMapListener.class }, (proxy, method, args) -> {
                    // Keeps each callback's first argument under its method name, or "" when there
                    // is none; a repeated call overwrites the earlier value.
                    calls.put(method.getName(), args == null ? "" : args[0]);
                    // Boolean callbacks answer false and all others null, because a proxy that
                    // returns null for a primitive boolean would throw.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        BaiduMapView map = new BaiduMapView(activity, layout, listener);
        Marker marker = (Marker) map.setOverlayNoMapStatus(32.0478, 118.7851, R.drawable.icon_location_start);
        map.setCenterOnly(32.0478, 118.7851);
        map.getmSearch().drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(new LatLng(32.0478, 118.7851)))
                .to(PlanNode.withLocation(new LatLng(32.0263, 118.7947))));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(calls.containsKey("onMapLoaded"));
        assertEquals(118.7851, ((MapStatus) calls.get("onMapStatusChangeFinish")).target.longitude, 1e-9);
        // About 900 m east, then 2.4 km south; 30 km/h
        int distance = ((DrivingRouteResult) calls.get("onGetDrivingRouteResult")).getRouteLines().get(0).getDistance();
        assertTrue(distance > 3200 && distance < 3400);
        // The duration is in seconds: 30 km/h is 500 m a minute, about 8.33 m/s, so seconds =
        // distance × 0.12. A 3300 m route gives 396.
        assertEquals(Math.round(distance * 0.12), ((DrivingRouteResult) calls.get("onGetDrivingRouteResult")).getRouteLines().get(0).getDuration());

        View mapView = layout.getChildAt(0);
        // Laying out the map at 400 by 600 puts its centre at (200, 300). The marker sits on the
        // centre coordinate, so a tap at (203, 298) lands on it.
        mapView.layout(0, 0, 400, 600);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot and time make a tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 203, 298, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 203, 298, 0));
        assertSame(marker, calls.get("onMarkerClick"));
    }
}
