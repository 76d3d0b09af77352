package com.zalrilio.trade;

/**
 *
 * Class for defining the lifetime type of limit orders
 *
 *
 */
public class LimitType
{
    // The DAILY (1) order has a lifetime of until the extpry of the same trading day
    public static final LimitType DAILY      = new LimitType(1, "Daily");
    // The GTF (2) order has a lifetime which automatically expires on every 'Friday' local time
    public static final LimitType GTF     = new LimitType(2, "Good Till Friday");
    // The GTC (3) order has an unlimited lifetime, and will expire until is cancelled
    public static final LimitType GTC     = new LimitType(3, "Good Till Cancel");


    private int    nType;
    private String sDesc;

    private LimitType(int nType, String sDesc)
    {
        this.nType = nType;
        this.sDesc = sDesc;
    }

    public String toString()
    {
        return sDesc;
    }

    /**
     * Only these three instances exist, so identity equality is enough despite hashCode being
     * overridden alone.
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
