/*
 * A single latitude and longitude point of a vehicle's track, read-only through getters.
 */
package com.zensator.model;

/**
 * 车辆轨迹点
 */
public class CarTrack {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
