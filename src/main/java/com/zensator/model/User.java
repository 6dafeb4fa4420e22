/*
 * Holds the logged-in user's profile in two roles at once. Gson fills it from the server result by
 * matching field names, and xUtils stores it as a row of the "user" table whose column names equal
 * the field names. Because field names, column names and server keys are kept identical, one
 * object moves between the network and the database unchanged. Renaming a field breaks both
 * mappings. Missing server keys leave int fields at 0 and String fields at null.
 */
package com.zensator.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 登录用户信息：字段名即服务器 RESULT 的键（Gson），另存于 user.db（UserInfoDao）
 */
@Table(name = "user")
public class User {
    /**
     * This is the local row key. It is an Integer so it can be null before the row is stored; it
     * is set through setId or by the database.
     */
    @Id(column = "id")
    private Integer id;
    /**
     * This is the account identifier kept as text. Description rows carry a column with the same
     * name and the same type.
     */
    @Column(column = "accountID")
    private String accountID;
    @Column(column = "mobile")
    private String mobile;
    @Column(column = "nickName")
    private String nickName;
    @Column(column = "realName")
    private String realName;
    @Column(column = "gender")
    private String gender;
    @Column(column = "ageLevel")
    private String ageLevel;
    @Column(column = "headImage")
    private String headImage;
    @Column(column = "job")
    private String job;
    @Column(column = "remark")
    private String remark;
    /**
     * The flags authStatus, isBind, isForbidden and arcanumIsUsed are ints, so they read 0 when
     * the server omits them. In contrast, isWeme, autoCheck, autoConfirm and isRead are Strings
     * and stay null, so compare them with equals on a constant to avoid a NullPointerException.
     */
    @Column(column = "authStatus")
    private int authStatus;
    @Column(column = "isBind")
    private int isBind;
    @Column(column = "isWeme")
    private String isWeme;
    @Column(column = "isForbidden")
    private int isForbidden;
    /**
     * carAuthRate is kept as the server's text; no number is parsed from it in this class.
     */
    @Column(column = "carAuthRate")
    private String carAuthRate;
    @Column(column = "autoCheck")
    private String autoCheck;
    @Column(column = "autoConfirm")
    private String autoConfirm;
    /**
     * senderArcanum is kept as text. Its companion arcanumIsUsed is an int, which reads 0 when the
     * server omits it.
     */
    @Column(column = "senderArcanum")
    private String senderArcanum;
    @Column(column = "arcanumIsUsed")
    private int arcanumIsUsed;
    @Column(column = "selfInviteCode")
    private String selfInviteCode;
    /**
     * The four address and contact fields below are plain strings, stored and returned exactly as
     * received.
     */
    @Column(column = "homeAddress")
    private String homeAddress;
    @Column(column = "companyAddress")
    private String companyAddress;
    @Column(column = "commonSender")
    private String commonSender;
    @Column(column = "commonReceive")
    private String commonReceive;
    @Column(column = "bindAgentNum")
    private String bindAgentNum;
    /**
     * agentEndTime is the server's text. No date parsing happens here, so any comparison depends
     * on the server's format.
     */
    @Column(column = "agentEndTime")
    private String agentEndTime;
    @Column(column = "agentMerchantID")
    private String agentMerchantID;
    @Column(column = "isRead")
    private String isRead;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * The fields accountID, isForbidden, carAuthRate, agentMerchantID and isRead have getters
     * only. Callers therefore cannot change them; they get their values from Gson or from a
     * database read.
     */
    public String getAccountID() {
        return accountID;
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

    public String getAgeLevel() {
        return ageLevel;
    }

    public void setAgeLevel(String ageLevel) {
        this.ageLevel = ageLevel;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    /**
     * Both setters here change only this object. To make a change last, the caller must save the
     * object back through the database library.
     */
    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public String getIsWeme() {
        return isWeme;
    }

    public void setIsWeme(String isWeme) {
        this.isWeme = isWeme;
    }

    /**
     * There is no setter for this field, so only deserialization or a database load sets it; 0
     * means the key was absent.
     */
    public int getIsForbidden() {
        return isForbidden;
    }

    public String getCarAuthRate() {
        return carAuthRate;
    }

    public String getAutoCheck() {
        return autoCheck;
    }

    public void setAutoCheck(String autoCheck) {
        this.autoCheck = autoCheck;
    }

    public String getAutoConfirm() {
        return autoConfirm;
    }

    public void setAutoConfirm(String autoConfirm) {
        this.autoConfirm = autoConfirm;
    }

    public String getSenderArcanum() {
        return senderArcanum;
    }

    public void setSenderArcanum(String senderArcanum) {
        this.senderArcanum = senderArcanum;
    }

    public int getArcanumIsUsed() {
        return arcanumIsUsed;
    }

    public void setArcanumIsUsed(int arcanumIsUsed) {
        this.arcanumIsUsed = arcanumIsUsed;
    }

    public String getSelfInviteCode() {
        return selfInviteCode;
    }

    public void setSelfInviteCode(String selfInviteCode) {
        this.selfInviteCode = selfInviteCode;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCommonSender() {
        return commonSender;
    }

    public void setCommonSender(String commonSender) {
        this.commonSender = commonSender;
    }

    public String getCommonReceive() {
        return commonReceive;
    }

    public void setCommonReceive(String commonReceive) {
        this.commonReceive = commonReceive;
    }

    public String getBindAgentNum() {
        return bindAgentNum;
    }

    public void setBindAgentNum(String bindAgentNum) {
        this.bindAgentNum = bindAgentNum;
    }

    public String getAgentEndTime() {
        return agentEndTime;
    }

    public void setAgentEndTime(String agentEndTime) {
        this.agentEndTime = agentEndTime;
    }

    public String getAgentMerchantID() {
        return agentMerchantID;
    }

    public String getIsRead() {
        return isRead;
    }
}
