/*
 * Shows one delivery order so a driver can decide whether to grab it: goods details, the driver's
 * share of the price, a partly masked order number and addresses, a goods image, the straight-line
 * distance, and a driving route drawn on a Baidu map. initView reads the order from the intent
 * extra "order", and initData and onClick both read that field. initData needs the map helper from
 * initView and the route search from initListener, so both must exist before it runs. The grab
 * button or the title text runs eligibility checks and then calls UserApi.grabOrder. The route
 * arrives later through onGetDrivingRouteResult.
 */
package com.fenberex.app.zensator.activity.graborder;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.fenberex.app.map.baidu.BaiduMapListener;
import com.fenberex.app.map.baidu.MapEventListener;
import com.fenberex.app.map.baidu.MapHelper;
import com.fenberex.app.map.baidu.MapRouteOverlay;
import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.domain.Order;
import com.fenberex.app.zensator.domain.UserInfo;
import com.fenberex.app.zensator.util.AppConfig;
import com.fenberex.app.zensator.util.CoordinateConverter;
import com.fenberex.app.zensator.util.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;

/**
 * Implements several listener interfaces, but only the click handler, the driving-route result and
 * the members above them do any work; every other callback is empty.
 */
public class ReceiveOrderActivity extends BaseActivity implements
        View.OnClickListener, OnGetRoutePlanResultListener, BaiduMapListener,
        MapEventListener {

    // 收货人姓名联系方式,送达距离
    private TextView receiverNameText, receiverPhoneText, distanceText;
    // 标题栏上确定地址
    TextView addressSureText;
    // 抢单
    Button grabOrderButton;
    // 当前用户信息
    private UserInfo currentUser;
    // 呈现地图的容器
    private LinearLayout mapContainer;
    // 订单详情
    ScrollView scrollView;
    // 当前订单
    private Order order;
    /**
     * Built in initData and used only for the goods image: disk cache on, with R.drawable.icon
     * shown for an empty URI or a failed load.
     */
    private DisplayImageOptions displayImageOptions;
    // 订单号,定时时间
    private TextView orderIdText,timingTimeText;
    // 物品图片
    ImageView goodsImage;
    // 物品描述
    private TextView goodsDescriptionText;
    // 物品体积
    private TextView goodsVolumeText;
    // 物品重量
    private TextView goodsWeightText;
    // 加急小时
    private TextView sendHourText;
    // 订单总价
    private TextView priceText;
    // 是否是只针对车主
    private TextView onlyWeimiText;
    // 发件人姓名
    private TextView senderNameText;
    // 发件人联系方式
    TextView senderPhoneText;
    // 发件人地址
    private TextView senderAddressText;
    // 收货人地址
    private TextView receiverAddressText;
    // 地图工具
    private MapHelper mapHelper = null;
    // 线路规划检索工具
    private RoutePlanSearch routePlanSearch = null;

    /**
     * 抢单
     */
    private void grabOrder(String orderID) {
        // Sends the current user's account ID and user name with the order ID; GrabOrderCallback
        // gets this activity to handle the reply. This uses the user captured in initView, while
        // onClick checks the application's current userInfo.
        UserApi.grabOrder(getApplicationContext(), orderID,
                currentUser.getAccountID(), currentUser.getUserName(),
                new GrabOrderCallback(this));
    }

    @Override
    protected View createContentView() {
        // Inflates the order layout with no parent; the findView lookups in initView search this
        // view.
        return ViewInflater.inflate(R.layout.activity_receiver_order,
                null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        titleBar.setLogo(getResources().getDrawable(
                R.drawable.all_title_bar_back_selector));

        titleBar.setTitleText("抢单");


        // 标题栏上中部的地址
        View view = View.inflate(this,
                R.layout.ll_address_sure, null);
        addressSureText = (TextView) view
                .findViewById(R.id.ii_address_sure);
        addressSureText.setText("抢单");

        titleBar.setCenterView(view);
        titleBar.setIconSize(17, 17);

        titleBar.setIconSize(17, 17);
        titleBar.setTitleTextSize(16);
        titleBar.setTitleTextBold(true);
        // 初始化view


        timingTimeText= (TextView) findView(R.id.pend_goods_time);
        // 物品描述
        goodsDescriptionText = (TextView) findView(R.id.goods_description);
        // 物品体积
        goodsVolumeText = (TextView) findView(R.id.goodsVolume);
        // 物品重量
        goodsWeightText = (TextView) findView(R.id.goods_weight);
        // 加急时间
        sendHourText = (TextView) findView(R.id.send_hour);
        // 发件人
        senderNameText = (TextView) findViewById(R.id.sender_username);
        senderPhoneText = (TextView) findViewById(R.id.sender_phone);
        // 物品图片
        goodsImage = (ImageView) findView(R.id.goodsImg);
        // 订单总价
        priceText = (TextView) findViewById(R.id.price);
        // 是否针对车主
        onlyWeimiText = (TextView) findViewById(R.id.only_weimi);
        // 发件人地址
        senderAddressText = (TextView) findView(R.id.sender_address);
        // 收件人地址
        receiverAddressText = (TextView) findView(R.id.receiver_address);
        // 收件人
        receiverNameText = (TextView) findView(R.id.receiver_username);
        // 收件人联系方式
        receiverPhoneText = (TextView) findView(R.id.receiver_phone);
        // 送达距离
        distanceText = (TextView) findView(R.id.distance);
        grabOrderButton = (Button) findViewById(R.id.grab_order);
        // 订单号
        orderIdText = (TextView) findView(R.id.orderID);
        // 地图容器
        mapContainer = (LinearLayout) findView(R.id.mapview);
        // 订单详情布局
        scrollView = (ScrollView) findView(R.id.scrollView);
        // 初始化地图
        mapHelper = new MapHelper(this, mapContainer, this);
        // Touches on the map view's first child go to MapTouchListener, which gets this activity.
        mapHelper.getMapView().getChildAt(0).setOnTouchListener(new MapTouchListener(this));
        // 获取上个页面传过来的数据
        order = (Order) getIntent().getExtras().getSerializable("order");
        // 当前用户信息
        currentUser = BMLApplication.getInstance().userInfo;

    }

    @Override
    protected void initListener() {
        grabOrderButton.setOnClickListener(this);
        // Creates the route search before initData calls drivingSearch on it. Setting this
        // activity as its result listener, a few lines down, routes the reply to
        // onGetDrivingRouteResult.
        routePlanSearch = RoutePlanSearch.newInstance();
        // Registers with the application-wide map helper and starts locating; the updates reach
        // onReceiveLocation, which ignores them.
        BMLApplication.getInstance().mapHelper.registerListener(this);
        BMLApplication.getInstance().mapHelper.startLocation();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        // 抢单
        grabOrderButton.setOnClickListener(this);
        // 标题栏上的抢单
        addressSureText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 初始化图片加载器
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.icon)
                .showImageOnFail(R.drawable.icon).build();

        // 显示定时时间
        timingTimeText.setText(order.getTimingTime());

        // 显示货物描述
        goodsDescriptionText.setText(order.getGoodsType());
        // 显示货物体积
        goodsVolumeText.setText(order.getGoodsVolume());
        // 显示货物重量
        goodsWeightText.setText(order.getGoodsWeight() + "kg");
        // 显示加急时间
        sendHourText.setText(order.getUrgentHour() + "小时");

        // 显示订单总价，并且计算当前用户的收入
        if (BMLApplication.getInstance().userInfo.isBind.equals("2")) {
            // Shows the driver's share, not the full price: a total of "100" shows 90.0元 when
            // isBind is "2" and 80.0元 for any other value. parseDouble throws if the total is not
            // numeric.
            priceText.setText(Double.parseDouble(order.getTotalPrice()) * 0.9
                    + "元");
        } else {
            priceText.setText(Double.parseDouble(order.getTotalPrice()) * 0.8
                    + "元");
        }

        // 显示订单号
        if (order.getOrderID().length() >= 8) {
            // Masks the order number after 8 characters, so "1234567890" shows as
            // "12345678******". IDs shorter than 8 characters show in full. fillContactInfo later
            // replaces this with the full ID.
            orderIdText.setText(order.getOrderID().substring(0, 8) + "******");
        } else {
            orderIdText.setText(order.getOrderID());
        }

        // 显示发货人
        senderNameText.setText("发货人  " + order.getSenderName());

        // Both addresses drop their last 4 characters and add "******", so "ABCDEFGH" shows as
        // "ABCD******"; fillContactInfo restores the full text.
        senderAddressText.setText(order.getSenderAddress().substring(0, order.getSenderAddress().length() - 4)
                + "******");
        receiverAddressText.setText(order
                .getReceiverAddress().substring(0,order.getReceiverAddress().length()-4) + "******");
        receiverNameText.setText("收货人  " + order.getReceiverName());

        // 判断是否限制微密用户
        if (order.getIsRestrict().equals("0")) {
            onlyWeimiText.setText("所有认证车主");
        }

        // Takes the last path segment of the image URL as the file name, so "a/b/c.jpg" gives
        // "c.jpg" and localPath becomes AppConfig.photoDir + "c.jpg".
        String imgName[] = order.getSenderGoodsImg().split("/");
        String localPath = AppConfig.photoDir + imgName[imgName.length - 1];

        String imgPath;
        // Prefers a copy already saved under zensator/photo; if there is none and the head image
        // is null, the path is blank; otherwise the remote goods-image URL is loaded.
        if (FileUtils.exists("zensator/photo/" + imgName[imgName.length - 1])) {
            imgPath = localPath;
        } else if (order.getUserHeadimg() == null) {
            imgPath = "";
        } else {
            imgPath = order.getSenderGoodsImg();
        }

        // 异步加载图片
        ImageLoader.getInstance().loadImage(imgPath, displayImageOptions, new ImageLoadListener(this));

        // 计算发货地和收货地距离
        double distance = DistanceUtil.getDistance(CoordinateConverter.convert(new LatLng(
                        Double.parseDouble(order.getSenderLatitude()),
                        Double.parseDouble(order.getSenderLongitude()))),
                CoordinateConverter.convert(new LatLng(Double
                        .parseDouble(order.getReceiverLatitude()), Double
                        .parseDouble(order.getReceiverLongitude()))));
        // DistanceUtil returns metres from the two converted points. It is turned into kilometres
        // with one decimal, half-up: 12345 m is 12.345 km and shows as 12.3km.
        BigDecimal bg = new BigDecimal(distance / 1000).setScale(1, BigDecimal.ROUND_HALF_UP);

        distanceText.setText(bg + "km");

        // 从起始位置到终点绘制路线
        LatLng start = new LatLng(Double.parseDouble(order.getSenderLatitude()),
                Double.parseDouble(order.getSenderLongitude()));
        // The route search uses the raw coordinates, without the conversion used for the distance.
        // The search is asynchronous and its result arrives in onGetDrivingRouteResult.
        PlanNode startNode = PlanNode.withLocation(start);
        PlanNode endNode = PlanNode.withLocation(new LatLng(Double.parseDouble(order.getReceiverLatitude()),
                Double.parseDouble(order.getReceiverLongitude())));
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                .from(startNode).to(endNode));

        // 把地图的中心位置设置到发货点
        mapHelper.setCenter(start.latitude, start.longitude);
        // 放大缩小
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        // Centres on the sender at zoom 18 first; once the route arrives, zoomToSpan refits the
        // view around the whole route.
        mapHelper.getBaiduMap().setMapStatus(msu);


    }

    /**
     * Swaps the masked order ID and addresses for the full values and fills in both phone numbers.
     * It also turns the sender phone blue and makes it clickable, so the sender_phone case in
     * onClick can only fire after this method has run.
     */
    public void fillContactInfo() {
        senderPhoneText.setTextColor(getResources().getColor(R.color.blue));
        senderPhoneText.setOnClickListener(this);
        orderIdText.setText(order.getOrderID());

        senderAddressText.setText(order.getSenderAddress());
        receiverAddressText.setText(order.getReceiverAddress());
        senderPhoneText.setText(order.getSenderMobile());
        receiverPhoneText.setText(order.getReceiverMobile());

    }


    @Override
    public void onClick(View view) {
        // The grab button and the title text share one path of checks. Each failed check shows a
        // message and breaks out, so grabOrder runs only after every check passes.
        switch (view.getId()) {
            case R.id.sender_phone:
                // Asks for confirmation only when a phone number has been filled in;
                // CallConfirmListener and CallCancelListener handle the two buttons.
                if (!senderPhoneText.getText().toString().equals("")) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage("您确定要拨打发货人的电话吗？")
                            .setPositiveButton("确定", new CallConfirmListener(this))
                            .setNegativeButton("取消", new CallCancelListener(this))
                            .create();
                    dialog.show();
                }
                break;
            case R.id.grab_order:
            case R.id.ii_address_sure:
                // Reads the application's current user, not the one saved in initView; if there is
                // none, the click does nothing.
                UserInfo info = BMLApplication.getInstance().userInfo;

                if (info == null) {
                    break;
                }

                if (info.getIsForbidden().equals("1")) {
                    // A temporary ban ("1") shows the first 16 characters of the unban time; a
                    // permanent ban ("2") blocks without a time.
                    showToast("你已被封号，请于"
                            + info.getCancelForbiddenTime().substring(0, 16)
                            + "后再抢单");
                    break;
                } else if (info.getIsForbidden().equals("2")) {
                    showToast("你已被永久封号");
                    break;
                }

                // 如果是自己发的，不可以抢单
                if (info.getAccountID().equals(order.getSenderAccountID())) {
                    // A user may not grab an order they sent, matched by account ID.
                    showToast("自己发的单不能抢");
                    break;
                }


                // 进行认证判断
                if (info.getAuthStatus() != 3) {
                    // Only an auth status of exactly 3 passes; any other status offers the
                    // certification screen through CertifyClickListener.
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage("你的车主身份没有认证成功，不能接单")
                            .setPositiveButton("去认证",
                                    new CertifyClickListener(this))
                            .setNegativeButton("取消", null).show();
                    break;
                }

                // 如果是限制微密认证，需要判断
                if (order.getIsRestrict().equals("1")) {
                    // A restricted order ("1") rejects users whose isBind is "0" or "1" and offers
                    // WeimiClickListener; any other isBind value can grab it. Unrestricted orders
                    // skip this check.
                    if (info.isBind.equals("0") || info.isBind.equals("1")) {
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setMessage("此单需要通过微密认证的用户才可以接单")
                                .setPositiveButton("去了解微密",
                                        new WeimiClickListener(this))
                                .setNegativeButton("取消", null).show();
                    } else {
                        grabOrder(order.getOrderID());
                    }

                } else {
                    grabOrder(order.getOrderID());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error code shows a "not found" toast, and nothing is drawn.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未找到结果");
            return;
        }
        if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
                && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Draws only the first route line. The overlay is set as the map's marker-click
            // listener, and zoomToSpan then fits the camera around the drawn route.
            DrivingRouteOverlay overlay = new MapRouteOverlay(mapHelper);

            mapHelper.getBaiduMap().setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    /**
     * Only drivingSearch is started in this class, so the transit and walking results have nothing
     * to handle.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    /**
     * The location updates started in initListener land here and are dropped, so the map stays on
     * the sender's point.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {

    }

    /**
     * The map status, click and marker-drag callbacks are left as no-ops.
     */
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
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returns false for every POI click.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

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
    public void onMarkerClick(Marker marker) {

    }

    /**
     * No POI or reverse-geocode search is started here, so these results are ignored.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(boolean isFirst, ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    /**
     * Does nothing; initData sets the centre and zoom without waiting for this signal.
     */
    @Override
    public void onMapReady() {

    }
}
