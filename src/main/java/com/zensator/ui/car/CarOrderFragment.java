/*
 * Hosts a two-page pager holding the in-progress and finished order lists, with a clickable tab
 * header above it. Page 0 is the in-progress list and page 1 the finished list, fixed by the order
 * in which initData adds them. Tab taps and page swipes both write the shared
 * MyApplication.orderStatus (1 or 2), and swipes also recolour the header through setViewColor.
 */
package com.zensator.ui.car;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensator.adapter.MyFragmentPagerAdapter;
import com.zensator.base.BaseFragment;
import com.zensator.base.MyApplication;
import com.zensator.ui.common.order.FinishOrderListFragment;
import com.zensator.ui.common.order.ProcessOrderListFragment;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主订单(车主)
 */
public class CarOrderFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.process_order)
	private TextView processOrder;
	@ViewInject(R.id.line_process)
	private View lineProcess;
	@ViewInject(R.id.finish_order)
	private TextView finishOrder;
	@ViewInject(R.id.line_finish)
	private View lineFinish;

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;


	private ProcessOrderListFragment processOrderListFragment;
	private FinishOrderListFragment finishOrderListFragment;

	/**
	 * Pager pages in index order; the indices used in onClick and onPageSelected depend on this
	 * order.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();


	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shipper_car_order,null);
		return view;
	}

	@Override
	protected void initData() {
		processOrderListFragment = new ProcessOrderListFragment();
		finishOrderListFragment = new FinishOrderListFragment();

		fragmentList.add(processOrderListFragment);
		fragmentList.add(finishOrderListFragment);
		// The child fragment manager is used because the pages are fragments nested inside this
		// one.
		viewPager.setAdapter(new MyFragmentPagerAdapter(this
				.getChildFragmentManager(), fragmentList));
		viewPager.addOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	@OnClick({R.id.process_order_layout,R.id.finish_order_layout})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.process_order_layout:
				viewPager.setCurrentItem(0);
				// Set here as well as in onPageSelected because tapping the tab of the page
				// already shown fires no page-selected callback.
				MyApplication.orderStatus=1;
				break;
			case R.id.finish_order_layout:
				viewPager.setCurrentItem(1);
				MyApplication.orderStatus=2;
				break;
		}
	}

	/**
	 * Required by the listener interface; scroll state and progress are ignored.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only positions 0 and 1 exist, matching the two pages added in initData.
		switch (position) {
			case 0:
				setViewColor(position);
				MyApplication.orderStatus=1;
				break;
			case 1:
				setViewColor(position);
				MyApplication.orderStatus=2;
				break;
		}
	}

	/**
	 * Turns the chosen tab's text and underline orange and greys the other tab. Any index other
	 * than 0 or 1 leaves the colours as they are.
	 */
	public void setViewColor(int index) {
		if (index == 0) {
			processOrder.setTextColor(getResources().getColor(R.color.orange_nm));
			lineProcess.setBackgroundColor(getResources().getColor(R.color.orange_nm));
			finishOrder.setTextColor(getResources().getColor(R.color.text_left));
			lineFinish.setBackgroundColor(getResources().getColor(R.color.gray_win_bg));
		} else if (index == 1) {
			processOrder.setTextColor(getResources().getColor(R.color.text_left));
			lineProcess.setBackgroundColor(getResources().getColor(R.color.gray_win_bg));
			finishOrder.setTextColor(getResources().getColor(R.color.orange_nm));
			lineFinish.setBackgroundColor(getResources().getColor(R.color.orange_nm));
		}
	}


}
