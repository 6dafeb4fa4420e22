/*
 * Shows the car owner who took a shipper's order, read from the Parcelable "order" argument. The
 * shipper can call them, open their car details, refuse with a reason or accept. Refuse and accept
 * both send chooseOrder, with code "0" or "2", through one shared RefuseHttpResponseHandler, which
 * on success broadcasts "update_order" and finishes the host activity. When a title bar is
 * supplied, its right button opens SendOrderActivity with the same order. A one-time prompt, gated
 * by the AppConfig isFirst flag, points the user to CommonActivity.
 */
package com.zensator.ui.shipper.order.processorder;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zensator.base.BaseFragment;
import com.zensator.model.Order;
import com.zensator.net.HttpRequestHelper;
import com.zensator.ui.car.CarInfoActivity;
import com.zensator.ui.me.setting.CommonActivity;
import com.zensator.ui.shipper.sendorder.SendOrderActivity;
import com.zensator.util.AppConfig;
import com.zensator.util.AppUtil;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.ImageLoaderUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.NetworkStateUtil;
import com.zensator.util.TimeUtils;
import com.zensator.view.CustomImageView;
import com.zensator.view.MyTitleBar;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * The lint check is suppressed because of the constructor that takes the title bar. An instance
 * built with the empty constructor has no myTitleBar, and initData then leaves it alone.
 */
@SuppressLint("ValidFragment")
public class ReceivedShipperOrderFragment extends BaseFragment {

	@ViewInject(R.id.user_head)
	private CustomImageView userPic;
	@ViewInject(R.id.user_name)
	private TextView userName;
	@ViewInject(R.id.user_phone)
	private TextView userPhone;
	@ViewInject(R.id.order_car_received_time)
	private TextView receivedTime;

	/**
	 * Filled from the refusal dialog's text when its confirm button is pressed, then sent as the
	 * reason in chooseOrder.
	 */
	private String reasonCancle;
	/**
	 * A single instance serves both refuse and accept requests, so both get the same loading
	 * dialog, toasts, broadcast and finish behaviour.
	 */
	RefuseHttpResponseHandler responseHandler = new RefuseHttpResponseHandler();
	private Order order;
	/**
	 * Null when the empty constructor is used; each use below checks for that.
	 */
	private MyTitleBar myTitleBar;

	public ReceivedShipperOrderFragment() {
	}

