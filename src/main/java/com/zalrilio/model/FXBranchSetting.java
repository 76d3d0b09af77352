/*
 * Builds a branch configuration from an NRecord message by reading each tagged field into the
 * fields inherited from FXBranchSettingModel, then exposes them through getters. Besides the typed
 * fields it keeps a parameter map taken from the same record, and two of the flag checks read
 * string values from that map rather than from the typed fields. The constructor is the only place
 * this class assigns values, so every getter reflects the record as it was when the object was
 * built, apart from changes callers make through the returned parameter map.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXBranchSettingModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.HashMap;

public class FXBranchSetting extends FXBranchSettingModel {

    /**
     * Reads each tag in a fixed sequence; if any read throws one of the declared exceptions, it
     * leaves the constructor, so no half-filled instance is returned to the caller.
     */
    public FXBranchSetting(NRecord rec) throws FieldNotFoundException, MessageException, IOException {
        sObjName = "FXBranchSetting";
        this.nBranchCode = rec.getIntValueByTag("nBranchCode");
        this.sBranchName = rec.getStringValueByTag("sBranchName");
        this.nBranchCurrencyType = rec.getIntValueByTag("nBranchCurrencyType");
        this.nBranchType = rec.getIntValueByTag("nBranchType");
        this.nMarketType = rec.getIntValueByTag("nMarketType");
        this.sPhone = rec.getStringValueByTag("sPhone");

        // The current trade date is kept as the record's string, unlike dtDate below, which is
        // read as a java.sql.Date.
        this.sCurrentTradeDate = rec.getStringValueByTag("sCurrentTradeDate");
        // Size limits are read as decimals, while the OCO and price-variation limits that follow
        // are read as integers, so their getters return BigDecimal and Integer respectively.
        this.nOutstandingSizeLimit = rec.getDecimalValueByTag("nOutstandingSizeLimit");
        this.nMinSize = rec.getDecimalValueByTag("nMinSize");
        this.nMaxSize = rec.getDecimalValueByTag("nMaxSize");
        this.nOCOLimit = rec.getIntValueByTag("nOCOLimit");
        this.nPriceLimitVariationLimit = rec.getIntValueByTag("nPriceLimitVariationLimit");
        this.nPriceStopVariationLimit = rec.getIntValueByTag("nPriceStopVariationLimit");
        this.nPriceLimitOpenVariationLimit = rec.getIntValueByTag("nPriceLimitOpenVariationLimit");
        this.nSLTPVariationLimit = rec.getIntValueByTag("nSLTPVariationLimit");
        this.nAutoRejectLimit = rec.getIntValueByTag("nAutoRejectLimit");
        this.nAutoSizeLimit = rec.getDecimalValueByTag("nAutoSizeLimit");
        this.numAutoHedgeStrikePoint = rec.getDecimalValueByTag("numAutoHedgeStrikePoint");
        this.numAutoSettleStrikePoint = rec.getDecimalValueByTag("numAutoSettleStrikePoint");
        this.numAgentCommissionOpen = rec.getDecimalValueByTag("numAgentCommissionOpen");
        this.numAgentCommissionSettle = rec.getDecimalValueByTag("numAgentCommissionSettle");
        this.bFXQuote = rec.getBooleanValueByTag("bFXQuote");
        this.nUndoTimeout = rec.getIntValueByTag("nUndoTimeout");
        this.nUndoLimit = rec.getIntValueByTag("nUndoLimit");
        this.bAutoAccept = rec.getBooleanValueByTag("bAutoAccept");
        this.bOTMarginCall = rec.getBooleanValueByTag("bOTMarginCall");
        // The six strike points come in FX and CFD pairs for day end, weekend and market close,
        // each read as a decimal.
        this.numFXDayEndStrikePoint = rec.getDecimalValueByTag("numFXDayEndStrikePoint");
        this.numFXWeekendStrikePoint = rec.getDecimalValueByTag("numFXWeekendStrikePoint");
        this.numCFDDayEndStrikePoint = rec.getDecimalValueByTag("numCFDDayEndStrikePoint");
        this.numCFDWeekendStrikePoint = rec.getDecimalValueByTag("numCFDWeekendStrikePoint");
        this.numCFDMarketCloseStrikePoint = rec.getDecimalValueByTag("numCFDMarketCloseStrikePoint");
        this.numFXMarketCloseStrikePoint = rec.getDecimalValueByTag("numFXMarketCloseStrikePoint");
        // Exchange rates are read one tag per currency or currency pair, each as a decimal;
        // nChgOverall, read as a long, sits among them in the read order but is not a rate.
        this.numUSDRate = rec.getDecimalValueByTag("numUSDRate");
        this.numJPYRate = rec.getDecimalValueByTag("numJPYRate");
        this.numCHFJPYRate = rec.getDecimalValueByTag("numCHFJPYRate");
        this.numCADJPYRate = rec.getDecimalValueByTag("numCADJPYRate");
        this.numEURGBPRate = rec.getDecimalValueByTag("numEURGBPRate");
        this.numUSDIDRRate = rec.getDecimalValueByTag("numUSDIDRRate");
        this.numAUDUSDRate = rec.getDecimalValueByTag("numAUDUSDRate");
        this.numEURAUDRate = rec.getDecimalValueByTag("numEURAUDRate");
        this.numAUDJPYRate = rec.getDecimalValueByTag("numAUDJPYRate");
        this.nChgOverall = rec.getLongValueByTag("nChgOverall");
        this.numEURRate = rec.getDecimalValueByTag("numEURRate");
        this.numGBPRate = rec.getDecimalValueByTag("numGBPRate");
        this.numEURJPYRate = rec.getDecimalValueByTag("numEURJPYRate");
        this.numGBPJPYRate = rec.getDecimalValueByTag("numGBPJPYRate");
        this.numUSDCNYRate = rec.getDecimalValueByTag("numUSDCNYRate");
        this.numUSDTWDRate = rec.getDecimalValueByTag("numUSDTWDRate");
        this.numGBPTWDRate = rec.getDecimalValueByTag("numGBPTWDRate");
        this.numEURTWDRate = rec.getDecimalValueByTag("numEURTWDRate");
        this.numTWDJPYRate = rec.getDecimalValueByTag("numTWDJPYRate");
        this.numUSDHKDRate = rec.getDecimalValueByTag("numUSDHKDRate");
        this.numGBPHKDRate = rec.getDecimalValueByTag("numGBPHKDRate");
        this.numEURHKDRate = rec.getDecimalValueByTag("numEURHKDRate");
        this.numHKDJPYRate = rec.getDecimalValueByTag("numHKDJPYRate");
        // Read with the record's date accessor and returned as java.sql.Date by getDate.
        this.dtDate = rec.getDateValueByTag("dtDate");
        // This typed flag is stored, but isRealtimeExchangeRate answers from the parameter map
        // entry nRealtimeExchangeRate instead, so the two can disagree if the record carries
        // different values.
        this.bRealtimeExchangeRate = rec.getBooleanValueByTag("bRealtimeExchangeRate");
        this.bEnableStopLossTakeProfit = rec.getBooleanValueByTag("bEnableStopLossTakeProfit");

        // The parameter map is built from the whole record by ModelHelper; the cast requires the
        // returned object to be a HashMap at runtime, otherwise a ClassCastException is thrown.
        this.branchParameters = (HashMap) ModelHelper.getParamMapFromNRecord(rec);
    }

    public Integer getBranchCurrencyType() {
        return nBranchCurrencyType;
    }

    public Integer getBranchType() {
        return nBranchType;
    }

    public Integer getMarketType() {
        return nMarketType;
    }

    public String getBranchPhone() {
        return sPhone;
    }

    /**
     * Returned exactly as received, with no parsing into a date.
     */
    public String getCurrentTradeDate() {
        return sCurrentTradeDate;
    }

    public BigDecimal getOutstandingSizeLimit() {
        return nOutstandingSizeLimit;
    }

    public BigDecimal getMinSize() {
        return nMinSize;
    }

    public BigDecimal getMaxSize() {
        return nMaxSize;
    }

    public Integer getOCOLimit() {
        return nOCOLimit;
    }

    public Integer getPriceLimitVariationLimit() {
        return nPriceLimitVariationLimit;
    }

    public Integer getPriceStopVariationLimit() {
        return nPriceStopVariationLimit;
    }

    public Integer getPriceLimitOpenVariationLimit() {
        return nPriceLimitOpenVariationLimit;
    }

    public Integer getSLTPVariationLimit() {
        return nSLTPVariationLimit;
    }

    public Integer getAutoRejectLimit() {
        return nAutoRejectLimit;
    }

    public BigDecimal getAutoSizeLimit() {
        return nAutoSizeLimit;
    }

    public BigDecimal getAutoHedgeStrikePoint() {
        return numAutoHedgeStrikePoint;
    }

    public BigDecimal getAutoSettleStrikePoint() {
        return numAutoSettleStrikePoint;
    }

    public BigDecimal getAgentCommissionOpen() {
        return numAgentCommissionOpen;
    }

    public BigDecimal getAgentCommissionSettle() {
        return numAgentCommissionSettle;
    }

    public Boolean getFXQuote() {
        return bFXQuote;
    }

    public Integer getUndoTimeout() {
        return nUndoTimeout;
    }

    public Integer getUndoLimit() {
        return nUndoLimit;
    }

    public Boolean getAutoAccept() {
        return bAutoAccept;
    }

    public Boolean getOTMarginCall() {
        return bOTMarginCall;
    }

    /**
     * Strike point getters return the stored decimals unchanged, with no rounding applied.
     */
    public BigDecimal getFXDayEndStrikePoint() {
        return numFXDayEndStrikePoint;
    }

    public BigDecimal getFXWeekendStrikePoint() {
        return numFXWeekendStrikePoint;
    }

    public BigDecimal getCFDDayEndStrikePoint() {
        return numCFDDayEndStrikePoint;
    }

    public BigDecimal getCFDWeekendStrikePoint() {
        return numCFDWeekendStrikePoint;
    }

    public BigDecimal getCFDMarketCloseStrikePoint() {
        return numCFDMarketCloseStrikePoint;
    }

    public BigDecimal getFXMarketCloseStrikePoint() {
        return numFXMarketCloseStrikePoint;
    }

    /**
     * Rate getters hand back the decimal read from the record, with no conversion between pairs.
     */
    public BigDecimal getUSDRate() {
        return numUSDRate;
    }

    public BigDecimal getJPYRate() {
        return numJPYRate;
    }

    public BigDecimal getCHFJPYRate() {
        return numCHFJPYRate;
    }

    public BigDecimal getCADJPYRate() {
        return numCADJPYRate;
    }

    public BigDecimal getEURRate() {
        return numEURRate;
    }

    public BigDecimal getGBPRate() {
        return numGBPRate;
    }

    public BigDecimal getEURJPYRate() {
        return numEURJPYRate;
    }

    public BigDecimal getGBPJPYRate() {
        return numGBPJPYRate;
    }

    public BigDecimal getEURGBPRate() {
        return numEURGBPRate;
    }

    public BigDecimal getUSDIDRRate() {
        return numUSDIDRRate;
    }

    public BigDecimal getAUDUSDRate() {
        return numAUDUSDRate;
    }

    public BigDecimal getEURAUDRate() {
        return numEURAUDRate;
    }

    public BigDecimal getAUDJPYRate() {
        return numAUDJPYRate;
    }

    public BigDecimal getUSDCNYRate() {
        return numUSDCNYRate;
    }

    public BigDecimal getUSDTWDRate() {
        return numUSDTWDRate;
    }

    public BigDecimal getGBPTWDRate() {
        return numGBPTWDRate;
    }

    public BigDecimal getEURTWDRate() {
        return numEURTWDRate;
    }

    public BigDecimal getTWDJPYRate() {
        return numTWDJPYRate;
    }

    public BigDecimal getUSDHKDRate() {
        return numUSDHKDRate;
    }

    public BigDecimal getGBPHKDRate() {
        return numGBPHKDRate;
    }

    public BigDecimal getEURHKDRate() {
        return numEURHKDRate;
    }

    public BigDecimal getHKDJPYRate() {
        return numHKDJPYRate;
    }

    public Date getDate() {
        return dtDate;
    }

    /**
     * Returns the map itself rather than a copy, so a caller that changes it also changes what
     * isMultiAgent and isRealtimeExchangeRate report.
     */
    public HashMap getBranchParameters() {
        return branchParameters;
    }

    /**
     * Looks up nMultiAgent in the parameter map; a missing entry gives false and only the exact
     * string 1 gives true, so values such as true, or 1 with spaces, give false. The cast throws
     * ClassCastException if the map holds a non-String under that key.
     */
    public boolean isMultiAgent() {
        String s = (String) branchParameters.get("nMultiAgent");
        if (s == null) {
            return false;
        }
        return (s.equals("1"));
    }

    /**
     * Same rule as isMultiAgent for the key nRealtimeExchangeRate: absent means false, and only
     * the string 1 means true.
     */
    public boolean isRealtimeExchangeRate() {

        String flag = (String) branchParameters.get("nRealtimeExchangeRate");
        
        if (flag == null) {
            return false;
        }

        return (flag.equals("1"));
    }
    
    /**
     * Unlike the two map-based checks, this reads the typed flag that the constructor loaded from
     * the bEnableStopLossTakeProfit tag.
     */
    public boolean isEnableSLTP() {
        return this.bEnableStopLossTakeProfit;
    }
}
