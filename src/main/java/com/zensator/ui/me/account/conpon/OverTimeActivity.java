/*
 * Lists the coupons the page titles as expired, using the same shared layout and the same paging
 * flow as CouponFragment, with "2" as the last request argument. Opening the screen runs initData,
 * whose refresh loads page 1. Pull-down calls loadOrderData(true) to reload page 1, and pull-up
 * calls loadOrderData(false) to append the next page. The asynchronous callbacks write back into
 * couponList and pageInfo and toggle the empty tip. Pull-up stays disabled until a non-empty first
 * page arrives, so pageInfo is set before it is read.
 */
package com.zensator.ui.me.account.conpon;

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
 * 过期优惠券
 */

public class OverTimeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private static final String TAG = "OverTimeActivity";
    @ViewInject(R.id.pull_refresh_listView)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.no_coupon_tip)
    private LinearLayout noCouponTip;

    /**
     * Backing list for the adapter. It is swapped for the parsed list on a non-empty refresh and
     * appended to on a next-page load.
     */
    private List<Coupon> couponList = new ArrayList<>();
    private CouponAdapter couponAdapter;

    /**
     * Null until the first successful response. It supplies the page counts that the next-page
     * branch checks.
     */
    private PageInfo pageInfo;

    @Override
    protected View getView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_select_voucher, null);
        return view;
    }

    @Override
    protected void initData() {

        // The title is set in code because the layout is shared with the other coupon screens.
        myTitleBar.setTitle("过期优惠券");

        pullToRefreshListView.setOnRefreshListener(this);
        // Starting with pull-down only means the first load is always page 1. Pull-up is enabled
        // later by a non-empty response.
        if (couponList.isEmpty()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // The adapter is created with the application context rather than the activity.
        couponAdapter = new CouponAdapter(getApplicationContext(), couponList);
        pullToRefreshListView.setAdapter(couponAdapter);
        // Entering the refreshing state triggers onPullDownToRefresh through the library's
        // listener, which starts the first load.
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
     * true reloads from page 1 and replaces the rows. false asks for the page after pageInfo's
     * current page and appends it.
     */
    private void loadOrderData(final boolean pullUpOrDown) {

        String accountId;
        if (MyApplication.user == null) {
            accountId = "";
        } else {
            accountId = MyApplication.user.getAccountID();
        }

        String currentPage = "1";
        boolean isCanLoad = true;
        // For example, with page 1 of 2 shown, "2" is requested. With page 2 of 2 shown, 3 > 2
        // blocks the request.
        if (!pullUpOrDown) {
            int page = pageInfo.getCurrentPage() + 1;
            currentPage = "" + page;
            if (Integer.parseInt(currentPage) > pageInfo.getTotalPage()) {
                isCanLoad = false;
            }
        }
        // Past the last page, nothing is requested. After one second the indicator is closed and
        // an end-of-list toast appears.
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
        // The request matches CouponFragment's except for the last argument, "2".
        HttpRequestHelper
                .getInstance()
                .queryCouponList(getApplicationContext(), accountId, "10", currentPage, "2",
                        new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                LogUtil.e(TAG, responseString + throwable.toString());
                                pullToRefreshListView.onRefreshComplete();
                                showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
                                // A failed load shows the empty tip only if nothing is on screen
                                // yet.
                                if (couponList.isEmpty()) {
                                    noCouponTip.setVisibility(View.VISIBLE);
                                } else {
                                    noCouponTip.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String content) {
                                LogUtil.d(TAG, content);
                                String errorCode = ErrorCodeUtil.getErrorCode(content);
                                // Error code "0" marks a usable response. Anything else ends the
                                // refresh and shows the mapped error tip.
                                if ("0".equals(errorCode)) {
                                    CouponPageInfo couponPageInfo = ParseNetJson.getCouponPageInfo(content);
                                    pageInfo = couponPageInfo.getPageInfo();
                                    List<Coupon> list = couponPageInfo.getCouponList();
                                    if (pullUpOrDown) {
                                        // A total count of zero shows the empty tip and clears the
                                        // adapter, but keeps the old couponList reference and the
                                        // list mode.
                                        if (pageInfo.getTotalCount() == 0) {
                                            noCouponTip.setVisibility(View.VISIBLE);
                                            couponAdapter.update(list);
                                        } else {
                                            // The new list becomes couponList, so later appends go
                                            // to the list the adapter now shows, and pull-up is
                                            // enabled.
                                            couponList = list;
                                            couponAdapter.update(couponList);
                                            noCouponTip.setVisibility(View.GONE);
                                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                        }
                                    } else {
                                        // Next-page rows are appended to the current list before
                                        // the adapter is refreshed.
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
}
