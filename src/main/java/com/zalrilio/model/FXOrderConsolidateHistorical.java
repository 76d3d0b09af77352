/*
 * Models a historical FX order that can be built in two ways: directly from an NRecord, or by
 * copying any already-built FXConsolidateOrderModel through its getters. Compared with
 * FXOrderConsolidate, the record constructor reads the option fields with no gating tag and also
 * takes filled, remaining, merged-with and reference values. Most getters return fields as stored,
 * but a few derive their result. Open and close prices are rounded to nDecimal places, and the
 * close price and close order are withheld when nType is 1. toString renders just the ticket
 * number.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.Timestamp;

public class FXOrderConsolidateHistorical extends com.zalrilio.model.abstractmodel.FXConsolidateOrderModel {

    public static final String OBJECT_NAME = "FXOrderConsolidateHistorical";

    /**
     * Every tag read without a containsTag check must be present, and that includes all option
     * fields. Unlike FXOrderConsolidate there is no nOptionType gate here, so a non-option record
     * still has to supply nInvestID, dtOptionExpiry, numStrikePrice and the rest.
     */
    public FXOrderConsolidateHistorical(NRecord record) throws FieldNotFoundException, MessageException {
        sObjName = OBJECT_NAME;
        nID = record.getLongValueByTag("nID");
        nSettleID = record.getIntValueByTag("nSettleID");
        nLimitOpenID = record.getLongValueByTag("nLimitOpenID");
        nLimitStopID = record.getIntValueByTag("nLimitStopID");
        nType = record.getIntValueByTag("nType");
        sClientCode = record.getStringValueByTag("sClientCode");
        nBranchCode = record.getIntValueByTag("nBranchCode");
        sAgentCode = record.getStringValueByTag("sAgentCode");
        nOrder = record.getIntValueByTag("nOrder");
        nTicket = record.getIntValueByTag("nTicket");
        dtCreate = record.getTimestampValueByTag("dtCreate");
        dtCreateTrade = record.getDateValueByTag("dtCreateTrade");
        dtProcessed = record.getTimestampValueByTag("dtProcessed");
        dtProcessedTrade = record.getDateValueByTag("dtProcessedTrade");
        nOrderType = record.getIntValueByTag("nOrderType");
        nOrderStatusType = record.getIntValueByTag("nOrderStatusType");
        nMarketCode = record.getIntValueByTag("nMarketCode");
        nSide = record.getIntValueByTag("nSide");
        nUnitContractSize = record.getIntValueByTag("nUnitContractSize");
        nSize = record.getDecimalValueByTag("nSize");
        nOrgOrderSize = record.getDecimalValueByTag("nOrgOrderSize");
        // nOutstandingSize is the only size allowed to be absent; when its tag is missing it is
        // set to null explicitly. Anything reading it through the inherited getter must therefore
        // handle null.
        nOutstandingSize = record.containsTag("nOutstandingSize") ? record.getDecimalValueByTag("nOutstandingSize") : null;
        // Filled and remaining sizes are taken only on this record path; the copy constructor
        // below does not set them.
        nFilledSize = record.getDecimalValueByTag("nFilledSize");
        nRemainSize = record.getDecimalValueByTag("nRemainSize");
        numPrice = record.getDecimalValueByTag("numPrice");
        numLimitPrice = record.getDecimalValueByTag("numLimitPrice");
        numStopPrice = record.getDecimalValueByTag("numStopPrice");
        numTakeProfit = record.getDecimalValueByTag("numTakeProfit");
        numStopLoss = record.getDecimalValueByTag("numStopLoss");
        numCommission = record.getDecimalValueByTag("numCommission");
        numPL = record.getDecimalValueByTag("numPL");
        numOrderPL = record.getDecimalValueByTag("numOrderPL");
        sProductName = record.getStringValueByTag("sProductName");
        nDecimal = record.getIntValueByTag("nDecimal");
        dtOpenOutstandingTrade = record.getDateValueByTag("dtOpenOutstandingTrade");
        numOpenPrice = record.getDecimalValueByTag("numOpenPrice");
        nOpenOrder = record.getIntValueByTag("nOpenOrder");
        nOpenSize = record.getDecimalValueByTag("nOpenSize");
        numInvest = record.getDecimalValueByTag("numInvest");
        sPeriodDuration = record.getStringValueByTag("sPeriodDuration");
        nInvestID = record.getIntValueByTag("nInvestID");
        nInvestSeq = record.getIntValueByTag("nInvestSeq");
        dtOptionExpiry = record.getTimestampValueByTag("dtOptionExpiry");
        numPayoutRate = record.getDecimalValueByTag("numPayoutRate");
        numPayout = record.getDecimalValueByTag("numPayout");
        numHiTrigger = record.getDecimalValueByTag("numHiTrigger");
        numLoTrigger = record.getDecimalValueByTag("numLoTrigger");
        nOptionStatusType = record.getIntValueByTag("nOptionStatusType");
        bRenewable = record.getBooleanValueByTag("bRenewable");
        numStrikePrice = record.getDecimalValueByTag("numStrikePrice");
        nOptionType = record.getIntValueByTag("nOptionType");
        // nMergedWith is read as a long and, like nFilledSize and nRemainSize, is set only by this
        // constructor.
        nMergedWith = record.getLongValueByTag("nMergedWith");
        nStructID = record.getIntValueByTag("nStructID");
        nReturnRateDecimal = record.getIntValueByTag("nReturnRateDecimal");

        // Hit time and hit price are required here, whereas FXOrderConsolidate reads them only
        // when dtOptionHit is present.
        dtOptionHit = record.getTimestampValueByTag("dtOptionHit");
        numOptionHitPrice = record.getDecimalValueByTag("numOptionHitPrice");
        // Strategy, time span and expire price stay all-or-nothing on both paths. If one of the
        // three tags is missing, getPriceWhenExpired has nothing assigned by this constructor.
        if (record.containsTag("nStrategy")
                && record.containsTag("nTimeSpanSecond")
                && record.containsTag("numExpirePrice")) {
            nStrategy = record.getIntValueByTag("nStrategy");
            nTimeSpanSecond = record.getIntValueByTag("nTimeSpanSecond");
            numExpirePrice = record.getDecimalValueByTag("numExpirePrice");
        }
        // The premium, period and duration tags are read unconditionally here. In
        // FXOrderConsolidate, four of them are gated as a group.
        numOptPremium = record.getDecimalValueByTag("numOptPremium");
        numOptPremiumOpen = record.getDecimalValueByTag("numOptPremiumOpen");
        nPeriodDuration = record.getIntValueByTag("nPeriodDuration");
        nPeriod = record.getIntValueByTag("nPeriod");
        sDurationType = record.getStringValueByTag("sDurationType");
        nDeliveryType = record.getIntValueByTag("nDeliveryType");

        // Both margin tags must be present for either to be read, the same rule as in
        // FXOrderConsolidate.
        if(record.containsTag("numDayMarginMBP")
                && record.containsTag("numDayHedgeMarginMBP")){
            numDayMarginMBP = record.getDecimalValueByTag("numDayMarginMBP");
            numDayHedgeMarginMBP = record.getDecimalValueByTag("numDayHedgeMarginMBP");
        }

        // sReference can come only from a record; the copy constructor does not carry it over.
        if (record.containsTag("sReference"))
            sReference = record.getStringValueByTag("sReference");

        if(record.containsTag("nSourceType"))
            nSourceType = record.getIntValueByTag("nSourceType");

        if(record.containsTag("sRemark"))
            sRemark = record.getStringValueByTag("sRemark");

        if(record.containsTag("dtOpenOutstanding"))
            dtOpenOutstanding = record.getDateValueByTag("dtOpenOutstanding");
    }

    /**
     * Copies values through the source model's getters, so no tag checks apply and each getter's
     * result is assigned as is. Only the fields listed below are set. nFilledSize, nRemainSize,
     * nMergedWith, sReference, nSourceType, sRemark, dtOpenOutstanding, dtOpenOutstandingTrade,
     * numFloatingPL, numInterest and numMarketPrice are not assigned by this constructor. The same
     * holds for dtOpenProcessedTrade.
     */
    public FXOrderConsolidateHistorical(com.zalrilio.model.abstractmodel.FXConsolidateOrderModel fxConsolidateOrderModel)
            throws FieldNotFoundException, MessageException {

        sObjName = OBJECT_NAME;
        nID = fxConsolidateOrderModel.getnID();
        nSettleID = fxConsolidateOrderModel.getnSettleID();
        nLimitOpenID = fxConsolidateOrderModel.getnLimitOpenID();
        nLimitStopID = fxConsolidateOrderModel.getnLimitStopID();
        nType = fxConsolidateOrderModel.getnType();
        sClientCode = fxConsolidateOrderModel.getsClientCode();
        nBranchCode = fxConsolidateOrderModel.getnBranchCode();
        sAgentCode = fxConsolidateOrderModel.getsAgentCode();
        nOrder = fxConsolidateOrderModel.getnOrder();
        nTicket = fxConsolidateOrderModel.getnTicket();
        dtCreate = fxConsolidateOrderModel.getDtCreate();
        dtCreateTrade = fxConsolidateOrderModel.getDtCreateTrade();
        dtProcessed = fxConsolidateOrderModel.getDtProcessed();
        dtProcessedTrade = fxConsolidateOrderModel.getDtProcessedTrade();
        nOrderType = fxConsolidateOrderModel.getnOrderType();
        nOrderStatusType = fxConsolidateOrderModel.getnOrderStatusType();
        nMarketCode = fxConsolidateOrderModel.getnMarketCode();
        nSide = fxConsolidateOrderModel.getnSide();
        nUnitContractSize = fxConsolidateOrderModel.getnUnitContractSize();
        nSize = fxConsolidateOrderModel.getnSize();
        nOrgOrderSize = fxConsolidateOrderModel.getnOrgOrderSize();
        nOutstandingSize = fxConsolidateOrderModel.getnOutstandingSize();
        numPrice = fxConsolidateOrderModel.getNumPrice();
        numLimitPrice = fxConsolidateOrderModel.getNumLimitPrice();
        numStopPrice = fxConsolidateOrderModel.getNumStopPrice();
        numTakeProfit = fxConsolidateOrderModel.getNumTakeProfit();
        numStopLoss = fxConsolidateOrderModel.getNumStopLoss();
        numCommission = fxConsolidateOrderModel.getNumCommission();
        numPL = fxConsolidateOrderModel.getNumPL();
        numOrderPL = fxConsolidateOrderModel.getNumOrderPL();
        sProductName = fxConsolidateOrderModel.getsProductName();
        nDecimal = fxConsolidateOrderModel.getnDecimal();
        numOpenPrice = fxConsolidateOrderModel.getNumOpenPrice();
        nOpenOrder = fxConsolidateOrderModel.getnOpenOrder();
        nOpenSize = fxConsolidateOrderModel.getnOpenSize();
        numInvest = fxConsolidateOrderModel.getNumInvest();
        sPeriodDuration = fxConsolidateOrderModel.getsPeriodDuration();
        nInvestID = fxConsolidateOrderModel.getnInvestID();
        nInvestSeq = fxConsolidateOrderModel.getnInvestSeq();
        dtOptionExpiry = fxConsolidateOrderModel.getDtOptionExpiry();
        numPayoutRate = fxConsolidateOrderModel.getNumPayoutRate();
        numPayout = fxConsolidateOrderModel.getNumPayout();
        numHiTrigger = fxConsolidateOrderModel.getNumHiTrigger();
        numLoTrigger = fxConsolidateOrderModel.getNumLoTrigger();
        nOptionStatusType = fxConsolidateOrderModel.getnOptionStatusType();
        bRenewable = fxConsolidateOrderModel.isbRenewable();
        numStrikePrice = fxConsolidateOrderModel.getNumStrikePrice();
        nOptionType = fxConsolidateOrderModel.getnOptionType();
        nStructID = fxConsolidateOrderModel.getnStructID();
        nReturnRateDecimal = fxConsolidateOrderModel.getnReturnRateDecimal();
        dtOptionHit = fxConsolidateOrderModel.getDtOptionHit();
        numOptionHitPrice = fxConsolidateOrderModel.getNumOptionHitPrice();
        nStrategy = fxConsolidateOrderModel.getnStrategy();
        nTimeSpanSecond = fxConsolidateOrderModel.getnTimeSpanSecond();
        numExpirePrice = fxConsolidateOrderModel.getNumExpirePrice();
        numOptPremium = fxConsolidateOrderModel.getNumOptPremium();
        numOptPremiumOpen = fxConsolidateOrderModel.getNumOptPremiumOpen();
        nPeriodDuration = fxConsolidateOrderModel.getnPeriodDuration();
        nPeriod = fxConsolidateOrderModel.getnPeriod();
        sDurationType = fxConsolidateOrderModel.getsDurationType();
        nDeliveryType = fxConsolidateOrderModel.getnDeliveryType();
        numDayMarginMBP = fxConsolidateOrderModel.getNumDayMarginMBP();
        numDayHedgeMarginMBP = fxConsolidateOrderModel.getNumDayHedgeMarginMBP();
        
    }

    public int getType() {
        return nType;
    }

    public String getClientCode() {
        return sClientCode;
    }

    public Integer getBranchCode() {
        return nBranchCode;
    }

    public String getAgentCode() {
        return sAgentCode;
    }

    public Integer getOrder() {
        return nOrder;
    }

    public Integer getTicket() {
        return nTicket;
    }

    public Long getID() {
        return nID;
    }

    public Integer getSettleID() {
        return nSettleID;
    }

    public Long getLimitOpenID() {
        return nLimitOpenID;
    }

    public Integer getLimitStopID() {
        return nLimitStopID;
    }

    public Timestamp getCreate() {
        return dtCreate;
    }

    public Date getCreateTrade() {
        return dtCreateTrade;
    }

    public Timestamp getProcessed() {
        return dtProcessed;
    }

    public Date getProcessedTrade() {
        return dtProcessedTrade;
    }

    public Integer getOrderType() {
        return nOrderType;
    }

    public Integer getOrderStatusType() {
        return nOrderStatusType;
    }

    public Integer getMarketCode() {
        return nMarketCode;
    }

    public Integer getSide() {
        return nSide;
    }

    public Integer getUnitContractSize() {
        return nUnitContractSize;
    }

    public BigDecimal getSize() {
        return nSize;
    }

    public BigDecimal getOrgOrderSize() {
        return nOrgOrderSize;
    }

    public BigDecimal getPrice() {
        return numPrice;
    }

    public BigDecimal getLimitPrice() {
        return numLimitPrice;
    }

    public BigDecimal getStopPrice() {
        return numStopPrice;
    }

    public BigDecimal getTakeProfit() {
        return numTakeProfit;
    }

    public BigDecimal getStopLoss() {
        return numStopLoss;
    }

    public BigDecimal getCommission() {
        return numCommission;
    }

    public BigDecimal getPL() {
        return numPL;
    }

    public String getProductName() {
        return sProductName;
    }

    public Integer getDecimal() {
        return nDecimal;
    }

    public Date getOpenOutstandingTrade() {
        return dtOpenOutstandingTrade;
    }

    /**
     * Rounds the stored open price to nDecimal places with HALF_UP, without changing the field.
     * For example, 1.234565 with nDecimal 5 gives 1.23457, and 1.2 gives 1.20000. numOpenPrice
     * must not be null when this is called.
     */
    public BigDecimal getOpenPrice() {
        return numOpenPrice.setScale(nDecimal, RoundingMode.HALF_UP);
    }

    /**
     * When nType is 1, no close price is reported and null is returned. For any other type,
     * numPrice is rounded like the open price, so 108.4565 with nDecimal 3 gives 108.457.
     */
    public BigDecimal getClosePrice() {
        if (nType == 1) {
            return null;
        }
        return numPrice.setScale(nDecimal, RoundingMode.HALF_UP);
    }

    public Integer getOpenOrder() {
        return nOpenOrder;
    }

    /**
     * Applies the same nType test as getClosePrice, so a type-1 order yields null. Any other type
     * returns the order's own nOrder.
     */
    public Integer getCloseOrder() {
        if (nType == 1) {
            return null;
        }
        return nOrder;
    }

    public BigDecimal getOpenSize() {
        return nOpenSize;
    }

    public BigDecimal getInvest() {
        return numInvest;
    }

    public String getPeriodDurationDesc() {
        return sPeriodDuration;
    }

    public int getInvestID() {
        return nInvestID;
    }

    public int getInvestSeq() {
        return nInvestSeq;
    }

    public BigDecimal getOptPremium() {
        return numOptPremium;
    }

    public Timestamp getOptionExpiry() {
        return dtOptionExpiry;
    }

    public BigDecimal getPayoutRate() {
        return numPayoutRate;
    }

    public BigDecimal getPayout() {
        return numPayout;
    }

    public BigDecimal getHiTrigger() {
        return numHiTrigger;
    }

    public BigDecimal getLoTrigger() {
        return numLoTrigger;
    }

    public int getOptionStatusType() {
        return nOptionStatusType;
    }

    public Boolean getRenewable() {
        return bRenewable;
    }

    public BigDecimal getStrikePrice() {
        return numStrikePrice;
    }

    public Integer getOptionType() {
        return nOptionType;
    }

    public Integer getStructID() {
        return nStructID;
    }

    public Integer getReturnRateDecimal() {
        return nReturnRateDecimal;
    }

    /**
     * Exposes numExpirePrice under a different name. The record constructor assigns it only when
     * all three strategy tags arrived.
     */
    public BigDecimal getPriceWhenExpired() {
        return numExpirePrice;
    }

    /**
     * Overrides the base getter and returns the hit time held here. The record constructor always
     * assigns it, and the copy constructor takes it from the source model.
     */
    @Override
    public Timestamp getDtOptionHit() {
        return dtOptionHit;
    }

    public BigDecimal getOptionHitPrice() {
        return numOptionHitPrice;
    }
    
    /**
     * Reports numOrderPL as the closing P/L, whereas getPL above returns the separate numPL field.
     */
    public BigDecimal getClosePL() {
        return numOrderPL;
    }

    @Override
    public String toString() {
        // Renders only the ticket number, so ticket 10452 becomes "10452". With no ticket, the
        // method returns null itself, not the text "null".
        return nTicket == null ? null : String.valueOf(nTicket);
    }

}
