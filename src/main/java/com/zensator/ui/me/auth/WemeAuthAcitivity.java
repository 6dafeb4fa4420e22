/*
 * Shows the state of an account check and, when needed, submits that check to the server. The
 * AuthStatus passed in the starting Intent decides what happens: its WemeAuth status picks whether
 * the two result labels are filled, whether submitWeme is called, or both. submitWeme sends the
 * request for the logged-in account; on server code "0" it chains into loadData, which fetches the
 * account's auth status again and redraws the same two labels. The loading dialog opened by the
 * submit request stays up through that chained request and is closed in loadData's callbacks. The
 * title bar's right action opens a rule screen.
 */
package com.zensator.ui.me.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.auth.AuthStatus;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.me.setting.RuleInfoActivity;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 *微密认证界面
 *
 */
public class WemeAuthAcitivity extends BaseActivity{

	@ViewInject(R.id.apply)
	private Button apply;
	/**
	 * Result label for the driver-city check: a sub-status of "3" writes "已通过", "4" writes "未通过",
	 * and any other value leaves the layout's own text.
	 */
	@ViewInject(R.id.driver_city_auth_status)
	private TextView driverCityAuthStatus;
	@ViewInject(R.id.track_law_status)
	private TextView trackLawStatus;

	@Override
	protected View getView() {
	    return LayoutInflater.from(this).inflate(R.layout.activity_auth_weme, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("微密认证");
        myTitleBar.setTitleRight("了解微密及认证");

        // 查看微密及认证说明
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RuleInfoActivity picks its content from the int extra under "RULE_TYPE"; this
                // screen always sends 9.
                Intent intent = new Intent(getApplicationContext(), RuleInfoActivity.class);
                Bundle bn = new Bundle();
                bn.putInt("RULE_TYPE", 9);
                intent.putExtras(bn);
                startActivity(intent);
            }
        });

		// getExtras() assumes the Intent carries extras, and the "authStatus" entry is cast
		// straight to AuthStatus. A null entry or a null WemeAuth status skips every branch, so
		// nothing is shown or submitted.
		AuthStatus authStatus = (AuthStatus) getIntent().getExtras().getSerializable("authStatus");
		// 当微密认证未提交或者被拒绝时，提交认证
		if (authStatus != null && authStatus.getWemeAuthStatus() != null && authStatus.getWemeAuthStatus().equals("0")) {
			submitWeme();
		}else if (authStatus != null && authStatus.getWemeAuthStatus() != null && authStatus.getWemeAuthStatus().equals("2")) {
			if (authStatus.getDriverCityAuthStatus().equals("3")) {
				driverCityAuthStatus.setText("已通过");
			}else if (authStatus.getDriverCityAuthStatus().equals("4")) {
				driverCityAuthStatus.setText("未通过");
			}
			if (authStatus.getTrackLawStatus().equals("3")) {
				trackLawStatus.setText("已通过");
			}else if (authStatus.getTrackLawStatus().equals("4")) {
				trackLawStatus.setText("未通过");
			}
			submitWeme();
		}else if (authStatus != null && authStatus.getWemeAuthStatus() != null && authStatus.getWemeAuthStatus().equals("3")) {
			driverCityAuthStatus.setText("已通过");
			trackLawStatus.setText("已通过");
		}
	}

	
	/**
	 * 提交微密认证信息
	 */
	public void submitWeme() {

		// Reads the account id from MyApplication.user with no null check, so a user must be
		// logged in before this runs.
		String accountId = MyApplication.user.getAccountID();
		HttpRequestHelper.getInstance().addWemeAuth(this, accountId , new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// The dialog opened here is closed in onFailure or on a non-zero code; on code "0"
				// it stays open until loadData's callbacks dismiss it.
				showLoadingDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				dismissLoadingDialog();
                showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				String errorCode = ErrorCodeUtil.getErrorCode(responseString);
				// Only error code "0" counts as success; any other code shows its tip and closes
				// the dialog without reloading.
				if (errorCode.equals("0")) {
					// 刷新数据
					loadData();
					// loadData only queues a request, so RESULT_OK is set before the refreshed
					// status arrives; the caller receives the result when this screen finishes.
					setResult(RESULT_OK);
				}else {
					showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
					dismissLoadingDialog();
				}
			}
		});
	}


	/**
	 * 加载数据
	 */
	public void loadData() {
		if (MyApplication.user != null) {
			HttpRequestHelper.getInstance().getMyAuthStatus(getApplicationContext(), MyApplication.user.getAccountID(),
					new TextHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString,
								Throwable throwable) {
							// Logs the raw body and the throwable, shows the tip, then closes the
							// dialog left open by submitWeme.
							LogUtil.e(TAG, responseString + throwable);
							showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
							dismissLoadingDialog();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							if (ErrorCodeUtil.getErrorCode(responseString).equals("0")) {
								AuthStatus authStatus = ParseNetJson.getAuthStatus(responseString);
								// Uses the same mapping as initData for statuses "2" and "3", but
								// never submits again. Other statuses leave the labels unchanged.
								if (authStatus.getWemeAuthStatus() != null && authStatus.getWemeAuthStatus().equals("2")) {
									if (authStatus.getDriverCityAuthStatus().equals("3")) {
										driverCityAuthStatus.setText("已通过");
									}else if (authStatus.getDriverCityAuthStatus().equals("4")) {
										driverCityAuthStatus.setText("未通过");
									}
									if (authStatus.getTrackLawStatus().equals("3")) {
										trackLawStatus.setText("已通过");
									}else if (authStatus.getTrackLawStatus().equals("4")) {
										trackLawStatus.setText("未通过");
									}
								}else if (authStatus.getWemeAuthStatus() != null && authStatus.getWemeAuthStatus().equals("3")){
									driverCityAuthStatus.setText("已通过");
									trackLawStatus.setText("已通过");
								}
							} else {
								showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
							}
							// Reached on both branches of a successful response, so the dialog
							// closes whatever the error code.
							dismissLoadingDialog();
						}
					});
		}
	}
}
