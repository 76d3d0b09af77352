/*
 * Computes an exponential moving average of closes and keeps it as a cached series that can be
 * extended from a start index. compute(int) takes the cached value just before startIndex as the
 * seed and runs the static calculation from there. It then splices the new tail into m_resultSet
 * and passes every value with its bar's datetime to updateValue. A second static overload averages
 * a plain series of doubles without rounding and is used by TAStudyCV.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;

import java.util.Vector;

public class TAStudyEMA extends TAStudy {
    private static final long serialVersionUID = 1;
    private static final int m_interval = 10;

    public TAStudyEMA() {
        this(new TAParameter[]{new TAParameter("EMA Interval", TAParameter.Type.INTERVAL, 10), new TAParameter("EMA Color", TAParameter.Type.COLOR, -65536)});
    }

    public TAStudyEMA(TAParameter[] parameters) {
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
        return 1;
    }

    @Override
    public String getValue(int index) {
        // Builds a label such as "EMA: 10: 102.0", using interval 10 when no parameters are set
        // and leaving the value empty for a missing or null slot.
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
        if (this.m_param != null && this.m_param.length >= 2) {
            setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, this.m_param[1].getColor());
        }
        super.draw(canvas);
    }

    @Override
    public void compute(int startIndex) {
        double previous;
        int interval;
        setDecimalFormatPattern();
        setDecimalPlace(getPriceDecimalPlaces());
        // With no usable cache or a start at 0, the -1.0 seed makes the average begin from the
        // first close.
        if (this.m_resultSet == null || startIndex == 0 || this.m_resultSet.size() < startIndex) {
            previous = -1.0d;
        } else if (this.m_resultSet.get(startIndex - 1) == null) {
            // A null cached slot gives no value to continue from, so the whole series is recomputed.
            previous = -1.0d;
            // Resetting startIndex to 0 also sends the merge below down its whole-series branch.
            startIndex = 0;
        } else {
            // Continues the average from the cached value just before startIndex so an incremental
            // update matches a full recompute.
            previous = ((Double) this.m_resultSet.get(startIndex - 1)).doubleValue();
        }
        if (this.m_param != null) {
            interval = this.m_param[0].getInterval().intValue();
        } else {
            interval = 10;
        }
        TAResult result = compute(getDataSet(), interval, startIndex, previous);
        if (result != null && result.m_resultsets.length > 0) {
            Vector values = result.m_resultsets[0];
            // Whole replacement with no cache, a start at or before 0, or a short cache; otherwise
            // the cache is truncated at startIndex and the new tail appended.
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
        return "Exponential Moving Average - EMA";
    }

    @Override
    public String getShortName() {
        return "EMA";
    }

    @Override
    protected boolean isFixedDecimalPlaces() {
        return false;
    }

    @Override
    public boolean isShowInExtraPanel() {
        return false;
    }

    public static TAResult compute(Vector<DataItem> dataSet, int interval, int startIndex, double previous) {
        int size = dataSet.size();
        if (size == 0) {
            return null;
        }
        Vector<Double> averages = new Vector<>();
        averages.setSize(size);
        // This is the weight of each new close: interval 10 gives 2 / 11, about 0.18. Example:
        // previous 100 and close 111 give 100 * 9/11 + 111 * 2/11 = 102.
        double smoothing = 2.0d / (((double) interval) + 1.0d);
        TAResult result = new TAResult();
        // When there are no more bars than the interval, the series is returned all null whatever
        // startIndex is.
        if (interval >= size) {
            result.m_resultsets = new Vector[]{averages};
            return result;
        }
        while (startIndex < size) {
            DataItem item = dataSet.elementAt(startIndex);
            // A null bar leaves its slot null and does not change previous, so the average carries
            // across the gap.
            if (item == null) {
                averages.setElementAt(null, startIndex);
            } else {
                double value = item.m_close;
                // -1.0 marks that no previous average exists yet
                if (previous != -1.0d) {
                    value = (previous * (1.0d - smoothing)) + (value * smoothing);
                }
                // The rounded value is both stored and carried forward, so later steps build on
                // the rounded figure.
                previous = roundDouble(value);
                averages.setElementAt(Double.valueOf(previous), startIndex);
            }
            startIndex++;
        }
        result.m_resultsets = new Vector[]{averages};
        return result;
    }

    /**
     * Unlike the overload above, this one has no rounding, no interval-versus-size check and no
     * start index; it runs from index 0 and returns null on empty input.
     */
    public static Vector<Double> compute(Vector<Double> values, int interval) {
        int size = values.size();
        if (size == 0) {
            return null;
        }
        Vector<Double> averages = new Vector<>();
        averages.setSize(size);
        // -1.0 marks that no previous average exists yet
        Double previous = Double.valueOf(-1.0d);
        double smoothing = 2.0d / (((double) interval) + 1.0d);
        for (int index = 0; index < size; index++) {
            Double value = values.elementAt(index);
            // Null inputs are skipped, leaving a null output slot and the running average
            // unchanged.
            if (value != null) {
                if (previous.doubleValue() != -1.0d) {
                    value = Double.valueOf((previous.doubleValue() * (1.0d - smoothing)) + (value.doubleValue() * smoothing));
                }
                averages.setElementAt(value, index);
                previous = value;
            }
        }
        return averages;
    }
}
