/*
 * Runs the vehicle-verification screen. loadData fetches the signed-in account's verification
 * record, and setUI lays out the form by a status code: "0" not verified, "1" under review, "2"
 * rejected, "3" approved. Row taps open picker screens whose results come back through
 * onActivityResult. Photo tiles open PhotoUtilsActivity under a timestamp file name, and each
 * returned photo is shown locally and then compressed and uploaded by uploadImage, which stores
 * the server URL. Submit runs check, then a network test, then requires all three URLs before
 * applyAuth posts. authStautsMsg decides what every tap does, and pathList keeps the
 * vehicle-licence, driver-licence and car image paths at indexes 0, 1 and 2 for
 * BrowseImageActivity.
 */
package com.zensator.ui.me.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.auth.AuthInfo;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.common.BrowseImageActivity;
import com.zensator.ui.common.UpdateInfoActivity;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.FileUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.NetworkStateUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photo.ui.PhotoUtilsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 车辆认证页面
 */
public class CarAuthActivity extends BaseActivity {
	
	/**
	 * Used both as the intent action and as the extra key when UpdateInfoActivity is opened to
	 * edit the ID number.
	 */
	public static final String ACTION_ID = "ID";

	/**
	 * Request codes matched in onActivityResult; codes 4 to 6 also tell goToPhotoUtil which
	 * image-name field to fill.
	 */
	public static final int REQUEST_SELECT_CAR_TYPE = 1;

	public static final int REQUEST_SELECT_CAR_NUM = 2;

	public static final int REQUEST_SELECT_ID = 3;

	public static final int REQUEST_SELECT_VEHICLE_LICENSE = 4;

	public static final int REQUEST_SELECT_DRIVER_LICENSE = 5;

	public static final int REQUEST_SELECT_CAR_PHOTO = 6;

	@ViewInject(R.id.car_type)
	private TextView carType;

	@ViewInject(R.id.car_number)
	private TextView carNumber;

	@ViewInject(R.id.ID)
	private TextView ID;

	@ViewInject(R.id.vehicle_license)
	private ImageView vehicleLicense;

	@ViewInject(R.id.driver_license)
	private ImageView driverLicense;

	@ViewInject(R.id.car_photo)
	private ImageView carPhoto;

	@ViewInject(R.id.reason)
	private TextView reason;

	@ViewInject(R.id.auth_submit)
	private Button authSubmit;

	@ViewInject(R.id.auth_status)
	private TextView authStatus;

	@ViewInject(R.id.reason_layout)
	private LinearLayout reasonLayout;

	@ViewInject(R.id.auth_car_type_layout)
	private LinearLayout authCarTypeLayout;

	@ViewInject(R.id.car_number_layout)
	private LinearLayout carNumberLayout;

	@ViewInject(R.id.ID_layout)
	private LinearLayout IDLayout;

	@ViewInject(R.id.go_first)
	private ImageView goFirst;

	@ViewInject(R.id.go_second)
	private ImageView goSecond;

	@ViewInject(R.id.go_third)
	private ImageView goThird;
	
	@ViewInject(R.id.go_four)
	private ImageView goFour;

	/**
	 * Built in initData and shared by all three photo tiles, so an empty or failed load on any
	 * tile shows the driver_license placeholder.
	 */
	private DisplayImageOptions options;

	// 行驶证照片名
	public String vehicleImageName = null;

	// 驾驶证照片名
	public String driverImageName = null;

	// 车辆照片名
	public String  carImageName = null;

	/**
	 * Holds the URL from the latest upload; it is set back to null when the server returns an
	 * empty URL.
	 */
	private String url = null;

	/**
	 * Status code string, "0" until loadData succeeds; it picks the branch in setUI, in every
	 * photo tap and in applyAuth's request type, and is set to "1" after a successful submit and
	 * to "0" after a cancel.
	 */
	private String authStautsMsg = "0";

	/**
	 * Image list handed to BrowseImageActivity, where the tap index (0, 1 or 2) selects the
	 * vehicle licence, driver licence or car photo, so the three entries must stay in that order.
	 */
	List<String> pathList = new ArrayList<String>();

