package com.zalrilio.trade;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Plain holder for a DNT option order reply; every field is a wrapper or reference type, so any
 * field left unset stays null.
 */
public class DNTOptionOrderReply {

    /**
     * Name of this reply type as a string constant, for matching against the type string of a
     * response.
     */
    public static final String OBJECT_NAME = "DNTOptionOrderReply";
    
    private Integer nReply;
    private String sMessage;
    private Integer nOrder;
    private String sClientCode;
    private Integer nBranchCode;
    private String sAgentCode;
    private Long nID;
    private Integer nInvestID;
    private Integer nInvestSeq;
    private String sProductName;
    /**
     * Kept apart from nReturnRateBigDecimal; despite the name this is an Integer, not a BigDecimal
     * value.
     */
    private Integer nBigDecimal;
    private Integer nStructID;
    private String sPeriodDuration;
    private Integer nMarketCode;
    /**
     * The date and time on which the recived order was executed
     */
    private Date dtProcessed;
    /**
     * The date and time on which the broker side trade was generated
     */
    private Date dtProcessedTrade;
    private BigDecimal numCommission;
    private BigDecimal numInvestmentAmount;
    /**
     * The time at which the option expires and can be matured
     */
    private Date dtOptionExpiry;
    private BigDecimal numPayoutRate;
    private BigDecimal numPayout;
    private BigDecimal numHiTrigger;
    private BigDecimal numLoTrigger;
    /**
     * The option status code is stored as received, with no check against a set of values.
     */
    private Integer nOptionStatusType;
    /**
     * Documented values are 0 and 1, but the setter accepts any Integer, including null.
     */
    private Integer nRenewable;
    private Integer nOptionType;
    /**
     * An Integer in hundredths of a percent, for example 21 stands for 0.21%.
     */
    private Integer nReturnRateBigDecimal;

    /**
     * @return the nReply
     */
    public Integer getnReply() {
        return nReply;
    }

    /**
     * @param nReply the nReply to set
     */
    public void setnReply(Integer nReply) {
        this.nReply = nReply;
    }

    /**
     * @return the sMessage
     */
    public String getsMessage() {
        return sMessage;
    }

    /**
     * @param sMessage the sMessage to set
     */
    public void setsMessage(String sMessage) {
        this.sMessage = sMessage;
    }

    /**
     * @return the nOrder
     */
    public Integer getnOrder() {
        return nOrder;
    }

    /**
     * @param nOrder the nOrder to set
     */
    public void setnOrder(Integer nOrder) {
        this.nOrder = nOrder;
    }

    /**
     * @return the sClientCode
     */
    public String getsClientCode() {
        return sClientCode;
    }

    /**
     * @param sClientCode the sClientCode to set
     */
    public void setsClientCode(String sClientCode) {
        this.sClientCode = sClientCode;
    }

    /**
     * @return the nBranchCode
     */
    public Integer getnBranchCode() {
        return nBranchCode;
    }

    /**
     * @param nBranchCode the nBranchCode to set
     */
    public void setnBranchCode(Integer nBranchCode) {
        this.nBranchCode = nBranchCode;
    }

    /**
     * @return the sAgentCode
     */
    public String getsAgentCode() {
        return sAgentCode;
    }

    /**
     * @param sAgentCode the sAgentCode to set
     */
    public void setsAgentCode(String sAgentCode) {
        this.sAgentCode = sAgentCode;
    }

    /**
     * @return the nID
     */
    public Long getnID() {
        return nID;
    }

    /**
     * @param nID the nID to set
     */
    public void setnID(Long nID) {
        this.nID = nID;
    }

    /**
     * Get the date and time when the trading order is actually processed
     * @return the dtProcessed
     */
    public Date getDtProcessed() {
        return dtProcessed;
    }

    /**
     * @param dtProcessed the dtProcessed to set
     */
    public void setDtProcessed(Date dtProcessed) {
        this.dtProcessed = dtProcessed;
    }

    /**
     * Get the date and time of the broker-side trade
     * @return the dtProcessedTrade
     */
    public Date getDtProcessedTrade() {
        return dtProcessedTrade;
    }

    /**
     * @param dtProcessedTrade the dtProcessedTrade to set
     */
    public void setDtProcessedTrade(Date dtProcessedTrade) {
        this.dtProcessedTrade = dtProcessedTrade;
    }

    /**
     * Get the trading Market code of the order.
     * @return the nMarketCode
     */
    public Integer getnMarketCode() {
        return nMarketCode;
    }

    /**
     * @param nMarketCode the nMarketCode to set
     */
    public void setnMarketCode(Integer nMarketCode) {
        this.nMarketCode = nMarketCode;
    }

    /**
     * Get the commission that is charged when the order is placed and executed
     * @return the numCommission
     */
    public BigDecimal getNumCommission() {
        return numCommission;
    }

    /**
     * @param numCommission the numCommission to set
     */
    public void setNumCommission(BigDecimal numCommission) {
        this.numCommission = numCommission;
    }

    /**
     * Get the full name of the product of the processed and reqested trade.
     * @return the sProductName
     */
    public String getsProductName() {
        return sProductName;
    }

    /**
     * @param sProductName the sProductName to set
     */
    public void setsProductName(String sProductName) {
        this.sProductName = sProductName;
    }

    /**
     * @return the nBigDecimal
     */
    public Integer getnBigDecimal() {
        return nBigDecimal;
    }

    /**
     * @param nBigDecimal the nBigDecimal to set
     */
    public void setnBigDecimal(Integer nBigDecimal) {
        this.nBigDecimal = nBigDecimal;
    }

