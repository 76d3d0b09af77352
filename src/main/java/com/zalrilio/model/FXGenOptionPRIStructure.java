/*
 * Holds one structure definition that links a struct ID to a market code and a plan ID, along with
 * its name, period values, expiry date and cut time. It is filled either from arguments or from an
 * NRecord and is then only read; unlike the neighbouring models it is not Serializable. Its
 * toString shows the structure name, and getObjectName exposes the type name without needing an
 * instance.
 */
package com.zalrilio.model;

import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.util.Date;

public class FXGenOptionPRIStructure {
    
    public static final String OBJECT_NAME = "FXGenOptionPRIStructure";
    
    private int nStructID;
    private int nMarketCode;
    private int nPlanID;
    private String sStructName;
    private int nPeriodDuration;
    private String sDurationType;
    private int nPeriod;
    private Date dtExpiryTrade;
    private int nCutTime;
    private String sObjName;
    
    /**
     * Leaves sObjName null, since only the record constructor assigns it.
     */
    public FXGenOptionPRIStructure(int nStructID, int nMarketCode, int nPlanID, String sStructName, int nPeriodDuration, String sDurationType,
                int nPeriod, Date dtExpiryTrade, int nCutTime) {
        
        this.nStructID = nStructID;
        this.nMarketCode = nMarketCode;
        this.nPlanID = nPlanID;
        this.sStructName = sStructName;
        this.nPeriodDuration = nPeriodDuration;
        this.sDurationType = sDurationType;
        this.nPeriod = nPeriod;
        this.dtExpiryTrade = dtExpiryTrade;
        this.nCutTime = nCutTime;
    }    
    
    /**
     * Every tag is read unconditionally. The expiry date comes from the tag dtOptionExpiryTrade
     * and is stored in dtExpiryTrade, so the record tag and the field name differ.
     */
    public FXGenOptionPRIStructure(NRecord rec) throws FieldNotFoundException {
        
        this.sObjName = OBJECT_NAME;
        this.nStructID = rec.getIntValueByTag("nStructID");
        this.nMarketCode = rec.getIntValueByTag("nMarketCode");
        this.nPlanID = rec.getIntValueByTag("nPlanID");
        this.sStructName = rec.getStringValueByTag("sStructName");
        this.nPeriodDuration = rec.getIntValueByTag("nPeriodDuration");
        this.sDurationType = rec.getStringValueByTag("sDurationType");
        this.nPeriod = rec.getIntValueByTag("nPeriod");
        this.dtExpiryTrade = rec.getDateValueByTag("dtOptionExpiryTrade");
        this.nCutTime = rec.getIntValueByTag("nCutTime");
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

    public Date getDtExpiryTrade() {
        return dtExpiryTrade;
    }
    
    public int getnCutTime() {
        return nCutTime;
    }

    public String getsObjName() {
        return sObjName;
    }
    
    /**
     * Returns sStructName as stored, so a null name gives null here.
     */
    @Override
    public String toString() {
        return sStructName;
    }    
    
    /**
     * Static, so callers can get the type name before any instance exists. It returns the same
     * constant the record constructor stores in sObjName.
     */
    public static String getObjectName() {
        return OBJECT_NAME;
    }
}
