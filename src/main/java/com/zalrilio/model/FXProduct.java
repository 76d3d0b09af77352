/*
 * Holds a product definition read from an NRecord, including market code, contract size,
 * description, day and day-hedge margins and margin type, and exposes it only through getters.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;

public class FXProduct {

    private int nMarketCode, nContractSize;
    private int nMarginType;
    private String sProductName;
    private BigDecimal numDayMargin, numDayHedgeMargin;

    /**
     * All six tags are read unconditionally, and any FieldNotFoundException or MessageException
     * from the record propagates.
     */
    public FXProduct(NRecord rec) throws FieldNotFoundException, MessageException {
        nMarketCode = rec.getIntValueByTag("nMarketCode");
        nContractSize = rec.getIntValueByTag("nContractSize");
        // The product name comes from the sForexProductDescription tag.
        sProductName = rec.getStringValueByTag("sForexProductDescription");
        numDayMargin = rec.getDecimalValueByTag("numDayMargin");
        numDayHedgeMargin = rec.getDecimalValueByTag("numDayHedgeMargin");
        nMarginType = rec.getIntValueByTag("nMarginType");
    }

    public int getMarketCode() {
        return nMarketCode;
    }

    public int getContractSize() {
        return nContractSize;
    }

    public String getProductName() {
        return sProductName;
    }

    public BigDecimal getDayMargin() {
        return numDayMargin;
    }

    public BigDecimal getDayHedgeMargin() {
        return numDayHedgeMargin;
    }

    public int getMarginType() {
        return nMarginType;
    }
}
