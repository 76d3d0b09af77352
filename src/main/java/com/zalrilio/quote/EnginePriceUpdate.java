/*
 * Parses one pipe-separated text record into a market code, bid, high and low bid, timestamp, raw
 * bid and sequence. Values are taken by position, as the FIELD_ constants number them, and exposed
 * read-only.
 */
package com.zalrilio.quote;

import java.util.StringTokenizer;

public class EnginePriceUpdate implements QSDataItem {
	
	public static final int FIELD_MARKET_CODE = 0;
	public static final int FIELD_BID = 1;
	public static final int FIELD_HIGH_BID = 2;
	public static final int FIELD_LOW_BID = 3;
	public static final int FIELD_TIMESTAMP = 4;
	public static final int FIELD_RAW_BID = 5;
	public static final int FIELD_SEQUENCE = 6;

	
	private int nMarketCode;
	private String sBid;
	private String sHigh;
	private String sLow;
	private long timestamp;
	private String sRawBid;
	private int nSequence = -1;
	
	public EnginePriceUpdate(String qData) {
		setData(qData);
	}
	
	private void setData(String qData) {
		// StringTokenizer drops empty tokens, so an empty field moves every later value one
		// position forward. Fields that never arrive keep their defaults: null text, zero numbers
		// and a sequence of -1.
		StringTokenizer st = new StringTokenizer(qData, "|");
		
		int nCount = 0;
		String sTmp;
		while (st.hasMoreTokens()) {
			sTmp = st.nextToken();
			switch (nCount) {
			case FIELD_MARKET_CODE:
				
				// A non-numeric market code, timestamp or sequence makes the parse throw
				// NumberFormatException out of the constructor.
				nMarketCode = Integer.parseInt(sTmp);
				break;
			case FIELD_BID:
				sBid = sTmp;
				break;
			case FIELD_HIGH_BID:
				sHigh = sTmp;
				break;
			case FIELD_LOW_BID:
				sLow = sTmp;
				break;
			case FIELD_TIMESTAMP:
				
				timestamp = Long.parseLong(sTmp);				
				break;
			case FIELD_RAW_BID:
				sRawBid = sTmp;
				break;
			case FIELD_SEQUENCE:
				nSequence = Integer.parseInt(sTmp);
				
				break;
			}
			
			// Tokens past the seventh match no case and are only counted.
			++nCount;
		}
	}

	public int getMarketCode() {
		return nMarketCode;
	}

	public String getRawBid() {
		return sRawBid;
	}

	
	public String getBid() {
		return sBid;
	}

	public String getHighBid() {
		return sHigh;
	}

	public String getLowBid() {
		return sLow;
	}

	public long getTimestamp() {
		return timestamp;
	}
	
	public int getSequence(){
		return nSequence;
	}
}
