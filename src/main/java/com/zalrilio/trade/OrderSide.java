/*
 * Defines the two order sides as constant instances, BUY with code 0 and SELL with code 1; the
 * private constructor allows no others.
 */
package com.zalrilio.trade;

/**
 *
 * Class for defining type of order sides
 *
 *
 */
public class OrderSide
{
    // Buy side (0)
    public static final OrderSide BUY   = new OrderSide(0, "Buy");
    // Sell side (1)
    public static final OrderSide SELL  = new OrderSide(1, "Sell");

    private int    nType;
    private String sDesc;

    private OrderSide(int nType, String sDesc)
    {
        this.nType = nType;
        this.sDesc = sDesc;
    }

    public String toString()
    {
        return sDesc;
    }

    /**
     * The hash is the side code, so BUY hashes to 0 and SELL to 1.
     */
    public int hashCode()
    {
        return nType;
    }

    public int getType()
    {
        return nType;
    }
}
