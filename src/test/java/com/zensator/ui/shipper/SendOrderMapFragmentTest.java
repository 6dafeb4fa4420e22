/*
 * A Robolectric test of the shipper's map. It places a car owner at the map's first centre by
 * uploading a track, then checks that the nearby counter finds one, that sharing passes a written
 * snapshot file to ShareWinActicity, and that the order form receives the centre's address and
 * latitude. touch sends a down and up pair across the map's middle; a zero move is a tap, and a
 * full-height upward move drags the map.
 */
package com.zensator.ui.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.net.HttpRequestHelper;
import com.zensator.ui.LaunchActivity;
import com.zensator.ui.common.ShareWinActicity;
import com.zensator.ui.shipper.sendorder.SendOrderActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The shipper's map shows the car owners near its centre, shares a snapshot and leads to the order form. */
@RunWith(RobolectricTestRunner.class)
public class SendOrderMapFragmentTest extends BackendTest {
	@Test
	public void mapShowsNearbyCarOwnersSharesAndLeadsToTheForm() throws Exception {
		// a car owner whose phone stands where the shipper's does (the map's first centre)
		String car = replies.registerComplete(context, "13812000002", "secret2");
		// The track is sent as "accountID,latitude,longitude", the same point that the form's
		// latitude is checked against below.
		HttpRequestHelper.getInstance().uploadUserTrack(context, car + ",32.0480,118.7860", replies.text());
		replies.await();
		// The shipper is stored after the car owner so that the app signs in as the shipper.
		replies.storedUser(context, "13812000001", "secret1", 1);
		Activity main = AppDriver.launch(LaunchActivity.class, null);
		TextView count = (TextView) main.findViewById(R.id.car_number);
		assertTrue(AppDriver.waitFor(() -> count.getText().toString().equals("附近共有1个车主"), 5000));
		// The map view is the first child of the map layout, and touches are dispatched to it
		// directly.
		View map = ((ViewGroup) main.findViewById(R.id.map_layout)).getChildAt(0);
		// A tap at the centre, with no move, before the buttons are used.
		touch(map, 0, 0);

		main.findViewById(R.id.share).performClick();
		Activity share = AppDriver.follow(main, 1000);
		assertEquals(ShareWinActicity.class, share.getClass());
		// The snapshot path comes in the "path" extra, and the file must hold data.
		assertTrue(new File(share.getIntent().getStringExtra("path")).length() > 0);

		main.findViewById(R.id.send_order_layout).performClick();
		Activity form = AppDriver.next(main);
		assertEquals(SendOrderActivity.class, form.getClass());
		assertEquals("江苏省南京市玄武区中山路", form.getIntent().getStringExtra("address"));
		// The order form gets the centre's latitude, which matches the car owner's track to within
		// 1e-6.
		assertEquals(32.0480, form.getIntent().getDoubleExtra("sendLatitude", 0), 1e-6);

		// three drags take the centre some 75 km south, where no car owner is near
		for (int i = 0; i < 3; i++) {
			// With dy equal to minus the height, the finger goes down at the bottom edge and comes
			// up at the top edge, dragging the map a full height each time.
			touch(map, 0, -map.getHeight());
		}
		assertTrue(AppDriver.waitFor(() -> count.getText().toString().equals("附近共有0个车主"), 5000));
	}

	/** A finger put down mid-map and lifted dx, dy further on. */
	private static void touch(View map, float dx, float dy) {
		// Starts from the view's middle; the move is split half before and half after it. For dx
		// 0, dy -h: down at (w/2, h), up at (w/2, 0).
		float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x - dx / 2, y - dy / 2, 0));
		// The up event is 1 ms after the down event, both at time 0 onwards.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, x + dx / 2, y + dy / 2, 0));
		// A call with a condition that is true at once and no timeout, made after each touch and
		// before the next.
		AppDriver.waitFor(() -> true, 0);
	}
}
