/*
 * Computes and draws the Price Oscillator: the percentage by which a short simple moving average
 * differs from a long one. Parameter 0 is the long interval (default 14) and parameter 1 the short
 * one (default 9); parameter 2 is the line colour, which draw applies before painting. The
 * instance compute splices the static result into m_resultSet from startIndex and passes every
 * value to updateValue.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudyPO extends TAStudy {
	private static final long serialVersionUID = 1L;
	private static final int m_interval1 = 14;
	private static final int m_interval2 = 9;

	/**
	 * Parameter 0 holds the long interval and parameter 1 the short one; compute passes them to
	 * the static compute in that order.
	 */
	public TAStudyPO() {
		this(new TAParameter[] {
				new TAParameter("PO LongInterval", TAParameter.Type.INTERVAL, m_interval1),
				new TAParameter("PO ShortInterval", TAParameter.Type.INTERVAL, m_interval2),
				new TAParameter("PO Color", TAParameter.Type.COLOR, Color.RED) });
	}

	public TAStudyPO(TAParameter[] param) {
		super(param);
	}
	
	public void clear() {
		super.clear();
		if (m_resultSet != null)
			m_resultSet.clear();
		m_resultSet = null;
	}
	
	public String getName() {
		return "Price Oscillator - PO";
	}

	public String getShortName() {
		return "PO";
	}

	/**
	 * Gives for example "PO: 14, 9: " followed by the formatted value at index, or nothing after
	 * the last colon when that value is absent.
	 */
	public String getValue(int index) {
		StringBuilder sb = new StringBuilder(getShortName());

		int _m_interval1 = (m_param != null) ? ((Integer) m_param[0].getInterval()).intValue()
						: m_interval1;
		int _m_interval2 = (m_param != null) ? ((Integer) m_param[1].getInterval()).intValue()
						: m_interval2;
		sb.append(": ");
		sb.append(_m_interval1);
		sb.append(", ");
		sb.append(_m_interval2);
		sb.append(": ");

		if (m_resultSet != null && m_resultSet.size() > index) {
			Double value = (Double) m_resultSet.get(index);
			if (value != null)
				sb.append(df.format(value.doubleValue()));
		}

		return sb.toString();
	}

	protected synchronized void draw(Canvas c) {
		if (m_param != null && m_param.length >= 3)
			setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[2].getColor()); // Default Line
		super.draw(c);
	}

	// recalculate from startIndex
	public void compute(int startIndex) {
		this.setDecimalFormatPattern();
		this.setDecimalPlace(getPriceDecimalPlaces());

		int m_interval1 = (m_param != null) ? ((Integer) m_param[0].getInterval()).intValue()
						: TAStudyPO.m_interval1;
		int m_interval2 = (m_param != null) ? ((Integer) m_param[1].getInterval()).intValue()
						: TAStudyPO.m_interval2;

		TAResult result = TAStudyPO.compute(getDataSet(), m_interval1, m_interval2, startIndex);
		if (result != null && result.m_resultsets.length > 0) {
			Vector<Double> rs = result.m_resultsets[0];

			// Splicing needs stored results at least startIndex long; entries from startIndex on
			// are replaced with the tail of rs, otherwise rs replaces the series whole.
			if (m_resultSet != null && startIndex > 0 && m_resultSet.size() >= startIndex) {
				while (m_resultSet.size() > startIndex)
					m_resultSet.removeElementAt(startIndex);
				m_resultSet.addAll((rs.subList(startIndex, rs.size())));
			} else
				m_resultSet = rs;
		}

		if (m_resultSet != null) {
			for (int i = 0; i < m_resultSet.size(); i++) {
				super.updateValue(i, (Double) m_resultSet.get(i), ((DataItem) getDataSet().get(i)).m_datetime);
			}
		}
	}

	// Price Oscillator (PO)
	public static TAResult compute(Vector<DataItem> vData, int m_interval1, int m_interval2,
					int startIndex) {
		int size = vData.size();
		if (size == 0)
			return null;

		Vector<Double> vPO = new Vector<Double>();
		vPO.setSize(size);

		// vResult0 is the short SMA (m_interval2) and vResult1 the long SMA (m_interval1).
		Vector<Double> vResult0 = TAStudySMA.compute(vData, m_interval2, startIndex).m_resultsets[0];
		Vector<Double> vResult1 = TAStudySMA.compute(vData, m_interval1, startIndex).m_resultsets[0];

		// Only indices from startIndex on are filled; earlier ones, and those where either average
		// is missing, stay null. Example: a short average of 102 and a long one of 100 give 100 *
		// (2 / 100) = 2.0. Values are not rounded here, and a zero long average gives an infinite
		// or NaN result from double division.
		for (int i = startIndex; i < vResult1.size(); i++) {
			if ((vResult0.elementAt(i) != null) && (vResult1.elementAt(i) != null)) {
				double value = 100
								* (((Double) vResult0.elementAt(i) - (Double) vResult1.elementAt(i)) / (Double) vResult1
												.elementAt(i));
				vPO.setElementAt(value, i);
			}
		}

		TAResult result = new TAResult();
		result.m_resultsets = new Vector[] { vPO };
		return result;
	}

	protected int getDecimalPlacesAdjustment() {
		return 4;
	}

	protected boolean isFixedDecimalPlaces() {
		return true;
	}

	public boolean isShowInExtraPanel() {
		return true;
	}
}
