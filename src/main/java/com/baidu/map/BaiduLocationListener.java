package com.baidu.map;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 实时定位
 */
public interface BaiduLocationListener {
    /**
     * 定位成功变化监听接口
     */
    public void onBaiduLocationChanged(ReverseGeoCodeResult reverseGeoCodeResult);
}
