/*
 * Loads and saves User records through a new UserInfoDao on each call; getUser looks up the
 * account name stored by AppConfig and takes the first match into the static field.
 */
package com.zensator.util;

import android.content.Context;

import com.zensator.dao.UserInfoDao;
import com.zensator.model.User;

public class UserUtil {
	private static User user;
	private static UserInfoDao userInfoDao;

	/**
	 * 获得缓存中的User信息
	 * @param context
	 */
	public static User getUser(Context context) {
		userInfoDao = new UserInfoDao(context);
		user = (User) userInfoDao.findByAccountUserInfo(AppConfig.getNameAndPwd(context)[0]).get(0);
		return user;
	}

	/**
	 * 保存对象
	 * @param context
	 */
	public static void save(Context context, User user) {
		userInfoDao = new UserInfoDao(context);
		userInfoDao.save(user);
	}

}
