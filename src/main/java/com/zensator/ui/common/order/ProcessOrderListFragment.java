/*
 * Shows a pull-to-refresh list of orders filtered by a status string, fetched from
 * HttpRequestHelper.queryOrderList eight per page. initData picks the default status from
 * MyApplication.userType and starts a refresh two seconds later. Pulling down reloads page 1 and
 * replaces the list, and pulling up requests the page after pageInfo's current page and appends
 * it. A receiver registered in onResume lets other screens force a refresh, and the ACTION
 * broadcast also replaces the status filter. Tapping a row opens the shipper or car detail screen.
 */
package com.zensator.ui.common.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.adapter.OrderAdapter;
import com.zensator.base.BaseFragment;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.model.OrderPageInfo;
import com.zensator.model.PageInfo;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.car.order.CarOrderDetailActivity;
import com.zensator.ui.shipper.order.ShipperOrderDetailActivity;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.NetworkStateUtil;
import com.zensator.util.ToolsUtil;
import com.fenberex.app.zensator.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 正在进行中的订单
 *
 */
public class ProcessOrderListFragment extends BaseFragment implements
		OnRefreshListener2 {

	/**
	 * A broadcast with this action must carry a "status" string extra, which the receiver reads as
	 * the new filter.
	 */
	public static final String ACTION = "update_process";

	@ViewInject(R.id.pull_refresh_listView)
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(R.id.no_order_tip)
	private LinearLayout noOrderTip;
	@ViewInject(R.id.order_tip)
	private TextView orderTip;

	private OrderAdapter orderAdapter;
	/**
	 * A full reload replaces this reference with the parsed list, an empty result clears it, and a
	 * page load appends to it; the adapter is updated after each change.
	 */
	private List<Order> orderList = new ArrayList<Order>();
	private int startPage = 1;
	private String status;
	/**
	 * Null until the first successful response; a pull-up while it is null falls back to a full
	 * reload.
	 */
	private PageInfo pageInfo;

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both actions force pull-from-start mode and start a refresh, which reaches
			// onPullDownToRefresh. "update_order" keeps the current status filter.
			if (action.equals("update_order")) {
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				pullToRefreshListView.setRefreshing(true);
			} else if (action.equals(ACTION)) {
				status = intent.getExtras().getString("status");
				startPage = 1;
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
				pullToRefreshListView.setRefreshing(true);
			}
		}
	};

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_process_finish_order_list,
				null);
		return view;
	}

	@Override
	protected void initData() {

		pullToRefreshListView.setOnRefreshListener(this);
		// On first creation the list is empty, so pull-up stays off until a non-empty reload
		// switches the mode to BOTH.
		if (orderList.isEmpty()) {
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		} else {
			pullToRefreshListView.setMode(Mode.BOTH);
		}
		if (MyApplication.userType == 1) {
			status = ConstantValue.ORDER_STATUS_IN_SHIPPER;
		} else if (MyApplication.userType == 2) {
			status = ConstantValue.ORDER_STATUS_IN_CAR;
		}
		orderAdapter = new OrderAdapter(getActivity(), orderList,
				MyApplication.userType);

		pullToRefreshListView.setAdapter(orderAdapter);

		// The first load is not started directly: refreshing is triggered 2000 ms later through
		// the list view.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pullToRefreshListView.setRefreshing(true);
			}
		}, 2000);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		noOrderTip.setVisibility(View.GONE);
		loadOrderData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadOrderData(false);
	}

	private void loadOrderData(final boolean pullUpOrDown) {

		if (!NetworkStateUtil.isNetworkConnected(getActivity())) {
			pullToRefreshListView.onRefreshComplete();
			showToast("当前网络不可用，请检查网络连接再试");
		} else {
			// Without a logged-in user an empty account ID is sent.
			String accountId = "";
			if (MyApplication.user == null) {
				accountId = "";
			} else {
				accountId = MyApplication.user.getAccountID();
			}

			if (!pullUpOrDown) {
				if (pageInfo == null) {
					startPage = 1;
					loadOrderData(true);
					return;
				}
				// Example: currentPage 2 of totalPage 3 requests page 3. With currentPage 3,
				// startPage becomes 4, which is over 3, so no request is made.
				startPage = pageInfo.getCurrentPage() + 1;

				if (startPage > pageInfo.getTotalPage()) {
					// At the end of the list the refresh completes after 1000 ms with a toast, and
					// no request is sent.
					pullToRefreshListView.postDelayed(new Runnable() {

						@Override
						public void run() {
							pullToRefreshListView.onRefreshComplete();
							showToast("已经翻到最底，没有订单了");
						}
					}, 1000);
					return;
				}
			} else {
				startPage = 1;
			}

			String userType = MyApplication.userType + "";

			LogUtil.d(TAG, status);

			HttpRequestHelper.getInstance().queryOrderList(getActivity(),
					accountId, "8", String.valueOf(startPage), userType,
					status, new TextHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  String responseString) {
							LogUtil.d(TAG, responseString);
							String errNo = ErrorCodeUtil
									.getErrorCode(responseString);
							// An error code of "0" means success. Any other code only completes
							// the refresh and shows the error tip, leaving the list unchanged.
							if ("0".equals(errNo)) {
								OrderPageInfo orderPageInfo = ParseNetJson
										.getOrderPageInfo(responseString);
								pageInfo = orderPageInfo.getPageInfo();

								List<Order> list = orderPageInfo
										.getOrderList();

								// On a full reload, a total count of 0 clears the list and shows
								// the status-specific tip. Otherwise the list is replaced and
								// pull-up is enabled.
								if (pullUpOrDown) {
									if (pageInfo.getTotalCount() == 0) {
										noOrderTip.setVisibility(View.VISIBLE);
										orderList.clear();
										orderAdapter.update(orderList);
										orderAdapter.setUserType(MyApplication.userType);
										showTip();
									} else {
										orderList = list;
										orderAdapter.update(orderList);
										orderAdapter.setUserType(MyApplication.userType);
										noOrderTip.setVisibility(View.GONE);
										pullToRefreshListView
												.setMode(Mode.BOTH);
									}

								} else {
									// Pages are appended without checking for duplicates.
									orderList.addAll(list);
									orderAdapter.update(orderList);
									orderAdapter.setUserType(MyApplication.userType);
								}
								pullToRefreshListView.onRefreshComplete();
							} else {
								pullToRefreshListView.onRefreshComplete();
								showToast(ErrorCodeUtil
										.getErrorCodeTip(responseString));
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  String responseString, Throwable throwable) {
							// On network failure the current rows are kept, and the empty tip
							// appears only when nothing is loaded.
							pullToRefreshListView.onRefreshComplete();
							showToast(ErrorCodeUtil
									.getErrorCodeTip(responseString));
							if (orderList.isEmpty()) {
								noOrderTip.setVisibility(View.VISIBLE);
								showTip();
							} else {
								noOrderTip.setVisibility(View.GONE);
							}
						}
					});
		}

	}

	@OnItemClick({R.id.pull_refresh_listView})
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		LogUtil.d("ProcessOrderListFragment", "position:" + position);
		if (!ToolsUtil.isEmpty(orderList)) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			int size = orderList.size();
			int index = 0;
			// The click position is shifted down by one and clamped to the list, e.g. size 5 and
			// position 7 give index 4, and position 0 gives index 0.
			if (position - 1 < 0) {
				index = 0;
			} else if(position - 1 >= size) {
				index = size - 1;
			} else {
				index = position - 1;
			}
			Order order = orderList.get(index);
			bundle.putParcelable("order", order);
			intent.putExtras(bundle);
			// User types other than 1 and 2 open nothing.
			if (MyApplication.userType == 1) {
				intent.setClass(getActivity(), ShipperOrderDetailActivity.class);
				startActivity(intent);
			} else if (MyApplication.userType == 2) {
				intent.setClass(getActivity(), CarOrderDetailActivity.class);
				startActivity(intent);
			}
		}

	}

	/**
	 * Picks the empty-list message from the current status. A status that matches none of these
	 * leaves the previous text, and status must be non-null.
	 */
	public void showTip() {
		if (status.equals(ConstantValue.ORDER_STATUS_IN_SHIPPER)
				|| status.equals(ConstantValue.ORDER_STATUS_IN_CAR)) {
			orderTip.setText("没有进行中订单");
		} else if (status.equals(ConstantValue.ORDER_STATUS[0])) {
			orderTip.setText("没有待接订单");
		} else if (status.equals(ConstantValue.ORDER_STATUS[1])) {
			if (MyApplication.userType == 1) {
				orderTip.setText("没有被接订单");
			} else {
				orderTip.setText("没有已接订单");
			}
		} else if (status.equals(ConstantValue.ORDER_STATUS[2])) {
			orderTip.setText("没有待签发货订单");
		} else if (status.equals(ConstantValue.ORDER_STATUS[3])) {
			orderTip.setText("没有待签收货订单");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_order");
		filter.addAction(ProcessOrderListFragment.ACTION);
		// The receiver is registered on every resume and unregistered only in onDestroy, where any
		// exception from unregistering is swallowed.
		getActivity().registerReceiver(myReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (myReceiver != null) {
				getActivity().unregisterReceiver(myReceiver);
			}
		} catch (Exception e) {
		}
	}

}
