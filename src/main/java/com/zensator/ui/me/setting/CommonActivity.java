/*
 * Settings screen with four switches. Voice and keep-screen-on are stored locally in AppConfig as
 * strings where "0" means on, and the bright switch also acquires or releases the inherited
 * wakeLock. Auto-agree and sign-free pickup live on the shared user record, where "1" or null
 * means on. Tapping either of those sends the flipped value through setDefaultButton. Only when
 * the matching handler sees error code "0" does it update mAgree or mSign, the user record, its
 * saved copy and the icon.
 */
package com.zensator.ui.me.setting;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.util.AppConfig;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class CommonActivity extends BaseActivity {
	// 声音
	@ViewInject(R.id.voice_iv)
	private ImageView voice;
	// 常亮
	@ViewInject(R.id.bright_iv)
	private ImageView bright;
	// 自动同意开关
	@ViewInject(R.id.agree_iv)
	private ImageView agree;
	// 签单
	@ViewInject(R.id.sign_img)
	private ImageView signImg;
	// 取货免签单码提示
	@ViewInject(R.id.tip)
	private TextView tip;
	/**
	 * Last confirmed values of the two server-side flags, with null counting as on. onClick
	 * derives the value to send from these rather than from the icon.
	 */
	private String mSign;
	private String mAgree;

	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_common, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("通用");
		// Here "0" means on, the opposite of the user-record flags below.
		if (AppConfig.getVoice(getApplicationContext()).equals("0"))
			voice.setImageResource(R.mipmap.switch_on);
		else
			voice.setImageResource(R.mipmap.switch_nm);

		if (AppConfig.getBright(getApplicationContext()).equals("0"))
			bright.setImageResource(R.mipmap.switch_on);
		else
			bright.setImageResource(R.mipmap.switch_nm);

		// Loads the user from storage when none is in memory, because both flags below and the
		// later taps read from it.
		if (MyApplication.user == null)
			MyApplication.user = UserUtil.getUser(this);

		mAgree = MyApplication.user.getAutoCheck();
		if (mAgree == null || mAgree.equals("1"))
			agree.setImageResource(R.mipmap.switch_on);
		else
			agree.setImageResource(R.mipmap.switch_nm);

		mSign = MyApplication.user.getAutoConfirm();
		if (mSign == null || mSign.equals("1")) {
			signImg.setImageResource(R.mipmap.switch_on);
			tip.setText("车主取货签单时免输入签单码验证");
		} else {
			signImg.setImageResource(R.mipmap.switch_nm);
			tip.setText("车主取货签单时需输入签单码验证");
		}
	}

	@OnClick({ R.id.bright, R.id.voice, R.id.agree, R.id.no_sign_layout })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bright:
			// The flag is read from AppConfig on every tap, so the icon, the stored value and the
			// wakeLock all switch together from whatever storage holds.
			if (AppConfig.getBright(getApplicationContext()).equals("0")) {
				bright.setImageResource(R.mipmap.switch_nm);
				AppConfig.saveBright(getApplicationContext(), "1");
				wakeLock.release();
			} else {
				bright.setImageResource(R.mipmap.switch_on);
				AppConfig.saveBright(getApplicationContext(), "0");
				wakeLock.acquire();
			}
			break;
		case R.id.voice:
			if (AppConfig.getVoice(getApplicationContext()).equals("0")) {
				voice.setImageResource(R.mipmap.switch_nm);
				AppConfig.saveVoice(getApplicationContext(), "1");
			} else {
				voice.setImageResource(R.mipmap.switch_on);
				AppConfig.saveVoice(getApplicationContext(), "0");
			}
			break;
		case R.id.agree:
			String value;
			// Sends the opposite of the current value. A null mAgree counts as "on", as in
			// initData. The icon changes only after the server confirms.
			if ("0".equals(mAgree))
				value = "1";
			else
				value = "0";
			// Relies on MyApplication.user being set, which initData does when it is absent. The
			// result is applied only in SaveAgree.
			HttpRequestHelper.getInstance().setDefaultButton(this,
					MyApplication.user.getAccountID(), value, "1",
					new SaveAgree());
			 break;
		case R.id.no_sign_layout:
			// The fourth argument picks the setting: "1" for auto-agree, "2" for sign-free pickup.
			// A null mSign counts as "on", as in initData.
			HttpRequestHelper.getInstance().setDefaultButton(this,
					MyApplication.user.getAccountID(),
					(mSign == null || mSign.equals("1")) ? "0" : "1", "2", new SaveSign());
			break;

		}
	}

	/**
	 * Handles the sign-free switch. On success it flips mSign from its value at response time: on
	 * (null or "1") becomes "0", otherwise it becomes "1". This matches what onClick sent if mSign
	 * did not change in between.
	 */
	private class SaveSign extends TextHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Logs the raw response and the throwable, then shows the mapped message; the switch
			// and mSign stay as they were.
			Log.e(TAG, responseString + throwable);
			showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Log.d(TAG, responseString);
			if (ErrorCodeUtil.getErrorCode(responseString).equals("0")) {
				if (mSign == null || mSign.equals("1")) {
					// If no user is in memory, it is first reloaded from storage and then given
					// the new flag, so the save below always has a record to write.
					if (MyApplication.user != null) {
						MyApplication.user.setAutoConfirm("0");
					} else {
						MyApplication.user = UserUtil
								.getUser(CommonActivity.this);
						MyApplication.user.setAutoConfirm("0");
					}
					UserUtil.save(CommonActivity.this, MyApplication.user);
					// mSign must track the server, because the next tap in onClick derives its
					// value from it. For example, after "0" here the next tap sends "1".
					mSign = "0";
					signImg.setImageResource(R.mipmap.switch_nm);
					tip.setText("发货签单时需输入签单码验证");
				} else {
					if (MyApplication.user != null) {
						MyApplication.user.setAutoConfirm("1");
					} else {
						MyApplication.user = UserUtil
								.getUser(CommonActivity.this);
						MyApplication.user.setAutoConfirm("1");
					}
					UserUtil.save(CommonActivity.this, MyApplication.user);
					mSign = "1";
					signImg.setImageResource(R.mipmap.switch_on);
					tip.setText("发货签单时免输入签单码验证");
				}
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			}
			dismissLoadingDialog();
		}
	}

	/**
	 * Same pattern as SaveSign, for auto-agree via setAutoCheck, with no tip text to update.
	 */
	private class SaveAgree extends TextHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showLoadingDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Log.e(TAG, responseString + throwable);
			showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			Log.d(TAG, responseString);
			// Any error code other than "0" leaves mAgree and the icon unchanged and only shows
			// the mapped message.
			if (ErrorCodeUtil.getErrorCode(responseString).equals("0")) {
				if (mAgree == null || mAgree.equals("1")) {
					if (MyApplication.user != null) {
						MyApplication.user.setAutoCheck("0");
					} else {
						MyApplication.user = UserUtil
								.getUser(CommonActivity.this);
						MyApplication.user.setAutoCheck("0");
					}
					UserUtil.save(CommonActivity.this, MyApplication.user);
					// mAgree now matches the server, so the next tap sends the opposite. For
					// example, after "0" here onClick sends "1".
					mAgree = "0";
					agree.setImageResource(R.mipmap.switch_nm);
				} else {
					if (MyApplication.user != null) {
						MyApplication.user.setAutoCheck("1");
					} else {
						MyApplication.user = UserUtil
								.getUser(CommonActivity.this);
						MyApplication.user.setAutoCheck("1");
					}
					UserUtil.save(CommonActivity.this, MyApplication.user);
					mAgree = "1";
					agree.setImageResource(R.mipmap.switch_on);
				}
			} else {
				showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
			}
			dismissLoadingDialog();
		}
	}
}
