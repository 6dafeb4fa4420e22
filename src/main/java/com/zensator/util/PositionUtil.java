/*
 * Converts between WGS-84, GCJ-02 and BD-09 coordinates, and both public conversions rely on the
 * private WGS-84 to GCJ-02 shift. The forward conversion applies the shift, then adds the BD-09
 * radius and angle corrections and a fixed offset. The reverse conversion strips the BD-09 part
 * first and then undoes the shift approximately. Points outside the fixed bounding box are never
 * shifted.
 */
package com.zensator.util;

import com.baidu.mapapi.model.LatLng;
import com.zensator.model.GPS;

/**
 * 坐标转换：WGS-84（GPS）、GCJ-02（国测局）、BD-09（百度）
 */
public class PositionUtil {
    private static final double PI = Math.PI;
    private static final double X_PI = PI * 3000.0 / 180.0;
    // 克拉索夫斯基椭球
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * WGS-84 坐标转为百度地图显示用的 BD-09 坐标
     */
    public static LatLng convertToBaidu09Coord(LatLng wgs) {
        double[] gcj = gps84_To_Gcj02(wgs.latitude, wgs.longitude);
        // The arrays are {lat, lon}, so x is longitude and y is latitude in the polar form below.
        double x = gcj[1], y = gcj[0];
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        // LatLng takes latitude first, so 0.006 is added to the latitude and 0.0065 to the
        // longitude.
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * BD-09 坐标转为 WGS-84 坐标
     */
    public static GPS bd09_To_Gps84(double bdLat, double bdLon) {
        double x = bdLon - 0.0065, y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gcjLat = z * Math.sin(theta), gcjLon = z * Math.cos(theta);
        double[] shifted = gps84_To_Gcj02(gcjLat, gcjLon);
        // This is a one-step inverse. With shifted = gcj + d, the result gcj − d assumes the shift
        // at the unknown WGS point equals the shift at the GCJ point; for example, gcjLat 32.000
        // with shifted 32.002 gives 31.998. Outside the box, shifted equals the input and the
        // point comes back unchanged.
        return new GPS(gcjLat * 2 - shifted[0], gcjLon * 2 - shifted[1]);
    }

    /**
     * WGS-84 转 GCJ-02，国外坐标不变，返回 {lat, lon}
     */
    private static double[] gps84_To_Gcj02(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lon};
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the ellipsoid's meridian radius of curvature at this latitude turns the
        // latitude offset into degrees. The next line does the same for longitude with the
        // parallel radius, A/sqrtMagic times cos(lat).
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lon + dLon};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
