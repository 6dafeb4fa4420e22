/*
 * Shows one open order to a driver and lets them claim it. The order arrives as a Parcelable extra
 * and fills the shipper, address, distance and goods-photo views; a title fragment is attached
 * with the same order. Tapping grab runs check(), then acceptOrder(), which posts to the server.
 * On success it broadcasts "update_order" and calls getOrderDetail(), which fetches the updated
 * order, opens the detail screen and finishes. The loading dialog opened when acceptOrder starts
 * stays up until getOrderDetail's callbacks close it.
 */
package com.zensator.ui.car;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.car.order.CarOrderDetailActivity;
import com.zensator.ui.common.BrowseImageActivity;
import com.zensator.ui.common.order.OrderDetailTitleFragment;
import com.zensator.ui.shipper.ShipperInfoActivity;
import com.zensator.ui.shipper.sendorder.MapLocationActivity;
import com.zensator.util.AppUtil;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.ImageLoaderUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.PositionUtil;
import com.zensator.view.CustomImageView;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 抢单界面
 */
public class GrabOrderActivity extends BaseActivity {

    @ViewInject(R.id.user_head)
    private CustomImageView userHead;
    @ViewInject(R.id.user_name)
    private TextView userName;
    @ViewInject(R.id.user_phone)
    private TextView userPhone;
    @ViewInject(R.id.send_order_address)
    private TextView sendOrderAddress;
    @ViewInject(R.id.receive_order_address)
    private TextView receiveOrderAddress;
    @ViewInject(R.id.goods_img_first)
    private ImageView goodsImgFirst;
    @ViewInject(R.id.goods_img_second)
    private ImageView goodsImgSecond;
    @ViewInject(R.id.goods_img_third)
    private ImageView goodsImgThird;
    @ViewInject(R.id.goods_description)
    private TextView goodsDescription;
    @ViewInject(R.id.distance)
    private TextView distance;
    @ViewInject(R.id.grab_order)
    private Button grabOrder;

    private OrderDetailTitleFragment orderDetailTitleFragment;
    private Order order;
    /**
     * Holds only the non-empty goods image URLs, in the order image1, image2, image3, so it has 0
     * to 3 entries; if only image1 and image3 are set it is [image1, image3]. It is the list the
     * picture browser receives.
     */
    private ArrayList<String> images = new ArrayList<>();
    private DisplayImageOptions options;

    public GrabOrderActivity() {
    }

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_grab_order, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("待接订单");
        // The "order" extra is required: every view below and every click handler reads this
        // field.
        order = getIntent().getExtras().getParcelable("order");
        //发货与收货地址
        sendOrderAddress.setText(order.getSenderPosition());
        receiveOrderAddress.setText(order.getReceivePosition());

