/*
 * Describes one option plan and its trading settings, built either from boxed arguments or from an
 * NRecord. Both constructors replace absent inputs with fixed defaults: -1 for integer codes,
 * false for the two support flags, 6 for the return-rate decimal count and new
 * Date(Long.MIN_VALUE) for the expiry. The two Integer fields are therefore non-null after either
 * constructor, so the int getters can unbox them. Display text comes from the public sDisplayName,
 * which neither constructor sets.
 */
package com.zalrilio.model;

import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.Serializable;
import java.util.Date;

public class FXGenOptionPlan implements Serializable {
    /**
     * Fixed integer codes for option types; none of them equals -1, the value nOptionType gets
     * when no type is given.
     */
    public static final int N_ONE_TOUCH_OPTION = 1;
    public static final int N_VANILLA = 2;
    public static final int N_PRI = 11;
    public static final int N_NO_TOUCH_OPTION = 0;
    
    public static final int N_BINARY = 8;
    
    public static final String OBJECT_NAME = "FXGenOptionPlan";

    private int nStructID;
    /**
     * Public and set by neither constructor, so callers assign it directly; until then toString
     * returns null.
     */
    public String sDisplayName;
    private int nMarketCode;
    private int nPlanID;
    private String sStructName;
    private int nPeriodDuration;
    private String sDurationType;
    private int nPeriod;
    private int nOptionType;
    private Date dtOptionExpiryTrade;
    private int nCutTime;
    private String sAvailableStrikeLevel;
    private boolean bSupportOpenBuy;
    private boolean bSupportOpenSell;
    private int nReturnRateDecimal;
    /**
     * Boxed so the record constructor can test for null after the optional read; both constructors
     * replace null with -1.
     */
    private Integer nUnderlyingProduct;
    private Integer nSupportedDeliveryType;
    private String sObjName;

    /**
     * Takes boxed values so any argument may be null. For example, passing null for nPlanID and
     * nReturnRateDecimal gives nPlanID -1 and nReturnRateDecimal 6. String arguments are stored as
     * given, and sObjName stays null here.
     */
    public FXGenOptionPlan(Integer nStructID, Integer nMarketCode, Integer nPlanID, String sStructName,
                            Integer nPeriodDuration, String sDurationType, Integer nPeriod,
                            Integer nOptionType, Date dtOptionExpiryTrade, Integer nCutTime, 
                            String sAvailableStrikeLevel, Boolean bSupportOpenBuy, Boolean bSupportOpenSell,
                            Integer nReturnRateDecimal, Integer nUnderlyingProduct, Integer nSupportedDeliveryType) {

        this.nStructID = nStructID != null ? nStructID : -1;
        this.nMarketCode = nMarketCode != null ? nMarketCode : -1;
        this.nPlanID = nPlanID != null ? nPlanID : -1;
        this.sStructName = sStructName;
        this.nPeriodDuration = nPeriodDuration != null ? nPeriodDuration : -1;
        this.sDurationType = sDurationType;
        this.nPeriod = nPeriod != null ? nPeriod : -1;
        this.nOptionType = nOptionType != null ? nOptionType : -1;

        // new Date(Long.MIN_VALUE) marks the expiry date as not available.
        this.dtOptionExpiryTrade = dtOptionExpiryTrade != null
                ? dtOptionExpiryTrade : new Date(Long.MIN_VALUE);

        this.nCutTime = nCutTime != null ? nCutTime : -1;
        this.sAvailableStrikeLevel = sAvailableStrikeLevel;
        this.bSupportOpenBuy = bSupportOpenBuy != null ? bSupportOpenBuy : false;
        this.bSupportOpenSell = bSupportOpenSell != null ? bSupportOpenSell : false;
        this.nReturnRateDecimal = nReturnRateDecimal != null ? nReturnRateDecimal : 6;
        this.nUnderlyingProduct = nUnderlyingProduct != null ? nUnderlyingProduct : -1;
        this.nSupportedDeliveryType = nSupportedDeliveryType != null ? nSupportedDeliveryType : -1;
    }

