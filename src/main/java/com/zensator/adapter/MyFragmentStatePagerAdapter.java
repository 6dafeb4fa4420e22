/*
 * Gives a ViewPager fragments from a list the caller owns, saving only the state of pages that
 * leave the pager. The list is held by reference, so the caller can change its contents and then
 * call notifyDataSetChanged. Returning POSITION_NONE for every page makes the pager drop all
 * current pages and call getItem again.
 */
package com.zensator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments that the caller may refill: after notifyDataSetChanged every page
 * is taken again from the list (MainActivity swaps the two role pages this way).
 */
public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList;

    public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called whenever a page is created, which after a notify means every page
        // shown.
        return fragmentList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
