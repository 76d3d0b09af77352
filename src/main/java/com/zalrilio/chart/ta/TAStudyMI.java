/*
 * Computes and draws the Mass Index. For each bar, the high-low range is smoothed by a 9-period
 * EMA and by an EMA of that EMA, and the ratio of the two is summed over the interval (default 25,
 * from parameter 0). The instance compute splices the static result into m_resultSet from
 * startIndex and passes every value to updateValue. draw applies the colour from parameter 1
 * first.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

/**
 *  Mass Index Oscillator Indicator (MI)  
 *  
 *  Ratio = EMA9(High - Low) / EMA9(EMA9(High - Low)) 
 *  Value(Mass Index) = Sum(Ratio, interval)
 */
public class TAStudyMI extends TAStudy {
	private static final long serialVersionUID = 1L;
	private static final int m_interval = 25;

	public TAStudyMI() {
		this(new TAParameter[] { new TAParameter("MI Interval", TAParameter.Type.INTERVAL, m_interval),
						new TAParameter("MI Color", TAParameter.Type.COLOR, Color.RED) });
	}

	public TAStudyMI(TAParameter[] param) {
		super(param);
	}

	/**
	 * Nulls the series as well as emptying it, so the next compute takes the replacement branch
	 * and adopts the new vector whole.
	 */
	public void clear() {
		super.clear();
		if (m_resultSet != null)
			m_resultSet.clear();
		m_resultSet = null;
	}

	public String getName() {
		return "Mass Index - MI";
	}

	public String getShortName() {
		return "MI";
	}

	/**
	 * Gives for example "MI: 25: " followed by the value at index, or nothing after the last colon
	 * when that value is absent.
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
						: TAStudyMI.m_interval;

		TAResult result = TAStudyMI.compute(getDataSet(), m_interval, startIndex);
		if (result != null && result.m_resultsets.length > 0) {
			Vector<Double> rs = result.m_resultsets[0];

			// Splicing needs stored results at least startIndex long; otherwise the new vector
			// replaces them.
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

	public static TAResult compute(Vector<DataItem> vData, int interval, int startIndex) {
		int size = vData.size();
		if (size == 0)
			return null;

		// The smoothing period is fixed at 9 and is not taken from the parameters.
		int index_9 = 9;
		Vector<Double> vEMA = new Vector<Double>();
		vEMA.setSize(size);
		Vector<Double> vEMA_HighToLow = new Vector<Double>();
		vEMA_HighToLow.setSize(size);

		// Items that are null leave their slot in the range vector null.
		for (int i = 0; i < size; i++) {
			DataItem item = vData.elementAt(i);
			if (item != null) {
				double value = item.m_high - item.m_low;
				vEMA_HighToLow.setElementAt(value, i);
			}
		}
		// step 1: Compute single and double EMA9 of the high-low range
		vEMA_HighToLow = TAStudyEMA.compute(vEMA_HighToLow, index_9);
		Vector<Double> vEMA_EMA_HighToLow = TAStudyEMA.compute(vEMA_HighToLow, index_9);

		// Starting at interval-1 keeps j-k at zero or above. A window with any null in either EMA
		// discards index j, and a zero double EMA contributes nothing to the sum. Only a positive
		// sum is stored, so other indices stay null. Example: 25 ratios near 1.0 give an index
		// near 25.
		for (int j = Math.max(interval - 1, startIndex); j < size; j++) {
			boolean isOK = true;
			double sum = 0;
			for (int k = 0; k < interval; k++) {
				if ((vEMA_HighToLow.elementAt(j - k) != null)
								&& (vEMA_EMA_HighToLow.elementAt(j - k) != null)) {
					if (vEMA_EMA_HighToLow.elementAt(j - k) != 0) {
						sum += (vEMA_HighToLow.elementAt(j - k) / vEMA_EMA_HighToLow
										.elementAt(j - k));
					}
				} else {
					isOK = false;
					break;
				}
			}
			if (isOK && sum > 0) {
				// step 2: Compute MI
				vEMA.setElementAt(sum, j);
			}
		}

		TAResult result = new TAResult();
		result.m_resultsets = new Vector[] { vEMA };
		return result;
	}

	protected int getDecimalPlacesAdjustment() {
		return 3;
	}

	protected boolean isFixedDecimalPlaces() {
		return true;
	}

	public boolean isShowInExtraPanel() {
		return true;
	}
}
