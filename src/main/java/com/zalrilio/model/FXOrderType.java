/*
 * Defines a closed set of order types, each an integer code with a label, built only through a
 * private constructor. getOrderType resolves a code from a record to the matching shared constant,
 * and identity comparison of results is reliable because of this.
 */
package com.zalrilio.model;

public class FXOrderType {
    public static final FXOrderType MARKET_AUTO = new FXOrderType(1, "Auto Accept");
    public static final FXOrderType DEALER_ACCEPT = new FXOrderType(2, "Dealer Accept");
    public static final FXOrderType LIMIT_DAILY = new FXOrderType(3, "Limit Daily");
    public static final FXOrderType LIMIT_GTF = new FXOrderType(4, "Limit Good Till Friday");
    public static final FXOrderType LIMIT_GTC = new FXOrderType(5, "Limit Good Till Cancel");
    /**
     * No constant has code 6, so the codes jump from 5 to 7 and getOrderType(6) yields null.
     */
    public static final FXOrderType LIMIT_TIME_ORDER = new FXOrderType(7, "Limit Time Order");
    public static final FXOrderType OPTION = new FXOrderType(8, "Option Order");
    private String sDesc;
    private int nType;

    private FXOrderType(int nType, String sDesc) {
        this.nType = nType;
        this.sDesc = sDesc;
    }

    @Override
    public String toString() {
        return sDesc;
    }

    @Override
    public int hashCode() {
        return nType;
    }

    public int getType() {
        return nType;
    }

    /**
     * Any code other than 1 to 5, 7 or 8 returns null, so the caller must handle an unknown type.
     */
    public static FXOrderType getOrderType(int nTransType) {
        if (nTransType == 1) {
            return MARKET_AUTO;
        } else if (nTransType == 2) {
            return DEALER_ACCEPT;
        } else if (nTransType == 3) {
            return LIMIT_DAILY;
        } else if (nTransType == 4) {
            return LIMIT_GTF;
        } else if (nTransType == 5) {
            return LIMIT_GTC;
        } else if (nTransType == 7) {
            return LIMIT_TIME_ORDER;
        } else if (nTransType == 8) {
            return OPTION;
        } else {
            return null;
        }
    }
}
