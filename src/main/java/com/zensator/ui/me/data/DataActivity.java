/*
 * Shows counts for the logged-in account: sharing, invitations, comments, complaints, shipper
 * orders and car-owner orders, plus whether the account is banned. initData sets up the title bar
 * and calls getUserData. getUserData checks the network and the logged-in user, then sends one
 * query whose MyJsonHttpResponseHandler fills every label. The handler keeps a loading dialog up
 * from onStart to onFinish. The title bar's right action and the detail rows open other screens
 * with action ACTION_DATA. Each detail row also sends a "flag" extra taken from the KEY_
 * constants, which tells UserDataDetailActivity which list to show.
 */
package com.zensator.ui.me.data;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.UserData;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.NetworkStateUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 拉拉数据
 * 
 */
public class DataActivity extends BaseActivity {
	//跳转activity
	public static String ACTION_DATA="DataActivity";
	
	//举报投诉
	public static final String KEY_REPORT_OMPLAINTS = "1";
	//评论
	public static final String KEY_COMMENT 	 =  "2";
	//欺诈信息
	public static final String KEY_FRAUD_INFO =  "3";
	//货主拒绝拉拉明细
	public static final String KEY_SHIPPER_REFUSE_LA_DETAILS = "4";
	//被货主拒绝拉拉明细
	public static final String KEY_SHIPPER_BY_REFUSE_LA_DETAILS = "5";
	//车主拒绝拉拉明细
	public static final String KEY_CAR_REFUSE_LA_DETAILS = "6";
	//被车主拒绝拉拉明细
	public static final String KEY_CAR_BY_REFUSE_LA_DETAILS = "7";
	
	/**
	 * The labels from here down to fraud get the server's count strings as they are. The shipper
	 * and car-owner labels further down get "个" appended to order counts and "次" to refusal
	 * counts.
	 */
	@ViewInject(R.id.share)
	private TextView share;
	@ViewInject(R.id.invite)
	private TextView invite;
	@ViewInject(R.id.good_comment)
	private TextView goodComment;
	@ViewInject(R.id.middle_comment)
	private TextView middleComment;
	@ViewInject(R.id.negative_comment)
	private TextView negativeComment;
	@ViewInject(R.id.report_omplaints)
	private TextView reportOmplaints;
	@ViewInject(R.id.comment)
	private TextView comment;
	@ViewInject(R.id.fraud)
	private TextView fraud;
	/**
	 * Set to "封号" or "正常" by comparing the account's cancel-forbidden time with the current time
	 * in onSuccess.
	 */
	@ViewInject(R.id.account_status)
	private TextView accountStatus;
	
	//货主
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
	
	//车主
	@ViewInject(R.id.receive_order)
	private TextView receiveOrder;
	@ViewInject(R.id.car_no_already_sign)
	private TextView carNoAlreadySign;
	@ViewInject(R.id.car_finish_sign)
	private TextView carFinishSign;
	@ViewInject(R.id.sign_timeout)
	private TextView signTimeout;
	@ViewInject(R.id.car_refuse_la)
	private TextView carRefuseLa;
	@ViewInject(R.id.car_by_refuse_la)
	private TextView carByRefuseLa;
	

