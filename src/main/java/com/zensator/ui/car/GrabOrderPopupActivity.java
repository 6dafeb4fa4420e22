/*
 * Shows an incoming delivery order as a centred popup that can appear over the lock screen and
 * lets a driver grab it. initData builds image options and queries the order whose ID arrives in
 * the "orderID" extra; the response handler fills the views, stores the parsed Order in the shared
 * order field and only then reveals the popup. The grab button runs local eligibility checks
 * before sending the accept request. A successful accept broadcasts "update_order", re-queries the
 * same order and opens the detail screen for it, while a "1051" reply only broadcasts and closes.
 */
package com.zensator.ui.car;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.car.order.CarOrderDetailActivity;
import com.zensator.util.AppUtil;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.PriceUtil;
import com.zensator.util.TimeUtils;
import com.zensator.util.UserUtil;
import com.zensator.view.CustomImageView;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

import org.apache.http.Header;

public class GrabOrderPopupActivity extends BaseActivity {

	@ViewInject(R.id.user_head)
	private CustomImageView userHead;// 用户头像

	@ViewInject(R.id.nickname)
	private TextView nickname;

	@ViewInject(R.id.goods_description)
	private TextView goodsDescription;
	@ViewInject(R.id.send_order_times)
	private TextView sendOrderTimes;
	
	@ViewInject(R.id.send_order_time)
	private TextView sendOrderTime;
	
	@ViewInject(R.id.need_time)
	private TextView needTime;

	@ViewInject(R.id.price)
	private TextView price;

	@ViewInject(R.id.distance_car)
	private TextView distanceCar;

	@ViewInject(R.id.distance)   //里程
	private TextView distance;

	@ViewInject(R.id.send_address)
	private TextView sendAddress;

	@ViewInject(R.id.receive_address)
	private TextView receiveAddress;
	@ViewInject(R.id.grab_order_popup)
	private LinearLayout grabOrderPopup;
	@ViewInject(R.id.banner)
	private LinearLayout banner;
	/**
	 * Disk-cached options that fall back to goods_default when the head image URL is empty or
	 * fails to load.
	 */
	private DisplayImageOptions options;
	/**
	 * Set only by a successful query response; check, the detail button and getOrderDetail all
	 * read it.
	 */
	private Order order;

	@Override
	protected View getView() {
		// These flags let the popup wake the device, show above the keyguard and keep the screen
		// on while it is visible.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// Inflated with no parent; the window size is set later in onAttachedToWindow.
		return LayoutInflater.from(this).inflate(
				R.layout.activity_grab_order_popup, null);
	}

	@Override
	protected void initData() {
		// The popup hides the title bar and drops the banner padding so the content fills the
		// small window.
		myTitleBar.setVisibility(View.GONE);
		banner.setPadding(0, 0, 0, 0);
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.showImageForEmptyUri(R.mipmap.goods_default)
				.showImageOnFail(R.mipmap.goods_default).build();

		// The views stay unfilled until the asynchronous response arrives.
		getData();
	}

	private void getData() {

		// Result goes to myTextHttpResponseHandler, which fills the views and sets order.
		HttpRequestHelper.getInstance().queryOrder(
				GrabOrderPopupActivity.this,
				getIntent().getStringExtra("orderID"), "2",
				new myTextHttpResponseHandler());
	}

	@Override
	public void initImmersionStatus() {
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resizes the window once the decor view is attached, because its layout params are only
		// then usable by updateViewLayout.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		View view = getWindow().getDecorView();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view
				.getLayoutParams();
		lp.gravity = Gravity.CENTER;
		// Integer division runs before the multiply, so a 1080 px wide screen gives 1080/10*7 =
		// 756 px and a 1920 px tall one gives 1920/10*5 = 960 px.
		lp.width = dm.widthPixels / 10 * 7;
		lp.height = dm.heightPixels / 10 * 5;
		getWindowManager().updateViewLayout(view, lp);
	}

