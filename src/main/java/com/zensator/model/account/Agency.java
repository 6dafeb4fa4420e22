/*
 * Collects an agency's name, city, validity window, business totals, per-order prices and binding
 * window into one serializable record of text fields. Ten of its fields have the same names as
 * fields of Agent, and AgentMerchantInfo carries one Agency next to a list of Agent objects. The
 * class never copies values between the two types, so a caller wanting them aligned must set both.
 * No field is checked or converted on the way in or out.
 */
package com.zensator.model.account;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime computes the id from the class
 * structure. Any change to its members breaks reading of data serialized earlier.
 */
public class Agency implements Serializable {
    private String agentName;
    private String agentCity;
    /**
     * Both ends of the agency window are text, and nothing checks that agentBeginTime comes before
     * agentEndTime or that either is well formed.
     */
    private String agentBeginTime;
    private String agentEndTime;
    /**
     * The validity flags here and in agentNumIsValid are strings, not booleans. Tests must match
     * the stored text exactly, and an unset flag reads back as null.
     */
    private String agentIsValid;
    /**
     * Totals and counts are held as text. Summing or comparing them needs parsing, which fails on
     * null or non-numeric values.
     */
    private String businessTotalNum;
    private String depositAvailable;
    private String businessTotalAccount;
    private String availableAgentNum;
    private String numOverdue;
    /**
     * From agentNum through agentBindNumberInTime, these fields carry the same names as fields in
     * Agent, but each class holds its own copy.
     */
    private String agentNum;
    private String agentBindNumber;
    private String agentDealNumber;
    private String agentTotalMoney;
    private String agentNumIsValid;
    private String agentBindNumberInTime;
    private String nickName;
    /**
     * Order-level values sit in the same record as agency-wide totals. One instance therefore
     * holds at most one order's id and prices at a time.
     */
    private String orderID;
    /**
     * Prices are text, so no currency scale or rounding is applied here.
     */
    private String orderPrice;
    private String agentPrice;
    /**
     * The start and end of the binding window are independent text fields with no ordering check.
     * Of the two, only bindBeginTime also exists in Agent.
     */
    private String bindBeginTime;
    private String bindEndTime;
    private String totalBindNum;
    /**
     * Declared after the counters but given the first accessor pair. The order of declarations has
     * no effect on how the getters and setters behave.
     */
    private String agentMerchantID;
    private String createTime;
    private String updateTime;

    public String getAgentMerchantID() {
        return agentMerchantID;
    }

    public void setAgentMerchantID(String agentMerchantID) {
        this.agentMerchantID = agentMerchantID;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentCity() {
        return agentCity;
    }

    public void setAgentCity(String agentCity) {
        this.agentCity = agentCity;
    }

    public String getAgentBeginTime() {
        return agentBeginTime;
    }

    public void setAgentBeginTime(String agentBeginTime) {
        this.agentBeginTime = agentBeginTime;
    }

    public String getAgentEndTime() {
        return agentEndTime;
    }

    public void setAgentEndTime(String agentEndTime) {
        this.agentEndTime = agentEndTime;
    }

    public String getAgentIsValid() {
        return agentIsValid;
    }

    public void setAgentIsValid(String agentIsValid) {
        this.agentIsValid = agentIsValid;
    }

    public String getBusinessTotalNum() {
        return businessTotalNum;
    }

    public void setBusinessTotalNum(String businessTotalNum) {
        this.businessTotalNum = businessTotalNum;
    }

    public String getDepositAvailable() {
        return depositAvailable;
    }

    public void setDepositAvailable(String depositAvailable) {
        this.depositAvailable = depositAvailable;
    }

    public String getBusinessTotalAccount() {
        return businessTotalAccount;
    }

    public void setBusinessTotalAccount(String businessTotalAccount) {
        this.businessTotalAccount = businessTotalAccount;
    }

    public String getAvailableAgentNum() {
        return availableAgentNum;
    }

    public void setAvailableAgentNum(String availableAgentNum) {
        this.availableAgentNum = availableAgentNum;
    }

    public String getNumOverdue() {
        return numOverdue;
    }

    public void setNumOverdue(String numOverdue) {
        this.numOverdue = numOverdue;
    }

    public String getAgentNum() {
        return agentNum;
    }

    public void setAgentNum(String agentNum) {
        this.agentNum = agentNum;
    }

    public String getAgentBindNumber() {
        return agentBindNumber;
    }

    public void setAgentBindNumber(String agentBindNumber) {
        this.agentBindNumber = agentBindNumber;
    }

    public String getAgentDealNumber() {
        return agentDealNumber;
    }

    public void setAgentDealNumber(String agentDealNumber) {
        this.agentDealNumber = agentDealNumber;
    }

    public String getAgentTotalMoney() {
        return agentTotalMoney;
    }

    public void setAgentTotalMoney(String agentTotalMoney) {
        this.agentTotalMoney = agentTotalMoney;
    }

    public String getAgentNumIsValid() {
        return agentNumIsValid;
    }

    public void setAgentNumIsValid(String agentNumIsValid) {
        this.agentNumIsValid = agentNumIsValid;
    }

    public String getAgentBindNumberInTime() {
        return agentBindNumberInTime;
    }

    public void setAgentBindNumberInTime(String agentBindNumberInTime) {
        this.agentBindNumberInTime = agentBindNumberInTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getAgentPrice() {
        return agentPrice;
    }

    public void setAgentPrice(String agentPrice) {
        this.agentPrice = agentPrice;
    }

    public String getBindBeginTime() {
        return bindBeginTime;
    }

    public void setBindBeginTime(String bindBeginTime) {
        this.bindBeginTime = bindBeginTime;
    }

    public String getBindEndTime() {
        return bindEndTime;
    }

    public void setBindEndTime(String bindEndTime) {
        this.bindEndTime = bindEndTime;
    }

    public String getTotalBindNum() {
        return totalBindNum;
    }

    public void setTotalBindNum(String totalBindNum) {
        this.totalBindNum = totalBindNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
