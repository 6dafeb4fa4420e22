/*
 * Backs the coupon list, one row per Coupon. Each row shows the coupon's type, price, claim start
 * date, detail and an expiry line. Each row also has one action button whose text, background,
 * clickability and click handler depend on the coupon's status string. A status "0" coupon can be
 * claimed: the tap sends drawMyCoupon through HttpRequestHelper. On error code "0", the row and
 * the Coupon object are updated in place and an "update_money" broadcast is sent. A status "5"
 * coupon opens SendOrderActivity with the coupon id and price, and sets action_use as the intent
 * action.
 */
package com.zensator.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zensator.model.account.Coupon;
import com.zensator.net.HttpRequestHelper;
import com.zensator.ui.shipper.sendorder.SendOrderActivity;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的优惠券适配器
 */
public class CouponAdapter extends BaseAdapter {
	/**
	 * Intent action set on the SendOrderActivity intent when a coupon is used. Its value is this
	 * class's simple name.
	 */
	public static String action_use = CouponAdapter.class.getSimpleName();// 使用优惠劵
	private List<Coupon> data = new ArrayList<Coupon>();
	private Context context;
	private LayoutInflater mInflater;

	public CouponAdapter(Context context, List<Coupon> data) {
		this.context = context;
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * The new list replaces the old one by reference. A successful claim changes a Coupon object
	 * in the current list, so its new status holds only while that list stays in use.
	 */
	public void update(List<Coupon> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so that the click handlers and the HTTP callback below act on this row's Coupon.
		final Coupon entity = data.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_coupon, null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// timeType 0 hides endTime. Other timeTypes show it, and the status "0" and "2" branches
		// below also make it visible.
		if (entity.getTimeType() == 0) {
			viewHolder.endText.setText("永久有效");
			viewHolder.endTime.setVisibility(View.GONE);
		} else {
			viewHolder.endText.setText("有效期至");
			viewHolder.endTime.setVisibility(View.VISIBLE);
		}
		// Every coupon first gets the first ten characters of validEndTime. Statuses "0" and "2"
		// then overwrite this with the claim deadline from drawEndTime.
		viewHolder.endTime.setText(entity.getValidEndTime().substring(0, 10));

		// status is a string compared with equals, so a null status throws. Statuses outside "0"
		// to "5" leave the button as the recycled view last had it.
		if (entity.getStatus().equals("0")) {
			viewHolder.draw.setText("领取");
			viewHolder.draw.setClickable(true);
			viewHolder.draw
					.setBackgroundResource(R.drawable.btn_app_orange_selector);
			// Final copy so that the HTTP callback can reach this row's views after the reply
			// arrives.
			final ViewHolder holder = viewHolder;
			viewHolder.draw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the account id, the coupon id, and the price and coupon type as
					// strings. The handler runs once the request completes.
					HttpRequestHelper.getInstance().drawMyCoupon(context,
							entity.getAccountID(), entity.getCouponID(),
							entity.getPrice() + "", entity.getCouponType()
									+ "", new TextHttpResponseHandler() {
								@Override
								public void onFailure(int statusCode,
										Header[] headers,
										String responseString, Throwable throwable) {
									// Transport-level failures show a tip that ErrorCodeUtil
									// derives from the response body.
									Toast.makeText(
											context,
											ErrorCodeUtil
													.getErrorCodeTip(responseString),
											Toast.LENGTH_LONG).show();
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, String responseString) {
									LogUtil.d(CouponAdapter.class.getSimpleName(), responseString);
									// The error code from the response body, trimmed. Only "0"
									// counts as a successful claim; any other code shows its
									// matching tip.
									String errorCode = ErrorCodeUtil
											.getErrorCode(responseString).trim();
									if ("0".equals(errorCode)) {
										Toast.makeText(context, "领取成功", Toast.LENGTH_LONG).show();
										holder.draw.setText("已领取");
										// Marks the Coupon as claimed, so a later getView takes
										// the status "1" branch, which disables the button.
										entity.setStatus("1");
										// Switches the date from the claim deadline back to the
										// validity end, which is what status "1" rows show.
										holder.endTime.setText(entity.getValidEndTime().substring(0, 10));
										holder.draw.setBackgroundResource(R.drawable.btn_app_enable_shape);
										// Broadcast with the action "update_money" and no extras.
										// Receivers registered for that action are notified of the
										// claim.
										Intent sendIntent = new Intent("update_money");
										context.sendBroadcast(sendIntent);
									} else {
										Toast.makeText(
												context,
												ErrorCodeUtil
														.getErrorCodeTip(responseString),
												Toast.LENGTH_LONG).show();
									}
								}
							});
				}
			});
			viewHolder.endTime.setVisibility(View.VISIBLE);
			viewHolder.endTime.setText(entity.getDrawEndTime().substring(0, 10));
		} else if (entity.getStatus().equals("1")) {
			viewHolder.draw.setText("已领取");
			viewHolder.draw.setBackgroundResource(R.drawable.btn_app_enable_shape);
			viewHolder.draw.setClickable(false);
		} else if (entity.getStatus().equals("2")) {//过期
			viewHolder.draw.setText("未领取过期");
			viewHolder.draw.setClickable(false);
			viewHolder.endTime.setVisibility(View.VISIBLE);
			viewHolder.endTime.setText(entity.getDrawEndTime().substring(0, 10));
		} else if (entity.getStatus().equals("3")) {
			viewHolder.draw.setText("未使用过期");
			viewHolder.draw.setClickable(false);
		} else if (entity.getStatus().equals("4")) {//冻结
			viewHolder.draw.setText("使用中冻结");
			viewHolder.draw.setBackgroundResource(R.drawable.btn_app_enable_shape);
			viewHolder.draw.setClickable(false);
		} else if (entity.getStatus().equals("5")) {
			viewHolder.draw.setText("使用");
			viewHolder.draw.setClickable(true);
			viewHolder.draw.setBackgroundResource(R.drawable.btn_app_orange_selector);
			viewHolder.draw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The coupon id and price go into the bundle as strings under "couponID" and
					// "couponPrice"; the price is turned into text by concatenation.
					Bundle bundle = new Bundle();
					bundle.putString("couponID", entity.getCouponID());
					bundle.putString("couponPrice", entity.getPrice() + "");
					Intent intent = new Intent(context,
					SendOrderActivity.class);
					intent.setAction(action_use);
					// NEW_TASK is needed for startActivity when context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
		// couponType 1 is labelled as a cash coupon, and every other value is shown as a voucher.
		if (entity.getCouponType() == 1) {
			viewHolder.couponType.setText("现金券");
		} else {
			viewHolder.couponType.setText("抵用券");
		}
		viewHolder.priceValue.setText(entity.getPrice() + "");
		// Keeps ten characters of drawBeginTime, as for the other dates. A shorter or null string
		// throws.
		viewHolder.receiveStartTime.setText(entity.getDrawBeginTime().substring(0, 10));
		viewHolder.recordActivities.setText(entity.getDetail());
		return convertView;
	}

	static class ViewHolder {
		@ViewInject(R.id.coupon_endText)
		public TextView endText;
		@ViewInject(R.id.coupon_couponType)
		public TextView couponType;
		@ViewInject(R.id.coupon_endTime)
		public TextView endTime;
		@ViewInject(R.id.coupon_receiveStartTime)
		public TextView receiveStartTime;
		@ViewInject(R.id.coupon_priceValue)
		public TextView priceValue;
		@ViewInject(R.id.coupon_recordActivities)
		public TextView recordActivities;
		@ViewInject(R.id.coupon_draw)
		public TextView draw;
	}
}
