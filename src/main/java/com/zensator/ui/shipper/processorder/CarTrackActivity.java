/*
 * Shows a map screen and, once the map reports it has loaded, asks the server for a vehicle's
 * location using the "accountID" extra of the intent that started this activity. The map view is
 * built in initViews with this activity as its listener, so every map, marker, search and route
 * event comes back to the methods below. Of those callbacks only onMapLoaded acts; the rest have
 * empty bodies, and onMapPoiClick returns false. loadTrackHistory is a second request path that
 * also reads "beginTime" and reports to a TrackHistoryCallback.
 */
package com.zensator.ui.shipper.processorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.map.BaiduMapListener;
import com.baidu.map.BaiduMapView;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.zensator.R;
import com.zensator.api.OrderApi;
import com.zensator.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CarTrackActivity extends BaseActivity implements BaiduMapListener {
    @ViewInject(R.id.map_container)
    private LinearLayout mapContainer;

    /**
     * Created in initViews and null before it; it draws into mapContainer.
     */
    BaiduMapView mapView;

    @Override
    protected View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_map, null);
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("");
        // Registering this activity as the listener is what makes onMapLoaded fire, and
        // onMapLoaded is what starts the location request.
        mapView = new BaiduMapView(this, mapContainer, this);
    }

    public void loadTrack(Intent intent) {
        String accountID = intent.getStringExtra("accountID");
        // The callback is given both this activity and the intent, so it can reach the activity
        // and the same extras the request was built from.
        OrderApi.getCarLocation(this, accountID, new LoadTrackCallback(this, intent));
    }

    public void loadTrackHistory(Intent intent) {
        String accountID = intent.getStringExtra("accountID");
        String beginTime = intent.getStringExtra("beginTime");
        // Unlike loadTrack, this request goes through the application context, and the callback is
        // given only the activity, not the intent.
        OrderApi.getTrackHistory(getApplicationContext(), 2, accountID, beginTime, null, "", new TrackHistoryCallback(this));
    }

    @Override
    public void onMapLoaded() {
        // The request waits for this callback, so it is sent only after the map view reports that
        // it is ready, and it always uses the intent that started the activity.
        loadTrack(getIntent());
    }


    @Override
    public void onPoiSearched(PoiResult poiResult) {

    }

    @Override
    public void onPoiDetailSearched(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onSuggestionSearched(SuggestionResult suggestionResult) {

    }

    @Override
    public void onMarkerClick(Marker marker) {

    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {

    }

    @Override
    public void OnMapChanged(MapStatus mapStatus) {

    }

    @Override
    public void OnMapClick() {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returns false and takes no other action for a tap on a map point of interest.
        return false;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }
}
