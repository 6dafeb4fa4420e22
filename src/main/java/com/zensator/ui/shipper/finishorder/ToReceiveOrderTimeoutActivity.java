/*
 * Shows an order that timed out while waiting for a driver (status index 5) or was cancelled while
 * waiting (index 10). The Order arrives as a Parcelable under "order" in the intent extras.
 * initData fills the id, predicted times, finish time, frozen amount and coupon, then sets the
 * title, tip and cancel-time row by status. It then wires the "edit again" button and attaches an
 * OrderDetailFragment built from the same Order.
 */
package com.zensator.ui.shipper.finishorder;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.R;
import com.zensator.base.BaseActivity;
import com.zensator.model.Order;
import com.zensator.ui.common.fragment.OrderDetailFragment;
import com.zensator.util.Constants;
import com.zensator.util.TimeUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ToReceiveOrderTimeoutActivity extends BaseActivity{
    @ViewInject(R.id.order_info_order_id) private TextView orderIdView;//订单id
    @ViewInject(R.id.order_row_sendertime) private TextView predictSenderTimeView;//预计发货时间
    @ViewInject(R.id.order_row_arrivaltime) private TextView predictArrivalTimeView;//预计到货时间
    @ViewInject(R.id.order_details_canceltime) private TextView cancelTimeView;//被取消时间
    
    @ViewInject(R.id.order_info_status) private TextView statusTitleView;//订单状态
    @ViewInject(R.id.order_info_actual_finish_time_title) private TextView actualFinishTimeView;//实际完成时间
    @ViewInject(R.id.row_frozen_amount) private TextView freezeMoneyView;//冻结金额
    @ViewInject(R.id.row_coupon) private TextView couponView;//优惠券

    @ViewInject(R.id.order_info_bottom_tip) private TextView tipView;
    
    private OrderDetailFragment orderInfoFragment;//fragment
    @ViewInject(R.id.order_info_arrow) private ImageView shadowView;
    
    /**
     * Set once from the intent extras in initData and read by every binding step and by
     * showOrderInfoFragment.
     */
    Order order;
    private String orderStatus;

    @Override
    protected View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_to_receive_order_timeout, null);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The launcher must supply the Order under "order"; otherwise the calls below throw a
        // NullPointerException.
        order = (Order) bundle.getParcelable("order");
        
        //订单ID
        orderIdView.setText(order.getOrderID());
        
        //预计发货日期，时间
        predictSenderTimeView.setText(TimeUtil.format(TimeUtil.toDate(Long.parseLong(order.getOrderPredictSenderTime()) * 1000, null)));
        
        //预计到货日期，时间
        predictArrivalTimeView.setText(TimeUtil.format(TimeUtil.toDate(Long.parseLong(order.getOrderPredictArrivalTime()) * 1000, null)));
        
        // Times below are epoch-second strings, scaled by 1000 to milliseconds, and Long.parseLong
        // throws on non-numeric text.
        orderStatus = order.getOrderStatus();
        
        //实际完成时间
        actualFinishTimeView.setText(TimeUtil.format(TimeUtil.toDate(Long.parseLong(order.getOrderActualFinishedTime()) * 1000, null)));
        
        //冻结金额
        freezeMoneyView.setText(order.getFreezenMoney() + "元");
        
        //优惠券
        couponView.setText(order.getCouponValue().equals("0") ? "没有使用抵用卷" : (order.getCouponValue() + "元"));
        
        // For any status other than 5 or 10, neither the title nor the cancel-time row is changed
        // here, so both keep their earlier state.
        if(orderStatus.equals(Constants.ORDER_STATUS_LIST[5])){
            titleBar.setTitle("待接订单超时");
            
            // A timed-out order was never cancelled, so the cancel time is hidden.
            cancelTimeView.setVisibility(View.GONE);
            
            //底部提示
            tipView.setText(R.string.order_status_tip_5);
            
            statusTitleView.setText("待接订单超时");
            
        }else if(orderStatus.equals(Constants.ORDER_STATUS_LIST[10])){
            titleBar.setTitle("待接订单被取消");
            
            // For a cancellation, the actual finish time is reused as the cancel time shown in
            // this row.
            cancelTimeView.setVisibility(View.VISIBLE);
            
            //底部提示
            tipView.setText(R.string.order_status_tip_10);
            
            statusTitleView.setText("待接订单被取消");
            
            //实际完成时间
            cancelTimeView.setText(TimeUtil.format(TimeUtil.toDate(Long.parseLong(order.getOrderActualFinishedTime()) * 1000, null)));
        }
        
        //编辑下再发
        titleBar.setTitleRight("编辑下再发");
        // Unlike the no-sign screen, the listener also receives the original extras Bundle, which
        // still holds the Order under "order".
        titleBar.setOnClickTitleRight(new EditAgainWithExtrasClickListener(this, bundle));
        
        // Runs after all fields are bound; the arrow view is made invisible right after the
        // fragment is attached.
        showOrderInfoFragment();
        shadowView.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.order_info_header)
    public void onClick(View view){
        switch (view.getId()) {
        default:
            break;
        }
    }
    
    /**
     * The guard keeps a second call from adding a second fragment, and executePendingTransactions
     * attaches it before the method returns.
     */
    private void showOrderInfoFragment(){
        if(orderInfoFragment == null){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            orderInfoFragment = new OrderDetailFragment();
            
            Bundle bundle = new Bundle();
            bundle.putParcelable("order", order);
            orderInfoFragment.setArguments(bundle);
            
            transaction.add(R.id.order_info_frame, orderInfoFragment);
            transaction.commit();
            fm.executePendingTransactions();
        }
    }
}