        //发货人手机和姓名
        userPhone.setText(order.getSenderMobile());
        userName.setText(order.getNickName());
        //与我的距离,单位KM，只显示小数点一位
        DecimalFormat df = new DecimalFormat("######0.0");
        // The mileage string is in metres and is shown in km with one decimal. For example "2360"
        // gives 2.36, shown as "2.4km", and "500" gives "0.5km" because the pattern keeps one
        // integer digit. A null mileage becomes "0.0km". A non-numeric string makes parseDouble
        // throw.
        String dis = df.format(Double.parseDouble(order.getDriverMileage() == null ? "0.0" : order.getDriverMileage()) / 1000.0);
        distance.setText(dis + "km");
        //物品描述
        goodsDescription.setText(order.getGoodDescription());
        //物品图片
        if (order.getGoodImage1() != null && !order.getGoodImage1().equals("")) {
            // Each image view is shown only when its URL is non-null and non-empty. The same URL
            // is added to images, so thumbnails and the browser list stay in step.
            ImageLoaderUtil.displayImage(order.getGoodImage1(), goodsImgFirst, R.mipmap.goods_default, R.mipmap.goods_default);
            images.add(order.getGoodImage1());
            goodsImgFirst.setVisibility(View.VISIBLE);
        }
        if (order.getGoodImage2() != null && !order.getGoodImage2().equals("")) {
            ImageLoaderUtil.displayImage(order.getGoodImage2(), goodsImgSecond, R.mipmap.goods_default, R.mipmap.goods_default);
            images.add(order.getGoodImage2());
            goodsImgSecond.setVisibility(View.VISIBLE);
        }
        if (order.getGoodImage3() != null && !order.getGoodImage3().equals("")) {
            ImageLoaderUtil.displayImage(order.getGoodImage3(), goodsImgThird, R.mipmap.goods_default, R.mipmap.goods_default);
            images.add(order.getGoodImage3());
            goodsImgThird.setVisibility(View.VISIBLE);
        }
        // Attaches the order summary fragment once the order field is set, since the fragment is
        // built from it.
        loadOrderDetail();
        ImageLoaderUtil.displayImage(order.getHeadImage(), userHead, R.mipmap.user_pic, R.mipmap.user_pic);

    }

    /**
     * One handler serves the five bound views: shipper profile (opened with "hide" set), a
     * confirmed phone call, the route map, the photo browser and the grab button.
     */
    @OnClick({R.id.call_phone, R.id.user_information, R.id.send_order_address_layout, R.id.send_order_goods_picture,
            R.id.grab_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_information:
                Intent intent = new Intent(getApplicationContext(), ShipperInfoActivity.class);
                intent.putExtra("accountID", order.getSenderAccountID());
                intent.putExtra("hide", true);
                startActivity(intent);
                break;
            case R.id.call_phone:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The number is read back from the userPhone view at confirm time rather than from
                // the order; both hold getSenderMobile().
                builder.setMessage("给货主打电话" + userPhone.getText().toString().trim()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtil.callPhone(getApplicationContext(), userPhone.getText().toString().trim());
                    }
                }).setNegativeButton("取消", null).show();

                break;

            case R.id.send_order_address_layout:
                Intent intentRoute = new Intent(this, MapLocationActivity.class);
                intentRoute.putExtra("Context", "route");
                // Sender and poster coordinates are stored as strings and must parse as doubles.
                // Both points are converted to Baidu09 before being passed, so the map screen gets
                // four plain doubles plus "Context"="route".
                LatLng sendLatLng = new LatLng(Double.parseDouble(order.getSenderLatitude()), Double.parseDouble(order.getSenderLongitude()));
                double sendLatitude = PositionUtil.convertToBaidu09Coord(sendLatLng).latitude;
                double sendLongitude = PositionUtil.convertToBaidu09Coord(sendLatLng).longitude;
                LatLng receiveLatLng = new LatLng(Double.parseDouble(order.getPosterLatitude()), Double.parseDouble(order.getPosterLongitude()));
                double receiveLatitude = PositionUtil.convertToBaidu09Coord(receiveLatLng).latitude;
                double receiveLongitude = PositionUtil.convertToBaidu09Coord(receiveLatLng).longitude;
                intentRoute.putExtra("sendLatitude", sendLatitude);
                intentRoute.putExtra("sendLongitude", sendLongitude);
                intentRoute.putExtra("receiveLatitude", receiveLatitude);
                intentRoute.putExtra("receiveLongitude", receiveLongitude);
                startActivity(intentRoute);
                break;
            case R.id.send_order_goods_picture:
                Intent intentImg = new Intent(this, BrowseImageActivity.class);
                Bundle bundleImg = new Bundle();
                bundleImg.putSerializable("images", images);
                intentImg.putExtras(bundleImg);
                startActivity(intentImg);
                break;
            case R.id.grab_order:
                // The fast-click guard runs first, so check() and its toasts are skipped for rapid
                // repeat taps. acceptOrder is reached only when the user may take this order.
                if (!AppUtil.isFastClick() && check()) {
                    acceptOrder();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Guarded by the null check so the fragment is added only once. executePendingTransactions
     * applies the add immediately instead of on a later frame; type 2 is passed along with the
     * order.
     */
    private void loadOrderDetail() {
        if (orderDetailTitleFragment == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            orderDetailTitleFragment = new OrderDetailTitleFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("order", order);
            bundle.putInt("type", 2);
            orderDetailTitleFragment.setArguments(bundle);
            transaction.add(R.id.order_title, orderDetailTitleFragment);
            transaction.commit();
            fm.executePendingTransactions();
        }
    }


    /**
     * Sends the device id, order id and current account id. Response code "0" means the order is
     * now ours. "1051" means another driver took it or it timed out. Any other code shows the
     * server's tip.
     */
    public void acceptOrder() {

        String deviceNumber = AppUtil.getDeviceId(getApplicationContext());
        HttpRequestHelper.getInstance().acceptOrder(this, deviceNumber, order.getOrderID(), MyApplication.user.getAccountID(), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // On code "0" this dialog is not dismissed here but in getOrderDetail's callbacks,
                // so it covers both requests.
                showLoadingDialog();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LogUtil.e(TAG, s + throwable);
                dismissLoadingDialog();
                showToast(ErrorCodeUtil.getErrorCodeTip(s));
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.d(TAG, s);
                if (ErrorCodeUtil.getErrorCode(s).equals("0")) {
                    showToast("接单成功，注意取货时间");
                    // Hiding the button prevents a second accept while the detail request runs.
                    // The broadcast makes the order list refresh.
                    grabOrder.setVisibility(View.GONE);
                    Intent sendIntent = new Intent("update_order");
                    sendBroadcast(sendIntent);
                    getOrderDetail();
                } else if (ErrorCodeUtil.getErrorCode(s).equals("1051")) {
                    showToast("该订单已经被抢或已超时");
                    Intent sendIntent = new Intent("update_order");
                    sendBroadcast(sendIntent);
                    // The list is told to refresh and this screen closes, since the order can no
                    // longer be taken.
                    finish();
                } else {
                    showToast(ErrorCodeUtil.getErrorCodeTip(s));
                    dismissLoadingDialog();
                }

            }
        });


    }

    /**
     * Queries the order with "2" and, on code "0", opens the detail screen with "grab" set, then
     * finishes this activity. Every path through both callbacks ends by dismissing the loading
     * dialog.
     */
    public void getOrderDetail() {
        HttpRequestHelper.getInstance().queryOrder(this, order.getOrderID(), "2", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                dismissLoadingDialog();
                LogUtil.e(TAG, s + throwable);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.d(TAG, s);
                if (ErrorCodeUtil.getErrorCode(s).equals("0")) {
                    // This local order shadows the field. The lines below therefore qualify the
                    // field with GrabOrderActivity.this to copy the shipper head image, nickname,
                    // name and mobile into the fresh order.
                    Order order = ParseNetJson.getQueryOrder(s);
                    // The target class is set only for ORDER_STATUS[1] or [2]; for any other
                    // status startActivity receives an intent with no class set.
                    Intent intent = new Intent();
                    //根据订单不同的状态跳转到不同的订单详情界面
                    if (order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[1]) ||
                            order.getOrderStatus().equals(ConstantValue.ORDER_STATUS[2])) {
                        intent.setClass(getApplicationContext(), CarOrderDetailActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    //把原本从列表的中获取到的头像、人名、手机号码赋值给order详情对象
                    order.setHeadImage(GrabOrderActivity.this.order.getHeadImage());
                    order.setNickName(GrabOrderActivity.this.order.getNickName());
                    order.setSenderName(GrabOrderActivity.this.order.getSenderName());
                    order.setSenderMobile(GrabOrderActivity.this.order.getSenderMobile());
                    bundle.putParcelable("order", order);
                    bundle.putBoolean("grab", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    showToast("跳转失败");
                }

                dismissLoadingDialog();
            }
        });
    }

    /**
     * 在点击抢单时检查是否可以接单
     */
    public boolean check() {
        // Returns true only when the order's sender differs from the logged-in account and that
        // account's auth status is exactly 3. Otherwise it shows the matching toast and returns
        // false.
        boolean flag = false;
        if (order.getSenderAccountID().equals(MyApplication.user.getAccountID())) {
            showToast("不能接自己发的单");
        } else if (MyApplication.user.getAuthStatus() != 3) {
            showToast("你还没有车辆认证成功，不能抢单");
        } else {
            flag = true;
        }

        return flag;
    }

}
