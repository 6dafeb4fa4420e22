/*
 * Maps one row of the address_history table for xUtils: an address with its coordinates, its
 * owning account, a tag and an optional order. AddressHistoryDao deduplicates on address text, tag
 * and accountID. On a repeat it rewrites only update_time and orderID of the stored row.
 * Coordinates and times are kept as strings exactly as given.
 */
package com.zensator.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 地址历史记录
 *
 */
@Table(name = "address_history")
public class AddressHistory {
    /**
     * Null until the row is saved. The DAO copies a stored row's id here so that update targets
     * that row instead of inserting a new one.
     */
    @Id(column = "id")
    private Integer id;
    @Column(column = "accountID")
    private String accountID;
    @Column(column = "address_content")
    private String addressContent;
    @Column(column = "latitude")
    private String latitude;
    @Column(column = "longitude")
    private String longitude;
    // 更新时间
    @Column(column = "update_time")
    private String updateTime;
    /**
     * A primitive int, so it is 0 when not set. AddressHistoryDao filters on it together with
     * accountID in its save, find and delete queries.
     */
    @Column(column = "tag")
    private int tag;
    //订单id
    @Column(column = "orderID")
    private String orderID;
    @Column(column = "remark")
    private String remark;

    public AddressHistory() {

    }

    /**
     * Leaves orderID and remark null. updateTime is stored as given, and AddressHistoryDao sorts
     * on it as text, so its format decides the list order.
     */
    public AddressHistory(String accountID, String addressContent, String latitude, String longitude, String updateTime, int tag) {
        this.accountID = accountID;
        this.addressContent = addressContent;
        this.latitude = latitude;
        this.longitude = longitude;
        this.updateTime = updateTime;
        this.tag = tag;
    }

    /**
     * Same as the shorter constructor but also sets orderID and remark. id stays null until the
     * row is saved.
     */
    public AddressHistory(String accountID, String addressContent, String latitude, String longitude, String orderID, String remark, String updateTime, int tag) {
        this.accountID = accountID;
        this.addressContent = addressContent;
        this.latitude = latitude;
        this.longitude = longitude;
        this.orderID = orderID;
        this.remark = remark;
        this.updateTime = updateTime;
        this.tag = tag;
    }

    public String getAddressContent() {
        return addressContent;
    }

    public void setAddressContent(String addressContent) {
        this.addressContent = addressContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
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

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }
}
