/*
 * Keeps a fixed-length window of price records in parallel arrays, oldest first: tick series
 * (interval 0) store time and bid, bar series store time, open, high, low and close. Data comes
 * from a '^'-separated string of ';'-separated fields or from given arrays. Each onQuoteRefresh
 * either appends a record, shifting arrays left so the oldest drops and the length never changes,
 * or folds the price into the newest bar; it returns true only on append. Static helpers compute
 * bar boundaries for minute, daily (1440), weekly (32767) and monthly (31) intervals.
 */
package com.zalrilio.market.common;

import com.zalrilio.quote.QuotePriceUpdate;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.logging.Logger;

public class ChartDataForMS implements Cloneable, ChartData {
	
	@SuppressWarnings("unused")
	private static Logger log = Logger.getLogger("ChartData");

	private String sQSCurr;
	private String sCurr;
	private int nInterval;
	private String sIntervalDesc;

	/**
	 * The string constructor leaves high, low and close null unless the interval is positive.
	 */
	private double[] tsVals;
	private double[] highVals;
	private double[] lowVals;
	private double[] openVals;
	private double[] closeVals;

	/**
	 * Created on first use and reused for week and month comparisons, in the default time zone.
	 */
	private Calendar caln;
	/**
	 * -1 means unset, so getDecimalPoint derives precision from the currency code.
	 */
	private int nDecimal = -1;

	public ChartDataForMS(String sQSCurr, String sCurr, int nInterval,
			String sIntervalDesc, String sQuotes) {
		super();
		this.sQSCurr = sQSCurr;
		this.sCurr = sCurr;
		this.nInterval = nInterval;
		this.sIntervalDesc = sIntervalDesc;

		String[] records = sQuotes.split("\\^");
		tsVals = new double[records.length];
		openVals = new double[records.length];

		if (nInterval > 0) {
			highVals = new double[records.length];
			lowVals = new double[records.length];
			closeVals = new double[records.length];
		}

		int index = records.length;
		String[] fields;
		// Reads records front to back while index counts down, so with three records, record 0
		// lands in slot 2 and record 2 in slot 0.
		while (index-- > 0) {
			// records are stored in reverse order
			fields = records[records.length - 1 - index].split(";");
			tsVals[index] = Long.parseLong(fields[INDEX_TS]);
			// A record with too few fields keeps its price slots at 0.0.
			if (nInterval == 0 && fields.length >= 2) {
				openVals[index] = Double.parseDouble(fields[INDEX_BID]);
			} else if (nInterval > 0 && fields.length >= 5) {
				openVals[index] = Double.parseDouble(fields[INDEX_OPEN]);
				highVals[index] = Double.parseDouble(fields[INDEX_HIGH]);
				lowVals[index] = Double.parseDouble(fields[INDEX_LOW]);
				closeVals[index] = Double.parseDouble(fields[INDEX_CLOSE]);
			}
		}
	}

	public ChartDataForMS(String sQSCurr, String sCurr, int nInterval,
			String sIntervalDesc, double[] tso, double[] od, double[] hd,
			double[] ld, double[] cd) {
		super();
		this.sQSCurr = sQSCurr;
		this.sCurr = sCurr;
		this.nInterval = nInterval;
		this.sIntervalDesc = sIntervalDesc;
		// Arrays are kept without copying, so later refreshes change the caller's arrays.
		this.tsVals = tso;
		this.openVals = od;
		this.highVals = hd;
		this.lowVals = ld;
		this.closeVals = cd;
	}

