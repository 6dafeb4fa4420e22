/*
 * Shows a map screen in one of two modes, chosen by the "Context" intent extra. In route mode it
 * reads sender and receiver coordinates from the intent, asks the map view's search for a driving
 * route, and draws the first route it gets back with a zoom level picked by distance. Otherwise
 * the user picks an address: the app-wide locator centres the map on its first fix and fills the
 * address field. Each finished pan reverse-geocodes the map centre into a short-lived info bubble
 * and updates the field. Confirming geocodes the typed text and returns the address and
 * coordinates to the caller with RESULT_OK.
 */
package com.zensator.ui.shipper.sendorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.map.BaiduLocListener;
import com.baidu.map.BaiduMapListener;
import com.baidu.map.BaiduMapView;
import com.baidu.map.MyDrivingRouteOverlay;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives both map callbacks (camera moves, route results) and locator callbacks (fixes); the
 * route flag decides which of them do any work.
 */
public class MapLocationActivity extends BaseActivity implements BaiduMapListener , BaiduLocListener{
	
	private View view;
	@ViewInject(R.id.address)
	private EditText address;
	private GeoCoder geoCoder;
	private TextView position;
	private BaiduMapView baiduMap;
	@ViewInject(R.id.map_layout)
	private LinearLayout mapLayout;
	@ViewInject(R.id.local)
	private ImageView local;
	/**
	 * Hold the first location fix, then are overwritten by the map centre after every finished pan
	 * in pick mode.
	 */
	private double latitude,longitude;
	private boolean flag = false;
	private boolean first =false;//是否已完成首次定位
	/**
	 * Province from the first location fix; truncateAddress uses it as the city part when the
	 * typed address has no 省, and it stays null until that fix arrives.
	 */
	private String senderProvince;
	public static final int QUESTION_CODE = 1;
	/**
	 * True only in route mode; onMapStatusChangeFinish and onDestroy check it, since geoCoder is
	 * never created and the locator listener never set in that mode.
	 */
	private boolean route=false;
	@ViewInject(R.id.search_layout)
	private LinearLayout searchLayout;
	
	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_map_location, null);
	}
	
	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Putting the literal first keeps the check working when the extra is absent; any value
		// other than "route" opens pick mode.
		if ("route".equals(intent.getStringExtra("Context"))){
			// baiduMap must exist before viewRoute, which sends its request through the map view's
			// search object.
			baiduMap = new BaiduMapView(this, mapLayout, this);
			route =true;
			viewRoute(intent);
		}else{

			myTitleBar.setTitle("地图选择");
			myTitleBar.setTitleRight("确定");
			myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String getAddress = address.getText().toString().trim();
					if (getAddress.isEmpty()) {
						showToast("地址不能为空");
					}else {
						showLoadingDialog();
						getLag(getAddress);
					}
				}
			});
			// geoCoder is created only in this branch, so getLag and showInfoWindow can run only
			// in pick mode.
			geoCoder = GeoCoder.newInstance();
			baiduMap = new BaiduMapView(this, mapLayout, this);
			// The listener is registered before startLocation so that the first fix reaches
			// onLocationChanged.
			MyApplication.baiduLoc.setBaiduLocListener(this);
			MyApplication.baiduLoc.startLocation();
		}
	}
	public void viewRoute(Intent intent){
		myTitleBar.setTitle("运送路线");
		myTitleBar.setTitleRightVisibility(View.GONE);
		searchLayout.setVisibility(View.GONE);
		// A missing extra defaults to 0, which places that node at latitude 0, longitude 0 instead
		// of failing.
		double sendLatitude = intent.getDoubleExtra("sendLatitude", 0);
		double sendLongitude = intent.getDoubleExtra("sendLongitude", 0);
		double receiveLatitude = intent.getDoubleExtra("receiveLatitude", 0);
		double receiveLongitude = intent.getDoubleExtra("receiveLongitude", 0);
		LatLng senderlatLng = new LatLng(sendLatitude,sendLongitude);
		PlanNode senderNode = PlanNode.withLocation(senderlatLng);
		PlanNode receiverNode = PlanNode.withLocation(new LatLng(receiveLatitude, receiveLongitude));
		// Requests the shortest-distance driving policy; the answer arrives later through
		// onGetDrivingRouteResult.
		baiduMap.getmSearch().drivingSearch((new DrivingRoutePlanOption())
				.policy(DrivingRoutePlanOption
						.DrivingPolicy.ECAR_DIS_FIRST).from(senderNode).to(receiverNode));
		baiduMap.setCenterOnly(senderlatLng.latitude, senderlatLng.longitude);
	}
	
	
	
	/**
	 * @param address
	 * 根据地址获取经纬度
	 */
	public void getLag(final String address) {
		// truncateAddress runs twice, taking the city and then the address; for "江苏省南京市xxx" the
		// city is "江苏" and the address is "南京市xxx".
		geoCoder.geocode(new GeoCodeOption().city(truncateAddress(address).get(0))
				.address(truncateAddress(address).get(1)));
		
		// geoCoder keeps one listener, so this replaces the reverse-geocode listener that
		// showInfoWindow set, and the next pan sets that one again.
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
			}
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// On success the address exactly as typed and the found coordinates go back to the
				// caller and the screen closes; a null location keeps it open and shows the format
				// hint.
				if (result.getLocation() != null) {
					LatLng latLng = result.getLocation();
					Intent intent = new Intent();
					intent.putExtra("address", address);
					intent.putExtra("latitude",latLng.latitude);
					intent.putExtra("longitude",latLng.longitude);
					setResult(RESULT_OK, intent);
					dismissLoadingDialog();
					finish();
				}else {
					showToast("地址格式错误，标准格式：江苏省南京市xxx");
					dismissLoadingDialog();
				}
			}
		});
	}
	/**
	 * Always returns two entries, city then address. With 省, the text before the first 省 is the
	 * city and the text up to any second 省 is the address, so "江苏省" gives ["江苏", ""]. Without it,
	 * the list is [senderProvince, address], or the address twice while no fix has supplied a
	 * province.
	 */
	private List<String> truncateAddress(String address){
		List<String> list = new ArrayList<String>();
		if (address.contains("省")) {
			String[] ad = address.split("省");
			list.add(ad[0]);
			list.add(ad.length > 1 ? ad[1] : "");
		}else {
			if (senderProvince == null) {
				list.add(address);
				list.add(address);
			}else {
				list.add(senderProvince);
				list.add(address);
			}
		}
		return list;
	}
	@Override
	public void onLocationChanged(boolean flag, ReverseGeoCodeResult result) {
		if (result!=null && result.getLocation()!= null) {
		   longitude = result.getLocation().longitude;
		   latitude = result.getLocation().latitude;
			// Only the first usable fix moves the map, fills the field, stores the province and
			// broadcasts the city on "get.address"; later fixes only update latitude and
			// longitude.
			if (!first) {
				baiduMap.setCenterOnly(latitude, longitude);
				address.setText(result.getAddress());
				first=true;
				local.setVisibility(View.VISIBLE);
				senderProvince = result.getAddressDetail().province;
				Intent intent = new Intent("get.address");
				// MyApplication.city changes only when the city is non-null; the broadcast is sent
				// either way.
				if (result.getAddressDetail().city!=null) {
					MyApplication.city = result.getAddressDetail().city;
					intent.putExtra("address", result.getAddressDetail().city);
				}else {
					intent.putExtra("address", result.getAddressDetail().city);
				}
				sendBroadcast(intent);
				dismissLoadingDialog();
			}
		}
	}
	@Override
	public void onLocationReceive(BDLocation arg0) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pick mode made this screen the app-wide locator's listener; leaving releases it.
		if (!route) {
			MyApplication.baiduLoc.setBaiduLocListener(null);
		}
	}
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any error returns here with a toast, so below this point result.error is NO_ERROR.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast("抱歉，未找到结果");
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		} 
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// The overlay also handles marker clicks; it draws the first route line and fits the
			// camera to it before the zoom below replaces that zoom.
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
			baiduMap.getmBaiduMap().setOnMarkerClickListener(overlay);
			int distance =  result.getRouteLines().get(0).getDistance();// 获取路程的距离  ，单位：m
			overlay.setData((DrivingRouteLine) result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			MapStatusUpdate msu;
			// Distance is in metres: 12000 gives zoom 13, 3000 gives 16, 6000 or exactly 9000
			// gives 15, and 1000 or less, or 18000 or more, falls through to 12.
			if (distance < 18000 && distance > 9000) {
				msu = MapStatusUpdateFactory.zoomTo(13);
			} else if (distance <= 4000 & distance > 1000) {
				msu = MapStatusUpdateFactory.zoomTo(16);
			}else if (distance > 4000 && distance <= 9000){
				msu = MapStatusUpdateFactory.zoomTo(15);
			} else {
				msu = MapStatusUpdateFactory.zoomTo(12);
			}
			baiduMap.getmBaiduMap().setMapStatus(msu); 
		}
	}

	/**
	 * Reverse-geocodes the point, then shows a bubble at it, offset by -40 vertically, with the
	 * resolved address, and copies that address into the edit field.
	 */
	private void showInfoWindow(final LatLng latLng) {
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				String msg = "无法确定该位置";
				// A new bubble view is inflated on every result and turned into a bitmap
				// descriptor only on success.
				view = LayoutInflater.from(MapLocationActivity.this).inflate(R.layout.map_info_window, null);
				view.setPadding(0, 0, 0, 0);
				position = (TextView) view.findViewById(R.id.position);
				// On a failed lookup only the text is set; no bubble is shown and the field keeps
				// its old text.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					position.setText(msg);
				}else {
					position.setText((result.getAddress()==null)?msg:result.getAddress());
					address.setText((result.getAddress()==null)?"":result.getAddress());
					final BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
					final InfoWindow infoWindow = new InfoWindow(bd, latLng, -40,
							           new InfoWindow.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
						}
					});
					baiduMap.showInfoWindow(infoWindow);
				}
			}
		});
		// Hides whatever bubble is showing 3000 ms after the request, whether or not the lookup
		// has answered; the 1000 ms ticks do nothing.
		new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long arg0) {
			}
			@Override
			public void onFinish() {
				baiduMap.hideInfoWindow();
			}
		}.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to QUESTION_CODE fills the address field, from that reply's
		// "address" extra.
		if (requestCode == QUESTION_CODE && RESULT_OK == resultCode) {
			address.setText(data.getStringExtra("address"));
		}
	}
	
	
	@Override
	public void onMapClick(LatLng arg0) {
		// A tap on the map closes the open bubble.
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returning false leaves POI taps unhandled by this screen.
		return false;
	}

	@Override
	public void onMarkerClick(Marker marker) {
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
	public void onMapStatusChange(MapStatus arg0) {
		flag = false;
	}


	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		flag = false;
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// In pick mode the finished camera target becomes the chosen point and is
		// reverse-geocoded, so every pan ends with a bubble and an updated field.
		if (!route) {
			longitude = arg0.target.longitude;
			latitude = arg0.target.latitude;
			showInfoWindow(arg0.target);
			flag = false;
		}
	}

	@Override
	public void OnMapClick() {
		
	}

	@Override
	public void OnMapChanged(MapStatus arg0) {
		
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		
	}

	@Override
	public void onMapLoaded() {
		
	}

	@Override
	public void onPoiSearched(PoiResult result) {
		
	}

	@Override
	public void onSnapshotReady(Bitmap result) {
		
	}

	@Override
	public void onPoiDetailSearched(PoiDetailResult result) {
		
	}
	@Override
	public void onSuggestionSearched(SuggestionResult result) {
		
	}
}
