/*
 * Wraps a location client and a geocoder. startLocation starts the fixes. Each fix arrives in
 * onReceiveLocation, which stores the coordinates, hands the raw fix to BaiduLocListener and asks
 * the geocoder for an address. The answer arrives in onGetReverseGeoCodeResult, which stores the
 * address and notifies both listeners. Coordinates and address are plain fields updated only by
 * these callbacks, so the getters return whatever the last callback left. Listeners are optional
 * and may be set at any time; one set late simply misses the earlier callbacks.
 */
package com.baidu.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 百度定位：startLocation() 开始定位，此后每 5 秒定位一次（再调用时立即再定位一次）；把位置反地理编码成
 * 地址，交给 BaiduLocListener 和 BaiduLocationListener，并记住最近的经纬度和地址
 */
public class BaiduLocation implements BDLocationListener, OnGetGeoCoderResultListener {
    private LocationClient mLocationClient;
    private GeoCoder mGeoCoder;
    private BaiduLocListener baiduLocListener;
    private BaiduLocationListener baiduLocationListener;
    private double latitude, longitude;
    private String addrStr;

    public BaiduLocation(Context context) {
        // The application context is passed, so the long-lived client keeps no reference to the
        // caller's own context.
        mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        // The scan span is in milliseconds, so 5000 gives one fix every five seconds once the
        // client is started.
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * 开始定位，结果异步返回
     */
    public void startLocation() {
        // A second call on a running client asks for one extra fix instead of restarting it, so
        // the five-second schedule carries on.
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
        }
    }

    public void setBaiduLocListener(BaiduLocListener baiduLocListener) {
        this.baiduLocListener = baiduLocListener;
    }

    public void setBaiduLocationListener(BaiduLocationListener baiduLocationListener) {
        this.baiduLocationListener = baiduLocationListener;
    }

    /**
     * 最近一次定位的纬度，未定位时为 0
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * 最近一次定位的地址，未取得时为 null
     */
    public String getAddrStr() {
        return addrStr;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Coordinates are stored before any listener runs, so a listener that reads getLatitude or
        // getLongitude sees this fix. The address still belongs to the previous fix until the
        // geocoder answers.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (baiduLocListener != null) {
            baiduLocListener.onLocationReceive(location);
        }
        // Every fix starts a geocoder request, so with the five-second span there is one address
        // lookup per fix.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
    }

    /**
     * Only reverse geocoding is ever requested on mGeoCoder, which is private, so this callback
     * has nothing to handle.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code counts as failure. On failure addrStr keeps the last
        // good address, yet both listeners are still called.
        boolean success = result != null && result.error == SearchResult.ERRORNO.NO_ERROR;
        if (success) {
            addrStr = result.getAddress();
        }
        if (baiduLocListener != null) {
            baiduLocListener.onLocationChanged(success, result);
        }
        if (baiduLocationListener != null) {
            // This listener gets the result even on failure and has no success flag, so it must
            // check the result itself, which may be null.
            baiduLocationListener.onBaiduLocationChanged(result);
        }
    }
}
