/*
 * Hosts a two-tab message screen. A ViewPager holds the system-message fragment at index 0 and the
 * activity fragment at index 1, under two header labels that each have an underline view. initData
 * sets the title and then builds the pager. Tapping a label only moves the pager, and the
 * page-change listener recolours the labels and underlines, so clicks and swipes both end in the
 * same highlight code.
 */
package com.zensator.ui.me.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensator.adapter.MyFragmentPagerAdapter;
import com.zensator.base.BaseActivity;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 消息界面
 * 
 * @ClassName: MessageActivity
 * 
 */
public class MessageActivity extends BaseActivity {

    	@ViewInject(R.id.line_system)
    	private View lineSystem;
    	@ViewInject(R.id.line_event)
    	private View lineEvent;
    	@ViewInject(R.id.msg_vp)
    	private ViewPager msgVp;
    	@ViewInject(R.id.system_msg)
    	private TextView systemMsg;
    	@ViewInject(R.id.event_msg)
    	private TextView eventMsg;

    	public Fragment systemMsgFrag;
    	public Fragment eventMsgFrag;
    	private ArrayList<Fragment> fragmentList;

	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_messge,
				null);
	}

	/**
	 * This uses the injected msgVp and header views, so it must run after they are bound. The
	 * order of the fragment list fixes the page indices that onPageSelected and onClick depend on.
	 */
	public void InitViewPager() {
	fragmentList = new ArrayList<Fragment>();
	systemMsgFrag = new SystemSmsFragment();
	eventMsgFrag = new EventFragment();
	fragmentList.add(systemMsgFrag);
	fragmentList.add(eventMsgFrag);
	MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(  
                getSupportFragmentManager(), fragmentList);  
        msgVp.setAdapter(adapter);  
        // The listener is attached after this call, so onPageSelected does not run for the first
        // page. The initial tab colours therefore come from the layout.
        msgVp.setCurrentItem(0);  
	msgVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {  
            @Override 
            public void onPageSelected(int arg0) {  
                // The selected tab gets orange_nm text and underline, and the other tab gets
                // text_left text and a white underline. For example, swiping to page 1 turns
                // eventMsg and lineEvent orange and resets systemMsg. Any other index changes
                // nothing.
                switch (arg0) {
                case 0:
                    systemMsg.setTextColor(getResources().getColor(R.color.orange_nm));
                    lineSystem.setBackgroundColor(getResources().getColor(R.color.orange_nm));
                    eventMsg.setTextColor(getResources().getColor(R.color.text_left));
                    lineEvent.setBackgroundColor(getResources().getColor(R.color.white));

                    break;
                case 1:
                    systemMsg.setTextColor(getResources().getColor(R.color.text_left));
                    lineSystem.setBackgroundColor(getResources().getColor(R.color.white));
                    eventMsg.setTextColor(getResources().getColor(R.color.orange_nm));
                    lineEvent.setBackgroundColor(getResources().getColor(R.color.orange_nm));
                    
                    break;
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {  
            }  
  
            @Override  
            public void onPageScrollStateChanged(int arg0) {  
            }  
        });  
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("拉拉消息");
		InitViewPager();
	}

	@OnClick({ R.id.system_msg, R.id.event_msg })
	public void onClick(View v) {
		// Clicks only change the page. The recolouring follows through onPageSelected when the
		// page actually changes.
		switch (v.getId()) {
		case R.id.system_msg:
			msgVp.setCurrentItem(0);
			break;
		case R.id.event_msg:
			msgVp.setCurrentItem(1);
			break;
		}
	}
}
