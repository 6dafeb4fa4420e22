/*
 * Fills the shipper's order form through its sub-screens: addresses, house numbers, pictures,
 * description, receiver, voucher and pickup time. It checks what the backend stores and what the
 * form refuses before sending. Each sub-screen is entered by a tap followed by AppDriver.next, and
 * its result is handed back with AppDriver.returnResult, as on a real finish. main holds the
 * launched start screen, and openForm reuses it so later forms open from the same one.
 */
package com.zensator.ui.shipper.sendorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.model.Order;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.LaunchActivity;
import com.zensator.ui.me.account.RechargeActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A shipper fills the order form through its sub-screens and sends it; the checks made before sending. */
@RunWith(RobolectricTestRunner.class)
public class SendOrderActivityTest extends BackendTest {
	/**
	 * The start screen, launched once per test by openForm or directly, and reused to open forms
	 * and to read the order tab afterwards.
	 */
	private Activity main;

	/**
	 * A full order: sender address from a search suggestion, receiver address from a map drag,
	 * house numbers, a picture, description, receiver, one price step and a voucher. A failed send
	 * prompts a recharge, and the retry succeeds.
	 */
	@Test
	public void shipperPlacesAnOrder() throws Exception {
		String me = replies.storedUser(context, "13812000011", "secret1", 1);
		Activity form = openForm();

		// the sender from a suggestion, the receiver picked on the map, then the house numbers
		form.findViewById(R.id.send_order_address_layout).performClick();
		Activity address = AppDriver.next(form);
		address.findViewById(R.id.send_order_address).performClick();
		Activity search = AppDriver.next(address);
		((EditText) search.findViewById(R.id.search)).setText("新街口");
		RecyclerView suggestions = (RecyclerView) search.findViewById(R.id.recycler_search);
		// Suggestions load after the text changes, so the first row is tapped only once one
		// exists.
		AppDriver.waitFor(() -> suggestions.getChildCount() > 0, 2000);
		suggestions.getChildAt(0).performClick();
		submit(search, address);

		address.findViewById(R.id.receive_order_address).performClick();
		search = AppDriver.next(address);
		search.findViewById(R.id.choose_map).performClick();
		Activity map = AppDriver.next(search);
		EditText mapAddress = (EditText) map.findViewById(R.id.address);
		// The map screen fills its address box on opening; the drag below then changes that text.
		AppDriver.waitFor(() -> mapAddress.length() > 0, 2000);
		View mapView = ((ViewGroup) map.findViewById(R.id.map_layout)).getChildAt(0);
		// a drag of 27 px left and 101 px down brings 南京站 under the centre
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 197, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 133, 298, 0));
		assertTrue(AppDriver.waitFor(() -> mapAddress.getText().toString().equals("江苏省南京市玄武区龙蟠路"), 2000));
		map.findViewById(R.id.title_right).performClick();
		AppDriver.waitFor(map::isFinishing, 2000);
		// The map's result goes to the search screen, and submit then passes the search result on
		// to the address screen.
		AppDriver.returnResult(search, map);
		submit(search, address);

		address.findViewById(R.id.house).performClick();
		Activity house = AppDriver.next(address);
		((EditText) house.findViewById(R.id.send)).setText("3号楼");
		((EditText) house.findViewById(R.id.receive)).setText("5栋");
		house.findViewById(R.id.title_right).performClick();
		AppDriver.returnResult(address, house);
		address.findViewById(R.id.title_right).performClick();
		AppDriver.returnResult(form, address);
		TextView mileage = (TextView) form.findViewById(R.id.distance);
		// With both points set, the form shows the distance as "8.3km". The backend later stores
		// it as 8296 metres.
		assertTrue(AppDriver.waitFor(() -> mileage.getText().toString().equals("8.3km"), 2000));

		picture(form);
		describe(form, "一箱书");
		receiver(form, "李四", "13912000012");
		// The price starts at the 50 yuan floor, and one step raises it to the 60 yuan stored
		// later.
		form.findViewById(R.id.add_iv).performClick();
		form.findViewById(R.id.select_voucher_layout).performClick();
		Activity vouchers = AppDriver.next(form);
		android.widget.ListView list = (android.widget.ListView) vouchers.findViewById(R.id.pull_refresh_listView).findViewById(android.R.id.list);
		AppDriver.waitFor(() -> list.getCount() > 1, 2000);
		// Position 0 of the voucher list is the pull header, so position 1 is the first voucher,
		// the 10 yuan one named on the form.
		list.performItemClick(list.getChildAt(1), 1, 1);
		AppDriver.returnResult(form, vouchers);
		assertEquals("使用10元抵用卷", ((TextView) form.findViewById(R.id.select_voucher)).getText().toString());

		// no money yet: the app offers a recharge; once paid, the order goes out
		send(form);
		// The first send ends in a support AlertDialog offering a recharge, and its positive
		// button opens RechargeActivity.
		assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(RechargeActivity.class, AppDriver.next(form).getClass());
		// Funds the account through the backend directly, so the second send succeeds without
		// using the recharge screen.
		replies.recharge(context, me, "100");
		send(form);
		assertTrue(AppDriver.waitFor(form::isFinishing, 5000));
		assertEquals("发单成功", ShadowToast.getTextOfLatestToast());
		// 进行中 reloads at once, without a pull (its first row is the pull header)
		Fragment orders = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(1);
		ListView inProgress = ((PullToRefreshListView) orders.getChildFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.pull_refresh_listView)).getRefreshableView();
		// The in-progress list reloads by itself after the send: 2 rows are the header plus the
		// one new order.
		assertTrue(AppDriver.waitFor(() -> inProgress.getAdapter().getCount() == 2, 5000));
		HttpRequestHelper.getInstance().queryOrderList(context, me, "8", "1", "1", "0", replies.text());
		Order o = ParseNetJson.getOrderPageInfo(replies.await()).getOrderList().get(0);
		// House numbers are appended to each address, and the mileage is stored in metres (8296
		// for "8.3km"). Price 60 and voucher 10 are stored separately.
		assertEquals("南京市玄武区新街口3号楼 江苏省南京市玄武区龙蟠路5栋 8296 60 10 李四 13912000012", o.getSenderPosition() + " "
				+ o.getReceivePosition() + " " + o.getDriverMileage() + " " + o.getOrderPrice() + " " + o.getCouponValue() + " "
				+ o.getReceiveName() + " " + o.getReceiveMobile());
		// The picked picture is uploaded, and the order stores a file URL under the service's
		// files path.
		assertTrue(o.getGoodImage1().startsWith("http://api.example/svc/files/"));
	}

	/**
	 * A form is opened, given a picture and a description, then destroyed; the next form opens
	 * with both. Sends are then refused one missing or bad field at a time, the last because the
	 * account is banned.
	 */
	@Test
	public void formKeepsItsDraftAndChecksBeforeSending() throws Exception {
		String me = replies.storedUser(context, "13812000021", "secret1", 1);
		HttpRequestHelper.getInstance().addSenderPosition(context, me, "南京市玄武区新街口|32.0478|118.7851",
				"南京市玄武区新街口南|32.0450|118.7851", replies.text());
		replies.await();
		// Banning comes before the launch, but the form's own checks still run first, so the ban
		// is only reported once every field passes.
		BackendServer.ban(me);
		main = AppDriver.launch(LaunchActivity.class, null);
		main.findViewById(R.id.send_order_layout).performClick();
		// Built through Robolectric's controller from the intent main started, so the form can be
		// taken through pause, stop and destroy.
		ActivityController<SendOrderActivity> left = Robolectric.buildActivity(SendOrderActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		picture(left.get());
		describe(left.get(), "一箱书");
		left.pause().stop().destroy();

		Activity form = openForm();
		assertEquals("一箱书", ((TextView) form.findViewById(R.id.goods_description)).getText().toString());
		assertTrue(form.findViewById(R.id.goods_img_first).isShown());
		refused(form, "请选择发货地址");
		// the common addresses lie 300 m apart: the receiver is dropped
		form.findViewById(R.id.send_order_address_layout).performClick();
		Activity address = AppDriver.next(form);
		// Picks the two common addresses stored above, 0.0028° of latitude apart (about 300 m),
		// below the 1000 m minimum. So the receiver is dropped with a toast.
		address.findViewById(R.id.send_goods_ll).performClick();
		address.findViewById(R.id.receive_goods_ll).performClick();
		address.findViewById(R.id.title_right).performClick();
		AppDriver.returnResult(form, address);
		assertTrue(AppDriver.waitFor(() -> "收货地址距离发货地址不能小于1000米".equals(ShadowToast.getTextOfLatestToast()), 2000));
		refused(form, "请选择收货地址");
		form.findViewById(R.id.send_order_address_layout).performClick();
		address = AppDriver.next(form);
		address.findViewById(R.id.receive_order_address).performClick();
		Activity search = AppDriver.next(address);
		((EditText) search.findViewById(R.id.search)).setText("鼓楼广场");
		submit(search, address);
		address.findViewById(R.id.title_right).performClick();
		AppDriver.returnResult(form, address);
		TextView mileage = (TextView) form.findViewById(R.id.distance);
		AppDriver.waitFor(() -> mileage.length() > 0, 2000);

		// The time dialog's initial value is accepted by the dialog but refused on send for being
		// too soon. Moving the day forward by one passes that check.
		AlertDialog time = pickTime(form);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		refused(form, "请确保取货时间较当前时间30分钟后");
		time = pickTime(form);
		DatePicker day = (DatePicker) time.findViewById(R.id.date_picker);
		day.updateDate(day.getYear(), day.getMonth(), day.getDayOfMonth() + 1);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Reusing the sender's phone for the receiver is refused; a different number clears the
		// last field check.
		receiver(form, "李四", "13812000021");
		refused(form, "收货人手机号不能和发货人手机号一样");
		receiver(form, "李四", "13912000022");
		refused(form, "你的账号已封号，禁止此操作");
	}

	/**
	 * The description, receiver and address screens offer earlier entries as history rows. The
	 * price keeps its floor, and the pictures screen stops at three.
	 */
	@Test
	public void subScreensOfferTheirHistoriesAndKeepTheirLimits() throws Exception {
		replies.storedUser(context, "13812000041", "secret1", 1);
		Activity form = openForm();
		describe(form, "一箱书");
		describe(form, "两把椅子");
		// Both descriptions entered above are in the history; picking the first puts it back on
		// the form.
		form.findViewById(R.id.send_order_goods_describe).performClick();
		Activity describe = AppDriver.next(form);
		pick(describe, "一箱书");
		AppDriver.returnResult(form, describe);
		assertEquals("一箱书", ((TextView) form.findViewById(R.id.goods_description)).getText().toString());

		receiver(form, "李四", "13912000041");
		form.findViewById(R.id.receive_username_layout).performClick();
		Activity receiver = AppDriver.next(form);
		((EditText) receiver.findViewById(R.id.receive_username)).setText("");
		// The name box is emptied first, so the receiver comes only from the history row, which
		// fills both name and phone.
		pick(receiver, "李四 13912000041");
		AppDriver.returnResult(form, receiver);
		assertEquals("13912000041", ((TextView) form.findViewById(R.id.receive_phone)).getText().toString());

		form.findViewById(R.id.send_order_address_layout).performClick();
		Activity address = AppDriver.next(form);
		address.findViewById(R.id.send_order_address).performClick();
		Activity search = AppDriver.next(address);
		((EditText) search.findViewById(R.id.search)).setText("夫子庙");
		submit(search, address);
		address.findViewById(R.id.send_order_address).performClick();
		search = AppDriver.next(address);
		pick(search, "夫子庙");
		AppDriver.returnResult(address, search);
		// A history pick returns the stored point, and its latitude is passed on in the result
		// extras.
		assertEquals("32.0263", shadowOf(search).getResultIntent().getStringExtra("latitude"));

		// the price stays within 50 and 500 yuan; at most three pictures
		form.findViewById(R.id.subtract_iv).performClick();
		// At the 50 yuan floor, subtract is refused with a toast.
		assertEquals("价格不能低于50元", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.add_iv).performClick();
		// One add lifts the price off the floor, and subtract becomes clickable again.
		assertTrue(form.findViewById(R.id.subtract_iv).isClickable());
		Activity pictures = pictures(form, 3);
		pictures.findViewById(R.id.goods_picture).performClick();
		// A fourth pick is refused once three pictures are shown.
		assertEquals("最多添加三张照片", ShadowToast.getTextOfLatestToast());
		pictures.findViewById(R.id.title_right).performClick();
		AppDriver.returnResult(form, pictures);
		form.findViewById(R.id.goods_img_third).performClick();
		// Tapping the third slot opens a viewer whose intent carries all three pictures in its
		// "images" list.
		assertEquals(3, ((java.util.List<?>) AppDriver.next(form).getIntent().getSerializableExtra("images")).size());
	}

	/**
	 * Two pictures are picked and the first is removed, so the pictures screen's result carries
	 * one.
	 */
	@Test
	public void deletedPictureLeavesTheOrder() throws Exception {
		replies.storedUser(context, "13812000051", "secret1", 1);
		Activity pictures = pictures(openForm(), 2);
		pictures.findViewById(R.id.goods_sub_first).performClick();
		pictures.findViewById(R.id.title_right).performClick();
		assertEquals(1, ((java.util.List<?>) shadowOf(pictures).getResultIntent().getSerializableExtra("images")).size());
	}

	/** From the map's "填单发货", after the start logged the stored user in. */
	private Activity openForm() {
		// Launches the start screen only once per test, so a form closed earlier returns to the
		// same main.
		if (main == null) {
			main = AppDriver.launch(LaunchActivity.class, null);
		}
		main.findViewById(R.id.send_order_layout).performClick();
		return AppDriver.next(main);
	}

	/**
	 * The search screen finishes on submit; its result is handed to the address screen only after
	 * the finish.
	 */
	private static void submit(Activity search, Activity address) {
		search.findViewById(R.id.submit).performClick();
		AppDriver.waitFor(search::isFinishing, 2000);
		AppDriver.returnResult(address, search);
	}

	/** A goods picture picked from the album. */
	private static void picture(Activity form) throws Exception {
		// One picture, confirmed with title_right and handed back to the form.
		Activity pictures = pictures(form, 1);
		pictures.findViewById(R.id.title_right).performClick();
		AppDriver.returnResult(form, pictures);
	}

	/** The pictures screen, with the given number of pictures picked from the album. */
	private static Activity pictures(Activity form, int count) throws Exception {
		form.findViewById(R.id.send_order_goods_picture).performClick();
		Activity pictures = AppDriver.next(form);
		// Each pass opens the photo screen, picks from the album, and hands the photo back. It
		// waits until the matching slot shows before the next pick.
		for (int i = 0; i < count; i++) {
			pictures.findViewById(R.id.goods_picture).performClick();
			Activity photo = AppDriver.next(pictures);
			photo.findViewById(com.photo.R.id.pick_photo).performClick();
			// A 40×30 PNG written to a temp file is returned as the data of the album pick.
			File f = File.createTempFile("goods", ".png");
			try (FileOutputStream out = new FileOutputStream(f)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// The photo screen started the album pick for a result. Answering it with RESULT_OK
			// and the file's Uri completes that pick.
			shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(f)));
			AppDriver.returnResult(pictures, photo);
			// An effectively final copy of i for the lambda: the i-th picture appears in the i-th
			// slot, first, second, then third.
			int shown = i;
			AppDriver.waitFor(() -> pictures.findViewById(new int[] { R.id.goods_rl_first, R.id.goods_rl_second,
					R.id.goods_rl_third }[shown]).isShown(), 3000);
		}
		return pictures;
	}

	/** Taps the history row that shows the text. */
	private static void pick(Activity a, String text) {
		// Finds the views showing the text and clicks the history row that contains the first
		// match. Without a match, get(0) throws and fails the test.
		RecyclerView history = (RecyclerView) a.findViewById(R.id.recycler_view);
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		history.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		history.findContainingItemView(found.get(0)).performClick();
	}

	private static void describe(Activity form, String text) {
		form.findViewById(R.id.send_order_goods_describe).performClick();
		Activity describe = AppDriver.next(form);
		((EditText) describe.findViewById(R.id.editText)).setText(text);
		describe.findViewById(R.id.title_right).performClick();
		AppDriver.returnResult(form, describe);
	}

	private static void receiver(Activity form, String name, String phone) {
		form.findViewById(R.id.receive_username_layout).performClick();
		Activity receiver = AppDriver.next(form);
		((EditText) receiver.findViewById(R.id.receive_username)).setText(name);
		((EditText) receiver.findViewById(R.id.receive_phone)).setText(phone);
		receiver.findViewById(R.id.title_right).performClick();
		AppDriver.returnResult(form, receiver);
	}

	private static AlertDialog pickTime(Activity form) {
		form.findViewById(R.id.send_goods_time_layout).performClick();
		// The pickup time dialog is the framework AlertDialog, not the support one that the
		// recharge prompt uses.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps "发单", a second after the last tap (a tap within a second is ignored). */
	private static void send(Activity form) {
		AppDriver.waitFor(() -> false, 1000);
		form.findViewById(R.id.send_goods__btn).performClick();
	}

	private static void refused(Activity form, String toast) {
		send(form);
		// The toast is read right after the tap, so only a refusal the form shows at once, before
		// any reply, can pass this check.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}
}
