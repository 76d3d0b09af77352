/*
 * Turns one NRecord from a dealer login into an FXDealerLoginModel holding branch, user, session,
 * name, security and server-time fields. The constructor reads each field by tag, and the getters
 * return them.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXDealerLoginModel;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

public class FXDealerLogin extends FXDealerLoginModel {
	/**
	 * Any FieldNotFoundException from a lookup propagates, so construction fails as a whole; no
	 * tag here is optional.
	 */
	public FXDealerLogin(NRecord msg) throws FieldNotFoundException
	{
		sObjName = "FXDealerLogin";
		
		nBranchCode = msg.getIntValueByTag("nBranchCode");
		sDealerUsername = msg.getStringValueByTag("sDealerUsername");
		nLoginStatus = msg.getIntValueByTag("nLoginStatus");
		
		sSessionID = msg.getStringValueByTag("sSessionID");
		sFirstName = msg.getStringValueByTag("sFirstName");
		sLastName = msg.getStringValueByTag("sLastName");
		sBranchName = msg.getStringValueByTag("sBranchName");
		
		nSecurityStatus = msg.getIntValueByTag("nSecurityStatus");
		// serverGMT is read through the long lookup, unlike the int status codes, and getServerGMT
		// returns it as a primitive long.
		serverGMT = msg.getLongValueByTag("serverGMT");
		serverTimeZone = msg.getStringValueByTag("serverTimeZone");

	}
	
	public Integer getBranchCode()
	{
		return nBranchCode;
	}

	public String getDealerUsername()
	{
		return sDealerUsername;
	}

	public Integer getLoginStatus()
	{
		return nLoginStatus;
	}

	public String getSessionID()
	{
		return sSessionID;
	}

	public String getFirstName()
	{
		return sFirstName;
	}

	public String getLastName()
	{
		return sLastName;
	}

	public String getBranchName()
	{
		return sBranchName;
	}

	public Integer getSecurityStatus()
	{
		return nSecurityStatus;
	}

	public long getServerGMT()
	{
		return serverGMT;
	}

    public String getServerTimeZone()
    {
        return serverTimeZone;
    }
	
}
