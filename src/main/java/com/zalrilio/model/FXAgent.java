/*
 * Trading agent read from an NRecord: it takes the branch code, agent code, login ID and a
 * parameter map built by ModelHelper into fields inherited from FXAgentModel, and exposes them
 * through getters.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXAgentModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;
import java.util.HashMap;

public class FXAgent extends FXAgentModel {
    /**
     * Constructor
     * @param nRec
     */
    public FXAgent(NRecord nRec) throws IOException, FieldNotFoundException,
            MessageException {

        // The object name is fixed here, because it is not read from the record.
        this.sObjName = "FXAgent";

        this.nBranchCode = nRec.getIntValueByTag("nBranchCode");
    
        this.sAgentCode = nRec.getStringValueByTag("sAgentCode");
        this.sLoginID = nRec.getStringValueByTag("sLoginID");
        // A raw cast: if ModelHelper returns a map that is not a HashMap, this throws
        // ClassCastException.
        this.agentParameters = (HashMap) ModelHelper.getParamMapFromNRecord(nRec);
    }/**
     * Return branch code
     */
    public Integer getBranchCode() {

        return this.nBranchCode;
    }

    /**
     * Return Agent Code
     */
    public String getAgentCode() {

        return this.sAgentCode;
    }

    /**
     * Return agent's login id
     */
    public String getLoginID() {

        return this.sLoginID;
    }

    public HashMap getAgentParmeters() {

        return this.agentParameters;
    }

}
