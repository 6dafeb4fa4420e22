/*
 * Holds one order record as 72 String fields and copies them to and from an Android Parcel, so an
 * Order can be passed between components. Two methods form a pair. writeToParcel writes every
 * field in declaration order. CREATOR.createFromParcel calls the Parcel constructor, which reads
 * the fields back in that same order. Every value is kept as text, including prices, times, counts
 * and coordinates. The getters and setters store and return values unchanged, with no checks.
 */
package com.zensator.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements Parcelable by hand and skips no field, so the whole state of an Order travels through
 * the parcel.
 */
public class Order implements Parcelable{
	
	/**
	 * Declaration order here is also the parcel order. A new field must be read in the constructor
	 * and written in writeToParcel at the same relative position. Because every field is a String,
	 * this class never parses or validates anything; callers must parse before doing arithmetic or
	 * comparisons.
	 */
	private String orderID;
	private String createTime;
	private String orderCreateTime;
	private String updateTime;
	private String orderStatus;
	private String posterAccountID;
	private String senderAccountID;
	private String senderName;
	private String senderMobile;
	/**
	 * senderLatitude/senderLongitude and realSenderLatitude/realSenderLongitude are separate
	 * fields, each parceled on its own. Nothing here derives one pair from the other.
	 */
	private String senderLatitude;
	private String senderLongitude;
	private String realSenderLatitude;
	private String realSenderLongitude;
	/**
	 * The poster coordinates follow the same split: the plain pair and the real pair are
	 * independent, and setting one never changes the other.
	 */
	private String posterLatitude;
	private String posterLongitude;
	private String realPosterLatitude;
	private String realPosterLongitude;
	
	/**
	 * There are exactly three image slots, each an independent string. An image that was never set
	 * stays null and is still parceled as null.
	 */
	private String goodImage1;
	private String goodImage2;
	private String goodImage3;
	private String goodDescription;
	private String goodType;
	private String goodNum;
	private String goodSize;
	
	private String senderPosition;
	private String receivePosition;
	private String driverHours;
	private String driverMileage;
	private String senderGoodTime;
	private String orderPredictSenderTime;
	private String orderPredictArrivalTime;
	private String orderAcceptTime;
	private String orderGoodAcceptTime;
	
	/**
	 * Held as text like every amount in this class. Adding it to orderPrice or urgentPrice means
	 * parsing both first, and parsing throws if the field is still null.
	 */
	private String freezenMoney;	//钱
	
	private String orderPrice;
	private String senderActualPrice;
	private String posterBenefitPrice;
	private String orderGoodArrivalTime;
	private String urgentPrice;
	private String overTimePrice;
	private String receiveName;
	private String receiveMobile;
	private String senderCode;
	private String posterCode;
	private String carAuthRequired;
	private String carViolateRequired;
	private String carGoodwill;
	private String isFirst;
	private String couponID;
	private String couponValue;
	private String rewardType;
	private String rewardObject;
	private String headImage;
	private String cancelReason;
	private String isOpinioned;
	/**
	 * Because it is a string, a count of 3 is held as "3" and must be parsed before any numeric
	 * comparison.
	 */
	private String violateNum;  //失信处罚次数
	private String violateType;
	private String nickName;
	private String realName;
	private String mobile;
	private String remark;
	private String job;
	private String gender;
	private String autoCheck;
	private String posterPredictPrice;//发单方预计收入
	private String orderActualFinishedTime;
	
	/**
	 * autoConfirm and autoConfirm_order are distinct fields with their own parcel slots, and so
	 * are updateTime and updateTime_order. Writing one of a pair never touches the other.
	 */
	private String autoConfirm;
	private String distance;
	private String signName;
	private String signMobile;
	private String autoConfirm_order;
	private String updateTime_order;
	
	/**
	 * Leaves all 72 fields null. That is still a valid object to parcel, because writeString
	 * encodes a null and readString returns it as null.
	 */
	public Order(){}
	
