/*
 * Fills the detail screen for a closed order from the order in its arguments. It shows the contact
 * row and predicted arrival time, then either the violation count (statuses 8 and 9) or the
 * arrival, overtime and signer rows (status 4). initData must run first: setUI writes to the
 * injected views, and onClick and the title-bar listener read the order it stores. Taps open the
 * comment, dialer, vehicle info and track screens for the poster account. The title bar's right
 * action starts SendOrderActivity with the order and a "new" extra.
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
import com.zensator.ui.shipper.order.processorder.CarTrackActivity;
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

import java.text.DecimalFormat;

/**
 * myTitleBar is set only by the one-argument constructor. The empty constructor leaves it null,
 * and initData and setUI then leave the title bar alone.
 */
@SuppressLint("ValidFragment")
public class ShipperOrderNoSignFragment extends BaseFragment {
    @ViewInject(R.id.user_head) private CustomImageView userPic ;
    @ViewInject(R.id.user_name) private TextView userName ;
    @ViewInject(R.id.user_phone) private TextView userPhone ;
    @ViewInject(R.id.finish_type) private TextView finishType ;
    @ViewInject(R.id.order_predict_arrival_time) private TextView orderPredictArrivalTime ;
    @ViewInject(R.id.option) private TextView option ;
    @ViewInject(R.id.overTime_money) private LinearLayout overTimeMoneyLl ;
    @ViewInject(R.id.overTime_money_tv) private TextView overTimeMoney ;
    @ViewInject(R.id.sign_people_tv) private TextView signPeopleTv ;
    @ViewInject(R.id.punish_tv) private TextView punish ;
    @ViewInject(R.id.punish) private LinearLayout punishLl ;
    @ViewInject(R.id.action_btn) private Button action ;
    @ViewInject(R.id.sign_people) private LinearLayout signPeople ;
    /**
     * Status of the order last passed to setUI; it selects the branch there.
     */
    private String type ;

    private Order order ;
    private MyTitleBar myTitleBar ;
    public ShipperOrderNoSignFragment(){

    }

    public ShipperOrderNoSignFragment(MyTitleBar myTitleBar){
        this.myTitleBar = myTitleBar ;
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shipper_order_no_sign, null);
    }

    @Override
    protected void initData() {
        // setUI sets the title again and may replace it for statuses 8 and 9.
        if (myTitleBar != null) {
            myTitleBar.setTitle("订单已完成");
            myTitleBar.setTitleRight("快捷发单");
        }

        // The arguments must hold the order under "order"; setUI fails on null.
        order = getArguments().getParcelable("order") ;

        setUI(order);

            // The listener reads the field order at click time, so it uses whatever setUI stored
            // last.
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
     * Public so the host can push a newer order. It assumes initData has already injected the
     * views. Views here are only ever hidden, never shown again. Once isOpinioned is not "0", the
     * action button stays gone for later calls too. Statuses other than 4, 8 and 9 get only the
     * shared rows.
     */
    public void setUI(Order order) {
        this.order = order ;

        orderPredictArrivalTime.setText(TimeUtils.setDayTime(order.getOrderPredictArrivalTime()));

        ImageLoaderUtil.displayImage(order.getHeadImage(), userPic, R.mipmap.user_pic, R.mipmap.user_pic);
        userName.setText(order.getNickName());
        userPhone.setText(order.getMobile());

        type = order.getOrderStatus() ;

        if (myTitleBar != null) myTitleBar.setTitle("订单已完成");

        if (!order.getIsOpinioned().equals("0")){
            action.setVisibility(View.GONE);
        }

        // Statuses 8 and 9 switch the title and swap the overtime and signer rows for the
        // violation count.
        if (type.equals(ConstantValue.ORDER_STATUS[8]) || type.equals(ConstantValue.ORDER_STATUS[9])){
            if (myTitleBar != null) myTitleBar.setTitle("订单未完成");

            overTimeMoneyLl.setVisibility(View.GONE);
            signPeople.setVisibility(View.GONE);
            punish.setText("记" + order.getViolateNum() + "次");

            // The text is looked up in ORDER_STATUS_TIP_MAP by the raw status, so a status missing
            // from the map gives a null value.
            finishType.setText(ConstantValue.ORDER_STATUS_TIP_MAP.get(order.getOrderStatus()));

        }else if (type.equals(ConstantValue.ORDER_STATUS[4])){

            punishLl.setVisibility(View.GONE);
            // Both times must parse as longs, or NumberFormatException is thrown. The difference
            // is divided by 3600.0 to get hours, so the values are in seconds.
            long finishTime = Long.parseLong(order.getOrderActualFinishedTime()) ;
            long orderPredictArrivalTimes = Long.parseLong(order.getOrderPredictArrivalTime()) ;
            // Only a strictly later finish counts as overtime. Example: a finish 5400 after the
            // prediction gives 1.5, shown as "1.5". A 90-second delay gives 0.025, which ######0.0
            // shows as "0.0". Finishing exactly on time takes the normal branch.
            if (finishTime > orderPredictArrivalTimes){
                DecimalFormat df = new DecimalFormat("######0.0");
                double outTime = (finishTime - orderPredictArrivalTimes) / (60 * 60.0) ;
                overTimeMoney.setText(TimeUtils.setDayTime(order.getOrderGoodArrivalTime()) + " 超时" + df.format(outTime) + "小时少付" + order.getOverTimePrice() + "元") ;
                finishType.setText("订单超时完成");
            }else {
                overTimeMoney.setText(TimeUtils.setDayTime(order.getOrderGoodArrivalTime())) ;
                finishType.setText("订单正常完成");
            }
            option.setText(R.string.finish_oeder_shipper);

            // A null or empty signer name shows the default recipient text. Otherwise name and
            // mobile are joined with no separator.
            if (order.getSignName() == null || order.getSignName().equals("")){
                signPeopleTv.setText("收货人本人签收");
            }else {
                signPeopleTv.setText(order.getSignName() + order.getSignMobile());
            }
        }
    }




    @OnClick({R.id.call_phone, R.id.user_information, R.id.action_btn, R.id.send_goods_track})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.action_btn :
                // isFastClick drops rapid repeat taps. The host activity is finished after the
                // comment screen starts, so backing out of comments does not return here.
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
                                // Dials the text shown in userPhone, which setUI filled from
                                // order.getMobile().
                                AppUtil.callPhone(getActivity().getApplicationContext(), userPhone.getText().toString());
                            }
                        }).setNegativeButton("取消", null).show();
                break ;
            case R.id.user_information :
                Intent intentInfo = new Intent(getActivity(), CarInfoActivity.class) ;
                intentInfo.putExtra("accountID", order.getPosterAccountID());
                startActivity(intentInfo);
                break ;
            case R.id.send_goods_track :
                Intent intentTrack = new Intent(getActivity(), CarTrackActivity.class) ;
                intentTrack.putExtra("accountID", order.getPosterAccountID());
                // The track runs from the goods accept time to the predicted arrival time, not to
                // the actual finish.
                intentTrack.putExtra("beginTime", order.getOrderGoodAcceptTime());
                intentTrack.putExtra("endTime", order.getOrderPredictArrivalTime());
                startActivity(intentTrack);
                break ;
        }
    }
}
