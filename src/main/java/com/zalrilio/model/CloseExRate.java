/*
 * Serializable closing exchange rate for a market: one or two target market codes with their
 * rates, a type and a last-update timestamp. It converts to and from an NRecord whose tag names
 * match the field names, and the NRecord constructor reads a record only if its sObjName tag
 * equals OBJECT_NAME.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class CloseExRate implements Serializable{
	
	/**
	 * Keep this value fixed: if it changes, instances serialized with the old value no longer
	 * deserialize.
	 */
	private static final long serialVersionUID = 8671697205330249568L;
	public static final String OBJECT_NAME = "CloseExRate";
	
	private int nMarketCode;
	private int nMarketCodeExRate;
	private BigDecimal numExchangeRate;
	private int nMarketCodeExRate2;
	private BigDecimal numExchangeRate2;
	private int nType;	
	private Timestamp dtLastUpdate;
	private String sObjName;
	
	/**
	 * sObjName is set to OBJECT_NAME when built this way, so getNRecord writes the object name.
	 */
	public CloseExRate (int nMarketCode, int nMarketCodeExRate, BigDecimal numExchangeRate, int nType, Timestamp dtLastUpdate, int nMarketCodeExRate2, BigDecimal numExchangeRate2) {
		this.nMarketCode = nMarketCode;
		this.nMarketCodeExRate = nMarketCodeExRate;
		this.numExchangeRate = numExchangeRate;
		this.nMarketCodeExRate2 = nMarketCodeExRate2;
		this.numExchangeRate2 = numExchangeRate2;
		this.nType = nType;
		this.dtLastUpdate = dtLastUpdate;
		this.sObjName = OBJECT_NAME;
	}
	
	public CloseExRate (int nMarketCode, int nMarketCodeExRate, BigDecimal numExchangeRate, int nType, Timestamp dtLastUpdate) {
		// The second market code is set to -1 and the second rate to null, so callers can tell
		// that only one rate was given.
		this(nMarketCode, nMarketCodeExRate, numExchangeRate, nType, dtLastUpdate, -1, null);
	}
	
	public int getMarketCode() {
		return nMarketCode;
	}
	public int getMarketCodeExRate() {
		return nMarketCodeExRate;
	}
	public BigDecimal getExchangeRate() {
		return numExchangeRate;
	}
	public int getMarketCodeExRate2() {
		return nMarketCodeExRate2;
	}
	
	public BigDecimal getExchangeRate2() {
		return numExchangeRate2;
	}
	
	public int getType() {
		return nType;
	}
	
	public Timestamp getLastUpdate() {
		return dtLastUpdate;
	}
	
	public String getObjName(){
		return sObjName;
	}
	
	/**
	 * Only the market codes and the timestamp are compared; rates and type are ignored. A null
	 * timestamp on obj throws NullPointerException.
	 */
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof CloseExRate) {
			CloseExRate clExRate = (CloseExRate)obj;			
			return (clExRate.getMarketCode() == this.nMarketCode &&
					clExRate.getMarketCodeExRate() == this.nMarketCodeExRate &&
					clExRate.getMarketCodeExRate2() == this.nMarketCodeExRate2 &&
					clExRate.getLastUpdate().equals(this.dtLastUpdate));
		} else
			return false;
	}
	
	public String toString() {
		// Gives comma-separated codes, rates and type without the timestamp; a single-rate object
		// prints as, for example, "1,2,3.5,-1,null,0".
		return new StringBuffer().append(nMarketCode).append(",")
		  .append(nMarketCodeExRate).append(",")
		  .append(numExchangeRate).append(",")
		  .append(nMarketCodeExRate2).append(",")
		  .append(numExchangeRate2).append(",")
		  .append(nType).toString();
	}

	//////////////////// Serialization/Deserialization ///////////////
	public CloseExRate (NRecord nRec) throws FieldNotFoundException, IOException, MessageException {
		// If the record has no sObjName value, the equals check on the next line throws
		// NullPointerException.
		sObjName = (String) nRec.getValueByTag("sObjName");
		
		if (sObjName.equals(OBJECT_NAME)) {
			sObjName = OBJECT_NAME;
			nMarketCode = nRec.getIntValueByTag("nMarketCode");
			nMarketCodeExRate = nRec.getIntValueByTag("nMarketCodeExRate");
			numExchangeRate = nRec.getDecimalValueByTag("numExchangeRate");
			nMarketCodeExRate2 = nRec.getIntValueByTag("nMarketCodeExRate2");
			numExchangeRate2 = nRec.getDecimalValueByTag("numExchangeRate2");
			nType = nRec.getIntValueByTag("nType");
			dtLastUpdate = nRec.getTimestampValueByTag("dtLastUpdate");

		} else {
			// Any other object name is rejected, so a record written for another type is never
			// read as a rate.
			throw new MessageException();
		}
	}

	public NRecord getNRecord() throws IOException, MessageException {
		NRecord nRec = new NRecord();
		// The tag names written here must stay the same as those read by the NRecord constructor,
		// or a round trip through an NRecord fails.
		nRec.add("sObjName", sObjName);
		nRec.add("nMarketCode", nMarketCode);
		nRec.add("nMarketCodeExRate", nMarketCodeExRate);
		nRec.add("numExchangeRate", numExchangeRate);
		nRec.add("nMarketCodeExRate2", nMarketCodeExRate2);
		nRec.add("numExchangeRate2", numExchangeRate2);
		nRec.add("nType", nType);
		nRec.add("dtLastUpdate", dtLastUpdate);
		return (nRec);
	}

}
