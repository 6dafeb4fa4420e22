package com.zensator.net;

import android.content.Context;

import com.zensator.AppDriver;
import com.zensator.base.MyApplication;
import com.zensator.util.AppConfig;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/** Test helper: handlers for HttpRequestHelper calls to the stand-in backend, and the wait for their reply. */
public class Replies {
	private String body;

	public TextHttpResponseHandler text() {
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

	public JsonHttpResponseHandler json() {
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

	/** Drives the main looper until the reply has arrived, and returns its body. */
	public String await() throws InterruptedException {
		AppDriver.waitFor(() -> body != null, 5000);
		String r = body;
		body = null;
		return r;
	}

	/** Registers the mobile as RegFirstActivity does; returns the new accountID. */
	public String register(Context context, String mobile, String password) throws InterruptedException {
		HttpRequestHelper.getInstance().getVerificationCode(context, mobile, "1", json());
		String code = ParseNetJson.getVerficationCode(await());
		HttpRequestHelper.getInstance().toReg(context, "imei-" + mobile, mobile, password, code, json());
		return ParseNetJson.getUserAccountID(await());
	}

	/** Registers the mobile and completes its profile as RegSecondActivity does; returns the accountID. */
	public String registerComplete(Context context, String mobile, String password) throws InterruptedException {
		String accountID = register(context, mobile, password);
		HttpRequestHelper.getInstance().updateUserInfo(context, accountID, "", "昵称" + mobile.substring(7),
				"张三", "1990", "1", text());
		await();
		return accountID;
	}

	/** A new user registered with a complete profile whose credentials are stored, as after a login. */
	public String storedUser(Context context, String mobile, String password, int userType) throws InterruptedException {
		String accountID = registerComplete(context, mobile, password);
		AppConfig.saveNameAndPwd(context, mobile, password);
		AppConfig.saveUserType(context, userType);
		MyApplication.userType = userType;
		return accountID;
	}

	/** Recharges the account and has the payment service report it paid. */
	public void recharge(Context context, String accountID, String money) throws Exception {
		HttpRequestHelper.getInstance().alipayRecharge(context, accountID, money, text());
		com.zensator.model.account.AlipayRechargeInfo r = ParseNetJson.getalipayRecharge(await());
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(r.getUrlCallback()).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("cashAccountID=" + r.getCashAccountID()).getBytes("UTF-8"));
		c.getInputStream().readAllBytes();
	}
}
