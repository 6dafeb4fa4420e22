/*
 * Shows orders near the driver on a map. When the app-wide locator reports its first position, the
 * map centres there and orders near it are queried. Each time the map stops moving, the new centre
 * is reverse-geocoded into a short-lived address bubble and orders near that centre are fetched
 * again. The success handler replaces the order markers and keeps nearOrderMarkerList and
 * orderList aligned by index, so a tapped marker can be matched to its order. Tapping a marker
 * shows a details window, and tapping that window opens the grab screen; the title-bar share
 * action turns a map snapshot into a file for the share screen.
 */
package com.zensator.ui.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.model.OrderPageInfo;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.common.ShareWinActicity;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.PositionUtil;
import com.zensator.util.PriceUtil;
import com.zensator.util.TimeUtils;
import com.zensator.view.CustomImageView;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements both the map and location callback interfaces, so this one instance receives camera,
 * marker, snapshot and position events; callbacks with empty bodies are ignored.
 */
public class GrabOrderMapActivity extends BaseActivity implements BaiduMapListener,BaiduLocListener{


    @ViewInject(R.id.local)
    private ImageView local;
    @ViewInject(R.id.map_layout)
    private LinearLayout mapLayout;
    /**
     * Address text view inside the most recently inflated bubble; each reverse-geocode result
     * replaces it.
     */
    private TextView position;
    public BaiduMapView baiduMap;
    private GeoCoder geoCoder;
    /**
     * Query centre, where 0.0 means no position yet. Both location fixes and finished camera moves
     * write it, so a query uses whichever of the two came last.
     */
    private double longitude = 0.0,latitude = 0.0;
    /**
     * Parallel to orderList: the marker at index i belongs to the order at index i, and
     * onMarkerClick depends on this.
     */
    private List<Marker> nearOrderMarkerList = new ArrayList<Marker>();
    private List<Order> orderList = new ArrayList<Order>();
    private boolean refreshAble = true;
    /**
     * Stays false until the first usable fix is handled, so only that fix centres the map and
     * reveals the locate button.
     */
    private boolean first = false;

    /**
     * onActivityResult matches this code to refresh orders after the grab screen returns.
     */
    public final static int REQUEST_GRAB_ORDER_CODE = 1;

    private View view;

    //加载图片
    private DisplayImageOptions options;

