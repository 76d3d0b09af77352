package com.zalrilio.trade;

import java.math.BigDecimal;

/**
 * Reply holder for a market order, adding a settle price, an order price and an execution string
 * to the limit reply fields.
 */
public class MarketOrderReply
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
     * Current spread if there is any variation with your client profile spread
     *  In percentage unit, for example, A spread of 21 represents 0.21%
     */
    private Integer nLimitVariation;
    /**
     * Is this market slipped, quoted manually input over normal price
     */
    private Boolean bManual;
    /**
     * Newly assigned order id if the order request successfully placed
     */
    private Integer nOrder;
    /**
     * The settlement Price, which is the price you actaully executed at, for your market order transaction
     */
    private BigDecimal numSettlePrice;
    /**
     * Requeseted order price
     */
    private BigDecimal numOrderPrice;
    /**
     * The js-style executions string that explains the settlement of the market order
     */
    private String sSettleExecutions;

    /**
     * @return the nResult
     */
    public Integer getResult() {
        return nResult;
    }

    /**
     * @param nResult the nResult to set
     */
    public void setResult(Integer nResult) {
        this.nResult = nResult;
    }

    /**
     * @return the nReply
     */
    public Integer getReply() {
        return nReply;
    }

    /**
     * @param nReply the nReply to set
     */
    public void setReply(Integer nReply) {
        this.nReply = nReply;
    }

    /**
     * @return the sMessage
     */
    public String getMessage() {
        return sMessage;
    }

    /**
     * @param sMessage the sMessage to set
     */
    public void setMessage(String sMessage) {
        this.sMessage = sMessage;
    }

    /**
     * @return the nTicket
     */
    public Integer getTicket() {
        return nTicket;
    }

    /**
     * @param nTicket the nTicket to set
     */
    public void setTicket(Integer nTicket) {
        this.nTicket = nTicket;
    }

    /**
     * @return the nLimitVariation
     */
    public Integer getLimitVariation() {
        return nLimitVariation;
    }

    /**
     * @param nLimitVariation the nLimitVariation to set
     */
    public void setLimitVariation(Integer nLimitVariation) {
        this.nLimitVariation = nLimitVariation;
    }

    /**
     * @return the bManual
     */
    public Boolean getManual() {
        return bManual;
    }

    /**
     * @param bManual the bManual to set
     */
    public void setManual(Boolean bManual) {
        this.bManual = bManual;
    }

    /**
     * @return the nOrder
     */
    public Integer getOrder() {
        return nOrder;
    }

    /**
     * @param nOrder the nOrder to set
     */
    public void setOrder(Integer nOrder) {
        this.nOrder = nOrder;
    }

    /**
     * @return the numOrderPrice
     */
    public BigDecimal getOrderPrice() {
        return numOrderPrice;
    }

    /**
     * @param numOrderPrice the numOrderPrice to set
     */
    public void setOrderPrice(BigDecimal numOrderPrice) {
        this.numOrderPrice = numOrderPrice;
    }

    /**
     * @return the sSettleExecutions
     */
    public String getSettleExecutions() {
        return sSettleExecutions;
    }

    /**
     * @param sSettleExecutions the sSettleExecutions to set
     */
    public void setSettleExecutions(String sSettleExecutions) {
        this.sSettleExecutions = sSettleExecutions;
    }

    /**
     * @return the numSettlePrice
     */
    public BigDecimal getSettlePrice() {
        return numSettlePrice;
    }

    /**
     * @param numSettlePrice the numSettlePrice to set
     */
    public void setSettlePrice(BigDecimal numSettlePrice) {
        this.numSettlePrice = numSettlePrice;
    }

}
