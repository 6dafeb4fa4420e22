/*
 * Loads the system-message list page by page into a pull-to-refresh list. initData wires the
 * adapter and starts a refresh. Pulling down requests page 1, and pulling up requests the page
 * after the last one received. Both paths go through loadOrderData. Its response callback replaces
 * msgList on a refresh or appends to it on load-more, stores the server's pageInfo for the next
 * page number, and always ends the refresh indicator. The empty tip is shown when there is nothing
 * to display.
 */
package com.zensator.ui.me.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.adapter.MessageAdapter;
import com.zensator.base.BaseFragment;
import com.zensator.base.MyApplication;
import com.zensator.model.Message;
import com.zensator.model.MessagePageInfo;
import com.zensator.model.PageInfo;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.fenberex.app.zensator.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SystemSmsFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2 {
	private static final String TAG = "SystemSmsFragment";

	@ViewInject(R.id.pull_refresh_listView)
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(R.id.no_coupon_tip)
	private LinearLayout noCouponTip;
	@ViewInject(R.id.coupon_tip)
	private TextView tipText;

	private MessageAdapter msgAdapter;
	/**
	 * This is assigned only from a successful response. Load-more reads its currentPage and
	 * totalPage, so it always describes the last page received.
	 */
	private PageInfo pageInfo;

	/**
	 * The list starts empty, so initData enables only pull-from-start. After a refresh that
	 * returns results, this field points at the list object from the server.
	 */
	private List<Message> msgList = new ArrayList<Message>();

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_select_voucher, null);
		return view;
	}

	@Override
	protected void initData() {
		tipText.setText("你还没有消息");

		pullToRefreshListView.setOnRefreshListener(this);
		// While msgList is empty, pulling up is disabled. It stays disabled until a refresh
		// returns results and the success callback switches the mode to BOTH.
		if (msgList.isEmpty()) {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}

		msgAdapter = new MessageAdapter(getActivity(), msgList);
		pullToRefreshListView.setAdapter(msgAdapter);
		pullToRefreshListView.setRefreshing(true);
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
		// The tip is hidden while reloading. The response callbacks decide whether to show it
		// again.
		noCouponTip.setVisibility(View.GONE);
		loadOrderData(true);
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
		loadOrderData(false);
	}

	// 加载数据
	private void loadOrderData(final boolean pullUpOrDown) {
		String accountID;
		if (MyApplication.user == null) {
			accountID = "";
		} else {
			accountID = MyApplication.user.getAccountID();
		}
		// A value of true means pull-down and always asks for page 1. A value of false asks for
		// the next page: with currentPage 2 and totalPage 3 it requests "3". With currentPage 3 it
		// computes "4", which is greater than 3, so no request is sent. After one second the
		// indicator is closed and a toast says the end was reached.
		String page = "1";
		if (!pullUpOrDown) {
			page = pageInfo.getCurrentPage() + 1 + "";
			if (Integer.parseInt(page) > pageInfo.getTotalPage()) {
				pullToRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshListView.onRefreshComplete();
						showToast("已经翻到最底，没有消息了");
					}
				}, 1000);
				return;
			}
		}

		// Asks for 10 messages of the chosen page for the current account. The result arrives in
		// one of the two callbacks below.
		HttpRequestHelper.getInstance().queryMessages(getActivity(),
				accountID, "10", page, new TextHttpResponseHandler() {
					@Override
					public void onFailure(int i, Header[] headers, String s,
							Throwable throwable) {
						LogUtil.e(TAG, s + throwable);
						pullToRefreshListView.onRefreshComplete();
						showToast(ErrorCodeUtil.getErrorCodeTip(s));
						// On failure the tip appears only if nothing is listed yet, so results
						// already shown stay visible.
						if (msgList.isEmpty()) {
							noCouponTip.setVisibility(View.VISIBLE);
						} else {
							noCouponTip.setVisibility(View.GONE);
						}
					}

					@Override
					public void onSuccess(int i, Header[] headers, String s) {
						LogUtil.d(TAG, s);
						String errorCode = ErrorCodeUtil.getErrorCode(s);
						// Only error code "0" counts as success. Any other code ends the refresh
						// and shows the server's error tip, leaving the list as it was.
						if ("0".equals(errorCode)) {
							MessagePageInfo msgPageInfo = ParseNetJson
									.getMsgPageInfo(s);
							pageInfo = msgPageInfo.getPageInfo();
							List<Message> msgList2 = msgPageInfo.getMsgList();

							if (pullUpOrDown) {
								// 下拉刷新
								if (pageInfo.getTotalCount() == 0) {
									noCouponTip.setVisibility(View.VISIBLE);
									msgAdapter.update(msgList2);
								} else {
									// From here msgList is the server's list object, so a later
									// load-more appends to that same object.
									msgList = msgList2;

									msgAdapter.update(msgList);
									noCouponTip.setVisibility(View.GONE);
									pullToRefreshListView
											.setMode(PullToRefreshBase.Mode.BOTH);
								}

							} else {
								// 加载更多
								msgList.addAll(msgList2);
								msgAdapter.update(msgList);

							}
							pullToRefreshListView.onRefreshComplete();
						} else {
							pullToRefreshListView.onRefreshComplete();
							showToast(ErrorCodeUtil.getErrorCodeTip(s));
						}
					}
				});
	}

}
