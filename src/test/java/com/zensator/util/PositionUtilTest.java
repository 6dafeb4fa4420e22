/*
 * Converts a point to BD-09 and back to WGS-84 through PositionUtil, checking that the shift is
 * real and that the round trip returns to the starting point.
 */
package com.zensator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;
import com.zensator.model.GPS;

import org.junit.Test;

/** Order coordinates go to the map as BD-09 and the car owner's position back as WGS-84 (PositionUtil). */
public class PositionUtilTest {

    @Test
    public void baiduCoordinateIsShiftedAndConvertsBack() {
        LatLng bd = PositionUtil.convertToBaidu09Coord(new LatLng(31.2304, 121.4737));
        // BD-09 must lie north and east of the input, by more than 0.001° of latitude and 0.005°
        // of longitude.
        assertTrue(bd.latitude - 31.2304 > 0.001 && bd.longitude - 121.4737 > 0.005);
        GPS gps = PositionUtil.bd09_To_Gps84(bd.latitude, bd.longitude);
        // The way back is only required to land within 1e-4 degrees, not exactly.
        assertEquals(31.2304, gps.getWgLat(), 1e-4);
        assertEquals(121.4737, gps.getWgLon(), 1e-4);
    }
}
