/*
 * Holds one return rate for a plan and strategy at a time given as hour, minute and second,
 * together with nDisallowBeforeCutTimeSecond, a decimal count and an optional nDisallowTime. Both
 * constructors derive nTotalSeconds from the three time parts. Because there are no setters, that
 * total always matches them.
 */
package com.zalrilio.model;

import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.Serializable;
import java.math.BigDecimal;

public class FXGenOptionSTBPlanReturnRate implements Serializable {
    public static final String OBJECT_NAME = "FXGenOptionSTBPlanReturnRate";
    
    private int nPlanID;
    private int nStrategy;
    /**
     * nTotalSeconds is not a constructor input; it is always computed from nHour, nMinute and
     * nSecond.
     */
    private int nHour, nMinute, nSecond, nDisallowBeforeCutTimeSecond, nTotalSeconds;
    private int nReturnRateDecimal;
    private BigDecimal numReturnRate;
    private Integer nDisallowTime;
    private String sObjName;
    
    public FXGenOptionSTBPlanReturnRate(int nPlanID, int nStrategy, int nHour, int nMinute, int nSecond, int nDisallowBeforeCutTimeSecond, int nReturnRateDecimal, BigDecimal numReturnRate, Integer nDisallowTime) {
        
        this.nPlanID = nPlanID;
        this.nStrategy = nStrategy;
        this.nHour = nHour;
        this.nMinute = nMinute;
        this.nSecond = nSecond;
        this.nDisallowBeforeCutTimeSecond = nDisallowBeforeCutTimeSecond;
        // Converts the three parts to one count of seconds; for example, 1, 30 and 15 give 3600 +
        // 1800 + 15 = 5415.
        this.nTotalSeconds = nHour * 60 * 60 + nMinute * 60 + nSecond;
        this.nReturnRateDecimal = nReturnRateDecimal;
        this.numReturnRate = numReturnRate;
        this.nDisallowTime = nDisallowTime;
    }    
    
    public FXGenOptionSTBPlanReturnRate(NRecord rec) throws FieldNotFoundException {
        
        this.sObjName = OBJECT_NAME;
        this.nPlanID = rec.getIntValueByTag("nPlanID");
        this.nStrategy = rec.getIntValueByTag("nStrategy");
        this.nHour = rec.getIntValueByTag("nHour");
        this.nMinute = rec.getIntValueByTag("nMinute");
        this.nSecond = rec.getIntValueByTag("nSecond");
        this.nDisallowBeforeCutTimeSecond = rec.getIntValueByTag("nDisallowBeforeCutTimeSecond");
        // Must run after the three time fields are read, because it uses this.nHour, this.nMinute
        // and this.nSecond; moved earlier, it would compute 0.
        this.nTotalSeconds = this.nHour * 60 * 60 + this.nMinute * 60 + this.nSecond;
        this.nReturnRateDecimal = rec.getIntValueByTag("nReturnRateDecimal");
        this.numReturnRate = rec.getDecimalValueByTag("numReturnRate");
        
        // The only optional tag here. When it is absent, nDisallowTime stays null, which is why it
        // is an Integer and its getter returns the boxed value.
        if (rec.containsTag("nDisallowTime")) {
            this.nDisallowTime = rec.getIntValueByTag("nDisallowTime");
        }
    }

    public int getnPlanID() {
        return nPlanID;
    }

    public int getnTotalSeconds() {
        return nTotalSeconds;
    }

    public int getnStrategy() {
        return nStrategy;
    }

    public int getnHour() {
        return nHour;
    }

    public int getnMinute() {
        return nMinute;
    }

    public int getnSecond() {
        return nSecond;
    }

    public int getnDisallowBeforeCutTimeSecond() {
        return nDisallowBeforeCutTimeSecond;
    }

    public int getnReturnRateDecimal() {
        return nReturnRateDecimal;
    }

    public BigDecimal getNumReturnRate() {
        return numReturnRate;
    }

    public Integer getnDisallowTime() {
        return nDisallowTime;
    }

    /**
     * Null for objects built by the argument constructor, which never sets sObjName.
     */
    public String getsObjName() {
        return sObjName;
    }
}