    @Override
    protected View getView() {
        View mView = LayoutInflater.from(GrabOrderMapActivity.this).inflate(R.layout.activity_grab_order_map, null);
        return mView;
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("附近订单");
        myTitleBar.setTitleRight("分享");
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot arrives later through onSnapshotReady, which saves it and opens the
                // share screen.
                baiduMap.snapshot();
            }
        });
        geoCoder = GeoCoder.newInstance();
        // Passing this as the listener routes the map's camera, marker and snapshot callbacks to
        // this activity.
        baiduMap = new BaiduMapView(this,mapLayout,this);
        // The listener is registered before locating starts, so the first fix reaches
        // onLocationChanged; onDestroy unregisters it.
        MyApplication.baiduLoc.setBaiduLocListener(this);
        MyApplication.baiduLoc.startLocation();
        first = false;
        // Image options cache to disk and fall back to the default goods picture for an empty URI
        // or a failed load; onMarkerClick uses them for head images.
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageForEmptyUri(R.mipmap.goods_default).showImageOnFail(R.mipmap.goods_default).build();
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.local})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.local:
                // Both coordinates at zero count as not located yet. The button only re-shows the
                // address of the current centre and does not move the camera.
                if(latitude != 0 && longitude != 0) {
                    LatLng latLng = new LatLng(latitude, longitude);
                    showInfoWindow(latLng);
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
            this.longitude = status.target.longitude;
            this.latitude = status.target.latitude;
            showInfoWindow(status.target);
            // Every finished gesture starts a new query. Responses to overlapping requests each
            // replace the markers, so the last response to arrive wins.
            getNearOrder();
    }

    /**
     * 显示自定义infoWindow
     * @param latLng
     */
    private void showInfoWindow(LatLng latLng){
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(latLng);
        // All requests share one GeoCoder, and its listener is replaced on every call, so results
        // are handled by the listener set most recently.
        geoCoder.reverseGeoCode(option);
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                String str = "无法确定该位置";
                // A fresh view is inflated for each result because fromView renders a bitmap of
                // the view at that moment; later text changes would not show.
                view = LayoutInflater.from(GrabOrderMapActivity.this.getApplicationContext()).inflate(R.layout.map_info_window, null);
                view .setPadding(0, 0, 0, 0);
                position = (TextView)view .findViewById(R.id.position);

                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR){
                    position.setText(reverseGeoCodeResult.getAddress() == null ? str : reverseGeoCodeResult.getAddress());
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
                    // A y offset of -40, against -100 for the taller order window in
                    // onMarkerClick.
                    InfoWindow mInfoWindow = new InfoWindow(bd, latLng, -40, new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                        }
                    });
                    baiduMap.showInfoWindow(mInfoWindow);
                }else{
                    // On a failed lookup the text is set but no window is shown, so nothing
                    // appears.
                    position.setText(str);
                }
            }
        });
        // The timer starts when the request is sent, not when the result arrives. A slow lookup
        // therefore stays visible for less than three seconds, and an earlier timer can hide a
        // window opened later.
        setInfoWindowHide();
    }

    /**
     * 设置InfoWindow自动消失
     */
    public void setInfoWindowHide(){
        // Runs 3000 ms in total with ticks every 1000 ms; only onFinish acts, and the timer is
        // never cancelled.
        final CountDownTimer timer = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                baiduMap.hideInfoWindow();
            }
        }.start();
    }

    /**
     * 查询附近的订单
     */
    public void getNearOrder(){
        // Sends latitude and longitude, in that order, as decimal strings; the response goes to
        // MyNearOrderListener.
        HttpRequestHelper.getInstance().queryNearOrder(this,String.valueOf(latitude),String.valueOf(longitude),new MyNearOrderListener());
    }

    public class MyNearOrderListener extends TextHttpResponseHandler{
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The toast text is derived from the response body, which may be null on a network
            // failure.
            showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            LogUtil.d(TAG, responseString);
            // Only code "0" counts as success; any other code shows its tip and leaves the
            // existing markers in place.
            String code = ErrorCodeUtil.getErrorCode(responseString);
            if("0".equals(code)){
                OrderPageInfo orderPageInfo = ParseNetJson.getOrderPageInfo(responseString);
                // Old markers are removed before orderList is replaced, so indexes in the two
                // lists stay aligned.
                clearMarker(nearOrderMarkerList);
                orderList = orderPageInfo.getOrderList();
                GrabOrderMapActivity.this.myTitleBar.setTitle("附近" + orderList.size() + "个订单");
                for(int j = 0; j < orderList.size(); j++ ){
                    // Coordinates arrive as strings. A null one throws NullPointerException and a
                    // non-numeric one throws NumberFormatException, stopping the loop with only
                    // the earlier orders marked.
                    double latitude = Double.parseDouble(orderList.get(j).getSenderLatitude());
                    double longitude = Double.parseDouble(orderList.get(j).getSenderLongitude());

                    // Sender coordinates are converted to Baidu09 before placing the marker;
                    // onMarkerClick repeats the same conversion so its window is anchored on the
                    // marker.
                    nearOrderMarkerList.add((Marker) baiduMap.setOverlayNoMapStatus(PositionUtil.convertToBaidu09Coord(new LatLng(latitude, longitude)).latitude, PositionUtil.convertToBaidu09Coord(new LatLng(latitude, longitude)).longitude, R.mipmap.order));
                }
            }else{
                showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
            }
        }
    }

    /**
     * 清除marker
     * @param ls
     */
    public void clearMarker(List<Marker> ls) {
        // Each marker is removed from the map first, then the list is emptied. The list is cleared
        // even when it was already empty.
        if (!ls.isEmpty()) {
            for (int i = 0; i < ls.size(); i++) {
                Marker marker = ls.get(i);
                marker.remove();
            }
        }
        ls.clear();
    }

    @Override
    public void onLocationChanged(boolean isSuccess, ReverseGeoCodeResult info) {
        // Fixes without a location are ignored; isSuccess is not consulted.
        if(info.getLocation() != null) {

            longitude = info.getLocation().longitude;
            latitude = info.getLocation().latitude;

            if(!first) {
                // Only the first fix moves the camera. Later fixes just update the stored
                // coordinates, so the user's panning is not undone.
                baiduMap.setCenterOnly(latitude, longitude);
                getNearOrder();
                first = true;
                local.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onLocationReceive(BDLocation bdLocation) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This screen is the app-wide locator's listener; leaving releases it.
        MyApplication.baiduLoc.setBaiduLocListener(null);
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
        // Tapping empty map closes whichever window is open.
        baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps unhandled by this screen.
        return false;
    }

    @Override
    public void onMarkerClick(final Marker marker) {
        if(nearOrderMarkerList != null) {
            //加载订单详情
            final View infoView = View.inflate(this, R.layout.fragment_send_order_map_info_window, null);
            infoView.setPadding(0, 0, 0, 0);
            // 加载头像
            final CustomImageView goodsImage = (CustomImageView) infoView.findViewById(R.id.goods_image);
            final TextView goodsType = (TextView) infoView.findViewById(R.id.goods_type);
            final TextView sendAddress = (TextView) infoView.findViewById(R.id.send_address);
            final TextView goodsDescription = (TextView) infoView.findViewById(R.id.goods_description);
            final TextView distanceCar = (TextView) infoView.findViewById(R.id.distance_car);
            final TextView receiveAddress = (TextView) infoView.findViewById(R.id.receive_address);
            final TextView needTime = (TextView) infoView.findViewById(R.id.need_time);
            final TextView price = (TextView) infoView.findViewById(R.id.price);
            final TextView distance = (TextView) infoView.findViewById(R.id.distance);
            final TextView sendOrderTime = (TextView) infoView.findViewById(R.id.send_order_time);
            final TextView createOrderTime = (TextView) infoView.findViewById(R.id.create_order_time);

            // Matches by identity to find the tapped order's index; a marker not in the list shows
            // nothing.
            for (int i = 0; i < nearOrderMarkerList.size(); i++) {
                if (nearOrderMarkerList.get(i) == marker) {
                    String orderPredictSenderTime = orderList.get(i).getOrderPredictSenderTime();
                    if(orderPredictSenderTime != null) {
                        sendOrderTime.setText(TimeUtils.setDayTime(orderPredictSenderTime));
                    }
                    //设置昵称
                    goodsType.setText(orderList.get(i).getNickName());
                    //设置送达时间
                    needTime.setText(orderList.get(i).getDriverHours() + "小时内送达");
                    //设置货物描述
                    goodsDescription.setText(orderList.get(i).getGoodDescription());
                    //设置发送地址
                    if(orderList.get(i).getSenderPosition().length() > 19){
                        // An address longer than 19 characters shows its first 18 plus "..." (for
                        // example 25 characters become 18 plus the ellipsis); exactly 19 is shown
                        // in full.
                        sendAddress.setText(orderList.get(i).getSenderPosition().substring(0, 18) + "...");
                    }else {
                        sendAddress.setText(orderList.get(i).getSenderPosition());
                    }
                    //设置收货地址
                    receiveAddress.setText(orderList.get(i).getReceivePosition());
                    //设置距离
                    DecimalFormat df = new DecimalFormat("######0.0");
                    // Metres become kilometres with one decimal, and a null distance counts as 0.
                    // For example "1500" gives "1.5km", and "300" gives "0.3km" because the
                    // pattern keeps one integer digit.
                    String dis = df.format(Double.parseDouble(orderList.get(i).getDistance() == null ? "0.0" : orderList.get(i).getDistance()) / 1000.0);
                    distanceCar.setText(dis + "km");
                    //设置车的里程
                    String dis1 = df.format(Double.parseDouble(orderList.get(i).getDriverMileage() == null ? "0.0" : orderList.get(i).getDriverMileage()) / 1000.0);
                    distance.setText("里程" + dis1 + "km");
                    //设置价格
                    price.setText(PriceUtil.getIncome(orderList.get(i).getOrderPrice(), MyApplication.user.getCarAuthRate()));

                    //设置下单时间
                    String orderCreateTime = orderList.get(i).getOrderCreateTime();
                    if(orderCreateTime != null) {
                        // The creation time is in seconds and is multiplied by 1000 for a
                        // millisecond timestamp before being shown as time ago.
                        createOrderTime.setText(TimeUtils.getTimeAgo(TimeUtils.getStringTime(Long.parseLong(orderCreateTime) * 1000, null)));
                    }

                    //marker经纬度
                    double latitude = Double.parseDouble(orderList.get(i).getSenderLatitude());
                    double longitude = Double.parseDouble(orderList.get(i).getSenderLongitude());
                    // The same Baidu09 conversion as the markers, so the window sits over the
                    // tapped marker.
                    double senderLatitude = PositionUtil.convertToBaidu09Coord(new LatLng(latitude, longitude)).latitude;
                    double senderLongitude = PositionUtil.convertToBaidu09Coord(new LatLng(latitude, longitude)).longitude;

                    final LatLng latLng = new LatLng(senderLatitude, senderLongitude);
                    // A copy of the index the callbacks can capture, used when the window is
                    // tapped.
                    final int finalI = i;
                    // The window is built once the head image load ends, so the rendered bitmap
                    // includes the image, or the default picture if the load fails.
                    ImageLoader.getInstance().loadImage(orderList.get(i).getHeadImage(), options, new SimpleImageLoadingListener(){
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (loadedImage != null) {
                                goodsImage.setImageBitmap(loadedImage);
                            } else {
                                goodsImage.setImageResource(R.mipmap.goods_default);
                            }

                            BitmapDescriptorFactory markerFactory = new BitmapDescriptorFactory();
                            // fromView captures infoView now, after the image is set; later
                            // changes to the view would not appear in the window.
                            final BitmapDescriptor markerDescriptor = markerFactory.fromView(infoView);

                            InfoWindow mInfoWindow = new InfoWindow(markerDescriptor, latLng, -100, new InfoWindow.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick() {
                                    Intent intent = new Intent(GrabOrderMapActivity.this.getApplicationContext(), GrabOrderActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The order travels to the grab screen as a Parcelable under
                                    // the key "order".
                                    bundle.putParcelable("order", orderList.get(finalI));
                                    intent.putExtras(bundle);
                                    // A result of RESULT_OK for this code makes onActivityResult
                                    // fetch the nearby orders again.
                                    GrabOrderMapActivity.this.startActivityForResult(intent, REQUEST_GRAB_ORDER_CODE);
                                    baiduMap.hideInfoWindow();
                                }
                            });
                            baiduMap.showInfoWindow(mInfoWindow);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // A failed load is routed into onLoadingComplete with a null bitmap,
                            // so the default picture is shown and the window still opens.
                            onLoadingComplete(imageUri, view, null);
                        }
                    });

                }
            }
        }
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
    public void onMapLoaded() {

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful grab refreshes the list; a cancelled or other result leaves the
        // markers as they are.
        if((requestCode == REQUEST_GRAB_ORDER_CODE) && (resultCode == RESULT_OK)) {
            getNearOrder();
        }
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        // A null snapshot does nothing, so the share screen does not open.
        if(bitmap != null){
            try {
                // The timestamp in the name keeps each snapshot in its own file.
                String path = ConstantValue.CACHE_PATH_PHOTO
                        + System.currentTimeMillis() + ".png";
                FileOutputStream fileOutputStream = new FileOutputStream(path);
                // The bitmap is compressed to JPEG at quality 20, which keeps the shared file
                // small.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, fileOutputStream);

                Intent mIntent = new Intent(GrabOrderMapActivity.this.getApplicationContext(), ShareWinActicity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                // An empty uri goes with the path, so the share screen gets only the file
                // location.
                bundle.putString("uri", "");
                mIntent.putExtras(bundle);
                startActivity(mIntent);

            }catch (Exception e){
                // Any failure, such as an unwritable path, is only logged, and the share screen is
                // not opened.
                e.printStackTrace();
            }

        }

    }
}
