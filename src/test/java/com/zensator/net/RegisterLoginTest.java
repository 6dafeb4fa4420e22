/*
 * Registers a mobile with a code fetched from the backend, then logs in once with a wrong password
 * and once with the right one. Replies carries each reply to the next parse. A successful login
 * both returns the user and stores it in MyApplication.
 */
package com.zensator.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.zensator.base.MyApplication;
import com.zensator.model.User;
import com.zensator.util.ErrorCodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Registration and login through the app's HttpRequestHelper and ParseNetJson, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Replies replies = new Replies();

	@Test
	public void registersThenLogsInAndAWrongPasswordIsRefused() throws Exception {
		BackendServer.start();
		HttpRequestHelper http = HttpRequestHelper.getInstance();
		String mobile = "13700000001";

		http.getVerificationCode(context, mobile, "1", replies.json());
		String code = ParseNetJson.getVerficationCode(replies.await());
		// BackendServer.code gives the code it issued for this mobile, so the code parsed from the
		// reply must match it.
		assertEquals(BackendServer.code(mobile), code);
		http.toReg(context, "imei-1", mobile, "secret1", code, replies.json());
		String accountID = ParseNetJson.getUserAccountID(replies.await());
		// Only a non-empty accountID is required here; the login below must return the same one.
		assertFalse(accountID.isEmpty());

		http.login(context, mobile, "secret2", replies.text());
		String refused = replies.await();
		// A wrong password gives code 1008, along with the tip text the app shows.
		assertEquals("1008", ErrorCodeUtil.getErrorCode(refused));
		assertEquals("用户名或密码错误", ErrorCodeUtil.getErrorCodeTip(refused));

		http.login(context, mobile, "secret1", replies.text());
		User user = ParseNetJson.getLoginInfo(replies.await());
		assertEquals(accountID, user.getAccountID());
		assertEquals(mobile, user.getMobile());
		// The parser's user must be the very object placed in MyApplication.user.
		assertSame(user, MyApplication.user);
	}
}
