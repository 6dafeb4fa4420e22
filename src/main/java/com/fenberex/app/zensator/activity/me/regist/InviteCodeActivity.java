/*
 * Final registration step: the user may enter an invitation code and a phone number to verify, or
 * skip. initData reads accountID from the intent. The verify button sends accountId, the code and
 * the phone through UserApi.verifyInviteCode with a VerifyInvitationCallback bound to this
 * activity. Both skipping and hitting the failure limit open the login screen through the implicit
 * go.to.login action and then close this activity.
 */
package com.fenberex.app.zensator.activity.me.regist;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.base.BaseActivity;
import com.mirrtalk.app.dc.util.StringUtils;

public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView skipText;
    private EditText invitationCodeEdit, phoneEdit;
    private Button verifyButton;
    private String inviteCode, phone, accountId;
    /**
     * Package-private and not increased anywhere in this class; onClick treats any value above 2
     * as the failure limit.
     */
    int failCount = 0;

    @Override
    protected View getContentView() {
        return ViewInflater.inflate(R.layout.activity_invite_code, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TitleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
        TitleBar.setTitleText("验证邀请码");
        TitleBar.setTitleTextSize(16);
        TitleBar.setTitleTextBold(true);
        // The skip label reuses the ll_address_sure layout, so its click arrives in onClick under
        // the id ii_address_sure.
        View rightView = View.inflate(this, R.layout.ll_address_sure, null);
        skipText = (TextView) rightView.findViewById(R.id.ii_address_sure);
        skipText.setText("跳过");
        TitleBar.addRightView(rightView);
        TitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        invitationCodeEdit = (EditText) findView(R.id.regist_Invitation_code);
        phoneEdit = (EditText) findView(R.id.regist_Invitation_phone);
        verifyButton = (Button) findView(R.id.verify_bt);
    }

    @Override
    protected void bindEvents() {
        skipText.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        accountId = this.getIntent().getExtras().getString("accountID");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.verify_bt:
                // Both values are trimmed and stored in fields first, because verifyInvitation
                // reads them from those fields.
                inviteCode = invitationCodeEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                // Only the code field is required; an empty phone is still sent.
                if (!StringUtils.isEditTextEmpty(invitationCodeEdit)) {
                    verifyInvitation();
                    // With three or more recorded failures the user is still sent to login, and
                    // the toast says registration has already succeeded.
                    if(failCount > 2){
                        showToast("邀请码错误三次,注册成功, 请登录");
                        Intent intent = new Intent("go.to.login");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivityForResult(intent, 3);
                        finish();
                    }
                }
                break;

            case R.id.ii_address_sure:
                showToast("注册成功, 请登录");
                Intent intent = new Intent("go.to.login");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(intent, 3);
                finish();
                break;

            default:
                break;
        }
    }

    private void verifyInvitation() {

        UserApi
                .verifyInviteCode(
                        this,
                        accountId,inviteCode, phone, new VerifyInvitationCallback(this)
                        );


    }

}
