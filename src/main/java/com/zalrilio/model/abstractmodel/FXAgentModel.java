/*
 * Serializable agent record whose identity is the agent code alone. equals, hashCode and toString
 * all read sAgentCode, and the other fields, including the raw parameter map, carry no logic.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.util.HashMap;

public class FXAgentModel implements Serializable {
	public static final String OBJECT_NAME = "FXAgent";
	
    protected String sAgentCode; 
    protected String sLoginID; 
    protected Integer nBranchCode; 
   
   
    protected HashMap agentParameters;
    @Override
    public boolean equals(Object obj) {
    	if (this == obj) {
    		return true;
    	} 
    	else
	    	if (obj instanceof FXAgentModel) {
	    		// Any FXAgentModel or subclass with the same code counts as equal. A null code on
	    		// a different argument object throws NullPointerException.
	    		return ((FXAgentModel)obj).sAgentCode.equals(this.sAgentCode);
	    	} 
    	return false;
    }
    public String toString() {
    	return sAgentCode;
    }
    public int hashCode() { 
    	return sAgentCode.hashCode(); 
    } 
    protected String sObjName;
    public String getObjName(){
    	return sObjName;
    }
     
    
}
