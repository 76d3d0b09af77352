/*
 * Serializable holder for one limit order's ids, sizes, prices and timestamps. Its identity
 * depends on nType: when nType is OPEN, equals and hashCode use nLimitOpenID, and when it is CLOSE
 * they use nLimitStopID. The fields are protected and have no setters, and only sObjName has a
 * getter.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXLimitOrderModel implements Serializable {

    protected String sObjName;
    protected Long nLimitOpenID;
    protected Long nID;
    protected Integer nLimitStopID;
    protected Integer nTicket;
    protected Integer nDecimal;
    protected Integer nSettleID;
    protected Integer nSettleSide;
    protected Integer nOpenSide;
    protected Integer nSide;
    /**
     * This is a primitive int, so it defaults to 0, which is OPEN. Any value other than OPEN or
     * CLOSE makes equals return false, hashCode return -1 and toString return an empty string.
     */
    protected int nType;
    protected BigDecimal nSize;

    protected String sAgentCode;
    protected String sClientCode;
    protected Integer nAgentGroupType;
    protected String sProductName;
    protected Integer nMarketCode;
    protected Integer nOrderType;
    protected Integer nOrderSettleType;
    protected Integer nOrderSettleStatusType;
    protected Timestamp dtCreate;
    protected Timestamp dtOutstanding;
    protected Timestamp dtExecute;
    protected Timestamp dtActivated;
    protected Timestamp dtLimitReached;
    protected Integer nOrder;
    protected Integer nOrderStatusType;
    protected BigDecimal nOrderSize;
    protected BigDecimal nFilledSize;
    protected BigDecimal nRemainSize;
    protected BigDecimal numLimitPrice;
    protected BigDecimal numStopLoss;
    protected BigDecimal numTakeProfit;
    protected BigDecimal numLowerBarrier;
    protected BigDecimal numUpperBarrier;
    protected BigDecimal numPrice;

    protected BigDecimal numStopPrice;
    protected Integer nChangeID;

    public static final int OPEN = 0;
    public static final int CLOSE = 1;

    protected Date dtCreateTrade;
    protected Date dtOutstandingTrade;
    protected Date dtLimitReachedTrade;
    protected Date dtExecuteTrade;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object other){
    if (other instanceof FXLimitOrderModel) {
            // Only this object's nType picks the key, and the other object's nType is never read.
            // So an OPEN order equals any instance of this class with the same nLimitOpenID.
            if(nType==OPEN){
                return ((FXLimitOrderModel) other).nLimitOpenID.equals(nLimitOpenID);
            }else if(nType==CLOSE){
                return ((FXLimitOrderModel) other).nLimitStopID.equals(nLimitStopID);
            }
        }
        return false;
    }

    @Override
    public String toString(){
        if(nType==OPEN){
            return "FXOLO:"+nLimitOpenID+" M:"+nMarketCode+" B/S:"+nSide+" OS:"+nSize;
        }else if(nType==CLOSE){
            // The CLOSE text prints nID, not nLimitStopID, which is the field that equals and
            // hashCode use.
            return "FXOLS:"+nID+" M:"+nMarketCode+" B/S:"+nSide+" OS:"+nSize;
        }
        return "";
    }

    @Override
    public int hashCode() {
        if(nType==OPEN){
            // Long.intValue keeps only the low 32 bits, so an nLimitOpenID of 4294967297 hashes to
            // 1.
            return nLimitOpenID.intValue();
        }else if(nType==CLOSE){
            return nLimitStopID.intValue();
        }
        return -1;
    }

    public String getObjName() {
        return sObjName;
    }
}