	@Override
	protected View getView() {
	    return LayoutInflater.from(this).inflate(R.layout.activity_data, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("拉拉数据");
        myTitleBar.setTitleRight("数据说明");
        
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(DataActivity.this, DataDeclarationActivity.class);
            	// DataDeclarationActivity chooses its title and text by the Intent action, and
            	// ACTION_DATA selects the data explanation.
            	intent.setAction(ACTION_DATA);
                startActivity(intent);
            }
        });
        
        getUserData();
		
	}

	/**
	 * 请求网络获取用户数据
	 */
	private void getUserData() {
		// With no connection the screen only shows a toast and returns, so no request is sent and
		// the labels keep their layout text.
		if (!NetworkStateUtil.isNetworkConnected(getApplicationContext())) {
    		showToast("当前网络不可用，请检查网络连接再试");
    		return;
		}
		
		// If no user is logged in, no request is sent and no message is shown.
		if (MyApplication.user != null) {
			HttpRequestHelper.getInstance().
			queryUserData(this, MyApplication.user.getAccountID(), new MyJsonHttpResponseHandler());
		}
	}
	
	/**
	 * Only views whose ids appear in this list reach onClick. The switch then matches them against
	 * R.id constants, and an id that matches no case is ignored by default.
	 */
	@OnClick({2131689660, 2131689662, 2131689698, 2131689703, 2131689705, 2131689671, 2131689673, 2131689709})
	public void onClick(View v){
		// Every case builds the same Intent to UserDataDetailActivity with action ACTION_DATA. The
		// cases differ only in the "flag" extra, for example "1" for complaints and "2" for
		// comments.
		switch (v.getId()) {
		case R.id.report_omplaints_ll://拉拉数据投诉信息
			Intent intent = new Intent(DataActivity.this, UserDataDetailActivity.class);
			intent.setAction(ACTION_DATA);
			intent.putExtra("flag",KEY_REPORT_OMPLAINTS);
    		startActivity(intent);
			break;
		case R.id.comment_ll://意见和建议投诉
			Intent intent_comm = new Intent(DataActivity.this, UserDataDetailActivity.class);
			intent_comm.setAction(ACTION_DATA);
			intent_comm.putExtra("flag",KEY_COMMENT);
    		startActivity(intent_comm);
			break;
		case R.id.car_refuse_la_details:
			//车主拒绝拉拉
			Intent intent_car_refuse_la = new Intent(DataActivity.this, UserDataDetailActivity.class);
			intent_car_refuse_la.setAction(ACTION_DATA);
			intent_car_refuse_la.putExtra("flag",KEY_CAR_REFUSE_LA_DETAILS);
			startActivity(intent_car_refuse_la);
			break;
		case R.id.car_by_refuse_la_details:
			//被车主拒绝拉拉
			Intent intent_car_by_refuse_la = new Intent(DataActivity.this, UserDataDetailActivity.class);
			intent_car_by_refuse_la.setAction(ACTION_DATA);
			intent_car_by_refuse_la.putExtra("flag",KEY_CAR_BY_REFUSE_LA_DETAILS);
			startActivity(intent_car_by_refuse_la);
			break;
		// The fraud row sends flag "3". Flags "4" and "5" are for shipper refusals and "6" and "7"
		// for car-owner refusals.
		case R.id.fraud_info:
			//欺诈信息
			Intent intent_fraud = new Intent(DataActivity.this, UserDataDetailActivity.class);
			intent_fraud.setAction(ACTION_DATA);
			intent_fraud.putExtra("flag",KEY_FRAUD_INFO);
    		startActivity(intent_fraud);
			break;
		case R.id.shipper_refuse_la_details://货主拒绝拉拉明细
			Intent intent_shipper_refuse_la = new Intent(DataActivity.this, UserDataDetailActivity.class);
			intent_shipper_refuse_la.setAction(ACTION_DATA);
			intent_shipper_refuse_la.putExtra("flag",KEY_SHIPPER_REFUSE_LA_DETAILS);
    		startActivity(intent_shipper_refuse_la);
			break;
		case R.id.shipper_by_refuse_la_details://被货主拒绝拉拉明细
			Intent intent_shipper_by_refuse_la = new Intent(DataActivity.this, UserDataDetailActivity.class);
			intent_shipper_by_refuse_la.setAction(ACTION_DATA);
			intent_shipper_by_refuse_la.putExtra("flag",KEY_SHIPPER_BY_REFUSE_LA_DETAILS);
    		startActivity(intent_shipper_by_refuse_la);
			break;
		default:
			break;
		}
	}
	

    /**
     * Response handler for the user-data query. With this async-http library, onFinish runs after
     * success or failure, so the dialog opened in onStart is closed in both cases.
     */
    private class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {
         
        @Override
        public void onStart() {
        	super.onStart();
        	showLoadingDialog();
        }
         
        @Override
        public void onFinish() {
        	super.onFinish();
        	dismissLoadingDialog();
        }
         
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // A null response body shows nothing, not even a toast; the labels keep their layout
            // text.
            if (response != null) {
                String jsonStr = response.toString();
                String errorCode = ErrorCodeUtil.getErrorCode(jsonStr);
                // The "0" constant comes first, so a missing error code falls into the else branch
                // and shows a tip instead of failing.
                if ("0".equals(errorCode)) {
                    UserData userData = ParseNetJson.getUserData(jsonStr);
                    share.setText(userData.getShareNum());
                    invite.setText(userData.getInviteNum());
                    goodComment.setText(userData.getGoodNum());
                    middleComment.setText(userData.getNormalNum());
                    negativeComment.setText(userData.getBadNum());
                    reportOmplaints.setText(userData.getComplaintNum());
                    comment.setText(userData.getSuggestionNum());
                    fraud.setText(userData.getCounterNum());

                    // 10位数的时间戳，Linux时间戳
					if (Long.parseLong(userData.getCancelForbiddenTime()) > System.currentTimeMillis() / 1000) {
						accountStatus.setText("封号");
					} else {
						accountStatus.setText("正常");
					}
                    
                    
                    //货主
                    sendGoodsSign.setText(userData.getGoodSenderNum()+"个");
                  	// Order counts are joined to "个" as strings. A null getter result would show
                  	// as "null个".
                  	toCencalSign.setText(userData.getGoodCancelOrderNum()+"个");
                  	shipperNoAlreadySign.setText(userData.getGoodAcceptNotHandleNum()+"个");
                  	shipperFinishSign.setText(userData.getGoodCompleteNum()+"个");
                  	// Refusal counts use the "次" suffix, unlike the order counts above.
                  	shipperRefuseLa.setText(userData.getGoodRefusedByNum()+"次");
                  	shipperByRefuseLa.setText(userData.getGoodRefusedNum()+"次");
                  	
                  	//车主
                    receiveOrder.setText(userData.getOrderAcceptNum()+"个");
                    carNoAlreadySign.setText(userData.getOrderNotHandleNum()+"个");
                    carFinishSign.setText(userData.getOrderCompleteNum()+"个");
                    signTimeout.setText(userData.getOrderOverTime24HoursNum()+"个");
                  	carRefuseLa.setText(userData.getOrderRefusedByNum()+"次");
                  	carByRefuseLa.setText(userData.getOrderRefusedNum()+"次");
                  	

                } else {
                    // Uses the JSONObject form of getErrorCodeTip, not the String form used
                    // elsewhere.
                    showToast(ErrorCodeUtil.getErrorCodeTip(response));
                }
            }
        }
         
        @Override
        public void onFailure(int statusCode, Header[] headers,
                Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // Shows the tip for the error body; the dialog is still closed by onFinish.
            showToast(ErrorCodeUtil.getErrorCodeTip(errorResponse));
        }
    }


}
