/*
 * Shows the earnest-money screen: it inflates its layout and sets the title and a right-side
 * label, with no other behavior.
 */
package com.zensator.ui.common;

import android.view.LayoutInflater;
import android.view.View;

import com.zensator.base.BaseActivity;
import com.fenberex.app.zensator.R;

/**
 * 保证金
 */
public class EarnestMoneyActivity extends BaseActivity {
    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_earnest_money, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("保证金");
        myTitleBar.setTitleRight("保证金说明");
    }
}
