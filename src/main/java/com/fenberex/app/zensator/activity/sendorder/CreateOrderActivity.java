/*
 * Collects a delivery order on one screen and submits it to the server. The views found in
 * initViews get click handlers in bindListeners. Those handlers open dialogs, a time picker, the
 * photo picker (request 1000) and the voucher list (request 202), and onActivityResult writes
 * their results back into fields. Pressing the send button runs validateInput, starts geocoding of
 * both addresses, checks the account's forbidden flag and then calls submitOrder. submitOrder
 * reads the form, the intent-supplied region fields and the chosen coupon, and passes them all to
 * UserApi.createOrder. Several fields and methods are package-private, which lets the listener
 * classes in this package, each built with this activity, read or change them.
 */
package com.fenberex.app.zensator.activity.sendorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.activity.me.RuleInfoActivity;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.domain.UserInfo;
import com.fenberex.app.zensator.util.AppConfig;
import com.fenberex.app.zensator.util.AppUtils;
import com.fenberex.app.zensator.util.ConfigUtil;
import com.fenberex.app.zensator.util.FileUtils;
import com.fenberex.app.zensator.util.TimePickerHelper;
import com.fenberex.app.photo.ui.PhotoUtilsActivity;
import com.mirrtalk.app.dc.util.StringUtils;
import com.mirrtalk.app.newwheelview.OnWheelChangedListener;
import com.mirrtalk.app.newwheelview.WheelView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发单页
 * 
 */
public class CreateOrderActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener {
	private final static String TAG = CreateOrderActivity.class.getSimpleName();
	private EditText pickupAddressEdit;// 取货地址
	private EditText receiveAddressEdit;// 收货地址
	private EditText shipperPhoneEdit;// 发货人电话
	private EditText shipperNameEdit;// 发货人名字
	private EditText consigneePhoneEdit;// 收货人电话
	private EditText consigneeNameEdit;// 收货人名字
	private TextView goodsTimeView;// 取货时间
	private EditText goodsTypeEdit;// 货物类型
	TextView goodsBulkView;// 货物大小
	private TextView rulesLinkView;
	private EditText goodsWeightEdit;// KG
	private ImageView goodsPhotoView;// 货物照片
	private LinearLayout photoSelectLayout;
	TextView urgentTimeView;// 加急时间
	private TextView vouchersView;
	private Button sureButton;// 确定发单按钮
	private ImageView weiMiCheckView;
	private String searchAddress;
	private String pickupAddress;
	private String deliveryAddress;
	/**
	 * Set from the voucher result in onActivityResult, and both reset to null when the user
	 * declines a coupon; submitOrder passes them unchanged, so null means no coupon.
	 */
	private String couponId;
	private String couponValue;
	/**
	 * Pickup province, city and district come from intent extras in initViews; submitOrder sends
	 * each as an empty string when null, and splitAddress falls back to province when an address
	 * has no 省.
	 */
	private String province;
	private String cityAddress;
	private String area;// 区县
	private String deliveryProvince;
	private String deliveryCityName;
	private String deliveryArea;
	private DisplayImageOptions imageOptions;
	/**
	 * Together with photoPath this marks that a goods photo was picked: validateInput requires one
	 * of them to be non-null, and a new photo click clears both.
	 */
	private File photoFile;

	/**
	 * Opens the photo picker with cropping on. The request code 1000 must match the photo branch
	 * in onActivityResult. The picker writes the file into zensator/photo/ under the SD card
	 * path.
	 */
	private void launchPhotoPicker(Context context, String photoFileName) {
		Intent intent = new Intent(context, PhotoUtilsActivity.class);
		Bundle extra = new Bundle();
		extra.putString("path", FileUtils.getSdCardPath() + "zensator/photo/");
		extra.putString("name", photoFileName);
		extra.putString("name", photoFileName);
		extra.putBoolean("cut", true);
		intent.putExtras(extra);
		startActivityForResult(intent, 1000);
	}

	/**
	 * Splits an address into the city and address parts of a geocode request and always returns
	 * two entries. Text containing 省 is cut there, so '广东省深圳市南山区' gives ['广东', '深圳市南山区'], and
	 * anything after a second 省 is dropped. Without 省, the intent province becomes the first
	 * entry; if that is null, the whole text fills both entries.
	 */
	private List splitAddress(String addressText) {
		List addressList = new ArrayList();
		if (addressText.contains("省")) {
			// The -1 limit keeps a trailing empty piece, so '广东省' still yields two elements,
			// ['广东', ''].
			String[] addresses = addressText.split("省", -1);
			addressList.add(addresses[0]);
			addressList.add(addresses[1]);
		} else {
			if (province == null) {
				addressList.add(addressText);
				addressList.add(addressText);
				return addressList;
			}
			addressList.add(province);
			addressList.add(addressText);
		}
		return addressList;
	}

