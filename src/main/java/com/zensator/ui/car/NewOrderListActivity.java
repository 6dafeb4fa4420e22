/*
 * Shows a pull-to-refresh list of orders near the device's position and lets the driver open one
 * to grab it. initData reads the coordinates once from the shared location service, sets this
 * activity as the refresh listener and starts a refresh, which makes the list call back into
 * onPullDownToRefresh. Both pull directions go to loadOrders, which checks the network and page
 * bounds and then sends the request through OrderApi with an OrderRequestCallback bound to this
 * activity and the refresh flag. A receiver for the "update_order" broadcast is registered on the
 * first onResume and unregistered in onDestroy.
 */
package com.zensator.ui.car;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zensator.R;
import com.zensator.adapter.OrderListAdapter;
import com.zensator.api.OrderApi;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.GPS;
import com.zensator.model.Order;
import com.zensator.model.PageInfo;
import com.zensator.util.CoordinateUtil;
import com.zensator.util.NetworkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

//最新订单页面
public class NewOrderListActivity extends BaseActivity implements OnRefreshListener2 {
    @ViewInject(R.id.lv_order_list)
    PullToRefreshListView listView;
    @ViewInject(R.id.empty)
    LinearLayout emptyView;
    OrderListAdapter adapter;
    List<Order> orders = new ArrayList<Order>();
    PageInfo pageInfo;
    private double longitude = 0.0;
    private double latitude = 0.0;
    private BroadcastReceiver updateReceiver = new OrderUpdateReceiver(this);
    private boolean receiverRegistered = false;

    @Override
    protected View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.fragment_nearby, null);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("最新订单");
        // The location is read right after startLocation and only here, so every later request in
        // this class uses these same coordinates.
        MyApplication.locationService.startLocation();
        latitude = MyApplication.locationService.getLatitude();
        longitude = MyApplication.locationService.getLongitude();
        //设置刷新监听器
        listView.setOnRefreshListener(this);
        // With no orders yet, only pull-down is allowed, because loading a next page needs
        // pageInfo from an earlier response; otherwise both directions are enabled.
        if (orders.isEmpty()) {
            listView.setMode(Mode.PULL_FROM_START);
        } else {
            listView.setMode(Mode.BOTH);
        }

        listView.setAdapter(adapter);
        //执行刷新操作
        listView.setRefreshing(true);
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadOrders(true);
    }

    //上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadOrders(false);
    }

    //加载订单
    private void loadOrders(final boolean isRefresh) {
        //检查网络连接是否正常
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            showToast("当前网络不可用，请检查网络连接再试");
            return;
        }
        //在加载更多时，需要判断是否已经是最后一页
        if (!isRefresh && (Integer.parseInt("" + (pageInfo.getCurrentPage() + 1)) > pageInfo.getTotalPage())) {
            listView.postDelayed(new RefreshDelayTask(this), 1000);
        } else {
            // The stored coordinates are converted to WGS84 and sent as strings, together with a
            // fixed distance string passed unchanged to the API.
            GPS gps = CoordinateUtil.toWgs84(latitude, longitude);
            String lat = "" + gps.getWgLat();
            String lng = "" + gps.getWgLon();
            String distance = "20000";

            OrderApi.getNearbyOrders(getApplicationContext(), lat, lng, distance, new OrderRequestCallback(this, isRefresh));
        }
    }

    //列表项点击事件
    @OnItemClick(R.id.lv_order_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getApplicationContext(), GrabOrderActivity.class);
        Bundle bundle = new Bundle();
        // The pull-to-refresh list puts its header row at position 0, so list position 1 maps to
        // orders.get(0).
        bundle.putParcelable("order", (Order) orders.get(position - 1));
        intent.putExtras(bundle);
        //使用startActivityForResult方法启动抢单activity
        startActivityForResult(intent, 1);
    }

    //抢单页面返回RESULT_OK时刷新列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used when GrabOrderActivity is started; only a RESULT_OK
        // return triggers a fresh pull-down load.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            listView.setRefreshing(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_order");
        // The flag stops a second registration on later resumes, and since nothing unregisters in
        // onPause, the receiver stays registered until onDestroy.
        if (!receiverRegistered) {
            registerReceiver(updateReceiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }
}
