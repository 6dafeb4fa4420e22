/*
 * Carries the reply of the alipay.trust.user.status.get call: when authentication was requested,
 * when it expires, when the application was created, and the current status text. Each field is
 * tied to a response key by its @ApiField name, and the class holds no logic beyond plain
 * accessors.
 */
package com.alipay.api.response;

import com.alipay.api.AlipayResponse;
import com.alipay.api.internal.mapping.ApiField;

import java.util.Date;

/**
 * ALIPAY API: alipay.trust.user.status.get response.
 */
public class AlipayTrustUserStatusGetResponse extends AlipayResponse {

	private static final long serialVersionUID = 6317391966524833948L;

	/** 
	 * 请求认证时间
	 */
	@ApiField("auth_time")
	private Date authTime;

	/** 
	 * 认证过期时间
	 */
	@ApiField("over_time")
	private Date overTime;

	/** 
	 * 建立申请的时间
	 */
	@ApiField("request_time")
	private Date requestTime;

	/** 
	 * 当前状态
	 */
	@ApiField("status")
	private String status;

	public Date getAuthTime() {
		return this.authTime;
	}
	public Date getOverTime() {
		return this.overTime;
	}
	public Date getRequestTime() {
		return this.requestTime;
	}
	public String getStatus() {
		return this.status;
	}

	/**
	 * Setters store the Date reference as given, so a caller that later mutates that Date also
	 * changes this response.
	 */
	public void setAuthTime(Date authTime) {
		this.authTime = authTime;
	}
	public void setOverTime(Date overTime) {
		this.overTime = overTime;
	}
	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
