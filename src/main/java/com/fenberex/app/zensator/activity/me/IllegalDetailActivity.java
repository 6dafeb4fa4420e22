/*
 * Lists the user's violations in a pull-to-refresh list with both pull directions enabled.
 * loadData and pull-down both request page 1, while pull-up requests the page number held in page.
 * Each request goes to LoadIllegalCallback along with a flag saying whether it was a refresh. The
 * adapter is built once, over illegalList.
 */
package com.fenberex.app.zensator.activity.me;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.adapter.IllegalAdapter;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class IllegalDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	
	PullToRefreshListView listView;
	IllegalAdapter adapter;
	/**
	 * Starts at 1 and is not changed in this class; pull-up asks for whatever value it holds.
	 */
	int page = 1;// 页码
	List illegalList = new ArrayList();
	
	private void loadIllegalPage(boolean isRefresh) {
		// A refresh always restarts at page 1; otherwise the current page is sent. The page size
		// is fixed at 10 and, like the page number, is sent as a string.
		int pn = 1;
		if (isRefresh) {
			pn = 1;
		} else {
			pn = page;
		}

		// The last argument is "2" here, while IllegalActivity sends "1" for its summary request.
		UserApi.getIllegalList(getApplicationContext(),BMLApplication.getInstance().userInfo.accountID, "" + pn,  ""+ 10, "2", new LoadIllegalCallback(this,isRefresh));
	}
	
	@Override
	protected void initViews(Bundle state) {
		titleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		titleBar.setTitleText("违规详情");
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);
		titleBar.setTitlePadding(17, 17);
		
		listView = (PullToRefreshListView) findViewById(R.id.myinfo_illegal_lv);
		adapter = new IllegalAdapter(getApplicationContext(), illegalList);
		
		listView.setAdapter(adapter);
	}

	@Override
	protected View createContentView() {
		return viewInflater.inflate(R.layout.activity_illegal_detail, null);
	}

	@Override
	protected void bindListeners() {
		listView.setOnRefreshListener(this);
	}

	@Override
	protected void loadData() {
		listView.setHeaderTextColor(Color.BLACK);
		listView.setSubHeaderTextColor(Color.GRAY);
		
		// BOTH enables pulling down and pulling up, which reach onPullDownToRefresh and
		// onPullUpToRefresh below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		loadIllegalPage(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Formats the current moment with date, time and abbreviated fields for the last-updated
		// label; getLoadingLayoutProxy(true, false) applies it to the pull-down header only.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				"更新于:" + label);

		loadIllegalPage(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		loadIllegalPage(false);
	}

}
