/*
 * Resets a forgotten password using two requests. The first button checks the phone number, starts
 * a 60-second countdown on the code button and asks the server for a verification code. The second
 * button checks the phone, new password and code, then submits the reset. Both requests use one
 * response handler class, told apart by a request code: 1 for the code request and 4 for the
 * reset. The phone field is re-read on every click, so a successful reset saves the last-typed
 * phone and the new password, then opens the login screen.
 */
package com.zensator.ui.me;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zensator.base.BaseActivity;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.util.AppConfig;
import com.zensator.util.AppUtil;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.NetworkStateUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ForgetPasswordActivity extends BaseActivity {

    @ViewInject(R.id.register_mobile_et)
    private EditText registerMobile;
    @ViewInject(R.id.register_fenberexPassword_et)
    private EditText registerFenberexPassword;
    @ViewInject(R.id.register_verificationCode_et)
    private EditText registerVerificationCode;
    @ViewInject(R.id.register_getcode_bt)
    private Button codeButton;

    /**
     * Filled from the code-request response; only its emptiness is checked, to ask the user to
     * request again.
     */
    private String registerCode;

    /**
     * phone starts empty and is overwritten on every click; password is set only when the reset
     * button is pressed, and both are read later by the asynchronous success callback.
     */
    String phone = "";
    String password, code;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_forget_pwd, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("重置密码");
    }

    @OnClick({R.id.register_getcode_bt, R.id.register_bt})
    public void onClick(View v) {
        // Read before the switch because both buttons need the phone number; trimming lets a
        // number typed with surrounding spaces still pass the checks.
        phone = registerMobile.getText().toString().trim();
        switch (v.getId()) {
            case R.id.register_getcode_bt:
                if (check(phone)) {
                    if (!NetworkStateUtil.isNetworkConnected(getApplicationContext())) {
                        showToast("当前网络不可用，请检查网络连接再试");
                        return;
                    }
                    // 更改按钮状态
                    CountDownTimer timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            codeButton.setText("再次获取" + millisUntilFinished / 1000 + "s");
                            // Clickable is set false on every tick, which keeps the button
                            // disabled until onFinish enables it again.
                            codeButton.setClickable(false);
                        }

                        @Override
                        public void onFinish() {
                            codeButton.setText("获取验证码");
                            codeButton.setClickable(true);
                        }
                    };
                    timer.start();
                    HttpRequestHelper.getInstance().getResetPasswordVerifyCode(this, phone, new MyJsonHttpResponseHandler(1));
                } else {
                    showToast("请输入正确的手机号码");
                    // The field is cleared after an invalid number; check has already shown its
                    // own toast, so a second, general message follows it.
                    registerMobile.setText("");
                }
                break;
            case R.id.register_bt:
                password = registerFenberexPassword.getText().toString().trim();
                code = registerVerificationCode.getText().toString().trim();
                if (check(phone, password, code)) {
                    if (!NetworkStateUtil.isNetworkConnected(getApplicationContext())) {
                        showToast("当前网络不可用，请检查网络连接再试");
                        return;
                    }
                    HttpRequestHelper.getInstance().resetWithNewPassword(this, phone, password, code, new MyJsonHttpResponseHandler(4));
                }
                break;
        }
    }

    /**
     * Returns true only for a non-empty phone that passes AppUtil.isMobile; otherwise it shows the
     * first failing reason as a toast and returns false.
     */
    public boolean check(String phone) {
        if (phone.isEmpty()) {
            showToast("请输入手机号");
        } else if (!AppUtil.isMobile(phone)) {
            showToast("手机格式不正确");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Checks the fields in a fixed order (phone, phone format, password, code) and reports only
     * the first problem; there is no length or strength rule for the password here.
     */
    public boolean check(String phone, String password, String code) {
        if (phone.isEmpty()) {
            showToast("请输入手机号");
        } else if (!AppUtil.isMobile(phone)) {
            showToast("手机格式不正确");
        } else if (password.isEmpty()) {
            showToast("请输入密码");
        } else if (code.isEmpty()) {
            showToast("请输入验证码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * The requestCode given to the constructor picks the branch in onSuccess: 1 handles a
     * verification-code reply and 4 a password-reset reply; any other value shows nothing on
     * success.
     */
    private class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {

        private int requestCode;

        public MyJsonHttpResponseHandler(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The dialog opened here is closed by both onSuccess and onFailure on every path.
            showLoadingDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            String json = response.toString();
            LogUtil.d(TAG, response.toString());
            // An error code of "0" means success; any other value falls through to the server's
            // error tip.
            String errorCode = ErrorCodeUtil.getErrorCode(json);
            if ("0".equals(errorCode)) {
                switch (requestCode) {
                    case 1:
                        registerCode = ParseNetJson.getVerficationCode(json);
                        LogUtil.e(TAG, "验证码:" + registerCode);
                        if (AppUtil.isNull(registerCode)) {
                            showToast("网络有延迟,请您重新获取验证码");
                        }
                        break;
                    case 4:
                        showToast("密码修改成功，请重新登录");
                        // Stores the phone and new password as the saved login credentials;
                        // setResult(1) reports the reset to a caller that started this screen for
                        // a result.
                        AppConfig.saveNameAndPwd(getApplicationContext(), phone, password);
                        LogUtil.e(TAG, "用户名:" + phone);
                        setResult(1, null);
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        break;
                }
            } else {
                showToast(ErrorCodeUtil.getErrorCodeTip(response));
            }
            dismissLoadingDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // Shows the error tip taken from the server body and always closes the loading dialog
            // opened in onStart.
            showToast(ErrorCodeUtil.getErrorCodeTip(errorResponse));
            dismissLoadingDialog();
        }


    }
}
