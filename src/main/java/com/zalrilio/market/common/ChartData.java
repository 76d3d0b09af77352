/*
 * Defines a chart series: time and price arrays per record, range queries by time or by index,
 * decimal precision, and boolean quote-refresh callbacks.
 */
package com.zalrilio.market.common;

import com.zalrilio.quote.QuotePriceUpdate;

import java.util.TimeZone;

public interface ChartData {
	public static final int INDEX_TS = 0;
	public static final int INDEX_OPEN = 1;
	/**
	 * INDEX_BID shares slot 1 with INDEX_OPEN: a tick record holds timestamp then bid, while a bar
	 * record holds timestamp, open, high, low and close.
	 */
	public static final int INDEX_BID = 1;
	public static final int INDEX_HIGH = 2;
	public static final int INDEX_LOW = 3;
	public static final int INDEX_CLOSE = 4;

	public static final long VIRTUAL_TIME_SHIFT = 5; //5ms

	public String getQSCurr();

	public String getCurr();

	public String getDesc();

	public void setDecimalPoint(int n);

	public int getDecimalPoint();

	public double[][] getRawData();

	public double[][] getData(double dTSFrom, double dTSTo);

	public double[][] getData(int nIndFrom, int nIndTo);

	public boolean isTick();

	public int getRecordCount();

	public int getInterval();

	public boolean onQuoteRefresh(long lQTime, long lServerTime, double nBid); 
	
	public boolean onQuoteRefresh(long lQTime, long lServerTime, QuotePriceUpdate update);
	
	public boolean onQuoteRefresh(long lQTime, TimeZone tz, long lServerTime, QuotePriceUpdate update);
}
