/*
 * Lists nearby orders a driver can grab, using a pull-to-refresh list. Pull-down reloads the list
 * and pull-up appends the next page; both go through loadOrderData, which queries by the device's
 * Baidu location. Tapping a row opens GrabOrderActivity. An "update_order" broadcast, sent from
 * that screen, starts a fresh pull-down refresh.
 */
package com.zensator.ui.car;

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

import com.zensator.adapter.OrderAdapter;
import com.zensator.base.BaseFragment;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.model.OrderPageInfo;
import com.zensator.model.PageInfo;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.NetworkStateUtil;
import com.fenberex.app.zensator.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 抢单列表界面
 */
public class GrabOrderListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    @ViewInject(R.id.pull_refresh_listView)
    private PullToRefreshListView pullToRefreshListView;
    //无订单提示
    @ViewInject(R.id.no_order_tip)
    private LinearLayout noOrderTip;

    private OrderAdapter orderAdapter;
    private List<Order> orderList = new ArrayList<>();
    /**
     * Set only by a successful response. Pull-up mode is enabled after a successful non-empty
     * refresh, so a pull-up normally finds it filled.
     */
    private PageInfo pageInfo;
    /**
     * Read once in initData from the shared Baidu locator and sent with every query.
     */
    private double longitude = 0.0;
    private double latitude = 0.0;

    public GrabOrderListFragment() {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_grab_order_list, null);
    }

    @Override
    protected void initData() {
        MyApplication.baiduLoc.startLocation();
        latitude = MyApplication.baiduLoc.getLatitude();
        LogUtil.d("GrabOrderListFragment", "" + latitude);
        longitude = MyApplication.baiduLoc.getLongitude();
        LogUtil.d("GrabOrderListFragment", "" + longitude);
        pullToRefreshListView.setOnRefreshListener(this);
        // Pull-up stays off until the list has orders, so paging cannot start before the first
        // page arrives.
        if (orderList.isEmpty()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        orderAdapter = new OrderAdapter(getActivity().getApplicationContext(), orderList, 3);
        pullToRefreshListView.setAdapter(orderAdapter);

        // After 800 ms the refresh header is shown. This goes through the refresh listener, so it
        // triggers the first pull-down load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.setRefreshing(true);
            }
        }, 800);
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

    /**
     * true means pull-down (replace the list), false means pull-up (append). Each branch ends with
     * onRefreshComplete so the header or footer stops spinning.
     */
    private void loadOrderData(final boolean pullUpOrDown) {
        if (!NetworkStateUtil.isNetworkConnected(getActivity())) {
            pullToRefreshListView.onRefreshComplete();
            showToast("当前网络不可用，请检查网络连接再试");
        } else if (!pullUpOrDown && Integer.parseInt("" + (pageInfo.getCurrentPage() + 1)) > pageInfo.getTotalPage()) {
            pullToRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                    showToast("已经翻到最底，没有订单了");
                }
            }, 1000);
        } else {
            HttpRequestHelper.getInstance().queryNearOrder(getActivity().getApplicationContext(), String.valueOf(latitude), String.valueOf(longitude),
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            LogUtil.e(TAG, responseString + throwable.toString());
                            pullToRefreshListView.onRefreshComplete();
                            showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
                            // On a network failure the empty tip appears only if nothing was
                            // loaded before; otherwise the old rows stay visible.
                            if (orderList.isEmpty()) {
                                noOrderTip.setVisibility(View.VISIBLE);
                            } else {
                                noOrderTip.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String content) {
                            LogUtil.d(TAG, content);
                            String errorCode = ErrorCodeUtil.getErrorCode(content);
                            if ("0".equals(errorCode)) {
                                OrderPageInfo orderPageInfo = ParseNetJson.getOrderPageInfo(content);
                                pageInfo = orderPageInfo.getPageInfo();
                                List<Order> orders = orderPageInfo.getOrderList();
                                if (pullUpOrDown) {
                                    if (pageInfo.getTotalCount() == 0) {
                                        //没有数据
                                        noOrderTip.setVisibility(View.VISIBLE);
                                        // With a total count of 0 the tip is shown and the adapter
                                        // receives the empty result. orderList keeps its previous
                                        // contents.
                                        orderAdapter.update(orders);
                                    } else {
                                        // The field is replaced with the new list rather than
                                        // refilled. onItemClick indexes orderList, so it must be
                                        // the list the adapter shows.
                                        orderList = orders;
                                        if (getActivity() != null) {
                                            orderAdapter.update(orderList);
                                            noOrderTip.setVisibility(View.GONE);
                                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                        }
                                    }
                                } else {
                                    // Appends into the current list, so pages accumulate until the
                                    // next pull-down replaces them.
                                    orderList.addAll(orders);
                                    orderAdapter.update(orderList);
                                }
                                pullToRefreshListView.onRefreshComplete();
                            } else {
                                pullToRefreshListView.onRefreshComplete();
                                showToast(ErrorCodeUtil.getErrorCodeTip(content));
                            }
                        }
                    });
        }
    }

    /**
     * 点击条目时执行
     */
    @OnItemClick(R.id.pull_refresh_listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity().getApplicationContext(), GrabOrderActivity.class);
        Bundle bundle = new Bundle();
        // Position 0 belongs to the list's header row, so row n maps to orderList index n-1. The
        // result code of the started activity is not handled here.
        Order order = orderList.get(position - 1);
        bundle.putParcelable("order", order);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Reacts to the "update_order" broadcast sent after a grab attempt by starting a refresh. This
     * reloads the first page and drops the grabbed or expired order.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_order")) {
                pullToRefreshListView.setRefreshing(true);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_order");
        // Registered on every resume and unregistered only in onDestroy.
        getActivity().registerReceiver(myReceiver, filter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed, so teardown continues even if the
        // receiver or activity is not in the expected state.
        try {
            if (myReceiver != null) {
                getActivity().unregisterReceiver(myReceiver);
            }
        } catch (Exception e) {
        }
    }
}
