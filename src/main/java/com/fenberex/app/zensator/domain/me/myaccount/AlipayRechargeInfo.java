/*
 * Holds the three values of an Alipay recharge: the notify URL, the Alipay order number and the
 * order amount. All three are plain strings, stored and returned without checks or conversion.
 */
package com.fenberex.app.zensator.domain.me.myaccount;

/**
 * 支付宝充值信息
 * 
 *
 */
public class AlipayRechargeInfo {
	
	/* 通知url */
	private String notifyURL;
	/* 支付宝订单号 */
	private String orderFormNumber;
	/* 订单金额 */
	private String totalFee;
	
	public String getNotifyURL() {
		return notifyURL;
	}
	public String getOrderFormNumber() {
		return orderFormNumber;
	}
	/**
	 * The amount stays text, so any arithmetic needs parsing by the caller.
	 */
	public String getTotalFee() {
		return totalFee;
	}
	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}
	public void setOrderFormNumber(String orderFormNumber) {
		this.orderFormNumber = orderFormNumber;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
}
