/*
 * Holds one return-rate row for a plan: nPlanID, two delta values that each carry their own
 * sequence number, the rate, its decimal count and an update date. It is built either from plain
 * arguments or from an NRecord. After that it is only read through getters, since there are no
 * setters.
 */
package com.zalrilio.model;

import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class FXGenOptionPRIPlanReturnRate implements Serializable {
    
    public static final String OBJECT_NAME = "FXGenOptionPRIPlanReturnRate";

    private int nPlanID;
    private BigDecimal numUBDelta;
    private int nUBSeq;
    private BigDecimal numLBDelta;
    private int nLBSeq;
    private BigDecimal numReturnRate;
    private int nDecimal;
    private Date dtReturnUpdate;
    private String sObjName;
    
    /**
     * Stores each argument as given, nulls included, and leaves sObjName unset.
     */
    public FXGenOptionPRIPlanReturnRate(int nPlanID, BigDecimal numUBDelta, int nUBSeq, BigDecimal numLBDelta, int nLBSeq, BigDecimal numReturnRate, int nDecimal, Date dtReturnUpdate) {
        
        this.nPlanID = nPlanID;
        this.numUBDelta = numUBDelta;
        this.nUBSeq = nUBSeq;
        this.numLBDelta = numLBDelta;
        this.nLBSeq = nLBSeq;
        this.numReturnRate = numReturnRate;
        this.nDecimal = nDecimal;
        this.dtReturnUpdate = dtReturnUpdate;
    }
    
    /**
     * Reads every tag with no containsTag check first, so each one is expected in the record. The
     * decimal count comes from the tag nReturnRateDecimal, not from a tag named nDecimal.
     */
    public FXGenOptionPRIPlanReturnRate(NRecord rec) throws FieldNotFoundException {
        this.sObjName = OBJECT_NAME;
        this.nPlanID = rec.getIntValueByTag("nPlanID");
        this.numUBDelta = rec.getDecimalValueByTag("numUBDelta");      
        this.nUBSeq = rec.getIntValueByTag("nUBSeq");
        this.numLBDelta = rec.getDecimalValueByTag("numLBDelta");
        this.nLBSeq = rec.getIntValueByTag("nLBSeq");
        this.numReturnRate = rec.getDecimalValueByTag("numReturnRate");
        this.nDecimal = rec.getIntValueByTag("nReturnRateDecimal");
        this.dtReturnUpdate = rec.getDateValueByTag("dtReturnUpdate");
    }

    public int getnPlanID() {
        return nPlanID;
    }

    public BigDecimal getNumUBDelta() {
        return numUBDelta;
    }

    public int getnUBSeq() {
        return nUBSeq;
    }

    public BigDecimal getNumLBDelta() {
        return numLBDelta;
    }

    public int getnLBSeq() {
        return nLBSeq;
    }

    public BigDecimal getNumReturnRate() {
        return numReturnRate;
    }

    public int getnDecimal() {
        return nDecimal;
    }

    public Date getDtReturnUpdate() {
        return dtReturnUpdate;
    }

    /**
     * Returns OBJECT_NAME for record-built objects and null for objects built from arguments,
     * because only the record constructor assigns sObjName.
     */
    public String getsObjName() {
        return sObjName;
    }

}
