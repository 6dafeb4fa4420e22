/*
 * Shows a car order's final state. initData takes the parcelable "order" from the fragment
 * arguments and passes it to setUI, which fills in the shipper's name, phone and avatar and then
 * picks one of two branches by order status. The completed branch compares the actual finish time
 * with the predicted arrival time to label the order late or on time, and shows who signed. The
 * unfinished branch shows a status tip, the violation count and the predicted sending time.
 * onClick reads the stored order and the displayed phone text to dial, open the shipper profile or
 * open the comment screen.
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

import java.text.DecimalFormat;

/**
 * Lint is silenced because the class has a non-default constructor; a fragment the framework
 * recreates goes through the no-argument one, so myTitleBar is null afterwards.
 */
@SuppressLint("ValidFragment")
public class CarOrderNoSignFragment extends BaseFragment {

    /**
     * Set by setUI and read by onClick, so clicks always act on the order that setUI last
     * rendered.
     */
    private Order order;
    private MyTitleBar myTitleBar;
    @ViewInject(R.id.user_head)
    private CustomImageView userHead;
    @ViewInject(R.id.user_name)
    private TextView userName;
    @ViewInject(R.id.user_phone)
    private TextView userPhone;
    @ViewInject(R.id.order_status)
    private TextView orderStatus;
    @ViewInject(R.id.sign_people)
    private LinearLayout signPeople;
    @ViewInject(R.id.sign_people_tv)
    private TextView signPeopleTv;
    @ViewInject(R.id.punish_number)
    private TextView punishNumber;
    @ViewInject(R.id.send_sign_time)
    private TextView sendSignTime;
    @ViewInject(R.id.order_predict_arrival_time)
    private TextView orderPredictArrivalTime;
    @ViewInject(R.id.comment_btn)
    private Button action;
    @ViewInject(R.id.send_order_goods_layout)
    private LinearLayout sendOrderGoodsLayout;
    @ViewInject(R.id.tip)
    private TextView tip;
    @ViewInject(R.id.receive_sign_time)
    private LinearLayout receiveSignTime;
    @ViewInject(R.id.delivery_time_layout)
    private LinearLayout deliveryTimeLayout;
    @ViewInject(R.id.punish_layout)
    private LinearLayout punishLayout;
    @ViewInject(R.id.order_predict_sender_time)
    private TextView orderPredictSenderTime;

    /**
     * Leaves myTitleBar null, so setUI changes no title.
     */
    public CarOrderNoSignFragment() {
        super();
    }

    /**
     * Callers should use this constructor so that setUI can set the title on myTitleBar in both
     * status branches.
     */
    public CarOrderNoSignFragment(MyTitleBar myTitleBar) {
        this.myTitleBar = myTitleBar;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {

        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_car_order_no_sign, null);
        return view;
    }

    @Override
    protected void initData() {

        // The arguments must exist and hold an "order" parcelable; otherwise setUI dereferences
        // null.
        order = getArguments().getParcelable("order");


        setUI(order);
    }

