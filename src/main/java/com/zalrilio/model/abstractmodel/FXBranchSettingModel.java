/*
 * Serializable snapshot of one branch's settings: identity, market and currency types, a change
 * counter, agent commissions, a set of exchange rates, strike-point thresholds, size and variation
 * limits, feature flags and a trade date. Equality and hashing use only nBranchCode, while
 * toString shows sBranchName, so two different branches with the same name print alike. The fields
 * hold data only, and nothing in the class derives one value from another.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class FXBranchSettingModel implements Serializable {
	public static final String OBJECT_NAME = "FXBranchSetting";
     
    protected Date dtDate; 
    protected Integer nBranchCode; 
    protected String sBranchName; 
    protected Integer nMarketType; 
 
    protected Integer nBranchCurrencyType; 

    protected Integer nBranchType; 
    protected Long nChgOverall;	 
    protected BigDecimal numAgentCommissionOpen;  
    protected BigDecimal numAgentCommissionSettle;  
    
    protected BigDecimal numUSDRate;  
    protected BigDecimal numEURRate;  
    protected BigDecimal numJPYRate;
    protected BigDecimal numGBPRate;
    protected BigDecimal numAUDJPYRate;  
    protected BigDecimal numCADJPYRate; 
    protected BigDecimal numCHFJPYRate; 
    protected BigDecimal numEURAUDRate;  
    protected BigDecimal numEURJPYRate;
    protected BigDecimal numEURGBPRate; 
    protected BigDecimal numGBPJPYRate;
    protected BigDecimal numUSDHKDRate;
    protected BigDecimal numHKDJPYRate;
    protected BigDecimal numEURHKDRate; 
    protected BigDecimal numGBPHKDRate; 
    protected BigDecimal numUSDIDRRate; 
    protected BigDecimal numUSDTWDRate; 
    protected BigDecimal numTWDJPYRate; 
    protected BigDecimal numEURTWDRate; 
    protected BigDecimal numGBPTWDRate;
    protected BigDecimal numUSDCNYRate;
    protected BigDecimal numAUDUSDRate;
    
    
    protected BigDecimal numFXMarketCloseStrikePoint;  
    protected BigDecimal numCFDMarketCloseStrikePoint;   
    protected BigDecimal numFXDayEndStrikePoint;  
    protected BigDecimal numCFDDayEndStrikePoint;   
    protected BigDecimal numFXWeekendStrikePoint;  
    protected BigDecimal numCFDWeekendStrikePoint;
    
    protected BigDecimal numAutoSettleStrikePoint; 
    protected BigDecimal numAutoHedgeStrikePoint;

    protected BigDecimal nAutoSizeLimit;  
    protected BigDecimal nMinSize; 
  protected BigDecimal nMaxSize; 
  protected BigDecimal nOutstandingSizeLimit; 

  protected Integer nAutoRejectLimit; 
  protected Integer nUndoLimit; 
  protected Integer nUndoTimeout; 
  protected Integer nSLTPVariationLimit; 
  protected Integer nOCOLimit; 
  protected Integer nPriceLimitOpenVariationLimit; 
  protected Integer nPriceLimitVariationLimit; 
  protected Integer nPriceStopVariationLimit; 
  
    protected Boolean bFXQuote; 
    protected Boolean bRealtimeExchangeRate; 

    protected Boolean bAutoAccept; 
  
	    protected Boolean bEnableStopLossTakeProfit;
  protected Boolean bOTMarginCall; 
  
  protected String sCurrentTradeDate; 
  protected String sPhone; 
  /**
   * The pattern puts the two-digit month first, then the day, then the four-digit year. Each
   * instance owns its formatter, and SimpleDateFormat keeps mutable state, so sharing one across
   * threads needs outside synchronization.
   */
  public SimpleDateFormat tradeDateFormat = new SimpleDateFormat("MM/dd/yyyy"); 
  
     
 
   
     
   
   protected HashMap branchParameters;
   @Override
   public boolean equals(Object obj) {
   	if (this == obj) {
  		return true;
  	} 
  	else
  		if (obj instanceof FXBranchSettingModel) {				     			
   		// Rates, limits and dates are ignored, so two snapshots of the same branch on different
   		// days compare equal. A null branch code on the argument throws NullPointerException.
   		return ((FXBranchSettingModel)obj).nBranchCode.equals(this.nBranchCode);
   	} 
  	return false;
   }
 
   public String toString() {
   	return sBranchName;
   }
   public int hashCode() { 
   	// Unboxing makes the hash the branch code itself, so branch 12 hashes to 12, which matches
   	// equals. A null code throws NullPointerException.
   	return nBranchCode; 
   } 
   protected String sObjName;
   public String getObjName(){
   	return sObjName;
   }
   
   public long getChgOverall(){
    	// Unboxes the Long, so an unset counter throws NullPointerException instead of returning
    	// 0.
    	return nChgOverall;
    }
    
}
