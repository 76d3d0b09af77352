/*
 * Serializable login and session record whose identity is the login id alone. equals, hashCode and
 * toString all read sLoginID, so it must be set before the record is compared, printed or put in a
 * hash collection.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;

public class FXLoginModel implements Serializable {

    public static final String OBJECT_NAME = "FXLogin";
    public static final int ERROR_LOGIN_AGENT_TYPE = 0;
    public static final int ERROR_LOGIN_CS_TYPE = 1;
    public static final int ERROR_LOGIN_DSCS_TYPE = 2;
    public static final int CS_AGENT_GROUP_TYPE = 27;

    protected String sObjName;
    protected String sSessionID;
    protected String sLoginID;
    protected String sFirstName;
    protected String sLastName;
    protected String sUserCode;
    protected Integer n2FAMode;
    protected String sOTPSecret;
    protected Integer nBranchCode;
    protected String sBranchCompanyName;
    protected String sBranchCurrency;
    protected Integer nAgentGroupType;
    protected Integer nSecurityStatus;
    protected Date dtCurrentTrade;
    protected Integer nLoginStatus;
    protected Integer nErrorLoginType;
    protected Boolean bAgent;
    protected Boolean bDealer;
    /**
     * This is a raw ArrayList, so the compiler does not check what type its elements are.
     */
    protected ArrayList clientList;

    protected Long serverGMT;
    protected String serverTimeZone;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object other) {
        // The same instance counts as equal before any field is read. Other instances are compared
        // by calling equals on the other object's sLoginID.
        if (this == other) {
            return true;
        }
        if (other instanceof FXLoginModel) {
            return ((FXLoginModel) other).sLoginID.equals(sLoginID);
        }
        return false;
    }

    @Override
    public String toString() {
        return sLoginID;
    }

    @Override
    public int hashCode() {
        return sLoginID.hashCode();
    }

    public String getObjName() {
        return sObjName;
    }
}
