/*
 * Tracks one product's market code and description with its latest and previous prices.
 * setCurrPrice moves the current price into previous under the object's lock. Equality and hashing
 * use only the market code, so instances with equal codes but different descriptions match in sets
 * and maps.
 */
package com.zalrilio.quote;

public class StreamProductTrading {
	
	private int nMarketCode;
	private String sQSDescription;
	
	private QuotePriceUpdate currPrice = null;
	private QuotePriceUpdate prevPrice = null;
	
	public StreamProductTrading(int nMarketCode, String sQSDescription) {
		this.nMarketCode = nMarketCode;
		this.sQSDescription = sQSDescription;
	}

	public synchronized void setCurrPrice(QuotePriceUpdate currPrice) {
		this.prevPrice = this.currPrice;
		this.currPrice = currPrice;
	}
	
	public synchronized QuotePriceUpdate getCurrPrice() {
		return currPrice;
	}
	
	public synchronized QuotePriceUpdate getPrevPrice() {
		return prevPrice;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof StreamProductTrading) 
			return (((StreamProductTrading)obj).nMarketCode == nMarketCode);
		else 
			return false;
	}
	
	public int hashCode() {
		return nMarketCode;
	}
	
	public String toString() {
		return sQSDescription;
	}
	
	public int getMarketCode() { return nMarketCode;}
	
	public String getQSDescription() { return sQSDescription; }

}
