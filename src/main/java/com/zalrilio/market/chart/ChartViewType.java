/*
 * Immutable key for a chart view made of ID, market code, interval and point count; it compares
 * three ways, and equals and hashCode use all four fields.
 */
package com.zalrilio.market.chart;

public class ChartViewType {
	private int nID;
	private int nMarketCode;
	private int nInterval;
	private int nPoint;

	public ChartViewType(int n, int m, int ni, int np) {
		nID = n;
		nMarketCode = m;
		nInterval = ni;
		nPoint = np;
	}

	public int getID() {
		return nID;
	}

	public int getMarketCode() {
		return nMarketCode;
	}

	public int getInterval() {
		return nInterval;
	}
	
	public int getPoint() {
		return nPoint;
	}

	/**
	 * True for the same market and interval even when ID or point count differ; a null argument
	 * throws.
	 */
	public boolean equalsChartType(ChartViewType s) {
		return (s.getMarketCode() == nMarketCode && s.getInterval() == nInterval);
	}

	public boolean equalsView(ChartViewType s) {
		return (s.getID() == nID);
	}

	public boolean equals(Object o) {
		boolean bEq = false;
		if (o instanceof ChartViewType) {
			ChartViewType s = (ChartViewType) o;
			bEq = s.getID() == nID && s.getMarketCode() == nMarketCode
					&& s.getInterval() == nInterval && s.getPoint() == nPoint;
		}
		return bEq;
	}

	public int hashCode() {
		return getID() + getMarketCode() + getInterval() + getPoint();
	}
}
