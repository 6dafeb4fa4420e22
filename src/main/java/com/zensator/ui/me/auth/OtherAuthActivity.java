/*
 * Shows the static activity_auth_other layout; initData is empty, so this screen loads no data and
 * handles no clicks of its own.
 */
package com.zensator.ui.me.auth;

import android.view.LayoutInflater;
import android.view.View;

import com.zensator.base.BaseActivity;
import com.fenberex.app.zensator.R;

public class OtherAuthActivity extends BaseActivity {

    @Override
    protected View getView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_auth_other, null);
        return view;
    }

    @Override
    protected void initData() {
    }
}
