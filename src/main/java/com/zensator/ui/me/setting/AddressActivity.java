/*
 * Lets the signed-in user view and change four saved addresses: home, work, a common sending point
 * and a common receiving point. initData copies the current values from MyApplication.user into
 * fields and labels. Each row opens MapLocationActivity for a result, with a request code naming
 * the slot. onActivityResult stores the picked address and posts it to the server in pairs: home
 * with work through addAddress, send with receive through addSenderPosition. On error code "0" the
 * handler writes all four fields back to the shared user, saves it and refreshes the labels.
 */
package com.zensator.ui.me.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.ui.shipper.sendorder.MapLocationActivity;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class AddressActivity extends BaseActivity {
	@ViewInject(R.id.send_address_tv)
	private TextView sendAddress;
	@ViewInject(R.id.receive_address_tv)
	private TextView receiveAddress;
	@ViewInject(R.id.home_address_tv)
	private TextView homeAddress;
	@ViewInject(R.id.work_address_tv)
	private TextView workAddress;
	private String accountID;
	/**
	 * These are working copies of the four addresses. Each server call sends a pair, so the
	 * partner that was not picked must still hold its loaded or last-picked value.
	 */
	private String hAddress;
	private String wAddress;
	private String sAddress;
	private String rAddress;
	/**
	 * Coordinates from the map picker, used only to build the piped send and receive strings.
	 */
	private double sendLatitude;
	private double sendLongitude;
	private double receiveLatitude;
	private double receiveLongitude;

	// 返回结果中没有经纬度时使用的默认值
	private static final double doubleDefault = (double) 0.0;

	/**
	 * Request codes for startActivityForResult, one per address slot; onActivityResult matches on
	 * them.
	 */
	public static final int HOME_ADDRESS = 1;
	public static final int WORK_ADDRESS = 2;
	public static final int SEND_ADDRESS = 3;
	public static final int RECEIVE_ADDRESS = 4;

	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_address,
				null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("常用地址");
		if (MyApplication.user != null) {
			Intent intent = getIntent();
			// The launching intent must carry an action, since equals is called on getAction().
			// With "setAddress" the confirm button hands RESULT_OK back to the caller.
			if (intent.getAction().equals("setAddress")) {
				myTitleBar.setTitleRight("确定");
				myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(Activity.RESULT_OK);
						finish();
					}
				});
			}
			accountID = MyApplication.user.getAccountID();
			hAddress = MyApplication.user.getHomeAddress();
			wAddress = MyApplication.user.getCompanyAddress();
			sAddress = MyApplication.user.getCommonSender();
			rAddress = MyApplication.user.getCommonReceive();

			// The loaded strings are used without null checks, so the user record must hold
			// non-null values. Empty values leave the label unchanged.
			if (!hAddress.equals("")) {
				homeAddress.setText(hAddress);
			}
			if (!wAddress.equals("")) {
				workAddress.setText(wAddress);
			}
			// "|0.0|0.0" is what a send or receive string becomes when the address part is empty
			// and both coordinates fell back to doubleDefault ("" + "|" + 0.0 + "|" + 0.0), so it
			// is also treated as unset.
			if (!sAddress.equals("") && !sAddress.equals("|0.0|0.0")) {
				sendAddress.setText(splitAddress(sAddress));
			}
			if (!rAddress.equals("") && !rAddress.equals("|0.0|0.0")) {
				receiveAddress.setText(splitAddress(rAddress));
			}
		}

	}

	/**
	 * Returns the text before the first "|". For example, "Dock 3|31.2|121.5" gives "Dock 3", and
	 * a string with no "|" comes back whole.
	 */
	private String splitAddress(String address) {
		String[] addressAll = address.split("\\|");
		String mAddress = addressAll[0];
		return mAddress;
	}

	@OnClick({ R.id.send_address, R.id.receive_address, R.id.home_address,
			R.id.work_address })
	public void onClick(View view) {
		// One intent serves all four rows. The action tells MapLocationActivity which slot it is
		// picking for, and the request code tells onActivityResult where to store the reply.
		Intent intent = new Intent(getApplicationContext(),
				MapLocationActivity.class);
		switch (view.getId()) {
		case R.id.send_address:
			intent.setAction("sendAddress");
			startActivityForResult(intent, SEND_ADDRESS);
			break;
		case R.id.receive_address:
			intent.setAction("receiveAddress");
			startActivityForResult(intent, RECEIVE_ADDRESS);
			break;

		case R.id.home_address:
			intent.setAction("homeAddress");
			startActivityForResult(intent, HOME_ADDRESS);
			break;

		case R.id.work_address:
			intent.setAction("workAddress");
			startActivityForResult(intent, WORK_ADDRESS);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or any result other than RESULT_OK, changes nothing and sends nothing.
		if (requestCode == HOME_ADDRESS && resultCode == Activity.RESULT_OK) {
			hAddress = data.getStringExtra("address");
			// Home and work travel together, so wAddress here is the value loaded in initData or
			// set by an earlier pick.
			HttpRequestHelper.getInstance().addAddress(getApplicationContext(),
					accountID, hAddress, wAddress,
					new AddressHttpResponseHandler());
		} else if (requestCode == WORK_ADDRESS
				&& resultCode == Activity.RESULT_OK) {
			wAddress = data.getStringExtra("address");
			HttpRequestHelper.getInstance().addAddress(getApplicationContext(),
					accountID, hAddress, wAddress,
					new AddressHttpResponseHandler());
		} else if (requestCode == SEND_ADDRESS
				&& resultCode == Activity.RESULT_OK) {
			sAddress = data.getStringExtra("address");
			sendLatitude = data.getDoubleExtra("latitude", doubleDefault);
			sendLongitude = data.getDoubleExtra("longitude", doubleDefault);
			// For example, "Dock 3" at 31.2, 121.5 becomes "Dock 3|31.2|121.5", which splitAddress
			// later cuts back to the address text.
			sAddress = sAddress + "|" + sendLatitude + "|" + sendLongitude;
			// Send and receive also travel as a pair; rAddress is the loaded or last-picked
			// receive value.
			HttpRequestHelper.getInstance().addSenderPosition(
					getApplicationContext(), accountID, sAddress, rAddress,
					new AddressHttpResponseHandler());
		} else if (requestCode == RECEIVE_ADDRESS
				&& resultCode == Activity.RESULT_OK) {
			rAddress = data.getStringExtra("address");
			receiveLatitude = data.getDoubleExtra("latitude", doubleDefault);
			receiveLongitude = data.getDoubleExtra("longitude", doubleDefault);
			rAddress = rAddress + "|" + receiveLatitude + "|" + receiveLongitude;
			HttpRequestHelper.getInstance().addSenderPosition(
					getApplicationContext(), accountID, sAddress, rAddress,
					new AddressHttpResponseHandler());
		}
	}

	// 设置地址请求网络回调
	private class AddressHttpResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog();
		}

		@Override
		public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
			// On a transport failure the response text still goes through getErrorCodeTip to build
			// the message.
			showToast(ErrorCodeUtil.getErrorCodeTip(s));
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(int i, Header[] headers, String s) {
			LogUtil.d(TAG, s);
			String errorCode = ErrorCodeUtil.getErrorCode(s);
            LogUtil.e(TAG,errorCode);
			if ("0".equals(errorCode)) {
				// With no user in memory, the stored copy is reloaded rather than patched. The
				// labels below are driven by the local fields either way.
				if (MyApplication.user == null) {
					MyApplication.user = UserUtil.getUser(AddressActivity.this);
				} else {
					MyApplication.user.setHomeAddress(hAddress);
					MyApplication.user.setCompanyAddress(wAddress);
					MyApplication.user.setCommonSender(sAddress);
					MyApplication.user.setCommonReceive(rAddress);
					// Writes the patched user through UserUtil so the stored copy matches the one
					// in memory.
					UserUtil.save(AddressActivity.this, MyApplication.user);
				}
				if (!sAddress.equals("") && !sAddress.equals("|0.0|0.0")) {
					sendAddress.setText(splitAddress(sAddress));
				}
				if (!rAddress.equals("") && !rAddress.equals("|0.0|0.0")) {
					receiveAddress.setText(splitAddress(rAddress));
				}
				if (!hAddress.equals("")) {
					homeAddress.setText(hAddress);
				}
				if (!wAddress.equals("")) {
					workAddress.setText(wAddress);
				}
				showToast("设置成功");
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(s));
			}
			// The loading dialog is dismissed after both the success and error-code branches, as
			// well as in onFailure.
			dismissLoadingDialog();
		}
	}
}
