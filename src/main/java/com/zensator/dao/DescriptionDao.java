/*
 * Records item description texts per account in the shared zensator.db, following the same pattern
 * as the consignee history. save deduplicates by content and account, findByAccountID returns one
 * page of an account's entries, and clearByAccountID removes them all. Each method catches
 * DbException and only prints it.
 */
package com.zensator.dao;

import android.content.Context;

import com.zensator.model.Description;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品描述历史记录处理类
 * 
 */
public class DescriptionDao {
	private DbUtils dbUtils;
	private static final int version = 1;// 数据库版本号

	public DescriptionDao(Context context) {
		// Shares zensator.db with the other history DAOs, so keep this version equal to theirs.
		dbUtils = DbUtils.create(context, "zensator.db", version,
				new DbUtils.DbUpgradeListener() {
					@Override
					public void onUpgrade(DbUtils dbUtils, int oldVersion,
							int newVersion) {
						
					}
				});
	}

	/**
	 * 保存物品描述历史数据
	 * 
	 * @param description
	 */
	public void save(Description description) {
		// findFirst matches on content only, across all accounts. If the first row with that text
		// belongs to another account, the accountID check fails and a separate row is inserted for
		// this account.
		try {
			// 先判断此内容是否存在
			Description exDescription = (Description) dbUtils
					.findFirst(Selector.from(Description.class).where("content",
							"=", description.getContent()));
			// 判断是否存在重复的描述
			if (exDescription != null
					&& exDescription.getContent().equals(
							description.getContent())
					&& exDescription.getAccountID().equals(
							description.getAccountID())) {
				// With the stored id set, only update_time is written back, so a repeated
				// description only moves in the ordering.
				description.setId(exDescription.getId());
				dbUtils.update(description, "update_time");
			} else {
				dbUtils.save(description);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据条件AccountID删除元素
	 * 
	 * @param accountID
	 *            AccountID
	 */
	public void clearByAccountID(String accountID) {

		try {
			dbUtils.delete(Description.class,
					WhereBuilder.b("accountID", "=", accountID));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据条件AccountID获取元素
	 * 
	 * @param accountID
	 *            AccountID
	 * @param pageSize
	 *            每页多少条
	 * @param currentPage
	 *            当前数页
	 */
	public List<Description> findByAccountID(String accountID, int pageSize,
			int currentPage) {
		List<Description> descriptions = new ArrayList<Description>();
		try {

			// Rows come back in ascending update_time order, compared as text because the column
			// holds a String. The offset pageSize * currentPage makes currentPage zero-based, as
			// in the consignee history.
			descriptions = dbUtils.findAll(Selector.from(Description.class)
					.where("accountID", "=", accountID)
					.orderBy("update_time", false).limit(pageSize)
					.offset(pageSize * currentPage));

		} catch (DbException e) {
			e.printStackTrace();
		}
		return descriptions;
	}

	/**
	 * 关闭数据连接
	 */
	public void close() {
		dbUtils.close();
	}
}
