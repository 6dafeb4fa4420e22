/*
 * Holds one nearby car-owner entry. Position, distance, nickname and userType are all strings, so
 * latitude, longitude and distance must be parsed before any arithmetic.
 */
package com.zensator.model.near;

/**
 * 附近车主
 */
public class NearCar {
    private String latitude;
    private String longitude;
    private String distance;
    private String nickname;
    private String userType;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserType() {
        return userType;
    }
}