	@OnClick({ R.id.info, R.id.grab_button })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.grab_button:
			// The accept request is sent only when every local check passes; otherwise check has
			// already shown the reason.
			if (check()) {
				getAcceptOrder();
			}
			break;
		case R.id.info:// 看详情
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Passes the order loaded by the query, so this button relies on that response having
			// arrived.
			bundle.putParcelable("order", order);
			intent.putExtras(bundle);
			intent.setClass(GrabOrderPopupActivity.this,
					GrabOrderActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only if no rejection branch matches, and the branches are tested in order so
	 * just the first failing reason is shown. The user is reloaded through UserUtil when the
	 * application-wide copy is null.
	 */
	public boolean check() {
		boolean result = false;
		if (MyApplication.user == null) {
			MyApplication.user = UserUtil.getUser(GrabOrderPopupActivity.this);
		}
		if (order.getSenderAccountID().equals(
				MyApplication.user.getAccountID())) {
			showToast("不能接自己发的单");
		} else if (MyApplication.user.getAuthStatus() != 3) {
			showToast("你还没有车辆认证成功，不能抢单");
		} else if (order.getCarAuthRequired().equals("2")
				&& MyApplication.user.getIsBind() == 1) {
			showToast("此订单是微密认证车主才可以抢单");

		} else if (Integer.parseInt(order.getCarViolateRequired()) == 0
				&& MyApplication.user.getIsForbidden() != 0) {
			showToast("根据你的违规次数无法接此订单");

		} else if (Integer.parseInt(order.getCarViolateRequired()) <= MyApplication.user
				.getIsForbidden()) {
			showToast("根据你的违规次数无法接此订单");

		} else {
			result = true;
		}
		return result;
	}

	private class myTextHttpResponseHandler extends TextHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			// On failure the popup is never made visible.
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			LogUtil.d(TAG, responseString);
			String errorCode = ErrorCodeUtil.getErrorCode(responseString);

			if ("0".equals(errorCode)) {

				// Replaces the shared order so the buttons and getOrderDetail act on this
				// response.
				order = ParseNetJson.getQueryOrder(responseString);

				ImageLoader.getInstance().displayImage(order.getHeadImage(),
						userHead, options);
				nickname.setText(order.getNickName());
				goodsDescription.setText(order.getGoodDescription());
				if (!AppUtil.isNull(order.getOrderPredictSenderTime())) {
					String sendGoodTime = TimeUtils.setDayTime(order
							.getOrderPredictSenderTime());
					sendOrderTime.setText(sendGoodTime);
				}
				// Fixed text, not derived from the order.
				needTime.setText("1小时送达");

				if (MyApplication.user == null) {
					MyApplication.user = UserUtil
							.getUser(GrabOrderPopupActivity.this);
				}
				// The shown price is the driver's income, worked out from the order price and the
				// user's car auth rate.
				price.setText(PriceUtil.getIncome(
						order.getOrderPrice(),
						MyApplication.user.getCarAuthRate()));
				String create_time = "0.0";
				if (!AppUtil.isNull(order.getOrderCreateTime())) {
					
					// The create time is in seconds, hence the multiply by 1000 before formatting;
					// a value of "0" is shown as "0.0" instead.
					if("0".equals(order.getOrderCreateTime())){
						create_time = "0.0";
					}else{
						create_time = TimeUtils.getTimeAgo(TimeUtils.getStringTime(
								Long.parseLong(order.getOrderCreateTime()) * 1000, null));
					}
					LogUtil.e(TAG, create_time);
					sendOrderTimes.setText(create_time);
				}

				// Addresses longer than 16 characters are cut to their first 12 plus "..."; a
				// 20-character address shows 12 characters and the ellipsis, and a 16-character
				// one is shown whole.
				if (order.getSenderPosition().length() > 16) {
					sendAddress.setText(order.getSenderPosition()
							.substring(0, 12) + "...");
				} else {
					sendAddress.setText(order.getSenderPosition());
				}

				if (order.getReceivePosition() != null
						&& (order.getReceivePosition().length() > 16)) {
					receiveAddress.setText(order.getReceivePosition().substring(
							0, 12)
							+ "...");
				} else {
					receiveAddress.setText(order.getReceivePosition());
				}

				// Mileage values are in metres: "1500" becomes 1.5 and is shown as "1.5km", and a
				// null mileage shows "0.0km".
				DecimalFormat df = new DecimalFormat("######0.0");
				String currentLocationStr = df.format(Double.parseDouble(order
						.getDriverMileage() == null ? "0.0" : order
						.getDriverMileage()) / 1000.0);

				distance.setText("里程：" + currentLocationStr + "km");

				// The driver-to-order distance comes from the "distance" extra of the launching
				// intent, also in metres.
				String drivistance = df.format(Double.parseDouble(getIntent()
						.getExtras().getString("distance")) / 1000.0);

				distanceCar.setText(drivistance + "km");
				// The popup container is only made visible after every field has been filled.
				grabOrderPopup.setVisibility(View.VISIBLE);
			} else {

				showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			}

		}

	}

	private void getAcceptOrder() {
		String deviceNumber = AppUtil.getDeviceId(getApplicationContext());

		// Uses the same "orderID" extra as the first query, together with this device's ID and the
		// current account ID.
		HttpRequestHelper.getInstance().acceptOrder(GrabOrderPopupActivity.this,
				deviceNumber, getIntent().getStringExtra("orderID"),
				MyApplication.user.getAccountID(), new myAcceptOrder());

	}

	private class myAcceptOrder extends TextHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			// Shows a tip built from the failure body.
			showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			LogUtil.d(TAG, responseString);
			String errorCode = ErrorCodeUtil.getErrorCode(responseString);
			if ("0".equals(errorCode)) {
				showToast("抢单成功,注意取货时间");
				// Other listeners of "update_order" are told to refresh before the detail query
				// starts.
				Intent sendIntent = new Intent("update_order");
				sendBroadcast(sendIntent);
				getOrderDetail();
			} else if (ErrorCodeUtil.getErrorCode(responseString).equals("1051")) {
				// An already-taken or timed-out order closes the popup; other error codes only
				// show a tip and leave it open.
				showToast("该订单已经被抢或已超时");
				Intent sendIntent = new Intent("update_order");
				sendBroadcast(sendIntent);
				finish();
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			}
		}
	}

	public void getOrderDetail() {
		// Re-queries the order just accepted so the detail screen gets its updated status.
		HttpRequestHelper.getInstance().queryOrder(
				GrabOrderPopupActivity.this,
				this.order.getOrderID(), "2",
				new getOrderDetail());
	}

	private class getOrderDetail extends TextHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {

			dismissLoadingDialog();
			LogUtil.e(TAG, responseString + throwable);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {

			LogUtil.d(TAG, responseString);

			if (ErrorCodeUtil.getErrorCode(responseString).equals("0")) {
				// A fresh parse; the popup's own order field stays unchanged.
				Order order = ParseNetJson.getQueryOrder(responseString);
				Intent intent = new Intent();
				// A target screen is set only for ORDER_STATUS[1] or [2]; otherwise the intent has
				// no component, nothing starts, and the popup still finishes.
				if (order.getOrderStatus().equals(
						ConstantValue.ORDER_STATUS[1])
						|| order.getOrderStatus().equals(
								ConstantValue.ORDER_STATUS[2])) {
					intent.setClass(getApplicationContext(),
							CarOrderDetailActivity.class);
				}
				Bundle bundle = new Bundle();

				// Head image, nickname, sender name and mobile are copied over from the popup's
				// order onto the fresh one.
				order.setHeadImage(GrabOrderPopupActivity.this.order
						.getHeadImage());
				order.setNickName(GrabOrderPopupActivity.this.order
						.getNickName());
				order.setSenderName(GrabOrderPopupActivity.this.order
						.getSenderName());
				order.setSenderMobile(GrabOrderPopupActivity.this.order
						.getSenderMobile());
				bundle.putParcelable("order", order);
				intent.putExtras(bundle);
				if (intent.getComponent() != null) {
					startActivity(intent);
				}

				finish();

			} else {
				// On an error code the popup stays open and shows a jump-failed toast.
				showToast("跳转失败");
			}

			dismissLoadingDialog();
		}
	}

}
