/*
 * Serializable per-client parameters for one tradable product: identifiers and market codes,
 * option timing, trade size bounds, spread and decimals, margins and margin percentages, interest
 * and commission settings, tradability and order-variation limits, and display names. Unlike the
 * client models, identity is the product code, not sClientCode. equals and hashCode read only
 * nForexProductCode, so the same product's parameters for two different clients compare equal and
 * a HashSet keeps only one of them.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

/**
 * FX Client Product Parameter Model Class
 */
public class FXClientProductParamModel implements Serializable {
	public static final String OBJECT_NAME = "FXClientProductParam";
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj instanceof FXClientProductParamModel) {
			// A null product code on the argument throws NullPointerException. A null on this side
			// just yields false.
			return ((FXClientProductParamModel) obj).nForexProductCode
					.equals(this.nForexProductCode);
		}
		return false;
	}

	public String toString() {
		// For client C1, description Sample, contract size 1000, margins 50 and 25, interest -1.2
		// and 0.3 and day count 360, this yields C1 Sample Contract Size: 1000 Margin(Hedge):
		// 50(25) Buy/Sell Interest: -1.2/0.3 IDC: 360.
		return sClientCode + " " + sDescription + " Contract Size: "
				+ nContractSize + " Margin(Hedge): " + numDayMargin + "("
				+ numDayHedgeMargin + ")" + " Buy/Sell Interest: "
				+ numBuyInterest + "/" + numSellInterest + " IDC: "
				+ nInterestDayCount;
	}

	public int hashCode() {
		// Unboxes the product code, so product 101 hashes to 101 and a null code throws
		// NullPointerException.
		return nForexProductCode;
	}

	protected String sClientCode;
	protected String sDescription;
	protected String sName;
	protected String sCategory;
	protected Integer nForexProductCode;
	protected Integer nMasterType;
	protected Integer nMarketType;
	protected Integer nMarketCode;

	protected Integer nType;

	protected Integer nOptionType;
	protected Integer nOptionID;
	protected String sOptionList;
	protected Integer nOptionOpenTime;
	protected Integer nOptionCloseTime;

	protected BigDecimal numMaxTrade;
	protected BigDecimal numMinTrade;
	protected BigDecimal numMinTradeMultiple; 
	protected Boolean bMinTradeBySize;
	protected BigDecimal numRescaleRatio;
	protected Integer nPriceSpread;
	protected Integer nDecimal;
	protected Integer nPipette;
	protected BigDecimal numDayMargin;
	protected BigDecimal numDayHedgeMargin;

	protected Integer nInterestType;
	protected BigDecimal numBuyInterest;
	protected BigDecimal numSellInterest;
	protected String sUnit;
	protected Integer nContractSize;
	protected Integer nCurrencyType;
	protected Integer nConversionType;
	protected Integer nAskSide;
	protected Integer nBidSide;

	protected BigDecimal numDayCommission;
	protected BigDecimal numPremium;

	protected Integer nCommissionType;
	protected Integer nCutTime;
	protected Date dtClose;
	protected BigDecimal numMarginPct;
	protected BigDecimal numHedgeMarginPct;
	protected Integer nSort;
	protected Integer nVisibility;
	/**
	 * Printed as IDC by toString.
	 */
	protected Integer nInterestDayCount;
	protected Integer nMarginPctRoundUp;

	protected Integer nMonth;
	protected Integer nDay;

	protected Integer nTradability;
	protected Integer nLimitOpenPerm;
	protected Integer nLimitStopPerm;

	protected Integer nOCOLimit;
	protected Integer nSLTPVariationLimit;
	protected Integer nOCOStop;

	protected Integer nMinChange;

	protected Integer nDecimalTrade;
	
	protected String sTypeName;   
 	protected String sSuffix;   
 	protected String sQSDescription;   
 
    protected Integer nBOTradability; 
    protected Integer nPriceStopVariationLimit; 
    protected Integer nPriceLimitVariationLimit; 
    protected BigDecimal numDiscountCommission; 
    protected Integer nMarginType;
    
    protected String sPayoutName;
    protected String sNameZhS;
    protected String sNameZhTw;
    protected String sNameEn;
    
 	protected String  sObjName;
	public String getObjName(){
	 	return sObjName;
	}
}
