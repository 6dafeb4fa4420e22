/*
 * Shows the signed-in user's two verification states, fetched from the server, and links to the
 * screens where each one can be applied for. initData sets up the title bar and calls loadData.
 * The response handler in loadData parses an AuthStatus, keeps it in a field and hands it to
 * updateUI. updateUI sets the two labels and writes the same codes into the shared
 * MyApplication.user, saving it with UserUtil.save. The car screen and the second verification
 * screen are started for a result, and a RESULT_OK from either one calls loadData again so the
 * labels show the new state.
 */
package com.zensator.ui.me.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.auth.AuthStatus;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.me.setting.RuleInfoActivity;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class AuthActivity extends BaseActivity {
    private static final String TAG = "AuthActivity";
    /**
     * Request codes that onActivityResult tells apart; either one leads to a reload when the
     * started screen returns RESULT_OK.
     */
    public static final int REQUEST_CAR_AUTH = 2;
    public static final int REQUEST_WEME_AUTH = 1;
    @ViewInject(R.id.normal_auth_status)
    private TextView normalAuthStatus;
    @ViewInject(R.id.weme_auth_status)
    private TextView wemeAuthStatus;
    @ViewInject(R.id.banner)
    private LinearLayout banner;

    @Override
    protected View getView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_auth, null);
        return view;
    }

    @Override
    protected void initData() {
        banner.setPadding(0, 0, 0, 0);
        myTitleBar.setTitle("车主认证");
        myTitleBar.setTitleRight("了解认证");
        // The right-hand title action opens RuleInfoActivity with an int extra RULE_TYPE of 8.
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加车主认证的了解按钮的跳转
                Intent intent=new Intent(getApplicationContext(),RuleInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("RULE_TYPE",8);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        loadData();
    }

    /**
     * Fetches the status for the current account and does nothing when MyApplication.user is null,
     * so no dialog appears and the labels keep their layout text. The loading dialog opens in
     * onStart and is dismissed on every completion path, whether success, server error code or
     * network failure.
     */
    public void loadData() {

        if (MyApplication.user != null) {
            HttpRequestHelper.getInstance().getMyAuthStatus(getApplicationContext(), MyApplication.user.getAccountID(),
                    new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoadingDialog();
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            LogUtil.e(TAG, s + throwable);
                            showToast(ErrorCodeUtil.getErrorCodeTip(s));
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            // Only a body whose error code is "0" is parsed; any other code keeps
                            // the previous authStatus and just shows the tip for that code.
                            if (ErrorCodeUtil.getErrorCode(s).equals("0")) {
                                LogUtil.d(TAG, s);
                                // Kept in the field so the second verification button can forward
                                // it later.
                                authStatus = ParseNetJson.getAuthStatus(s);
                                updateUI(authStatus);
                            } else {
                                showToast(ErrorCodeUtil.getErrorCodeTip(s));
                            }
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    private AuthStatus authStatus;

    /**
     * Maps each status code to a label and mirrors it into the shared user. Normal status "0" to
     * "3" becomes setAuthStatus(0) to setAuthStatus(3), and second status "0", "2" or "3" is
     * passed to setIsWeme as the same string. A code outside these leaves that label and the user
     * unchanged. When MyApplication.user is null, it is first reloaded with UserUtil.getUser(this)
     * so the update is not lost, and each matching branch saves the user at once.
     */
    private void updateUI(AuthStatus authStatus) {
        if (authStatus.getNormalAuthStatus().equals("0")) {
            normalAuthStatus.setText("未认证");
            if (MyApplication.user != null) {
                MyApplication.user.setAuthStatus(0);
            } else {
                MyApplication.user = UserUtil.getUser(this);
                MyApplication.user.setAuthStatus(0);
            }
            UserUtil.save(this, MyApplication.user);
        } else if (authStatus.getNormalAuthStatus().equals("1")) {
            normalAuthStatus.setText("申请中");
            if (MyApplication.user != null) {
                MyApplication.user.setAuthStatus(1);
            } else {
                MyApplication.user = UserUtil.getUser(this);
                MyApplication.user.setAuthStatus(1);
            }
            UserUtil.save(this, MyApplication.user);
        } else if (authStatus.getNormalAuthStatus().equals("2")) {
            normalAuthStatus.setText("未通过");
            if (MyApplication.user != null) {
                MyApplication.user.setAuthStatus(2);
            } else {
                MyApplication.user = UserUtil.getUser(this);
                MyApplication.user.setAuthStatus(2);
            }
            UserUtil.save(this, MyApplication.user);
        } else if (authStatus.getNormalAuthStatus().equals("3")) {
            normalAuthStatus.setText("审核通过");
            if (MyApplication.user != null) {
                MyApplication.user.setAuthStatus(3);
            } else {
                MyApplication.user = UserUtil.getUser(this);
                MyApplication.user.setAuthStatus(3);
            }
            UserUtil.save(this, MyApplication.user);
        }

        if (authStatus.getWemeAuthStatus().equals("0")) {
            wemeAuthStatus.setText("未认证");
            if (MyApplication.user != null) {
                MyApplication.user.setIsWeme("0");
            } else {
                MyApplication.user = UserUtil.getUser(this);
                MyApplication.user.setIsWeme("0");
            }
            UserUtil.save(this, MyApplication.user);
        } else if (authStatus.getWemeAuthStatus().equals("2")) {
            wemeAuthStatus.setText("未通过");
            if (MyApplication.user != null) {
                MyApplication.user.setIsWeme("2");
            } else {
                MyApplication.user = UserUtil.getUser(this);
                MyApplication.user.setIsWeme("2");
            }
            UserUtil.save(this, MyApplication.user);
        } else if (authStatus.getWemeAuthStatus().equals("3")) {
            // Approval of the second verification also sets isBind to 2 on the user.
            wemeAuthStatus.setText("审核通过");
            if (MyApplication.user != null) {
                MyApplication.user.setIsWeme("3");
                MyApplication.user.setIsBind(2);
            } else {
                MyApplication.user = UserUtil.getUser(this);
                MyApplication.user.setIsWeme("3");
                MyApplication.user.setIsBind(2);
            }
            UserUtil.save(this, MyApplication.user);
        }
    }

    /**
     * The car and second verification screens return results that trigger a reload; the other
     * screen is started without a result.
     */
    @OnClick({R.id.auth_car, R.id.auth_weme, R.id.auth_other})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auth_car:
                startActivityForResult(new Intent(getApplicationContext(), CarAuthActivity.class), REQUEST_CAR_AUTH);
                break;
            case R.id.auth_weme:
                Intent intent = new Intent(getApplicationContext(), WemeAuthAcitivity.class);
                Bundle bundle = new Bundle();
                // authStatus is still null when this is tapped before the first successful load,
                // and it is then passed on as null.
                bundle.putSerializable("authStatus", authStatus);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_WEME_AUTH);
                break;
            case R.id.auth_other:
                startActivity(new Intent(getApplicationContext(), OtherAuthActivity.class));
                break;
            default:
                break;
        }

    }

    //从认证界面返回时，重新加载数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; a cancelled or back-pressed return leaves the labels as they
        // were.
        if (requestCode == REQUEST_WEME_AUTH && resultCode == RESULT_OK) {
            loadData();
        } else if (requestCode == REQUEST_CAR_AUTH && resultCode == RESULT_OK) {
            loadData();
        }
    }


}
