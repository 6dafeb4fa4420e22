/*
 * Signs a user in with phone number and password, and also opens registration or password reset.
 * On a successful login the returned user is saved locally and made the global user. If its
 * nickname, real name, gender and age level are all filled in, the credentials and account ID are
 * stored, a push alias is set, and the launch screen replaces this one. Otherwise the user is sent
 * to the second registration step to finish the profile. A failed request clears the global user.
 */
package com.zensator.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.User;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.LaunchOptionActivity;
import com.zensator.ui.me.register.RegFirstActivity;
import com.zensator.ui.me.register.RegSecondActivity;
import com.zensator.util.AppConfig;
import com.zensator.util.AppUtil;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.NetworkStateUtil;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Set;

import org.apache.http.Header;

/**
 * 
 *
 * 登录
 * 
 */
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.username)
    private EditText username;
    @ViewInject(R.id.password)
    private EditText password;

    /**
     * Kept in fields because the asynchronous success callback needs the exact values that were
     * sent.
     */
    private String usernameMsg;
    private String passwordMsg;


    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_login, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("登录");
        // A "phone" extra, when present, pre-fills the username; without extras the field is left
        // as it is.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String phone = bundle.getString("phone");
            username.setText(phone);
        }
    }

    @OnClick({R.id.login, R.id.register, R.id.forget_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:
                startActivity(new Intent(getApplicationContext(), RegFirstActivity.class));
                break;
            case R.id.login:
                usernameMsg = username.getText().toString().trim();
                passwordMsg = password.getText().toString().trim();
                LogUtil.d(TAG, "usernameMsg" + usernameMsg);
                if (check(usernameMsg, passwordMsg)) {
                    if (!NetworkStateUtil.isNetworkConnected(getApplicationContext())) {
                        showToast("当前网络不可用，请检查网络连接再试");
                        return;
                    }
                    HttpRequestHelper.getInstance().login(this, usernameMsg, passwordMsg, new MyTextHttpResponseHandler());
                }
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(getApplicationContext(), ForgetPasswordActivity.class));
                break;
        }
    }

    /**
     * Accepts only a non-empty username in mobile format and a non-empty password, showing the
     * first failure as a toast. The caller passes trimmed text, so input made only of spaces
     * counts as empty.
     */
    public boolean check(String username, String password) {
        if (username.equals("")) {
            showToast("请输入手机号");
        } else if (!AppUtil.isMobile(username)) {
            showToast("手机格式不正确");
        } else if (password.equals("")) {
            showToast("请输入密码");
        } else {
            return true;
        }
        return false;
    }


    private class MyTextHttpResponseHandler extends TextHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            LogUtil.d(TAG, response);
            String errorCode = ErrorCodeUtil.getErrorCode(response);
            if ("0".equals(errorCode)) {
                // When the response yields no user, the one stored on the device is used instead.
                User users = ParseNetJson.getLoginInfo(response);
                if (users != null) {
                    UserUtil.save(LoginActivity.this, users);
                    MyApplication.user = users;
                } else {
                    MyApplication.user = UserUtil.getUser(LoginActivity.this);
                }
                //手机信息
                if (MyApplication.user.getMobile() == null || MyApplication.user.getMobile().equals("")) {
                    if (usernameMsg.matches("[0-9]+") && usernameMsg.length() == 11) {
                        MyApplication.user.setMobile(usernameMsg);
                        UserUtil.save(LoginActivity.this, MyApplication.user);
                    }
                }
                // All four profile fields must be non-null and non-empty for the login to count as
                // complete; any gap, or a null parsed user, skips to the registration step below.
                if (users != null && users.getNickName() != null && users.getRealName() != null) {
                    if (!users.getNickName().isEmpty() && users.getGender() != null) {
                        if (!users.getRealName().isEmpty() && !users.getGender().isEmpty() && users.getAgeLevel() != null) {
                            if (!users.getAgeLevel().isEmpty()) {
                                AppConfig.saveNameAndPwd(getApplicationContext(), usernameMsg, passwordMsg);
                                setResult(1, null);
                                String accountID = users.getAccountID();
                                // Binds this device's push registration to the account ID; the
                                // callback result is ignored.
                                JPushInterface.setAliasAndTags(getApplicationContext(), accountID, null, new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int i, String s, Set<String> set) {

                                    }
                                });
                                AppConfig.saveAccountID(getApplicationContext(), accountID);
                                startActivity(new Intent(LoginActivity.this, LaunchOptionActivity.class));
                                // Finishing removes the login screen from the back stack, and the
                                // early return skips the registration branch below.
                                finish();
                                dismissLoadingDialog();
                                return;
                            }
                        }
                    }
                }
                //显示注册第二步
                Intent intent = new Intent(getApplicationContext(), RegSecondActivity.class);
                String accountID = MyApplication.user.getAccountID();
                Bundle b = new Bundle();
                b.putString("accountID", accountID);
                b.putString("phone", username.getText().toString());
                MyApplication.flag = false;
                intent.putExtras(b);
                startActivity(intent);
                dismissLoadingDialog();
                return;
            } else {
                showToast(ErrorCodeUtil.getErrorCodeTip(response));
            }
            dismissLoadingDialog();
        }


        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            dismissLoadingDialog();
            showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
            // Clearing the global user means other screens see no signed-in user after any failed
            // login attempt.
            MyApplication.user = null;
        }

    }

}
