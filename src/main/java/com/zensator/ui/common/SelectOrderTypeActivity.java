/*
 * Shows a small menu of order-status filters and reports the chosen filter by broadcast. initData
 * picks one of four label lists from MyApplication.orderStatus (1 for in-progress, otherwise
 * finished) and MyApplication.userType (1 for the shipper lists, otherwise the car lists).
 * onItemClick reads the same two values and maps the clicked row through the matching status map.
 * The broadcast carries the result in the "status" extra, under "update_process" for orderStatus 1
 * or "update_finish" for 2, and the menu then closes. Once attached, the window is shrunk and
 * pinned to the top right, and unhandled touches close it.
 */
package com.zensator.ui.common;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.util.AppUtil;
import com.zensator.util.ConstantValue;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 展示可选择的订单类型菜单界面
 *
 */
public class SelectOrderTypeActivity extends BaseActivity {

    @ViewInject(R.id.layout)
    private RelativeLayout layout;

    @ViewInject(R.id.list)
    private ListView listView;

    /**
     * Row i is looked up as key i in ORDER_STATUS_SHIPPER_IN, so the labels and the map must keep
     * the same order and length, or a row yields a null status.
     */
    private static final String[] IN_SHIPPER_ORDER= new String[]{
        "进行中订单",
        "待接订单",
        "被接订单",
        "待签发货订单",
        "待签收货订单"
    };
    public static final Map<Integer,String> ORDER_STATUS_SHIPPER_IN=new HashMap<Integer,String>();
    static {
        // Row 0 maps to a combined in-progress constant, while rows 1 to 4 map to single states
        // ORDER_STATUS[0] to [3].
        ORDER_STATUS_SHIPPER_IN.put(0, ConstantValue.ORDER_STATUS_IN_SHIPPER);
        ORDER_STATUS_SHIPPER_IN.put(1,ConstantValue.ORDER_STATUS[0]);
        ORDER_STATUS_SHIPPER_IN.put(2, ConstantValue.ORDER_STATUS[1]);
        ORDER_STATUS_SHIPPER_IN.put(3, ConstantValue.ORDER_STATUS[2]);
        ORDER_STATUS_SHIPPER_IN.put(4, ConstantValue.ORDER_STATUS[3]);
    }

    private static final String[] FINISH_SHIPPER_ORDER= new String[]{
            "已结束订单",
            "已完成订单",
            "被取消订单",
            "超时订单",
            "未完成订单"
    };
    public static final Map<Integer,String> ORDER_STATUS_SHIPPER_FINISH=new HashMap<Integer,String>();
    static {
        ORDER_STATUS_SHIPPER_FINISH.put(0,ConstantValue.ORDER_STATUS_FINISH_SHIPPER);
        ORDER_STATUS_SHIPPER_FINISH.put(1, ConstantValue.ORDER_STATUS[4]);
        // A row covering several states joins them with commas, so this row sends
        // ORDER_STATUS[10], [11] and [12] as one string.
        ORDER_STATUS_SHIPPER_FINISH.put(2,
                ConstantValue.ORDER_STATUS[10]+","+
                ConstantValue.ORDER_STATUS[11]+","+
                ConstantValue.ORDER_STATUS[12]
        );
        ORDER_STATUS_SHIPPER_FINISH.put(3,
                ConstantValue.ORDER_STATUS[5]+","+
                ConstantValue.ORDER_STATUS[6]+","+
                ConstantValue.ORDER_STATUS[7]
        );
        ORDER_STATUS_SHIPPER_FINISH.put(4,
                ConstantValue.ORDER_STATUS[8]+","+
                ConstantValue.ORDER_STATUS[9]
        );
    }

