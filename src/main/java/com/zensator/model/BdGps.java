/*
 * Holds a GPS fix as latitude, longitude, bearing and altitude. The two coordinates are rounded to
 * six decimal places whenever they are set through the full constructor or their setters.
 */
package com.zensator.model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Gps位置信息类
 *
 */
public class BdGps {
    private  double latitude;
    private  double longitude;
    private float bearing;
    private double altitude;
    /**
     * The no-argument constructor leaves all four values at 0.
     */
    public BdGps() {
    }

    /**
     * 经纬度保留六位小数
     * @param latitude
     * @param longitude
     * @param bearing
     * @param altitude
     */
    public BdGps( double latitude, double longitude, float bearing, double altitude){
        // Locale.US symbols keep '.' as the decimal separator, which Double.valueOf needs. The
        // pattern rounds half-even to six digits, so 39.9087654 becomes "39.908765" and 0.5
        // becomes ".500000", and both parse back.
        DecimalFormat decimalForma = new DecimalFormat("###.000000", DecimalFormatSymbols.getInstance(Locale.US));
        this.latitude=Double.valueOf(decimalForma.format(latitude));
        this.longitude=Double.valueOf(decimalForma.format(longitude));
        // Bearing and altitude are stored unrounded.
        this.bearing=bearing;
        this.altitude=altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        DecimalFormat decimalForma = new DecimalFormat("###.000000", DecimalFormatSymbols.getInstance(Locale.US));
        this.latitude=Double.valueOf(decimalForma.format(latitude));
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        DecimalFormat decimalForma = new DecimalFormat("###.000000", DecimalFormatSymbols.getInstance(Locale.US));
        this.longitude=Double.valueOf(decimalForma.format(longitude));
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
