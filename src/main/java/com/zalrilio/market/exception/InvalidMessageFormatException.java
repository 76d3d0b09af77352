/*
 * Checked exception for a message whose format is rejected; it holds an error type, a remark and a
 * message, and passes the message to the superclass as well.
 */
package com.zalrilio.market.exception;

public class InvalidMessageFormatException extends Exception {
	private String sErrType;
	private String sRemark;	
	private String sMsg;
	
	public InvalidMessageFormatException(String sErrType, String sRemark, String sMsg) {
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
