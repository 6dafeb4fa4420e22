/*
 * Shows a paged, pull-to-refresh list of the current user's finished orders, with the query status
 * picked from MyApplication.userType (1 or 2). initData binds the adapter to orderList and starts
 * a refresh after two seconds; a pull down reloads page 1 and replaces the rows, and a pull up
 * asks for the page after pageInfo's current page and appends it. pageInfo, orderList, startPage
 * and status are shared between the pull callbacks, the HTTP response handler and the broadcast
 * receiver. The receiver, registered in onResume, can force a reload or swap the status filter
 * before reloading. Tapping a row opens the detail activity for the user's type.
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
 * 已结束订单信息列表Fragment
 *
 */
public class FinishOrderListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Broadcasts with this action must carry a "status" extra, which replaces the query filter
     * before the list reloads from page 1.
     */
    public static final String ACTION = "update_finish";

    @ViewInject(R.id.pull_refresh_listView)
    private PullToRefreshListView pullToRefreshListView;

    @ViewInject(R.id.no_order_tip)
    private LinearLayout noOrderTip;

    @ViewInject(R.id.order_tip)
    private TextView orderTip;

    /**
     * Paging info from the last successful response; null until then, and pull-up uses it to pick
     * the next page and to stop at the last one.
     */
    private PageInfo pageInfo;

    private OrderAdapter orderAdapter;

    /**
     * Row list shared with the adapter: replaced on a non-empty pull-down result and appended to
     * on pull-up, and onItemClick indexes into it.
     */
    private List<Order> orderList = new ArrayList<>();
    /**
     * Page number is sent as text; every full reload resets it to "1".
     */
    private String startPage = "1";
    /**
     * Filter sent with every query, set from the user type in initData or from a broadcast, and
     * also used by showTip to pick the empty-list text.
     */
    private String status;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_process_finish_order_list, null);
        return view;
    }

    @Override
    protected void initData() {
        pullToRefreshListView.setOnRefreshListener(this);
        // On first creation the list is empty, so only pull-from-start is allowed until a
        // non-empty page arrives.
        if (orderList.isEmpty()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        if (MyApplication.userType == 1) {
            status = ConstantValue.ORDER_STATUS_FINISH_SHIPPER;
        } else if (MyApplication.userType == 2) {
            status = ConstantValue.ORDER_STATUS_FINISH_CAR;
        }
        orderAdapter = new OrderAdapter(getActivity(), orderList, MyApplication.userType);
        pullToRefreshListView.setAdapter(orderAdapter);
        // After 2000 ms the header is put into refreshing state, which in this pull-to-refresh
        // library calls onPullDownToRefresh and loads page 1 without a user gesture.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.setRefreshing(true);
            }
        }, 2000);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The empty tip is hidden while reloading; a failure with no rows or an empty result shows
        // it again.
        noOrderTip.setVisibility(View.GONE);
        loadOrderData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadOrderData(false);
    }

    /**
     * true reloads from page 1 and replaces rows, false fetches the next page and appends.
     */
    private void loadOrderData(final boolean pullUpOrDown) {

        // Without a network the refresh is ended at once so the header does not keep spinning, and
        // no request is made.
        if (!NetworkStateUtil.isNetworkConnected(getActivity())) {
            pullToRefreshListView.onRefreshComplete();
            showToast("当前网络不可用，请检查网络连接再试");
            return;
        }

        String accountID;

        // With no logged-in user the request is still sent, with an empty account ID.
        if (MyApplication.user == null) {
            accountID = "";
        } else {
            accountID = MyApplication.user.getAccountID();
        }
        if (!pullUpOrDown) {
            // No page has loaded yet, so a pull-up falls back to a full reload.
            if (pageInfo == null) {
                loadOrderData(true);
                startPage = "1";
                return;
            }
            // Example: currentPage 2 and totalPage 3 gives "3", which is requested; currentPage 3
            // gives "4", which exceeds 3, so no request is sent.
            startPage = "" + (pageInfo.getCurrentPage() + 1);
            if (Integer.parseInt(startPage) > pageInfo.getTotalPage()) {
                // Past the last page the refresh is ended after 1000 ms with a toast saying there
                // are no more orders.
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
            startPage = "1";
        }
        String type = "" + MyApplication.userType;
        LogUtil.d(TAG, status);
        HttpRequestHelper.getInstance().queryOrderList(
                getActivity(), accountID, "8", startPage, type, status,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s,
                                          Throwable throwable) {
                        LogUtil.e(TAG, s + throwable);
                        pullToRefreshListView.onRefreshComplete();
                        showToast(ErrorCodeUtil.getErrorCodeTip(s));
                        // On failure, rows already shown stay visible; the empty tip appears only
                        // when there is nothing to show.
                        if (orderList.isEmpty()) {
                            noOrderTip.setVisibility(View.VISIBLE);
                            showTip();
                        } else {
                            noOrderTip.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        LogUtil.d(TAG, s);
                        String errorCode = ErrorCodeUtil.getErrorCode(s);
                        // Error code "0" means success; any other code ends the refresh and toasts
                        // the tip that ErrorCodeUtil maps from the response.
                        if ("0".equals(errorCode)) {
                            OrderPageInfo orderPageInfo = ParseNetJson
                                    .getOrderPageInfo(s);
                            // pageInfo is replaced on every success, so the next pull-up counts
                            // from the page just received.
                            pageInfo = orderPageInfo.getPageInfo();
                            List<Order> orders = orderPageInfo.getOrderList();
                            if (pullUpOrDown) {
                                // With zero results the adapter gets the empty page and the tip is
                                // shown, while orderList and the pull mode are left unchanged.
                                if (pageInfo.getTotalCount() == 0) {
                                    noOrderTip.setVisibility(View.VISIBLE);
                                    orderAdapter.update(orders);
                                    orderAdapter.setUserType(MyApplication.userType);
                                    showTip();
                                } else {
                                    // orderList is rebound to the new page so the adapter and
                                    // onItemClick see the same list, and pull-up is enabled.
                                    orderList = orders;
                                    orderAdapter.update(orderList);
                                    orderAdapter.setUserType(MyApplication.userType);
                                    noOrderTip.setVisibility(View.GONE);
                                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                            } else {
                                // Pull-up appends the new page and hands the accumulated list back
                                // to the adapter.
                                orderList.addAll(orders);
                                orderAdapter.update(orderList);
                                orderAdapter.setUserType(MyApplication.userType);
                            }
                            pullToRefreshListView.onRefreshComplete();
                        } else {
                            pullToRefreshListView.onRefreshComplete();
                            showToast(ErrorCodeUtil.getErrorCodeTip(s));
                        }
                    }
                }
        );
    }

    @OnItemClick(R.id.pull_refresh_listView)
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The list view puts one header row before the data, so the adapter position is shifted
        // down by one.
        Order order = orderList.get(position - 1);
        bundle.putParcelable("order", order);
        intent.putExtras(bundle);
        if (MyApplication.userType == 1) {
            intent.setClass(getActivity(), ShipperOrderDetailActivity.class);
            startActivity(intent);
        } else if (MyApplication.userType == 2) {
            intent.setClass(getActivity(), CarOrderDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Picks the empty-list text by comparing status with the known filters; combined filters are
     * joined with commas, for example ORDER_STATUS[11] + "," + ORDER_STATUS[12]. If nothing
     * matches, the text is left unchanged.
     */
    public void showTip() {
        if (status.equals(ConstantValue.ORDER_STATUS_FINISH_SHIPPER)
                | status.equals(ConstantValue.ORDER_STATUS_FINISH_CAR)) {
            orderTip.setText("没有已结束订单");
        } else if (status.equals(ConstantValue.ORDER_STATUS[4])) {
            orderTip.setText("没有已完成订单");
        } else if (status.equals(ConstantValue.ORDER_STATUS[10] + "," + ConstantValue.ORDER_STATUS[11]
                + "," + ConstantValue.ORDER_STATUS[12])
                | status.equals(ConstantValue.ORDER_STATUS[11] + "," + ConstantValue.ORDER_STATUS[12])) {
            orderTip.setText("没有被取消订单");
        } else if (status.equals(ConstantValue.ORDER_STATUS[5] + "," + ConstantValue.ORDER_STATUS[6]
                + "," + ConstantValue.ORDER_STATUS[7])
                | status.equals(ConstantValue.ORDER_STATUS[6] + "," + ConstantValue.ORDER_STATUS[7])) {
            orderTip.setText("没有超时订单");
        } else if (status.equals(ConstantValue.ORDER_STATUS[9])) {
            orderTip.setText("没有未完成订单");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for "update_order" (reload with the current filter) and ACTION (change the
        // filter, then reload).
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_order");
        intentFilter.addAction(FinishOrderListFragment.ACTION);//接受更新已结束订单页的广播
        getActivity().registerReceiver(myReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception thrown while unregistering is ignored.
        try {
            if (myReceiver != null) {
                getActivity().unregisterReceiver(myReceiver);
            }
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Pull-up is switched off before refreshing, so page 1 loads with the current status.
            if (intent.getAction().equals("update_order")) {

                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.setRefreshing(true);
            } else if (intent.getAction().equals(ACTION)) {
                // The new filter comes from the "status" extra, and the page is reset before the
                // same page-1 reload.
                status = intent.getExtras().getString("status");
                startPage = "1";
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.setRefreshing(true);
            }
        }
    };
}
