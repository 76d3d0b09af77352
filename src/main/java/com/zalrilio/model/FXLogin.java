/*
 * Builds a login result from a response record, reading identity, session, branch, security and
 * server-time fields by tag. When "sDealerUsername" is present, the dealer variants of the login
 * and user tags are read instead. An optional compressed client list is expanded through
 * ModelHelper into FXClient objects. Most optional tags fall back to null, except the agent flag,
 * which falls back to false. Getters expose the fields, small predicates classify the agent group
 * and error login codes, and two setters let callers overwrite the login status and error type
 * after construction.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXLoginModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;

import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;

public class FXLogin extends FXLoginModel{
    
    /**
     * Leaves every field unpopulated; only the record constructor and the two setters assign
     * values.
     */
    public FXLogin() { }
    
    public FXLogin(NRecord record) throws FieldNotFoundException, IOException, MessageException{
        // Login object built from the login response message
        
        String sObjecName = "FXLogin";
        sObjName = sObjecName;
        // The presence of the dealer tag decides the login kind and also switches the tags read
        // below, so a dealer record gets the dealer username as both login ID and user code.
        bDealer = record.containsTag("sDealerUsername");
        sLoginID = record.getStringValueByTag(bDealer ? "sDealerUsername" : "sLoginID");
        nLoginStatus = record.getIntValueByTag("nLoginStatus");
        sSessionID = record.getStringValueByTag("sSessionID");
        // Unlike the other optional tags, a missing agent flag becomes false rather than null, so
        // isAgent never returns null after this constructor.
        bAgent = record.containsTag("bAgent") ? record.getBooleanValueByTag("bAgent") : Boolean.FALSE;
        sUserCode = record.getStringValueByTag(bDealer ? "sDealerUsername" : "sUserCode");
        nBranchCode = record.getIntValueByTag("nBranchCode");
        
        sFirstName = record.getStringValueByTag("sFirstName");
        sLastName = record.getStringValueByTag("sLastName");
	sBranchCompanyName = (record.containsTag("sBranchCompanyName")) ? record.getStringValueByTag("sBranchCompanyName") : null;
        sBranchCurrency = (record.containsTag("sBranchCurrency")) ? record.getStringValueByTag("sBranchCurrency") : null;
        
        nSecurityStatus = record.getIntValueByTag("nSecurityStatus");
        // Stays null when the tag is absent; isCSAgentMode checks for null before comparing.
        nAgentGroupType = (record.containsTag("nAgentGroupType")) ? record.getIntValueByTag("nAgentGroupType") : null;
        dtCurrentTrade = record.getDateValueByTag("dtCurrentTrade");
        nErrorLoginType = (record.containsTag("nErrorLoginType")) ? record.getIntValueByTag("nErrorLoginType") : null;
        
        // decompress the client list
        byte[] byteCompressedClientList = null;
	if (record.containsTag("clientList")){
            byteCompressedClientList = record.getByteArrayValueByTag("clientList");
        }
        // The helper is called before the null check, so it receives null when the tag is missing;
        // rs is read only inside the non-null branch.
        NResultSet rs = ModelHelper.compressByteToNResultSet(byteCompressedClientList);

        if(byteCompressedClientList != null){
            // Each record of the result set becomes one FXClient, in record order, and the
            // finished list is assigned in a single step.
            ArrayList<FXClient> tmpClientList = new ArrayList<>();
            NRecord r;
            FXClient client;
            for(int i = 0; i < rs.getRecordCount(); i++){
                r = rs.getRecord(i);
                client = new FXClient(r);
                tmpClientList.add(client);
            }
            clientList = tmpClientList;
        }else{
            // A missing tag yields a null client list rather than an empty one, so callers of
            // getClientList must test for null.
            clientList = null;
        }
        
        serverGMT = record.getLongValueByTag("serverGMT");
        serverTimeZone = record.getStringValueByTag("serverTimeZone");
        
        // Two-factor mode and the OTP secret are optional; each is null when its tag is absent.
        n2FAMode = (record.containsTag("n2FAMode")) ? record.getIntValueByTag("n2FAMode") : null;
        sOTPSecret = (record.containsTag("sOTPSecret")) ? record.getStringValueByTag("sOTPSecret") : null;
    }
    
    public String getLoginID(){
        return sLoginID;
    }
    
    public Integer getLoginStatus(){
        return nLoginStatus;
    }
    
    public Boolean isAgent(){
        return bAgent;
    }
    
    public Boolean isDealer(){
        return bDealer;
    }
    
    public String getSessionID(){
        return sSessionID;
    }
    
    public String getUserCode(){
        return sUserCode;
    }
    
    public Integer getBranchCode(){
        return nBranchCode;
    }
    
    public String getFirstName(){
        return sFirstName;
    }
    
    public String getLastName(){
        return sLastName;
    }
    
    public String getBranchCompanyName(){
        return sBranchCompanyName;
    }
    
    public String getBranchCurrency(){
        return sBranchCurrency;
    }
    
    public Integer getSecurityStatus(){
        return nSecurityStatus;
    }
    
    public String getServerTimeZone(){
        return serverTimeZone;
    }
    
    public Integer getAgentGroupType()	{
	return nAgentGroupType;
    }
    
    /**
     * True only for agent group type 27; a null group type (tag absent) gives false, and the null
     * test comes first so the Integer is never unboxed while null.
     */
    public boolean isCSAgentMode(){
        return nAgentGroupType != null && nAgentGroupType == 27;
    }
    
    /**
     * Returns the raw list of FXClient objects built in the constructor, or null when the record
     * had no client list.
     */
    public ArrayList getClientList(){
        return clientList;
    }
    
    public Long getServerGMT(){
        return serverGMT;
    }
    
    public Date getCurrentTrade(){
        return dtCurrentTrade;
    }
    
    public Integer getErrorLoginType(){
        return nErrorLoginType;
    }
    
    /**
     * Codes 1 and 2 count as CS errors and code 0 as an agent error; for null or any other code,
     * such as 3, both predicates return false.
     */
    public boolean isErrorLoginTypeCS(){
        return nErrorLoginType != null && (nErrorLoginType == 1 || nErrorLoginType == 2);
    }
    
    public boolean isErrorLoginTypeAgent(){
        return nErrorLoginType != null && (nErrorLoginType == 0);
    }

    /**
     * The int is autoboxed, so after this call the error type is never null and the predicates
     * above see a real code.
     */
    public void setErrorLoginType(int nErrorType){
        this.nErrorLoginType = nErrorType;
    }
        
    /**
     * Overwrites the status read from the record.
     */
    public void setLoginStatus(int nStatus){
        nLoginStatus = nStatus;
    }
    
    public Integer get2FAMode(){
	return n2FAMode;
    }
    
    public String getOTPSecret(){
	return sOTPSecret;
    }

}
