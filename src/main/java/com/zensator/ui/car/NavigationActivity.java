/*
 * Shows the navigation screen and reads the route start node that the launching Intent carries.
 * The exit button simply finishes the activity.
 */
package com.zensator.ui.car;

import android.view.LayoutInflater;
import android.view.View;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zensator.base.BaseActivity;

/**
 * 导航界面：路线规划成功后打开，extras "routePlanNode" 为起点
 */
public class NavigationActivity extends BaseActivity {

    private BNRoutePlanNode routePlanNode;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_navigation, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("导航");
        // The screen must be started with extras that hold a BNRoutePlanNode under
        // NavigationPlanFragment.ROUTE_PLAN_NODE, because getExtras() is dereferenced without a
        // check.
        routePlanNode = (BNRoutePlanNode) getIntent().getExtras().getSerializable(NavigationPlanFragment.ROUTE_PLAN_NODE);
    }

    @OnClick(R.id.navigation_exit)
    public void onClick(View v) {
        finish();
    }
}
