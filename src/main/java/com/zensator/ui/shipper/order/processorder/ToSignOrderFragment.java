/*
 * Shows one order that is waiting for a sign step and handles the user's actions on it. initData
 * reads the device location and the Parcelable "order" argument, then setUI sets up the views for
 * one of two statuses: ORDER_STATUS[2] (waiting to be signed for sending) or ORDER_STATUS[3]
 * (waiting to be signed for receipt). onClick turns taps into dialogs, activity launches or
 * HttpRequestHelper requests. Each request has its own response handler that shows and dismisses
 * the loading dialog, and on success most of them broadcast "update_order" and finish the host
 * activity. Every handler reads the shared order field, so setUI must have run before any click or
 * response arrives.
 */
package com.zensator.ui.shipper.order.processorder;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.base.BaseFragment;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.car.CarInfoActivity;
import com.zensator.ui.shipper.ReportComplaintsActivity;
import com.zensator.ui.shipper.order.ShipperOrderDetailActivity;
import com.zensator.ui.shipper.sendorder.SendOrderActivity;
import com.zensator.util.AppConfig;
import com.zensator.util.AppUtil;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.ImageLoaderUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.NetworkStateUtil;
import com.zensator.util.TimeUtils;
import com.zensator.view.CustomImageView;
import com.zensator.view.MyTitleBar;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the one-argument constructor sets myTitleBar. An instance rebuilt through the empty
 * constructor has no title bar, and initData and setUI then leave it alone.
 */
@SuppressLint("ValidFragment")
public class ToSignOrderFragment extends BaseFragment {
    /**
     * Belongs to the host screen. This fragment sets its title and right-hand text, and attaches
     * the listener that opens the quick-send screen.
     */
    private MyTitleBar myTitleBar;
    @ViewInject(R.id.user_name)
    private TextView username;
    @ViewInject(R.id.user_phone)
    private TextView userPhone;
    @ViewInject(R.id.user_head)
    private CustomImageView posterUserPhoto;
    @ViewInject(R.id.order_predict_sender_time)
    private TextView orderPredictSenderTime;
    @ViewInject(R.id.order_predict_arrival_time)
    private TextView orderPredictArrivalTime;
    @ViewInject(R.id.send_code)
    private TextView sendCode;
    @ViewInject(R.id.code_tip)
    private TextView codeTip;
    @ViewInject(R.id.send_goods_track)
    private LinearLayout sendGoodsTrack;
    @ViewInject(R.id.sign_layout)
    private LinearLayout signLayout;
    @ViewInject(R.id.send_order)
    private Button sendOrder;
    @ViewInject(R.id.no_sign_tip)
    private TextView noSignTip;
    /**
     * Set first in initData and replaced by each setUI call. onClick, the dialogs and the response
     * handlers read it when they run, not when they were created.
     */
    private Order order;
    /**
     * Holds the last trimmed code typed into the inputSign dialog. Only that dialog's confirm
     * button writes it.
     */
    private String code;
    @ViewInject(R.id.edit_image)
    private ImageView editImage;
    @ViewInject(R.id.sign_code)
    private TextView signCode;
    @ViewInject(R.id.arrive_time)
    private LinearLayout arriveTime;
    @ViewInject(R.id.send_tip)
    private TextView sendTip;
    @ViewInject(R.id.send_order_goods_time)
    private LinearLayout sendOrderGoodsTime;
    /**
     * Read once in initData and sent as strings with signOrder. These coordinates are not
     * refreshed after that.
     */
    private double realSenderLatitude;
    private double realSenderLongitude;

    public ToSignOrderFragment() {
    }

    public ToSignOrderFragment(MyTitleBar myTitleBar) {
        this.myTitleBar = myTitleBar;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so any layout_ attributes on its root are not
        // applied from a container here.
        return inflater.inflate(R.layout.fragment_to_sign_order, null);
    }

