/*
 * Hosts two fragments, wallet and coupon, in a ViewPager. Tapping the wallet or coupon label
 * selects page 0 or 1, and a PageChangeListener given this activity receives swipe page changes.
 * setupViewPager runs inside initView once the ViewPager has been found, and bindListeners
 * attaches the label clicks afterwards, which depends on initView having assigned walletTv and
 * couponTv.
 */
package com.fenberex.app.zensator.activity.me.myaccount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.adapter.AccountPagerAdapter;
import com.fenberex.app.zensator.base.BaseActivity;

import java.util.ArrayList;

public class MyAccountActivity extends BaseActivity implements OnClickListener{
	TextView walletTv;
	View walletLine;
	TextView couponTv;
	View couponLine;
	private ViewPager viewPager;
	public Fragment walletFragment;
	public Fragment couponFragment;
	/**
	 * The order of this list sets the page indices: the wallet fragment at index 0 and the coupon
	 * fragment at index 1, which matches the indices used in onClick.
	 */
	private ArrayList fragments;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		titleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		titleBar.setTitleText(getResources().getString(R.string.myaccount_title));
		titleBar.setTitleTextSize(16);
		titleBar.setTitleTextBold(true);
		
		titleBar.setTitleBarGravity(Gravity.CENTER,Gravity.CENTER);
		
		walletTv = (TextView)findView(R.id.wallet);
		walletLine = findView(R.id.line_wallet);
		couponTv = (TextView)findView(R.id.coupon);
		couponLine = findView(R.id.line_coupon);
		viewPager = (ViewPager)findView(R.id.account_vp);
		// This must come after viewPager is assigned, because setupViewPager sets its adapter and
		// listener.
		setupViewPager();
		
	}

	@Override
	protected View createContentView() {
		return inflater.inflate(R.layout.activity_my_account, null);
	}

	@Override
	protected void bindListeners() {
		walletTv.setOnClickListener(this);
		couponTv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}
	
	/**
	 * 设定viewpager的适配器
	 */
	public void setupViewPager() {
		fragments = new ArrayList();
		walletFragment = new WalletFragment();
		couponFragment = new CouponFragment();
		fragments.add(walletFragment);
		fragments.add(couponFragment);
		// The adapter receives the fragment list together with the support FragmentManager that
		// manages these pages.
		viewPager.setAdapter(new AccountPagerAdapter(getSupportFragmentManager(), fragments));
		// Page 0 opens the wallet fragment first.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet:

			// The index here must match the wallet fragment's position in fragments.
			viewPager.setCurrentItem(0);
			break;
		case R.id.coupon:

			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}
