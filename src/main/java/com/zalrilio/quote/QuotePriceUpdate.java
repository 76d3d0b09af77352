/*
 * Holds one product's quote as strings plus an indicator, timestamp and market code. It is built
 * either from values or from a "|"-delimited row parsed by field position. High and low bid can be
 * replaced after construction.
 */
package com.zalrilio.quote;

import java.util.StringTokenizer;

public class QuotePriceUpdate implements QSDataItem {

	/**
	 * Token positions in a raw row; position 5 (FIELD_TIME) has no case in setData, so that token
	 * is skipped.
	 */
	public final static int FIELD_QS_DESCRIPTION = 0;
	public final static int FIELD_BID = 1;
	public final static int FIELD_ASK = 2;
	public final static int FIELD_HIGH_BID = 3;
	public final static int FIELD_LOW_BID = 4;
	public final static int FIELD_TIME = 5;

	public final static int FIELD_INDICATOR = 6;
	public final static int FIELD_TIMESTAMP = 7;
	public final static int FIELD_MARKET_CODE = 8;

	private String sQSDescription;
	private String sBid;
	private String sAsk;
	private String sHighBid;
	private String sLowBid;
	private String sIndicator = "";
	private long timestamp = 0;
	/**
	 * Stays -1 when the row has fewer than nine tokens.
	 */
	private int nMarketCode = -1;
	private String rawDataRow = "";

	public QuotePriceUpdate(String rawDataRow) {
		setData(rawDataRow);
	}

	public QuotePriceUpdate(String sQSDescription, int nMarketCode, String sBid, String sAsk,
			long timestamp, String sHighBid, String sLowBid, char indicator) {

		this.sQSDescription = sQSDescription;
		this.sBid = sBid;
		this.sAsk = sAsk;
		this.sHighBid = sHighBid;
		this.sLowBid = sLowBid;
		// Stores the indicator char as a one-character string, so it compares with "A" like a
		// parsed row.
		this.sIndicator = String.valueOf(indicator);
		this.timestamp = timestamp;
		this.nMarketCode = nMarketCode;
	}

	/**
	 * StringTokenizer drops empty tokens, so "P|1||2" yields three tokens and later fields shift
	 * left. For "P|1|2|3|0|t|A|99|5" the description is P, the indicator A, the timestamp 99 and
	 * the market code 5.
	 */
	private void setData(String rawDataRow) {
		this.rawDataRow = rawDataRow;
		StringTokenizer st = new StringTokenizer(rawDataRow, "|");

		String token = "";
		int nIndex = 0;

		while (st.hasMoreTokens()) {
			token = st.nextToken();

			switch (nIndex++) {
			case FIELD_QS_DESCRIPTION:
				sQSDescription = token;
				break;
			case FIELD_BID:
				sBid = token;
				break;
			case FIELD_ASK:
				sAsk = token;
				break;
			case FIELD_HIGH_BID:
				sHighBid = token;
				break;
			case FIELD_LOW_BID:
				sLowBid = token;
				break;
			case FIELD_INDICATOR:
				sIndicator = token;
				break;
			case FIELD_TIMESTAMP:
				// A non-numeric timestamp or market code throws NumberFormatException out of the
				// constructor.
				timestamp = Long.parseLong(token);
				break;
			case FIELD_MARKET_CODE:
				nMarketCode = Integer.parseInt(token);
				break;
			default:
				break;
			}

		}
	}

	public String getQSDescription() {
		return sQSDescription;
	}

	public String getBid() {
		return sBid;
	}

	public String getAsk() {
		return sAsk;
	}

	public String getHighBid() {
		return sHighBid;
	}

	public String getLowBid() {
		return sLowBid;
	}

	public String getIndicator() {
		return sIndicator;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getMarketCode() {
		return nMarketCode;
	}

	public String getRawData() {
		return rawDataRow;
	}

	public void setHighBid(String sHighBid) {
		this.sHighBid = sHighBid;
	}

	public void setLowBid(String sLowBid) {
		this.sLowBid = sLowBid;
	}

}
