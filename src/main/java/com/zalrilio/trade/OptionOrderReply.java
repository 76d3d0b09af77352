package com.zalrilio.trade;

import java.math.BigDecimal;

/**
 * Reply holder for an option order; the strike level is only for lookback options and may stay
 * null otherwise.
 */
public class OptionOrderReply
{
    /**
     * The execution result of the processed trade
     */
    private Integer nResult;
    /**
     * The trading order request rejection reason
     */
    private Integer nReply;
    /**
     * The reply message
     */
    private String sMessage;
    /**
     * Newly assigned order ticket if the order request successfully reached the server
     */
    private Integer nTicket;
    /**
     * Is this market slipped, quoted manually input over normal price
     */
    private Boolean bManual;
    /**
     * Newly assigned order id if the order request successfully placed
     */
    private Integer nOrder;
    /**
     * The strike price, which is the price you actaully executed at, for your option transaction
     */
    private BigDecimal numStrikePrice;
    /**
     * The strike level, which is the adjusted index level to calculate the settlement price at,
     * for your lookback option transaction
     */
    private BigDecimal numStrikeLevel;

    /**
     * @return the nResult
     */
    public Integer getResult() {
        return nResult;
    }

    /**
     * @return the nReply
     */
    public Integer getReply() {
        return nReply;
    }

    /**
     * @return the sMessage
     */
    public String getMessage() {
        return sMessage;
    }

    /**
     * @return the nTicket
     */
    public Integer getTicket() {
        return nTicket;
    }

    /**
     * @return the bManual
     */
    public Boolean getManual() {
        return bManual;
    }

    /**
     * @return the nOrder
     */
    public Integer getOrder() {
        return nOrder;
    }

    /**
     * @return the numStrikePrice
     */
    public BigDecimal getStrikePrice() {
        return numStrikePrice;
    }

    /**
     * @return the strike Level
     */
    public BigDecimal getStrikeLevel() {
        return numStrikeLevel;
    }

    /**
     * @param nResult the nResult to set
     */
    public void setResult(Integer nResult) {
        this.nResult = nResult;
    }

    /**
     * @param nReply the nReply to set
     */
    public void setReply(Integer nReply) {
        this.nReply = nReply;
    }

    /**
     * @param sMessage the sMessage to set
     */
    public void setMessage(String sMessage) {
        this.sMessage = sMessage;
    }

    /**
     * @param nTicket the nTicket to set
     */
    public void setTicket(Integer nTicket) {
        this.nTicket = nTicket;
    }

    /**
     * @param bManual the bManual to set
     */
    public void setManual(Boolean bManual) {
        this.bManual = bManual;
    }

    /**
     * @param nOrder the nOrder to set
     */
    public void setOrder(Integer nOrder) {
        this.nOrder = nOrder;
    }

    public void setStrikePrice(BigDecimal numStrikePrice) {
        this.numStrikePrice = numStrikePrice;
    }

    /**
     * Lookback options only; for other option kinds nothing needs to set this.
     */
    public void setStrikeLevel(BigDecimal numStrikeLevel) {
        this.numStrikeLevel = numStrikeLevel;
    }

}
