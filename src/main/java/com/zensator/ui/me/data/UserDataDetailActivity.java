/*
 * Shows a paged, pull-to-refresh list of account detail records, and the "flag" intent extra picks
 * which kind. Flags 1–3 fetch complaint, comment or violation records, and flags 4–7 fetch refusal
 * records. initData sets the title, resolves the account ID from the intent action, attaches the
 * adapter and starts a refresh, which leads to the pull-down callback loading the first page. Both
 * pull callbacks route by flag to one of two loaders. On success, each loader replaces the shared
 * list on pull-down or appends to it on pull-up, and the latest response's pageInfo decides the
 * next pull-up page.
 */
package com.zensator.ui.me.data;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.adapter.UserDataDetailAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.PageInfo;
import com.zensator.model.UserDataDetail;
import com.zensator.model.UserDataDetailInfo;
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
 * 数据详情
 *
 */
public class UserDataDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Set as the action of the intent that opens DataDeclarationActivity from the right title
     * button, so that screen can tell where it was opened from.
     */
    public static final String ACTION_USER_DATA_DETAIL = "UserDataDetailActivity";
    private Intent intent;
    private String action;
    private String flag;
    private UserDataDetailAdapter adapter;
    /**
     * Shared by both loaders and handed to the adapter; a successful pull-down may swap this field
     * for the list parsed from the response.
     */
    private List<UserDataDetail> list = new ArrayList<UserDataDetail>();  //详情列表
    /**
     * Replaced by every successful response; pull-up reads its current and total page to decide
     * whether another page exists.
     */
    private PageInfo pageInfo;

    /**
     * Stays null when the intent action matches none of the three known callers.
     */
    private String accountID;  //账户ID
    /**
     * Both this and refuseType are filled only in loadRefuseDetailData, from the flag, right
     * before the refusal request.
     */
    private String accountType;  //账号类型
    private String refuseType;  //拒绝类型

    /**
     * The layout from getView supplies the views that xUtils injects into these annotated fields.
     */
    @ViewInject(R.id.pull_refresh_listView)
    private PullToRefreshListView pullToRefreshListView;  //分页列表
    @ViewInject(R.id.no_order_tip)
    private LinearLayout noOrderTip;
    @ViewInject(R.id.order_tip)
    private TextView orderTip;

    @Override
    protected View getView() {
        // Inflated with a null parent; BaseActivity decides where the returned view is placed.
        return LayoutInflater.from(this).inflate(R.layout.activity_user_data_detail, null);
    }

    @Override
    protected void initData() {
        intent = getIntent();
        flag = intent.getStringExtra("flag");
        action = intent.getAction();

        // Flags 4 and 6 share one title, as do 5 and 7; they differ only in the
        // accountType/refuseType pair sent later. An unknown flag leaves the default title and
        // loads nothing.
        if ("1".equals(flag)) {
            myTitleBar.setTitle("举报投诉");
        } else if ("2".equals(flag)) {
            myTitleBar.setTitle("评论");
        } else if ("3".equals(flag)) {
            myTitleBar.setTitle("违规信息");
            myTitleBar.setTitleRight("违规说明");
            // Only the violation view (flag "3") gets a right title button, which opens the
            // declaration screen.
            myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserDataDetailActivity.this, DataDeclarationActivity.class);
                    intent.setAction(ACTION_USER_DATA_DETAIL);
                    startActivity(intent);
                }
            });
        } else if ("4".equals(flag) || "6".equals(flag)) {
            myTitleBar.setTitle("拒绝Ta拉");
        } else if ("5".equals(flag) || "7".equals(flag)) {
            myTitleBar.setTitle("被Ta拒拉");
        }

        // "DataActivity" means the logged-in user's own data, falling back to an empty ID when no
        // user is stored; the other two callers pass the viewed account's ID as an extra.
        if ("DataActivity".equals(action)) {
            accountID = MyApplication.user == null ? "" : MyApplication.user.getAccountID();
        } else if ("ShipperInfoActivity".equals(action)) {
            accountID = intent.getStringExtra("accountID");
        } else if ("CarInfoActivity".equals(action)) {
            accountID = intent.getStringExtra("accountID");
        }

        pullToRefreshListView.setOnRefreshListener(this);
        // A new instance starts with an empty list, so only pull-down is allowed at first; a
        // successful first load with records switches the mode to BOTH.
        if (list.isEmpty()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        adapter = new UserDataDetailAdapter(getApplicationContext(), list, flag);
        pullToRefreshListView.setAdapter(adapter);
        // Starting the refresh here fires onPullDownToRefresh, which loads page 1 without the user
        // pulling.
        pullToRefreshListView.setRefreshing(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down passes true, meaning reload from the first page; the flag picks the violation
        // or refusal request.
        if ("1".equals(flag) || "2".equals(flag) || "3".equals(flag)) {
            loadViolateDetailData(true);
        } else if ("4".equals(flag) || "5".equals(flag) || "6".equals(flag) || "7".equals(flag)) {
            loadRefuseDetailData(true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up passes false, meaning fetch the page after pageInfo's current one.
        if ("1".equals(flag) || "2".equals(flag) || "3".equals(flag)) {
            loadViolateDetailData(false);
        } else if ("4".equals(flag) || "5".equals(flag) || "6".equals(flag) || "7".equals(flag)) {
            loadRefuseDetailData(false);
        }
    }

    /**
     * 请求违规信息的详细服务器数据
     */
    private void loadViolateDetailData(final boolean pullUpOrDown) {
        // A reload always asks for page 1; only a pull-up computes a later page.
        String startPage = "1";
        if (!pullUpOrDown) {
            // Example: currentPage 2 and totalPage 3 give "3" and a request; currentPage 3 gives
            // 4, which exceeds 3, so no request is sent.
            startPage = (pageInfo.getCurrentPage() + 1) + "";
            if (Integer.parseInt(startPage) > pageInfo.getTotalPage()) {
                // With no further page, the refresh indicator is closed and the end-of-list toast
                // for the flag shown after 1000 ms instead of at once.
                pullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        if ("1".equals(flag)) {
                            showToast("已经翻到最底，没有收到投诉");
                        } else if ("2".equals(flag)) {
                            showToast("已经翻到最底，没有收到任何的评价");
                        } else if ("3".equals(flag)) {
                            showToast("已经翻到最底，没有收到任何违规信息");
                        }
                    }
                }, 1000);
                return;
            }
        }
        // Requests pages of 10 records for this account and flag; the callbacks below run when the
        // response arrives.
        HttpRequestHelper.getInstance().queryViolateDetail(this, accountID, flag, startPage, "10", new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                pullToRefreshListView.onRefreshComplete();
                // The empty tip appears only when nothing has been loaded, so a list already on
                // screen stays visible after a failed request.
                if (list.isEmpty()) {
                    noOrderTip.setVisibility(View.VISIBLE);
                }
                dismissLoadingDialog();
                showToast(ErrorCodeUtil.getErrorCodeTip(s));
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                String errorCode = ErrorCodeUtil.getErrorCode(s);
                // An error code of "0" marks success; any other code shows its tip and leaves the
                // list unchanged.
                if ("0".equals(errorCode)) {
                    UserDataDetailInfo userDataDetailInfo = ParseNetJson.getUserDataDetailInfo(s);
                    pageInfo = userDataDetailInfo.getPageInfo();
                    List<UserDataDetail> UserDataDetail = userDataDetailInfo.getUserDataDetailList();

                    if (pullUpOrDown) {
                        // A total of zero on a reload shows the empty tip and a flag-specific
                        // toast, leaving the list and the pull-only-down mode as they were.
                        if (pageInfo.getTotalCount() == 0) { //首次加载没有任何数据
                            if ("1".equals(flag)) {
                                showToast("你当前还没有收到投诉");
                            } else if ("2".equals(flag)) {
                                showToast("你当前还没有收到任何的评价");
                            } else if ("3".equals(flag)) {
                                showToast("你当前没有任何违规信息");
                            }
                            noOrderTip.setVisibility(View.VISIBLE);
                        } else {
                            // The old list is emptied, then the field points to the freshly parsed
                            // list, which is handed to the adapter; pull-up is enabled now that
                            // records exist.
                            list.clear();
                            list = UserDataDetail;
                            adapter.update(list);
                            noOrderTip.setVisibility(View.GONE);
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // Pull-up appends the new page to the records already shown.
                        list.addAll(UserDataDetail);
                        adapter.update(list);
                    }
                    pullToRefreshListView.onRefreshComplete();
                    dismissLoadingDialog();
                } else {
                    pullToRefreshListView.onRefreshComplete();
                    showToast(ErrorCodeUtil.getErrorCodeTip(s));
                    dismissLoadingDialog();
                }
                // The dialog is dismissed once more after either branch.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 请求拒绝信息的详细服务器数据
     */
    private void loadRefuseDetailData(final boolean pullUpOrDown) {
        if (!pullUpOrDown) {
            // The same last-page check as the violation loader: e.g. currentPage 5 with totalPage
            // 5 gives 6, so no request is sent.
            int startPage = (pageInfo.getCurrentPage() + 1);
            if (startPage > pageInfo.getTotalPage()) {
                pullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                        if ("4".equals(flag) || "6".equals(flag)) {
                            showToast("已经翻到最底，没有收到任何拒绝Ta拉详情");
                        } else if ("5".equals(flag) || "7".equals(flag)) {
                            showToast("已经翻到最底，没有收到任何被Ta拒拉详情");
                        }
                    }
                }, 1000);
                return;
            }
        }

        // Flag to request pair: "4" sends 2/1, "5" sends 1/2, "6" sends 2/2 and "7" sends 1/1 as
        // accountType/refuseType. Any other flag keeps the previous values.
        if ("4".equals(flag)) {//拒绝Ta拉
            accountType = "2";
            refuseType = "1";
        } else if ("5".equals(flag)) {//被Ta拒拉
            accountType = "1";
            refuseType = "2";
        } else if ("6".equals(flag)) {//拒绝Ta拉
            accountType = "2";
            refuseType = "2";
        } else if ("7".equals(flag)) {//被Ta拒拉
            accountType = "1";
            refuseType = "1";
        }

        // The refusal query sends the account ID with the type pair chosen above.
        HttpRequestHelper.getInstance().queryRefuseDetail(this, accountID, accountType, refuseType, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                pullToRefreshListView.onRefreshComplete();
                if (list.isEmpty()) {
                    noOrderTip.setVisibility(View.VISIBLE);
                }
                dismissLoadingDialog();
                showToast(ErrorCodeUtil.getErrorCodeTip(s));
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // The raw response and the parsed result are written to the log before and after
                // parsing.
                LogUtil.e(TAG, s);
                String errorCode = ErrorCodeUtil.getErrorCode(s);
                if ("0".equals(errorCode)) {
                    UserDataDetailInfo userDataDetailInfo = ParseNetJson.getUserDataDetailInfo(s);
                    LogUtil.e(TAG, "userDataDetailInfo:" + userDataDetailInfo);
                    pageInfo = userDataDetailInfo.getPageInfo();
                    List<UserDataDetail> UserDataDetail = userDataDetailInfo.getUserDataDetailList();

                    if (pullUpOrDown) {
                        // On a reload with zero records, the empty tip and the toast for the
                        // flag's refusal direction are shown.
                        if (pageInfo.getTotalCount() == 0) { //首次加载没有任何数据

                            if ("4".equals(flag) || "6".equals(flag)) {
                                showToast("你当前没有收到任何拒绝Ta拉详情");
                            } else if ("5".equals(flag) || "7".equals(flag)) {
                                showToast("你当前没有收到任何被Ta拒拉详情");
                            }
                            noOrderTip.setVisibility(View.VISIBLE);
                        } else {
                            // Same replacement as the violation loader; notifyDataSetChanged is
                            // also called so the list view redraws.
                            list.clear();
                            list = UserDataDetail;
                            adapter.update(list);
                            noOrderTip.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // The new records are appended after the existing ones, and the adapter is
                        // told to redraw.
                        list.addAll(UserDataDetail);
                        adapter.update(list);
                        adapter.notifyDataSetChanged();
                    }
                    pullToRefreshListView.onRefreshComplete();
                    dismissLoadingDialog();
                } else {
                    pullToRefreshListView.onRefreshComplete();
                    showToast(ErrorCodeUtil.getErrorCodeTip(s));
                    dismissLoadingDialog();
                }
                // Both outcomes have already dismissed the dialog; this call repeats it.
                dismissLoadingDialog();
            }
        });
    }
}