	/**
	 * 发单操作
	 */
	final void submitOrder() {
		// submitEnabled gates every submission; while it is false the call does nothing.
		if (!submitEnabled) {
			return;
		}
		// pickupValid ends up true when the pickup city, pickup district or delivery district is
		// still null, and false once all of them are set.
		if (pickupDistrict == null || pickupCity == null
				|| deliveryDistrict == null || pickupDistrict == null) {
			pickupValid = true;
		} else {
			pickupValid = false;
		}
		// userInfo is used without a null check, so this needs BMLApplication's userInfo to be
		// set.
		UserInfo userInfo = BMLApplication.getInstance().userInfo;
		String userId = userInfo.getAccountID();// 用户id
		String userName = userInfo.getUserName();// 用户名字
		String province = this.province == null ? "" : this.province;// 取货省
		String city = cityAddress == null ? "" : cityAddress;// 取货市
		String district = area == null ? "" : area;// 取货区
		String pName = pickupAddress;// 取货地址
		String pCity = pickupCity == null ? "" : pickupCity;// 取货具体城区
		String pDistrict = pickupDistrict == null ? "" : pickupDistrict;// 取货具体县/区
		String bName = consigneeNameEdit.getText().toString();// 收货人名字
		String bProvince = deliveryProvince == null ? "" : deliveryProvince;// 收货省
		String bCity = deliveryCityName == null ? "" : deliveryCityName;// 收货市
		String bDistrict = deliveryArea == null ? "" : deliveryArea; // 收货区
		String bName2 = deliveryAddress;// 收货地址
		String bCity2 = deliveryCity == null ? "" : deliveryCity; // 收货具体城区
		String bDistrict2 = deliveryDistrict == null ? "" : deliveryDistrict; // 收货具体县/区
		String phone = consigneePhoneEdit.getText().toString(); // 收货人手机号
		String goodsType = goodsTypeEdit.getText().toString();// 货物类别
		String goodsBulk = goodsBulkView.getText().toString();// 货物大小
		String orderType = "1";
		String tag = "0";
		String sendDate = goodsTimeView.getText().toString();// 取货时间
		// Both values are parsed from the urgent-time text. For '2小时到达 40元', the part after the
		// space is '40元', whose first two characters give goodsHour '40', and the first character
		// gives orderRate '2'. The text therefore needs a space with at least two characters after
		// it.
		String goodsHour = urgentTimeView.getText().toString().split(" ")[1]
				.substring(0, 2);// 货物时长
		String weight = goodsWeightEdit.getText().toString();// 货物重量
		String orderRate = urgentTimeView.getText().toString().substring(0, 1);// 加急时间
		String address = cityAddress;
		String smsRemind = weiMiChecked ? "1" : "0";// 是否允许微秘密
		String couponId = this.couponId;// 优惠券ID
		String couponValue = this.couponValue;// 优惠券面值
		// 向server端发请求
		UserApi.createOrder(getApplicationContext(), userId, userName, province, city,
				district, pName, pCity, pDistrict, userInfo.getUserMobileNo(),
				bName, bProvince, bCity, bDistrict, bName2, bCity2, bDistrict2,
				phone, goodsType, goodsBulk, orderType, tag, sendDate,
				goodsHour, weight, orderRate, address, smsRemind, couponId,
				couponValue, new OrderSubmitCallback(this));
	}

