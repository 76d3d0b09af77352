package com.zalrilio.trade;

/**
 * Reply holder for a limit order request; nResult and nReply are separate codes and may both need
 * checking.
 */
public class LimitOrderReply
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
     * In percentage unit, for example, A spread of 21 represents 0.21%
     */
    private Integer nLimitVariation;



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

}
