/*
 * Describes a product currency by an integer type, description, symbol and calculation decimal
 * count. Equality and hashing use only the type, so two instances with the same type but different
 * symbols are equal and hash the same.
 */
package com.zalrilio.model;

public class FXProductCurrency {
    public static final String OBJECT_NAME = "FXProductCurrency";
    protected String sObjName = OBJECT_NAME;
    protected Integer nProductCurrencyType;
    protected String sDescription;
    protected String sSymbol;
    /**
     * Stored boxed but always filled from an int in the constructor.
     */
    protected Integer nCalcDecimal;

    public FXProductCurrency(int nProductCurrencyType, String sDescription, String sSymbol, int nCalcDecimal) {
        this.nProductCurrencyType = nProductCurrencyType;
        this.sDescription = sDescription;
        this.sSymbol = sSymbol;
        this.nCalcDecimal = nCalcDecimal;
    }

    public Integer getProductCurrencyType() {
        return nProductCurrencyType;
    }

    public String getDescription() {
        return sDescription;
    }

    public String getSymbol() {
        return sSymbol;
    }

    public Integer getCalcDecimal() {
        return nCalcDecimal;
    }

    /**
     * Returns true when nCalcDecimal is zero or negative; for example, 2 gives false and 0 gives
     * true.
     */
    public boolean needRoundCalcField() {
        return nCalcDecimal <= 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof FXProductCurrency) {
            // Compares only nProductCurrencyType, ignoring description, symbol and decimals.
            return (((FXProductCurrency)obj).nProductCurrencyType.equals(this.nProductCurrencyType));
        }
        return false;
    }

    @Override
    public String toString() {
        return sDescription;
    }

    @Override
    public int hashCode() {
        // Unboxes the type, which keeps the hash consistent with equals.
        return nProductCurrencyType;
    }

    public String getObjName() {
        return sObjName;
    }
}