	/**
	 * Reads exactly 72 strings, in the same order writeToParcel writes them. A Parcel carries no
	 * field names, only position. If the two lists ever differ, say a new write is inserted after
	 * orderID without a matching read, createTime receives that value and every later field shifts
	 * by one slot.
	 */
	public Order(Parcel in) {
		orderID = in.readString();
		createTime = in.readString();
		orderCreateTime = in.readString();
		updateTime = in.readString();
		orderStatus = in.readString();
		posterAccountID = in.readString();
		senderAccountID = in.readString();
		senderName = in.readString();
		senderMobile = in.readString();
		senderLatitude = in.readString();
		senderLongitude = in.readString();
		realSenderLatitude = in.readString();
		realSenderLongitude = in.readString();
		posterLatitude = in.readString();
		posterLongitude = in.readString();
		realPosterLatitude = in.readString();
		realPosterLongitude = in.readString();
		goodImage1 = in.readString();
		goodImage2 = in.readString();
		goodImage3 = in.readString();
		goodDescription = in.readString();
		goodType = in.readString();
		goodNum = in.readString();
		goodSize = in.readString();
		senderPosition = in.readString();
		receivePosition = in.readString();
		driverHours = in.readString();
		driverMileage = in.readString();
		senderGoodTime = in.readString();
		orderPredictSenderTime = in.readString();
		orderPredictArrivalTime = in.readString();
		orderAcceptTime = in.readString();
		orderGoodAcceptTime = in.readString();
		freezenMoney = in.readString();
		orderPrice = in.readString();
		senderActualPrice = in.readString();
		posterBenefitPrice = in.readString();
		orderGoodArrivalTime = in.readString();
		urgentPrice = in.readString();
		overTimePrice = in.readString();
		receiveName = in.readString();
		receiveMobile = in.readString();
		senderCode = in.readString();
		posterCode = in.readString();
		carAuthRequired = in.readString();
		carViolateRequired = in.readString();
		carGoodwill = in.readString();
		isFirst = in.readString();
		couponID = in.readString();
		couponValue = in.readString();
		rewardType = in.readString();
		rewardObject = in.readString();
		headImage = in.readString();
		cancelReason = in.readString();
		isOpinioned = in.readString();
		violateNum =in.readString();
		violateType = in.readString();
		nickName = in.readString();
		realName = in.readString();
		mobile = in.readString();
		remark = in.readString();
		job = in.readString();
		gender = in.readString();
		autoCheck = in.readString();
		posterPredictPrice = in.readString();
		orderActualFinishedTime =in.readString();
		autoConfirm = in.readString();
		distance =in.readString();

		// The last four reads come after distance, matching the four writes that close
		// writeToParcel. Any field added later must go at the same point in both lists.
		signName = in.readString();
		signMobile =in.readString();
		autoConfirm_order = in.readString();
		updateTime_order = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(orderID);
		out.writeString(createTime);
		out.writeString(orderCreateTime);
		out.writeString(updateTime);
		out.writeString(orderStatus);
		out.writeString(posterAccountID);
		out.writeString(senderAccountID);
		out.writeString(senderName);
		out.writeString(senderMobile);
		out.writeString(senderLatitude);
		out.writeString(senderLongitude);
		out.writeString(realSenderLatitude);
		out.writeString(realSenderLongitude);
		out.writeString(posterLatitude);
		out.writeString(posterLongitude);
		out.writeString(realPosterLatitude);
		out.writeString(realPosterLongitude);
		out.writeString(goodImage1);
		out.writeString(goodImage2);
		out.writeString(goodImage3);
		out.writeString(goodDescription);
		out.writeString(goodType);
		out.writeString(goodNum);
		out.writeString(goodSize);
		out.writeString(senderPosition);
		out.writeString(receivePosition);
		out.writeString(driverHours);
		out.writeString(driverMileage);
		out.writeString(senderGoodTime);
		out.writeString(orderPredictSenderTime);
		out.writeString(orderPredictArrivalTime);
		out.writeString(orderAcceptTime);
		out.writeString(orderGoodAcceptTime);
		out.writeString(freezenMoney);
		out.writeString(orderPrice);
		out.writeString(senderActualPrice);
		out.writeString(posterBenefitPrice);
		out.writeString(orderGoodArrivalTime);
		out.writeString(urgentPrice);
		out.writeString(overTimePrice);
		out.writeString(receiveName);
		out.writeString(receiveMobile);
		out.writeString(senderCode);
		out.writeString(posterCode);
		out.writeString(carAuthRequired);
		out.writeString(carViolateRequired);
		out.writeString(carGoodwill);
		out.writeString(isFirst);
		out.writeString(couponID);
		out.writeString(couponValue);
		out.writeString(rewardType);
		out.writeString(rewardObject);
		out.writeString(headImage);
		out.writeString(cancelReason);
		out.writeString(isOpinioned);
		out.writeString(violateNum);
		out.writeString(violateType);
		out.writeString(nickName);
		out.writeString(realName);
		out.writeString(mobile);
		out.writeString(remark);
		out.writeString(job);
		out.writeString(gender);
		out.writeString(autoCheck);
		out.writeString(posterPredictPrice);
		out.writeString(orderActualFinishedTime);
		out.writeString(autoConfirm);
		out.writeString(distance);

		// These four writes must stay last and in this order, because the constructor reads
		// signName, signMobile, autoConfirm_order and updateTime_order right after distance.
		out.writeString(signName);
		out.writeString(signMobile);
		out.writeString(autoConfirm_order);
		out.writeString(updateTime_order);
	}
	
