/*
 * Lets a car owner fill in and submit a verification form: plate region, plate number, car brand,
 * series and model picked from wheel dialogs, plus three photos taken through a picker. The
 * "AUTH_STATUS" extra decides the mode. In "0" (not verified) and "2" (failed) the pickers and
 * photo slots can be edited; in "1" (under review) and "3" (verified) the plate field is locked
 * and tapping a photo opens it full screen. Car lists come from UserApi.getBrandList in three
 * levels, and each dialog's confirm requests the next level. photoType and imagePath are shared by
 * openPhotoPicker, onActivityResult and uploadPhoto, so the slot must be set before the picker
 * opens.
 */
package com.fenberex.app.zensator.activity.me.myauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.activity.me.RuleInfoActivity;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.domain.BrandInfo;
import com.fenberex.app.zensator.domain.CataLogInfo;
import com.fenberex.app.zensator.domain.ModelInfo;
import com.fenberex.app.zensator.domain.SeriesInfo;
import com.fenberex.app.zensator.util.AppConfig;
import com.fenberex.app.zensator.util.AppUtils;
import com.fenberex.app.zensator.util.AssetJsonReader;
import com.fenberex.app.zensator.util.FileUtils;
import com.fenberex.app.photo.ui.PhotoUtilsActivity;
import com.mirrtalk.app.dc.util.DebugLogger;
import com.mirrtalk.app.dc.util.StringUtils;
import com.mirrtalk.app.newwheelview.OnWheelChangedListener;
import com.mirrtalk.app.newwheelview.WheelView;
import com.mirrtalk.app.newwheelview.adapters.ArrayWheelAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主认证页
 */
