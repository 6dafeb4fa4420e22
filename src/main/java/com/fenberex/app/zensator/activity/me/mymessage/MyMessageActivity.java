/*
 * Message screen with two swipeable pages, system messages and event messages, each backed by its
 * own fragment. setupPager runs from initView once the pager view is found. It builds the fragment
 * list and the adapter, then attaches a PageChangeListener that holds this activity. The two tab
 * labels move the pager through onClick.
 */
package com.fenberex.app.zensator.activity.me.mymessage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.adapter.AccountPagerAdapter;
import com.fenberex.app.zensator.base.BaseActivity;

import java.util.ArrayList;

/**
 * 
 * @description 消息页面
 * 
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {
	TextView systemMsgTab, eventMsgTab;
	View systemMsgLine, eventMsgLine;	
	private ViewPager messagePager;
    private ArrayList fragmentList;

    public Fragment systemMsgFragment;
    public Fragment eventMsgFragment;
    
	@Override
	protected View getContentView() {
		return ViewInflater.inflate(R.layout.activity_message, null);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		TitleBar.setLogo(getResources().getDrawable(
				R.drawable.all_title_bar_back_selector));
		TitleBar.setTitleText("我的消息");
		TitleBar.setTitleTextSize(16);
		TitleBar.setTitleTextBold(true);
		TitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		systemMsgTab = (TextView) findView(R.id.system_msg);
		systemMsgLine = findView(R.id.line_system);
		eventMsgTab = (TextView) findView(R.id.event_msg);
		eventMsgLine = findView(R.id.line_event);
		messagePager = (ViewPager) findView(R.id.msg_vp);
		setupPager();
	}

	@Override
	protected void bindEvents() {
		systemMsgTab.setOnClickListener(this);
		eventMsgTab.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	 /**
     * 初始化viewpager
     */
    public void setupPager() {
        // The order of this list fixes the page indexes: system messages are page 0 and event
        // messages are page 1, and onClick relies on that.
        fragmentList = new ArrayList();
        systemMsgFragment = new SystemMessageFragment();
        eventMsgFragment = new EventMessageFragment();
        fragmentList.add(systemMsgFragment);
        fragmentList.add(eventMsgFragment);
        // The adapter gets the fragment manager from the base class's obtainFragmentManager
        // together with the two-item list.
        messagePager.setAdapter(new AccountPagerAdapter(
                this.obtainFragmentManager(), fragmentList));
        messagePager.setCurrentItem(0);
        // Swipes are reported to PageChangeListener while tab taps go through onClick, so both
        // paths must agree on the same index mapping.
        messagePager.setOnPageChangeListener(new PageChangeListener(this));
    }
    
	@Override
	public void onClick(View v) {
		// Clicks from any other view fall to default and are ignored.
		switch (v.getId()) {
		case R.id.system_msg:
			messagePager.setCurrentItem(0);
			break;
		case R.id.event_msg:			
			messagePager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

}
