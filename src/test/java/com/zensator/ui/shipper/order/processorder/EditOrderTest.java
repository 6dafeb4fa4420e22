/*
 * Tests editing a shipper's pending order against a local BackendServer. Before each test a
 * shipper (type 1) is stored, topped up by 200 and given one order priced 60 with a distance of
 * 2300, then the app is launched. Each test opens ShipperOrderDetailActivity with an order read
 * back through orders(), follows it to the order form with AppDriver.next, and uses send() to tap
 * the send button and wait for the expected toast.
 */
package com.zensator.ui.shipper.order.processorder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.model.Order;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.net.Replies;
import com.zensator.ui.LaunchActivity;
import com.zensator.ui.shipper.order.ShipperOrderDetailActivity;
import com.zensator.util.PositionUtil;
import com.baidu.mapapi.model.LatLng;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The shipper edits a pending order from its detail screen, and re-sends it as a new one. */
@RunWith(RobolectricTestRunner.class)
public class EditOrderTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Replies replies = new Replies();
	private String me;

	@Before
	public void startBackend() throws Exception {
		BackendServer.start();
		me = replies.storedUser(context, "13812000031", "secret1", 1);
		replies.recharge(context, me, "200");
		// Departure time in epoch seconds, 5400 s (1.5 h) from now.
		String at = String.valueOf(System.currentTimeMillis() / 1000 + 5400);
		// Among the positional values, 2300 is the distance that the form shows as 2.3km, 60 is
		// the price, and the four coordinates are the sender's and receiver's points.
		HttpRequestHelper.getInstance().createNewOrder(context, 0, null, me, "http://api.example/svc/files/g.png", null, null,
				"1", "1", "一箱书", "0", "0", "0", "南京市玄武区新街口", "南京市鼓楼区鼓楼广场", "2300", at, "1", "60",
				"13812000031", "李四", "13912000032", "张三", "1", "10", "", null, null, "32.0478", "118.7851",
				"32.0652", "118.7898", "imei", "南京市", replies.text());
		replies.await();
		AppDriver.launch(LaunchActivity.class, null);
	}

	@After
	public void stopBackend() {
		BackendServer.stop();
	}

	@Test
	public void editAndResendAPendingOrder() throws Exception {
		Activity detail = AppDriver.start(new Intent(context, ShipperOrderDetailActivity.class).putExtra("order", orders().get(0)));
		detail.findViewById(R.id.edit_order).performClick();
		Activity form = AppDriver.next(detail);
		// The form is filled from the order, with 2300 shown as 2.3km and the price as 60元.
		assertEquals("南京市鼓楼区鼓楼广场 2.3km 13912000032 60元", text(form, R.id.receive_order_address) + " "
				+ text(form, R.id.distance) + " " + text(form, R.id.receive_phone) + " " + text(form, R.id.price_et));
		// One tap raises the price from 60 to 70, while the distance and image stay the same.
		form.findViewById(R.id.add_iv).performClick();
		send(form, "修改成功");
		Order edited = orders().get(0);
		assertEquals("70 2300 http://api.example/svc/files/g.png", edited.getOrderPrice() + " " + edited.getDriverMileage()
				+ " " + edited.getGoodImage1());
		// the points read back are the ones sent, not moved by the edit
		assertEquals(32.0478, PositionUtil.convertToBaidu09Coord(new LatLng(Double.parseDouble(edited.getSenderLatitude()),
				Double.parseDouble(edited.getSenderLongitude()))).latitude, 1e-4);

		// title_right opens the same form for a new order, shown by the button text; sending it
		// leaves two pending orders.
		detail = AppDriver.start(new Intent(context, ShipperOrderDetailActivity.class).putExtra("order", edited));
		detail.findViewById(R.id.title_right).performClick();
		form = AppDriver.next(detail);
		assertEquals("发货找车帮忙拉", text(form, R.id.send_goods__btn));
		send(form, "发单成功");
		assertEquals(2, orders().size());
	}

	@Test
	public void editFromTheScreenRebuiltAfterRotation() throws Exception {
		// setup then recreate rebuilds the activity as a configuration change would.
		ShipperOrderDetailActivity detail = Robolectric.buildActivity(ShipperOrderDetailActivity.class,
				new Intent(context, ShipperOrderDetailActivity.class).putExtra("order", orders().get(0))).setup().recreate().get();
		// the first is the fragment the system rebuilt through its empty constructor
		Fragment rebuilt = detail.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof ToReceiveShipperOrderFragment).findFirst().get();
		// The rebuilt fragment still holds its order, so the form opens with the order's receiving
		// address.
		rebuilt.getView().findViewById(R.id.edit_order).performClick();
		assertEquals("南京市鼓楼区鼓楼广场", text(AppDriver.next(detail), R.id.receive_order_address));
	}

	@Test
	public void anOrderNoLongerPendingIsNotEdited() throws Exception {
		Order order = orders().get(0);
		Activity detail = AppDriver.start(new Intent(context, ShipperOrderDetailActivity.class).putExtra("order", order));
		// The order is cancelled on the backend while the detail screen still shows it, so the
		// form opens but the send is refused with the state-not-supported toast and no pending
		// order remains.
		HttpRequestHelper.getInstance().cancelOrder(context, me, order.getOrderID(), "1", "待接订单取消", replies.text());
		replies.await();
		detail.findViewById(R.id.edit_order).performClick();
		Activity form = AppDriver.next(detail);
		send(form, "当前订单状态不支持此操作");
		assertEquals(0, orders().size());
	}

	/** Taps the send button a second after the last tap (a tap within a second is ignored); waits for the toast. */
	private static void send(Activity form, String toast) {
		// A pause of one second, so this tap is not ignored as coming within a second of the last
		// one.
		AppDriver.waitFor(() -> false, 1000);
		// Clears earlier toasts so an old one cannot end the wait.
		ShadowToast.reset();
		form.findViewById(R.id.send_goods__btn).performClick();
		// The wait's result is not checked, so the assertion after it fails if the toast never
		// appears within 5 s.
		AppDriver.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The shipper's pending orders. */
	private List<Order> orders() throws InterruptedException {
		// await blocks until the reply comes, and only the order list of the parsed page is
		// returned.
		HttpRequestHelper.getInstance().queryOrderList(context, me, "8", "1", "1", "0", replies.text());
		return ParseNetJson.getOrderPageInfo(replies.await()).getOrderList();
	}
}
