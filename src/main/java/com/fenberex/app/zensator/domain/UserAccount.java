package com.fenberex.app.zensator.domain;

// 用户账户
public class UserAccount {
	// 可用余额
	public String availableAmount;
	// 冻结金额
	public String frozenAmount;
	// 总额
	public String totalAmount;
}
