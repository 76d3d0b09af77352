/*
 * Computes a weighted close for each item, (high + low + weight × close) / (weight + 2), shown as
 * a line outside the extra panel. The weight comes from the first parameter, 2 by default, and the
 * line color from the second. The instance compute calls the static compute and merges its values
 * into m_resultSet from startIndex on. It then pushes every stored value, with its item's
 * datetime, through updateValue, and getValue formats the value at an index.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudyWC extends TAStudy {
	
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Default weight applied to the close in the formula (a multiplier, not a window length), used
	 * when m_param is null.
	 */
	private static final int m_interval = 2;
	
	
	public TAStudyWC() {
		this(	new TAParameter[]{
							new TAParameter("WC Weight", TAParameter.Type.INTERVAL, Integer.valueOf(m_interval)),
							new TAParameter("WC Color", TAParameter.Type.COLOR, Integer.valueOf(Color.RED))	// Color of chart line
						}
			);
	}

	public TAStudyWC(TAParameter[] param) {
		super(param);
	}
	
	@Override
	public boolean isShowInExtraPanel() {
		return false;
	}

	public void clear() {
		super.clear();
		if (m_resultSet!= null) m_resultSet.clear();
		m_resultSet = null;
	}
	
	@Override
	protected boolean isFixedDecimalPlaces() {
		return false;
	}
	
	@Override
	public String getValue(int index) {
		StringBuilder sb = new StringBuilder(getShortName());
		
		// The prefix shows the weight, e.g. "WC: 2: ", followed by the value when there is one.
		int interval = m_param!=null ? m_param[0].getInterval().intValue() : m_interval;
		
		sb.append(": ");
		sb.append(interval);
		sb.append(": ");

		if (m_resultSet!=null && m_resultSet.size()>index) {
			Double d = (Double) m_resultSet.get(index);
			
			if (d != null) {
				sb.append(df.format(d.doubleValue()));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Draw chart.
	 */
	@Override
    protected synchronized void draw(Canvas canvas) {
		// Color for the WC chart line
		if (m_param != null && m_param.length >= 2) {
			setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[1].getColor());
		}
		super.draw(canvas);
	}

	@Override
	public void compute(int startIndex) {
		// update decimal format
		setDecimalFormatPattern();
		setDecimalPlace(getPriceDecimalPlaces());
		
		int interval = m_param!=null ? m_param[0].getInterval().intValue() : m_interval;

		// compute
		TAResult result = compute(getDataSet(), interval, startIndex);

		if (result!=null && result.m_resultsets.length>0) {
			Vector<Double> resultSet = result.m_resultsets[0];
			
			// merge into existing result set
			if (m_resultSet==null || startIndex<=0 || m_resultSet.size()<startIndex) {
				// Replaces the whole set on the first run, on a full recompute or when the stored
				// set is shorter than startIndex; otherwise only the tail from startIndex is
				// swapped, e.g. stored 100, startIndex 98: keep 0..97 and append the new values
				// from 98.
				m_resultSet = resultSet;
			}
			else {
				while (m_resultSet.size()>startIndex) m_resultSet.removeElementAt(startIndex);
				m_resultSet.addAll(resultSet.subList(startIndex, resultSet.size()));
			}
		}
		
		// update
		if (m_resultSet!=null) {
			// Every stored value is re-sent, and each index reads the datetime of the data item at
			// the same index.
			for (int i=0; i<m_resultSet.size(); i++) {
				super.updateValue(i, (Double) m_resultSet.get(i), ((DataItem) getDataSet().get(i)).m_datetime);
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// static technical analysis function
	// public static TAResult compute(Vector<DataItem> dataSet, int interval, int startIndex)
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static TAResult compute(Vector<DataItem> dataSet, int interval, int startIndex) {
		int size = dataSet.size();
		
		if (size==0) return null;
		
		Vector<Double> resultSet = new Vector<Double>();
		resultSet.setSize(size);
		
		// Each value depends only on its own item, so there is no warm-up: only indices before
		// startIndex stay null.
		for (int i=startIndex; i<size; i++) {
			DataItem item = dataSet.elementAt(i);
			
			if (item==null) {
				resultSet.setElementAt(null, i);
				continue;
			}
			
			double close = item.m_close;
			// E.g. high 12, low 8, close 11, weight 2: (12 + 8 + 22) / 4 = 10.5.
			double hlcc = item.m_high + item.m_low + interval*close;
			// The divisor is the total weight: one each for high and low plus the close's weight;
			// the 2.0 makes it floating-point division.
			hlcc /= (interval+2.0);	// weighted close
			
			resultSet.setElementAt(hlcc, i);
		}
		
		TAResult result = new TAResult();
		result.m_resultsets = new Vector[]{resultSet};
		
		return result;
	}

	// additional 1 decimal places than instrument setting
	@Override
	protected int getDecimalPlacesAdjustment() {
		return 1;
	}

	@Override
	public String getName() {
		return "Weighted Close - WC";
	}

	@Override
	public String getShortName() {
		return "WC";
	}
	
}
