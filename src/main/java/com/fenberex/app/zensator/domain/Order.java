/*
 * Carries one delivery order as a flat set of Strings: poster, goods, sender and receiver details
 * with coordinates, the price parts, option flags, two codes, stage timestamps and goods photos.
 * Each getter and setter returns or stores the reference unchanged, with no parsing, checks or
 * links between fields. Totals, flags and times therefore stay consistent only if callers keep
 * them so. Since it is Serializable and every field is a String, Java serialization writes the
 * whole order.
 */
package com.fenberex.app.zensator.domain;

import java.io.Serializable;

/**
 * A serialized and then deserialized order holds its own field values, so later changes to either
 * copy do not appear in the other.
 */
public class Order implements Serializable{
	
	/**
	 * orderID identifies the order, while posterAccountID and senderAccountID identify accounts.
	 * All three are free text and stay null until set.
	 */
	private String orderID ;
	/**
	 * The poster and sender groups are independent fields. Nothing copies one into the other, so
	 * both must be filled separately even when they describe the same account.
	 */
	private String posterAccountID ;
	private String posterName ;
	private String posterNickName ;
	private String posterMobile ;
	private String posterHeadImg ;
	/**
	 * This class defines no status codes or transitions, and the setter accepts any text,
	 * including null.
	 */
	private String orderStatus ;
	private String cancelReason ;
	/**
	 * Weight and volume are Strings with no unit stored. Parse them before comparing, because
	 * String.compareTo orders "10" before "9".
	 */
	private String goodsWeight ;
	private String goodsVolume ;
	private String goodsType ;
	private String senderAccountID ;
	private String senderName ;
	private String senderMobile ;
	private String senderProvince ;
	private String senderCity ;
	private String senderCounty ;
	private String senderAddress ;
	/**
	 * Longitude and latitude are decimal text. Convert them with Double.parseDouble before doing
	 * any distance math; it throws on null or empty text.
	 */
	private String senderLongitude ;
	private String senderLatitude ;
	private String receiverName ;
	private String receiverMobile ;
	private String receiverProvince ;
	private String receiverCity ;
	private String receiverCounty ;
	private String receiverAddress ;
	private String receiverLongitude ;
	private String receiverLatitude ;
	/**
	 * mileage is separate text that is not tied to the coordinates. A caller that moves either end
	 * must update mileage and mileagePrice itself.
	 */
	private String mileage ;
	/**
	 * Every price field is a String, so arithmetic needs parsing first: "12.5" + "3" concatenates
	 * to "12.53" instead of adding to 15.5. No formula here links totalPrice, discountPrice,
	 * freightPrice, actualPrice or the other price parts. A caller that changes one must recompute
	 * any value derived from it.
	 */
	private String totalPrice ;
	private String discountPrice ;
	private String discountRemark ;
	private String freightPrice ;
	private String payDeposit ;
	/**
	 * isRestrict, isTiming and isUrgent are flags held as Strings. Compare them with equals, not
	 * ==, because == tests identity and can be false for equal text built at run time. timingTime,
	 * urgentHour, timingPrice and urgentPrice are stored separately and are not cleared when a
	 * flag changes.
	 */
	private String isRestrict ;
	private String pickupTime ;
	private String isTiming ;
	private String timingTime ;
	private String isUrgent ;
	private String urgentHour ;
	private String senderGoodsImg ;
	private String supportValuePrice ;
	/**
	 * getCode and signCode are two separate code strings with no check that they differ or match
	 * any format.
	 */
	private String getCode ;
	private String signCode ;
	/**
	 * The time fields from createTime through returnTime, along with rejectionTime, markUpTime and
	 * payFreightTime, are stored as received. Nothing here parses them or checks that they fall in
	 * stage order.
	 */
	private String createTime ;
	private String acceptsOrderTime ;
	private String payDepositTime ;
	private String deliveryTime ;
	private String receiverConfirmTime ;
	private String transactionCompletedTime ;
	private String returnTime ;
	/**
	 * The recevier spelling carries into the accessor names, such as getRecevierGoodsBeforeImg and
	 * setRecevierGoodsAfterImg. Any lookup by name must use it exactly as written.
	 */
	private String recevierGoodsBeforeImg ;
	private String recevierGoodsAfterImg ;
	private String timingPrice;
	private String urgentPrice;
	private String rejectionTime ;
	private String actualPrice ;
	private String markUpTime ;// 订单加价时间
	private String markUpPrice ;// 发单加价金额
	/**
	 * markUpCount is a count held as text, so incrementing needs parsing: "2" + 1 yields "21", not
	 * 3.
	 */
	private String markUpCount ;// 加价次数
	/**
	 * The Benifit spelling carries into getPosterBenifit and getMirrtalkBenifit, so matching these
	 * properties by name must keep it.
	 */
	private String posterBenifit ;
	private String payFreightTime ;// 支付运费时间
	private String mirrtalkBenifit ;
	private String mileagePrice ;// 里程价格
	/**
	 * senderNikeName is spelled differently from posterNickName and is not linked to it.
	 */
	private String senderNikeName ;
	/**
	 * userHeadimg is separate from posterHeadImg and has its own accessors with a lowercase i.
	 */
	private String userHeadimg ;