    /**
     * Public so a caller can re-render with another order; it needs the injected view fields to be
     * bound already, because every branch writes to them.
     */
    public void setUI(Order order) {
        this.order = order;
        userName.setText(order.getNickName());
        userPhone.setText(order.getSenderMobile());
        ImageLoaderUtil.displayImage(order.getHeadImage(), userHead,
                R.mipmap.user_pic, R.mipmap.user_pic);


        // Only an isOpinioned value of exactly "0" shows the comment button; calling equals on a
        // null value would throw.
        if (!order.getIsOpinioned().equals("0")) {
            action.setVisibility(View.GONE);
        } else {
            action.setVisibility(View.VISIBLE);
        }

        // A status matching neither branch leaves the title and all status-specific views as the
        // layout defines them.
        if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[4])) {
            // 订单已完成
            if (myTitleBar != null) {
                myTitleBar.setTitle("订单已完成");
            }
            sendOrderGoodsLayout.setVisibility(View.GONE);
            punishLayout.setVisibility(View.GONE);

            tip.setText(R.string.finish_oeder_car);

            orderPredictArrivalTime.setText(TimeUtils.setDayTime(order.getOrderPredictArrivalTime()));

            // Both timestamps must be numeric strings; Long.parseLong throws NumberFormatException
            // on null or other text.
            long finishTime = Long.parseLong(order.getOrderActualFinishedTime());
            long orderPredictArrivalTimes =Long.parseLong(order.getOrderPredictArrivalTime());
            // Strictly later counts as late: finish 1000 against predicted 900 gives the late
            // label, while equal values give the normal label.
            if (finishTime > orderPredictArrivalTimes) {
                DecimalFormat df = new DecimalFormat("######0.0");

                double outDate = (finishTime - orderPredictArrivalTimes)
                        / 3600.0;
                // Both outcomes show the goods-arrival time here; only the status label differs.
                sendSignTime.setText(TimeUtils.setDayTime(order.getOrderGoodArrivalTime()));
                orderStatus.setText("订单超时完成");
            } else {
                sendSignTime.setText(TimeUtils.setDayTime(order.getOrderGoodArrivalTime()));
                orderStatus.setText("订单正常完成");
            }

            // A non-empty signer name is shown with the mobile appended directly, with no
            // separator. A null or empty name falls back to the in-person-signature text.
            if(order.getSignName() !=null && !order.getSignName().equals("")){

                signPeopleTv.setText(order.getSignName()+order.getSignMobile());
            }else{
                signPeopleTv.setText("收货人本人签收");
            }
        } else if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[8]) || order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[9]) ) {
            // 订单未完成
            if (myTitleBar != null) {
                myTitleBar.setTitle("订单未完成");
            }

            orderStatus.setText(ConstantValue.ORDER_STATUS_TIP_MAP.get(order.getOrderStatus()));
            signPeople.setVisibility(View.GONE);
            deliveryTimeLayout.setVisibility(View.GONE);
            receiveSignTime.setVisibility(View.GONE);

            // Wraps the count as "记N次", so a violateNum of 2 is shown as "记2次".
            punishNumber.setText("记" + order.getViolateNum() + "次");
            orderPredictSenderTime.setText(TimeUtils.setDayTime(order.getOrderPredictSenderTime()));
        }
    }

    /**
     * One handler for three view ids; the switch picks the action by the clicked view's id.
     */
    @OnClick({R.id.comment_btn, R.id.user_information, R.id.call_phone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_phone:

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The number is read from the TextView at click time and trimmed, so it is
                // whatever setUI last displayed. Dialing happens only when the positive button is
                // pressed.
                builder.setMessage("给货主打电话" + userPhone.getText().toString().trim())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppUtil.callPhone(getActivity().getApplicationContext(), userPhone.getText().toString().trim());
                            }
                        }).setNegativeButton("取消", null).show();

                break;
            case R.id.user_information:
                Intent intentMessage = new Intent(getActivity(),
                        ShipperInfoActivity.class);
                // The profile screen gets the sender's account id under the "accountID" key.
                intentMessage.putExtra("accountID", order.getSenderAccountID());
                startActivity(intentMessage);
                break;
            case R.id.comment_btn:

                // Skipped when AppUtil.isFastClick() reports a rapid repeat, so one tap opens one
                // comment screen.
                if (!AppUtil.isFastClick()) {
                    Bundle bundles = new Bundle();
                    bundles.putString("orderID", order.getOrderID());

                    bundles.putString("posterAccountID", order.getSenderAccountID());

                    Intent intent = new Intent(getActivity()
                            .getApplicationContext(), CommentActivity.class);
                    intent.putExtras(bundles);
                    startActivity(intent);
                    // Finishes the host activity once the comment screen is started, so back
                    // navigation does not return to this order view.
                    getActivity().finish();
                }
                break;

            default:
                break;
        }
    }
}
