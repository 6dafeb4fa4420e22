/*
 * Sets the title of an invoice screen whose getView supplies no layout and returns null.
 */
package com.zensator.ui.me;

import android.view.View;

import com.zensator.base.BaseActivity;

/**
 * 
 * 发票
 * 
 */
public class InvoiceActivity extends BaseActivity {


    @Override
    protected View getView() {
        return null;
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("发票");
    }
}
