/*
 * Fills the header of an order detail screen (voucher line, amount, amount label, send and arrival
 * times) from an Order and a numeric type. initData reads "order" and "type" (default 1) from the
 * fragment arguments and hands them to setUI. setUI can also be called again later to redraw with
 * another order. setUI stores the order, which onClick later packs into the Intent for
 * OrderDetailActivity. The "finish" argument switches the labels and amounts in both type
 * branches.
 */
package com.zensator.ui.common.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.base.BaseFragment;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.util.ConstantValue;
import com.zensator.util.PriceUtil;
import com.zensator.util.TimeUtils;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;

public class OrderDetailTitleFragment extends BaseFragment {

	@ViewInject(R.id.voucher)
	private TextView voucher;
	@ViewInject(R.id.money)
	private TextView money;
	@ViewInject(R.id.voucher_img)
	private ImageView voucherImg;
	@ViewInject(R.id.order_money)
	private TextView orderMoney;
	@ViewInject(R.id.send_time)
	private TextView sendTime;
	@ViewInject(R.id.freeze_tip)
	private TextView freezeTip;

	/**
	 * Set by initData and by every setUI call, and read by onClick, so a click before initData
	 * would pack a null order.
	 */
	private Order order;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_detail_title, null);
		return view;
	}

	@Override
	protected void initData() {
		// The fragment must be created with an arguments Bundle holding an Order under "order";
		// setUI dereferences it without a null check.
		order = (Order) getArguments().getParcelable("order");
		int type = getArguments().getInt("type", 1);
		setUI(type, order);
	}

	public void setUI(int type, Order order) {
		this.order = order;
		// Default voucher text: a null or empty coupon ID means no coupon, otherwise the coupon
		// value is shown as frozen. In type 2 the status chain below may overwrite it.
		voucher.setText(order.getCouponID() == null
				|| order.getCouponID().equals("") ? "未使用抵用卷" : "冻结一张"
				+ order.getCouponValue() + "元抵用卷");

		if (type == 2) {
			String time = TimeUtils.setDayTime(order.getOrderPredictSenderTime());
			// The user is reloaded only when the shared static is null, so that getCarAuthRate
			// below has an object; the other branch never reads the user.
			if (MyApplication.user == null) {
				MyApplication.user = UserUtil.getUser(getActivity());
			}
			orderMoney.setText(time + "发货 1小时内送达"
					+ PriceUtil.getIncome(order.getOrderPrice(), MyApplication.user.getCarAuthRate()) + "元");
			voucherImg.setImageDrawable(getResources().getDrawable(
					R.mipmap.notice));
			if (getArguments().getBoolean("finish", false)) {
				freezeTip.setText("收入金额");
				// The predicted send time is parsed as epoch seconds, moved one hour on and turned
				// into milliseconds, e.g. "1000" gives (1000 + 3600) * 1000 = 4600000 ms. A
				// non-numeric value throws NumberFormatException.
				sendTime.setText(TimeUtils.getStringTime(
						(Long.parseLong(order.getOrderPredictSenderTime()) + 60 * 60)
								* 1000, "HH:mm")
						+ "送达");
				money.setText(order.getPosterBenefitPrice());

			} else {
				freezeTip.setText("可获金额");
				sendTime.setText(TimeUtils.getStringTime(
						(Long.parseLong(order.getOrderPredictSenderTime()) + 60 * 60)
								* 1000, "HH:mm")
						+ "送达");
				money.setText(PriceUtil.getIncome(order.getOrderPrice(), MyApplication.user.getCarAuthRate()));
			}


			// Each branch matches the status string against an ORDER_STATUS entry; a status
			// matching none keeps the coupon text set above. The status must be non-null.
			if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[0])) {
				voucher.setText("抢单要眼疾手快，再不抢就被Ta人抢了");
			} else if (order.getOrderStatus().equals(
					ConstantValue.ORDER_STATUS[1])
					|| order.getOrderStatus().equals(
					ConstantValue.ORDER_STATUS[2])) {
				voucher.setText("按时发货、按时送达、收入不减少");
			} else if (order.getOrderStatus().equals(
					ConstantValue.ORDER_STATUS[3])) {
				// Converts milliseconds to seconds so it compares in the same unit as the stored
				// arrival time.
				long now = System.currentTimeMillis() / 1000;
				long predictTime = Long.parseLong(order
						.getOrderPredictArrivalTime());
				if (now > predictTime) {
					voucher.setText("超时送达收入会相应减少，已超时");
				} else {
					voucher.setText("超时送达收入会相应减少");
				}
			} else if (order.getOrderStatus().equals(
					ConstantValue.ORDER_STATUS[4])) {
				long finishTime = Long
						.parseLong(order.getOrderActualFinishedTime());
				long arrivalTime = Long.parseLong(order
						.getOrderPredictArrivalTime());
				if (finishTime > arrivalTime) {
					DecimalFormat df = new DecimalFormat(
							"######0.0");
					// The lateness is in hours, shown with one decimal, e.g. 5400 s late gives
					// 5400 / 3600 = 1.5, formatted "1.5".
					double over = (double) (finishTime - arrivalTime) / 3600;
					voucher.setText("超时" + df.format(over) + "小时，扣"
							+ order.getOverTimePrice() + "元");
				} else {
					voucher.setText("没有超时");
				}
				orderMoney.setText(time + "发货1小时内送达"
						+ PriceUtil.getIncome(order.getOrderPrice(), MyApplication.user.getCarAuthRate()) + "元");
				sendTime.setVisibility(View.GONE);
			} else if (order.getOrderStatus().equals(
					ConstantValue.ORDER_STATUS[9])) {
				voucher.setText("还未完成，对方无法忍受了");
				sendTime.setVisibility(View.GONE);
			} else if (order.getOrderStatus().equals(
					ConstantValue.ORDER_STATUS[6])
					|| order.getOrderStatus().equals(
					ConstantValue.ORDER_STATUS[7])) {
				voucher.setText("订单又被无视了，下次好好把握");
				sendTime.setVisibility(View.GONE);
			} else if (order.getOrderStatus().equals(
					ConstantValue.ORDER_STATUS[11])
					|| order.getOrderStatus().equals(
					ConstantValue.ORDER_STATUS[12])) {
				voucher.setText("又错过一单，下次好好把握");
				sendTime.setVisibility(View.GONE);
			}
		} else {
			// Non-type-2 orders show the raw order price with the driver hours instead of the
			// income that PriceUtil computes.
			String time = TimeUtils.setDayTime(order.getOrderPredictSenderTime());
			orderMoney.setText(time + "发货 " + order.getDriverHours()
					+ "小时内送达" + order.getOrderPrice() + "元");
			// When finished, a status equal to ORDER_STATUS[4] shows the actual paid price. Any
			// other finished status shows the frozen money as released.
			if (getArguments().getBoolean("finish", false)) {
				if (order.getOrderStatus().equals(
						ConstantValue.ORDER_STATUS[4])) {
					sendTime.setVisibility(View.GONE);
					money.setText(order.getSenderActualPrice());
					freezeTip.setText("支付金额");

					voucher.setText(order.getCouponID() == null
							|| order.getCouponID().equals("") ? "未使用抵用卷"
							: "使用一张" + order.getCouponValue() + "元抵用卷");

				} else {
					freezeTip.setText("释放冻结金额");
					voucher.setText(order.getCouponID() == null
							|| order.getCouponID().equals("") ? "未使用抵用卷"
							: "释放一张" + order.getCouponValue() + "元抵用卷");
					sendTime.setVisibility(View.GONE);
					money.setText(order.getFreezenMoney());
				}
			} else {
				sendTime.setVisibility(View.GONE);
				money.setText(order.getFreezenMoney());
			}
		}
	}

	@OnClick({R.id.order_detail_tv})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.order_detail_tv:
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("order", order);
				// Only user type 2 adds the "car" flag, and "hide" is added only while the status
				// equals ORDER_STATUS[0].
				if (MyApplication.userType == 2) {
					bundle.putBoolean("car", true);
					if (order.getOrderStatus().equals(
							ConstantValue.ORDER_STATUS[0])) {
						bundle.putBoolean("hide", true);
					}
				}
				intent.putExtras(bundle);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Lets a host overwrite the voucher line after setUI. The injected view must already exist.
	 */
	public void setVoucher(String msg) {
		voucher.setText(msg);
	}

}
