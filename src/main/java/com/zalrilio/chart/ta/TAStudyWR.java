/*
 * Computes the Williams %R indicator over a look-back window of the price data from getDataSet()
 * and feeds the values to the base study for drawing in a separate panel. Parameter 0 holds the
 * interval and parameter 1 the line colour; the constant interval is used when no parameters are
 * set. compute(int) calls the static compute, merges its output into m_resultSet from nStartIndex
 * onward, and then pushes every stored value to updateValue along with the matching item's
 * datetime.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudyWR extends TAStudy {
	private static final long serialVersionUID = 1L;
    private static final int m_interval = 10;

	public TAStudyWR()
    {
    	this(new TAParameter[] {new TAParameter("W%R Interval", TAParameter.Type.INTERVAL, m_interval),
    							new TAParameter("W%R Color", TAParameter.Type.COLOR, Color.RED)});
    }
    public TAStudyWR(TAParameter[] param)
    {
        super(param);
    }
    @Override
    public void clear()
    {
    	super.clear();

    	if(m_resultSet != null)
    		m_resultSet.clear();
    	// Nulling the set makes the next compute take the full-replacement branch rather than the
    	// partial merge.
    	m_resultSet = null;
    }
    @Override
    public String getValue(int nCurIndex)
    {
        StringBuilder sb = new StringBuilder(getShortName());

        int interval = m_interval;
        if(m_param != null)
        	interval = m_param[0].getInterval();

        sb.append(": ");
        sb.append(interval);
        sb.append(": ");
        // The bounds check lets an index beyond the computed results, or a slot left null, give
        // just the name and interval with no value.
        if(m_resultSet != null && m_resultSet.size() > nCurIndex)
        {
            Double dVal = (Double)m_resultSet.get(nCurIndex);
            if(dVal != null)
            {
                sb.append(df.format(dVal));
            }
        }

        return sb.toString();
    }
    @Override
    protected synchronized void draw(Canvas canvas)
    {
        // The colour is reapplied on every draw, so a changed colour parameter takes effect on the
        // next repaint.
        if(m_param != null && m_param.length >= 2)
            setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[1].getColor());

    	super.draw(canvas);
    }
    protected boolean isFixedDecimalPlaces()
    {
    	return true;
    }
    protected int getDecimalPlacesAdjustment()
    {
    	return 3;
    }
    public void compute(int nStartIndex)
    {
    	setDecimalFormatPattern();		// make sure the decimal format pattern is set
		super.setDecimalPlace(getPriceDecimalPlaces());

		int interval = m_interval;
		if(m_param != null)
			interval = m_param[0].getInterval();

    	TAResult taRes = compute(getDataSet(), interval, nStartIndex);
        if(taRes != null && taRes.m_resultsets.length > 0)
        {
        	Vector<Double> newData = taRes.m_resultsets[0];
        	// Partial merge: with 100 stored values and nStartIndex 98, entries 98 and 99 are
        	// removed and newData from index 98 onward is appended. A start of 0, no stored set,
        	// or a set shorter than nStartIndex replaces the whole set instead.
        	if(m_resultSet != null && nStartIndex > 0 && m_resultSet.size() >= nStartIndex)
        	{
        		while(m_resultSet.size() > nStartIndex)
        			m_resultSet.removeElementAt(nStartIndex);
        		m_resultSet.addAll(newData.subList(nStartIndex, newData.size()));
        	}
        	else
        		m_resultSet = newData;
        }

        if(m_resultSet != null)
        {
        	// This loop always runs from index 0, not from nStartIndex, so every stored value is
        	// re-sent to the base study.
        	for(int i=0; i<m_resultSet.size(); i++)
        	{
        		super.updateValue(i, (Double)m_resultSet.get(i), getDataSet().get(i).m_datetime);
        	}
        }
    }
    public String getName()
    {
        return "Williams % R - W%R";
    }
    public String  getShortName()
    {
        return "W%R";
    }

	public boolean isShowInExtraPanel()
	{
		return true;
	}
    /**
    %R = (Highest High - Close)/(Highest High - Lowest Low) * -100

    Lowest Low = lowest low for the look-back period
    Highest High = highest high for the look-back period
    %R is multiplied by -100 correct the inversion and move the decimal.
     * @param dataset price data
     * @param interval look-back period
     * @param nStartIndex first index to compute
     * @return the computed values, or null if there is not enough data
     */
    public static TAResult compute(Vector<DataItem> dataset, int interval, int nStartIndex)
    {
    	int listSize = dataset.size();
    	if(listSize == 0)
    		return null;
    	Vector<Double> result = new Vector<Double>();
    	result.setSize(listSize);

		// For example, 5 items with an interval of 10 give -4, so null is returned; 10 items with
		// an interval of 10 give 1, which leaves exactly one full window.
		int idx = listSize - interval + 1;
		if(idx <= 0)//not enough data for calculation.
		{
			return null;
		}

        double trueHigh;
        double trueLow;
        DataItem current;
        // The first full window ends at interval-1, so earlier slots keep the null that setSize
        // filled in.
        for(int i=Math.max(interval-1, nStartIndex) ; i<listSize ; i++)
        {
        	current = dataset.elementAt(i);
        	if(current == null)
        		continue;
        	trueLow = current.m_low;
	    	trueHigh = current.m_high;
	    	boolean bDataGood = true;

			for (int t=1; t<interval; t++)
			{
				current = dataset.elementAt(i - t);
				if(current == null)
				{
					bDataGood = false;
					break;
				}
				if(trueLow > current.m_low)
					trueLow = current.m_low;
				if(trueHigh < current.m_high)
					trueHigh = current.m_high;
			}
    		// A null item in the window or a flat window, where the high equals the low and the
    		// divisor would be zero, leaves the slot null. Example: highest high 12, lowest low 8
    		// and close 9 give (12-9)/(12-8)*-100 = -75.
    		if(bDataGood && trueLow != trueHigh)
    		{
    			Double dVal = (trueHigh - dataset.elementAt(i).m_close) / (trueHigh - trueLow) *-100;// times -100 to get WR in % rather than ratio
		        result.setElementAt(dVal, i);
    		}
        }

        TAResult taRes = new TAResult();
        taRes.m_resultsets = new Vector[1];
        taRes.m_resultsets[0] = result;

        return taRes;
    }
}