    /**
     * Each numeric, date or boolean tag is read only if containsTag finds it; otherwise the same
     * defaults as the argument constructor apply. The three string fields are read with no
     * presence check. Some tags differ from the field names: sAvailableStrikePcts feeds
     * sAvailableStrikeLevel, bAllowOpenBuy and bAllowOpenSell feed the support flags, and
     * nDeliveryType feeds nSupportedDeliveryType.
     */
    public FXGenOptionPlan(NRecord rec) throws FieldNotFoundException {
        this.sObjName = OBJECT_NAME;
        this.nStructID = rec.containsTag("nStructID") ? rec.getIntValueByTag("nStructID") : -1;
        this.nMarketCode = rec.containsTag("nMarketCode") ? rec.getIntValueByTag("nMarketCode") : -1;
        this.nPlanID = rec.containsTag("nPlanID") ? rec.getIntValueByTag("nPlanID") : -1;
        this.sStructName = rec.getStringValueByTag("sStructName");
        this.nPeriodDuration = rec.containsTag("nPeriodDuration") ? rec.getIntValueByTag("nPeriodDuration") : -1;
        this.sDurationType = rec.getStringValueByTag("sDurationType");
        this.nPeriod = rec.containsTag("nPeriod") ? rec.getIntValueByTag("nPeriod") : -1;
        this.nOptionType = rec.containsTag("nOptionType") ? rec.getIntValueByTag("nOptionType") : -1;

        // new Date(Long.MIN_VALUE) marks the expiry date as not available.
        this.dtOptionExpiryTrade = rec.containsTag("dtOptionExpiryTrade")
                ? rec.getDateValueByTag("dtOptionExpiryTrade") : new Date(Long.MIN_VALUE);

        this.nCutTime = rec.containsTag("nCutTime") ? rec.getIntValueByTag("nCutTime") : -1;
        this.sAvailableStrikeLevel = rec.getStringValueByTag("sAvailableStrikePcts");
        this.bSupportOpenBuy = rec.containsTag("bAllowOpenBuy") ? rec.getBooleanValueByTag("bAllowOpenBuy") : false;
        this.bSupportOpenSell = rec.containsTag("bAllowOpenSell") ? rec.getBooleanValueByTag("bAllowOpenSell") : false;
        this.nReturnRateDecimal = rec.containsTag("nReturnRateDecimal") ? rec.getIntValueByTag("nReturnRateDecimal") : 6;

        if (rec.containsTag("nUnderlyingProduct")) {
            this.nUnderlyingProduct = rec.getIntValueByTag("nUnderlyingProduct");
        }
        
        // Covers the case where the tag was absent and the field was never assigned, so
        // getnUnderlyingProduct can unbox it.
        if (this.nUnderlyingProduct == null) {
            this.nUnderlyingProduct = -1;
        }
        
        if (rec.containsTag("nDeliveryType")) {
            this.nSupportedDeliveryType = rec.getIntValueByTag("nDeliveryType");
        }
        
        // The same fallback for the delivery type; after this step the field is non-null, so
        // getnSupportedDeliveryType never unboxes null.
        if (this.nSupportedDeliveryType == null) {
            this.nSupportedDeliveryType = -1;
        }
    }

    public int getnStructID() {
        return nStructID;
    }

    public int getnMarketCode() {
        return nMarketCode;
    }

    public int getnPlanID() {
        return nPlanID;
    }

    public String getsStructName() {
        return sStructName;
    }

    public int getnPeriodDuration() {
        return nPeriodDuration;
    }

    public String getsDurationType() {
        return sDurationType;
    }

    public int getnPeriod() {
        return nPeriod;
    }

    public int getnOptionType() {
        return nOptionType;
    }

    public Date getDtOptionExpiryTrade() {
        return dtOptionExpiryTrade;
    }

    public int getnCutTime() {
        return nCutTime;
    }

    public String getsAvailableStrikeLevel() {
        return sAvailableStrikeLevel;
    }

    public boolean isbSupportOpenBuy() {
        return bSupportOpenBuy;
    }

    public boolean isbSupportOpenSell() {
        return bSupportOpenSell;
    }

    public int getnReturnRateDecimal() {
        return nReturnRateDecimal;
    }

    /**
     * Unboxes the Integer field, which both constructors leave non-null; it returns -1 when no
     * product was given.
     */
    public int getnUnderlyingProduct() {
        return nUnderlyingProduct;
    }

    public int getnSupportedDeliveryType() {
        return nSupportedDeliveryType;
    }
    
    
    /**
     * Shows sDisplayName, not sStructName, so text appears only after a caller sets that public
     * field.
     */
    @Override
    public String toString() {
        return sDisplayName;
    }
}
