/*
 * Shows an order waiting either for the pickup signature or for delivery sign-off, chosen by
 * comparing its status with Constants.ORDER_STATUS[2] and [3]. initData starts location and
 * captures the coordinates once, then fills shipper and order fields from the "order" parcel. It
 * loads the shipper head image, preferring a local copy, switches labels, tips and buttons by
 * status, and adds an OrderDetailFragment. onClick opens the call, shipper-info, code-entry,
 * terminate and call-platform dialogs, and in the delivery state sends signCode with the captured
 * coordinates through OrderApi.signReceiveOrder. order, signCode, tvSignCode and tvSenderMobile
 * are package-private, so classes in this package can reach them.
 */
package com.zensator.ui.car.processorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.R;
import com.zensator.api.OrderApi;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.model.GPS;
import com.zensator.model.Order;
import com.zensator.ui.common.fragment.OrderDetailFragment;
import com.zensator.ui.shipper.ShipperInfoActivity;
import com.zensator.util.Constants;
import com.zensator.util.CoordinateUtil;
import com.zensator.util.FileUtil;
import com.zensator.util.NetworkUtil;
import com.zensator.util.StringUtil;
import com.zensator.util.TimeUtil;
import com.zensator.view.CustomImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 待签发/待签收订单界面
 */

public class ToSignCarOrderActivity extends BaseActivity {
    @ViewInject(R.id.ivHeadImage)
    private CustomImageView ivHeadImage;

    @ViewInject(R.id.tvSenderName)
    private TextView tvSenderName;

    @ViewInject(R.id.tvNickName)
    private TextView tvNickName;

    /**
     * Package-private; the call dialog reads the number shown here rather than reading it from
     * order.
     */
    @ViewInject(R.id.tvSenderMobile)
    TextView tvSenderMobile;

    @ViewInject(R.id.tvOrderId)
    private TextView tvOrderId;

    @ViewInject(R.id.tvSenderTime)
    private TextView tvSenderTime;

    @ViewInject(R.id.tvArrivalTime)
    private TextView tvArrivalTime;

    @ViewInject(R.id.tvTimeLabel)
    private TextView tvTimeLabel;

    @ViewInject(R.id.tvTimeValue)
    private TextView tvAcceptTime;

    @ViewInject(R.id.tvPrice)
    private TextView tvPrice;

    @ViewInject(R.id.tvSignCodeLabel)
    private TextView tvSignCodeLabel;

    @ViewInject(R.id.tvTip)
    private TextView tvTip;

    @ViewInject(R.id.btnTerminate)
    private TextView btnTerminate;

    @ViewInject(R.id.btnUnsignHelp)
    private Button btnUnsignHelp;

    @ViewInject(R.id.ivSignTip)
    private ImageView ivSignTip;
    @ViewInject(R.id.tvSignTip)
    private TextView tvSignTip;

    @ViewInject(R.id.ivNote)
    private ImageView ivNote;

    // 收货签单码
    @ViewInject(R.id.tvSignCode)
    TextView tvSignCode;

    /**
     * Stays null until addDetailFragment creates the fragment, and that null check keeps the
     * fragment single.
     */
    private OrderDetailFragment detailFragment;

    // 经度
    private double longitude;
    // 纬度
    private double latitude;

    // 签发/收货单码
    String signCode;

    /**
     * Set once in initData from the Intent, then read by loadHeadImage and the click cases.
     */
    Order order;

    // 头像缓存
    private DisplayImageOptions displayOptions;

