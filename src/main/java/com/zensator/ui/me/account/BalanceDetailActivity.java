/*
 * Lists the current user's balance records in a pull-to-refresh list, ten per page. initData
 * configures the title bar, whose agent-detail action appears only when the user has an agent
 * merchant ID. It then binds the adapter to balanceList and starts a refresh, which reaches
 * loadOrderData(true) through the pull-down callback. Pulling down reloads page 1 and replaces the
 * list, while pulling up requests the page after pageInfo's current page and appends it. pageInfo
 * and balanceList are shared between these paths and are updated only by successful responses.
 */
package com.zensator.ui.me.account;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.adapter.BalanceAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.PageInfo;
import com.zensator.model.account.Balance;
import com.zensator.model.account.BalancePageInfo;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.me.account.agent.AgentDetailActivity;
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

public class BalanceDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = "BalanceDetailActivity";

    @ViewInject(R.id.pull_refresh_listView)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.overTime)
    private TextView overTime;
    @ViewInject(R.id.coupon_tip)
    private TextView Tip;
    @ViewInject(R.id.no_coupon_tip)
    private LinearLayout noCouponTip;
    private BalanceAdapter balanceAdapter;
    /**
     * Given to the adapter at creation; a refresh swaps in the response's list, and later pages
     * are appended to whichever list was set last.
     */
    private List<Balance> balanceList=new ArrayList<Balance>();
    /**
     * Taken from each successful response; the pull-up path reads its current and total page
     * counts to decide whether another page exists.
     */
    private PageInfo pageInfo;
    private String agentMerchantID;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_select_voucher, null);
    }

    @Override
    protected void initData() {

        // With no logged-in user the ID is empty, which hides the right title action below.
        agentMerchantID = MyApplication.user == null ? "" : MyApplication.user.getAgentMerchantID();

        myTitleBar.setTitle("账户明细");
        if(agentMerchantID == null || agentMerchantID.isEmpty()) {
            myTitleBar.setTitleRightVisibility(View.GONE);
        } else {
            myTitleBar.setTitleRight("代理&合作明细");
            myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), AgentDetailActivity.class);
                    intent.putExtra("agentMerchantID", agentMerchantID);
                    startActivity(intent);
                }
            });
        }
        overTime.setVisibility(View.VISIBLE);
        overTime.setText("清白的账，放心的用");
        Tip.setText("你还没有交易记录");
        overTime.setGravity(Gravity.CENTER);

        pullToRefreshListView.setOnRefreshListener(this);
        // The list is still empty when initData runs, so only pull-down is enabled at first;
        // load-more is turned on after a non-empty first page.
        if (balanceList.isEmpty()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        balanceAdapter = new BalanceAdapter(getApplicationContext(),balanceList);
        pullToRefreshListView.setAdapter(balanceAdapter);
        pullToRefreshListView.setRefreshing(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadOrderData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadOrderData(false);
    }

    /**
     * true reloads page 1 and replaces the list; false requests the next page and appends it.
     */
    private void loadOrderData(final boolean pullUpOrDown) {
        String userID = MyApplication.user == null ? "" : MyApplication.user.getAccountID();
        String pageIndex = "1";//获取第几页

        if (!pullUpOrDown) {
            // For example, with current page 2 of 3 this requests "3"; at page 3 of 3 it computes
            // 4, which exceeds 3, so no request is sent.
            pageIndex = (pageInfo.getCurrentPage() + 1) + "";
            if (Integer.parseInt(pageIndex) > pageInfo.getTotalPage()) {
                // Ends the refresh indicator and shows the end-of-list toast one second later.
                pullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        showToast("已经翻到最底了");
                    }
                }, 1000);
                return;
            }
        }

        HttpRequestHelper.getInstance().queryBalanceDetail(getApplicationContext(), userID, pageIndex, "10", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.e(TAG, responseString + throwable.toString());
                pullToRefreshListView.onRefreshComplete();
                showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
                // The empty-state tip is shown only if nothing has loaded so far; a failed page-up
                // keeps the existing rows.
                if (balanceList.isEmpty()) {
                    noCouponTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {

                LogUtil.d(TAG, responseString);

                String errorCode = ErrorCodeUtil.getErrorCode(responseString);
                // An error code of "0" means success; any other code only ends the refresh and
                // shows the mapped tip.
                if ("0".equals(errorCode)) {

                    BalancePageInfo balancePageInfo = ParseNetJson.getBalancePageInfo(responseString);
                    pageInfo = balancePageInfo.getPageInfo();
                    List<Balance> tempBalanceList = balancePageInfo.getBalanceList();

                    if (pullUpOrDown) {
                        // With zero records the empty page goes to the adapter, but balanceList
                        // and the pull mode are left unchanged.
                        if (pageInfo.getTotalCount() == 0) {
                            noCouponTip.setVisibility(View.VISIBLE);
                            balanceAdapter.update(tempBalanceList);
                        } else {
                            // Replaces the list reference rather than clearing it, so the next
                            // pull-up appends to this page-1 list.
                            balanceList = tempBalanceList;
                            balanceAdapter.update(balanceList);
                            noCouponTip.setVisibility(View.GONE);
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        balanceList.addAll(tempBalanceList);
                        balanceAdapter.update(balanceList);
                    }
                    pullToRefreshListView.onRefreshComplete();
                } else {
                    pullToRefreshListView.onRefreshComplete();
                    showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
                }
            }
        });
    }
}
