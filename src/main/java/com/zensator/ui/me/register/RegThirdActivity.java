/*
 * Final registration step: binds an invite code to the new account, or skips straight to login.
 * The account ID arrives under "accountIDT" from RegSecondActivity. The phone extra is passed on
 * to LoginActivity both on skip and on a successful bind. The code can be typed or filled in from
 * CodeScanActivity's result, and is sent only after verInfo finds it non-empty.
 */
package com.zensator.ui.me.register;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zensator.base.BaseActivity;
import com.zensator.net.HttpRequestHelper;
import com.zensator.ui.common.CodeScanActivity;
import com.zensator.ui.me.LoginActivity;
import com.zensator.util.AppUtil;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class RegThirdActivity extends BaseActivity {

    @ViewInject(R.id.inviteCode)
    private EditText inviteCodeET;
    private String inviteCode;

    private String accountID;

    /**
     * Request code used to start CodeScanActivity and matched in onActivityResult.
     */
    private static final int QUESTION_SCAN_CODE = 1;

    private final static String TAG = "RegThirdActivity";

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_reg_third, null);
    }

    @Override
    protected void initData() {

        myTitleBar.setTitle("邀请码");
        accountID = getIntent().getExtras().getString("accountIDT");
    }

    @OnClick({R.id.regist_bt, R.id.scan, R.id.skip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_bt:
                verInfo();
                break;
            case R.id.scan:
                Intent intent1 = new Intent(this, CodeScanActivity.class);
                startActivityForResult(intent1, QUESTION_SCAN_CODE);
                break;
            case R.id.skip:
                showToast("注册成功, 请登录");
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("phone", getIntent().getExtras().getString("phone"));
                startActivity(intent);
                // Finishing removes this step, so back from the login screen does not return to
                // invite entry.
                finish();
                break;
        }
    }

    private void verInfo() {
        // pass reaches 1 only for a non-empty code; an empty field shows a toast and sends
        // nothing.
        int pass = 0;
        inviteCode = inviteCodeET.getText().toString();
        if (AppUtil.isNull(inviteCode)) {
            showToast("请输入您的好友邀请码");
        } else {
            pass++;
        }

        if (pass == 1) {
            toInvite();
        }
    }

    /**
     * 绑定邀请码
     */
    private void toInvite() {
        HttpRequestHelper.getInstance().saveInviteCode(this, accountID, inviteCode, new MyTextHttpResponseHandler());
    }

    /**
     * 绑定码 回调
     */
    private class MyTextHttpResponseHandler extends TextHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog();
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            LogUtil.d(TAG, s);
            String errorCode = ErrorCodeUtil.getErrorCode(s);

            // Any error code other than "0" keeps the user on this screen to retry or skip.
            if ("0".equals(errorCode)) {
                showToast("绑定成功, 请登录");
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("phone", getIntent().getExtras().getString("phone"));
                startActivity(intent);
                finish();
            } else {
                showToast(ErrorCodeUtil.getErrorCodeTip(s));
            }
            dismissLoadingDialog();
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            showToast(ErrorCodeUtil.getErrorCodeTip(s));
            dismissLoadingDialog();
        }
    }

    /**
     * 二维码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QUESTION_SCAN_CODE) {
            if (resultCode == RESULT_OK) {
                // Only fills the field with the "result" extra; the user must still tap submit to
                // bind it.
                inviteCodeET.setText(data.getStringExtra("result"));
            }
        }
    }
}
