/*
 * Collects the reply of one HttpRequestHelper call at a time and chains calls into the steps the
 * app's screens take, such as registering, posting, grabbing and recharging. Every handler writes
 * the single body field and await polls for it. Each request must therefore be awaited before the
 * next is sent, or one reply overwrites another. Failures are stored as text starting with
 * "failed: ", which callers then parse as if it were a body. The composite helpers build on each
 * other; for example, grabbed calls postOrder, registerComplete, carAuth and accept in that order.
 */
package com.zensator.net;

import android.content.Context;

import com.zensator.AppDriver;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.model.account.AlipayRechargeInfo;
import com.zensator.util.AppConfig;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** Test helper: handlers for HttpRequestHelper calls to the stand-in backend, and the wait for their reply. */
public class Replies {
	/**
	 * Holds the reply from whichever handler answered last; null means no reply is waiting.
	 */
	private String body;

	/**
	 * Used for replies that callers parse from plain text.
	 */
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

	/**
	 * Used for calls answered through a JSON handler. The object is turned back into a string so
	 * callers parse it the same way as text replies.
	 */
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
		// Polls for up to five seconds while driving the main looper, where the handlers run.
		AppDriver.waitFor(() -> body != null, 5000);
		String r = body;
		// Cleared so the next await waits for a new reply instead of returning this one. If the
		// wait ran out, body was still null and null is returned.
		body = null;
		return r;
	}

	/** Registers the mobile as RegFirstActivity does; returns the new accountID. */
	public String register(Context context, String mobile, String password) throws InterruptedException {
		HttpRequestHelper.getInstance().getVerificationCode(context, mobile, "1", json());
		// The code is read from the reply itself, so registering needs no outside channel.
		String code = ParseNetJson.getVerficationCode(await());
		HttpRequestHelper.getInstance().toReg(context, "imei-" + mobile, mobile, password, code, json());
		return ParseNetJson.getUserAccountID(await());
	}

	/** Registers the mobile and completes its profile as RegSecondActivity does; returns the accountID. */
	public String registerComplete(Context context, String mobile, String password) throws InterruptedException {
		String accountID = register(context, mobile, password);
		// The nickname uses the mobile from index 7 on, so "13829000001" gives "昵称0001". A mobile
		// shorter than seven characters would make substring throw.
		HttpRequestHelper.getInstance().updateUserInfo(context, accountID, "", "昵称" + mobile.substring(7),
				"张三", "1990", "1", text());
		await();
		return accountID;
	}

	/** A new user registered with a complete profile whose credentials are stored, as after a login. */
	public String storedUser(Context context, String mobile, String password, int userType) throws InterruptedException {
		String accountID = registerComplete(context, mobile, password);
		// The credentials are saved after registering so a later launch can log in with them.
		AppConfig.saveNameAndPwd(context, mobile, password);
		AppConfig.saveUserType(context, userType);
		// Both the stored role and the in-memory role are set.
		MyApplication.userType = userType;
		return accountID;
	}

	/**
	 * Recharges 60 yuan and posts an order of 60 yuan as SendOrderActivity does, to be picked up after
	 * the given seconds, with the shipper's autoCheck and a sign code asked at pickup; returns its orderID.
	 */
	public String postOrder(Context context, String shipperID, String mobile, String autoCheck, long pickupIn) throws Exception {
		// The recharge comes first so the 60 order has money behind it.
		recharge(context, shipperID, "60");
		// pickupIn is in seconds and is added to the current Unix time.
		String at = String.valueOf(System.currentTimeMillis() / 1000 + pickupIn);
		HttpRequestHelper.getInstance().createNewOrder(context, 0, null, shipperID, "", null, null, autoCheck, "0", "一箱书", "0",
				"0", "0", "上海市黄浦区人民大道1号", "上海市浦东新区世纪大道1号", "5300", at, "1", "60", mobile, "李四", "13900000002",
				"张三", "1", "10", "", null, null, "31.2340", "121.4710", "31.2600", "121.5000", "imei", "上海市", text());
		await();
		// The create reply is only awaited, not checked. The order ID is read from the first row
		// of the shipper's order list.
		HttpRequestHelper.getInstance().queryOrderList(context, shipperID, "8", "1", "1", "0", text());
		return ParseNetJson.getOrderPageInfo(await()).getOrderList().get(0).getOrderID();
	}

	/** Logs the user in as LaunchActivity does: the user in MyApplication and the accountID stored. */
	public void login(Context context, String mobile, String password) throws InterruptedException {
		HttpRequestHelper.getInstance().login(context, mobile, password, text());
		AppConfig.saveAccountID(context, ParseNetJson.getLoginInfo(await()).getAccountID());
	}

	/** Passes the account's car auth as CarAuthActivity and the review do: three uploaded photos. */
	public void carAuth(Context context, String accountID) throws Exception {
		String[] photos = new String[3];
		for (int i = 0; i < 3; i++) {
			File f = File.createTempFile("photo", ".jpg");
			Files.write(f.toPath(), new byte[] { 1, 2, 3 });
			HttpRequestHelper.getInstance().uploadImage(f.getPath(), text());
			photos[i] = ParseNetJson.getUploadPic(await());
		}
		// The account ID is spliced into the ID number, so each account sends a different one.
		HttpRequestHelper.getInstance().addCarAuth(context, 1, "大众 朗逸 白色", "京A12345", "1101051949" + accountID + "0021",
				accountID, photos[0], photos[1], photos[2], text());
		await();
	}

	/**
	 * The shipper's order, picked up near the phone's default position and paid with the new-user
	 * coupon (one per shipper), with the car requirements given; returns its orderID.
	 */
	public String order(Context context, String shipper, String authRequired, String violateRequired) throws InterruptedException {
		HttpRequestHelper http = HttpRequestHelper.getInstance();
		http.queryCouponList(context, shipper, "10", "1", "4", text());
		// Takes the first coupon in the list.
		String coupon = ParseNetJson.getCouponPageInfo(await()).getCouponList().get(0).getCouponID();
		// Sets pickup 5400 seconds ahead.
		String at = String.valueOf(System.currentTimeMillis() / 1000 + 5400);
		http.createNewOrder(context, 0, null, shipper, "", null, null, "1", "0", "一箱书", "0", "0", "0", "南京市玄武区中山路1号",
				"南京市鼓楼区北京西路1号", "5300", at, "1", "10", "13900000001", "李四", "13900000002", "张三", authRequired,
				violateRequired, "", coupon, "10", "32.0500", "118.7900", "32.0600", "118.7700", "imei-shipper", "南京市", text());
		await();
		// The first order listed for the shipper is taken as the new one.
		http.queryOrderList(context, shipper, "10", "1", "1", "", text());
		return ParseNetJson.getOrderPageInfo(await()).getOrderList().get(0).getOrderID();
	}

	/** The car owner grabs the order as GrabOrderActivity does. */
	public void accept(Context context, String orderID, String carID) throws InterruptedException {
		HttpRequestHelper.getInstance().acceptOrder(context, "imei-" + carID, orderID, carID, text());
		await();
	}

	/** The shipper's order (see postOrder) that a new car owner, his car auth passed, has grabbed; returns the orderID. */
	public String grabbed(Context context, String shipperID, String shipperMobile, String carMobile, String autoCheck) throws Exception {
		// Pickup is an hour and a half away.
		String id = postOrder(context, shipperID, shipperMobile, autoCheck, 5400);
		// Registers carMobile afresh with the password secret2, so each call needs an unused car
		// mobile.
		String car = registerComplete(context, carMobile, "secret2");
		carAuth(context, car);
		accept(context, id, car);
		return id;
	}

	/** Logs in as above, in the given role. */
	public void login(Context context, String mobile, String password, int userType) throws InterruptedException {
		// The role is set only after the login has finished.
		login(context, mobile, password);
		MyApplication.userType = userType;
	}

	/** The order as the shipper (type "1") or the car owner (type "2") is given it. */
	public Order query(Context context, String orderID, String type) throws InterruptedException {
		HttpRequestHelper.getInstance().queryOrder(context, orderID, type, text());
		return ParseNetJson.getQueryOrder(await());
	}

	/** A recharge that is paid: the payment service's notice is posted to the recharge's callback URL. */
	public void recharge(Context context, String accountID, String money) throws Exception {
		HttpRequestHelper.getInstance().alipayRecharge(context, accountID, money, text());
		AlipayRechargeInfo recharge = ParseNetJson.getalipayRecharge(await());
		// Sends the same notice as OrderLifecycleTest.pay. The cashAccountID form field is posted,
		// then the response is read in full so the request is complete before returning.
		HttpURLConnection c = (HttpURLConnection) new URL(recharge.getUrlCallback()).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("cashAccountID=" + recharge.getCashAccountID()).getBytes("UTF-8"));
		c.getInputStream().readAllBytes();
	}
}