    @Override
    protected View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.act_processorder_tosign_car, null);
    }

    @Override
    protected void initData() {
        titleBar.setTitleRightVisibility(View.GONE);

        // 启动定位
        MyApplication.locationService.startLocation();

        // 获取经纬度
        longitude = MyApplication.locationService.getLongitude();
        // Read straight after startLocation and never refreshed in this class, so signReceiveOrder
        // sends the position the location service held at this moment.
        latitude = MyApplication.locationService.getLatitude();

        order = getIntent().getExtras().getParcelable("order");
        tvSenderName.setText(order.getSenderName());
        tvNickName.setText(order.getNickName());
        tvSenderMobile.setText(order.getSenderMobile());
        tvOrderId.setText(order.getOrderID());
        // Seconds strings are turned into milliseconds as in the received-order screen;
        // non-numeric or null text makes Long.parseLong throw.
        tvSenderTime.setText(TimeUtil.formatDisplay(TimeUtil.formatTime(Long.parseLong(order.getOrderPredictSenderTime()) * 1000, null)));
        tvArrivalTime.setText(TimeUtil.formatDisplay(TimeUtil.formatTime(Long.parseLong(order.getOrderPredictArrivalTime())  * 1000, null)));

        // Auth status 3 shows nine tenths of the price when bind status is 2 and eight tenths
        // otherwise, so "50" gives "45.0元" or "40.0元"; any other auth status leaves the layout
        // text.
        if (MyApplication.userInfo.getAuthStatus() == 3) {
            if(MyApplication.userInfo.getIsBind() == 2) {
                tvPrice.setText((Double.parseDouble(order.getOrderPrice()) * 9) / 10 + "元");
            } else {
                tvPrice.setText((Double.parseDouble(order.getOrderPrice()) * 8) / 10 + "元");
            }
        }

        // 加载图片
        loadHeadImage();

        // In status[2] the terminate button is hidden, and the label, tips and help button refer
        // to the pickup signature. If the status matches neither index, the title and labels stay
        // as the layout set them.
        if (order.getOrderStatus().equals(Constants.ORDER_STATUS[2])) {
            titleBar.setTitle("待签发货订单");
            btnTerminate.setVisibility(View.GONE);
            tvTimeLabel.setText("同意签发时间");
            // The acceptance time is optional in this branch; when it is null the value view keeps
            // its layout text.
            if (order.getOrderAcceptTime() != null) {
                tvAcceptTime.setText(TimeUtil.formatDisplay(TimeUtil.formatTime(Long.parseLong(order.getOrderAcceptTime())  * 1000, null)));
            }

            tvSignCodeLabel.setText("发货签单码");
            tvTip.setText("货主已同意您可以帮Ta拉，赶紧按预约发货时间去取货签发货单吧\n如果超过约定发货签单时间3个小时订单将被系统终止；未签单将被记违规惩罚");
            ivSignTip.setImageDrawable(getResources().getDrawable(R.drawable.order_sign_tip));
            tvSignTip.setText("发货签单码用于您到货主方取货签发货单时提供给货主端输入验证");
            btnUnsignHelp.setText("还未签发怎么办？");
            // Here tvSignCode only displays the sender code, so taps are turned off; in the
            // status[3] branch it stays tappable and opens the code-entry dialog.
            tvSignCode.setClickable(false);
            tvSignCode.setText(order.getSenderCode());
        } else if (order.getOrderStatus().equals(Constants.ORDER_STATUS[3])) {
            titleBar.setTitle("待签收货订单");
            tvTimeLabel.setText("签发起运时间");
            // In status[3] the time row shows the goods acceptance time, which must be a numeric
            // seconds string.
            tvAcceptTime.setText(TimeUtil.formatDisplay(TimeUtil.formatTime(Long.parseLong(order.getOrderGoodAcceptTime())  * 1000, null)));
        }

        addDetailFragment();

        ivNote.setVisibility(View.INVISIBLE);
    }

    // 加载图片
    private void loadHeadImage() {
        //有缓存的情况，先加载缓存图片
        displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.img_default_head)
                .showImageOnFail(R.drawable.img_default_head)
                .build();

        // The last path segment is taken as the file name, so "a/b/c.png" gives "c.png". A null
        // head image becomes "", which splits into one empty element, so temps[temps.length - 1]
        // never goes out of range.
        String[] temps = ((order.getHeadImage() == null) ? "" : order.getHeadImage()).split("/");
        String filePath = "";
        // 如果头像已经存在，就取本地的
        if (order.getHeadImage() != null && FileUtil.exists(Constants.HEAD_IMAGE_DIR + temps[temps.length - 1])) {
            // When HEAD_IMAGE_DIR + "c.png" exists, the loader gets HEAD_IMAGE_URI_PREFIX +
            // "c.png" instead of the remote path.
            filePath = Constants.HEAD_IMAGE_URI_PREFIX + temps[temps.length - 1];
        } else {
            // Without a local copy the original path is used; an empty path makes the loader show
            // img_default_head through showImageForEmptyUri.
            filePath = (order.getHeadImage() == null) ? "" : (order.getHeadImage());
        }
        // Loads with disk caching on, and shows the default head on failure.
        ImageLoader.getInstance().displayImage(filePath, ivHeadImage, displayOptions);
    }

    @OnClick({R.id.llytNote, R.id.tvSignCode, R.id.btnUnsignHelp, R.id.btnTerminate, R.id.llytCall, R.id.llytHeadImage})
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (view.getId()) {
            // 打电话
            case R.id.llytCall:
                // The message takes the trimmed number from tvSenderMobile.
                builder.setMessage("给货主打电话" + tvSenderMobile.getText().toString().trim())
                        .setPositiveButton("确定", new ToSignCallSenderListener(this))
                        .setNegativeButton("取消", null)
                        .show();
                return;

            // 货主信息
            case R.id.llytHeadImage:
                Intent intent =  new Intent(ToSignCarOrderActivity.this, ShipperInfoActivity.class);
                intent.putExtra("accountID", order.getSenderAccountID());
                startActivity(intent);
                return;

            // 输入收货签单码
            case R.id.tvSignCode:
                // The entry field uses a phone keypad and accepts at most 6 characters. It is
                // passed to ConfirmSignCodeListener so that the listener can read the typed text.
                final EditText editorText = new EditText(this);
                editorText.setInputType(InputType.TYPE_CLASS_PHONE);
                editorText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                builder.setMessage("请输入收货签单码").setView(editorText)
                        .setPositiveButton("确定", new ConfirmSignCodeListener(this, editorText))
                        .setNegativeButton("取消", null)
                        .show();
                break;

            // 终止订单或签收确认
            case R.id.btnUnsignHelp:
                // 确认当前网络是否可用
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    // The network check comes before both status branches, so offline neither the
                    // terminate dialog nor the sign-off request starts.
                    showToast("当前网络不可用，请检查网络连接再试");
                    return;
                }
                // 提示
                if (order.getOrderStatus().equals(Constants.ORDER_STATUS[2])) {
                    // In status[2] this button offers termination, handled by
                    // TerminateOrderListener with this activity.
                    builder.setMessage("若对方未按约定时间来签发货订单，您可以电话和对方沟通下情况，您也可以终止此订单")
                            .setPositiveButton("终止订单", new TerminateOrderListener(this))
                            .setNegativeButton("取消", null)
                            .show();
                } else if (order.getOrderStatus().equals(Constants.ORDER_STATUS[3])) {
                    // 签收货码判断是否填写了
                    if (!StringUtil.isEmpty(signCode)) {
                        // 坐标转换
                        GPS gps = CoordinateUtil.toGps(latitude, longitude);
                        // The coordinates captured in initData go through CoordinateUtil.toGps,
                        // which takes latitude first, while signReceiveOrder below takes longitude
                        // before latitude. The result goes to SignCodeResultCallback.
                        String latitudeStr = gps.getWgLat() + "";
                        String longitudeStr = gps.getWgLon() + "";
                        // 签收确认
                        OrderApi.signReceiveOrder(getApplicationContext(), order.getOrderID(), signCode, longitudeStr, latitudeStr, new SignCodeResultCallback(this));
                    } else {
                        // Reached when StringUtil.isEmpty judges signCode empty. This class never
                        // assigns signCode, so it holds whatever a class in this package has
                        // stored in it.
                        showToast("请输入收货签单码");
                    }
                }
                break;

            // 无法签收时联系货主
            case R.id.btnTerminate:
                // The status[2] branch hides btnTerminate, so this dialog is only reachable in
                // other states; its confirm is handled by CallPlatformListener.
                builder.setMessage("无法签单是因为收货人原因导致的吗？货主方也有收货签单码的，您可以电话和货主沟通下实际情况，双方商量下解决方案")
                        .setPositiveButton("立即打电话", new CallPlatformListener(this))
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    /**
     * Same single-add rule as before: the null check prevents duplicates, and
     * executePendingTransactions attaches the fragment before initData goes on to hide ivNote.
     */
    private void addDetailFragment(){
        if (detailFragment == null){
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
