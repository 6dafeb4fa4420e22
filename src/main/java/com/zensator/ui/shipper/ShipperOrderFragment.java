/*
 * Hosts two order lists in a ViewPager, in-progress orders at index 0 and finished orders at index
 * 1. It keeps the shared MyApplication.orderStatus at 1 or 2 to match the chosen list. initData
 * creates both list fragments, hands them to a pager adapter and registers this fragment as the
 * page-change listener. Header clicks set the page and the status directly, and page selection
 * sets the status and recolors the headers through setViewColor.
 */
package com.zensator.ui.shipper;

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

public class ShipperOrderFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View focusView = inflater.inflate(R.layout.fragment_shipper_car_order, null);
        return focusView;
    }

    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.process_order)
    private TextView processOrder;
    @ViewInject(R.id.finish_order)
    private TextView finishOrder;
    @ViewInject(R.id.line_process)
    private View lineProcess;
    @ViewInject(R.id.line_finish)
    private View lineFinish;

    private ProcessOrderListFragment processOrderListFragment;
    private FinishOrderListFragment finishOrderListFragment;

    /**
     * The order in which fragments are added defines the page indexes that onClick, onPageSelected
     * and setViewColor rely on.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initData() {

        finishOrderListFragment = new FinishOrderListFragment();
        processOrderListFragment = new ProcessOrderListFragment();

        // Clearing first keeps the list at exactly two pages if initData runs again on the same
        // instance.
        fragmentList.clear();
        fragmentList.add(processOrderListFragment);
        fragmentList.add(finishOrderListFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentPagerAdapter);

        viewPager.addOnPageChangeListener(this);

        viewPager.setCurrentItem(0);
    }

    @OnClick({R.id.process_order_layout, R.id.finish_order_layout})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.process_order_layout:
                // The status is set here as well as in onPageSelected, so a click leaves it at 1
                // or 2 even if no page change is reported.
                viewPager.setCurrentItem(0);
                MyApplication.orderStatus = 1;
                break;
            case R.id.finish_order_layout:
                viewPager.setCurrentItem(1);
                MyApplication.orderStatus = 2;
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 exist, so no other position is handled.
        switch (position) {
            case 0:
                setViewColor(position);
                MyApplication.orderStatus = 1;
                break;
            case 1:
                setViewColor(position);
                MyApplication.orderStatus = 2;
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Position 0 makes the in-progress header text and underline orange and greys the finished
     * ones. Position 1 does the reverse, and any other value changes nothing.
     */
    public void setViewColor(int position) {
        if (position == 0) {
            processOrder.setTextColor(getResources().getColor(R.color.orange_nm));
            lineProcess.setBackgroundColor(getResources().getColor(R.color.orange_nm));
            finishOrder.setTextColor(getResources().getColor(R.color.text_left));
            lineFinish.setBackgroundColor(getResources().getColor(R.color.gray_win_bg));
        } else if (position == 1) {
            processOrder.setTextColor(getResources().getColor(R.color.text_left));
            lineProcess.setBackgroundColor(getResources().getColor(R.color.gray_win_bg));
            finishOrder.setTextColor(getResources().getColor(R.color.orange_nm));
            lineFinish.setBackgroundColor(getResources().getColor(R.color.orange_nm));
        }
    }
}
