/*
 * Defines a fixed set of open-order statuses, each pairing an integer code with a display label.
 * Because the constructor is private, the twelve constants below are the only instances.
 * getOpenStatusType maps a code read from a record back to the shared constant. equals is not
 * overridden, so comparisons work by identity, which holds because the lookup always hands back
 * these same objects.
 */
package com.zalrilio.model;

public class FXOrderOpenStatusType {
    public static final FXOrderOpenStatusType OUTSTANDING = new FXOrderOpenStatusType(1, "Outstanding");
    public static final FXOrderOpenStatusType PARTIALLY_CLOSED = new FXOrderOpenStatusType(2, "Partially Closed");
    public static final FXOrderOpenStatusType FULLY_CLOSED = new FXOrderOpenStatusType(3, "Fully Closed");
    public static final FXOrderOpenStatusType CANCELLED = new FXOrderOpenStatusType(4, "Cancelled");
    public static final FXOrderOpenStatusType DEALER_PENDING = new FXOrderOpenStatusType(5, "Dealer Pending");
    public static final FXOrderOpenStatusType REQUOTE = new FXOrderOpenStatusType(6, "Requote");
    public static final FXOrderOpenStatusType CLIENT_PENDING = new FXOrderOpenStatusType(7, "Client Pending");
    public static final FXOrderOpenStatusType REJECTED = new FXOrderOpenStatusType(8, "Rejected");
    public static final FXOrderOpenStatusType OPENED = new FXOrderOpenStatusType(9, "Opened");
    public static final FXOrderOpenStatusType TIMEOUT = new FXOrderOpenStatusType(10, "Timeout");
    public static final FXOrderOpenStatusType PROCESSING = new FXOrderOpenStatusType(11, "Processing");
    /**
     * This code sits outside the 1 to 11 run, so the lookup needs its own branch for it.
     */
    public static final FXOrderOpenStatusType INSUFFICIENT_EM_CANCELLED = new FXOrderOpenStatusType(320, "Insufficient EM, Cancelled");
    private String sDesc;
    private int nType;

    private FXOrderOpenStatusType(int nType, String sDesc) {
        this.nType = nType;
        this.sDesc = sDesc;
    }

    @Override
    public String toString() {
        return sDesc;
    }

    /**
     * Returns the status code, so distinct constants hash differently; for example, REQUOTE hashes
     * to 6.
     */
    @Override
    public int hashCode() {
        return nType;
    }

    public int getType() {
        return nType;
    }

    /**
     * Returns the shared constant for a known code and null for anything else, including 0 and
     * every value from 12 to 319, so a null result means an unrecognised status rather than an
     * error.
     */
    public static FXOrderOpenStatusType getOpenStatusType(int nStatusType) {
        if (nStatusType == 1) {
            return OUTSTANDING;
        } else if (nStatusType == 2) {
            return PARTIALLY_CLOSED;
        } else if (nStatusType == 3) {
            return FULLY_CLOSED;
        } else if (nStatusType == 4) {
            return CANCELLED;
        } else if (nStatusType == 5) {
            return DEALER_PENDING;
        } else if (nStatusType == 6) {
            return REQUOTE;
        } else if (nStatusType == 7) {
            return CLIENT_PENDING;
        } else if (nStatusType == 8) {
            return REJECTED;
        } else if (nStatusType == 9) {
            return OPENED;
        } else if (nStatusType == 10) {
            return TIMEOUT;
        } else if (nStatusType == 11) {
            return PROCESSING;
        } else if (nStatusType == 320) {
            return INSUFFICIENT_EM_CANCELLED;
        } else {
            return null;
        }
    }

    /**
     * Returns the same label that toString returns.
     */
    public String getsDesc() {
        return this.sDesc;
    }
}
