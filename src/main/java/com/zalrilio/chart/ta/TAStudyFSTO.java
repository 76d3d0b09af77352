/*
 * Computes a fast stochastic oscillator for a price series and keeps it as two series that line up
 * with the data set: the raw K line in the inherited m_resultSet and its moving average, the D
 * line, in m_resultSet2. The static compute builds both from the data items, running an SMA over
 * the K values. The instance compute merges the result into the stored series, either replacing
 * them or rewriting only the tail from startIndex. It then sends K to updateValue and D to
 * updateMaxMin. Removal, range updates, drawing and the value label handle K through the base
 * class and D here, so both series must stay aligned by index.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudyFSTO extends TAStudy
{
    private static final long serialVersionUID = 1L;
    /**
     * Default K window length, used when there are no parameters and in the default parameter
     * list.
     */
    private static final int m_interval1 = 14;
    /**
     * Default D averaging length; it must not exceed the K length or the static compute returns
     * null.
     */
    private static final int m_interval2 = 9;
    
    /**
     * Stored D line, indexed like the data set and the K series; null until the first successful
     * compute.
     */
    private Vector<Double> m_resultSet2 = null; // D
    
    /**
     * Parameter order matters: compute and getValue read indexes 0 and 1 as the K and D intervals,
     * and draw and drawChart read indexes 2 and 3 as the K and D colors.
     */
    public TAStudyFSTO()
    {
        this(new TAParameter[]
        {
            new TAParameter("K Interval", TAParameter.Type.INTERVAL, m_interval1),
            new TAParameter("D Interval", TAParameter.Type.INTERVAL, m_interval2),
            new TAParameter("K Color", TAParameter.Type.COLOR, Color.RED),
            new TAParameter("D Color", TAParameter.Type.COLOR, Color.BLUE)
        });
    }

    public TAStudyFSTO(TAParameter[] param)
    {
        super(param);
    }

    @Override
    public boolean isShowInExtraPanel()
    {
        return true;
    }
    
    @Override
    public void clear()
    {
        super.clear();
        
        if (m_resultSet != null)
        {
            m_resultSet.clear();
            m_resultSet = null;
        }
        
        if (m_resultSet2 != null)
        {
            m_resultSet2.clear();
            m_resultSet2 = null;
        }
    }
    
    @Override
    public String getValue(int index)
    {
        StringBuilder sb = new StringBuilder(getShortName());
        // Falls back to the default intervals when there are no parameters, so the label always
        // starts like FSTO: 14, 9: before the values.
        int n1 = (m_param != null) ? m_param[0].getInterval() : m_interval1;
        int n2 = (m_param != null) ? m_param[1].getInterval() : m_interval2;
        sb.append(": ").append(n1).append(", ").append(n2).append(": ");
        // An index past the end or a null entry is skipped, so the label may hold only the
        // intervals or only one of the two values.
        if (m_resultSet != null  && m_resultSet.size() > index)
        {
            Double v = (Double) m_resultSet.get(index);
            if (v != null)
            {
                sb.append(df.format(v)).append(' ');
            }
        }
        if (m_resultSet2 != null && m_resultSet2.size() > index)
        {
            Double v = m_resultSet2.get(index);
            if (v != null)
            {
                sb.append(df.format(v)).append(' ');
            }
        }
        return sb.toString();
    }
    
    @Override
    protected synchronized void removeValue(int index)
    {
        super.removeValue(index);
        
        // The base call handles K, and the D entry at the same index is removed here so both
        // series stay aligned. A removed D value at or beyond the current maximum or minimum may
        // have set the range, so the range is rebuilt over the visible indexes.
        Double value2 = (m_resultSet2 != null) ? m_resultSet2.remove(index) : null;
        if (value2 != null && (value2 >= getMaxValue() || value2 <= getMinValue()))
        {
            updateMaxMinByRange(getStartIndex(), getEndIndex());
        }
    }
    
    @Override
    protected boolean updateMaxMinByRange(int startIndex, int endIndex)
    {
        boolean ret = super.updateMaxMinByRange(startIndex, endIndex);
        // D is folded into the range that the base call built from K. Its last argument is true
        // only when the base call returned false, and the result is true if either call returned
        // true.
        ret |= (m_resultSet2 != null) ? updateMaxMinByRange(m_resultSet2, startIndex, endIndex, !ret) : false;
        return ret;
    }
    
    @Override
    protected synchronized void drawChart(Canvas canvas)
    {
        super.drawChart(canvas);
        
        if (m_resultSet2 != null)
        {
            // D is drawn after the base line, in the fourth parameter color, or in the default
            // line color when there are fewer than four parameters.
            int color = (m_param != null && m_param.length >= 4 ? m_param[3].getColor() : m_colorChartLine);
            drawLineChart(canvas, m_resultSet2, color);
        }
    }
    
    @Override
    protected synchronized void draw(Canvas canvas)
    {
        if (m_param != null && m_param.length >= 4)
        {
            // The K color is set as the chart line color before the base draw; this is skipped
            // when the parameter array is short.
            setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[2].getColor());
        }
        super.draw(canvas);
    }
    
    @Override
    public void compute(int startIndex)
    {
        setDecimalFormatPattern();
        setDecimalPlace(getPriceDecimalPlaces());
        
        int interval1 = (m_param != null) ? m_param[0].getInterval() : m_interval1;
        int interval2 = (m_param != null) ? m_param[1].getInterval() : m_interval2;
        // The call returns null for empty data, when the D interval exceeds the K interval, or
        // when there are fewer bars than the K interval. In those cases the stored series are kept
        // and still rescanned below.
        TAResult result = compute(getDataSet(), interval1, interval2, startIndex);
        if (result != null && result.m_resultsets.length > 0)
        {
            @SuppressWarnings({ "unchecked", "unused" })
            Vector<Double> resultSet1 = result.m_resultsets[0];
            // This is the incremental path, taken when the stored series already reaches
            // startIndex. Entries from startIndex on are dropped and replaced by the new tail. For
            // example, with size 120 and startIndex 100, 100 entries remain and result items 100
            // onward are appended. Otherwise the whole new vector is used.
            if (m_resultSet != null && startIndex > 0 && m_resultSet.size() >= startIndex)
            {
                for (; m_resultSet.size() > startIndex; m_resultSet.remove(startIndex));
                m_resultSet.addAll(resultSet1.subList(startIndex, resultSet1.size()));
            }
            else
            {
                m_resultSet = resultSet1;
            }
            
            @SuppressWarnings("unchecked")
            Vector<Double> resultSet2 = result.m_resultsets[1];
            if (m_resultSet2 != null && startIndex > 0 && m_resultSet2.size() >= startIndex)
            {
                for (; m_resultSet2.size() > startIndex; m_resultSet2.remove(startIndex));
                m_resultSet2.addAll(resultSet2.subList(startIndex, resultSet2.size()));
            }
            else
            {
                m_resultSet2 = resultSet2;
            }
        }
        
        if (m_resultSet != null)
        {
            // Each K value goes to updateValue with the timestamp of its data item, which requires
            // K to be no longer than the data set.
            for (int i = 0; i < m_resultSet.size(); i++)
            {
                Double value = (Double) m_resultSet.get(i);
                updateValue(i, value, getDataSet().get(i).m_datetime);
            }
        }
        if (m_resultSet2 != null)
        {
            updateMaxMin(m_resultSet2);
        }
    }
    
    // 参数一是K的周期，参数二是D的周期
    public static TAResult compute(Vector<DataItem> dataSet, int N, int M, int startIndex)
    {
        int len = dataSet.size();
        if (len == 0)
        {
            return null;
        }
        
        Vector<Double> rsvSet = new Vector<Double>();
        if (M > N)
        {
            return null;
        }
        
        int count = len - N + 1;
        if (count <= 0)
        {
            return null;
        }
        
        // Bars before a full K window stay null. On incremental runs, earlier bars also stay null,
        // except the M-1 before startIndex that the D average at startIndex needs. Example: N 14,
        // M 9, startIndex 100 gives max(13, 92) = 92.
        int startPos = Math.max(N - 1, startIndex - M + 1);
        
        for (int i = 0; i < startPos; i++)
        {
            rsvSet.addElement(null);
        }
        double leastLow;
        double highestHigh;
        
        for (int i = startPos; i < len; i++)
        {
            DataItem item = dataSet.elementAt(i);
            if (item == null)
            {
                rsvSet.addElement(null);
                continue;
            }
            leastLow = item.m_low;
            highestHigh = item.m_high;
            boolean isOK = true;
            // A null bar anywhere in the preceding N-1 bars makes this K value null instead of
            // using a partial window.
            for (int p = 1; p < N; p++)
            {
                DataItem invd = dataSet.elementAt(i - p);
                if (invd == null)
                {
                    isOK = false;
                    break;
                }
                if (leastLow > invd.m_low)
                {
                    leastLow = invd.m_low;
                }
                
                if (highestHigh < invd.m_high)
                {
                    highestHigh = invd.m_high;
                }
            }
            if (!isOK)
            {
                rsvSet.addElement(null);
                continue;
            }
            // A flat window would divide by zero, so it gives the midpoint 50.
            if (leastLow == highestHigh)
            {
                rsvSet.addElement(50.0);
                continue;
            }
            // K is the close's position within the window as a percentage: low 10, high 20 and
            // close 15 give 100 * 5 / 10 = 50.
            rsvSet.addElement(100 * ((dataSet.elementAt(i).m_close - leastLow) / (highestHigh - leastLow)));
        }
        
        // FastD
        Vector<DataItem> rsv2 = new Vector<DataItem>(rsvSet.size());
        for (Double value : rsvSet)
        {
            if (value == null)
            {
                rsv2.add(null);
            }
            else
            {
                // Each K value is wrapped as the fifth DataItem constructor argument, with zeros
                // elsewhere, so the SMA routine can read the K series; null K values stay null.
                rsv2.add(new DataItem(0, 0, 0, 0, value, 0));
            }
        }
        
        // D is the first result set of the M-period SMA over K; the returned result holds K at
        // index 0 and D at index 1.
        TAResult ret = TAStudySMA.compute(rsv2, M, startIndex);
        Vector<Double> smaData = ret.m_resultsets[0];
        
        ret = new TAResult();
        ret.m_resultsets = new Vector[] { rsvSet, smaData };
        
        return ret;
    }

    @Override
    protected boolean isFixedDecimalPlaces()
    {
        return true;
    }
    
    @Override
    protected int getDecimalPlacesAdjustment()
    {
        return 3;
    }

    @Override
    public String getName()
    {
        return "Fast Stochastic Oscillator - FSTO";
    }
    
    @Override
    public String getShortName()
    {
        return "FSTO";
    }
}
