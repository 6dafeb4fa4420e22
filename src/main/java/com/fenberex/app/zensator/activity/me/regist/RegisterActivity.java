/*
 * First registration screen, asking for a phone number, an SMS verification code and a password.
 * Tapping get-code stores the number in mobile and calls UserApi.getVerificationCode through a
 * RegisterCallback in mode 2. Tapping register runs validateInput, which on success calls
 * UserApi.register through a RegisterCallback in mode 1. startCountdown disables the get-code
 * button and starts a CountdownThread; handler is a RegisterHandler bound to this activity.
 */
package com.fenberex.app.zensator.activity.me.regist;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.util.AppUtils;
import com.mirrtalk.app.dc.util.DebugLogger;
import com.mirrtalk.app.dc.util.StringUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Button registerButton;
    private EditText mobileEdit, passwordEdit;
    Button getCodeButton;
    EditText verificationCodeEdit;
    String verificationCode;
    private String mobile, password;
    String savedCode;
    int retryCount;
    Handler handler = new RegisterHandler(this);

    @Override
    protected View getContentView() {
        return ViewInflater.inflate(R.layout.activity_regist, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TitleBar.setLogo(getResources().getDrawable(R.drawable.ib_title_bar_back_selector));
        TitleBar.setTitleText("注册");
        TitleBar.setTitleTextSize(16);
        TitleBar.setTitleTextBold(true);
        TitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        mobileEdit = (EditText) findViewById(R.id.regist_mobile_et);
        verificationCodeEdit = (EditText) findViewById(R.id.regist_verificationCode_et);
        passwordEdit = (EditText) findViewById(R.id.regist_fenberexPassword_et);
        registerButton = (Button) findViewById(R.id.regist_bt);
        getCodeButton = (Button) findViewById(R.id.regist_getcode_bt);
    }

    @Override
    protected void bindEvents() {
        registerButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * This method is public so code outside the class can start the countdown. Nothing in this
     * class makes the button clickable again.
     */
    public void startCountdown() {
        getCodeButton.setClickable(false);
        new CountdownThread(this).start();
    }

    /**
     * 请求获取验证码
     */
    private void requestVerifyCode() {

        RegisterCallback registerCallback = new RegisterCallback(
                this, 2);
        UserApi.getVerificationCode(this, mobile, "1",
                registerCallback);
    }

    /**
     * 验证数据合法性
     */
    private void validateInput() {
        String mobileInput = mobileEdit.getText().toString();
        if (StringUtils.isEmpty(mobileInput)) {
            showToast("请输入手机号码");
            return;
        }
        // mobile holds the number that was used to request the code, so editing the field
        // afterwards forces a new code. If no code was ever requested, mobile is null and this
        // check always fails.
        if (!mobileInput.equals(mobile)) {
            showToast("您更换了账户,请重新获取验证码");
            return;
        }
        password = passwordEdit.getText().toString();
        if (StringUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        String verificationInput = verificationCodeEdit.getText().toString();
        if (StringUtils.isEmpty(verificationInput)) {
            showToast("请输入验证码");
            return;
        }
        // The typed code must equal verificationCode exactly. While that field is still null,
        // equals returns false and registration stays blocked.
        if (!verificationInput.equals(verificationCode)) {
            showToast("请检查输入的验证码是否正确");
            return;
        }
        doRegister();

    }

    private void doRegister() {
        RegisterCallback registerCallback = new RegisterCallback(
                this, 1);
        UserApi.register(this,
                verificationCode, mobile, password,
                registerCallback);
        DebugLogger.log("Android," + verificationCode + "," + mobile);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, including clicks that end in a toast.
        StringUtils.hideKeyboard(RegisterActivity.this, v.getWindowToken());
        switch (v.getId()) {
            case R.id.regist_getcode_bt:
                // A tap that comes too soon after the previous one is dropped.
                if (!AppUtils.isFastDoubleClick()) {
                    mobile = mobileEdit.getText().toString();
                    if (StringUtils.isMobileNumber(mobile)) {
                        requestVerifyCode();
                        // The register button is made visible only after a valid number has
                        // started a code request.
                        registerButton.setVisibility(View.VISIBLE);
                    } else {
                        showToast("请输入手机号码");
                        // An invalid number is cleared rather than left in the field for editing.
                        mobileEdit.setText("");
                    }
                }
                break;
            case R.id.regist_bt:
                if (!AppUtils.isFastDoubleClick()) {
                    validateInput();
                }
                break;

            default:
                break;
        }
    }

}
