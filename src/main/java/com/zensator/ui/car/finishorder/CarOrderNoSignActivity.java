/*
 * Shows the details of a finished order, or of one where signing for dispatch or delivery was
 * missed, from the Order passed as the "order" intent extra. initData fills the fixed fields,
 * loads the shipper's avatar, then picks the title, time label and penalty text by comparing the
 * order status with entries 4, 7 and 8 of Constants.ORDER_STATUS, and finally attaches an
 * OrderDetailFragment holding the same order. Clicks lead to the shipper's info page, a call
 * confirmation dialog, or the comment page, which also closes this activity.
 */
package com.zensator.ui.car.finishorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.R;
import com.zensator.base.BaseActivity;
import com.zensator.model.Order;
import com.zensator.ui.common.CommentActivity;
import com.zensator.ui.common.fragment.OrderDetailFragment;
import com.zensator.ui.shipper.ShipperInfoActivity;
import com.zensator.util.Constants;
import com.zensator.util.FileUtil;
import com.zensator.util.TimeUtil;
import com.zensator.view.CustomImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CarOrderNoSignActivity extends BaseActivity {
    @ViewInject(R.id.iv_head_image)
    private CustomImageView headImage;
    @ViewInject(R.id.tv_sender_name)
    private TextView senderNameText;
    @ViewInject(R.id.tv_nick_name)
    private TextView nickNameText;
    @ViewInject(R.id.tv_mobile)
    TextView mobileText;
    @ViewInject(R.id.tv_order_id)
    private TextView orderIdText;
    @ViewInject(R.id.tv_predict_send_time)
    private TextView predictSendTimeText;
    @ViewInject(R.id.tv_predict_arrival_time)
    private TextView predictArrivalTimeText;
    @ViewInject(R.id.tv_status)
    private TextView statusText;
    @ViewInject(R.id.earnings_title_time)
    private TextView timeLabel;
    @ViewInject(R.id.earnings_text_time)
    private TextView timeText;
    @ViewInject(R.id.tv_price)
    private TextView priceText;
    @ViewInject(R.id.bottom_bar)
    private LinearLayout bottomLayout;
    @ViewInject(R.id.iv_status)
    private ImageView statusIcon;
    @ViewInject(R.id.tv_violation)
    private TextView violationLabel;
    @ViewInject(R.id.tv_detail)
    private TextView detailText;
    @ViewInject(R.id.tv_hint)
    private TextView hintText;
    @ViewInject(R.id.btn_comment)
    private Button commentButton;
    @ViewInject(R.id.iv_sign)
    private ImageView signImage;
    @ViewInject(R.id.tv_actual_finish_time)
    private TextView tvActualFinishTime;
    private OrderDetailFragment detailFragment;
    private Order order;
    private DisplayImageOptions imageOptions;

    @Override
    protected View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_car_order_no_sign_details, null);
    }

    @Override
    protected void initData() {
        titleBar.setTitleRightVisibility(View.GONE);
        // The starting intent must carry an Order under "order"; every later step reads from this
        // field.
        order = (Order) getIntent().getExtras().getParcelable("order");
        senderNameText.setText(order.getSenderName());
        nickNameText.setText(order.getNickName());
        mobileText.setText(order.getSenderMobile());
        orderIdText.setText(order.getOrderID());
        // Order times are strings in seconds, so they are parsed and multiplied by 1000 to get the
        // milliseconds that formatTime takes, e.g. "60" becomes 60000.
        predictSendTimeText.setText(TimeUtil.formatDisplayTime(TimeUtil.formatTime(Long.parseLong(order.getOrderPredictSenderTime()) * 1000, null)));
        predictArrivalTimeText.setText(TimeUtil.formatDisplayTime(TimeUtil.formatTime(Long.parseLong(order.getOrderPredictArrivalTime()) * 1000, null)));
        // The status code is looked up in Constants.ORDER_STATUS_TEXT and cast to CharSequence for
        // display.
        statusText.setText((CharSequence) Constants.ORDER_STATUS_TEXT.get(order.getOrderStatus()));
        tvActualFinishTime.setText(TimeUtil.formatDisplayTime(TimeUtil.formatTime(Long.parseLong(order.getOrderActualFinishedTime()) * 1000, null)));
        //加载头像
        loadHeadImage();
        // The comment button stays visible only when getIsOpinioned is exactly "0"; any other
        // value hides it.
        if (!order.getIsOpinioned().equals("0")) {
            commentButton.setVisibility(View.GONE);
        }
        //根据订单状态动态设置页面内容
        if (order.getOrderStatus().equals(Constants.ORDER_STATUS[4])) {
            titleBar.setTitle("订单已完成");
            timeText.setText(TimeUtil.formatDisplayTime(TimeUtil.formatTime(Long.parseLong(order.getOrderGoodArrivalTime()) * 1000, null)));
            priceText.setText(order.getPosterBenefitPrice() + "元");
            // Despite its name, realArrivalTime holds the predicted arrival time, so overtime is
            // measured against the predicted time.
            long actualFinishedTime = Long.parseLong(order.getOrderActualFinishedTime());
            long realArrivalTime = Long.parseLong(order.getOrderPredictArrivalTime());
            if (actualFinishedTime > realArrivalTime) {
                // Both values are in seconds and integer division drops the remainder, e.g.
                // finishing at 1000 against a prediction of 890 gives 110 / 60 = 1 minute; equal
                // times fall to the "no overtime" branch.
                long time = (actualFinishedTime - realArrivalTime) / 60;
                detailText.setText("超时" + time + "分钟，扣" + order.getOverTimePrice() + "元");
            } else {
                detailText.setText("没有超时");
            }
        } else if (order.getOrderStatus().equals(Constants.ORDER_STATUS[7])) {
            // For this status the time row shows the accept time and the violation count, and the
            // bottom bar is hidden.
            titleBar.setTitle("未签发货订单");
            timeLabel.setText("同意签发时间");
            timeText.setText(TimeUtil.formatDisplayTime(TimeUtil.formatTime(Long.parseLong(order.getOrderAcceptTime()) * 1000, null)));
            statusIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_bad));
            violationLabel.setText("违规处罚");
            detailText.setText("记" + order.getViolateNum() + "次");
            hintText.setText("请按约定规则操作，以免被记违规和影响您的信誉");
            bottomLayout.setVisibility(View.GONE);
        } else if (order.getOrderStatus().equals(Constants.ORDER_STATUS[8])) {
            // This branch matches the previous one except that it shows the goods accept time
            // under its own label.
            titleBar.setTitle("未签收货订单");
            timeLabel.setText("签发起运时间");
            timeText.setText(TimeUtil.formatDisplayTime(TimeUtil.formatTime(Long.parseLong(order.getOrderGoodAcceptTime()) * 1000, null)));
            statusIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_bad));
            violationLabel.setText("违规处罚");
            detailText.setText("记" + order.getViolateNum() + "次");
            hintText.setText("请按约定规则操作，以免被记违规和影响您的信誉");
            bottomLayout.setVisibility(View.GONE);
        }
        // The sign image is hidden for every status, after whichever branch ran.
        signImage.setVisibility(View.INVISIBLE);
        addDetailFragment();
    }

    /**
     * Clicks on iv_call_car open the same call dialog as the title-bar button.
     */
    @OnClick({R.id.ll_sender_info, R.id.iv_call_car, R.id.btn_comment, R.id.title_bar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            //点击货主头像或信息跳转到货主信息页面
            case R.id.ll_sender_info:
                Intent infoIntent = new Intent(CarOrderNoSignActivity.this, ShipperInfoActivity.class);
                //将货主的账户ID传递到信息页面
                infoIntent.putExtra("accountID", order.getSenderAccountID());
                startActivity(infoIntent);
                break;
            case R.id.iv_call_car:
            case R.id.title_bar_right:
                // The message shows the number currently in the mobile text view, trimmed; the
                // negative button has no listener, so it only closes the dialog.
                new AlertDialog.Builder(this).setMessage("给货主打电话" + mobileText.getText().toString().trim()).setPositiveButton("确定", new CallShipperListener(CarOrderNoSignActivity.this)).setNegativeButton("取消", null).show();
                break;
            //点击评论按钮，跳转到评论页面
            case R.id.btn_comment:
                Bundle b = new Bundle();
                b.putString("orderID", order.getOrderID());
                b.putString("posterAccountID", order.getSenderAccountID());
                Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
                intent.putExtras(b);
                startActivity(intent);
                // Finishing after starting CommentActivity means going back from the comment page
                // does not return to this screen.
                finish();
                break;
        }
    }

    /**
     * The null check means the fragment is added only once, and executePendingTransactions runs
     * the commit at once so the fragment is attached before initData returns.
     */
    private void addDetailFragment() {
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

    /**
     * The options cache the avatar on disk and show the placeholder both for an empty URI and when
     * loading fails.
     */
    private void loadHeadImage() {
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.table_detail_head_placeholder)
                .showImageOnFail(R.mipmap.table_detail_head_placeholder)
                .build();
        //以头像URL地址中的文件名，确定该头像是否已存在于本地
        String url;
        // A null head image is treated as "", which splits to one empty element; otherwise the
        // last path segment is the file name, e.g. "x/y/abc.jpg" gives "abc.jpg".
        String[] splits = (order.getHeadImage() == null ? "" : order.getHeadImage()).split("/");
        // The remote URL is used when there is no head image or no file with that name in
        // HEAD_IMAGE_DIR; a null head image becomes "", which shows the empty-URI placeholder.
        if (order.getHeadImage() == null || !FileUtil.exists(Constants.HEAD_IMAGE_DIR + splits[splits.length - 1]).booleanValue()) {
                url = order.getHeadImage() == null ? "" : order.getHeadImage();
        } else {
            // A file already stored locally is loaded through HEAD_IMAGE_LOCAL_URI plus the same
            // file name instead of the network URL.
            url = Constants.HEAD_IMAGE_LOCAL_URI + splits[splits.length - 1];
        }
        ImageLoader.getInstance().displayImage(url, headImage, imageOptions);
    }
}
