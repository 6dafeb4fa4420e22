// Stand-in for the Baidu map SDK: a window drawn above a point; a tap on it calls its listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final BitmapDescriptor view;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    /** Whether (x, y) lies on the window, which is centred over the anchor pixel and ends yOffset below it. */
    boolean hit(float[] anchor, float x, float y) {
        float bottom = anchor[1] + yOffset;
        // A window built from a resource has no bitmap here, so it is never hit, though the real
        // one takes taps.
        return view.bitmap != null && Math.abs(x - anchor[0]) <= view.bitmap.getWidth() / 2f && y <= bottom && y >= bottom - view.bitmap.getHeight();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
