/*
 * Stand-in for Alipay's Android payment SDK (PayTask), the billing service. There is no payer here,
 * so the payment stays unpaid: an order without out_trade_no, a positive total_fee or notify_url
 * answers resultStatus={4000} (order failed), any other resultStatus={6001} (not paid). Only a
 * test's own call to answerForTest can make a valid order answer otherwise (9000 = paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static String testAnswer;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus valid orders get from now on (null: unpaid again). */
    public static void answerForTest(String resultStatus) {
        testAnswer = resultStatus;
    }

    /** Runs the payment (off the main thread, as the SDK wants) and returns its result string. */
    public String pay(String orderInfo, boolean showPayLoading) {
        // The showPayLoading argument is ignored and no payment screen ever shows, unlike the real
        // SDK, which opens Alipay or its web checkout.
        String fee = field(orderInfo, "total_fee");
        boolean valid = field(orderInfo, "out_trade_no") != null && field(orderInfo, "notify_url") != null
                && fee != null && fee.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(fee) > 0;
        String status = !valid ? "4000" : testAnswer != null ? testAnswer : "6001";
        String memo = status.equals("9000") ? "支付成功" : status.equals("4000") ? "订单支付失败" : "用户中途取消";
        return "resultStatus={" + status + "};memo={" + memo + "};result={"
                + (status.equals("9000") ? orderInfo + "&success=\"true\"" : "") + "}";
    }

    private static String field(String orderInfo, String key) {
        Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]+)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : null;
    }
}
