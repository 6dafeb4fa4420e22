/*
 * Exercises the wallet screens from a logged-in start: recharging, where payment is expected to
 * fail, withdrawing, which lowers the balance, and paging the balance history. wallet seeds a
 * stored user and paid recharges through replies, opens the account screen from LaunchActivity and
 * waits for the balance to load. wallet must run first in every test, because it keeps accountID
 * in a field for balance to query the server later. amount confirms a value on the amount entry
 * screen and returns the result only if that screen closed, so a rejected value leaves it open for
 * inspection.
 */
package com.zensator.ui.me.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.LaunchActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wallet, recharging, withdrawing and the balance history, from the start. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends BackendTest {
	/**
	 * Set by wallet and read by balance; it is null until wallet has run.
	 */
	private String accountID;

	/** The wallet of a stored user with the given paid recharges, reached from the start through the drawer. */
	private Activity wallet(String mobile, String... recharges) throws Exception {
		accountID = replies.storedUser(context, mobile, "secret15", 1);
		for (String money : recharges) {
			replies.recharge(context, accountID, money);
		}
		Activity account = AppDriver.click(AppDriver.launch(LaunchActivity.class, null), R.id.user_account);
		// A non-empty available text means the balance query has answered, so later reads of the
		// account screen see loaded values.
		AppDriver.waitFor(() -> !text(account, R.id.available).isEmpty(), 3000);
		return account;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean toast(String text) {
		// Polls the latest toast for up to 3000 ms; it is used where the toast follows a server
		// reply rather than a local check.
		return AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000);
	}

	/** Types the amount on the amount screen that the row opens and confirms it; returns that screen. */
	private static Activity amount(Activity screen, int row, String value) {
		Activity input = AppDriver.click(screen, row);
		((EditText) input.findViewById(R.id.editText)).setText(value);
		input.findViewById(R.id.title_right).performClick();
		// Only a finished input screen has a result to hand back; a rejected value keeps it open,
		// and the caller inspects it through the returned activity.
		if (input.isFinishing()) {
			AppDriver.returnResult(screen, input);
		}
		return input;
	}

	/**
	 * Queries the server directly; it answers without decimals, for example 80 where the screens
	 * show 80.00.
	 */
	private String balance() throws Exception {
		HttpRequestHelper.getInstance().queryUserFinance(context, accountID, replies.text());
		return ParseNetJson.getAccount(replies.await()).getAvailableAccount();
	}

	@Test
	public void rechargeIsLeftUnpaidAndTheBalanceStays() throws Exception {
		Activity recharge = AppDriver.click(wallet("13815000001", "80"), R.id.recharge);
		// The seeded recharge of 80 is shown with two decimals.
		assertEquals("80.00", text(recharge, R.id.balance));
		recharge.findViewById(R.id.recharge_function).performClick();
		AppDriver.tapInDialog("支付宝");
		assertEquals("支付宝", text(recharge, R.id.recharge_function));
		amount(recharge, R.id.recharge_money_ll, "100.5");
		recharge.findViewById(R.id.recharge).performClick();
		// The payment is expected to fail, so the screen stays open and the server balance remains
		// 80 despite the 100.5 entered.
		assertTrue(toast("支付失败"));
		assertFalse(recharge.isFinishing());
		assertEquals("80", balance());
	}

	@Test
	public void rechargeAmountIsAtLeastFifty() throws Exception {
		Activity recharge = AppDriver.click(wallet("13815000002"), R.id.recharge);
		recharge.findViewById(R.id.recharge).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		// A lone dot counts as no amount and gives the same toast as an empty field.
		amount(recharge, R.id.recharge_money_ll, ".");
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		// 49.9 is below the 50 minimum, so the input screen refuses to close.
		Activity input = amount(recharge, R.id.recharge_money_ll, "49.9");
		assertEquals("最低金额50元", ShadowToast.getTextOfLatestToast());
		assertFalse(input.isFinishing());
	}

	@Test
	public void withdrawalTakesTheAmountFromTheBalance() throws Exception {
		Activity account = wallet("13815000003", "100");
		Activity cash = AppDriver.click(account, R.id.wallet_cash);
		assertEquals("100.00", text(cash, R.id.balance));
		cash.findViewById(R.id.cash_function).performClick();
		AppDriver.tapInDialog("支付宝");
		assertEquals("支付宝", text(cash, R.id.cash_function_tv));
		amount(cash, R.id.cash_money_ll, "60");
		((EditText) cash.findViewById(R.id.cash_alipay)).setText("pay15@example.com");
		((EditText) cash.findViewById(R.id.cash_alipay_name)).setText("张三");
		((EditText) cash.findViewById(R.id.cash_pwd)).setText("secret15");
		cash.findViewById(R.id.cash).performClick();
		assertTrue(toast("提现成功"));
		assertTrue(cash.isFinishing());
		// 100 recharged minus 60 withdrawn leaves 40.00 available, and total_cash then shows the
		// 60.00 taken out.
		assertTrue(AppDriver.waitFor(() -> text(account, R.id.available).equals("40.00"), 3000));
		assertEquals("60.00", text(account, R.id.total_cash));
	}

	@Test
	public void withdrawalRules() throws Exception {
		Activity cash = AppDriver.click(wallet("13815000004", "100"), R.id.wallet_cash);
		// The letter is dropped, leaving 4, which is below the minimum, so no amount is set and
		// the next tap asks for one.
		amount(cash, R.id.cash_money_ll, "4a");
		assertEquals("最低金额50元", ShadowToast.getTextOfLatestToast());
		cash.findViewById(R.id.cash).performClick();
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		// The checks fire in a fixed order: amount, account, account name, password, then 120
		// against the balance of 100. Each field is filled just enough to reach the next check.
		amount(cash, R.id.cash_money_ll, "120");
		cash.findViewById(R.id.cash).performClick();
		assertEquals("请输入你的支付宝账户", ShadowToast.getTextOfLatestToast());
		((EditText) cash.findViewById(R.id.cash_alipay)).setText("pay15");
		cash.findViewById(R.id.cash).performClick();
		assertEquals("请输入你的支付宝账户姓名", ShadowToast.getTextOfLatestToast());
		((EditText) cash.findViewById(R.id.cash_alipay_name)).setText("张三");
		cash.findViewById(R.id.cash).performClick();
		assertEquals("请输入你的帮忙拉登录密码", ShadowToast.getTextOfLatestToast());
		((EditText) cash.findViewById(R.id.cash_pwd)).setText("wrong");
		cash.findViewById(R.id.cash).performClick();
		assertEquals("提现金额不能大于总金额", ShadowToast.getTextOfLatestToast());
		amount(cash, R.id.cash_money_ll, "60");
		cash.findViewById(R.id.cash).performClick();
		// Once the amount is valid, the account is checked for its format; a phone number passes.
		assertEquals("支付宝账号格式不对", ShadowToast.getTextOfLatestToast());
		((EditText) cash.findViewById(R.id.cash_alipay)).setText("13815000004");
		cash.findViewById(R.id.cash).performClick();
		// Only the server can reject the password, hence waiting for its toast.
		assertTrue(toast("输入密码错误"));
		((EditText) cash.findViewById(R.id.cash_pwd)).setText("secret15");
		// a key typed inside the amount is dropped too, so the amount stays whole
		Activity input = amount(cash, R.id.cash_money_ll, "60.5");
		assertEquals("605", ((EditText) input.findViewById(R.id.editText)).getText().toString());
		// Every withdrawal in this test was rejected, so the server still holds 100.
		assertEquals("100", balance());
	}

	@Test
	public void balanceHistoryIsPagedByTen() throws Exception {
		String[] recharges = new String[11];
		for (int i = 0; i < recharges.length; i++) {
			// Amounts from 50 to 60 give eleven paid entries, each at the minimum or above.
			recharges[i] = String.valueOf(50 + i);
		}
		Activity history = AppDriver.click(wallet("13815000005", recharges), R.id.balance_detail);
		PullToRefreshListView pull = history.findViewById(R.id.pull_refresh_listView);
		ListView list = pull.getRefreshableView();
		// The adapter holds one row more than the entries loaded: 11 after the first ten, 12 once
		// the eleventh arrives.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 11, 3000));
		assertTrue(AppDriver.visibleTexts(history).contains("充值存入"));
		pullUp(pull);
		assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 12, 3000));
		pullUp(pull);
		// Nothing is left for a third page, so the end-of-list toast is expected.
		assertTrue(toast("已经翻到最底了"));
	}

	/** Scrolls the list to its end and drags it up there. */
	private static void pullUp(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		list.setSelection(list.getAdapter().getCount() - 1);
		// Waits up to 1000 ms for the list to reach its bottom, so the drag starts from the end of
		// the list.
		AppDriver.waitFor(() -> !list.canScrollVertically(1), 1000);
		long t = SystemClock.uptimeMillis();
		// Down at y 300, moves to 100 and then -100, and up at -100: a 400-pixel upward drag at x
		// 100, with events 50 ms apart sharing down time t.
		int[] ys = { 300, 100, -100, -100 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 100, ys[i], 0));
		}
	}
}
