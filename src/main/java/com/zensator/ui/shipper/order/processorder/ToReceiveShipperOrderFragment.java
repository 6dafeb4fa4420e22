/*
 * Shows a shipper's order that is waiting to be accepted, and lets the user cancel it or open
 * SendOrderActivity to edit it or send a similar order quickly. initData reads the Parcelable
 * "order" from the fragment arguments, shows its predicted send time and fills the bundle field.
 * Both click paths read the order and bundle set there, so initData has to run before any click. A
 * successful cancel broadcasts "update_order" and closes the host activity.
 */
package com.zensator.ui.shipper.order.processorder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensator.base.BaseFragment;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.net.HttpRequestHelper;
import com.zensator.ui.shipper.sendorder.SendOrderActivity;
import com.zensator.util.AppUtil;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.TimeUtils;
import com.zensator.view.MyTitleBar;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * When the system recreates a fragment it uses the no-argument constructor, so myTitleBar is null
 * in that case.
 */
@SuppressLint("ValidFragment")
public class ToReceiveShipperOrderFragment extends BaseFragment {
	@ViewInject(R.id.order_predict_sender_time)
	private TextView orderPredictSenderTime;

	private MyTitleBar myTitleBar;
	private Order order;
	/**
	 * Holds only the order. The edit path adds "update" to this same bundle on each click,
	 * overwriting the same key.
	 */
	private Bundle bundle;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_to_receive_shipper_order,
				null);
	}

	public ToReceiveShipperOrderFragment() {
		super();
	}

	public ToReceiveShipperOrderFragment(MyTitleBar myTitleBar) {
		super();
		this.myTitleBar = myTitleBar;
	}

	@Override
	protected void initData() {
		bundle = new Bundle();
		// The arguments must contain "order"; otherwise order is null and the next line throws.
		order = getArguments().getParcelable("order");
		bundle.putParcelable("order", order);
		orderPredictSenderTime.setText(TimeUtils
				.setDayTime(order.getOrderPredictSenderTime()));
		// The title is set up only when the title-bar constructor was used; the no-argument
		// constructor leaves it unset.
		if (myTitleBar != null) {
			myTitleBar.setTitle("待接订单");
			myTitleBar.setTitleRight("快捷发单");
			myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							SendOrderActivity.class);
					// This is a new local bundle rather than the field, so the quick-send extras
					// carry "new" but never the "update" flag.
					Bundle bundle = new Bundle();
					bundle.putParcelable("order", order);
					bundle.putString("new", "new");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}

	@OnClick({ R.id.cancel_action_btn, R.id.edit_order })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_action_btn:
			// isFastClick drops rapid repeat taps so the same cancel request is not sent twice.
			if (!AppUtil.isFastClick()) {
				HttpRequestHelper.getInstance().cancelOrder(
						getActivity().getApplicationContext(),
						MyApplication.user.getAccountID(), order.getOrderID(),
						"1", "待接订单取消", new ToReceiveHttpResponseHandler());
			}
			break;
		case R.id.edit_order:
			Intent intent = new Intent(getActivity().getApplicationContext(),
					SendOrderActivity.class);
			bundle.putString("update", "update");
			intent.putExtras(bundle);
			startActivity(intent);
			// The host activity closes after the editor starts, so pressing back from the editor
			// does not return to this order.
			getActivity().finish();
			break;
		}
	}

	/**
	 * onStart shows the loading dialog, and both onFailure and onSuccess dismiss it.
	 */
	private class ToReceiveHttpResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			LogUtil.d(TAG, responseString);
			String errorCode = ErrorCodeUtil.getErrorCode(responseString);
			// Only error code "0" counts as a cancelled order. Any other code shows its tip and
			// leaves the activity open.
			if ("0".equals(errorCode)) {
				showToast("取消成功");
				// The broadcast goes out before finish so that receivers registered for
				// "update_order" can refresh their order lists.
				Intent sendIntent = new Intent("update_order");
				getActivity().sendBroadcast(sendIntent);
				getActivity().finish();
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			}
			dismissLoadingDialog();
		}
	}
}
