/*
 * Fills list rows for orders, choosing texts, images and price styling by each order's status and
 * by userType, with separate branches for the values 1 and 2 and a shared path for any other
 * value. getView reuses rows through a ViewHolder that records the price view's original typeface,
 * size and paddings when the row is inflated. restoreUI puts those values back before each bind,
 * and changeUI applies a compact price style for the end states listed in the status branches.
 * Head and goods pictures go through setHead and loadGoodsImg, which prefer a locally stored file
 * over the given path.
 */
package com.zensator.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.base.MyApplication;
import com.zensator.model.Order;
import com.zensator.util.ConstantValue;
import com.zensator.util.FileUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.PriceUtil;
import com.zensator.util.TimeUtils;
import com.zensator.util.UserUtil;
import com.zensator.view.CustomImageView;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * The initial empty list is replaced in the constructor by the caller's list, which is held by
     * reference.
     */
    private List<Order> orderList = new ArrayList<Order>();
    private DisplayImageOptions optionsGoods;
    private DisplayImageOptions optionsHead;
    private int userType;

    public OrderAdapter(Context context, List<Order> orderList, int userType) {
        this.orderList = orderList;
        this.context = context;
        this.userType = userType;
        // Goods pictures are cached on disk, drawn with 16-pixel rounded corners, and fall back to
        // the default goods image when the URI is empty or loading fails.
        this.optionsGoods = new DisplayImageOptions.Builder().cacheOnDisk(true).
                showImageForEmptyUri(R.mipmap.goods_default)
                .showImageOnFail(R.mipmap.goods_default)
                .displayer(new RoundedBitmapDisplayer(16)).build();
        // Head pictures use the same disk caching and fall back to the default user picture,
        // without rounding.
        this.optionsHead = new DisplayImageOptions.Builder().cacheOnDisk(true).
                showImageForEmptyUri(R.mipmap.user_pic)
                .showImageOnFail(R.mipmap.user_pic)
                .build();


    }

    public void update(List<Order> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; rows already on screen keep the old layout until they are bound
     * again.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an order across update calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The starting typeface, text size and paddings are read only here, from a freshly
        // inflated row, so that restoreUI can undo changeUI on recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.fragment_shipper_order_list_item, null);
            viewHolder = new ViewHolder();
            ViewUtils.inject(viewHolder, convertView);
            viewHolder.priceTypeface = viewHolder.price.getTypeface();
            viewHolder.priceTextSize = viewHolder.price.getTextSize();
            viewHolder.priceTipPadding = new int[]{viewHolder.priceTip.getPaddingLeft(), viewHolder.priceTip.getPaddingTop(), viewHolder.priceTip.getPaddingRight(), viewHolder.priceTip.getPaddingBottom()};
            viewHolder.priceLayoutPadding = new int[]{viewHolder.priceLayout.getPaddingLeft(), viewHolder.priceLayout.getPaddingTop(), viewHolder.priceLayout.getPaddingRight(), viewHolder.priceLayout.getPaddingBottom()};
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String sendOrderTime = orderList.get(position).getOrderPredictSenderTime();
        // Without a predicted send time the field keeps whatever a recycled row showed before.
        if (sendOrderTime != null) {
            viewHolder.sendOrderTime.setText(TimeUtils.setDayTime(sendOrderTime));
        }
        viewHolder.needTime.setText("1小时内送达");
        viewHolder.goodsDescription.setText(orderList.get(position).getGoodDescription());
        // Any userType other than 1 sees an amount computed by PriceUtil from the order price and
        // the current user's rate. If the application holds no user yet, it is loaded from storage
        // first. userType 1 sees the raw order price.
        if (this.userType != 1) {
            if (MyApplication.user == null) {
                MyApplication.user = UserUtil.getUser(context);
            }
            viewHolder.price.setText(PriceUtil.getIncome(orderList.get(position).getOrderPrice(), MyApplication.user.getCarAuthRate()));
        } else {
            viewHolder.price.setText(orderList.get(position).getOrderPrice());
        }


        // Addresses longer than 19 characters are cut to their first 12 plus "...", so a
        // 20-character address shows as 15 characters.
        if (orderList.get(position).getSenderPosition().length() > 19) {
            viewHolder.sendAddress.setText(orderList.get(position).getSenderPosition().substring(0, 12) + "...");
        } else {
            viewHolder.sendAddress.setText(orderList.get(position).getSenderPosition());
        }

        viewHolder.receiveAddress.setText(orderList.get(position).getReceivePosition());
        DecimalFormat df = new DecimalFormat("######0.0");
        // The mileage string is divided by 1000 and shown with one decimal, so "12345" becomes
        // "12.3km" and a null mileage shows "0.0km". Non-numeric text throws
        // NumberFormatException.
        String dis = df.format(Double.parseDouble(orderList.get(position).getDriverMileage() == null ? "0.0" : orderList.get(position).getDriverMileage()) / 1000);
        viewHolder.distance.setText(dis + "km");
        String createOrderTime = orderList.get(position).getUpdateTime_order();
        if (createOrderTime != null) {
            // The stored time is in seconds and is multiplied by 1000 to get milliseconds before
            // it is formatted as a relative time. Non-numeric text throws NumberFormatException.
            viewHolder.createOrderTime.setText(TimeUtils.getTimeAgo(TimeUtils.getStringTime(Long.parseLong(createOrderTime) * 1000, null)));
        }
        // 订单状态
        String orderStatus = orderList.get(position).getOrderStatus();
        // Must run before the status branches, so that a recycled row left in the compact style by
        // changeUI starts again from the original price look.
        restoreUI(viewHolder);
        // First status in ORDER_STATUS: the small head and nickname are hidden. userType 1 and 2
        // get a fixed state label. Other user types swap the goods image for the car distance and
        // the big head, prefix the mileage, and take the time from getUpdateTime instead.
        if (orderStatus.equals(ConstantValue.ORDER_STATUS[0])) {
            viewHolder.smallHead.setVisibility(View.GONE);
            viewHolder.nickname.setVisibility(View.GONE);
            // For userType 1 and 2 this is overwritten on the next line, so the nickname only
            // stays here for other user types.
            viewHolder.stateNickname.setText(orderList.get(position).getNickName());
            if (userType == 2 || userType == 1) {
                viewHolder.stateNickname.setText("待接订单");
            } else {
                viewHolder.goodsImage.setVisibility(View.GONE);
                viewHolder.distanceCar.setVisibility(View.VISIBLE);
                DecimalFormat decimalFormat = new DecimalFormat("######0.0");
                // Uses the same divide-by-1000 formatting as the mileage, so "1500" gives "1.5km"
                // and a null distance gives "0.0km".
                String distanceCar = decimalFormat.format(Double.parseDouble(orderList.get(position).getDistance() == null ? "0.0" : orderList.get(position).getDistance()) / 1000);
                viewHolder.distanceCar.setText(distanceCar + "km");
                viewHolder.bigHead.setVisibility(View.VISIBLE);
                setHead(position, viewHolder, 0);
                viewHolder.distance.setText("里程：" + viewHolder.distance.getText());
                createOrderTime = orderList.get(position).getUpdateTime();
                if (createOrderTime != null) {
                    viewHolder.createOrderTime.setText(TimeUtils.getTimeAgo(TimeUtils.getStringTime(Long.parseLong(createOrderTime) * 1000, null)));
                }
            }

        } else {
            viewHolder.smallHead.setVisibility(View.VISIBLE);
            viewHolder.nickname.setVisibility(View.VISIBLE);
        }
        LogUtil.d("OrderAdapter", "" + userType);
        // userType 2 always shows the big head in place of the goods image and prefixes the
        // mileage. Status indices 4, 6 to 9, 11 and 12 switch the price to the compact style with
        // an income text, which is 0 except at index 4, where the poster benefit price is shown.
        if (userType == 2) {
            viewHolder.bigHead.setVisibility(View.VISIBLE);
            setHead(position, viewHolder, 0);
            viewHolder.goodsImage.setVisibility(View.GONE);
            viewHolder.smallHead.setImageDrawable(context.getResources().getDrawable(R.mipmap.quan));
            // At the first status the fixed label set above is kept; at any other status the
            // order's nickname replaces it.
            if (!orderStatus.equals(ConstantValue.ORDER_STATUS[0])) {
                viewHolder.stateNickname.setText(orderList.get(position).getNickName());
            }
            viewHolder.distance.setText("里程：" + viewHolder.distance.getText());
            if (orderStatus.equals(ConstantValue.ORDER_STATUS[1])) { //已接单
                viewHolder.nickname.setText("已接订单");
            } else if (orderStatus.equals(ConstantValue.ORDER_STATUS[2])) { //待签发货
                viewHolder.nickname.setText("待签发货");
            } else if (orderStatus.equals(ConstantValue.ORDER_STATUS[3])) { //待签收货
                viewHolder.nickname.setText("待签收货");
            } else if (orderStatus.equals(ConstantValue.ORDER_STATUS[4])) {  //已完成
                viewHolder.nickname.setText("已完成订单");
                viewHolder.price.setText("收入：" + orderList.get(position).getPosterBenefitPrice());
                changeUI(viewHolder);
            } else if (orderStatus.equals(ConstantValue.ORDER_STATUS[6]) || orderStatus.equals(ConstantValue.ORDER_STATUS[7])) { //订单超时
                viewHolder.nickname.setText("超时订单");
                viewHolder.price.setText("收入：0");
                changeUI(viewHolder);
            } else if (orderStatus.equals(ConstantValue.ORDER_STATUS[9]) || orderStatus.equals(ConstantValue.ORDER_STATUS[8])) { //未完成订单
                viewHolder.nickname.setText("未完成订单");
                viewHolder.price.setText("收入：0");
                changeUI(viewHolder);
            } else if (orderStatus.equals(ConstantValue.ORDER_STATUS[11]) || orderStatus.equals(ConstantValue.ORDER_STATUS[12])) { //被取消
                viewHolder.nickname.setText("被取消订单");
                viewHolder.price.setText("收入：0");
                changeUI(viewHolder);
            }
        } else if (userType == 1) {
            // userType 1 always loads the goods image. The small head is hidden for status indices
            // 0, 5 and 10 and shows the order's head image otherwise.
            loadGoodsImg(position, viewHolder);
            if (orderStatus.equals(ConstantValue.ORDER_STATUS[5]) || orderStatus.equals(ConstantValue.ORDER_STATUS[10]) || orderStatus.equals(ConstantValue.ORDER_STATUS[0])) {
                viewHolder.smallHead.setVisibility(View.GONE);
            } else {
                viewHolder.smallHead.setVisibility(View.VISIBLE);
                setHead(position, viewHolder, 1);
            }
            viewHolder.nickname.setText(orderList.get(position).getNickName());
            if (orderStatus.equals(ConstantValue.ORDER_STATUS[1])) { //被接单
                viewHolder.stateNickname.setText("被接订单");
            } else if (orderStatus.equals(ConstantValue.ORDER_STATUS[2])) { //待签发货

                viewHolder.stateNickname.setText("待签发货");
                viewHolder.nickname.setText(orderList.get(position).getNickName());
            } else if (orderStatus.equals(ConstantValue.ORDER_STATUS[3])) { //待签收货
                viewHolder.stateNickname.setText("待签收货");
            } else if (orderStatus.equals(ConstantValue.ORDER_STATUS[4])) {  //已完成
                viewHolder.stateNickname.setText("已完成");
                // At index 4 the expense shows the sender's actual price in the compact style;
                // indices 5 to 12 below all show an expense of 0.
                viewHolder.price.setText("支出：" + orderList.get(position).getSenderActualPrice());
                changeUI(viewHolder);

            } else if (orderStatus.equals(ConstantValue.ORDER_STATUS[5]) || orderStatus.equals(ConstantValue.ORDER_STATUS[6]) || orderStatus.equals(ConstantValue.ORDER_STATUS[7])) {   //订单超时
                viewHolder.stateNickname.setText("超时订单");
                viewHolder.price.setText("支出：0");
                changeUI(viewHolder);
            } else if (orderStatus.equals(ConstantValue.ORDER_STATUS[9]) || orderStatus.equals(ConstantValue.ORDER_STATUS[8])) { //未完成订单
                viewHolder.stateNickname.setText("未完成订单");
                viewHolder.price.setText("支出：0");
                changeUI(viewHolder);
            } else if (orderStatus.equals(ConstantValue.ORDER_STATUS[4])) { //已完成订单
                viewHolder.stateNickname.setText("已完成订单");
                viewHolder.price.setText("支出：0");
                changeUI(viewHolder);
            } else if (orderStatus.equals(ConstantValue.ORDER_STATUS[10]) || orderStatus.equals(ConstantValue.ORDER_STATUS[11]) || orderStatus.equals(ConstantValue.ORDER_STATUS[12])) { //取消订单
                viewHolder.stateNickname.setText("被取消订单");
                viewHolder.price.setText("支出：0");
                changeUI(viewHolder);
            }

        }
        // Other userType values get no status labels beyond the first-status branch above.
        return convertView;
    }

    /**
     * Compact price style: normal weight and 10 sp text (the unit of single-argument setTextSize),
     * no padding on the tip, and 22 px of top padding on the price layout.
     */
    private void changeUI(ViewHolder viewHolder) {
        viewHolder.price.setTypeface(null, Typeface.NORMAL);
        viewHolder.price.setTextSize(10);
        viewHolder.priceTip.setPadding(0, 0, 0, 0);
        viewHolder.priceLayout.setPadding(0, 22, 0, 0);
    }

    /**
     * Reverts changeUI using the values captured at inflation; the size is restored in pixels
     * because getTextSize returned pixels.
     */
    private void restoreUI(ViewHolder viewHolder) {
        viewHolder.price.setTypeface(viewHolder.priceTypeface);
        viewHolder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.priceTextSize);
        viewHolder.priceTip.setPadding(viewHolder.priceTipPadding[0], viewHolder.priceTipPadding[1], viewHolder.priceTipPadding[2], viewHolder.priceTipPadding[3]);
        viewHolder.priceLayout.setPadding(viewHolder.priceLayoutPadding[0], viewHolder.priceLayoutPadding[1], viewHolder.priceLayoutPadding[2], viewHolder.priceLayoutPadding[3]);
    }

    /**
     * Prefers a cached copy: the file name after the last "/" is looked up under CACHE_PATH_PHOTO
     * and, if found, displayed from CACHE_PATH_FILE under that name; otherwise the original path
     * is loaded. For "a/b/c.jpg" the name checked is "c.jpg". A null image passes an empty URI,
     * which shows the default goods picture.
     */
    private void loadGoodsImg(int position, ViewHolder viewHolder) {
        if (orderList.get(position).getGoodImage1() == null) {
            ImageLoader.getInstance().displayImage("", viewHolder.goodsImage, optionsGoods);
        } else {
            String[] imgPath = orderList.get(position).getGoodImage1().split("/");
            String uri1 = ConstantValue.CACHE_PATH_PHOTO + imgPath[imgPath.length - 1];
            if (!FileUtil.isExistSDFile(uri1)) {
                uri1 = orderList.get(position).getGoodImage1();
            } else {
                uri1 = ConstantValue.CACHE_PATH_FILE + imgPath[imgPath.length - 1];
            }
            ImageLoader.getInstance().displayImage(uri1, viewHolder.goodsImage, optionsGoods);
        }
    }

    /**
     * Uses the same cache lookup as loadGoodsImg for the order's head image. flag 0 targets the
     * big head and any other value the small head; a null head shows the default user picture.
     */
    public void setHead(int position, ViewHolder viewHolder, int flag) {
        if (orderList.get(position).getHeadImage() == null) {
            ImageLoader.getInstance().displayImage("", flag == 0 ? viewHolder.bigHead : viewHolder.smallHead, optionsHead);
        } else {

            String[] imgPath = orderList.get(position).getHeadImage().split("/");
            String uri1 = ConstantValue.CACHE_PATH_PHOTO + imgPath[imgPath.length - 1];
            if (!FileUtil.isExistSDFile(uri1)) {
                uri1 = orderList.get(position).getHeadImage();
            } else {
                uri1 = ConstantValue.CACHE_PATH_FILE + imgPath[imgPath.length - 1];
            }
            ImageLoader.getInstance().displayImage(uri1, flag == 0 ? viewHolder.bigHead : viewHolder.smallHead, optionsHead);
        }
    }

    /**
     * Holds the row's injected views plus the price style read once at inflation; each row keeps
     * its holder in its tag for reuse.
     */
    private class ViewHolder {

        @ViewInject(value = R.id.big_head)
        private CustomImageView bigHead;
        @ViewInject(R.id.send_order_time)
        private TextView sendOrderTime;
        @ViewInject(R.id.need_time)
        private TextView needTime;
        @ViewInject(R.id.price)
        private TextView price;
        @ViewInject(R.id.goods_description)
        private TextView goodsDescription;
        @ViewInject(R.id.send_address)
        private TextView sendAddress;
        @ViewInject(R.id.receive_address)
        private TextView receiveAddress;
        @ViewInject(R.id.distance)
        private TextView distance;
        @ViewInject(R.id.create_order_time)
        private TextView createOrderTime;
        @ViewInject(R.id.state_nickname)
        private TextView stateNickname;
        @ViewInject(R.id.small_head)
        private CustomImageView smallHead;
        @ViewInject(R.id.nickname)
        private TextView nickname;
        @ViewInject(R.id.goods_image)
        private ImageView goodsImage;
        @ViewInject(R.id.price_tip)
        private TextView priceTip;
        @ViewInject(R.id.price_layout)
        private LinearLayout priceLayout;
        @ViewInject(R.id.distance_car)
        private TextView distanceCar;
        /**
         * These are captured in getView before any changeUI call; both padding arrays are ordered
         * left, top, right, bottom.
         */
        private Typeface priceTypeface;
        private float priceTextSize;
        private int[] priceTipPadding;
        private int[] priceLayoutPadding;
    }
}
