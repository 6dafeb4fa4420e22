/*
 * Route overlay for driving directions, drawn on the map held by a BaiduMapView. It keeps the base
 * class's drawing and replaces only the start and end marker icons with this module's own
 * drawables.
 */
package com.baidu.map;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;

/**
 * 驾车路线图层，起点和终点用自己的图标
 */
public class MyDrivingRouteOverlay extends DrivingRouteOverlay {

    public MyDrivingRouteOverlay(BaiduMapView baiduMapView) {
        super(baiduMapView.getmBaiduMap());
    }

    @Override
    public BitmapDescriptor getStartMarker() {
        // A new descriptor is made from the drawable resource on each call.
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_location_start);
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_location_end);
    }
}
