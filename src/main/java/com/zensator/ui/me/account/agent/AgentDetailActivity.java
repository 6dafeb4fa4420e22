/*
 * Shows one agent-merchant's summary and a paged list of its agents, with a summary header placed
 * above a pull-to-refresh list. Both pull directions go through getAgentDetail, which requests ten
 * rows for the ID passed in the launching intent. Pull-down reloads page 1 and replaces the list,
 * while pull-up asks for the page after pageInfo's current one and appends it. Each successful
 * response refills every header field and replaces pageInfo, which the next pull-up uses to decide
 * whether more pages exist.
 */
package com.zensator.ui.me.account.agent;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.adapter.AgentMerchantInfoAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.model.PageInfo;
import com.zensator.model.account.Agent;
import com.zensator.model.account.AgentMerchantInfo;
import com.zensator.model.account.InfoMap;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.TimeUtils;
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
 * 代理与合作明细
 */
public class AgentDetailActivity extends BaseActivity implements OnRefreshListener2 {

	@ViewInject(R.id.order_tip)
	private TextView orderTip;
	@ViewInject(R.id.no_order_tip)
	private LinearLayout noOrderTip;

	@ViewInject(R.id.pull_refresh_listView)
	private PullToRefreshListView pullToRefreshListView;

	private Intent intent;
	@ViewInject(R.id.agent_name)
	private TextView agentName;// 运营商名称
	@ViewInject(R.id.agent_area)
	private TextView agentArea;// 服务区域
	@ViewInject(R.id.agent_validity)
	private TextView agentValidity;// 有效期
	@ViewInject(R.id.agent_status)
	private TextView agentStatus;// 状态
	@ViewInject(R.id.agent_num)
	private TextView agentNum;// 数量
	@ViewInject(R.id.agent_balance)
	private TextView agentBalance;// 存款
	@ViewInject(R.id.agent_client)
	private TextView agentClient;// 用户
	@ViewInject(R.id.agent_client_total)
	private TextView agentClientTotal;// 用户总数
	@ViewInject(R.id.agent_number_total)
	private TextView agentNumberTotal;// 交易总数
	@ViewInject(R.id.agent_money)
	private TextView agentMoney;// 流水总计

	private AgentMerchantInfo agentMerchantInfos = new AgentMerchantInfo();

	private List<Agent> agentList = new ArrayList<Agent>();
	private AgentMerchantInfoAdapter adapter;
	private String agentMerchantID;

	/**
	 * Replaced by each successful response; its current and total page bound pull-up paging, and
	 * its total count decides whether the empty tip appears on failure.
	 */
	private PageInfo pageInfo = new PageInfo();

