/*
 * Starts an AliPay payment from a bare Activity and waits for its callback, with PayTask's test
 * answer choosing the outcome. Each callback appends a word to a shared builder. The wait polls
 * that builder while draining the main looper, because that is where the callback is delivered.
 */
package com.zensator.alipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Recharge: the alipayRecharge reply is paid through AliPay; the result comes back on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliPayTest {
    /**
     * Both callbacks share this builder. The poll stops as soon as it is non-empty, so it must be
     * emptied between payments.
     */
    private final StringBuilder results = new StringBuilder();

    private String pay(String cashAccountID, String money) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AliPay(activity, new AliPay.onPayCallBack() {
            public void onSuccess() {
                results.append("paid");
            }

            public void onFailure() {
                results.append("failed");
            }
        }, "http://api.example/svc/alipayNotify").pay(cashAccountID, money);
        // The poll runs at most 100 rounds of 20 ms, about two seconds, and then returns whatever
        // text has been collected.
        for (int i = 0; i < 100 && results.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.toString();
    }

    @After
    public void unpaidAgain() {
        // Resets the test answer so a paid answer never carries into the next test.
        PayTask.answerForTest(null);
    }

    @Test
    public void unpaidAnswerIsAFailedPayment() throws InterruptedException {
        assertEquals("failed", pay("R20161101001", "100"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidAnswerOfAValidOrderIsASuccess() throws InterruptedException {
        PayTask.answerForTest("9000");
        assertEquals("paid", pay("R20161101001", "50.5"));
        results.setLength(0);
        // An empty money value fails even when the answer is paid.
        assertEquals("failed", pay("R20161101002", "")); // no amount: the order itself fails
    }
}
