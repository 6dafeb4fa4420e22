/*
 * Holds one WGS-84 latitude and longitude pair. It has no setters, so the values are fixed at
 * construction.
 */
package com.zensator.model;

/**
 * WGS-84 坐标
 */
public class GPS {
    private double wgLat;
    private double wgLon;

    public GPS(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }
}
