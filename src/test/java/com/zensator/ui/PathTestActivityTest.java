/*
 * Launches PathTestActivity and reads its private fields by reflection. It waits for one route per
 * pair of four points, 4·3/2 = 6, then counts the overlays on the Baidu map. The names
 * pathInfoList, baiduMap and overlays are looked up as strings, so renaming any of them breaks the
 * test only at run time.
 */
package com.zensator.ui;

import static org.junit.Assert.assertEquals;

import com.baidu.map.BaiduMapView;
import com.baidu.mapapi.map.Marker;
import com.zensator.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The test screen: routes between each pair of four points, then the markers and the chosen path. */
@RunWith(RobolectricTestRunner.class)
public class PathTestActivityTest {

    @Test
    public void routesEveryPairThenDrawsThePath() {
        PathTestActivity a = (PathTestActivity) AppDriver.launch(PathTestActivity.class, null);
        List<?> legs = ReflectionHelpers.getField(a, "pathInfoList");
        // legs is the list object held when it was read; the wait sees it grow only while the
        // activity keeps adding to that same object.
        AppDriver.waitFor(() -> legs.size() == 6, 3000);
        assertEquals(6, legs.size());
        BaiduMapView map = ReflectionHelpers.getField(a, "baiduMap");
        List<?> overlays = ReflectionHelpers.getField(map.getmBaiduMap(), "overlays");
        assertEquals(5, overlays.size()); // four markers and the path
        assertEquals(4, overlays.stream().filter(o -> o instanceof Marker).count());
    }
}
