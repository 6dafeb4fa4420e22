/*
 * Holds one user's profile, vehicle details, moderation state and activity tallies as plain text
 * values, with no logic beyond get and set. Every field is a String, including the counters, so
 * nothing here parses, validates or relates one value to another. A caller fills an instance
 * through the setters and reads it back through the getters. Each getter returns exactly the
 * reference last stored, or null if its setter was never called. Two setters, setNormalNum and
 * setNormalNumint, write the same normalNum field.
 */
package com.zensator.model;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives the id from
 * the class shape. Adding, removing or renaming a member changes that id, and instances serialized
 * before the change can no longer be read back.
 */
public class UserData implements Serializable {
    private String gender;
    private String nickName;
    private String headImage;
    private String carPhoto;
    private String carNum;
    private String carType;
    private String remark;
    private String wemeAuthStatus;
    private String mobile;
    /**
     * The forbidden flag is text rather than a boolean. A check must compare against the exact
     * stored string, and an unset flag is null rather than false.
     */
    private String isForbidden;
    /**
     * Counts from here down are held as text. Arithmetic needs parsing first, and Integer.parseInt
     * throws NumberFormatException both on null (never set) and on non-numeric content such as an
     * empty string.
     */
    private String counterNum;
    private String job;
    /**
     * Stored as text with no format enforced. Any comparison with the current time is left to the
     * caller.
     */
    private String cancelForbiddenTime;
    private String orderCompleteNum;
    private String suggestionNum;
    private String orderNotHandleNum;
    private String orderAcceptNum;
    private String orderOverTime24HoursNum;
    private String orderRefusedNum;
    private String orderRefusedByNum;
    private String complaintNum;
    private String shareNum;
    private String inviteNum;

    /**
     * These three tallies are stored independently. Nothing keeps them consistent with each other
     * or with a total, and setting one never touches the others.
     */
    private String goodNum;
    private String normalNum;
    private String badNum;

    private String realName;
    /**
     * Each of these counters is set on its own. No total or derived figure is computed from them,
     * so a caller changing one must update any related value itself.
     */
    private String goodSenderNum;
    private String goodCancelOrderNum;
    private String goodAcceptNotHandleNum;
    private String goodCompleteNum;
    private String goodRefusedNum;
    private String goodRefusedByNum;

    /**
     * Accessors here return the stored reference unchanged, with no defaulting: an unset counter
     * reads back as null, not "0".
     */
    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }

    public String getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public String getNormalNum() {
        return normalNum;
    }

    /**
     * Writes normalNum, the same field as setNormalNum, so whichever of the two runs last decides
     * the value. JavaBeans introspection reads this name as a write-only property normalNumint,
     * with no matching getter.
     */
    public void setNormalNumint(String normalNum) {
        this.normalNum = normalNum;
    }

    public String getBadNum() {
        return badNum;
    }

    public void setBadNum(String badNum) {
        this.badNum = badNum;
    }

    public String getComplaintNum() {
        return complaintNum;
    }

    public void setComplaintNum(String complaintNum) {
        this.complaintNum = complaintNum;
    }

    public String getSuggestionNum() {
        return suggestionNum;
    }

    public void setSuggestionNum(String suggestionNum) {
        this.suggestionNum = suggestionNum;
    }

    public String getCounterNum() {
        return counterNum;
    }

    public void setCounterNum(String counterNum) {
        this.counterNum = counterNum;
    }

    public String getIsForbidden() {
        return isForbidden;
    }

    public void setIsForbidden(String isForbidden) {
        this.isForbidden = isForbidden;
    }

    /**
     * This setter, together with getNormalNum, forms the readable and writable property normalNum
     * under JavaBeans naming.
     */
    public void setNormalNum(String normalNum) {
        this.normalNum = normalNum;
    }

    public String getOrderAcceptNum() {
        return orderAcceptNum;
    }

    public void setOrderAcceptNum(String orderAcceptNum) {
        this.orderAcceptNum = orderAcceptNum;
    }

    public String getOrderNotHandleNum() {
        return orderNotHandleNum;
    }

    public void setOrderNotHandleNum(String orderNotHandleNum) {
        this.orderNotHandleNum = orderNotHandleNum;
    }

    public String getOrderCompleteNum() {
        return orderCompleteNum;
    }

    public void setOrderCompleteNum(String orderCompleteNum) {
        this.orderCompleteNum = orderCompleteNum;
    }

    public String getOrderOverTime24HoursNum() {
        return orderOverTime24HoursNum;
    }

    public void setOrderOverTime24HoursNum(String orderOverTime24HoursNum) {
        this.orderOverTime24HoursNum = orderOverTime24HoursNum;
    }

    public String getOrderRefusedNum() {
        return orderRefusedNum;
    }

    public void setOrderRefusedNum(String orderRefusedNum) {
        this.orderRefusedNum = orderRefusedNum;
    }

    public String getOrderRefusedByNum() {
        return orderRefusedByNum;
    }

    public void setOrderRefusedByNum(String orderRefusedByNum) {
        this.orderRefusedByNum = orderRefusedByNum;
    }

    public String getGoodSenderNum() {
        return goodSenderNum;
    }

    public void setGoodSenderNum(String goodSenderNum) {
        this.goodSenderNum = goodSenderNum;
    }

    public String getGoodCancelOrderNum() {
        return goodCancelOrderNum;
    }

    public void setGoodCancelOrderNum(String goodCancelOrderNum) {
        this.goodCancelOrderNum = goodCancelOrderNum;
    }

    public String getGoodAcceptNotHandleNum() {
        return goodAcceptNotHandleNum;
    }

    public void setGoodAcceptNotHandleNum(String goodAcceptNotHandleNum) {
        this.goodAcceptNotHandleNum = goodAcceptNotHandleNum;
    }

    public String getGoodCompleteNum() {
        return goodCompleteNum;
    }

    public void setGoodCompleteNum(String goodCompleteNum) {
        this.goodCompleteNum = goodCompleteNum;
    }

    public String getGoodRefusedNum() {
        return goodRefusedNum;
    }

    public void setGoodRefusedNum(String goodRefusedNum) {
        this.goodRefusedNum = goodRefusedNum;
    }

    public String getGoodRefusedByNum() {
        return goodRefusedByNum;
    }

    public void setGoodRefusedByNum(String goodRefusedByNum) {
        this.goodRefusedByNum = goodRefusedByNum;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getWemeAuthStatus() {
        return wemeAuthStatus;
    }

    public void setWemeAuthStatus(String wemeAuthStatus) {
        this.wemeAuthStatus = wemeAuthStatus;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCancelForbiddenTime() {
        return cancelForbiddenTime;
    }

    public void setCancelForbiddenTime(String cancelForbiddenTime) {
        this.cancelForbiddenTime = cancelForbiddenTime;
    }
}
