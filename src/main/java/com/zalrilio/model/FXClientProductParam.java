/*
 * Maps one NRecord describing a client's product parameters onto the fields of
 * FXClientProductParamModel and exposes them through plain getters. All the work happens in the
 * constructor, which reads each value by its tag name and converts it to int, BigDecimal, String,
 * boolean or Date through the record's typed lookup methods. Only two values are derived: a
 * pipette that falls back to 0 when its tag is absent, and a display name that may carry a month
 * suffix. The getters return the stored fields unchanged, so each object reflects the record as it
 * was when it was built.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXClientProductParamModel;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;

public class FXClientProductParam extends FXClientProductParamModel {
	/**
	 * Reads every field in one pass, and any FieldNotFoundException thrown by a lookup propagates
	 * out, so a record that fails a lookup produces no object. Only nPipette is guarded by
	 * containsTag; every other tag is looked up directly.
	 */
	public FXClientProductParam(NRecord obj) throws FieldNotFoundException{
		// Sets the instance's type name from a constant fixed by the class rather than from the
		// record.
		sObjName			= "FXClientProductParam";
		sClientCode			= obj.getStringValueByTag("sClientCode");
		nMarketCode		 	= obj.getIntValueByTag("nMarketCode");
		sDescription		= obj.getStringValueByTag("sDescription");
		sQSDescription	 	= obj.getStringValueByTag("sQSDescription");
		nMarketType			= obj.getIntValueByTag("nMarketType");
		nBidSide			= obj.getIntValueByTag("nBidSide");
		nAskSide		 	= obj.getIntValueByTag("nAskSide");
		nDecimal		 	= obj.getIntValueByTag("nDecimal");
		// nPipette is optional in the record. containsTag is checked first, so a record without
		// the tag yields 0 instead of a lookup failure, which matches the zero pipette that the
		// shorter FXCurrencyPair constructor supplies.
		nPipette		 	= obj.containsTag("nPipette") ? obj.getIntValueByTag("nPipette") : 0 ;
		nPriceSpread		= obj.getIntValueByTag("nPriceSpread");
		nOCOLimit		 	= obj.getIntValueByTag("nOCOLimit");
		nOCOStop		 	= obj.getIntValueByTag("nOCOStop");
		nPriceLimitVariationLimit	 	= obj.getIntValueByTag("nPriceLimitVariationLimit");
		nPriceStopVariationLimit	 	= obj.getIntValueByTag("nPriceStopVariationLimit");
		nSLTPVariationLimit			 	= obj.getIntValueByTag("nSLTPVariationLimit");
		nInterestDayCount			 	= obj.getIntValueByTag("nInterestDayCount");
		nForexProductCode				= obj.getIntValueByTag("nForexProductCode");
		nContractSize					= obj.getIntValueByTag("nContractSize");
		numBuyInterest			 	= obj.getDecimalValueByTag("numBuyInterest");
		numSellInterest			 	= obj.getDecimalValueByTag("numSellInterest");
		nDay			 				= obj.getIntValueByTag("nDay");
		numDayCommission		 		= obj.getDecimalValueByTag("numDayCommission");
		numDayMargin			 		= obj.getDecimalValueByTag("numDayMargin");
		numDayHedgeMargin			 	= obj.getDecimalValueByTag("numDayHedgeMargin");
		nInterestType					= obj.getIntValueByTag("nInterestType");
		nMarginType				 	= obj.getIntValueByTag("nMarginType");
		nCommissionType			 	= obj.getIntValueByTag("nCommissionType");
		nMarginPctRoundUp				= obj.getIntValueByTag("nMarginPctRoundUp");
		numMarginPct			 		= obj.getDecimalValueByTag("numMarginPct");
		numHedgeMarginPct		 		= obj.getDecimalValueByTag("numHedgeMarginPct");
		sCategory			 			= obj.getStringValueByTag("sCategory");
        // sName has to be read before sSuffix is tested, because the suffix branch appends to it.
        sName                           = obj.getStringValueByTag("sName");
        sSuffix                         = obj.getStringValueByTag("sSuffix");
        // A suffix counts only when it is non-empty and is not the literal NA. For either of those
        // values the name stays as read, and nMonth is never looked up in the record.
        if (sSuffix.length() > 0 && sSuffix.equals("NA") == false)
        {
            // Appends a caret and the month number read from the record. For example, sName GOLD,
            // sSuffix M and nMonth 6 give GOLD^6, with the int turned into text by string
            // concatenation.
            sName  += "^" +  obj.getIntValueByTag("nMonth");
        }
		nLimitOpenPerm		 			= obj.getIntValueByTag("nLimitOpenPerm");
		nLimitStopPerm					= obj.getIntValueByTag("nLimitStopPerm");
		nMinChange						= obj.getIntValueByTag("nMinChange");
		nConversionType		 			= obj.getIntValueByTag("nConversionType");
		nCurrencyType			 		= obj.getIntValueByTag("nCurrencyType");
		nSort			 				= obj.getIntValueByTag("nSort");
		numRescaleRatio			 		= obj.getDecimalValueByTag("numRescaleRatio");
		sUnit			 				= obj.getStringValueByTag("sUnit");
		numDiscountCommission		 	= obj.getDecimalValueByTag("numDiscountCommission");
		nType							= obj.getIntValueByTag("nType");
        sTypeName						= obj.getStringValueByTag("sTypeName");
        sNameEn							= obj.getStringValueByTag("sNameEn");
        sNameZhS						= obj.getStringValueByTag("sNameZhS");
        sNameZhTw						= obj.getStringValueByTag("sNameZhTw");
		nTradability					= obj.getIntValueByTag("nTradability");
		nVisibility						= obj.getIntValueByTag("nVisibility");
        nBOTradability					= obj.getIntValueByTag("nBOTradability");
		// numMinTrade, bMinTradeBySize and numMinTradeMultiple are read as a group. The flag comes
		// from the boolean lookup, while the two amounts stay BigDecimal so fractional values keep
		// their exact scale.
		numMinTrade						= obj.getDecimalValueByTag("numMinTrade");
		bMinTradeBySize					= obj.getBooleanValueByTag("bMinTradeBySize");
		numMinTradeMultiple			= obj.getDecimalValueByTag("numMinTradeMultiple");

		numMaxTrade						= obj.getDecimalValueByTag("numMaxTrade");
		nOptionID						= obj.getIntValueByTag("nOptionID");
        nOptionType                     = obj.getIntValueByTag("nOptionType");
        nDecimalTrade                   = obj.getIntValueByTag("nDecimalTrade");
        sPayoutName                     = obj.getStringValueByTag("sPayoutName");
        nCutTime                        = obj.getIntValueByTag("nCutTime");
        numPremium                      = obj.getDecimalValueByTag("numPremium");
        nOptionOpenTime                 = obj.getIntValueByTag("nOptionOpenTime");
        nOptionCloseTime                = obj.getIntValueByTag("nOptionCloseTime");
        nMasterType                     = obj.getIntValueByTag("nMasterType");
        // dtClose comes from getDateValueByTag and is returned by getClose as a java.sql.Date.
        dtClose                         = obj.getDateValueByTag("dtClose");
        sOptionList                     = obj.getStringValueByTag("sOptionList");
	}

	
	/**
	 * The getters return the fields exactly as the constructor stored them, with no copy or
	 * conversion. Their return types are the boxed Integer, BigDecimal and Boolean, so callers do
	 * any unboxing themselves.
	 */
	public String	getClientCode()
	{
		return sClientCode;
	}

	public Integer	getMarketCode()
	{
		return nMarketCode;
	}

	public String	getDescription()
	{
		return sDescription;
	}

	public String	getQSDescription()
	{
		return sQSDescription;
	}

	public Integer	getMarketType()
	{
		return nMarketType;
	}

	public Integer	getBidSide()
	{
		return nBidSide;
	}

	public Integer	getAskSide()
	{
		return nAskSide;
	}

	public Integer	getDecimal()
	{
		return nDecimal;
	}

	/**
	 * Returns 0 when the source record had no nPipette tag, so callers cannot tell an absent
	 * pipette from an explicit zero.
	 */
	public Integer	getPipette()
	{
		return nPipette;
	}

	public Integer	getPriceSpread()
	{
		return nPriceSpread;
	}

	public Integer	getOCOLimit()
	{
		return nOCOLimit;
	}

	public Integer	getOCOStop()
	{
		return nOCOStop;
	}

	public Integer	getPriceLimitVariationLimit()
	{
		return nPriceLimitVariationLimit;
	}

	public Integer	getPriceStopVariationLimit()
	{
		return nPriceStopVariationLimit;
	}

	public Integer	getSLTPVariationLimit()
	{
		return nSLTPVariationLimit;
	}

	public Integer	getInterestDayCount()
	{
		return nInterestDayCount;
	}

	public Integer	getContractSize()
	{
		return nContractSize;
	}

	public BigDecimal	getBuyInterest()
	{
		return numBuyInterest;
	}

	public BigDecimal	getSellInterest()
	{
		return numSellInterest;
	}

	public Integer	getDay()
	{
		return nDay;
	}

	public BigDecimal	getDayCommission()
	{
		return numDayCommission;
	}

	public BigDecimal	getDayMargin()
	{
		return numDayMargin;
	}

	public BigDecimal	getDayHedgeMargin()
	{
		return numDayHedgeMargin;
	}

	public Integer	getInterestType()
	{
		return nInterestType;
	}

	public Integer	getMarginType()
	{
		return nMarginType;
	}

	public Integer	getCommissionType()
	{
		return nCommissionType;
	}

	public Integer	getMarginPctRoundUp()
	{
		return nMarginPctRoundUp;
	}

	public BigDecimal	getMarginPct()
	{
		return numMarginPct;
	}

	public BigDecimal	getHedgeMarginPct()
	{
		return numHedgeMarginPct;
	}

	public String	getCategory()
	{
		return sCategory;
	}

	/**
	 * Returns the name as built in the constructor, which may carry a suffix such as GOLD^6, so it
	 * is not necessarily the raw sName from the record. getSuffix gives the suffix separately.
	 */
	public String	getName()
	{
		return sName;
	}

	/**
	 * Returns the suffix as read, including the value NA, which the constructor ignores when
	 * building the name.
	 */
	public String	getSuffix()
	{
		return sSuffix;
	}

	public Integer	getMonth()
	{
		return nMonth;
	}

	public Integer	getLimitOpenPerm()
	{
		return nLimitOpenPerm;
	}

	public Integer	getLimitStopPerm()
	{
		return nLimitStopPerm;
	}

	public Integer	getMinChange()
	{
		return nMinChange;
	}

	public Integer	getConversionType()
	{
		return nConversionType;
	}

	public Integer	getCurrencyType()
	{
		return nCurrencyType;
	}

	public Integer	getSort()
	{
		return nSort;
	}

	public BigDecimal	getRescaleRatio()
	{
		return numRescaleRatio;
	}

	public String	getUnit()
	{
		return sUnit;
	}

	public BigDecimal	getDiscountCommission()
	{
		return numDiscountCommission;
	}

	public Integer	getType()
	{
		return nType;
	}

    public String	getTypeName()
    {
        return sTypeName;
    }

    public String  getNameEn()
    {
        return sNameEn;
    }

    public String  getNameZhS()
    {
        return sNameZhS;
    }

    public String  getNameZhTw()
    {
        return sNameZhTw;
    }    

	public Integer	getTradability()
	{
		return nTradability;
	}

	public Integer	getVisibility()
	{
		return nVisibility;
	}



    public Integer	getBOTradability()
    {
        return nBOTradability;
    }

	public BigDecimal	getMinTrade()
	{
		return numMinTrade;
	}

	public Boolean	getMinTradeBySize()
	{
		return bMinTradeBySize;
	}

	public BigDecimal	getMinTradeMultiple()
	{
		return numMinTradeMultiple;
	}

	public BigDecimal	getMaxTrade()
	{
		return numMaxTrade;
	}

	public Integer	getOptionID()
	{
		return nOptionID;
	}

	public Integer getOptionType(){
        return nOptionType;
    }

    public Integer getDecimalTrade(){
        return nDecimalTrade;
    }

    public String getPayoutName(){
        return sPayoutName;
    }

    public Integer getCutTime(){
        return nCutTime;
    }

    public BigDecimal getPremium(){
        return numPremium;
    }

    public Integer getOptionOpenTime(){
        return nOptionOpenTime;
    }

    public Integer getOptionCloseTime(){
        return nOptionCloseTime;
    }

    public Integer getMasterType(){
        return nMasterType;
    }

    /**
     * Returns the value read from the dtClose tag. Like the other getters, its name drops the
     * field's type prefix.
     */
    public Date getClose(){
        return dtClose;
    }

    /**
     * Returns sOptionList exactly as read from the record; this class does not split or parse it.
     */
    public String GetOptionList(){
        return sOptionList;
    }
}
