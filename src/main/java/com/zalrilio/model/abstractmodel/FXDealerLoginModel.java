/*
 * Holds a dealer's login session details, and identifies dealers solely by sDealerUsername.
 * equals, hashCode and toString all use that one field, so two instances with different sessions
 * or branches but the same username are equal and share a hash.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.sql.Date;

public class FXDealerLoginModel implements Serializable {

    public static final String OBJECT_NAME = "FXDealerLogin";
    protected String sObjName;
    protected Integer nSecurityStatus;
    protected Integer nLoginStatus;
    protected String sLastName;
    protected String sFirstName;
    protected String sDealerUsername;
    protected String sSessionID;
    protected Integer nBranchCode;
    protected String sBranchName;
    protected Date dtCurrentTrade;
    protected long serverGMT;
    protected String serverTimeZone;

    public FXDealerLoginModel() {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof FXDealerLoginModel) {
            // The argument's username is dereferenced, so both sides need a non-null
            // sDealerUsername.
            return ((FXDealerLoginModel) obj).sDealerUsername.equals(sDealerUsername);
        }

        return false;
    }

    @Override
    public String toString() {
        return sDealerUsername;
    }

    @Override
    public int hashCode() {
        return sDealerUsername.hashCode();
    }

    public String getObjName() {
        return sObjName;
    }
}
