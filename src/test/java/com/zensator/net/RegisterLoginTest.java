package com.zensator.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zensator.base.MyApplication;
import com.zensator.model.User;
import com.zensator.util.ErrorCodeUtil;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Registration and login through the app's HttpRequestHelper and ParseNetJson, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private String body;

	@Test
	public void registersThenLogsInAndAWrongPasswordIsRefused() throws Exception {
		BackendServer.start();
		HttpRequestHelper http = HttpRequestHelper.getInstance();
		String mobile = "13700000001";

		http.getVerificationCode(context, mobile, "1", json());
		String code = ParseNetJson.getVerficationCode(reply());
		assertEquals(BackendServer.code(mobile), code);
		http.toReg(context, "imei-1", mobile, "secret1", code, json());
		String accountID = ParseNetJson.getUserAccountID(reply());
		assertFalse(accountID.isEmpty());

		http.login(context, mobile, "secret2", text());
		String refused = reply();
		assertEquals("1008", ErrorCodeUtil.getErrorCode(refused));
		assertEquals("用户名或密码错误", ErrorCodeUtil.getErrorCodeTip(refused));

		http.login(context, mobile, "secret1", text());
		User user = ParseNetJson.getLoginInfo(reply());
		assertEquals(accountID, user.getAccountID());
		assertEquals(mobile, user.getMobile());
		assertSame(user, MyApplication.user);
	}

	private TextHttpResponseHandler text() {
		return new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, String response) {
				body = response;
			}

			@Override
			public void onFailure(int status, Header[] headers, String response, Throwable t) {
				body = "failed: " + t;
			}
		};
	}

	private JsonHttpResponseHandler json() {
		return new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, JSONObject response) {
				body = response.toString();
			}

			@Override
			public void onFailure(int status, Header[] headers, Throwable t, JSONObject response) {
				body = "failed: " + t;
			}
		};
	}

	/** Drives the main looper until the reply has arrived. */
	private String reply() throws InterruptedException {
		for (int i = 0; i < 200 && body == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String r = body;
		body = null;
		return r;
	}
}
