/*
 * Lets the user change the pickup time, the arrival option and the restriction flag of an order
 * passed in under "update", then submits them. initView binds the views and reads the order.
 * initData shows the fixed goods, address and contact details plus the goods image. onClick opens
 * the time picker or the arrival wheel dialog, or toggles the flag. The confirm button runs
 * validateInput, and only if that passes does submitUpdate parse the chosen arrival text and send
 * the order ID, account ID and new values to UserApi.updateOrder.
 */
package com.fenberex.app.zensator.activity.shipperorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.domain.Order;
import com.fenberex.app.zensator.util.AppConfig;
import com.fenberex.app.zensator.util.ConfigUtil;
import com.fenberex.app.zensator.util.FileUtils;
import com.fenberex.app.zensator.util.TimePickerHelper;
import com.mirrtalk.app.dc.util.StringUtils;
import com.mirrtalk.app.newwheelview.OnWheelChangedListener;
import com.mirrtalk.app.newwheelview.WheelView;
import com.mirrtalk.app.newwheelview.adapter.ArrayWheelAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 修改订单
 */
public class OrderUpdateActivity extends BaseActivity implements
		OnClickListener, OnWheelChangedListener {

	private TextView pickupTimeText; // 取货时间
	TextView urgentTimeText; // 时效时间
	private TextView goodsDescriptionText; // 物品类型
	private TextView goodsVolumeText; // 物品规格
	private TextView goodsWeightText; // 物品重量
	private TextView senderUsernameText; // 发货人
	private TextView receiverUsernameText; // 收货人姓名
	private TextView senderAddressText; // 发货地址
	private TextView senderPhoneText; // 发货人电话
	private TextView receiverAddressText; // 收货地址
	private TextView receiverPhoneText; // 收货人电话
	private TextView orderIdText; // 订单编号
	ImageView goodsImage; // 物品图片
	private ImageView weiMiImage; // 微密图片
	private Button confirmButton; // 确认修改

	/**
	 * Tracks the checkbox icon; each tap inverts it together with restrictFlag.
	 */
	private boolean weiMiChecked = false; // 是否限微密
	/**
	 * Formatted once when the activity is created and used as the starting value of the
	 * pickup-time picker.
	 */
	private String currentTime = ConfigUtil.formatTime(new Date().getTime(),
			"yyyy-MM-dd HH:mm");
	/**
	 * Starts at "0" and is not read from the order, so submitting without tapping the image sends
	 * "0".
	 */
	private String restrictFlag = "0"; // 是否限微密标志：1表示限微密，0不限

	/**
	 * Recreated each time the arrival dialog opens; the dialog's confirm button reads its current
	 * item.
	 */
	WheelView arrivalTimeWheel;
	private DisplayImageOptions imageOptions;

	private Order order = new Order();

	@Override
	protected void initView(Bundle savedInstanceState) {
		TitleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		TitleBar.setTitleText("修改订单");
		TitleBar.setTitleTextSize(16);
		TitleBar.setTitleTextBold(true);
		TitleBar.setTitleGravity(Gravity.CENTER, Gravity.CENTER);

		pickupTimeText = (TextView) findViewById(R.id.getGoodsTime);
		urgentTimeText = (TextView) findViewById(R.id.bill_urgent_time_tv);
		weiMiImage = (ImageView) findViewById(R.id.allowWeiMi);
		confirmButton = (Button) findViewById(R.id.bill_sure_bill_tv);
		goodsDescriptionText = (TextView) findViewById(R.id.goods_description);
		goodsVolumeText = (TextView) findViewById(R.id.goodsVolume);
		goodsWeightText = (TextView) findViewById(R.id.goods_weight);
		receiverPhoneText = (TextView) findViewById(R.id.receiver_phone);
		receiverAddressText = (TextView) findViewById(R.id.receiver_address);
		receiverUsernameText = (TextView) findViewById(R.id.receiver_username);
		senderAddressText = (TextView) findViewById(R.id.sender_address);
		senderPhoneText = (TextView) findViewById(R.id.sender_phone);
		senderUsernameText = (TextView) findViewById(R.id.sender_username);
		goodsImage = (ImageView) findViewById(R.id.goodsImg);
		// 订单编号
		orderIdText = (TextView) findViewById(R.id.orderID);

		// 物品图片显示参数设置
		imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.goods)
				.showImageOnFail(R.drawable.goods).build();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Requires extras that hold the Order under "update", as OrderDetailActivity sends it.
		order = (Order) bundle.getSerializable("update");
	}

	/**
	 * Wheel movement needs no handling; the selection is read only when the dialog is confirmed.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

	}

	@Override
	protected View createContentView() {
		return ViewInflater.inflate(R.layout.order_detail_update, null);
	}

	@Override
	protected void initListener() {
		pickupTimeText.setOnClickListener(this);
		urgentTimeText.setOnClickListener(this);
		weiMiImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		goodsDescriptionText.setText(order.getGoodsType());
		goodsWeightText
				.setText(order.getGoodsWeight() + "kg");
		goodsVolumeText.setText(order.getGoodsVolume());
		// 订单号
		orderIdText.setText(order.getOrderID());

		// A null URL becomes an empty string, and the length check below skips the cache lookup
		// for it, so an empty string reaches ImageLoader.
		String senderGoodsImg = (order.getSenderGoodsImg() == null) ? ""
				: order.getSenderGoodsImg();
		String[] urlNames = senderGoodsImg.split("/");
		String urlNamesImg = AppConfig.PHOTO_PATH
				+ urlNames[urlNames.length - 1];
		String logoPath = null;
		// The cache test uses the relative "zensator/photo/" path, while the path loaded is
		// AppConfig.PHOTO_PATH plus the same file name.
		if (senderGoodsImg.length() > 0 && FileUtils
				.exists("zensator/photo/"
						+ urlNames[urlNames.length - 1]).booleanValue()) {
			logoPath = urlNamesImg;
		} else {
			logoPath = (order.getSenderGoodsImg() == null) ? ""
					: order.getSenderGoodsImg();
		}

		// Only a successful load sets the goods bitmap; the other callbacks leave the view as it
		// was.
		ImageLoader.getInstance().loadImage(logoPath,
				imageOptions, new ImageLoadingListener() {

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
		senderAddressText.setText(order.getSenderAddress());
		senderUsernameText.setText("发货人" + "   " + order.getSenderName());
		senderPhoneText.setText(order.getSenderMobile());
		receiverAddressText.setText(order.getReceiverAddress());
		receiverUsernameText.setText("收货人" + "   " + order.getReceiverName());
		receiverPhoneText.setText(order.getReceiverMobile());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getGoodsTime:
			// A new picker is built on each tap, starting from the creation-time currentTime, and
			// is given pickupTimeText, which validateInput and submitUpdate later read.
			TimePickerHelper timePicker = new TimePickerHelper(
					OrderUpdateActivity.this, currentTime);
			timePicker.showPicker(pickupTimeText);
			break;
		case R.id.bill_urgent_time_tv:
			showArrivalTimeDialog();
			break;
		case R.id.allowWeiMi:
			// Each tap inverts weiMiChecked and sets the matching icon and restrictFlag, with
			// checked giving "1" and unchecked "0".
			if (!weiMiChecked) {
				weiMiChecked = weiMiChecked ? false : true;
				weiMiImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_check));
				// 限微密
				restrictFlag = "1";
			} else {
				weiMiChecked = weiMiChecked ? false : true;
				weiMiImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_uncheck));
				// 不限
				restrictFlag = "0";
			}
			break;
		case R.id.bill_sure_bill_tv:
			// Nothing is sent unless every check in validateInput passes.
			if (validateInput()) {
				submitUpdate();
			}
			break;
		}
	}

	private void submitUpdate() {

		// Expects a wheel entry such as "2小时到达 40元". The part after the space is "40元", and its
		// first two characters give "40" as urgentHour. The first character, "2", becomes
		// urgentType. Text without a space makes the index throw.
		String urgentHour = urgentTimeText.getText().toString().split(" ")[1];
		urgentHour = urgentHour.substring(0, 2);
		String urgentType = urgentTimeText.getText().toString()
				.substring(0, 1);
		UserApi.updateOrder(getApplicationContext(),
				order.getOrderID(),
				BMLApplication.getInstance().userInfo.accountID,
				pickupTimeText.getText().toString(), urgentType, restrictFlag,
				urgentHour, new UpdateOrderHandler(this));
	}

	/**
	 * 选择到达时长
	 */
	private void showArrivalTimeDialog() {

		// Each entry starts with a single-digit hour count and holds exactly one space, which
		// submitUpdate relies on when parsing.
		final String[] data = { "1小时到达 50元", "2小时到达 40元", "3小时到达 30元" };
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.dialog_chose, null);
		arrivalTimeWheel = (WheelView) v
				.findViewById(R.id.bbl_chose_affiliation_type);
		arrivalTimeWheel.setViewAdapter(new ArrayWheelAdapter(
				OrderUpdateActivity.this, data));
		arrivalTimeWheel.setVisibleItems(5);
		arrivalTimeWheel.addChangingListener(OrderUpdateActivity.this);
		arrivalTimeWheel.setCyclic(true);
		new AlertDialog.Builder(OrderUpdateActivity.this)
				.setTitle("选择送达所需时间")
				.setView(v)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int index) {
								// Copies the selected entry verbatim into the arrival text view,
								// which submitUpdate later parses.
								urgentTimeText.setText(data[arrivalTimeWheel
										.getCurrentItem()]);
							}
						}).show();
	}

	/**
	 * 校验数据
	 * 
	 * @return flag
	 */
	private Boolean validateInput() {
		Boolean flag = true;

		// This local currentTime is the present minute at validation time, in the same format as
		// the pickup text, and it shadows the field fixed at creation.
		long sendTime = ConfigUtil.getCurrentTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String currentTime = sdf.format(sendTime);

		// Checks run in order and only the first failure is toasted. They reject an empty pickup
		// time, then a pickup time that ConfigUtil.isAfter rejects against the current minute,
		// then an unselected arrival time.
		if (pickupTimeText.getText().toString().equals("")) {
			showToast("取货时间不能为空");
			flag = false;
		} else if (ConfigUtil.isAfter(currentTime, pickupTimeText
				.getText().toString().trim())) {
			flag = false;
			showToast("请确保取货时间大于当前时间");
		} else if (StringUtils.isEmpty(urgentTimeText.getText()
				.toString().trim())) {
			flag = false;
			showToast("请选择几个小时到达");
		}
		return flag;
	}
}
