/*
 * Shows one order's details as a title fragment above a body fragment chosen by order status, and
 * refreshes the order from the server when the user pulls down. initData reads the Parcelable
 * "order" extra and passes it to setUI. setUI calls loadOrderDetail for the title, then adds or
 * swaps the body fragment in R.id.order_detail. A pull runs getOrderDetail; if the server reports
 * a different status, the new order replaces the field, an "update_order" broadcast is sent and
 * setUI rebuilds the page. The "grab" extra decides whether leaving the page broadcasts
 * "click_order".
 */
package com.zensator.ui.car.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.zensator.base.BaseActivity;
import com.zensator.model.Order;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.car.order.finishorder.CarOrderNoSignFragment;
import com.zensator.ui.car.order.finishorder.CarOrderTimeoutFragment;
import com.zensator.ui.car.order.processorder.CarProcessOrderFragment;
import com.zensator.ui.common.order.OrderDetailTitleFragment;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.ToolsUtil;
import com.fenberex.app.zensator.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 订单详情页
 */
public class CarOrderDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * Fragments are kept in fields so later setUI calls can update or replace them instead of
     * adding duplicates.
     */
    private OrderDetailTitleFragment orderDetailTitleFragment;
    private CarProcessOrderFragment carProcessOrderFragment;
    private CarOrderTimeoutFragment carOrderTimeoutFragment;
    private CarOrderNoSignFragment carOrderNoSignFragment;
    @ViewInject(R.id.PullToRefreshScrollView)
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Current order, replaced only when a refresh returns a different status; getOrderDetail reads
     * its ID, so it must be set before any pull.
     */
    private Order order;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_car_order_detail, null);
    }

    @Override
    protected void initData() {
        // When "grab" is true or absent, the title bar's back button broadcasts "click_order"
        // before finishing.
        if (getIntent().getExtras().getBoolean("grab", true)) {
            myTitleBar.setOnClickBackLayout(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarOrderDetailActivity.this.sendBroadcast(new Intent("click_order"));
                    finish();
                }
            });
        }
        pullToRefreshScrollView.setOnRefreshListener(this);
        // Pulls are allowed only from the top; setUI disables them for statuses outside indices 1
        // to 3.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        order = (Order) getIntent().getExtras().getParcelable("order");
        setUI(order);
    }

    private void setUI(Order order) {
        Bundle bundle = new Bundle();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // ORDER_STATUS indices 1, 2 and 3 keep the page refreshable; any other status shows a
        // finished view with pull to refresh disabled.
        if (order != null && !ToolsUtil.isEmpty(order.getOrderStatus())) {
            if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[1]) || order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[2])
                    || order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[3])) {
                myTitleBar.setTitleRightVisibility(View.VISIBLE);
                loadOrderDetail(false, order);
                // The process fragment is created once; later refreshes that stay within indices 1
                // to 3 reuse it through its setUI.
                if (carProcessOrderFragment == null) {
                    carProcessOrderFragment = new CarProcessOrderFragment(myTitleBar);
                    bundle.putParcelable("order", order);
                    carProcessOrderFragment.setArguments(bundle);

                    fragmentTransaction.add(R.id.order_detail, carProcessOrderFragment);
                    fragmentTransaction.commit();
                    // Runs the commit right away so the fragment is attached before this method
                    // returns.
                    fragmentManager.executePendingTransactions();
                } else {
                    carProcessOrderFragment.setUI(order);
                }
            } else {
                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                myTitleBar.setTitleRightVisibility(View.GONE);
                loadOrderDetail(true, order);
                if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[6]) || order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[11]) || order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[12])
                        || order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[7])) {
                    // A new body fragment is built on each call. replace is used when the process
                    // fragment was added earlier, so the container holds one body. Example: a
                    // refresh moving the status from index 2 to 6 swaps the process fragment for
                    // the timeout fragment.
                    carOrderTimeoutFragment = new CarOrderTimeoutFragment(myTitleBar);
                    bundle.putParcelable("order", order);
                    carOrderTimeoutFragment.setArguments(bundle);

                    if (carProcessOrderFragment != null)
                        fragmentTransaction.replace(R.id.order_detail, carOrderTimeoutFragment);
                    else
                        fragmentTransaction.add(R.id.order_detail, carOrderTimeoutFragment);
                    fragmentTransaction.commit();
                    fragmentManager.executePendingTransactions();
                } else if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[4]) || order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[8])
                        || order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[9])) {
                    // Indices 4, 8 and 9 get the no-sign fragment; a status matching neither group
                    // leaves the body container unchanged.
                    carOrderNoSignFragment = new CarOrderNoSignFragment(myTitleBar);
                    bundle.putParcelable("order", order);
                    carOrderNoSignFragment.setArguments(bundle);

                    if (carProcessOrderFragment != null)
                        fragmentTransaction.replace(R.id.order_detail, carOrderNoSignFragment);
                    else
                        fragmentTransaction.add(R.id.order_detail, carOrderNoSignFragment);
                    fragmentTransaction.commit();
                    fragmentManager.executePendingTransactions();
                }
            }
        } else {
            // Shown when the order extra is missing or has an empty status; no fragment is added.
            showToast("参数异常");
        }

    }

    private void loadOrderDetail(boolean isFinish, Order order) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The title fragment is created once, with type 2 and isFinish in its arguments. Later
        // calls pass only the type and the order to its setUI, so the finish flag set at creation
        // stays as it was.
        if (orderDetailTitleFragment == null) {
            orderDetailTitleFragment = new OrderDetailTitleFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelable("order", order);
            bundle.putBoolean("finish", isFinish);
            bundle.putInt("type", 2);
            orderDetailTitleFragment.setArguments(bundle);

            fragmentTransaction.add(R.id.order_title, orderDetailTitleFragment);
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        } else
            orderDetailTitleFragment.setUI(2, order);

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Every pull triggers a full server query; the result decides whether the page is rebuilt.
        getOrderDetail();
    }

    public void getOrderDetail() {
        // Queries by the current order's ID; every failure and success path calls
        // onRefreshComplete so the pull indicator stops.
        HttpRequestHelper.getInstance().queryOrder(this, order.getOrderID(), "2", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                pullToRefreshScrollView.onRefreshComplete();
                LogUtil.e(TAG, responseString + throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.d(TAG, responseString);
                // Only error code "0" counts as success; any other code shows the server's tip
                // text.
                if (ErrorCodeUtil.getErrorCode(responseString).equals("0")) {
                    Order newOrder = ParseNetJson.getQueryOrder(responseString);
                    // Only a status change rebuilds the page; if the status is the same, the page
                    // is left as it is even when other fields differ.
                    if (!order.getOrderStatus().equals(newOrder.getOrderStatus())) {
                        //状态改变，通知订单列表刷新并更新当前页面
                        Intent intent = new Intent("update_order");
                        sendBroadcast(intent);
                        order = newOrder;
                        setUI(order);
                    }
                    pullToRefreshScrollView.onRefreshComplete();
                } else {
                    pullToRefreshScrollView.onRefreshComplete();
                    showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Here an absent "grab" extra counts as false, so the system back key broadcasts
        // "click_order" only when the flag is explicitly true.
        if (getIntent().getExtras().getBoolean("grab", false))
            sendBroadcast(new Intent("click_order"));
        super.onBackPressed();
    }

}
