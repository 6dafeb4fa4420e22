/*
 * Creates a map view that fills the given LinearLayout and wires one BaiduMapListener to its
 * click, status, load and route-plan events. This class itself receives marker clicks and forwards
 * them to the listener. Callers add markers, move the center, show info windows or take snapshots
 * through it, and reach the underlying map and route search through the getters. The listener must
 * not be null, since every marker click calls it directly.
 */
package com.baidu.map;

import android.content.Context;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;

/**
 * 地图：把 MapView 加到给定的布局里，地图事件和驾车路线结果交给 BaiduMapListener
 */
public class BaiduMapView implements BaiduMap.OnMarkerClickListener {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private RoutePlanSearch mSearch;
    private BaiduMapListener listener;

    public BaiduMapView(Context context, LinearLayout layout, BaiduMapListener listener) {
        this.listener = listener;
        mMapView = new MapView(context);
        // Both dimensions match the parent, so the map takes all the space the layout gives it.
        layout.addView(mMapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(listener);
        mBaiduMap.setOnMapStatusChangeListener(listener);
        // Marker clicks go through this class rather than straight to the listener, so the click
        // can be reported as consumed by returning true.
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapLoadedCallback(listener);
        // Each instance has its own route search, and the results of any search started through
        // getmSearch go to the listener's route-plan callbacks.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listener);
    }

    public BaiduMap getmBaiduMap() {
        return mBaiduMap;
    }

    /**
     * 驾车路线检索，结果默认交给 listener
     */
    public RoutePlanSearch getmSearch() {
        return mSearch;
    }

    /**
     * 移动地图中心
     */
    public void setCenterOnly(double latitude, double longitude) {
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    /**
     * 添加标注并移到地图中心
     */
    public Overlay setOverlay(double latitude, double longitude, int icon) {
        // The marker is added first and the map moved second, and the overlay returned is the
        // marker just added.
        Overlay overlay = setOverlayNoMapStatus(latitude, longitude, icon);
        setCenterOnly(latitude, longitude);
        return overlay;
    }

    /**
     * 添加标注，地图不动；返回的是 Marker
     */
    public Overlay setOverlayNoMapStatus(double latitude, double longitude, int icon) {
        // icon is a drawable resource id. Each call adds a new marker, so repeated calls stack
        // markers at the same spot instead of moving one.
        return mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromResource(icon)));
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mBaiduMap.showInfoWindow(infoWindow);
    }

    public void hideInfoWindow() {
        mBaiduMap.hideInfoWindow();
    }

    /**
     * 地图截图，图片在 listener.onSnapshotReady 里返回
     */
    public void snapshot() {
        // The listener serves as the snapshot callback, so the bitmap arrives later in
        // onSnapshotReady, not as a return value.
        mBaiduMap.snapshot(listener);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        listener.onMarkerClick(marker);
        // Returning true reports the click as consumed to the map.
        return true;
    }
}
