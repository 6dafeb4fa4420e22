/*
 * Shows an order that is waiting to be received: order id, predicted send and arrival times and
 * the frozen amount, all from the "order" parcelable extra, plus an embedded OrderDetailFragment
 * built from the same order. The launching extras, with an "update" entry added, are handed to the
 * title bar's click listener. Tapping edit_order confirms the order on the server for the
 * logged-in user, with ReceiveCallback handling the reply; detail_close is bound but has no case
 * in the switch.
 */
package com.zensator.ui.shipper.processorder;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.R;
import com.zensator.api.OrderApi;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.ui.common.fragment.OrderDetailFragment;
import com.zensator.util.TimeUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ToReceiveShipperOrderActivity extends BaseActivity {

    @ViewInject(R.id.order_id)
    private TextView orderIdView;

    @ViewInject(R.id.send_time)
    private TextView sendTimeView;

    @ViewInject(R.id.arrival_time)
    private TextView arrivalTimeView;

    @ViewInject(R.id.freezen_money)
    private TextView freezenMoneyView;

    @ViewInject(R.id.status_icon)
    private ImageView statusIcon;

    private OrderDetailFragment orderFragment;

    private Order order;

    @Override
    protected View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_to_receive_order, null);
    }

    @Override
    protected void initViews() {
        titleBar.setTitleRight("");
        titleBar.setTitle("");
        Bundle extras = getIntent().getExtras();
        // Intent.getExtras returns a copy of the intent's bundle, so this added entry does not
        // reach the intent itself; only the title bar listener built below from this bundle sees
        // it.
        extras.putString("update", "update");
        order = extras.getParcelable("order");
        orderIdView.setText(order.getOrderID());
        // Stored times are strings of seconds; parsing them and multiplying by 1000 gives
        // milliseconds, and a null or non-numeric value makes parseLong throw.
        sendTimeView.setText(TimeUtil.formatDate(TimeUtil.toDate(Long.parseLong(order.getOrderPredictSenderTime())*1000l, null)));
        arrivalTimeView.setText(TimeUtil.formatDate(TimeUtil.toDate(Long.parseLong(order.getOrderPredictArrivalTime())*1000l
                , null)));
        freezenMoneyView.setText(order.getFreezenMoney() + "");
        // The listener receives this activity and the bundle, including the "update" entry added
        // above.
        titleBar.setOnClickListener(new ExtrasClickListener(this, extras));

        addOrderFragment();
        statusIcon.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.edit_order, R.id.detail_close})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.edit_order:
                // Needs MyApplication.user to be set, since its account id is sent with the order
                // id and "1".
                OrderApi.confirmOrder(getApplicationContext(), MyApplication.user.getAccountID()
                        , order.getOrderID(), "1", ""
                        , new ReceiveCallback(this));
                break;
        }
    }

    /**
     * The null check adds the fragment only once, and executePendingTransactions applies the
     * commit at once so the fragment is in place before initViews continues.
     */
    private void addOrderFragment() {
        if(orderFragment == null) {
            android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            orderFragment = new OrderDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("order", order);
            orderFragment.setArguments(bundle);
            ft.add(R.id.order_content, orderFragment);
            ft.commit();
            fm.executePendingTransactions();
        }
    }
}
