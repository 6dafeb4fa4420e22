/*
 * Drives a full order against a locally started backend through the real HttpRequestHelper calls
 * and ParseNetJson readers, with one Replies instance collecting each reply in turn. A shipper and
 * a car owner register. The shipper recharges and posts an order with a coupon. The car owner
 * passes car auth, finds and accepts the order, and signs for pickup with the sender code. The
 * shipper then confirms with the poster code and leaves a comment. Each request is awaited before
 * the next is sent because Replies holds only one reply, and the balance checks trace both
 * accounts' available money across the steps.
 */
package com.zensator.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zensator.model.Order;
import com.zensator.model.account.AlipayRechargeInfo;
import com.zensator.util.ErrorCodeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import backend.BackendServer;

/**
 * An order from posting to comment through the app's HttpRequestHelper and ParseNetJson, with the
 * refusals the screens act on (ME01030, 1051, 1057, 1063).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderLifecycleTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Replies replies = new Replies();
	private HttpRequestHelper http;

	@Before
	public void startBackend() throws Exception {
		BackendServer.start();
		// The singleton is fetched only after the backend is up.
		http = HttpRequestHelper.getInstance();
	}

	@Test
	public void orderIsPaidFromTheFrozenMoneyAndEachStepTakesItsCode() throws Exception {
		String shipper = replies.register(context, "13600000001", "secret1");
		String car = replies.register(context, "13600000002", "secret2");

		// With nothing recharged yet, posting is refused with ME01030.
		assertEquals("ME01030", code(send(shipper, null)));
		http.alipayRecharge(context, shipper, "100", replies.text());
		AlipayRechargeInfo recharge = ParseNetJson.getalipayRecharge(replies.await());
		// The recharge request alone adds nothing. The balance moves only once the callback URL
		// has been notified.
		assertEquals("0", finance(shipper));
		pay(recharge.getUrlCallback(), recharge.getCashAccountID());
		assertEquals("100", finance(shipper));

		http.queryCouponList(context, shipper, "10", "1", "4", replies.text());
		// The new account's first coupon pays part of the order.
		String couponID = ParseNetJson.getCouponPageInfo(replies.await()).getCouponList().get(0).getCouponID();
		assertEquals("0", code(send(shipper, couponID)));
		// Posting the order takes 50 of the 100 recharged.
		assertEquals("50", finance(shipper));

		String[] photos = new String[3];
		for (int i = 0; i < 3; i++) {
			File f = File.createTempFile("photo", ".jpg");
			Files.write(f.toPath(), new byte[] { 1, 2, 3 });
			http.uploadImage(f.getPath(), replies.text());
			photos[i] = ParseNetJson.getUploadPic(replies.await());
		}
		// The car auth sends the three uploaded photo names in upload order.
		http.addCarAuth(context, 1, "大众 朗逸 白色", "京A12345", "110105194912310021", car, photos[0], photos[1], photos[2], replies.text());
		assertEquals("0", code(replies.await()));

		http.queryNearOrder(context, "31.2300", "121.4700", replies.text());
		Order near = ParseNetJson.getOrderPageInfo(replies.await()).getOrderList().get(0);
		// The backend reports 457 as the distance from the query point 31.2300,121.4700 to the
		// order's pickup at 31.2340,121.4710.
		assertEquals("457", near.getDistance());
		http.acceptOrder(context, "imei-car", near.getOrderID(), car, replies.text());
		assertEquals("0", code(replies.await()));
		http.acceptOrder(context, "imei-car", near.getOrderID(), car, replies.text());
		// A second accept of the same order is refused with 1051.
		assertEquals("1051", code(replies.await()));

		// Type "2" asks as the car owner, who is given the sender code. Type "1" below asks as the
		// shipper and yields the poster code.
		Order seenByCar = query(near.getOrderID(), "2");
		assertEquals("2", seenByCar.getOrderStatus());
		http.signOrder(context, near.getOrderID(), "000000", "31.23", "121.47", replies.text());
		// A wrong sender code is refused with 1057 before the right one is sent.
		assertEquals("1057", code(replies.await()));
		http.signOrder(context, near.getOrderID(), seenByCar.getSenderCode(), "31.23", "121.47", replies.text());
		assertEquals("0", code(replies.await()));

		String posterCode = query(near.getOrderID(), "1").getPosterCode();
		http.confirmOrder(context, near.getOrderID(), posterCode, "31.26", "121.50", null, null, replies.text());
		assertEquals("0", code(replies.await()));
		assertEquals("4", query(near.getOrderID(), "1").getOrderStatus());
		assertEquals("50", finance(shipper));
		// The shipper's balance stays at 50, and the car owner ends with 48, which is less than
		// the 50 the shipper paid.
		assertEquals("48", finance(car));

		http.addOpinion(context, near.getOrderID(), shipper, car, "1", "好评", replies.text());
		assertEquals("0", code(replies.await()));
		http.addOpinion(context, near.getOrderID(), shipper, car, "1", "好评", replies.text());
		// A second opinion on the same order is refused with 1063.
		assertEquals("1063", code(replies.await()));
	}

	private String send(String shipper, String couponID) throws InterruptedException {
		// Sets pickup 5400 seconds from now, an hour and a half ahead, in Unix seconds.
		String at = String.valueOf(System.currentTimeMillis() / 1000 + 5400);
		// The coupon amount "10" is sent only together with a coupon ID; without a coupon, both
		// are null.
		http.createNewOrder(context, 0, null, shipper, "", null, null, "1", "0", "一箱书", "0", "0", "0",
				"上海市黄浦区人民大道1号", "上海市浦东新区世纪大道1号", "5300", at, "1", "60", "13600000001", "李四",
				"13900000002", "张三", "1", "10", "", couponID, couponID == null ? null : "10", "31.2340",
				"121.4710", "31.2600", "121.5000", "imei-shipper", "上海市", replies.text());
		return replies.await();
	}

	private Order query(String orderID, String type) throws InterruptedException {
		http.queryOrder(context, orderID, type, replies.text());
		return ParseNetJson.getQueryOrder(replies.await());
	}

	private String finance(String accountID) throws InterruptedException {
		http.queryUserFinance(context, accountID, replies.text());
		return ParseNetJson.getAccount(replies.await()).getAvailableAccount();
	}

	/** The payment service's notice to the recharge's callback URL. */
	private static void pay(String callback, String cashAccountID) throws Exception {
		// Posts the cashAccountID form field to the callback and reads the whole response, so the
		// request has completed before the balance is queried.
		HttpURLConnection c = (HttpURLConnection) new URL(callback).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("cashAccountID=" + cashAccountID).getBytes("UTF-8"));
		c.getInputStream().readAllBytes();
	}

	private static String code(String reply) {
		return ErrorCodeUtil.getErrorCode(reply);
	}
}
