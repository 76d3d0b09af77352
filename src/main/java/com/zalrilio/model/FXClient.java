/*
 * Represents a client loaded either from a database row or from an NRecord message, and writes
 * itself back out as an NRecord. The message form has a lite mode: when bLite is set only the
 * client code, branch code and change timestamp travel, and getNRecord with bToLite true produces
 * exactly that subset, so reading and writing mirror each other. The agent password is held as a
 * char array and turned back into a String when read or serialized.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXClientModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class FXClient extends FXClientModel {

    /**
     * Fills the full field set from the named columns through ModelHelper; bLite and
     * clientParameters are not assigned here, so they keep whatever values the model gives them.
     */
    public FXClient(ResultSet rs) throws SQLException {

        sObjName = "FXClient";
        this.sClientCode = ModelHelper.getResultSetString(rs, "sClientCode");
        this.nBranchCode = ModelHelper.getResultSetInteger(rs, "nBranchCode");
        this.sAgentCode = ModelHelper.getResultSetString(rs, "sAgentCode");
        this.sLoginID = ModelHelper.getResultSetString(rs, "sLoginID");
        this.sFirstName = ModelHelper.getResultSetString(rs, "sFirstName");
        this.sLastName = ModelHelper.getResultSetString(rs, "sLastName");
        this.nClientStatusType = ModelHelper.getResultSetInteger(rs, "nClientStatusType");
        this.bAutoMargin = ModelHelper.getResultSetBoolean(rs, "bAutoMargin");
        this.bFreeMargin = ModelHelper.getResultSetBoolean(rs, "bFreeMargin");
        // Stored as a char array; getAgentPassword and getNRecord convert it back with
        // String.valueOf.
        this.sAgentPassword = ModelHelper.getResultSetString(rs, "sAgentPassword").toCharArray();
        this.nChgDiscount = ModelHelper.getResultSetLong(rs, "nChgDiscount");
        this.nChgAccount = ModelHelper.getResultSetLong(rs, "nChgAccount");
        this.nChgProductParam = ModelHelper.getResultSetLong(rs, "nChgProductParam");
        this.nChgOrder = ModelHelper.getResultSetLong(rs, "nChgOrder");
        this.nChgOrderSettle = ModelHelper.getResultSetLong(rs, "nChgOrderSettle");
        this.nChgLimitOpen = ModelHelper.getResultSetLong(rs, "nChgLimitOpen");
        this.nChgLimitSettle = ModelHelper.getResultSetLong(rs, "nChgLimitSettle");
        this.dtChgTimestamp = ModelHelper.getResultSetDate(rs, "dtChgTimestamp");
    }

    /**
     * Reads bLite first because it decides how much of the record is read; the client code, branch
     * code and timestamp are read in both modes.
     */
    public FXClient(NRecord rec) throws IOException, FieldNotFoundException, MessageException {

        sObjName = "FXClient";
        this.bLite = rec.getBooleanValueByTag("bLite");
        this.sClientCode = rec.getStringValueByTag("sClientCode");
        this.nBranchCode = rec.getIntValueByTag("nBranchCode");
        this.dtChgTimestamp = rec.getDateValueByTag("dtChgTimestamp");

        // Pojo will not have these fields
        if (bLite) {
            // In lite mode the constructor stops here, leaving the agent, name, status, margin,
            // password, change counters and parameters unset.
            return;
        }

        this.sAgentCode = rec.getStringValueByTag("sAgentCode");
        this.sLoginID = rec.getStringValueByTag("sLoginID");
        this.sFirstName = rec.getStringValueByTag("sFirstName");
        this.sLastName = rec.getStringValueByTag("sLastName");
        this.nClientStatusType = rec.getIntValueByTag("nClientStatusType");
        this.bAutoMargin = rec.getBooleanValueByTag("bAutoMargin");
        this.bFreeMargin = rec.getBooleanValueByTag("bFreeMargin");
        this.sAgentPassword = rec.getStringValueByTag("sAgentPassword").toCharArray();
        this.nChgDiscount = rec.getLongValueByTag("nChgDiscount");
        this.nChgAccount = rec.getLongValueByTag("nChgAccount");
        this.nChgProductParam = rec.getLongValueByTag("nChgProductParam");
        this.nChgOrder = rec.getLongValueByTag("nChgOrder");
        this.nChgOrderSettle = rec.getLongValueByTag("nChgOrderSettle");
        this.nChgLimitOpen = rec.getLongValueByTag("nChgLimitOpen");
        this.nChgLimitSettle = rec.getLongValueByTag("nChgLimitSettle");
        // Parameters are read last from the same record, matching getNRecord, which appends them
        // after the fixed fields.
        this.clientParameters = (HashMap) ModelHelper.getParamMapFromNRecord(rec);
    }

    public String getClientCode() {
        return sClientCode;
    }

    public Integer getBranchCode() {
        return nBranchCode;
    }

    public String getAgentCode() {
        return sAgentCode;
    }

    public String getLoginID() {
        return sLoginID;
    }

    public String getFirstName() {
        return sFirstName;
    }

    public String getLastName() {
        return sLastName;
    }

    public Integer getClientStatusType() {
        return nClientStatusType;
    }

    public Boolean getAutoMargin() {
        return bAutoMargin;
    }

    /**
     * String.valueOf on a char array builds a new String holding the same characters.
     */
    public String getAgentPassword() {
        return String.valueOf(sAgentPassword);
    }

    public Date getChgTimestamp() {
        return dtChgTimestamp;
    }

    public Long getChgDiscount() {
        return nChgDiscount;
    }

    public Long getChgAccount() {
        return nChgAccount;
    }

    public Long getChgProductParam() {
        return nChgProductParam;
    }

    public Long getChgOrder() {
        return nChgOrder;
    }

    public Long getChgOrderSettle() {
        return nChgOrderSettle;
    }

    public Long getChgLimitOpen() {
        return nChgLimitOpen;
    }

    public Long getChgLimitSettle() {
        return nChgLimitSettle;
    }

    public HashMap getClientParameters() {
        return clientParameters;
    }

    public Boolean getFreeMargin() {
        return bFreeMargin;
    }

    /**
     * Replaces the reference outright; the map passed in is stored as given, and it is what
     * getNRecord later serializes.
     */
    public void setClientParameters(HashMap parameters) {
        this.clientParameters = parameters;
    }

    public Boolean isLite() {
        return bLite;
    }

    /**
     * Writes the object name, the identifying fields and the timestamp, then bToLite as the bLite
     * tag; the flag written is the argument, not this object's own bLite, so an FXClient built
     * from the result follows the argument. With bToLite true it returns after those five entries;
     * otherwise it adds the full field set and the parameter map.
     */
    public NRecord getNRecord(boolean bToLite) throws IOException, MessageException {

        NRecord rec = new NRecord();

        rec.add("sObjName", sObjName);
        rec.add("sClientCode", sClientCode);
        rec.add("nBranchCode", nBranchCode);
        rec.add("dtChgTimestamp", dtChgTimestamp);
        rec.add("bLite", bToLite);

        if (bToLite) {
            return rec;
        }

        rec.add("sAgentCode", sAgentCode);
        rec.add("sLoginID", sLoginID);
        rec.add("sFirstName", sFirstName);
        rec.add("sLastName", sLastName);
        rec.add("nClientStatusType", nClientStatusType);
        rec.add("bAutoMargin", bAutoMargin);
        rec.add("bFreeMargin", bFreeMargin);
        rec.add("sAgentPassword", String.valueOf(sAgentPassword));
        rec.add("nChgDiscount", nChgDiscount);
        rec.add("nChgAccount", nChgAccount);
        rec.add("nChgProductParam", nChgProductParam);
        rec.add("nChgOrder", nChgOrder);
        rec.add("nChgOrderSettle", nChgOrderSettle);
        rec.add("nChgLimitOpen", nChgLimitOpen);
        rec.add("nChgLimitSettle", nChgLimitSettle);

        ModelHelper.addParamMapToNRecord(clientParameters, rec);

        return rec;
    }
}
