/*
 * Holds one branch currency as a type code, description, symbol and calculation decimal count,
 * with no setters. Equality and hashing rest on the type code alone, and rounding is handed to
 * DecimalHelper with this currency's decimal count.
 */
package com.zalrilio.model;

import java.math.BigDecimal;

public class FXBranchCurrency {

    public static final String OBJECT_NAME = "FXBranchCurrency";
    protected String sObjName = "FXBranchCurrency";
    protected Integer nBranchCurrencyType;
    protected String sDescription;
    protected String sSymbol;
    protected Integer nCalcDecimal;

    /**
     * The int arguments are boxed into Integer fields, so objects built here never hold a null
     * type or decimal count when hashCode or needRoundCalcField unbox them.
     */
    public FXBranchCurrency(int nBranchCurrencyType, String sDescription, String sSymbol, int nCalcDecimal) {

        this.nBranchCurrencyType = nBranchCurrencyType;
        this.sDescription = sDescription;
        this.sSymbol = sSymbol;
        this.nCalcDecimal = nCalcDecimal;
    }

    public int getBranchCurrencyType() {
        return nBranchCurrencyType;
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
     * True when the decimal count is zero or negative, e.g. 0 gives true and 2 gives false.
     */
    public boolean needRoundCalcField() {
        return nCalcDecimal <= 0;
    }

    /**
     * Equality uses only the type code, so two instances with the same type but different symbols
     * are equal; hashCode returns that same code to stay consistent.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj instanceof FXBranchCurrency) {
            return ((FXBranchCurrency) obj).nBranchCurrencyType.equals(nBranchCurrencyType);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return sDescription;
    }

    @Override
    public int hashCode() {
        return nBranchCurrencyType;
    }

    public String getObjName() {
        return sObjName;
    }

    public BigDecimal round(BigDecimal numValue) {
        return DecimalHelper.round(numValue, nCalcDecimal);
    }
}
