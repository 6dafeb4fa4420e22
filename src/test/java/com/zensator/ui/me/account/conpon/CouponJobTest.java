/*
 * Follows a new user's coupons from the wallet. The cash coupon is drawn once and credited as 5.00
 * available, and a second draw fails. The expired tab is empty, and the voucher opens the order
 * form with the voucher already applied. button searches the window by text, keeping only
 * coupon_draw views whose text matches exactly, because FIND_VIEWS_WITH_TEXT also matches
 * substrings regardless of case.
 */
package com.zensator.ui.me.account.conpon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.ui.LaunchActivity;
import com.zensator.ui.shipper.sendorder.SendOrderActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A new user's coupons in the wallet: the cash coupon is drawn, the voucher used for an order. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest extends BackendTest {
	/** The coupon row's button that shows this text, once the list has it. */
	private static TextView button(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<View>();
		AppDriver.waitFor(() -> {
			screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			found.removeIf(v -> v.getId() != R.id.coupon_draw || !((TextView) v).getText().toString().equals(text));
			return !found.isEmpty();
		}, 3000);
		// If nothing matched within 3000 ms, get(0) throws, and the test fails here.
		return (TextView) found.get(0);
	}

	private static boolean toast(String text) {
		return AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000);
	}

	@Test
	public void cashCouponIsDrawnAndTheVoucherUsedForAnOrder() throws Exception {
		String me = replies.storedUser(context, "13815000021", "secret15", 1);
		Activity account = AppDriver.click(AppDriver.launch(LaunchActivity.class, null), R.id.user_account);
		account.findViewById(R.id.coupon).performClick();
		TextView draw = button(account, "领取");
		draw.performClick();
		assertTrue(toast("领取成功"));
		assertEquals("已领取", draw.getText().toString());
		// The drawn cash coupon raises the available balance to 5.00.
		assertTrue(AppDriver.waitFor(() -> ((TextView) account.findViewById(R.id.available)).getText().toString().equals("5.00"), 3000));
		draw.performClick();
		// Drawing the same coupon a second time must fail.
		assertTrue(toast("领取优惠劵失败"));

		Activity overTime = AppDriver.click(account, R.id.overTime);
		assertTrue(AppDriver.waitFor(() -> overTime.findViewById(R.id.no_coupon_tip).getVisibility() == View.VISIBLE, 3000));

		Activity useful = AppDriver.click(account, R.id.useful_coupon);
		button(useful, "使用").performClick();
		Activity order = AppDriver.follow(useful, 1000);
		assertEquals(SendOrderActivity.class, order.getClass());
		assertEquals("已自动使用10元抵用卷", ((TextView) order.findViewById(R.id.select_voucher)).getText().toString());

		// the order goes out with the voucher, as the form sends it; the usable list then drops it
		replies.order(context, me, "1", "10");
		// The use_coupon broadcast prompts the usable coupon screen to reload; after it, that
		// screen must show its empty tip.
		context.sendBroadcast(new Intent("use_coupon"));
		assertTrue(AppDriver.waitFor(() -> useful.findViewById(R.id.no_coupon_tip).getVisibility() == View.VISIBLE, 3000));
	}
}
