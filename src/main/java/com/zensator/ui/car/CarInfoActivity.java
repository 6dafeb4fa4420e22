/*
 * Shows a car owner's profile and order statistics for the account ID passed in the launching
 * intent, and sends taps on its links to detail screens. initData reads that ID, prepares image
 * options and starts one query. MyJsonHttpResponseHandler fills every view from the parsed reply
 * and shows a loading dialog from onStart until onFinish. The car photo URL saved on success is
 * what a photo tap hands to the image browser, and the accountID set in initData is passed on by
 * every detail link, so both rely on initData having run first.
 */
package com.zensator.ui.car;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.model.UserData;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.common.BrowseImageActivity;
import com.zensator.ui.me.data.UserDataDetailActivity;
import com.zensator.util.AppUtil;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.NetworkStateUtil;
import com.zensator.view.CustomImageView;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class CarInfoActivity extends BaseActivity {
	private Intent intent;
	/**
	 * Account that is queried on load and forwarded to each detail screen; it is null if the
	 * launching intent has no "accountID" extra.
	 */
	private String accountID;
	/**
	 * Display options shared by both image loads. It is replaced after the head portrait is
	 * requested, so the head image falls back to user_pic and the car photo to car_photo1.
	 */
	private DisplayImageOptions options;

	/**
	 * Image URLs handed to BrowseImageActivity; the list stays empty until a successful reply adds
	 * the car photo.
	 */
	private ArrayList<String> images=new ArrayList<>();

	@ViewInject(R.id.user_head_portraits)
	private CustomImageView headImage;

	@ViewInject(R.id.nickname)
	private TextView nickname;

	@ViewInject(R.id.name)
	private TextView name;

	@ViewInject(R.id.phone)
	private TextView phone;

	@ViewInject(R.id.job)
	private TextView job;

	@ViewInject(R.id.car_auth)
	private TextView carAuth;

	@ViewInject(R.id.car_photo)
	private ImageView carPhoto;

	@ViewInject(R.id.car_number)
	private TextView carNumber;

	@ViewInject(R.id.good_comment)
	private TextView goodComment;

	@ViewInject(R.id.middle_comment)
	private TextView middleComment;

	@ViewInject(R.id.negative_comment)
	private TextView negativeComment;

	@ViewInject(R.id.report_omplaints)
	private TextView reportOmplaints;

	@ViewInject(R.id.comment)
	private TextView comment;

	@ViewInject(R.id.fraud)
	private TextView fraudNumber;

	@ViewInject(R.id.comment_number)
	private TextView commentNumber;

	@ViewInject(R.id.account_status)
	private TextView accountStatus;

	@ViewInject(R.id.receive_order)
	private TextView receiveOrder;

	@ViewInject(R.id.car_no_already_sign)
	private TextView carNoAlreadySign;

	@ViewInject(R.id.car_finish_sign)
	private TextView carFinishSign;

	@ViewInject(R.id.sign_timeout)
	private TextView signTimeout;

	@ViewInject(R.id.car_refuse_la)
	private TextView carRefuseLa;

	@ViewInject(R.id.car_by_refuse_la)
	private TextView carByRefuseLa;

	@ViewInject(R.id.remark)
	private TextView remark;

	@Override
	protected View getView() {
		return View.inflate(this,R.layout.activity_car_info,null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("车主信息");

		intent=getIntent();
		accountID=intent.getStringExtra("accountID");

		// An empty or failing head-portrait URL shows the user_pic placeholder, and loaded images
		// are cached on disk.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageForEmptyUri(R.mipmap.user_pic).showImageOnFail(R.mipmap.user_pic).build();
		getUserData();
	}
	//获取用户数据查询
	private void getUserData(){
		// Without a connection only a toast appears: no request is sent, no loading dialog shows,
		// and the views keep their layout defaults.
		if(!NetworkStateUtil.isNetworkConnected(getApplicationContext())){
			showToast("当前网络不可用，请检查网络连接再试");
		}else{
			HttpRequestHelper.getInstance().queryUserData(this,accountID,new MyJsonHttpResponseHandler());
		}
	}
	/**
	 * Handles the user-data query; the library calls onStart, then onSuccess or onFailure, then
	 * onFinish.
	 */
	private class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			String content = response.toString();
			String errorCode = ErrorCodeUtil.getErrorCode(content);//获取状态码："0"表示成功
			// Any other code leaves the views unchanged and shows the tip text that ErrorCodeUtil
			// gives for the reply.
			if ("0".equals(errorCode)) {
				UserData userData = ParseNetJson.getUserData(content);
				LogUtil.e(TAG, "image:" + userData.getHeadImage());
				ImageLoader.getInstance().displayImage(userData.getHeadImage(), headImage, options);
				nickname.setText(userData.getNickName());
				name.setText(userData.getRealName());
				phone.setText(userData.getMobile());
				job.setText(userData.getJob());
				// Only the status string "3" selects the first label; any other value, null
				// included, selects the second.
				if ("3".equals(userData.getWemeAuthStatus())) {
					carAuth.setText("微密认证");
				} else {
					carAuth.setText("车主认证");
				}
				// Reassigned only after the head image call has taken the earlier options, so the
				// car photo gets its own placeholder.
				options = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageForEmptyUri(R.mipmap.car_photo1).showImageOnFail(R.mipmap.car_photo1).build();
				ImageLoader.getInstance().displayImage(userData.getCarPhoto(), carPhoto, options);
				// Inserted at index 0 so the car photo is first in the list the browser receives.
				images.add(0,userData.getCarPhoto());
				carNumber.setText(userData.getCarNum());
				goodComment.setText(userData.getGoodNum());
				middleComment.setText(userData.getNormalNum());
				negativeComment.setText(userData.getBadNum());
				reportOmplaints.setText(userData.getComplaintNum());
				comment.setText(userData.getSuggestionNum());
				fraudNumber.setText(userData.getCounterNum());
				// Compares the stored time with the current time in seconds. For example, 5000
				// against a clock of 4000 s shows the banned label, while any value not later than
				// now shows normal. A null or non-numeric value makes Long.parseLong throw
				// NumberFormatException.
				if (Long.parseLong(userData.getCancelForbiddenTime()) > System.currentTimeMillis() / 1000) {
					accountStatus.setText("封号");
				} else {
					accountStatus.setText("正常");
				}
				// Count fields get the 个 suffix, and the two refusal counts below use 次.
				receiveOrder.setText(userData.getOrderAcceptNum() + "个");
				carNoAlreadySign.setText(userData.getOrderNotHandleNum() + "个");
				carFinishSign.setText(userData.getOrderCompleteNum() + "个");
				signTimeout.setText(userData.getOrderOverTime24HoursNum() + "个");
				carRefuseLa.setText(userData.getOrderRefusedByNum() + "次");
				carByRefuseLa.setText(userData.getOrderRefusedNum() + "次");
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(content));
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			// onFinish, which the library calls after this, dismisses the dialog again.
			showToast(ErrorCodeUtil.getErrorCodeTip(errorResponse));
			dismissLoadingDialog();
		}
		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog();
		}
		@Override
		public void onFinish() {
			super.onFinish();
			dismissLoadingDialog();
		}
	}

	@OnClick({R.id.car_photo,R.id.call_phone,R.id.report_omplaints_ll,R.id.comment_ll,R.id.interfacciami,R.id.car_refuse_la_details,R.id.car_by_refuse_la_details})
	public void onClick(View v){
		switch (v.getId()){
			// Passes the whole images list, which is still empty if no load has succeeded.
			case R.id.car_photo:
				Intent intentImg=new Intent(getApplication(), BrowseImageActivity.class);
				Bundle bundleImg=new Bundle();
				bundleImg.putSerializable("images",images);
				intentImg.putExtras(bundleImg);
				startActivity(intentImg);
				break;
			case R.id.call_phone:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// The prompt and the dialled number are both read from the phone view when used,
				// so they show the loaded mobile number, or the layout default if loading failed.
				// The cancel button has no listener and only closes the dialog.
				builder.setMessage("给车主打电话" + phone.getText().toString()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppUtil.callPhone(getApplicationContext(), phone.getText().toString());

					}
				}).setNegativeButton("取消", null).show();
				break;
			case R.id.report_omplaints_ll://车主投诉

				// Each detail link opens UserDataDetailActivity with the action "CarInfoActivity",
				// this screen's accountID and its own flag string: 1, 2, 3, 6 or 7.
				Intent intent=new Intent(this, UserDataDetailActivity.class);
				intent.setAction("CarInfoActivity");
				intent.putExtra("accountID",accountID);
				intent.putExtra("flag","1");
				startActivity(intent);
				break;
			case R.id.comment_ll://车主建议

				Intent intentComment=new Intent(this, UserDataDetailActivity.class);
				intentComment.setAction("CarInfoActivity");
				intentComment.putExtra("accountID",accountID);
				intentComment.putExtra("flag","2");
				startActivity(intentComment);
				break;
			case R.id.interfacciami://车主舞弊

				Intent intentFraudInfo=new Intent(this, UserDataDetailActivity.class);
				intentFraudInfo.setAction("CarInfoActivity");
				intentFraudInfo.putExtra("accountID", accountID);
				intentFraudInfo.putExtra("flag","3");
				startActivity(intentFraudInfo);
				break;
			case R.id.car_refuse_la_details://车主取消接单

				Intent intentRefuseLa=new Intent(this, UserDataDetailActivity.class);
				intentRefuseLa.setAction("CarInfoActivity");
				intentRefuseLa.putExtra("accountID",accountID);
				intentRefuseLa.putExtra("flag","6");
				startActivity(intentRefuseLa);
				break;
			case R.id.car_by_refuse_la_details://车主单方失约

				Intent intentByRefuseLa=new Intent(this, UserDataDetailActivity.class);
				intentByRefuseLa.setAction("CarInfoActivity");
				intentByRefuseLa.putExtra("accountID",accountID);
				intentByRefuseLa.putExtra("flag","7");
				startActivity(intentByRefuseLa);
				break;
		}
	}
}
