/*
 * Shows one order's details for both shippers and car owners, taken from the Parcelable "order"
 * extra. initData reads the "order", "hide" and "car" extras and then calls setOderInfo to fill
 * the views. There, "car" chooses between showing the owner's income and showing the price along
 * with a quick re-order action in the title bar. setOderInfo also collects the goods image URLs
 * into images, which onClick later hands to the image browser. The other click targets open a
 * route map built from the order's coordinates or ask before calling the receiver.
 */
package com.zensator.ui.common.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.ui.common.BrowseImageActivity;
import com.zensator.ui.shipper.sendorder.MapLocationActivity;
import com.zensator.ui.shipper.sendorder.SendOrderActivity;
import com.zensator.util.AppUtil;
import com.zensator.util.ConstantValue;
import com.zensator.util.ImageLoaderUtil;
import com.zensator.util.PositionUtil;
import com.zensator.util.PriceUtil;
import com.zensator.util.TimeUtils;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 货主 车主 公用订单详细信息Activity
 *
 */
public class OrderDetailActivity extends BaseActivity{

    @ViewInject(R.id.orderID)
    private TextView orderID;

    @ViewInject(R.id.send_order_address)
    private TextView sendOrderAddress;

    @ViewInject(R.id.receive_order_address)
    private TextView receiveOrderAddress;

    @ViewInject(R.id.distance)
    private TextView distance;

    @ViewInject(R.id.send_order_time_valuation)
    private TextView sendOrderTimeValuation;

    @ViewInject(R.id.goods_img_first)
    private ImageView goodsImgFirst;

    @ViewInject(R.id.goods_img_second)
    private ImageView goodsImgSecond;

    @ViewInject(R.id.goods_img_third)
    private ImageView goodsImgThird;

    @ViewInject(R.id.goods_description)
    private TextView goodsDescription;

    @ViewInject(R.id.receive_username)
    private TextView receiveUsername;

    @ViewInject(R.id.receive_phone)
    private TextView receivePhone;

    @ViewInject(R.id.send_goods_time)
    private TextView sendGoodsTime;

    private Order order;

    /**
     * URLs of the non-empty goods image slots in order 1 to 3; the whole list is passed to the
     * image browser.
     */
    private ArrayList<String> images = new ArrayList<>();

    private boolean hide = false;

    /**
     * Read from the "car" extra; when true, income replaces the price and the quick re-order
     * action is not added.
     */
    private boolean car = false;// 车主查看时显示车主收入

