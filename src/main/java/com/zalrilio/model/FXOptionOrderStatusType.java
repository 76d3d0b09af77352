/*
 * Defines a closed set of option order statuses, each pairing a numeric code from 1 to 7 with a
 * description. The private constructor means only the seven constants exist, so the default
 * identity equals is enough to compare them. getOptionOrderStatusType maps a stored code back to
 * its shared constant.
 */
package com.zalrilio.model;

public class FXOptionOrderStatusType {
    
    public static final FXOptionOrderStatusType WAITING = new FXOptionOrderStatusType(1, "Waiting to accept");
    public static final FXOptionOrderStatusType EFFECTIVE = new FXOptionOrderStatusType(2, "Effective");
    public static final FXOptionOrderStatusType HIT = new FXOptionOrderStatusType(3, "Strike price hit");
    public static final FXOptionOrderStatusType EXERCISED = new FXOptionOrderStatusType(4, "Strike price hit and the order is exercised");
    public static final FXOptionOrderStatusType EXPIRING = new FXOptionOrderStatusType(5, "Reached expire date and waiting to set expired");
    public static final FXOptionOrderStatusType EXPIRED = new FXOptionOrderStatusType(6, "The order is expired");
    public static final FXOptionOrderStatusType VOID = new FXOptionOrderStatusType(7, "Void");
    
    
    private int nType;
    private String sDesc;
    
    private FXOptionOrderStatusType(int nType, String sDesc) {
        this.nType = nType;
        this.sDesc = sDesc;
    }

    public String toString(){
        return sDesc;
    }
    
    /**
     * The hash is the numeric code itself, so each constant hashes to a distinct value.
     */
    public int hashCode(){
        return nType;
    }
    
    public int getType(){
        return nType;
    }
    
    /**
     * Maps a code to its constant; for example, 4 gives EXERCISED, while 0, 8 or any other code
     * outside 1 to 7 gives null, so callers must handle a null result.
     */
    public static FXOptionOrderStatusType getOptionOrderStatusType(int nStatusType){
        FXOptionOrderStatusType status = null;
        if(nStatusType == 1){
            status = WAITING;
        }else
        if(nStatusType == 2){
            status = EFFECTIVE;
        }else
        if(nStatusType == 3){
            status = HIT;
        }else
        if(nStatusType == 4){
            status = EXERCISED;
        }else
        if(nStatusType == 5){
            status = EXPIRING;
        }else
        if(nStatusType == 6){
            status = EXPIRED;
        }else
        if(nStatusType == 7){
            status = VOID;
        }
        return status;
    }
}
