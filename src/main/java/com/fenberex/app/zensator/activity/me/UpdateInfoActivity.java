/*
 * Edits one field of the signed-in user's profile, chosen by the "ADDRESS_TPYE" string extra.
 * onAfterInit maps that code to a title, shows only the matching input (text box, gender radio
 * group or date picker) and records the field in editMode. The title-bar confirm view opens a
 * dialog whose positive button goes to ConfirmClickListener, and submitUpdate sends the change
 * through UserApi with an UpdateInfoCallback. Each updateUserInfo call resends the other fields
 * unchanged from the shared BMLApplication userInfo and replaces only the edited one.
 */
package com.fenberex.app.zensator.activity.me;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;

import java.util.Calendar;

/**
 * 用户信息更新页面
 */
public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener{
	private TextView addressSureView;
	private RadioGroup genderGroup;
	private DatePicker birthPicker;
	/**
	 * Shared text input for both addresses, the name and the nickname; hidden for gender and
	 * birthday.
	 */
	EditText editText;
	String addressType;
	String genderCode;
	/**
	 * Held as year-month-day without zero padding; set to today when the birthday mode opens and
	 * overwritten on each picker change.
	 */
	String birthday;
	//=0什么都不执行,=1家庭地址和工作地址,=2姓名,=3昵称,4=性别,5=生日;
	int editMode=0;
	@Override
	protected void initViews(Bundle savedInstanceState) {
		titleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);

		//添加确定
		View addressSureView1 = View.inflate(this, R.layout.ll_address_sure, null);
		addressSureView = (TextView) addressSureView1.findViewById(R.id.ii_address_sure);
		titleBar.addRightView(addressSureView1);
		titleBar.setTitleGravity(Gravity.CENTER, Gravity.CENTER);
		editText = (EditText) findViewById(R.id.tv_info_more);
		genderGroup = (RadioGroup) findViewById(R.id.rg_info_sex);
		birthPicker = (DatePicker) findViewById(R.id.dp_info_age);
	}
	@Override
	protected View createContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_address_info, null);
	}
	@Override
	protected void bindListeners(){
		addressSureView.setOnClickListener(this);
	}
    @Override
	protected void onAfterInit() {
    	
    	Bundle extras = getIntent().getExtras();
    	addressType = extras.getString("ADDRESS_TPYE");
    	// editMode is reset to 0 here; codes other than "1", "2", "4", "5", "6" and "7" (including
    	// "3") leave it at 0, so submitUpdate then sends nothing and shows no message.
    	editMode=0;
		//家庭地址
    	if(addressType != null){
		if(addressType.equals("1")){
			titleBar.setTitleText("家庭地址");
			genderGroup.setVisibility(View.GONE);
			birthPicker.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			// The box is prefilled from userInfo so the user edits the current value.
			editText.setText(BMLApplication.getInstance().userInfo.homeAddressDetails);
			editMode=1;
		}
		//工作地址
		if (addressType.equals("2")) {
			titleBar.setTitleText("工作地址");
			genderGroup.setVisibility(View.GONE);
			birthPicker.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			editText.setText(BMLApplication.getInstance().userInfo.workAddressDetails);
			editMode=1;
		}
		//姓名
		if (addressType.equals("4")) {
			titleBar.setTitleText("姓名");
			genderGroup.setVisibility(View.GONE);
			birthPicker.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			editText.setText(BMLApplication.getInstance().userInfo.userName);
			editMode=2;
		}
		//昵称
		if (addressType.equals("5")) {
			titleBar.setTitleText("昵称");
			genderGroup.setVisibility(View.GONE);
			birthPicker.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			editText.setText(BMLApplication.getInstance().userInfo.nickName);
			editMode=3;
		}
		//性别
		if (addressType.equals("6")) {
			titleBar.setTitleText("性别");
			editText.setVisibility(View.GONE);
			birthPicker.setVisibility(View.GONE);
			genderGroup.setVisibility(View.VISIBLE);
			editMode=4;
		}
		//年龄
		if (addressType.equals("7")) {
			titleBar.setTitleText("年龄");
			genderGroup.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
			birthPicker.setVisibility(View.VISIBLE);
			 editMode=5;
			// Calendar.MONTH is zero-based, hence month+1 in the string but the raw month for the
			// picker; a month index of 2 is written as 3.
			Calendar instance = Calendar.getInstance();
			int year = instance.get(Calendar.YEAR);
			int month = instance.get(Calendar.MONTH);
			int day = instance.get(Calendar.DAY_OF_MONTH);
			birthday = year+"-"+(month+1)+"-"+day;
			// The listener keeps birthday in step with the picker, so the date showing at confirm
			// time is the one submitUpdate sends.
			birthPicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
				
				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
						birthday = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
				}
				
			});
		}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ii_address_sure:
			// The negative button has no listener, so it only dismisses the dialog; nothing is
			// sent unless the positive button's ConfirmClickListener acts.
			new AlertDialog.Builder(this).setMessage("你确定要修改吗？").setPositiveButton("确定", new ConfirmClickListener(this)).setNegativeButton("取消", null).show();
			
			break;
		}

	}
	
	/**
	 * Branches on the editMode set in onAfterInit; a null addressType is the only case that shows
	 * the failure toast.
	 */
	final void submitUpdate() {
		if (addressType != null) {
			if (editMode == 1) {
				// Addresses use their own API call, with addressType ("1" or "2") passed alongside
				// the text so one call serves both addresses.
				UserApi.updateAddress(this, editText.getText().toString(), addressType,
						BMLApplication.getInstance().userInfo.accountID,
						new UpdateInfoCallback(this));
			} else if (editMode == 2) {
				UserApi.updateUserInfo(this, BMLApplication.getInstance().userInfo.accountID,
						BMLApplication.getInstance().userInfo.age, BMLApplication
								.getInstance().userInfo.gender, editText
								.getText().toString(), BMLApplication
								.getInstance().userInfo.nickName,
						BMLApplication.getInstance().userInfo.homeAddressDetails,
						BMLApplication.getInstance().userInfo.workAddressDetails,
						new UpdateInfoCallback(this));
			} else if (editMode == 3) {
				UserApi.updateUserInfo(
						this,
						BMLApplication.getInstance().userInfo.accountID,
						BMLApplication.getInstance().userInfo.age,
						BMLApplication.getInstance().userInfo.gender,
						BMLApplication.getInstance().userInfo.userName,
						editText.getText().toString(),
						BMLApplication.getInstance().userInfo.homeAddressDetails,
						BMLApplication.getInstance().userInfo.workAddressDetails,
						new UpdateInfoCallback(this));
			} else if (editMode == 4) {
				// =1 男 =0 女
				RadioButton genderButton = (RadioButton) findViewById(genderGroup
						.getCheckedRadioButtonId());
				// Only the trimmed label "男" maps to code "1"; any other checked label maps to
				// "0".
				if (genderButton.getText().toString().trim().equals("男")) {
					genderCode = "1";
				} else {
					genderCode = "0";
				}
				UserApi.updateUserInfo(
						this,
						BMLApplication.getInstance().userInfo.accountID,
						BMLApplication.getInstance().userInfo.age,
						genderCode,
						BMLApplication.getInstance().userInfo.userName,
						BMLApplication.getInstance().userInfo.nickName,
						BMLApplication.getInstance().userInfo.homeAddressDetails,
						BMLApplication.getInstance().userInfo.workAddressDetails,
						new UpdateInfoCallback(this));
			} else if (editMode == 5) {
				// birthday is passed in the slot where the other modes pass userInfo.age.
				UserApi.updateUserInfo(
						this,
						BMLApplication.getInstance().userInfo.accountID,
						birthday,
						BMLApplication.getInstance().userInfo.gender,
						BMLApplication.getInstance().userInfo.userName,
						BMLApplication.getInstance().userInfo.nickName,
						BMLApplication.getInstance().userInfo.homeAddressDetails,
						BMLApplication.getInstance().userInfo.workAddressDetails,
						new UpdateInfoCallback(this));
			}
		} else {
			showToast("更改失败");
		}
	}
	

}
