/*
 * Holds a user's profile as a Serializable bean that the afinal SQLite annotations map to a table
 * named userInfo, with accountID as the key column. Fields are public and also have getters and
 * setters, so code may write them either way; no accessor validates or converts a value. toString
 * builds a one-line dump for logging.
 */
package com.fenberex.app.zensator.domain;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Without an explicit serialVersionUID the JVM derives one from the class shape, so adding or
 * removing a field makes earlier serialized UserInfo objects unreadable.
 */
@Table(name = "userInfo")
public class UserInfo implements Serializable {
	/**
	 * Marks accountID as the id column of the table, so each stored row is identified by this
	 * value.
	 */
	@Id(column = "accountID")
	public String accountID;  // 账户ID
	public String userName; // 用户名
	public String nickName; //昵称
	public String userMobileNo; // 电话号码
	public String gender; // 性别
	public String homeAddressDetails;  // 家庭详细地址
	public String workAddressDetails;  // 公司详细地址
	public String userHeadImg; // 用户头像地址
	public String deliveryAddressDetails;  // 送货详细地址
	public String age; // 年龄
	/**
	 * The only int field; it defaults to 0 when never set and is printed without quotes in
	 * toString.
	 */
	public int authStatus;  // 认证状态
	/**
	 * Flags such as isBind and isForbidden are text, not booleans, so tests must compare string
	 * values.
	 */
	public String isBind; // 是否绑定
	public String isForbidden; // 是否被禁止
	public String cancelForbiddenTime; // 取消禁止时间

	public String getAccountID() {
		return accountID;
	}

	public String getAge() {
		return age;
	}

	public int getAuthStatus() {
		return authStatus;
	}

	public String getCancelForbiddenTime() {
		return cancelForbiddenTime;
	}

	public String getDeliveryAddressDetails() {
		return deliveryAddressDetails;
	}

	public String getGender() {
		return gender;
	}

	public String getHomeAddressDetails() {
		return homeAddressDetails;
	}

	public String getIsBind() {
		return isBind;
	}

	public String getIsForbidden() {
		return isForbidden;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserHeadImg() {
		return userHeadImg;
	}

	public String getUserMobileNo() {
		return userMobileNo;
	}

	public String getUserName() {
		return userName;
	}

	public String getWorkAddressDetails() {
		return workAddressDetails;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}

	public void setCancelForbiddenTime(String cancelForbiddenTime) {
		this.cancelForbiddenTime = cancelForbiddenTime;
	}

	public void setDeliveryAddressDetails(String deliveryAddressDetails) {
		this.deliveryAddressDetails = deliveryAddressDetails;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHomeAddressDetails(String homeAddressDetails) {
		this.homeAddressDetails = homeAddressDetails;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public void setIsForbidden(String isForbidden) {
		this.isForbidden = isForbidden;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserHeadImg(String userHeadImg) {
		this.userHeadImg = userHeadImg;
	}

	public void setUserMobileNo(String userMobileNo) {
		this.userMobileNo = userMobileNo;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setWorkAddressDetails(String workAddressDetails) {
		this.workAddressDetails = workAddressDetails;
	}

	/**
	 * Lists the fields from accountID through isBind in declaration order and leaves out
	 * isForbidden and cancelForbiddenTime; a null field prints as the text null inside the quotes,
	 * e.g. nickName='null'.
	 */
	@Override
	public String toString() {
		return "UserInfo{" +
				"accountID='" + accountID + '\'' +
				", userName='" + userName + '\'' +
				", nickName='" + nickName + '\'' +
				", userMobileNo='" + userMobileNo + '\'' +
				", gender='" + gender + '\'' +
				", homeAddressDetails='" + homeAddressDetails + '\'' +
				", workAddressDetails='" + workAddressDetails + '\'' +
				", userHeadImg='" + userHeadImg + '\'' +
				", deliveryAddressDetails='" + deliveryAddressDetails + '\'' +
				", age='" + age + '\'' +
				", authStatus=" + authStatus +
				", isBind='" + isBind + '\'' +
				'}';
	}
}
