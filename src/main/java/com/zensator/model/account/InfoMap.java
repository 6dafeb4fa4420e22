/*
 * Holds one account summary as fourteen string fields, each read and written only through its own
 * getter and setter with no checks, parsing or defaults. Counts, totals, times and the validity
 * flag are all kept as text, so any arithmetic or comparison must happen where the values are
 * read. The class is Serializable with no declared serialVersionUID, so the runtime derives one
 * from the class shape, and adding, removing or renaming a field changes it.
 */
package com.zensator.model.account;

import java.io.Serializable;

public class InfoMap implements Serializable {

	/**
	 * Every field starts as null and stays null until its setter is called; nothing here fills in
	 * a value.
	 */
	private String agentMerchantID;
	private String agentName;
	private String agentCity;
	private String agentBeginTime;
	private String agentEndTime;
	/**
	 * The validity value is text like any other field: a value such as "1" is stored as given and
	 * is not turned into a boolean.
	 */
	private String agentIsValid;
	private String depositAvailable;
	private String depositHistory;
	/**
	 * The spelling Numer carries into getCurrentAgentNumer and setCurrentAgentNumer, so under
	 * JavaBeans naming the property is currentAgentNumer; renaming only one of the pair splits the
	 * property.
	 */
	private String currentAgentNumer;
	private String currentBindUserNumber;
	private String currentBindUserHistoryNumber;
	private String merchantDealNumber;
	private String businessTotalAccount;
	private String totalIncomeHistory;

	public String getAgentMerchantID() {
		return agentMerchantID;
	}

	public void setAgentMerchantID(String agentMerchantID) {
		this.agentMerchantID = agentMerchantID;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getAgentCity() {
		return agentCity;
	}

	public void setAgentCity(String agentCity) {
		this.agentCity = agentCity;
	}

	public String getAgentBeginTime() {
		return agentBeginTime;
	}

	public void setAgentBeginTime(String agentBeginTime) {
		this.agentBeginTime = agentBeginTime;
	}

	public String getAgentEndTime() {
		return agentEndTime;
	}

	public void setAgentEndTime(String agentEndTime) {
		this.agentEndTime = agentEndTime;
	}

	public String getAgentIsValid() {
		return agentIsValid;
	}

	public void setAgentIsValid(String agentIsValid) {
		this.agentIsValid = agentIsValid;
	}

	public String getDepositAvailable() {
		return depositAvailable;
	}

	public void setDepositAvailable(String depositAvailable) {
		this.depositAvailable = depositAvailable;
	}

	public String getDepositHistory() {
		return depositHistory;
	}

	public void setDepositHistory(String depositHistory) {
		this.depositHistory = depositHistory;
	}

	public String getCurrentAgentNumer() {
		return currentAgentNumer;
	}

	public void setCurrentAgentNumer(String currentAgentNumer) {
		this.currentAgentNumer = currentAgentNumer;
	}

	public String getCurrentBindUserNumber() {
		return currentBindUserNumber;
	}

	public void setCurrentBindUserNumber(String currentBindUserNumber) {
		this.currentBindUserNumber = currentBindUserNumber;
	}

	public String getCurrentBindUserHistoryNumber() {
		return currentBindUserHistoryNumber;
	}

	public void setCurrentBindUserHistoryNumber(String currentBindUserHistoryNumber) {
		this.currentBindUserHistoryNumber = currentBindUserHistoryNumber;
	}

	public String getMerchantDealNumber() {
		return merchantDealNumber;
	}

	public void setMerchantDealNumber(String merchantDealNumber) {
		this.merchantDealNumber = merchantDealNumber;
	}

	public String getBusinessTotalAccount() {
		return businessTotalAccount;
	}

	public void setBusinessTotalAccount(String businessTotalAccount) {
		this.businessTotalAccount = businessTotalAccount;
	}

	public String getTotalIncomeHistory() {
		return totalIncomeHistory;
	}

	public void setTotalIncomeHistory(String totalIncomeHistory) {
		this.totalIncomeHistory = totalIncomeHistory;
	}

}
