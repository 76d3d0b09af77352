/*
 * Computes a rolling standard deviation of closing prices around the values returned by
 * TAStudySMA.compute, shown in an extra panel. compute(int) reads the interval from the first
 * parameter and runs the static compute over all bars. It splices the result onto the kept one
 * from start onward, or replaces it, then passes every value with its bar time to updateValue.
 * draw applies the second parameter as the line colour.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudySD extends TAStudy {
	private static final long serialVersionUID = 1L;
	
	private static final int m_interval = 10;
	
	public TAStudySD() {
		this(new TAParameter[] {
			new TAParameter("SD Interval", TAParameter.Type.INTERVAL, new Integer(m_interval)),
			new TAParameter("SD Color", TAParameter.Type.COLOR, new Integer(Color.RED))
		});
	}
	
	public TAStudySD(TAParameter[] m_param) {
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
	
	public static TAResult compute(Vector<DataItem> data, int interval, int start) {
		int len = data.size();
		if (len == 0) {
			return null;
		}
		
		Vector sdSet = new Vector();
		sdSet.setSize(len);
		
		// Wherever the average is null the deviation stays null too, so the average's leading gap
		// carries over.
		TAResult smaRes = TAStudySMA.compute(data, interval, start);
		Vector smaSet = smaRes.m_resultsets[0];
		
		// Scanning begins at start, so slots before it stay null in the returned vector.
		for (int i = start; i < len; i++) {
			if (smaSet.elementAt(i) == null) {
				sdSet.setElementAt(null, i);
				continue;
			}
			
			double sum = 0.0;
			double smaVal = (Double) smaSet.elementAt(i);
			boolean hasException = false;
			
			// Sums the squared deviations of the interval closes ending at i and divides by
			// interval, not interval-1. Closes 2, 4 and 6 around an average of 4 give
			// sqrt((4+0+4)/3) ≈ 1.63.
			for (int j = 0; j < interval; j++) {
				DataItem d = data.elementAt(i - j);
				
				// A null bar anywhere inside the window leaves the value at i null.
				if (d == null) {
					hasException = true;
					break;
				}
				
				double tempSum = Math.pow(d.m_close - smaVal, 2);
				sum += tempSum;
			}
			
			if (hasException) {
				sdSet.setElementAt(null, i);
			} else {
				double ret = Math.sqrt(sum / interval);
				sdSet.setElementAt(ret, i);
			}
		}
		
		TAResult r = new TAResult();
		r.m_resultsets = new Vector[] { sdSet };

		return r;
	}
	
	public boolean isShowInExtraPanel() {
		return true;
	}
	
	protected boolean isFixedDecimalPlaces() {
		return false;
	}
	
	protected int getDecimalPlacesAdjustment() {
		return 1;
	}
	
	public String getName() {
		return "Standard Deviation - StdDev";
	}
	
	public String getShortName() {
		return "SD";
	}
}