	/**
	 * Accessors for the fields declared last appear first here, so accessor order does not follow
	 * field order; find them by name, not by position.
	 */
	public String getUserHeadimg() {
		return userHeadimg;
	}

	public void setUserHeadimg(String userHeadimg) {
		this.userHeadimg = userHeadimg;
	}

	public String getSenderNikeName() {
		return senderNikeName;
	}

	public void setSenderNikeName(String senderNikeName) {
		this.senderNikeName = senderNikeName;
	}

	public String getMileagePrice() {
		return mileagePrice;
	}

	public void setMileagePrice(String mileagePrice) {
		this.mileagePrice = mileagePrice;
	}

	public String getMirrtalkBenifit() {
		return mirrtalkBenifit;
	}

	public void setMirrtalkBenifit(String mirrtalkBenifit) {
		this.mirrtalkBenifit = mirrtalkBenifit;
	}

	public String getPayFreightTime() {
		return payFreightTime;
	}

	public void setPayFreightTime(String payFreightTime) {
		this.payFreightTime = payFreightTime;
	}

	public String getPosterBenifit() {
		return posterBenifit;
	}

	public void setPosterBenifit(String posterBenifit) {
		this.posterBenifit = posterBenifit;
	}

	public String getMarkUpCount() {
		return markUpCount;
	}

	public void setMarkUpCount(String markUpCount) {
		this.markUpCount = markUpCount;
	}

	public String getMarkUpPrice() {
		return markUpPrice;
	}

	public void setMarkUpPrice(String markUpPrice) {
		this.markUpPrice = markUpPrice;
	}

	public String getMarkUpTime() {
		return markUpTime;
	}

	public void setMarkUpTime(String markUpTime) {
		this.markUpTime = markUpTime;
	}

	public String getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getPosterAccountID() {
		return posterAccountID;
	}

	public void setPosterAccountID(String posterAccountID) {
		this.posterAccountID = posterAccountID;
	}

	public String getPosterName() {
		return posterName;
	}

	public void setPosterName(String posterName) {
		this.posterName = posterName;
	}

	public String getPosterNickName() {
		return posterNickName;
	}

	public void setPosterNickName(String posterNickName) {
		this.posterNickName = posterNickName;
	}

	public String getPosterMobile() {
		return posterMobile;
	}

	public void setPosterMobile(String posterMobile) {
		this.posterMobile = posterMobile;
	}

	public String getPosterHeadImg() {
		return posterHeadImg;
	}

