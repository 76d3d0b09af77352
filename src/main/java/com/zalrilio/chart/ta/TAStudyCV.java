/*
 * Computes Chaikin Volatility, which is the percentage change of an exponential moving average of
 * each bar's high-low range over one interval. The result is kept as a cached series that can be
 * refreshed from a start index. compute(int) reads the interval from the first parameter and runs
 * the static compute over the whole data set. It then splices the new tail into m_resultSet and
 * passes every cached value with its bar's datetime to updateValue. getValue and draw read the
 * same parameters and cached series.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;

import java.util.Vector;

public class TAStudyCV extends TAStudy {
    private static final long serialVersionUID = 1L;
    private static final int m_interval = 10;

    public TAStudyCV() {
        this(new TAParameter[]{new TAParameter("CV Interval", TAParameter.Type.INTERVAL, 10), new TAParameter("CV Color", TAParameter.Type.COLOR, -65536)});
    }

    public TAStudyCV(TAParameter[] parameters) {
        super(parameters);
    }

    @Override
    public void clear() {
        super.clear();
        if (this.m_resultSet != null) {
            this.m_resultSet.clear();
        }
        this.m_resultSet = null;
    }

    @Override
    protected int getDecimalPlacesAdjustment() {
        return 3;
    }

    @Override
    public String getValue(int index) {
        // Builds a label such as "CV: 10: 12.5" and falls back to interval 10 when no parameters
        // are set; the value part stays empty when index is past the cached series or its slot is
        // null.
        int interval;
        StringBuilder sb = new StringBuilder(getShortName());
        if (this.m_param != null) {
            interval = this.m_param[0].getInterval().intValue();
        } else {
            interval = 10;
        }
        sb.append(": ");
        sb.append(interval);
        sb.append(": ");
        if (this.m_resultSet != null && this.m_resultSet.size() > index) {
            Double value = (Double) this.m_resultSet.get(index);
            if (value != null) {
                sb.append(df.format(value.doubleValue()));
            }
        }
        return sb.toString();
    }

    @Override
    protected synchronized void draw(Canvas canvas) {
        // The line color comes from the second parameter only when at least two parameters exist;
        // otherwise setColor is not called.
        if (this.m_param != null && this.m_param.length >= 2) {
            setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, this.m_param[1].getColor());
        }
        super.draw(canvas);
    }

    @Override
    public void compute(int startIndex) {
        int interval;
        setDecimalFormatPattern();
        setDecimalPlace(getPriceDecimalPlaces());
        if (this.m_param != null) {
            interval = this.m_param[0].getInterval().intValue();
        } else {
            interval = 10;
        }
        TAResult result = compute(getDataSet(), interval, startIndex);
        if (result != null && result.m_resultsets.length > 0) {
            Vector values = result.m_resultsets[0];
            // A missing cache, a start at or before 0, or a cache shorter than startIndex takes
            // the whole new series; otherwise the cache is cut back to startIndex and the
            // recomputed tail appended, e.g. a cache of 100 with startIndex 95 drops slots 95..99
            // and adds values from 95 on.
            if (this.m_resultSet == null || startIndex <= 0 || this.m_resultSet.size() < startIndex) {
                this.m_resultSet = values;
            } else {
                while (this.m_resultSet.size() > startIndex) {
                    this.m_resultSet.removeElementAt(startIndex);
                }
                this.m_resultSet.addAll(values.subList(startIndex, values.size()));
            }
        }
        if (this.m_resultSet != null) {
            for (int index = 0; index < this.m_resultSet.size(); index++) {
                super.updateValue(index, (Double) this.m_resultSet.get(index), ((DataItem) getDataSet().get(index)).m_datetime);
            }
        }
    }

    @Override
    public String getName() {
        return "Chaikin Volatility - CV";
    }

    @Override
    public String getShortName() {
        return "CV";
    }

    @Override
    protected boolean isFixedDecimalPlaces() {
        return true;
    }

    @Override
    public boolean isShowInExtraPanel() {
        return true;
    }

    public static TAResult compute(Vector<DataItem> dataSet, int interval, int startIndex) {
        int size = dataSet.size();
        if (size == 0) {
            return null;
        }
        Vector<Double> volatility = new Vector<>();
        volatility.setSize(size);
        Vector<Double> ranges = new Vector<>(size);
        ranges.setSize(size);
        for (int index = 0; index < size; index++) {
            DataItem item = dataSet.elementAt(index);
            if (item != null) {
                // A null bar leaves its range null; the EMA overload skips nulls, so the
                // volatility there stays null too.
                ranges.setElementAt(Double.valueOf(item.m_high - item.m_low), index);
            }
        }
        // The range EMA is always taken over the full series whatever startIndex is; only the
        // output loop below is limited by it.
        Vector<Double> rangeEma = TAStudyEMA.compute(ranges, interval);
        // percentage change of the smoothed high-low range against the value one interval back
        for (int index = Math.max(startIndex, interval); index < size; index++) {
            // Slots before max(startIndex, interval) stay null since no value one interval back
            // exists. Example with interval 10: a smoothed range of 2.2 at index 20 against 2.0 at
            // index 10 gives (0.2 / 2.0) * 100 = 10.
            if (!(rangeEma.elementAt(index) == null || rangeEma.elementAt(index - interval) == null)) {
                double change = rangeEma.elementAt(index).doubleValue() - rangeEma.elementAt(index - interval).doubleValue();
                // A zero base would divide by zero, so the change is reported as 0.
                if (rangeEma.elementAt(index - interval).doubleValue() == 0.0d) {
                    volatility.setElementAt(Double.valueOf(0.0d), index);
                } else {
                    volatility.setElementAt(Double.valueOf((change / rangeEma.elementAt(index - interval).doubleValue()) * 100.0d), index);
                }
            }
        }
        TAResult result = new TAResult();
        result.m_resultsets = new Vector[1];
        result.m_resultsets[0] = volatility;
        return result;
    }
}
