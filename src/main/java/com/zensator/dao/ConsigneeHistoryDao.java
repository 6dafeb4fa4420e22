/*
 * Keeps a per-account history of consignees in the shared zensator.db through xUtils DbUtils. save
 * either refreshes the update time of a matching row or inserts a new one. findByAccountID reads
 * one page of an account's rows, and clearByAccountID deletes them all. Each method catches
 * DbException and only prints it, so callers get no error signal. close releases the DbUtils
 * connection.
 */
package com.zensator.dao;

import android.content.Context;

import com.zensator.model.ConsigneeHistory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 收件人历史记录处理类
 * 
 */
public class ConsigneeHistoryDao {
	private DbUtils dbUtils;
	private static final int version = 1;// 数据库版本号

	public ConsigneeHistoryDao(Context context) {
		// Opens the same zensator.db as the other history DAOs, so keep this version equal to
		// theirs.
		dbUtils = DbUtils.create(context, "zensator.db", version,
				new DbUtils.DbUpgradeListener() {
					@Override
					public void onUpgrade(DbUtils db, int oldVersion,
							int newVersion) {
					}
				});
	}

	/**
	 * 保存收件人历史数据
	 * 
	 * @param consigneeHistory
	 */
	public void save(ConsigneeHistory consigneeHistory) {
		try {

			// The query matches on name alone, and findFirst returns only the first such row.
			// Phone and accountID are then compared in Java, so if that first row differs in
			// either one, a new row is inserted.
			ConsigneeHistory existConsigneeHistory = (ConsigneeHistory) dbUtils
					.findFirst(Selector.from(ConsigneeHistory.class).where(
							"name", "=", consigneeHistory.getName()));
			// 判断是否存在重复的收件人
			if (existConsigneeHistory != null
					&& existConsigneeHistory.getPhone().equals(
							consigneeHistory.getPhone())
					&& existConsigneeHistory.getAccountID().equals(
							consigneeHistory.getAccountID())) {
				// Copying the stored id makes the update target the existing row. Only update_time
				// is rewritten, so the other stored fields keep their values.
				consigneeHistory.setId(existConsigneeHistory.getId());
				dbUtils.update(consigneeHistory, "update_time");
			} else {
				dbUtils.save(consigneeHistory);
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
			dbUtils.delete(ConsigneeHistory.class,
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
	public List<ConsigneeHistory> findByAccountID(String accountID,
			int pageSize, int currentPage) {
		List<ConsigneeHistory> consigneeHistories = new ArrayList<ConsigneeHistory>();
		try {

			// Rows come back in ascending update_time order because the desc flag is false. The
			// offset is pageSize * currentPage, so pages count from zero: pageSize 10 with
			// currentPage 2 skips 20 rows and returns rows 21 to 30.
			consigneeHistories = dbUtils.findAll(Selector
					.from(ConsigneeHistory.class)
					.where("accountID", "=", accountID)
					.orderBy("update_time", false).limit(pageSize)
					.offset(pageSize * currentPage));

		} catch (DbException e) {
			e.printStackTrace();
		}
		return consigneeHistories;
	}

	/**
	 * 关闭数据连接
	 */
	public void close() {
		dbUtils.close();
	}
}
