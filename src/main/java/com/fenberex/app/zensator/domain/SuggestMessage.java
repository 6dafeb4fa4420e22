/*
 * Holds one submitted suggestion, with its account id, creation time and numeric id, as a
 * Serializable bean with package-private fields and plain accessors.
 */
package com.fenberex.app.zensator.domain;

import java.io.Serializable;

public class SuggestMessage  implements Serializable {
	String accountID;
	String createTime;
	/**
	 * A primitive int, so an unset id reads as 0, not null.
	 */
	int id ;
	String suggestion;
	public String getAccountID() {
		return accountID;
	}
	public String getCreateTime() {
		return createTime;
	}
	public int getId() {
		return id;
	}
	public String getSuggestion() {
		return suggestion;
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
	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}
	
}
