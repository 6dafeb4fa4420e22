/*
 * Shows a fixed empty state for the activity-message tab. initView inflates the same list layout
 * that the system-message tab uses, and initData shows that layout's empty-tip container with its
 * own text. No request is ever made, so the pull-to-refresh list and pageInfo are never filled.
 */
package com.zensator.ui.me.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.base.BaseFragment;
import com.zensator.model.PageInfo;
import com.fenberex.app.zensator.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 活动消息页面
 * 
 * @ClassName: EventFragment
 * 
 */
public class EventFragment extends BaseFragment {
	private static final String TAG = "EventFragment";

	private PageInfo pageInfo;

	@ViewInject(R.id.pull_refresh_listView)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.no_coupon_tip)
    private LinearLayout noCouponTip;
    @ViewInject(R.id.coupon_tip)
    private TextView tipText;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root is not attached to the container
		// here.
		View view = inflater.inflate(R.layout.activity_select_voucher, null);
		return view;
	}

	@Override
	protected void initData() {
	    noCouponTip.setVisibility(View.VISIBLE);
        tipText.setText("还没有活动，等会再来看看吧");
	}
}
