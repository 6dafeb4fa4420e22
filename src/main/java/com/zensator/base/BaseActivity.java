/*
 * Base for screens. From onCreate it builds a vertical layout with the title bar above the
 * subclass content, then injects annotated views, then calls initData, in that order. It holds a
 * screen-bright wake lock while in the foreground when the stored setting asks for it. It also
 * keeps at most one loading dialog open at a time.
 */
package com.zensator.base;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.zensator.util.AppConfig;
import com.zensator.view.LoadingDialog;
import com.zensator.view.MyTitleBar;

/**
 * 界面基类：标题栏在上，getView() 的内容在下；注入控件后调用 initData()
 */
public abstract class BaseActivity extends FragmentActivity {
    protected String TAG = getClass().getSimpleName();
    protected MyTitleBar myTitleBar;
    // 屏幕常亮，设置里“常亮”打开（isBright 为 "0"）时在前台持有
    protected PowerManager.WakeLock wakeLock;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before any content is set; a subclass that overrides it to do nothing keeps
        // the normal status bar.
        initImmersionStatus();
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "zensator:" + TAG);
        // Without reference counting, one release undoes any number of acquires, so repeated
        // onResume calls cannot keep the screen held after onPause.
        wakeLock.setReferenceCounted(false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        myTitleBar = new MyTitleBar(this, null);
        // Fitting system windows lets the title bar be padded below the translucent status bar
        // instead of drawing under it.
        myTitleBar.setFitsSystemWindows(true);
        root.addView(myTitleBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View content = getView(); // 没有内容的界面（如发票）只有标题栏
        if (content != null) {
            // A height of zero with weight 1 lets the content take all the space left below the
            // title bar.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        // Injection must follow setContentView, since it finds views in the layout just set, and
        // must come before initData, which uses them.
        ViewUtils.inject(this);
        initData();
    }

    /**
     * 界面内容（不含标题栏）
     */
    protected abstract View getView();

    /**
     * 控件注入后初始化数据
     */
    protected abstract void initData();

    /**
     * 沉浸式状态栏，弹窗类界面覆盖为空
     */
    public void initImmersionStatus() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("0".equals(AppConfig.getBright(this))) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The lock is released on every pause whether it was acquired or not, so a change to the
        // setting takes effect at the next resume.
        wakeLock.release();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(String msg) {
        // Any open dialog is dismissed first, so only one is shown at a time.
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this, msg);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
