/*
 * Runs the startup screen: it shows the app version, loads the stored credentials and checks for
 * an app update. The update result, or the button chosen in the update dialog, decides whether the
 * screen exits or calls autoLogin. autoLogin sends the stored name and password to the login
 * request and, depending on the response and on how complete the profile is, opens the login
 * screen, the main screen or the second registration step. A successful login with a full profile
 * posts a message to the handler, which sets the account ID as the push alias. The two callbacks
 * repost that message after a minute for certain failure codes, and the logged-in user is shared
 * through the static MyApplication.user field.
 */
package com.zensator.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.User;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.me.LoginActivity;
import com.zensator.ui.me.register.RegSecondActivity;
import com.zensator.util.AppConfig;
import com.zensator.util.AppUtil;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.NetworkStateUtil;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.Set;

import org.apache.http.Header;

public class LaunchActivity extends BaseActivity{

	@ViewInject(R.id.version)
	private TextView version;
	/**
	 * Stored credentials, with the name at index 0 (also passed on as "phone") and the password at
	 * index 1; filled in initData before checkUpdate runs, because autoLogin reads it.
	 */
	private String[] nameAndPwd;
	/**
	 * Message codes the handler switches on; the retry paths in the callbacks reuse them.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	@Override
	protected View getView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_launch, null);
		// Clears any padding on the inflated root view before it is handed to BaseActivity.
		view.setPadding(0, 0, 0, 0);
		return view;
	}

	@Override
	protected void initData() {
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		// Hides the title bar BaseActivity provides, so this screen shows only its own layout.
		myTitleBar.setVisibility(View.GONE);
		version.setText("版本："+AppUtil.getVersion(getApplicationContext()));
		nameAndPwd  = AppConfig.getNameAndPwd(this);
		// Must come after nameAndPwd is loaded, since every path out of the update check that does
		// not close the screen ends in autoLogin.
		checkUpdate();
	}
	private void checkUpdate(){
		UmengUpdateAgent.setUpdateCheckConfig(true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(getApplicationContext());
		
		// Status 0 shows the update dialog and waits for a button; statuses 1 to 3 go straight to
		// autoLogin; any other status shows a network toast and closes the screen.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
		    @Override
		    public void onUpdateReturned(int i, UpdateResponse updateResponse) {
		        switch (i) {
		            case 0:
		                // Held in a final local so the dialog listener below can start the
		                // download with it.
		                final UpdateResponse updateInfo = updateResponse;
		                	// This online config value decides what dialog code 6 does. "1" forces
		                	// an exit, and "2" or any other value continues to login.
		                	final String enforceUpdate = MobclickAgent.getConfigParams(getApplicationContext(), "enforceUpdate");
		                    UmengUpdateAgent.showUpdateDialog(LaunchActivity.this, updateResponse);
		                    UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
								@Override
								public void onClick(int returnCode) {
									   // 对话框按钮返回码：5 开始下载，6 按 enforceUpdate 处理
									   switch (returnCode) {
								            case 5:
								               UmengUpdateAgent.startDownload(getApplicationContext(), updateInfo);
								               break;
								            case 6:
								            	// With "1" the screen stays open only until the exit
								            	// button is tapped, so no login is attempted.
								            	if("1".equals(enforceUpdate)){
								            		new AlertDialog.Builder(LaunchActivity.this).setTitle("升级信息").setMessage("此版本为必须更新才能使用，谢谢")  
								            	    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
								            	        public void onClick(DialogInterface dialog, int which) {
								            	        	finish();
								            	        }  
								            	    }).show(); 
								            	}else{
								            		autoLogin();
								            	}
								               break;
								           
								            // Any other return code shows the network toast and
								            // closes the screen without logging in.
								            default:
								            	showToast("当前网络不可用，请检查网络连接再试");
												finish();
									   	 }
								}
							});
		                break;
		            case 1:
		            	autoLogin();
		                break;
		            case 2:
		            	autoLogin();
		                break;
		            case 3:
		            	autoLogin();
		                break;
		            default:
		            	showToast("当前网络不可用，请检查网络连接再试");
		            	finish();
		        }
		    }
		});

	}
	public void autoLogin(){
		// The request is skipped only when both stored values are empty; if just one is empty, the
		// login is still sent with it.
		if(nameAndPwd[0].isEmpty() && nameAndPwd[1].isEmpty()){
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}else{
		HttpRequestHelper.getInstance().login(this, nameAndPwd[0], nameAndPwd[1], new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// On a failed request, the error tip is derived from the response text and the
				// stored name is handed to the login screen under "phone".
				showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("phone", nameAndPwd[0]);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.d(TAG, responseString);
				// An error code of "0" in the response counts as success; any other code opens the
				// login screen with the stored name.
				if("0".equals(ErrorCodeUtil.getErrorCode(responseString))){
					User users = ParseNetJson.getLoginInfo(responseString);
					// If no user can be parsed from the response, the user saved locally by
					// UserUtil is used instead.
					if(users!=null){
						UserUtil.save(LaunchActivity.this, users);
						MyApplication.user = users;
					}else{
						MyApplication.user = UserUtil.getUser(LaunchActivity.this);
					}
					// A missing mobile number is filled from the login name only when that name is
					// exactly 11 digits. For example, "13800000000" passes, while "1380000000a" or
					// a 10-digit name does not; the user is then saved again.
					if((MyApplication.user.getMobile()==null || MyApplication.user.getMobile().isEmpty())	
							&& nameAndPwd[0].matches("[0-9]+")&& nameAndPwd[0].length() ==11){
						MyApplication.user.setMobile(nameAndPwd[0]);
						UserUtil.save(LaunchActivity.this, MyApplication.user);
					}
					User current = MyApplication.user;
					// The profile counts as complete only when nickname, real name, gender and age
					// level are all non-null and non-empty; otherwise the account ID goes to
					// RegSecondActivity instead.
					if(current.getNickName()!=null && current.getRealName()!=null &&
							!current.getNickName().isEmpty() &&  !current.getRealName().isEmpty() 
							&& current.getGender()!=null &&!current.getGender().isEmpty()
							&& current.getAgeLevel()!=null && !current.getAgeLevel().isEmpty()){
						// 别名调用JPush API
								handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, MyApplication.user.getAccountID()));
								
								// The alias is set later through the handler, so its message is
								// posted before this screen finishes.
								AppConfig.saveAccountID(getApplicationContext(), MyApplication.user.getAccountID());
								startActivity(new Intent(getApplicationContext(), MainActivity.class));
								finish();
					}else{
						Intent intent = new Intent(getApplicationContext(), RegSecondActivity.class);
						String accountID = MyApplication.user.getAccountID();
						Bundle bundle = new Bundle();
						bundle.putString("accountID", accountID);
						MyApplication.flag =false;
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				}else{
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("phone", nameAndPwd[0]);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		}
	}
		// 调用 Handler 来异步设置别名
		private final Handler handler = new Handler() {
			// MSG_SET_ALIAS sets only the alias and passes null tags; MSG_SET_TAGS sets only the
			// tags and passes a null alias. Each reports to its own callback.
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_SET_ALIAS:
					JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj,
							null, aliasCallback);
					break;
				case MSG_SET_TAGS:
					JPushInterface.setAliasAndTags(getApplicationContext(), null,
							(Set<String>) msg.obj, tagAliasCallback);
					break;

				default:
				}
			};
		};
		// 设置别名
		private final TagAliasCallback aliasCallback = new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// Code 0 needs nothing. Codes 6001 and 6002 retry after 1000 * 60 ms (one minute)
				// when the device is online, reading the account ID again from MyApplication.user,
				// or null if no user is set. Any other code is dropped.
				switch (code) {
				case 0:
					break;
				case 6001:
				case 6002:
					if (NetworkStateUtil.isNetworkConnected(getApplicationContext())) {
						if (MyApplication.user != null) {
							handler.sendMessageDelayed(
									handler.obtainMessage(MSG_SET_ALIAS,MyApplication.user.getAccountID()),
									1000 * 60);
						} else {
							handler.sendMessageDelayed(
									handler.obtainMessage(MSG_SET_ALIAS, null),1000 * 60);
						}
					} else {
						showToast("当前网络不可用，请检查网络连接再试");
					}
					break;
				}
			}
		};
		// 设置标签
		private final TagAliasCallback tagAliasCallback = new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// Only code 6002 is retried, again after one minute and with the tag set passed
				// back to this callback.
				switch (code) {
				case 0:
					break;
				case 6002:
					if (NetworkStateUtil.isNetworkConnected(getApplicationContext())) {
						handler.sendMessageDelayed(
								handler.obtainMessage(MSG_SET_TAGS, tags),1000 * 60);
					} else {
						showToast("当前网络不可用，请检查网络连接再试");
					}
					break;
				}
			}
		};
		@Override
		protected void onResume() {
			super.onResume();
			// Reports resume and pause to the push interface alongside the activity's own
			// lifecycle calls.
			JPushInterface.onResume(this);
		}
		@Override
		protected void onPause() {
			super.onPause();
			JPushInterface.onPause(this);
		}
}