	public void setPosterHeadImg(String posterHeadImg) {
		this.posterHeadImg = posterHeadImg;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public String getGoodsWeight() {
		return goodsWeight;
	}

	public void setGoodsWeight(String goodsWeight) {
		this.goodsWeight = goodsWeight;
	}

	public String getGoodsVolume() {
		return goodsVolume;
	}

	public void setGoodsVolume(String goodsVolume) {
		this.goodsVolume = goodsVolume;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getSenderAccountID() {
		return senderAccountID;
	}

	public void setSenderAccountID(String senderAccountID) {
		this.senderAccountID = senderAccountID;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderMobile() {
		return senderMobile;
	}

	public void setSenderMobile(String senderMobile) {
		this.senderMobile = senderMobile;
	}

	public String getSenderProvince() {
		return senderProvince;
	}

	public void setSenderProvince(String senderProvince) {
		this.senderProvince = senderProvince;
	}

	public String getSenderCity() {
		return senderCity;
	}

	public void setSenderCity(String senderCity) {
		this.senderCity = senderCity;
	}

	public String getSenderCounty() {
		return senderCounty;
	}

	public void setSenderCounty(String senderCounty) {
		this.senderCounty = senderCounty;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public String getSenderLongitude() {
		return senderLongitude;
	}

	public void setSenderLongitude(String senderLongitude) {
		this.senderLongitude = senderLongitude;
	}

	public String getSenderLatitude() {
		return senderLatitude;
	}

	public void setSenderLatitude(String senderLatitude) {
		this.senderLatitude = senderLatitude;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public String getReceiverProvince() {
		return receiverProvince;
	}

	public void setReceiverProvince(String receiverProvince) {
		this.receiverProvince = receiverProvince;
	}

	public String getReceiverCity() {
		return receiverCity;
	}

	public void setReceiverCity(String receiverCity) {
		this.receiverCity = receiverCity;
	}

	public String getReceiverCounty() {
		return receiverCounty;
	}

	public void setReceiverCounty(String receiverCounty) {
		this.receiverCounty = receiverCounty;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getReceiverLongitude() {
		return receiverLongitude;
	}

	public void setReceiverLongitude(String receiverLongitude) {
		this.receiverLongitude = receiverLongitude;
	}

	public String getReceiverLatitude() {
		return receiverLatitude;
	}

	public void setReceiverLatitude(String receiverLatitude) {
		this.receiverLatitude = receiverLatitude;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getDiscountRemark() {
		return discountRemark;
	}

	public void setDiscountRemark(String discountRemark) {
		this.discountRemark = discountRemark;
	}

	public String getFreightPrice() {
		return freightPrice;
	}

	public void setFreightPrice(String freightPrice) {
		this.freightPrice = freightPrice;
	}

	public String getPayDeposit() {
		return payDeposit;
	}

	public void setPayDeposit(String payDeposit) {
		this.payDeposit = payDeposit;
	}

	public String getIsRestrict() {
		return isRestrict;
	}

	public void setIsRestrict(String isRestrict) {
		this.isRestrict = isRestrict;
	}

	public String getPickupTime() {
		return pickupTime;
	}

	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}

	public String getIsTiming() {
		return isTiming;
	}

	public void setIsTiming(String isTiming) {
		this.isTiming = isTiming;
	}

	public String getTimingTime() {
		return timingTime;
	}

	public void setTimingTime(String timingTime) {
		this.timingTime = timingTime;
	}

	public String getIsUrgent() {
		return isUrgent;
	}

	public void setIsUrgent(String isUrgent) {
		this.isUrgent = isUrgent;
	}

	public String getUrgentHour() {
		return urgentHour;
	}

	public void setUrgentHour(String urgentHour) {
		this.urgentHour = urgentHour;
	}

	public String getSenderGoodsImg() {
		return senderGoodsImg;
	}

	public void setSenderGoodsImg(String senderGoodsImg) {
		this.senderGoodsImg = senderGoodsImg;
	}

	public String getSupportValuePrice() {
		return supportValuePrice;
	}

	public void setSupportValuePrice(String supportValuePrice) {
		this.supportValuePrice = supportValuePrice;
	}

	/**
	 * getGetCode returns the getCode field; the doubled prefix comes only from that field's name.
	 */
	public String getGetCode() {
		return getCode;
	}

	public void setGetCode(String getCode) {
		this.getCode = getCode;
	}
	
	public String getSignCode() {
		return signCode;
	}

	public void setSignCode(String signCode) {
		this.signCode = signCode;
	}
	
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAcceptsOrderTime() {
		return acceptsOrderTime;
	}

	public void setAcceptsOrderTime(String acceptsOrderTime) {
		this.acceptsOrderTime = acceptsOrderTime;
	}

	public String getPayDepositTime() {
		return payDepositTime;
	}

	public void setPayDepositTime(String payDepositTime) {
		this.payDepositTime = payDepositTime;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getReceiverConfirmTime() {
		return receiverConfirmTime;
	}

	public void setReceiverConfirmTime(String receiverConfirmTime) {
		this.receiverConfirmTime = receiverConfirmTime;
	}

	public String getTransactionCompletedTime() {
		return transactionCompletedTime;
	}

	public void setTransactionCompletedTime(String transactionCompletedTime) {
		this.transactionCompletedTime = transactionCompletedTime;
	}

	public String getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}

	public String getRecevierGoodsBeforeImg() {
		return recevierGoodsBeforeImg;
	}

	public void setRecevierGoodsBeforeImg(String recevierGoodsBeforeImg) {
		this.recevierGoodsBeforeImg = recevierGoodsBeforeImg;
	}

	public String getRecevierGoodsAfterImg() {
		return recevierGoodsAfterImg;
	}

	public void setRecevierGoodsAfterImg(String recevierGoodsAfterImg) {
		this.recevierGoodsAfterImg = recevierGoodsAfterImg;
	}
	public String getTimingPrice() {
		return timingPrice;
	}

	public void setTimingPrice(String timingPrice) {
		this.timingPrice = timingPrice;
	}
	public String getUrgentPrice() {
		return urgentPrice;
	}

	public void setUrgentPrice(String urgentPrice) {
		this.urgentPrice = urgentPrice;
	}
	/**
	 * rejectionTime is set independently of orderStatus, so the two can disagree unless callers
	 * update both together.
	 */
	public String getRejectionTime() {
		return rejectionTime;
	}

	public void setRejectionTime(String rejectionTime) {
		this.rejectionTime = rejectionTime;
	}
}
