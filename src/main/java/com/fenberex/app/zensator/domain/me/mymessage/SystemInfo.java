/*
 * Holds one system announcement for a user: ids, read and valid flags, title, content, type and
 * two timestamps. The fields have package-private access, so classes in this package can read or
 * write them directly as well as through the accessors.
 */
package com.fenberex.app.zensator.domain.me.mymessage;

/**
 * 系统公告
 *
 */
public class SystemInfo {

	/* 用户ID */
	String accountID;
	/* 创建时间 */
	String createTime;
	/* id */
	int id;
	/* 是否已阅读 */
	int isRead;
	/* 是否有效 */
	int isValid;
	/* 系统公告内容 */
	String msgContent;
	/* 系统公告标题 */
	String msgTitle;
	/* 系统公告类型 */
	int msgType;
	/* 更新时间 */
	int updateTime;
	public String getAccountID() {
		return accountID;
	}
	public String getCreateTime() {
		return createTime;
	}
	public int getId() {
		return id;
	}
	public int getIsRead() {
		return isRead;
	}
	public int getIsValid() {
		return isValid;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public int getMsgType() {
		return msgType;
	}
	/**
	 * updateTime is an int while createTime is a String, so the two timestamps cannot be compared
	 * without first converting one of them.
	 */
	public int getUpdateTime() {
		return updateTime;
	}
	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}

	
	
}
