/*
 * Computes and draws the MACD study. It produces three series: the MACD (a short EMA of the data
 * set minus a long EMA), a signal EMA of that difference, and a histogram of MACD minus signal.
 * The static compute builds all three; the instance compute splices them into m_resultSet,
 * m_resultSet2 and m_resultSet3, passes each MACD value to updateValue, and widens the value range
 * with the other two. draw sets the MACD line colour before the base class paints, and drawChart
 * then overlays the signal line and histogram bars. Intervals come from the first three
 * parameters, or 12/26/9 when there are none.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudyMACD extends TAStudy {
	private static final long serialVersionUID = 1L;
	private Vector<Double> m_resultSet2; 		// Signal line - Moving Average of MACD result set
	private Vector<Double> m_resultSet3; 		// MACD Histogram - difference between MACD & Signal line
	private static final int m_interval1 = 12;
	private static final int m_interval2 = 26;
	private static final int m_interval3 = 9;

	/**
	 * Parameter order matters. Indices 0 to 2 are the short, long and signal intervals that
	 * compute and getValue read, index 3 is the histogram colour, 4 the MACD colour and 5 the
	 * signal colour.
	 */
	public TAStudyMACD() {
		this(new TAParameter[] {
				new TAParameter("MACD Short-Interval", TAParameter.Type.INTERVAL, m_interval1),
				new TAParameter("MACD Long-Interval", TAParameter.Type.INTERVAL, m_interval2),
				new TAParameter("MACD Signal-Interval", TAParameter.Type.INTERVAL, m_interval3),
				new TAParameter("Histogram Color", TAParameter.Type.COLOR, Color.GRAY),
				new TAParameter("MACD Color", TAParameter.Type.COLOR, Color.RED),
				new TAParameter("Signal Color", TAParameter.Type.COLOR, Color.BLUE)});
	}

	public TAStudyMACD(TAParameter[] param) {
		super(param);
	}

	/**
	 * All three series are cleared together because compute, removeValue and getValue index them
	 * in step.
	 */
	public void clear() {
		super.clear();
		clearResultSet(m_resultSet);
		clearResultSet(m_resultSet2);
		clearResultSet(m_resultSet3);
	}

	public String getName() {
		return "MACD";
	}
	
	public String getShortName() {
		return "MACD";
	}
	
	/**
	 * Builds a label such as "MACD: 12, 26, 9: " followed by each present value formatted by df
	 * and a trailing space. A series that is null, too short or null at index is skipped, so fewer
	 * than three numbers can appear.
	 */
	public String getValue(int index) {
		StringBuilder sb = new StringBuilder(getShortName());

		int _m_interval1 = (m_param != null) ? ((Integer) m_param[0].getInterval()).intValue() : 
										m_interval1;
		int _m_interval2 = (m_param != null) ? ((Integer) m_param[1].getInterval()).intValue() : 
										m_interval2;
		int _m_interval3 = (m_param != null) ? ((Integer) m_param[2].getInterval()).intValue() : 
										m_interval3;

		sb.append(": ");
		sb.append(_m_interval1);
		sb.append(", ");
		sb.append(_m_interval2);
		sb.append(", ");
		sb.append(_m_interval3);
		sb.append(": ");

		if (m_resultSet != null && m_resultSet.size() > index) {
			Double value = (Double) m_resultSet.get(index);
			if (value != null) {
				sb.append(df.format(value.doubleValue()));
				sb.append(' ');
			}
		}

		if (m_resultSet2 != null && m_resultSet2.size() > index) {
			Double value = m_resultSet2.get(index);
			if (value != null) {
				sb.append(df.format(value.doubleValue()));
				sb.append(' ');
			}
		}

		if (m_resultSet3 != null && m_resultSet3.size() > index) {
			Double value = m_resultSet3.get(index);
			if (value != null) {
				sb.append(df.format(value.doubleValue()));
				sb.append(' ');
			}
		}

		return sb.toString();
	}

	/**
	 * Removes the same index from the signal and histogram that super removed from the MACD
	 * series, keeping all three aligned.
	 */
	protected synchronized void removeValue(int datasetIdx) {
		super.removeValue(datasetIdx);

		Double value2 = null, value3 = null;

		if (m_resultSet2 != null)
			value2 = m_resultSet2.remove(datasetIdx);

		if (m_resultSet3 != null)
			value3 = m_resultSet3.remove(datasetIdx);

		// If value is the max or min value => have to update MaxValue & MinValue
		if (((value2 != null) && (value2 >= getMaxValue() || value2 <= getMinValue()))
				|| ((value3 != null) && (value3 >= getMaxValue() || value3 <= getMinValue())))
			updateMaxMinByRange(getStartIndex(), getEndIndex());
	}

	/**
	 * Returns true if any of the three series changed the bounds. Each later series is scanned
	 * with the negation of the running result as its last argument.
	 */
	protected boolean updateMaxMinByRange(int firstIdx, int lastIdx) {
		boolean diff = super.updateMaxMinByRange(firstIdx, lastIdx);
		if (m_resultSet2 != null)
			diff |= updateMaxMinByRange(m_resultSet2, firstIdx, lastIdx, !diff);
		if (m_resultSet3 != null)
			diff |= updateMaxMinByRange(m_resultSet3, firstIdx, lastIdx, !diff);
		return diff;
	}

	/**
	 * Runs after the base chart, so the signal line and histogram bars are painted over the MACD
	 * line. With fewer than six parameters both fall back to m_colorChartLine.
	 */
	protected synchronized void drawChart(Canvas c) {
		super.drawChart(c);

		if (m_resultSet2 != null) {
			int color = ((m_param == null) || (m_param.length < 6)) ? // Signal color 
							m_colorChartLine : m_param[5].getColor().intValue();
			drawLineChart(c, m_resultSet2, color);
		}

		if (m_resultSet3 != null) {
			int color = ((m_param == null) || (m_param.length < 6)) ? // Histogram color
							m_colorChartLine : m_param[3].getColor().intValue();
			drawVolumeChart(c, m_resultSet3, color);
		}
	}

	/**
	 * The colour from parameter 4 must be set before super.draw so the base drawing uses it for
	 * the MACD line.
	 */
	protected synchronized void draw(Canvas c) {
		if (m_param != null && m_param.length >= 6)
			setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[4].getColor()); // Default Line
		super.draw(c);
	}

	// recalculate from startIndex
	public void compute(int startIndex) {
		this.setDecimalFormatPattern();
		this.setDecimalPlace(getPriceDecimalPlaces());

		// calculate all exponential moving average up to the end
		int m_interval1 = (m_param != null) ? ((Integer) m_param[0].getInterval()).intValue() : 
										TAStudyMACD.m_interval1;
		int m_interval2 = (m_param != null) ? ((Integer) m_param[1].getInterval()).intValue() : 
										TAStudyMACD.m_interval2;
		int m_interval3 = (m_param != null) ? ((Integer) m_param[2].getInterval()).intValue() : 
										TAStudyMACD.m_interval3;

		// A null result only comes from an empty data set; the stored series are then kept
		// unchanged.
		TAResult result = TAStudyMACD.compute(getDataSet(), m_interval1, m_interval2, m_interval3,
									startIndex);
		if (result != null && result.m_resultsets.length > 0) {
			Vector<Double> rs = result.m_resultsets[0]; // MACD
			Vector<Double> rs2 = result.m_resultsets[1]; // Signal
			Vector<Double> rs3 = result.m_resultsets[2]; // MACD-Histogram

			// Splices only when stored results already reach startIndex. Example: 100 stored
			// values with startIndex 95 drop entries 95 to 99 of each series and append entries 95
			// onward of the new vectors. Otherwise the three new vectors replace the stored ones
			// wholesale.
			if (m_resultSet != null && startIndex > 0 && m_resultSet.size() >= startIndex) {
				while (m_resultSet.size() > startIndex)
					m_resultSet.remove(startIndex);
				m_resultSet.addAll((rs.subList(startIndex, rs.size())));
				
				while (m_resultSet2.size() > startIndex)
					m_resultSet2.remove(startIndex);
				m_resultSet2.addAll((rs2.subList(startIndex, rs2.size())));
				
				while (m_resultSet3.size() > startIndex)
					m_resultSet3.remove(startIndex);
				m_resultSet3.addAll((rs3.subList(startIndex, rs3.size())));
			}
			else {
				m_resultSet = rs;
				m_resultSet2 = rs2;
				m_resultSet3 = rs3;
			}
		}

		// Every MACD value is pushed again with the timestamp of the matching data item, so the
		// data set must be at least as long as m_resultSet.
		if (m_resultSet != null) {
			for (int i = 0; i < m_resultSet.size(); i++) {
				updateValue(i, (Double) m_resultSet.get(i), ((DataItem) getDataSet().get(i)).m_datetime);
			}
		}

		// Signal and histogram are not passed to updateValue; they only widen the value range.
		if (m_resultSet2 != null)
			super.updateMaxMin(m_resultSet2);
		if (m_resultSet3 != null)
			super.updateMaxMin(m_resultSet3);
	}

	/**
	 *  Moving Average Convergence Divergence
	 *  
	 *  MACD(short, long) = EMA(short) - EMA(long)
	 *  Signal(avg)= EMA(signal)
	 *  Histogram(y)= MACD - Signal(avg)
	 */
	public static TAResult compute(Vector<DataItem> vData, int m_interval1, int m_interval2,
					int m_interval3, int startIndex) {
		// Returns null for no data. Otherwise the MACD and histogram vectors have one slot per
		// data item, and MACD is null wherever either EMA is missing.
		int size = vData.size();
		if (size == 0)
			return null;

		Vector<Double> vMacd = new Vector<Double>();
		vMacd.setSize(size);
		Vector<Double> vHistogram = new Vector<Double>();
		vHistogram.setSize(size);
		Vector<Double> vResult0 = TAStudyEMA.compute(vData, m_interval1, 0, -1.0).m_resultsets[0];
		Vector<Double> vResult1 = TAStudyEMA.compute(vData, m_interval2, 0, -1.0).m_resultsets[0];

		// Example: a short EMA of 10.50 and a long EMA of 10.20 give a MACD of 0.30, rounded by
		// roundDouble.
		for (int i = 0; i < vResult0.size(); i++) {
			Double value0 = (Double) vResult0.get(i);
			Double value1 = (Double) vResult1.get(i);
			if ((value0 != null) && (value1 != null)) {
				double value = (Double) value0 - (Double) value1;
				vMacd.set(i, roundDouble(value));
			} else
				vMacd.set(i, null);
		}

		// Missing MACD values become 0 in a copy so the signal EMA runs over a series without
		// gaps. vMacd itself keeps its nulls, so the histogram stays null at those indices.
		Vector<Double> vMacd2 = new Vector<Double>();
		for (Double value : vMacd)
			vMacd2.add((value == null) ? 0 : (Double) value);

		Vector<Double> vSignal = TAStudyEMA.compute(vMacd2, m_interval3);

		// Example: MACD 0.30 and signal 0.10 give a histogram value of 0.20.
		for (int i = 0; i < vSignal.size(); i++) {
			Double value0 = (Double) vMacd.get(i);
			Double value1 = (Double) vSignal.get(i);

			if ((value0 != null) && (value1 != null)) {
				double value = (Double) value0 - (Double) value1;
				vHistogram.set(i, roundDouble(value));
			} else
				vHistogram.set(i, null);
		}

		// The order is MACD, signal, histogram; compute(int) reads the three vectors by these
		// positions.
		TAResult result = new TAResult();
		result.m_resultsets = new Vector[] { vMacd, vSignal, vHistogram };
		return result;
	}

	protected int getDecimalPlacesAdjustment() {
		return 1;
	}

	protected boolean isFixedDecimalPlaces() {
		return false;
	}

	public boolean isShowInExtraPanel() {
		return true;
	}
}
