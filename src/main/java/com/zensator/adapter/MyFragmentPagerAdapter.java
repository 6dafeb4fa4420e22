/*
 * Gives a ViewPager the fragments of a given list, by position. Pages already created are found
 * again by position in the fragment manager, so replacing list entries does not swap those pages.
 */
package com.zensator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments. notifyDataSetChanged rebuilds every page's view.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragmentsList;

    public MyFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        fragmentsList = fragments;
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }

    @Override
    public Fragment getItem(int arg0) {
        return fragmentsList.get(arg0);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE is returned for every page, whatever the object.
        return POSITION_NONE;
    }
}
