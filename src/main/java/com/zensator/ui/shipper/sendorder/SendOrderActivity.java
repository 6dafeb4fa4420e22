/*
 * Drives the shipper's fill-in-and-send order screen. It collects pickup and delivery addresses
 * with coordinates, goods photos and description, receiver name and phone, pickup time, price and
 * coupon, then submits them to the server. Sub-screens return their values through
 * onActivityResult; the date dialog answers through setData, and Baidu route planning answers
 * through onGetDrivingRouteResult, which sets the distance. Sending runs checkNull, then
 * uploadGoodsImage, whose last finished upload calls sendOrder; photos that already have server
 * URLs go straight to sendOrder. If the screen closes without a successful new order, onDestroy
 * stores the entries in MyApplication.order as a draft, and setModifyOrderUI(1) reloads that draft
 * the next time the screen opens without an order extra.
 */
package com.zensator.ui.shipper.sendorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zensator.adapter.CouponAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.model.User;
import com.zensator.model.account.Coupon;
import com.zensator.model.account.CouponPageInfo;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.common.BrowseImageActivity;
import com.zensator.ui.common.UpdateInfoActivity;
import com.zensator.ui.me.account.RechargeActivity;
import com.zensator.util.AppUtil;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.FileUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.NetworkStateUtil;
import com.zensator.util.PositionUtil;
import com.zensator.util.PriceUtil;
import com.zensator.util.TimeUtils;
import com.zensator.util.ToolsUtil;
import com.zensator.util.UserUtil;
import com.zensator.view.DateTimePickDialog;
import com.zensator.view.MyAlertDialog;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class SendOrderActivity extends BaseActivity implements DateTimePickDialog.CallBack, OnGetRoutePlanResultListener {
	// 发货界面 主界面
	private final static String[] CITY = {"上海市", "北京市", "广州市", "深圳市", "成都市", "杭州市", "南京市", "武汉市",
			"天津市", "西安市", "重庆市", "青岛市", "沈阳市", "长沙市", "大连市", "厦门市", "无锡市", "苏州市", "济南市"};
	@ViewInject(R.id.send_order_address)
	private TextView sendOrderAddress;
	@ViewInject(R.id.receive_order_address)
	private TextView receiveOrderAddress;
	@ViewInject(R.id.receive_username)
	private TextView receiveUsername;
	@ViewInject(R.id.receive_phone)
	private TextView receivePhone;
	@ViewInject(R.id.goods_description)
	private TextView goodsDescription;
	@ViewInject(R.id.send_goods_time)
	private TextView sendGoodsTime;
	@ViewInject(R.id.send_order_time_valuation)
	private TextView sendOrderTimeValuation;
	@ViewInject(R.id.send_goods__btn)
	private Button sendGoodsBtn;
	@ViewInject(R.id.distance)
	private TextView distance;
	@ViewInject(R.id.select_voucher)
	private TextView selectVoucher;
	@ViewInject(R.id.price_et)
	private TextView price_et;
	@ViewInject(R.id.subtract_iv)
	private ImageView subtract_iv;
	@ViewInject(R.id.add_iv)
	private ImageView add_iv;

	@ViewInject(R.id.send_goods_picture)
	private ImageView goodsPicture;
	@ViewInject(R.id.goods_img_first)
	private ImageView goodsImgFirst;
	@ViewInject(R.id.goods_img_second)
	private ImageView goodsImgSecond;
	@ViewInject(R.id.goods_img_third)
	private ImageView goodsImgThird;

	/**
	 * Price in yuan for one-hour delivery, starting at 50 and moved by the plus and minus buttons
	 * in steps of 10. The valuation label mirrors it, and sendOrder reads the price back out of
	 * that label.
	 */
	private int price = 50;
	/**
	 * Route distance in kilometres rounded to one decimal; saveOrder turns it back into metres for
	 * the draft.
	 */
	private double mDistance = 0;
	private int CurrentItem = 0;

	/**
	 * Route distance in whole metres as a string, set by onGetDrivingRouteResult or a loaded
	 * order. checkNull refuses to send while it is null or not positive, and sendOrder submits it
	 * as the mileage.
	 */
	private String distanceMeter;
	private String goodsDes;
	/**
	 * Result of PriceUtil.TimePrice for the last route; it is stored but not shown on screen.
	 */
	private int recommend = 0;


	private String sendAddressStr;
	private double sendLatitude;
	private double sendLongitude;
	private RoutePlanSearch routePlanSearch;
	/**
	 * Pickup time in epoch milliseconds. It is divided by 1000 wherever it is shown or sent, so
	 * the server and drafts get seconds.
	 */
	private long goodsTime;
	private String priceHour;

	private String receiveName;
	private String receivePhoneStr;

	/**
	 * Server URLs of the uploaded photos, one per slot. uploadGoodsImage fills them and sendOrder
	 * requires the first one.
	 */
	private String goodsImageURL1;
	private String goodsImageURL2;
	private String goodsImageURL3;
	private MyAlertDialog myAlertDialog;

	// 收货人 对应的经纬度
	private double receiveLatitude;
	private double receiveLongitude;

	/**
	 * Chosen coupon ID and value; while both are null, no coupon is sent.
	 */
	private String voucherID;
	private String voucherPrice;

	/**
	 * Fallback for missing coordinate extras. calculateDistance treats 0 as an unset coordinate
	 * and skips route planning.
	 */
	private static final double doubleDefault = 0.0;
	/**
	 * Passed to PriceUtil.TimePrice as its second argument when a route arrives.
	 */
	private int lowPrice = 20;
	/**
	 * True once the photos in images have server URLs, so the next tap on send skips uploading;
	 * picking new photos resets it.
	 */
	private boolean uploadImgSuccess = false;
	/**
	 * True when editing an existing order. sendOrder then submits in mode 1 with the order ID and
	 * does not set sendOrder after success.
	 */
	private boolean modifyOrder = false;
	/**
	 * Set only after a new order is accepted; onDestroy saves a draft while it is false.
	 */
	private boolean sendOrder = false;

	private DisplayImageOptions options;
	/**
	 * Local photo file names, not full paths. CACHE_PATH_PHOTO is prefixed for upload and
	 * renaming, and CACHE_PATH_FILE for display.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	private Order order;

	/**
	 * Action of the broadcast sent after an order is created or changed.
	 */
	public static final String ACTION = "update_order";
	public static final String ACTION_RECEIVE_NAME = "receiveName";
	public static final String ACTION_GOODS_DESCRIPTION = "description";


	// 所有activity跳转所需的请求码
	// 下单地址
	public static final int ORDER_ADDRESS = 0x1;
	// 进入 货物描述
	public static final int QUESTION_GOODS_DESCRIPTION = 0x3;
	// 上传图片
	public static final int PICTURE_GOODS = 0x5;
	// 选择代金券
	public static final int REQUEST_SELECT_VOUCHER = 0x6;
	// 收货人基本信息
	public static final int QUESTION_RECEIE = 0x7;

	@Override
	protected View getView() {
		View view = LayoutInflater.from(SendOrderActivity.this).inflate(R.layout.activity_send_order, null);
		return view;
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("填单发货");

		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.showImageForEmptyUri(R.mipmap.send_order_goods_picture)
				.showImageOnFail(R.mipmap.send_order_goods_picture)
				.displayer(new SimpleBitmapDisplayer())
				.build();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle.get("update") != null) {
			order = bundle.getParcelable("order");
			modifyOrder = true;
			setModifyOrderUI(0);
		} else if (bundle.get("new") != null) {
			order = bundle.getParcelable("order");
			setModifyOrderUI(2);
		} else {
			sendLatitude = intent.getDoubleExtra("sendLatitude", doubleDefault);
			sendLongitude = intent.getDoubleExtra("sendLongitude", doubleDefault);
			sendAddressStr = intent.getStringExtra("address");
			price_et.setText(price + "元");
			sendOrderTimeValuation.setText("1小时送达" + price + "元");
			// Entry from a coupon: the pickup time is set 90 minutes ahead (5,400,000 ms) and the
			// passed coupon is used. The early return skips both the draft and the automatic
			// coupon lookup, so the passed coupon is not replaced.
			if (CouponAdapter.action_use.equals(intent.getAction())) {//优惠券发货
				goodsTime = System.currentTimeMillis() + 5400000L;
				sendGoodsTime.setText(TimeUtils.setDayTime("" + goodsTime / 1000));

				voucherID = bundle.getString("couponID") == null ? null : bundle.getString("couponID");
				voucherPrice = bundle.getString("couponPrice") == null ? null : bundle.getString("couponPrice");

				selectVoucher.setText(voucherPrice == null ? "不使用抵用券" : "已自动使用" + voucherPrice + "元抵用卷");
				return;
			}
			setModifyOrderUI(1);
		}

		autoLoadCoupon();
	}

	/**
	 * 查找是否可用优惠券
	 */
	private void autoLoadCoupon() {
		// Restores the user from storage when the in-memory copy is gone, since the account ID is
		// needed for the query.
		if (MyApplication.user == null) {
			MyApplication.user = UserUtil.getUser(this);
		}
		String status = "4";
		String startPage = "1";
		String account = MyApplication.user.getAccountID();
		HttpRequestHelper.getInstance().queryCouponList(getApplicationContext(), account, "10", startPage, status, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				LogUtil.e(TAG, s + throwable.toString());
			}

			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				LogUtil.d(TAG, s);
				String errorCode = ErrorCodeUtil.getErrorCode(s);
				if ("0".equals(errorCode)) {
					CouponPageInfo couponPageInfo = ParseNetJson.getCouponPageInfo(s);
					List<Coupon> couponList = couponPageInfo.getCouponList();
					if (couponList.size() > 0) {
						//自动使用第一张优惠券
						selectVoucher.setText("已自动使用" + couponList.get(0).getPrice() + "元抵用卷");
						voucherID = couponList.get(0).getCouponID();
						voucherPrice = couponList.get(0).getPrice() + "";
					} else {
						selectVoucher.setText("无可用抵用卷");
					}
				}
			}
		});
	}

	@OnClick({R.id.send_order_address_layout, R.id.send_order_goods_picture, R.id.send_goods_picture, R.id.send_order_goods_describe, R.id.goods_img_first, R.id.goods_img_second, R.id.goods_img_third, R.id.receive_username_layout, R.id.send_goods_time_layout, R.id.select_voucher_layout, R.id.send_goods__btn, R.id.subtract_iv, R.id.add_iv})
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		switch (view.getId()) {
			// 发货地址跳转
			case R.id.send_order_address_layout:
				Intent intent = new Intent(getApplicationContext(), InputAddressActivity.class);
				// Coordinates travel out as strings here, while the result comes back as doubles
				// in onActivityResult.
				bundle.putString("sendOrderAddress", sendAddressStr);
				bundle.putString("receiveOrderAddress", receiveOrderAddress.getText().toString());
				bundle.putString("sendLatitude", sendLatitude + "");
				bundle.putString("sendLongitude", sendLongitude + "");
				bundle.putString("receiveLatitude", receiveLatitude + "");
				bundle.putString("receiveLongitude", receiveLongitude + "");
				intent.putExtras(bundle);
				startActivityForResult(intent, ORDER_ADDRESS);
				break;

			// 拍照上传页面
			case R.id.send_order_goods_picture:
				Intent intentPic = new Intent(getApplicationContext(), SendOrderPictureActivity.class);
				// Passes the current photo list so the picture screen can start from it.
				bundle.putSerializable("images", images);
				intentPic.putExtras(bundle);
				startActivityForResult(intentPic, PICTURE_GOODS);
				break;

			case R.id.goods_img_first:
			case R.id.goods_img_second:
			case R.id.goods_img_third:
				// 跳转到浏览图片界面
				Intent intentImg = new Intent(getApplication(), BrowseImageActivity.class);
				Bundle bundleImg = new Bundle();
				bundleImg.putSerializable("images", images);
				intentImg.putExtras(bundleImg);
				startActivity(intentImg);
				break;
			// 货物名称页面
			case R.id.send_order_goods_describe:
				Intent intentDes = new Intent(getApplicationContext(), UpdateInfoActivity.class);
				intentDes.putExtra("description", goodsDes);
				intentDes.setAction(ACTION_GOODS_DESCRIPTION);
				startActivityForResult(intentDes, QUESTION_GOODS_DESCRIPTION);
				break;

			// 修改收货人信息跳转
			case R.id.receive_username_layout:
				Intent intentName = new Intent(getApplicationContext(), InputNamePhoneActivity.class);
				intentName.putExtra("receiveName", receiveName);
				intentName.putExtra("receivePhone", receivePhoneStr);
				intentName.setAction(ACTION_RECEIVE_NAME);
				startActivityForResult(intentName, QUESTION_RECEIE);
				break;

			// 发货时间页面 弹出dialog
			case R.id.send_goods_time_layout:
				// The dialog opens at the current minute and calls setData with the chosen time.
				String sTime = TimeUtils.getStringTime(new Date().getTime(), "yyyy-MM-dd HH:mm");
				DateTimePickDialog dateTimePicKDialog = new DateTimePickDialog(
						SendOrderActivity.this, sTime, this);
				dateTimePicKDialog.dateTimePicKDialog();
				break;
			// 选择代金券页面
			case R.id.select_voucher_layout:
				Intent intentCoupon = new Intent(getApplicationContext(), SelectVoucherActivity.class);
				startActivityForResult(intentCoupon, REQUEST_SELECT_VOUCHER);
				break;
			// 发货按钮
			case R.id.send_goods__btn:
				// 立即发货，先上传图片
				if (!AppUtil.isFastClick()) {
					if (checkNull()) {
						if (!NetworkStateUtil.isNetworkConnected(getApplicationContext())) {
							showToast("当前网络不可用，请检查网络连接再试");
							return;
						}
						// 如果图片已经上传成功 就不再重复
						if (uploadImgSuccess) {
							sendOrder();
						} else {
							uploadGoodsImage();
						}
					}
				}
				break;
			case R.id.subtract_iv:
				// The price moves in steps of 10 within 50 to 500 yuan. At a bound the button
				// stops reacting until the other button moves the price off it.
				if (price <= 50) {
					price_et.setText("50元");
					sendOrderTimeValuation.setText("1小时送达50元");
					showToast("价格不能低于50元");
					subtract_iv.setClickable(false);
				} else {
					// Example: at 60, one tap on minus gives 50 and re-enables plus. A second tap
					// keeps 50, shows the toast and disables minus.
					price -= 10;
					price_et.setText(price + "元");
					sendOrderTimeValuation.setText("1小时送达" + price + "元");
					add_iv.setClickable(true);
				}
				break;
			case R.id.add_iv:
				if (price >= 500) {
					price_et.setText("500元");
					sendOrderTimeValuation.setText("1小时送达500元");
					showToast("价格不能高于500元");
					add_iv.setClickable(false);
				} else {
					// Example: at 490, one tap on plus gives 500 and re-enables minus. A second
					// tap keeps 500, shows the toast and disables plus.
					price += 10;
					price_et.setText(price + "元");
					sendOrderTimeValuation.setText("1小时送达" + price + "元");
					subtract_iv.setClickable(true);
				}
				break;
		}
	}

	/**
	 * 上传商品图片
	 */
	public void uploadGoodsImage() {
		// Clearing the slots first keeps URLs from an earlier batch from counting as done for this
		// one.
		goodsImageURL1 = null;
		goodsImageURL2 = null;
		goodsImageURL3 = null;
		for (int i = 0; i < images.size(); i++) {
			String path = ConstantValue.CACHE_PATH_PHOTO + images.get(i);
			// Copies the loop index so the callback knows which slot its reply belongs to.
			final int finalI = i;
			HttpRequestHelper.getInstance().uploadImage(path, new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					// The loading dialog is shown for each request and dismissed after each reply.
					showLoadingDialog();
				}

				@Override
				public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
					showToast("上传图片失败,请重新上传");
					// A failed upload clears the flag, so the next tap on send uploads the whole
					// batch again.
					uploadImgSuccess = false;
					showToast(ErrorCodeUtil.getErrorCodeTip(s));
					LogUtil.e(TAG, s + throwable.toString());
					dismissLoadingDialog();
				}

				@Override
				public void onSuccess(int i, Header[] headers, String s) {
					LogUtil.d(TAG, s);
					if (ErrorCodeUtil.getErrorCode(s).equals("0")) {
						if (finalI == 0) {
							goodsImageURL1 = ParseNetJson.getUploadPic(s);
							if (images.size() == 1) {
								uploadImgSuccess = true;
								sendOrder();
							} else if (images.size() == 2 && goodsImageURL2 != null) {
								uploadImgSuccess = true;
								sendOrder();
							} else if (images.size() == 3 && goodsImageURL2 != null && goodsImageURL3 != null) {
								uploadImgSuccess = true;
								sendOrder();
							}
						} else if (finalI == 1) {
							goodsImageURL2 = ParseNetJson.getUploadPic(s);
							if (images.size() == 2 && goodsImageURL1 != null) {
								uploadImgSuccess = true;
								sendOrder();
							} else if (images.size() == 3 && goodsImageURL1 != null && goodsImageURL3 != null) {
								uploadImgSuccess = true;
								sendOrder();
							}
						} else if (finalI == 2) {
							goodsImageURL3 = ParseNetJson.getUploadPic(s);
							if (goodsImageURL1 != null && goodsImageURL2 != null) {
								uploadImgSuccess = true;
								sendOrder();
							}
						}
					} else {
						// A reply with a non-zero error code shows the server message; its slot
						// stays null, so this batch does not reach sendOrder.
						showToast(ErrorCodeUtil.getErrorCodeTip(s));
					}
					dismissLoadingDialog();
				}
			});
		}
	}

	/**
	 * 填写发货单， send goods order详情
	 */
	public void sendOrder() {
		User user = MyApplication.user;
		if (user == null) {
			return;
		}
		// A new order goes in mode 0 with no ID; editing uses mode 1 and passes the existing order
		// ID in type.
		String type = null;
		int HTTP = 0;
		LogUtil.d(TAG, modifyOrder + "");
		if (modifyOrder) {
			type = order.getOrderID();
			HTTP = 1;
		}
		String accountID = user.getAccountID();
		if (goodsImageURL1 == null) {
			showToast("上传图片失败");
			uploadImgSuccess = false;
			return;
		}
		String goodImage1 = goodsImageURL1;
		String goodImage2 = goodsImageURL2;
		String goodImage3 = goodsImageURL3;
		// Missing auto-check and auto-confirm settings on the user are sent as "1".
		String isNeedCheck = MyApplication.user.getAutoCheck() == null ? "1" : MyApplication.user.getAutoCheck();
		String isNeedConfirm = MyApplication.user.getAutoConfirm() == null ? "1" : MyApplication.user.getAutoConfirm();

		String goodMemo = goodsDes;
		String driverReceiverType = "0";
		String goodType = "0";
		String predictDriverGoodSize = "0";
		String senderAddress = sendOrderAddress.getText().toString().trim();
		String receiverAddress = receiveOrderAddress.getText().toString().trim();
		String driverMileage = distanceMeter;
		String predictSenderTime = goodsTime / 1000 + "";
		String sendGoodsTimeString = sendOrderTimeValuation.getText().toString().trim();
		// The hour count and price are read back out of the valuation label, so they depend on its
		// layout. For "1小时送达60元", the hour is the first character, "1", and the price is the text
		// between "送达" and "元", "60".
		String predictDriverHours = sendGoodsTimeString.substring(0, 1);
		// 整个字符串的截取是为了去掉“送达”两字
		String driverPrice = sendGoodsTimeString.substring(sendGoodsTimeString.indexOf("送达") + 2, sendGoodsTimeString.indexOf("元"));
		String senderTelNumber = MyApplication.user.getMobile();
		String receiverName = receiveName;
		String receiverTelNumber = receivePhoneStr;
		String senderUserName = MyApplication.user.getRealName();
		String isPlateAuth = "1";
		String plateLengthAuth = "10";
		String authGoodWill = "";
		String couponID = voucherID;//抵用劵
		String couponValue = voucherPrice;
		String deviceNumber = AppUtil.getDeviceId(getApplicationContext());
		String city = MyApplication.city;
		// Mode and type decide whether the server creates or updates; coordinates and mileage are
		// sent as strings.
		HttpRequestHelper.getInstance().createNewOrder(SendOrderActivity.this, HTTP, type, accountID,
				goodImage1, goodImage2, goodImage3, isNeedCheck, isNeedConfirm, goodMemo, goodType, predictDriverGoodSize, driverReceiverType,
				senderAddress, receiverAddress, driverMileage, predictSenderTime, predictDriverHours, driverPrice, senderTelNumber,
				receiverName, receiverTelNumber, senderUserName, isPlateAuth, plateLengthAuth, authGoodWill,
				couponID, couponValue, sendLatitude + "", sendLongitude + "", receiveLatitude + "", receiveLongitude + "",
				deviceNumber, city, new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						LogUtil.e(TAG, s + throwable);
						showToast(ErrorCodeUtil.getErrorCodeTip(s));
						dismissLoadingDialog();
					}

					@Override
					public void onSuccess(int i, Header[] headers, String s) {
						LogUtil.d(TAG, s);
						if ("0".equals(ErrorCodeUtil.getErrorCode(s))) {
							if (modifyOrder == true) {
								showToast("修改成功");
							} else {
								showToast("发单成功");
								// rename reads images, so it has to run before the list is
								// cleared. Setting sendOrder stops onDestroy from saving this
								// order as a draft; an edited order leaves it false, so closing
								// still stores a draft.
								rename();
								images.clear();
								sendOrder = true;
							}
							// Two broadcasts, each with its own intent: ACTION and "use_coupon".
							Intent sendIntent = new Intent(ACTION);
							SendOrderActivity.this.sendBroadcast(sendIntent);

							SendOrderActivity.this.sendBroadcast(new Intent("use_coupon"));
							// Finishing triggers onDestroy, which skips the draft only after a new
							// order.
							SendOrderActivity.this.finish();
						} else if (ErrorCodeUtil.getErrorCode(s).equals("ME01030") ||
								ErrorCodeUtil.getErrorCode(s).equals("1042")) {
							recharge();
						} else {
							showToast(ErrorCodeUtil.getErrorCodeTip(s));
						}
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * 修改图片名
	 */
	private void rename() {
		if (!ToolsUtil.isEmpty(goodsImageURL1)) {
			String[] image = goodsImageURL1.split("/");
			if (!ToolsUtil.isEmpty(image)) {
				FileUtil.rename(ConstantValue.CACHE_PATH_PHOTO + images.get(0), image[image.length - 1]);
				String[] image1;
				if (goodsImageURL2 != null) {
					image1 = goodsImageURL2.split("/");
					FileUtil.rename(ConstantValue.CACHE_PATH_PHOTO + images.get(1), image1[image1.length - 1]);
				}
				String[] image2;
				if (goodsImageURL3 != null) {
					image2 = goodsImageURL3.split("/");
					FileUtil.rename(ConstantValue.CACHE_PATH_PHOTO + images.get(2), image2[image2.length - 1]);
				}
			}
		}
	}

	/**
	 * 充值
	 */
	public void recharge() {
		new AlertDialog.Builder(SendOrderActivity.this).setMessage("你当前账户余额不足，是否前往充值").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(getApplicationContext(), RechargeActivity.class));
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * 页面响应后跳转后函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回到下单界面
		if (requestCode == ORDER_ADDRESS && resultCode == Activity.RESULT_OK) {
			sendAddressStr = data.getStringExtra("sendOrderAddress");
			String receiveAddress = data.getStringExtra("receiveOrderAddress");
			sendLatitude = data.getDoubleExtra("sendLatitude", doubleDefault);
			sendLongitude = data.getDoubleExtra("sendLongitude", doubleDefault);

			receiveLatitude = data.getDoubleExtra("receiveLatitude", doubleDefault);
			receiveLongitude = data.getDoubleExtra("receiveLongitude", doubleDefault);

			sendOrderAddress.setText(sendAddressStr);
			receiveOrderAddress.setText(receiveAddress);
			distance.setVisibility(View.VISIBLE);
			// The new endpoints trigger a fresh route search, whose reply later updates distance
			// and distanceMeter.
			calculateDistance();

			// 物品描述
		} else if (requestCode == QUESTION_GOODS_DESCRIPTION && resultCode == Activity.RESULT_OK) {
			String msg = data.getStringExtra("data");
			goodsDes = msg;
			// The full text stays in goodsDes for sending and only the label is shortened; for
			// example, a 14-character text shows its first 10 characters followed by "......".
			if (msg.length() > 10) {
				msg = msg.substring(0, 10) + "......";
			}
			goodsDescription.setText(msg);

		} else if (requestCode == PICTURE_GOODS && resultCode == Activity.RESULT_OK) {
			// 货物的图片
			images = (ArrayList<String>) data.getSerializableExtra("images");
			// New photos have no server URLs yet, so the next send must upload them.
			uploadImgSuccess = false;
			int imgNum = images.size();
			// Resets to the placeholder first, then shows one thumbnail per photo up to three and
			// hides the placeholder if any photo exists.
			goodsPicture.setVisibility(View.VISIBLE);
			goodsImgFirst.setVisibility(View.GONE);
			goodsImgSecond.setVisibility(View.GONE);
			goodsImgThird.setVisibility(View.GONE);

			if (imgNum > 0) {
				goodsPicture.setVisibility(View.GONE);
				for (int i = 0; i < imgNum; i++) {
					if (i == 0) {
						ImageLoader.getInstance().displayImage(ConstantValue.CACHE_PATH_FILE + images.get(0), goodsImgFirst, options);
						goodsImgFirst.setVisibility(View.VISIBLE);
					}
					if (i == 1) {
						ImageLoader.getInstance().displayImage(ConstantValue.CACHE_PATH_FILE + images.get(1), goodsImgSecond, options);
						goodsImgSecond.setVisibility(View.VISIBLE);
					}
					if (i == 2) {
						ImageLoader.getInstance().displayImage(ConstantValue.CACHE_PATH_FILE + images.get(2), goodsImgThird, options);
						goodsImgThird.setVisibility(View.VISIBLE);
					}
				}
			}

			// 选择代金券
		} else if (requestCode == REQUEST_SELECT_VOUCHER) {
			if (resultCode == Activity.RESULT_OK) {
				voucherID = data.getStringExtra("couponID");
				// The price arrives as an int and is kept as a string, "0" when missing.
				voucherPrice = data.getIntExtra("couponPrice", 0) + "";
				selectVoucher.setText("使用" + voucherPrice + "元抵用卷");
			} else if (resultCode == 1) {
				voucherID = null;
				voucherPrice = null;
				selectVoucher.setText("不使用抵用券");
			}

			// 收货人信息
		} else if (requestCode == QUESTION_RECEIE && resultCode == Activity.RESULT_OK) {
			String msg = data.getStringExtra("name");
			receiveName = msg;
			receiveUsername.setText(msg);
			String phone = data.getStringExtra("phone");
			receivePhoneStr = phone;
			receivePhone.setText(phone);
		}
	}

	/**
	 * 计算距离
	 */
	private void calculateDistance() {
		if (sendLatitude != 0 && sendLongitude != 0 && receiveLatitude != 0 && receiveLongitude != 0) {
			LatLng senderlatLng = new LatLng(sendLatitude, sendLongitude);
			PlanNode senderNode = PlanNode.withLocation(senderlatLng);

			LatLng receiverlatLng = new LatLng(receiveLatitude, receiveLongitude);
			PlanNode receiverNode = PlanNode.withLocation(receiverlatLng);

			// A new search object is created and bound to this activity on each call.
			routePlanSearch = RoutePlanSearch.newInstance();
			routePlanSearch.setOnGetRoutePlanResultListener(this);
			routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
					.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST)
					.from(senderNode)
					.to(receiverNode));
		}
	}

	/**
	 * 设置预计发单时间
	 */
	@Override
	public void setData(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			goodsTime = format.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (!time.equals("")) {
			sendGoodsTime.setText(TimeUtils.setDayTime("" + goodsTime / 1000));
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
	}


	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast("抱歉，未找到结果");
			distanceMeter = null;
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			DrivingRouteLine routeline = result.getRouteLines().get(0);
			int dis = routeline.getDistance();
			LogUtil.d(TAG, "dis=" + dis);
			// Routes shorter than 1000 m are rejected by clearing the distance and delivery
			// address labels; the empty delivery address then fails checkNull.
			if (dis < 1000) {
				distance.setText("");
				receiveOrderAddress.setText("");
				showToast("收货地址距离发货地址不能小于1000米");
				return;
			}
			distanceMeter = dis + "";
			// Converts metres to kilometres with one decimal: 12345 m gives 12.345, formatted to
			// 12.3 and shown as "12.3km".
			DecimalFormat nf = new DecimalFormat("0.0 ");
			mDistance = Double.parseDouble(nf.format(dis / 1000.0));

			distance.setText(mDistance + "km");

			recommend = Integer.parseInt(PriceUtil.TimePrice(mDistance, lowPrice));
			// The valuation label keeps the current price; recommend is not shown.
			sendOrderTimeValuation.setText("1小时送达" + price + "元");
		}
	}


	/**
	 * Checks the form in a fixed order, shows the toast for the first problem only, and returns
	 * true when all checks pass. Besides filled fields, it requires a route distance above 0 and a
	 * pickup time that TimeUtils.compareTime accepts against now plus 30 minutes (1,800,000 ms).
	 * It also requires a valid receiver mobile that differs from the sender's own, and an account
	 * whose forbidden level is below 10.
	 */
	public boolean checkNull() {
		long date = System.currentTimeMillis();
		// 图片是否未添加
		if (images.isEmpty()) {
			showToast("请选择物品照片");
		} else if (goodsDes == null || goodsDes.isEmpty()) {
			showToast("请添加物品描述");
		} else if (sendOrderAddress.getText().toString().trim().isEmpty()) {
			showToast("请选择发货地址");
			// 收获方位置未选择
		} else if (receiveOrderAddress.getText().toString().trim().isEmpty()) {
			showToast("请选择收货地址");
		} else if (distanceMeter == null || Double.parseDouble(distanceMeter) <= 0) {
			showToast("请重新选择收发货地址");
		} else if (sendGoodsTime.getText().toString().trim().isEmpty()) {
			showToast("请选择预约发换时间");
		} else if (TimeUtils.compareTime(date + 30 * 60 * 1000, goodsTime)) {
			showToast("请确保取货时间较当前时间30分钟后");
		} else if (sendOrderTimeValuation.getText().toString().trim().isEmpty()) {
			showToast("请选择运送用时计价");
		} else if (receiveUsername.getText().toString().trim().isEmpty()) {
			showToast("请输入收货人姓名");
		} else if (receivePhone.getText().toString().trim().isEmpty()) {
			showToast("请输入收货人手机号");
		} else if (!AppUtil.isMobile(receivePhone.getText().toString().trim())) {
			showToast("收货人手机号格式不正确");
		} else if (receivePhone.getText().toString().trim().equals(MyApplication.user.getMobile())) {
			showToast("收货人手机号不能和发货人手机号一样");
		} else if (MyApplication.user.getIsForbidden() >= 10) {
			showToast("你的账号已封号，禁止此操作");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Fills the form from an order: type 0 edits an existing order, type 1 restores the local
	 * draft, and type 2 reuses a given order as a new one. Draft photos are local file names shown
	 * from the cache. Orders of the other types carry photo URLs, which are kept as already
	 * uploaded, with only their last path segment added to images. In every mode the pickup time
	 * is reset to 90 minutes from now.
	 */
	private void setModifyOrderUI(int type) {
		if (type == 1) {
			// With no saved draft an empty Order is used, so the checks below leave most of the
			// form blank.
			if (MyApplication.order != null) {
				order = MyApplication.order;
			} else {
				order = new Order();
			}
		}
		if (order.getGoodImage1() != null) {
			goodsPicture.setVisibility(View.GONE);
			goodsImgFirst.setVisibility(View.VISIBLE);
			if (type == 1) {
				// Only the first draft photo is checked on disk; if it is gone, the placeholder
				// returns and the photo is left out of images.
				if (FileUtil.isExistSDFile(ConstantValue.CACHE_PATH_PHOTO + order.getGoodImage1())) {
					ImageLoader.getInstance().displayImage(ConstantValue.CACHE_PATH_FILE + order.getGoodImage1(), goodsImgFirst, options);
					images.add(order.getGoodImage1());
				} else {
					goodsPicture.setVisibility(View.VISIBLE);
					goodsImgFirst.setVisibility(View.GONE);
				}
			} else {
				String[] img1 = order.getGoodImage1().split("/");
				ImageLoader.getInstance().displayImage(order.getGoodImage1(), goodsImgFirst, options);
				goodsImageURL1 = order.getGoodImage1();
				// Only the file name goes into images, while the URL fills its slot so sending can
				// skip the upload.
				images.add(img1[img1.length - 1]);
			}
		}
		if (order.getGoodImage2() != null && !order.getGoodImage2().equals("")) {
			goodsImgSecond.setVisibility(View.VISIBLE);
			if (type == 1) {
				ImageLoader.getInstance().displayImage(ConstantValue.CACHE_PATH_FILE + order.getGoodImage2(), goodsImgSecond, options);
				images.add(order.getGoodImage2());
			} else {
				String[] img2 = order.getGoodImage2().split("/");
				ImageLoader.getInstance().displayImage(order.getGoodImage2(), goodsImgSecond, options);
				goodsImageURL2 = order.getGoodImage2();
				images.add(img2[img2.length - 1]);
			}
		}
		if (order.getGoodImage3() != null && !order.getGoodImage3().equals("")) {
			goodsImgThird.setVisibility(View.VISIBLE);
			if (type == 1) {
				ImageLoader.getInstance().displayImage(ConstantValue.CACHE_PATH_FILE + order.getGoodImage3(), goodsImgThird, options);
				images.add(order.getGoodImage3());
			} else {
				String[] img3 = order.getGoodImage3().split("/");
				ImageLoader.getInstance().displayImage(order.getGoodImage3(), goodsImgThird, options);
				goodsImageURL3 = order.getGoodImage3();
				images.add(img3[img3.length - 1]);
			}
		}
		goodsDescription.setText(order.getGoodDescription());
		goodsDes = order.getGoodDescription();
		if (order.getSenderPosition() != null && !order.getSenderPosition().equals("")) {
			sendAddressStr = order.getSenderPosition();
			sendOrderAddress.setText(sendAddressStr);
		}

		receiveOrderAddress.setText(order.getReceivePosition());
		if (order.getSenderLatitude() != null && order.getSenderLongitude() != null) {
			// Order coordinates go through PositionUtil.convertToBaidu09Coord before they are
			// used for route search or sent again. A draft's coordinates are used as stored.
			LatLng sendLatLng = new LatLng(Double.parseDouble(order.getSenderLatitude()), Double.parseDouble(order.getSenderLongitude()));
			if (type == 1) {
				sendLatitude = sendLatLng.latitude;
				sendLongitude = sendLatLng.longitude;
			} else {
				sendLatitude = PositionUtil.convertToBaidu09Coord(sendLatLng).latitude;
				sendLongitude = PositionUtil.convertToBaidu09Coord(sendLatLng).longitude;
			}
		}
		if (order.getPosterLatitude() != null && order.getPosterLongitude() != null) {
			LatLng receiveLatLng = new LatLng(Double.parseDouble(order.getPosterLatitude()), Double.parseDouble(order.getPosterLongitude()));
			if (type == 1) {
				receiveLatitude = receiveLatLng.latitude;
				receiveLongitude = receiveLatLng.longitude;
			} else {
				receiveLatitude = PositionUtil.convertToBaidu09Coord(receiveLatLng).latitude;
				receiveLongitude = PositionUtil.convertToBaidu09Coord(receiveLatLng).longitude;
			}
		} else {
			receiveOrderAddress.setText("");
		}
		if (order.getDriverMileage() != null) {
			DecimalFormat nf = new DecimalFormat("0.0 ");
			// Stored mileage is in metres: "12345" shows as 12.3 km, while distanceMeter keeps the
			// exact "12345".
			mDistance = Double.parseDouble(nf.format(Integer.parseInt(order.getDriverMileage()) / 1000.0));
			distance.setText(mDistance + "km");
			distanceMeter = order.getDriverMileage();
			distance.setVisibility(View.VISIBLE);
		}
		// The pickup time is always reset to 90 minutes (5,400,000 ms) from now rather than taken
		// from the order.
		goodsTime = System.currentTimeMillis() + 5400000L;
		sendGoodsTime.setText(TimeUtils.setDayTime("" + goodsTime / 1000));
		if (order.getDriverHours() != null) {
			// A stored price under the 50 yuan floor is raised to 50, so "30" shows "1小时送达50元"; a
			// higher price such as "80" is used as stored.
			if (Integer.parseInt(order.getOrderPrice()) < 50) {
				sendOrderTimeValuation.setText("1小时送达50元");
				price_et.setText("50元");
				price = 50;
			} else {
				sendOrderTimeValuation.setText("1小时送达" + order.getOrderPrice() + "元");
				price_et.setText(order.getOrderPrice() + "元");
				price = Integer.parseInt(order.getOrderPrice());
			}
		}

		// A draft keeps its coupon, or looks one up when it had none. Edited and reused orders
		// drop the stored coupon and look one up again.
		if (type == 1) {
			voucherID = order.getCouponID();
			voucherPrice = order.getCouponValue();
			if (voucherID == null) {//不用抵用券，则自动使用最新的优惠券
				autoLoadCoupon();
			} else {
				selectVoucher.setText("已自动使用" + voucherPrice + "元抵用卷");
			}
		} else {
			voucherID = null;
			voucherPrice = null;
			autoLoadCoupon();
		}
		if (order.getReceiveName() != null) {
			receiveName = order.getReceiveName();
			receiveUsername.setText(receiveName);
		}
		if (order.getReceiveMobile() != null) {
			receivePhoneStr = order.getReceiveMobile();
			receivePhone.setText(receivePhoneStr);
		}
		// Orders of types 0 and 2 already have photo URLs, so sending goes straight to sendOrder;
		// the button text names the action.
		if (type == 0) {
			uploadImgSuccess = true;
			sendGoodsBtn.setText("修改");
		} else if (type == 2) {
			uploadImgSuccess = true;
			sendGoodsBtn.setText("发货找车帮忙拉");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sendOrder == false) {
			this.saveOrder();
		}
	}

	/**
	 * Snapshots the form into a new Order and stores it in MyApplication.order, replacing any
	 * earlier draft. Photos are stored by position, up to three; coordinates are stored as
	 * strings, "0.0" when unset, and parsed again when the draft is restored.
	 */
	public void saveOrder() {
		Order order = new Order();

		for (int i = 0; i < images.size(); i++) {
			if (i == 0) {
				order.setGoodImage1(images.get(0));
			} else if (i == 1) {
				order.setGoodImage2(images.get(1));
			} else if (i == 2) {
				order.setGoodImage3(images.get(2));
			}
		}
		order.setGoodDescription(goodsDes);
		order.setSenderPosition(sendOrderAddress.getText().toString());
		order.setReceivePosition(receiveOrderAddress.getText().toString());
		order.setSenderLatitude(sendLatitude + "");
		order.setSenderLongitude(sendLongitude + "");
		order.setPosterLatitude(receiveLatitude + "");
		order.setPosterLongitude(receiveLongitude + "");
		order.setOrderPredictSenderTime(goodsTime / 1000 + "");

		// Mileage is rebuilt from the rounded kilometres, so a 12.3 km route is stored as 12300
		// metres, not the exact route length.
		order.setDriverMileage((int) (mDistance * 1000) + "");

		String s = sendOrderTimeValuation.getText().toString();
		// When a price is shown, the draft records one hour and the number before "元" in the price
		// label; for example, "60元" gives "60". setModifyOrderUI checks driverHours before it
		// restores the price.
		if (!s.isEmpty()) {
			order.setDriverHours("1");
			order.setOrderPrice(price_et.getText().toString().substring(0, price_et.getText().toString().indexOf("元")));
		}
		order.setCouponID(voucherID);
		order.setCouponValue(voucherPrice);

		order.setReceiveMobile(receivePhoneStr);
		order.setReceiveName(receiveName);
		MyApplication.order = order;
	}
}
