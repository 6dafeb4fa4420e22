/*
 * Exercises the car owner's order screens against the test backend. It gives up an accepted order
 * from the processing list and finds it in the finished list, opens navigation from an order's
 * detail, comments once using voice input, and comments on an order the shipper cancelled. Orders
 * reach each state through the replies helper, awaited HttpRequestHelper calls and
 * BackendServer.age. The @After hook sets the navigation key back to refused, so a test that
 * accepts it leaves no trace.
 */
package com.zensator.ui.car.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.RadioButton;

import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.fenberex.app.zensator.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.LaunchActivity;
import com.zensator.ui.car.NavigationActivity;
import com.zensator.ui.common.CommentActivity;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** On the car owner's side: the order lists, giving an order up, navigation. */
@RunWith(RobolectricTestRunner.class)
public class CarOrderTest extends BackendTest {
    @After
    public void refuseNaviKey() {
        BaiduNaviManager.setKeyAccepted(false);
    }

    @Test
    public void giveUpFromTheListAndSeeItFinished() throws Exception {
        String shipper = replies.registerComplete(context, "13613000051", "secret1");
        String id = replies.postOrder(context, shipper, "13613000051", "0", 5400);
        String car = replies.storedUser(context, "13613000052", "secret2", 2);
        replies.carAuth(context, car);
        replies.accept(context, id, car);

        Activity main = AppDriver.launch(LaunchActivity.class, null);
        main.findViewById(R.id.car_order_list).performClick();
        // The orders fragment is taken as the second fragment in the support manager, so the order
        // in which the main screen adds its fragments matters here.
        Fragment orders = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(1);
        orders.getView().findViewById(R.id.process_order_layout).performClick();
        ListView list = list(orders, 0);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        list.performItemClick(null, 1, 0);
        Activity detail = AppDriver.follow(main, 1000);
        assertTrue(AppDriver.visibleTexts(detail).contains("Ta还没同意，怎么办"));

        // Giving up takes two dialogs: a confirmation, then a reason dialog where reason1 is
        // chosen before its positive button is pressed.
        detail.findViewById(R.id.give_up).performClick();
        AppDriver.press(AlertDialog.BUTTON_POSITIVE);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.reason1)).performClick();
        AppDriver.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppDriver.waitFor(detail::isFinishing, 5000));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());

        // The given-up order is then looked for in child page 1, the finished list, and its detail
        // must show the reason text below.
        orders.getView().findViewById(R.id.finish_order_layout).performClick();
        ListView finished = list(orders, 1);
        assertTrue(AppDriver.waitFor(() -> finished.getAdapter().getCount() == 2, 5000));
        finished.performItemClick(null, 1, 0);
        detail = AppDriver.follow(main, 1000);
        assertTrue(AppDriver.visibleTexts(detail).contains("货主迟迟没有同意，我不想等了"));
    }

    @Test
    public void navigateToPickup() throws Exception {
        String id = replies.grabbed(context, replies.registerComplete(context, "13613000061", "secret1"), "13613000061", "13613000062", "1");
        replies.login(context, "13613000062", "secret2", 2);
        BaiduNaviManager.setKeyAccepted(true);
        Activity detail = AppDriver.start(new Intent(context, CarOrderDetailActivity.class).putExtra("order", replies.query(context, id, "2")));
        // With the key accepted, navigation init gets up to a second before title_right is
        // expected to open NavigationActivity.
        AppDriver.waitFor(BaiduNaviManager::isNaviInited, 1000);
        detail.findViewById(R.id.title_right).performClick();
        assertEquals(NavigationActivity.class, AppDriver.follow(detail, 1000).getClass());
    }

    @Test
    public void commentOncePerOrderWithVoiceInput() throws Exception {
        String id = replies.grabbed(context, replies.registerComplete(context, "13613000081", "secret1"), "13613000081", "13613000082", "1");
        HttpRequestHelper http = HttpRequestHelper.getInstance();
        // The order is signed with the sender code from the car owner's view of it (query type 2),
        // then confirmed with the poster code from the shipper's view (type 1). Both calls are
        // awaited before the detail screen opens.
        http.signOrder(context, id, replies.query(context, id, "2").getSenderCode(), "31.23", "121.47", replies.text());
        replies.await();
        http.confirmOrder(context, id, replies.query(context, id, "1").getPosterCode(), "121.50", "31.26", null, null, replies.text());
        replies.await();
        replies.login(context, "13613000082", "secret2", 2);
        Activity detail = AppDriver.start(new Intent(context, CarOrderDetailActivity.class).putExtra("order", replies.query(context, id, "2")));
        Thread.sleep(1000); // the screens drop a tap within a second of the last
        detail.findViewById(R.id.comment_btn).performClick();
        Activity comment = AppDriver.follow(detail, 1000);

        // The voice button starts a screen for a result, which the test starts itself. It answers
        // that screen's recognizer request with one phrase, then hands the voice screen's result
        // code and intent back to the comment screen.
        comment.findViewById(R.id.voice).performClick();
        IntentForResult toVoice = shadowOf(comment).getNextStartedActivityForResult();
        Activity voice = AppDriver.start(toVoice.intent);
        IntentForResult recognizer = shadowOf(voice).getNextStartedActivityForResult();
        shadowOf(voice).receiveResult(recognizer.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("准时送达，很好"))));
        shadowOf(comment).receiveResult(toVoice.intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
        comment.findViewById(R.id.good_comment).performClick();
        comment.findViewById(R.id.comment_submit).performClick();
        assertTrue(AppDriver.waitFor(comment::isFinishing, 5000));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The car owner's view of the order now reports getIsOpinioned as 1.
        assertEquals("1", replies.query(context, id, "2").getIsOpinioned());

        // A second comment screen, opened with the same extras, is refused with the toast below,
        // so only one comment per order is accepted.
        Activity again = AppDriver.start(new Intent(context, CommentActivity.class).putExtras(comment.getIntent()));
        again.findViewById(R.id.good_comment).performClick();
        again.findViewById(R.id.comment_submit).performClick();
        assertTrue(AppDriver.waitFor(again::isFinishing, 5000));
        assertEquals("该订单已被评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentOnCancelledOrderGoesToShipper() throws Exception {
        String shipper = replies.registerComplete(context, "13613000111", "secret1");
        String id = replies.grabbed(context, shipper, "13613000111", "13613000112", "1");
        BackendServer.age(id, 5401); // the car owner is late, so the shipper may cancel
        // The shipper cancels with reason code 1 after the aging; the car owner then comments
        // through action_btn.
        HttpRequestHelper.getInstance().cancelOrder(context, shipper, id, "1", "车主没来", replies.text());
        replies.await();
        replies.login(context, "13613000112", "secret2", 2);
        Activity detail = AppDriver.start(new Intent(context, CarOrderDetailActivity.class).putExtra("order", replies.query(context, id, "2")));
        Thread.sleep(1000); // the screens drop a tap within a second of the last
        detail.findViewById(R.id.action_btn).performClick();
        Activity comment = AppDriver.follow(detail, 1000);
        comment.findViewById(R.id.good_comment).performClick();
        comment.findViewById(R.id.comment_submit).performClick();
        assertTrue(AppDriver.waitFor(comment::isFinishing, 5000));
        // The good comment lands on the shipper: their user data, read back through
        // replies.json(), shows one good rating.
        HttpRequestHelper.getInstance().queryUserData(context, shipper, replies.json());
        assertEquals("1", ParseNetJson.getUserData(replies.await()).getGoodNum());
    }

    /**
     * Takes child fragment page of the orders fragment (the tests use 0 for processing and 1 for
     * finished) and unwraps the ListView inside its pull-to-refresh view.
     */
    private static ListView list(Fragment orders, int page) {
        return ((PullToRefreshListView) orders.getChildFragmentManager().getFragments().get(page).getView()
                .findViewById(R.id.pull_refresh_listView)).getRefreshableView();
    }

}
