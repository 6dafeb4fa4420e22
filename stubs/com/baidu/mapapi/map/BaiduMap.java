// Stand-in for the Baidu map SDK: the map's state (status, overlays, info window) and its listeners.
// Status changes, the load and snapshots are reported on the main looper after the call returns.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private static final float TAP_SLOP = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MapView view;
    final List<Overlay> overlays = new ArrayList<Overlay>();
    /** The real map opens on Beijing at level 12. */
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        // Each call gets one callback right away because nothing is loaded, whereas the real map
        // calls back once its map has finished loading.
        handler.post(callback::onMapLoaded);
    }

    public void setMapStatus(MapStatusUpdate update) {
        final MapStatus next = status = update.applyTo(status);
        handler.post(() -> {
            if (statusListener != null) {
                statusListener.onMapStatusChangeStart(next);
                statusListener.onMapStatusChange(next);
                statusListener.onMapStatusChangeFinish(next);
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /** A touch that went down at (x0, y0) and up at (x1, y1): a pan, or a tap on the info window, the top marker there, or the map. */
    void touch(float x0, float y0, float x1, float y1) {
        // Only one finger's down and up points reach here, so a pinch never zooms as it would on
        // the real map; a double tap is just two taps.
        if (Math.hypot(x1 - x0, y1 - y0) > TAP_SLOP) {
            setMapStatus(MapStatusUpdateFactory.newLatLng(fromPixel(view.getWidth() / 2f - (x1 - x0), view.getHeight() / 2f - (y1 - y0))));
        } else if (infoWindow != null && infoWindow.hit(toPixel(infoWindow.position), x1, y1)) {
            if (infoWindow.listener != null) {
                infoWindow.listener.onInfoWindowClick();
            }
        } else {
            for (int i = overlays.size() - 1; i >= 0; i--) {
                Overlay overlay = overlays.get(i);
                if (overlay instanceof Marker) {
                    float[] at = toPixel(((Marker) overlay).position);
                    if (Math.hypot(x1 - at[0], y1 - at[1]) <= TAP_SLOP * 4 && markerClickListener != null) {
                        markerClickListener.onMarkerClick((Marker) overlay);
                        return;
                    }
                }
            }
            if (mapClickListener != null) {
                mapClickListener.onMapClick(fromPixel(x1, y1));
            }
        }
    }

    /** Degrees of latitude and of longitude per pixel: about 1 m per pixel at level 18, halving each level down. */
    private double[] degreesPerPixel() {
        double lat = Math.pow(2, 18 - status.zoom) / 111320;
        return new double[] { lat, lat / Math.cos(Math.toRadians(status.target.latitude)) };
    }

    private LatLng fromPixel(float x, float y) {
        double[] d = degreesPerPixel();
        return new LatLng(status.target.latitude - (y - view.getHeight() / 2f) * d[0],
                status.target.longitude + (x - view.getWidth() / 2f) * d[1]);
    }

    private float[] toPixel(LatLng point) {
        double[] d = degreesPerPixel();
        return new float[] { (float) (view.getWidth() / 2f + (point.longitude - status.target.longitude) / d[1]),
                (float) (view.getHeight() / 2f - (point.latitude - status.target.latitude) / d[0]) };
    }

    public void snapshot(final SnapshotReadyCallback callback) {
        handler.post(() -> {
            // The bitmap holds only what the MapView itself draws, with no map tiles, unlike the
            // real snapshot of the rendered map.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
