/*
 * Holds one general option order row whose nType marks it OPEN or CLOSE, together with trade,
 * commission, option and trigger fields; getObjName is its only accessor. Only OPEN rows have an
 * identity: equals, hashCode and toString all key on nID for them. CLOSE rows equal only
 * themselves, hash to -1 and print as an empty string.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXGeneralOptionOrderModel implements Serializable {

    /**
     * OPEN is 0 and CLOSE is 1 here, unlike the 1-based kinds of the consolidated model. A
     * default-constructed row therefore has nType 0 and counts as OPEN.
     */
    public static final int OPEN = 0;
    public static final int CLOSE = 1;
    
    protected int nType;
    protected Long nID;
    protected Integer nOrder;
    protected Integer nBranchCode;
    protected String sClientCode;
    protected String sAgentCode;
    protected Integer nSettleID;
    protected Integer nDerivedOrder;
    protected Timestamp dtCreate;
    protected Date dtCreateTrade;
    protected Integer nOrderType;
    protected Integer nOrderStatusType;
    protected Integer nOrderSettleType;
    protected Integer nOrderSettleStatusType;
    protected Integer nMarketCode;
    protected Integer nSide;
    protected Integer nUnitContractSize;
    protected BigDecimal nSize;
    protected BigDecimal nOutstandingSize;
    protected BigDecimal numPrice;
    protected BigDecimal numCommission;
    protected BigDecimal numPL;
    protected BigDecimal numFloatingPL;
    protected String sProductName;
    protected Integer nDecimal;
    protected Integer nOpenOrder;
    protected Date dtOpenTrade;
    protected BigDecimal numOpenPrice;

    protected Integer nParentOrder;
    protected Integer nCutTime;
    protected Integer nOpenSide;
    protected Integer nSettleSide;
    protected String sFaceCcy;
    protected BigDecimal numOpenCommission;
    protected BigDecimal numSettleCommission;
    protected BigDecimal numUnitCommission;
    protected Integer nBatchID;
    protected Integer nStrategy;
    protected BigDecimal numStrikePrice;
    protected BigDecimal numSpotPrice;
    protected Integer nOptionType;
    protected Integer nTicket;
    protected Integer nOptionSettleType;
    protected BigDecimal numOptPremium;
    protected Integer nOptionStatusType;
    protected Timestamp dtOutstanding;
    protected Date dtOutstandingTrade;
    protected Timestamp dtOptionExpiry;
    protected Timestamp dtPremium;
    protected Timestamp dtOpen;
    protected Timestamp dtDelivery;
    protected Timestamp dtExecute;
    protected Date dtExecuteTrade;
    protected BigDecimal numPayout;
    protected BigDecimal numDelta;
    protected BigDecimal numVega;
    protected BigDecimal numEM;
    protected BigDecimal numTriggerPrice;
    protected BigDecimal numHiTrigger;
    protected BigDecimal numLoTrigger;
    protected Integer nSourceType;
    protected Integer nDeliveryType;
    protected String sRemark;
    protected Integer nAgentGroupType;
    protected String sObjName;

    public FXGeneralOptionOrderModel() {
    }

    @Override
    public boolean equals(Object object) {

        // An instance is always equal to itself; otherwise equality holds only against another
        // OPEN FXGeneralOptionOrderModel with the same nID, and only when this row is OPEN.
        if (object == this) {
            return true;
        }

        if (object instanceof FXGeneralOptionOrderModel && nType == OPEN) {
            FXGeneralOptionOrderModel model = (FXGeneralOptionOrderModel) object;

            // The argument's nID is dereferenced, so an OPEN argument needs a non-null nID.
            return model.nType == OPEN && model.nID.equals(nID);
        }

        return false;
    }

    @Override
    public String toString() {
        if (nType == OPEN) {
            StringBuilder builder = new StringBuilder();
            builder.append("FXO:").append(nID).append(" M:").append(nMarketCode);
            
            // nSide 0 prints Buy and any other value prints Sell, appended straight after the
            // market code. For example, nID 7, market 3, side 0 and outstanding 1000 give "FXO:7
            // M:3Buy OS:1000 $: " with a trailing space. nSide is unboxed, so it must be set.
            builder.append(nSide.intValue() == 0 ? "Buy" : "Sell").append(" OS:").append(nOutstandingSize).append(" $: ");
            
            return builder.toString();
        }

        return "";
    }

    @Override
    public int hashCode() {

        if (nType == OPEN) {
            // Uses the low 32 bits of nID through intValue. Equal OPEN rows share nID and so share
            // the hash, while ids that differ only above bit 31 collide.
            return nID.intValue();
        }

        // CLOSE rows all hash to -1, which stays consistent because each equals only itself.
        return -1;
    }

    public String getObjName() {
        return sObjName;
    }
}
