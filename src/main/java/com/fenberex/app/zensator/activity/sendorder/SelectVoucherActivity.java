/*
 * Lists the current account's vouchers and returns the one the user picks to the activity that
 * started it. initData requests page 1 through loadCoupons, and VoucherRefreshListener, set up for
 * pulls at the end of the list, receives further refreshes. Results go to CouponLoadCallback,
 * which gets this activity and whether the load appends. Tapping a row finishes with RESULT_OK and
 * the coupon's ID and value, while the title-bar button finishes with result 0, which
 * CreateOrderActivity treats as no coupon.
 */
package com.fenberex.app.zensator.activity.sendorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.domain.me.myaccount.Coupon;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择代金券
 * 
 */
public class SelectVoucherActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	PullToRefreshListView voucherListView;// 切换界面listView
	private TextView cancelUseView;// 取消使用
	/**
	 * loadCoupons sends this value only when appending, so it must already hold the page wanted.
	 */
	int pageIndex;// 每次上拉加载的页码
	/**
	 * Package-private, so the callback and adapter classes in this package, each given this
	 * activity, can reach the list.
	 */
	List coupons = new ArrayList();
	CouponAdapter couponAdapter = new CouponAdapter(this);

	/**
	 * 查询该用户可用代金券
	 */
	final void loadCoupons(boolean isAdded) {
		BMLApplication bmlApplication = BMLApplication.getInstance();
		String accountID = bmlApplication.userInfo.getAccountID();// 用户ID
		// loadCoupons(false) always asks for page '1'; loadCoupons(true) with pageIndex 3 asks for
		// '3', with ten rows per page.
		String nowPageIndex = isAdded ? "" + (pageIndex) : "1";// 用户当前页码
		String pageSize = "10";// 每页显示条数
		String couponType = "2";// 优惠券类型
		String priceType = "0";
		String creatTime = "0";
		String priceOperator = "1";
		UserApi.queryCoupons(getApplicationContext(), accountID, nowPageIndex, pageSize,
				couponType, priceType, creatTime, priceOperator,
				new CouponLoadCallback(this, isAdded));

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		View view_address_sure = View.inflate(this,
				R.layout.ll_address_sure, null);
		cancelUseView = (TextView) view_address_sure
				.findViewById(R.id.ii_address_sure);
		cancelUseView.setText("取消使用");
		titleBar.addRightView(view_address_sure);
		titleBar.setLogo(getResources().getDrawable(
				R.drawable.all_title_bar_back_selector));
		titleBar.setTitleText("抵用券");
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);
		titleBar.setContentGravity(Gravity.CENTER, Gravity.CENTER);
		voucherListView = (PullToRefreshListView) findView(R.id.pull_refresh_listView);
		// PULL_FROM_END means only a pull at the bottom of the list fires the refresh listener.
		voucherListView.setMode(Mode.PULL_FROM_END);
	}

	@Override
	protected View createContentView() {
		return inflater.inflate(R.layout.activity_select_voucher, null);
	}

	@Override
	protected void bindListeners() {
		voucherListView.setOnItemClickListener(this);
		voucherListView.setAdapter(couponAdapter);
		voucherListView.setOnRefreshListener(new VoucherRefreshListener(this));
		cancelUseView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		voucherListView.setAdapter(couponAdapter);
		loadCoupons(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ii_address_sure:// 取消使用
			setResult(0);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表头部占一个位置，需减一
		Intent intent = new Intent();
		// With the header at position 0, tapping the first coupon gives position 1 and reads index
		// 0.
		intent.putExtra("couponID",
				((Coupon) coupons.get(position - 1)).getCouponID());
		intent.putExtra("couponValue",
				((Coupon) coupons.get(position - 1)).getPriceValue());
		setResult(RESULT_OK, intent);
		finish();
	}
}
