package com.zalrilio.trade;

/**
 *  Response object for iFX Trading Gateway
 */
public class FXResponse {
	/**
	 * Set to -1 by the default constructor, so a response built that way reports no reply code
	 * until setReply is called.
	 */
	private int nReply;
	private String sMessage;
	private String sObjType;
	/**
	 * The caller has to cast this object using sObjType; nothing here checks that the two agree.
	 */
	private Object objResponse;


	/**
	 *	Default constructor
	 */
	public FXResponse() {
	   // Empty strings rather than null for the message and type, so callers of a default response
	   // can compare them without a null check.
	   this.nReply = -1;
	   this.sMessage = "";
	   this.sObjType = "";
	   this.objResponse = null;
	}

	/**
	 *	Constructor
	 *	@param nReply reply code
	 *	@param sMessage message from the server
	 *	@param sObjectType response object type
	 *	@param objResponse response object
	 */
	public FXResponse(int nReply, String sMessage, String sObjectType, Object objResponse) {
	   // Values are stored exactly as given; null strings are not replaced with empty ones here.
	   this.nReply = nReply;
	   this.sMessage = sMessage;
	   this.sObjType = sObjectType;
	   this.objResponse = objResponse;
	}

	/**
	 *	Set the reply code
	 *	@param nReply reply code
	 */
	public void setReply(int nReply) {
	   this.nReply = nReply;
	}

	/**
	 *	Set the reply message
	 *	@param sMessage Reply message
	 */
	public void setMessage(String sMessage) {
	   this.sMessage = sMessage;
	}

	/**
	 *	Set the response object type
	 *	@param sObjectType response object type
	 */
	public void setObjType(String sObjectType) {
	   this.sObjType = sObjectType;
	}

	/**
	 *	Set the response object
	 *	@param objResponse response object
	 */
	public void setResponseObject(Object objResponse) {
	   this.objResponse = objResponse;
	}

   /**
     *	Get the reply code
     *	@return Reply code
     */
    public int getReply() {
	   return nReply;
    }

	/**
	 *	Get the reply message
	 *	@return Reply message
	 */
	public String getMessage() {
	   return sMessage;
	}

	/**
	 *	Get the response object type
	 *	@return Response object type
	 */
	public String getObjType() {
	   return sObjType;
	}

	/**
	 *	Get the response object
	 *	@return Response object
	 */
	public Object getResponseObj() {
	   return objResponse;
	}
}
