/*
 * Shows a map on which a shipper picks a pickup point, plots nearby vehicle owners, and opens the
 * order screen with the chosen point. The shared MyApplication.baiduLoc delivers fixes to
 * onLocationChanged. Only the first fix after initData or a refresh (gated by `first`) centers the
 * map, stores the address, broadcasts the city and fetches nearby cars. Each time a pan or zoom
 * ends, the selected point moves to the map center, its address is shown in an info window that
 * hides after 3 s, and the car list is fetched again. onMarkerClick reads the car at the same
 * index as the clicked marker.
 */
package com.zensator.ui.shipper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.map.BaiduLocListener;
import com.baidu.map.BaiduMapListener;
import com.baidu.map.BaiduMapView;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.zensator.base.BaseFragment;
import com.zensator.base.MyApplication;
import com.zensator.model.near.NearCar;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.common.ShareWinActicity;
import com.zensator.ui.shipper.sendorder.SendOrderActivity;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.PositionUtil;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SendOrderMapFragment extends BaseFragment implements BaiduMapListener, BaiduLocListener {

	/**
	 * Static, so this map view is shared by every instance of the class; it is replaced each time
	 * initData runs.
	 */
	public static BaiduMapView baiduMap;
	@ViewInject(R.id.map_layout)
	private LinearLayout mapLayout;
	@ViewInject(R.id.local)
	private ImageView local;
	@ViewInject(R.id.car_number)
	private TextView carNumber;
	// 经度
	private double longitude = 0;
	// 纬度
	private double latitude = 0;
	private String address;
	private View view;
	private TextView position;
	private GeoCoder geoCoder;
	/**
	 * Blocks the refresh button while the 10-second countdown started in onClick runs.
	 */
	private boolean refreshAble = true;
	/**
	 * False until a location fix has been handled; initData and refresh reset it so the next fix
	 * recenters the map.
	 */
	private boolean first = false;
	/**
	 * Codes compared with NearCar.getUserType to pick the marker icon and popup label for indices
	 * 0, 1 and 2.
	 */
	private String[] userTypes = { "1", "2", "3" };
	private List<NearCar> nearCarList = new ArrayList<NearCar>();
	/**
	 * Markers currently on the map, kept so the next response can remove them before plotting new
	 * ones.
	 */
	private List<Marker> nearCarMarkerList = new ArrayList<Marker>();

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mapView = inflater.inflate(R.layout.fragment_send_order_map, null);
		// Created once per view and reused by every showInfoWindow call.
		geoCoder = GeoCoder.newInstance();
		return mapView;
	}

	@Override
	protected void initData() {
		baiduMap = new BaiduMapView(getActivity(), mapLayout, this);
		// The listener is registered before starting location so the first fix reaches
		// onLocationChanged.
		MyApplication.baiduLoc.setBaiduLocListener(this);
		MyApplication.baiduLoc.startLocation();
		first = false;
	}

	@OnClick({ R.id.send_order_layout, R.id.local, R.id.refresh_layout })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_order_layout:
			Intent intent = new Intent(getActivity(), SendOrderActivity.class);
			// Sends the current selected point and the last reverse-geocoded address; both
			// coordinates are 0 if no fix or pan has happened yet.
			intent.putExtra("address", address);
			intent.putExtra("sendLatitude", latitude);
			intent.putExtra("sendLongitude", longitude);
			startActivity(intent);
			break;
		case R.id.local:
			// A value of 0 means no position yet, because both fields start at 0.
			if (latitude != 0 && longitude != 0) {
				LatLng center = new LatLng(latitude, longitude);
				showInfoWindow(center);
			}
			break;
		case R.id.refresh_layout:
			if (refreshAble) {
				MyApplication.baiduLoc.startLocation();
				showLoadingDialog();
				// Resetting `first` makes the next fix recenter the map, and onLocationChanged
				// dismisses the loading dialog just shown.
				first = false;
				CountDownTimer time = new CountDownTimer(10000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Clears the flag on each tick, so refresh stays blocked until onFinish
						// sets it back after 10 s.
						refreshAble = false;
					}

					@Override
					public void onFinish() {
						refreshAble = true;
					}
				};
				time.start();
			} else {
				showToast("正在请求刷新，请稍后");
			}
			break;
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// The map center, not the device location, becomes the point handed to the order screen.
		longitude = status.target.longitude;
		latitude = status.target.latitude;
		baiduMap.hideInfoWindow();
		showInfoWindow(status.target);
		getNearCarData();
	}

	public void getNearCarData() {
		if (MyApplication.user == null) {
			// Reloads the user from storage when the application-level user is null, so
			// getAccountID has an object to call.
			MyApplication.user = UserUtil.getUser(getActivity().getApplicationContext());
		}
		String accountID = MyApplication.user.getAccountID();
		// Coordinates are sent as decimal strings built by concatenation.
		HttpRequestHelper.getInstance().getNearFenberex(getActivity(), accountID, latitude + "", longitude + "",
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						LogUtil.d(TAG, responseString);
						String errorCode = ErrorCodeUtil.getErrorCode(responseString);
						// Only error code "0" updates the screen; on any other code, the previous
						// list, count and markers stay.
						if (errorCode.equals("0")) {
							nearCarList = ParseNetJson.getNearCarList(responseString);
							carNumber.setText("附近共有" + nearCarList.size() + "个车主");
							// Old markers are removed first so markers do not pile up across
							// repeated pans.
							clearMarker(nearCarMarkerList);
							for (int i = 0; i < nearCarList.size(); i++) {
								// Server coordinates are parsed and then converted with
								// PositionUtil.convertToBaidu09Coord before plotting; a car whose
								// type is not 1, 2 or 3 gets no marker but still counts in the
								// total shown above.
								double latitude = Double.parseDouble(nearCarList.get(i).getLatitude());
								double longitude = Double.parseDouble(nearCarList.get(i).getLongitude());
								if (nearCarList.get(i).getUserType().equals(userTypes[0])) {
									nearCarMarkerList.add((Marker) baiduMap.setOverlayNoMapStatus(
											PositionUtil.convertToBaidu09Coord(new LatLng(latitude, longitude)).latitude,
											PositionUtil.convertToBaidu09Coord(new LatLng(latitude, longitude)).longitude,
											R.mipmap.no_auth_car));
								} else if (nearCarList.get(i).getUserType().equals(userTypes[1])) {
									nearCarMarkerList.add((Marker) baiduMap.setOverlayNoMapStatus(
											PositionUtil.convertToBaidu09Coord(new LatLng(latitude, longitude)).latitude,
											PositionUtil.convertToBaidu09Coord(new LatLng(latitude, longitude)).longitude,
											R.mipmap.auth_car));
								} else if (nearCarList.get(i).getUserType().equals(userTypes[2])) {
									nearCarMarkerList.add((Marker) baiduMap.setOverlayNoMapStatus(
											PositionUtil.convertToBaidu09Coord(new LatLng(latitude, longitude)).latitude,
											PositionUtil.convertToBaidu09Coord(new LatLng(latitude, longitude)).longitude,
											R.mipmap.weme_auth_car));
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LogUtil.e(TAG, responseString + throwable);
					}
				});
	}

	/**
	 * Removes each marker from the map and then empties the list; the isEmpty check only skips the
	 * loop.
	 */
	public void clearMarker(List<Marker> markers) {
		if (!markers.isEmpty()) {
			for (int i = 0; i < markers.size(); i++) {
				Marker nearCarmark = markers.get(i);
				nearCarmark.remove();
			}
		}
		markers.clear();
	}

	/**
	 * Starts a reverse geocode of latLng and, when the result arrives, shows the address in a
	 * window 40 px above the point and stores it for the order screen; the 3 s hide timer starts
	 * at the call, not on arrival.
	 */
	private void showInfoWindow(final LatLng latLng) {
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				String errorAddress = "无法确定该位置";
				// The result can arrive after the fragment has detached, and then nothing is
				// shown.
				if (getActivity() != null) {
					view = LayoutInflater.from(getActivity().getApplicationContext())
							.inflate(R.layout.map_info_window, null);
					view.setPadding(0, 0, 0, 0);
					position = (TextView) view.findViewById(R.id.position);
					if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
						position.setText(result.getAddress() == null ? errorAddress : result.getAddress());
						// With no address in the result, the label shows the fallback text while
						// the stored address becomes empty.
						address = result.getAddress() == null ? "" : result.getAddress();
						BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
						InfoWindow mInfoWindow = new InfoWindow(bd, latLng, -40,
								new InfoWindow.OnInfoWindowClickListener() {

									@Override
									public void onInfoWindowClick() {
									}
								});
						baiduMap.showInfoWindow(mInfoWindow);
					} else {
						// On a geocode error only the label text is set: no window is shown and
						// the previous address is kept.
						position.setText(errorAddress);
					}
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult arg0) {
			}
		});
		setInfoWindowHide();
	}

	/**
	 * After 3 s this hides whatever info window is open, including a marker popup opened in the
	 * meantime.
	 */
	public void setInfoWindowHide() {
		new CountDownTimer(3000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				baiduMap.hideInfoWindow();
			}
		}.start();
	}

	@Override
	public void onLocationChanged(boolean state, ReverseGeoCodeResult result) {
		// A fix without a location is treated as missing location permission.
		if (result.getLocation() != null) {
			longitude = result.getLocation().longitude;
			latitude = result.getLocation().latitude;
			LogUtil.d("SendOrderMapFragment", latitude + "");
			LogUtil.d("SendOrderMapFragment", longitude + "");
			// Later fixes still update the coordinates but do not recenter the map or refetch
			// cars.
			if (!first) {
				baiduMap.setCenterOnly(latitude, longitude);

				address = result.getAddress();
				getNearCarData();
				first = true;
				// Broadcasts the city under action "get.address", falling back to
				// MyApplication.city from an earlier fix when the detail has no city.
				Intent intent = new Intent("get.address");
				if (result.getAddressDetail().city != null) {
					MyApplication.city = result.getAddressDetail().city;
					intent.putExtra("address", result.getAddressDetail().city);
				} else {
					intent.putExtra("address", MyApplication.city);
				}
				if (getActivity() != null) {
					getActivity().sendBroadcast(intent);
				}
				local.setVisibility(View.VISIBLE);
				dismissLoadingDialog();
			}
		} else {
			showToast("请开启定位权限");
			dismissLoadingDialog();
		}
	}

	@Override
	public void onLocationReceive(BDLocation location) {
	}

	@Override
	public void OnMapChanged(MapStatus status) {
	}

	@Override
	public void onMarkerClick(Marker marker) {
		if (nearCarMarkerList != null) {
			View popupView = LayoutInflater.from(getActivity().getApplicationContext())
					.inflate(R.layout.near_car_marker, null);
			TextView nickname = (TextView) popupView.findViewById(R.id.nickname);
			TextView distance = (TextView) popupView.findViewById(R.id.distance);
			for (int i = 0; i < nearCarMarkerList.size(); i++) {
				// Markers are matched by identity, and the car at the same index in nearCarList
				// supplies the popup data.
				if (nearCarMarkerList.get(i) == marker) {
					DecimalFormat df1 = new DecimalFormat("######0.0");
					// The distance is divided by 1000 and shown in km with one decimal; for
					// example, "2360" becomes 2.36 and is shown as "2.4km".
					distance.setText("距离:" + df1.format(Double.parseDouble(nearCarList.get(i).getDistance()) / 1000)
							+ "km");
					if (nearCarList.get(i).getUserType().equals(userTypes[0])) {
						nickname.setText("道客车主:" + nearCarList.get(i).getNickname());
					} else if (nearCarList.get(i).getUserType().equals(userTypes[1])) {
						nickname.setText("车辆认证车主:" + nearCarList.get(i).getNickname());
					} else if (nearCarList.get(i).getUserType().equals(userTypes[2])) {
						nickname.setText("微密认证车主:" + nearCarList.get(i).getNickname());
					}
					BitmapDescriptor bd = BitmapDescriptorFactory.fromView(popupView);
					double latitude = Double.parseDouble(nearCarList.get(i).getLatitude());
					double longitude = Double.parseDouble(nearCarList.get(i).getLongitude());
					// Uses the same conversion as the plotted markers so the popup sits on its
					// marker, raised 80 px; clicking it hides it.
					double latitudeNew = PositionUtil.convertToBaidu09Coord(new LatLng(latitude, longitude)).latitude;
					double longitudeNew = PositionUtil.convertToBaidu09Coord(new LatLng(latitude, longitude)).longitude;
					LatLng ll = new LatLng(latitudeNew, longitudeNew);
					InfoWindow mInfoWindow = new InfoWindow(bd, ll, -80, new InfoWindow.OnInfoWindowClickListener() {

						@Override
						public void onInfoWindowClick() {
							baiduMap.hideInfoWindow();
						}
					});
					baiduMap.showInfoWindow(mInfoWindow);
				}
			}
		}
	}

	@Override
	public void OnMapClick() {
	}

	@Override
	public void onMarkerDrag(Marker arg0) {
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {
	}

	@Override
	public void onMarkerDragStart(Marker arg0) {
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Tapping the map hides any open info window.
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onPoiSearched(PoiResult result) {
	}

	@Override
	public void onPoiDetailSearched(PoiDetailResult arg0) {
	}

	@Override
	public void onSuggestionSearched(SuggestionResult arg0) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}

	@Override
	public void onSnapshotReady(Bitmap snapshot) {
		if (null != snapshot) {
			try {
				// Timestamped file in CACHE_PATH_PHOTO; the folder is created first so the stream
				// can open.
				String FileUrl = ConstantValue.CACHE_PATH_PHOTO + System.currentTimeMillis() + ".png";
				new File(ConstantValue.CACHE_PATH_PHOTO).mkdirs();
				FileOutputStream fout = new FileOutputStream(FileUrl);
				// Encoded as JPEG at quality 20 whatever the file extension, then its path is
				// passed to ShareWinActicity under "path".
				snapshot.compress(Bitmap.CompressFormat.JPEG, 20, fout);

				Intent intent = new Intent(getActivity().getApplicationContext(), ShareWinActicity.class);
				Bundle bundle = new Bundle();
				bundle.putString("path", FileUrl);
				bundle.putString("uri", "");
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
				// Any failure while writing or launching is only printed, so no share screen
				// opens.
				e.printStackTrace();
			}
		}
	}
}
