/*
 * Records one bad-behavior entry tied to an order as five Strings behind plain accessors. Because
 * it is Serializable and no field is transient, Java serialization writes all five.
 */
package com.fenberex.app.zensator.domain;

import java.io.Serializable;

public class IllegalMessage implements Serializable{
	
	/**
	 * These fields have no access modifier, so any class in this package can read or change them
	 * directly, without going through the setters.
	 */
	String accountType;
	String badBehavior;
	String behaviorType;
	String createTime;
	String orderID;
	
	public String getAccountType() {
		return accountType;
	}
	public String getBadBehavior() {
		return badBehavior;
	}
	public String getBehaviorType() {
		return behaviorType;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getOrderID() {
		return orderID;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public void setBadBehavior(String badBehavior) {
		this.badBehavior = badBehavior;
	}
	public void setBehaviorType(String behaviorType) {
		this.behaviorType = behaviorType;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	
	

}
