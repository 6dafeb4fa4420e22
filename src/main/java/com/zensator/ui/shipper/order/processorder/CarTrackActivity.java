/*
 * Shows a vehicle's delivery track on a Baidu map once the map reports it has loaded. onMapLoaded
 * starts getImei, which asks the server for a device number tied to the accountID extra. A number
 * other than "0" leads to a device track query over the beginTime to endTime window. A "0" number,
 * a non-zero status code, or an empty or "0" device result falls back to loadData, which fetches
 * GPS points uploaded for that account. Both paths pass each point through
 * PositionUtil.convertToBaidu09Coord, drop a car_track marker on it and then center the map on the
 * first point.
 */
package com.zensator.ui.shipper.order.processorder;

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
import com.zensator.base.BaseActivity;
import com.zensator.model.CarTrack;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.PositionUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTrackActivity extends BaseActivity implements BaiduMapListener {

	@ViewInject(R.id.map_layout)
	private LinearLayout mapLayout;

	/**
	 * Built in initData with this activity as its listener; both query paths draw their markers
	 * into it.
	 */
	private BaiduMapView baiduMap;


	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_car_track,
				null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("运送轨迹");
		// Passing this activity as the listener is what makes onMapLoaded below fire and start the
		// track queries.
		baiduMap = new BaiduMapView(this, mapLayout, this);
	}


	/**
	 * The intent is kept final so every fallback branch can call loadData with the same accountID,
	 * beginTime and endTime extras.
	 */
	public void getImei(final Intent intent) {
		String accountID = intent.getStringExtra("accountID");
		HttpRequestHelper.getInstance().getImei(this, accountID, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				LogUtil.e(TAG, s + throwable);
			}

			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				LogUtil.d(TAG, s);
				// getErrorCode pulls the status code out of the raw body; only "0" counts as
				// success, and any other code falls back to loadData.
				String sign = ErrorCodeUtil.getErrorCode(s);
				if (sign.equals("0")) {
					try {
						JSONObject json = new JSONObject(s);
						String imei = json.getString("RESULT");
						//imei号为0则表示没有轨迹，则进行与手机上传轨迹查询
						if (imei.equals("0")) {
							loadData(intent);
						} else {//imei号不为0则进行微米轨迹查询
							String beginTime = intent.getStringExtra("beginTime");//开始时间
							String endTime = intent.getStringExtra("endTime");//结束时间
							// This request has its own handler, which shows a loading dialog on
							// start and dismisses it on failure, after drawing, or in loadData's
							// handler on fallback.
							HttpRequestHelper.getInstance().queryWemeTrack(getApplicationContext(), imei, beginTime, endTime,
								new TextHttpResponseHandler() {
									@Override
									public void onStart() {
										super.onStart();
										showLoadingDialog();
									}

									@Override
									public void onFailure(int i1, Header[] headers, String s1, Throwable throwable) {
										LogUtil.e(TAG, s1 + throwable);
										dismissLoadingDialog();
									}

									@Override
									public void onSuccess(int i1, Header[] headers, String s1) {
										LogUtil.d(TAG, s1);
										String sign = ErrorCodeUtil.getErrorCode(s1);
										//响应成功
										if (sign.equals("0")) {
											try {
												// A RESULT of "0" or empty returns early through
												// loadData; if reading RESULT throws, the stack
												// trace is printed and parsing continues below.
												JSONObject json = new JSONObject(s1);
												//无微米轨迹
												if (json.getString("RESULT").equals("0") || json.getString("RESULT").equals("")) {

													loadData(intent);
													return;
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// 有微米轨迹
											List<String[]> gpsInfos = ParseNetJson.getWemTrack(s1);
											double firstLat = 0, firstLon = 0;
											for (int i = 0; i < gpsInfos.size(); i++) {
												//取第一个定位点 设置中心到地图屏幕
												if (i == 0) {
													// Raw values are divided by 10,000,000 before
													// conversion; for example a field of 1234567890
													// becomes 123.456789.
													double lat1 = Double.parseDouble(gpsInfos.get(0)[2]) / 10000000f;
													double lng1 = Double.parseDouble(gpsInfos.get(0)[1]) / 10000000f;
													// The first point is converted once per coordinate
													// and kept only so the map can be centered on it
													// after the loop.
													firstLat = PositionUtil.convertToBaidu09Coord(new LatLng(lat1, lng1)).latitude;
													firstLon = PositionUtil.convertToBaidu09Coord(new LatLng(lat1, lng1)).longitude;
												}
												double lat = Double.parseDouble(gpsInfos.get(i)[2]) / 10000000f;
												double lng = Double.parseDouble(gpsInfos.get(i)[1]) / 10000000f;
												// Each point gets its own marker through
												// setOverlayNoMapStatus, and the map is centered
												// just once, with setCenterOnly, after every marker
												// is placed.
												baiduMap.setOverlayNoMapStatus(PositionUtil.convertToBaidu09Coord(new LatLng(lat, lng)).latitude,
														PositionUtil.convertToBaidu09Coord(new LatLng(lat, lng)).longitude, R.mipmap.car_track);
											}
											baiduMap.setCenterOnly(firstLat, firstLon);
											dismissLoadingDialog();
										} else {
											// A non-zero code from the device query also falls
											// back to the uploaded-point query.
											loadData(intent);
										}
									}
								});
						}


					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					loadData(intent);
				}
			}
		});
	}


	/**
	 * Queries uploaded GPS points with service 1 and a page size of "20" over the same time
	 * window. Unlike the device path, failures and non-zero codes are shown to the user as toasts
	 * through getErrorCodeTip.
	 */
	public void loadData(Intent intent) {
		String accountID = intent.getStringExtra("accountID");
		String beginTime = intent.getStringExtra("beginTime");//开始时间
		String endTime = intent.getStringExtra("endTime");//结束时间
		int service = 1;
		String pageSize = "20";
		HttpRequestHelper.getInstance().getCarGPS(getApplicationContext(), service, accountID, beginTime, endTime, pageSize, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] hs,
								  String responseString, Throwable throwable) {
				LogUtil.e(TAG, responseString + throwable);
				showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
				dismissLoadingDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] hs,
								  String responseString) {
				LogUtil.d(TAG, responseString);
				String sign = ErrorCodeUtil.getErrorCode(responseString);
				if (sign.equals("0")) {
					List<CarTrack> carTracks = ParseNetJson.getCarGPS(responseString);
					// An empty list shows a toast and returns early, so the center is never set to
					// the initial zero values.
					if (carTracks.size() == 0) {
						showToast("没有轨迹");
						dismissLoadingDialog();
						return;
					}
					double firstLat = 0, firstLon = 0;
					for (int i = 0; i < carTracks.size(); i++) {
						//取第一个定位点 设置中心到地图屏幕
						if (i == 0) {
							firstLat = PositionUtil.convertToBaidu09Coord(new LatLng(carTracks.get(0).getLatitude(), carTracks.get(0).getLongitude())).latitude;
							firstLon = PositionUtil.convertToBaidu09Coord(new LatLng(carTracks.get(0).getLatitude(), carTracks.get(0).getLongitude())).longitude;
						}
						// CarTrack coordinates go to the converter as they are, without the
						// division the device path applies.
						double lat = carTracks.get(i).getLatitude();
						double lng = carTracks.get(i).getLongitude();
						//将所有的定位点画在地图上
						baiduMap.setOverlayNoMapStatus(PositionUtil.convertToBaidu09Coord(new LatLng(lat, lng)).latitude, PositionUtil.convertToBaidu09Coord(new LatLng(lat, lng)).longitude, R.mipmap.car_track);
					}
					//将地图中心设置到第一个定位点
					baiduMap.setCenterOnly(firstLat, firstLon);
				} else {
					showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
				}
				// Reached for both success and a non-zero code, so the loading dialog closes in
				// either case.
				dismissLoadingDialog();
			}
		});
	}

	@Override
	public void onMapLoaded() {
		// Track loading starts only here, so nothing is drawn before the map has loaded.
		getImei(getIntent());

	}

	@Override
	public void OnMapChanged(MapStatus mapStatus) {

	}

	@Override
	public void OnMapClick() {

	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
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

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {

	}

	@Override
	public void onPoiSearched(PoiResult poiResult) {

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

	}

	@Override
	public void onPoiDetailSearched(PoiDetailResult poiDetailResult) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

	}

	@Override
	public void onMarkerClick(Marker marker) {

	}

	@Override
	public void onSnapshotReady(Bitmap bitmap) {

	}

	@Override
	public void onSuggestionSearched(SuggestionResult suggestionResult) {

	}
}