    @Override
    protected void initData() {
        if (myTitleBar != null) myTitleBar.setTitleRight("快捷发单");
        // The coordinates are read straight after startLocation, not in a callback, so they are
        // whatever baiduLoc holds at that moment.
        MyApplication.baiduLoc.startLocation();
        realSenderLatitude = MyApplication.baiduLoc.getLatitude();
        realSenderLongitude = MyApplication.baiduLoc.getLongitude();
        // Requires arguments holding an Order under "order". With no arguments, or a null order,
        // initData or setUI throws a NullPointerException.
        order = getArguments().getParcelable("order");
        setUI(order);
        // The listener reads the order field when it is clicked. A later setUI therefore changes
        // which order goes to SendOrderActivity, along with the extra "new" string.
        if (myTitleBar != null) myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 /* 快捷发单 */
                Intent intent = new Intent(getActivity(), SendOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("order", order);
                bundle.putString("new", "new");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Any status other than ORDER_STATUS[2] or [3] fills only the name, phone and avatar, and
     * leaves the other views as the layout declares them. A null status throws a
     * NullPointerException.
     */
    public void setUI(Order order) {
        this.order = order;
        username.setText(order.getNickName());
        userPhone.setText(order.getMobile());
        ImageLoaderUtil.displayImage(order.getHeadImage(), posterUserPhoto, R.mipmap.user_pic, R.mipmap.user_pic);
        /* 待签发货 */
        if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[2])) {
            if (myTitleBar != null) myTitleBar.setTitle("待签发货订单");
            // The predicted send time is passed as its stored string to TimeUtils.setDayTime for
            // display.
            orderPredictSenderTime.setText(TimeUtils.setDayTime(order.getOrderPredictSenderTime()));
            sendGoodsTrack.setVisibility(View.GONE);
            signLayout.setVisibility(View.GONE);
            arriveTime.setVisibility(View.GONE);
            sendTip.setVisibility(View.VISIBLE);
            sendOrderGoodsTime.setVisibility(View.VISIBLE);
            editImage.setImageDrawable(getResources().getDrawable(R.mipmap.sign_pic));
            signCode.setText("发货签单码");
            codeTip.setText("发货签单码由接单车主提供给您输入验证/免签模式请验证车主信息，以免误领物品");
            sendCode.setText("");
            sendCode.setHint("请输入");
            sendOrder.setText("签单发货");
            noSignTip.setText("都这个时间点了，还未签发怎么办？");
        }
        /* 待签收货 */
        else if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[3])) {
            if (myTitleBar != null) myTitleBar.setTitle("待签收货订单");
            orderPredictArrivalTime.setText(TimeUtils.setDayTime(order.getOrderPredictArrivalTime()));
            signLayout.setVisibility(View.VISIBLE);
            sendTip.setVisibility(View.GONE);
            sendOrderGoodsTime.setVisibility(View.GONE);
            sendGoodsTrack.setVisibility(View.VISIBLE);
            arriveTime.setVisibility(View.VISIBLE);
            noSignTip.setText("我要投诉举报？");
            editImage.setImageDrawable(getResources().getDrawable(R.mipmap.send_goods_code));
            signCode.setText("收货签单码");
            codeTip.setText("此收货签单码，以备收货人遗失此码导致无法完成收货签单");
            sendCode.setText(order.getPosterCode());
            sendOrder.setText("遗憾结束订单");
            // Button visibility in this state is not fixed here. showUI asks the server and sets
            // it from the RESULT field of the reply.
            showUI();
        }
    }


    /**
     * A new builder and intent are created on every tap. Only the branches that need them use
     * them.
     */
    @OnClick({R.id.call_phone, R.id.user_information, R.id.send_goods_track, R.id.send_order, R.id.no_sign_tip})
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.call_phone://拔打电话
                builder.setMessage("给车主打电话" + userPhone.getText().toString())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The number is read again from userPhone when the user confirms,
                                // not when the dialog opens.
                                AppUtil.callPhone(getActivity().getApplicationContext(), userPhone.getText().toString());
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.user_information://车主信息
                intent.setClass(getActivity().getApplicationContext(), CarInfoActivity.class);
                intent.putExtra("accountID", order.getPosterAccountID());
                startActivity(intent);
                break;
            case R.id.send_goods_track://发货轨迹
                // The track screen gets a time window: from the goods-accept time to the predicted
                // arrival time, both passed as the order stores them, plus the poster's account
                // ID.
                intent.setClass(getActivity().getApplicationContext(), CarTrackActivity.class);
                intent.putExtra("beginTime", order.getOrderGoodAcceptTime());
                intent.putExtra("accountID", order.getPosterAccountID());
                intent.putExtra("endTime", order.getOrderPredictArrivalTime());
                startActivity(intent);
                break;
            case R.id.send_order://签单发货或遗憾结束订单
                // When AppUtil.isFastClick reports a repeat tap, the tap does nothing: no request
                // is sent and no toast is shown.
                if (!AppUtil.isFastClick()) {
                    if (NetworkStateUtil.isNetworkConnected(getActivity().getApplicationContext())) {
                        if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[2])) {
                            // A code must be typed only when the auto-confirm flag is exactly "0".
                            // A null flag or any other value goes to the confirm dialog, which
                            // signs with an empty code.
                            if (order.getAutoConfirm_order() != null && order.getAutoConfirm_order().equals("0")) {
                                // The coordinates are turned into text by string concatenation, so
                                // 31.25 becomes "31.25".
                                inputSign(builder, realSenderLatitude + "", realSenderLongitude + "");
                            } else {
                                builder.setMessage("请验证车主信息，以免误领物品")
                                        .setPositiveButton("已验证并发货", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                HttpRequestHelper.getInstance().signOrder(getActivity(), order.getOrderID(), "", realSenderLatitude + "", realSenderLongitude + "", new MyTextHttpResponseHandler());
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .show();
                            }
                        } else if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[3])) {
                            // Here the int argument to confirmBadOrder is 0, while showUI sends 1.
                            // The reply goes to BadOrderTextHttpResponseHandler, which ends in
                            // getOrderDetail.
                            HttpRequestHelper.getInstance().confirmBadOrder(getActivity(), order.getOrderID(), 0, new BadOrderTextHttpResponseHandler());
                        }
                    } else {
                        showToast("当前网络不可用，请检查网络连接再试");
                    }
                }
                break;
            case R.id.no_sign_tip:
                /* 待签发货 */
                if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[2])) {
                    // The predicted send time is stored in seconds, and it is multiplied by 1000
                    // to get milliseconds. For example, "90" becomes 90000. A non-numeric value
                    // throws a NumberFormatException. If isLate returns false, the tap does
                    // nothing.
                    if (isLate(Long.parseLong(order.getOrderPredictSenderTime()) * 1000)) {
                        builder.setMessage("对方未按约定时间来签发货订单，您可以电话和对方沟通下情况，您也可以可以终止此订单，解冻您的冻结金额而且可以编辑下再重发单")
                                .setPositiveButton("终止订单", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancels with reason type "1" and a fixed reason text.
                                        // ToSignHttpResponseHandler handles the reply.
                                        HttpRequestHelper.getInstance().cancelOrder(getActivity().getApplicationContext(), MyApplication.user.getAccountID(), order.getOrderID(), "1", "未按约定时间来签发货订单", new ToSignHttpResponseHandler());
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                        // Runs as soon as the dialog is shown, before the user picks either
                        // button.
                        AppConfig.saveIsFirst(getActivity().getApplicationContext(), "1");
                    }
                }
                /* 待签收货 */
                else if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[3])) {
                    // In the receive-sign state this link opens the complaint screen, passing the
                    // sender and poster account IDs.
                    Intent intentReport = new Intent(getActivity(), ReportComplaintsActivity.class);
                    intentReport.putExtra("senderAccountID", order.getSenderAccountID());
                    intentReport.putExtra("posterAccountID", order.getPosterAccountID());
                    startActivity(intentReport);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the builder created in onClick. The input uses the phone keypad and accepts at most 6
     * characters. Tapping a dialog button closes it, so an empty entry shows a toast and the user
     * must tap the action button again.
     */
    private void inputSign(AlertDialog.Builder builder, final String lat, final String lng) {
        final EditText editText = new EditText(getActivity());
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        builder.setMessage("请输入发货签单码(发货签单码由接单车主提供)").setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtil.hideInputKeyBoard(getActivity().getApplicationContext(), editText);
                code = editText.getText().toString().trim();
                if (AppUtil.isNull(code)) {
                    showToast("请输入发货签单码");
                } else {
                    // The typed code appears in sendCode before the server has answered, and it
                    // stays there even if signing fails.
                    sendCode.setText(code);
                    HttpRequestHelper.getInstance().signOrder(getActivity(), order.getOrderID(), code, lat + "", lng + "", new MyTextHttpResponseHandler());
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtil.hideInputKeyBoard(getActivity().getApplicationContext(), editText);
            }
        }).show();
        // Asks for the soft keyboard after the dialog is shown, so it can come up for the new
        // EditText.
        AppUtil.showInputKeyboard(getActivity().getApplicationContext());
    }

    /**
     * Only a reply with error code "0" changes anything. RESULT "1" shows the complaint link and
     * the end-order button; any other RESULT hides both. A missing RESULT throws a JSONException,
     * which is printed and leaves visibility unchanged.
     */
    public void showUI() {
        HttpRequestHelper.getInstance().confirmBadOrder(getActivity().getApplicationContext(), order.getOrderID(), 1, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                LogUtil.e(TAG, response + throwable);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                LogUtil.d(TAG, response);
                if (ErrorCodeUtil.getErrorCode(response).equals("0")) {
                    try {
                        // The reply is parsed a second time here, after ErrorCodeUtil has read its
                        // error code.
                        if (new JSONObject(response).getString("RESULT").equals("1")) {
                            noSignTip.setVisibility(View.VISIBLE);
                            sendOrder.setVisibility(View.VISIBLE);
                        } else {
                            noSignTip.setVisibility(View.GONE);
                            sendOrder.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Passes the current time first and the order time second. The answer is whatever
     * TimeUtils.compareTime returns for that order of arguments.
     */
    private boolean isLate(long orderTime) {
        long now = System.currentTimeMillis();
        return TimeUtils.compareTime(now, orderTime);
    }

    /**
     * Handles the reply to cancelOrder. On error code "0" it tells the order lists to refresh and
     * closes the host activity. Any other code shows the matching tip and leaves the screen open.
     */
    private class ToSignHttpResponseHandler extends TextHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            // On a transport failure the tip comes from the response body, which may be empty.
            showToast(ErrorCodeUtil.getErrorCodeTip(response));
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            LogUtil.d(TAG, response);
            String errorCode = ErrorCodeUtil.getErrorCode(response);
            if ("0".equals(errorCode)) {
                showToast("取消成功");
                Intent sendIntent = new Intent("update_order");
                getActivity().sendBroadcast(sendIntent);
                getActivity().finish();
            } else {
                showToast(ErrorCodeUtil.getErrorCodeTip(response));
            }
            dismissLoadingDialog();
        }
    }

    /**
     * Handles the reply to confirmBadOrder with 0. On success the action views are hidden first,
     * so they cannot be tapped again while the order detail loads.
     */
    private class BadOrderTextHttpResponseHandler extends TextHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            LogUtil.e(TAG, response + throwable);
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            if (ErrorCodeUtil.getErrorCode(response).equals("0")) {
                showToast("操作成功");
                Intent sendIntent = new Intent("update_order");
                getActivity().sendBroadcast(sendIntent);
                noSignTip.setVisibility(View.GONE);
                sendOrder.setVisibility(View.GONE);
                // getOrderDetail's handler has no onStart, so no new loading dialog appears. The
                // dismiss below runs right after the query is sent.
                getOrderDetail();
            } else {
                showToast(ErrorCodeUtil.getErrorCodeTip(response));
            }
            dismissLoadingDialog();
        }
    }

    /**
     * Loads the order again with the flag "1" and opens the detail screen with it. It then
     * finishes this activity, but only when the query returns error code "0".
     */
    public void getOrderDetail(){
        HttpRequestHelper.getInstance().queryOrder(getActivity(), order.getOrderID(), "1", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                dismissLoadingDialog();
                LogUtil.e(TAG, response + throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                LogUtil.d(TAG, response);
                if (ErrorCodeUtil.getErrorCode(response).equals("0")) {
                    // This local order hides the field. That is why the original order is reached
                    // through ToSignOrderFragment.this below.
                    Order order = ParseNetJson.getQueryOrder(response);
                    Intent intent = new Intent(getActivity().getApplicationContext(), ShipperOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Avatar, nickname, real name and mobile are copied from the order on screen.
                    // They overwrite whatever the parse produced for these four fields.
                    order.setHeadImage(ToSignOrderFragment.this.order.getHeadImage());
                    order.setNickName(ToSignOrderFragment.this.order.getNickName());
                    order.setRealName(ToSignOrderFragment.this.order.getRealName());
                    order.setMobile(ToSignOrderFragment.this.order.getMobile());
                    bundle.putParcelable("order", order);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    // On a non-zero code the user stays on this screen and sees a toast. The
                    // hidden action views stay hidden.
                    showToast("跳转失败");
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Handles the reply to signOrder from both the code dialog and the confirm dialog.
     */
    private class MyTextHttpResponseHandler extends TextHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            dismissLoadingDialog();
            showToast(ErrorCodeUtil.getErrorCodeTip(response));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            // Both "0" and "1051" broadcast "update_order" and finish the activity; only the toast
            // differs. Any other code shows its tip and leaves the screen open, so signing can be
            // tried again.
            if (ErrorCodeUtil.getErrorCode(response).equals("0")) {
                showToast("签单成功");
                Intent sendIntent = new Intent("update_order");
                getActivity().sendBroadcast(sendIntent);
                getActivity().finish();
            } else if (ErrorCodeUtil.getErrorCode(response).equals("1051")) {
                showToast("该订单已经被签或已超时");
                Intent sendIntent = new Intent("update_order");
                getActivity().sendBroadcast(sendIntent);
                getActivity().finish();
            } else {
                showToast(ErrorCodeUtil.getErrorCodeTip(response));
            }
            dismissLoadingDialog();
        }
    }
}