    private DisplayImageOptions options;


    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_order_detail, null);
    }

    @Override
    protected void initData() {
        // The intent must carry extras with an "order", because setOderInfo dereferences it
        // straight away.
        order = getIntent().getExtras().getParcelable("order");
        hide = getIntent().getExtras().getBoolean("hide", false);
        car = getIntent().getExtras().getBoolean("car", false);
        setOderInfo();
    }

    private void setOderInfo() {
        myTitleBar.setTitle("订单详情");
        orderID.setText(order.getOrderID());

        // Each image slot becomes visible only when its URL is non-null and non-empty;
        // goods_default is shown while loading and on failure.
        if (order.getGoodImage1() != null && !order.getGoodImage1().equals("")) {
            ImageLoaderUtil.displayImage(order.getGoodImage1(), goodsImgFirst,
                    R.mipmap.goods_default, R.mipmap.goods_default);
            images.add(order.getGoodImage1());
            goodsImgFirst.setVisibility(View.VISIBLE);
        }
        if (order.getGoodImage2() != null && !order.getGoodImage2().equals("")) {
            ImageLoaderUtil.displayImage(order.getGoodImage2(), goodsImgSecond,
                    R.mipmap.goods_default, R.mipmap.goods_default);
            images.add(order.getGoodImage2());
            goodsImgSecond.setVisibility(View.VISIBLE);
        }
        if (order.getGoodImage3() != null && !order.getGoodImage3().equals("")) {
            ImageLoaderUtil.displayImage(order.getGoodImage3(), goodsImgThird,
                    R.mipmap.goods_default, R.mipmap.goods_default);
            images.add(order.getGoodImage3());
            goodsImgThird.setVisibility(View.VISIBLE);
        }

        goodsDescription.setText(order.getGoodDescription());
        sendOrderAddress.setText(order.getSenderPosition());
        receiveOrderAddress.setText(order.getReceivePosition());
        receiveUsername.setText(order.getReceiveName());
        receivePhone.setText(order.getReceiveMobile());

        // Mileage is a string in metres shown in km with one decimal, e.g. "12345" gives 12.345
        // and then "12.3km"; a null mileage shows "0.0km".
        DecimalFormat df = new DecimalFormat("######0.0");
        String dis = df.format(Double.parseDouble(order.getDriverMileage() == null ? "0.0" : order.getDriverMileage()) / 1000d) ;
        distance.setText(dis + "km");

        // The expected send time is set only when the order has one.
        if (order.getOrderPredictSenderTime() != null) {
            sendGoodsTime.setText(TimeUtils.setDayTime(order.getOrderPredictSenderTime()));
        }

        if (car) {
            // The static user is restored from storage when it is null, because the income
            // calculation needs its car auth rate.
            if (MyApplication.user == null) {
                MyApplication.user = UserUtil.getUser(this);
            }
            if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[4])) {
                // 已完成订单，显示实际收入金额
                sendOrderTimeValuation.setText("1小时送达"
                        + PriceUtil.getIncome(order.getOrderPrice(),MyApplication.user.getCarAuthRate())
                        + "元");
            }
            // Income is computed by PriceUtil from the order price and the user's rate, and is
            // shown for every order status.
            sendOrderTimeValuation.setText("1小时送达"
                    + PriceUtil.getIncome(order.getOrderPrice(),MyApplication.user.getCarAuthRate()) + "元");

        } else {
            // Viewers who are not car owners get a title action that opens SendOrderActivity
            // prefilled with this order and a "new" extra.
            myTitleBar.setTitleRight("快捷发单");
            myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), SendOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("order", order);
                    bundle.putString("new", "new");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Non-car viewers see the raw order price.
            sendOrderTimeValuation.setText("1小时送达" + (order.getOrderPrice()) + "元");
        }
    }

    /**
     * One handler serves the sender address row, the three image views and the receiver phone row.
     */
    @OnClick({R.id.send_order_address_layout, R.id.goods_img_first
            ,R.id.goods_img_second, R.id.goods_img_third
            ,R.id.receive_phone_layout, R.id.receive_phone_layout})
    public void onClick(View view) {

        // The builder is created on every click but is only shown in the phone case.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (view.getId()) {
            case R.id.send_order_address_layout:
                Intent intentRoute = new Intent(this, MapLocationActivity.class);
                intentRoute.putExtra("Context", "route");

                // Sender and poster coordinates are parsed from strings and converted to Baidu
                // BD-09 before being passed to the map activity in "route" mode; the receiving end
                // uses the poster fields.
                LatLng sendLatLng = new LatLng(Double.parseDouble(order.getSenderLatitude()),
                        Double.parseDouble(order.getSenderLongitude()));
                double sendLatitude = PositionUtil.convertToBaidu09Coord(sendLatLng).latitude;
                double sendLongitude = PositionUtil.convertToBaidu09Coord(sendLatLng).longitude;

                LatLng receiveLatLng = new LatLng(Double.parseDouble(order.getPosterLatitude()),
                        Double.parseDouble(order.getPosterLongitude()));
                double receiveLatitude = PositionUtil.convertToBaidu09Coord(receiveLatLng).latitude;
                double receiveLongitude = PositionUtil.convertToBaidu09Coord(receiveLatLng).longitude;


                intentRoute.putExtra("sendLatitude", sendLatitude);
                intentRoute.putExtra("sendLongitude", sendLongitude);
                intentRoute.putExtra("receiveLatitude", receiveLatitude);
                intentRoute.putExtra("receiveLongitude", receiveLongitude);
                startActivity(intentRoute);
                break;

            case R.id.goods_img_first:
            case R.id.goods_img_second:
            case R.id.goods_img_third:
                // Every image tap opens the full image list; the index of the tapped image is not
                // passed.
                Intent intentImg = new Intent(this, BrowseImageActivity.class);
                Bundle bundleImg = new Bundle();
                bundleImg.putSerializable("images", images);
                intentImg.putExtras(bundleImg);
                startActivity(intentImg);
                break;

            case R.id.receive_phone_layout://收货人电话
                // The call is placed only when the positive button is pressed; the negative button
                // just closes the dialog.
                builder.setMessage("给收货人打电话" + order.getReceiveMobile())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppUtil.callPhone(getApplicationContext(),order.getReceiveMobile());
                            }
                        }).setNegativeButton("取消", null).show();
                break;
        }
    }
}
