/*
 * Computes a slow stochastic oscillator and shows it in an extra panel as two lines: slow K in
 * m_resultSet and slow D in m_resultSet2. The static compute first builds fast K, the close's
 * position within the lowest low and highest high of the last interval1 items. It smooths fast K
 * with an interval2 average to get slow K, then smooths slow K with an interval3 average to get
 * slow D, reusing TAStudySMA.compute for both steps. The instance compute merges both series from
 * startIndex, pushes slow K through updateValue and widens the max/min range with slow D.
 * removeValue, updateMaxMinByRange and drawChart apply the base handling to the second series as
 * well.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudySSTO extends TAStudy {
	
	private static final long	serialVersionUID	= 1L;
	
	private static final int m_interval1 = 14;
	private static final int m_interval2 = 3;
	private static final int m_interval3 = 9;
	
	/**
	 * Slow D values, kept index-aligned with m_resultSet and handled by this class's overrides of
	 * removeValue, updateMaxMinByRange and drawChart.
	 */
	private Vector<Double> m_resultSet2 = null;

	public TAStudySSTO() {
		this(	new TAParameter[]{ 
							new TAParameter("K Fast Interval", TAParameter.Type.INTERVAL, Integer.valueOf(m_interval1)),
							new TAParameter("K Slow Interval", TAParameter.Type.INTERVAL, Integer.valueOf(m_interval2)),
							new TAParameter("D Slow Interval", TAParameter.Type.INTERVAL, Integer.valueOf(m_interval3)),
							new TAParameter("SSTO K Color", TAParameter.Type.COLOR, Integer.valueOf(Color.RED)),
							new TAParameter("SSTO D Color", TAParameter.Type.COLOR, Integer.valueOf(Color.BLUE))
						}
			);
	}
	
	public TAStudySSTO(TAParameter[] param) {
		super(param);
	}
	
	@Override
	public boolean isShowInExtraPanel() {
		return true;
	}
	
	public void clear() {
		super.clear();
		if (m_resultSet != null) {
			m_resultSet.clear();
			m_resultSet = null;
		}
		if (m_resultSet2 != null) {
			m_resultSet2.clear();
			m_resultSet2 = null;
		}
	}
	
	@Override
	protected boolean isFixedDecimalPlaces() {
		return true;
	}
	
	@Override
	public String getValue(int index) {
		StringBuilder sb = new StringBuilder(getShortName());
		
		// Indices 0 to 2 hold the three intervals, so a custom parameter array must keep that
		// order; with m_param null the defaults 14, 3 and 9 apply.
		int interval1 = m_param!=null ? m_param[0].getInterval().intValue() : m_interval1;
		int interval2 = m_param!=null ? m_param[1].getInterval().intValue() : m_interval2;
		int interval3 = m_param!=null ? m_param[2].getInterval().intValue() : m_interval3;
		
		sb.append(": ");
		sb.append(interval1);
		sb.append(", ");
		sb.append(interval2);
		sb.append(", ");
		sb.append(interval3);
		sb.append(": ");
		
		// Slow K is shown first, then slow D, each followed by a space; a null value is skipped
		// without a placeholder.
		if (m_resultSet!=null && m_resultSet.size()>index) {
			Double d = (Double) m_resultSet.get(index);
			
			if (d != null) {
				sb.append(df.format(d.doubleValue()));
				sb.append(' ');
			}
		}
		
		if (m_resultSet2!=null && m_resultSet2.size()>index) {
			Double d = m_resultSet2.get(index);
			
			if (d != null) {
				sb.append(df.format(d.doubleValue()));
				sb.append(' ');
			}
		}
			
		return sb.toString();
	}
	
	@Override
    protected synchronized void removeValue(int index) {
		// remove value from both result sets
    	super.removeValue(index);
    	
    	// Removing the slow D entry at the same index keeps both series aligned after the base
    	// class removes the slow K entry.
    	Double value2 = m_resultSet2!=null ? m_resultSet2.remove(index) : null;
    	
    	// Only a removed value at or beyond the current max or min can shrink the range, so only
    	// then is it recomputed over the start and end indices.
    	if (value2 != null && (value2 >= getMaxValue() || value2 <= getMinValue())) {
    		// recompute
    		updateMaxMinByRange(getStartIndex(), getEndIndex());
    	}
    }
	
	@Override
    protected boolean updateMaxMinByRange(int startIndex, int endIndex) {
    	boolean updated1 = super.updateMaxMinByRange(startIndex, endIndex);
    	boolean updated2 = false;
    	
    	if (m_resultSet2 != null) {
    		// Passes !updated1 as the last argument, as the inline note says; the method returns
    		// true when either series changed the range.
    		updated2 = updateMaxMinByRange(m_resultSet2, startIndex, endIndex, !updated1);	// recompute only when not updated1
    	}
    	
    	return updated1 | updated2;
    }
	
	@Override
	protected synchronized void drawChart(Canvas canvas) {
		super.drawChart(canvas);
		// alternative color for D chart line
		if (m_resultSet2!=null) {
			// D uses the fifth parameter's color when present, otherwise m_colorChartLine.
			int color = m_param!=null && m_param.length>=5 ? m_param[4].getColor().intValue() : m_colorChartLine;
			drawLineChart(canvas, m_resultSet2, color);
		}
	}
	
	/**
	 * Draw chart.
	 */
	@Override
    protected synchronized void draw(Canvas canvas) {
		// this method update chart line color for SSTO K chart line
		if (m_param != null && m_param.length >= 5) {
			// The K line color is the fourth parameter and is applied only when all five
			// parameters are present.
			setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[3].getColor());
		}
		super.draw(canvas);
	}


	@Override
	public void compute(int startIndex) {
		// update decimal format
		setDecimalFormatPattern();
		setDecimalPlace(getPriceDecimalPlaces());
		
		int interval1 = m_param!=null ? m_param[0].getInterval().intValue() : m_interval1;
		int interval2 = m_param!=null ? m_param[1].getInterval().intValue() : m_interval2;
		int interval3 = m_param!=null ? m_param[2].getInterval().intValue() : m_interval3;

		TAResult result = compute(getDataSet(), interval1, interval2, interval3, startIndex);
		
		if (result!=null && result.m_resultsets.length>0) {
			Vector<Double> resultSet = result.m_resultsets[0];
			
			// Each series follows the same merge rule: replace it on the first run, on a full
			// recompute or when there is a gap, otherwise swap the tail from startIndex.
			if (m_resultSet==null || startIndex<=0 || m_resultSet.size()<startIndex) {
				m_resultSet = resultSet;
			}
			else {
				while (m_resultSet.size()>startIndex) m_resultSet.remove(startIndex);
				m_resultSet.addAll(resultSet.subList(startIndex, resultSet.size()));
			}
			
			// The static compute builds exactly two series whenever it returns non-null, so index
			// 1 exists here.
			Vector<Double> resultSet2 = result.m_resultsets[1];
			
			if (m_resultSet2==null || startIndex<=0 || m_resultSet2.size()<startIndex) {
				m_resultSet2 = resultSet2;
			}
			else {
				while (m_resultSet2.size()>startIndex) m_resultSet2.remove(startIndex);
				m_resultSet2.addAll(resultSet2.subList(startIndex, resultSet2.size()));
			}
		}
		
		// update
		if (m_resultSet!=null) {
			for (int i=0; i<m_resultSet.size(); i++) {
				// Only slow K goes through updateValue; slow D only widens the max/min range
				// through updateMaxMin.
				updateValue(i, (Double) m_resultSet.get(i), ((DataItem) getDataSet().get(i)).m_datetime);
			}
		}
		
		if (m_resultSet2 != null) {
			updateMaxMin(m_resultSet2);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// static technical analysis function
	// public static TAResult compute(Vector<DataItem> dataSet, int interval1, int interval2, int interval3, int startIndex)
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static TAResult compute(Vector<DataItem> dataSet, int interval1, int interval2, int interval3, int startIndex) {
		int size = dataSet.size();
		
		// Null results (empty data, interval2 greater than interval1, or fewer items than
		// interval1) skip the merge, so the stored series stay as they were.
		if (size == 0) return null;
		
		// fast K
		Vector<Double> resultSet0 = new Vector<Double>();
	
		// calculation of Fast K
		if (interval2 > interval1) return null;
		// E.g. size 10 with interval1 14 gives 10 - 14 + 1 = -3: there is no full window.
		if ((size-interval1+1) <= 0) return null;
		
		// resultSet0 is built by appending, so these leading nulls keep its indices aligned with
		// the data set.
		for (int i=0; i<(interval1-1); i++)
			resultSet0.addElement(null);
		
		// Fast K is always rebuilt from index 0, whatever startIndex is, because the two averaging
		// stages read earlier values.
		for (int i=interval1-1; i<size; i++) {
			DataItem item = dataSet.elementAt(i);
			
			if (item == null) resultSet0.addElement(null);
			else {
				double lastlow = item.m_low;
				double lasthigh = item.m_high;
				
				boolean calflag = true;
				
				// Tracks the lowest low and highest high over items i-interval1+1 through i; a
				// missing item anywhere in the window makes fast K null.
				for (int j=1; j<interval1 ; j++) {
					DataItem til = dataSet.elementAt(i-j);
					if(til == null) {
						calflag = false;
						break;
					} else {
						if(lastlow > til.m_low)
							lastlow = til.m_low;
						if(lasthigh < til.m_high)
							lasthigh = til.m_high;
					}
				}
				
				// A flat range would divide by zero, so it yields the midpoint 50. Otherwise, e.g.
				// low 10, high 20, close 17 gives (17 - 10) / (20 - 10) * 100 = 70.
				if(!calflag)
					resultSet0.addElement(null);
				else if(lastlow==lasthigh)
					resultSet0.addElement(50.0);
				else
					resultSet0.addElement(TAStudy.roundDouble((dataSet.elementAt(i).m_close - lastlow)/(lasthigh - lastlow)*100));
			} // if item
		}
		
		// Fast K values are wrapped in DataItem objects for TAStudySMA.compute, which averages
		// each item's m_close; nulls stay null, so any window containing one gets no value.
		Vector<DataItem> dataSet0 = new Vector<DataItem>(resultSet0.size());
		for (Double d : resultSet0) {
			if (d == null) dataSet0.add(null);
			else dataSet0.add(new DataItem(0L, 0, 0, 0, d.doubleValue(), 0));
		}
		
		// slow K starts interval3-1 items earlier so that slow D can be recomputed from startIndex
		int startIndex1 = Math.max(0, startIndex- interval3+1);
		// sma for slow K
		Vector<Double> resultSet1 = TAStudySMA.compute(dataSet0, interval2, startIndex1).m_resultsets[0];
		
		// resultSet1 is null before startIndex1 because the averaging fills only from its start
		// index; those nulls are carried over as null items.
		Vector<DataItem> dataSet1 = new Vector<DataItem>(resultSet1.size());
		for (Double d : resultSet1) {
			if (d == null) dataSet1.add(null);
			else dataSet1.add(new DataItem(0L, 0, 0, 0, d.doubleValue(), 0));
		}
		
		// sma for slow D
		Vector<Double> resultSet2 = TAStudySMA.compute(dataSet1, interval3, startIndex).m_resultsets[0];

		TAResult result = new TAResult();
		// Index 0 is slow K and index 1 is slow D, each as long as the data set.
		result.m_resultsets = new Vector[]{resultSet1, resultSet2};
		
		return result;
	}
	
	// additional 3 decimal places than current instrument
	@Override
	protected int getDecimalPlacesAdjustment() {
		return 3;
	}

	@Override
	public String getName() {
		return "Slow Stochastic Oscillator - SSTO";
	}

	@Override
	public String getShortName() {
		return "SSTO";
	}
	
}
