/*
 * Carries one coupon record: its identifiers, owner account, type, descriptive text, claim and use
 * time windows, face value, use condition and three status flags. Every field is set and read
 * through plain accessors with no validation, so values come back exactly as the caller supplied
 * them.
 */
package com.fenberex.app.zensator.domain.me.myaccount;

/**
 * 优惠券信息
 *
 */
public class Coupon {

	private int id;//数据库自增id
	private String couponID;//优惠券编号
	private String accountID;//用户编号
	/**
	 * couponID is a String while cID is an int, though both are commented as the coupon number, so
	 * code reading a coupon must use the one its data source fills.
	 */
	private int cID;//优惠券编号
	private int couponType;//优惠券类型
	private String recordActivities;//优惠券信息
	/**
	 * All four time bounds are kept as unparsed strings, so any check against the current time
	 * must parse them outside this class.
	 */
	private String drawBeginTime;//可领取开始时间
	private String drawEndTime;//可领取结束时间
	private String validBeginTime;//可使用开始时间
	private String validEndTime;//可使用结束时间
	private int priceValue;//面值
	private int useType;//使用条件
	/**
	 * isUsed, isDrawed and isOverTime are int flags, not booleans, and this class does not define
	 * which values mean yes or no.
	 */
	private int isUsed;//是否已使用
	private int isDrawed;//是否已领取
	private int isOverTime;//是否已过期
	public int getId() {
		return id;
	}
	public String getCouponID() {
		return couponID;
	}
	public String getAccountID() {
		return accountID;
	}
	public int getcID() {
		return cID;
	}
	public int getCouponType() {
		return couponType;
	}
	public String getRecordActivities() {
		return recordActivities;
	}
	public String getDrawBeginTime() {
		return drawBeginTime;
	}
	public String getDrawEndTime() {
		return drawEndTime;
	}
	public String getValidBeginTime() {
		return validBeginTime;
	}
	public String getValidEndTime() {
		return validEndTime;
	}
	public int getPriceValue() {
		return priceValue;
	}
	public int getUseType() {
		return useType;
	}
	public int getIsUsed() {
		return isUsed;
	}
	public int getIsDrawed() {
		return isDrawed;
	}
	public int getIsOverTime() {
		return isOverTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setCouponID(String couponID) {
		this.couponID = couponID;
	}
	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}
	public void setcID(int cID) {
		this.cID = cID;
	}
	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}
	public void setRecordActivities(String recordActivities) {
		this.recordActivities = recordActivities;
	}
	public void setDrawBeginTime(String drawBeginTime) {
		this.drawBeginTime = drawBeginTime;
	}
	public void setDrawEndTime(String drawEndTime) {
		this.drawEndTime = drawEndTime;
	}
	public void setValidBeginTime(String validBeginTime) {
		this.validBeginTime = validBeginTime;
	}
	public void setValidEndTime(String validEndTime) {
		this.validEndTime = validEndTime;
	}
	public void setPriceValue(int priceValue) {
		this.priceValue = priceValue;
	}
	public void setUseType(int useType) {
		this.useType = useType;
	}
	public void setIsUsed(int isUsed) {
		this.isUsed = isUsed;
	}
	public void setIsDrawed(int isDrawed) {
		this.isDrawed = isDrawed;
	}
	public void setIsOverTime(int isOverTime) {
		this.isOverTime = isOverTime;
	}

	
	
}