	/**
	 * 余额不足弹出充值
	 */
	final void showBalanceDialog() {
		// One listener serves both buttons, so BalanceDialogListener has to tell confirm from
		// cancel by the button it is given.
		DialogInterface.OnClickListener listener = new BalanceDialogListener(
				this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("余额不足，是否前往充值?");
		builder.setPositiveButton("确认", listener);
		builder.setNegativeButton("取消", listener);
		builder.create().show();
	}

	/**
	 * 效验
	 */
	private Boolean validateInput() {
		// Checks run in a fixed order and only the first one that fails shows its toast. Most
		// failures set bool and fall through to the return, while the weight-format and
		// weight-range failures return false at once.
		Boolean bool = true;
		long curTime = ConfigUtil.getCurrentTime();
		// Formatted with the same yyyy-MM-dd HH:mm pattern as currentTimeText, the time picker's
		// starting value, so the two strings are compared at minute precision.
		String curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(curTime);
		if (goodsTimeView.getText().toString().equals("")) {
			showToast("取货时间不能为空");
			bool = false;
		} else if (ConfigUtil.isLaterThan(curDate, goodsTimeView.getText().toString()
				.trim())) {
			showToast("请确保取货时间大于当前时间");
			bool = false;
		} else if (StringUtils.isEmpty(pickupAddressEdit.getText().toString()
				.trim())) {
			showToast("请填写派件地址");
			bool = false;
		} else if (StringUtils.isEmpty(receiveAddressEdit.getText().toString()
				.trim())) {
			showToast("请填写收件地址");
			bool = false;
		} else if (!AppUtils.isMobileNo(shipperPhoneEdit.getText().toString())) {
			showToast("发货人手机号格式不正确");
			bool = false;
		} else if (!AppUtils.isMobileNo(consigneePhoneEdit.getText().toString())) {
			showToast("收货人手机号格式不正确");
			bool = false;
		} else if (shipperNameEdit.getText().toString().equals("")) {
			showToast("请输入发货人姓名");
			bool = false;
		} else if (consigneeNameEdit.getText().toString().equals("")) {
			showToast("请输入收货人姓名");
			bool = false;
		} else if (goodsTypeEdit.getText().toString().equals("")) {
			showToast("货物描述不能为空");
			bool = false;
		} else if (StringUtils.isEmpty(goodsTypeEdit.getText().toString().trim())) {
			showToast("请填写物品类别");
			bool = false;
		} else if (StringUtils.isEmpty(goodsBulkView.getText().toString().trim())) {
			showToast("请填写物品大小");
			bool = false;
		} else {
			String weight = goodsWeightEdit.getText().toString();
			// A decimal weight needs exactly one digit after the point and an integer part no
			// larger than 9999. '12.5' passes and '12.55' fails. '12.' fails because split drops
			// the trailing empty piece, leaving one part. '.5' passes, since an empty integer part
			// skips the range test.
			if (weight.contains(".")) {
				String[] parts = weight.split("\\.");
				if (parts.length != 2 || parts[1].length() > 1) {
					showToast("重量格式输入不正确");
					return false;
				} else {
					if (!parts[0].isEmpty() && Integer.parseInt(parts[0]) > 9999) {
						showToast("货物重量过大");
						return false;
					}
				}
			} else {
				// 为空时交给下面的判断提示
				if (!StringUtils.isEmpty(weight.trim())
						&& Integer.parseInt(weight) > 9999) {
					showToast("货物重量过大");
					return false;
				}
			}
			// Reached only after the weight passed the format and range checks; an empty weight
			// gets its message here.
			if (StringUtils.isEmpty(weight.trim())) {
				showToast("请填写物品重量");
				bool = false;
			} else if (photoPath == null && photoFile == null) {
				showToast("上传物品图片");
				bool = false;
			} else if (StringUtils.isEmpty(urgentTimeView.getText().toString()
					.trim())) {
				showToast("请选择几个小时到达");
				bool = false;
			}
		}
		return bool;
	}

	/**
	 * 货物大小对话框
	 */
	private void showBulkDialog() {
		// BulkSelectListener receives this activity; goodsBulkView and bulkOptions are
		// package-private and within reach of that listener.
		android.content.DialogInterface.OnClickListener listener = new BulkSelectListener(
				this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(bulkOptions, listener);
		builder.show();
	}

	/**
	 * 加急时间对话框
	 */
	private void showTimeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// If the chosen option's text ends up in urgentTimeView, its shape (rate digit first, then
		// a space, then a two-character price) must be kept for submitOrder's parsing.
		String[] timeTypes = { "1小时到达 50元", "2小时到达 40元",
				"3小时到达 30元" };
		DialogInterface.OnClickListener listener = new TimeSelectListener(this, timeTypes);
		builder.setItems(timeTypes, listener);
		builder.show();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		titleBar.setLogo(getResources().getDrawable(
				R.drawable.all_title_bar_back_selector));
		titleBar.setTitleText("发单");
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);

		// The ll_address_sure layout supplies the right-hand title-bar text, used here as the
		// billing-rules link.
		View view_address_sure = View.inflate(this,
				R.layout.ll_address_sure, null);
		rulesLinkView = (TextView) view_address_sure
				.findViewById(R.id.ii_address_sure);
		rulesLinkView.setText("计费规则");
		titleBar.addRightView(view_address_sure);
		titleBar.setContentGravity(Gravity.CENTER, Gravity.CENTER);

		pickupAddressEdit = (EditText) findViewById(R.id.bill_get_goods_add_et);// 取货地址
		receiveAddressEdit = (EditText) findViewById(R.id.bill_receive_goods_add_et);// 收货地址
		shipperPhoneEdit = (EditText) findViewById(R.id.bill_shipper_phone_et);// 发货人手机号码
		shipperNameEdit = (EditText) findViewById(R.id.bill_shipper_name_et);// 发货人姓名
		consigneePhoneEdit = (EditText) findViewById(R.id.bill_consignee_phone_et);// 收货人手机号码
		consigneeNameEdit = (EditText) findViewById(R.id.bill_consignee_name_et);// 收货人姓名
		goodsTimeView = (TextView) findView(R.id.getGoodsTime);
		goodsTypeEdit = (EditText) findViewById(R.id.bill_goods_type_et);// 货物类别
		goodsBulkView = (TextView) findViewById(R.id.bill_goods_bulk_et);// 货物大小
		goodsWeightEdit = (EditText) findViewById(R.id.bill_goods_KG_et);// 货物重量
		goodsPhotoView = (ImageView) findViewById(R.id.bill_goods_photo_img);// 货物照片
		photoSelectLayout = (LinearLayout) findViewById(R.id.bill_select_photo_Ll);// 选择照片
		urgentTimeView = (TextView) findViewById(R.id.bill_urgent_time_tv);// 加急时间
		sureButton = (Button) findViewById(R.id.bill_sure_bill_tv);// 发单按钮
		weiMiCheckView = (ImageView) findView(R.id.allowWeiMi);
		vouchersView = (TextView) findView(R.id.vouchers);

		// Region values come from the launching intent and may be null; submitOrder and
		// splitAddress both handle the null cases.
		searchAddress = this.getIntent().getStringExtra("searchAddress");
		province = this.getIntent().getStringExtra("province");
		cityAddress = this.getIntent().getStringExtra("cityAddress");
		area = this.getIntent().getStringExtra("area");
		// Images are cached on disk only, and the goods drawable is shown for an empty URI or a
		// failed load.
		imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(false).showImageForEmptyUri(R.drawable.goods)
				.showImageOnFail(R.drawable.goods).build();
	}

