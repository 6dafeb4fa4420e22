package com.zensator.dao;

import android.content.Context;

import com.zensator.model.AddressHistory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址历史记录处理类
 * 
 */
public class AddressHistoryDao {
	private DbUtils dbUtils;
	private static final int version = 1;// 数据库版本号

	public AddressHistoryDao(Context context) {
		// All three history DAOs open the same zensator.db file, so this version must stay equal
		// across them. The upgrade listener is empty, so raising the version changes no tables.
		dbUtils = DbUtils.create(context, "zensator.db", version,
				new DbUtils.DbUpgradeListener() {
					@Override
					public void onUpgrade(DbUtils dbUtils, int oldVersion,
							int newVersion) {
					}
				});
	}

	/**
	 * 保存地址历史数据
	 * 
	 * @param addressHistory
	 */
	public void save(AddressHistory addressHistory) {
		try {
			// Only a row with the same address text, tag and accountID is compared. If none
			// exists, a new row is inserted.
			AddressHistory existAddressHistory = (AddressHistory) dbUtils
					.findFirst(Selector.from(AddressHistory.class).where(
							"address_content", "=",
							addressHistory.getAddressContent())
							.and(WhereBuilder.b("accountID", "=", addressHistory.getAccountID())
									.and("tag", "=", addressHistory.getTag())));
			// 判断是否存在重复的地址
			if (existAddressHistory != null
					&& existAddressHistory.getTag() == addressHistory.getTag()
					&& existAddressHistory.getAccountID().equals(
							addressHistory.getAccountID())) {
				addressHistory.setId(existAddressHistory.getId());
				// The copied id makes update hit the existing row. Only update_time and orderID
				// are written; the argument's other fields are not stored.
				dbUtils.update(addressHistory, "update_time", "orderID");
			} else {
				dbUtils.save(addressHistory);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据条件accountID、tag删除历史搜索数据数据
	 * 
	 * @param accountID
	 *            　accountID
	 * @param tag
	 *            　tag
	 */
	public void deleteByAccountIDOrTag(String accountID, int tag) {
		try {
			dbUtils.delete(AddressHistory.class, WhereBuilder
					.b("accountID", "=", accountID).and("tag", "=", tag));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据条件accountID、tag获取地址
	 * 
	 * @param accountID
	 *            accountID
	 * @param tag
	 *            tag
	 * @param pageSize
	 *            每页多少条
	 * @param currentPage
	 *            当前数页
	 */
	public List<AddressHistory> findByAccountIDOrTag(String accountID, int tag,
			int pageSize, int currentPage) {
		List<AddressHistory> addressHistories = new ArrayList<AddressHistory>();
		try {

			// Sorted by update_time descending, newest first. currentPage counts from 0: pageSize
			// 10 and currentPage 2 skip 20 rows. On DbException the empty list is returned.
			addressHistories = dbUtils.findAll(Selector
					.from(AddressHistory.class).where("accountID", "=",
							accountID)
					.and(WhereBuilder.b("tag", "=", tag))
					.orderBy("update_time", true).limit(pageSize)
					.offset(pageSize * currentPage));

		} catch (DbException e) {
			e.printStackTrace();
		}
		return addressHistories;
	}

	/**
	 * 关闭数据连接
	 */
	public void close() {
		dbUtils.close();
	}
}
