/*
 * Builds a view of an open FX order from an NRecord message record by reading each field by tag
 * into fields inherited from FXOrderModel, then exposes those fields through getters. Several
 * getters use a different name from the field they return, such as getLot for nSize and getOpen
 * for dtOutstanding. Three getters turn stored integer codes into FXOrderType,
 * FXOrderOpenStatusType and FXOptionOrderStatusType values on each call. Two tags are optional in
 * the record, and the rest are read unconditionally.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXOrderModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXOrderOpen extends FXOrderModel {
    public static final String OBJECT_NAME = "FXOrderOpen";

    /**
     * Each getXxxValueByTag call except the two guarded by containsTag runs unconditionally and
     * nothing is caught, so any FieldNotFoundException or MessageException from the record ends
     * construction.
     */
    public FXOrderOpen(NRecord rec) throws FieldNotFoundException, MessageException {
        super();
        // The object name and nType are fixed here and do not come from the record; nType is
        // always 0 for this class.
        sObjName = OBJECT_NAME;
        nType = 0;
        nOrder = rec.getIntValueByTag("nOrder");
        nTicket = rec.getIntValueByTag("nTicket");
        dtCreate = rec.getTimestampValueByTag("dtCreate");
        dtCreateTrade = rec.getDateValueByTag("dtCreateTrade");
        dtOutstanding = rec.getTimestampValueByTag("dtOutstanding");
        dtOutstandingTrade = rec.getDateValueByTag("dtOutstandingTrade");
        sClientCode = rec.getStringValueByTag("sClientCode");
        nMarketCode = rec.getIntValueByTag("nMarketCode");
        nSide = rec.getIntValueByTag("nSide");
        nSize = rec.getDecimalValueByTag("nSize");
        numPrice = rec.getDecimalValueByTag("numPrice");
        numPreRequotePrice = rec.getDecimalValueByTag("numPreRequotePrice");
        nOrderType = rec.getIntValueByTag("nOrderType");
        nOrderStatusType = rec.getIntValueByTag("nOrderStatusType");
        nID = rec.getLongValueByTag("nID");
        nOutstandingSize = rec.getDecimalValueByTag("nOutstandingSize");
        sAgentCode = rec.getStringValueByTag("sAgentCode");
        nAgentGroupType = rec.getIntValueByTag("nAgentGroupType");
        numPremium = rec.getDecimalValueByTag("numPremium");
        nOptionExpiryType = rec.getIntValueByTag("nOptionExpiryType");
        dtOptionExpiry = rec.getDateValueByTag("dtOptionExpiry");
        numPayoutRate = rec.getDecimalValueByTag("numPayoutRate");
        numStrikeLevel = rec.getDecimalValueByTag("numStrikeLevel");
        numSpotPrice = rec.getDecimalValueByTag("numSpotPrice");
        sExpiryDesc = rec.getStringValueByTag("sExpiryDesc");
        nOptionStatusType = rec.getIntValueByTag("nOptionStatusType");
        nOptionType = rec.getIntValueByTag("nOptionType");
        sProductName = rec.getStringValueByTag("sProductName");
        sRefID = rec.getStringValueByTag("sRefID");
        numDayHedgeMarginMBP = rec.getDecimalValueByTag("numDayHedgeMarginMBP");
        numDayMarginMBP = rec.getDecimalValueByTag("numDayMarginMBP");
        nDecimal = rec.getIntValueByTag("nDecimal");
        nUnitContractSize = rec.getIntValueByTag("nUnitContractSize");
        // Only these two tags are checked before reading, so when either is absent its field keeps
        // whatever value the FXOrderModel constructor gave it, and getOrgOrderSize or
        // getFloatingPL returns that value.
        if (rec.containsTag("nOrgOrderSize"))
            nOrgOrderSize = rec.getDecimalValueByTag("nOrgOrderSize");
        if (rec.containsTag("numFloatingPL"))
            numFloatingPL = rec.getDecimalValueByTag("numFloatingPL");
    }

    public Integer getOpenOrder() {
        return nOrder;
    }

    public Integer getOpenTicket() {
        return nTicket;
    }

    public Timestamp getCreate() {
        return dtCreate;
    }

    public Date getCreateTrade() {
        return dtCreateTrade;
    }

    public Timestamp getOpen() {
        return dtOutstanding;
    }

    public Date getOpenTrade() {
        return dtOutstandingTrade;
    }

    public String getClientCode() {
        return sClientCode;
    }

    public Integer getMarketCode() {
        return nMarketCode;
    }

    public Integer getSide() {
        return nSide;
    }

    /**
     * Returns the full order size; the remaining size is returned separately by getOutstandingLot.
     */
    public BigDecimal getLot() {
        return nSize;
    }

    public BigDecimal getOpenPrice() {
        return numPrice;
    }

    public BigDecimal getOpenPreRequotePrice() {
        return numPreRequotePrice;
    }

    /**
     * The code is converted on every call, and the result is null when nOrderType has no
     * FXOrderType constant, for example 6 or 0, so callers must check before use.
     */
    public FXOrderType getOpenOrderType() {
        return FXOrderType.getOrderType(nOrderType);
    }

    /**
     * Returns null unless nOrderStatusType is 1 to 11 or 320, the codes
     * FXOrderOpenStatusType.getOpenStatusType recognises.
     */
    public FXOrderOpenStatusType getOpenOrderStatusType() {
        return FXOrderOpenStatusType.getOpenStatusType(nOrderStatusType);
    }

    public Long getID() {
        return nID;
    }

    public BigDecimal getOutstandingLot() {
        return nOutstandingSize;
    }

    public String getAgentCode() {
        return sAgentCode;
    }

    public Integer getAgentGroupType() {
        return nAgentGroupType;
    }

    public BigDecimal getDayMarginMBP() {
        return numDayMarginMBP;
    }

    public BigDecimal getDayHedgeMarginMBP() {
        return numDayHedgeMarginMBP;
    }

    public BigDecimal getPremium() {
        return numPremium;
    }

    public Integer getOptionExpiryType() {
        return nOptionExpiryType;
    }

    public Date getOptionExpiry() {
        return dtOptionExpiry;
    }

    public BigDecimal getPayoutRate() {
        return numPayoutRate;
    }

    public BigDecimal getStrikeLevel() {
        return numStrikeLevel;
    }

    public BigDecimal getSpotPrice() {
        return numSpotPrice;
    }

    public String getExpiryDesc() {
        return sExpiryDesc;
    }

    public Integer getOptionType() {
        return nOptionType;
    }

    /**
     * Unlike getOptionType, which returns the raw integer, this converts the option status code
     * through FXOptionOrderStatusType on each call.
     */
    public FXOptionOrderStatusType getOptionStatusType() {
        return FXOptionOrderStatusType.getOptionOrderStatusType(nOptionStatusType);
    }

    public String getProductName() {
        return sProductName;
    }

    public String getReferenceID() {
        return sRefID;
    }

    public Integer getDecimal() {
        return nDecimal;
    }

    public Integer getUnitContractSize() {
        return nUnitContractSize;
    }

    public BigDecimal getOrgOrderSize() {
        return nOrgOrderSize;
    }

    public BigDecimal getFloatingPL() {
        return numFloatingPL;
    }
}
