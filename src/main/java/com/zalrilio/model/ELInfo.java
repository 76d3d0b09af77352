/*
 * Error-log entry identified by platform and stack trace. It counts how often the error occurred
 * and records when it last occurred and on which client. An entry is created with a count of 1 or
 * read from an NRecord. updateELInfo records each repeat, and getNRecord writes the entry out with
 * a fixed object name.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;
import java.util.Date;

public class ELInfo {

	private final String sObjName = "ELInfo";
	private String sPlatform;
	private String sStackTrace;
	private String sLastClient;
	private long tsLastOccur;
	private int nCount;
	
	
	//constructor using NRecord
	public ELInfo(NRecord nRec) throws IOException, FieldNotFoundException, MessageException {
			
		sPlatform = nRec.getStringValueByTag("sPlatform");
		sStackTrace= nRec.getStringValueByTag("sStackTrace");
		sLastClient = nRec.getStringValueByTag("sLastClient");
		tsLastOccur = nRec.getLongValueByTag("tsLastOccur");
		nCount = nRec.getIntValueByTag("nCount");		
		
	}	

	//constructor using info          
	public ELInfo(String sPlatform, String sStackTrace, long tsLastOccur, String sLastClient){
	
		this.sPlatform = sPlatform;
		// Keeps only the first 500 characters, so two long traces that share a prefix give the
		// same key; a null trace throws NullPointerException.
		this.sStackTrace = (sStackTrace.length()>500) ? sStackTrace.substring(0, 500) : sStackTrace;
		this.tsLastOccur = tsLastOccur;
		this.sLastClient = sLastClient;
		this.nCount = 1;
		
	}
	
	
	/**
	 * The key joins the platform and the truncated trace with "+", for example
	 * "linux+java.lang.Error...".
	 */
	public String getELKey(){		
		return new StringBuffer().append(sPlatform).append("+").append(sStackTrace).toString();
	}
	
	
	public void updateELInfo(long tsLastOccur, String sLastClient) {
			
		this.tsLastOccur = tsLastOccur;
		this.sLastClient = sLastClient;
		// Each repeat overwrites the time and client and adds one, so after two updates the count
		// is 3.
		this.nCount ++;
	}
	
	public long getLastOccur(){
		return tsLastOccur;
	}
	
	public String getLastClient(){
		return sLastClient;
	}
	
	public String toString(){
	
		// The long is read as milliseconds since the epoch and printed in the default time zone.
		Date date = new Date(tsLastOccur);
		String sLastOccur = date.toString();
		
		return new StringBuffer().append(sPlatform).append("+").append(sStackTrace).append(" x ").append(nCount)
							   .append(" | Last occur at:").append(sLastOccur).append(" by client:").append(sLastClient).toString();
	}
	
	
	public NRecord getNRecord() throws IOException, MessageException {
	
	       NRecord nRec = new NRecord();
	       // The NRecord constructor reads no sObjName tag, but it is written so that readers can
	       // see the type.
	       nRec.add("sObjName", sObjName);
	       nRec.add("sPlatform", sPlatform);
	       nRec.add("sStackTrace", sStackTrace);	
	       nRec.add("tsLastOccur", tsLastOccur);
		   nRec.add("sLastClient", sLastClient); 
	       nRec.add("nCount", nCount);
		        
		   return (nRec);
	}
	
	
}
