/*
 * Checked exception for a failed login, carrying an error type, a remark and a message; the
 * message also goes to the superclass, so getMessage returns it.
 */
package com.zalrilio.market.exception;

public class InvalidLoginException extends Exception {
	private String sErrType;
	private String sRemark;
	private String sMsg;
	
	/**
	 * All three values are stored as given, and null is accepted for any of them.
	 */
	public InvalidLoginException(String sErrType, String sRemark, String sMsg) {
		super(sMsg);
		this.sErrType = sErrType;
		this.sRemark = sRemark;
		this.sMsg = sMsg;
	}
	
	public String getErrType() {
		return sErrType;
	}
	
	public String getRemark() {
		return sRemark;
	}

	public String getMsg() {
		return sMsg;
	}

}
