/*
 * Computes a linearly weighted moving average of closes, shown as a line outside the extra panel.
 * For each index with a full window, the newest close gets weight interval, the next interval-1,
 * and so on down to 1 for the oldest. The weighted sum is divided by the sum of the weights. The
 * instance compute reads the interval from the first parameter, merges the static result into
 * m_resultSet from startIndex, and pushes every stored value with its datetime through
 * updateValue; draw applies the second parameter's color first.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudyWMA extends TAStudy {
	
	private static final long	serialVersionUID	= 1L;

	/**
	 * Default window length, used when m_param is null and as the default constructor's interval
	 * parameter.
	 */
	private static final int WMA_INTERVAL = 10;
	

	public TAStudyWMA() {
		this(	new TAParameter[]{ 
							// Weighted Moving Average (WMA)
							new TAParameter("WMA Interval", TAParameter.Type.INTERVAL, Integer.valueOf(WMA_INTERVAL)),
							new TAParameter("WMA Color", TAParameter.Type.COLOR, Integer.valueOf(Color.RED))	// Color of chart line
						}
			);
	}

	public TAStudyWMA(TAParameter[] param) {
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
		
		// The interval is read from index 0, so a custom parameter array must keep the order
		// interval, then color.
		int interval = m_param!=null ? m_param[0].getInterval().intValue() : WMA_INTERVAL;
		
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
		// Color for the WMA chart line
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
		
		int interval = m_param!=null ? m_param[0].getInterval().intValue() : WMA_INTERVAL;

		// compute
		TAResult result = compute(getDataSet(), interval, startIndex);

		if (result!=null && result.m_resultsets.length>0) {
			Vector<Double> resultSet = result.m_resultsets[0];
			
			// merge into existing result set
			if (m_resultSet==null || startIndex<=0 || m_resultSet.size()<startIndex) {
				// Replaces the set on the first run, on a full recompute or on a gap; otherwise
				// the stored tail from startIndex is dropped and the new tail appended.
				m_resultSet = resultSet;
			}
			else {
				while (m_resultSet.size()>startIndex) m_resultSet.removeElementAt(startIndex);
				m_resultSet.addAll(resultSet.subList(startIndex, resultSet.size()));
			}
		}
		
		// update
		if (m_resultSet!=null) {
			// Every stored value is re-sent, so getDataSet() must be at least as long as
			// m_resultSet.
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
		
		// base = sum of 1...interval
		double base = 0;
		
		// E.g. interval 3 gives base 1 + 2 + 3 = 6, the divisor that turns the weighted sum into
		// an average.
		for (int i=1; i<=interval; i++) base += i;
		
		for (int i=startIndex; i<size; i++) {
			// The first full window ends at index interval-1, e.g. index 9 for interval 10;
			// earlier indices stay null.
			if (i<interval-1) continue;
			
			double sum = 0;
			boolean calflag = true;

			for (int j=0; j<interval; j++) {
				DataItem item = dataSet.elementAt(i-j);
				
				if (item==null) {
					calflag = false;
					break;
				}
				
				double close = item.m_close;
				// j = 0 is the newest item and gets the largest weight, e.g. closes 1, 2, 3
				// (oldest to newest) with interval 3 give (3*3 + 2*2 + 1*1) / 6 = 14/6 ≈ 2.333.
				sum += close*(interval-j);
			}
			
			// Unlike the SMA, the average is stored as is, without TAStudy.roundDouble.
			if(!calflag)
				resultSet.setElementAt(null, i);
			else
				resultSet.setElementAt(sum/base, i);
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
		return "Weighted Moving Average - WMA";
	}

	@Override
	public String getShortName() {
		return "WMA";
	}

}
