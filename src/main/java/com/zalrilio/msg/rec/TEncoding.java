package com.zalrilio.msg.rec;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Picks the charset per field: a per-tag override first, otherwise the string or numeric default.
 */
public class TEncoding {

    /**
     * Defaults apply only with the no-argument constructor; the other constructors replace both,
     * possibly with null.
     */
    private Charset csString = Charset.forName("UTF-8");

    private Charset csNumeric = Charset.forName("US-ASCII");

    private HashMap<Integer, Charset> overrideMap;

    public TEncoding() {

    }

    /**
     *
     * @param stringCharset character set to use for writing out string values
     * (except for overrides)
     * @param numericCharset character set to use for writing out number values
     * (except overrides)
     * @param overrideMap override tags to character sets peculiar to that tag
     */
    public TEncoding(Charset stringCharset, Charset numericCharset, HashMap<Integer, Charset> overrideMap) {
        csString = stringCharset;
        csNumeric = numericCharset;

        // The map is stored as given, so later changes by the caller affect lookups.
        this.overrideMap = overrideMap;
    }

    /**
     *
     * @param stringCharset character set to use for writing out string values
     * (except overrides)
     * @param numericCharset character set to use for writing out number values
     */
    public TEncoding(Charset stringCharset, Charset numericCharset) {
        this(stringCharset, numericCharset, null);
    }

    public void setOverride(HashMap<Integer, Charset> overrideMap) {
        this.overrideMap = overrideMap;
    }

    public Charset get(boolean isNumeric, Integer tag) {
        // A null tag or missing map always falls back to the defaults.
        if (overrideMap == null || tag == null) {
            return isNumeric ? csNumeric : csString;
        }

        // check for any overrides
        Charset cs = overrideMap.get(tag);
        if (cs == null) {
            return isNumeric ? csNumeric : csString;
        }
        return cs;
    }

    public String getCharsetName(boolean isNumeric, Integer tag) {
        Charset cs = get(isNumeric, tag);
        // Null only when the chosen default charset was passed as null; String.getBytes(null) then
        // throws NullPointerException.
        if (cs != null) {
            return cs.name();
        }
        return null;
    }
}
