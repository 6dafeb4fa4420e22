/*
 * Shows a timed-out or cancelled car order. initData hides the title bar's right item, reads the
 * "order" parcelable from the arguments and calls setUI. setUI stores the status in type and uses
 * it both to decide whether the comment button is shown and to choose the timed-out or the
 * cancelled layout. onClick reuses the stored order and the displayed phone text to dial, open the
 * sender's profile or launch the comment screen.
 */
package com.zensator.ui.car.order.finishorder;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.base.BaseFragment;
import com.zensator.model.Order;
import com.zensator.ui.common.CommentActivity;
import com.zensator.ui.shipper.ShipperInfoActivity;
import com.zensator.util.AppUtil;
import com.zensator.util.ConstantValue;
import com.zensator.util.ImageLoaderUtil;
import com.zensator.util.TimeUtils;
import com.zensator.view.CustomImageView;
import com.zensator.view.MyTitleBar;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 车主-订单超时
 */
@SuppressLint("ValidFragment")
public class CarOrderTimeoutFragment extends BaseFragment {

    private Order order;
    /**
     * The order status cached by setUI; every branch test in setUI compares against it.
     */
    private String type;
    private MyTitleBar myTitleBar;
    @ViewInject(R.id.user_phone)
    private TextView userPhone;
    @ViewInject(R.id.user_head)
    private CustomImageView userHead;
    @ViewInject(R.id.user_name)
    private TextView username;
    @ViewInject(R.id.order_status)
    private TextView orderStatus;
    @ViewInject(R.id.punish_tv)
    private TextView punish;
    @ViewInject(R.id.action_btn)
    private Button action;
    @ViewInject(R.id.cancel_reason)
    private TextView cancelReason;
    @ViewInject(R.id.send_order_goods_picture)
    private LinearLayout sendOrderGoods;
    @ViewInject(R.id.cancel_reason_layout)
    private LinearLayout cancelReasonLayout;
    @ViewInject(R.id.cancel_order_layout)
    private LinearLayout cancelOrderLayout;
    @ViewInject(R.id.cancel_time)
    private TextView cancelTime;
    @ViewInject(R.id.order_predict_sender_time)
    private TextView orderPredictSenderTime;

    public CarOrderTimeoutFragment() {
        super();
    }

    public CarOrderTimeoutFragment(MyTitleBar myTitleBar) {
        this.myTitleBar = myTitleBar;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_car_order_timeout, null);


        return view;
    }

    @Override
    protected void initData() {
        // myTitleBar comes only from the one-argument constructor and is null otherwise, as in setUI.
        if (myTitleBar != null) myTitleBar.setTitleRightVisibility(View.GONE);

        order = getArguments().getParcelable("order");


        setUI(order);
    }

    public void setUI(Order order) {
        this.order = order;
        // A null status would make the later equals calls on type throw.
        type = order.getOrderStatus();
        orderStatus.setText(ConstantValue.ORDER_STATUS_TIP_MAP.get(order.getOrderStatus()));

        userPhone.setText(order.getSenderMobile());
        username.setText(order.getNickName());
        // Builds the same "记N次" text from getViolateType, so a value of 3 is shown as "记3次".
        punish.setText("记" + order.getViolateType() + "次");
        // The button is shown only when isOpinioned is "0" and the status is neither
        // ORDER_STATUS[6] nor [11]. Within the two branches below, only statuses [7] and [12] can
        // therefore offer a comment.
        if (!order.getIsOpinioned().equals("0") || type.equals(ConstantValue.ORDER_STATUS[6]) || type.equals(ConstantValue.ORDER_STATUS[11])) {
            action.setVisibility(View.GONE);
        } else {
            action.setVisibility(View.VISIBLE);
        }
        ImageLoaderUtil.displayImage(order.getHeadImage(), userHead,
                R.mipmap.user_pic, R.mipmap.user_pic);


        // 订单已超时
        if (type.equals(ConstantValue.ORDER_STATUS[6]) || type.equals(ConstantValue.ORDER_STATUS[7])) {

            if (myTitleBar != null) myTitleBar.setTitle("订单已超时");
            // This branch and the cancelled one each set all three sections explicitly to VISIBLE
            // or GONE, so calling setUI again with a status from the other branch switches the
            // layout fully.
            cancelReasonLayout.setVisibility(View.GONE);
            cancelOrderLayout.setVisibility(View.GONE);
            sendOrderGoods.setVisibility(View.VISIBLE);
            orderPredictSenderTime.setText(TimeUtils.setDayTime(order.getOrderPredictSenderTime()));
        } else if (type.equals(ConstantValue.ORDER_STATUS[11]) || type.equals(ConstantValue.ORDER_STATUS[12])) {
            // 订单被取消
            if (myTitleBar != null) myTitleBar.setTitle("订单被取消");

            cancelReason.setText(order.getCancelReason());
            sendOrderGoods.setVisibility(View.GONE);
            cancelReasonLayout.setVisibility(View.VISIBLE);
            cancelOrderLayout.setVisibility(View.VISIBLE);
            // The cancellation time is taken from the actual-finished timestamp and formatted by
            // TimeUtils.setDayTime.
            cancelTime.setText(TimeUtils.setDayTime(order.getOrderActualFinishedTime()));
        }
    }

    @OnClick({R.id.call_phone, R.id.user_information, R.id.action_btn})
    public void onClick(View v) {
        // A single Intent is created before the switch and reused by the two navigation cases; the
        // phone case never uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.call_phone:
                //打电话
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The phone text is used as displayed, without trimming, both in the prompt and in
                // the call.
                builder.setMessage("给车主打电话" + userPhone.getText().toString())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppUtil.callPhone(getActivity().getApplicationContext(), userPhone.getText().toString());
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.user_information:
                // The context passed here only names the package for the target class; the launch
                // goes through the fragment's own startActivity.
                intent.setClass(getActivity().getApplicationContext(), ShipperInfoActivity.class);
                intent.putExtra("accountID", order.getSenderAccountID());
                startActivity(intent);
                break;
            case R.id.action_btn:

                // Skipped when AppUtil.isFastClick() reports a rapid repeat, so a double tap does
                // not start two comment screens.
                if (!AppUtil.isFastClick()) {
                    Bundle bundles = new Bundle();
                    bundles.putString("orderID", order.getOrderID());

                    // The comment target is the sender account, as on the info screen above.
                    bundles.putString("posterAccountID", order.getSenderAccountID());

                    intent.setClass(getActivity().getApplicationContext(),
                            CommentActivity.class);
                    intent.putExtras(bundles);
                    startActivity(intent);
                    // Closes the host activity after launching the comment screen.
                    getActivity().finish();
                }
                break;
        }
    }
}
