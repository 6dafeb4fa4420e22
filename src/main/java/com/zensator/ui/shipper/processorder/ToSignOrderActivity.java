/*
 * Handles an order in one of two states, chosen by comparing its status with
 * Constants.ORDER_STATUSES[2] and [3], and sets up the layout for that state in initViews. In the
 * first state the user enters a code of at most six characters in a dialog, and action_view then
 * signs the receipt on the server with that code and the position read at startup, converted by
 * CoordinateUtil.convertToWgs84; complaint_view may offer an overdue dialog. In the second state
 * the screen shows the poster code and the goods-accept time, refreshes the status from the server
 * at once, and complaint_view opens the complaint screen. In both states the car info and car
 * track rows open other screens keyed by the poster's account id.
 */
package com.zensator.ui.shipper.processorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.R;
import com.zensator.api.OrderApi;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.GPS;
import com.zensator.model.Order;
import com.zensator.ui.car.CarInfoActivity;
import com.zensator.ui.common.fragment.OrderDetailFragment;
import com.zensator.ui.shipper.ReportComplaintsActivity;
import com.zensator.util.CoordinateUtil;
import com.zensator.util.Constants;
import com.zensator.util.FileUtil;
import com.zensator.util.NetworkUtil;
import com.zensator.util.PrefUtil;
import com.zensator.util.StringUtil;
import com.zensator.util.TimeUtil;
import com.zensator.view.CustomImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ToSignOrderActivity extends BaseActivity {

    @ViewInject(R.id.order_id)
    private TextView orderIdView;

    @ViewInject(R.id.send_time)
    private TextView sendTimeView;

    @ViewInject(R.id.arrival_time)
    private TextView arrivalTimeView;

    @ViewInject(R.id.time_label)
    private TextView timeLabelView;

    @ViewInject(R.id.history)
    private TextView acceptTimeView;

    @ViewInject(R.id.freezen_money)
    private TextView freezenMoneyView;

    @ViewInject(R.id.status_content)
    private TextView hintView;

    @ViewInject(R.id.alarm_icon)
    private ImageView complaintIcon;

    @ViewInject(R.id.status_icon)
    private ImageView statusIcon;

    @ViewInject(R.id.poster_code)
    TextView posterCodeView;

    @ViewInject(R.id.complaint_view)
    TextView complaintView;

    @ViewInject(R.id.accept)
    private TextView acceptView;

    @ViewInject(R.id.empty)
    private TextView emptyView;

    @ViewInject(R.id.action_layout)
    private LinearLayout actionLayout;

    /**
     * Package-private; in the second state initViews sets its label.
     */
    @ViewInject(R.id.action_view)
    Button actionButton;

    private OrderDetailFragment orderFragment;

    @ViewInject(R.id.poster_head_image)
    private CustomImageView headImage;

    @ViewInject(R.id.poster_real_name)
    private TextView realNameView;

    @ViewInject(R.id.poster_nick_name)
    private TextView nickNameView;

    @ViewInject(R.id.poster_mobile)
    TextView mobileView;

    /**
     * Set in initViews from the "order" extra and read by every click handler.
     */
    Order order;
    /**
     * Must be non-empty before action_view will sign in the first state. It is not assigned
     * anywhere in this class, so it has to be filled in from outside it.
     */
    String receiptCode;
    /**
     * Latitude and longitude are read once, in initViews, from the location service, and this
     * class never updates them; signing sends these values.
     */
    private double latitude;
    private double longitude;

    private DisplayImageOptions imageOptions;

    @Override
    protected View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_to_sign_order, null);
    }

    @Override
    protected void initViews() {
        titleBar.setTitleRightVisibility(View.GONE);
        // Location is started and then read straight away, so the stored coordinates are whatever
        // the service holds at that moment.
        MyApplication.locationService.startLocation();
        latitude = MyApplication.locationService.getLatitude();
        longitude = MyApplication.locationService.getLongitude();

        Bundle bundle = getIntent().getExtras();
        order = bundle.getParcelable("order");
        realNameView.setText(order.getRealName());
        nickNameView.setText(order.getNickName());
        mobileView.setText(order.getMobile());
        orderIdView.setText(order.getOrderID());
        sendTimeView.setText(TimeUtil.formatDate(TimeUtil.toDate(
                Long.parseLong(order.getOrderPredictSenderTime())*1000l, null)));
        arrivalTimeView.setText(TimeUtil.formatDate(TimeUtil.toDate(
                Long.parseLong(order.getOrderPredictArrivalTime())*1000l, null)));
        freezenMoneyView.setText(order.getFreezenMoney() + "");

        loadHeadImage();

        // Any status other than these two leaves the layout as inflated, with neither branch's
        // changes.
        if(order.getOrderStatus().equals(Constants.ORDER_STATUSES[2])) {
            titleBar.setTitle("待签发货订单");
            actionLayout.setVisibility(View.GONE);
            timeLabelView.setText("同意签发时间");
            // The accept time may be missing in this state, so it is only parsed and shown when
            // present.
            if(order.getOrderAcceptTime() != null) {
                acceptTimeView.setText(TimeUtil.formatDate(TimeUtil.toDate(
                        Long.parseLong(order.getOrderAcceptTime())*1000l
                        , null)));
            }
        } else if(order.getOrderStatus().equals(Constants.ORDER_STATUSES[3])) {
            titleBar.setTitle("");
            timeLabelView.setText("签发起运时间");
            // This parse has no null check, so an order in this state needs getOrderGoodAcceptTime
            // to hold a numeric string of seconds.
            acceptTimeView.setText(TimeUtil.formatDate(TimeUtil.toDate(
                    Long.parseLong(order.getOrderGoodAcceptTime()) * 1000l
                    , null)));
            acceptView.setVisibility(View.GONE);
            complaintView.setText("我要投诉举报？");
            complaintIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_complaints_blue));
            emptyView.setText("");
            hintView.setText("此收货签单码，以备收货人遗失此码导致无法完成收货签单");
            posterCodeView.setText(order.getPosterCode());
            posterCodeView.setClickable(false);
            actionButton.setText("");
            // In this state the status is fetched from the server straight away;
            // StatusRefreshCallback handles the reply.
            refreshOrderStatus();

        }

        addOrderFragment();
        statusIcon.setVisibility(View.INVISIBLE);

    }

    @OnClick({R.id.detail_close, R.id.poster_code, R.id.complaint_view, R.id.action_view,
        R.id.car_info, R.id.action_layout, R.id.call_to_poster})
    public void onClick(View view) {
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        // One intent object serves the car info and car track cases; each sets its own target
        // class.
        Intent intent = new Intent();
        switch(view.getId()) {
            case R.id.poster_code:
                EditText receiptCodeView = new EditText(this);
                receiptCodeView.setInputType(InputType.TYPE_CLASS_PHONE);
                // The field takes phone-style input and keeps at most 6 characters;
                // ReceiptCodeDialogListener is given the field and this activity.
                receiptCodeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                dialogBuilder.setMessage("请输入签单发货码").setView(receiptCodeView)
                        .setPositiveButton("", new ReceiptCodeDialogListener(this, receiptCodeView))
                        .setNegativeButton("", null)
                        .show();
                break;
            case R.id.complaint_view:

                if(order.getOrderStatus().equals(Constants.ORDER_STATUSES[2])) {
                    // The send time in seconds is turned into milliseconds for the overdue check;
                    // when the order is not overdue, this tap does nothing.
                    if(isPastSendTime(Long.parseLong(order.getOrderPredictSenderTime()) * 1000))    {
                        dialogBuilder.setMessage("对方未按约定时间来签发货订单，您可以电话和对方沟通下情况，您也可以可以终止此订单，解冻您的冻结金额而且可以编辑下再重发单")
                                .setPositiveButton("", new ArrivalDialogListener(this)).setNegativeButton("", null).show();
                        // Writes the same popup flag that ReceivedShipperOrderActivity reads, so
                        // after this dialog that screen's first-visit dialog is skipped.
                        PrefUtil.setPopupFlag(getApplicationContext(), "1");
                    }

                } else if(order.getOrderStatus().equals(Constants.ORDER_STATUSES[3])) {
                    Intent intent1 = new Intent(this, ReportComplaintsActivity.class);
                    intent1.putExtra("senderAccountID", order.getSenderAccountID());
                    intent1.putExtra("posterAccountID", order.getPosterAccountID());
                    startActivity(intent1);
                }
                break;
            case R.id.action_view:
                // The network check comes first; the return leaves onClick, so no request is sent
                // and no other check runs.
                if(!NetworkUtil.isAvailable(getApplicationContext())) {
                    showToast("当前网络不可用，请检查网络连接再试");
                    return;
                }
                if(order.getOrderStatus().equals(Constants.ORDER_STATUSES[2])) {
                    if(StringUtil.isEmpty(receiptCode)) {
                        showToast("请输入发货签单码");
                        return;
                    }
                    // The coordinates read at startup are converted to WGS84 and turned into
                    // strings before they are sent with the receipt code.
                    GPS gps = CoordinateUtil.convertToWgs84(latitude, longitude);

                    String lat = gps.getWgLat() + "";
                    String lon = gps.getWgLon() + "";
                    OrderApi.signReceipt(this, order.getOrderID(), receiptCode, lat + ""
                            , lon + "", new ReceiptCallback(this));
                } else if(order.getOrderStatus().equals(Constants.ORDER_STATUSES[3])) {
                    // In the second state the action button asks the server for the order status
                    // again, with SignCallback handling the reply.
                    OrderApi.requestOrderStatus(this, order.getOrderID()
                            , 0, new SignCallback(this));
                }
                break;

            case R.id.car_info:
                intent.setClass(getApplicationContext(), CarInfoActivity.class);
                intent.putExtra("accountID", order.getPosterAccountID());
                startActivity(intent);
                break;
            case R.id.action_layout:
                // CarTrackActivity reads the "accountID" extra when its map loads; its track
                // history request reads "beginTime".
                intent.setClass(getApplicationContext(), CarTrackActivity.class);
                intent.putExtra("beginTime", order.getOrderGoodAcceptTime());
                intent.putExtra("accountID", order.getPosterAccountID());
                intent.putExtra("endTime", order.getOrderPredictArrivalTime());
                startActivity(intent);
                break;
            case R.id.call_to_poster:
                dialogBuilder.setMessage("给车主打电话" + mobileView.getText().toString())
                        .setPositiveButton("", new CallPosterListener(this))
                        .setNegativeButton("", null)
                        .show();
                break;
        }
    }

    /**
     * Public; initViews calls it for the second state, and StatusRefreshCallback handles the
     * reply.
     */
    public void refreshOrderStatus() {
        OrderApi.requestOrderStatus(getApplicationContext(), order.getOrderID(), 1
                , new StatusRefreshCallback(this));
    }

    /**
     * The null check adds the fragment only once; executePendingTransactions applies the commit at
     * once so the fragment is attached before initViews continues.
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

    /**
     * Passes the current time and the send time, both in milliseconds, to TimeUtil.isOverdue,
     * which decides the result.
     */
    private boolean isPastSendTime(long sendTime) {
        long current = System.currentTimeMillis();
        return TimeUtil.isOverdue(current, sendTime);
    }

    /**
     * Public; it fetches the order again by id, and OrderInfoCallback handles the reply.
     */
    public void requestOrderInfo() {
        OrderApi.getOrderInfo(this, order.getOrderID(), new OrderInfoCallback(this));
    }

    private void loadHeadImage() {
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.default_img_head)
                .showImageOnFail(R.drawable.default_img_head).build();
        String headImageUrl = "";
        String[] parts;
        // A null path is split as an empty string, giving a one-element array holding "", so the
        // last-element lookup below has something to read.
        if(order.getHeadImage() == null) {
            parts = "".split("/");
        } else {
            parts = order.getHeadImage().split("/");
        }

        // Prefer the locally cached copy of the head image when it exists
        if(!FileUtil.exists(Constants.HEAD_IMAGE_DIR + parts[parts.length - 1])) {
            // With no local file, the stored path is used as given, or "" when it is null, and the
            // options show default_img_head for an empty address or a failed load.
            headImageUrl = order.getHeadImage() == null?"":order.getHeadImage();
        } else {
            // With a local copy, the address is HEAD_IMAGE_URL plus the last path segment; for
            // "x/y/z.png" that segment is "z.png".
            headImageUrl = Constants.HEAD_IMAGE_URL + parts[parts.length - 1];
        }

        ImageLoader.getInstance().displayImage(headImageUrl, headImage, imageOptions);
    }

}
