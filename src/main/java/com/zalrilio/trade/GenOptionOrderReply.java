package com.zalrilio.trade;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Same layout as the DNT reply, but it has nDecimal in place of nBigDecimal, adds a strike, and
 * drops the triggers and the renewable flag.
 */
public class GenOptionOrderReply {

    /**
     * Type name as a string constant, for matching the type string of a response before casting.
     */
    public static final String OBJECT_NAME = "GenOptionOrderReply";
    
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
    private Integer nDecimal;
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
    private Integer nOptionStatusType;
    private Integer nOptionType;
    /**
     * An Integer in hundredths of a percent, for example 21 stands for 0.21%.
     */
    private Integer nReturnRateBigDecimal;
    /**
     * Strike price of the generic option.
     * <br>For call option, strike price need to be higher than current underlying price to create.
     * <br>For put option, strike price need to be lower than current underlying price to create.
     * <br>No buy strike for sell-on-hit/sell-no-hit option, no sell strike for buy-on-hit/buy-no-hit option.
     */
    private BigDecimal numStrike;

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
     * Newly assigned order ID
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
     * @return the nDecimal
     */
    public Integer getnDecimal() {
        return nDecimal;
    }

    /**
     * @param nDecimal the nDecimal to set
     */
    public void setnDecimal(Integer nDecimal) {
        this.nDecimal = nDecimal;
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
     * The option status type.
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
     * Get the target return rate level bid/offer, in percentage unit, 
     * including any bid/offer mark-up. In percentage unit (for example, a spread of 21 represents 0.21%)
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

    /**
     * Strike price of the generic option.
     * <br>For call option, strike price need to be higher than current underlying price to create.
     * <br>For put option, strike price need to be lower than current underlying price to create.
     * <br>No buy strike for sell-on-hit/sell-no-hit option, no sell strike for buy-on-hit/buy-no-hit option.
     * @return the numStrike
     */
    public BigDecimal getNumStrike() {
        return numStrike;
    }

    /**
     * @param numStrike the numStrike to set
     */
    public void setNumStrike(BigDecimal numStrike) {
        this.numStrike = numStrike;
    }
}
