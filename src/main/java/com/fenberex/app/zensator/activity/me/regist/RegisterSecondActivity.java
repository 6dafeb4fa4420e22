/*
 * Second registration screen, where the new account, identified by the accountID extra, fills in
 * real name, nickname, age and sex and may pick a head photo. Submit runs submitInfo, which checks
 * the fields in order and stops at the first empty one with a toast. Once all are filled,
 * registerAccount sends them through UserApi.updateUserInfo with a RegisterSubmitCallback. Tapping
 * the head image opens PhotoUtilsActivity to take and crop a photo named after the account id, and
 * its result is loaded back through ImageLoader. Tapping the age field opens a date picker whose
 * choice goes to BirthdayDateSetListener.
 */
package com.fenberex.app.zensator.activity.me.regist;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.util.AppConfig;
import com.fenberex.app.zensator.util.AppUtils;
import com.fenberex.app.zensator.util.FileUtils;
import com.fenberex.app.zensator.view.CustomImageView;
import com.fenberex.app.photo.ui.PhotoUtilsActivity;
import com.mirrtalk.app.dc.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

public class RegisterSecondActivity extends BaseActivity implements View.OnClickListener {

	private Button submitButton;
	private EditText nameEdit, nicknameEdit;
	CustomImageView headImageView;
	EditText ageEdit;
	private RadioGroup sexGroup;
	private String realName, nickname, age, sex;
	String accountId;
	private DisplayImageOptions imageOptions;

	@Override
	protected View getContentView() {
		return ViewInflater.inflate(R.layout.activity_regist_second, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		TitleBar.setLogo(getResources().getDrawable(
				R.drawable.ib_title_bar_back_selector));
		TitleBar.setTitleText("完善资料");
		TitleBar.setTitleTextSize(16);
		TitleBar.setTitleTextBold(true);
		TitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		nameEdit = (EditText) findViewById(R.id.regist_name_et);
		submitButton = (Button) findViewById(R.id.regist_bt);
		sexGroup = (RadioGroup) findView(R.id.regist_sex_rg);
		nicknameEdit = (EditText) findView(R.id.regist_nickname_et);
		ageEdit = (EditText) findView(R.id.regist_age_et);
		headImageView = (CustomImageView) findView(R.id.regist_head_cv);
		accountId = this.getIntent().getExtras().getString("accountID");
		// Images are cached on disk but not in memory. An empty uri or a failed load shows the app
		// icon instead.
		imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(false).showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).build();
	}

	@Override
	protected void bindEvents() {
		submitButton.setOnClickListener(this);
		ageEdit.setOnClickListener(this);
		headImageView.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	/**
	 * 验证数据合法性
	 */
	private void submitInfo() {

		realName = nameEdit.getText().toString();
		if (StringUtils.isEmpty(realName)) {
			showToast("请输入您的真实姓名");
			return;
		}
		nickname = nicknameEdit.getText().toString();
		if (StringUtils.isEmpty(nickname)) {
			showToast("请输入您的昵称");
			return;
		}
		age = ageEdit.getText().toString();
		if (StringUtils.isEmpty(age)) {
			showToast("请输入您的年龄");
			return;
		}
		// A checked button is required here: with none checked the id is -1 and no view is found.
		// The text 男 maps sex to 1, and any other choice maps it to 0.
		RadioButton radioButton = (RadioButton) findViewById(this.sexGroup
				.getCheckedRadioButtonId());
		if (radioButton.getText().toString().trim().equals("男")) {
			sex = "1";
		} else {
			sex = "0";
		}
		registerAccount();

	}

	/**
	 * 调用网络接口上传数据
	 */
	private void registerAccount() {
		RegisterSubmitCallback registerSubmitCallback = new RegisterSubmitCallback(this);
		// The two empty strings fill the trailing updateUserInfo parameters, which this screen
		// does not collect.
		UserApi.updateUserInfo(this,
				accountId, age, sex, realName, nickname, "", "",
				registerSubmitCallback);
	}

	@Override
	public void onClick(View v) {
		StringUtils.hideKeyboard(RegisterSecondActivity.this, v.getWindowToken());
		switch (v.getId()) {
		case R.id.regist_bt:
			if (!AppUtils.isFastDoubleClick()) {
				submitInfo();
			}

			break;
		case R.id.regist_head_cv:
			Intent intent = new Intent(getApplicationContext(),
					PhotoUtilsActivity.class);
			Bundle bundle = new Bundle();
			// PhotoUtilsActivity receives the target directory, the file name accountId plus .png,
			// and cut set to true. Request code 1000 ties its result back to onActivityResult.
			bundle.putString("path", FileUtils.getSdCardPath()
					+ "zensator/photo/");
			bundle.putString("name", accountId
					+ ".png");
			bundle.putBoolean("cut", true);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1000);
			break;

		case R.id.regist_age_et:
			showDialog(3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a successful photo result, the saved file's path is stored in headImagePath for
		// uploadHeadImage. The image is then loaded from PHOTO_DIR under the same name through
		// HeadImageLoadCallback.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			headImagePath = FileUtils.getSdCardPath()
					+ "zensator/photo/"
					+ accountId + ".png";
			ImageLoader.getInstance().loadImage(
					AppConfig.PHOTO_DIR + accountId
							+ ".png", imageOptions,
					new HeadImageLoadCallback(this));

		}
		// Request code 1 reloads the head image whatever the result code is.
		if (requestCode == 1) {
			loadHeadImage();
		} else if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 1) {
				loadHeadImage();
			}
		}
	}

	/**
	 * Stays null until a photo result arrives.
	 */
	private String headImagePath = null;

	private void uploadHeadImage(Bitmap bitmap) {
		// Uploads the file at headImagePath for accountId and reports the outcome to
		// UploadHeadImageCallback.
		UserApi.uploadHeadImage("1", accountId, new UploadHeadImageCallback(this),
				headImagePath);
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayDateSetListener(this);

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog datePickerDialog;
		switch (id) {
		case 3:
			Calendar calendar = Calendar.getInstance();
			// The picker opens on today's date; Calendar.MONTH is zero-based, which is what
			// DatePickerDialog expects.
			datePickerDialog = new DatePickerDialog(this, dateSetListener,
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;
		default:
			// Any other dialog id yields null, so no dialog is created.
			datePickerDialog = null;
		}
		return datePickerDialog;
	}

	private void loadHeadImage() {
		String uri;
		
		// Existence is checked on the relative path zensator/photo/ plus accountId.png. With no
		// local file, the logged-in user's head image url is used, or an empty uri that shows the
		// icon when no user info is loaded.
		if (FileUtils.exists("zensator/photo/"+accountId+".png")) {
			uri = FileUtils.getSdCardPath()+"zensator/photo/"+accountId+".png";
			uri = AppConfig.PHOTO_DIR + accountId+".png";
		}else{
			if (BMLApplication.getInstance().userInfo != null) {
				uri = BMLApplication.getInstance().userInfo.getUserHeadImg();
			} else {
				uri = "";
			}
		}
		ImageLoader.getInstance().displayImage(uri, headImageView,
				imageOptions);
	}

}
