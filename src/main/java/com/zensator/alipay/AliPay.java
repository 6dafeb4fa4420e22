/*
 * Builds an order string from the given trade number and amount plus the notify URL passed at
 * construction. It runs the SDK payment on a new background thread and posts the parsed outcome
 * back through a main-looper Handler. Only the status code taken from the result string decides
 * the branch. Each call starts its own thread, so two calls run two payments.
 */
package com.zensator.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝充值：用 alipayRecharge 返回的钱包账号、金额和回调地址生成订单，在子线程里通过支付宝 SDK 支付，
 * 结果回到主线程交给 onPayCallBack（resultStatus 9000 为支付成功，其余都算失败）。
 */
public class AliPay {

    /**
     * 支付结果回调，在主线程调用
     */
    public interface onPayCallBack {
        void onSuccess();

        void onFailure();
    }

    private Activity activity;
    private onPayCallBack callBack;
    private String urlCallback;    //服务端的支付结果通知地址
    /**
     * The handler is created with the main looper, so pay may be called from any thread and the
     * results still land on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AliPay(Activity activity, onPayCallBack callBack, String urlCallback) {
        this.activity = activity;
        this.callBack = callBack;
        this.urlCallback = urlCallback;
    }

    /**
     * 支付
     *
     * @param cashAccountID 充值单号（商户订单号）
     * @param money         金额（元）
     */
    public void pay(String cashAccountID, String money) {
        // Each field is written as key="value", and fields are joined with &. For example, trade
        // number A1 and money 10.00 give out_trade_no="A1" and total_fee="10.00".
        final String orderInfo = "out_trade_no=\"" + cashAccountID + "\"&subject=\"账户充值\"&body=\"钱包充值\""
                + "&total_fee=\"" + money + "\"&notify_url=\"" + urlCallback + "\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay 会阻塞，不能在主线程调用
                final String result = new PayTask(activity).pay(orderInfo, true);
                // The toasts and callbacks touch the UI, so they run on the main thread through
                // the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The status is the digits inside braces after resultStatus=. For example,
                        // resultStatus={6001} gives 6001. A string with no match gives an empty
                        // status, which falls to the failure branch.
                        Matcher m = Pattern.compile("resultStatus=\\{(\\d+)\\}").matcher(result);
                        String status = m.find() ? m.group(1) : "";
                        if ("9000".equals(status)) {
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                            callBack.onSuccess();
                        } else {
                            // 8000：支付结果确认中，以服务端通知为准
                            Toast.makeText(activity, "8000".equals(status) ? "支付结果确认中" : "支付失败",
                                    Toast.LENGTH_SHORT).show();
                            callBack.onFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
