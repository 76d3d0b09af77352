/*
 * Computes a simple moving average of closing prices and shows it as a line outside the extra
 * panel. The instance compute reads the interval from the first parameter and calls the static
 * compute over the base data set. It then merges the returned values into m_resultSet from
 * startIndex on and pushes every stored value, with its item's datetime, through updateValue. draw
 * applies the second parameter's color before delegating, and getValue formats the stored value at
 * an index.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudySMA extends TAStudy {

	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Default window length, used when m_param is null; the default constructor also seeds the
	 * interval parameter with it.
	 */
	private static final int m_interval = 10;
	

	public TAStudySMA() {
		this(	new TAParameter[]{ 
							new TAParameter("SMA Interval", TAParameter.Type.INTERVAL, Integer.valueOf(m_interval)),
							new TAParameter("SMA Color", TAParameter.Type.COLOR, Integer.valueOf(Color.RED)),
						}
			);
	}

	public TAStudySMA(TAParameter[] param) {
		super(param);
	}

	@Override
	public boolean isShowInExtraPanel() {
		return false;
	}
	
	public void clear() {
		super.clear();
		if (m_resultSet != null) m_resultSet.clear();
		m_resultSet = null;
	}
	
	@Override
	protected boolean isFixedDecimalPlaces() {
		return false;
	}

	@Override
	public String getValue(int index) {
		StringBuilder sb = new StringBuilder(getShortName());
		
		// The interval is read from index 0, so a custom parameter array must keep the order of
		// the default constructor: interval, then color.
		int interval = m_param!=null ? m_param[0].getInterval().intValue() : m_interval;
		
		sb.append(": ");
		sb.append(interval);
		sb.append(": ");
		// An index beyond the stored results, or one with no value (warm-up or missing data),
		// yields only the prefix, e.g. "SMA: 10: ".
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
		// Color for the SMA chart line
		if (m_param != null && m_param.length >= 2) {
			// The color is the second parameter and is applied before super.draw runs.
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

		// A null result (empty data set) skips the merge, so the previous results stay and are
		// pushed again below.
		if (result!=null && result.m_resultsets.length>0) {
			Vector<Double> resultSet = result.m_resultsets[0];
			
			// merge into existing result set
			if (m_resultSet==null || startIndex<=0 || m_resultSet.size()<startIndex) {
				// The whole new set replaces the stored one on the first run, on a full recompute,
				// or when the stored set is shorter than startIndex and keeping it would leave a
				// gap. Otherwise the stored tail from startIndex is dropped and the new tail
				// appended, e.g. stored size 100, startIndex 98, new size 101: keep 0..97 and
				// append 98..100.
				m_resultSet = resultSet;
			}
			else {
				while (m_resultSet.size()>startIndex) m_resultSet.removeElementAt(startIndex);
				m_resultSet.addAll(resultSet.subList(startIndex, resultSet.size()));
			}
		}
		
		// update
		if (m_resultSet!=null) {
			// Every stored value is re-sent, not only the new tail; getDataSet() must be at least
			// as long as m_resultSet because its item at each index supplies the datetime.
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
		// setSize fills with nulls, so indices before startIndex and the first interval-1 indices
		// stay null; the caller only keeps the part from startIndex.
		resultSet.setSize(size);

		for (int i=startIndex; i<size; i++) {
			// A full window needs interval items ending at i, e.g. interval 10 gives the first
			// value at i = 9.
			if (i<interval-1) {
				continue;
			}
			
			double sum = 0;
			
			boolean calflag = true;
			
			// Sums the closes of items i-interval+1 through i.
			for (int j=0; j<interval; j++) {
				DataItem item = dataSet.elementAt(i-j);

				if (item==null) {
					// a missing item leaves no value at this position
					calflag = false;
					break;
				}
				
				sum += item.m_close;
			}
			
			if(!calflag){
				resultSet.setElementAt(null, i);
			}else{
				// Rounded by TAStudy.roundDouble, e.g. closes 1 through 10 with interval 10 give
				// 55/10 = 5.5.
				resultSet.setElementAt(TAStudy.roundDouble(sum/interval), i);
			}
		}
		
		TAResult result = new TAResult();
		result.m_resultsets = new Vector[]{resultSet};
		
		return result;
	}

	// additional 1 decimal place than current instrument
	@Override
	protected int getDecimalPlacesAdjustment() {
		return 1;
	}

	@Override
	public String getName() {
		return "Simple Moving Average - SMA";
	}

	@Override
	public String getShortName() {
		return "SMA";
	}
}
