/*
 * Shows one delivery order to its helper and offers the actions that fit its status. initViews
 * reads the int "flag" and the serializable "order" from the launching Intent. loadData must run
 * after that, because it uses both values to choose the visible panels and buttons and to fill
 * every label. Clicks branch on the same flag: in the in-transit state the confirm button submits
 * the typed sign code with the cached coordinates. The cancel button opens a confirm dialog with a
 * text field, and each phone label opens a call dialog.
 */
package com.fenberex.app.zensator.activity.helperorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.domain.Order;
import com.fenberex.app.zensator.util.AppConfig;
import com.fenberex.app.zensator.util.FileUtils;
import com.fenberex.app.zensator.util.UserRole;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HelperDetailActivity extends BaseActivity implements OnClickListener{
	
	private TextView senderAddressView;
	private TextView goodsTimeView;
	private TextView goodsDescriptionView;
	private TextView goodsWeightView;
	private TextView receiverAddressView;
	private TextView receiverNameView;
	private TextView senderNameView;
	private TextView verCodeView;
	private TextView priceView;
	private TextView restrictionView;
	private TextView sendHourView;
	private TextView orderIdView;
	private TextView distanceView;
	private TextView goodsVolumeView;
	
	Button cancelOrderButton;
	Button confirmOrderButton;
	LinearLayout getCodeLayout;
	LinearLayout signCodeLayout;
	
	ImageView goodsImageView;
	private DisplayImageOptions imageOptions;
	
	private EditText signCodeEdit;
	
	/**发货人电话**/TextView senderPhoneView;
	/**收货人电话**/TextView receiverPhoneView;
	
	/**当前的经纬度**/private static double latitude;
	/**当前的经纬度**/private static double longitude;
	
	String pendingNote;
	/**
	 * Order status set by the caller and compared with HelperOrderFragment.orderStatus entries 1
	 * to 3; any other value leaves the layout's default visibility untouched.
	 */
	private int flag;
	/**
	 * Replaced in initViews by the order from the Intent, so this empty instance is only what the
	 * field holds before that.
	 */
	Order order = new Order();


	@Override
	protected void initViews(Bundle state) {
		titleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		titleBar.setTitleText("订单详情");
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);
		titleBar.setTitlePadding(17, 17);
		
		goodsImageView = (ImageView) findViewById(R.id.helper_goodsImg);
		goodsTimeView = (TextView) findViewById(R.id.helper_goods_time);
		goodsDescriptionView = (TextView) findViewById(R.id.helper_goods_description);
		goodsWeightView = (TextView) findViewById(R.id.helper_goods_weight);
		goodsVolumeView = (TextView) findViewById(R.id.helper_goodsVolume);
		orderIdView = (TextView) findViewById(R.id.helper_orderID);
		sendHourView = (TextView) findViewById(R.id.helper_send_hour);
		priceView = (TextView) findViewById(R.id.helper_price);
		restrictionView = (TextView) findViewById(R.id.helper_only_weimi);
		senderAddressView = (TextView) findViewById(R.id.helper_sender_address);
		senderPhoneView = (TextView) findViewById(R.id.helper_sender_phone);
		receiverAddressView = (TextView) findViewById(R.id.helper_receiver_address);
		receiverPhoneView = (TextView) findViewById(R.id.helper_receiver_phone);
		verCodeView = (TextView) findViewById(R.id.helper_vercode);
		cancelOrderButton = (Button) findViewById(R.id.helper_cancle_order);
		senderNameView = (TextView) findViewById(R.id.helper_sender_username);
		receiverNameView = (TextView) findViewById(R.id.helper_receiver_username);
		confirmOrderButton = (Button) findViewById(R.id.helper_confirm_order);
		signCodeEdit = (EditText)findView(R.id.sign_code);
		getCodeLayout = (LinearLayout)findView(R.id.get_code_layout);
		signCodeLayout = (LinearLayout)findViewById(R.id.sign_code_ll);
		distanceView = (TextView)findViewById(R.id.helper_distance);
		
		
		// The goods drawable is shown both for an empty URL and for a failed load, so an order
		// without a picture still gets a placeholder; loaded images are cached on disk.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.showImageForEmptyUri(R.drawable.goods)
		.showImageOnFail(R.drawable.goods)
		.build();
		
		 Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching Intent is expected to carry extras under both the "flag" and "order" keys.
        flag = bundle.getInt("flag");
        order = (Order) bundle.getSerializable("order");
	}

	@Override
	protected View createContentView() {
		return viewInflater.inflate(R.layout.activity_helper_detail, null);
	}

	@Override
	protected void bindListeners() {
		cancelOrderButton.setOnClickListener(this);
		confirmOrderButton.setOnClickListener(this);
		senderPhoneView.setOnClickListener(this);
		receiverPhoneView.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		
		BMLApplication.getInstance().dataManager.clearList();
		
        // The coordinates are copied into the static fields here and read later by submitSignCode,
        // so a sign request carries the position from when the page loaded, not from when the
        // button was pressed.
        latitude = BMLApplication.getInstance().dataManager.getLatitude();
       
        longitude = BMLApplication.getInstance().dataManager.getLongitude();
       
		
		// Status index 1 is awaiting pickup: it shows the pickup-code panel and the cancel button
		// and hides the sign-code panel and the confirm button. The time label gets the first 16
		// characters of the timing time, so that value must be at least 16 characters long.
		if (flag == HelperOrderFragment.orderStatus[1]) {
			titleBar.setTitleText("待取件");
			signCodeLayout.setVisibility(View.GONE);
			getCodeLayout.setVisibility(View.VISIBLE);
			cancelOrderButton.setVisibility(View.VISIBLE);
			confirmOrderButton.setVisibility(View.GONE);
			
			goodsTimeView.setText(order.getTimingTime().substring(0,16));
		}else if (flag == HelperOrderFragment.orderStatus[2]) {
			goodsTimeView.setText(order.getTimingTime().substring(0,16));
			titleBar.setTitleText("运送中");
			signCodeLayout.setVisibility(View.VISIBLE);
			getCodeLayout.setVisibility(View.GONE);
			cancelOrderButton.setVisibility(View.GONE);
			confirmOrderButton.setVisibility(View.VISIBLE);
		}else if(flag == HelperOrderFragment.orderStatus[3]){
			signCodeLayout.setVisibility(View.GONE);
			getCodeLayout.setVisibility(View.GONE);
			cancelOrderButton.setVisibility(View.GONE);
			confirmOrderButton.setVisibility(View.GONE);
			
		}
		
		// A null image URL becomes "", and splitting "" yields one empty element, so the
		// last-index lookup below stays in range. For "a/b/c.jpg" the last segment "c.jpg" is both
		// checked under the relative "zensator/photo/" path and loaded from under
		// AppConfig.PHOTO_PATH.
		String senderGoodsImg = order.getSenderGoodsImg() == null ? "" : order.getSenderGoodsImg();
		String[] urlParam = senderGoodsImg.split("/");
		String bigFilePath = AppConfig.PHOTO_PATH + urlParam[urlParam.length-1];
		
		String bitImage = "zensator/photo/"+urlParam[urlParam.length-1];
		
		Boolean isExist = order.getSenderGoodsImg() != null && FileUtils.isFileExist(bitImage);
		
		// 本地已有缓存图片时优先使用本地文件
		String goodsImgUrl =isExist ? bigFilePath: order.getSenderGoodsImg() == null ? "" : order.getSenderGoodsImg();
		
		ImageLoader.getInstance().loadImage(goodsImgUrl, imageOptions, new GoodsImageLoadingListener(this));
		senderAddressView.setText(order.getSenderAddress());
		senderNameView.setText("发货人 "+order.getSenderName());
		senderPhoneView.setText(order.getSenderMobile());
		receiverAddressView.setText(order.getReceiverAddress());
		receiverNameView.setText("收货人 "+order.getReceiverName());
		receiverPhoneView.setText(order.getReceiverMobile());
		verCodeView.setText(order.getGetCode());
		goodsDescriptionView.setText(order.getGoodsType());
		goodsWeightView.setText(order.getGoodsWeight()+"kg");
		goodsVolumeView.setText(order.getGoodsVolume());
		orderIdView.setText(order.getOrderID());
		
		// Inserts a decimal point before the last three characters and then drops the last two
		// characters, keeping one decimal: "12345" becomes "12.345" and then "12.3 km". The
		// mileage string needs at least three characters.
		String distance = order.getMileage();
		String distanceString = distance.substring(0, distance.length()-3)+"."+distance.substring(distance.length()-3, distance.length());
		String distanceKm = distanceString.substring(0, distanceString.length()-2)+" km";
		
		distanceView.setText(distanceKm);
		// Only "0" selects the all-certified-drivers text; any other value shows the restricted
		// text.
		if (order.getIsRestrict().equals("0")) {
			restrictionView.setText("所有认证车主");
		}else {
			restrictionView.setText("限微密车主");
		}
		// An isBind of "2" shows 90% of the total price and any other value shows 80%, so a total
		// of "100" displays "90.0元" or "80.0元". The total must parse as a double.
		if (BMLApplication.getInstance().userInfo.isBind.equals("2")) {
			priceView.setText(Double.parseDouble(order.getTotalPrice())*0.9+"元");
		}else {
			priceView.setText(Double.parseDouble(order.getTotalPrice())*0.8+"元");
		}
		
		sendHourView.setText(order.getUrgentHour()+"小时");
	}
	 /** 提交签收码**/
    private void submitSignCode(){
    	// The input is trimmed first, so a field holding only spaces counts as empty and shows the
    	// prompt instead of sending a request.
    	String signCode = signCodeEdit.getText().toString().trim();
    	if (signCode.equals("")) {
			showToast("请输入收货人短信收到的验证码");
		}else {
			
			// Longitude is passed before latitude, each as its String.valueOf text, both taken
			// from the static fields filled in loadData.
			UserApi.signOrder(getApplicationContext(), order.getOrderID(), signCode,"1", "1", String.valueOf(longitude),String.valueOf(latitude), new SignCodeCallback(this));
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.helper_confirm_order://确认送达
			
				// The flag is checked again even though the button is only made visible in status
				// 2, so a click in any other state sends nothing.
				if (flag == HelperOrderFragment.orderStatus[2]) {
					submitSignCode();
				}
				
				break;
			case R.id.helper_cancle_order://取消订单
			
				// Defaults to "1"; only UserRole.SECOND changes it to "2", so FIRST and every
				// other value send "1".
				String role = "1";
                if (BMLApplication.getInstance().tagRetries == UserRole.FIRST) {
                    role = "1";
                } else if (BMLApplication.getInstance().tagRetries == UserRole.SECOND) {
                    role = "2";
                }
				
                // The dialog's EditText is handed to CancelOrderListener together with the role,
                // so the listener can read what was typed when the user confirms; the negative
                // button has no listener.
                final EditText editText = new EditText(this);
							new AlertDialog.Builder(this).setView(
									editText)
									.setMessage("确定取消订单吗？")
									.setPositiveButton("确定",new CancelOrderListener(this,role,editText))
									.setNegativeButton("取消", null).show();
				
				break;
			case R.id.helper_sender_phone://拨打发货人的电话
				// An empty phone label opens no dialog, and the same rule applies to the receiver
				// label below.
				if (!senderPhoneView.getText().toString().equals("")) {
					new AlertDialog.Builder(this)
					.setMessage("您确定要拨打发货人的电话吗？")
					.setPositiveButton("确定", new CallSenderListener(this))
					.setNegativeButton("取消", new CancelSenderCallListener(this))
					.create().show();
				}
				
				break;
			
			case R.id.helper_receiver_phone://拨打收货人的电话
				
				if (!receiverPhoneView.getText().toString().equals("")) {
					new AlertDialog.Builder(this)
					.setMessage("您确定要拨打收货人的电话吗？")
					.setPositiveButton("确定", new CallReceiverListener(this))
					.setNegativeButton("取消", new CancelReceiverCallListener(this))
					.create().show();
				}
				break;
			
			default:
			break;
		}
	}
}
