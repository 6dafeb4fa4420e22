/*
 * Single callback type for everything a map screen reports. It inherits the SDK's map click,
 * status change, map loaded, snapshot and route-plan listeners, and adds marker, POI and
 * suggestion callbacks. BaiduMapView registers one implementation for the inherited callbacks. Of
 * the added methods, BaiduMapView calls only onMarkerClick.
 */
package com.baidu.map;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

/**
 * 地图事件监听接口：地图点击、状态变化、加载完成、截图和路线结果由 BaiduMapView 转给实现者
 */
public interface BaiduMapListener extends BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMapLoadedCallback, BaiduMap.SnapshotReadyCallback, OnGetRoutePlanResultListener {
    /**
     * 地图状态改变
     */
    public void OnMapChanged(MapStatus mapStatus);

    /**
     * 地图被点击
     */
    public void OnMapClick();

    /**
     * 点击了标注
     */
    public void onMarkerClick(Marker marker);

    /**
     * The drag callbacks match the SDK's marker-drag events; BaiduMapView registers no drag
     * listener.
     */
    public void onMarkerDrag(Marker marker);

    public void onMarkerDragEnd(Marker marker);

    public void onMarkerDragStart(Marker marker);

    /**
     * 兴趣点检索结果
     */
    public void onPoiSearched(PoiResult result);

    /**
     * Gives the detail result for a single point of interest, as opposed to the list of results
     * passed to onPoiSearched.
     */
    public void onPoiDetailSearched(PoiDetailResult result);

    /**
     * 地址建议检索结果
     */
    public void onSuggestionSearched(SuggestionResult result);
}