	/**
	 * Android looks up this public static final field by the name CREATOR to rebuild Orders, so it
	 * must keep that name and modifiers.
	 */
	public static final Creator<Order> CREATOR = new Creator<Order>() {

	    @Override
	    public Order[] newArray(int size) {
	        return new Order[size];
	    }

	    @Override
	    public Order createFromParcel(Parcel in) {
	        return new Order(in);
	    }
	};

	/**
	 * The accessors are listed in a different order from the fields. Their order has no effect on
	 * the parcel layout, which depends only on the constructor and writeToParcel.
	 */
	public String getAutoCheck() {
		return autoCheck;
	}

	public void setAutoCheck(String autoCheck) {
		this.autoCheck = autoCheck;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public String getCarAuthRequired() {
		return carAuthRequired;
	}

	public void setCarAuthRequired(String carAuthRequired) {
		this.carAuthRequired = carAuthRequired;
	}

	public String getCarGoodwill() {
		return carGoodwill;
	}

	public void setCarGoodwill(String carGoodwill) {
		this.carGoodwill = carGoodwill;
	}

	public String getCarViolateRequired() {
		return carViolateRequired;
	}

	public void setCarViolateRequired(String carViolateRequired) {
		this.carViolateRequired = carViolateRequired;
	}

	public String getCouponID() {
		return couponID;
	}

	public void setCouponID(String couponID) {
		this.couponID = couponID;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDriverHours() {
		return driverHours;
	}

	public void setDriverHours(String driverHours) {
		this.driverHours = driverHours;
	}

	public String getDriverMileage() {
		return driverMileage;
	}

	public void setDriverMileage(String driverMileage) {
		this.driverMileage = driverMileage;
	}

	/**
	 * Returns the raw text unchanged, for example "12.50" stays "12.50". Rounding or formatting is
	 * left to the caller.
	 */
	public String getFreezenMoney() {
		return freezenMoney;
	}

	public void setFreezenMoney(String freezenMoney) {
		this.freezenMoney = freezenMoney;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGoodDescription() {
		return goodDescription;
	}

	public void setGoodDescription(String goodDescription) {
		this.goodDescription = goodDescription;
	}

	/**
	 * Each image accessor affects only its own slot. Clearing goodImage1 does not move goodImage2
	 * or goodImage3 into it.
	 */
	public String getGoodImage1() {
		return goodImage1;
	}

	public void setGoodImage1(String goodImage1) {
		this.goodImage1 = goodImage1;
	}

	public String getGoodImage2() {
		return goodImage2;
	}

	public void setGoodImage2(String goodImage2) {
		this.goodImage2 = goodImage2;
	}

	public String getGoodImage3() {
		return goodImage3;
	}

	public void setGoodImage3(String goodImage3) {
		this.goodImage3 = goodImage3;
	}

	public String getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(String goodNum) {
		this.goodNum = goodNum;
	}

	public String getGoodSize() {
		return goodSize;
	}

	public void setGoodSize(String goodSize) {
		this.goodSize = goodSize;
	}

	public String getGoodType() {
		return goodType;
	}

	public void setGoodType(String goodType) {
		this.goodType = goodType;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}

	public String getIsOpinioned() {
		return isOpinioned;
	}

	public void setIsOpinioned(String isOpinioned) {
		this.isOpinioned = isOpinioned;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getOrderAcceptTime() {
		return orderAcceptTime;
	}

	public void setOrderAcceptTime(String orderAcceptTime) {
		this.orderAcceptTime = orderAcceptTime;
	}

	public String getOrderActualFinishedTime() {
		return orderActualFinishedTime;
	}

	public void setOrderActualFinishedTime(String orderActualFinishedTime) {
		this.orderActualFinishedTime = orderActualFinishedTime;
	}

	public String getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public String getOrderGoodAcceptTime() {
		return orderGoodAcceptTime;
	}

	public void setOrderGoodAcceptTime(String orderGoodAcceptTime) {
		this.orderGoodAcceptTime = orderGoodAcceptTime;
	}

	public String getOrderGoodArrivalTime() {
		return orderGoodArrivalTime;
	}

	public void setOrderGoodArrivalTime(String orderGoodArrivalTime) {
		this.orderGoodArrivalTime = orderGoodArrivalTime;
	}

	/**
	 * Accepts any value, including null. No uniqueness or format check is made here.
	 */
	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderPredictArrivalTime() {
		return orderPredictArrivalTime;
	}

	public void setOrderPredictArrivalTime(String orderPredictArrivalTime) {
		this.orderPredictArrivalTime = orderPredictArrivalTime;
	}

	public String getOrderPredictSenderTime() {
		return orderPredictSenderTime;
	}

	public void setOrderPredictSenderTime(String orderPredictSenderTime) {
		this.orderPredictSenderTime = orderPredictSenderTime;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	/**
	 * Status is text, so comparisons must use equals rather than ==, since parceling yields new
	 * String instances.
	 */
	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOverTimePrice() {
		return overTimePrice;
	}

	public void setOverTimePrice(String overTimePrice) {
		this.overTimePrice = overTimePrice;
	}

	public String getPosterAccountID() {
		return posterAccountID;
	}

	public void setPosterAccountID(String posterAccountID) {
		this.posterAccountID = posterAccountID;
	}

	public String getPosterBenefitPrice() {
		return posterBenefitPrice;
	}

	public void setPosterBenefitPrice(String posterBenefitPrice) {
		this.posterBenefitPrice = posterBenefitPrice;
	}

	public String getPosterCode() {
		return posterCode;
	}

	public void setPosterCode(String posterCode) {
		this.posterCode = posterCode;
	}

	public String getPosterLatitude() {
		return posterLatitude;
	}

	public void setPosterLatitude(String posterLatitude) {
		this.posterLatitude = posterLatitude;
	}

	public String getPosterLongitude() {
		return posterLongitude;
	}

	public void setPosterLongitude(String posterLongitude) {
		this.posterLongitude = posterLongitude;
	}

	public String getPosterPredictPrice() {
		return posterPredictPrice;
	}

	public void setPosterPredictPrice(String posterPredictPrice) {
		this.posterPredictPrice = posterPredictPrice;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * Reads and writes only the real poster coordinates. posterLatitude is left as it was.
	 */
	public String getRealPosterLatitude() {
		return realPosterLatitude;
	}

	public void setRealPosterLatitude(String realPosterLatitude) {
		this.realPosterLatitude = realPosterLatitude;
	}

	public String getRealPosterLongitude() {
		return realPosterLongitude;
	}

	public void setRealPosterLongitude(String realPosterLongitude) {
		this.realPosterLongitude = realPosterLongitude;
	}

	public String getRealSenderLatitude() {
		return realSenderLatitude;
	}

	public void setRealSenderLatitude(String realSenderLatitude) {
		this.realSenderLatitude = realSenderLatitude;
	}

	public String getRealSenderLongitude() {
		return realSenderLongitude;
	}

	public void setRealSenderLongitude(String realSenderLongitude) {
		this.realSenderLongitude = realSenderLongitude;
	}

	public String getReceiveMobile() {
		return receiveMobile;
	}

	public void setReceiveMobile(String receiveMobile) {
		this.receiveMobile = receiveMobile;
	}

	public String getReceivePosition() {
		return receivePosition;
	}

	public void setReceivePosition(String receivePosition) {
		this.receivePosition = receivePosition;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRewardType() {
		return rewardType;
	}

	public void setRewardType(String rewardType) {
		this.rewardType = rewardType;
	}

	public String getRewardObject() {
		return rewardObject;
	}

	public void setRewardObject(String rewardObject) {
		this.rewardObject = rewardObject;
	}

	public String getSenderAccountID() {
		return senderAccountID;
	}

	public void setSenderAccountID(String senderAccountID) {
		this.senderAccountID = senderAccountID;
	}

	public String getSenderActualPrice() {
		return senderActualPrice;
	}

	public void setSenderActualPrice(String senderActualPrice) {
		this.senderActualPrice = senderActualPrice;
	}

	public String getSenderCode() {
		return senderCode;
	}

	public void setSenderCode(String senderCode) {
		this.senderCode = senderCode;
	}

	public String getSenderGoodTime() {
		return senderGoodTime;
	}

	public void setSenderGoodTime(String senderGoodTime) {
		this.senderGoodTime = senderGoodTime;
	}

	public String getSenderLatitude() {
		return senderLatitude;
	}

	public void setSenderLatitude(String senderLatitude) {
		this.senderLatitude = senderLatitude;
	}

	public String getSenderLongitude() {
		return senderLongitude;
	}

	public void setSenderLongitude(String senderLongitude) {
		this.senderLongitude = senderLongitude;
	}

	public String getSenderMobile() {
		return senderMobile;
	}

	public void setSenderMobile(String senderMobile) {
		this.senderMobile = senderMobile;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderPosition() {
		return senderPosition;
	}

	public void setSenderPosition(String senderPosition) {
		this.senderPosition = senderPosition;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUrgentPrice() {
		return urgentPrice;
	}

	public void setUrgentPrice(String urgentPrice) {
		this.urgentPrice = urgentPrice;
	}

	/**
	 * Returns the stored text; the caller must turn it into a number before counting or comparing.
	 */
	public String getViolateNum() {
		return violateNum;
	}

	public void setViolateNum(String violateNum) {
		this.violateNum = violateNum;
	}

	public String getViolateType() {
		return violateType;
	}

	public void setViolateType(String violateType) {
		this.violateType = violateType;
	}

	/**
	 * Has no link to autoConfirm_order; each has its own field and its own parcel slot.
	 */
	public String getAutoConfirm() {
		return autoConfirm;
	}

	public void setAutoConfirm(String autoConfirm) {
		this.autoConfirm = autoConfirm;
	}

	/**
	 * Setting this leaves autoConfirm untouched. Both values are parceled separately,
	 * autoConfirm_order near the end after signMobile.
	 */
	public String getAutoConfirm_order() {
		return autoConfirm_order;
	}

	public void setAutoConfirm_order(String autoConfirm_order) {
		this.autoConfirm_order = autoConfirm_order;
	}

	/**
	 * The distance is stored as given. Nothing here computes it from the sender or poster
	 * coordinates.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSignName() {
		return signName;
	}

	public void setSignName(String signName) {
		this.signName = signName;
	}

	public String getSignMobile() {
		return signMobile;
	}

	public void setSignMobile(String signMobile) {
		this.signMobile = signMobile;
	}

	/**
	 * A separate value from updateTime. It is written last in writeToParcel and read last in the
	 * constructor, so it marks the end of the parcel layout.
	 */
	public String getUpdateTime_order() {
		return updateTime_order;
	}

	public void setUpdateTime_order(String updateTime_order) {
		this.updateTime_order = updateTime_order;
	}
}
