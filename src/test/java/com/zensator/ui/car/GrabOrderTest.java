package com.zensator.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.net.Replies;
import com.zensator.ui.LaunchActivity;
import com.zensator.ui.car.order.CarOrderDetailActivity;
import com.zensator.ui.shipper.ShipperInfoActivity;
import com.zensator.ui.shipper.sendorder.MapLocationActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J14–J15: a car owner grabs an order from the list, the map or a push popup, and the checks before it. */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Replies replies = new Replies();

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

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
        HttpRequestHelper.getInstance().queryNearOrder(context, "32.0480", "118.7860", replies.text());
        assertEquals(0, ParseNetJson.getOrderPageInfo(replies.await()).getOrderList().size());
    }
}
