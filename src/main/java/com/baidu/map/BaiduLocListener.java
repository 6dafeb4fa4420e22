package com.baidu.map;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 定位成功监听接口
 */
public interface BaiduLocListener {
    /**
     * 定位成功
     */
    public void onLocationReceive(BDLocation location);

    /**
     * 定位地址改变，返回定位到的地址信息
     */
    public void onLocationChanged(boolean isSuccess, ReverseGeoCodeResult reverseGeoCodeResult);
}
