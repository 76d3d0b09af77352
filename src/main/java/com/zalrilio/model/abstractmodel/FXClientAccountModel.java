/*
 * Serializable balance snapshot for one client account. It holds names, branch name, currency
 * description and BigDecimal figures for credit, balances, profit and loss, margins, commissions
 * and option positions. Equality, hashing and toString depend on sClientCode only, so two
 * snapshots of one client from different dates compare equal.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

public class FXClientAccountModel implements Serializable {
	public static final String OBJECT_NAME = "FXClientAccount";
	
    protected String sClientCode; 
    protected String sFirstName; 
    protected String sLastName;   
 
    protected String sBranchName; 
    /**
     * A primitive int, so it defaults to 0 when unset. The boxed and BigDecimal fields default to
     * null and need null checks before arithmetic.
     */
    protected int nCalcDecimal; 
    protected Date dtDate; 
    
    protected String sCurrDesc; 
    
    protected BigDecimal numCredit; 
    protected BigDecimal numBalance; 
    protected BigDecimal numPreBalance; 
  	protected BigDecimal numPL; 
  
    protected BigDecimal numNM; 
    protected BigDecimal numBOE; 
    protected BigDecimal numEM; 
    protected BigDecimal numPremium; 
    protected BigDecimal numInterest; 
    
    protected BigDecimal numAgentCommission; 
    protected BigDecimal numClientCommission; 
    protected BigDecimal numOptPremium; 
    
    
    protected BigDecimal numFloatingPL; 
    protected BigDecimal numCommission; 
    protected BigDecimal numStorageAdjustment; 
    protected BigDecimal numLockAmount; 
    protected BigDecimal numMarginDeposit; 
    
    
    
    protected BigDecimal numPerformanceFees; 

    
    protected BigDecimal numOptNM; 
    protected BigDecimal numOptLongFloatingPL; 
    protected BigDecimal numOptShortFloatingPL; 
    protected BigDecimal numOptFloatingLockAmount; 
    protected BigDecimal numOptShortBinaryFloatingPL; 
    protected BigDecimal numOptShortBinaryPayout; 
    
    protected BigDecimal numProjectedMargin; 
    protected BigDecimal numMarginWithdrawal; 
    protected BigDecimal numMarginSettlement; 
    protected BigDecimal numSettlementLimit; 
    protected BigDecimal numDividend; 
    
    @Override
    public boolean equals(Object obj) {
    	if (this == obj) {
    		return true;
    	} 
    	else
	    	if (obj instanceof FXClientAccountModel) {				     			
	    		// Matches any FXClientAccountModel, including subclasses, by client code. A null
	    		// code on the argument throws NullPointerException.
	    		return ((FXClientAccountModel)obj).sClientCode.equals(this.sClientCode);
	    	} 
    	return false;
    }

    

    public String toString() {
    	return sClientCode;
    }
    public int hashCode() { 
    	// Throws NullPointerException when sClientCode is unset, since it calls hashCode on the
    	// string directly.
    	return sClientCode.hashCode(); 
    } 
    protected String sObjName;
    public String getObjName(){
    	return sObjName;
    }
}
