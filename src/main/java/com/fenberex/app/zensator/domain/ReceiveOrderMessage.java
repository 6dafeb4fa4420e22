/*
 * Holds one order record as a flat Serializable bean: plain String fields for the parties, goods,
 * price parts and stage timestamps, each read and written through a getter/setter pair that stores
 * or returns the value unchanged, with no validation or conversion. The one non-String member is a
 * Baidu map Marker, kept next to the data so the order can be tied to its pin on the map. That
 * Marker is transient, so Java serialization carries only the String fields, and the marker has to
 * be set again after an instance is read back.
 */
package com.fenberex.app.zensator.domain;

import com.baidu.mapapi.map.Marker;

import java.io.Serializable;

//我的接单记录
public class ReceiveOrderMessage implements Serializable{
	
	/**
	 * Fixed so serialized instances stay readable after fields are added or removed; without it
	 * the JVM would derive an id from the class shape, and any such change would make old streams
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 6826764286261426883L;
	//地图上对应的标注
	private transient Marker marker;
	
	/**
	 * Yes/no flags such as this one and isUrgent are Strings, not booleans, so callers must
	 * compare against the text the data source sends; a null means nothing was stored.
	 */
	private String isTiming;//是否为定时单
   	private String receiverCounty;//收货人所在地区
   	/**
   	 * Held as text; using it as a number of hours needs parsing, and Integer.parseInt throws
   	 * NumberFormatException on null or an empty string.
   	 */
   	private String urgentHour;//加急时间：几小时
    /**
     * Coordinates stay as strings; placing a marker needs them parsed to double, where
     * Double.parseDouble throws NullPointerException on null and NumberFormatException on empty or
     * malformed text.
     */
    private String receiverLongitude;//收货人坐标经度
    private String receiverLatitude;//收货人坐标纬度
    private String receiverName;//收货人姓名
    private String receiverMobile;//收货人联系方式
    /**
     * The price fields in this class, from this one through totalPrice, payDeposit and the
     * mark-up, discount, insured-value, urgent, timing and mileage prices, are Strings, so no
     * total is computed here; adding "12.5" and "3" needs parsing first, or string + gives
     * "12.53".
     */
    private String freightPrice;//运费
    private String goodsWeight;//货物重量
    private String goodsVolume;//货物体积

    /**
     * Sender data is grouped here, while the receiver's address, province and city sit further
     * down; the setters for the two groups are independent, and nothing ties one to the other.
     */
    private String senderMobile;//发货人联系方式
    private String senderName;//发货人姓名
    /**
     * Unlike posterHeadImg below, this field and its accessors use the spelling userHeadimg, so
     * callers must use getUserHeadimg.
     */
    private String userHeadimg;
    private String senderCounty;
    private String senderAccountID;//发货人账户id
    private String senderLongitude;//发货人坐标经度
    private String senderLatitude;//发货人坐标纬度
    private String senderCity;//发货人所在市县
    private String senderProvince;//发货人所在省
    private String senderAddress;//发货人地址
    private String senderGoodsImg;//发货人货物照片
    
    /**
     * The only identifier in the record; equals and hashCode are not overridden, so two instances
     * with the same orderID are still distinct objects in sets and maps.
     */
    private String orderID;//订单编号
    /**
     * Status is free text; the setter enforces no set of allowed values and no order of
     * transitions.
     */
    private String orderStatus;//订单状态
    private String posterName;
    private String posterHeadImg;
    private String posterMobile;
    private String goodsType;
    private String isUrgent;
    private String totalPrice;
    
    private String recevierGoodsBeforeImg;//收货人签收前的货物照片
    private String recevierGoodsAfterImg;//收货人签收后的货物照片
    
    private String payDeposit;//定金
    private String posterAccountID;//发单人账户id
    private String receiverAddress;//收货人收货地址
    private String receiverProvince;//收货人所在省
    private String receiverCity;//收货人所在市县
    private String markUpTime;//加价时间
    private String markUpPrice;//加价价格
    private String discountRemark;//优惠备注
    private String discountPrice;//优惠价格
    private String supportValuePrice;//保价价格
    private String urgentPrice;//加急价格
    private String timingPrice;//定时送达价格
    private String mileagePrice;//路程费用
    private String mileage;//路程公里数
    /**
     * Stage timestamps from here through returnTime are Strings in whatever format the source
     * uses; comparing two as text orders them correctly only if both share one fixed-width format.
     */
    private String payFreightTime;//支付运费时间
    private String createTime;//订单创建时间
    private String timingTime;//定时送达时间
    private String payDepositTime;//支付定金时间
    private String acceptsOrderTime;//接单时间
    private String returnConfirmTime;//回单确认时间
    private String transactionCompletedTime;//交易完成时间
    private String rejectionTime;//订单拒绝时间
    private String pickupTime;//到点取件时间
    private String deliveryTime;//送达时间
    private String returnTime;//提交回单时间

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPosterName() {
		return posterName;
	}

	public void setPosterName(String posterName) {
		this.posterName = posterName;
	}

	public String getPosterHeadImg() {
		return posterHeadImg;
	}
    
	public void setPosterHeadImg(String posterHeadImg) {
		this.posterHeadImg = posterHeadImg;
	}

	public String getPosterMobile() {
		return posterMobile;
	}

