/*
 * Stand-in for the PullToRefresh library (PullToRefreshScrollView): a PullToRefreshBase around a
 * real ScrollView, which holds the views the layout puts inside it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        scrollView.setId(NO_ID); // the layout's id stays with the outer view
        return scrollView;
    }
}
