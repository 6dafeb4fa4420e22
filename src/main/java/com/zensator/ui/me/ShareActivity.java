/*
 * Shows a share screen whose button captures the screen with AppUtil.takeScreenShot and opens
 * ShareWinActicity with the returned path and an empty "uri" extra.
 */
package com.zensator.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zensator.base.BaseActivity;
import com.zensator.ui.common.ShareWinActicity;
import com.zensator.util.AppUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ShareActivity extends BaseActivity {

    @ViewInject(R.id.banner)
    private LinearLayout banner;

    private String path;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_share, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("分享");
        // Clears any padding the layout gives the banner.
        banner.setPadding(0, 0, 0, 0);
    }

    @OnClick({R.id.share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // The path field is overwritten on each tap, and nothing else in this class reads
                // it.
                path = AppUtil.takeScreenShot(this);
                Intent intent = new Intent(getApplicationContext(),
                        ShareWinActicity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                bundle.putString("uri", "");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
