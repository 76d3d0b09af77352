/*
 * Checked exception for a session that is not valid, holding an error type, a remark and a
 * message; the message is also given to the superclass.
 */
package com.zalrilio.market.exception;

public class InvalidSessionException extends Exception {
	private String sErrType;
	private String sRemark;	
	private String sMsg;

	public InvalidSessionException(String sErrType, String sRemark,
			String sMsg) {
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
