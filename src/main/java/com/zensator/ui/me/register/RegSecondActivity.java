/*
 * Collects the real name, nickname, age bracket and sex for a newly created account, optionally
 * uploads a cropped head photo, then submits the profile and moves on to invite-code entry. The
 * account ID comes from the launching intent and is used both to name the cached photo file and in
 * the profile request. Tapping the head image starts PhotoUtilsActivity; onActivityResult uploads
 * the cropped file, and MyUserHeadImageListen stores the returned picture address in headImage.
 * The submit button runs verifyInfo, which stops at the first empty field, then
 * toVerifyCodeAndAddAccount sends everything and, on error code "0", opens RegThirdActivity.
 */
package com.zensator.ui.me.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.util.AppUtil;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.FileUtil;
import com.zensator.util.ImageLoaderUtil;
import com.zensator.util.LogUtil;
import com.zensator.view.ActionSheetDialog;
import com.zensator.view.CustomImageView;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;
import com.photo.ui.PhotoUtilsActivity;

import org.apache.http.Header;

public class RegSecondActivity extends BaseActivity {

    @ViewInject(R.id.regist_name)
    private EditText nameEt;
    @ViewInject(R.id.regist_nickname)
    private EditText nickNameEt;
    @ViewInject(R.id.regist_age)
    private TextView ageTv;
    @ViewInject(R.id.regist_sex)
    private TextView sexTv;
    @ViewInject(R.id.regist_head_cv)
    private CustomImageView headImg;
    @ViewInject(com.photo.R.id.text)
    private TextView text;
    /**
     * headImage stays null until an upload succeeds and is replaced by an empty string at submit
     * time; path is set only after the photo activity returns RESULT_OK.
     */
    private String name, nickName, birth, sex, path = null, accountID, headImage;

    /**
     * Labels offered by the age dialog; the chosen label text itself is what verifyInfo reads into
     * birth and sends to the server.
     */
    private static final String[] myAge = new String[]{"00 后", "10 后", "20 后",
            "30 后", "40 后", "50 后", "60 后", "70 后", "80 后", "90 后"};

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_reg_second, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("设置个人信息");
        // Assumes the launching intent carries extras with "accountID"; the value is reused for
        // the photo file name and the profile request.
        accountID = getIntent().getExtras().getString("accountID");
    }

    @OnClick({R.id.regist_bt, R.id.regist_age, R.id.regist_sex, R.id.regist_head_cv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_bt:
                verifyInfo();
                break;
            case R.id.regist_head_cv:
                Intent intent = new Intent(this, PhotoUtilsActivity.class);
                Bundle bundle = new Bundle();
                // The directory and file name given here are rebuilt in onActivityResult and in
                // the upload success handler, so all three places must name the same file.
                bundle.putString("path", ConstantValue.CACHE_PATH_PHOTO);
                bundle.putString("name", accountID + ".png");
                bundle.putBoolean("cut", true);
                intent.putExtras(bundle);
                // Request code 1000 is the one onActivityResult checks before uploading.
                startActivityForResult(intent, 1000);
                break;
            case R.id.regist_sex:
                // Sex can only be set through this sheet; each item writes its label into sexTv,
                // which verifyInfo later reads.
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.BLACK,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        sexTv.setText("男");
                                    }
                                })
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.BLACK,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        sexTv.setText("女");
                                    }
                                }).show();
                break;


            case R.id.regist_age:
                AlertDialog.Builder builderAge = new AlertDialog.Builder(this);
                builderAge.setItems(myAge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index into myAge, so row 8 sets "80 后".
                        ageTv.setText(myAge[which]);
                    }
                });
                builderAge.show();
                break;
        }
    }

    private void verifyInfo() {
        // Each empty field returns early, so pass can only reach 4 when every field is filled; the
        // final check is then always true.
        int pass = 0;
        name = nameEt.getText().toString();
        if (AppUtil.isNull(name)) {
            showToast("请输入您的真实姓名");
            return;
        } else {
            pass++;
        }

        nickName = nickNameEt.getText().toString();
        if (AppUtil.isNull(nickName)) {
            showToast("请输入您的昵称");
            return;
        } else {
            pass++;
        }

        birth = ageTv.getText().toString();
        if (AppUtil.isNull(birth)) {
            showToast("请输入您的年龄");
            return;
        } else {
            pass++;
        }

        // Only the sex text is trimmed; the other fields are checked as typed.
        sex = sexTv.getText().toString().trim();
        if (AppUtil.isNull(sex)) {
            showToast("请输入您的性别");
            return;
        } else {
            pass++;
        }

        if (pass == 4) {
            toVerifyCodeAndAddAccount();
        }
    }

    /**
     * 提交个人信息
     */
    private void toVerifyCodeAndAddAccount() {

        // Any text other than "女" maps to "1", so "男" is sent as "1" and "女" as "0".
        String sexCode = "女".equals(sex) ? "0" : "1";

        // With no successful upload, an empty string is sent as the head image.
        if (headImage == null) {
            headImage = "";
        }

        HttpRequestHelper.getInstance().updateUserInfo(RegSecondActivity.this, accountID, headImage, nickName, name, birth, sexCode, new MyJsonHttpResponseHandler());
    }

    /**
     * 设置信息的回调
     */
    private class MyJsonHttpResponseHandler extends TextHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            // The loading dialog shown here is dismissed in both onFailure and onSuccess.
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
            LogUtil.e(TAG, s);
            String errorCode = ErrorCodeUtil.getErrorCode(s);

            // An error code of "0" means success; this activity is not finished, so going back
            // returns to the filled form.
            if ("0".equals(errorCode)) {
                showToast("设置成功，请输入邀请码");
                Bundle bundle = new Bundle();
                bundle.putString("accountIDT", accountID);
                // The phone number is forwarded from this activity's own launching intent, not
                // from the server reply.
                bundle.putString("phone", getIntent().getExtras().getString("phone"));
                Intent intent = new Intent(getApplicationContext(), RegThirdActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                showToast(ErrorCodeUtil.getErrorCodeTip(s));
            }

            dismissLoadingDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed crop leaves path and headImage untouched.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            path = ConstantValue.CACHE_PATH_PHOTO + accountID + ".png";
            HttpRequestHelper.getInstance().uploadImage(path, new MyUserHeadImageListen());
            // The hint text is hidden as soon as a photo is picked, before the upload result is
            // known.
            text.setVisibility(View.GONE);
        }
    }

    /**
     * 上传用户头像 回调处理
     */
    private class MyUserHeadImageListen extends TextHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog();
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            showToast(ErrorCodeUtil.getErrorCodeTip(s));
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            LogUtil.e(TAG, s);
            String errorCode = ErrorCodeUtil.getErrorCode(s);
            if ("0".equals(errorCode)) {
                // headImage is assigned only on success; the same value is displayed below and
                // later sent by toVerifyCodeAndAddAccount.
                headImage = ParseNetJson.getUploadPic(s);

                String[] image = headImage.split("/");
                // Takes the last path segment of the returned address up to its first dot and
                // renames the cached file to that plus ".0"; for an address ending "/abc.jpg" the
                // new name is "abc.0".
                FileUtil.rename(ConstantValue.CACHE_PATH_PHOTO + accountID + ".png", image[image.length - 1].split("\\.")[0] + ".0");

                ImageLoaderUtil.displayImage(headImage, headImg, R.mipmap.user_pic, R.mipmap.user_pic);
            } else {
                showToast(ErrorCodeUtil.getErrorCodeTip(s));
            }
            dismissLoadingDialog();
        }
    }

}
