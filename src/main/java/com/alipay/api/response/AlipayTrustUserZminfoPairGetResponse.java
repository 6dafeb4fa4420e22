/*
 * Carries the reply of the alipay.trust.user.zminfo.pair.get call: an info string for the
 * requested side, one for the requesting side, and an expiry time. Each field is tied to a
 * response key by its @ApiField name, and the class has only plain accessors.
 */
package com.alipay.api.response;

import com.alipay.api.AlipayResponse;
import com.alipay.api.internal.mapping.ApiField;

import java.util.Date;

/**
 * ALIPAY API: alipay.trust.user.zminfo.pair.get response.
 */
public class AlipayTrustUserZminfoPairGetResponse extends AlipayResponse {

	private static final long serialVersionUID = 3527955548997797311L;

	/** 
	 * 被请求方芝麻信息
	 */
	@ApiField("apply_zm_info")
	private String applyZmInfo;

	/** 
	 * 过期时间
	 */
	@ApiField("expire_time")
	private Date expireTime;

	/** 
	 * 请求方芝麻信息
	 */
	@ApiField("owner_zm_info")
	private String ownerZmInfo;

	public String getApplyZmInfo() {
		return this.applyZmInfo;
	}
	public Date getExpireTime() {
		return this.expireTime;
	}
	public String getOwnerZmInfo() {
		return this.ownerZmInfo;
	}

	public void setApplyZmInfo(String applyZmInfo) {
		this.applyZmInfo = applyZmInfo;
	}
	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}
	public void setOwnerZmInfo(String ownerZmInfo) {
		this.ownerZmInfo = ownerZmInfo;
	}

}
