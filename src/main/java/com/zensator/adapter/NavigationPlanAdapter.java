/*
 * Pager adapter for the route-plan pages. It adds only setUpdate, a named way to trigger the
 * parent's rebuild of every page.
 */
package com.zensator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages over the route-plan fragments.
 */
public class NavigationPlanAdapter extends MyFragmentPagerAdapter {

    public NavigationPlanAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }

    /**
     * Rebuilds the pages' views, so each shows the values last given to its setData.
     */
    public void setUpdate() {
        notifyDataSetChanged();
    }
}
