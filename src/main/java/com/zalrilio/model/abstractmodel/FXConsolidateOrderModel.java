/*
 * Represents one row of a consolidated FX order list. The int nType holds one of the
 * CONSOLIDATE_ORDER_TYPE constants and says whether the row is an open position, a closed
 * position, a limit open, a limit close, a pending open, a pending close or an SLTP order. Almost
 * every derived method branches on nType through the is... predicates: equals and hashCode pick
 * their identity keys, getsOrderStatusDesc picks which status enum decodes nOrderStatusType,
 * getnTicketNo picks between the order number and the negated ticket, and the label methods pick
 * display text. The protected fields have no setters here and are only read.
 */
package com.zalrilio.model.abstractmodel;

import com.zalrilio.model.FXLimitOrderOpenStatusType;
import com.zalrilio.model.FXLimitOrderSettleStatusType;
import com.zalrilio.model.FXOrderCloseStatusType;
import com.zalrilio.model.FXOrderOpenStatusType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXConsolidateOrderModel implements Serializable {

    /**
     * OPEN through PENDING_CLOSE repeat the values 1 to 6 of the CONSOLIDATE_ORDER_TYPE constants
     * below. toString switches on these short names while the other methods use the long ones, so
     * both sets must keep equal values. SLTP (7) has no short twin, so toString returns an empty
     * string for it.
     */
    public static final int OPEN = 1;
    public static final int CLOSE = 2;
    public static final int LIMIT_OPEN = 3;
    public static final int LIMIT_CLOSE = 4;
    public static final int PENDING_OPEN = 5;
    public static final int PENDING_CLOSE = 6;
    public static final int CONSOLIDATE_ORDER_TYPE_OPEN = 1;
    public static final int CONSOLIDATE_ORDER_TYPE_CLOSE = 2;
    public static final int CONSOLIDATE_ORDER_TYPE_LIMIT_OPEN = 3;
    public static final int CONSOLIDATE_ORDER_TYPE_LIMIT_CLOSE = 4;
    public static final int CONSOLIDATE_ORDER_TYPE_PENDING_OPEN = 5;
    public static final int CONSOLIDATE_ORDER_TYPE_PENDING_CLOSE = 6;
    public static final int CONSOLIDATE_ORDER_TYPE_SLTP_ORDER = 7;
    /**
     * Row kind. A value outside 1 to 7 matches no predicate, so equals returns false, hashCode
     * returns 0, getsOrderTypeDesc returns an empty string, and getsOrderStatusDesc and
     * getnTicketNo return null.
     */
    protected int nType;
    /**
     * Identity key for open, pending and close rows, and half of the key for limit close rows.
     * equals and hashCode call methods on it, so it must be non-null for those kinds.
     */
    protected Long nID;
    protected Integer nOrder;
    protected Integer nTicket;
    protected Integer nBranchCode;
    protected String sClientCode;
    protected String sAgentCode;
    /**
     * nSettleID pairs with nID for close and pending close rows, nLimitOpenID alone identifies
     * limit open rows (nID is then ignored), and nLimitStopID pairs with nID for limit close rows.
     */
    protected Integer nSettleID;
    protected Long nLimitOpenID;
    protected Integer nLimitStopID;
    protected Timestamp dtCreate;
    protected Date dtCreateTrade;
    protected Timestamp dtProcessed;
    protected Date dtProcessedTrade;
    protected Integer nOrderType;
    protected Integer nOrderStatusType;
    protected Integer nMarketCode;
    protected Integer nSide;
    protected Integer nUnitContractSize;
    protected BigDecimal nSize;
    protected BigDecimal nOrgOrderSize;
    protected BigDecimal nOutstandingSize;
    protected BigDecimal nFilledSize;
    protected BigDecimal nRemainSize;
    protected BigDecimal numPrice;
    protected BigDecimal numLimitPrice;
    protected BigDecimal numStopPrice;
    protected BigDecimal numTakeProfit;
    protected BigDecimal numStopLoss;
    protected BigDecimal numMarketPrice;
    protected BigDecimal numInterest;
    protected BigDecimal numCommission;
    protected BigDecimal numPL;
    protected BigDecimal numFloatingPL;
    protected BigDecimal numOrderPL;
    protected String sProductName;
    protected Integer nDecimal;
    protected Integer nOpenOrder;
    protected Date dtOpenOutstanding;
    protected Date dtOpenOutstandingTrade;
    protected Date dtOpenProcessedTrade;
    protected BigDecimal numOpenPrice;
    protected BigDecimal nOpenSize;
    protected BigDecimal numDayMarginMBP;
    protected BigDecimal numDayHedgeMarginMBP;
    protected Integer nInvestID;
    protected String sPeriodDuration;
    protected BigDecimal numInvest;
    protected Integer nInvestSeq;
    protected Timestamp dtOptionExpiry;
    protected BigDecimal numHiTrigger;
    protected BigDecimal numLoTrigger;
    protected BigDecimal numPayoutRate;
    protected Integer nOptionStatusType;
    protected BigDecimal numPayout;
    protected Boolean bRenewable;
    protected Integer nOptionType;
    protected Integer nStructID;
    protected Integer nReturnRateDecimal;
    protected Timestamp dtOptionHit;
    protected BigDecimal numOptionHitPrice;
    protected Integer nStrategy;
    protected BigDecimal numStrikePrice;
    protected BigDecimal numExpirePrice;
    protected BigDecimal numOptPremiumOpen;
    protected Integer nPeriodDuration;
    protected Integer nPeriod;
    protected String sDurationType;
    protected Integer nDeliveryType;
    protected BigDecimal numOptPremium;
    protected Integer nSourceType;
    protected String sRemark;
    protected String sReference;
    protected Integer nTimeSpanSecond;

    protected Long nMergedWith;

    protected String sObjName;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof FXConsolidateOrderModel)) {
            return false;
        }

        FXConsolidateOrderModel model = (FXConsolidateOrderModel) obj;

        // Identity depends on this row's kind. Open and pending open rows key on nID, limit open
        // rows on nLimitOpenID only, limit close rows on nID plus nLimitStopID, and close and
        // pending close rows on nID plus nSettleID. The other object's key fields are
        // dereferenced, so they must be non-null when its kind matches. An SLTP row falls through
        // every case and so equals only itself.
        switch (nType) {
            case CONSOLIDATE_ORDER_TYPE_OPEN:
            case CONSOLIDATE_ORDER_TYPE_PENDING_OPEN:
                return (model.nType == CONSOLIDATE_ORDER_TYPE_OPEN || model.nType == CONSOLIDATE_ORDER_TYPE_PENDING_OPEN)
                        && model.nID.equals(nID);

            case CONSOLIDATE_ORDER_TYPE_LIMIT_OPEN:
                return model.nType == CONSOLIDATE_ORDER_TYPE_LIMIT_OPEN && model.nLimitOpenID.equals(nLimitOpenID);

            case CONSOLIDATE_ORDER_TYPE_LIMIT_CLOSE:
                return model.nType == CONSOLIDATE_ORDER_TYPE_LIMIT_CLOSE && model.nID.equals(nID)
                        && model.nLimitStopID.equals(nLimitStopID);

            case CONSOLIDATE_ORDER_TYPE_CLOSE:
            case CONSOLIDATE_ORDER_TYPE_PENDING_CLOSE:
                return (model.nType == CONSOLIDATE_ORDER_TYPE_CLOSE || model.nType == CONSOLIDATE_ORDER_TYPE_PENDING_CLOSE)
                        && model.nID.equals(nID) && model.nSettleID.equals(nSettleID);

        }

        // The other object's nType is compared only by group, so an open row and a pending open row
        // with the same nID count as equal.
        return false;
    }

    @Override
    public int hashCode() {

        // Mirrors equals: each group hashes only the fields equals compares. An open row with nID
        // 5 gives 31 + 5 = 36, since Long.hashCode of 5 is 5. A limit close row with nID 5 and
        // nLimitStopID 2 gives (31 + 5) * 31 + 2 = 1118.
        switch (nType) {
            case CONSOLIDATE_ORDER_TYPE_OPEN:
            case CONSOLIDATE_ORDER_TYPE_PENDING_OPEN:
                return 31 + nID.hashCode();

            case CONSOLIDATE_ORDER_TYPE_LIMIT_OPEN:
                return 31 + nLimitOpenID.hashCode();

            case CONSOLIDATE_ORDER_TYPE_LIMIT_CLOSE:
                return (31 + nID.hashCode()) * 31 + nLimitStopID.hashCode();

            case CONSOLIDATE_ORDER_TYPE_CLOSE:
            case CONSOLIDATE_ORDER_TYPE_PENDING_CLOSE:
                return (31 + nID.hashCode()) * 31 + nSettleID.hashCode();
        }

        // SLTP and unknown kinds all hash to 0, which stays consistent because such rows equal
        // only themselves.
        return 0;
    }

    /**
     * True only for CONSOLIDATE_ORDER_TYPE_OPEN; pending open and SLTP rows are separate kinds and
     * return false here.
     */
    public boolean isOutstandingOrder() {
        return nType == FXConsolidateOrderModel.CONSOLIDATE_ORDER_TYPE_OPEN;
    }

    public boolean isLimitOrder() {
        return nType == FXConsolidateOrderModel.CONSOLIDATE_ORDER_TYPE_LIMIT_OPEN;
    }

    public boolean isLimitSettle() {
        return nType == FXConsolidateOrderModel.CONSOLIDATE_ORDER_TYPE_LIMIT_CLOSE;
    }

    public boolean isClose() {
        return nType == FXConsolidateOrderModel.CONSOLIDATE_ORDER_TYPE_CLOSE;
    }

    public boolean isPendingOpen() {
        return nType == FXConsolidateOrderModel.CONSOLIDATE_ORDER_TYPE_PENDING_OPEN;
    }

    public boolean isPendingClose() {
        return nType == FXConsolidateOrderModel.CONSOLIDATE_ORDER_TYPE_PENDING_CLOSE;
    }

    public boolean isSLTPOrder() {
        return nType == FXConsolidateOrderModel.CONSOLIDATE_ORDER_TYPE_SLTP_ORDER;
    }

    /**
     * Returns false when nOptionType is null; otherwise the answer comes from nOrderType being 8.
     */
    public boolean isOption() {
        if (nOptionType == null) {
            return false;
        }

        return nOrderType.intValue() == 8;
    }

    /**
     * True only when nOptionType is 11; getnumPayoutRate checks this to decide whether to skip its
     * adjustment.
     */
    public boolean isPRI() {
        if (nOptionType == null) {
            return false;
        }

        return nOptionType.intValue() == 11;
    }

    /**
     * Non-option rows give nSize as the lot only for the open, limit open, limit close and close
     * kinds; pending and SLTP rows give null. Option rows give nSize only when nOptionType is 2,
     * and null otherwise.
     */
    public BigDecimal getNumLot() {
        if (!isOption()) {
            if (isOutstandingOrder() || isLimitOrder() || isLimitSettle() || isClose()) {
                return nSize;
            }
            return null;

        } else {
            if (nOptionType.intValue() == 2) {
                return nSize;
            }

            return null;
        }
    }

    /**
     * Accepted open and close rows show the positive nOrder. Rejected open or close rows, and
     * every limit, pending or SLTP row, show the ticket negated instead, so nTicket 42 becomes -42
     * and a null ticket stays null. Open rows test rejection against
     * FXOrderOpenStatusType.REJECTED, and close rows test it against
     * FXOrderCloseStatusType.REJECT.
     */
    public Integer getnTicketNo() {
        if (isOutstandingOrder()) {
            if (nOrderStatusType != FXOrderOpenStatusType.REJECTED.getType()) {
                return nOrder;
            }

            return nTicket != null ? Integer.valueOf(nTicket * -1) : null;
        } else if (isClose()) {
            if (nOrderStatusType != FXOrderCloseStatusType.REJECT.getType()) {
                return nOrder;
            }

            return nTicket != null ? Integer.valueOf(nTicket * -1) : null;
        } else if (isLimitOrder() || isLimitSettle() || isPendingClose() || isSLTPOrder() || isPendingOpen()) {
            return nTicket != null ? Integer.valueOf(nTicket * -1) : null;
        }

        return null;
    }

    /**
     * Returns the description from the status enum that matches the row kind, or null when the
     * code has no match. SLTP rows share the open enum and pending close rows share the close
     * enum, while pending open rows have no enum here and always get null.
     */
    public String getsOrderStatusDesc() {
        String sDesc = null;

        if (isOutstandingOrder() || isSLTPOrder()) {
            FXOrderOpenStatusType status = FXOrderOpenStatusType.getOpenStatusType(nOrderStatusType);

            if (status != null) {
                sDesc = status.getsDesc();
            }
        } else if (isClose() || isPendingClose()) {
            FXOrderCloseStatusType status = FXOrderCloseStatusType.getCloseStatusType(nOrderStatusType);

            if (status != null) {
                sDesc = status.getsDesc();
            }
        } else if (isLimitOrder()) {
            FXLimitOrderOpenStatusType status = FXLimitOrderOpenStatusType.getLimitOpenStatusType(nOrderStatusType);

            if (status != null) {
                sDesc = status.getsDesc();
            }
        } else if (isLimitSettle()) {
            FXLimitOrderSettleStatusType status = FXLimitOrderSettleStatusType.getLimitSettleStatusType(nOrderStatusType);

            if (status != null) {
                sDesc = status.getsDesc();
            }
        }

        return sDesc;
    }

    /**
     * For SLTP rows shown to a client (bClient true), the creation time stands in for the
     * processed time. Every other combination returns dtProcessed, the same value as the
     * no-argument getter.
     */
    public Timestamp getDtProcessed(boolean bClient) {
        if (isSLTPOrder() && bClient) {
            return dtCreate;
        } else {
            return dtProcessed;
        }
    }

    /**
     * Appends an s to the seconds count, so 30 becomes "30s"; returns null when no span is set.
     */
    public String getsTimeSpanSecond() {
        String sTimeSpan = null;

        if (nTimeSpanSecond != null) {
            sTimeSpan = nTimeSpanSecond + "s";
        }

        return sTimeSpan;
    }

    /**
     * Option type 12 shows its tenor as the seconds span from getsTimeSpanSecond; any other type
     * shows sPeriodDuration. nOptionType is unboxed, so it must be set before calling.
     */
    public String getsTenor() {
        if (nOptionType.intValue() == 12) {
            return getsTimeSpanSecond();
        } else {
            return sPeriodDuration;
        }
    }

    /**
     * Strategy 0 reads as Call and any other non-null value reads as Put, so 1 and 2 both give
     * Put.
     */
    public String getsStrategy() {
        if (nStrategy != null) {
            return nStrategy.intValue() == 0 ? "Call" : "Put";
        }

        return null;
    }

    /**
     * PRI rows return the stored rate. Other rows subtract 100, so a stored 185 comes back as 85;
     * getNumPayoutRate instead returns the unadjusted value.
     */
    public BigDecimal getnumPayoutRate() {
        if (numPayoutRate == null) {
            return null;
        }

        if (isPRI()) {
            return numPayoutRate;
        }

        return numPayoutRate.subtract(new BigDecimal(100));
    }

    /**
     * Delivery type 1 is Cash, 0 is Position, and any other value gives null. The field is
     * unboxed, so nDeliveryType must be non-null.
     */
    public String getsDelivery() {
        if (nDeliveryType.intValue() == 1) {
            return "Cash";
        } else if (nDeliveryType.intValue() == 0) {
            return "Position";
        } else {
            return null;
        }
    }

    /**
     * Both pending kinds read as Processing, SLTP rows read as Open Position like open rows, and
     * an unknown kind gives an empty string.
     */
    public String getsOrderTypeDesc() {
        if (isOutstandingOrder()) {
            return "Open Position";
        } else if (isClose()) {
            return "Closed Position";
        } else if (isLimitOrder()) {
            return "Limit Open";
        } else if (isLimitSettle()) {
            return "Limit Settle";
        } else if (isPendingOpen()) {
            return "Processing";
        } else if (isPendingClose()) {
            return "Processing";
        } else if (isSLTPOrder()) {
            return "Open Position";
        }
        return "";
    }

    /**
     * An open row with nID 5, market 3, side 0, size 1000 and price 1.25 prints FXO:5 M:3 B/S:0
     * OS:1000 $:1.25.
     */
    @Override
    public String toString() {

        switch (nType) {
            case OPEN:
            case PENDING_OPEN:
                return "FXO:" + nID + " M:" + nMarketCode + " B/S:" + nSide + " OS:" + nSize + " $:" + numPrice;

            case LIMIT_OPEN:
                return "FXOLO:" + nLimitOpenID + " M:" + nMarketCode + " B/S:" + nSide + " OS:" + nSize;

            case LIMIT_CLOSE:
                return "FXOLS:" + nID + "," + nLimitStopID + " M:" + nMarketCode + "B/S:" + nSide + " OS:" + nSize;

            case CLOSE:
            case PENDING_CLOSE:
                return "FXOS:" + nID + "," + nSettleID + " M:" + nMarketCode + " B/S:" + nSide + " SS:" + nSize;
        }

        return "";
    }

    public int getnType() {
        return nType;
    }

    public String getsClientCode() {
        return sClientCode;
    }

    /**
     * Getters that return int or long unbox their Integer or Long field, so that field must be set
     * first. The Integer- and object-returning getters can pass null through.
     */
    public int getnBranchCode() {
        return nBranchCode;
    }

    public String getsAgentCode() {
        return sAgentCode;
    }

    public Integer getnOrder() {
        return nOrder;
    }

    public Integer getnTicket() {
        return nTicket;
    }

    public Long getnID() {
        return nID;
    }

    public int getnSettleID() {
        return nSettleID;
    }

    public long getnLimitOpenID() {
        return nLimitOpenID;
    }

    public int getnLimitStopID() {
        return nLimitStopID;
    }

    public Timestamp getDtCreate() {
        return dtCreate;
    }

    public Date getDtCreateTrade() {
        return dtCreateTrade;
    }

    public Timestamp getDtProcessed() {
        return dtProcessed;
    }

    public Date getDtProcessedTrade() {
        return dtProcessedTrade;
    }

    public int getnOrderType() {
        return nOrderType;
    }

    public int getnOrderStatusType() {
        return nOrderStatusType;
    }

    public int getnMarketCode() {
        return nMarketCode;
    }

    public Integer getnSide() {
        return nSide;
    }

    public int getnUnitContractSize() {
        return nUnitContractSize;
    }

    public BigDecimal getnSize() {
        return nSize;
    }

    public BigDecimal getnOrgOrderSize() {
        return nOrgOrderSize;
    }

    public BigDecimal getnOutstandingSize() {
        return nOutstandingSize;
    }

    public BigDecimal getnFilledSize() {
        return nFilledSize;
    }

    public BigDecimal getnRemainSize() {
        return nRemainSize;
    }

    public BigDecimal getNumPrice() {
        return numPrice;
    }

    public BigDecimal getNumLimitPrice() {
        return numLimitPrice;
    }

    public BigDecimal getNumStopPrice() {
        return numStopPrice;
    }

    public BigDecimal getNumTakeProfit() {
        return numTakeProfit;
    }

    public BigDecimal getNumStopLoss() {
        return numStopLoss;
    }

    public BigDecimal getNumMarketPrice() {
        return numMarketPrice;
    }

    public BigDecimal getNumInterest() {
        return numInterest;
    }

    public BigDecimal getNumCommission() {
        return numCommission;
    }

    public BigDecimal getNumFloatingPL() {
        return numFloatingPL;
    }

    public BigDecimal getNumPL() {

        return numPL;
    }

    public BigDecimal getNumOrderPL() {
        return numOrderPL;
    }

    public String getsProductName() {
        return sProductName;
    }

    public int getnDecimal() {
        return nDecimal;
    }

    public int getnOpenOrder() {
        return nOpenOrder;
    }

    public Date getDtOpenProcessedTrade() {
        return dtOpenProcessedTrade;
    }

    public BigDecimal getNumOpenPrice() {
        return numOpenPrice;
    }

    public BigDecimal getnOpenSize() {
        return nOpenSize;
    }

    public BigDecimal getNumDayMarginMBP() {
        return numDayMarginMBP;
    }

    public BigDecimal getNumDayHedgeMarginMBP() {
        return numDayHedgeMarginMBP;
    }

    public int getnInvestID() {
        return nInvestID;
    }

    public String getsPeriodDuration() {
        return sPeriodDuration;
    }

    public BigDecimal getNumInvest() {
        return numInvest;
    }

    public int getnInvestSeq() {
        return nInvestSeq;
    }

    public Timestamp getDtOptionExpiry() {
        return dtOptionExpiry;
    }

    public BigDecimal getNumHiTrigger() {
        return numHiTrigger;
    }

    public BigDecimal getNumLoTrigger() {
        return numLoTrigger;
    }

    public BigDecimal getNumPayoutRate() {
        return numPayoutRate;
    }

    public Integer getnOptionStatusType() {
        return nOptionStatusType;
    }

    public BigDecimal getNumPayout() {
        return numPayout;
    }

    public Boolean isbRenewable() {
        return bRenewable;
    }

    public Integer getnOptionType() {
        return nOptionType;
    }

    public int getnStructID() {
        return nStructID;
    }

    public Integer getnReturnRateDecimal() {
        return nReturnRateDecimal;
    }

    public Timestamp getDtOptionHit() {
        return dtOptionHit;
    }

    public BigDecimal getNumOptionHitPrice() {
        return numOptionHitPrice;
    }

    public Integer getnStrategy() {
        return nStrategy;
    }

    public Integer getnTimeSpanSecond() {
        return nTimeSpanSecond;
    }

    public BigDecimal getNumStrikePrice() {
        return numStrikePrice;
    }

    public BigDecimal getNumExpirePrice() {
        return numExpirePrice;
    }

    public BigDecimal getNumOptPremiumOpen() {
        return numOptPremiumOpen;
    }

    public int getnPeriodDuration() {
        return nPeriodDuration;
    }

    public int getnPeriod() {
        return nPeriod;
    }

    public String getsDurationType() {
        return sDurationType;
    }

    public int getnDeliveryType() {
        return nDeliveryType;
    }

    public BigDecimal getNumOptPremium() {
        return numOptPremium;
    }

    public int getnSourceType() {
        return nSourceType;
    }

    public String getsRemark() {
        return sRemark;
    }

}
