/*
 * Lets the user rate an order as good, medium or poor and add text, typed or returned by a
 * voice-input screen, then posts the review to the server. Tapping a rating stores its code in
 * type and swaps the three icons. Submit checks that a rating or some text exists, fills empty
 * text with the rating's label, and calls addOpinion with the shared response handler. The handler
 * shows a loading dialog while the request runs, broadcasts "update_order" and closes the screen
 * on success, and otherwise shows the server's tip.
 */
package com.zensator.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;
import com.speech.ui.VoiceActivity;

import org.apache.http.Header;

public class CommentActivity extends BaseActivity {
    @ViewInject(R.id.comment_content)               //内容
    private EditText commentContent;

    @ViewInject(R.id.good_iv)
    private ImageView good;                         //好评
    @ViewInject(R.id.medium_iv)
    private ImageView medium;                       //中评
    @ViewInject(R.id.worst_iv)
    private ImageView worst;                        //差评

    private String orderID;                         //订单id
    /**
     * Account ID from the launching intent; addOpinion receives it right after the current user's
     * own account ID.
     */
    private String posterAccountID;
    /**
     * Starts at "5", which no button sets, so it means no rating has been chosen; submit relies on
     * this to reject an empty review.
     */
    private String type = "5";                         //评价类型 1 好评 2 中评 3 差评

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_comment, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("给Ta评价");
        myTitleBar.setTitleRightVisibility(View.GONE);
        commentContent.setHint("您宝贵的评价，会让车主更加努力~~");
        // Both IDs are read from the launching intent's extras, so the screen expects to be
        // started with them.
        Bundle b = getIntent().getExtras();
        orderID = b.getString("orderID");
        posterAccountID = b.getString("posterAccountID");
    }

    /**
     * Each rating button leaves one highlighted icon: the tapped one gets its selected image and
     * the other two are reset to their plain images.
     */
    @OnClick({R.id.good_comment, R.id.medium_comment, R.id.worst_comment, R.id.comment_submit, R.id.voice})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_comment:                         //好评
                type = "1";
                good.setImageResource(R.mipmap.good_selector);
                medium.setImageResource(R.mipmap.good_center);
                worst.setImageResource(R.mipmap.worst);
                break;
            case R.id.medium_comment:                       //中评
                type = "2";
                medium.setImageResource(R.mipmap.centre_comment_selector);
                good.setImageResource(R.mipmap.good);
                worst.setImageResource(R.mipmap.worst);
                break;
            case R.id.worst_comment:                        //差评
                type = "3";
                worst.setImageResource(R.mipmap.foor_comment_selector);
                good.setImageResource(R.mipmap.good);
                medium.setImageResource(R.mipmap.good_center);
                break;
            case R.id.voice:                                //语音
                Intent it = new Intent(this, VoiceActivity.class);
                // The recognized text comes back through onActivityResult under this request code.
                startActivityForResult(it, REQUEST_VOICE_CODE);
                break;
            case R.id.comment_submit:                       //提交
                String posterAccountIDString;
                // With no logged-in user, the reviewer's account ID is sent as an empty string.
                if (MyApplication.user == null) {
                     posterAccountIDString = "";
                }else{
                    posterAccountIDString=MyApplication.user.getAccountID();
                }
                String content = commentContent.getText().toString();
                // A review needs a rating or some text; with neither, only the toast is shown and
                // nothing is sent.
                if(content.equals("")&&type.equals("5")){
                    showToast("点评和评论至少满足一个才能提交");
                    break;
                }else if(content.equals("")){
                    if(type.equals("1")){
                        content="好评";
                    }else if(type.equals("2")){
                        content="中评";
                    }else if(type.equals("3")){
                        content="差评";
                    }

                }
                HttpRequestHelper.getInstance().addOpinion(this.getApplicationContext(), orderID, posterAccountIDString, posterAccountID, type, content, responseHandler);
                break;
        }
    }

    /**
     * 语音输入
     */
    private static final int REQUEST_VOICE_CODE = 1;                //语音结果返回请求码


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful voice result is used: the "result" extra replaces whatever was typed,
        // and the cursor moves to its end.
        if(requestCode==REQUEST_VOICE_CODE&&resultCode==Activity.RESULT_OK){
            String result = data.getStringExtra("result");
            commentContent.setText(result);
            commentContent.setSelection(result.length());
        }
    }

    /**
     * One handler instance serves every submit, so its callbacks drive the loading dialog for
     * whichever request is running.
     */
    CommentHttpResponseHandler responseHandler = new CommentHttpResponseHandler();

    private class CommentHttpResponseHandler extends TextHttpResponseHandler {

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
            LogUtil.d(TAG, s);
            String errorCode = ErrorCodeUtil.getErrorCode(s);
            // Code "0" is success: the "update_order" broadcast lets listeners refresh order data
            // before this screen closes.
            if("0".equals(errorCode)){
                Intent it = new Intent("update_order");
                sendBroadcast(it);
                showToast("评论成功");
                finish();
            }else{
                // Code "1063" shows that the order was already reviewed and closes the screen; any
                // other code keeps it open with the server's tip so the user can retry.
                if(ErrorCodeUtil.getErrorCode(s).equals("1063")){
                    showToast("该订单已被评论");
                    finish();
                }else{
                    showToast(ErrorCodeUtil.getErrorCodeTip(s));
                }

            }
            // Runs after every branch above, including those that call finish.
            dismissLoadingDialog();
        }
    }
}
