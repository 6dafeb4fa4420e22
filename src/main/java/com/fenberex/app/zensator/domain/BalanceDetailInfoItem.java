package com.fenberex.app.zensator.domain;

/**
 * 余额明细：BalanceDetailInfoItem
 */
public class BalanceDetailInfoItem {

	//状态
	public String amountStatus;
	//备注
	public String remark;
	//变化的金额
	public String changedAmount;
	//更新时间
	public String updateTime;
}
