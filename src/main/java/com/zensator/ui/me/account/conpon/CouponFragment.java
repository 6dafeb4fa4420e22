/*
 * Shows the current account's coupons as a paged list in a pull-to-refresh list, plus an overTime
 * link that opens OverTimeActivity. initData wires the list and starts a refresh. A pull-down
 * calls loadOrderData(true) to fetch page 1 and replace the rows; a pull-up calls
 * loadOrderData(false) to fetch the next page and append it. The response callbacks update
 * couponList, pageInfo, the list mode and the empty-state tip. Pull-up is switched on only after a
 * non-empty page has arrived, so pageInfo is already set when the next-page branch reads it.
 */
package com.zensator.ui.me.account.conpon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.adapter.CouponAdapter;
import com.zensator.base.BaseFragment;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CouponFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = "CouponFragment";
    @ViewInject(R.id.pull_refresh_listView)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.no_coupon_tip)
    private LinearLayout noCouponTip;//没有优惠卷的提示
    @ViewInject(R.id.overTime)
    private TextView overTime;
    /**
     * Rows handed to the adapter. A non-empty refresh replaces this reference with the parsed
     * list, and a next-page load appends to it.
     */
    private List<Coupon> couponList = new ArrayList<>();
    private CouponAdapter couponAdapter;
    /**
     * Paging data from the last successful response. It stays null until the first one succeeds,
     * and loadOrderData(false) reads its current and total page.
     */
    private PageInfo pageInfo;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_voucher, null);
        return view;
    }

    @Override
    protected void initData() {
        // The layout is shared with OverTimeActivity and UsefulActivity, and only this fragment
        // makes the overTime link visible.
        overTime.setVisibility(View.VISIBLE);
        pullToRefreshListView.setOnRefreshListener(this);
        // While nothing is loaded, only pull-down is allowed. This keeps a next-page load from
        // running before pageInfo exists.
        if (couponList.isEmpty()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        couponAdapter = new CouponAdapter(getActivity(), couponList);
        pullToRefreshListView.setAdapter(couponAdapter);
        // Showing the refreshing state makes the pull-to-refresh library call onPullDownToRefresh,
        // which performs the first page-1 load.
        pullToRefreshListView.setRefreshing(true);
    }

    @OnClick({R.id.overTime})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.overTime:
                startActivity(new Intent(getActivity(), OverTimeActivity.class));
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Hides a tip left over from an earlier empty result while the reload runs. The failure
        // and success paths show it again if needed.
        noCouponTip.setVisibility(View.GONE);
        loadOrderData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadOrderData(false);
    }

    /**
     * pullUpOrDown true means start again at page 1 and replace the rows. false means request
     * pageInfo's current page plus one and append the rows.
     */
    private void loadOrderData(final boolean pullUpOrDown) {

        String accountId;
        // With no logged-in user, the request is still sent, with an empty account id.
        if (MyApplication.user == null) {
            accountId = "";
        } else {
            accountId = MyApplication.user.getAccountID();
        }

        String currentPage = "1";
        boolean isCanLoad = true;
        // For example, current page 2 of 3 requests "3". Current page 3 of 3 gives 4, which
        // exceeds 3, so no request is made.
        if (!pullUpOrDown) {
            int page = pageInfo.getCurrentPage() + 1;
            currentPage = "" + page;
            if (Integer.parseInt(currentPage) > pageInfo.getTotalPage()) {
                isCanLoad = false;
            }
        }
        if (!isCanLoad) {
            // At the last page, the refresh indicator is closed one second later with an
            // end-of-list toast, and no request is sent.
            pullToRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                    showToast("已经翻到最底，没有抵用卷了");
                }
            }, 1000);

            return;
        }
        // Only currentPage varies between calls. The "10" and the "1" are fixed, while the two
        // activities pass "2" and "3" in that last position.
        HttpRequestHelper
                .getInstance()
                .queryCouponList(getActivity(), accountId, "10", currentPage, "1",
                        new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                LogUtil.e(TAG, responseString + throwable.toString());
                                pullToRefreshListView.onRefreshComplete();
                                showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
                                // After a failure, the empty tip is shown only if no rows were
                                // loaded earlier. Rows already shown stay visible.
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
                                // Only error code "0" is parsed as data. Any other code ends the
                                // refresh with the server's error tip as a toast.
                                if ("0".equals(errorCode)) {
                                    CouponPageInfo couponPageInfo = ParseNetJson.getCouponPageInfo(content);
                                    // pageInfo is replaced before branching, so the next pull-up
                                    // counts from the page just received.
                                    pageInfo = couponPageInfo.getPageInfo();
                                    List<Coupon> list = couponPageInfo.getCouponList();
                                    if (pullUpOrDown) {
                                        // An empty result shows the tip and gives the adapter the
                                        // empty list, while couponList and the list mode are left
                                        // unchanged.
                                        if (pageInfo.getTotalCount() == 0) {
                                            noCouponTip.setVisibility(View.VISIBLE);
                                            couponAdapter.update(list);
                                        } else {
                                            // Replaces the row list outright, dropping any pages
                                            // appended earlier, and enables pull-up from now on.
                                            couponList = list;
                                            couponAdapter.update(couponList);
                                            noCouponTip.setVisibility(View.GONE);
                                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                        }
                                    } else {
                                        // Adds the next page's rows to the existing list and
                                        // passes the same list back to the adapter.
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
