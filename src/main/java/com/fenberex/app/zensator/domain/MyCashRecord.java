/*
 * Holds one cash ledger line as public String fields with no accessors, so callers read and write
 * them directly.
 */
package com.fenberex.app.zensator.domain;

public class MyCashRecord {

	public String amountStatus;
	public String changedAmount;
	public String expenditureTotalAmount;
	public String incomeTotalAmount;
	public String remark;
	public String updateTime;
	
}
