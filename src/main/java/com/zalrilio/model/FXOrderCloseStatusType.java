/*
 * Defines a closed set of close-order statuses: codes 1 to 11, plus the two codes 420 and 430.
 * Each constant pairs its code with a description. The private constructor keeps these thirteen
 * constants the only instances, so the default identity equals is enough to compare them.
 * getCloseStatusType maps a stored code back to its shared constant, and toString and getsDesc
 * both return the description.
 */
package com.zalrilio.model;

public class FXOrderCloseStatusType {

    public static final FXOrderCloseStatusType ACTIVE = new FXOrderCloseStatusType(1, "Active");
    public static final FXOrderCloseStatusType DONE = new FXOrderCloseStatusType(2, "Done");
    public static final FXOrderCloseStatusType CANCELLED = new FXOrderCloseStatusType(3, "Cancelled");
    public static final FXOrderCloseStatusType DEALER_PENDING = new FXOrderCloseStatusType(4, "Dealer Pending");
    public static final FXOrderCloseStatusType REQUOTE = new FXOrderCloseStatusType(5, "Requote");
    public static final FXOrderCloseStatusType CLIENT_PENDING = new FXOrderCloseStatusType(6, "Client Pending");
    public static final FXOrderCloseStatusType REJECT = new FXOrderCloseStatusType(7, "Rejected");
    public static final FXOrderCloseStatusType CANCELLING = new FXOrderCloseStatusType(8, "Cancelling");
    public static final FXOrderCloseStatusType TIMEOUT = new FXOrderCloseStatusType(9, "Time Out");
    public static final FXOrderCloseStatusType UNDONE = new FXOrderCloseStatusType(10, "Undone");
    public static final FXOrderCloseStatusType PROCESSING = new FXOrderCloseStatusType(11, "Processing");

    /**
     * These two codes sit outside the contiguous 1 to 11 range, so the lookup below matches each
     * of them explicitly.
     */
    public static final FXOrderCloseStatusType INSUFFICIENT_EM_CANCELLED = new FXOrderCloseStatusType(420, "Insufficient EM, Cancelled");
    public static final FXOrderCloseStatusType DEALER_HOLD_PENDING_CONVERSION = new FXOrderCloseStatusType(430, "Dealer Hold, Pending Conversion");

    private int nType;
    private String sDesc;

    private FXOrderCloseStatusType(int nType, String sDesc) {
        this.nType = nType;
        this.sDesc = sDesc;
    }

    public String toString(){
        return sDesc;
    }

    /**
     * The hash is the numeric code itself, which is distinct for each constant.
     */
    public int hashCode(){
        return nType;
    }

    public int getType(){
        return nType;
    }

    /**
     * Maps a code to its constant; for example, 5 gives REQUOTE and 430 gives
     * DEALER_HOLD_PENDING_CONVERSION, while 0, 12 or any unlisted code falls through every branch
     * and returns null.
     */
    public static FXOrderCloseStatusType getCloseStatusType(int nType){
        FXOrderCloseStatusType orderCloseStatusType = null;
        if (nType == 1){
            orderCloseStatusType = ACTIVE;
        }else if (nType == 2){
            orderCloseStatusType = DONE;
        }else if (nType == 3){
            orderCloseStatusType = CANCELLED;
        }else if (nType == 4){
            orderCloseStatusType = DEALER_PENDING;
        }else if (nType == 5){
            orderCloseStatusType = REQUOTE;
        }else if (nType == 6){
            orderCloseStatusType = CLIENT_PENDING;
        }else if (nType == 7){
            orderCloseStatusType = REJECT;
        }else if (nType == 8){
            orderCloseStatusType = CANCELLING;
        }else if (nType == 9){
            orderCloseStatusType = TIMEOUT;
        }else if (nType == 10){
            orderCloseStatusType = UNDONE;
        }else if (nType == 11){
            orderCloseStatusType = PROCESSING;
        }else if (nType == 420){
            orderCloseStatusType = INSUFFICIENT_EM_CANCELLED;
        }else if (nType == 430){
            orderCloseStatusType = DEALER_HOLD_PENDING_CONVERSION;
        }
        return orderCloseStatusType;
    }
    
    /**
     * Returns the same description string as toString.
     */
    public String getsDesc(){
        return sDesc;
    }
}
