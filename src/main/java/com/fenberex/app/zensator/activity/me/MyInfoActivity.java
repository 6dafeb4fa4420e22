/*
 * Shows the signed-in user's profile from BMLApplication's shared userInfo and routes each row to
 * an editor. Taps on name, nickname, sex, age, home or work address open an activity found by an
 * implicit intent action, passing an ADDRESS_TPYE code, under request code 1. When that activity
 * returns, onActivityResult calls refreshUserInfo to redraw every field from userInfo. A head tap
 * opens PhotoUtilsActivity to pick and crop a picture into the photo folder under request code
 * 1000, and a successful result reloads the head image through ImageLoadListener. Without a
 * signed-in account, taps show a confirmation dialog instead.
 */
package com.fenberex.app.zensator.activity.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.domain.UserInfo;
import com.fenberex.app.zensator.util.AppConfig;
import com.fenberex.app.zensator.util.AppUtils;
import com.fenberex.app.zensator.util.FileUtils;
import com.fenberex.app.zensator.view.CustomImageView;
import com.fenberex.app.photo.ui.PhotoUtilsActivity;
import com.mirrtalk.app.dc.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 我的信息界面
 * 
 */
public class MyInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * 头像框
	 */
	private LinearLayout headLayout;

	/**
	 * 我的头像
	 */
	CustomImageView headImageView;
	
	/**
	 * 我的姓名
	 */
	private LinearLayout nameLayout;
	
	/**
	 * 我的姓名
	 */
	private TextView nameView;

	/**
	 * 手机号
	 */
	private TextView phoneView;

	/**
	 * 我的昵称
	 */
	private LinearLayout nicknameLayout;

	/**
	 * 我的昵称
	 */
	private TextView nicknameView;

	/**
	 * 我家住哪
	 */
	private LinearLayout homeAddressLayout;

	/**
	 * 我家住哪
	 */
	private TextView homeAddressView;

	/**
	 * 我工作在哪
	 */
	private LinearLayout workAddressLayout;

	/**
	 * 我工作在哪
	 */
	private TextView workAddressView;

	/**
	 * 性别
	 */
	private LinearLayout sexLayout;

	/**
	 * 性别
	 */
	private TextView sexView;
	/**
	 * 年龄
	 */
	private LinearLayout ageLayout;

	/**
	 * 年龄
	 */
	private TextView ageView;

	/**
	 * 照片路径
	 */
	private String photoPath = null;
	/**
	 * Shared by every head image load. Images are cached on disk but not in memory, and
	 * R.drawable.icon is shown when the URI is empty or loading fails.
	 */
	private DisplayImageOptions displayOptions;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		TitleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		TitleBar.setTitleText("个人信息");
		TitleBar.setTitleTextSize(16);
		TitleBar.setTitleTextBold(true);
		TitleBar.setGravity(Gravity.CENTER, Gravity.CENTER);
		ageLayout = (LinearLayout) findView(R.id.myinfo_age_ll);
		ageView = (TextView) findView(R.id.myinfo_age_tv);
		phoneView = (TextView) findView(R.id.myinfo_phone_tv);
		sexLayout = (LinearLayout) findView(R.id.myinfo_sex_ll);
		sexView = (TextView) findView(R.id.myinfo_sex_tv);
		nicknameLayout = (LinearLayout) findView(R.id.myinfo_nickname_ll);
		nicknameView = (TextView) findView(R.id.myinfo_nickname_tv);
		homeAddressLayout = (LinearLayout) findView(R.id.myinfo_home_address_ll);
		homeAddressView = (TextView) findView(R.id.myinfo_home_address);
		workAddressLayout = (LinearLayout) findView(R.id.myinfo_work_address_ll);
		workAddressView = (TextView) findView(R.id.myinfo_work_address);
		headLayout = (LinearLayout) findView(R.id.myinfo_head_ll);
		headImageView = (CustomImageView) findView(R.id.myinfo_head_cv);
		nameLayout = (LinearLayout) findView(R.id.myinfo_name_ll);
		nameView = (TextView) findView(R.id.myinfo_name_tv);
		// 头像显示选项
		displayOptions = new DisplayImageOptions.Builder()// 显示选项
				.cacheOnDisk(true) // 缓存在磁盘
				.cacheInMemory(false) // 不缓存在内存
				.showImageForEmptyUri(R.drawable.icon) // 显示空uri
				.showImageOnFail(R.drawable.icon) // 显示加载失败
				.build();
		// Fills the views only after all the lookups above, since refreshUserInfo writes to each
		// of them.
		refreshUserInfo();
	}

	@Override
	protected View createContentView() {
		return ViewInflater.inflate(R.layout.activity_my_msg, null);
	}

	@Override
	protected void setListeners() {
		// 年龄
		ageLayout.setOnClickListener(this);
		// 姓名
		nameLayout.setOnClickListener(this);
		// 昵称
		nicknameLayout.setOnClickListener(this);
		// 家住哪里
		homeAddressLayout.setOnClickListener(this);
		// 工作的地方
		workAddressLayout.setOnClickListener(this);
		// 性别
		sexLayout.setOnClickListener(this);
		// 头像
		headLayout.setOnClickListener(this);
	}

	/**
	 * 上传照片
	 */
	private void uploadHead(Bitmap bitmap) {
		// Sends "1" with the account ID and photoPath. photoPath is set only in onActivityResult
		// and is null before a photo has been picked.
		UserApi.updateUserInfo("1", BMLApplication.getInstance().userInfo.accountID, new UpdateCallback(this),
				photoPath);
	}

	/**
	 * 显示确认窗口
	 */
	private void showConfirmDialog(String title, int id) {
		// Cancel only closes the dialog; the confirm button is the only one that acts, through
		// DialogClickListener with the given id.
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setTitle("提示").setMessage(title)
				.setPositiveButton("确定", new DialogClickListener(this, id)).setNegativeButton("取消", null).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1000 comes from the photo picker that the head row starts. photoPath points at
		// the same file name the picker was given. The image is then fetched from
		// AppConfig.baseUrl plus that name, and ImageLoadListener handles the loaded result.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			String accountID = BMLApplication.getInstance().userInfo.getAccountID();
			photoPath = FileUtils.getStorageRoot() + "zensator/photo/" + accountID + ".png";
			ImageLoader.getInstance().loadImage(AppConfig.baseUrl + accountID + ".png", displayOptions,
					new ImageLoadListener(this));
		}
		// Request 1 comes from startUpdateAddress. The profile is redrawn whatever the result
		// code, so a cancelled edit also refreshes it.
		if (requestCode == 1) {
			// 刷新个人资料
			refreshUserInfo();
		} else {
			if (resultCode == RESULT_OK && requestCode == 1) {
				if (resultCode == RESULT_OK) {
					// 刷新个人资料
					refreshUserInfo();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 头像
		case R.id.myinfo_head_ll:
			// An empty account ID counts as signed out. The picker gets the target folder, the
			// file name accountID.png and cut set to true. For example, account ID "42" writes
			// 42.png under zensator/photo/.
			if (!BMLApplication.getInstance().userInfo.getAccountID().equals("")) {
				Intent intent = new Intent(getApplicationContext(), PhotoUtilsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("path", FileUtils.getStorageRoot() + "zensator/photo/");
				bundle.putString("name", BMLApplication.getInstance().userInfo.getAccountID() + ".png");
				bundle.putBoolean("cut", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1000);
			} else {
				showConfirmDialog("是否 进入用户登入页面", 0);
			}
			break;
		case R.id.myinfo_name_ll:
			if(!AppUtils.isFastClick()) {
				if (!StringUtils.isEmpty(BMLApplication.getInstance().userInfo)) {
					// authStatus 3 locks name, sex and age, and the toast says owner
					// authentication has succeeded. Nickname and the two addresses stay editable.
					if (BMLApplication.getInstance().userInfo.authStatus == 3) {
						showToast("车主认证成功，不可修改姓名");
					} else {
						Bundle bundle = new Bundle();
						// ADDRESS_TPYE codes used in this switch: 1 home address, 2 work address,
						// 4 name, 5 nickname, 6 sex, 7 age.
						bundle.putString("ADDRESS_TPYE", "4");
						startUpdateAddress(bundle);
					}
				} else {
					showConfirmDialog("是否 进入用户登入页面", 0);
				}
			}
			break;
		// 昵称
		case R.id.myinfo_nickname_ll:
			if(!AppUtils.isFastClick()) {
				if (!StringUtils.isEmpty(BMLApplication.getInstance().userInfo)) {
					Bundle bundle = new Bundle();
					bundle.putString("ADDRESS_TPYE", "5");
					startUpdateAddress(bundle);
				} else {
					showConfirmDialog("是否 进入用户登入页面", 0);
				}
			}
			break;
		case R.id.myinfo_sex_ll:
			if(!AppUtils.isFastClick()) {
				if (!StringUtils.isEmpty(BMLApplication.getInstance().userInfo)) {
					if (BMLApplication.getInstance().userInfo.authStatus == 3) {
						showToast("车主认证成功，不可修改性别");
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("ADDRESS_TPYE", "6");
						startUpdateAddress(bundle);
					}
				} else {
					showConfirmDialog("是否 进入用户登入页面", 0);
				}
			}
			break;
		case R.id.myinfo_age_ll:
			if(!AppUtils.isFastClick()) {
				if (!StringUtils.isEmpty(BMLApplication.getInstance().userInfo)) {
					if (BMLApplication.getInstance().userInfo.authStatus == 3) {
						showToast("车主认证成功，不可修改年龄");
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("ADDRESS_TPYE", "7");
						startUpdateAddress(bundle);
					}
				} else {
					showConfirmDialog("是否 进入用户登入页面", 0);
				}
			}
			break;
		case R.id.myinfo_home_address_ll:
			if(!AppUtils.isFastClick()) {
				if (!StringUtils.isEmpty(BMLApplication.getInstance().userInfo)) {
					Bundle bundle = new Bundle();
					bundle.putString("ADDRESS_TPYE", "1");
					startUpdateAddress(bundle);
				} else {
					showConfirmDialog("是否 进入用户登入页面", 0);
				}
			}
			break;
		case R.id.myinfo_work_address_ll:
			if(!AppUtils.isFastClick()) {
				if (!StringUtils.isEmpty(BMLApplication.getInstance().userInfo)) {
					Bundle bundle = new Bundle();
					bundle.putString("ADDRESS_TPYE", "2");
					startUpdateAddress(bundle);
				} else {
					showConfirmDialog("是否 进入用户登入页面", 0);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到其他页面的方法
	 */
	private void startUpdateAddress(Bundle bundle) {
		// The target is resolved by action and the DEFAULT category. Some activity must declare a
		// matching intent filter, or startActivityForResult throws ActivityNotFoundException.
		// Request code 1 ties the result to the refresh in onActivityResult.
		Intent intent = new Intent("go.to.update.address_info_activity");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	/**
	 * 刷新用户信息
	 */
	private void refreshUserInfo() {
		// An empty account ID clears every field and shows the default icon instead of profile
		// data.
		if (!BMLApplication.getInstance().userInfo.getAccountID().equals("")) {
			nameView.setText(BMLApplication.getInstance().userInfo.userName);
			nicknameView.setText(BMLApplication.getInstance().userInfo.nickName);
			phoneView.setText(BMLApplication.getInstance().userInfo.userMobileNo);
			// "1" shows 男 and any other value shows 女. A null gender leaves whatever sexView
			// already shows.
			if (BMLApplication.getInstance().userInfo.gender != null) {
				if(BMLApplication.getInstance().userInfo.gender.equals("1")) {
					sexView.setText("男");
				} else {
					sexView.setText("女");
				}
			}
			ageView.setText(BMLApplication.getInstance().userInfo.age);
			// fileExists is given a path relative to the storage root: the same folder and file
			// name that the photo picker writes to.
			boolean isExists = FileUtils
					.fileExists("zensator/photo/" + BMLApplication.getInstance().userInfo.getAccountID() + ".png");
			// With no local file, the head comes from the user's head image URI, and an empty URI
			// falls back to the default icon through displayOptions. With a local file, it is
			// loaded from AppConfig.baseUrl plus the account's file name.
			if (!isExists) {
				String imageUri = "";
				UserInfo user = BMLApplication.getInstance().userInfo;
				if (user != null) {
					imageUri = user.getUserHeadImg();
				}
				ImageLoader.getInstance().displayImage(imageUri, headImageView, displayOptions);
			} else {
				String crop = FileUtils.getStorageRoot() + "zensator/photo/"
						+ BMLApplication.getInstance().userInfo.getAccountID() + ".png";
				ImageLoader.getInstance().displayImage(AppConfig.baseUrl + BMLApplication.getInstance().userInfo.getAccountID() + ".png", headImageView, displayOptions);
			}
			String homeAddr = null;
			// An address longer than 4 characters is cut to its first 4 plus "...", so "ABCDEFG"
			// shows "ABCD...". An empty or null address passes null to setText, which leaves the
			// view blank.
			if (!TextUtils.isEmpty(BMLApplication.getInstance().userInfo.homeAddressDetails)) {
				if (BMLApplication.getInstance().userInfo.homeAddressDetails.length() > 4) {
					homeAddr = BMLApplication.getInstance().userInfo.homeAddressDetails.substring(0, 4) + "...";
				} else {
					homeAddr = BMLApplication.getInstance().userInfo.homeAddressDetails;
				}
			}
			homeAddressView.setText(homeAddr);
			String workAddress = null;
			if (!TextUtils.isEmpty(BMLApplication.getInstance().userInfo.workAddressDetails)) {
				if (BMLApplication.getInstance().userInfo.workAddressDetails.length() > 4) {
					workAddress = BMLApplication.getInstance().userInfo.workAddressDetails.substring(0, 4) + "...";
				} else {
					workAddress = BMLApplication.getInstance().userInfo.workAddressDetails;
				}
			}
			workAddressView.setText(workAddress);
		} else {
			phoneView.setText("");
			nameView.setText("");
			nicknameView.setText("");
			headImageView.setImageResource(R.drawable.icon);
			sexView.setText("");
			ageView.setText("");
			homeAddressView.setText("");
			workAddressView.setText("");
		}
	}
}
