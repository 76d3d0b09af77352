/*
 * Computes Ichimoku lines for a price series. Tenkan is stored in the inherited m_resultSet;
 * Kijun, Chikou, Senkou Span A and Span B go in m_resultSet2 to m_resultSet5; the cloud between
 * the spans goes as range data in m_resultSet6. The static compute fills every index of five
 * equal-length vectors and one range vector from highs, lows and closes. The instance compute
 * reads its inputs and stores results inside two separate m_lock blocks, running the calculation
 * between them. Tenkan goes through updateValue, the other lines only widen the min and max, and
 * the cloud is drawn behind the five lines.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudyIKH extends TAStudy
{
    private static final long serialVersionUID = 1L;
    /**
     * Default Tenkan window length.
     */
    private static final int m_interval1 = 9;
    /**
     * Default Kijun window length, which is also the number of bars by which Chikou and both spans
     * are shifted.
     */
    private static final int m_interval2 = 26;
    /**
     * Default Span B window length.
     */
    private static final int m_interval3 = 52;
    
    private Vector<Double> m_resultSet2; // Kijun
    /**
     * Close prices shifted back by the Kijun interval.
     */
    private Vector<Double> m_resultSet3; // Chikou
    /**
     * Both spans are stored already shifted forward: index i holds the value built from bar i
     * minus the Kijun interval.
     */
    private Vector<Double> m_resultSet4; // Span A
    private Vector<Double> m_resultSet5; // Span B
    
    /**
     * Cloud ranges, with High from Span A and Low from Span B, null where either span is null;
     * this vector is not used for min and max.
     */
    private Vector<FXRangeChartData> m_resultSet6; // Kumo
    
    // Color
    private int adxColor;
    private int postDMColor;
    private int negDMColor;
    
    public TAStudyIKH()
    {
        // Parameter order is fixed: indexes 0 to 2 are the three intervals, 3 to 7 the line colors
        // from Tenkan to Span B, and 8 the cloud color. Colors are used only when all nine
        // parameters are present.
        this(new TAParameter[]
        {
            new TAParameter("Tenkan Average Interval", TAParameter.Type.INTERVAL, m_interval1),
            new TAParameter("Kijun-Senkou Interval", TAParameter.Type.INTERVAL, m_interval2),
            new TAParameter("Senkou Span B Average Interval", TAParameter.Type.INTERVAL, m_interval3),
            new TAParameter("Tenkan Sen Color", TAParameter.Type.COLOR, Color.argb(255, 255, 0, 0)),
            new TAParameter("Kijun Sen Color", TAParameter.Type.COLOR, Color.argb(255, 0, 0, 255)),
            new TAParameter("Chikou Sen Color", TAParameter.Type.COLOR, Color.argb(255, 0, 0, 255)),
            new TAParameter("Senkou Span A Color", TAParameter.Type.COLOR, Color.argb(255, 0, 0, 255)),
            new TAParameter("Senkou Span B Color", TAParameter.Type.COLOR, Color.argb(255, 0, 255, 0)),
            new TAParameter("Kumo Color", TAParameter.Type.COLOR, Color.argb(255, 0, 255, 0))
        });
    }

    public TAStudyIKH(TAParameter[] param)
    {
        super(param);
    }

    @Override
    public boolean isShowInExtraPanel()
    {
        return false;
    }
    
    @Override
    public void clear()
    {
        super.clear();
        clearResultSet(m_resultSet);
        clearResultSet(m_resultSet2);
        clearResultSet(m_resultSet3);
        clearResultSet(m_resultSet4);
        clearResultSet(m_resultSet5);
        clearResultSet(m_resultSet6);
    }
    
    @Override
    public String getValue(int index)
    {
        // The label lists the three intervals, then each named value present at index, for example
        // IKH: 9, 26, 52: Tenkan:... ; Chikou is missing near the end and the spans near the
        // start.
        StringBuilder sb = new StringBuilder(getShortName());
        int n1 = (m_param != null ? m_param[0].getInterval() : m_interval1);
        int n2 = (m_param != null ? m_param[1].getInterval() : m_interval2);
        int n3 = (m_param != null ? m_param[2].getInterval() : m_interval3);
        sb.append(": ").append(n1).append(", ").append(n2).append(", ").append(n3).append(": ");
        if (m_resultSet != null && m_resultSet.size() > index)
        {
            Double v = (Double) m_resultSet.get(index);
            if (v != null)
            {
                sb.append("Tenkan:").append(df.format(v.doubleValue())).append(' ');
            }
        }
        if (m_resultSet2 != null && m_resultSet2.size() > index)
        {
            Double v = m_resultSet2.get(index);
            if (v != null)
            {
                sb.append("Kijun:").append(df.format(v.doubleValue())).append(' ');
            }
        }
        if (m_resultSet3 != null && m_resultSet3.size() > index)
        {
            Double v = m_resultSet3.get(index);
            if (v != null)
            {
                sb.append("Chikou:").append(df.format(v.doubleValue())).append(' ');
            }
        }
        if (m_resultSet4 != null &&  m_resultSet4.size() > index)
        {
            Double v = m_resultSet4.get(index);
            if (v != null)
            {
                sb.append("Senkou Span A:").append(df.format(v.doubleValue())).append(' ');
            }
        }
        if (m_resultSet5 != null && m_resultSet5.size() > index)
        {
            Double v = m_resultSet5.get(index);
            if (v != null)
            {
                sb.append("Senkou Span B:").append(df.format(v.doubleValue())).append(' ');
            }
        }
        
        return sb.toString();
    }
    
    @Override
    protected synchronized void removeValue(int index)
    {
        // The base call removes from Tenkan, and the same index is removed from the four other
        // lines to keep them aligned. The visible range is rebuilt if any removed value was at or
        // beyond the current maximum or minimum.
        super.removeValue(index);
        
        Double value2 = (m_resultSet2 != null) ? m_resultSet2.remove(index) : null; // Kijun
        Double value3 = (m_resultSet3 != null) ? m_resultSet3.remove(index) : null; // Chikou
        Double value4 = (m_resultSet4 != null) ? m_resultSet4.remove(index) : null; // Span A
        Double value5 = (m_resultSet5 != null) ? m_resultSet5.remove(index) : null; // Span B
        if ( (value2 != null && (value2 >= getMaxValue() || value2 <= getMinValue())) ||
             (value3 != null && (value3 >= getMaxValue() || value3 <= getMinValue())) ||
             (value4 != null && (value4 >= getMaxValue() || value4 <= getMinValue())) || 
             (value5 != null && (value5 >= getMaxValue() || value5 <= getMinValue())) )
        {
            updateMaxMinByRange(getStartIndex(), getEndIndex());
        }
    }
    
    @Override
    protected boolean updateMaxMinByRange(int startIndex, int endIndex)
    {
        boolean ret = super.updateMaxMinByRange(startIndex, endIndex); // Tenkan
        // Each line is folded into one shared range; a call gets true as its last argument only
        // while no earlier call has returned true.
        ret |= (m_resultSet2 != null) ? updateMaxMinByRange(m_resultSet2, startIndex, endIndex, !ret) : false;   // Kijun
        ret |= (m_resultSet3 != null) ? updateMaxMinByRange(m_resultSet3, startIndex, endIndex, !ret) : false;   // Chikou
        ret |= (m_resultSet4 != null) ? updateMaxMinByRange(m_resultSet4, startIndex, endIndex, !ret) : false;   // Span A
        ret |= (m_resultSet5 != null) ? updateMaxMinByRange(m_resultSet5, startIndex, endIndex, !ret) : false;   // Span B
        return ret;
    }
    
    @Override
    protected synchronized void drawBackChart(Canvas canvas)
    {
        if (m_resultSet6 != null)
        {
            // The cloud is drawn in the back layer, in the ninth parameter color or the default
            // line color.
            int color = (m_param != null && m_param.length >= 9 ? m_param[8].getColor() : m_colorChartLine);
            drawShadeChart(canvas, m_resultSet6, color);
        }
    }
    
    @Override
    protected synchronized void drawChart(Canvas canvas)
    {
        super.drawChart(canvas); // Tenkan
        
        if (m_resultSet2 != null) // Kijun
        {
            // Colors come from parameters 4 to 7 only when all nine parameters exist; otherwise
            // every extra line uses the default color.
            int color = (m_param != null && m_param.length >= 9 ? m_param[4].getColor() : m_colorChartLine);
            drawLineChart(canvas, m_resultSet2, color);
        }
        
        if (m_resultSet3 != null) // Chikou
        {
            int color = (m_param != null && m_param.length >= 9 ? m_param[5].getColor() : m_colorChartLine);
            drawLineChart(canvas, m_resultSet3, color);
        }
        
        if (m_resultSet4 != null) // Span A
        {
            int color = (m_param != null && m_param.length >= 9 ? m_param[6].getColor() : m_colorChartLine);
            drawLineChart(canvas, m_resultSet4, color);
        }
        
        if (m_resultSet5 != null) // Span B
        {
            int color = (m_param != null && m_param.length >= 9 ? m_param[7].getColor() : m_colorChartLine);
            drawLineChart(canvas, m_resultSet5, color);
        }
    }
    
    @Override
    protected synchronized void draw(Canvas canvas)
    {
        if (m_param != null && m_param.length >= 9)
        {
            // Tenkan is drawn by the base class in the chart line color, so that color is set from
            // parameter 3 first.
            setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[3].getColor());
        }
        super.draw(canvas);
    }
    
    @Override
    public void compute(int startIndex)
    {
        setDecimalFormatPattern();
        setDecimalPlace(getPriceDecimalPlaces());
        
        Vector<DataItem> dataSet;
        int interval1;
        int interval2;
        int interval3;
        // The data set and intervals are read together under m_lock; the calculation runs outside
        // the lock, and its results are stored under the lock again.
        synchronized(m_lock)
        {
            dataSet = getDataSet();
            interval1 = (m_param != null ? m_param[0].getInterval() : m_interval1);
            interval2 = (m_param != null ? m_param[1].getInterval() : m_interval2);
            interval3 = (m_param != null ? m_param[2].getInterval() : m_interval3);
        }
        
        TAResult result = compute(dataSet, interval1, interval2, interval3, startIndex);
        
        synchronized(m_lock)
        {
            if (result != null && result.m_resultsets.length >= 5)
            {    // Tenkan
                @SuppressWarnings({ "unchecked", "unused" })
                Vector<Double> resultSet1 = result.m_resultsets[0];
                // Tenkan, Kijun and Span B keep their stored values before startIndex and take the
                // new tail from there on, when the stored vector already reaches startIndex;
                // otherwise the new vector replaces them.
                if (m_resultSet != null && startIndex > 0 && m_resultSet.size() >= startIndex)
                {
                    for (; m_resultSet.size() > startIndex; m_resultSet.remove(startIndex));
                    m_resultSet.addAll(resultSet1.subList(startIndex, resultSet1.size()));
                }
                else
                {
                    m_resultSet = resultSet1;
                }
                
                // Kijun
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
                
                // Chikou
                @SuppressWarnings({ "unchecked", "unused" })
                Vector<Double> resultSet3 = result.m_resultsets[2];
                // Chikou and Span A are always replaced by the full new vectors, and the cloud
                // below is replaced the same way.
                m_resultSet3 = resultSet3;
                
                // Span A
                @SuppressWarnings({ "unchecked", "unused" })
                Vector<Double> resultSet4 = result.m_resultsets[3];
                m_resultSet4 = resultSet4;
                
                // Span B
                @SuppressWarnings("unchecked")
                Vector<Double> resultSet5 = result.m_resultsets[4];
                if (m_resultSet5 != null && startIndex > 0 && m_resultSet5.size() >= startIndex)
                {
                    for (; m_resultSet5.size() > startIndex; m_resultSet5.remove(startIndex));
                    m_resultSet5.addAll(resultSet5.subList(startIndex, resultSet5.size()));
                }
                else
                {
                    m_resultSet5 = resultSet5;
                }
                
                m_resultSet6 = result.m_resultSetsRange[0]; // Kumo
            }
            
            if (m_resultSet != null) // Tenkan
            {
                for (int i = 0; i < m_resultSet.size(); i++)
                {
                    Double value = (Double) m_resultSet.get(i);
                    // Tenkan values go to updateValue with the timestamp of each data item, so
                    // Tenkan must not be longer than the data set.
                    updateValue(i, value, dataSet.get(i).m_datetime);
                }
            }
            // Kijun
            if (m_resultSet2 != null)
            {
                updateMaxMin(m_resultSet2);
            }
            // Chikou
            if (m_resultSet3 != null)
            {
                updateMaxMin(m_resultSet3);
            }
            // Span A
            if (m_resultSet4 != null)
            {
                updateMaxMin(m_resultSet4);
            }
            // Span B
            if (m_resultSet5 != null)
            {
                updateMaxMin(m_resultSet5);
            }
        }
    }
    
    public static TAResult compute(Vector<DataItem> dataSet, int period1, int period2, int period3, int startIndex)
    {
        int len = dataSet.size();
        if (len == 0)
        {
            return null;
        }
        
        Vector<Double> tenkanSet = new Vector<Double>();
        // setSize pads each vector with nulls to the data length, so any index left unset stays
        // null.
        tenkanSet.setSize(len);
        Vector<Double> kijunSet = new Vector<Double>();
        kijunSet.setSize(len);
        Vector<Double> chikouSet = new Vector<Double>();
        chikouSet.setSize(len);
        Vector<Double> spanASet = new Vector<Double>();
        spanASet.setSize(len);
        Vector<Double> spanBSet = new Vector<Double>();
        spanBSet.setSize(len);
        
        Vector<FXRangeChartData> rangeSet = new Vector<FXRangeChartData>();
        for (int i = 0; i < len; i++)
        {
            rangeSet.add(null);
        }
        
        // Every index from 0 to len minus 1 is computed. With the defaults 9, 26 and 52, Tenkan
        // starts at index 9, Kijun at 26, Span A at 52 and Span B at 78, and Chikou is null for
        // the last 26 indexes.
        for (int i = 0; i < len; i++)
        {
            // Tenkan-sen (Conversion Line): (9-period high + 9-period low)/2))
            tenkanSet.set(i, GetAverageHighestHighAndLowestLowInPeriod(i, period1, dataSet));
            
            // Kijun-sen (Base Line): (26-period high + 26-period low)/2))
            kijunSet.set(i, GetAverageHighestHighAndLowestLowInPeriod(i, period2, dataSet));
            
            // Chikou Span (Lagging Span): Close plotted 26 days in the past
            if ((i + period2) >= len)
            {
                chikouSet.set(i, null);
            }
            else
            {
                // Index i holds the close of bar i plus the Kijun interval, so the line shows each
                // close that many bars to the left.
                chikouSet.set(i, dataSet.get(i + period2).m_close);
            }
            
            // Senkou Span A (Leading Span A): (Conversion Line + Base Line)/2))
            if ( ((i-period2) < 0) || (tenkanSet.get(i-period2) == null) || (kijunSet.get(i-period2) == null) )
            {
                spanASet.set(i, null);
            }
            else
            {
                spanASet.set(i, (tenkanSet.get(i-period2) + kijunSet.get(i-period2)) / 2.0);
            }
            
            // Senkou Span B (Leading Span B): (52-period high + 52-period low)/2))
            if ((i - period2 - period3) < 0)
            {
                spanBSet.set(i, null);
            }
            else
            {
                spanBSet.set(i, GetAverageHighestHighAndLowestLowInPeriod(i - period2, period3, dataSet));
            }
            
            // Kumo
            if (spanASet.get(i) != null && spanBSet.get(i) != null)
            {
                FXRangeChartData cd = new FXRangeChartData();
                cd.High = spanASet.get(i);
                cd.Low = spanBSet.get(i);
                rangeSet.set(i, cd);
            }
        }
        
        TAResult ret = new TAResult();
        ret.m_resultsets = new Vector[] { tenkanSet, kijunSet, chikouSet, spanASet, spanBSet };
        ret.m_resultSetsRange = new Vector[] { rangeSet };
        
        return ret;
    }
    
    /**
     * Returns the midpoint of the highest high and lowest low over the period bars from index
     * minus period plus 1 up to index. It returns null when index is below period, so the first
     * value appears at index period. Example: highs peaking at 12 and lows bottoming at 8 give 10.
     */
    private static Double GetAverageHighestHighAndLowestLowInPeriod(int index, int period, Vector<DataItem> dataSet)
    {
        if (index < period)
        {
            return null;
        }
        
        double highestHigh = Double.MIN_VALUE;
        double lowestLow = Double.MAX_VALUE;
        
        for (int i = 0; i < period; i++)
        {
            int total = index - i;
            highestHigh = Math.max(highestHigh, dataSet.get(total).m_high);
            lowestLow = Math.min(lowestLow, dataSet.get(total).m_low);
        }
        
        return (highestHigh + lowestLow) / 2.0;
    }

    @Override
    protected boolean isFixedDecimalPlaces()
    {
        return false;
    }
    
    @Override
    protected int getDecimalPlacesAdjustment()
    {
        return 1;
    }

    @Override
    public String getName()
    {
        return "Ichimoku Kinko Hyo - IKH";
    }
    
    @Override
    public String getShortName()
    {
    	return "IKH";
    }
}
