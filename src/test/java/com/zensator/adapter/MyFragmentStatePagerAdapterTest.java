/*
 * Hosts a ViewPager in a real support FragmentActivity and feeds it a page list that the test
 * keeps a reference to. The test then swaps that list's contents in place and checks that the
 * fragment manager follows. The main looper is idled after each change because fragment
 * transactions are committed asynchronously.
 */
package com.zensator.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MainActivity's role switch refills the page list and notifies: the pager must then show the new pages. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentStatePagerAdapterTest {

    @Test
    public void refilledListReplacesThePages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // The pager needs a view id because the adapter adds its fragments into the container by
        // that id.
        pager.setId(1);
        host.setContentView(pager);
        Fragment shipperPage = new Fragment(), carPage = new Fragment();
        // This is a mutable copy, because the list is cleared and refilled below. A bare
        // Arrays.asList list would fail on clear.
        List<Fragment> pages = new ArrayList<Fragment>(Arrays.asList(shipperPage, new Fragment()));
        MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(host.getSupportFragmentManager(), pages);
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shipperPage.isAdded());

        // The list is refilled in place so the adapter, which was built with this list object,
        // sees the new pages.
        pages.clear();
        pages.addAll(Arrays.asList(carPage, new Fragment()));
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(carPage.isAdded());
        // The old first page must be removed from the manager, not just hidden behind the new one.
        assertFalse(shipperPage.isAdded());
    }
}
