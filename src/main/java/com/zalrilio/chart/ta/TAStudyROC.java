/*
 * Computes a rate-of-change series: the percent change of each bar's close against the close a set
 * number of bars earlier, shown in a separate panel. compute(int) reads the interval from the
 * first parameter and runs the static compute over the whole data set. It splices the fresh values
 * onto the kept result from index start onward, then passes every value with its bar time to
 * updateValue. draw applies the second parameter as the line colour before drawing.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudyROC extends TAStudy {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Default look-back, used by getValue and compute when the study has no parameters.
	 */
	private static final int m_interval = 10;
	
	public TAStudyROC() {
		this(new TAParameter[] {
			new TAParameter("ROC Interval", TAParameter.Type.INTERVAL, new Integer(m_interval)),
			new TAParameter("ROC Color", TAParameter.Type.COLOR, new Integer(Color.RED))
		});
	}
	
	public TAStudyROC(TAParameter[] m_param) {
		super(m_param);
	}
	
	public void clear() {
		super.clear();
		
		if (m_resultSet != null) {
			m_resultSet.clear();
			m_resultSet = null;
		}
	}
	
	public String getValue(int i) {
		StringBuilder s = new StringBuilder(getShortName());
		
		int interval = m_param != null
			? m_param[0].getInterval().intValue() : m_interval;
		
		s.append(": " + interval + ": ");
		
		if (m_resultSet != null && m_resultSet.size() > i) {
			Double val = (Double) m_resultSet.get(i);
			if (val != null) {				
				s.append(df.format(val.doubleValue()));
			}
		}
		
		return s.toString();
	}
	
	protected synchronized void draw(Canvas canvas) {
		if (m_param != null && m_param.length >= 2) {
			setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[1].getColor());
		}
		super.draw(canvas);
	}
	
	public void compute(int start) {
		setDecimalFormatPattern();
		setDecimalPlace(getPriceDecimalPlaces());
		
		int interval = m_param != null
			? m_param[0].getInterval().intValue() : m_interval;
		
		TAResult r = compute(getDataSet(), interval, start);
		
		if (r != null && r.m_resultsets.length > 0) {
			Vector val = r.m_resultsets[0];
			
			// When the kept result already covers start bars, only entries from start on are
			// dropped and replaced with the new tail, so earlier values stay as they were.
			// Otherwise the new vector replaces the result outright.
			if (m_resultSet != null && start > 0 && m_resultSet.size() >= start) {
				while (m_resultSet.size() > start) {
					m_resultSet.remove(start);
				}
				m_resultSet.addAll(val.subList(start, val.size()));
			} else {
				m_resultSet = val;
			}
		}
		
		if (m_resultSet != null) {
			for (int i = 0; i < m_resultSet.size(); i++) {
				updateValue(i, (Double) m_resultSet.get(i),
						((DataItem) getDataSet().get(i)).m_datetime);
			}
		}
	}
	
	/**
	 * Returns one vector sized to the data whose first interval slots stay null; with 12 bars and
	 * interval 10, only indices 10 and 11 get values. Empty data returns null, and the start
	 * argument is not read.
	 */
	public static TAResult compute(Vector<DataItem> data, int interval, int start) {
		int len = data.size();
		if (len == 0) {
			return null;
		}
		
		Vector rocSet = new Vector();
		rocSet.setSize(len);
		
		for (int i = 0; i < len - interval; i++) {
			DataItem d1 = data.get(i);
			DataItem d2 = data.get(i + interval);
			if (d1 == null || d2 == null) {
				rocSet.set(i + interval, null);
				continue;
			}
			
			// Divides by the earlier close. Example: closes 100 then 110 give
			// (110-100)/100*100 = 10. An earlier close of 0 yields infinity or NaN.
			double v = (d2.m_close - d1.m_close) / d1.m_close * 100;
			rocSet.set(i + interval, v);
		}
		
		TAResult r = new TAResult();
		r.m_resultsets = new Vector[] { rocSet };

		return r;
	}
	
	public boolean isShowInExtraPanel() {
		return true;
	}
	
	protected boolean isFixedDecimalPlaces() {
		return true;
	}
	
	protected int getDecimalPlacesAdjustment() {
		return 4;
	}
	
	public String getName() {
		return "Rate of Change - ROC";
	}
	
	public String getShortName() {
		return "ROC";
	}
}
