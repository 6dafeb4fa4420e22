/*
 * Shows the signed-in user's profile from the shared MyApplication.user object and lets the user
 * edit it. Nickname, real name and signature are edited in UpdateInfoActivity and come back
 * through onActivityResult, where they are stored locally only. Gender, age level and industry are
 * picked from dialogs, saved locally, and then sent as a whole profile through updateUserGingle;
 * MyUserInfoListener applies the change again once the server answers with code "0". The avatar
 * goes through PhotoUtilsActivity and is uploaded by uploadImage, and the returned image value is
 * then sent with the rest of the profile. Successful changes are announced with a broadcast of
 * ACTION.
 */
package com.zensator.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.common.UpdateInfoActivity;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.FileUtil;
import com.zensator.util.ImageLoaderUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.UserUtil;
import com.zensator.view.ActionSheetDialog;
import com.zensator.view.CustomImageView;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.photo.ui.PhotoUtilsActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Uses myTitleBar, showToast and the loading dialog helpers inherited from BaseActivity.
 */
public class MyInfoActivity extends BaseActivity {

    /**
     * Fields marked with ViewInject are filled from the inflated layout by xUtils view injection,
     * so they hold no views until that injection has run.
     */
    @ViewInject(R.id.car_user_head)
    private CustomImageView headPortraits;// 头像
    @ViewInject(R.id.myinfo_age_tv)
    private TextView ageTv;// 年龄层
    @ViewInject(R.id.myinfo_sex_tv)
    private TextView sexTv;// 性别
    @ViewInject(R.id.tv_nickname)
    private TextView nickname;// 昵称
    @ViewInject(R.id.phone)
    private TextView phone;// 手机号
    @ViewInject(R.id.imageView_sex)
    private ImageView imageViewSex;// 性别箭头
    @ViewInject(R.id.signature)
    private TextView signatureTv;// 签名
    /**
     * Hidden, like nameGo and imageViewSex, once the matching row is locked by authentication
     * status 1 or 3.
     */
    @ViewInject(R.id.age_go)
    private ImageView ageGo;
    @ViewInject(R.id.industry)
    private TextView industryTv;
    @ViewInject(R.id.name_go)
    private ImageView nameGo;
    @ViewInject(R.id.name)
    private TextView name;
    /**
     * The three row layouts below are disabled when their field is locked by authentication
     * status.
     */
    @ViewInject(R.id.myinfo_age)
    private LinearLayout myinfoAge;
    @ViewInject(R.id.name_ll)
    private LinearLayout myInfonName;
    @ViewInject(R.id.myinfo_sex)
    private LinearLayout myinfoSex;

