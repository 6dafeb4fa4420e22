/*
 * Stores user records in their own user.db, separate from the history tables, and creates the User
 * table when the DAO is constructed. save inserts a user or updates the existing one by accountID,
 * and findByAccountUserInfo lists the users with a given mobile.
 */
package com.zensator.dao;

import android.content.Context;

import com.zensator.model.User;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息处理类
 * 
 */
public class UserInfoDao {
	private static final int version = 1;// 数据库版本号
	DbUtils dbUtils;

	public UserInfoDao(Context context) {
		try {
			DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
			config.setDbName("user.db");
			config.setDbVersion(version);
			this.dbUtils = DbUtils.create(config);
			// 创建表
			dbUtils.createTableIfNotExist(User.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存用户信息，按accountID已存在则更新
	 */
	public void save(User userInfo) {
		try {
			User existUserInfo = (User) dbUtils.findFirst(Selector
					.from(User.class).where("accountID", "=",
							userInfo.getAccountID()));
			if (existUserInfo != null
					&& existUserInfo.getAccountID().equals(
							userInfo.getAccountID())) {
				userInfo.setId(existUserInfo.getId());
				// With no column list, update writes every mapped column of userInfo to the row
				// with the copied id, unlike the history DAOs, which update only selected columns.
				dbUtils.update(userInfo);
			} else {
				dbUtils.save(userInfo);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<User> findByAccountUserInfo(String mobile) {
		List<User> accountUserInfo = new ArrayList<User>();
		try{
			// SQLite accepts == as equality. Results are ordered by id descending, so the most
			// recently inserted row comes first.
			accountUserInfo = dbUtils.findAll(Selector
			.from(User.class).where("mobile", "==", mobile).orderBy("id",true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return accountUserInfo;
	}
}
