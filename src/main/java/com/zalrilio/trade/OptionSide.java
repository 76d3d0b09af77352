/*
 * Defines option side labels as constant instances, each with a numeric code and a display string.
 * Three pairs of constants share codes 0 and 1, so the code alone cannot tell which constant was
 * meant.
 */
package com.zalrilio.trade;

/**
 *
 * Class for defining type of option sides
 *
 *
 */
public class OptionSide
{
    public static final OptionSide CALL_OPTION = new OptionSide(0, "Call Option");
    public static final OptionSide PUT_OPTION = new OptionSide(1, "Put Option");

    /**
     * UP_TOUCH reuses code 0 from CALL_OPTION, so getType returns 0 for both; only the reference
     * or the label tells them apart.
     */
    public static final OptionSide UP_TOUCH = new OptionSide(0, "Up-Touch");
    public static final OptionSide DOWN_TOUCH = new OptionSide(1, "Down-Touch");

    public static final OptionSide NO_UP_TOUCH = new OptionSide(0, "No Up-Touch");
    public static final OptionSide NO_DOWN_TOUCH = new OptionSide(1, "No Down-Touch");

    private int    nType;
    private String sDesc;

    private OptionSide(int nType, String sDesc)
    {
        this.nType = nType;
        this.sDesc = sDesc;
    }

    public String toString()
    {
        return sDesc;
    }

    public int getType()
    {
        return nType;
    }
}
