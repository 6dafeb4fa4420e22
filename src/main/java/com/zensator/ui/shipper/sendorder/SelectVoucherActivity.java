/*
 * Lists the user's coupons ten per page in a pull-to-refresh list and returns the tapped one to
 * the calling screen. Pulling down reloads page 1 and replaces the list. Pulling up asks for the
 * next page from the last PageInfo and appends it, or stops with a toast past the last page. A tap
 * returns RESULT_OK with couponID and couponPrice, and the title's right button returns code 1
 * with no data.
 */
package com.zensator.ui.shipper.sendorder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

//选择代金卷的界面
public class SelectVoucherActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    @ViewInject(R.id.pull_refresh_listView)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.no_coupon_tip)
    private LinearLayout noCouponTip;
    private VoucherAdapter voucherAdapter;
    /**
     * Page info from the last successful load; pull-up reads the current and total pages from it,
     * and it stays null until a load succeeds.
     */
    private PageInfo pageInfo;
    /**
     * Data read by VoucherAdapter on every call, so replacing the field on refresh is picked up as
     * well as appending on pull-up.
     */
    private List<Coupon> couponList = new ArrayList<>();

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_select_voucher, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("抵用卷");
        myTitleBar.setTitleRight("取消使用");
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 1 is the same value as RESULT_FIRST_USER and comes back with no intent,
                // unlike a coupon pick.
                setResult(1);
                finish();
            }
        });
        pullToRefreshListView.setOnRefreshListener(this);
        // The list is still empty here, so only pull-down is allowed; onSuccess switches to BOTH
        // once a refresh returns coupons.
        if (couponList.isEmpty()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        voucherAdapter = new VoucherAdapter();
        pullToRefreshListView.setAdapter(voucherAdapter);
        // Starts the list in its refreshing state when the screen opens.
        pullToRefreshListView.setRefreshing(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadOrderData(true);
        noCouponTip.setVisibility(View.GONE);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadOrderData(false);
        noCouponTip.setVisibility(View.GONE);
    }

    private void loadOrderData(final boolean pullUpOrDown) {
        // With no logged-in user, an empty account id is sent.
        String accountID = MyApplication.user == null ? "" : MyApplication.user.getAccountID();
        String pageSize = "10";
        //请求的页数；如果是刷新（pullUpOrDown = true）的时候，请求的是第1页，上拉（pullUpOrDown = false）的时候请求的是当前页加1页
        String pageNumber = "1";
        if (!pullUpOrDown) {
            //请求的页数；上拉（pullUpOrDown = false）的时候请求的是当前页加1页
            pageNumber = "" + (pageInfo.getCurrentPage() + 1);
            if (Integer.parseInt(pageNumber) > pageInfo.getTotalPage()) {
                pullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        showToast("已经翻到最底，没有抵用卷了");
                    }
                }, 1000L);
                return;
            }
        }
        String status = "4";
        HttpRequestHelper.getInstance().queryCouponList(getApplicationContext(), accountID, pageSize,
                pageNumber, status, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // The empty-list tip appears only if nothing has loaded yet, so a failed
                        // pull-up keeps the rows already shown.
                        LogUtil.e(TAG, responseString + throwable.toString());
                        pullToRefreshListView.onRefreshComplete();
                        showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
                        if (couponList.isEmpty()) {
                            noCouponTip.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        LogUtil.d(TAG, responseString);
                        String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                        // Error code "0" means success; any other code keeps the current rows and
                        // only shows the mapped error tip.
                        if ("0".equals(errorCode)) {
                            CouponPageInfo couponPageInfo = ParseNetJson.getCouponPageInfo(responseString);
                            pageInfo = couponPageInfo.getPageInfo();
                            List<Coupon> coupons = couponPageInfo.getCouponList();
                            if (pullUpOrDown) {
                                // A refresh with no coupons clears the rows and shows the tip.
                                // Otherwise page 1 replaces the list and pull-up is enabled.
                                if (pageInfo.getTotalCount() == 0) {
                                    noCouponTip.setVisibility(View.VISIBLE);
                                    couponList.clear();
                                    voucherAdapter.notifyDataSetChanged();
                                } else {
                                    couponList = coupons;
                                    voucherAdapter.notifyDataSetChanged();
                                    noCouponTip.setVisibility(View.GONE);
                                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                            } else {
                                // A pull-up page is appended after the rows already loaded.
                                couponList.addAll(coupons);
                                voucherAdapter.notifyDataSetChanged();
                            }
                            pullToRefreshListView.onRefreshComplete();

                        } else {
                            pullToRefreshListView.onRefreshComplete();
                            showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
                        }
                    }
                });
    }

    @OnItemClick(R.id.pull_refresh_listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //PullToRefreshListView本身占用了一行空间作为拖动使用，所以position要减去1
        Intent intent = new Intent();
        // The picked coupon's id and price go back with RESULT_OK.
        intent.putExtra("couponID", couponList.get(position - 1).getCouponID());
        intent.putExtra("couponPrice", couponList.get(position - 1).getPrice());
        setResult(RESULT_OK, intent);
        finish();
    }

    private class VoucherAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return couponList.size();
        }

        @Override
        public Object getItem(int position) {
            return couponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                // Rows are inflated only when no view is recycled; xutils injects the holder's
                // fields once, and the holder is cached in the view's tag.
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_select_voucher_listview_item, null);
                viewHolder = new ViewHolder();
                ViewUtils.inject(viewHolder, view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            //0表示该卡永久有效； 其他表示有有效期
            if (couponList.get(position).getTimeType() == 0) {
                viewHolder.periodValidity.setText("永久有效");
            } else {
                // Only the first 10 characters of validEndTime are shown, so the value needs at
                // least that length.
                viewHolder.periodValidity.setText("有效期至" + couponList.get(position).getValidEndTime().substring(0, 10));
            }
            viewHolder.couponPrice.setText("" + couponList.get(position).getPrice());
            return view;
        }

        private class ViewHolder {
            @ViewInject(R.id.periodValidity)
            private TextView periodValidity;
            @ViewInject(R.id.coupon_price)
            private TextView couponPrice;
        }
    }
}
