/*
 * Shows details for one agent number: a header with its status and its bind and deal totals sits
 * above a pull-to-refresh list of records, paged ten rows at a time. Both pull directions go
 * through getAgentDetail, using the number taken from the intent extra "agentNum". Pull-down
 * reloads page 1 and replaces the list, while pull-up requests the page after pageInfo's current
 * one and appends it. Each successful response rewrites the header and replaces pageInfo, which
 * bounds later pull-ups.
 */
package com.zensator.ui.me.account.agent;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.adapter.AgentDetailAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.model.PageInfo;
import com.zensator.model.account.Agency;
import com.zensator.model.account.Agent;
import com.zensator.model.account.AgentInfo;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.util.ErrorCodeUtil;
import com.fenberex.app.zensator.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 代理号详情
 */
public class AgentEntryActivity extends BaseActivity implements
		OnRefreshListener2{

	@ViewInject(R.id.order_tip)
	private TextView orderTip;
	@ViewInject(R.id.no_order_tip)
	private LinearLayout noOrderTip;
	
	@ViewInject(R.id.pull_refresh_listView)
	private PullToRefreshListView pullToRefreshListView;
	
	private Intent intent;
	@ViewInject(R.id.agent_id_status)
	private TextView agentIdStatus;// 代理号状态
	@ViewInject(R.id.bindBeginTime)
	private TextView bindBeginTime;// 代理天数
	@ViewInject(R.id.agentBindNumberInTime)
	private TextView agentBindNumberInTime;// 期间绑定数量
	@ViewInject(R.id.agentBindNumber)
	private TextView agentBindNumber;// 总绑定总数
	@ViewInject(R.id.agentDealNumber)
	private TextView agentDealNumber;// 总共交易次数
	@ViewInject(R.id.agentTotalMoney)
	private TextView agentTotalMoney;// 总共交易金额
	
	private List<Agency> list =new ArrayList<Agency>();
	private AgentDetailAdapter adapter;
	private String agentNum;
	
	/**
	 * Replaced on each successful response; pull-up compares current page plus one with its total
	 * page, and onFailure checks its total count.
	 */
	private PageInfo pageInfo=new PageInfo();

	@Override
	protected View getView() {

		return LayoutInflater.from(this).inflate(
				R.layout.activity_agent_detail_entry, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("代理号详情");
		intent = getIntent();
		agentNum = intent.getStringExtra("agentNum");
		
		// The header layout contains the status and total TextViews, so it is added above the list
		// rows.
		View view = View.inflate(this,R.layout.item_agent_entry, null);
		pullToRefreshListView.getRefreshableView().addHeaderView(view);
		pullToRefreshListView.setOnRefreshListener(this);
		// Pull-up stays disabled until a non-empty first page switches the mode to BOTH.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		adapter =new AgentDetailAdapter(getApplication(),list);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setRefreshing(true);
		// Binds the header's @ViewInject fields, such as agentIdStatus and agentTotalMoney, which
		// onSuccess writes to.
		ViewUtils.inject(this, view);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getAgentDetail(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getAgentDetail(false);		
	}

	/**
	 * true reloads page 1 and replaces the list; false loads the next page and appends it. Each
	 * page is 10 rows.
	 */
	private void getAgentDetail(boolean pullUpOrDown){
		String currentPageNo="1";
		String rowNumber="10";
		if (!pullUpOrDown) {
			currentPageNo = (pageInfo.getCurrentPage() + 1)+"";
			// Example: with currentPage 1 and totalPage 1, page 2 exceeds the total, so no request
			// is made; the indicator closes after one second with a toast.
			if (Integer.parseInt(currentPageNo) > pageInfo.getTotalPage()) {
				pullToRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshListView.onRefreshComplete();
						showToast("已经翻到低了，没有交易记录");
					}
				}, 1000l);
				return;
			}
		}
		HttpRequestHelper.getInstance().getAgentDetail(this, agentNum, currentPageNo, rowNumber,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						pullToRefreshListView.onRefreshComplete();
						// The empty tip appears only when no record has been loaded yet.
						if(pageInfo.getTotalCount()==0){
							noOrderTip.setVisibility(View.VISIBLE);
						}
						dismissLoadingDialog();
						showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// The indicator is closed before the error code is checked, so it closes
						// on both the success and the error-code paths.
						pullToRefreshListView.onRefreshComplete();
						String errorCode = ErrorCodeUtil
								.getErrorCode(responseString);
						if ("0".equals(errorCode)) {
								AgentInfo info = ParseNetJson.getAgentDetail(responseString);
								Agent agent = info.getAgent();
								pageInfo = info.getPageInfo();
								List<Agency> listAgency = info.getListAgency();

								// "0" shows valid; any other value shows invalid.
								if ("0".equals(agent.getAgentNumIsValid())) {
									agentIdStatus.setText("有效");// 代理号状态
								} else {
									agentIdStatus.setText("无效");// 代理号状态
								}
								// The agency-days field always shows the fixed text "1年"; nothing
								// from the response feeds it.
								bindBeginTime.setText("1年"); // 代理天数
								agentBindNumberInTime.setText(agent.getAgentBindNumberInTime()
										+ "个");// 期间绑定数量
								agentBindNumber.setText(agent.getAgentBindNumber()
										+ "个");// 总共绑定数量
								agentDealNumber.setText(agent.getAgentDealNumber()
										+ "次");// 总共交易次数
								agentTotalMoney.setText(agent.getAgentTotalMoney()
										+ "元");// 总共交易金额
								
								if (pullUpOrDown) {
									// A first page with zero total count only shows a toast; the
									// list, the tip and the pull mode stay unchanged.
									if (pageInfo.getTotalCount() == 0) {
										showToast("你当前没有任何交易记录");
									} else {
										list.clear();
										// The field now refers to the response's list, which later
										// pull-ups append to.
										list=listAgency;
										adapter.update(list);
										noOrderTip.setVisibility(View.GONE);
										pullToRefreshListView
												.setMode(Mode.BOTH);
									}
								} else {

									// Pull-up appends the new page's records after those already
									// shown.
									list.addAll(listAgency);
									adapter.update(list);
								}
								
								
						} else{
							showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
						}						
						// The loading dialog is closed for both the success and the error-code
						// branches.
						dismissLoadingDialog();
					}

				});
	}
}
