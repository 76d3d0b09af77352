/*
 * Copies a login object's user, branch, server and security details into a holder that is read
 * through getters. The constructor reads each value once from the login; after that, only the
 * server trade date can change, through its setter.
 */
package com.zalrilio.model;

import java.sql.Date;

public class FXUserInfo {
	private String sLoginID;
	private Boolean bAgent;
	private boolean bDealer;
	private String sUserCode;
	private String sFirstName;
	private String sLastName;
	private String sBranchCompanyName;
	private String sBranchCurrency;
	private long serverGMT;
	private Date serverTradeDate;
	private String serverTimeZone;
	private int nSecurityStatus;
	/**
	 * Stays -1 unless the constructor copies an error login type, so -1 marks any login status
	 * other than the two it checks.
	 */
	private int nLoginStatusType = -1;

	/**
	 * loginObj and its login status must be non-null, since the status is unboxed with intValue
	 * before the comparison.
	 */
	public FXUserInfo(FXLogin loginObj) {
		sLoginID = loginObj.getLoginID();
		bAgent = loginObj.isAgent();
		bDealer = loginObj.isDealer();
		sUserCode = loginObj.getUserCode();
		sFirstName = loginObj.getFirstName();
		sLastName = loginObj.getLastName();
		sBranchCompanyName = loginObj.getBranchCompanyName();
		sBranchCurrency = loginObj.getBranchCurrency();
		serverGMT = loginObj.getServerGMT();
		serverTradeDate = loginObj.getCurrentTrade();
		serverTimeZone = loginObj.getServerTimeZone();
		nSecurityStatus = loginObj.getSecurityStatus();
		// error login type is only kept for login statuses 12 and 17
		if (loginObj.getLoginStatus().intValue() == 12
				|| loginObj.getLoginStatus().intValue() == 17)
			nLoginStatusType = loginObj.getErrorLoginType();
	}

	public String getLoginID() {
		return sLoginID;
	}

	public Boolean getIsAgent() {
		return bAgent;
	}

	public boolean getIsDealer() {
		return bDealer;
	}

	public String getUserCode() {
		return sUserCode;
	}

	public String getFirstName() {
		return sFirstName;
	}

	public String getLastName() {
		return sLastName;
	}

	public String getBranchCompanyName() {
		return sBranchCompanyName;
	}

	public String getBranchCurrency() {
		return sBranchCurrency;
	}

	public long getServerGMT() {
		return serverGMT;
	}

	public String getServerTimeZone() {
		return serverTimeZone;
	}

	public int getSecurityStatus() {
		return nSecurityStatus;
	}
	
	public int getErrorLoginType() {
		return nLoginStatusType;
	}

	/**
	 * Hands back the stored Date itself, so a caller changing it changes this holder's trade date
	 * too.
	 */
	public java.sql.Date getServerTradeDate() {
		return serverTradeDate;
	}

	public void setServerTradeDate(Date date) {
		serverTradeDate = date;
	}
}
