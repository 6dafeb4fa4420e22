/*
 * Shows a driver's order that is still in progress and drives its next step, pickup or delivery.
 * initData prepares the navigation SDK, reads the current position once from
 * MyApplication.baiduLoc, takes the Order from the arguments and passes it to setUI. setUI picks
 * the screen: status ORDER_STATUS[3] is the delivery stage (enter a receipt code, choose a signer,
 * confirm), and any other status is the pickup stage. onClick routes taps to dialogs and
 * HttpRequestHelper calls, whose inner response handlers broadcast "update_order" and finish the
 * activity when errorCode is "0". Navigation runs as a chain: a title-bar tap starts a driving
 * search and parks the route nodes, onGetDrivingRouteResult stores routeDistance and calls
 * routePlanToNavi, and DemoRoutePlanListener opens NavigationActivity.
 */
package com.zensator.ui.car.order.processorder;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.zensator.base.BaseFragment;
import com.zensator.base.MyApplication;
import com.zensator.model.GPS;
import com.zensator.model.Order;
import com.zensator.net.HttpRequestHelper;
import com.zensator.ui.car.NavigationActivity;
import com.zensator.ui.common.BrowseImageActivity;
import com.zensator.ui.common.SignNameMobileActivity;
import com.zensator.ui.shipper.ShipperInfoActivity;
import com.zensator.ui.shipper.sendorder.MapLocationActivity;
import com.zensator.util.AppUtil;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.FileUtil;
import com.zensator.util.ImageLoaderUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.NetworkStateUtil;
import com.zensator.util.PositionUtil;
import com.zensator.util.TimeUtils;
import com.zensator.view.CustomImageView;
import com.zensator.view.MyTitleBar;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 司机端正在处理中的订单
 */
