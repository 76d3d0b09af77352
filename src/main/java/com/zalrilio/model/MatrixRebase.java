/*
 * Holds one matrix rebase entry: an ID, branch and product currencies, a market code and two
 * operator/currency pairs. An entry is built either from plain ints or from an NRecord. getNRecord
 * encodes it back under the same tags, so the tag names in the decoding constructor and in
 * getNRecord must stay in step for a round trip to work. Equality depends on the matrix ID alone.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.io.IOException;

/**
 * Matrix Rebase Object
 * 
 */
public class MatrixRebase
{
	public static final String OBJECT_NAME = "MatrixRebase";
	private Integer nBranchCurrency = 0;
	private Integer nProductCurrency = 0;
	private Integer nMarketCode = 0;
	private Integer nOperator1 = 0;
	private Integer nCurrency1 = 0;
	private Integer nOperator2 = 0;
	private Integer nCurrency2 = 0;
	/**
	 * Both constructors set this to OBJECT_NAME. It is written as the sObjName tag so that a
	 * reader can check the record type.
	 */
	private String sObjName;
	private Integer nMatrixID;
	
	public MatrixRebase(int pnMatrixID, int pnBranchCurrency, int pnProductCurrency, int pnMarketCode, int pnOperator1, int pnCurrency1, int pnOperator2, int pnCurrency2)
	{
		sObjName = OBJECT_NAME;
		nMatrixID = pnMatrixID;
		nBranchCurrency = pnBranchCurrency;
		nProductCurrency = pnProductCurrency;
		nMarketCode = pnMarketCode;
		nOperator1 = pnOperator1;
		nCurrency1 = pnCurrency1;
		nOperator2 = pnOperator2;
		nCurrency2 = pnCurrency2;
	}
	
	/**
	 * Throws a MessageException before reading any other field if the sObjName tag is not exactly
	 * OBJECT_NAME, so a record tagged MatrixRebaseKey is rejected here.
	 */
	public MatrixRebase(NRecord pnRecord) throws FieldNotFoundException, IOException, MessageException
	{
		if (!((String)pnRecord.getValueByTag("sObjName")).equals(OBJECT_NAME))
		{
			throw new MessageException();
		}
		sObjName = OBJECT_NAME;
		nMatrixID = pnRecord.getIntValueByTag("nMatrixID");
		nBranchCurrency = pnRecord.getIntValueByTag("nBranchCurrency");
		nProductCurrency = pnRecord.getIntValueByTag("nProductCurrency");
		nMarketCode = pnRecord.getIntValueByTag("nMarketCode");
		nOperator1 = pnRecord.getIntValueByTag("nOperator1");
		nCurrency1 = pnRecord.getIntValueByTag("nCurrency1");
		nOperator2 = pnRecord.getIntValueByTag("nOperator2");
		nCurrency2 = pnRecord.getIntValueByTag("nCurrency2");	
	}
	
	public Integer getMatrixID()
	{
		return nMatrixID;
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
	
	public Integer getOperator1()
	{
		return nOperator1;
	}
	
	public Integer getCurrency1()
	{
		return nCurrency1;
	}
	
	public Integer getOperator2()
	{
		return nOperator2;
	}
	
	public Integer getCurrency2()
	{
		return nCurrency2;
	}
	
	public String getObjName()
	{
		return sObjName;
	}
	
	/**
	 * Two entries are equal when their matrix IDs are equal, whatever their currencies, market
	 * code or operators hold.
	 */
	public boolean equals(Object pobjRebase)
	{
		if (pobjRebase != null && pobjRebase instanceof MatrixRebase)
		{
			return ((MatrixRebase) pobjRebase).getMatrixID().equals(nMatrixID);
		}
		return false;
	}
	
	/**
	 * Gives the values separated by commas, in declaration order and without the object name. For
	 * example, ID 7, branch 1, product 2, market 3, operator1 0, currency1 4, operator2 0 and
	 * currency2 5 give 7,1,2,3,0,4,0,5.
	 */
	public String toString()
	{
		return new StringBuffer()
		.append(nMatrixID).append(",")
		.append(nBranchCurrency).append(",")
		.append(nProductCurrency).append(",")
		.append(nMarketCode).append(",")
		.append(nOperator1).append(",")
		.append(nCurrency1).append(",")
		.append(nOperator2).append(",")
		.append(nCurrency2).toString();
	}
	
	public NRecord getNRecord() throws IOException, MessageException
	{   
		NRecord loRecord = new NRecord();
		// These tag names must match those read by the NRecord constructor.
		loRecord.add("sObjName", sObjName);
		loRecord.add("nMatrixID", nMatrixID);
		loRecord.add("nBranchCurrency", nBranchCurrency);
		loRecord.add("nProductCurrency", nProductCurrency);
		loRecord.add("nMarketCode", nMarketCode);
		loRecord.add("nOperator1", nOperator1);
		loRecord.add("nCurrency1", nCurrency1);
		loRecord.add("nOperator2", nOperator2);
		loRecord.add("nCurrency2", nCurrency2);
	    return loRecord;
	}
}
