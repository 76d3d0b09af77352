/*
 * Holds a mutable snapshot of one client's margin state: identity codes, effective and necessary
 * margin, floating PL, balance, login status and agent group type. The constructor fills every
 * field from an NRecord. It reads each tag directly except nAgentGroupType, which falls back to 0.
 * After construction the setters let callers change any field except the client code.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;

public class FXClientInfo {

    /**
     * These are named login status codes. They are plain ints, the same type as nLoginStatus and
     * setLoginStatus.
     */
    public static final int NOT_ACTIVATED = 0;
    public static final int ACTIVATED_BY_AGENT = 1;
    public static final int ACTIVATED_BY_CLIENT = 2;

    private String sClientCode = null;
    private BigDecimal numEffMargin = BigDecimal.ZERO;
    private BigDecimal numNecessaryMargin = BigDecimal.ZERO;
    private BigDecimal numFloatingPL = BigDecimal.ZERO;
    private BigDecimal numBalance = BigDecimal.ZERO;
    private String sAgentCode = null;
    private int nLoginStatus = 0;
    private int nAgentGroupType = 0;

    public FXClientInfo(NRecord rec) throws FieldNotFoundException, MessageException {

	sClientCode = rec.getStringValueByTag("sClientCode");
	sAgentCode = rec.getStringValueByTag("sAgentCode");
	numEffMargin = rec.getDecimalValueByTag("numEffMargin");
	numNecessaryMargin = rec.getDecimalValueByTag("numNecessaryMargin");
	numFloatingPL = rec.getDecimalValueByTag("numFloatingPL");
	numBalance = rec.getDecimalValueByTag("numBalance");
	// getIntValueByTag returns a reference that is unboxed into an int here, so a null value
	// throws NullPointerException.
	nLoginStatus = rec.getIntValueByTag("nLoginStatus");

	// nAgentGroupType is optional. An absent tag and a null value both leave it at 0, and the
	// containsTag check keeps the lookup to tags that exist.
	if (rec.containsTag("nAgentGroupType")) {

	    if (rec.getIntValueByTag("nAgentGroupType") != null) {

		nAgentGroupType = rec.getIntValueByTag("nAgentGroupType");

	    } else {

		nAgentGroupType = 0;

	    }

	} else {

	    nAgentGroupType = 0;

	}

    }

    /**
     * Writes the same field as setEffMargin, and getNumEffMargin reads the same field as
     * getEffMargin, so the two pairs are interchangeable.
     */
    public void setNumEffMargin(BigDecimal numEffMargin) {

	this.numEffMargin = numEffMargin;
    }

    public void setLoginStatus(int nLoginStatus) {

	this.nLoginStatus = nLoginStatus;
    }

    public void setEffMargin(BigDecimal numEffMargin) {

	this.numEffMargin = numEffMargin;
    }

    public void setBalance(BigDecimal numBalance) {

	this.numBalance = numBalance;
    }

    public void setFloatingPL(BigDecimal numFloatingPL) {

	this.numFloatingPL = numFloatingPL;
    }

    public void setNecessaryMargin(BigDecimal numNecessaryMargin) {

	this.numNecessaryMargin = numNecessaryMargin;
    }

    public void setAgentCode(String sAgentCode) {

	this.sAgentCode = sAgentCode;
    }

    public void setAgentGrouptType(int nAgentGroupType) {

	this.nAgentGroupType = nAgentGroupType;
    }

    public BigDecimal getNumEffMargin() {

	return numEffMargin;
    }

    public String getClientCode() {

	return sClientCode;
    }

    public int getLoginStatus() {

	return nLoginStatus;
    }

    public BigDecimal getEffMargin() {

	return numEffMargin;
    }

    public BigDecimal getBalance() {

	return numBalance;
    }

    public BigDecimal getFloatingPL() {

	return numFloatingPL;
    }

    public BigDecimal getNecessaryMargin() {

	return numNecessaryMargin;
    }

    public String getAgentCode() {

	return sAgentCode;
    }

    public int getAgentGroupType() {

	return nAgentGroupType;
    }

}
