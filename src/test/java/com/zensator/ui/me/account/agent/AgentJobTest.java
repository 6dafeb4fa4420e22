/*
 * Tests agent numbers from both sides. merchant creates an agent merchant with two numbers
 * directly on BackendServer, reads its number list through HttpRequestHelper and returns the first
 * number. The first test binds such a number from the settings screen, after failing on an empty
 * and an unknown entry, using a faked scan result. The second test links another user to the
 * number, then follows the balance history into the merchant's agent detail and one number's
 * entry.
 */
package com.zensator.ui.me.account.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.LaunchActivity;
import com.zensator.ui.common.CodeScanActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding an agent number in the settings, and an agent merchant's detail from the balance history. */
@RunWith(RobolectricTestRunner.class)
public class AgentJobTest extends BackendTest {
	/** A merchant with two agent numbers; returns the first number. */
	private String merchant(String accountID) throws Exception {
		// The last argument is the number of agent numbers; the detail screen later shows it as
		// 2个.
		String merchantID = BackendServer.addAgentMerchant(accountID, "南京拉拉", "南京市", 2);
		// Page 1 with a size of 10 is enough to hold both numbers.
		HttpRequestHelper.getInstance().queryAgentMerchantInfo(context, merchantID, "1", "10", replies.text());
		return ParseNetJson.getAgent(replies.await()).getAgentList().get(0).getAgentNum();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean toast(String text) {
		return AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000);
	}

	@Test
	public void scannedAgentNumberIsBound() throws Exception {
		// The merchant belongs to a separate completed account, so the logged-in user binds
		// another account's number.
		String number = merchant(replies.registerComplete(context, "13815000031", "secret15"));
		replies.storedUser(context, "13815000032", "secret15", 1);
		Activity setting = AppDriver.click(AppDriver.launch(LaunchActivity.class, null), R.id.user_setting);
		Activity agent = AppDriver.click(setting, R.id.agent);
		agent.findViewById(R.id.set_agent).performClick();
		assertEquals("请输入代理号", ShadowToast.getTextOfLatestToast());
		((EditText) agent.findViewById(R.id.agent_et)).setText("A1");
		agent.findViewById(R.id.set_agent).performClick();
		assertTrue(toast("代理号不存在"));

		agent.findViewById(R.id.scan).performClick();
		// The scan button must start CodeScanActivity; no scanner runs, so the test answers the
		// started intent itself with a result extra holding the number.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CodeScanActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(agent).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", number));
		assertEquals(number, text(agent, R.id.agent_et));
		agent.findViewById(R.id.set_agent).performClick();
		assertTrue(toast("绑定代理号成功"));
		// Hands the agent screen's result to settings, which must then mark the agent as in use.
		AppDriver.returnResult(setting, agent);
		assertEquals("使用中", text(setting, R.id.isSet));
		assertEquals(number, MyApplication.user.getBindAgentNum());
		Activity again = AppDriver.click(setting, R.id.agent);
		// Reopening after binding shows the thanks text and hides the bind button.
		assertEquals("感谢您使用帮忙拉", text(again, R.id.isSet));
		assertEquals(View.GONE, again.findViewById(R.id.set_agent).getVisibility());
	}

	@Test
	public void merchantSeesItsAgentNumbersAndTheirUsers() throws Exception {
		String merchant = replies.storedUser(context, "13815000033", "secret15", 1);
		String number = merchant(merchant);
		// Links a newly registered user to the number; this is the single client counted as 1个
		// below.
		HttpRequestHelper.getInstance().updateCooperate(context, replies.registerComplete(context, "13815000034", "secret15"), number, replies.text());
		replies.await();
		Activity account = AppDriver.click(AppDriver.launch(LaunchActivity.class, null), R.id.user_account);
		Activity history = AppDriver.click(account, R.id.balance_detail);
		// The merchant's history carries an entry into the agent and cooperation detail in its
		// title bar.
		assertEquals("代理&合作明细", text(history, R.id.title_right));
		Activity detail = AppDriver.click(history, R.id.title_right);
		assertTrue(AppDriver.waitFor(() -> text(detail, R.id.agent_name).equals("南京拉拉"), 3000));
		assertEquals("2个", text(detail, R.id.agent_num));
		assertEquals("1个", text(detail, R.id.agent_client));
		assertEquals("有效", text(detail, R.id.agent_status));
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_listView)).getRefreshableView();
		// Selecting past the header views makes the first data row child 0.
		list.setSelection(list.getHeaderViewsCount());
		// A one-element array lets the lambda keep the found view, because lambdas only capture
		// effectively final locals.
		View[] row = new View[1];
		assertTrue(AppDriver.waitFor(() -> (row[0] = list.getChildAt(0).findViewById(R.id.detail)) != null, 3000));
		assertEquals("代理号:" + number, ((TextView) list.getChildAt(0).findViewById(R.id.agentNumIsVali)).getText().toString());
		row[0].performClick();
		Activity entry = AppDriver.follow(detail, 1000);
		// The entry screen for that number must show its one bound user and a valid status.
		assertTrue(AppDriver.waitFor(() -> text(entry, R.id.agentBindNumber).equals("1个"), 3000));
		assertEquals("有效", text(entry, R.id.agent_id_status));
	}
}
