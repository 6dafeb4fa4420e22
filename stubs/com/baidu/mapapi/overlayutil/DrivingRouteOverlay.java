// Stand-in for Baidu's route overlay (demo source in the real SDK): puts a driving route's line and
// its start and end markers on a BaiduMap, and fits the map to the route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    /** Pixels that the route's extent is fitted to. */
    private static final double SPAN_PIXELS = 800;
    protected final BaiduMap mBaiduMap;
    private final List<LatLng> points = new ArrayList<LatLng>();
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        points.clear();
        for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
    }

    /** Icon of the start marker; null gives the default. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** Icon of the end marker; null gives the default. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public void addToMap() {
        if (points.isEmpty()) {
            return;
        }
        // Only the line and the two end markers are added; the real overlay also puts a marker on
        // each step's node.
        overlays.add(mBaiduMap.addOverlay(new PolylineOptions().points(points)));
        // A null icon stays null here, while the real overlay falls back to its bundled start and
        // end images.
        overlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0)).icon(getStartMarker())));
        overlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker())));
    }

    /** Centres the map on the route's extent, at the level where it fills about SPAN_PIXELS (1 m per pixel at level 18). */
    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng p : points) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        double span = Math.max(1, DistanceUtil.getDistance(new LatLng(south, west), new LatLng(north, east)));
        // The real overlay fits the bounds to the view's actual size; here a 3200 m span gives 18
        // - log2(3200 / 800) = 16.
        float zoom = (float) (18 - Math.log(span / SPAN_PIXELS) / Math.log(2));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((south + north) / 2, (west + east) / 2), zoom));
    }

    /** A tap on one of this route's markers is taken here. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }
}