@SuppressLint("ValidFragment")
public class CarProcessOrderFragment extends BaseFragment implements OnGetRoutePlanResultListener{
	/**
	 * ROUTE_PLAN_NODE, declared on the same line after the head view, is the extras key under
	 * which onJumpToNavigator hands the start node to NavigationActivity.
	 */
	@ViewInject(R.id.user_head)
	private CustomImageView userHead;	public static final String ROUTE_PLAN_NODE = "routePlanNode";// 路线计算的bundle
    @ViewInject(R.id.user_name)
	private TextView userName;
	@ViewInject(R.id.user_phone)
	private TextView userPhone;
	@ViewInject(R.id.send_order_goods_layout)
	private LinearLayout sendOrderGoodsLayout;
	@ViewInject(R.id.button)
	private Button button;
	@ViewInject(R.id.distance)
	private TextView distance;
	@ViewInject(R.id.send_order_address)
	private TextView sendOrderAddress;
	@ViewInject(R.id.receive_order_address)
	private TextView receiveOrderAddress;
	@ViewInject(R.id.code_txt)
	private TextView codeTxt;
	@ViewInject(R.id.code_img_tip)
	private ImageView codeImgTip;
	@ViewInject(R.id.tip)
	private TextView tip;
	@ViewInject(R.id.code_tip)
	private TextView codeTip;
	@ViewInject(R.id.give_up)
	private TextView giveUp;
	@ViewInject(R.id.send_order_goods_picture)
	private LinearLayout sendOrderGoodsPicture;//发货图片
	@ViewInject(R.id.send_order_goods_describe)
	private LinearLayout sendOrderGoodsDescribe;//发货图片描述
	@ViewInject(R.id.edit_image)
	private ImageView editImage;
	@ViewInject(R.id.sign_code_layout)
	private LinearLayout signCodeLayout;
	@ViewInject(R.id.send_code)
	private TextView sendCode;
	@ViewInject(R.id.sign_people_tv)
	private TextView signPeopleTv;
	@ViewInject(R.id.sign_people)
	private LinearLayout signPeople;
	@ViewInject(R.id.receive_username_layout)
	private LinearLayout receiveUsernameLayout;
	@ViewInject(R.id.receive_username)
	private TextView receiveUsername;
	@ViewInject(R.id.receive_phone_layout)
	private LinearLayout receivePhoneLayout;
	@ViewInject(R.id.receive_phone)
	private TextView receivePhone;
	@ViewInject(R.id.delivery_time_layout)
	private LinearLayout deliveryTimeLayout;
	@ViewInject(R.id.order_predict_arrival_time)
	private TextView orderPredictArrivalTime;
	@ViewInject(R.id.goods_description)
	private TextView goodsDescription;
	@ViewInject(R.id.goods_img_first)
	private ImageView goodsImgFirst;
	@ViewInject(R.id.goods_img_second)
	private ImageView goodsImgSecond;
	@ViewInject(R.id.goods_img_third)
	private ImageView goodsImgThird;
	@ViewInject(R.id.order_predict_sender_time)
	private TextView orderPredictSenderTime;
	/**
	 * Set only by the confirm button of inputSign. The delivery path of the main button submits it
	 * once AppUtil.isNull passes it, and otherwise reopens inputSign.
	 */
	private String code;
	/**
	 * signName and signMobile are filled only by a successful SignNameMobileActivity result in
	 * onActivityResult. Until then they stay null and are sent to confirmOrder as they are.
	 */
	private String signName;
	private String signMobile;
	private MyTitleBar myTitleBar;
	/**
	 * Request code for startActivityForResult in choseSignName, matched in onActivityResult.
	 */
	private static final int QUESTION_SIGN_NAME = 1;
	private Order order;
	/**
	 * Holds the text from the give-up dialog at the moment its confirm button is pressed.
	 */
	private String reasonCancel;
	/**
	 * The sender coordinates are parsed from the order. The navigation nodes label them WGS84, and
	 * the map-route tap converts them with convertToBaidu09Coord.
	 */
	private double sendLongitude;
	private double sendLatitude;
	/**
	 * Read once in initData from baiduLoc and not refreshed afterwards. Used as the position sent
	 * with confirmOrder and, after bd09_To_Gps84, as the start of pickup navigation.
	 */
	private double realReceiveLongitude;//收货经度
	private double realReceiveLatitude;//收货纬度
	/**
	 * Receiver coordinates from the order's poster fields. They are the end point of delivery
	 * navigation.
	 */
	private double receiveLongitude;
	private double receiveLatitude;
	/**
	 * setUI appends the non-empty goods image URLs in order 1, 2, 3. The goods-picture tap passes
	 * the list to BrowseImageActivity.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	private String sendOrdersAddress;
	private String receiveOrdersAddress;
	/**
	 * Set by initDirs. initNavi uses it as the SDK root and as the prefix of the native library
	 * path.
	 */
	private String mSDCardPath = null; // 定位SDcard路径
	/**
	 * The title-bar taps park the route nodes here while the driving search runs. A non-null start
	 * node tells onGetDrivingRouteResult to launch the navigator; it clears the start node and
	 * leaves the end node in place.
	 */
	private BNRoutePlanNode pendingStartNode;
	private BNRoutePlanNode pendingEndNode;
	/**
	 * routeDistance is in metres and is copied from the first route line of the last successful
	 * driving search. The no-argument constructor leaves myTitleBar null, and the framework uses
	 * that constructor when it recreates a fragment.
	 */
	private int routeDistance;	public CarProcessOrderFragment() {
	}	public CarProcessOrderFragment(MyTitleBar myTitleBar) {
		this.myTitleBar = myTitleBar;
	}	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout params are not applied against
		// the container.
		return inflater.inflate(R.layout.fragment_car_process_order, null);
	}	@Override
	protected void initData() {
		// initNavi reads mSDCardPath, so it runs only after initDirs succeeds. If it fails, the
		// SDK is never initialised and the title-bar taps only dismiss their loading dialog.
		if (initDirs()) {
            initNavi();
			LogUtil.d(TAG,"initDirs()");
        }				MyApplication.baiduLoc.startLocation();
		// The position is read right after startLocation, so these fields get whatever baiduLoc
		// holds at that moment.
		realReceiveLongitude = MyApplication.baiduLoc.getLongitude();
		realReceiveLatitude = MyApplication.baiduLoc.getLatitude();			
		// setUI parses the order's coordinate strings as doubles, so the order must carry
		// parseable sender and poster coordinates.
		order = (Order) getArguments().getParcelable("order");
		setUI(order);	}

	/**
	 * 设置司机端订单UI
	 */
	public void setUI(Order order) {
		// Double.parseDouble throws NullPointerException on null and NumberFormatException on
		// malformed text, so bad coordinates stop setUI here, before any view is filled.
		this.order = order;				sendLongitude = Double.parseDouble(order.getSenderLongitude());
		sendLatitude = Double.parseDouble(order.getSenderLatitude());
		sendOrdersAddress = order.getSenderPosition();
		receiveLongitude = Double.parseDouble(order.getPosterLongitude());
		receiveLatitude = Double.parseDouble(order.getPosterLatitude());
		receiveOrdersAddress = order.getReceivePosition();
		userName.setText(order.getNickName());
		userPhone.setText(order.getSenderMobile());
		sendOrderAddress.setText(order.getSenderPosition());
		receiveOrderAddress.setText(order.getReceivePosition());				DecimalFormat df = new DecimalFormat("######0.0");

		// The mileage is treated as metres and shown in km with one decimal. For example, "12345"
		// gives 12.345, which formats as "12.3" and displays as "12.3km". A null mileage falls
		// back to "0.0" and shows "0.0km".
		String dis = df.format(Double.parseDouble(order.getDriverMileage() == null ? "0.0" : order.getDriverMileage()) / 1000);
		distance.setText(dis + "km");
		// myTitleBar is only assigned by the one-argument constructor. Without it, setUI sets no
		// title and no right-hand button.
		if (myTitleBar != null) myTitleBar.setTitle(ConstantValue.ORDER_STATUS_TIP_MAP.get(order.getOrderStatus()));		ImageLoaderUtil.displayImage(order.getHeadImage(), userHead, R.mipmap.user_pic, R.mipmap.user_pic);		if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[3])) {			sendOrderGoodsPicture.setVisibility(View.GONE);
			// Delivery stage. The goods sections are hidden, the receiver name, phone, time and
			// signer rows are shown, and signCodeLayout becomes clickable so a tap opens
			// inputSign.
			sendOrderGoodsDescribe.setVisibility(View.GONE);
			sendOrderGoodsLayout.setVisibility(View.GONE);
			codeImgTip.setVisibility(View.VISIBLE);
			signPeople.setVisibility(View.VISIBLE);
			receiveUsernameLayout.setVisibility(View.VISIBLE);
			receivePhoneLayout.setVisibility(View.VISIBLE);
			deliveryTimeLayout.setVisibility(View.VISIBLE);
			signCodeLayout.setClickable(true);
			editImage.setImageDrawable(getResources().getDrawable(R.mipmap.sign_pic));
			codeTip.setText("收货签单码有收货人收到的短信收货签单码（或货主）提供给您输入");
			button.setText("送达签收货单");
			// The code box is emptied and given a hint, because at this stage the driver types the
			// receiver's code instead of being shown one.
			sendCode.setText("");
			sendCode.setHint("请填写");			tip.setText("请按约定时间送达并签收货订单，以免因超时影响所获收入");
			codeTxt.setText("收货签单码");
			giveUp.setVisibility(View.VISIBLE);
			giveUp.setText("无法签单怎么办？");
			//设置收货人
			receiveUsername.setText(order.getReceiveName());
			receivePhone.setText(order.getReceiveMobile());
			orderPredictArrivalTime.setText(TimeUtils.setDayTime(order.getOrderPredictArrivalTime()));			
			// In this stage the right title button routes from the pickup address to the delivery
			// address.
			if (myTitleBar != null) myTitleBar.setTitleRight("送货线路导航");
			if (myTitleBar != null) myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
				@Override
				public void onClick(View v) {						
						// The dialog shown here is dismissed on each path: at once when the SDK is
						// not initialised, or later by the search failure branch or by
						// DemoRoutePlanListener.
						showLoadingDialog();
						// This driving search fills routeDistance. The navigator is launched from
						// onGetDrivingRouteResult once it answers, since onJumpToNavigator reads that field.
						viewRoute(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST, sendLongitude, sendLatitude, receiveLongitude, receiveLatitude);
						// Both nodes come from the order coordinates and are labelled WGS84.
						BNRoutePlanNode sNode = new BNRoutePlanNode(sendLongitude, 
								sendLatitude, sendOrdersAddress, null, BNRoutePlanNode.CoordinateType.WGS84);
						BNRoutePlanNode eNode = new BNRoutePlanNode(receiveLongitude, 
								receiveLatitude, receiveOrdersAddress, null, BNRoutePlanNode.CoordinateType.WGS84);
			    		// The nodes are parked only when the SDK is ready. Otherwise the search
			    		// still runs and sets routeDistance, but the result finds no pending start
			    		// node and launches nothing.
			    		if (BaiduNaviManager.isNaviInited()) {			        		
			                pendingStartNode = sNode;
			                pendingEndNode = eNode;
			            } else {
			                dismissLoadingDialog();
			            }				        LogUtil.d(TAG, BaiduNaviManager.isNaviInited() + "");
				}
			});
			
		} else {				goodsDescription.setText(order.getGoodDescription());
			// Pickup stage. The goods description and pictures are shown, and the receiver rows
			// are hidden.
			codeImgTip.setVisibility(View.GONE);
			// Each picture is shown only when its URL is neither null nor empty, and it is added
			// to images in the same order. For example, with only images 1 and 3 set, the list
			// holds two URLs and the second view keeps its layout visibility.
			signPeople.setVisibility(View.GONE);			if ((order.getGoodImage1() != null && !order.getGoodImage1().equals(""))) {
				showImage(goodsImgFirst, order.getGoodImage1());
				images.add(order.getGoodImage1());
				goodsImgFirst.setVisibility(View.VISIBLE);
			}			if ((order.getGoodImage2() != null && !order.getGoodImage2().equals(""))) {
				showImage(goodsImgSecond, order.getGoodImage2());
				images.add(order.getGoodImage2());
				goodsImgSecond.setVisibility(View.VISIBLE);
			}			if ((order.getGoodImage3() != null && !order.getGoodImage3().equals(""))) {
				showImage(goodsImgThird, order.getGoodImage3());
				images.add(order.getGoodImage3());
				goodsImgThird.setVisibility(View.VISIBLE);
			}
			// Shows the predicted pickup time, formatted by TimeUtils.setDayTime.
			orderPredictSenderTime.setText(TimeUtils.setDayTime(order.getOrderPredictSenderTime()));
			receiveUsernameLayout.setVisibility(View.GONE);
			receivePhoneLayout.setVisibility(View.GONE);
			// Within the pickup stage, ORDER_STATUS[2] displays the order's sender code for the
			// shipper to enter. Every other status hides the code block and turns the main button
			// into a call prompt.
			deliveryTimeLayout.setVisibility(View.GONE);			if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[2])) {//对方同意发货
				codeTxt.setText("发货签单码");
				tip.setText("货主已同意您可以帮Ta拉，赶紧按预约发货时间去取货签发货单吧");
				editImage.setImageDrawable(getResources().getDrawable(R.mipmap.send_goods_code));
				codeTip.setText("发货签单码用于您到货主方取货签发货单时提供给货主端输入验证");
				button.setText("还未签发怎么办？");
				giveUp.setVisibility(View.GONE);
				// The sender code is read-only and comes straight from the order.
				sendCode.setClickable(false);
				sendCode.setText(order.getSenderCode());
				if (myTitleBar != null) myTitleBar.setTitleRight("取货线路导航");
				signCodeLayout.setVisibility(View.VISIBLE);
				// The code block stays visible but not clickable, so a tap does not reach the
				// sign_code_layout case in onClick.
				signCodeLayout.setClickable(false);
				if (myTitleBar != null) myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
					@Override
					public void onClick(View v) {							
							// Pickup navigation starts at the driver's current position. That
							// position is converted with bd09_To_Gps84 so it matches the WGS84
							// label on the nodes and the sender coordinates.
							showLoadingDialog();
			        		GPS gps = PositionUtil.bd09_To_Gps84(realReceiveLatitude, realReceiveLongitude);
			        		viewRoute(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST, gps.getWgLon(), gps.getWgLat(), sendLongitude, sendLatitude);
							BNRoutePlanNode sNode = new BNRoutePlanNode(gps.getWgLon(), gps.getWgLat(), 
									MyApplication.baiduLoc.getAddrStr(), null, BNRoutePlanNode.CoordinateType.WGS84);
							BNRoutePlanNode eNode = new BNRoutePlanNode(sendLongitude, sendLatitude, 
									sendOrdersAddress, null, BNRoutePlanNode.CoordinateType.WGS84);
				    		// Same hand-off as in the delivery branch: the nodes are parked for
				    		// onGetDrivingRouteResult when the SDK is ready, and otherwise the
				    		// dialog is dismissed now.
				    		if (BaiduNaviManager.isNaviInited()) {				        		
				                pendingStartNode = sNode;
				                pendingEndNode = eNode;
				            } else {
				                dismissLoadingDialog();
				            }					        LogUtil.d(TAG, BaiduNaviManager.isNaviInited() + "");
					}
				});
			} else {//货主未同意发货，看号码取消，立即打电话
				// Here the main button's onClick case falls through to its last branch and offers
				// a call to the shipper.
				button.setText("马上给Ta打电话");
				giveUp.setVisibility(View.VISIBLE);
				giveUp.setText("Ta还没同意，怎么办");
				tip.setText("货主还没同意您可以帮Ta拉，赶紧给货主打电话确认下吧");
				signCodeLayout.setVisibility(View.GONE);
			}
		}	}

	/**
	 * Handles every tap bound by the OnClick annotation. A fresh builder is made for each tap, and
	 * the dialog cases and inputSign share it.
	 */
	@OnClick({R.id.user_information, R.id.send_order_address_layout, R.id.call_phone, R.id.send_order_goods_picture, R.id.button, R.id.receive_phone_layout, R.id.sign_code_layout, R.id.give_up, R.id.sign_people })
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		switch (view.getId()) {
		// The number is taken from the displayed userPhone text, trimmed, not from the order
		// object.
		case R.id.call_phone:	//打电话给货主
			builder.setMessage("给货主打电话" + userPhone.getText().toString().trim())
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppUtil.callPhone(getActivity().getApplicationContext(), userPhone.getText().toString().trim());
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.user_information:
			// The shipper screen receives the sender's account ID under "accountID".
			Intent intentMessage = new Intent(getActivity(), ShipperInfoActivity.class);
			intentMessage.putExtra("accountID", order.getSenderAccountID());
			startActivity(intentMessage);
			break;
		// The local coordinate variables shadow the fields of the same names, so the converted
		// BD09 values go only into this intent and the fields stay unchanged.
		case R.id.send_order_address_layout:
			Intent intentRoute = new Intent(getActivity(), MapLocationActivity.class);
			intentRoute.putExtra("Context", "route");
			// LatLng takes latitude first, so the order's latitude string is parsed before its
			// longitude.
			LatLng sendLatLng = new LatLng(Double.parseDouble(order.getSenderLatitude()),Double.parseDouble(order.getSenderLongitude()));
			double sendLatitude = PositionUtil.convertToBaidu09Coord(sendLatLng).latitude;
			double sendLongitude = PositionUtil.convertToBaidu09Coord(sendLatLng).longitude;
			LatLng receiveLatLng = new LatLng(Double.parseDouble(order.getPosterLatitude()),Double.parseDouble(order.getPosterLongitude()));
			double receiveLatitude = PositionUtil.convertToBaidu09Coord(receiveLatLng).latitude;
			double receiveLongitude = PositionUtil.convertToBaidu09Coord(receiveLatLng).longitude;
			intentRoute.putExtra("sendLatitude", sendLatitude);
			intentRoute.putExtra("sendLongitude", sendLongitude);
			intentRoute.putExtra("receiveLatitude", receiveLatitude);
			intentRoute.putExtra("receiveLongitude", receiveLongitude);			startActivity(intentRoute);
			break;
		case R.id.send_order_goods_picture:		    //放大图片浏览
			// images is an ArrayList, which is Serializable, so it can travel in the bundle.
			Intent intentimg = new Intent(getActivity(), BrowseImageActivity.class);
			Bundle bundleimg = new Bundle();
			bundleimg.putSerializable("images", images);
			intentimg.putExtras(bundleimg);			startActivity(intentimg);
			break;
		case R.id.receive_phone_layout:	//给收货人打电话
			// Uses the receiver's mobile from the order for both the message and the call.
			builder.setMessage("给收货人打电话" + order.getReceiveMobile())
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppUtil.callPhone(getActivity().getApplicationContext(), order.getReceiveMobile());
						}
					}).setNegativeButton("取消", null).show();
			break;
		// AppUtil.isFastClick filters repeated taps, and a network connection is required. The
		// action then depends on status: ORDER_STATUS[2] offers to terminate, ORDER_STATUS[3] runs
		// the signing steps, and any other status offers a call.
		case R.id.button:
			if(!AppUtil.isFastClick()){				if (NetworkStateUtil.isNetworkConnected(getActivity().getApplicationContext())) {
					if(order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[2])){
						builder.setMessage("若对方未按约定时间来签发货订单，您可以电话和对方沟通下情况，您也可以终止此订单")
								.setPositiveButton("终止订单", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Terminating sends cancel type "2" with a fixed reason,
										// and ToSignHttpResponseHandler handles the reply.
										HttpRequestHelper.getInstance().cancelOrder(getActivity().getApplicationContext(),
												MyApplication.user.getAccountID(), order.getOrderID(), "2", "对方未按约定时间来签发货订单", new ToSignHttpResponseHandler());																			}
								}).setNegativeButton("取消", null).show();
					}else if(order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[3])){
						// Signing takes up to three taps. The first tap without a code opens
						// inputSign. The next tap, with a code but an empty signer label, opens
						// choseSignName. Only a tap with both in place calls confirmOrder.
						if (!AppUtil.isNull(code) ) {
							if(signPeopleTv.getText().toString().equals("")){
								choseSignName();
							}else{
								// The position fields are sent as decimal strings built by
								// concatenation. signName and signMobile are whatever
								// onActivityResult last stored, or null.
								HttpRequestHelper.getInstance().confirmOrder(getActivity().getApplicationContext(),
										order.getOrderID(), code, realReceiveLongitude + "", realReceiveLatitude + "", signName,signMobile, new SignHttpResponseHandler());
							}
						} else {
							inputSign(builder);
						}						}else{
						//打电话给货主
						builder.setMessage("给货主打电话" + userPhone.getText().toString().trim())
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										AppUtil.callPhone(getActivity().getApplicationContext(), userPhone.getText().toString().trim());
									}
								}).setNegativeButton("取消", null).show();
					}				} else {
					showToast("当前网络不可用，请检查网络连接再试");				}
			}			break;
		case R.id.sign_people:
			choseSignName();
			break;
		case R.id.sign_code_layout:	//输入收货签单码
			inputSign(builder);
			break;
		case R.id.give_up:	//放弃签发

			// At the delivery stage, giving up only offers a call to the shipper's mobile. At
			// other stages it asks for confirmation and then opens the reason dialog.
			if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[3])) {
				builder.setMessage("无法签单是因为收货人原因导致的吗？货主方也有收货签单码的，您可以电话和货主沟通下实际情况，双方商量下解决方案")
						.setPositiveButton("立即打电话", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								AppUtil.callPhone(getActivity().getApplicationContext(), order.getSenderMobile());
							}
						}).setNegativeButton("取消", null).show();
			} else {				builder.setMessage("您确定要放弃这单了吗，何不给货主打个电话确认下？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This inner builder shadows the outer one and builds the reason
							// dialog.
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							LayoutInflater inflater = getActivity().getLayoutInflater();
							View layout = inflater.inflate(R.layout.util_cancel_dialog, (ViewGroup) getActivity().findViewById(com.photo.R.id.dialog));
							final EditText reasonEt = (EditText) layout.findViewById(R.id.reason);							final RadioGroup reasonGroup = (RadioGroup) layout.findViewById(R.id.reasonGroup);
							final RadioButton reason1 = (RadioButton) layout.findViewById(R.id.reason1);
							final RadioButton reason2 = (RadioButton) layout.findViewById(R.id.reason2);							// 添加监听对象
							// Picking a radio option copies its label into reasonEt. The driver
							// can take a preset or type freely, and only the text field is sent.
							reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {								@Override
								public void onCheckedChanged(RadioGroup group, int checkedId) {									if (checkedId == reason1.getId()) {
										reasonEt.setText(reason1.getText().toString());
									} else if (checkedId == reason2.getId()) {
										reasonEt.setText(reason2.getText().toString());
									}
								}
							});
							builder.setView(layout).setNegativeButton("取消",null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The cancel request is sent only with a non-empty reason. It
									// uses type "2", and ReceivedHttpResponseHandler handles the
									// reply.
									reasonCancel = reasonEt.getText().toString();									if (!AppUtil.isNull(reasonCancel) && !reasonCancel.equals("")) {
										HttpRequestHelper.getInstance().cancelOrder(getActivity(),MyApplication.user.getAccountID(),
												order.getOrderID(), "2", reasonCancel,new ReceivedHttpResponseHandler());
									} else {
										showToast("请输入或者点击选择理由");
									}																	
								}
							});
							builder.show();
						}
					}).setNegativeButton("取消", null).show();
			}
			break;
		default:
			break;
		}	}
	
	/**
	 * 输入收货签单码
	 * @param builder
	 */
	private void inputSign(AlertDialog.Builder builder) {
		// Uses a phone-type keyboard and allows at most 6 characters. Confirm stores the trimmed
		// text in code and shows it in sendCode; cancel only hides the keyboard and leaves code as
		// it was.
		final EditText editText = new EditText(getActivity());
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		builder.setMessage("请输入收货签单码")
				.setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppUtil.hideInputKeyBoard(getActivity().getApplicationContext(), editText);
						code = editText.getText().toString().trim();
						sendCode.setText(code);					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppUtil.hideInputKeyBoard(getActivity().getApplicationContext(), editText);
					}
				}).show();
		// The keyboard is requested after show() so it appears with the dialog's input field.
		AppUtil.showInputKeyboard(getActivity().getApplicationContext());
	}		/**
	 * 选择是本人签收或者别人代签
	 */
	private void choseSignName(){
		// Item index 0 is self-signing and index 1 is signing by someone else.
		String[] items = { "本人签收", "别人代签" };		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {					if(which == 0){
						// Self-signing only fills the label. That makes it non-empty, so the next
						// button tap submits, and signName and signMobile stay unchanged.
						signPeopleTv.setText("收货人本人签收");
					}else{
						// The current signer values are passed in so SignNameMobileActivity can
						// start with them.
						Bundle bundle = new Bundle();
						bundle.putString("username", signName);
						bundle.putString("mobile", signMobile);
						Intent intent = new Intent(getActivity().getApplicationContext(), SignNameMobileActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, QUESTION_SIGN_NAME);
				}
			}
		});
		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {		
			case QUESTION_SIGN_NAME:
				// RESULT_OK is Activity's static constant reached through the instance. On any
				// other result the fields and the label stay unchanged.
				if (getActivity().RESULT_OK == resultCode) {
					signName=data.getExtras().getString("username");
					signMobile=data.getExtras().getString("mobile");
					// The label becomes non-empty here, which lets the next button tap go on to
					// confirmOrder.
					signPeopleTv.setText(signName+"代签收 手机号"+signMobile);										
				}
				break; 
		}
	}
	
	/**
	 * 加载图片
	 * @param imageView
	 * @param imagePath
	 */
	private void showImage(ImageView imageView,String imagePath){
		// FIT_XY stretches the picture to fill the view. Both placeholder arguments are
		// goods_default.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoaderUtil.displayImage(imagePath, imageView,R.mipmap.goods_default, R.mipmap.goods_default);	}

	/**
	 * Each call creates its own RoutePlanSearch with this fragment as listener, and the answer
	 * arrives in onGetDrivingRouteResult. The parameters are longitude-first, while LatLng is
	 * latitude-first, so each pair is swapped when it is built.
	 */
	public void viewRoute(DrivingRoutePlanOption.DrivingPolicy policy, double sendLongitude, double sendLatitude, double receiveLongitude, double receiveLatitude) {
		// 发送位置
		LatLng senderlatLng = new LatLng(sendLatitude, sendLongitude);
		PlanNode senderNode = PlanNode.withLocation(senderlatLng);
		// 收货位置
		LatLng receiverlatLng = new LatLng(receiveLatitude, receiveLongitude);
		PlanNode receiverNode = PlanNode.withLocation(receiverlatLng);
		RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
		drivingRoutePlanOption.policy(policy).from(senderNode).to(receiverNode);
		routePlanSearch.drivingSearch(drivingRoutePlanOption);
	}	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
	}	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
	}	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
		// A null result or any error ends here with a toast. A parked launch is dropped and its
		// loading dialog dismissed; with nothing parked, the dialog was already dismissed by the
		// tap.
		if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast("抱歉，未找到结果");
			if (pendingStartNode != null) {
				pendingStartNode = null;
				dismissLoadingDialog();
			}
			return;
		}		if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {			// 起终点或途经点地址有岐义
		} else if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first route line's distance is kept, in metres, for onJumpToNavigator.
			routeDistance = drivingRouteResult.getRouteLines().get(0).getDistance();
			LogUtil.d(TAG + "routeDistance",routeDistance+"");
			// The start node is cleared before launching, so a later search result cannot start a
			// second navigation from the same tap.
			if (pendingStartNode != null) {
				BNRoutePlanNode sNode = pendingStartNode;
				pendingStartNode = null;
				routePlanToNavi(sNode, pendingEndNode);
			}
		}
	}
	
    /**
     * Returns false when there is no storage path or creating the "zensator" folder throws. A true
     * result lets initData go on to initNavi.
     */
    private boolean initDirs() {
        mSDCardPath = FileUtil.getStoragePath();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, "zensator");
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
	/**
	 * 初始化导航
	 */
	private void initNavi() {
        // The path is joined with no separator added, so any slash between the two parts must come
        // from getStoragePath.
        BaiduNaviManager.getInstance().setNativeLibraryPath(mSDCardPath + "BaiduNaviSDK_SO");
        // The listener callbacks do nothing. Readiness is checked later through
        // BaiduNaviManager.isNaviInited in the title-bar taps.
        BaiduNaviManager.getInstance().init(getActivity(), mSDCardPath, "zensator", new BaiduNaviManager.NaviInitListener() {
            public void onAuthResult(int status, String msg) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
            public void initSuccess() {
            }
            public void initStart() {
            }
            public void initFailed() {
            }
        }, null);
	}		/*
	 * 路线规划
	 */
	public void routePlanToNavi(BNRoutePlanNode sNode,BNRoutePlanNode eNode) {
        // Without both nodes nothing is launched. Otherwise the list holds the start node first
        // and the end node second.
        if (sNode == null || eNode == null) {
			return;
		}
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(sNode);
        list.add(eNode);
        BaiduNaviManager.getInstance().launchNavigator(getActivity() ,list, 1, 
        	true, new DemoRoutePlanListener(sNode));
	}		public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
		/**
		 * Keeps the start node so it can be handed to NavigationActivity when the navigator is
		 * ready.
		 */
		private BNRoutePlanNode mBNRoutePlanNode = null;
        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }		@Override
		public void onJumpToNavigator() {			
			// The loading dialog started by the title-bar tap is dismissed first, in both
			// outcomes.
			dismissLoadingDialog();
			// routeDistance is in metres and only onGetDrivingRouteResult sets it. The navigator
			// is launched only after that search answers, so it holds the current route. For
			// example, 1000 is refused and 1001 opens NavigationActivity.
			if (routeDistance <= 1000) {
				showToast("距离太短，无法导航");
			} else {
            Intent intent = new Intent(getActivity(), NavigationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
			}        }		@Override
		public void onRoutePlanFailed() {
			// A failed plan dismisses the loading dialog and asks the driver to plan again.
			dismissLoadingDialog();
			showToast("线路规划失败，请重新规划");
		}	}		/**
	 * 司机端放弃接单后的回调
	 */
	private class ReceivedHttpResponseHandler extends TextHttpResponseHandler {
		/**
		 * Handles the reply to the give-up cancel. Unlike the other two handlers, it shows no
		 * loading dialog of its own.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			LogUtil.d(TAG, responseString);
			String errorCode = ErrorCodeUtil.getErrorCode(responseString);
			// ErrorCodeUtil.getErrorCode value "0" means success. The "update_order" broadcast
			// goes out before the host activity is finished.
			if ("0".equals(errorCode)) {
				showToast( "取消成功");
				Intent sendIntent = new Intent("update_order");
				getActivity().sendBroadcast(sendIntent);
				getActivity().finish();
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			}
		}
	}	
	/**
	 * 终止订单后的回调
	 *
	 */
	private class ToSignHttpResponseHandler extends TextHttpResponseHandler {
		/**
		 * Handles the reply to the terminate request. The loading dialog opened in onStart is
		 * dismissed on failure and on every success branch.
		 */
		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog();
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			dismissLoadingDialog();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			LogUtil.d(TAG, responseString);
			String errorCode = ErrorCodeUtil.getErrorCode(responseString);
			if ("0".equals(errorCode)) {
				showToast( "取消成功");
				Intent sendIntent = new Intent("update_order");
				getActivity().sendBroadcast(sendIntent);
				getActivity().finish();
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			}
			dismissLoadingDialog();
		}
	}
	
	/**
	 * Handles the reply to confirmOrder and shows a loading dialog from onStart until the reply
	 * arrives.
	 */
	private class SignHttpResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog();
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			LogUtil.e(TAG, responseString + throwable);
			showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			dismissLoadingDialog();
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			LogUtil.d(TAG, responseString);
			String errorCode = ErrorCodeUtil.getErrorCode(responseString);
			// Code "0" means signed. "1051" is reported as already signed and is handled the same
			// way, broadcasting "update_order" and finishing. Any other code only shows its mapped
			// tip.
			if ("0".equals(errorCode)) {
				showToast( "签收成功");
				Intent sendIntent = new Intent("update_order");
				getActivity().sendBroadcast(sendIntent);
				getActivity().finish();
			} else if(ErrorCodeUtil.getErrorCode(responseString).equals("1051")){
				showToast( "该订单已经被签");
				Intent sendIntent = new Intent("update_order");
				getActivity().sendBroadcast(sendIntent);
				getActivity().finish();
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			}
			dismissLoadingDialog();
		}	}
}