	@Override
	protected View createContentView() {
		return inflater.inflate(R.layout.activity_create_order, null);
	}

	@Override
	protected void bindListeners() {
		// Relies on initViews having found these views; every click is routed to onClick.
		sureButton.setOnClickListener(this);
		rulesLinkView.setOnClickListener(this);
		goodsBulkView.setOnClickListener(this);
		urgentTimeView.setOnClickListener(this);
		goodsTimeView.setOnClickListener(this);
		weiMiCheckView.setOnClickListener(this);
		vouchersView.setOnClickListener(this);
		photoSelectLayout.setOnClickListener(this);

		// Pickup and delivery get separate geocoders, so each request has its own result listener.
		pickupGeoCoder = GeoCoder.newInstance();
		deliveryGeoCoder = GeoCoder.newInstance();
	}

	@Override
	protected void initData() {
		// getExtras is used without a check, so the launching intent must carry extras; the fields
		// are filled only when userInfo is set.
		Bundle bundle = getIntent().getExtras();
		String pickupAddress = bundle.getString("searchAddress");
		UserInfo userInfo = BMLApplication.getInstance().userInfo;
		if (userInfo != null) {
			shipperNameEdit.setText(userInfo.getUserName());
			shipperPhoneEdit.setText(userInfo.getUserMobileNo());
			if (pickupAddress != null) {
				pickupAddressEdit.setText(pickupAddress);
				receiveAddressEdit.setText(province + cityAddress);
			}

		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

	}

	/**
	 * Sends one geocode request per address, using splitAddress to split each into city and
	 * address. Results come back asynchronously through GeocodeStartCallback and
	 * GeocodeEndCallback, each given this activity. The current field texts are also stored in
	 * pickupAddress and deliveryAddress, which submitOrder sends.
	 */
	public void geocodeAddresses() {
		// 开始地理编码
		pickupAddress = pickupAddressEdit.getText().toString();
		pickupGeoCoder.geocode(new GeoCodeOption().city(
				(String) splitAddress(pickupAddress).get(0)).address(
				(String) splitAddress(pickupAddress).get(1)));
		// 接受编码结果回调接口
		pickupGeoCoder.setOnGetGeoCodeResultListener(new GeocodeStartCallback(
				this));

		deliveryAddress = receiveAddressEdit.getText().toString();
		deliveryGeoCoder.geocode(new GeoCodeOption().city(
				(String) splitAddress(deliveryAddress).get(0)).address(
				(String) splitAddress(deliveryAddress).get(1)));
		deliveryGeoCoder
				.setOnGetGeoCodeResultListener(new GeocodeEndCallback(this));
	}

	String photoPath = null;
	private Boolean flag = true;
	/**
	 * Fixed when the activity is created and passed to the time picker each time it opens.
	 */
	private String currentTimeText = ConfigUtil.formatDate(new Date().getTime(),
			"yyyy-MM-dd HH:mm");
	private boolean weiMiChecked = false;
	String[] bulkOptions = new String[] { "大", "中", "小" };

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 is the photo picker. On success it records the local path
		// zensator/photo/goods.png, matching the name launchPhotoPicker passed, while the preview
		// loads goods.png from AppConfig.IMAGE_SERVER.
		if (requestCode == 1000
				&& resultCode == RESULT_OK) {
			String filePath = FileUtils.getSdCardPath()
					+ "zensator/photo/goods.png";
			ImageLoader.getInstance().displayImage(
					AppConfig.IMAGE_SERVER + "goods.png", goodsPhotoView,
					imageOptions);
			photoPath = filePath;
			photoFile = new File(photoPath);
		}
		// Request 202 is the voucher list. RESULT_OK copies the coupon and turns the int value
		// into text: 5 becomes '5' and shows '5元'. Result 0, which is RESULT_CANCELED and also
		// what Android returns after a back press, clears the coupon.
		if (requestCode == 202) {
			if (resultCode == RESULT_OK) {
				couponId = data.getStringExtra("couponID");
				couponValue = data.getIntExtra("couponValue", 0) + "";
				vouchersView.setText(couponValue + "元");
			} else if (resultCode == 0) {
				couponId = null;
				couponValue = null;
				vouchersView.setText("不使用抵用券");
			}
		}
	}