	public void setPosterMobile(String posterMobile) {
		this.posterMobile = posterMobile;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getIsUrgent() {
		return isUrgent;
	}

	public void setIsUrgent(String isUrgent) {
		this.isUrgent = isUrgent;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * Returns null until setMarker is called, and again after the object is deserialized, because
	 * the field is transient.
	 */
	public Marker getMarker() {
		return marker;
	}

	/**
	 * Only stores the reference; the map overlay itself is not touched here, so removing the pin
	 * from the map is left to the caller.
	 */
	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public String getIsTiming() {
		return isTiming;
	}

	public void setIsTiming(String isTiming) {
		this.isTiming = isTiming;
	}

	public String getReceiverCounty() {
		return receiverCounty;
	}

	public void setReceiverCounty(String receiverCounty) {
		this.receiverCounty = receiverCounty;
	}

	public String getUrgentHour() {
		return urgentHour;
	}

	public void setUrgentHour(String urgentHour) {
		this.urgentHour = urgentHour;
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

	public String getFreightPrice() {
		return freightPrice;
	}

	public void setFreightPrice(String freightPrice) {
		this.freightPrice = freightPrice;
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

	public String getUserHeadimg() {
		return userHeadimg;
	}

	public void setUserHeadimg(String userHeadimg) {
		this.userHeadimg = userHeadimg;
	}

	public String getSenderCounty() {
		return senderCounty;
	}

	public void setSenderCounty(String senderCounty) {
		this.senderCounty = senderCounty;
	}

	public String getSenderAccountID() {
		return senderAccountID;
	}

	public void setSenderAccountID(String senderAccountID) {
		this.senderAccountID = senderAccountID;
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

	public String getSenderCity() {
		return senderCity;
	}

	public void setSenderCity(String senderCity) {
		this.senderCity = senderCity;
	}

	public String getSenderProvince() {
		return senderProvince;
	}

	public void setSenderProvince(String senderProvince) {
		this.senderProvince = senderProvince;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public String getSenderGoodsImg() {
		return senderGoodsImg;
	}

	public void setSenderGoodsImg(String senderGoodsImg) {
		this.senderGoodsImg = senderGoodsImg;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	/**
	 * Returns the stored image value as given; nothing here checks that it names an existing
	 * image.
	 */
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

	/**
	 * The deposit amount is kept apart from payDepositTime, which records when it was paid; either
	 * can be set without the other.
	 */
	public String getPayDeposit() {
		return payDeposit;
	}

	public void setPayDeposit(String payDeposit) {
		this.payDeposit = payDeposit;
	}

	public String getPosterAccountID() {
		return posterAccountID;
	}

	public void setPosterAccountID(String posterAccountID) {
		this.posterAccountID = posterAccountID;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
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

	public String getMarkUpTime() {
		return markUpTime;
	}

	public void setMarkUpTime(String markUpTime) {
		this.markUpTime = markUpTime;
	}

	public String getMarkUpPrice() {
		return markUpPrice;
	}

	public void setMarkUpPrice(String markUpPrice) {
		this.markUpPrice = markUpPrice;
	}

	public String getDiscountRemark() {
		return discountRemark;
	}

	public void setDiscountRemark(String discountRemark) {
		this.discountRemark = discountRemark;
	}

	/**
	 * Returns the discount as stored; this class never subtracts it from totalPrice.
	 */
	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getSupportValuePrice() {
		return supportValuePrice;
	}

	public void setSupportValuePrice(String supportValuePrice) {
		this.supportValuePrice = supportValuePrice;
	}

	public String getUrgentPrice() {
		return urgentPrice;
	}

	public void setUrgentPrice(String urgentPrice) {
		this.urgentPrice = urgentPrice;
	}

	public String getTimingPrice() {
		return timingPrice;
	}

	public void setTimingPrice(String timingPrice) {
		this.timingPrice = timingPrice;
	}

	public String getMileagePrice() {
		return mileagePrice;
	}

	public void setMileagePrice(String mileagePrice) {
		this.mileagePrice = mileagePrice;
	}

	/**
	 * Distance and mileagePrice are independent strings; nothing here derives the price from the
	 * distance.
	 */
	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getPayFreightTime() {
		return payFreightTime;
	}

	public void setPayFreightTime(String payFreightTime) {
		this.payFreightTime = payFreightTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTimingTime() {
		return timingTime;
	}

	public void setTimingTime(String timingTime) {
		this.timingTime = timingTime;
	}

	public String getPayDepositTime() {
		return payDepositTime;
	}

	public void setPayDepositTime(String payDepositTime) {
		this.payDepositTime = payDepositTime;
	}

	public String getAcceptsOrderTime() {
		return acceptsOrderTime;
	}

	public void setAcceptsOrderTime(String acceptsOrderTime) {
		this.acceptsOrderTime = acceptsOrderTime;
	}

	public String getReturnConfirmTime() {
		return returnConfirmTime;
	}

	public void setReturnConfirmTime(String returnConfirmTime) {
		this.returnConfirmTime = returnConfirmTime;
	}

	public String getTransactionCompletedTime() {
		return transactionCompletedTime;
	}

	public void setTransactionCompletedTime(String transactionCompletedTime) {
		this.transactionCompletedTime = transactionCompletedTime;
	}

	public String getRejectionTime() {
		return rejectionTime;
	}

	public void setRejectionTime(String rejectionTime) {
		this.rejectionTime = rejectionTime;
	}

	public String getPickupTime() {
		return pickupTime;
	}

	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	/**
	 * Last of the timestamp accessors; like the rest, it returns null when no value was set.
	 */
	public String getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}
}
