/*
 * Shows a shipper's profile, fetched over the network for the account ID passed in the launching
 * intent. initData reads the intent extras and then calls getUserData, which either shows a
 * no-network toast or sends queryUserData with an inner handler. The handler shows a loading
 * dialog while the request runs. When the response's error code is "0" it parses the JSON into
 * UserData and fills the injected views, and any other code or a failure shows a toast. A click on
 * the phone row asks for confirmation before dialing, and four other rows open
 * UserDataDetailActivity with the same account ID and a different flag.
 */
package com.zensator.ui.shipper;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.model.UserData;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.me.data.UserDataDetailActivity;
import com.zensator.util.AppUtil;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.ImageLoaderUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.NetworkStateUtil;
import com.zensator.view.CustomImageView;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.apache.http.Header;
import org.json.JSONObject;

public class ShipperInfoActivity extends BaseActivity{

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_shipper_info, null);
    }

    /**
     * These view fields are filled by xUtils injection from the given layout ids and are never
     * assigned in this class, so they are only usable once injection has run.
     */
    @ViewInject(R.id.user_head_portraits)
    private CustomImageView headImage;
    @ViewInject(R.id.nickname)
    private TextView nickname;
    @ViewInject(R.id.phone)
    private TextView phone;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.gender)
    private TextView gender;
    @ViewInject(R.id.remark)
    private TextView remark;
    @ViewInject(R.id.job)
    private TextView job;
    @ViewInject(R.id.good_comment)
    private TextView goodComment;
    @ViewInject(R.id.middle_comment)
    private TextView middleComment;
    @ViewInject(R.id.negative_comment)
    private TextView negativeComment;
    @ViewInject(R.id.comment_number)
    private TextView commentNumber;
    @ViewInject(R.id.fraud)
    private TextView fraudNumber;
    @ViewInject(R.id.account_status)
    private TextView accountStatus;
    @ViewInject(R.id.send_goods_sign)
    private TextView sendGoodsSign;
    @ViewInject(R.id.to_cencal_sign)
    private TextView toCencalSign;
    @ViewInject(R.id.shipper_no_already_sign)
    private TextView shipperNoAlreadySign;
    @ViewInject(R.id.shipper_finish_sign)
    private TextView shipperFinishSign;
    @ViewInject(R.id.shipper_refuse_la)
    private TextView shipperRefuseLa;
    @ViewInject(R.id.shipper_by_refuse_la)
    private TextView shipperByRefuseLa;
    @ViewInject(R.id.call_phone)
    private LinearLayout callPhone;

    private Intent intent;
    /**
     * Comes from the "accountID" extra and is passed unchanged to the profile query and to every
     * detail screen opened from here. If the extra is absent it is null.
     */
    private String accountID;

    private DisplayImageOptions options = null;

    /**
     * Read from the "hide" extra, which defaults to false, and checked only when the real name is
     * displayed.
     */
    private boolean hide = false;//是否只显示姓名首字

    @Override
    protected void initData() {
        myTitleBar.setTitle("货主信息");

        intent = getIntent();
        accountID = intent.getStringExtra("accountID");

        options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.user_pic)
                .showImageOnFail(R.mipmap.user_pic).build();

        hide = intent.getBooleanExtra("hide", false);

        // Runs last so that accountID and hide are already set when the request is sent and when
        // the handler reads them.
        getUserData();
    }

    private void getUserData(){
        // When offline no request is made, so the views keep whatever text the layout gives them.
        if (!NetworkStateUtil.isNetworkConnected(getApplicationContext())) {
            showToast("当前网络不可用，请检查网络连接再试");
        } else {
            HttpRequestHelper.getInstance().queryUserData(this, accountID, new MyJsonHttpResponseHandler());
        }
    }

    private class MyJsonHttpResponseHandler extends JsonHttpResponseHandler{
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            String jsonStr = response.toString();
            String error = ErrorCodeUtil.getErrorCode(jsonStr);
            // Only the error code "0" counts as success. Every other code goes to the toast in the
            // else branch.
            if ("0".equals(error)) {
                UserData userData = ParseNetJson.getUserData(jsonStr);
                LogUtil.e(TAG, "image:" + userData.getHeadImage());
                ImageLoaderUtil.displayImage(userData.getHeadImage(), headImage, R.mipmap.user_pic, R.mipmap.user_pic);
                nickname.setText(userData.getNickName());
                phone.setText(userData.getMobile());
                if (hide) {
                    // The name is masked to its first character followed by two asterisks, so a
                    // real name "Li Ming" is shown as "L**".
                    name.setText(userData.getRealName().substring(0, 1) + "**");
                } else {
                    name.setText(userData.getRealName());
                }

                // A null or empty gender is written back into userData as "1" before the label is
                // chosen below.
                if (userData.getGender() == null || userData.getGender().equals("")) { //默认为男
                    userData.setGender("1");
                }

                // "1" selects the male label and any other value selects the female label.
                gender.setText(userData.getGender().equals("1") ? "男" : "女");

                remark.setText(userData.getRemark());
                job.setText(userData.getJob());
                goodComment.setText(userData.getGoodNum());
                middleComment.setText(userData.getNormalNum());
                negativeComment.setText(userData.getBadNum());
                commentNumber.setText(userData.getSuggestionNum());
                fraudNumber.setText(userData.getCounterNum());

                // The stored time is in seconds, so the current time is divided down from
                // milliseconds before comparing. A value 100 seconds ahead of now shows the banned
                // label, and a value at or before now shows the normal label.
                if (Long.parseLong(userData.getCancelForbiddenTime()) > System.currentTimeMillis() / 1000) {
                    accountStatus.setText("封号");
                } else {
                    accountStatus.setText("正常");
                }

                // These four counts get a counting-unit suffix, while the two refusal counts below
                // get a "times" suffix.
                sendGoodsSign.setText(userData.getGoodSenderNum() + "个");
                toCencalSign.setText(userData.getGoodCancelOrderNum() + "个");
                shipperNoAlreadySign.setText(userData.getGoodAcceptNotHandleNum() + "个");
                shipperFinishSign.setText(userData.getGoodCompleteNum() + "个");
                shipperRefuseLa.setText(userData.getGoodRefusedByNum() + "次");
                shipperByRefuseLa.setText(userData.getGoodRefusedNum() + "次");

            } else {
                // The toast text is derived from the whole response object, not from the error
                // code string alone.
                showToast(ErrorCodeUtil.getErrorCodeTip(response));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // The failure toast is built from the error body that came with the failed request.
            showToast(ErrorCodeUtil.getErrorCodeTip(errorResponse));
        }

        @Override
        public void onStart() {
            super.onStart();
            // onStart and onFinish bracket the request, so the loading dialog opened here is
            // closed in onFinish on both the success path and the failure path.
            showLoadingDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoadingDialog();
        }
    }

    /**
     * xUtils binds this method to all five ids, and the switch tells them apart by view id.
     */
    @OnClick({R.id.call_phone, R.id.comment, R.id.interfacciami, R.id.shipper_by_refuse_la_details, R.id.shipper_refuse_la_details})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.call_phone:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                // The dialog reads the phone view's text at click time. Before a successful load,
                // that text is whatever the layout provides.
                builder1.setMessage("给货主打电话" + phone.getText().toString().trim())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AppUtil.callPhone(getApplicationContext(), phone.getText().toString().trim());
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.comment:
                // This local intent shadows the intent field. Each detail row sends the same
                // action and accountID and differs only in flag: "2" for comment, "3" for
                // interfacciami, "4" for shipper_refuse_la_details and "5" for
                // shipper_by_refuse_la_details.
                Intent intent = new Intent(this, UserDataDetailActivity.class);
                intent.setAction("ShipperInfoActivity");
                intent.putExtra("accountID", accountID);
                intent.putExtra("flag", "2");
                startActivity(intent);
                break;
            case R.id.interfacciami:
                Intent intent2 = new Intent(this, UserDataDetailActivity.class);
                intent2.setAction("ShipperInfoActivity");
                intent2.putExtra("accountID", accountID);
                intent2.putExtra("flag", "3");
                startActivity(intent2);
                break;
            case R.id.shipper_refuse_la_details:
                Intent i = new Intent(this, UserDataDetailActivity.class);
                i.setAction("ShipperInfoActivity");
                i.putExtra("accountID", accountID);
                i.putExtra("flag", "4");
                startActivity(i);
                break;
            case R.id.shipper_by_refuse_la_details:
                Intent i2 = new Intent(this, UserDataDetailActivity.class);
                i2.setAction("ShipperInfoActivity");
                i2.putExtra("accountID", accountID);
                i2.putExtra("flag", "5");
                startActivity(i2);
                break;
            default:
                break;
        }
    }
}
