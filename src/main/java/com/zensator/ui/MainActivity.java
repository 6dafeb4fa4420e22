/*
 * Hosts the app's main screen, a drawer plus a two-page pager whose fragments depend on
 * MyApplication.userType (1 shipper, 2 car owner). initData starts the GPS upload service, builds
 * the fragments for the stored type and applies the drawer and tab styling through userTypeChange
 * and clearSelection. The drawer's type switch rebuilds the shared fragmentList in place. onResume
 * fetches the menu and badge state when a user is in memory; otherwise it runs autoLogin, which
 * sends the user to login, registration or a fresh MainActivity. A broadcast receiver registered
 * on the application context lets other screens update the address, type, profile or selected tab,
 * or close this screen.
 */
package com.zensator.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.adapter.MyFragmentStatePagerAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.dao.UserInfoDao;
import com.zensator.model.User;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.service.UploadGPSService;
import com.zensator.ui.car.CarOrderFragment;
import com.zensator.ui.car.GrabOrderListFragment;
import com.zensator.ui.car.GrabOrderMapActivity;
import com.zensator.ui.common.PopupActivity;
import com.zensator.ui.common.SelectOrderTypeActivity;
import com.zensator.ui.me.InviteActivity;
import com.zensator.ui.me.LoginActivity;
import com.zensator.ui.me.MyInfoActivity;
import com.zensator.ui.me.ShareActivity;
import com.zensator.ui.me.account.AccountActivity;
import com.zensator.ui.me.auth.AuthActivity;
import com.zensator.ui.me.data.DataActivity;
import com.zensator.ui.me.message.MessageActivity;
import com.zensator.ui.me.register.RegSecondActivity;
import com.zensator.ui.me.setting.SettingActivity;
import com.zensator.ui.shipper.SendOrderMapFragment;
import com.zensator.ui.shipper.ShipperOrderFragment;
import com.zensator.util.AppConfig;
import com.zensator.util.AppUtil;
import com.zensator.util.ConstantValue;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.UserUtil;
import com.zensator.view.CustomImageView;
import com.zensator.view.CustomViewPager;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MainActivity extends BaseActivity {


    /**
     * Broadcast action for location updates; the receiver reads the "address" string extra from
     * it.
     */
    public final static String ACTION = "get.address"; // 获取地址广播
    /**
     * Broadcast action that jumps to the car owner's order list page, the same as tapping
     * car_order_list.
     */
    public final static String ACTION_CLICK_ORDER = "click_order";
    /**
     * Intent action given to PopupActivity when a car owner still needs identity review.
     */
    public final static String ACTION_AUTH = "auth";

    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.goods)
    private LinearLayout goods;
    @ViewInject(R.id.user_pic)
    private CustomImageView userPic;
    @ViewInject(R.id.user_name)
    private TextView userName;
    @ViewInject(R.id.user_phone)
    private TextView userPhone;
    @ViewInject(R.id.user_address)
    private TextView userAddress;
    @ViewInject(R.id.padding_content_status)
    private LinearLayout paddingContentStatus;//主页的顶部状态栏
    @ViewInject(R.id.padding__drawer_status)
    private LinearLayout paddingDrawerStatus;//抽屉的顶部状态栏

    /**
     * Backing list handed to the pager adapter in initData; it is only ever cleared and refilled,
     * never reassigned, so it stays the same object the adapter was built with.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private MyFragmentStatePagerAdapter myFragmentStatePagerAdapter;
    @ViewInject(R.id.content)
    private CustomViewPager customViewPager;

    @ViewInject(R.id.me)
    private CustomImageView me;

    //-----托运-----
    @ViewInject(R.id.send_order_map)
    private TextView sendOrderMap;
    @ViewInject(R.id.shipper_order_list)
    private TextView shipperOrderList;
    /**
     * The four page fragments below are created lazily and kept across type switches, so switching
     * back reuses the same instances.
     */
    private SendOrderMapFragment sendOrderMapFragment;
    private ShipperOrderFragment shipperOrderFragment;

    //-----抢单-----
    @ViewInject(R.id.car)
    private LinearLayout car;
    @ViewInject(R.id.grab_order_map)
    private TextView grabOrderMap;
    @ViewInject(R.id.car_order_list)
    private TextView carOrderList;
    private GrabOrderListFragment grabOrderListFragment;
    private CarOrderFragment carOrderFragment;

    private DisplayImageOptions options;

    @ViewInject(R.id.menu)
    private ImageView menu;
    @ViewInject(R.id.share)
    private TextView share;
    @ViewInject(R.id.user_auth)
    private LinearLayout userAuth;
    @ViewInject(R.id.car_auth)
    private TextView carAuth;
    @ViewInject(R.id.lala_message)
    private ImageView lalaMessage;

    /**
     * Account id of the current user, refreshed by setUserInfo and getMyMenu.
     */
    private String accountID;

    @ViewInject(R.id.change_user_type)
    private TextView changeUserTypeTv;
    private User users;
    private UserInfoDao userInfoDao;

    /**
     * Stored login name and password, kept as a field because the anonymous login callbacks read
     * nameAndPwd[0] after autoLogin has returned.
     */
    private String[] nameAndPwd;

    @Override
    protected View getView() {
        // Inflated with no parent; BaseActivity is expected to attach the returned view.
        return LayoutInflater.from(this).inflate(R.layout.activity_main, null);
    }

    @Override
    protected void initData() {
        // Status-bar padding and title-bar hiding come first, before any content is configured.
        setPaddingStatus();
        myTitleBar.setVisibility(View.GONE);
        //设置软件盘默认隐藏
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.main_pic) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.main_pic)  // 设置图片加载/解码过程中错误时候显示的图片
                .build();
        // The same intent object is reused below for the review popup; startService has already
        // consumed it, so changing its action and class afterwards does not affect the service
        // start.
        final Intent intent = new Intent(this, UploadGPSService.class);
        intent.setAction("action.upload");
        startService(intent);
        // The adapter wraps fragmentList while it is still empty; the branches fill it before the
        // pager receives the adapter.
        myFragmentStatePagerAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), fragmentList);
        // If userType is neither 1 nor 2, no fragments are added and the pager never gets an
        // adapter.
        if (1 == MyApplication.userType) {
            goods.setVisibility(View.VISIBLE);
            car.setVisibility(View.GONE);
            userAuth.setVisibility(View.VISIBLE);
            sendOrderMapFragment = new SendOrderMapFragment();
            shipperOrderFragment = new ShipperOrderFragment();
            fragmentList.add(sendOrderMapFragment);
            fragmentList.add(shipperOrderFragment);
            customViewPager.setAdapter(myFragmentStatePagerAdapter);
        } else if (2 == MyApplication.userType) {
            goods.setVisibility(View.GONE);
            car.setVisibility(View.VISIBLE);
            userAuth.setVisibility(View.VISIBLE);
            grabOrderListFragment = new GrabOrderListFragment();
            carOrderFragment = new CarOrderFragment();
            fragmentList.add(grabOrderListFragment);
            fragmentList.add(carOrderFragment);
            customViewPager.setAdapter(myFragmentStatePagerAdapter);
            // Car owners whose authStatus is 0 or 2 get the review popup on top of the main
            // screen; other statuses and a null user skip it.
            if (null != MyApplication.user && (MyApplication.user.getAuthStatus() == 0 || MyApplication.user.getAuthStatus() == 2)) {
                //审核不通过 去审核
                intent.setAction(ACTION_AUTH);
                intent.setClass(getApplicationContext(), PopupActivity.class);
                startActivity(intent);
            }
        }
        // Head image and user info are set before userTypeChange styles the tabs and the address
        // label.
        showHead();
        setUserInfo();
        userTypeChange(MyApplication.userType);
        //清除之前版本 没用的数据
        clearV1Data();
    }

    /**
     * 清除之前版本 没用的数据
     */
    public void clearV1Data() {
        // Runs on a plain background thread so deleting files does not block the UI thread;
        // nothing waits for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(ConstantValue.CACHE_PATH_PHOTO);
                // Only direct children are checked, with no recursion into subdirectories, and
                // only names ending in .png or .jpg are deleted.
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++) {
                        File file = new File(dir, children[i]);
                        if (file.toString().endsWith(".png") || file.toString().endsWith(".jpg")) {
                            file.delete();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Loads the user from storage when none is in memory, then requests the drawer menu data for
     * that account; the answer is handled by MyTextHttpResponseHandler.
     */
    private void getMyMenu() {
        if (MyApplication.user == null){
            MyApplication.user = UserUtil.getUser(this);
        }
        accountID = MyApplication.user.getAccountID();
        HttpRequestHelper.getInstance().getMyMenu(this, accountID, new MyTextHttpResponseHandler());
    }

    /**
     * 抽屉切换用户类型
     *
     * @param userType 1货主 2车主
     */
    public void userTypeChange(int userType) {
        // Both branches reset the pager to page 0 and hide the menu button. Values other than 1 or
        // 2 change nothing.
        if (1 == userType) {
            goods.setVisibility(View.VISIBLE);
            car.setVisibility(View.GONE);
            // The switch label text lists the current type first, so a shipper sees "货主-车主".
            setColor("货主-车主");
            // Highlights the tab for pager page 0 in the current mode: index 0 for shipper mode, 2
            // for car owner mode.
            clearSelection(0);
            share.setVisibility(View.VISIBLE);
            share.setText("分享");
            menu.setVisibility(View.INVISIBLE);
            customViewPager.setCurrentItem(0);
        } else if (2 == userType) {
            goods.setVisibility(View.GONE);
            car.setVisibility(View.VISIBLE);
            setColor("车主-货主");
            clearSelection(2);
            // Shows the cached city only when a city is known and the label already holds real
            // text. Example: city "A" with the label reading "正在定位中..." keeps the placeholder;
            // city "A" with the label reading "B" changes it to "A".
            if (!TextUtils.isEmpty(MyApplication.city) && !"正在定位中...".equals(userAddress.getText().toString()) && !"".equals(userAddress.getText().toString())) {
                userAddress.setText(MyApplication.city);
            } else {
                userAddress.setText("正在定位中...");
            }
            share.setVisibility(View.VISIBLE);
            share.setText("附近");
            menu.setVisibility(View.INVISIBLE);
            customViewPager.setCurrentItem(0);
        }
    }

    /**
     * Click bindings come from the xUtils OnClick annotation, so every id listed here must also
     * appear in the switch below to have an effect.
     */
    @OnClick({R.id.user_pic, R.id.change_user_type_layout, R.id.myinfo, R.id.user_message, R.id.me, R.id.send_order_map,
            R.id.shipper_order_list, R.id.grab_order_map, R.id.car_order_list, R.id.share, R.id.menu, R.id.user_auth,
            R.id.user_account, R.id.user_date, R.id.user_invite, R.id.user_share, R.id.user_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                // In shipper mode the share button triggers a snapshot of the map in
                // SendOrderMapFragment; this does nothing if that fragment was never created.
                if (1 == MyApplication.userType) { //自主调用分享功能
                    if (sendOrderMapFragment != null) {
                        sendOrderMapFragment.baiduMap.snapshot();
                    }

                } else if (2 == MyApplication.userType) {
                    startActivity(new Intent(getApplicationContext(), GrabOrderMapActivity.class));
                }
                break;
            case R.id.user_message:
                drawerLayout.closeDrawers();
                startActivity(new Intent(getApplicationContext(), MessageActivity.class));
                break;
            case R.id.me: //头像
                drawerLayout.openDrawer(Gravity.START);
                break;
            // The four tab cases pair a clearSelection index with a pager page: 0 and 2 map to
            // page 0, 1 and 3 map to page 1. The share and menu buttons switch visibility so that
            // only one of them shows.
            case R.id.send_order_map: //下订单
                clearSelection(0);
                customViewPager.setCurrentItem(0);
                share.setVisibility(View.VISIBLE);
                menu.setVisibility(View.GONE);
                break;
            case R.id.shipper_order_list: //托运订单
                clearSelection(1);
                customViewPager.setCurrentItem(1);
                share.setVisibility(View.INVISIBLE);
                menu.setVisibility(View.VISIBLE);
                break;

            case R.id.grab_order_map: //抢单
                clearSelection(2);
                customViewPager.setCurrentItem(0);
                share.setVisibility(View.VISIBLE);
                menu.setVisibility(View.INVISIBLE);
                break;
            case R.id.car_order_list: //接单
                clearSelection(3);
                customViewPager.setCurrentItem(1);
                share.setVisibility(View.INVISIBLE);
                menu.setVisibility(View.VISIBLE);
                break;
            case R.id.menu: //menu
                //跳转到选择订单类型页面
                startActivity(new Intent(getApplicationContext(), SelectOrderTypeActivity.class));
                break;
            case R.id.myinfo: //我的信息
                drawerLayout.closeDrawers();
                startActivity(new Intent(getApplicationContext(), MyInfoActivity.class));
                break;
            case R.id.user_auth: //认证
                drawerLayout.closeDrawers();
                startActivity(new Intent(getApplicationContext(), AuthActivity.class));
                break;
            case R.id.user_account: //账户
                drawerLayout.closeDrawers();
                startActivity(new Intent(getApplicationContext(), AccountActivity.class));
                break;
            case R.id.user_date: //数据
                drawerLayout.closeDrawers();
                startActivity(new Intent(getApplicationContext(), DataActivity.class));
                break;
            case R.id.user_invite:
                drawerLayout.closeDrawers();
                startActivity(new Intent(getApplicationContext(), InviteActivity.class));
                break;
            case R.id.user_share:
                drawerLayout.closeDrawers();
                startActivity(new Intent(getApplicationContext(), ShareActivity.class));
                break;
            case R.id.user_setting: //设置
                drawerLayout.closeDrawers();
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                break;
            // Switching types saves the new type, swaps the pager's fragments, updates the label,
            // then calls userTypeChange to reset the tabs and page. The drawer closes last.
            case R.id.change_user_type_layout: //改变用户类型
                if (1 == MyApplication.userType) { //货主 切换到车主
                    MyApplication.userType = 2;
                    //保存数据
                    AppConfig.saveUserType(getApplicationContext(), MyApplication.userType);
                    // The list is cleared and refilled in place, then notifyDataSetChanged tells
                    // the adapter built over it that its contents changed.
                    fragmentList.clear();
                    if (grabOrderListFragment == null) {
                        grabOrderListFragment = new GrabOrderListFragment();
                    }
                    if (carOrderFragment == null) {
                        carOrderFragment = new CarOrderFragment();
                    }
                    fragmentList.add(grabOrderListFragment);
                    fragmentList.add(carOrderFragment);
                    myFragmentStatePagerAdapter.notifyDataSetChanged();
                    changeUserTypeTv.setText("车主-货主");
                    userAuth.setVisibility(View.VISIBLE);

                } else if (2 == MyApplication.userType) { //车主 切换到货主
                    MyApplication.userType = 1;
                    //保存数据
                    AppConfig.saveUserType(getApplicationContext(), MyApplication.userType);
                    fragmentList.clear();
                    if (sendOrderMapFragment == null) {
                        sendOrderMapFragment = new SendOrderMapFragment();
                    }
                    if (shipperOrderFragment == null) {
                        shipperOrderFragment = new ShipperOrderFragment();
                    }
                    fragmentList.add(sendOrderMapFragment);
                    fragmentList.add(shipperOrderFragment);
                    myFragmentStatePagerAdapter.notifyDataSetChanged();
                    changeUserTypeTv.setText("货主-车主");
                    userAuth.setVisibility(View.VISIBLE);

                }
                userTypeChange(MyApplication.userType);
                drawerLayout.closeDrawers();
                break;

            default:
                break;
        }

    }

    /**
     * Loads the user from storage when none is in memory, then shows the same head image in both
     * the toolbar avatar and the drawer avatar.
     */
    private void showHead() {
        if (MyApplication.user == null){
            MyApplication.user = UserUtil.getUser(this);
        }
        ImageLoader.getInstance().displayImage(MyApplication.user.getHeadImage(), me, options);
        ImageLoader.getInstance().displayImage(MyApplication.user.getHeadImage(), userPic, options);
    }

    private void setUserInfo() {
        // Each field falls back to an empty string when no user is loaded, so this can run before
        // login completes.
        userName.setText(MyApplication.user == null ? "" : MyApplication.user.getNickName());
        userPhone.setText(MyApplication.user == null ? "" : MyApplication.user.getMobile());
        accountID = MyApplication.user == null ? "" : MyApplication.user.getAccountID();
    }

    /**
     * 更新widget
     */
    private void clearSelection(int index) {
        sendOrderMap.setBackgroundResource(R.drawable.main_left_nm_shape);
        shipperOrderList.setBackgroundResource(R.drawable.main_right_nm_shape);
        grabOrderMap.setBackgroundResource(R.drawable.main_left_nm_shape);
        carOrderList.setBackgroundResource(R.drawable.main_right_nm_shape);

        carOrderList.setTextColor(getResources().getColor(R.color.orange_nm));
        grabOrderMap.setTextColor(getResources().getColor(R.color.orange_nm));
        sendOrderMap.setTextColor(getResources().getColor(R.color.orange_nm));
        shipperOrderList.setTextColor(getResources().getColor(R.color.orange_nm));

        if (0 == index) {
            sendOrderMap.setBackgroundResource(R.drawable.main_left_on_shape);
            sendOrderMap.setTextColor(getResources().getColor(R.color.white));
        } else if (1 == index) {
            shipperOrderList.setBackgroundResource(R.drawable.main_right_on_shape);
            shipperOrderList.setTextColor(getResources().getColor(R.color.white));
        } else if (2 == index) {
            grabOrderMap.setBackgroundResource(R.drawable.main_left_on_shape);
            grabOrderMap.setTextColor(getResources().getColor(R.color.white));
        } else if (3 == index) {
            carOrderList.setBackgroundResource(R.drawable.main_right_on_shape);
            carOrderList.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Colors the first two characters of code with orange_nm, then shows the result on the switch
     * label. The code must be at least two characters long, or setSpan throws
     * IndexOutOfBoundsException.
     */
    public void setColor(String code) {
        SpannableStringBuilder style = new SpannableStringBuilder(code);
        ForegroundColorSpan redforegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_nm));
        ForegroundColorSpan bluforegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_nm));
        style.setSpan(redforegroundColorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(bluforegroundColorSpan, 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        changeUserTypeTv.setText(style);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a user in memory, the screen refreshes the menu data and listens for the five
        // actions below. Without one, it tries to log in again from stored credentials.
        if (MyApplication.user != null) {
            getMyMenu();

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION);
            filter.addAction("update");
            filter.addAction("exit");
            filter.addAction("update.info");
            filter.addAction(ACTION_CLICK_ORDER);
            // The receiver is registered on the application context, so it must be unregistered on
            // that same context, as onDestroy does.
            getApplicationContext().registerReceiver(myReceiver, filter);
        } else {
            autoLogin();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregisterReceiver is swallowed, for example when the receiver was
        // never registered because onResume went the autoLogin path.
        if (myReceiver != null) {
            try {
                getApplicationContext().unregisterReceiver(myReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dispatches on the action string; actions not listed here are ignored.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION)) {
                // A non-empty address extra replaces both the label and the cached
                // MyApplication.city. Otherwise the label falls back to the cached city or the
                // locating text, by the same test userTypeChange uses.
                if (intent.getStringExtra("address") != null && !"".equals(intent.getStringExtra("address"))) {
                    userAddress.setText(intent.getStringExtra("address"));
                    MyApplication.city = intent.getStringExtra("address");
                } else {
                    if (!TextUtils.isEmpty(MyApplication.city) && !"正在定位中...".equals(userAddress.getText().toString()) && !"".equals(userAddress.getText().toString())) {
                        userAddress.setText(MyApplication.city);
                    } else {
                        userAddress.setText("正在定位中");
                    }
                }

            } else if (intent.getAction().equals("update")) {
                userTypeChange(MyApplication.userType);

            } else if (intent.getAction().equals("exit")) {
                finish();
            }
            else if (intent.getAction().equals("update.info")) {
                showHead();
                setUserInfo();
            }else if (intent.getAction().equals(ACTION_CLICK_ORDER)) {
                clearSelection(3);
                customViewPager.setCurrentItem(1);
                share.setVisibility(View.INVISIBLE);
                menu.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Handles the drawer menu response. Result code "0" updates the auth label and the message
     * badge; any other code, or a failed request, shows the error tip.
     */
    private class MyTextHttpResponseHandler extends TextHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            LogUtil.e(TAG, responseString + throwable);
            showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseString) {
            LogUtil.d(TAG, responseString);
            String code = ErrorCodeUtil.getErrorCode(responseString);
            if ("0".equals(code)) {
                User user = ParseNetJson.getMyMenu(responseString);
                // isWeme drives the auth label: "1" also marks the stored user as bound (isBind
                // 2), "2" sets authStatus 3, and both save the user. "3" only changes the label,
                // and other values leave the label as it was.
                String weme = user.getIsWeme(); //认证状态
                String isRead = user.getIsRead(); //是否有消息 0：已读, 1:未读
                if ("1".equals(weme)) {
                    carAuth.setText("微密认证");
                    // Falls back to the stored user when none is in memory, so the flag is saved
                    // on a loaded object.
                    if (MyApplication.user == null){
                        MyApplication.user = UserUtil.getUser(MainActivity.this);
                        MyApplication.user.setIsBind(2);
                    }else {
                        MyApplication.user.setIsBind(2);
                    }
                    UserUtil.save(MainActivity.this, MyApplication.user);
                }else if ("2".equals(weme)){
                    carAuth.setText("车辆认证");
                    if (MyApplication.user == null){
                        MyApplication.user = UserUtil.getUser(MainActivity.this);
                        MyApplication.user.setAuthStatus(3);
                    }else {
                        MyApplication.user.setAuthStatus(3);
                    }
                    UserUtil.save(MainActivity.this, MyApplication.user);
                }else if ("3".equals(weme)){
                    carAuth.setText("未认证");
                }
                // Any isRead value other than "0" or "1" leaves the badge unchanged.
                if ("0".equals(isRead)) { //没消息
                    lalaMessage.setVisibility(View.GONE);
                }else if ("1".equals(isRead)){ //有消息
                    lalaMessage.setVisibility(View.VISIBLE);
                }
            } else { //请求失败
                showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
            }
        }

    }

    public void setPaddingStatus() {
        // Applies top padding equal to the status bar height to both the content and drawer
        // headers; on versions below KitKat no padding is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            paddingDrawerStatus.setPadding(0, AppUtil.getStatusHeight(this), 0, 0);
            paddingContentStatus.setPadding(0, AppUtil.getStatusHeight(this), 0, 0);
        }
    }


    /**
     * 拦截onback 按钮
     */
    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so this activity stays in
        // its task.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    /**
     * Reads the stored credentials and logs in when either is non-empty. Every outcome except a
     * successful login with a complete profile ends on the login or registration screen; otherwise
     * it opens LoginActivity and finishes.
     */
    public void autoLogin(){
        nameAndPwd = AppConfig.getNameAndPwd(getApplicationContext());
        if (!nameAndPwd[0].isEmpty() || !nameAndPwd[1].isEmpty()){
            HttpRequestHelper.getInstance().login(
                    MainActivity.this, nameAndPwd[0], nameAndPwd[1], new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The loading dialog shown here is dismissed at the end of onSuccess,
                            // except on the registration path, which returns early after finishing
                            // the activity.
                            showLoadingDialog();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // A network failure opens LoginActivity with the stored name passed as
                            // "phone", so the field can be prefilled.
                            showToast(ErrorCodeUtil.getErrorCodeTip(responseString));
                            Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("phone",nameAndPwd[0]);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            String code = ErrorCodeUtil.getErrorCode(responseString);
                            if ("0".equals(code)) {

                                // When parsing fails, the stored user is used and nothing is
                                // saved. A parsed user replaces the in-memory user and is saved.
                                User user = ParseNetJson.getLoginInfo(responseString);

                                // If parsing yields no user, the stored user is used for the
                                // profile checks below. MyApplication.user is set to the stored
                                // user in that case.
                                if (null == user) {
                                    user = UserUtil.getUser(MainActivity.this);
                                    MyApplication.user = user;
                                }else {
                                    MyApplication.user = user;
                                    UserUtil.save(MainActivity.this,user);
                                }

                                // Fills a missing mobile only when the login name is exactly 11
                                // digits. Example: "12345678901" is copied, while "1234567890" (10
                                // digits) or "abc" is not.
                                if (MyApplication.user.getMobile() == null || MyApplication.user.getMobile().isEmpty()) {
                                    if (nameAndPwd[0].matches("[0-9]+") && nameAndPwd[0].length() == 11) {
                                        MyApplication.user.setMobile(nameAndPwd[0]);
                                    }
                                }
                                // The profile counts as complete only when nickname, real name,
                                // gender and age level are all non-empty. A complete profile
                                // restarts MainActivity and finishes this one, so the new instance
                                // runs initData with the logged-in user.
                                if (user.getNickName() != null && user.getRealName() != null &&
                                        !user.getNickName().isEmpty() && !user.getRealName().isEmpty()
                                        && user.getGender() != null && !user.getGender().isEmpty()
                                        && user.getAgeLevel() != null && !user.getAgeLevel().isEmpty()) {
                                    startActivity(new Intent(getApplicationContext(),MainActivity.class));
                                    finish();
                                }else {
                                    // An incomplete profile goes to the second registration step
                                    // with the account id, with MyApplication.flag cleared before
                                    // leaving.
                                    Intent intent = new Intent(getApplicationContext(),RegSecondActivity.class);
                                    String accountId = MyApplication.user.getAccountID();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("accountID", accountId);
                                    MyApplication.flag = false;
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                            } else {
                                // A non-zero result code opens LoginActivity with the name
                                // prefilled, but this activity is not finished on this path.
                                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("phone",nameAndPwd[0]);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            dismissLoadingDialog();
                        }
                    }
            );
        }else {
            // With no stored credentials, the user goes straight to LoginActivity and this screen
            // closes.
            startActivity(new Intent(getApplicationContext(),LoginActivity.class));
            finish();
        }
    }
}
