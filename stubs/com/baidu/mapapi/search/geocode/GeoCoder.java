// Stand-in for the Baidu map SDK's geocoder (a Baidu server in the real SDK): answers from the
// place list in PlaceList, on the main looper after the call returns, to the listener set by then.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    /** A point farther than this from every known place has no address. */
    private static final double REACH = 50000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * The place whose name, or else whose street, the text (city and address) names; a text that
     * names a city (市) must name the place's city.
     */
    public boolean geocode(GeoCodeOption option) {
        String text = option.city + option.address;
        PlaceList.Place found = null;
        for (PlaceList.Place place : PlaceList.PLACES) {
            if ((!text.contains("市") || text.contains(place.city)) && (text.contains(place.name)
                    || found == null && text.contains(place.street))) {
                found = place;
            }
        }
        final GeoCodeResult result = new GeoCodeResult(found == null ? null : new LatLng(found.latitude, found.longitude));
        handler.post(() -> {
            if (listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    /** The address of the nearest known place, for the asked point. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        PlaceList.Place nearest = null;
        double best = REACH;
        for (PlaceList.Place place : PlaceList.PLACES) {
            double d = DistanceUtil.getDistance(option.location, new LatLng(place.latitude, place.longitude));
            if (d <= best) {
                best = d;
                nearest = place;
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest == null ? null : option.location, nearest);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