	@Override
	protected View getView() {

		return LayoutInflater.from(this).inflate(
				R.layout.activity_agent_detail, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("代理&合作明细");
		intent = getIntent();
		// The ID comes from the intent extra "agentMerchantID" and is sent unchanged with every
		// request.
		agentMerchantID = intent.getStringExtra("agentMerchantID");
		// The header layout holds the summary TextViews that onSuccess fills, so it is added above
		// the list rows rather than set as content.
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_agent_details, null);
		pullToRefreshListView.getRefreshableView().addHeaderView(view);
		pullToRefreshListView.setOnRefreshListener(this);
		// Only pull-down is allowed until a first page with records arrives; onSuccess then
		// switches to BOTH so pull-up paging becomes possible.
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		adapter = new AgentMerchantInfoAdapter(getApplicationContext(),
				agentList);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setRefreshing(true);
		// Binds the @ViewInject fields that live in the header view, such as agentName and
		// agentMoney, which onSuccess writes to.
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
	 * pullUpOrDown true means a pull-down reload from page 1; false means loading the next page.
	 * Rows per page are fixed at 10.
	 */
	private void getAgentDetail(boolean pullUpOrDown) {
		String currentPageNo = "1";
		String rowNumber = "10";
		if (!pullUpOrDown) {
			currentPageNo = (pageInfo.getCurrentPage() + 1) + "";
			// Example: with currentPage 3 and totalPage 3 the next page would be 4, so no request
			// is sent; the refresh indicator closes after one second and a toast is shown.
			if (Integer.parseInt(currentPageNo) > pageInfo.getTotalPage()) {
				pullToRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshListView.onRefreshComplete();
						showToast("已经翻到低了，没有代理号");
					}
				}, 1000l);
				return;
			}
		}
		HttpRequestHelper.getInstance().queryAgentMerchantInfo(this,
				agentMerchantID, currentPageNo, rowNumber,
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
						// A total count of zero means no record has been shown yet, so the empty
						// tip is revealed; an already filled list is left as it is.
						if (pageInfo.getTotalCount() == 0) {
							noOrderTip.setVisibility(View.VISIBLE);
						}
						dismissLoadingDialog();
						showToast(ErrorCodeUtil.getErrorCodeTip(responseString));

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						String errorCode = ErrorCodeUtil
								.getErrorCode(responseString);
						// Error code "0" marks success; any other code only shows its tip and
						// leaves the header and list unchanged.
						if ("0".equals(errorCode)) {
							AgentMerchantInfo agentMerchantInfo = ParseNetJson
									.getAgent(responseString);
							InfoMap infoMap = agentMerchantInfo.getInfoMap();
							pageInfo = agentMerchantInfo.getPageInfo();
							agentName.setText(infoMap.getAgentName()); // 运营商名称
							agentArea.setText(infoMap.getAgentCity()); // 服务区域
							// Begin and end times are parsed as seconds and multiplied by 1000 to
							// get milliseconds; the first ten characters of each formatted string
							// are joined with 至. A non-numeric time makes Long.parseLong throw.
							agentValidity
									.setText(TimeUtils.getStringTime(
											Long.parseLong(infoMap
													.getAgentBeginTime()) * 1000,
											null).substring(0, 10)
											+ "至"
											+ TimeUtils.getStringTime(
													Long.parseLong(infoMap
															.getAgentEndTime()) * 1000,
													null).substring(0, 10)); // 有效期
							// "0" means valid; every other value, including null, shows invalid.
							if ("0".equals(infoMap.getAgentIsValid())) {
								agentStatus.setText("有效"); // 状态
							} else {

								agentStatus.setText("无效"); // 状态
							}
							agentNum.setText(infoMap.getCurrentAgentNumer()
									+ "个"); // 数量
							agentBalance.setText(infoMap.getDepositAvailable()
									+ "元"); // 存款
							agentClient.setText(infoMap
									.getCurrentBindUserNumber() + "个"); // 用户
							agentClientTotal.setText(infoMap
									.getCurrentBindUserHistoryNumber() + "个"); // 用户总数
							agentNumberTotal
									.setText(infoMap.getMerchantDealNumber()
											+ "次"); // 交易总数
							agentMoney.setText(infoMap.getTotalIncomeHistory()
									+ "元"); // 流水总计
							List<Agent> agents = agentMerchantInfo
									.getAgentList();
							if (pullUpOrDown) {
								// A first page with zero total count only shows a toast; the list,
								// the tip and the pull mode stay as they were.
								if (pageInfo.getTotalCount() == 0) {
									showToast("你当前没有任何交易记录");
								} else {
									agentList.clear();
									// The field now points at the response's list, so later
									// pull-up pages are appended to that list.
									agentList = agents;
									adapter.updata(agentList);
									noOrderTip.setVisibility(View.GONE);
									pullToRefreshListView
											.setMode(Mode.BOTH);
								}
							} else {

								// Pull-up appends the new page after the rows already shown, in
								// server order.
								for (int i = 0; i < agents.size(); i++) {
									agentList.add(agents.get(i));
								}
								adapter.updata(agentList);
							}
							
							
						} else {
							showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
						}
						// Both success branches end here, closing the loading dialog and the
						// refresh indicator.
						dismissLoadingDialog();
						pullToRefreshListView.onRefreshComplete();
						
					}

				});
	}
}
