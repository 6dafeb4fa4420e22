/*
 * Takes a car owner through grabbing a shipper's order from the near-order list, from its marker
 * on the order map, and from a push popup. It also checks the toasts the popup shows when a grab
 * is refused. Each test posts orders and makes accounts through the replies helper before any
 * screen opens. The popup helper starts GrabOrderPopupActivity directly with orderID and distance
 * extras and waits for its popup view; grab taps that popup's grab button and returns the latest
 * toast.
 */
package com.zensator.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.LaunchActivity;
import com.zensator.ui.car.order.CarOrderDetailActivity;
import com.zensator.ui.shipper.ShipperInfoActivity;
import com.zensator.ui.shipper.sendorder.MapLocationActivity;
import com.zensator.util.PositionUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A car owner grabs an order from the list, the map or a push popup, and the checks before it. */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderTest extends BackendTest {
    @Test
    public void carOwnerGrabsFromTheList() throws Exception {
        String shipper = replies.registerComplete(context, "13814000001", "secret1");
        replies.order(context, shipper, "1", "10");
        String car = replies.storedUser(context, "13814000002", "secret2", 2);
        replies.carAuth(context, car);
        // the phone has its position already, as once the app's GPS service has run
        MyApplication.baiduLoc.startLocation();
        AppDriver.waitFor(() -> MyApplication.baiduLoc.getLatitude() != 0, 1000);

        Activity main = AppDriver.launch(LaunchActivity.class, null);
        ListView list = (ListView) main.findViewById(android.R.id.list);
        // The adapter is expected to count 2 with this one posted order, and the click goes to
        // position 1.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 2, 3000));
        list.performItemClick(null, 1, 0);
        Activity grab = AppDriver.follow(main, 1000);
        assertTrue(AppDriver.visibleTexts(grab).contains("南京市玄武区中山路1号"));

        grab.findViewById(R.id.user_information).performClick();
        Activity info = AppDriver.follow(grab, 1000);
        assertEquals(ShipperInfoActivity.class, info.getClass());
        grab.findViewById(R.id.send_order_address_layout).performClick();
        assertEquals(MapLocationActivity.class, AppDriver.follow(grab, 1000).getClass());

        grab.findViewById(R.id.grab_order).performClick();
        assertEquals(CarOrderDetailActivity.class, AppDriver.follow(grab, 2000).getClass());
        // After the grab, a near-order query at the coordinates the map test treats as the phone's
        // position returns no orders. replies.text() is the callback, and replies.await() returns
        // what it received.
        HttpRequestHelper.getInstance().queryNearOrder(context, "32.0480", "118.7860", replies.text());
        assertEquals(0, ParseNetJson.getOrderPageInfo(replies.await()).getOrderList().size());
    }

    @Test
    public void carOwnerOpensTheOrderFromItsMarkerOnTheMap() throws Exception {
        replies.order(context, replies.registerComplete(context, "13814000031", "secret1"), "1", "10");
        replies.carAuth(context, replies.storedUser(context, "13814000032", "secret2", 2));
        Activity main = AppDriver.launch(LaunchActivity.class, null);
        main.findViewById(R.id.share).performClick();
        Activity map = AppDriver.follow(main, 1000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.visibleTexts(map).contains("附近1个订单"), 3000));

        // the marker stands at the order's pickup point (BD-09), the map centre at the phone (level 12)
        View view = ((ViewGroup) map.findViewById(R.id.map_layout)).getChildAt(0);
        // perPixel is degrees of latitude per pixel: 2^6 = 64 over 111320, about 0.000575. A
        // latitude offset of 0.002° from the centre thus moves y up about 3.5 pixels. Longitude
        // offsets are scaled by cos 32.048°, about 0.848, because a degree of longitude is shorter
        // at that latitude.
        LatLng at = PositionUtil.convertToBaidu09Coord(new LatLng(32.05, 118.79));
        double perPixel = Math.pow(2, 6) / 111320;
        float x = (float) (view.getWidth() / 2f + (at.longitude - 118.786) / perPixel * Math.cos(Math.toRadians(32.048)));
        float y = (float) (view.getHeight() / 2f - (at.latitude - 32.048) / perPixel);
        tap(view, x, y);
        // The first tap goes at the marker's computed point and the second 105 pixels above it;
        // GrabOrderActivity is expected only after both.
        tap(view, x, y - 105);
        assertEquals(GrabOrderActivity.class, AppDriver.follow(map, 1000).getClass());
    }

    /**
     * Sends a down and an up at the same point and time, a zero-length tap, straight into the
     * view's dispatchTouchEvent.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void carOwnerGrabsFromThePushPopup() throws Exception {
        String shipper = replies.registerComplete(context, "13814000011", "secret1");
        String orderID = replies.order(context, shipper, "1", "10");
        String car = replies.storedUser(context, "13814000012", "secret2", 2);
        replies.carAuth(context, car);
        // The car owner logs in and no activity is launched, so the screen the push opens is
        // followed from null.
        replies.login(context, "13814000012", "secret2");

        // The custom message carries the order id and a distance of 1500, which the popup shows as
        // 1.5km (1500 / 1000).
        JPushInterface.sendCustomMessage(context, "orderID:" + orderID + ",distance:1500", null);
        Activity popup = AppDriver.follow(null, 1000);
        assertTrue(AppDriver.waitFor(() -> popup.findViewById(R.id.grab_order_popup).getVisibility() == View.VISIBLE, 2000));
        assertTrue(AppDriver.visibleTexts(popup).contains("1.5km"));
        popup.findViewById(R.id.info).performClick();
        assertEquals(GrabOrderActivity.class, AppDriver.follow(popup, 1000).getClass());
        // The same popup is still used after info opened GrabOrderActivity; its grab button then
        // leads to CarOrderDetailActivity.
        popup.findViewById(R.id.grab_button).performClick();
        assertEquals(CarOrderDetailActivity.class, AppDriver.follow(popup, 2000).getClass());
    }

    @Test
    public void grabIsRefusedByTheChecksAndWhenTaken() throws Exception {
        // Three orders are made. weme is posted by a type 2 user with 2 as the third order
        // argument, strict has 0 as the last argument, and open has 1 and 10 like the other tests'
        // orders. car has no car auth yet.
        String weme = replies.order(context, replies.storedUser(context, "13814000021", "secret1", 2), "2", "10");
        String strict = replies.order(context, replies.registerComplete(context, "13814000022", "secret2"), "1", "0");
        String open = replies.order(context, replies.registerComplete(context, "13814000023", "secret3"), "1", "10");
        String car = replies.registerComplete(context, "13814000024", "secret4");

        // The refusals are met in order: the user's own order, then no car auth, then, after
        // carAuth and a new login, the weme and strict orders, each with its own toast.
        replies.login(context, "13814000021", "secret1");
        assertEquals("不能接自己发的单", grab(weme));
        replies.login(context, "13814000024", "secret4");
        assertEquals("你还没有车辆认证成功，不能抢单", grab(open));
        replies.carAuth(context, car);
        replies.login(context, "13814000024", "secret4");
        assertEquals("此订单是微密认证车主才可以抢单", grab(weme));
        assertEquals("根据你的违规次数无法接此订单", grab(strict));

        // Another device accepts the open order for the same car account first, so the popup's
        // later grab ends with the toast checked below and the popup finishes.
        HttpRequestHelper.getInstance().acceptOrder(context, "imei-other", open, car, replies.text());
        replies.await();
        Activity popup = popup(open);
        popup.findViewById(R.id.grab_button).performClick();
        assertTrue(AppDriver.waitFor(popup::isFinishing, 2000));
        assertEquals("该订单已经被抢或已超时", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the push popup for the order and taps "抢"; returns the toast it shows. */
    private String grab(String orderID) {
        popup(orderID).findViewById(R.id.grab_button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The distance extra is always 800 here. The two-second wait is not asserted, so the caller
     * goes on to click even if the popup view never shows.
     */
    private Activity popup(String orderID) {
        Activity popup = AppDriver.start(new Intent(context, GrabOrderPopupActivity.class).putExtra("orderID", orderID)
                .putExtra("distance", "800"));
        AppDriver.waitFor(() -> popup.findViewById(R.id.grab_order_popup).getVisibility() == View.VISIBLE, 2000);
        return popup;
    }
}