	public ReceivedShipperOrderFragment(MyTitleBar myTitleBar) {
		this.myTitleBar = myTitleBar;
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_received_shipper_order, null);
	}

	@Override
	protected void initData() {
		if (myTitleBar != null) {
			myTitleBar.setTitle("被接订单");
			myTitleBar.setTitleRight("快捷发单");
		}
		// The arguments must hold an Order under "order"; the views below are filled from it
		// without null checks.
		order = getArguments().getParcelable("order");
		userName.setText(order.getNickName());
		userPhone.setText(order.getMobile());
		receivedTime.setText(TimeUtils.setDayTime(order.getOrderAcceptTime()));
		ImageLoaderUtil.displayImage(order.getHeadImage(), userPic, R.mipmap.user_pic, R.mipmap.user_pic);
		// A stored value of "0" shows the prompt, and FirstDialog then saves "1".
		if (AppConfig.getIsFirst(getActivity().getApplicationContext()).equals("0")) {
			FirstDialog();
		}
		//快捷下单
		if (myTitleBar != null) myTitleBar.setOnClickTitleRight(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//帮忙拉界面，带用户信息
				Intent intent = new Intent(getActivity(), SendOrderActivity.class);
				// The "new" extra is passed with the value "new" alongside the order.
				Bundle bundle = new Bundle();
				bundle.putParcelable("order", order);
				bundle.putString("new", "new");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@OnClick({2131690016, 2131690017, 2131689718, 2131689718, 2131689652})
	public void onClick(View v) {
		// A fresh builder is made for each click; only the call and refuse branches use it.
		AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
		switch (v.getId()) {
			case R.id.call_phone:
				build.setMessage("给车主打电话" + userPhone.getText().toString())
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// The number is read from the TextView when the user confirms,
								// which holds the order's mobile set in initData.
								AppUtil.callPhone(getActivity().getApplicationContext(), userPhone.getText().toString());
							}
						}).setNegativeButton("取消", null).show();
				break;
			case R.id.user_information:
				Intent intent = new Intent(getActivity(), CarInfoActivity.class);
				intent.putExtra("accountID", order.getPosterAccountID());
				startActivity(intent);
				break;
			case R.id.refuse:
				// A click that isFastClick counts as too fast does nothing.
				if (!AppUtil.isFastClick()) {
					build.setMessage("您确定要拒绝吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// A second dialog collects the reason, and it opens only after the
							// first confirmation.
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							LayoutInflater inflater = getActivity().getLayoutInflater();

							View layout = inflater.inflate(R.layout.util_cancel_dialog, (ViewGroup) getActivity().findViewById(com.photo.R.id.dialog));
							final EditText reasonEt = (EditText) layout.findViewById(R.id.reason);
							RadioGroup reasonGroup = (RadioGroup) layout.findViewById(R.id.reasonGroup);
							final RadioButton reason1 = (RadioButton) layout.findViewById(R.id.reason1);
							final RadioButton reason2 = (RadioButton) layout.findViewById(R.id.reason2);
							reason1.setText("车主的信誉不好，我不满意不放心Ta拉");
							reason2.setText("我有紧急的事要处理，非常抱歉");
							// Checking a preset reason copies its text into the EditText, which
							// stays editable so the user can type their own reason instead.
							reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(RadioGroup radioGroup, int i) {
									if (i == reason1.getId()) {
										reasonEt.setText(reason1.getText().toString());
									} else if (i == reason2.getId()) {
										reasonEt.setText(reason2.getText().toString());
									}
								}
							});
							builder.setView(layout).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									reasonCancle = reasonEt.getText().toString();
									// Null or empty input only shows a toast; the positive button
									// still closes the dialog, so the user must start the refusal
									// again.
									if (AppUtil.isNull(reasonCancle) || reasonCancle.equals("")) {
										showToast("请输入或者点击选择理由");
									} else {
										// Code "0" marks a refusal and carries the entered reason.
										HttpRequestHelper.getInstance().chooseOrder(getActivity().getApplicationContext(), order.getOrderID(), "0", reasonCancle, responseHandler);
									}
								}
							});
							builder.show();
						}
					}).setNegativeButton("取消", null).show();
				}
				break;
			case R.id.accept:
				if (!AppUtil.isFastClick()) {
					// Accept checks connectivity before sending; the refuse path sends without
					// that check.
					if (NetworkStateUtil.isNetworkConnected(getActivity())) {
						// Code "2" marks acceptance, with a fixed reason text.
						HttpRequestHelper.getInstance().chooseOrder(getActivity().getApplicationContext(), order.getOrderID(), "2", "同意TA拉", responseHandler);
					} else {
						showToast("当前网络不可用，请检查网络连接再试");
					}
				}
				break;
		}
	}

	/**
	 * The flag is saved right after the dialog is shown, so the prompt does not return whichever
	 * button is pressed or if it is dismissed.
	 */
	private void FirstDialog() {
		new AlertDialog.Builder(getActivity()).setMessage("您可以设置开启当车主接单后默认同意Ta帮我拉，被接订单直接进入待签单发货状态。").setPositiveButton("马上设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				startActivity(new Intent(getActivity().getApplicationContext(), CommonActivity.class));
			}
		}).setNegativeButton("以后再说", null).show();


		AppConfig.saveIsFirst(getActivity().getApplicationContext(), "1");
	}

	/**
	 * onStart shows a loading dialog, and each outcome below dismisses it.
	 */
	private class RefuseHttpResponseHandler extends TextHttpResponseHandler {
		@Override
		public void onStart() {

			super.onStart();
			showLoadingDialog();
		}

		@Override
		public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
			showToast(ErrorCodeUtil.getErrorCodeTip(s));
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(int i, Header[] headers, String s) {
			LogUtil.d(TAG, s);
			String sign = ErrorCodeUtil.getErrorCode(s);
			if ("0".equals(sign)) {
				showToast("操作成功");
				// On code "0" the "update_order" broadcast is sent and the host activity finishes;
				// dismissLoadingDialog still runs afterwards.
				Intent intent = new Intent("update_order");
				getActivity().sendBroadcast(intent);
				getActivity().finish();
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(s));
			}
			dismissLoadingDialog();
		}
	}
}
