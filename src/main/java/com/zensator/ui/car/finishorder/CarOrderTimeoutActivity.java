/*
 * Shows the details of an accepted order that timed out, built from the Order passed as the
 * "order" intent extra. initData sets a fixed title and status text, fills the order ID and four
 * times, attaches an OrderDetailFragment holding the same order and hides the sign image. A click
 * on the sender info area opens the shipper's personal info page with the sender's account ID.
 */
package com.zensator.ui.car.finishorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.R;
import com.zensator.base.BaseActivity;
import com.zensator.model.Order;
import com.zensator.ui.common.fragment.OrderDetailFragment;
import com.zensator.ui.shipper.ShipperPersonInfoActivity;
import com.zensator.util.TimeUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

//显示已接订单超时的订单详情
public class CarOrderTimeoutActivity extends BaseActivity {
    @ViewInject(R.id.tv_order_id)
    private TextView orderIdText;
    @ViewInject(R.id.tv_predict_send_time)
    private TextView predictSendTimeText;
    @ViewInject(R.id.tv_predict_arrival_time)
    private TextView predictArrivalTimeText;
    @ViewInject(R.id.tv_accept_time)
    private TextView acceptTimeText;
    @ViewInject(R.id.tv_status)
    private TextView timeoutStatusText;
    @ViewInject(R.id.tv_actual_finish_time)
    private TextView actualFinishTimeText;
    @ViewInject(R.id.iv_sign)
    private ImageView headImage;
    private OrderDetailFragment detailFragment;
    private Order order;

    @Override
    protected View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_car_order_timeout, null);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("已接订单超时");
        titleBar.setTitleRightVisibility(View.GONE);
        // The starting intent must carry an Order under "order", or every later field access
        // fails.
        order = (Order) getIntent().getExtras().getParcelable("order");
        orderIdText.setText(order.getOrderID());
        // Each stored time is a string of seconds, parsed and multiplied by 1000 into milliseconds
        // before formatting, e.g. "60" becomes 60000.
        predictSendTimeText.setText(TimeUtil.formatDisplayTime(TimeUtil.formatTime(Long.parseLong(order.getOrderPredictSenderTime()) * 1000, null)));
        predictArrivalTimeText.setText(TimeUtil.formatDisplayTime(TimeUtil.formatTime(Long.parseLong(order.getOrderPredictArrivalTime()) * 1000, null)));
        acceptTimeText.setText(TimeUtil.formatDisplayTime(TimeUtil.formatTime(Long.parseLong(order.getOrderAcceptTime()) * 1000, null)));
        // The status text is fixed rather than read from the order, since this screen is only for
        // the timed-out case.
        timeoutStatusText.setText("已接订单超时");
        actualFinishTimeText.setText(TimeUtil.formatDisplayTime(TimeUtil.formatTime(Long.parseLong(order.getOrderActualFinishedTime()) * 1000, null)));
        addDetailFragment();
        // Although the field is named headImage, it is bound to iv_sign, so this hides the sign
        // image.
        headImage.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.ll_sender_info, R.id.iv_call_car})
    public void onClick(View v) {
        switch (v.getId()) {
            //点击货主头像或信息跳转到货主信息页面
            case R.id.ll_sender_info:
                Intent infoIntent = new Intent(getApplicationContext(), ShipperPersonInfoActivity.class);
                // The shipper page receives the sender's account ID under the "accountID" key.
                infoIntent.putExtra("accountID", order.getSenderAccountID());
                startActivity(infoIntent);
                break;
        }
    }

    //添加订单详情的fragment
    private void addDetailFragment() {
        // The null check keeps the detail fragment from being added twice, and
        // executePendingTransactions applies the commit at once.
        if (detailFragment == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            detailFragment = new OrderDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("order", order);
            detailFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.layout_order_fragment, detailFragment);
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        }
    }
}
