/*
 * Base for fragments. onCreateView gets the view from initView, injects annotated fields from that
 * view, then calls initData before returning. initData therefore runs each time the view is
 * created, not once per fragment. The class also offers toasts and one loading dialog at a time on
 * the host activity.
 */
package com.zensator.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.zensator.view.LoadingDialog;

/**
 * Fragment 基类：initView() 给出界面，注入控件后调用 initData()
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container, savedInstanceState);
        // Injection searches the new view, not the activity, because that view is not yet attached
        // when initData runs.
        ViewUtils.inject(this, view);
        initData();
        return view;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        // Dismissing first keeps at most one dialog open.
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
