/*
 * Process entry point. It initialises the image loader, the map SDK, the shared location helper
 * and push messaging once per process, then loads the stored user type. The other static fields
 * hold global state shared between screens and start empty in each new process.
 */
package com.zensator.base;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import com.baidu.map.BaiduLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zensator.model.Order;
import com.zensator.model.User;
import com.zensator.util.AppConfig;
import com.zensator.util.LogUtil;

/**
 * 应用入口：初始化图片加载、百度 SDK 与推送，保存全局状态
 */
public class MyApplication extends Application {
    // 当前登录用户，未登录或被清除时为 null
    public static User user;
    // 当前身份：1 货主，2 车主
    public static int userType;
    // 订单页选中的标签：1 进行中，2 已结束
    public static int orderStatus = 1;
    public static String city;
    public static boolean flag;
    // 未发出的订单草稿
    public static Order order;
    public static String vehicleLicenseURL;
    public static String driverLicenseURL;
    public static String carPhotoURl;
    // 共用的定位
    public static BaiduLocation baiduLoc;
    // 上次上传的车主位置
    public static LatLng preUploadGps;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The map SDK is set up before BaiduLocation, whose constructor creates a geocoder from
        // that SDK.
        SDKInitializer.initialize(this);
        baiduLoc = new BaiduLocation(this);
        // Push debug logging follows the app's LogUtil.DEBUG switch.
        JPushInterface.setDebugMode(LogUtil.DEBUG);
        JPushInterface.init(this);
        // Restores the last role from stored settings, so userType survives restarts while the
        // other statics do not.
        userType = AppConfig.getUserType(this);
    }
}
