/*
 * Holds one order's floating profit-and-loss figures: order id, market price, two exchange rates
 * and their latest values, margin settlement, and two exchange-rate product numbers. It only
 * stores what its setters are given and returns it; nothing is computed here.
 */
package com.zalrilio.model;

import java.math.BigDecimal;

public class OrderFloatingPLDetail {

    public static final String OBJECT_NAME = "OrderFloatingPLDetail";
    /**
     * Stays 0 until setOrderID runs; the BigDecimal fields stay null until their setters run.
     */
    private long nOrderID;
    private BigDecimal numExchangeRate1;
    private BigDecimal numExchangeRate2;
    private BigDecimal numFloatingPL;
    private BigDecimal numLatestExchangeRate1;
    private BigDecimal numLatestExchangeRate2;
    private BigDecimal numMarginSettlement;
    private BigDecimal numMarketPrice;
    
    /**
     * Both product numbers start at -1 and change only through setExchangeRateProduct.
     */
    private int nExchangeRateProduct1 = -1;
    private int nExchangeRateProduct2 = -1;

    public long getOrderID() {
        return nOrderID;
    }

    public BigDecimal getMarketPrice() {
        return numMarketPrice;
    }

    public BigDecimal getExchangeRate1() {
        return numExchangeRate1;
    }

    public BigDecimal getExchangeRate2() {
        return numExchangeRate2;
    }

    public BigDecimal getFloatingPL() {
        return numFloatingPL;
    }

    public int getExchangeRateProduct1() {
        return nExchangeRateProduct1;
    }
    
    public int getExchangeRateProduct2() {
        return nExchangeRateProduct2;
    }

    public void setOrderID(long orderID) {
        this.nOrderID = orderID;
    }

    public void setMarketPrice(BigDecimal marketPrice) {
        this.numMarketPrice = marketPrice;
    }

    public void setExchangeRate1(BigDecimal exrate1) {
        this.numExchangeRate1 = exrate1;
    }

    public void setExchangeRate2(BigDecimal exrate2) {
        this.numExchangeRate2 = exrate2;
    }

    public void setFloatingPL(BigDecimal floatingPL) {
        this.numFloatingPL = floatingPL;
    }

    /**
     * The latest rates are kept apart from numExchangeRate1 and numExchangeRate2; setting one pair
     * does not touch the other.
     */
    public BigDecimal getLatestExchangeRate1() {
        return numLatestExchangeRate1;
    }

    public void setLatestExchangeRate1(BigDecimal numLatestExchangeRate1) {
        this.numLatestExchangeRate1 = numLatestExchangeRate1;
    }

    public BigDecimal getLatestExchangeRate2() {
        return numLatestExchangeRate2;
    }

    public void setLatestExchangeRate2(BigDecimal numLatestExchangeRate2) {
        this.numLatestExchangeRate2 = numLatestExchangeRate2;
    }

    public BigDecimal getMarginSettlement() {
        return numMarginSettlement;
    }

    public void setMarginSettlement(BigDecimal numMarginSettlement) {
        this.numMarginSettlement = numMarginSettlement;
    }

    /**
     * num picks the slot: 1 sets nExchangeRateProduct1, 2 sets nExchangeRateProduct2, and any
     * other num changes nothing and raises no error. For example, setExchangeRateProduct(2, 15)
     * leaves product 1 at -1 and makes product 2 return 15.
     */
    public void setExchangeRateProduct(int num, int nExchangeRateProduct) {
        switch (num) {
            case 1:
                this.nExchangeRateProduct1 = nExchangeRateProduct;
                break;
            case 2:
            this.nExchangeRateProduct2 = nExchangeRateProduct;
            break;
        }
    }
}
