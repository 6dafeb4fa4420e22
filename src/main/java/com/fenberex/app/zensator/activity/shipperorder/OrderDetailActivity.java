/*
 * Shows one shipper order passed in through the launching intent and offers the actions that fit
 * its state. initView binds the widgets and reads the "flag" state and the serialized Order from
 * the extras. initData must run after it: it fills the text, loads the goods and carrier images
 * through ImageLoader, and picks titles, button labels and visible layouts from the state. The two
 * action buttons then dispatch on the same state. They cancel through a dialog, edit via
 * OrderUpdateActivity, sign with the entered code, end the order or report lost goods. Each
 * request goes through UserApi with a handler that holds this activity.
 */
package com.fenberex.app.zensator.activity.shipperorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.activity.helperorder.MyOrderFragment;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.domain.Order;
import com.fenberex.app.zensator.util.AppConfig;
import com.fenberex.app.zensator.util.FileUtils;
import com.fenberex.app.zensator.util.TaskStateType;
import com.mirrtalk.app.dc.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements OnClickListener {

	private TextView pendGoodsTimeText; // 预约取货时间
	private TextView goodsDescriptionText; // 物品类型
	private TextView goodsWeightText; // 物品重量
	private TextView goodsVolumeText; // 物品规格
	private TextView orderIdText; // 订单编号
	private TextView distanceText; // 订单距离
	private TextView restrictText; // 订单限制
	private TextView senderAddressText; // 发货地址
	private TextView senderUsernameText; // 发货人姓名
	private TextView senderPhoneText; // 发货人电话
	private TextView receiverAddressText; // 收货地址
	private TextView receiverUsernameText; // 收货人姓名
	TextView receiverPhoneText; // 收货人电话
	private TextView sendHourText; // 几个小时到达
	private TextView priceText; // 价格
	ImageView goodsImage; // 物品图片
	private TextView posterUsernameText; // 车主姓名
	private TextView posterNicknameText; // 车主昵称
	TextView posterPhoneText; // 车主电话
	private TextView verifyCodeText; // 订单确认码
	private TextView reportText; // 丢件举报
	ImageView posterAvatar; // 车主头像
	Button cancelButton; // 取消订单/结束订单
	Button updateButton; // 修改订单/确认签单/丢件举报
	private LinearLayout posterLayout; // 承运人信息布局
	private LinearLayout verifyCodeLayout; // 确认码布局

	/**
	 * Static, so the location read in initData is shared by every instance of this activity;
	 * signOrder sends whatever values were stored last.
	 */
	private static double longitude; // 经度
	private static double latitude; // 纬度
	/**
	 * State code from the "flag" extra, compared against the ORDER_STATES arrays in initData and
	 * onClick to choose titles, buttons and actions.
	 */
	private int orderState; // 订单状态
	private DisplayImageOptions imageOptions;
	/**
	 * Replaced in initView by the Order from the extras, so the empty instance is only a
	 * placeholder until then.
	 */
	Order order = new Order();
	String extraInfo;

	@Override
	protected void initView(Bundle savedInstanceState) {
		TitleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		TitleBar.setTitleText("订单详情");
		TitleBar.setTitleTextSize(16);
		TitleBar.setTitleTextBold(true);
		TitleBar.setTitleGravity(Gravity.CENTER, Gravity.CENTER);

		pendGoodsTimeText = (TextView) findView(R.id.pend_goods_time);
		goodsWeightText = (TextView) findView(R.id.goods_weight);
		goodsDescriptionText = (TextView) findView(R.id.goods_description);
		goodsVolumeText = (TextView) findView(R.id.goodsVolume);
		orderIdText = (TextView) findView(R.id.orderID);
		restrictText = (TextView) findView(R.id.only_weimi);
		senderAddressText = (TextView) findView(R.id.sender_address);
		senderUsernameText = (TextView) findView(R.id.sender_username);
		senderPhoneText = (TextView) findView(R.id.sender_phone);
		receiverAddressText = (TextView) findView(R.id.receiver_address);
		receiverUsernameText = (TextView) findView(R.id.receiver_username);
		receiverPhoneText = (TextView) findView(R.id.receiver_phone);
		sendHourText = (TextView) findViewById(R.id.send_hour);
		priceText = (TextView) findViewById(R.id.price);
		posterUsernameText = (TextView) findView(R.id.poster_username);
		posterNicknameText = (TextView) findView(R.id.poster_nickname);
		posterPhoneText = (TextView) findView(R.id.poster_phone);
		reportText = (TextView) findView(R.id.report);
		goodsImage = (ImageView) findView(R.id.goodsImg);
		posterAvatar = (ImageView) findView(R.id.card_user_img);
		cancelButton = (Button) findView(R.id.cancle_order);
		updateButton = (Button) findView(R.id.update_order);
		posterLayout = (LinearLayout) findView(R.id.poster_layout);
		verifyCodeText = (TextView) findView(R.id.verifyCode);
		verifyCodeLayout = (LinearLayout) findView(R.id.get_code_layout);
		distanceText = (TextView) findViewById(R.id.distance);

		imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.goods)
				.showImageOnFail(R.drawable.goods).build();

		// getExtras is used without a null check, so the launching intent must carry extras
		// holding "order"; an absent "flag" reads as 0.
		Bundle bundle = getIntent().getExtras();
		orderState = bundle.getInt("flag");
		order = (Order) bundle.getSerializable("order");
	}

	@Override
	protected View createContentView() {
		return ViewInflater.inflate(R.layout.activity_order_detail, null);
	}

	@Override
	protected void initListener() {

		cancelButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		receiverPhoneText.setOnClickListener(this);
		posterPhoneText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// 初始化经纬度
		BMLApplication.getInstance().dataManager.clearList();
		// The location is read after the data manager's list is cleared and kept for signOrder.
		latitude = BMLApplication.getInstance().dataManager.getLatitude();
		longitude = BMLApplication.getInstance().dataManager.getLongitude();

		// 预约取货时间
		pendGoodsTimeText
				.setText(order.getTimingTime().substring(
						0,
						order.getTimingTime().length()
								- order.getTimingTime().length() + 16));
		// 物品类型
		goodsDescriptionText.setText(order.getGoodsType());
		// 物品重量
		goodsWeightText
				.setText(order.getGoodsWeight() + "kg");
		// 物品体积
		goodsVolumeText.setText(order.getGoodsVolume());
		// 订单号
		orderIdText.setText(order.getOrderID());

		// 订单距离
		String mile = order.getMileage();
		// Treats the mileage string as a whole number with three implied decimals and inserts a
		// point before its last three characters, so "12345" becomes "12.345"; the string needs at
		// least three characters.
		String mil = mile.substring(0, mile.length() - 3) + "."
				+ mile.substring(mile.length() - 3, mile.length());
		// Drops the last two characters to keep one decimal, so "12.345" is shown as "12.3 km".
		String distanceStr = mil.substring(0, mil.length() - 2) + " km";
		distanceText.setText(distanceStr);

		String senderGoodsImg = order.getSenderGoodsImg();
		// A null image URL becomes a single empty name, so the last-segment lookup below still has
		// an element to read.
		String[] urlNames = (senderGoodsImg == null) ? new String[] { "" }
				: senderGoodsImg.split("/");
		String urlNamesImg = AppConfig.PHOTO_PATH
				+ urlNames[urlNames.length - 1];
		String logoPath = null;
		// Prefers a cached copy under AppConfig.PHOTO_PATH named after the URL's last path
		// segment; otherwise it loads the URL itself, or an empty string when there is none.
		if (senderGoodsImg != null && FileUtils
				.exists(
						AppConfig.PHOTO_PATH
								+ urlNames[urlNames.length - 1])
				.booleanValue()) {
			logoPath = urlNamesImg;
		} else {
			logoPath = (order.getSenderGoodsImg() == null) ? ""
					: order.getSenderGoodsImg();
		}

		// Loads asynchronously and sets the bitmap only on success; the start, failure and cancel
		// callbacks do nothing, so the ImageView keeps its earlier image in those cases.
		ImageLoader.getInstance().loadImage(logoPath, imageOptions,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						goodsImage.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

		// 订单限制
		if (order.getIsRestrict().equals("0")) {
			// A restrict value of "0" means any certified owner may take the order; every other
			// value is shown as restricted.
			restrictText.setText("所有认证车主");
		} else {
			restrictText.setText("限微密车主");
		}

		senderAddressText.setText(order.getSenderAddress()); // 发货地址
		senderUsernameText.setText("发货人" + "   " + order.getSenderName()); // 发货人姓名
		senderPhoneText.setText(order.getSenderMobile()); // 发货人电话
		receiverAddressText.setText(order.getReceiverAddress()); // 收货地址
		receiverUsernameText.setText("收货人" + "   " + order.getReceiverName()); // 收货人姓名
		receiverPhoneText.setText(order.getReceiverMobile()); // 收货人电话
		sendHourText.setText(order.getUrgentHour() + "小时"); // 几个小时到达
		priceText.setText(order.getTotalPrice() + "元"); // 价格

		// The branches are tested in order and the first match wins, so a MyOrderFragment state
		// equal to a HelperOrderFragment value takes the earlier branch; an unmatched state keeps
		// the layout defaults and the full price.
		if (orderState == HelperOrderFragment.ORDER_STATES[0]) {
			// 待接单状态下隐藏车主信息布局
			posterLayout.setVisibility(View.GONE);
		} else if (orderState == HelperOrderFragment.ORDER_STATES[1]) {
			// 待签单
			TitleBar.setTitleText("待签单");
			updateButton.setText("确认签单");

			// Only the awaiting-signature state shows the code layout, whose text signOrder later
			// reads.
			verifyCodeLayout.setVisibility(View.VISIBLE); // 订单确认码布局
			showPosterInfo();
		} else if (orderState == HelperOrderFragment.ORDER_STATES[2]) {
			// 运送中
			TitleBar.setTitleText("运送中");
			cancelButton.setText("结束订单");
			updateButton.setText("丢件举报");
			showPosterInfo();
		} else if (orderState == HelperOrderFragment.ORDER_STATES[3]) {
			// 已完成
			TitleBar.setTitleText("已完成");
			cancelButton.setVisibility(View.GONE);
			updateButton.setVisibility(View.GONE);
			showPosterInfo();
		} else if (orderState == MyOrderFragment.ORDER_STATES[3]) {
			TitleBar.setTitleText("已完成");
			cancelButton.setVisibility(View.GONE);
			updateButton.setVisibility(View.GONE);
			// The price is shown scaled by 0.9 when the user's isBind is "2" and by 0.8 otherwise,
			// so a total of "100" shows "90.0元" or "80.0元"; the total must parse as a double.
			if (BMLApplication.getInstance().userInfo.isBind.equals("2")) {
				priceText.setText(Double.parseDouble(order.getTotalPrice())
						* 0.9 + "元"); // 价格
			} else {
				priceText.setText(Double.parseDouble(order.getTotalPrice())
						* 0.8 + "元"); // 价格
			}
			showPosterInfo();
		}

	}

	/**
	 * 车主信息
	 */
	public void showPosterInfo() {
		// Runs for every matched state except awaiting pickup; the head image URL must be non-null
		// because it is split without a check.
		posterLayout.setVisibility(View.VISIBLE); // 车主信息
		posterNicknameText.setText(order.getPosterNickName()); // 车主昵称
		posterPhoneText.setText(order.getPosterMobile()); // 车主电话

		String posterImgUrl = order.getPosterHeadImg();
		String[] urlNames2 = posterImgUrl.split("/");
		String urlNamesImg2 = AppConfig.PHOTO_PATH
				+ urlNames2[urlNames2.length - 1];
		String logoPath2 = null;

		// Existence is checked at the relative path "zensator/photo/" plus the file name, while
		// the path loaded is AppConfig.PHOTO_PATH plus the same name.
		if (FileUtils
				.exists("zensator/photo/"
						+ urlNames2[urlNames2.length - 1]).booleanValue()) {
			logoPath2 = urlNamesImg2;
		} else {
			logoPath2 = (order.getPosterHeadImg() == null) ? ""
					: order.getPosterHeadImg();
		}

		// As with the goods image, only a successful load replaces the avatar bitmap.
		ImageLoader.getInstance().loadImage(logoPath2, imageOptions,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						posterAvatar.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	/**
	 * 结束订单
	 */
	public void confirmOrder() {
		// Ends the order by sending close type "1" with the order ID and the carrier's account ID;
		// EndOrderHandler receives the response.
		UserApi.closeOrder(getApplicationContext(), order.getOrderID(),
				order.getPosterAccountID(), "1", new EndOrderHandler(this));
	}

	/**
	 * 丢件举报
	 */
	public void reportMissingGoods() {

		// Same closeOrder request as confirmOrder, but with type "2" and a separate handler for
		// the lost-goods report.
		UserApi.closeOrder(getApplicationContext(), order.getOrderID(),
				order.getPosterAccountID(), "2", new ReportLostGoodsHandler(this));
	}

	/**
	 * 签单
	 */
	public void signOrder() {

		// The code is the trimmed text of the verify-code view and is sent with the location
		// stored in initData as strings, so a longitude of 116.4 goes as "116.4".
		String orderSurebillCode = verifyCodeText.getText().toString().trim();

		UserApi.signOrder(getApplicationContext(), order.getOrderID(),
				orderSurebillCode, "1", String.valueOf(longitude),
				String.valueOf(latitude),
				new SignOrderHandler(this));
	}

	@Override
	public void onClick(View v) {
		// Routes taps from the four views registered in initListener; both buttons branch on
		// orderState, so each button does different work per state.
		switch (v.getId()) {
		// 车主电话
		case R.id.poster_phone:
			// Empty phone text skips the dialog; ACTION_CALL dials at once and needs the
			// CALL_PHONE permission on Android.
			if (!posterPhoneText.getText().toString().equals("")) {
				new AlertDialog.Builder(this)
						.setMessage("您确定要拨打车主的电话吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 启动系统电话拨打
										Intent intent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:"
																+ posterPhoneText
																		.getText()
																		.toString()));
										startActivity(intent);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										dialogInterface.dismiss();
									}
								}).create().show();
			}
			break;
		// 收货人电话
		case R.id.receiver_phone:
			// Same confirm-then-call flow as for the carrier phone, using the receiver's number
			// instead.
			if (!receiverPhoneText.getText().toString().equals("")) {
				new AlertDialog.Builder(this)
						.setMessage("您确定要拨打收货人的电话吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 启动系统电话拨打
										Intent intent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:"
																+ receiverPhoneText
																		.getText()
																		.toString()));
										startActivity(intent);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										dialogInterface.dismiss();
									}
								}).create().show();
			}
			break;
		// 取消订单/结束订单
		case R.id.cancle_order:
			// Awaiting pickup and awaiting signature cancel through a dialog, in transit ends the
			// order, and any other state does nothing.
			if (orderState == HelperOrderFragment.ORDER_STATES[0]
					|| orderState == HelperOrderFragment.ORDER_STATES[1]) {
				// 取消订单的对话框
				showCancelDialog();
			} else if (orderState == HelperOrderFragment.ORDER_STATES[2]) {
				// 运送中状态下结束订单
				confirmOrder();
			}
			break;
		// 修改订单/丢件举报/签单
		case R.id.update_order:

			// Awaiting pickup opens the editor with the order under "update", the key
			// OrderUpdateActivity reads; awaiting signature relabels the button and signs; in
			// transit reports lost goods.
			if (orderState == HelperOrderFragment.ORDER_STATES[0]) {
				// 待接单状态下修改订单
				Bundle bundle = new Bundle();
				bundle.putSerializable("update", order);
				StringUtils.startActivity(OrderDetailActivity.this,
						OrderUpdateActivity.class, bundle, true);
			} else if (orderState == HelperOrderFragment.ORDER_STATES[1]) {
				// 待签单状态下签单
				updateButton.setText("签单");
				signOrder();
			} else if (orderState == HelperOrderFragment.ORDER_STATES[2]) {
				// 运送中状态下举报
				reportMissingGoods();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 取消订单
	 */
	private void showCancelDialog() {

		// Defaults to "1" and becomes "2" only when the application's tagRetries is SECONDARY;
		// PRIMARY and any other value keep "1".
		String taskStateType = "1";

		if (BMLApplication.getInstance().tagRetries == TaskStateType.PRIMARY) {
			taskStateType = "1";
		} else if (BMLApplication.getInstance().tagRetries == TaskStateType.SECONDARY) {
			taskStateType = "2";
		}

		// The EditText forms the dialog body and is handed with the task type to
		// CancelOrderListener, which runs on confirm; the negative button has no listener and only
		// closes the dialog.
		final EditText inputDetatil = new EditText(this);
		new AlertDialog.Builder(this).setView(inputDetatil)
				.setMessage("确定取消订单吗？")
				.setPositiveButton("确定", new CancelOrderListener(this, taskStateType, inputDetatil))
				.setNegativeButton("取消", null).show();
	}
}
