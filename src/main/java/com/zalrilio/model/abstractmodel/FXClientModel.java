/*
 * Serializable client record linking a client code to its login, branch, agent, status and margin
 * flags, plus Long change counters and a change timestamp. Equality and hashing use sClientCode
 * only.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.sql.Date;
import java.util.HashMap;

public class FXClientModel implements Serializable {
	public static final String OBJECT_NAME = "FXClient";
	
    protected String sClientCode; 
    protected String sFirstName; 
    protected String sLastName; 
    protected String sLoginID; 
    protected Integer nBranchCode; 
    protected String sAgentCode;   
 
    protected Integer nClientStatusType; 
    protected Boolean bLite; 
    protected Boolean bFreeMargin; 
    protected Boolean bAutoMargin; 
 
    protected Long nChgDiscount;	 
    protected Long nChgAccount;	 
    protected Long nChgProductParam;	 
    protected Long nChgOrderSettle; 
    protected Long nChgLimitOpen; 
    protected Long nChgLimitSettle; 
    protected Long nChgOrder; 
   
    protected Date dtChgTimestamp; 

    
    /**
     * Starts as a one-element array holding a space, so it is non-null until reassigned.
     */
    protected char[] sAgentPassword = {' '}; 
    protected HashMap clientParameters;
    @Override
    public boolean equals(Object obj) {
    	// There is no identity shortcut, so even x.equals(x) throws NullPointerException when
    	// sClientCode is null.
    	if (obj instanceof FXClientModel) {
    		return ((FXClientModel)obj).sClientCode.equals(this.sClientCode);
    	} 
    	return false;
    }
    public String toString() {
    	return sClientCode;
    }
    public int hashCode() { 
    	return sClientCode.hashCode(); 
    } 
    protected String sObjName;
    public String getObjName(){
    	return sObjName;
    }
    
     
}
