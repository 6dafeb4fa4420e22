/*
 * Robolectric tests of the user's data screen and its detail lists, plus the car-owner and shipper
 * profile screens, against the test backend. complaints registers a shipper and files complaints
 * against a given account, awaiting each reply so they are stored in order. The tests then open
 * the screens, either through LaunchActivity and the drawer or directly with an intent, and read
 * counters, list rows and toasts. The detail list is paged ten at a time, and the last pull
 * reports that no more rows exist.
 */
package com.zensator.ui.me.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.net.HttpRequestHelper;
import com.zensator.ui.LaunchActivity;
import com.zensator.ui.car.CarInfoActivity;
import com.zensator.ui.shipper.ShipperInfoActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user's data screen, its detail lists, and the counterparts' profiles. */
@RunWith(RobolectricTestRunner.class)
public class DataActivityTest extends BackendTest {
    /** A shipper's complaints about the car owner; returns the shipper's accountID. */
    private String complaints(String car, int n) throws Exception {
        // The shipper is a fresh account that files every complaint.
        String shipper = replies.registerComplete(context, "13817000001", "secret1");
        for (int i = 1; i <= n; i++) {
            // Each complaint text ends in its number ("迟到1", "迟到2", …), so rows can be told apart
            // in the list.
            HttpRequestHelper.getInstance().addComplaint(context, shipper, car, "迟到" + i, replies.text());
            // Awaited one at a time so that the server holds all n complaints before the caller
            // goes on.
            replies.await();
        }
        return shipper;
    }

    /**
     * Reads the current text of the TextView with the given id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countersAndComplaintList() throws Exception {
        // The account filed against is the stored user, and it is signed in next.
        complaints(replies.storedUser(context, "13817000002", "secret2", 2), 1);
        AppDriver.launch(LaunchActivity.class, null); // logs in; the drawer's 数据 opens DataActivity
        Activity data = AppDriver.launch(DataActivity.class, null);
        // One complaint shows as "1" on the counter, while the sign-timeout counter has none and
        // shows "0个".
        assertEquals("1", text(data, R.id.report_omplaints));
        assertEquals("0个", text(data, R.id.sign_timeout));

        data.findViewById(R.id.report_omplaints_ll).performClick();
        Activity detail = AppDriver.follow(data, 2000);
        // The detail list shows its title, the complaining shipper's nickname and the complaint
        // text.
        assertTrue(AppDriver.visibleTexts(detail).containsAll(java.util.Arrays.asList("举报投诉", "昵称0001", "迟到1")));
    }

    @Test
    public void bannedAccountShowsBanned() throws Exception {
        // The ban is applied on the backend before login, so the data screen reads the banned
        // status on first load.
        BackendServer.ban(replies.storedUser(context, "13817000005", "secret5", 1));
        Activity data = AppDriver.click(AppDriver.launch(LaunchActivity.class, null), R.id.user_date);
        assertTrue(AppDriver.waitFor(() -> text(data, R.id.account_status).equals("封号"), 3000));
    }

    @Test
    public void listPagesByTenThenStops() throws Exception {
        // Eleven complaints are filed so that one remains after the first page of ten.
        complaints(replies.storedUser(context, "13817000003", "secret3", 2), 11);
        AppDriver.launch(LaunchActivity.class, null);
        // Opens the detail list directly, with the flag that selects the complaints list.
        UserDataDetailActivity detail = (UserDataDetailActivity) AppDriver.launch(UserDataDetailActivity.class,
                new Intent(DataActivity.ACTION_DATA).putExtra("flag", DataActivity.KEY_REPORT_OMPLAINTS));
        PullToRefreshListView list = detail.findViewById(R.id.pull_refresh_listView);
        // The adapter counts one row beyond the complaints, which is subtracted. The first page is
        // therefore 10.
        assertEquals(10, list.getRefreshableView().getAdapter().getCount() - 1);
        // Pulling up loads the next page: 10 + 1 = 11 rows. A second pull finds none and shows the
        // end-of-list toast.
        detail.onPullUpToRefresh(list);
        AppDriver.waitFor(() -> list.getRefreshableView().getAdapter().getCount() - 1 == 11, 3000);
        assertEquals(11, list.getRefreshableView().getAdapter().getCount() - 1);
        detail.onPullUpToRefresh(list);
        AppDriver.waitFor(() -> "已经翻到最底，没有收到投诉".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("已经翻到最底，没有收到投诉", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void counterpartProfilesAndEmptyLists() throws Exception {
        // Here the car owner is a registered account that is not signed in; the profiles are
        // opened directly by accountID.
        String car = replies.registerComplete(context, "13817000004", "secret4");
        String shipper = complaints(car, 1);

        Activity carInfo = AppDriver.launch(CarInfoActivity.class, new Intent().putExtra("accountID", car));
        // The car owner's profile shows the full phone number and the single complaint just filed.
        assertEquals("13817000004", text(carInfo, R.id.phone));
        assertEquals("1", text(carInfo, R.id.report_omplaints));
        carInfo.findViewById(R.id.comment_ll).performClick();
        Activity comments = AppDriver.follow(carInfo, 2000);
        // No comments exist, so the comment list toasts its empty message and shows its empty tip.
        assertEquals("你当前还没有收到任何的评价", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, comments.findViewById(R.id.no_order_tip).getVisibility());

        // The "hide" extra set to true makes the shipper's real name show masked.
        Activity shipperInfo = AppDriver.launch(ShipperInfoActivity.class,
                new Intent().putExtra("accountID", shipper).putExtra("hide", true));
        assertEquals("张**", text(shipperInfo, R.id.name));
        assertEquals("", text(shipperInfo, R.id.remark)); // none written yet
        shipperInfo.findViewById(R.id.shipper_refuse_la_details).performClick();
        // The refusal details list is empty too and says so in a toast.
        AppDriver.follow(shipperInfo, 2000);
        assertEquals("你当前没有收到任何拒绝Ta拉详情", ShadowToast.getTextOfLatestToast());
    }
}
