/*
 * Computes a parabolic stop-and-reverse series from bar highs and lows and draws it as dots over
 * the price chart instead of in an extra panel. compute(int) takes the step and maximum step from
 * the second and third parameters and runs the static compute over all bars. It splices the result
 * from start onward and passes each value with its bar time to updateValue. Both draw and
 * drawChart take the colour from the first parameter.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudySAR extends TAStudy {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Trend states for the static compute, which starts each run in LONG.
	 */
	private static final int LONG = 1;
	private static final int SHORT = 2;
	/**
	 * Default acceleration step and its ceiling, used when the study has no parameters.
	 */
	private static final float m_factor1 = 0.02f;
	private static final float m_factor2 = 0.20f;
	
	public TAStudySAR() {
		this(new TAParameter[] {
			new TAParameter("SAR Color", TAParameter.Type.COLOR, new Integer(Color.RED)),
			new TAParameter("Step", TAParameter.Type.FACTOR, new Float(m_factor1)),
			new TAParameter("Max. Step", TAParameter.Type.FACTOR, new Float(m_factor2))
		});
	}
	
	public TAStudySAR(TAParameter[] m_param) {
		super(m_param);
	}
	
	public void clear() {
		super.clear();
		
		if (m_resultSet != null) {
			m_resultSet.clear();
		}
		m_resultSet = null;
	}
	
	public String getValue(int i) {
		StringBuilder s = new StringBuilder(getShortName());
		
		s.append(": ");
		
		if (m_resultSet != null && m_resultSet.size() > i) {
			Double val = (Double) m_resultSet.get(i);
			if (val != null) {
				s.append(df.format(val.doubleValue()));
			}
		}
		
		return s.toString();
	}
	
	protected synchronized void drawChart(Canvas canvas) {
		if (m_resultSet != null) {
			// Uses the parameter colour only when all three parameters are present, otherwise the
			// study's line colour.
			int color = m_param != null && m_param.length >= 3
				? m_param[0].getColor().intValue() : m_colorChartLine;
			
			drawDotChart(canvas, m_resultSet, color);
		}
	}
	
	protected synchronized void draw(Canvas canvas) {
		if (m_param != null && m_param.length >= 3) {
			setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[0].getColor());
		}
		super.draw(canvas);
	}
	
	public void compute(int start) {
		setDecimalFormatPattern();
		setDecimalPlace(getPriceDecimalPlaces());
		
		float f1 = m_param != null
			? m_param[1].getFactor().floatValue() : m_factor1;
		float f2 = m_param != null
			? m_param[2].getFactor().floatValue() : m_factor2;
		
		TAResult r = compute(getDataSet(), f1, f2, start);
		
		if (r != null && r.m_resultsets.length > 0) {
			Vector val = r.m_resultsets[0];
			
			if (m_resultSet != null && start > 0 && m_resultSet.size() >= start) {
				while (m_resultSet.size() > start) {
					m_resultSet.removeElementAt(start);
				}
				m_resultSet.addAll(val.subList(start, val.size()));
			} else {
				m_resultSet = val;
			}
		}
		
		if (m_resultSet != null) {
			for (int i = 0; i < m_resultSet.size(); i++) {
				super.updateValue(i, (Double) m_resultSet.get(i),
						((DataItem) getDataSet().get(i)).m_datetime);
			}
		}
	}
	
	/**
	 * Walks every bar once, so start is not read. Slot i holds the SAR as it stood before bar i is
	 * applied, and null bars and the first non-null bar leave their slot null.
	 */
	public static TAResult compute(Vector<DataItem> data, double factor1, double factor2, int start) {
		int len = data.size();
		if (len == 0) {
			return null;
		}
		
		Vector k = new Vector();
		k.setSize(len);
		
		double af = factor1;
		double ep = -1;
		double prevHigh = -1;
		double prevLow = -1;
		double SAR = -1;
		double prevSAR = -1;
		int trend = LONG;
		
		boolean isFirst = true;
		
		for (int i = 0; i < len; i++) {
			DataItem d = data.elementAt(i);
			
			if (d == null) {
				continue;
			}
			// The first non-null bar only seeds the state: extreme point at its high and SAR at
			// its low.
			if (isFirst) {
				prevHigh = d.m_high;
				prevLow = d.m_low;
				ep = d.m_high;
				SAR = d.m_low;
				prevSAR = ep;
				isFirst = false;
				continue;
			}
			
			k.setElementAt(SAR, i);
			
			double high = d.m_high;
			double low = d.m_low;
			if (trend == LONG) {
				// In LONG, a low below the SAR reverses to SHORT, placing the SAR at least as high
				// as this and the previous high and resetting the step. Otherwise a new high
				// raises the step by factor1 up to factor2, so 0.02 steps reach the 0.20 cap after
				// nine raises.
				if (low < SAR) {
					trend = SHORT;
					SAR = Math.max(Math.max(high, prevHigh), prevSAR + (low - prevSAR) * factor1);
					af = factor1;
					ep = low;
				} else {
					trend = LONG;
					if (high > ep) {
						af = Math.min(af + factor1, factor2);
						ep = high;
					} else {
						ep = prevSAR;
					}
					// The SAR moves toward ep by af of the gap but never above this or the
					// previous low: SAR 10, ep 12 and af 0.04 give 10.08 unless a low is below
					// that.
					SAR = Math.min(Math.min(low, prevLow), SAR + (ep - SAR) * af);
				}
			} else if (trend == SHORT) {
				// SHORT mirrors LONG: a high above the SAR reverses to LONG, otherwise new lows
				// raise the step and the SAR stays at or above the last two highs.
				if (high > SAR) {
					trend = LONG;
					SAR = Math.min(Math.min(low, prevLow), prevSAR + (high - prevSAR) * factor1);
					af = factor1;
					ep = high;
				} else {
					trend = SHORT;
					if (low < ep) {
						af = Math.min(af + factor1, factor2);
						ep = low;
					} else {
						ep = prevSAR;
					}
					SAR = Math.max(Math.max(high, prevHigh), SAR + (ep - SAR) * af);
				}
			}
			
			prevHigh = high;
			prevLow = low;
			prevSAR = ep;
		}
		
		TAResult r = new TAResult();
		r.m_resultsets = new Vector[] { k };

		return r;
	}
	
	protected boolean isFixedDecimalPlaces() {
		return false;
	}
	protected int getDecimalPlacesAdjustment() {
		return 1;
	}
	
	public String getName() {
		return "Parabolic - SAR";
	}
	
	public String getShortName() {
		return "SAR";
	}
	
	public boolean isShowInExtraPanel() {
		return false;
	}
}
