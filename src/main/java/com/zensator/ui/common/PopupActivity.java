/*
 * A small centered popup whose content is chosen by the launching intent's action string. initData
 * keeps either the verification section or the promotion section and fills the tip from extras
 * such as price, time, recharge and presented. For "gpsAction" it shows a GPS hint only while the
 * stored GPS-tip flag is "0". The car button screenshots the popup and, for three of the actions,
 * opens the sharing screen with the image path.
 */
package com.zensator.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.ui.me.auth.CarAuthActivity;
import com.zensator.util.AppConfig;
import com.zensator.util.AppUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 弹窗
 */
public class PopupActivity extends BaseActivity {

    @ViewInject(R.id.banner)
    private LinearLayout banner;
    @ViewInject(R.id.auth_layout)
    private RelativeLayout authLayout;
    @ViewInject(R.id.car_layout)
    private LinearLayout carLayout;
    @ViewInject(R.id.gps_layout)
    private RelativeLayout gpsLayout;
    @ViewInject(R.id.tip)
    private TextView tip;
    /**
     * Read in initData and compared again in onClick, so clicks depend on the action the popup was
     * launched with.
     */
    private String action;
    private String path;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_popup, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setVisibility(View.GONE);
        banner.setPadding(0, 0, 0, 0);
        action = getIntent().getAction();
        // "auth" hides the car section and keeps the verification prompt; the other text actions
        // hide the verification section instead.
        if(action.equals("auth")){
            carLayout.setVisibility(View.GONE);
        }else if(action.equals("carAction")){
            authLayout.setVisibility(View.GONE);
            tip.setBackgroundColor(getResources().getColor(R.color.white));
            // Extras are concatenated as given, e.g. price "50" makes the second line "狂赚50元".
            tip.setText("我是车主刚帮忙拉完一单\n狂赚"+getIntent().getStringExtra("price")+"元");
        }else if(action.equals("shipperAction")){
            authLayout.setVisibility(View.GONE);
            tip.setBackgroundColor(getResources().getColor(R.color.white));
            // time and price are joined with no separator between them.
            tip.setText("我是货主我的物品只要\n"+getIntent().getStringExtra("time")+getIntent().getStringExtra("price")+"元即被送达\n轻松发货无压力");
        }else if(action.equals("sendAction")){
            tip.setBackgroundColor(getResources().getColor(R.color.white));
            authLayout.setVisibility(View.GONE);
            tip.setText("我是货主我的发货订单\n刚发"+getIntent().getStringExtra("time")+"分钟即被车主接单\n好快哦");
        }else if(action.equals("com.zensator.voucher")){
            authLayout.setVisibility(View.GONE);
            tip.setBackgroundColor(getResources().getColor(R.color.white));
            tip.setText("我充值"+getIntent().getStringExtra("recharge")+"元，获得"+getIntent().getStringExtra("presented")+"元优惠券");
        }else if(action.equals("gpsAction")){
            // While the saved flag is anything but "0", the popup keeps its default layout.
            if(AppConfig.getGPSTip(this).equals("0")){
                tip.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gps_tip));
                authLayout.setVisibility(View.GONE);
                carLayout.setVisibility(View.GONE);
                gpsLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @OnClick({R.id.auth_button, R.id.car_button, R.id.button1, R.id.button2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_button:
                // Closes the popup after opening vehicle verification so it does not stay behind
                // it.
                Intent authIt=new Intent(getApplicationContext(),CarAuthActivity.class);
                startActivity(authIt);
                finish();
                break;
            case R.id.car_button:
                // The screenshot is taken before branching; its file path, with an empty "uri", is
                // what the sharing screen receives.
                path = AppUtil.takeScreenShot(PopupActivity.this);
                if(action.equals("carAction")){
                    Intent carIt=new Intent(getApplicationContext(),ShareWinActicity.class);
                    Bundle bCar=new Bundle();
                    bCar.putString("path",path);
                    bCar.putString("uri","");
                    carIt.putExtras(bCar);
                    startActivity(carIt);
                }else if(action.equals("shipperAction")){
                    Intent send=new Intent(getApplicationContext(),ShareWinActicity.class);
                    Bundle bSend=new Bundle();
                    bSend.putString("path",path);
                    bSend.putString("uri","");
                    send.putExtras(bSend);
                    startActivity(send);
                }else if(action.equals("sendAction")){
                    Intent ship=new Intent(getApplicationContext(),ShareWinActicity.class);
                    Bundle bShip=new Bundle();
                    bShip.putString("path",path);
                    bShip.putString("uri","");
                    ship.putExtras(bShip);
                    startActivity(ship);
                }
                break;
            case R.id.button1:
                // Saves the hint as seen so later "gpsAction" launches skip it; the popup stays
                // open until button2.
                AppConfig.saveGPSTip(this,"1");
                break;
            case R.id.button2:
                finish();
            break;
        }
    }



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View v = getWindow().getDecorView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) v.getLayoutParams();
        params.gravity = Gravity.CENTER;
        // Divides before multiplying, so width is 70% rounded down to a multiple of 7: 1080 px
        // gives 108 * 7 = 756. Height is half the screen, e.g. 1920 px gives 960.
        params.width = dm.widthPixels / 10 * 7;
        params.height = dm.heightPixels / 2;
        getWindowManager().updateViewLayout(v, params);
    }

    /**
     * Empty body with no super call, so the base class's version of this step does not run for the
     * popup.
     */
    @Override
    public void initImmersionStatus() {

    }
}
