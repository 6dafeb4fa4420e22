/*
 * Database row for a recipient used before, mapped to the consignee_history table through xUtils
 * annotations. The empty constructor lets the database layer build rows. The four-argument
 * constructor builds new rows whose id stays null until set. updateTime is stored as a long
 * alongside the account, phone and name.
 */
package com.zensator.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 收件人历史记录
 */
@Table(name = "consignee_history")
public class ConsigneeHistory {
    @Id(column = "id")
    private Integer id;
    @Column(column = "accountID")
    private String accountID;
    // 更新时间
    @Column(column = "update_time")
    private long updateTime;
    @Column(column = "phone")
    private String phone;
    @Column(column = "name")
    private String name;

    public ConsigneeHistory() {
    }

    public ConsigneeHistory(String accountID, long updateTime, String phone, String name) {
        this.accountID = accountID;
        this.updateTime = updateTime;
        this.phone = phone;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }
}
