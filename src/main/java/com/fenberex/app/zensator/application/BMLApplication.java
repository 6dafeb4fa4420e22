/*
 * Runs once per process at start-up: it stores a static handle to itself, initializes the map SDK
 * and the data manager, loads the stored account's user info from the local database, gives the
 * image loader a 50 MB disk cache, and registers a push alias. The alias is posted as a
 * MSG_SET_ALIAS message to the handler, which calls the push API with tagAliasCallback; that
 * callback re-posts the same alias a minute later on result 6002.
 */
package com.fenberex.app.zensator.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.SDKInitializer;
import com.fenberex.app.zensator.dao.UserInfoDao;
import com.fenberex.app.zensator.domain.UserInfo;
import com.fenberex.app.zensator.util.AccountUtil;
import com.fenberex.app.zensator.util.DiskFileNameGenerator;
import com.fenberex.app.zensator.util.FileUtils;
import com.fenberex.app.common.data.AppDataManager;
import com.mirrtalk.app.dc.util.StringUtils;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 应用程序
 * @note 主要用于其他一些初始化
 */
public class BMLApplication extends Application {

	/**
	 * Assigned first in onCreate; getContext dereferences it, so both static accessors rely on
	 * onCreate having run.
	 */
	public static BMLApplication instance;

	public static List dataList = new ArrayList();

	public static boolean isEnabled = true;
	
	// 极光推送别名
	private String alias;
	
	public List userList;
	/**
	 * Null when no account ID is stored; otherwise the database record, or a new UserInfo holding
	 * only the ID if the database has none.
	 */
	public UserInfo userInfo;
	
	public AppDataManager dataManager;

	// 用户个人信息缓存单粒
	private UserInfoDao userInfoDao;

	/**
	 * Reset to 0 on a success result and raised by one for each delayed retry that
	 * tagAliasCallback schedules.
	 */
	public int tagRetries = 0;
	public int aliasRetries = 0;
	
	/**
	 * The only message the handler acts on; its obj is the alias String, or null when no user is
	 * known.
	 */
	private final static int MSG_SET_ALIAS = 1001;
	
	
	public static BMLApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}
	
	/**
	 * 初始化极光推送
	 */
	private void initJPush() {
		// 调试模式
    	JPushInterface.setDebugMode(false);
    	// 初始化
    	JPushInterface.init(this);
    	// 设置别名
    	if(userInfo != null) {
    		// Posting instead of calling the push API directly sends the first attempt and every
    		// retry through the same handleMessage path.
    		handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, userInfo.accountID));
    	} else {
    		handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, null));
    	}
	}
	
	 final Handler handler = new Handler() {
	        @Override
	        public void handleMessage(android.os.Message msg) {
	            switch (msg.what) {
	            case MSG_SET_ALIAS:
	                // obj is cast to String, so each MSG_SET_ALIAS message must carry a String or
	                // null; tags are passed as null.
	                JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, tagAliasCallback);
	                break;
	            default:
	                break;
	            }
	    };
	    };

	final TagAliasCallback tagAliasCallback = new TagAliasCallback() {
	    	
	    	@Override
	    	public void gotResult(int code, String alias, Set<String> tags) {
	    	    // The alias here is the parameter reported back, not the field; 0 clears the
	    	    // counter, 6002 re-posts after 1000 * 60 = 60,000 ms, and any other code ends the
	    	    // attempt.
	    	    switch (code) {
	    	    case 0:
	    	        tagRetries = 0;
	    	        break;
	    	    case 6002:
	    	        // 设置超时, 一分钟后重试
	    	        handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
	    	        tagRetries ++;
	    	        break;
	    	    default:
	    	        break;
	    	    }
	    	}
	    	
	    };
	    
	    final TagAliasCallback tagAliasCallbackRetry  = new TagAliasCallback() {
	    	
	    	@Override
	    	public void gotResult(int code, String alias, Set<String> tags) {
	    	    switch (code) {
	    	    case 0:
	    	        aliasRetries = 0;
	    	        break;
	    	    case 6002:
	    	        // 设置超时, 一分钟后重试
	    	        handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
	    	        aliasRetries ++;
	    	        break;
	    	    default:
	    	        break;
	    	    }
	    	}    	
	    	
	    };

	/**
	 * 初始化图像组件
	 */
	private void initImageLoader() {
		// 配置
		configureImageLoader();
	}

	/**
	 * 配置
	 */
	private void configureImageLoader() {
		// 获取缓存目录
		File cacheDir = FileUtils.getDirectory("zensator/photo/");
		// 这里使用ImageLoader的配置进行初始化
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(
						new LruDiscCache(cacheDir,
								new DiskFileNameGenerator(), 50 * 1024 * 1024))
				.diskCacheSize(50 * 1024 * 1024)
				.writeDebugLogs().build();
		// The disk cache and its size cap are both 50 * 1024 * 1024 = 52,428,800 bytes; the loader
		// singleton needs this before it can display images.
		ImageLoader.getInstance().init(configuration);
	}
	
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	/**
	 * 清除列表
	 */
	public void clearList() {
		// clear is skipped when StringUtils.isEmpty reports the list as empty.
		if(!StringUtils.isEmpty(userList)) {
			userList.clear();
		}
	}
	
	/**
	 * Order matters: instance is set before any initialization, and userInfo is resolved before
	 * initJPush reads it to pick the alias.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		super.onCreate();
		
		// 存入
		BMLApplication.instance = this;
		
		// 百度地图
		SDKInitializer.initialize(this);
		
		// 初始化数据管理器
		dataManager = new AppDataManager(this.getApplicationContext());
		dataManager.clearList();
		
		// 初始个人实例
		userInfoDao = new UserInfoDao(this);
		// 数据库初始化账户
		String accountID = AccountUtil.getAccountID(this.getApplicationContext());
		// 不为空查询个人基本信息
		if(!accountID.equals("")) {
			// 获取实例
			userInfo = userInfoDao.getUserInfo(accountID);
			// A missing row still yields a UserInfo with the account ID, so the alias registered
			// later is that ID rather than null.
			if(userInfo == null) {
				// 初始化个人信息实例
				userInfo = new UserInfo();
				userInfo.setAccountID(accountID);
				// 保存到全局变量中
				getInstance().userInfo = userInfo;
			}
	
		}
		
		// 初始图像组件
		initImageLoader();
		// 初始极光推送组件
		initJPush();
	}
	
}
