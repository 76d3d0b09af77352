/*
 * Holds one row of a consolidated order view, in which different kinds of order share one flat
 * record told apart by nType, with order, price, profit-and-loss and option fields side by side.
 * Seven constants name the nType codes, and each of the seven type predicates compares nType
 * against one of them, so at most one of those predicates returns true for a given object. Option
 * checks are keyed separately on nOrderType and nOptionType. The class assigns no field values
 * itself and exposes them only through getters that keep the field prefixes in their names.
 */
package com.zalrilio.model;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class FXConsolidateOrderModel {
    /**
     * These are codes 1 to 7 for nType. Any other value makes every one of the seven type
     * predicates return false.
     */
    public static final int CONSOLIDATE_ORDER_TYPE_OPEN		= 1;
    public static final int CONSOLIDATE_ORDER_TYPE_CLOSE		= 2;
    public static final int CONSOLIDATE_ORDER_TYPE_LIMIT_OPEN		= 3;
    public static final int CONSOLIDATE_ORDER_TYPE_LIMIT_CLOSE		= 4;
    public static final int CONSOLIDATE_ORDER_TYPE_PENDING_OPEN		= 5;
    public static final int CONSOLIDATE_ORDER_TYPE_PENDING_CLOSE		= 6;
    public static final int CONSOLIDATE_ORDER_TYPE_SLTP_ORDER		= 7;
    private	String	sObjName;
    /**
     * Row kind, compared against the CONSOLIDATE_ORDER_TYPE constants. It is distinct from
     * nOrderType, which is what isOption tests.
     */
    private	int			nType;
    private	String	sClientCode;
    private	int			nBranchCode;
    private	String	 	sAgentCode;
    private	int			nOrder;
    private	int			nTicket;
    /**
     * nID and nLimitOpenID are long, while other ids such as nSettleID and nLimitStopID are int,
     * so values must not be narrowed when copied from these fields into the int ones.
     */
    private long		nID;
    private	int			nSettleID;
    private	long		nLimitOpenID;
    private	int			nLimitStopID;
    private	Timestamp	dtCreate;
    private	Timestamp	dtCreateTrade;
    private	Timestamp	dtProcessed;
    private	Timestamp	dtProcessedTrade;
    private	int			nOrderType;
    private int			nOrderStatusType;
    private		int			nMarketCode;
    private		int			nSide;
    private	int			nUnitContractSize;
    /**
     * The sizes are BigDecimal, unlike nUnitContractSize, so fractional sizes keep their exact
     * value; here the n prefix does not mean an int.
     */
    private	BigDecimal	nSize;
    private	BigDecimal 	nOrgOrderSize;
    private	BigDecimal 	nOutstandingSize;
    private	BigDecimal 	nFilledSize;
    private	BigDecimal 	nRemainSize;
    private	BigDecimal	numPrice;
    private	BigDecimal	numLimitPrice;
    private	BigDecimal	numStopPrice;
    private	BigDecimal	numTakeProfit;
    private	BigDecimal	numStopLoss;
    private	BigDecimal	numMarketPrice;
    private	BigDecimal	numInterest;
    private	BigDecimal	numCommission;
    private	BigDecimal	numFloatingPL;
    private	BigDecimal	numPL;
    private	BigDecimal	numOrderPL;
    private	String	sProductName;
    private	int			nDecimal;

    private		int			nOpenOrder;
    private		Timestamp    dtOpenProcessedTrade;
    private		BigDecimal    numOpenPrice;
    private		BigDecimal    nOpenSize;
    private		BigDecimal 		numDayMarginMBP;
    private		BigDecimal 		numDayHedgeMarginMBP;

    private		int				nInvestID;
    private		String			sPeriodDuration;
    private		BigDecimal		numInvest;
    private		int				nInvestSeq;
    private		Timestamp			dtOptionExpiry;
    private		BigDecimal		numHiTrigger;
    private		BigDecimal		numLoTrigger;

    private		BigDecimal		numPayoutRate;
    /**
     * nOptionStatusType, nReturnRateDecimal, nStrategy and nTimeSpanSecond are boxed Integer.
     * Unlike the int fields they default to null, so their getters can return null.
     */
    private		Integer		nOptionStatusType;
    private		BigDecimal		numPayout;

    /**
     * A primitive boolean, so it reads false until it is set. It is read through isbRenewable.
     */
    private		boolean		bRenewable;
    private		int			nOptionType;
    private		int			nStructID;
    private		Integer				nReturnRateDecimal;

    private		Timestamp			dtOptionHit;
    private		BigDecimal		numOptionHitPrice;

    private		Integer			nStrategy;
    private		Integer		nTimeSpanSecond;
    private		BigDecimal 	numStrikePrice;
    private		BigDecimal 	numExpirePrice;
    private		BigDecimal 	numOptPremiumOpen;
    private		int			nPeriodDuration;
    private		int			nPeriod;
    private		String        sDurationType;
    private		int			nDeliveryType;
    private		BigDecimal		numOptPremium;


    /**
     * True only for CONSOLIDATE_ORDER_TYPE_OPEN, code 1. For example, nType 1 gives true and nType
     * 3 gives false, because limit opens are reported by isLimitOrder instead.
     */
    public boolean isOutstandingOrder() {
        return (nType == CONSOLIDATE_ORDER_TYPE_OPEN) ? true : false;
    }

    /**
     * True only for code 3, the limit open. Code 4, the limit close, is reported by isLimitSettle.
     */
    public boolean isLimitOrder() {
        return (nType == CONSOLIDATE_ORDER_TYPE_LIMIT_OPEN) ? true : false;
    }

    public boolean isLimitSettle() {
        return (nType == CONSOLIDATE_ORDER_TYPE_LIMIT_CLOSE) ? true : false;
    }

    /**
     * True only for code 2. It is separate from isPendingClose (6), isLimitSettle (4) and
     * isSLTPOrder (7), each of which matches only its own code.
     */
    public boolean isClose() {
        return (nType == CONSOLIDATE_ORDER_TYPE_CLOSE) ? true : false;
    }

    /**
     * Pending opens use code 5 and pending closes use code 6, so these two predicates never agree.
     */
    public boolean isPendingOpen() {
        return (nType == CONSOLIDATE_ORDER_TYPE_PENDING_OPEN) ? true : false;
    }

    public boolean isPendingClose() {
        return (nType == CONSOLIDATE_ORDER_TYPE_PENDING_CLOSE) ? true : false;
    }

    /**
     * True only for code 7, the last of the seven constants.
     */
    public boolean isSLTPOrder()
    {
        return (nType == CONSOLIDATE_ORDER_TYPE_SLTP_ORDER) ? true : false;
    }

    // order type code 8 marks an option order
    public boolean isOption()
    {
        // Checks nOrderType rather than nType, so it can be true together with any of the nType
        // predicates above.
        return (nOrderType == 8) ? true : false;
    }

    // option type code 11 marks a PRI option
    public boolean isPRI()
    {
        // Tests nOptionType alone without checking isOption first, so it can return true even when
        // nOrderType is not 8.
        return (nOptionType == 11) ? true : false;
    }

    /**
     * Each getter is named after its field with the type prefix kept, for example getnType and
     * getNumPrice, and returns the field as stored.
     */
    public String getsObjName() {
        return sObjName;
    }

    /**
     * Returns the raw code that the type predicates interpret. Use it when a value outside 1 to 7
     * has to be detected.
     */
    public int getnType() {
        return nType;
    }

    public String getsClientCode() {
        return sClientCode;
    }

    public int getnBranchCode() {
        return nBranchCode;
    }

    public String getsAgentCode() {
        return sAgentCode;
    }

    public int getnOrder() {
        return nOrder;
    }

    public int getnTicket() {
        return nTicket;
    }

    /**
     * Returns a long, so callers that store it must not use an int.
     */
    public long getnID() {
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

    public Timestamp getDtCreateTrade() {
        return dtCreateTrade;
    }

    public Timestamp getDtProcessed() {
        return dtProcessed;
    }

    public Timestamp getDtProcessedTrade() {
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

    public int getnSide() {
        return nSide;
    }

    public int getnUnitContractSize() {
        return nUnitContractSize;
    }

    /**
     * Returns a BigDecimal despite the n prefix.
     */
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

    public Timestamp getDtOpenProcessedTrade() {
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

    /**
     * Returns null when the field was never given a value, since it is a boxed Integer.
     */
    public Integer getnOptionStatusType() {
        return nOptionStatusType;
    }

    public BigDecimal getNumPayout() {
        return numPayout;
    }

    public boolean isbRenewable() {
        return bRenewable;
    }

    public int getnOptionType() {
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


}
