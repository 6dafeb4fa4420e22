/*
 * Shows a paged list of transactions in a pull-to-refresh list, with two tabs selecting detailType
 * 1 or 2. Every trigger (initData, a tab change, a pull down, a pull up) sets isRefresh and then
 * calls loadData. loadData resets or advances pageNo, picks userType from the application's
 * tagRetries, and calls UserApi.getTransactionDetail with a TransactionCallback told the current
 * detailType. The adapter is built over dataList, the same list instance this activity holds.
 */
package com.fenberex.app.zensator.activity.me.myaccount;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.adapter.TransactionAdapter;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailActivity extends BaseActivity implements OnCheckedChangeListener, OnRefreshListener2<ListView> {
	private RadioGroup tabGroup;
	private RadioButton orderRb;
	private RadioButton accountRb;
	PullToRefreshListView listView;
	TransactionAdapter adapter;
	/**
	 * Set to 1 by the order tab and 2 by the account tab. It is sent as a string and also given to
	 * the callback.
	 */
	int detailType = 1;

	/**
	 * Holds the page most recently requested, 1-based.
	 */
	int pageNo = 1;
	private int pageSize = 10;
	/**
	 * This same instance is handed to the adapter in initData, so the adapter shows whatever this
	 * list holds.
	 */
	private List dataList = new ArrayList<>();
	boolean isRefresh = true;

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Example: the first load requests page 1, two pull-ups request pages 2 and 3, and a
		// pull-down or tab change goes back to page 1.
		if (isRefresh) {
			pageNo = 1;
		} else {
			pageNo++;
		}
		String userType = "";
		
		// A tagRetries of 0 sends userType "1", and any other value sends "2".
		if(BMLApplication.getInstance().tagRetries == 0){
			userType = "1";
		}else{
			userType = "2";
		}
		// All the numeric arguments are passed as strings built with "" +.
		UserApi.getTransactionDetail(this.getApplicationContext(), BMLApplication.instance.userInfo.accountID, userType, "" + pageNo, "" + pageSize, "" + detailType, new TransactionCallback(this, detailType));
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		titleBar.setLogo(this.getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		titleBar.setTitleText("交易明细");
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);
		titleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		tabGroup = (RadioGroup) findView(R.id.balance_detile_rg);
		orderRb = (RadioButton) findView(R.id.balance_detile_order_rb);
		accountRb = (RadioButton) findView(R.id.balance_detile_account_rb);
		listView = (PullToRefreshListView) findView(R.id.balance_detail_plv);
		// 设置颜色
		listView.setHeaderTextColor(Color.BLACK);
		listView.setSubHeaderTextColor(Color.GRAY);
		// Mode.BOTH enables both gestures: pulling down calls onPullDownToRefresh, and pulling up
		// calls onPullUpToRefresh to fetch the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected View createContentView() {
		return inflater.inflate(R.layout.activity_balance_detail, null);
	}

	@Override
	protected void bindListeners() {
		tabGroup.setOnCheckedChangeListener(this);
		listView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		adapter = new TransactionAdapter(this, dataList);
		listView.setAdapter(adapter);
		isRefresh = true;
		this.loadData();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs restarts at page 1 of the newly chosen type.
		isRefresh = true;
		switch (checkedId) {
		case R.id.balance_detile_order_rb:
			detailType = 1;
			// The selected tab's text turns white and the other tab takes the blue_nm color list.
			accountRb.setTextColor(this.getResources().getColorStateList(R.color.blue_nm));
			orderRb.setTextColor(Color.WHITE);
			break;
		case R.id.balance_detile_account_rb:
			detailType = 2;
			accountRb.setTextColor(Color.WHITE);
			orderRb.setTextColor(this.getResources().getColorStateList(R.color.blue_nm));
			break;
		default:
			break;
		}
		this.loadData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		this.loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		this.loadData();
	}

}
