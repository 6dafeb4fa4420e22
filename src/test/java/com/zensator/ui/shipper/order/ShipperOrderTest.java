/*
 * Drives the shipper's screens against the test backend. Each test seeds users and orders through
 * replies, logs a side in, opens screens with AppDriver, then asserts on views, toasts and the
 * order as the backend returns it. The open helper builds the shipper's detail screen from a fresh
 * query, so every reopen shows the backend's current state. sign and deliver fill the code
 * dialogs, while shown and markers read what a detail or track screen displays. Backend replies
 * arrive asynchronously, so checks poll with AppDriver.waitFor instead of asserting at once.
 */
package com.zensator.ui.shipper.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.net.HttpRequestHelper;
import com.zensator.ui.car.order.CarOrderDetailActivity;
import com.zensator.ui.car.order.finishorder.CarOrderNoSignFragment;
import com.zensator.ui.car.order.finishorder.CarOrderTimeoutFragment;
import com.zensator.ui.shipper.ReportComplaintsActivity;
import com.zensator.ui.LaunchActivity;
import com.zensator.ui.common.SelectOrderTypeActivity;
import com.zensator.ui.common.order.OrderDetailActivity;
import com.zensator.ui.common.order.ProcessOrderListFragment;
import com.zensator.ui.shipper.order.finishorder.ShipperOrderNoSignFragment;
import com.zensator.ui.shipper.order.finishorder.ToReceiveOrderTimeoutFragment;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** On the shipper's side: the order lists, the detail of each status, and the shipper's answers. */
@RunWith(RobolectricTestRunner.class)
public class ShipperOrderTest extends BackendTest {