	private GeoCoder pickupGeoCoder = null;
	private GeoCoder deliveryGeoCoder = null;
	/**
	 * These fields are package-private, so classes in this package, such as the geocode callbacks
	 * given this activity, can set them; submitOrder reads them with a null-to-empty fallback.
	 */
	String pickupCity;// 派件市区
	String pickupDistrict;// 派件县区
	String deliveryCity;// 收件市区
	String deliveryDistrict;// 收件县区
	LatLng pickupLocation;
	/**
	 * Recomputed by submitOrder before each request.
	 */
	boolean pickupValid = true;
	boolean submitEnabled = true;// 发单提交是否有效

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bill_select_photo_Ll:// 上传图片
			// Clears the previous photo first, so a cancelled picker leaves none and validateInput
			// asks for one again.
			photoPath = null;
			photoFile = null;
			launchPhotoPicker(getApplicationContext(), "goods.png");
			break;
		case R.id.bill_goods_bulk_et:// 货物大小对话框
			showBulkDialog();
			break;
		case R.id.getGoodsTime:// 取货时间
			new TimePickerHelper(this, currentTimeText).show(goodsTimeView);
			break;
		case R.id.bill_urgent_time_tv:// 加急时间对话框
			showTimeDialog();
			break;
		case R.id.vouchers:// 抵用券
			Intent intent = new Intent(getApplicationContext(),
					SelectVoucherActivity.class);
			startActivityForResult(intent, 202);
			break;
		case R.id.allowWeiMi:// 微秘密复选框
			// Both branches flip weiMiChecked and swap the icon; submitOrder sends the flag as
			// smsRemind '1' or '0'.
			if (!weiMiChecked) {
				weiMiChecked = weiMiChecked ? false : true;
				weiMiCheckView.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_check));
			} else {
				weiMiChecked = weiMiChecked ? false : true;
				weiMiCheckView.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_uncheck));
			}
			break;
		case R.id.bill_sure_bill_tv:// 发单按钮
			// On submit the order is: validate, start geocoding, then check the ban flag. Any
			// isForbidden value other than '0' shows the first 16 characters of the unban time
			// instead of submitting.
			if (validateInput()) {
				geocodeAddresses();
				UserInfo userInfo = BMLApplication.getInstance().userInfo;
				if (!userInfo.getIsForbidden().equals("0")) {
					showToast("你已被封号，请于"
							+ userInfo.getCancelForbiddenTime().substring(0, 16)
							+ "后再试");
				} else {
					submitOrder();
				}
			}
			break;
		case R.id.ii_address_sure:
			// isFastDoubleClick drops rapid repeat taps so the rules page opens once; request code
			// 3 gets no handling in onActivityResult.
			if (!AppUtils.isFastDoubleClick()) {
				Bundle bundle = new Bundle();
				bundle.putString("RULE_TYPE", "6");
				Intent intent_rule = new Intent(getApplicationContext(),
						RuleInfoActivity.class);
				intent_rule.putExtras(bundle);
				startActivityForResult(intent_rule, 3);
			}
			break;
		default:
			break;
		}
	}
}
