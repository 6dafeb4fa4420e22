/*
 * Holds one delivery order as read from JSON: sender, receiver and poster contact and location,
 * goods details, price parts, a timestamp for each stage, the status and image references, all
 * kept as strings. parse(String) turns text into a JSONObject and hands it to parse(JSONObject).
 * That method copies each known key through its setter with optString and a fallback of "", so
 * absent keys become empty strings rather than null. userHeadimg is the one field parse never
 * fills; it stays null until set. Instances are Serializable with a fixed version constant.
 */
package com.fenberex.app.zensator.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String, so prices, coordinates, flags and times all arrive as text; callers
 * must convert numbers and compare flag strings themselves.
 */
public class AllOrderMessage implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after compatible field changes; changing it
	 * makes earlier serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = -3086347612103350133L;

	// 订单id
	private String orderID;
	// 寄件人账户id
	private String senderAccountID;
	// 寄件人名字
	private String senderName;
	// 寄件人手机
	private String senderMobile;
	// 寄件地址
	private String senderAddress;
	// 寄件人纬度
	private String senderLatitude;
	// 寄件人经度
	private String senderLongitude;
	// 寄件人省
	private String senderProvince;
	// 寄件人市
	private String senderCity;
	// 寄件人县
	private String senderCounty;
	// 收件人名称
	private String receiverName;
	// 收件人手机
	private String receiverMobile;
	// 收件人省
	private String receiverProvince;
	// 收件人市
	private String receiverCity;
	// 收件人县
	private String receiverCounty;
	// 收件人纬度
	private String receiverLatitude;
	// 收件人经度
	private String receiverLongitude;
	// 收件地址
	private String receiverAddress;
	// 发单人账户id
	private String posterAccountID;
	// 发单人名称
	private String posterName;
	// 发单人手机
	private String posterMobile;
	// 物品类型
	private String goodsType;
	// 物品重量
	private String goodsWeight;
	// 物品体积
	private String goodsVolume;
	// 支持价值
	private String supportValuePrice;

	// 是否定时
	private String isTiming;
	// 定时价格
	private String timingPrice;
	// 定时单时间
	private String timingTime;
	// 是否加急
	private String isUrgent;
	// 加急价格
	private String urgentPrice;
	// 加急时间
	private String urgentHour;
	// 寄件总公里数
	private String mileage;
	// 寄件每公里价格
	private String mileagePrice;
	// 运费
	private String freightPrice;
	// 加价价格
	private String markUpPrice;
	// 折扣价
	private String discountPrice;
	// 加价时间
	private String markUpTime;
	// 折扣理由
	private String discountRemark;
	// 下单时间
	private String createTime;
	// 接单时间
	private String acceptsOrderTime;
	// 付押金时间
	private String payDepositTime;
	// 取货时间
	private String pickupTime;
	// 付运费时间
	private String payFreightTime;
	// 交易完成时间
	private String transactionCompletedTime;
	// 拒绝单时间
	private String rejectionTime;
	// 退货单确认时间
	private String returnConfirmTime;
	// 状态
	private String orderStatus;
	// 配送时间
	private String deliveryTime;
	// 押金
	private String payDeposit;
	// 总价格
	private String totalPrice;
	// 发件人上传商品图片
	private String senderGoodsImg;
	// 收件人退货商品图片
	private String recevierGoodsAfterImg;
	// 用户头像
	public String userHeadimg;
	
	/**
	 * Exposes the version constant statically; it carries no order data.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Entry point for raw JSON text, which must hold a single JSON object, since new JSONObject
	 * rejects arrays and malformed input.
	 */
	public static AllOrderMessage parse(String paramString) {
		AllOrderMessage message = null;
		try {
			message = parse(new JSONObject(paramString));
		} catch (JSONException e) {
			// A parse failure is only logged to the stack trace; control falls through and the
			// method returns null.
			e.printStackTrace();
		}
		// Null after a parse failure, otherwise the filled instance from parse(JSONObject), so
		// callers must null-check the result.
		return message;
	}

	/**
	 * Entry point for an already-parsed object; a null object yields null rather than an empty
	 * order.
	 */
	public static AllOrderMessage parse(JSONObject joMessage) {
		if (null == joMessage) {
			return null;
		}
		
		// A fresh instance each call, filled key by key with optString. A payload without
		// "mileage" gives getMileage() == "", and a number such as 12.5 under "freightPrice" is
		// stored as "12.5". Keys not read here, including any head-image key, leave their fields
		// untouched.
		AllOrderMessage message = new AllOrderMessage();
		// 接单时间
		message.setAcceptsOrderTime(joMessage.optString("acceptsOrderTime",""));
		// 下单时间
		message.setCreateTime(joMessage.optString("createTime",""));
		// 配送时间
		message.setDeliveryTime(joMessage.optString("deliveryTime",""));
		// 折扣价
		message.setDiscountPrice(joMessage.optString("discountPrice",""));
		// 折扣理由
		message.setDiscountRemark(joMessage.optString("discountRemark",""));
		// 运费
		message.setFreightPrice(joMessage.optString("freightPrice",""));
		// 物品类型
		message.setGoodsType(joMessage.optString("goodsType",""));
		// 物品体积
		message.setGoodsVolume(joMessage.optString("goodsVolume",""));
		// 物品重量
		message.setGoodsWeight(joMessage.optString("goodsWeight",""));
		// 是否定时
		message.setIsTiming(joMessage.optString("isTiming",""));
		// 是否加急
		message.setIsUrgent(joMessage.optString("isUrgent",""));
		// 加价
		message.setMarkUpPrice(joMessage.optString("markUpPrice",""));
		// 加价时间
		message.setMarkUpTime(joMessage.optString("markUpTime",""));
		// 总公里数
		message.setMileage(joMessage.optString("mileage",""));
		// 每公里价格
		message.setMileagePrice(joMessage.optString("mileagePrice",""));
		// 订单id
		message.setOrderID(joMessage.optString("orderID",""));
		// 状态
		message.setOrderStatus(joMessage.optString("orderStatus",""));
		// 押金
		message.setPayDeposit(joMessage.optString("payDeposit",""));
		// 付押金时间
		message.setPayDepositTime(joMessage.optString("payDepositTime",""));
		// 付运费时间
		message.setPayFreightTime(joMessage.optString("payFreightTime",""));
		// 取货时间
		message.setPickupTime(joMessage.optString("pickupTime",""));
		// 发单人账户id
		message.setPosterAccountID(joMessage.optString("posterAccountID",""));
		// 发单人电话
		message.setPosterMobile(joMessage.optString("posterMobile",""));
		// 发单人名字
		message.setPosterName(joMessage.optString("posterName",""));
		// 收件人地址
		message.setReceiverAddress(joMessage.optString("receiverAddress",""));
		// 收件人市
		message.setReceiverCity(joMessage.optString("receiverCity",""));
		// 收件人县
		message.setReceiverCounty(joMessage.optString("receiverCounty",""));
		// 收件人纬度
		message.setReceiverLatitude(joMessage.optString("receiverLatitude",""));
		// 收件人经度
		message.setReceiverLongitude(joMessage
				.optString("receiverLongitude",""));
		// 收件人手机
		message.setReceiverMobile(joMessage.optString("receiverMobile",""));
		// 收件人名字
		message.setReceiverName(joMessage.optString("receiverName",""));
		// 收件人省
		message.setReceiverProvince(joMessage.optString("receiverProvince",""));
		// 收件人退货商品图片
		message.setRecevierGoodsAfterImg(joMessage.optString("recevierGoodsAfterImg",""));
		// 拒绝单时间
		message.setRejectionTime(joMessage.optString("rejectionTime",""));
		// 退货单确认时间
		message.setReturnConfirmTime(joMessage.optString(
				"returnConfirmTime",""));
		// 寄件人账户id
		message.setSenderAccountID(joMessage.optString("senderAccountID",""));
		// 寄件地址
		message.setSenderAddress(joMessage.optString("senderAddress",""));
		// 寄件人市
		message.setSenderCity(joMessage.optString("senderCity",""));
		// 寄件人县
		message.setSenderCounty(joMessage.optString("senderCounty",""));
		// 寄件人上传商品图片
		message.setSenderGoodsImg(joMessage.optString("senderGoodsImg",""));
		// 寄件纬度
		message.setSenderLatitude(joMessage.optString("senderLatitude",""));
		// 寄件经度
		message.setSenderLongitude(joMessage.optString("senderLongitude",""));
		// 寄件手机
		message.setSenderMobile(joMessage.optString("senderMobile",""));
		// 寄件名字
		message.setSenderName(joMessage.optString("senderName",""));
		// 寄件省
		message.setSenderProvince(joMessage.optString("senderProvince",""));
		// 支持价值
		message.setSupportValuePrice(joMessage.optString("supportValuePrice",""));
		// 定时价格
		message.setTimingPrice(joMessage.optString("timingPrice",""));
		// 定时时间
		message.setTimingTime(joMessage.optString("timingTime",""));
		// 总价格
		message.setTotalPrice(joMessage.optString("totalPrice",""));
		// 交易完成时间
		message.setTransactionCompletedTime(joMessage.optString("transactionCompletedTime",""));
		// 加急时间
		message.setUrgentHour(joMessage.optString("urgentHour",""));
		// 加急价格
		message.setUrgentPrice(joMessage.optString("urgentPrice",""));

		// Returned even when the object held none of the expected keys; every parsed field is then
		// "", and only userHeadimg is null.
		return message;
	}

	/**
	 * Getters return the stored strings unchanged; after parse only getUserHeadimg can return
	 * null, while on an instance built with new any unset field reads null.
	 */
	public String getAcceptsOrderTime() {
		return acceptsOrderTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	/**
	 * Text as received; nothing in this class relates it to freightPrice or totalPrice by
	 * arithmetic.
	 */
	public String getDiscountPrice() {
		return discountPrice;
	}

	public String getDiscountRemark() {
		return discountRemark;
	}

	public String getFreightPrice() {
		return freightPrice;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public String getGoodsVolume() {
		return goodsVolume;
	}

	public String getGoodsWeight() {
		return goodsWeight;
	}

	/**
	 * A flag kept as text, so callers compare strings; this class defines no true or false values
	 * for it.
	 */
	public String getIsTiming() {
		return isTiming;
	}

	public String getIsUrgent() {
		return isUrgent;
	}

	public String getMarkUpPrice() {
		return markUpPrice;
	}

	public String getMarkUpTime() {
		return markUpTime;
	}

	/**
	 * Distance as text; nothing here multiplies it by getMileagePrice.
	 */
	public String getMileage() {
		return mileage;
	}

	public String getMileagePrice() {
		return mileagePrice;
	}

	/**
	 * "" when the key was absent, which a caller cannot tell apart from an empty ID sent in the
	 * payload.
	 */
	public String getOrderID() {
		return orderID;
	}

	/**
	 * Status string exactly as sent; this class maps no codes to order stages.
	 */
	public String getOrderStatus() {
		return orderStatus;
	}

	public String getPayDeposit() {
		return payDeposit;
	}

	public String getPayDepositTime() {
		return payDepositTime;
	}

	public String getPayFreightTime() {
		return payFreightTime;
	}

	public String getPickupTime() {
		return pickupTime;
	}

	public String getPosterAccountID() {
		return posterAccountID;
	}

	public String getPosterMobile() {
		return posterMobile;
	}

	public String getPosterName() {
		return posterName;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getReceiverCity() {
		return receiverCity;
	}

	public String getReceiverCounty() {
		return receiverCounty;
	}

	/**
	 * Coordinates stay as text, so a caller building a map point must convert them and handle ""
	 * for a missing key.
	 */
	public String getReceiverLatitude() {
		return receiverLatitude;
	}

	public String getReceiverLongitude() {
		return receiverLongitude;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverProvince() {
		return receiverProvince;
	}

	/**
	 * The getter, the field and the JSON key read in parse share the spelling
	 * recevierGoodsAfterImg; renaming one without the others breaks the mapping.
	 */
	public String getRecevierGoodsAfterImg() {
		return recevierGoodsAfterImg;
	}

	public String getRejectionTime() {
		return rejectionTime;
	}

	public String getReturnConfirmTime() {
		return returnConfirmTime;
	}

	public String getSenderAccountID() {
		return senderAccountID;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public String getSenderCity() {
		return senderCity;
	}

	public String getSenderCounty() {
		return senderCounty;
	}

	/**
	 * Image reference as received; no URL is built or checked here.
	 */
	public String getSenderGoodsImg() {
		return senderGoodsImg;
	}

	public String getSenderLatitude() {
		return senderLatitude;
	}

	public String getSenderLongitude() {
		return senderLongitude;
	}

	public String getSenderMobile() {
		return senderMobile;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getSenderProvince() {
		return senderProvince;
	}

	public String getSupportValuePrice() {
		return supportValuePrice;
	}

	public String getTimingPrice() {
		return timingPrice;
	}

	public String getTimingTime() {
		return timingTime;
	}

	/**
	 * Read straight from the "totalPrice" key rather than computed from the other price fields.
	 */
	public String getTotalPrice() {
		return totalPrice;
	}

	public String getTransactionCompletedTime() {
		return transactionCompletedTime;
	}

	public String getUrgentHour() {
		return urgentHour;
	}

	public String getUrgentPrice() {
		return urgentPrice;
	}
	
	/**
	 * The same value is reachable through the public field; parse never sets it, so it is null
	 * until setUserHeadimg or a direct assignment.
	 */
	public String getUserHeadimg() {
		return userHeadimg;
	}

	/**
	 * Setters store the argument as given, with no trimming or null check, so a later call
	 * overwrites what parse stored, null included.
	 */
	public void setAcceptsOrderTime(String acceptsOrderTime) {
		this.acceptsOrderTime = acceptsOrderTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public void setDiscountRemark(String discountRemark) {
		this.discountRemark = discountRemark;
	}

	public void setFreightPrice(String freightPrice) {
		this.freightPrice = freightPrice;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public void setGoodsVolume(String goodsVolume) {
		this.goodsVolume = goodsVolume;
	}

	public void setGoodsWeight(String goodsWeight) {
		this.goodsWeight = goodsWeight;
	}

	public void setIsTiming(String isTiming) {
		this.isTiming = isTiming;
	}

	public void setIsUrgent(String isUrgent) {
		this.isUrgent = isUrgent;
	}

	public void setMarkUpPrice(String markUpPrice) {
		this.markUpPrice = markUpPrice;
	}

	public void setMarkUpTime(String markUpTime) {
		this.markUpTime = markUpTime;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public void setMileagePrice(String mileagePrice) {
		this.mileagePrice = mileagePrice;
	}

	/**
	 * Nothing ties the ID to the other fields; changing it leaves the rest of the order as it was.
	 */
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setPayDeposit(String payDeposit) {
		this.payDeposit = payDeposit;
	}

	public void setPayDepositTime(String payDepositTime) {
		this.payDepositTime = payDepositTime;
	}

	public void setPayFreightTime(String payFreightTime) {
		this.payFreightTime = payFreightTime;
	}

	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}

	public void setPosterAccountID(String posterAccountID) {
		this.posterAccountID = posterAccountID;
	}

	public void setPosterMobile(String posterMobile) {
		this.posterMobile = posterMobile;
	}

	public void setPosterName(String posterName) {
		this.posterName = posterName;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public void setReceiverCity(String receiverCity) {
		this.receiverCity = receiverCity;
	}

	public void setReceiverCounty(String receiverCounty) {
		this.receiverCounty = receiverCounty;
	}

	public void setReceiverLatitude(String receiverLatitude) {
		this.receiverLatitude = receiverLatitude;
	}

	public void setReceiverLongitude(String receiverLongitude) {
		this.receiverLongitude = receiverLongitude;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setReceiverProvince(String receiverProvince) {
		this.receiverProvince = receiverProvince;
	}

	public void setRecevierGoodsAfterImg(String recevierGoodsAfterImg) {
		this.recevierGoodsAfterImg = recevierGoodsAfterImg;
	}

	public void setRejectionTime(String rejectionTime) {
		this.rejectionTime = rejectionTime;
	}

	public void setReturnConfirmTime(String returnConfirmTime) {
		this.returnConfirmTime = returnConfirmTime;
	}

	public void setSenderAccountID(String senderAccountID) {
		this.senderAccountID = senderAccountID;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public void setSenderCity(String senderCity) {
		this.senderCity = senderCity;
	}

	public void setSenderCounty(String senderCounty) {
		this.senderCounty = senderCounty;
	}

	public void setSenderGoodsImg(String senderGoodsImg) {
		this.senderGoodsImg = senderGoodsImg;
	}

	public void setSenderLatitude(String senderLatitude) {
		this.senderLatitude = senderLatitude;
	}

	public void setSenderLongitude(String senderLongitude) {
		this.senderLongitude = senderLongitude;
	}

	public void setSenderMobile(String senderMobile) {
		this.senderMobile = senderMobile;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSenderProvince(String senderProvince) {
		this.senderProvince = senderProvince;
	}

	public void setSupportValuePrice(String supportValuePrice) {
		this.supportValuePrice = supportValuePrice;
	}

	public void setTimingPrice(String timingPrice) {
		this.timingPrice = timingPrice;
	}

	public void setTimingTime(String timingTime) {
		this.timingTime = timingTime;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setTransactionCompletedTime(String transactionCompletedTime) {
		this.transactionCompletedTime = transactionCompletedTime;
	}

	public void setUrgentHour(String urgentHour) {
		this.urgentHour = urgentHour;
	}

	public void setUrgentPrice(String urgentPrice) {
		this.urgentPrice = urgentPrice;
	}

	/**
	 * The only setter parse never calls; code that needs the head image must fill it after
	 * parsing, here or through the public field.
	 */
	public void setUserHeadimg(String userHeadimg) {
		this.userHeadimg = userHeadimg;
	}

}
