/*
 * Edits the name and mobile number of the person who signs on someone's behalf. The fields open
 * prefilled with any values passed in. The title bar's right button validates them and returns the
 * trimmed pair with RESULT_OK.
 */
package com.zensator.ui.common;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zensator.base.BaseActivity;
import com.zensator.util.AppUtil;

/**
 * 代签收人：填写姓名和手机号，返回 "username" 和 "mobile"
 */
public class SignNameMobileActivity extends BaseActivity {

    @ViewInject(R.id.sign_name)
    private EditText signName;
    @ViewInject(R.id.sign_mobile)
    private EditText signMobile;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_sign_name_mobile, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("代签收人");
        myTitleBar.setTitleRight("确定");
        // A missing extra gives null, which setText shows as an empty field.
        signName.setText(getIntent().getStringExtra("username"));
        signMobile.setText(getIntent().getStringExtra("mobile"));
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty, and leading or trailing
                // spaces are never returned.
                String name = signName.getText().toString().trim();
                String mobile = signMobile.getText().toString().trim();
                if (name.isEmpty()) {
                    showToast("请输入代签收人姓名");
                } else if (!AppUtil.isMobile(mobile)) {
                    showToast("请输入正确的手机号");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("username", name);
                    intent.putExtra("mobile", mobile);
                    // Leaving with the back key instead yields RESULT_CANCELED with no data.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
