/*
 * Identifies rebase entries by a branch currency together with either a product currency or a
 * market code. A key converts to and from NRecord under its own object name. Its equals and
 * hashCode are written so that keys that compare equal share a hash.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;

/**
 * Matrix Rebase Key Object
 * 
 */
public class MatrixRebaseKey
{
	public static final String OBJECT_NAME = "MatrixRebaseKey";
	private Integer nBranchCurrency = 0;
	private Integer nProductCurrency = 0;
	private Integer nMarketCode = 0;
	private String sObjName;
	
	public MatrixRebaseKey(int pnBranchCurrency, int pnProductCurrency, int pnMarketCode)
	{
		sObjName = OBJECT_NAME;
		nBranchCurrency = pnBranchCurrency;
		nProductCurrency = pnProductCurrency;
		nMarketCode = pnMarketCode;
	}
	
	/**
	 * Throws a MessageException unless the sObjName tag is exactly OBJECT_NAME, then reads only
	 * the three code tags.
	 */
	public MatrixRebaseKey(NRecord pnRecord) throws FieldNotFoundException, IOException, MessageException
	{
		if (!((String)pnRecord.getValueByTag("sObjName")).equals(OBJECT_NAME))
		{
			throw new MessageException();
		}
		sObjName = OBJECT_NAME;
		nBranchCurrency = pnRecord.getIntValueByTag("nBranchCurrency");
		nProductCurrency = pnRecord.getIntValueByTag("nProductCurrency");
		nMarketCode = pnRecord.getIntValueByTag("nMarketCode");
	}
	
	public Integer getBranchCurrency()
	{
		return nBranchCurrency;
	}
	
	public Integer getProductCurrency()
	{
		return nProductCurrency;
	}
	
	public Integer getMarketCode()
	{
		return nMarketCode;
	}
		
	public String getObjName()
	{
		return sObjName;
	}

	public int hashCode()
	{
		// Hash on the branch currency only: equals may match keys with different market or
		// product codes, but always requires the same branch, so equal keys get equal hashes.
		return nBranchCurrency;
	}
	
	/**
	 * This key, not the argument, chooses which field is compared. For example, (5,0,7) equals
	 * (5,3,7) because the branch and market codes match, but (5,3,7) does not equal (5,0,7)
	 * because product 3 differs from 0. When both the product currency and the market code are
	 * zero or below, the result is false even for the same key.
	 */
	public boolean equals(Object pobjMTKey)
	{
		if (pobjMTKey != null && pobjMTKey instanceof MatrixRebaseKey)
		{
			MatrixRebaseKey loCompare = (MatrixRebaseKey) pobjMTKey;
			// a key matches on product currency when set, otherwise on market code
			if (nProductCurrency > 0) return loCompare.getBranchCurrency().equals(nBranchCurrency) && loCompare.getProductCurrency().equals(nProductCurrency) ;
			if (nMarketCode > 0) return loCompare.getBranchCurrency().equals(nBranchCurrency) && loCompare.getMarketCode().equals(nMarketCode) ;
		}
		return false;
	}
	
	public NRecord getNRecord() throws IOException, MessageException
	{   
		// These tags match those read by the NRecord constructor, so a key survives a round trip.
		NRecord loRecord = new NRecord();
		loRecord.add("sObjName", sObjName);
		loRecord.add("nBranchCurrency", nBranchCurrency);
		loRecord.add("nProductCurrency", nProductCurrency);
		loRecord.add("nMarketCode", nMarketCode);
	    return loRecord;
	}
}
