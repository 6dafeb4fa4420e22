/*
 * Fills the detail screen for a timed-out or cancelled order from the order in its arguments.
 * setUI splits statuses into two groups. For 5, 6 and 7 it shows the predicted send time,
 * violation count and a timeout reminder, and hides the cancel rows. For 10, 11 and 12 it shows
 * cancel time and reason, and hides the send and violation rows. Statuses 5 and 10 also hide the
 * user_information block. Taps open the comment, dialer and vehicle info screens, and the title
 * bar's right action starts SendOrderActivity with this order and a "new" extra.
 */
package com.zensator.ui.shipper.order.finishorder;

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
import com.zensator.ui.car.CarInfoActivity;
import com.zensator.ui.common.CommentActivity;
import com.zensator.ui.shipper.sendorder.SendOrderActivity;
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
 * myTitleBar comes only from the one-argument constructor. With the empty constructor it stays
 * null, and initData and setUI then leave the title bar alone.
 */
@SuppressLint("ValidFragment")
public class ToReceiveOrderTimeoutFragment extends BaseFragment {

    @ViewInject(R.id.user_information) private LinearLayout userInformation ;
    @ViewInject(R.id.user_head) private CustomImageView userPic ;
    @ViewInject(R.id.user_name) private TextView userName ;
    @ViewInject(R.id.user_phone) private TextView userPhone ;
    @ViewInject(R.id.finish_type) private TextView finishType ;
    @ViewInject(R.id.option) private TextView option ;
    @ViewInject(R.id.action_btn) private Button action ;
    @ViewInject(R.id.order_predict_sender_time) private TextView orderPredictSenderTime ;
    @ViewInject(R.id.cancel_order_layout) private LinearLayout cancelOrderLayout ;
    @ViewInject(R.id.cancel_time) private TextView cancelTime ;
    @ViewInject(R.id.cancel_reason_layout) private LinearLayout cancelReasonLayout ;
    @ViewInject(R.id.cancel_reason) private TextView cancelReason ;
    @ViewInject(R.id.punish_tv) private TextView punish ;
    @ViewInject(R.id.punish) private LinearLayout punishLl ;
    @ViewInject(R.id.send_order_layout) private LinearLayout sendOrderLayout ;
    /**
     * Status of the order last passed to setUI; it picks the branches there.
     */
    private String type ;

    private Order order ;
    private MyTitleBar myTitleBar ;
    public ToReceiveOrderTimeoutFragment(){

    }

    public ToReceiveOrderTimeoutFragment(MyTitleBar myTitleBar){
        this.myTitleBar = myTitleBar ;
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receive_order_timeout, null);
    }

    @Override
    protected void initData() {

        // The arguments must hold the order under "order"; setUI fails on null.
        order = getArguments().getParcelable("order") ;

        setUI(order);

        // The right-hand title text is set in setUI. The listener reads the field order at click
        // time.
        if (myTitleBar != null) myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SendOrderActivity.class);
                Bundle bundle = new Bundle() ;
                bundle.putParcelable("order", order);
                bundle.putString("new", "new");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Private and called only from initData, so the screen shows the argument order for the
     * fragment's life. It only ever hides views, so any row left alone keeps the visibility it has
     * in the layout.
     */
    private void setUI(Order order) {
        this.order = order ;
        type = order.getOrderStatus() ;

        if (myTitleBar != null) {
            myTitleBar.setTitle("订单已超时");
            myTitleBar.setTitleRight("快捷发单");
        }

        ImageLoaderUtil.displayImage(order.getHeadImage(), userPic, R.mipmap.user_pic, R.mipmap.user_pic);
        userName.setText(order.getNickName());
        userPhone.setText(order.getMobile());

        // Of statuses 5, 6, 7, 10, 11 and 12, the comment button can stay visible only for 7 and
        // 12, and only while isOpinioned is "0". Example: status 12 with isOpinioned "0" keeps it;
        // status 11 hides it whatever isOpinioned is.
        if (!order.getIsOpinioned().equals("0") || type.equals(ConstantValue.ORDER_STATUS[5]) || type.equals(ConstantValue.ORDER_STATUS[6])
                || type.equals(ConstantValue.ORDER_STATUS[10]) || type.equals(ConstantValue.ORDER_STATUS[11])){
            action.setVisibility(View.GONE);
        }

        // Looked up in ORDER_STATUS_TIP_MAP by the raw status; a status missing from the map gives
        // a null value.
        finishType.setText(ConstantValue.ORDER_STATUS_TIP_MAP.get(order.getOrderStatus()));

        if (type.equals(ConstantValue.ORDER_STATUS[5]) || type.equals(ConstantValue.ORDER_STATUS[6]) || type.equals(ConstantValue.ORDER_STATUS[7])){
            if (type.equals(ConstantValue.ORDER_STATUS[5])){
                userInformation.setVisibility(View.GONE);
            }
            orderPredictSenderTime.setText(TimeUtils.setDayTime(order.getOrderPredictSenderTime())) ;
            cancelOrderLayout.setVisibility(View.GONE);
            cancelReasonLayout.setVisibility(View.GONE);
            punish.setText("记" + order.getViolateNum() + "次") ;
            option.setText(R.string.finish_type_timeout_friendly_reminder);
        }else if (type.equals(ConstantValue.ORDER_STATUS[10]) || type.equals(ConstantValue.ORDER_STATUS[11])|| type.equals(ConstantValue.ORDER_STATUS[12])){
            if (type.equals(ConstantValue.ORDER_STATUS[10])){
                userInformation.setVisibility(View.GONE);
            }
            // Overrides the timeout title set above, so for 10, 11 and 12 the cancelled title is
            // what shows.
            if (myTitleBar != null) myTitleBar.setTitle("订单被取消");
            sendOrderLayout.setVisibility(View.GONE);
            punishLl.setVisibility(View.GONE);
            option.setText(R.string.cancel_time_friendly_reminder);
            // The cancel time is read from the order's actual finish time field.
            cancelTime.setText(TimeUtils.setDayTime(order.getOrderActualFinishedTime()));
            cancelReason.setText(order.getCancelReason());
        }
    }

    @OnClick({R.id.call_phone, R.id.action_btn, R.id.user_information})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.action_btn :
                // isFastClick drops rapid repeat taps. The host activity finishes after starting
                // the comment screen.
                if (!AppUtil.isFastClick()){
                    Bundle bundle = new Bundle() ;
                    bundle.putString("orderID", order.getOrderID());
                    bundle.putString("posterAccountID", order.getPosterAccountID());
                    Intent intent = new Intent(getActivity().getApplicationContext(), CommentActivity.class) ;
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().finish();
                }
                break ;
            case R.id.call_phone :
                AlertDialog.Builder builder31 = new AlertDialog.Builder(getActivity());
                builder31.setMessage("给车主打电话" + order.getMobile())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Dials the text in userPhone, which setUI filled from
                                // order.getMobile().
                                AppUtil.callPhone(getActivity().getApplicationContext(), userPhone.getText().toString());
                            }
                        }).setNegativeButton("取消", null).show();
                break ;
            case R.id.user_information :
                Intent intentInfo = new Intent(getActivity(), CarInfoActivity.class) ;
                // Opens the vehicle info screen for the order's poster account. This tap is only
                // possible while user_information is visible, which is not the case for statuses 5
                // and 10.
                intentInfo.putExtra("accountID", order.getPosterAccountID());
                startActivity(intentInfo);
                break ;
        }
    }
}