    private static final String[] IN_CAR_ORDER= new String[]{
            "进行中订单",
            "已接订单",
            "待签发货订单",
            "待签收货订单"
    };
    public static final Map<Integer,String> ORDER_STATUS_CAR_IN=new HashMap<Integer,String>();
    static {
        ORDER_STATUS_CAR_IN.put(0, ConstantValue.ORDER_STATUS_IN_CAR);
        // Unlike the shipper map there is no ORDER_STATUS[0] entry, so car rows 1 to 3 map to
        // indexes 1 to 3.
        ORDER_STATUS_CAR_IN.put(1,ConstantValue.ORDER_STATUS[1]);
        ORDER_STATUS_CAR_IN.put(2,ConstantValue.ORDER_STATUS[2]);
        ORDER_STATUS_CAR_IN.put(3,ConstantValue.ORDER_STATUS[3]);

    }
    private static final String[] FINISH_CAR_ORDER= new String[]{
            "已结束订单",
            "已完成订单",
            "被取消订单",
            "超时订单",
            "未完成订单"
    };
    public static final Map<Integer,String> ORDER_STATUS_CAR_FINISH=new HashMap<Integer,String>();
    static {
        ORDER_STATUS_CAR_FINISH.put(0,ConstantValue.ORDER_STATUS_FINISH_CAR);
        ORDER_STATUS_CAR_FINISH.put(1, ConstantValue.ORDER_STATUS[4]);
        // The car groups cover fewer states than the shipper ones: this row covers only [11] and
        // [12], and row 3 only [6] and [7].
        ORDER_STATUS_CAR_FINISH.put(2,
                        ConstantValue.ORDER_STATUS[11]+","+
                        ConstantValue.ORDER_STATUS[12]
        );
        ORDER_STATUS_CAR_FINISH.put(3,
                        ConstantValue.ORDER_STATUS[6]+","+
                        ConstantValue.ORDER_STATUS[7]
        );
        ORDER_STATUS_CAR_FINISH.put(4,
                        ConstantValue.ORDER_STATUS[8]+","+
                        ConstantValue.ORDER_STATUS[9]
        );
    }

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_select_order_type,null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initData(){
        // Applies the top padding before the list is filled.
        setPaddingStatus();
        myTitleBar.setVisibility(View.GONE);
        ArrayAdapter<String> arrayAdapter;
        if(MyApplication.orderStatus==1){
            if(MyApplication.userType==1){
                arrayAdapter =
                    new ArrayAdapter<String>(SelectOrderTypeActivity.this,R.layout.select_order_type_menu,IN_SHIPPER_ORDER);
            }else{
                arrayAdapter =
                        new ArrayAdapter<String>(SelectOrderTypeActivity.this,R.layout.select_order_type_menu,IN_CAR_ORDER);
            }
        }else{
            if(MyApplication.userType==1){
                arrayAdapter =
                        new ArrayAdapter<String>(SelectOrderTypeActivity.this,R.layout.select_order_type_menu,FINISH_SHIPPER_ORDER);
            }else{
                arrayAdapter =
                        new ArrayAdapter<String>(SelectOrderTypeActivity.this,R.layout.select_order_type_menu,FINISH_CAR_ORDER);
            }
        }
        listView.setAdapter(arrayAdapter);
    }

    @OnItemClick(R.id.list)
    public void onItemClick(AdapterView<?> parent,View view,int position,long id){
        Intent it=new Intent("update_process");
        Bundle b=new Bundle();
        // Only values 1 and 2 lead to a broadcast; with any other orderStatus a click sends
        // nothing and the menu stays open.
        if(MyApplication.orderStatus==1){
            if(MyApplication.userType==1){
                b.putString("status",ORDER_STATUS_SHIPPER_IN.get(position));
            }else{
                b.putString("status",ORDER_STATUS_CAR_IN.get(position));
            }
            it.putExtras(b);
            sendBroadcast(it);
            finish();
        }else if(MyApplication.orderStatus==2){
            if(MyApplication.userType==1){
                b.putString("status",ORDER_STATUS_SHIPPER_FINISH.get(position));
            }else{
                b.putString("status",ORDER_STATUS_CAR_FINISH.get(position));
            }

            it.putExtras(b);
            // The same intent is reused with its action switched, so finished filters go out as
            // "update_finish" instead of "update_process".
            it.setAction("update_finish");
            sendBroadcast(it);
            finish();
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View v = getWindow().getDecorView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) v.getLayoutParams();
        // Light dimming behind the menu; the gravity pins it to the top-right corner.
        params.dimAmount = 0.1f;
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        // Multiplies before dividing: a 1080 px wide screen gives 1080 * 11 / 36 = 330 px.
        params.width = dm.widthPixels*11/36;
        getWindowManager().updateViewLayout(v, params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * From API 19 the top padding adds the status-bar height to a fixed 138 px, e.g. a 72 px bar
     * gives 210 px; earlier versions use 138 px alone.
     */
    public void setPaddingStatus(){
        if (Build.VERSION.SDK_INT >= 19) {
            layout.setPadding(0,+AppUtil.getStatusHeight(this)+138,0,0);
        }else{
            layout.setPadding(0,+138,0,0);
        }
    }
}
