/*
 * Shows one accepted order, passed in the launching Intent under "order". initData reads the
 * parcel and fills in the order number and three times. It shows a discounted price when the
 * current user's auth and bind status allow it, then attaches an OrderDetailFragment that gets the
 * same order. onClick sends taps to a call-confirmation dialog, the shipper profile screen or a
 * give-up confirmation dialog, and each dialog's confirm button is handled by a listener that is
 * given this activity. The order field is set in initData and read by every later step, so
 * initData must run before any click.
 */
package com.zensator.ui.car.processorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.R;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.ui.common.fragment.OrderDetailFragment;
import com.zensator.ui.shipper.ShipperPersonInfoActivity;
import com.zensator.util.TimeUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 已接订单界面
 */

public class ReceivedCarOrderActivity extends BaseActivity {
    String sourceTag;

    @ViewInject(R.id.tvOrderId)
    private TextView tvOrderId;

    @ViewInject(R.id.tvSenderTime)
    private TextView tvSenderTime;

    @ViewInject(R.id.tvArrivalTime)
    private TextView tvArrivalTime;

    @ViewInject(R.id.tvPrice)
    private TextView tvPrice;

    /**
     * Bound to the ivNote view whatever its name says; initData only hides it.
     */
    @ViewInject(R.id.ivNote)
    private ImageView ivHeadImage;

    @ViewInject(R.id.tvAcceptTime)
    private TextView tvAcceptTime;

    private OrderDetailFragment detailFragment;

    Order order;

    @Override
    protected View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.act_processorder_received_car, null);
    }

    @Override
    protected void initData() {
        titleBar.setTitleRightVisibility(View.GONE);
        titleBar.setTitle("已接订单");

        // The launching Intent must carry a parcelable under "order", because every later step
        // dereferences this field.
        order = getIntent().getExtras().getParcelable("order");
        tvOrderId.setText(order.getOrderID());
        // Each time is a string of seconds, parsed to a long and multiplied by 1000 to get the
        // milliseconds that TimeUtil.formatTime takes, so "1500000000" becomes 1500000000000.
        // Long.parseLong throws NumberFormatException on null or non-numeric text, so all three
        // fields must hold digits.
        tvSenderTime.setText(TimeUtil.formatDisplay(TimeUtil.formatTime(Long.parseLong(order.getOrderPredictSenderTime()) * 1000, null)));
        tvArrivalTime.setText(TimeUtil.formatDisplay(TimeUtil.formatTime(Long.parseLong(order.getOrderPredictArrivalTime())  * 1000, null)));
        tvAcceptTime.setText(TimeUtil.formatDisplay(TimeUtil.formatTime(Long.parseLong(order.getOrderAcceptTime())  * 1000, null)));

        // The price is only written when auth status is 3; otherwise tvPrice keeps its layout
        // text. Bind status 2 gives nine tenths of the price and any other value gives eight
        // tenths, so "100" shows as "90.0元" or "80.0元", with the decimal coming from the double
        // arithmetic.
        if (MyApplication.userInfo.getAuthStatus() == 3) {
            if(MyApplication.userInfo.getIsBind() == 2) {
                tvPrice.setText((Double.parseDouble(order.getOrderPrice()) * 9) / 10 + "元");
            } else {
                tvPrice.setText((Double.parseDouble(order.getOrderPrice()) * 8) / 10 + "元");
            }
        }

        addDetailFragment();
        ivHeadImage.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.llytSenderInfo, R.id.llytCall, R.id.llytNote, R.id.btnGiveUp})
    public void onClick(View view) {
        Intent intent = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Each case ends after one action; the call and give-up cases show a two-button dialog
        // whose cancel button has no listener.
        switch (view.getId()) {
            // 联系货主
            case R.id.llytCall:
                builder.setMessage("给货主打电话" + order.getSenderMobile())
                        .setPositiveButton("确定", new ReceivedCallSenderListener(this))
                        .setNegativeButton("取消", null)
                        .show();
                return;

            // 货主信息
            case R.id.llytSenderInfo:
                intent = new Intent(ReceivedCarOrderActivity.this, ShipperPersonInfoActivity.class);
                // The shipper screen finds its data from the account ID alone, not from the order
                // parcel.
                intent.putExtra("accountID", order.getSenderAccountID());
                startActivity(intent);
                return;

            // 放弃订单
            case R.id.btnGiveUp:
                builder.setMessage("您确定要放弃这单了吗，何不再货主打下电话确认下？")
                        .setPositiveButton("确定", new ReceivedCancelOrderListener(this))
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    /**
     * The null check stops a second call from adding another fragment into fytDetailInfo.
     * executePendingTransactions runs the committed add at once instead of later on the main loop,
     * so the fragment is attached when initData returns.
     */
    private void addDetailFragment() {
        if (detailFragment == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            detailFragment = new OrderDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("order", order);
            detailFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.fytDetailInfo, detailFragment);
            fragmentTransaction.commit();
            fm.executePendingTransactions();
        }
    }
}
