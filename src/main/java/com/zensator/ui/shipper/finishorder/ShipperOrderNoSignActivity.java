/*
 * Shows a closed or failed order for the shipper, taken as a Parcelable under "order" from the
 * launching intent's extras. initData sets up image options, the order id and the right-hand "edit
 * again" button, then calls bindOrderData. bindOrderData fills the common rows, then uses the
 * order status (indices 6, 7, 8 or 4 of Constants.ORDER_STATUS_LIST) to pick the title, reveal the
 * matching rows and set the bottom tip. Last, it attaches an OrderDetailFragment built from the
 * same Order. Taps start a phone call, the car info screen, the car track screen or the comment
 * screen.
 */
package com.zensator.ui.shipper.finishorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.zensator.ui.car.CarInfoActivity;
import com.zensator.ui.common.CommentActivity;
import com.zensator.ui.common.fragment.OrderDetailFragment;
import com.zensator.ui.shipper.processorder.CarTrackActivity;
import com.zensator.util.Constants;
import com.zensator.util.FileUtil;
import com.zensator.util.TimeUtil;
import com.zensator.view.CustomImageView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShipperOrderNoSignActivity extends BaseActivity{

	@ViewInject(R.id.order_info_order_id) private TextView orderIdView;//订单id
    @ViewInject(R.id.realname) private TextView realNameView;//真实姓名
    @ViewInject(R.id.order_row_sendertime) private TextView predictSenderTimeView;//预计发货时间
    @ViewInject(R.id.order_row_arrivaltime) private TextView predictArrivalTimeView;//预计到货时间
	
	@ViewInject(R.id.order_info_status) private TextView statusTitleView;//订单状态
    @ViewInject(R.id.order_info_actual_finish_time_title) private TextView actualFinishTimeTitleView;//实际完成时间
    
    /**
     * Despite its comment, this row is the tap target that opens CarTrackActivity, and it is made
     * visible only for statuses 8 and 4.
     */
    @ViewInject(R.id.row_receive_timeout) private LinearLayout receiveTimeoutRow;//车辆轨迹
    @ViewInject(R.id.row_order_accept_time) private LinearLayout acceptTimeRow;//车主接单时间
    @ViewInject(R.id.order_info_actual_accept_time) private TextView acceptTimeView;
    @ViewInject(R.id.row_order_arrival_time) private LinearLayout arrivalRow;//车主到货时间
    @ViewInject(R.id.order_info_actual_arrival_time) private TextView arrivalTimeView;
    @ViewInject(R.id.row_good_accept_time) private LinearLayout goodAcceptRow;//车主接单时间
    @ViewInject(R.id.good_accept_time_view) private TextView goodAcceptTimeView;
    @ViewInject(R.id.row_good_arrival_time) private LinearLayout goodArrivalRow;//车主接货时间
    @ViewInject(R.id.good_arrival_time_view) private TextView goodArrivalTimeView;
    
    @ViewInject(R.id.row_frozen_amount) private LinearLayout freezeMoneyRow;//冻结金额
    @ViewInject(R.id.row_coupon) private LinearLayout couponRow;//优惠券
    @ViewInject(R.id.order_info_frozen_amount) private TextView freezeMoneyView;//冻结金额
    @ViewInject(R.id.order_info_coupon) private TextView couponView;//优惠券
    
    @ViewInject(R.id.row_final_amount) private LinearLayout priceRow;//最终价格
    @ViewInject(R.id.order_info_final_amount) private TextView priceView;//最终价格
    @ViewInject(R.id.row_order_timeout) private LinearLayout overTimeRow;//超时
    @ViewInject(R.id.order_info_overtime) private TextView overTimeView;//超时
    @ViewInject(R.id.row_coupon_used) private LinearLayout couponUsedRow;//使用优惠券
    @ViewInject(R.id.order_info_coupon_used) private TextView couponUsedView;//使用优惠券
    @ViewInject(R.id.row_violate) private LinearLayout violateRow;//平台违约
    @ViewInject(R.id.order_info_violate) private TextView violateView;//平台违约
    
    @ViewInject(R.id.order_info_btn_comment) private Button commentButton;
    @ViewInject(R.id.order_info_bottom_tip) private TextView bottomTipView;

    private OrderDetailFragment orderInfoFragment;//fragment
    @ViewInject(R.id.order_info_arrow) private ImageView shadowView;
    @ViewInject(R.id.head_image) private CustomImageView headImageView;
    @ViewInject(R.id.order_info_who) TextView mobileView; 
    @ViewInject(R.id.order_info_nickname) private TextView nickNameView;
	
    /**
     * Set once in initData; every binding step and click handler reads from it, so it must be set
     * before bindOrderData or any click runs.
     */
    Order order;
    private String orderStatus;
    
    private DisplayImageOptions imageOptions;

	@Override
	protected View createView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_shipper_order_no_sign, null);
	}

	@Override
	protected void initData() {
	    titleBar.setTitle("订单已完成");
	    
        // Images are cached on disk; an empty URI or a failed load both show image_loading
        // instead.
        imageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.image_loading)
            .showImageOnFail(R.drawable.image_loading)
            .build();
        
        // The launcher must put the Order under "order"; otherwise getExtras or getParcelable
        // yields null and the next call throws a NullPointerException.
        Bundle bundle = getIntent().getExtras();
        order = (Order) bundle.getParcelable("order");
        
        //订单ID
        orderIdView.setText(order.getOrderID());
        
        //编辑下再发
        titleBar.setTitleRight("编辑下再发");
        // The listener gets this activity; the button stays visible for every status except 4,
        // which hides it in bindOrderData.
        titleBar.setOnClickTitleRight(new EditAgainClickListener(this));

        bindOrderData();
	}
	
    /**
     * Order times are strings of epoch seconds, so each is parsed and multiplied by 1000 before
     * conversion, e.g. "60" becomes 60000 ms. Long.parseLong throws NumberFormatException on null
     * or non-numeric text. The actual finish time is written into actualFinishTimeTitleView.
     */
    private void bindOrderData(){
        //预计发货日期，时间
        predictSenderTimeView.setText(TimeUtil.format(TimeUtil.toDate(Long.parseLong(order.getOrderPredictSenderTime()) * 1000, null)));
        
        //预计到货日期，时间
        predictArrivalTimeView.setText(TimeUtil.format(TimeUtil.toDate(Long.parseLong(order.getOrderPredictArrivalTime()) * 1000, null)));
        
        //实际完成时间
        actualFinishTimeTitleView.setText(TimeUtil.format(TimeUtil.toDate(Long.parseLong(order.getOrderActualFinishedTime()) * 1000, null)));
        
        //车主头像
        String headImageUrl = null;
        // A null head image becomes "", so the split below always runs on a non-null string.
        if(order.getHeadImage() == null){
            headImageUrl = "";
        }else{
            headImageUrl = order.getHeadImage();
        }
        String[] headImageUrls = headImageUrl.split("/");
        String finalHeadImageUrl = null;
        // If a file with that name is in the image cache directory, the image is loaded via
        // IMAGE_URL_PREFIX plus the name; otherwise the stored URL is used as is.
        if(FileUtil.exists(Constants.IMAGE_CACHE_DIR + headImageUrls[headImageUrls.length - 1])){
            finalHeadImageUrl = Constants.IMAGE_URL_PREFIX + headImageUrls[headImageUrls.length - 1];
        }else{
            finalHeadImageUrl = headImageUrl == null ? "" : headImageUrl;
        }
        ImageLoader.getInstance().displayImage(finalHeadImageUrl, headImageView, imageOptions);
        
        //车主实名
        realNameView.setText(order.getRealName());

        //车主手机
        mobileView.setText(order.getMobile());
        
        //车主昵称
        nickNameView.setText(order.getNickName());
        
        orderStatus = order.getOrderStatus();
        
        // Any value other than "0" hides the comment button. Status 6 below also hides it whatever
        // this flag says.
        if(!order.getIsOpinioned().equals("0")){
            commentButton.setVisibility(View.GONE);
        }
        
        // If the status matches none of the four branches, the title stays as set in initData and
        // none of the hidden rows are revealed. The fragment is still attached.
        if(orderStatus.equals(Constants.ORDER_STATUS_LIST[6])){
            //被接单超时
            titleBar.setTitle("被接单超时");
            statusTitleView.setText("被接单超时");
            
            //车主接单时间
            acceptTimeRow.setVisibility(View.VISIBLE);
            // Status 6 shows acceptTimeRow, filled with the order accept time.
            acceptTimeView.setText(TimeUtil.format(TimeUtil.toDate(Long.parseLong(order.getOrderAcceptTime()) * 1000, null)));
            
            //冻结金额
            freezeMoneyRow.setVisibility(View.VISIBLE);
            freezeMoneyView.setText(order.getFreezenMoney());
            
            //优惠券
            couponRow.setVisibility(View.VISIBLE);
            // A coupon value of exactly "0" shows the no-coupon text; any other value gets a yuan
            // suffix, e.g. "5" shows "5元".
            couponView.setText(order.getCouponValue().equals("0") ? "没有使用抵用卷" : (order.getCouponValue() + "元"));
            
            commentButton.setVisibility(View.GONE);
            
            //底部提示
            bottomTipView.setText(R.string.order_status_tip_6);
            
        }else if(orderStatus.equals(Constants.ORDER_STATUS_LIST[7])){
            //未签发货订单
            titleBar.setTitle("未签发货订单");
            statusTitleView.setText("未签发货订单");
            
            //车主接单时间
            goodAcceptRow.setVisibility(View.VISIBLE);
            // Status 7 shows the same order accept time, but in goodAcceptRow instead of
            // acceptTimeRow.
            goodAcceptTimeView.setText(TimeUtil.format(TimeUtil.toDate(Long.parseLong(order.getOrderAcceptTime()) * 1000, null)));
            
            //冻结金额
            freezeMoneyRow.setVisibility(View.VISIBLE);
            freezeMoneyView.setText(order.getFreezenMoney());
            
            //优惠券
            couponRow.setVisibility(View.VISIBLE);
            couponView.setText(order.getCouponValue().equals("0") ? "没有使用抵用卷" : (order.getCouponValue() + "元"));
            
            //平台违约
            violateRow.setVisibility(View.VISIBLE);
            // The violation count is put between the two characters as is, e.g. 3 gives "记3次".
            violateView.setText("记" + order.getViolateNum() + "次");
            
            //底部提示
            bottomTipView.setText(R.string.order_status_tip_7);
            
        }else if(orderStatus.equals(Constants.ORDER_STATUS_LIST[8])){
            //未签收货订单
            titleBar.setTitle("未签收货订单");
            statusTitleView.setText("未签收货订单");
            
            //车辆轨迹
            receiveTimeoutRow.setVisibility(View.VISIBLE);
            
            //车主接货时间
            goodArrivalRow.setVisibility(View.VISIBLE);
            // Status 8 reveals goodArrivalRow but fills it with the goods accept time. It shares
            // bottom tip order_status_tip_7 with status 7.
            goodArrivalTimeView.setText(TimeUtil.format(TimeUtil.toDate(Long.parseLong(order.getOrderGoodAcceptTime()) * 1000, null)));
            
            //冻结金额
            freezeMoneyRow.setVisibility(View.VISIBLE);
            freezeMoneyView.setText(order.getFreezenMoney());
            
            //优惠券
            couponRow.setVisibility(View.VISIBLE);
            couponView.setText(order.getCouponValue().equals("0") ? "没有使用抵用卷" : (order.getCouponValue() + "元"));
            
            //平台违约
            violateRow.setVisibility(View.VISIBLE);
            violateView.setText("记" + order.getViolateNum() + "次");
            
            //底部提示
            bottomTipView.setText(R.string.order_status_tip_7);
            
        }else if(orderStatus.equals(Constants.ORDER_STATUS_LIST[4])){
            //订单已完成
            titleBar.setTitle("订单已完成");
            // Only the completed status hides the "edit again" button.
            titleBar.setTitleRightVisibility(View.GONE);
            statusTitleView.setText("订单已完成");
            
            //车辆轨迹
            receiveTimeoutRow.setVisibility(View.VISIBLE);
            
            //车主到货时间
            arrivalRow.setVisibility(View.VISIBLE);
            // The arrival row here shows the goods arrival time, while the overtime check below
            // uses the actual finish time.
            arrivalTimeView.setText(TimeUtil.format(TimeUtil.toDate(Long.parseLong(order.getOrderGoodArrivalTime()) * 1000, null)));
            
            //最终价格
            priceRow.setVisibility(View.VISIBLE);
            priceView.setText(order.getSenderActualPrice() + "元");
            
            //超时
            overTimeRow.setVisibility(View.VISIBLE);
            // Both values are in seconds, so integer division by 60 gives whole minutes, rounded
            // down. For example, finished 10000 and predicted 9700 gives 300 s, so 5 minutes.
            // Equal or earlier times show the no-overtime text.
            long arrivalTime = Long.parseLong(order.getOrderActualFinishedTime());
            long predictTime = Long.parseLong(order.getOrderPredictArrivalTime());
            if(arrivalTime > predictTime){
                long overTime = (long)(arrivalTime - predictTime) / 60;
                overTimeView.setText("超时" + overTime + "分钟，扣" + order.getOverTimePrice() + "元");
            }else{
                overTimeView.setText("没有超时");
            }
            
            //使用优惠券
            couponUsedRow.setVisibility(View.VISIBLE);
            // Completed orders show the coupon in couponUsedRow; the other statuses use couponRow,
            // with the same text rule.
            couponUsedView.setText(order.getCouponValue().equals("0") ? "没有使用抵用卷" : (order.getCouponValue() + "元"));
            
            //底部提示
            bottomTipView.setText(R.string.order_status_tip_4);
        }

        // The fragment is attached only after every row is bound, and it gets the same Order
        // instance this activity read.
        showOrderInfoFragment();
        shadowView.setVisibility(View.INVISIBLE);
    }

	/**
	 * Dispatch goes by the clicked view's id. The header id is registered but reaches only the
	 * default branch.
	 */
	@OnClick({R.id.order_info_header, R.id.content_warpper, R.id.row_receive_timeout, R.id.order_info_btn_comment, R.id.order_info_boom_phone})
	public void onClick(View view){
	    switch (view.getId()) {
        case R.id.order_info_boom_phone:
            // The call starts only after the user confirms; "取消" just dismisses the dialog.
            new AlertDialog.Builder(ShipperOrderNoSignActivity.this)
            .setMessage("给车主打电话" + order.getMobile())
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_CALL dials at once, without the dialer's own confirmation, and needs
                    // the CALL_PHONE permission on the device.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + order.getMobile()));
                    startActivity(intent);
                }
            })
            .setNegativeButton("取消", null)
            .show();
            break;
            
        case R.id.content_warpper:
            // The poster account id is sent under the same "accountID" key that the other screens
            // here use for it.
            Intent intent = new Intent(ShipperOrderNoSignActivity.this, CarInfoActivity.class);
            intent.putExtra("accountID", order.getPosterAccountID());
            startActivity(intent);
            break;
            
        case R.id.row_receive_timeout:
            Intent intent2 = new Intent(ShipperOrderNoSignActivity.this, CarTrackActivity.class);
            intent2.putExtra("accountID", order.getPosterAccountID());
            // The track window runs from the goods accept time to the predicted arrival time, both
            // passed as raw epoch-second strings.
            intent2.putExtra("beginTime", order.getOrderGoodAcceptTime());
            intent2.putExtra("endTime", order.getOrderPredictArrivalTime());
            startActivity(intent2);
            break;
            
        case R.id.order_info_btn_comment:
            Bundle bundle = new Bundle();
            bundle.putString("orderID", order.getOrderID());
            bundle.putString("posterAccountID", order.getPosterAccountID());
            Intent intent1 = new Intent(getApplicationContext(), CommentActivity.class);
            intent1.putExtras(bundle);
            startActivity(intent1);
            // This screen is closed after CommentActivity starts, so going back from the comment
            // screen skips this order page.
            finish();
            break;

        default:
            break;
        }
	}
	
	/**
	 * The null check means at most one fragment is added per activity instance, even if this is
	 * called again.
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
            // This runs the commit at once, so the fragment is attached to order_info_frame before
            // the method returns.
            fm.executePendingTransactions();
        }
	}
}
