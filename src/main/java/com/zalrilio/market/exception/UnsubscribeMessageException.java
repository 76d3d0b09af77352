/*
 * Checked exception for an unsubscribe message, carrying only an error type and a message, which
 * is also passed to the superclass.
 */
package com.zalrilio.market.exception;

public class UnsubscribeMessageException extends Exception
{
	private String sErrType;
	private String sMsg;

	public UnsubscribeMessageException(String sErrType, String sMsg )
	{
		super(sMsg);
		this.sErrType = sErrType;
		this.sMsg = sMsg;
	}
	
	public String getErrType(){
		return sErrType;
	}
		
	public String getMsg(){
		return sMsg;
	}
}