	public static long getNextTime(long lastTS, int nInterval, TimeZone tz,
			long lQTime, long lServerTime) {
		long l = 0;
		if (nInterval != 0) {
			if (nInterval != 1440 && nInterval != 32767 && nInterval != 31) {
				long lInterval = nInterval * 60 * 1000;
				// Intervals are minutes. With no last bar, server time is rounded down and one
				// interval added: 5 minutes (300000 ms) and server time 1000000 give 900000 +
				// 300000 = 1200000.
				if (lastTS <= 0) {
					l = lServerTime - lServerTime % lInterval + lInterval;
				} else if (lServerTime > lastTS + lInterval) {
					l = lastTS + lInterval;
				} else {
					l = lastTS;
				}
			} else {
				if (lastTS <= 0) {
					Calendar calSrc = Calendar.getInstance(tz);
					calSrc.setTimeInMillis(lServerTime);
					Calendar cal = Calendar.getInstance(tz);
					if (nInterval == 1440) {
						// daily
						cal.set(calSrc.get(Calendar.YEAR), calSrc
								.get(Calendar.MONTH), calSrc
								.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
						l = cal.getTimeInMillis();
					} else if (nInterval == 32767) {
						// weekly
						cal.set(calSrc.get(Calendar.YEAR), calSrc
								.get(Calendar.MONTH), calSrc
								.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
						// Calendar DAY_OF_WEEK is 1 for Sunday, so this goes back to that week's
						// Sunday; a Wednesday (4) goes back 3 days.
						cal.add(Calendar.DATE, 1 - cal.get(Calendar.DAY_OF_WEEK));
						l = cal.getTimeInMillis();
					} else if (nInterval == 31) {
						// Monthly
						cal.set(calSrc.get(Calendar.YEAR), calSrc
								.get(Calendar.MONTH), 1, 0, 0, 0);
						l = cal.getTimeInMillis();
					} else {
						l = lastTS;
					}
				} else {
					// Rolls to the next boundary only when both server and quote time have reached
					// it.
					long lNext = getNextTradeDate(lastTS, nInterval, tz);
					if (lServerTime >= lNext && lQTime >= lNext) {
						l = lNext;
					} else {
						l = lastTS;
					}
				}
			}
		} else {
			// Ticks keep their own times; server time is used only with no last record.
			l = (lastTS <= 0) ? lServerTime : lastTS;
		}
		return l;
	}

	public static long getNextTime(long lTS, int nInterval, TimeZone tz) {
		if (nInterval != 1440 && nInterval != 32767 && nInterval != 31) {
			long lNext = getNextTimeStamp(lTS, nInterval);
			if (lNext > lTS) {
				return lNext;
			}
		} else {
			long lNext = getNextTradeDate(lTS, nInterval, tz);
			if (lNext > lTS) {
				return lNext;
			}
		}
		return lTS;
	}
	
	private static long getNextTimeStamp(long lTS, int nInterval) {
		long lInterval = nInterval * 60 * 1000;
		// The tick check comes first, so the modulo by a zero interval is never evaluated; 15
		// minutes (900000 ms) and lTS 1000000 give 900000 + 900000 = 1800000.
		return (nInterval == 0) ? lTS + 1000: lTS - lTS % lInterval + lInterval;
	}
	
	/**
	 * Adds a fixed span to lTS rather than aligning to the calendar: one day for 1440, seven for
	 * 32767, and for 31 the length of lTS's month in tz, or 30 days without a time zone.
	 */
	private static long getNextTradeDate(long lTS, int nInterval, TimeZone tz) {
		long lDayMillis = 0;
		if (nInterval == 1440) {
			lDayMillis = 1440L;// 60 * 24;
		} else if (nInterval == 32767) {
			lDayMillis = 10080L;// 60 * 24 * 7;
		} else if (nInterval == 31) {
			// monthly
			int nDays = 31;
			if (tz != null) {
				Calendar cal = Calendar.getInstance(tz);
				cal.setTimeInMillis(lTS);
				// Calendar months are 0-based: 1 is February, the listed months have 31 days and
				// the rest 30; February has 29 days when the year divides by 4.
				switch (cal.get(Calendar.MONTH)) {
				case 1: // Feb
					nDays = (cal.get(Calendar.YEAR) % 4 == 0) ? 29 : 28;
					break;
				case 0:
				case 2:
				case 4:
				case 6:
				case 7:
				case 9:
				case 11:
					break;
				default:
					nDays = 30;
				}
			} else {
				nDays = 30;
			}
			// A 30-day month gives 30 * 1440 = 43200 minutes, that is 2592000000 ms.
			lDayMillis = nDays * 1440L;
		}
		return lTS + lDayMillis * 60L * 1000L;
	}

	public boolean onQuoteRefresh(long lQTime, long lServerTime, QuotePriceUpdate quotePriceUpdate) {
		// A null time zone makes monthly bars step 30 days.
		return onQuoteRefresh(lQTime, null, lServerTime, quotePriceUpdate);
	}
	
	public boolean onQuoteRefresh(long lQTime, TimeZone tz, long lServerTime, QuotePriceUpdate quotePriceUpdate) {
		double nY = Double.parseDouble(quotePriceUpdate.getBid());
		if (this.isTick()) {
			// every tick is added
			this.addQuote(quotePriceUpdate.getTimestamp(), nY);
			return true;
		}
		
		int nLen = openVals.length - 1;
		long lastTS = (long)tsVals[nLen];
		// Daily, weekly and monthly bars roll over when both update time and lQTime reach the next
		// boundary; the new bar is stamped with the server time.
		if (nInterval == 1440 || nInterval == 32767 || nInterval == 31) {
			long lNext = getNextTradeDate(lastTS, nInterval, tz);
			if (quotePriceUpdate.getTimestamp() >= lNext && lQTime >= lNext) {
				this.addQuote(lServerTime, nY, nY, nY, nY);
				return true;
			}
		} else if (nInterval == 240) {
			// Steps from the last bar time, not a multiple of four hours: last bar 0 gives
			// 14400000, and a new bar stamped there.
			long lNext = lastTS + nInterval * 60000;
			if (quotePriceUpdate.getTimestamp() > lNext) {
				this.addQuote(lNext, nY, nY, nY, nY);
				return true;
			}
		}
		else {
			long lNext = getNextTimeStamp(lastTS, nInterval);
			// The new bar starts at the update time rounded down: 5-minute bars and update time
			// 1234567 give 1200000; a time exactly on lNext stays in the old bar.
			if (quotePriceUpdate.getTimestamp() > lNext) {
				this.addQuote(quotePriceUpdate
						.getTimestamp()
						- quotePriceUpdate.getTimestamp()
						% (nInterval * 60000), nY, nY, nY, nY);
				return true;
			}
		}
		// No rollover: the price becomes the close and can only widen high or low.
		closeVals[nLen] = nY;
		if (nInterval == 1440) {
			// daily: high/low taken from the update
			highVals[nLen] = Double.parseDouble(quotePriceUpdate.getHighBid()); 
			lowVals[nLen] = Double.parseDouble(quotePriceUpdate.getLowBid());
		} else {
			if (highVals[nLen] < nY)
				highVals[nLen] = nY;
			if (lowVals[nLen] > nY)
				lowVals[nLen] = nY;
		}
		return false;
	}
	
	/**
	 * Weekly and monthly rollover here compares calendar fields of lQTime and the last bar instead
	 * of adding a span.
	 */
	public boolean onQuoteRefresh(long lQTime, long lServerTime, double nY) {
		if (this.isTick()) {
			// every tick is added
			this.addQuote(lQTime, nY);
			return true;
		}
		int nLen = openVals.length - 1;
		long lastTS = (long) tsVals[nLen]; 
		if (nInterval == 1440) {
			// A new daily bar starts once the server time is at least one day past the last bar.
			long lNext = getNextTradeDate(lastTS, nInterval, null);
			if (lServerTime >= lNext) {
				this.addQuote(lServerTime, nY, nY, nY, nY);
				return true;
			}
		} else if (nInterval == 32767) {
			if (caln == null) {
				caln = Calendar.getInstance();
			}
			caln.setTimeInMillis(lQTime);
			int nThisWeek = caln.get(Calendar.WEEK_OF_YEAR);
			caln.setTimeInMillis(lastTS);
			if (nThisWeek != caln.get(Calendar.WEEK_OF_YEAR)) {
				this.addQuote(lServerTime, nY, nY, nY, nY);
				return true;
			}
		} else if (nInterval == 31) {
			if (caln == null) {
				caln = Calendar.getInstance();
			}
			caln.setTimeInMillis(lQTime);
			int nThisWeek = caln.get(Calendar.MONTH);
			caln.setTimeInMillis(lastTS);
			if (nThisWeek != caln.get(Calendar.MONTH)) {
				this.addQuote(lServerTime, nY, nY, nY, nY);
				return true;
			}
		} else {
			long lNext = getNextTimeStamp(lastTS, nInterval);
			// Last bar 600000 with 5-minute bars gives a new bar at 900000.
			if (lQTime > lNext) {
				this.addQuote(lNext, nY, nY, nY, nY);
				return true;
			}
		}
		closeVals[nLen] = nY;
		if (highVals[nLen] < nY)
			highVals[nLen] = nY;
		if (lowVals[nLen] > nY)
			lowVals[nLen] = nY;
		return false;
	}

	private synchronized void addQuote(long lTS, double nY) {
		int nLen = tsVals.length - 1;
		System.arraycopy(tsVals, 1, tsVals, 0, nLen);
		System.arraycopy(openVals, 1, openVals, 0, nLen);
		// shift slightly when the new time is earlier than the last one
		if (tsVals[nLen] > lTS) {
			lTS += VIRTUAL_TIME_SHIFT;
		}
		tsVals[nLen] = lTS;
		openVals[nLen] = nY;
	}

	/**
	 * Unlike the tick version, no time shift is applied; all five arrays must be non-null.
	 */
	private synchronized void addQuote(long lTS, double nO, double nH,
			double nL, double nC) {
		int nLen = tsVals.length - 1;
		System.arraycopy(tsVals, 1, tsVals, 0, nLen);
		System.arraycopy(openVals, 1, openVals, 0, nLen);
		System.arraycopy(highVals, 1, highVals, 0, nLen);
		System.arraycopy(lowVals, 1, lowVals, 0, nLen);
		System.arraycopy(closeVals, 1, closeVals, 0, nLen);
		tsVals[nLen] = lTS;
		openVals[nLen] = nO;
		highVals[nLen] = nH;
		lowVals[nLen] = nL;
		closeVals[nLen] = nC;
	}

	private synchronized void updateQuote(double nO, double nH, double nL, double nC) {
		int nLen = tsVals.length - 1;
		openVals[nLen] = nO;
		highVals[nLen] = nH;
		lowVals[nLen] = nL;
		closeVals[nLen] = nC;		
	}
	
	/**
	 * Updates the bar at lTS, or inserts a new bar before the first later one.
	 * @return false if the bar is neither found nor insertable
	 */
	public boolean updateQuote(double nO, double nH, double nL, double nC, long lTS) {
		synchronized (this) {
			int i = 0; 
			boolean bFound = false;
			// Assumes ascending times, stopping at an exact match or the first later time.
			for (; i < tsVals.length; i++) {
				if (tsVals[i] == lTS) {
					bFound = true;
					break;
				}
				if (tsVals[i] > lTS) {
					break;
				}
			}
			// A time later than all bars, earlier than all bars, or one that would go in the last
			// slot, is not inserted and returns false.
			if (bFound || (i > 0 && i < tsVals.length - 1)) {
				if (bFound) {
					openVals[i] = nO;
					highVals[i] = nH;
					lowVals[i] = nL;
					closeVals[i] = nC;
				} else {
					// Older bars shift left into the gap and the oldest is dropped.
					System.arraycopy(tsVals, 1, tsVals, 0, i - 1);
					System.arraycopy(openVals, 1, openVals, 0, i - 1);
					System.arraycopy(highVals, 1, highVals, 0, i - 1);
					System.arraycopy(lowVals, 1, lowVals, 0, i - 1);
					System.arraycopy(closeVals, 1, closeVals, 0, i - 1);
					tsVals[i - 1] = lTS;
					openVals[i - 1] = nO;
					highVals[i - 1] = nH;
					lowVals[i - 1] = nL;
					closeVals[i - 1] = nC;					
				}
				return true;
			}
		}		
		return false;
	}

	public String getQSCurr() {
		return sQSCurr;
	}

	public String getCurr() {
		return sCurr;
	}

	public String getDesc() {
		return new StringBuilder().append(sCurr).append(" (").append(
				sIntervalDesc).append(", #").append(tsVals.length).append(")")
				.toString();
	}

	public void setDecimalPoint(int n) {
		nDecimal = n;
	}

	public int getDecimalPoint() {
		if (nDecimal >= 0)
			return nDecimal;
		// Without a setting, a QS currency containing JPY gets 2 decimals and any other 4.
		return sQSCurr.indexOf("JPY") < 0 ? 4 : 2;
	}

	public double[][] getRawData() {
		// Returns the live arrays, so callers see later updates.
		if (nInterval == 0) {
			return new double[][] { tsVals, openVals };
		} else {
			return new double[][] { tsVals, openVals, highVals, lowVals,
					closeVals };
		}
	}

	public double[][] getData(double dTSFrom, double dTSTo) {
		// nF is the first record at or after dTSFrom; nT always includes nF, so times 10,20,30
		// with range 15 to 25 return only 20, and null comes back only when every record is before
		// dTSFrom.
		int nF = 0;
		while (nF < tsVals.length && tsVals[nF] < dTSFrom) {
			nF++;
		}
		if (nF < tsVals.length) {
			int nT = nF + 1;
			while (nT < tsVals.length && tsVals[nT] <= dTSTo) {
				nT++;
			}
			return getData(nF, nT);
		}
		return null;
	}

	public double[][] getData(int nIndFrom, int nIndTo) {
		// Copies records nIndFrom up to but not including nIndTo; interval 0 returns two rows.
		int nLen = nIndTo - nIndFrom;
		double[] dts = new double[nLen];
		double[] od = new double[nLen];
		System.arraycopy(tsVals, nIndFrom, dts, 0, nLen);
		System.arraycopy(openVals, nIndFrom, od, 0, nLen);
		double[] hd = null;
		double[] ld = null;
		double[] cd = null;
		if (nInterval > 0) {
			hd = new double[nLen];
			ld = new double[nLen];
			cd = new double[nLen];
			System.arraycopy(highVals, nIndFrom, hd, 0, nLen);
			System.arraycopy(lowVals, nIndFrom, ld, 0, nLen);
			System.arraycopy(closeVals, nIndFrom, cd, 0, nLen);
		}
		if (nInterval == 0) {
			return new double[][] { dts, od };
		} else {
			return new double[][] { dts, od, hd, ld, cd };
		}
	}

	public boolean isTick() {
		return nInterval == 0;
	}

	public int getRecordCount() {
		if (tsVals == null)
			return 0;
		return tsVals.length;
	}

	public int getInterval() {
		return nInterval;
	}

	public Object clone() {
		return getCopy();
	}

	/**
	 * Makes independent array copies; for tick data the high, low and close arrays stay null.
	 */
	public ChartData getCopy() {
		return new ChartDataForMS(sQSCurr, sCurr, nInterval, sIntervalDesc,
				tsVals.clone(), openVals.clone(),
				highVals == null ? null : highVals.clone(),
				lowVals == null ? null : lowVals.clone(),
				closeVals == null ? null : closeVals.clone());
	}
}
