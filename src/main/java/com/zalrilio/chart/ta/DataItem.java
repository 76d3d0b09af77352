/*
 * Holds one candle (open, high, low, close and volume) with its millisecond timestamp, which the
 * constructor also splits into calendar fields using the default time zone from
 * Calendar.getInstance(). The split fields are set once and are not recomputed if m_datetime is
 * changed later.
 */
package com.zalrilio.chart.ta;

import java.util.Calendar;

public class DataItem {
	public int m_year = 0;
	public int m_month = 0;
	public int m_day = 0;

	public int m_hour = 0;
	public int m_minutes = 0;
	public int m_second = 0;
	public int m_milisecond = 0;

	public double m_open = 0.0;
	public double m_high = 0.0;
	public double m_low = 0.0;
	public double m_close = 0.0;
	public double m_volume = 0.0;

	public long m_datetime;

	public DataItem(long t, double open, double high, double low, double close, double volume ) {
		this.m_datetime = t;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(t);
		this.m_year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 stores January as 1 and December as 12.
		this.m_month = cal.get(Calendar.MONTH) + 1;
		this.m_day = cal.get(Calendar.DAY_OF_MONTH);
		this.m_hour = cal.get(Calendar.HOUR_OF_DAY);
		this.m_minutes = cal.get(Calendar.MINUTE);
		this.m_second = cal.get(Calendar.SECOND);
		this.m_milisecond = cal.get(Calendar.MILLISECOND);
		this.m_open = open;
		this.m_high = high;
		this.m_low = low;
		this.m_close = close;
		this.m_volume = volume;
	}

}