	private AuthInfo authInfo;

	public static boolean first = true;

	/**
	 * Server URLs of the three photos, taken from the record when it was rejected or from
	 * uploadImage; submit refuses while any of them is null.
	 */
	private String vehicleLicenseURL;

	private String driverLicenseURL;

	private String carPhotoURl;

	

	@Override
	protected View getView() {
		// Inflated with no parent, so the layout gets its parameters from wherever the base class
		// places the view.
		return LayoutInflater.from(this).inflate(R.layout.activity_auth_car,
				null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("车辆认证");
		// Disk caching lets re-shown remote photos skip a second download.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.showImageForEmptyUri(R.mipmap.driver_license)
				.showImageOnFail(R.mipmap.driver_license).build();

		loadData();
	}

	/**
	 * 加载车辆认证详情
	 */
	public void loadData() {
		// With no signed-in user no request is sent and the form stays in the unverified default
		// with status "0".
		if (MyApplication.user != null) {
			HttpRequestHelper.getInstance().getMyAuthInfo(this.getApplicationContext(),MyApplication.user.getAccountID(),
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							showLoadingDialog();
						}

						@Override
						public void onFailure(int response, Header[] headers,
								String responseString, Throwable throwable) {
							dismissLoadingDialog();
							showToast(ErrorCodeUtil
									.getErrorCodeTip(responseString));
						}

						@Override
						public void onSuccess(int response, Header[] headers,
								String responseString) {
							String ercode = ErrorCodeUtil
									.getErrorCode(responseString);
							// For a nonzero error code the dialog is closed without a toast and
							// the form stays in its default layout.
							if (ercode.equals("0")) {
								authInfo  = ParseNetJson.getAuthInfo(responseString);
								setUI(authInfo);
							}
							dismissLoadingDialog();
						}
					});
		}
	}

	public void setUI(AuthInfo  authInfo) {
		// Only "0" to "3" have branches; any other code gets no status text but still falls into
		// the read-only block at the end.
		authStautsMsg = authInfo.getNormalAuthStatus();
		 if (authStautsMsg.equals("0")) {
			authStatus.setText("未认证");
	
		} else if (authStautsMsg.equals("1")) {
			authStatus.setText("认证中");
			authSubmit.setText("认证中");
		} else if (authStautsMsg.equals("2")) { // 未通过
			// A rejected record re-opens the form with the previous answers and the rejection
			// reason so the user can edit and resubmit.
			authStatus.setText("未通过");
			authSubmit.setText("重新提交");
			authSubmit.setClickable(true);
			authCarTypeLayout.setClickable(true);
			IDLayout.setClickable(true);
			carNumberLayout.setClickable(true);
			
			reasonLayout.setVisibility(View.VISIBLE);
			pathList.add(authInfo.getVehicleLicensePhoto());
			pathList.add(authInfo.getDriverLicensePhoto());
			pathList.add(authInfo.getCarPhoto());
			
			// Keeping the old URLs means a resubmission passes the URL checks without uploading
			// the photos again.
			vehicleLicenseURL = authInfo.getVehicleLicensePhoto();
			driverLicenseURL = authInfo.getDriverLicensePhoto();
			carPhotoURl = authInfo.getCarPhoto();
			
			carType.setText(authInfo.getCarModel());
			carNumber.setText(authInfo.getCarNum());
			ID.setText(authInfo.getIdCard());

			setLoadImg(authInfo.getVehicleLicensePhoto(), vehicleLicense);
			setLoadImg(authInfo.getDriverLicensePhoto(), driverLicense);
			setLoadImg(authInfo.getCarPhoto(), carPhoto);

			reason.setText(authInfo.getNormalAuthStatusReason());

			// Keeps only the last path segment, e.g. "/img/a/123.png" becomes "123.png", so
			// check() sees every photo as chosen without re-picking.
			vehicleImageName = authInfo.getVehicleLicensePhoto().split("/")[authInfo.getVehicleLicensePhoto().split("/").length - 1];
			driverImageName = authInfo.getDriverLicensePhoto().split("/")[authInfo.getDriverLicensePhoto().split("/").length - 1];
			carImageName = authInfo.getCarPhoto().split("/")[authInfo.getCarPhoto().split("/").length - 1];

		} else if (authStautsMsg.equals("3")) {
			authStatus.setText("审核通过");

			// Approved records hide the row arrows and the submit button and offer cancellation
			// from the title bar instead.
			goFirst.setVisibility(View.INVISIBLE);
			goSecond.setVisibility(View.INVISIBLE);
			goThird.setVisibility(View.INVISIBLE);
			 goFour.setVisibility(View.INVISIBLE);

			 reasonLayout.setVisibility(View.GONE);
			 
			 authSubmit.setVisibility(View.GONE);
			
			 myTitleBar.setTitleRight("取消认证");
			 myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					//判断当前用户是否账号被封禁
					if (MyApplication.user.getIsForbidden()>=10) {showToast("你的账号已封号，禁止此操作");
					} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(CarAuthActivity.this);
					builder.setMessage("确认取消认证吗")
							.setPositiveButton("确定", 
									new DialogInterface.OnClickListener() {
	
										@Override
										public void onClick(DialogInterface dialog,int which) {
											cancelAuth();
										} 
							 }).setNegativeButton("取消", null).show();
					}
				}
			});

		}

		// 认证成功、申请中，不能进行其他操作
		if (!authStautsMsg.equals("0") && !authStautsMsg.equals("2")) {
			// Covers "1", "3" and any unknown code: the rows and submit are made non-clickable and
			// the form shows the stored record.
			authSubmit.setClickable(false);
			authCarTypeLayout.setClickable(false);
			IDLayout.setClickable(false);
			carNumberLayout.setClickable(false);

           // Appended in the order vehicle, driver, car to match the indexes the photo taps pass
           // to the viewer.
           pathList.add(authInfo.getVehicleLicensePhoto());
		   pathList.add(authInfo.getDriverLicensePhoto());
		   pathList.add(authInfo.getCarPhoto());
				
			carType.setText(authInfo.getCarModel());
			carNumber.setText(authInfo.getCarNum());
			ID.setText(authInfo.getIdCard());

			setLoadImg(authInfo.getVehicleLicensePhoto(), vehicleLicense);
			setLoadImg(authInfo.getDriverLicensePhoto(), driverLicense);
			setLoadImg(authInfo.getCarPhoto(), carPhoto);
		}
	}

	private void setLoadImg(String photo, ImageView imageView) {
		// Stretched to fill the tile; cancelAuth switches back to FIT_CENTER when it restores the
		// placeholders.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(photo, imageView, options);
	}

	@OnClick({ R.id.auth_car_type_layout, R.id.car_number_layout,
			R.id.ID_layout, R.id.vehicle_license, R.id.driver_license,
			R.id.car_photo, R.id.auth_submit, R.id.auth_status_ly })
	public void onClick(View view) {
		// One Intent is created per tap and only the branches that start an activity give it a
		// target class.
		Intent intent = new Intent();
		switch (view.getId()) {
		// 认证被拒，点击查看原因
		case R.id.auth_status_ly:
			// The reason is shown only for rejected records; in other states the tap does nothing.
			if (authStautsMsg.equals("2")) {
				showToast(authInfo.getNormalAuthStatusReason());
			}
			break;
		// 选择车辆品牌
		case R.id.auth_car_type_layout:
			intent.setClass(getApplicationContext(), SelectCarBrandActivity.class);
			startActivityForResult(intent, REQUEST_SELECT_CAR_TYPE);
			break;

		// 填写车牌号
		case R.id.car_number_layout:
			intent.setClass(getApplicationContext(), SelectCarNumberActivity.class);
			// The first character is sent as the region prefix and the rest as the number, e.g.
			// "AB1234" gives carAddress "A" and carNumber "B1234"; onActivityResult joins them
			// back.
			if (!carNumber.getText().toString().trim().isEmpty()) {
				String carNum = carNumber.getText().toString().trim();
				intent.putExtra("carAddress", carNum.substring(0, 1));
				intent.putExtra("carNumber", carNum.substring(1, carNum.length()));
			}
			startActivityForResult(intent, REQUEST_SELECT_CAR_NUM);
			break;

		// 填写身份证
		case R.id.ID_layout:
			intent.setClass(getApplicationContext(), UpdateInfoActivity.class);
			intent.setAction(ACTION_ID);
			// The current ID is passed in so the editor starts from it; the edited value comes
			// back in the "data" extra.
			intent.putExtra(ACTION_ID, ID.getText().toString().trim());
			startActivityForResult(intent, REQUEST_SELECT_ID);
			break;

		// 选择或查看行驶证照
		case R.id.vehicle_license:
			// States "0" and "2" open the photo picker, states "1" and "3" open the viewer at this
			// tile's index, and any other code does nothing.
			if (authStautsMsg.equals("0")) {
				goToPhotoUtil(REQUEST_SELECT_VEHICLE_LICENSE);
				} else if (authStautsMsg.equals("1")) {
					intent.setClass(getApplicationContext(), BrowseImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("images", (Serializable) pathList);
					bundle.putInt("index", 0);
					intent.putExtras(bundle);
					startActivity(intent);
					} else if (authStautsMsg.equals("2")) {
						goToPhotoUtil(REQUEST_SELECT_VEHICLE_LICENSE);
					} else if (authStautsMsg.equals("3")) {
						intent.setClass(getApplicationContext(), BrowseImageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("images", (Serializable) pathList);
						bundle.putInt("index", 0);
						intent.putExtras(bundle);
						startActivity(intent);
					}
			break;
		// 选择或查看驾驶证照
		case R.id.driver_license:
			if (authStautsMsg.equals("0")) {
				goToPhotoUtil(REQUEST_SELECT_DRIVER_LICENSE);
			} else if (authStautsMsg.equals("1")) {
				intent.setClass(getApplicationContext(), BrowseImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("images", (Serializable) pathList);
				bundle.putInt("index", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (authStautsMsg.equals("2")) {
				goToPhotoUtil(REQUEST_SELECT_DRIVER_LICENSE);
			} else if (authStautsMsg.equals("3")) {
				intent.setClass(getApplicationContext(), BrowseImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("images", (Serializable) pathList);
				bundle.putInt("index", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		// 选择或查看车辆照
		case R.id.car_photo:
			if (authStautsMsg.equals("0")) {
				goToPhotoUtil(REQUEST_SELECT_CAR_PHOTO);
			} else if (authStautsMsg.equals("1")) {
				intent.setClass(getApplicationContext(), BrowseImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("images", (Serializable) pathList);
				bundle.putInt("index", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (authStautsMsg.equals("2")) {
				// 重新选择图片
				goToPhotoUtil(REQUEST_SELECT_CAR_PHOTO);
			} else if (authStautsMsg.equals("3")) {
				intent.setClass(getApplicationContext(), BrowseImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("images", (Serializable) pathList);
				bundle.putInt("index", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		// 提交车辆认证
		case R.id.auth_submit:
			// Order matters: missing fields or photo names are reported first, then no network,
			// then a photo whose upload has not produced a URL.
			if (check()) {
				if (!NetworkStateUtil.isNetworkConnected(this)) {
					showToast("当前网络不可用，请检查网络连接再试");
					return;
				}
				if (vehicleLicenseURL == null) {
					showToast("行驶证照片上传失败，请重新上传");
					return;
				} else if (driverLicenseURL == null) {
					showToast("驾驶证照片上传失败，请重新上传");
					return;
				} else if (carPhotoURl == null) {
					showToast("车辆照片上传失败，请重新上传");
					return;
				}
				applyAuth();
			}
			break;
		}
	}

	/**
	 * 照片转移
	 */
	public void rename(String path, String oldName) {
		// Passes FileUtil.rename the cached file under its local timestamp name and the URL's last
		// segment, e.g. URL "/up/abc.jpg" with oldName "123.png" gives target name "abc.jpg".
		String image[] = path.split("/");
		FileUtil.rename(ConstantValue.CACHE_PATH_PHOTO + oldName,image[image.length - 1]);
	}

	/**
	 * 申请认证
	 */
	private void applyAuth() {
		String carTypeMsg = carType.getText().toString().trim();
		String carNumberMsg = carNumber.getText().toString().trim();
		String IDMsg = ID.getText().toString().toString().trim();
		// Type 1 is a first application and type 2 a resubmission after rejection; any other
		// status keeps 1.
		int type = 1;
		if (authStautsMsg.equals("0")) {
			type = 1;
		} else if (authStautsMsg.equals("2")) {
			// 重新提交
			type = 2;
		}
		// Without a signed-in user nothing is sent and no message is shown.
		if (MyApplication.user != null) {
			HttpRequestHelper.getInstance().addCarAuth(this, type, carTypeMsg,
					carNumberMsg, IDMsg, MyApplication.user.getAccountID(),
					carPhotoURl, driverLicenseURL, vehicleLicenseURL,
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							showLoadingDialog();
						}

						@Override
						public void onSuccess(int response, Header[] headers,
								String responseString) {
							String ercode = ErrorCodeUtil
									.getErrorCode(responseString);
							// On success the screen switches to the review state locally instead
							// of reloading, and RESULT_OK lets the caller know a request was
							// filed.
							if (ercode.equals("0")) {
								showToast("信息已提交，我们会尽快审核");
								authStatus.setText("认证中");
								authSubmit.setText("认证中");
								authStautsMsg = "1";
								authSubmit.setClickable(false);
								authCarTypeLayout.setClickable(false);
								IDLayout.setClickable(false);
								carNumberLayout.setClickable(false);

								setResult(RESULT_OK);
							} else {
								showToast(ErrorCodeUtil
										.getErrorCodeTip(responseString));
							}
							dismissLoadingDialog();

						}

						@Override
						public void onFailure(int response, Header[] headers,
								String responseString, Throwable throwable) {
							LogUtil.e(TAG, responseString + throwable.toString());
							showToast(ErrorCodeUtil
									.getErrorCodeTip(responseString));
							dismissLoadingDialog();
						}
					});
		}
	}

	/**
	 * 验证
	 */
	public boolean check() {
		// Only the first missing item is reported, so at most one toast is shown per call.
		boolean valid = false;
		String carTypeMsg = carType.getText().toString().trim();
		String carNumberMsg = carNumber.getText().toString().trim();
		String IDMsg = ID.getText().toString().toString().trim();
		if (carTypeMsg.isEmpty()) {
			showToast("请选择品牌型号");
		} else if (carNumberMsg.isEmpty()) {
			showToast("请输入车牌号");
		} else if (IDMsg.isEmpty()) {
			showToast("请输入身份证");
		} else if (vehicleImageName == null) {
			showToast("请选择行驶证照片");
		} else if (driverImageName == null) {
			showToast("请选择驾驶证照片");
		} else if (carImageName == null) {
			showToast("请选择车辆照片");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 *拍照
	 */
	private void goToPhotoUtil(int requestCode) {
		Intent intent = new Intent(getApplicationContext(), PhotoUtilsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("path", ConstantValue.CACHE_PATH_PHOTO);
		// The name is assigned before the photo exists, e.g. 1234567890123 gives
		// "1234567890123.png"; a cancelled result sets it back to null.
		long name = System.currentTimeMillis();
		if (requestCode == REQUEST_SELECT_VEHICLE_LICENSE) {
			vehicleImageName = name + ".png";
			bundle.putString("name", vehicleImageName);
		} else if (requestCode == REQUEST_SELECT_DRIVER_LICENSE) {
			driverImageName = name + ".png";
			bundle.putString("name", driverImageName);
		} else if (requestCode == REQUEST_SELECT_CAR_PHOTO) {
			carImageName = name + ".png";
			bundle.putString("name", carImageName);
		}
		// The save folder, file name and the "cut" flag are all handed to PhotoUtilsActivity in
		// one bundle.
		bundle.putBoolean("cut", true);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	/**
	 *  取消认证
	 */
	public void cancelAuth() {
		// Reads the account from MyApplication.user with no null test, so it relies on setUI
		// having shown the cancel action only after loading a record.
		HttpRequestHelper.getInstance().cancelMyAuth(this,
				MyApplication.user.getAccountID(),
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

					@Override
					public void onFailure(int response, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtil.e(TAG, responseString + throwable);
						showToast(ErrorCodeUtil
								.getErrorCodeTip(responseString));
						dismissLoadingDialog();
					}

					@Override
					public void onSuccess(int response, Header[] headers,
							String responseString) {
						LogUtil.e(TAG, responseString);
						String ercode = ErrorCodeUtil
								.getErrorCode(responseString);
						// A successful cancel puts the form back in the unverified layout and sets
						// status "0"; the URL fields and pathList keep their earlier values.
						if (ercode.equals("0")) {
							showToast("取消成功");

							authStatus.setText("未认证");

							goFirst.setVisibility(View.VISIBLE);
							goSecond.setVisibility(View.VISIBLE);
							goThird.setVisibility(View.VISIBLE);
							goFour.setVisibility(View.VISIBLE);

							// Unlike the first load, the reason row is made visible here even
							// though the status is now "0".
							reasonLayout.setVisibility(View.VISIBLE);

							authSubmit.setVisibility(View.VISIBLE);

							myTitleBar.setTitleRightVisibility(View.GONE);

							driverLicense.setScaleType(ImageView.ScaleType.FIT_CENTER);
							vehicleLicense.setScaleType(ImageView.ScaleType.FIT_CENTER);
							carPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);

							carType.setHint("请选择");
							carNumber.setHint("请选择");

							carType.setText("");
							carNumber.setText("");
							ID.setText("");
							ID.setHint("请填写");

							authSubmit.setClickable(true);
							authCarTypeLayout.setClickable(true);
							IDLayout.setClickable(true);
							carNumberLayout.setClickable(true);

							authStautsMsg = "0";

							vehicleLicense.setImageDrawable(getResources().getDrawable(R.mipmap.vehicle_license));
							driverLicense.setImageDrawable(getResources().getDrawable(R.mipmap.driver_license));
							carPhoto.setImageDrawable(getResources().getDrawable(R.mipmap.car_photo));

							// Clearing the names makes check() ask for all three photos again.
							vehicleImageName = null;
							driverImageName = null;
							carImageName = null;
						} else {
							showToast(ErrorCodeUtil
									.getErrorCodeTip(responseString));
						}
						dismissLoadingDialog();
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 车辆类型、型号、颜色
		if (requestCode == REQUEST_SELECT_CAR_TYPE && resultCode == RESULT_OK) {
			String carBrand = data.getStringExtra("carBrand");
			String carModel = data.getStringExtra("carModel");
			String carColor = data.getStringExtra("carColor");
			// Joined with spaces, so brand "X", model "Y" and colour "red" show as "X Y red".
			carType.setText(carBrand + " " + carModel + " "+ carColor);

			// 车牌号
		} else if (requestCode == REQUEST_SELECT_CAR_NUM && resultCode == RESULT_OK) {
			String carAddress = data.getStringExtra("carAddress");
			String carNum = data.getStringExtra("carNumber");
			carNumber.setText(carAddress + carNum);

			// 身份证
		} else if (requestCode == REQUEST_SELECT_ID && resultCode == RESULT_OK) {
			String msg = data.getStringExtra("data");
			ID.setText(msg);

			// 设置行驶证照片
		} else if (requestCode == REQUEST_SELECT_VEHICLE_LICENSE) {
			if (resultCode == RESULT_OK) {
				vehicleLicense.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(ConstantValue.CACHE_PATH_FILE + vehicleImageName, vehicleLicense, options);
				// Index 0 is replaced when the list has any entry, otherwise appended; e.g. on an
				// empty list a car photo picked first is appended at index 0.
				if (pathList.size() > 0) {
					pathList.remove(0);
					pathList.add(0, vehicleImageName);
				} else {
					pathList.add(vehicleImageName);
				}
				uploadImage(vehicleImageName, 0);
			} else {
				vehicleImageName = null;
			}
			// 驾驶证照片
		} else if (requestCode == REQUEST_SELECT_DRIVER_LICENSE) {
			if (resultCode == RESULT_OK) {
				driverLicense.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(ConstantValue.CACHE_PATH_FILE + driverImageName, driverLicense, options);
				// Index 1 is replaced only when the list already holds three entries; otherwise
				// the name is appended.
				if (pathList.size() > 2) {
					pathList.remove(1);
					pathList.add(1, driverImageName);
				} else {
					pathList.add(driverImageName);
				}
				uploadImage(driverImageName, 1);
			} else {
				driverImageName = null;
			}
			// 车辆照片
		} else if (requestCode == REQUEST_SELECT_CAR_PHOTO) {
			if (resultCode == RESULT_OK) {
				carPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(ConstantValue.CACHE_PATH_FILE + carImageName, carPhoto, options);
				// Index 2 is replaced only when the list holds exactly three entries; otherwise
				// the name is appended.
				if (pathList.size() == 3) {
					pathList.remove(2);
					pathList.add(2, carImageName);
				} else {
					pathList.add(carImageName);
				}
				uploadImage(carImageName, 2);
			} else {
				carImageName = null;
			}
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param imageName
	 */
	private void uploadImage(final String imageName, final int number) {
		// Inserts "_temp" before the extension using the first two dot-separated pieces of the
		// whole path, e.g. "/cache/p/123.png" gives "/cache/p/123_temp.png".
		final String finalNewFilePath = (ConstantValue.CACHE_PATH_PHOTO + imageName).split("\\.")[0]+ "_temp."+ (ConstantValue.CACHE_PATH_PHOTO + imageName).split("\\.")[1];

		// The cached photo and the temp path are passed with 480 and 800 to the
		// compress-and-upload helper, and the result arrives in the handler below.
		HttpRequestHelper.getInstance().uploadImageCompress(ConstantValue.CACHE_PATH_PHOTO + imageName, finalNewFilePath, 480,
				800,new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog("图片上传中，请稍等...");
					}

					@Override
					public void onFailure(int response, Header[] headers,
							String responseString, Throwable throwable) {
						showToast(ErrorCodeUtil
								.getErrorCodeTip(responseString));
						dismissLoadingDialog();
						LogUtil.e(TAG,
								responseString + throwable.toString());
					}


					@Override
					public void onSuccess(int response, Header[] headers,
							String responseString) {
						LogUtil.d(TAG, responseString);
						String ercode = ErrorCodeUtil.getErrorCode(responseString);
						// An empty URL is reported as a failed upload; otherwise the file is
						// renamed and the URL goes to the activity field and the MyApplication
						// static picked by number: 0 vehicle, 1 driver, anything else car.
						if (ercode.equals("0")) {
							dismissLoadingDialog();
							url = ParseNetJson.getUploadPic(responseString);
							if (url.equals("")) {
								showToast("上传图片失败，请重试");
								url = null;
								dismissLoadingDialog();
								return;
							} else {
								if (url != null) {
									rename(url, imageName);
									// 行驶证
									if (number == 0) {
										MyApplication.vehicleLicenseURL = url;
										vehicleLicenseURL = url;
										showToast("行驶证上传成功");
										// 驾驶证
									} else if (number == 1) {
										MyApplication.driverLicenseURL = url;
										driverLicenseURL = url;
										showToast("驾驶证上传成功");
									} else {// 车辆照片
										MyApplication.carPhotoURl = url;
										carPhotoURl = url;
										showToast("车辆照片上传成功");
									}
									// Replaces the local name with the URL where onActivityResult
									// put it; if the name is not in the list, the URL is inserted
									// at the photo's index.
									if (pathList.contains(imageName)) {
										pathList.set(pathList.indexOf(imageName), url);
									} else {
										pathList.add(number, url);
									}
								}
							}
						} else {
							// For a nonzero code the dialog closes with no message and the URL
							// field keeps its old value, which is null on a first application, so
							// submit then reports that photo as failed.
							dismissLoadingDialog();
						}
					}
				});
	}
}
