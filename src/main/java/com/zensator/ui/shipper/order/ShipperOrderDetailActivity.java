/*
 * Shows one shipper order. The status of the order in the launching intent decides which detail
 * fragment fills order_detail, and a shared title fragment fills order_title. Pulling the scroll
 * view down queries the order again. If the returned status differs from the one held, the
 * activity broadcasts update_order, stores the new order and reruns setUI. The field order is
 * therefore both what is shown and the baseline for that comparison. Statuses 4 through 12 switch
 * pulling off, so those screens are not refreshed from here.
 */
package com.zensator.ui.shipper.order;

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
import com.zensator.ui.common.order.OrderDetailTitleFragment;
import com.zensator.ui.shipper.order.finishorder.ShipperOrderNoSignFragment;
import com.zensator.ui.shipper.order.finishorder.ToReceiveOrderTimeoutFragment;
import com.zensator.ui.shipper.order.processorder.ReceivedShipperOrderFragment;
import com.zensator.ui.shipper.order.processorder.ToReceiveShipperOrderFragment;
import com.zensator.ui.shipper.order.processorder.ToSignOrderFragment;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.fenberex.app.zensator.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class ShipperOrderDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    @ViewInject(R.id.PullToRefreshScrollView) private PullToRefreshScrollView pullToRefreshScrollView ;

    private Order order ;
    /**
     * Only toSignOrderFragment and orderDetailTitleFragment are reused across setUI calls. The
     * other fragment fields get a new instance each time their branch runs.
     */
    private ToReceiveShipperOrderFragment toReceiveShipperOrderFragment ;
    private ReceivedShipperOrderFragment receivedShipperOrderFragment ;
    private ToSignOrderFragment toSignOrderFragment ;
    private ShipperOrderNoSignFragment shipperOrderNoSignFragment ;
    private ToReceiveOrderTimeoutFragment toReceiveOrderTimeoutFragment ;
    private OrderDetailTitleFragment orderDetailTitleFragment ;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_shipper_order_detail, null) ;
    }

    @Override
    protected void initData() {
        pullToRefreshScrollView.setOnRefreshListener(this);

        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The intent must carry a parcelable under "order". With no extras, or no such key, this
        // line or setUI fails on null.
        order = getIntent().getExtras().getParcelable("order") ;

        setUI(order);
    }

    /**
     * Picks the branch by the index in ConstantValue.ORDER_STATUS: 1 or 0, then 2 or 3, then 4, 8
     * or 9, then 5, 6, 7, 10, 11 or 12. Each branch first updates the title fragment, then passes
     * the order in a Bundle and runs its transaction at once with executePendingTransactions. A
     * status outside these indices changes nothing.
     */
    private void setUI(Order order) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Bundle bundle = new Bundle() ;
        if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[1])){//已接单
            loadOrderDetail(false, order) ;

            receivedShipperOrderFragment = new ReceivedShipperOrderFragment(myTitleBar) ;
            bundle.putParcelable("order", order);
            receivedShipperOrderFragment.setArguments(bundle);
            transaction.replace(R.id.order_detail ,receivedShipperOrderFragment);
            transaction.commit();
            fm.executePendingTransactions();

        }else if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[0])){//等待接单
            loadOrderDetail(false, order);

            toReceiveShipperOrderFragment = new ToReceiveShipperOrderFragment(myTitleBar) ;
            bundle.putParcelable("order", order);
            toReceiveShipperOrderFragment.setArguments(bundle);
            // Status 0 uses add, so any fragment already in order_detail stays in place; every
            // other branch uses replace.
            transaction.add(R.id.order_detail, toReceiveShipperOrderFragment);
            transaction.commit();
            fm.executePendingTransactions();
        }

        // The first call for status 2 or 3 creates and commits ToSignOrderFragment. Later calls
        // that reach here, for example a refresh from 2 to 3, only pass the new order to its setUI
        // and keep the same instance on screen.
        if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[2]) || order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[3])){//待签收
            loadOrderDetail(false, order);

            if (toSignOrderFragment == null){
                toSignOrderFragment = new ToSignOrderFragment(myTitleBar) ;
                bundle.putParcelable("order", order);
                toSignOrderFragment.setArguments(bundle);
                transaction.replace(R.id.order_detail, toSignOrderFragment);
                transaction.commit();
                fm.executePendingTransactions();
            }else {
                toSignOrderFragment.setUI(order);
            }
        }else if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[4]) || order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[8])
                || order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[9])) {//已完成或未完成
            // A closed order cannot be pulled to refresh, and finish=true goes to the title
            // fragment.
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            loadOrderDetail(true, order);

            shipperOrderNoSignFragment = new ShipperOrderNoSignFragment(myTitleBar) ;
            bundle.putParcelable("order", order);
            shipperOrderNoSignFragment.setArguments(bundle);
            transaction.replace(R.id.order_detail, shipperOrderNoSignFragment);
            transaction.commit();
            fm.executePendingTransactions();
        }

        if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[5]) || order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[10])
                ||order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[11]) ||order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[12])
                || order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[6]) ||order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[7])){//超时或被取消
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            loadOrderDetail(true, order);

            toReceiveOrderTimeoutFragment = new ToReceiveOrderTimeoutFragment(myTitleBar) ;
            bundle.putParcelable("order", order);
            toReceiveOrderTimeoutFragment.setArguments(bundle);
            transaction.replace(R.id.order_detail, toReceiveOrderTimeoutFragment);
            transaction.commit();
            fm.executePendingTransactions();
        }
    }

    /**
     * Adds the title fragment to order_title only once, with order, finish and type 1 as
     * arguments. Later calls just call setUI(1, order) on it, so finish comes from the first call
     * alone. For example, an order opened at status 2 and refreshed to status 4 keeps a title
     * fragment built with finish=false.
     */
    private void loadOrderDetail(boolean finish, Order order) {
        FragmentManager fragmentManager = getSupportFragmentManager() ;
        FragmentTransaction transaction = fragmentManager.beginTransaction() ;
        if (orderDetailTitleFragment == null){
            orderDetailTitleFragment = new OrderDetailTitleFragment() ;
            Bundle bundle = new Bundle() ;
            bundle.putParcelable("order", order);
            bundle.putBoolean("finish", finish);
            bundle.putInt("type", 1);
            orderDetailTitleFragment.setArguments(bundle);
            transaction.add(R.id.order_title, orderDetailTitleFragment);
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }else {
            orderDetailTitleFragment.setUI(1, order);
        }
    }


    //下拉刷新

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Called when the user pulls from the top. Each response path in getOrderDetail ends the
        // refresh indicator.
        getOrderDetail();
    }

    /**
     * Queries by the held order's ID with the fixed argument "1". Example: the held status is
     * ORDER_STATUS[2] and the server returns ORDER_STATUS[4]. update_order is broadcast, order is
     * replaced and setUI shows the finished fragment. If both are ORDER_STATUS[2], the screen
     * stays as it was, even when other fields of the new order differ.
     */
    public void getOrderDetail() {

        HttpRequestHelper.getInstance().queryOrder(this, order .getOrderID(), "1", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failed request still ends the refresh and leaves the held order unchanged.
                pullToRefreshScrollView.onRefreshComplete();
                LogUtil.e(TAG, s+throwable);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.d(TAG, s);
                // Only an error code of "0" is treated as success. Any other code shows the
                // server's tip text as a toast and keeps the held order.
                if (ErrorCodeUtil.getErrorCode(s).equals("0")){
                    Order newOrder = ParseNetJson.getQueryOrder(s) ;
                    if (!newOrder.getOrderStatus().equals(order.getOrderStatus())){
                        Intent sendIntent = new Intent("update_order");
                        sendBroadcast(sendIntent);
                        order = newOrder ;
                        setUI(order);
                    }
                    pullToRefreshScrollView.onRefreshComplete();
                }else {
                    pullToRefreshScrollView.onRefreshComplete();
                    showToast(ErrorCodeUtil.getErrorCodeTip(s));
                }
            }
        });
    }



}