    /**
     * Set to the cropped avatar file location only when the photo result arrives; it stays null
     * until then.
     */
    private String path = null;
    /**
     * Holds the last age level picked so that MyUserInfoListener case 3 can write it back after
     * the server answers.
     */
    private String age;// 年龄层
    /**
     * Set to "1" or "0" by the gender sheet and reused by listener case 4.
     */
    private String gender;// 性别
    /**
     * Filled from the upload reply, then used by listener case 1 for display and for the file
     * rename.
     */
    private String headImage;// 头像路径
    private String signature;// 个性签名
    /**
     * Last picked industry, reused by listener case 5.
     */
    private String industry;// 行业
    /**
     * Last nickname returned by UpdateInfoActivity under request code 1.
     */
    private String nickName;
    private String realName;// 姓名
    /**
     * Assigned only in initData, so it stays empty even if a later handler loads the user from
     * UserUtil; an empty id makes the avatar file name just ".png".
     */
    private String accountID;// 用户id
    /**
     * Choices for the industry dialog; the text of the picked entry, not its index, is stored as
     * the job.
     */
    private static final String[] myIndustry = {"互联网", "通信", "房地产", "文化传媒", "金融类",
            "消费品", "汽车", "教育", "贸易", "医疗卫生", "能源化工", "机械", "物流", "服务业", "政府机构",
            "其他行业"};
    /**
     * Choices for the age dialog; the picked text is stored as the age level, so index 8 stores
     * "80 后".
     */
    private static final String[] myAge = {"00 后", "10 后", "20 后", "30 后",
            "40 后", "50 后", "60 后", "70 后", "80 后", "90 后"};
    /**
     * Action of the broadcast sent after profile changes; no extras are attached.
     */
    public static final String ACTION = "update.info";
    public static final int QUESTION_HEADIMAGE = 1;
    /**
     * These three strings are set as the Intent action for UpdateInfoActivity, alongside the
     * current text in the "description" extra.
     */
    public static final String ACTION_NAME = "name";
    public static final String ACTION_NICKNAME = "nickname";
    public static final String ACTION_SIGNATURE = "signature";

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_myinfo, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("个人信息");
        // The view is filled first and accountID read second, both from MyApplication.user as it
        // is at this moment.
        getUserInfo();
        accountID = MyApplication.user == null ? "" : MyApplication.user.getAccountID();
    }

    /**
     * 显示用户信息
     */
    private void getUserInfo() {
        if (MyApplication.user != null) {
            setData();
            LogUtil.d(TAG, "MyApplication.user.getGender():" + MyApplication.user.getGender().toString().trim());
        } else {
            // With no user in memory, the phone is blank and every other field shows the "请填写"
            // placeholder.
            phone.setText("");
            nickname.setText("请填写");
            name.setText("请填写");
            sexTv.setText("请填写");
            ageTv.setText("请填写");
            industryTv.setText("请填写");
            signatureTv.setText("请填写");
        }
    }

    /**
     * 自己页面个人信息数据
     */
    public void setData() {
        phone.setText(MyApplication.user.getMobile());
        nickname.setText(MyApplication.user.getNickName());
        name.setText(MyApplication.user.getRealName());
        // Gender code "1" shows 男; any other value, including "0", shows 女.
        sexTv.setText(MyApplication.user.getGender().equals("1") ? "男" : "女");
        ageTv.setText(MyApplication.user.getAgeLevel());
        industryTv.setText(MyApplication.user.getJob());
        signatureTv.setText(MyApplication.user.getRemark());
        ImageLoaderUtil.displayImage(MyApplication.user.getHeadImage(), headPortraits, R.mipmap.user_pic, R.mipmap.user_pic);
    }

    /**
     * Taps on the listed rows are bound to this method by xUtils, and it dispatches on the view
     * id.
     */
    @OnClick({R.id.signature_ll,//个人签名
            R.id.head, //头像
            R.id.industry_ll,//行业
            R.id.nickname, // 昵称
            R.id.myinfo_age,//年龄层
            R.id.name_ll,//姓名
            R.id.myinfo_sex,//性别
            R.id.head
    })
    public void onClick(View v) {
        // 创建对话框的建造器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog builder created above is used only by the age and industry cases; the other
        // cases open a screen or a sheet, or show a toast.
        switch (v.getId()) {
            case R.id.nickname:
                // 更改昵称
                Intent intentNickname = new Intent(this, UpdateInfoActivity.class);
                intentNickname.putExtra("description", nickname.getText().toString());
                intentNickname.setAction(ACTION_NICKNAME);
                // Request code 1 is matched in onActivityResult to store the nickname; code 6
                // below does the same for the signature.
                startActivityForResult(intentNickname, 1);
                break;
            case R.id.signature_ll://签名
                // 更改签名
                Intent intentSignature = new Intent(this, UpdateInfoActivity.class);
                intentSignature.putExtra("description", signatureTv.getText().toString());
                intentSignature.setAction(ACTION_SIGNATURE);
                startActivityForResult(intentSignature, 6);
                break;
            case R.id.name_ll://姓名
                // With no user loaded, a tap on the name row does nothing.
                if (MyApplication.user != null) {
                    // Authentication status 1 (in review, per the toast) or 3 (verified) locks the
                    // name: the row is disabled and its arrow hidden instead of opening the
                    // editor.
                    if (MyApplication.user.getAuthStatus() == 1 || MyApplication.user.getAuthStatus() == 3) {
                        myInfonName.setEnabled(false);
                        nameGo.setVisibility(View.INVISIBLE);
                        if (MyApplication.user.getAuthStatus() == 1) {
                            showToast("你目前处于认证中，不可修改姓名");
                        } else if (MyApplication.user.getAuthStatus() == 3) {
                            showToast("你已经认证成功，不可修改姓名");
                        }
                    } else {
                        Intent intentName = new Intent(this, UpdateInfoActivity.class);
                        intentName.putExtra("description", name.getText().toString());
                        intentName.setAction(ACTION_NAME);
                        // Request code 2 returns the new real name to onActivityResult.
                        startActivityForResult(intentName, 2);
                    }
                }
                break;
            case R.id.myinfo_sex: //性别
                // Unlike the name row, a missing user does not block the gender sheet; its
                // handlers first load one from UserUtil.
                if (MyApplication.user != null && (MyApplication.user.getAuthStatus() == 1 || MyApplication.user.getAuthStatus() == 3)) {
                    myinfoSex.setEnabled(false);
                    imageViewSex.setVisibility(View.INVISIBLE);
                    if (MyApplication.user.getAuthStatus() == 1) {
                        showToast("你目前处于认证中，不可修改性别");
                    } else if (MyApplication.user.getAuthStatus() == 3) {
                        showToast("你已经认证成功，不可修改性别");
                    }
                } else {
                    // Choosing an option stores the gender code ("1" 男, "0" 女) that setData reads, saves
                    // locally first, then sends the full profile to the server.
                    new ActionSheetDialog(MyInfoActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                            .addSheetItem("男", ActionSheetDialog.SheetItemColor.BLACK,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            sexTv.setText("男");
                                            gender = "1";
                                            if (MyApplication.user == null) {
                                                MyApplication.user = UserUtil.getUser(MyInfoActivity.this);
                                            }
                                            MyApplication.user.setGender(gender);
                                            UserUtil.save(MyInfoActivity.this, MyApplication.user);
                                            // Listener code 4 marks this request as a gender
                                            // change for MyUserInfoListener.
                                            HttpRequestHelper.getInstance().updateUserGingle(MyInfoActivity.this,
                                                    accountID, MyApplication.user.getHeadImage(),
                                                    MyApplication.user.getNickName(),
                                                    MyApplication.user.getRealName(),
                                                    gender,
                                                    MyApplication.user.getAgeLevel(),
                                                    MyApplication.user.getMobile(),
                                                    MyApplication.user.getRemark(),
                                                    MyApplication.user.getJob(), new MyUserInfoListener(4));
                                        }
                                    })
                            .addSheetItem("女", ActionSheetDialog.SheetItemColor.BLACK,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            sexTv.setText("女");
                                            gender = "0";
                                            if (MyApplication.user == null) {
                                                MyApplication.user = UserUtil.getUser(MyInfoActivity.this);
                                            }
                                            MyApplication.user.setGender(gender);
                                            UserUtil.save(MyInfoActivity.this, MyApplication.user);
                                            HttpRequestHelper.getInstance().updateUserGingle(MyInfoActivity.this, accountID,
                                                    MyApplication.user.getHeadImage(),
                                                    MyApplication.user.getNickName(),
                                                    MyApplication.user.getRealName(),
                                                    gender,
                                                    MyApplication.user.getAgeLevel(),
                                                    MyApplication.user.getMobile(),
                                                    MyApplication.user.getRemark(),
                                                    MyApplication.user.getJob(), new MyUserInfoListener(4));
                                        }
                                    }).show();
                }
                break;
            case R.id.myinfo_age:// 年龄
                // Age uses the same lock as name and gender: status 1 or 3 disables the row and
                // hides its arrow.
                if (MyApplication.user != null && (MyApplication.user.getAuthStatus() == 1 || MyApplication.user.getAuthStatus() == 3)) {
                    myinfoAge.setEnabled(false);
                    ageGo.setVisibility(View.INVISIBLE);
                    if (MyApplication.user.getAuthStatus() == 1) {
                        showToast("你目前处于认证中，不可修改年龄");
                    } else if (MyApplication.user.getAuthStatus() == 3) {
                        showToast("你已经认证成功，不可修改年龄");
                    }
                } else {
                    builder.setItems(myAge, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The label is read back from the TextView, so age equals
                            // myAge[which]; for example, which = 9 gives "90 后".
                            ageTv.setText(myAge[which]);
                            age = ageTv.getText().toString();
                            if (MyApplication.user == null) {
                                MyApplication.user = UserUtil.getUser(MyInfoActivity.this);
                            }
                            MyApplication.user.setAgeLevel(age);
                            UserUtil.save(MyInfoActivity.this, MyApplication.user);
                            // Every profile field is sent, taken from the user object except the
                            // new age; listener code 3 stores age again and refreshes the label on
                            // success.
                            HttpRequestHelper.getInstance().updateUserGingle(MyInfoActivity.this, accountID,
                                    MyApplication.user.getHeadImage(),
                                    MyApplication.user.getNickName(),
                                    MyApplication.user.getRealName(),
                                    MyApplication.user.getGender(),
                                    age,
                                    MyApplication.user.getMobile(),
                                    MyApplication.user.getRemark(),
                                    MyApplication.user.getJob(), new MyUserInfoListener(3));
                        }
                    });
                    builder.show();
                }
                break;
            case R.id.industry_ll://行业
                // Industry has no lock on authentication status, unlike name, gender and age.
                builder.setItems(myIndustry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        industryTv.setText(myIndustry[which]);
                        industry = industryTv.getText().toString();
                        if (MyApplication.user == null) {
                            MyApplication.user = UserUtil.getUser(MyInfoActivity.this);
                        }
                        MyApplication.user.setJob(industry);
                        UserUtil.save(MyInfoActivity.this, MyApplication.user);
                        // Sent with listener code 5, whose success branch stores and shows
                        // industry again.
                        HttpRequestHelper.getInstance().updateUserGingle(MyInfoActivity.this, accountID,
                                MyApplication.user.getHeadImage(),
                                MyApplication.user.getNickName(),
                                MyApplication.user.getRealName(),
                                MyApplication.user.getGender(),
                                MyApplication.user.getAgeLevel(),
                                MyApplication.user.getMobile(),
                                MyApplication.user.getRemark(),
                                industry, new MyUserInfoListener(5));
                    }
                });
                builder.show();
                break;
            case R.id.head: //头像
                // PhotoUtilsActivity gets a target folder, the file name accountID + ".png" and
                // the cut flag; for an id of "42" the file is CACHE_PATH_PHOTO + "42.png".
                Intent intent = new Intent(getApplicationContext(),
                        PhotoUtilsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", ConstantValue.CACHE_PATH_PHOTO);
                bundle.putString("name", accountID + ".png");
                bundle.putBoolean("cut", true);
                intent.putExtras(bundle);
                // onActivityResult rebuilds this same path for request 1000, so the folder and
                // name here must stay in step with it.
                startActivityForResult(intent, 1000);
                break;
        }
    }

    /**
     * 更改用户信息回调
     */
    private class MyUserInfoListener extends JsonHttpResponseHandler {
        /**
         * Tells onSuccess which field was sent: 1 avatar, 3 age, 4 gender, 5 industry; any other
         * value does nothing after a success.
         */
        private int differenceCode;

        public MyUserInfoListener(int differenceCode) {
            this.differenceCode = differenceCode;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // A null body skips all handling, so no toast appears.
            if (response != null) {
                String content = response.toString();
                String errorCode = ErrorCodeUtil.getErrorCode(content);
                // Only error code "0" applies the change; any other code shows the tip that
                // ErrorCodeUtil derives from the response.
                if ("0".equals(errorCode)) {
                    switch (differenceCode) {
                        case 1: //修改头像
                            // When no user is in memory, one is loaded and updated but not saved
                            // here; otherwise the in-memory user is updated and saved.
                            if (MyApplication.user == null) {
                                MyApplication.user = UserUtil.getUser(MyInfoActivity.this);
                                MyApplication.user.setHeadImage(headImage);
                            } else {
                                MyApplication.user.setHeadImage(headImage);
                                UserUtil.save(MyInfoActivity.this, MyApplication.user);
                            }
                            // The cached avatar path and a new name are passed to FileUtil.rename;
                            // the name is the last "/" segment of headImage up to its first dot,
                            // plus ".0", so a/b/abc.jpg gives abc.0.
                            String[] image = headImage.split("/");
                            FileUtil.rename(ConstantValue.CACHE_PATH_PHOTO + accountID + ".png",
                                    image[image.length - 1].split("\\.")[0] + ".0");
                            // The avatar view is redrawn from headImage with the user_pic drawable
                            // as fallback.
                            ImageLoaderUtil.displayImage(headImage, headPortraits, R.mipmap.user_pic, R.mipmap.user_pic);
                            sendBroadcast(new Intent(ACTION));
                            showToast("头像更新成功");
                            break;
                        case 3:// 修改年龄层
                            if (MyApplication.user == null) {
                                MyApplication.user = UserUtil.getUser(MyInfoActivity.this);
                                MyApplication.user.setAgeLevel(age);
                            } else {
                                MyApplication.user.setAgeLevel(age);
                                UserUtil.save(MyInfoActivity.this, MyApplication.user);
                            }
                            // The dialog already put age on the label; setting it again keeps the
                            // label matched to the stored value.
                            ageTv.setText(age);
                            showToast("年龄层更新成功");
                            sendBroadcast(new Intent(ACTION));
                            break;
                        case 4:// 修改性别
                            if (MyApplication.user == null) {
                                MyApplication.user = UserUtil.getUser(MyInfoActivity.this);
                                MyApplication.user.setGender(gender);
                            } else {
                                MyApplication.user.setGender(gender);
                                UserUtil.save(MyInfoActivity.this, MyApplication.user);
                            }
                            // The gender label was already set by the sheet, so only the user
                            // object, broadcast and toast follow.
                            sendBroadcast(new Intent(ACTION));
                            showToast("性别更新成功");
                            break;
                        case 5:// 修改行业
                            if (MyApplication.user == null) {
                                MyApplication.user = UserUtil.getUser(MyInfoActivity.this);
                                MyApplication.user.setJob(industry);
                            } else {
                                MyApplication.user.setJob(industry);
                                UserUtil.save(MyInfoActivity.this, MyApplication.user);
                            }
                            industryTv.setText(industry);
                            showToast("我的行业更新成功");
                            sendBroadcast(new Intent(ACTION));
                            break;
                        default:
                            break;
                    }
                } else {
                    showToast(ErrorCodeUtil.getErrorCodeTip(response));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // Network or HTTP failures of the profile update show a tip built from whatever error
            // body the library passes.
            showToast(ErrorCodeUtil.getErrorCodeTip(errorResponse));
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading dialog opens when the request starts and closes in onFinish, which the
            // async-http library calls after both success and failure.
            showLoadingDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoadingDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched by request code, and anything other than RESULT_OK changes nothing;
        // nickname, real name and signature are only saved locally and broadcast here, with no
        // server request from this method.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //         修改昵称
            nickName = data.getStringExtra("data");
            nickname.setText(nickName);
            if (MyApplication.user == null) {
                MyApplication.user = UserUtil.getUser(this);
                // As in the listener, a freshly loaded user is updated but not saved; only an
                // in-memory user is written back through UserUtil.
                MyApplication.user.setNickName(nickName);
            } else {
                MyApplication.user.setNickName(nickName);
                UserUtil.save(this, MyApplication.user);
            }
            sendBroadcast(new Intent(ACTION));
            showToast("昵称更新成功");
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            //        修改真实姓名
            realName = data.getStringExtra("data");
            name.setText(realName);
            if (MyApplication.user == null) {
                MyApplication.user = UserUtil.getUser(this);
                MyApplication.user.setRealName(realName);
            } else {
                MyApplication.user.setRealName(realName);
                UserUtil.save(this, MyApplication.user);
            }
            sendBroadcast(new Intent(ACTION));
            showToast("真实姓名更新成功");
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            //        修改我的签名
            signature = data.getStringExtra("data");
            signatureTv.setText(signature);
            if (MyApplication.user == null) {
                MyApplication.user = UserUtil.getUser(this);
                MyApplication.user.setRemark(signature);
            } else {
                MyApplication.user.setRemark(signature);
                UserUtil.save(this, MyApplication.user);
            }
            sendBroadcast(new Intent(ACTION));
            showToast("我的签名更新成功");
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Rebuilds the file path given to PhotoUtilsActivity and uploads it; the upload
            // handler then sends the new image value together with the profile.
            path = ConstantValue.CACHE_PATH_PHOTO + accountID + ".png";
            HttpRequestHelper.getInstance().uploadImage(path, new MyUserHeadImageListen());
        }
    }

    /**
     * 上传用户头像回调
     */
    private class MyUserHeadImageListen extends TextHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            // This handler has no onFinish, so on success the dialog stays up until
            // MyUserInfoListener's onFinish closes it.
            showLoadingDialog();
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            // Failure dismisses the loading dialog and shows a toast.
            dismissLoadingDialog();
            showToast(ErrorCodeUtil.getErrorCodeTip(s));
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            String errorCode = ErrorCodeUtil.getErrorCode(s); //获取错误码
            if ("0".equals(errorCode)) {
                // Kept in the field so that MyUserInfoListener case 1 can display the image and
                // rename the cached file.
                headImage = ParseNetJson.getUploadPic(s);
                // If no user was in memory, the loaded user does not get the new image here, but
                // the request below passes headImage directly.
                if (MyApplication.user == null) {
                    MyApplication.user = UserUtil.getUser(MyInfoActivity.this);
                } else {
                    MyApplication.user.setHeadImage(headImage);
                    UserUtil.save(MyInfoActivity.this, MyApplication.user);
                }
                // Chained profile update with code 1, carrying the uploaded image and every other
                // field from the user object.
                HttpRequestHelper.getInstance().updateUserGingle(MyInfoActivity.this, accountID,
                        headImage,
                        MyApplication.user.getNickName(),
                        MyApplication.user.getRealName(),
                        MyApplication.user.getGender(),
                        MyApplication.user.getAgeLevel(),
                        MyApplication.user.getMobile(),
                        MyApplication.user.getRemark(),
                        MyApplication.user.getJob(), new MyUserInfoListener(1));
                // This broadcast does not depend on the profile update's reply; listener case 1
                // sends another when that reply succeeds.
                sendBroadcast(new Intent(ACTION));
            } else {
                // The error path closes the dialog itself because no onFinish here would do it.
                dismissLoadingDialog();
                showToast(ErrorCodeUtil.getErrorCodeTip(s));
            }
        }

    }

}
