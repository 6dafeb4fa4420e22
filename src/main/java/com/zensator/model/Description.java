/*
 * Maps one row of the xUtils "description" table: text saved for an account along with the time it
 * was saved. The three-argument constructor fills every column except the id. The empty
 * constructor lets the database library build objects when it reads rows.
 */
package com.zensator.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 物品描述历史记录
 */
@Table(name = "description")
public class Description {
    /**
     * This is an Integer rather than an int, so it can stay null until a row id is assigned
     * through setId or by the database.
     */
    @Id(column = "id")
    private Integer id;
    @Column(column = "accountID")
    private String accountID;
    // 更新时间
    @Column(column = "update_time")
    private long updateTime;
    @Column(column = "content")
    private String content;

    public Description() {
    }

    public Description(String accountID, long updateTime, String content) {
        this.accountID = accountID;
        this.updateTime = updateTime;
        this.content = content;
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

    public String getContent() {
        return content;
    }
}