public class AuthActivity extends BaseActivity implements View.OnClickListener,
		OnWheelChangedListener {
	TextView brandTv;
	TextView seriesTv;
	TextView modelTv;
	TextView affiliationTv;

	EditText carCardNoEt;

	ImageView travelCardImg;

	ImageView drivingLicenceImg;

	ImageView carImg;

	private LinearLayout driverPhoto1Layout;
	private LinearLayout driverPhoto2Layout;

	private ImageView wemeStatusImg;

	private TextView hauntCityTv;

	private TextView lawAuthTv;
	/** 法定认证布局 */
	private LinearLayout isBindLayout;

	TextView normalReasonTv;

	private TextView addressSureTv;
	/** 提交按钮 */
	private Button submitBtn;
	/** 车主认证的状态、用来判断一个页面在不同的状态下的 功能和内容 */
	String authStatus;

	/**
	 * Shared by the photo loads here: disk caching is on, and the take-photo drawable is shown for
	 * an empty URI or a failed load, so an unset slot shows the camera placeholder.
	 */
	private DisplayImageOptions imageOptions;
	/** 汽车品牌型号view */
	WheelView brandWheel;
	/** 汽车车系view */
	WheelView seriesWheel;
	/** 汽车车型类型view */
	WheelView modelWheel;
	/** 归属地view */
	WheelView affiliationWheel;
	/** 汽车品牌型号 */
	private String[] brandNames;
	/** 车系 */
	private String[] seriesNames;
	/** 车型 */
	private String[] modelNames;
	/** 归属地 */
	private String[] affiliationNames;

	/** 品牌列表信息 */
	List brandList;
	/** 车系列表 */
	List seriesList = new ArrayList<>();
	/** 车型列表 */
	List modelList = new ArrayList<>();
	String tag, remark, note, carCardNo;
	/** 归属地 */
	List affiliationCities = new ArrayList<>();

	/**
	 * The three image fields are what submitAuth checks and sends, and what refreshImages shows;
	 * affiliationId and affiliationName are set only by the region dialog's confirm button.
	 */
	String travelCardImage, drivingLicenceImage, carImage, affiliationId,
			affiliationName,
			/** 品牌、系列、车型、的id和value值 */
			brandId, brandValue = "", seriesId, seriesValue = "", modelId,
			modelValue = "";
	/** weme 勾选标识 */
	int wemeFlag;
	/** 车辆类型 */
	int carType = 0;
	/** 用来上传图片时的类型判断 0：不需要上传、1：上传行驶证、2：上传驾驶证、3：上传车辆照片 */
	int photoType = 0, lastPhotoType = 0;

	/**
	 * wemeChecked starts false and is read and flipped by the weme icon click.
	 */
	boolean wemeChecked = false, brandChecked = false, seriesChecked = false,
			modelChecked = false;

	/** 打开图片选取器时的路径 */
	private String imagePath = null;

	@Override
	protected void initView(Bundle savedInstanceState) {
		titleBar.setLogo(getResources().getDrawable(
				R.drawable.all_title_bar_back_selector));
		titleBar.setTitleText("车主认证");
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);
		// 设置居中布局
		View addressSureLayout = View
				.inflate(this, R.layout.ll_address_sure, null);
		addressSureTv = (TextView) addressSureLayout
				.findViewById(R.id.ii_address_sure);
		titleBar.setCenterView(addressSureLayout);
		titleBar.setIconSize(17, 17);

		// getExtras() must not be null here; if the key is missing, authStatus stays null, and
		// bindListeners, initData and the photo clicks then skip all their status branches.
		authStatus = getIntent().getExtras().getString("AUTH_STATUS");

		brandTv = (TextView) findViewById(R.id.auth_brand_tv);
		seriesTv = (TextView) findViewById(R.id.auth_series_tv);
		modelTv = (TextView) findViewById(R.id.auth_model_tv);
		affiliationTv = (TextView) findViewById(R.id.auth_affiliation_tv);
		carCardNoEt = (EditText) findViewById(R.id.auth_carcardno_et);
		travelCardImg = (ImageView) findViewById(R.id.auth_travelcard_img);
		drivingLicenceImg = (ImageView) findViewById(R.id.auth_drivingLicence_img);
		carImg = (ImageView) findViewById(R.id.auth_car_img);
		hauntCityTv = (TextView) findViewById(R.id.auth_hauntcity_tv);
		lawAuthTv = (TextView) findViewById(R.id.auth_lawAuthenticationTv_tv);
		submitBtn = (Button) findViewById(R.id.auth_submit_btn);
		driverPhoto1Layout = (LinearLayout) findViewById(R.id.auth_driverphoto1_ll);
		driverPhoto2Layout = (LinearLayout) findViewById(R.id.auth_driverphoto2_ll);
		wemeStatusImg = (ImageView) findViewById(R.id.auth_wemeStatue_iv);
		isBindLayout = (LinearLayout) findViewById(R.id.auth_isBind_tv);
		normalReasonTv = (TextView) findViewById(R.id.auth_normalReason);

		// Each photo column is half the screen width, e.g. 1080 px wide gives 540 px; the same
		// LayoutParams object is passed to both layouts.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		ViewGroup.LayoutParams lp3 = driverPhoto1Layout.getLayoutParams();
		lp3.width = screenWidth / 2;
		driverPhoto1Layout.setLayoutParams(lp3);
		driverPhoto2Layout.setLayoutParams(lp3);

		imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.takephoto)
				.showImageOnFail(R.drawable.takephoto).build();
	}

	@Override
	protected View createContentView() {
		return inflater.inflate(R.layout.activity_auth, null);
	}

	@Override
	protected void bindListeners() {
		if (authStatus != null) {
			// The four pickers only respond while the form can be edited (not verified, or
			// failed).
			if (authStatus.equals("0") || authStatus.equals("2")) { // 未认证或者认证失败
				brandTv.setOnClickListener(this);
				seriesTv.setOnClickListener(this);
				modelTv.setOnClickListener(this);
				affiliationTv.setOnClickListener(this);
			}
			// Removing the key listener keeps the plate text on screen but stops typing into it
			// while under review or verified.
			if (authStatus.equals("1") || authStatus.equals("3")) {
				carCardNoEt.setKeyListener(null);
			}
		}
		submitBtn.setOnClickListener(this);
		addressSureTv.setOnClickListener(this);
		wemeStatusImg.setOnClickListener(this);
		travelCardImg.setOnClickListener(this);
		drivingLicenceImg.setOnClickListener(this);
		carImg.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// 是否绑定了法定认证
		if (BMLApplication.getInstance().userInfo.getIsBind().equals("0")) {
			isBindLayout.setVisibility(View.GONE);
			wemeFlag = 0;
		} else if (BMLApplication.getInstance().userInfo.getIsBind().equals("1")
				|| BMLApplication.getInstance().userInfo.getIsBind().equals("2")) {
			isBindLayout.setVisibility(View.VISIBLE);
			if (BMLApplication.getInstance().userInfo.getIsBind().equals("2")) {
				lawAuthTv.setText("认证成功");
				hauntCityTv.setText("认证成功");
			} else {
				lawAuthTv.setText("认证失败");
				hauntCityTv.setText("认证失败");
			}
		}
		// 获取品牌列表信息
		fetchBrands("1", "", "", 1);
		addressSureTv.setText("了解微密");
		if (authStatus != null) {
			if (authStatus.equals("1") || authStatus.equals("3")
					|| authStatus.equals("2")) { // 审核中、认证成功、认证失败
				// Only an existing application (status 1, 2 or 3) fetches its saved data; a new
				// one ("0") starts empty.
				fetchAuthStatus();
			}
			if (authStatus.equals("0")) {// 未认证
				submitBtn.setText("提交认证");
				normalReasonTv.setVisibility(View.GONE);
			}
			if (authStatus.equals("1")) {// 审核中
				submitBtn.setText("认证中... ...");
				normalReasonTv.setVisibility(View.GONE);
			}
			if (authStatus.equals("2")) { // 认证失败
				submitBtn.setText("认证失败,再次提交");
				normalReasonTv.setVisibility(View.VISIBLE);
			}
			if (authStatus.equals("3")) { // 认证成功
				submitBtn.setText("提交");
				normalReasonTv.setVisibility(View.VISIBLE);
				normalReasonTv.setText("认证成功");
			}
		}
		DebugLogger.log("=================网络获取的数据===========" + brandList);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断是哪个照片提取返回
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			if (photoType == 1) {
				lastPhotoType = 1;
				// imagePath is the same file on the SD path, kept for uploadPhoto, while the
				// display load goes through AppConfig.photoDir.
				imagePath = FileUtils.getSdPath()
						+ "zensator/photo/user_drive_ture.png";
				ImageLoader.getInstance().loadImage(
						AppConfig.photoDir + "user_drive_ture.png",
						imageOptions, new TravelCardLoadListener(this));
			}
			if (photoType == 2) {
				lastPhotoType = 2;
				imagePath = FileUtils.getSdPath()
						+ "zensator/photo/user_drive_license.png";
				ImageLoader.getInstance().loadImage(
						AppConfig.photoDir + "user_drive_license.png",
						imageOptions, new DrivingLicenceLoadListener(this));
			}
			if (photoType == 3) {
				lastPhotoType = 3;
				imagePath = FileUtils.getSdPath()
						+ "zensator/photo/user_car.png";
				ImageLoader.getInstance().loadImage(
						AppConfig.photoDir + "user_car.png", imageOptions,
						new CarPhotoLoadListener(this));
			}
		}
		// Request code 1 reloads all three slots, but refreshImages only acts while photoType is
		// still 0; here photoType is only changed by a photo slot tap.
		if (requestCode == 1) {
			refreshImages();
		} else {

			if (resultCode == Activity.RESULT_OK && requestCode == 1
					&& resultCode == Activity.RESULT_OK) {
				refreshImages();
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auth_submit_btn:// 提交
			DebugLogger.log("点击了提交审核");
			submitAuth();
			break;
		case R.id.auth_brand_tv:// 品牌
			DebugLogger.log("点击了品牌");
			// Clearing both lists means a series or model from the previous brand can't be offered
			// after a new brand is picked.
			seriesList.clear();
			modelList.clear();
			showBrandDialog();
			break;
		case R.id.auth_series_tv:// 车系
			// The series label opens showModelDialog, which reads modelList. It needs that list
			// filled and a brand chosen, meaning the label no longer shows the "品牌" placeholder.
			if (modelList.size() == 0 || "品牌".equals(brandTv.getText().toString())) {
				showToast("请选择品牌");
			} else {
				showModelDialog();
			}
			break;
		case R.id.auth_model_tv:// 车型
			// The model label opens showSeriesDialog, which reads seriesList, so it needs that
			// list to be non-empty.
			if (seriesList.size() == 0) {
				showToast("请选择车系");
			} else {
				showSeriesDialog();
			}
			break;
		case R.id.auth_affiliation_tv:// 归属地
			showAffiliationDialog();
			DebugLogger.log("归属地选择");
			break;

		/** 行驶证 */
		case R.id.auth_travelcard_img:
			DebugLogger.log("点击了行驶证");
			// Editable states open the picker for this slot; locked states pass the stored image
			// reference to AuthImgActivity for full-screen viewing.
			if (authStatus != null) {
				if (authStatus.equals("0") || authStatus.equals("2")) {
					photoType = 1;
					openPhotoPicker();
				}
				if (authStatus.equals("1") || authStatus.equals("3")) {
					Bundle bundle = new Bundle();
					bundle.putString("image", travelCardImage);
					Intent intent = new Intent(getApplication(),
							AuthImgActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			break;
		/** 驾驶证 */
		case R.id.auth_drivingLicence_img:
			DebugLogger.log("点击了驾驶证");
			if (authStatus != null) {
				if (authStatus.equals("0") || authStatus.equals("2")) {
					photoType = 2;
					openPhotoPicker();
				}
				if (authStatus.equals("1") || authStatus.equals("3")) {
					Bundle bundle = new Bundle();
					bundle.putString("image", drivingLicenceImage);
					Intent intent = new Intent(getApplication(),
							AuthImgActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

			break;
		/** 车辆照片 */
		case R.id.auth_car_img:
			DebugLogger.log("点击了车辆照片");
			if (authStatus != null) {
				if (authStatus.equals("0") || authStatus.equals("2")) {
					photoType = 3;
					openPhotoPicker();
				}
				if (authStatus.equals("1") || authStatus.equals("3")) {
					Bundle bundle = new Bundle();
					bundle.putString("image", carImage);
					Intent intent = new Intent(getApplication(),
							AuthImgActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			break;
		case R.id.auth_wemeStatue_iv:// weme图标
			// The icon and flag follow the value before the flip. Starting from false, the first
			// tap shows the unchecked icon with flag 0, and the second tap shows the checked icon
			// with flag 1.
			if (wemeChecked) {
				wemeStatusImg.setImageResource(R.drawable.weme_check_on);
				wemeFlag = 1;
				wemeChecked = wemeChecked ? false : true;
			} else {
				wemeStatusImg.setImageResource(R.drawable.weme_check_nm);
				wemeFlag = 0;
				wemeChecked = wemeChecked ? false : true;
			}
			break;
		case R.id.ii_address_sure:// 了解微密
			DebugLogger.log("了解weme");
			// isFastClick filters repeated taps. RULE_TYPE "8" selects the rule page, and
			// onActivityResult takes no action for its request code 3.
			if (!AppUtils.isFastClick()) {
				Bundle bundle = new Bundle();
				bundle.putString("RULE_TYPE", "8");
				Intent intent = new Intent(getApplicationContext(),
						RuleInfoActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 将用户选择的图片上传到服务器
	 */
	private void uploadPhoto(Bitmap bitmap) {
		// Uploads the file at imagePath, which onActivityResult sets for the slot just picked; the
		// result goes to SubmitAuthCallback.
		UserApi.uploadImage(new SubmitAuthCallback(AuthActivity.this), imagePath);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 *            地址
	 * @param iv
	 *            显示图片的控件
	 */
	private void loadImage2(String url, ImageView iv) {
		// Uses the last path segment as the local file name, e.g. "a/b/car.png" gives "car.png".
		// It prefers the copy under the photo folder and falls back to the trimmed remote
		// reference when that file is missing.
		String[] paths = url.split("/");

		String fileName = paths[paths.length - 1].toString();
		String uri = AppConfig.photoDir + fileName;
		if (!FileUtils.isFileExist("zensator/photo/" + fileName)) {
			uri = (url == null ? "" : url.trim());
		}

		ImageLoader.getInstance().loadImage(uri, imageOptions,
				new ImageLoadCallback(this, iv));
	}

	/**
	 * 得到品牌列表
	 * 
	 * @param keyID
	 *            类别
	 * @param key
	 *            关键字
	 * @param note
	 *            父节点ID
	 */
	final void fetchBrands(String keyID, String key, String note, int tag) {
		// The tag goes into the callback alongside the request, so a single fetch method serves
		// all three list levels.
		BrandListCallback callback = new BrandListCallback(this, tag);
		UserApi.getBrandList(BMLApplication.getContext(), keyID, key, note,
				callback);
	}

	/**
	 * 提交车主资质
	 * 
	 */
	private void submitAuth() {
		// 判断字段是否为空
		if (StringUtils.isEmpty(affiliationId)) {
			// Checks run in form order and stop at the first missing item: region, plate number,
			// travel card, driving licence, car photo, then model (carType) and brand.
			showToast("请选择您的归属地");
		} else {
			carCardNo = carCardNoEt.getText().toString();
			if (StringUtils.isEmpty(carCardNo)) {
				showToast("请输入您的车牌号");
			} else {
				if (StringUtils.isEmpty(travelCardImage)) {
					showToast("请输入您的行驶证");
				} else {
					if (StringUtils.isEmpty(drivingLicenceImage)) {
						showToast("请上传您的驾驶证");
					} else {
						if (StringUtils.isEmpty(carImage)) {
							showToast("请输入您的车辆照片");
						} else {
							// carType stays 0 until a model is confirmed in showModelDialog, so 0
							// means no model was picked.
							if (carType == 0) {
								showToast("请选择您的汽车类型");
							} else {
								if (brandTv.getText().toString()
										.equals("品牌")) {
									showToast("请选择您的汽车类型");
								} else {
									// Status "0" creates a new record, "2" or "3" updates the
									// existing one, and "1" only shows a toast because a review is
									// in progress.
									if (authStatus.equals("0")) {
										submitNewAuth();
									}
									if (authStatus.equals("2")
											|| authStatus.equals("3")) {
										submitAuthUpdate();
									}
									if (authStatus.equals("1")) {
										showToast("车主身份认证中，不可提交");
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * 获取用户审核车主资质信息的状态
	 * 
	 */
	private void fetchAuthStatus() {
		// Runs only for status 1, 2 or 3 (see initData); the request is keyed by the logged-in
		// account ID.
		AuthStatusCallback callback = new AuthStatusCallback(AuthActivity.this,
				5);
		UserApi.getAuthStatus(this,
				BMLApplication.getInstance().userInfo.accountID, callback);
	}

	/**
	 * 添加一条车主信息
	 */
	private void submitNewAuth() {
		// Argument order matters: the driving licence image goes before the travel card image, and
		// carType is sent as an int.
		UserApi.addAuth(
				this,
				BMLApplication.getInstance().userInfo.accountID,
				carType,
				carCardNo,
				0,
				drivingLicenceImage,
				travelCardImage,
				0,
				0,
				carImage,
				affiliationId,
				wemeFlag, new AuthSubmitCallback(AuthActivity.this));
	}

	/**
	 * 修改车主信息
	 */
	private void submitAuthUpdate() {
		// The parameter order differs from addAuth: the region ID comes first, carType is a
		// string, and the car photo comes before the travel card image.
		UserApi.updateAuth(
				this,
				affiliationId,
				BMLApplication.getInstance().userInfo.accountID,
				String.valueOf(carType),
				carCardNo,
				drivingLicenceImage,
				carImage,
				travelCardImage,
				wemeFlag, new AuthSubmitCallback(AuthActivity.this));
	}

	/**
	 * 打开图片选取器
	 * 
	 */
	private void openPhotoPicker() {
		// Passes the folder and a fixed file name per slot, so the picker writes to the same file
		// onActivityResult later loads. Request code 1000 pairs with it.
		Intent intent = new Intent(getApplicationContext(),
				PhotoUtilsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("path", FileUtils.getSdPath() + "zensator/photo/");
		if (photoType == 1) {
			bundle.putString("name", "user_drive_ture.png");
		}
		if (photoType == 2) {
			imagePath = FileUtils.getSdPath()
					+ "zensator/photo/user_drive_license.png";
			bundle.putString("name", "user_drive_license.png");
		}
		if (photoType == 3) {
			imagePath = FileUtils.getSdPath() + "zensator/photo/user_car.png";
			bundle.putString("name", "user_car.png");
		}
		// Cropping is turned off, so the picked image is kept whole.
		bundle.putBoolean("cut", false); // 不需要剪切
		intent.putExtras(bundle);
		startActivityForResult(intent, 1000);

	}

	final void refreshImages() {
		// photoType 0 means no slot has been tapped, so all three stored images are shown and
		// refreshStatus runs.
		if (photoType == 0) {
			loadImage2(travelCardImage, travelCardImg);
			loadImage2(drivingLicenceImage, drivingLicenceImg);
			loadImage2(carImage, carImg);
			refreshStatus();
		}
	}

	/**
	 * 选择品牌弹出轮盘
	 */
	private void showBrandDialog() {
		// With an empty brandList the click does nothing and no dialog appears.
		if (!StringUtils.isEmpty(brandList)) {
			brandNames = new String[brandList.size()];
			for (int i = 0; i < brandNames.length; i++) {
				brandNames[i] = ((BrandInfo) brandList.get(i)).getBrandName();
			}
			View bv = LayoutInflater.from(this).inflate(
					R.layout.dialog_chose, null);// 加载弹出框的布局
			brandWheel = (WheelView) bv
					.findViewById(R.id.bbl_chose_affiliation_type);
			brandWheel.setViewAdapter(new ArrayWheelAdapter(this, brandNames));
			// Five rows are visible and the wheel wraps around, so the last brand sits next to the
			// first.
			brandWheel.setVisibleItems(5);
			brandWheel.addChangingListener(this);
			brandWheel.setCyclic(true);
			new AlertDialog.Builder(this)
					.setTitle("选择车辆品牌")
					.setView(bv)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The wheel index indexes both brandNames and brandList, since
									// the names array was built in list order.
									String brandName = brandNames[brandWheel
											.getCurrentItem()];
									brandId = ((BrandInfo) brandList
											.get(brandWheel.getCurrentItem()))
											.getBrandId();
									brandTv.setText(brandName);
									// Series and model labels go back to their placeholders
									// because the brand change makes them stale.
									seriesTv.setText("系列");
									modelTv.setText("型号");
									// Tag 2 requests the next level, with the chosen brand name as
									// the third argument.
									fetchBrands("2", "", ((BrandInfo) brandList
											.get(brandWheel.getCurrentItem()))
											.getBrandName(), 2);
								}
							}).show();
		}

	}

	/**
	 * 生成车牌归属地弹窗
	 */
	private void showAffiliationDialog() {
		// 读取json
		affiliationCities = AssetJsonReader.readList(this,
				"affikiationcity.json");
		// Reads the bundled region file again on every open; the names array is only rebuilt when
		// that list is non-empty.
		if (!StringUtils.isEmpty(affiliationCities)) {
			affiliationNames = new String[affiliationCities.size()];
		}
		for (int i = 0; i < affiliationNames.length; i++) { // 将解析结果存放到数组中
			affiliationNames[i] = ((CataLogInfo) affiliationCities.get(i))
					.getName();
		}
		View av = LayoutInflater.from(this).inflate(R.layout.dialog_chose, null);// 加载弹出框的布局
		affiliationWheel = (WheelView) av
				.findViewById(R.id.bbl_chose_affiliation_type);
		affiliationWheel.setViewAdapter(new ArrayWheelAdapter(this, affiliationNames));
		affiliationWheel.setVisibleItems(5);
		affiliationWheel.addChangingListener(this);
		affiliationWheel.setCyclic(true);
		new AlertDialog.Builder(this)
				.setTitle("选择车牌归属地")
				.setView(av)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The name is shown on the label, and the ID is what submitAuth
								// checks and sends.
								affiliationName = affiliationNames[affiliationWheel
										.getCurrentItem()];
								affiliationId = ((CataLogInfo) affiliationCities
										.get(affiliationWheel
												.getCurrentItem())).getId();
								affiliationTv.setText(affiliationName);
							}
						}).show();

	}

	/**
	 * 加载车系
	 */
	private void showSeriesDialog() {
		// Names come from getModelName of each SeriesInfo, in list order, so the wheel index
		// matches seriesList.
		if (seriesList != null) {
			seriesNames = new String[seriesList.size()];
		}
		for (int i = 0; i < seriesNames.length; i++) {
			seriesNames[i] = ((SeriesInfo) seriesList.get(i)).getModelName();
		}
		View sv = LayoutInflater.from(this).inflate(
				R.layout.dialog_chose, null);// 加载弹出框的布局
		seriesWheel = (WheelView) sv
				.findViewById(R.id.bbl_chose_affiliation_type);
		seriesWheel.setViewAdapter(new ArrayWheelAdapter(this, seriesNames));
		seriesWheel.setVisibleItems(5);
		seriesWheel.addChangingListener(this);
		seriesWheel.setCyclic(true);
		new AlertDialog.Builder(this)
				.setTitle("选择车辆型号")
				.setView(sv)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String seriesName = seriesNames[seriesWheel
										.getCurrentItem()];
								// seriesId comes from getModelId and the model label resets, since
								// the model list depends on this choice.
								seriesId = ((SeriesInfo) seriesList
										.get(seriesWheel.getCurrentItem()))
										.getModelId();
								seriesTv.setText(seriesName);
								modelTv.setText("型号");
								// Tag 3 requests the model level, passing this entry's model name
								// as key and its model ID as parent.
								fetchBrands("3", ((SeriesInfo) seriesList
										.get(seriesWheel.getCurrentItem()))
										.getModelName(), ((SeriesInfo) seriesList
										.get(seriesWheel.getCurrentItem()))
										.getModelId(), 3);
							}
						}).show();
	}

	/**
	 * 加载车型
	 */
	private void showModelDialog() {
		// With an empty modelList nothing is shown and only a log line is written.
		if (StringUtils.isEmpty(modelList)) {
			DebugLogger.log("000000");
		} else {
			modelNames = new String[modelList.size()];
			for (int i = 0; i < modelNames.length; i++) {
				modelNames[i] = ((ModelInfo) modelList.get(i)).getSeriesName();
			}
			View mv = LayoutInflater.from(this).inflate(
					R.layout.dialog_chose, null);// 加载弹出框的布局
			modelWheel = (WheelView) mv
					.findViewById(R.id.bbl_chose_affiliation_type);
			modelWheel.setViewAdapter(new ArrayWheelAdapter(this, modelNames));
			modelWheel.setVisibleItems(5);
			modelWheel.addChangingListener(this);
			modelWheel.setCyclic(true);
			new AlertDialog.Builder(this)
					.setTitle("选择车辆车系")
					.setView(mv)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									modelTv.setText(modelNames[modelWheel
											.getCurrentItem()]);
									// The chosen entry's getSeriesId is parsed into carType, the
									// value submitAuth needs to be non-zero; e.g. "12" gives 12.
									carType = Integer
											.parseInt(((ModelInfo) modelList
													.get(modelWheel
															.getCurrentItem()))
													.getSeriesId());

								}
							}).show();
		}

	}
}
