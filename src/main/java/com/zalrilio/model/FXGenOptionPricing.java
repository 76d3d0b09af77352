/*
 * Carries one pricing result read from an NRecord, including the expiry, option type, strategy,
 * decimal count, price and premium figures, output values, and optional markup, exchange-rate and
 * timestamp groups. Absent single values become null or -1. The grouped values are taken only when
 * every tag of their group is present. The bUsedForModification flag decides whether numOutDelta,
 * numOutVega and numOutVolity are read again without a presence check. There are no setters, so
 * all values are fixed at construction.
 */
package com.zalrilio.model;

import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class FXGenOptionPricing implements Serializable {

    public static final String OBJECT_NAME = "FXGenOptionPricing";

    /**
     * Initialized at its declaration rather than in a constructor, so every instance carries
     * OBJECT_NAME.
     */
    private String sObjName = OBJECT_NAME;

    private Date dtOptionExpiryTrade;
    private int nOptionType;
    private int nStrategy;
    private int nDecimal;
    private BigDecimal numPrice;
    private BigDecimal numSettlePrice;
    private BigDecimal numOptPremium;
    private BigDecimal numFloatingPL;
    private BigDecimal numPayoutRate;
    private BigDecimal numOutDelta;
    private BigDecimal numOutVega;
    private BigDecimal numOutVolity;

    private BigDecimal numOptPremiumRaw;
    private BigDecimal numMarkupPct1;
    private BigDecimal numMarkupPct2;

    private BigDecimal numMarkupPct3;
    private BigDecimal numExchangeRate1;
    private BigDecimal numExchangeRate2;

    /**
     * These two fields hold -1 together whenever either of their tags is missing from the record.
     */
    private long nTimestamp;
    private int nPremiumTimeHash;

    /**
     * Delegates with bUsedForModification false, so the three output tags are read
     * unconditionally.
     */
    public FXGenOptionPricing(NRecord rec) throws FieldNotFoundException {
        this(rec, false);
    }

    /**
     * The output values are read twice: the conditional reads below run first and may leave null,
     * and the later block overwrites them when bUsedForModification is false.
     */
    public FXGenOptionPricing(NRecord rec, boolean bUsedForModification) throws FieldNotFoundException {
        this.dtOptionExpiryTrade = rec.containsTag("dtOptionExpiryTrade") ? rec.getDateValueByTag("dtOptionExpiryTrade") : null;
        // Presence is checked on nOptionType, the same tag whose value is read.
        this.nOptionType = rec.containsTag("nOptionType") ? rec.getIntValueByTag("nOptionType") : -1;
        this.nStrategy = rec.containsTag("nStrategy") ? rec.getIntValueByTag("nStrategy") : -1;
        // The decimal count comes from the tag nCalcDecimal and is -1 when that tag is absent.
        this.nDecimal = rec.containsTag("nCalcDecimal") ? rec.getIntValueByTag("nCalcDecimal") : -1;
        this.numPrice = rec.containsTag("numPrice") ? rec.getDecimalValueByTag("numPrice") : null;
        this.numSettlePrice = rec.containsTag("numSettlePrice") ? rec.getDecimalValueByTag("numSettlePrice") : null;
        this.numOptPremium = rec.containsTag("numOptPremium") ? rec.getDecimalValueByTag("numOptPremium") : null;
        this.numFloatingPL = rec.containsTag("numFloatingPL") ? rec.getDecimalValueByTag("numFloatingPL") : null;
        this.numPayoutRate = rec.containsTag("numPayoutRate") ? rec.getDecimalValueByTag("numPayoutRate") : null;
        this.numOutDelta = rec.containsTag("numOutDelta") ? rec.getDecimalValueByTag("numOutDelta") : null;
        this.numOutVega = rec.containsTag("numOutVega") ? rec.getDecimalValueByTag("numOutVega") : null;
        this.numOutVolity = rec.containsTag("numOutVolity") ? rec.getDecimalValueByTag("numOutVolity") : null;

        // All three tags must be present before any of them is read. If one is missing, all three
        // fields stay null, so a raw premium never appears without both markup percents.
        if (rec.containsTag("numOptPremiumRaw") && rec.containsTag("numMarkupPct1") && rec.containsTag("numMarkupPct2")) {
            this.numOptPremiumRaw = rec.getDecimalValueByTag("numOptPremiumRaw");
            this.numMarkupPct1 = rec.getDecimalValueByTag("numMarkupPct1");
            this.numMarkupPct2 = rec.getDecimalValueByTag("numMarkupPct2");
        }

        // Applies the same all-or-nothing rule to the third markup percent and the two exchange
        // rates. It is independent of the previous group, so a record may carry either group,
        // both, or neither.
        if (rec.containsTag("numMarkupPct3") && rec.containsTag("numExchangeRate1") && rec.containsTag("numExchangeRate2")) {
            this.numMarkupPct3 = rec.getDecimalValueByTag("numMarkupPct3");
            this.numExchangeRate1 = rec.getDecimalValueByTag("numExchangeRate1");
            this.numExchangeRate2 = rec.getDecimalValueByTag("numExchangeRate2");
        }

        // Rereads the three output values without containsTag, so the earlier null fallback only
        // survives when bUsedForModification is true.
        if (!bUsedForModification) {
            this.numOutDelta = rec.getDecimalValueByTag("numOutDelta");
            this.numOutVega = rec.getDecimalValueByTag("numOutVega");
            this.numOutVolity = rec.getDecimalValueByTag("numOutVolity");
        }

        // Example: a record with nTimestamp but no nPremiumTimeHash gets nTimestamp -1 and
        // nPremiumTimeHash -1, which discards the timestamp that was present.
        if (rec.containsTag("nTimestamp") && rec.containsTag("nPremiumTimeHash")) {
            this.nTimestamp = rec.getLongValueByTag("nTimestamp");
            this.nPremiumTimeHash = rec.getIntValueByTag("nPremiumTimeHash");
        } else {
            this.nTimestamp = -1;
            this.nPremiumTimeHash = -1;
        }
    }

    public Date getDtOptionExpiryTrade() {
        return dtOptionExpiryTrade;
    }

    public int getnOptionType() {
        return nOptionType;
    }

    public int getnStrategy() {
        return nStrategy;
    }

    public int getnDecimal() {
        return nDecimal;
    }

    public BigDecimal getNumPrice() {
        return numPrice;
    }

    public BigDecimal getNumSettlePrice() {
        return numSettlePrice;
    }

    public BigDecimal getNumOptPremium() {
        return numOptPremium;
    }

    public BigDecimal getNumFloatingPL() {
        return numFloatingPL;
    }

    public BigDecimal getNumPayoutRate() {
        return numPayoutRate;
    }

    public BigDecimal getNumOutDelta() {
        return numOutDelta;
    }

    public BigDecimal getNumOutVega() {
        return numOutVega;
    }

    public BigDecimal getNumOutVolity() {
        return numOutVolity;
    }

    public BigDecimal getNumOptPremiumRaw() {
        return numOptPremiumRaw;
    }

    public BigDecimal getNumMarkupPct1() {
        return numMarkupPct1;
    }

    public BigDecimal getNumMarkupPct2() {
        return numMarkupPct2;
    }

    public BigDecimal getNumMarkupPct3() {
        return numMarkupPct3;
    }

    public BigDecimal getNumExchangeRate1() {
        return numExchangeRate1;
    }

    public BigDecimal getNumExchangeRate2() {
        return numExchangeRate2;
    }

    /**
     * Returns -1 when the timestamp group was absent; unlike the other getters, this name and
     * getPremiumTimeHash drop the n prefix.
     */
    public long getTimestamp() {
        return nTimestamp;
    }

    public int getPremiumTimeHash() {
        return nPremiumTimeHash;
    }

    public String getsObjName() {
        return sObjName;
    }
}
