/*
 * Holds one client's setting, made up of a client code, an integer coefficient, a status flag and
 * a client-active flag. An instance can be built directly or from an NRecord, and setters and a
 * shallow clone let callers change or copy it.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

public class FXPAMM implements Cloneable {

    private String sClientCode;
    private int nCoeff;
    private boolean bStatus;
    private boolean bClientActive;

    /**
     * The three-argument form leaves bClientActive at its default of false.
     */
    public FXPAMM(String sClientCode, int nCoeff, boolean bStatus) {
        this.sClientCode = sClientCode;
        this.nCoeff = nCoeff;
        this.bStatus = bStatus;
    }

    public FXPAMM(String sClientCode, int nCoeff, boolean bStatus, boolean bClientActive) {
        this(sClientCode, nCoeff, bStatus);
        this.bClientActive = bClientActive;
    }

    public FXPAMM(NRecord rec) throws FieldNotFoundException, MessageException {
        sClientCode = rec.getStringValueByTag("sClientCode");
        // The coefficient is read from the nParam tag, not from a tag named after the field.
        nCoeff = rec.getIntValueByTag("nParam");
        bStatus = rec.getBooleanValueByTag("nStatus");
        // Only the value 1 counts as active; 0, 2 or -1 all give false.
        bClientActive = (rec.getIntValueByTag("nClientActive") == 1 ? true : false);
    }

    public void setSClientCode(String sClientCode) {
        this.sClientCode = sClientCode;
    }

    public void setNCoeff(int nCoeff) {
        this.nCoeff = nCoeff;
    }

    public void setBStauts(boolean bStatus) {
        this.bStatus = bStatus;
    }

    public void setBClientActive(boolean bClientActive) {
        this.bClientActive = bClientActive;
    }

    public String getSClientCode() {
        return sClientCode;
    }

    public int getNCoeff() {
        return nCoeff;
    }

    public boolean getBStatus() {
        return bStatus;
    }

    public boolean getBClientActive() {
        return bClientActive;
    }

    /**
     * super.clone copies the fields one by one, so the copy shares the same sClientCode String and
     * gets its own primitive flags and coefficient.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // this should never happen since we're
            // cloneable
            throw new InternalError(e.toString());
        }
    }
}
