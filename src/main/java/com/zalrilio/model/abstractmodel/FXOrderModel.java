/*
 * Serializable order record holding sizes, prices, P/L, commission, premium, interest and option
 * fields. Its identity depends on nType: OPEN orders are keyed by nID alone, and CLOSE orders by
 * the pair of nID and nSettleID. equals, hashCode and toString each branch on nType the same way.
 * Any other nType value gives false, -1 and an empty string.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXOrderModel implements Serializable {

    protected String sObjName;
    protected Long nID;
    protected Integer nSettleID;
    protected Integer nTicket;
    protected Integer nDecimal;
    protected Integer nSettleSide;
    protected Integer nOpenSide;
    protected Date dtOptionExpiry;
    protected Integer nOptionExpiryType;
    protected Integer nOptionType;
    protected BigDecimal numStrikeLevel;
    protected BigDecimal numPayoutRate;
    protected Integer nOpenOrder;
    protected Integer nOrder;
    protected BigDecimal nOrgOrderSize;
    protected BigDecimal nOutstandingSize;
    /**
     * This is a primitive int that defaults to 0, so a record is treated as OPEN unless nType is
     * set.
     */
    protected int nType;
    protected Integer nSide;
    protected BigDecimal nSize;

    protected String sAgentCode;
    protected String sClientCode;
    protected Integer nAgentGroupType;
    protected String sProductName;
    protected Integer nMarketCode;
    protected Integer nOrderType;
    protected Integer nOptionStatusType;
    protected Integer nOrderSettleType;
    protected Integer nOrderSettleStatusType;
    protected Timestamp dtCreate;
    protected Date dtCreateTrade;
    protected Date dtOpenTrade;
    protected Timestamp dtOutstanding;
    protected Date dtOutstandingTrade;
    protected Timestamp dtExecute;
    protected Date dtExecuteTrade;
    protected Integer nOrderStatusType;
    protected BigDecimal numPrice;
    protected BigDecimal numPreRequotePrice;
    protected BigDecimal numOpenPrice;
    protected BigDecimal numPL;
    protected BigDecimal numFloatingPL;
    protected BigDecimal numCommission;
    protected BigDecimal numPremium;
    protected BigDecimal numInterest;
    protected BigDecimal numDayMarginMBP;
    protected BigDecimal numDayHedgeMarginMBP;
    protected Integer nSourceType;
    protected String sRefID;
    protected BigDecimal numSpotPrice;
    protected Integer nUnitContractSize;
    protected BigDecimal numMinTrade;
    protected BigDecimal numMinTradeMultiple;

    protected String sExpiryDesc;

    public static final int OPEN = 0;
    public static final int CLOSE = 1;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof FXOrderModel) {
            // The branch follows this object's nType only, and tmp's nType is never compared.
            if(this.nType == OPEN){
                FXOrderModel tmp = (FXOrderModel) other;
                return tmp.nID.equals(this.nID);
            }else if(this.nType == CLOSE){
                FXOrderModel tmp = (FXOrderModel) other;
                return tmp.nID.equals(this.nID) && tmp.nSettleID.equals(this.nSettleID);
            }
        }
        return false;
    }

    @Override
    public String toString() {
        if(this.nType == OPEN){
            // nSide 0 prints Buy and any other value prints Sell, written right after the market
            // code with no space. For example, nID 5, market 3 and side 0 give "FXO:5 M:3Buy
            // OS:..." followed by the price.
            return "FXO:"+nID+" M:"+nMarketCode+(nSide.intValue()==0?"Buy":"Sell")+" OS:"+nOutstandingSize+" $: "+numPrice;
        }else if (this.nType == CLOSE) {
            // The CLOSE text prints the raw nSide number and nSize, where the OPEN text prints
            // nOutstandingSize.
            return "FXOS:"+nID+","+nSettleID+" M:"+nMarketCode+" B/S:"+nSide+" SS:"+nSize;
        }
        return "";
    }

    @Override
    public int hashCode() {
        if(this.nType == OPEN){
            return nID.intValue();
        }else if (this.nType == CLOSE) {
            // The shifted nSettleID has its low 16 bits clear, so the hash keeps only the bits
            // that both values share at position 16 and above. For example, nID 0x12345 with
            // nSettleID 1 gives 0x12345 & 0x10000 = 0x10000.
            return nID.intValue() & (nSettleID << 16);
        }
        return -1;
    }

    public String getObjName() {
        return sObjName;
    }

    /**
     * Returns nSize, the value that the CLOSE toString prints after SS.
     */
    public BigDecimal getnSize() {
        return nSize;
    }
}
