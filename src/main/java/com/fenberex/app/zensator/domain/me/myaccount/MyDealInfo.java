/*
 * Holds one of the user's trade records: account, order id, status, completion time, poster
 * earnings, total price and type. Every field is a string, set and read without checks.
 */
package com.fenberex.app.zensator.domain.me.myaccount;

/**
 * 我的交易信息
 *
 */
public class MyDealInfo {

	/* 帐号id */
	private String accountID;
	/* 订单完成时间 */
	private String completeTime;
	/* 订单id */
	private String orderID;
	/* 订单状态 */
	private String orderStatus;
	/* 发布收益 */
	private String posterBenifit;
	/* 订单金额 */
	private String totalPrice;
	/* 类型 */
	private String type;
	
	public String getAccountID() {
		return accountID;
	}
	public String getCompleteTime() {
		return completeTime;
	}
	public String getOrderID() {
		return orderID;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getPosterBenifit() {
		return posterBenifit;
	}
	/**
	 * The total is text, so a caller must parse it before doing arithmetic on it.
	 */
	public String getTotalPrice() {
		return totalPrice;
	}
	public String getType() {
		return type;
	}
	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}
	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setPosterBenifit(String posterBenifit) {
		this.posterBenifit = posterBenifit;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Builds a debug text from six of the seven fields; posterBenifit is left out, so log output
	 * never shows the earnings value.
	 */
	@Override
	public String toString() {
		return "MyDealInfo [accountID=" + accountID + ", orderID=" + orderID
				+ ", totalPrice=" + totalPrice + ", orderStatus=" + orderStatus
				+ ", completeTime=" + completeTime + ", type=" + type + "]";
	}
	
	
}
