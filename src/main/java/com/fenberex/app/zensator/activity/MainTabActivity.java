/*
 * Main screen that pages between fragments in a CustomViewPager under a row of image tabs. Which
 * tabs appear depends on BMLApplication.tagRetries, set by LaunchOptionActivity: 0 shows find car,
 * shipper orders and my info, and any other value shows received orders, owner orders and my info.
 * The start page comes from BMLApplication.aliasRetries, and leaving by back or through onClick
 * resets it to 0. Like LaunchOptionActivity, it stays in BMLApplication.dataList from view
 * creation until onDestroy.
 */
package com.fenberex.app.zensator.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.activity.graborder.GrabOrderFragment;
import com.fenberex.app.zensator.activity.helperorder.HelperOrderFragment;
import com.fenberex.app.zensator.activity.me.MeFragment;
import com.fenberex.app.zensator.activity.sendorder.SendOrderFragment;
import com.fenberex.app.zensator.activity.shipperorder.ShipperOrderFragment;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.view.CustomViewPager;

/**
 * <p>
 * Title: MainTabActivity
 * </p>
 * <p>
 * Description: 主界面
 * </p>
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		viewPager = (CustomViewPager) findViewById(R.id.maintab_vp);
		titleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));// titleBar添加左侧图片
		findCarTab = (ImageView) findViewById(R.id.bottom_findcar_rb);
		shipperOrderTab = (ImageView) findViewById(R.id.bottom_orderofshipper_rb);
		receiveOrderTab = (ImageView) findViewById(R.id.bottom_orderReceive_rb);
		ownerOrderTab = (ImageView) findViewById(R.id.bottom_orderofowner_rb);
		myInfoTab = (ImageView) findViewById(R.id.bottom_myinfo_rb);
		
		pagerAdapter = new TabPagerAdapter(this,getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		if (BMLApplication.getInstance().tagRetries == 0) {
			findCarTab.setVisibility(View.VISIBLE);
			shipperOrderTab.setVisibility(View.VISIBLE);
			myInfoTab.setVisibility(View.VISIBLE);
			receiveOrderTab.setVisibility(View.GONE);
			ownerOrderTab.setVisibility(View.GONE);
		}else{
			receiveOrderTab.setVisibility(View.VISIBLE);
			ownerOrderTab.setVisibility(View.VISIBLE);
			myInfoTab.setVisibility(View.VISIBLE);
			shipperOrderTab.setVisibility(View.GONE);
			findCarTab.setVisibility(View.GONE);
		}
		viewPager.setOffscreenPageLimit(2);
		// The page is selected after the adapter is set, since the index refers to the adapter's
		// pages; for example, aliasRetries 0 opens the first page.
		viewPager.setCurrentItem(BMLApplication.getInstance().aliasRetries);
	}

	/**
	 * Applies the given text with 16 size, bold and centred styling each time, so callers pass
	 * only the text.
	 */
	public void showTitle(String titles) {
		titleBar.setTitleText(titles);
        titleBar.setTitleTextSize(16);
        titleBar.setTitleTextBold(true);
        titleBar.setTitleAlignment(Gravity.CENTER, Gravity.CENTER);
	}

	@Override
	public void showToast(String toast) {
		super.showToast(toast);
	}

	@Override
	protected View createContentView() {
		BMLApplication.getInstance().dataList.add(this);
		return inflater.inflate(R.layout.activity_maintab, null);
	}

	@Override
	protected void bindListeners() {
		// Tabs of both roles share page indexes: find car and received orders go to page 0,
		// shipper and owner orders to page 1, and my info to page 2. The same three pages
		// therefore serve whichever tab set is visible.
		findCarTab.setOnClickListener(new TabClickListener(this, 0));
		shipperOrderTab.setOnClickListener(new TabClickListener(this,  1));
		receiveOrderTab.setOnClickListener(new TabClickListener(this, 0));
		ownerOrderTab.setOnClickListener(new TabClickListener(this,  1));
		myInfoTab.setOnClickListener(new TabClickListener(this,  2));
	}

	@Override
	protected void initData() {
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The reset runs after super.onBackPressed(), so the next MainTabActivity again opens on
		// page 0.
		BMLApplication.getInstance().aliasRetries = 0;
		finish();
	}
	
	@Override
	public void onClick(View v) {
		BMLApplication.getInstance().aliasRetries = 0;
		finish();
	}
	

	@Override
	protected void onDestroy() {
		BMLApplication.getInstance().dataList.remove(this);
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	CustomViewPager viewPager;
	GrabOrderFragment grabOrderFragment;
	HelperOrderFragment helperOrderFragment;
	MeFragment meFragment;
	
	SendOrderFragment sendOrderFragment;
	ShipperOrderFragment shipperOrderFragment;
	
	private TabPagerAdapter pagerAdapter;
	
	int currentTab;
	ImageView findCarTab,shipperOrderTab,receiveOrderTab,ownerOrderTab,myInfoTab;

	

}
