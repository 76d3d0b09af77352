/*
 * Builds an FX order snapshot from a message record: the constructor copies each tagged value of
 * an NRecord into fields inherited from FXConsolidateOrderModel, and the getters hand those fields
 * back unchanged. Core order, size, price and P/L tags are read without any presence check.
 * Margin, option, strategy, premium, source, remark and open-outstanding values are read only when
 * the record carries the tags that gate them. The object is filled once at construction, and
 * setOrderType is the only setter in this class, so every other value reflects the record as it
 * arrived.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXOrderConsolidate extends com.zalrilio.model.abstractmodel.FXConsolidateOrderModel {
    /**
     * Stored into sObjName by the constructor, so each instance carries its own type label
     * alongside the inherited fields.
     */
    public static final String OBJECT_NAME = "FXOrderConsolidate";

    /**
     * Every tag read outside a containsTag check must be present in the record, because those
     * reads have no fallback here. Absent optional groups leave their fields unassigned by this
     * constructor rather than set to a default.
     */
    public FXOrderConsolidate(NRecord record) throws FieldNotFoundException, MessageException {
        sObjName = OBJECT_NAME;
        // Identifiers are read at mixed widths: nID and nLimitOpenID as long, and the settle and
        // limit-stop IDs as int. This matches the Long and Integer getters further down.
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
        // Each event is read twice with different record getters, once as a Timestamp and once as
        // a trade Date. The results are kept in separate fields, for example dtCreate and
        // dtCreateTrade.
        dtCreate = record.getTimestampValueByTag("dtCreate");
        dtCreateTrade = record.getDateValueByTag("dtCreateTrade");
        dtProcessed = record.getTimestampValueByTag("dtProcessed");
        dtProcessedTrade = record.getDateValueByTag("dtProcessedTrade");
        nOrderType = record.getIntValueByTag("nOrderType");
        nOrderStatusType = record.getIntValueByTag("nOrderStatusType");
        nMarketCode = record.getIntValueByTag("nMarketCode");
        nSide = record.getIntValueByTag("nSide");
        // Sizes and prices are read as BigDecimal and stored with whatever scale they arrived
        // with. Nothing in this class rounds them to nDecimal, which is only stored and returned
        // by getDecimal.
        nSize = record.getDecimalValueByTag("nSize");
        nOrgOrderSize = record.getDecimalValueByTag("nOrgOrderSize");
        nOutstandingSize = record.getDecimalValueByTag("nOutstandingSize");
        numPrice = record.getDecimalValueByTag("numPrice");
        numLimitPrice = record.getDecimalValueByTag("numLimitPrice");
        numStopPrice = record.getDecimalValueByTag("numStopPrice");
        numTakeProfit = record.getDecimalValueByTag("numTakeProfit");
        numStopLoss = record.getDecimalValueByTag("numStopLoss");
        numMarketPrice = record.getDecimalValueByTag("numMarketPrice");
        numInterest = record.getDecimalValueByTag("numInterest");
        numCommission = record.getDecimalValueByTag("numCommission");
        numFloatingPL = record.getDecimalValueByTag("numFloatingPL");
        numPL = record.getDecimalValueByTag("numPL");
        numOrderPL = record.getDecimalValueByTag("numOrderPL");
        sProductName = record.getStringValueByTag("sProductName");
        nDecimal = record.getIntValueByTag("nDecimal");
        dtOpenOutstandingTrade = record.getDateValueByTag("dtOpenOutstandingTrade");
        nOpenOrder = record.getIntValueByTag("nOpenOrder");
        dtOpenProcessedTrade = record.getDateValueByTag("dtOpenOutstandingTrade");
        numOpenPrice = record.getDecimalValueByTag("numOpenPrice");
        nOpenSize = record.getDecimalValueByTag("nOpenSize");
        nUnitContractSize = record.getIntValueByTag("nUnitContractSize");

        // Both margin tags must be present for either to be read. If only one arrives, neither
        // field is assigned by this constructor.
        if(record.containsTag("numDayHedgeMarginMBP")
                && record.containsTag("numDayMarginMBP")){
            numDayHedgeMarginMBP = record.getDecimalValueByTag("numDayHedgeMarginMBP");
            numDayMarginMBP = record.getDecimalValueByTag("numDayMarginMBP");
        }
        
        
        // The presence of nOptionType is the sole switch for reading option data. Inside the
        // block, the invest, expiry, trigger, payout, status, struct and strike tags are read
        // without checks, so a record carrying nOptionType must carry all of them. Without it,
        // every option field stays unassigned here.
        if (record.containsTag("nOptionType")) {
            nInvestID = record.getIntValueByTag("nInvestID");
            sPeriodDuration = record.getStringValueByTag("sPeriodDuration");
            numInvest = record.getDecimalValueByTag("numInvest");
            nInvestSeq = record.getIntValueByTag("nInvestSeq");
            dtProcessedTrade = record.getDateValueByTag("dtProcessedTrade");
            dtOptionExpiry = record.getTimestampValueByTag("dtOptionExpiry");
            numHiTrigger = record.getDecimalValueByTag("numHiTrigger");
            numLoTrigger = record.getDecimalValueByTag("numLoTrigger");
            numPayoutRate = record.getDecimalValueByTag("numPayoutRate");
            nOptionStatusType = record.getIntValueByTag("nOptionStatusType");
            numPayout = record.getDecimalValueByTag("numPayout");
            bRenewable = record.getBooleanValueByTag("bRenewable");
            nOptionType = record.getIntValueByTag("nOptionType");
            nStructID = record.getIntValueByTag("nStructID");
            nReturnRateDecimal = record.getIntValueByTag("nReturnRateDecimal");
            numStrikePrice = record.getDecimalValueByTag("numStrikePrice");

            // Hit time and hit price are read as a pair, gated only on dtOptionHit, so a record
            // with dtOptionHit must also carry numOptionHitPrice.
            if(record.containsTag("dtOptionHit")) {
                dtOptionHit = record.getTimestampValueByTag("dtOptionHit");
                numOptionHitPrice = record.getDecimalValueByTag("numOptionHitPrice");
            }

            // Strategy, time span and expire price form one all-or-nothing group. If any of the
            // three tags is missing, none of them is read.
            if (record.containsTag("nStrategy")
                    && record.containsTag("nTimeSpanSecond")
                    && record.containsTag("numExpirePrice")) {
                nStrategy = record.getIntValueByTag("nStrategy");
                nTimeSpanSecond = record.getIntValueByTag("nTimeSpanSecond");
                numExpirePrice = record.getDecimalValueByTag("numExpirePrice");
            }

            // The four premium and period tags form another all-or-nothing group. A record with,
            // say, nPeriod but no sDurationType leaves all four fields unassigned.
            if (record.containsTag("numOptPremiumOpen") && record.containsTag("nPeriodDuration") && record.containsTag("nPeriod") && record.containsTag("sDurationType")) {
                numOptPremiumOpen = record.getDecimalValueByTag("numOptPremiumOpen");
                nPeriodDuration = record.getIntValueByTag("nPeriodDuration");
                nPeriod = record.getIntValueByTag("nPeriod");
                sDurationType = record.getStringValueByTag("sDurationType");
            }
            // Unlike the group above, numOptPremium and nDeliveryType are read for every record
            // that has nOptionType, so such records must carry both.
            numOptPremium = record.getDecimalValueByTag("numOptPremium");
            nDeliveryType = record.getIntValueByTag("nDeliveryType");
        }

        // The last three tags are independent optional extras, each read only when present. None
        // of them has a getter in this class.
        if(record.containsTag("nSourceType"))
            nSourceType = record.getIntValueByTag("nSourceType");

        if(record.containsTag("sRemark"))
            sRemark = record.getStringValueByTag("sRemark");

        if(record.containsTag("dtOpenOutstanding"))
            dtOpenOutstanding = record.getDateValueByTag("dtOpenOutstanding");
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

    public BigDecimal getOutstandingSize() {
        return nOutstandingSize;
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

    public BigDecimal getFloatingPL() {
        return numFloatingPL;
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

    public BigDecimal getOpenPrice() {
        return numOpenPrice;
    }

    public Integer getOpenOrder() {
        return nOpenOrder;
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

    public Integer getInvestID() {
        return nInvestID;
    }

    public Integer getInvestSeq() {
        return nInvestSeq;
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

    public Integer getOptionStatusType() {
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

    public Integer getStrategy() {
        return nStrategy;
    }

    public Integer getTimeSpanSecond() {
        return nTimeSpanSecond;
    }

    /**
     * This is the only setter here; it replaces the order type read from the record. From then on,
     * getOrderType returns the new value.
     */
    public void setOrderType(int orderType) {
this.nOrderType = orderType;
    }

}
