/*
 * Serializable payout-rate record keyed by the pair of strike level and option expiry type, which
 * both equals and hashCode use. toString always returns an empty string.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXOptionPayoutRateModel implements Serializable {

    protected String sObjName;
    protected BigDecimal numStrikeLevel;
    protected Integer nOptionExpiryType;
    protected String sExpiryDesc;
    protected Date dtCut;
    protected Integer nCutTime;
    protected BigDecimal numPayoutRate;
    protected Integer nDecimal;
    protected Timestamp dtLastUpdate;

    public static final String OBJECT_NAME = "FXOptionPayoutRate";

    @Override
    public boolean equals(Object other) {
        if (other instanceof FXOptionPayoutRateModel) {
            // BigDecimal.equals also compares scale, so a strike of 1.5 does not equal a strike of
            // 1.50.
            return numStrikeLevel.equals(((FXOptionPayoutRateModel) other).numStrikeLevel)
                    && nOptionExpiryType.equals(((FXOptionPayoutRateModel) other).nOptionExpiryType);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The int cast applies before the multiply, so only the whole part of the strike counts.
        // Strike 1.2345 with type 3 gives 1 * 10000000 + 3 = 10000003.
        return (int) numStrikeLevel.doubleValue() * 10000000 + nOptionExpiryType;
    }

    @Override
    public String toString(){
        return "";
    }
}
