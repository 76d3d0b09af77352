/*
 * Defines the kinds of order fill as constant instances, each pairing a numeric code with a
 * display label; the private constructor keeps PARTIAL and FULL the only instances.
 */
package com.zalrilio.trade;

/**
 *
 * Class for defining type of order fill
 *
 *
 */
public class FillType
{
    public static final FillType PARTIAL      = new FillType(1, "Partially Fill");
    public static final FillType FULL     = new FillType(2, "Fully Fill");


    private int    nType;
    private String sDesc;

    private FillType(int nType, String sDesc)
    {
        this.nType = nType;
        this.sDesc = sDesc;
    }

    public String toString()
    {
        return sDesc;
    }

    /**
     * The hash is the fill code itself, so PARTIAL gives 1 and FULL gives 2.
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
