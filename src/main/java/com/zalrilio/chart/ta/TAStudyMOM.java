/*
 * Computes and draws the Momentum study: each bar's close minus the close interval bars earlier
 * (default 10, from parameter 0). The static compute fills a vector the size of the data set. The
 * instance compute splices it into m_resultSet from startIndex and passes every value to
 * updateValue. draw applies the colour from parameter 1 before the base class paints.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

/**
 *  Momentum Indicator (MOM)  
 *  
 *  Value(Momentum) = Close - Close(interval periods earlier)
 */
public class TAStudyMOM extends TAStudy {
	private static final long serialVersionUID = 1L;
	private static final int m_interval = 10;

	public TAStudyMOM() {
		this(new TAParameter[] { new TAParameter("MOM Interval", TAParameter.Type.INTERVAL, m_interval),
						new TAParameter("MOM Color", TAParameter.Type.COLOR, Color.RED) });
	}

	public TAStudyMOM(TAParameter[] param) {
		super(param);
	}
	
	/**
	 * Empties and nulls the series only when one exists, so the next compute replaces it with a
	 * new vector.
	 */
	public void clear() {
		super.clear();
		if (m_resultSet != null) {
			m_resultSet.clear();
			m_resultSet = null;
		}
	}

	public String getName() {
		return "MOM";
	}

	public String getShortName() {
		return "MOM";
	}

	/**
	 * Gives for example "MOM: 10: " followed by the formatted value at index, or nothing after the
	 * last colon when that value is absent or out of range.
	 */
	public String getValue(int index) {
		StringBuilder sb = new StringBuilder(getShortName());

		int _m_interval = (m_param != null) ? ((Integer) m_param[0].getInterval()).intValue()
						: m_interval;
		sb.append(": ");
		sb.append(_m_interval);
		sb.append(": ");

		if (m_resultSet != null && m_resultSet.size() > index) {
			Double value = (Double) m_resultSet.get(index);
			if (value != null)
				sb.append(df.format(value.doubleValue()));
		}

		return sb.toString();
	}

	protected synchronized void draw(Canvas c) {
		if (m_param != null && m_param.length >= 2)
			setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[1].getColor()); // Default Line
		super.draw(c);
	}

	// recalculate from startIndex
	public void compute(int startIndex) {
		this.setDecimalFormatPattern();
		this.setDecimalPlace(getPriceDecimalPlaces());

		int m_interval = (m_param != null) ? ((Integer) m_param[0].getInterval()).intValue()
						: TAStudyMOM.m_interval;

		TAResult result = TAStudyMOM.compute(getDataSet(), m_interval, startIndex);
		if (result != null && result.m_resultsets.length > 0) {
			Vector<Double> rs = result.m_resultsets[0];

			// Splicing needs stored results at least startIndex long; entries from startIndex on
			// are dropped and replaced with the tail of rs.
			if (m_resultSet != null && startIndex > 0 && m_resultSet.size() >= startIndex) {
				while (m_resultSet.size() > startIndex)
					m_resultSet.remove(startIndex);
				m_resultSet.addAll((rs.subList(startIndex, rs.size())));
			} else
				m_resultSet = rs;
		}

		// The data set must be at least as long as m_resultSet, since each value is paired with
		// the timestamp of the item at the same index.
		if (m_resultSet != null) {
			for (int i = 0; i < m_resultSet.size(); i++) {
				updateValue(i, (Double) m_resultSet.get(i), ((DataItem) getDataSet().get(i)).m_datetime);
			}
		}
	}

	public static TAResult compute(Vector<DataItem> vData, int interval, int startIndex) {
		int size = vData.size();
		if (size == 0)
			return null;

		Vector<Double> vMom = new Vector<Double>();
		vMom.setSize(size);

		// Example: interval 10, a close of 50 at index 0 and 53 at index 10 give 3 at index 10.
		// The first interval entries stay null. When interval is at least size, the loop does not
		// run and every entry is null.
		for (int i = 0; i < size - interval; i++) {
			DataItem item1 = vData.get(i);
			DataItem item2 = vData.get(i + interval);
			// A null item at either end of the pair leaves that result null.
			if ((item1 != null) && (item2 != null)) {
				double value = item2.m_close - item1.m_close;
				vMom.set(i + interval, roundDouble(value));
			} else
				vMom.set(i + interval, null);
		}

		TAResult result = new TAResult();
		result.m_resultsets = new Vector[] { vMom };
		return result;
	}

	protected int getDecimalPlacesAdjustment() {
		return 0;
	}

	protected boolean isFixedDecimalPlaces() {
		return false;
	}

	public boolean isShowInExtraPanel() {
		return true;
	}
}
