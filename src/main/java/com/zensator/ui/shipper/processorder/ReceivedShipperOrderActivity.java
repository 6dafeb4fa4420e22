/*
 * Shows an order the user has received, taken from the "order" parcelable extra. It fills the text
 * views with the order's fields, loads the poster's head image, and embeds an OrderDetailFragment
 * built from the same order. On the first visit, marked by a stored popup flag of "0", it shows a
 * confirmation dialog once and then sets the flag to "1". onClick routes each button: discard and
 * call open dialogs whose listeners receive this activity, confirm sends a status change through
 * OrderApi when the network is up, and the car info row opens CarInfoActivity for the poster's
 * account.
 */
package com.zensator.ui.shipper.processorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.R;
import com.zensator.api.OrderApi;
import com.zensator.base.BaseActivity;
import com.zensator.model.Order;
import com.zensator.ui.car.CarInfoActivity;
import com.zensator.ui.common.fragment.OrderDetailFragment;
import com.zensator.util.Constants;
import com.zensator.util.FileUtil;
import com.zensator.util.NetworkUtil;
import com.zensator.util.PrefUtil;
import com.zensator.util.TimeUtil;
import com.zensator.view.CustomImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ReceivedShipperOrderActivity extends BaseActivity {

    @ViewInject(R.id.order_id)
    private TextView orderIdView;

    @ViewInject(R.id.send_time)
    private TextView senderTimeView;

    @ViewInject(R.id.arrival_time)
    private TextView arrivalTimeView;

    @ViewInject(R.id.accept_time)
    private TextView acceptTimeView;

    @ViewInject(R.id.freezen_money)
    private TextView freezenMoneyView;

    @ViewInject(R.id.real_name)
    private TextView realNameView;

    /**
     * Package-private rather than private; onClick reads its text to build the call prompt, so the
     * number shown is whatever initViews put here from the order.
     */
    @ViewInject(R.id.mobile)
    TextView mobileView;

    @ViewInject(R.id.nick_name)
    private TextView nickNameView;

    @ViewInject(R.id.status_icon)
    private ImageView statusIcon;

    @ViewInject(R.id.head_image)
    private CustomImageView headImage;

    private OrderDetailFragment orderFragment;

    /**
     * Built once when the activity is created and reused for every confirm request, so each
     * status-change reply goes to the same handler.
     */
    OrderOpCallback callback = new OrderOpCallback(this);
    /**
     * Set in initViews from the intent extras; it is null until then, and every click handler
     * reads it.
     */
    Order order;
    String orderTag;

    /**
     * Built inside loadHeadImage, so it holds nothing until initViews has run.
     */
    private DisplayImageOptions imageOptions;

    @Override
    protected View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_received, null);
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("");
        titleBar.setTitleRightVisibility(View.GONE);
        // The launching intent must carry extras holding an "order" parcelable; if either is
        // missing, the first use of order below throws.
        Bundle extras = getIntent().getExtras();
        order = extras.getParcelable("order");
        orderIdView.setText(order.getOrderID());
        // Order times are stored as strings of seconds, so they are parsed and multiplied by 1000
        // to get milliseconds; "1500000000" becomes 1500000000000. A null or non-numeric value
        // makes Long.parseLong throw.
        senderTimeView.setText(TimeUtil.formatDate(TimeUtil.toDate(Long.parseLong(order.getOrderPredictSenderTime())*1000l, null)));
        arrivalTimeView.setText(TimeUtil.formatDate(TimeUtil.toDate(Long.parseLong(order.getOrderPredictArrivalTime())*1000l, null)));
        // Appending "" turns the frozen amount into text before it is shown.
        freezenMoneyView.setText(order.getFreezenMoney() + "");
        realNameView.setText(order.getRealName());
        mobileView.setText(order.getMobile());
        nickNameView.setText(order.getNickName());
        acceptTimeView.setText(TimeUtil.formatDate(TimeUtil.toDate(Long.parseLong(order.getOrderAcceptTime())*1000l, null)));
        loadHeadImage();
        String popFlag = PrefUtil.getPopupFlag(getApplicationContext());

        // Only the exact string "0" shows the dialog; any other stored value skips it.
        if(popFlag.equals("0")) {
            showConfirmDialog();
        }
        // Runs after order is set, because the fragment's arguments carry the same order object.
        addOrderFragment();
        statusIcon.setVisibility(View.INVISIBLE);
    }

    private void showConfirmDialog() {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage("").setPositiveButton( "", new ReceiveDialogListener(this))
                .setNegativeButton("", null).show();
        // The flag is written as soon as the dialog is shown, not when a button is pressed, so
        // closing the dialog either way still stops it from appearing again.
        PrefUtil.setPopupFlag(getApplicationContext(), "1");
    }

    @OnClick({R.id.detail_close,R.id.discard,R.id.confirm,R.id.car_info_layout,R.id.car_info_layout,R.id.call_to_poster})
    public void onClick(View view) {
        // One builder is made for every click, including cases that never use it, such as confirm
        // and the car info row.
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);

        switch(view.getId()) {
            case R.id.discard:
                dialogBuilder.setMessage("您确定要放弃这单了吗，何不再货主打下电话确认下？")
                        .setPositiveButton("", new DiscardDialogListener(this)).setNegativeButton("", null)
                        .show();
                break;
            case R.id.confirm:
                // With no connection, nothing is sent; the user sees a toast and can tap again.
                if(NetworkUtil.isAvailable(this)) {
                    // Sends status "2" for this order, and the reply goes to the shared callback
                    // field.
                    OrderApi.changeOrderStatus(getApplicationContext(), order.getOrderID(), "2"
                            , "", callback);
                } else {
                    showToast("当前网络不可用，请检查网络连接再试");
                }
                break;

            case R.id.call_to_poster:
                // The prompt shows the number currently in mobileView; the positive button hands
                // the call off to CallDriverListener with this activity.
                dialogBuilder.setMessage("给车主打电话" + mobileView.getText().toString())
                        .setPositiveButton("", new CallDriverListener(this))
                        .setNegativeButton("", null)
                        .show();
                break;
            case R.id.car_info_layout:
                Intent intent = new Intent(this, CarInfoActivity.class);
                // CarInfoActivity is keyed by the poster's account id, not by the order.
                intent.putExtra("accountID", order.getPosterAccountID());
                startActivity(intent);
                break;

        }
    }

    /**
     * The null check keeps the fragment from being added twice. executePendingTransactions runs
     * the commit right away, so the fragment is attached before initViews continues.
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


    private void loadHeadImage() {
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.default_img_head)
                .showImageOnFail(R.drawable.default_img_head).build();
        String headImageUrl = "";
        String[] parts;
        // A null image path is split as an empty string, which gives a one-element array holding
        // "", so the last-element lookup below has something to read.
        if(order.getHeadImage() == null) {
            parts = "".split("/");
        } else {
            parts = order.getHeadImage().split("/");
        }
        // Prefer the locally cached copy of the head image when it exists
        if(!FileUtil.exists(Constants.HEAD_IMAGE_DIR + parts[parts.length - 1])) {
            // With no local file, the stored path is used as given, or "" when it is null; the
            // display options show default_img_head for an empty address or a failed load.
            headImageUrl = order.getHeadImage() == null?"":order.getHeadImage();
        } else {
            // With a local copy, the address is built from HEAD_IMAGE_URL plus the last path
            // segment; for "a/b/c.jpg" that segment is "c.jpg".
            headImageUrl = Constants.HEAD_IMAGE_URL + parts[parts.length - 1];
        }

        ImageLoader.getInstance().displayImage(headImageUrl, headImage, imageOptions);
    }


}
