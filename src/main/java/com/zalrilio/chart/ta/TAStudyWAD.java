/*
 * Computes Williams Accumulation/Distribution, a running total shown in an extra panel. Each step
 * compares an item's close with the previous close. On an up move it adds the distance from the
 * close to the true low; on a down move it adds the distance to the true high, which is negative.
 * Because the total is cumulative, the instance compute resumes from the stored value just before
 * startIndex, or restarts from index 0 with a zero total when there is none. The merged results
 * are then pushed through updateValue with each item's datetime.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudyWAD extends TAStudy {
	
	private static final long	serialVersionUID	= 1L;
	
	
	public TAStudyWAD() {
		// The color is the only parameter, so the study has no interval.
		this(	new TAParameter[]{ 
							// Williams Accumulation/Distribution
							new TAParameter("WAD Color", TAParameter.Type.COLOR, Integer.valueOf(Color.RED))	// Color of chart line
						}
			);
	}
	
	public TAStudyWAD(TAParameter[] param) {
		super(param);
	}
	
	@Override
	public boolean isShowInExtraPanel() {
		return true;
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
		// this method update chart line color for WAD chart line
		if (m_param != null && m_param.length >= 1) {
			setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[0].getColor());
		}
		super.draw(canvas);
	}


	@Override
	public void compute(int startIndex) {
		// update decimal format
		setDecimalFormatPattern();
		setDecimalPlace(getPriceDecimalPlaces());
		
		// retrieve last WAD
		double wad = 0;
		
		// Resuming needs a stored non-null total at startIndex-1. Index 0 is never filled, so
		// startIndex 1 always restarts, and so does a null left by a missing item or a stored set
		// that is too short.
		if (startIndex > 0 && m_resultSet!=null && m_resultSet.size()>=startIndex && m_resultSet.get(startIndex - 1)!=null) {
			wad = ((Double) m_resultSet.get(startIndex - 1)).doubleValue();
		}
		else {
			// Resetting startIndex to 0 also makes the merge below replace the whole stored set.
			startIndex = 0;
		}
		
		// compute
		TAResult result = compute(getDataSet(), startIndex, wad);
		
		if (result!=null && result.m_resultsets.length>0) {
			Vector<Double> resultSet = result.m_resultsets[0];
			
			// merge into existing result set
			if (m_resultSet==null || startIndex<=0 || m_resultSet.size()<startIndex) {
				m_resultSet = resultSet;
			}
			else {
				while (m_resultSet.size()>startIndex) m_resultSet.removeElementAt(startIndex);
				m_resultSet.addAll(resultSet.subList(startIndex, resultSet.size()));
			}
		}
		
		// update
		if (m_resultSet!=null) {
			for (int i=0; i<m_resultSet.size(); i++) {
				super.updateValue(i, (Double) m_resultSet.get(i), ((DataItem) getDataSet().get(i)).m_datetime);
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// static technical analysis function
	// public static TAResult compute(Vector<DataItem> dataSet, int startIndex, double initialWAD)
	//	initialWAD is the accumulated value before startIndex
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static TAResult compute(Vector<DataItem> dataSet, int startIndex, double initialWAD) {
		int size = dataSet.size();
		
		if (size==0) return null;
		
		Vector<Double> resultSet = new Vector<Double>();
		resultSet.setSize(size);
		
		double wad = initialWAD;

		// Index 0 has no previous close, so it stays null and accumulation starts at index 1.
		for (int i=Math.max(1, startIndex); i<size; i++) {
			DataItem previous = dataSet.elementAt(i-1);
			DataItem current = dataSet.elementAt(i);
			
			// A missing item gives null here but leaves the running total untouched, so later
			// values continue from the last total.
			if (previous==null || current==null) {
				resultSet.setElementAt(null, i);
				continue;
			}
			
			double close0 = previous.m_close;
			double close1 = current.m_close;
			double high1 = current.m_high;
			double low1 = current.m_low;
			
			// true high
			if (close0>high1) high1 = close0;
			
			// true low
			if (close0<low1) low1 = close0;
			
			// compute width
			if (close1>close0) {
				// E.g. previous close 10, high 12, low 11, close 11.5: the true low becomes 10, so
				// 1.5 is added.
				wad += (close1 - low1);
			}
			else if (close1<close0) {
				// E.g. previous close 10, high 9.5, low 9, close 9.2: the true high becomes 10, so
				// -0.8 is added.
				wad += (close1 - high1);
			}
			else {
				// An unchanged close leaves the total as it is.
				wad += 0.0;
			}
			
			// The running total is stored, not the step, so each value depends on every earlier
			// step since the last restart.
			resultSet.setElementAt(wad, i);
		}
		
		TAResult result = new TAResult();
		result.m_resultsets = new Vector[]{resultSet};
		
		return result;
	}
	
	@Override
	protected int getDecimalPlacesAdjustment() {
		// No decimal places are added to the price setting.
		return 0;
	}

	@Override
	public String getName() {
		return "Williams Accumulation Distribution - WAD";
	}

	@Override
	public String getShortName() {
		return "WAD";
	}

}