    /**
     * Get the invested amount, which represents your potential loss, into the processed and reqested trade
     * @return the numInvestmentAmount
     */
    public BigDecimal getNumInvestmentAmount() {
        return numInvestmentAmount;
    }

    /**
     * @param numInvestmentAmount the numInvestmentAmount to set
     */
    public void setNumInvestmentAmount(BigDecimal numInvestmentAmount) {
        this.numInvestmentAmount = numInvestmentAmount;
    }

    /**
     * Get the unique identification number of the desired trade structure
     * @return the nStructID
     */
    public Integer getnStructID() {
        return nStructID;
    }

    /**
     * @param nStructID the nStructID to set
     */
    public void setnStructID(Integer nStructID) {
        this.nStructID = nStructID;
    }

    /**
     * Get the period duration of the structure
     * @return the sPeriodDuration
     */
    public String getsPeriodDuration() {
        return sPeriodDuration;
    }

    /**
     * @param sPeriodDuration the sPeriodDuration to set
     */
    public void setsPeriodDuration(String sPeriodDuration) {
        this.sPeriodDuration = sPeriodDuration;
    }

    /**
     * @return the nInvestID
     */
    public Integer getnInvestID() {
        return nInvestID;
    }

    /**
     * @param nInvestID the nInvestID to set
     */
    public void setnInvestID(Integer nInvestID) {
        this.nInvestID = nInvestID;
    }

    /**
     * @return the nInvestSeq
     */
    public Integer getnInvestSeq() {
        return nInvestSeq;
    }

    /**
     * @param nInvestSeq the nInvestSeq to set
     */
    public void setnInvestSeq(Integer nInvestSeq) {
        this.nInvestSeq = nInvestSeq;
    }

    /**
     * @return the dtOptionExpiry
     */
    public Date getDtOptionExpiry() {
        return dtOptionExpiry;
    }

    /**
     * @param dtOptionExpiry the dtOptionExpiry to set
     */
    public void setDtOptionExpiry(Date dtOptionExpiry) {
        this.dtOptionExpiry = dtOptionExpiry;
    }

    /**
     * Get the current bid rate in percentage unit (for example, a rate of 52.50 represents 52.50%) for the trade structure,
     *  excluding any offer mark-up that has been added to the bid. This is the rate that investor can request for this trade
     *  only at the specified underlying market price, strike price, strike percentage, and expiration date.
     * @return the numPayoutRate
     */
    public BigDecimal getNumPayoutRate() {
        return numPayoutRate;
    }

    /**
     * @param numPayoutRate the numPayoutRate to set
     */
    public void setNumPayoutRate(BigDecimal numPayoutRate) {
        this.numPayoutRate = numPayoutRate;
    }

    /**
     * Get the cash amount associated to the structure that you placed the order to.
     * @return the numPayout
     */
    public BigDecimal getNumPayout() {
        return numPayout;
    }

    /**
     * @param numPayout the numPayout to set
     */
    public void setNumPayout(BigDecimal numPayout) {
        this.numPayout = numPayout;
    }

    /**
     * Get the target high trigger prices of the structure
     * @return the numHiTrigger
     */
    public BigDecimal getNumHiTrigger() {
        return numHiTrigger;
    }

    /**
     * @param numHiTrigger the numHiTrigger to set
     */
    public void setNumHiTrigger(BigDecimal numHiTrigger) {
        this.numHiTrigger = numHiTrigger;
    }

    /**
     * Get the target low trigger prices of the structure
     * @return the numLoTrigger
     */
    public BigDecimal getNumLoTrigger() {
        return numLoTrigger;
    }

    /**
     * @param numLoTrigger the numLoTrigger to set
     */
    public void setNumLoTrigger(BigDecimal numLoTrigger) {
        this.numLoTrigger = numLoTrigger;
    }

    /**
     * @return the nOptionStatusType
     */
    public Integer getnOptionStatusType() {
        return nOptionStatusType;
    }

    /**
     * @param nOptionStatusType the nOptionStatusType to set
     */
    public void setnOptionStatusType(Integer nOptionStatusType) {
        this.nOptionStatusType = nOptionStatusType;
    }

    /**
     * Identify the trade structure whether is renewable or not
     * value: 0 : not renewbale 
     * value: 1 : renewable
     * @return the nRenewable
     */
    public Integer getnRenewable() {
        return nRenewable;
    }

    /**
     * @param nRenewable the nRenewable to set
     */
    public void setnRenewable(Integer nRenewable) {
        this.nRenewable = nRenewable;
    }

    /**
     * Get the type of trade structure that you request to
     * @return the nOptionType
     */
    public Integer getnOptionType() {
        return nOptionType;
    }

    /**
     * @param nOptionType the nOptionType to set
     */
    public void setnOptionType(Integer nOptionType) {
        this.nOptionType = nOptionType;
    }

    /**
     * Get the target return rate level bid/offer, in percentage unit, including any bid/offer mark-up. In percentage unit
     * (for example, a spread of 21 represents 0.21%)
     * @return the nReturnRateBigDecimal
     */
    public Integer getnReturnRateBigDecimal() {
        return nReturnRateBigDecimal;
    }

    /**
     * @param nReturnRateBigDecimal the nReturnRateBigDecimal to set
     */
    public void setnReturnRateBigDecimal(Integer nReturnRateBigDecimal) {
        this.nReturnRateBigDecimal = nReturnRateBigDecimal;
    }
}
