/*
 * Describes one currency pair by its market code, together with display text, quote sides, decimal
 * places and pipette, and identifies pairs by market code alone.
 */
package com.zalrilio.model;

/**
 * Equality uses only nMarketCode, and hashCode uses the same field, so equal pairs land in the same
 * bucket in hash-based collections.
 */
public class FXCurrencyPair {
	
	protected	String				sObjName = "FXCurrencyPair";
	
	private		Integer 			nMarketCode; 
	private		String 	 			sDescription;
	private		Integer 			nMarketType; 
	
	private		Integer				nBidSide;
	private		Integer				nAskSide;
	private		Integer				nDecimal;
	private		Integer				nPipette;
	private		String 				sQSDescription;
	
	public	FXCurrencyPair(int marketCode, String description, int marketType, int bidSide, int askSide, int decimal, String qsDescription)
	{
		// Delegates to the eight-argument constructor with pipette 0, so a pair built this way
		// reports 0 from getPipette.
		this(marketCode, description, marketType, bidSide, askSide, decimal, 0, qsDescription);
	}
	
	public	FXCurrencyPair(int marketCode, String description, int marketType, int bidSide, int askSide, int decimal, int pipette, String qsDescription)
	{
		nMarketCode 		= marketCode;
		sDescription		= description;
		nMarketType			= marketType;
		nBidSide			= bidSide;
		nAskSide			= askSide;
		nDecimal			= decimal;
		nPipette			= pipette;
		sQSDescription	 	= qsDescription;
	}

	public Integer getMarketCode()
	{
		return nMarketCode;
	}

	public String	getDescription()
	{
		return sDescription;
	}

	public Integer	getMarketType()
	{
		return nMarketType;
	}

	public Integer	getBidSide()
	{
		return nBidSide;
	}

	public Integer	getAskSide()
	{
		return nAskSide;
	}

	public Integer	getDecimal()
	{
		return nDecimal;
	}

	public Integer	getPipette()
	{
		return nPipette;
	}


	public String	getQSDescription()
	{
		return sQSDescription;
	}
    
	/**
	 * Holds the same text as the default sObjName but is static, so it can be read without an
	 * instance. A subclass may change sObjName but cannot change this constant.
	 */
	public static final String OBJECT_NAME = "FXCurrencyPair";
	
	
	@Override
	public String toString() 
	{
		return sDescription;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// instanceof is false for null, so equals(null) returns false. An instance of a subclass
		// with the same market code also counts as equal.
		if (obj instanceof FXCurrencyPair)
		{
			return ((FXCurrencyPair)obj).nMarketCode.equals(this.nMarketCode);
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public int hashCode()
	{
		// Both constructors box an int into nMarketCode, so it is never null here.
		return nMarketCode.hashCode();
	}
	
	public String getObjName() 
	{
		return sObjName;
	}
}