    /**
     * Seeds nine waiting orders, then checks paging, the status filter and the path from a list
     * row to the goods screen.
     */
    @Test
    public void listFilterAndDetail() throws Exception {
        String shipper = replies.storedUser(context, "13613000001", "secret1", 1);
        // Nine orders, one more than the first page holds, so a pull-up has exactly one order left
        // to load.
        for (int i = 0; i < 9; i++) {
            replies.postOrder(context, shipper, "13613000001", "1", 5400);
        }
        // The launch logs the stored shipper in. After tapping the order tab, its fragment is the
        // second in the activity's manager, and tapping the in-progress tab puts that list first
        // among the tab fragment's children.
        Activity main = AppDriver.launch(LaunchActivity.class, null);
        main.findViewById(R.id.shipper_order_list).performClick();
        Fragment orders = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(1);
        orders.getView().findViewById(R.id.process_order_layout).performClick();
        Fragment inProgress = orders.getChildFragmentManager().getFragments().get(0);
        PullToRefreshListView pull = inProgress.getView().findViewById(R.id.pull_refresh_listView);
        ListView list = pull.getRefreshableView(); // its first row is the pull header
        // Row counts include the header. So 9 rows are the header plus 8 orders: the first page
        // stops one short of the nine seeded.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 9, 5000));
        ((ProcessOrderListFragment) inProgress).onPullUpToRefresh(pull);
        // The pull-up loads the ninth order: 8 + 1 orders plus the header make 10 rows.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 10, 5000));
        ((ProcessOrderListFragment) inProgress).onPullUpToRefresh(pull);
        // A second pull-up finds nothing more, and the list says so in a toast instead of adding
        // rows.
        assertTrue(AppDriver.waitFor(() -> "已经翻到最底，没有订单了".equals(ShadowToast.getTextOfLatestToast()), 3000));

        // Row 2 of the status menu matches none of these orders, leaving only the header (count 1)
        // and the empty tip. Row 1 brings the same first page of 9 rows back.
        filter(main, 2);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 1, 5000));
        assertEquals("没有被接订单", ((TextView) inProgress.getView().findViewById(R.id.order_tip)).getText().toString());
        filter(main, 1);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 9, 5000));

        // Position 1 is the first order, because position 0 is the pull header.
        list.performItemClick(null, 1, 0);
        Activity detail = AppDriver.follow(main, 1000);
        assertTrue(AppDriver.visibleTexts(detail).contains("订单已发出，正在等待车主接单"));
        // This button leads from the status detail to OrderDetailActivity, which lists the goods
        // the seeded order carries.
        detail.findViewById(R.id.order_detail_tv).performClick();
        Activity goods = AppDriver.follow(detail, 1000);
        assertEquals(OrderDetailActivity.class, goods.getClass());
        assertTrue(AppDriver.visibleTexts(goods).contains("一箱书"));
    }

    /**
     * Cancels a waiting order from its detail, then reopens it from a fresh query to see when the
     * backend recorded the cancel.
     */
    @Test
    public void cancelPendingOrder() throws Exception {
        String shipper = replies.storedUser(context, "13613000011", "secret1", 1);
        String id = replies.postOrder(context, shipper, "13613000011", "1", 5400);
        // The detail screen is started directly rather than through the launch screen, so the
        // shipper is logged in explicitly first.
        replies.login(context, "13613000011", "secret1", 1);
        Activity detail = open(id);
        Thread.sleep(1000); // the screens drop a tap within a second of the last
        detail.findViewById(R.id.cancel_action_btn).performClick();
        // A successful cancel finishes the detail screen; the toast is read only after that.
        assertTrue(AppDriver.waitFor(detail::isFinishing, 5000));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // open queries the order again, so the cancel time shown comes from the backend, formatted
        // relative to today.
        TextView cancelTime = open(id).findViewById(R.id.cancel_time);
        assertTrue(cancelTime.getText().toString().startsWith("今天"));
    }

    /**
     * A car owner's grab is first refused with a typed reason, then the same car grabs again and
     * the shipper agrees.
     */
    @Test
    public void refuseOrAgreeToTheCar() throws Exception {
        String shipper = replies.storedUser(context, "13613000031", "secret1", 1);
        String id = replies.grabbed(context, shipper, "13613000031", "13613000032", "0");
        // The grabbing car's account id, needed so the same car can accept the order again after
        // the refusal.
        String car = replies.query(context, id, "1").getPosterAccountID();
        replies.login(context, "13613000031", "secret1", 1);
        Activity detail = open(id);
        assertTrue(AppDriver.visibleTexts(detail).contains("昵称0032"));
        // The first open of a grabbed order shows a one-time tip dialog. It must be dismissed
        // before the detail's own buttons are used.
        AppDriver.press(AlertDialog.BUTTON_NEGATIVE); // the first-time tip about auto-agree

        Thread.sleep(1000);
        // Refuse confirms once, then the reason dialog is confirmed with nothing typed, which the
        // screen rejects with a toast.
        detail.findViewById(R.id.refuse).performClick();
        AppDriver.press(AlertDialog.BUTTON_POSITIVE);
        AppDriver.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("请输入或者点击选择理由", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000);
        detail.findViewById(R.id.refuse).performClick();
        AppDriver.press(AlertDialog.BUTTON_POSITIVE);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.reason)).setText("我有紧急的事要处理，非常抱歉");
        AppDriver.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppDriver.waitFor(detail::isFinishing, 5000));
        // After the refusal the backend reports the order's status as "0".
        assertEquals("0", replies.query(context, id, "1").getOrderStatus());

        // The same car accepts again, giving the shipper a new grab to agree to on a freshly
        // opened detail.
        replies.accept(context, id, car);
        detail = open(id);
        Thread.sleep(1000);
        detail.findViewById(R.id.accept).performClick();
        assertTrue(AppDriver.waitFor(detail::isFinishing, 5000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Agreeing leaves the backend reporting status "2".
        assertEquals("2", replies.query(context, id, "1").getOrderStatus());
    }

    /**
     * Follows one order through pickup signing, the car's track, a complaint, a signed delivery, a
     * stale second delivery and the shipper's comment. The test switches logins as each side acts.
     */
    @Test
    public void orderGoesFromPostingToSignedDelivery() throws Exception {
        String shipper = replies.storedUser(context, "13613000041", "secret1", 1);
        String id = replies.grabbed(context, shipper, "13613000041", "13613000042", "1");
        String car = replies.query(context, id, "1").getPosterAccountID();
        replies.login(context, "13613000042", "secret2", 2);
        // Only the car owner's detail screen shows the pickup code, so it is read there before
        // switching back to the shipper.
        Activity carDetail = AppDriver.start(new Intent(context, CarOrderDetailActivity.class).putExtra("order", replies.query(context, id, "2")));
        String senderCode = ((TextView) carDetail.findViewById(R.id.send_code)).getText().toString();

        // the shipper signs the pickup with the code the car owner shows
        replies.login(context, "13613000041", "secret1", 1);
        Activity detail = open(id);
        Thread.sleep(1000);
        // A code sure to differ from the real one: "111111" if the real code is "000000", else
        // "000000". The backend rejects it with a toast, and the screen stays open.
        sign(detail, senderCode.equals("000000") ? "111111" : "000000");
        assertEquals("发货签单码校验错误", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000);
        sign(detail, senderCode);
        assertTrue(AppDriver.waitFor(detail::isFinishing, 5000));
        assertEquals("签单成功", ShadowToast.getTextOfLatestToast());

        // the car's GPS uploads on the way show as its track
        for (String at : new String[] { "31.2400,121.4800", "31.2500,121.4900" }) {
            // Each upload joins the car's id, a latitude,longitude pair, 0.0 and a device string
            // with commas. Awaiting each reply makes both points stored before the track screen
            // loads.
            HttpRequestHelper.getInstance().uploadUserTrack(context, car + "," + at + ",0.0,imei-car", replies.text());
            replies.await();
        }
        detail = open(id);
        // Once pickup is signed, the shipper's detail shows in send_code the receiver's code,
        // which the car owner needs at delivery.
        String posterCode = ((TextView) detail.findViewById(R.id.send_code)).getText().toString();
        assertEquals(View.GONE, detail.findViewById(R.id.no_sign_tip).getVisibility()); // not overdue: no bad-order end
        // The complaint screen is started directly with both account ids as extras, rather than
        // being reached from the detail.
        Activity complaint = AppDriver.start(new Intent(context, ReportComplaintsActivity.class)
                .putExtra("senderAccountID", shipper).putExtra("posterAccountID", car));
        complaint.findViewById(R.id.report_complaint_btn).performClick();
        // An empty complaint is refused with a toast before any request is made.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) complaint.findViewById(R.id.comment_content)).setText("货物有破损");
        complaint.findViewById(R.id.report_complaint_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        detail.findViewById(R.id.send_goods_track).performClick();
        Activity track = AppDriver.follow(detail, 1000);
        // The track map gets one overlay per uploaded point, so the two uploads give 2.
        assertTrue(AppDriver.waitFor(() -> markers(track) == 2, 5000));

        // the car owner delivers; the receiver's code, signed by another
        replies.login(context, "13613000042", "secret2", 2);
        // Kept so that a second car-owner screen can later be opened on the order as it stood
        // before delivery.
        Order beforeSigning = replies.query(context, id, "2");
        carDetail = AppDriver.start(new Intent(context, CarOrderDetailActivity.class).putExtra("order", beforeSigning));
        // Row 1 chooses someone other than the receiver to sign. That starts the sign-name screen,
        // whose intent is taken as the next started activity.
        deliver(carDetail, posterCode, 1);
        Intent signer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity signName = AppDriver.start(signer);
        ((EditText) signName.findViewById(R.id.sign_name)).setText("王五");
        ((EditText) signName.findViewById(R.id.sign_mobile)).setText("13912345678");
        signName.findViewById(R.id.title_right).performClick();
        // The name screen only sets its result. receiveResult hands that result to the car detail
        // as if the name screen had returned.
        shadowOf(carDetail).receiveResult(signer, shadowOf(signName).getResultCode(), shadowOf(signName).getResultIntent());
        carDetail.findViewById(R.id.button).performClick();
        assertTrue(AppDriver.waitFor(carDetail::isFinishing, 5000));
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
        Order done = replies.query(context, id, "1");
        // The signed order reads back with status "4", the name entered for the signer, and the
        // latitude of the device's current location as the real delivery point.
        assertEquals("4", done.getOrderStatus());
        assertEquals("王五", done.getSignName());
        assertEquals(String.valueOf(MyApplication.baiduLoc.getLatitude()), done.getRealPosterLatitude());

        // a screen still showing the order unsigned is told it is signed already
        carDetail = AppDriver.start(new Intent(context, CarOrderDetailActivity.class).putExtra("order", beforeSigning));
        // Row 0 has the receiver sign, so no name screen opens. This screen still holds the
        // unsigned copy, so its send reaches the backend, which refuses it because the order is
        // signed already.
        deliver(carDetail, posterCode, 0);
        Thread.sleep(1000);
        carDetail.findViewById(R.id.button).performClick();
        assertTrue(AppDriver.waitFor(carDetail::isFinishing, 5000));
        assertEquals("该订单已经被签", ShadowToast.getTextOfLatestToast());

        // the shipper comments on the car owner from the finished order, in words only
        replies.login(context, "13613000041", "secret1", 1);
        detail = open(id);
        // The finished order's detail tells the shipper it ended normally; action_btn then opens
        // the comment screen.
        assertTrue(AppDriver.visibleTexts(detail).contains("订单正常完成"));
        Thread.sleep(1000);
        detail.findViewById(R.id.action_btn).performClick();
        Activity comment = AppDriver.follow(detail, 1000);
        ((EditText) comment.findViewById(R.id.comment_content)).setText("很准时");
        comment.findViewById(R.id.comment_submit).performClick();
        assertTrue(AppDriver.waitFor(comment::isFinishing, 5000));
        // Saving the comment makes getIsOpinioned read "1".
        assertEquals("1", replies.query(context, id, "1").getIsOpinioned());
    }

    /** Taps the sign button and enters the code in the dialog it shows. */
    private static void sign(Activity detail, String code) {
        // The code dialog's custom view holds the code EditText as its first child.
        detail.findViewById(R.id.send_order).performClick();
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(code);
        AppDriver.press(AlertDialog.BUTTON_POSITIVE);
        // Waits for any non-empty toast, whether success or error, and leaves it to callers to
        // assert which one appeared.
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null && !ShadowToast.getTextOfLatestToast().isEmpty(), 5000);
    }

    /** Enters the receiver's code and picks who signs (0 the receiver, 1 another) on the car owner's screen. */
    private static void deliver(Activity carDetail, String code, int who) {
        // The same dialog shape as in sign: the code goes into the first child of the custom view.
        // The signer is then chosen from a list dialog.
        carDetail.findViewById(R.id.sign_code_layout).performClick();
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(code);
        AppDriver.press(AlertDialog.BUTTON_POSITIVE);
        carDetail.findViewById(R.id.sign_people).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, who, 0);
        // A condition that never holds turns waitFor into a 100 ms pause, giving the choice time
        // to apply before the caller taps the button.
        AppDriver.waitFor(() -> false, 100);
    }

    /**
     * Counts overlays on the track screen's map by reading BaiduMap's private overlays list
     * through reflection. The MapView is the first child of map_layout. A missing field or a
     * refused access becomes an AssertionError, which fails the test.
     */
    private static int markers(Activity track) {
        try {
            Field overlays = BaiduMap.class.getDeclaredField("overlays");
            overlays.setAccessible(true);
            return ((List<?>) overlays.get(((MapView) ((ViewGroup) track.findViewById(R.id.map_layout)).getChildAt(0)).getMap())).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Two orders are accepted by the same car: one with pickup 5400 s away, one 5 s away. Only
     * after the second's pickup time has passed does the no-sign tip offer to drop the car.
     */
    @Test
    public void lateCarCanBeDroppedOnlyAfterPickupTime() throws Exception {
        String car = replies.registerComplete(context, "13613000072", "secret2");
        replies.carAuth(context, car);
        String shipper = replies.storedUser(context, "13613000071", "secret1", 1);
        String notLate = replies.postOrder(context, shipper, "13613000071", "1", 5400);
        replies.accept(context, notLate, car);
        String late = replies.postOrder(context, shipper, "13613000071", "1", 5);
        replies.accept(context, late, car);
        replies.login(context, "13613000071", "secret1", 1);
        Activity detail = open(notLate);
        detail.findViewById(R.id.no_sign_tip).performClick();
        // Before pickup time the tip opens no dialog at all. Nothing earlier in this test showed
        // one, so the latest dialog stays null.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // The pickup time is in Unix seconds, so the loop compares it with the clock in seconds
        // and waits until the clock is strictly past it. For an order posted 5 s out, that takes
        // about 5 s.
        long pickup = Long.parseLong(replies.query(context, late, "1").getOrderPredictSenderTime());
        while (System.currentTimeMillis() / 1000 <= pickup) {
            Thread.sleep(200);
        }
        detail = open(late);
        detail.findViewById(R.id.no_sign_tip).performClick();
        AppDriver.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppDriver.waitFor(detail::isFinishing, 5000));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // Dropping the late car leaves the backend reporting status "18".
        assertEquals("18", replies.query(context, late, "1").getOrderStatus());
    }

    /**
     * Signs pickup through the request helper, then ages the order until it is overdue and the
     * shipper can end it as a bad order.
     */
    @Test
    public void badOrderEndsADayPastArrival() throws Exception {
        String shipper = replies.storedUser(context, "13613000091", "secret1", 1);
        String id = replies.grabbed(context, shipper, "13613000091", "13613000092", "1");
        HttpRequestHelper.getInstance().signOrder(context, id, replies.query(context, id, "2").getSenderCode(), "31.23", "121.47", replies.text());
        replies.await();
        long arrival = Long.parseLong(replies.query(context, id, "1").getOrderPredictArrivalTime());
        // Ages the order by arrival + 86401 − now seconds, which puts it one day plus one second
        // past its predicted arrival. For an arrival 1000 s from now, that is 87401.
        BackendServer.age(id, arrival + 86401 - System.currentTimeMillis() / 1000);
        replies.login(context, "13613000091", "secret1", 1);
        Activity detail = open(id);
        // Only an overdue order shows send_order here. Tapping it ends the order and finishes the
        // detail screen.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.send_order).getVisibility());
        Thread.sleep(1000);
        detail.findViewById(R.id.send_order).performClick();
        assertTrue(AppDriver.waitFor(detail::isFinishing, 5000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The screen opened after finishing shows ShipperOrderNoSignFragment, the backend reports
        // "15", and the car owner's detail shows CarOrderNoSignFragment.
        assertEquals(ShipperOrderNoSignFragment.class, shown(AppDriver.follow(detail, 1000)).getClass());
        assertEquals("15", replies.query(context, id, "1").getOrderStatus());
        replies.login(context, "13613000092", "secret2", 2);
        Activity car = AppDriver.start(new Intent(context, CarOrderDetailActivity.class).putExtra("order", replies.query(context, id, "2")));
        assertEquals(CarOrderNoSignFragment.class, shown(car).getClass());
    }

    /**
     * A waiting order and a grabbed one are each aged 5401 s, one second more than the 5400 s they
     * were posted with. They read back as "11" and "12", both shipper details show
     * ToReceiveOrderTimeoutFragment, and the car owner sees CarOrderTimeoutFragment.
     */
    @Test
    public void timedOutOrdersShowTheirFragments() throws Exception {
        String shipper = replies.storedUser(context, "13613000101", "secret1", 1);
        String waiting = replies.postOrder(context, shipper, "13613000101", "1", 5400);
        String grabbed = replies.grabbed(context, shipper, "13613000101", "13613000102", "0");
        BackendServer.age(waiting, 5401);
        BackendServer.age(grabbed, 5401);
        replies.login(context, "13613000101", "secret1", 1);
        assertEquals("11", replies.query(context, waiting, "1").getOrderStatus());
        assertEquals(ToReceiveOrderTimeoutFragment.class, shown(open(waiting)).getClass());
        assertEquals("12", replies.query(context, grabbed, "1").getOrderStatus());
        assertEquals(ToReceiveOrderTimeoutFragment.class, shown(open(grabbed)).getClass());
        replies.login(context, "13613000102", "secret2", 2);
        Activity car = AppDriver.start(new Intent(context, CarOrderDetailActivity.class).putExtra("order", replies.query(context, grabbed, "2")));
        assertEquals(CarOrderTimeoutFragment.class, shown(car).getClass());
    }

    /**
     * The fragment in the order_detail container, which is where the detail screens place the view
     * matching the order's state.
     */
    private static Fragment shown(Activity detail) {
        return ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(R.id.order_detail);
    }

    /** The shipper's detail screen, opened as the order list opens it. */
    private Activity open(String orderID) throws InterruptedException {
        // The order extra is queried as the shipper each time, so every open reflects the
        // backend's latest state. Callers get the screen only after a 300 ms pause.
        Activity a = AppDriver.start(new Intent(context, ShipperOrderDetailActivity.class).putExtra("order", replies.query(context, orderID, "1")));
        AppDriver.waitFor(() -> false, 300);
        return a;
    }


    /** Picks a row of the status menu that the title bar opens. */
    private static void filter(Activity main, int row) {
        // The title bar's menu button starts SelectOrderTypeActivity. Picking a row there changes
        // the list's filter, which callers see in the list's row count.
        main.findViewById(R.id.menu).performClick();
        Activity menu = AppDriver.follow(main, 500);
        assertEquals(SelectOrderTypeActivity.class, menu.getClass());
        ((ListView) menu.findViewById(R.id.list)).performItemClick(null, row, 0);
    }
}
