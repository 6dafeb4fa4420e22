/*
 * Lists the coupons the page titles as usable, using the same shared layout and paging flow as the
 * other coupon screens, with "3" as the last request argument. initData starts a refresh that
 * loads page 1. Pull-down reloads page 1 through loadOrderData(true), and pull-up appends the next
 * page through loadOrderData(false). Callbacks update couponList, pageInfo and the empty tip. A
 * broadcast receiver, registered in onResume and unregistered in onDestroy, reloads page 1 when an
 * intent with ACTION_COUPON arrives.
 */
package com.zensator.ui.me.account.conpon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zensator.adapter.CouponAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.PageInfo;
import com.zensator.model.account.Coupon;
import com.zensator.model.account.CouponPageInfo;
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

/**
 * 可用抵用券
 */

public class UsefulActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Action string that myReceiver listens for. Any component sending a broadcast with it makes
     * this screen reload page 1.
     */
    public static final String ACTION_COUPON = "use_coupon";
    @ViewInject(R.id.pull_refresh_listView)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.no_coupon_tip)
    private LinearLayout noCouponTip;

    /**
     * Adapter rows. A non-empty refresh replaces this list with the parsed one, and a next-page
     * load extends it.
     */
    private List<Coupon> couponList = new ArrayList<>();
    private CouponAdapter couponAdapter;

    /**
     * Stays null until a response succeeds. Both user-triggered pull-ups and broadcast reloads
     * update it.
     */
    private PageInfo pageInfo;

    @Override
    protected View getView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_select_voucher, null);
        return view;
    }

    @Override
    protected void initData() {

        // The shared layout carries no title of its own, so it is set here.
        myTitleBar.setTitle("可用抵用券");

        pullToRefreshListView.setOnRefreshListener(this);
        // Pull-up remains off until a non-empty page sets pageInfo, so the next-page branch never
        // runs first.
        if (couponList.isEmpty()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        couponAdapter = new CouponAdapter(getApplicationContext(), couponList);
        pullToRefreshListView.setAdapter(couponAdapter);
        // The refreshing state makes the library call onPullDownToRefresh, which issues the first
        // page-1 request.
        pullToRefreshListView.setRefreshing(true);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        noCouponTip.setVisibility(View.GONE);
        loadOrderData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadOrderData(false);
    }

    /**
     * Called with true from pull-down and from myReceiver, and with false from pull-up.
     */
    private void loadOrderData(final boolean pullUpOrDown) {

        String accountId;
        // A missing user still sends the request, with an empty account id.
        if (MyApplication.user == null) {
            accountId = "";
        } else {
            accountId = MyApplication.user.getAccountID();
        }

        String currentPage = "1";
        boolean isCanLoad = true;
        // For example, after page 2 of 5, page "3" is requested. After page 5 of 5, page 6 exceeds
        // the total and the request is skipped.
        if (!pullUpOrDown) {
            int page = pageInfo.getCurrentPage() + 1;
            currentPage = "" + page;
            if (Integer.parseInt(currentPage) > pageInfo.getTotalPage()) {
                isCanLoad = false;
            }
        }
        // With no further page, no request is sent. The indicator is closed after one second with
        // an end-of-list toast.
        if (!isCanLoad) {
            pullToRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                    showToast("已经翻到最底，没有抵用卷了");
                }
            }, 1000);

            return;
        }
        // Same request as the other coupon screens except for the final "3".
        HttpRequestHelper
                .getInstance()
                .queryCouponList(getApplicationContext(), accountId, "10", currentPage, "3",
                        new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                // This class declares no TAG of its own, so the one reached
                                // through its supertypes is used.
                                LogUtil.e(UsefulActivity.this.TAG, responseString + throwable.toString());
                                pullToRefreshListView.onRefreshComplete();
                                showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
                                // The empty tip appears on failure only if no rows have been
                                // loaded before.
                                if (couponList.isEmpty()) {
                                    noCouponTip.setVisibility(View.VISIBLE);
                                } else {
                                    noCouponTip.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String content) {
                                LogUtil.d(UsefulActivity.this.TAG, content);
                                String errorCode = ErrorCodeUtil.getErrorCode(content);
                                // Only error code "0" is parsed. Other codes close the indicator
                                // and show the error tip.
                                if ("0".equals(errorCode)) {
                                    CouponPageInfo couponPageInfo = ParseNetJson.getCouponPageInfo(content);
                                    pageInfo = couponPageInfo.getPageInfo();
                                    List<Coupon> list = couponPageInfo.getCouponList();
                                    if (pullUpOrDown) {
                                        // Zero total shows the tip and clears the adapter, but
                                        // couponList and the pull mode stay as they were.
                                        if (pageInfo.getTotalCount() == 0) {
                                            noCouponTip.setVisibility(View.VISIBLE);
                                            couponAdapter.update(list);
                                        } else {
                                            // Takes the parsed list as couponList and turns on
                                            // pull-up for further pages.
                                            couponList = list;
                                            couponAdapter.update(couponList);
                                            noCouponTip.setVisibility(View.GONE);
                                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                        }
                                    } else {
                                        // Appends the next page to the current list before
                                        // updating the adapter.
                                        couponList.addAll(list);
                                        couponAdapter.update(couponList);
                                    }
                                    pullToRefreshListView.onRefreshComplete();
                                } else {
                                    pullToRefreshListView.onRefreshComplete();
                                    showToast(ErrorCodeUtil.getErrorCodeTip(content));
                                }
                            }
                        });
    }

    /**
     * The receiver is registered again on every resume, and onDestroy is the only place it is
     * unregistered.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_COUPON);
        registerReceiver(myReceiver, intentFilter);

    }

    /**
     * Unregisters the receiver when the activity is destroyed, so broadcasts stop triggering
     * reloads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * Reloads from page 1 on each ACTION_COUPON broadcast, replacing the rows as a pull-down
     * would.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action, and the check repeats it before
            // reloading.
            if (intent.getAction().equals(ACTION_COUPON)) {
                loadOrderData(true);
            }
        }
    };

}
