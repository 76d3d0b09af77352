package com.zalrilio.trade;

/**
 *
 * Class for defining the price type of market orders
 *
 *
 */
public class PriceType
{
    // The MARKET (0) order is executed at the current market price
    public static final PriceType MARKET        = new PriceType(0, "Market");
    // The MARKETPROPOSE (1) order is executed at the price proposed with the order
    public static final PriceType MARKETPROPOSE = new PriceType(1, "Market Propose");

    private int    nType;
    private String sDesc;

    /**
     * Private, so MARKET and MARKETPROPOSE are the only instances, and equals() stays reference
     * equality between them.
     */
    private PriceType(int nType, String sDesc)
    {
        this.nType = nType;
        this.sDesc = sDesc;
    }

    public String toString()
    {
        return sDesc;
    }

    public int hashCode()
    {
        return nType;
    }

    /**
     * The numeric code given in each constant's comment, 0 or 1.
     */
    public int getType()
    {
        return nType;
    }
}
