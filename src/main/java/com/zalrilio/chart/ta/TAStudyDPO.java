/*
 * Computes the Detrended Price Oscillator, which is each close minus the simple moving average
 * taken half an interval plus one bars earlier. The result is kept as a cached series that can be
 * refreshed from a start index. compute(int) reads the interval from the first parameter and runs
 * the static compute. It then splices the result into m_resultSet and passes each value with its
 * bar's datetime to updateValue.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;

import java.util.Vector;

public class TAStudyDPO extends TAStudy {
    private static final long serialVersionUID = 1;
    private static final int m_interval = 10;

    public TAStudyDPO() {
        this(new TAParameter[]{new TAParameter("DPO Interval", TAParameter.Type.INTERVAL, 10), new TAParameter("DPO Color", TAParameter.Type.COLOR, -65536)});
    }

    public TAStudyDPO(TAParameter[] parameters) {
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
        // Builds a label such as "DPO: 10: 1.25", using interval 10 when no parameters are set and
        // leaving the value empty for a missing or null slot.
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
            // Whole replacement happens with no cache, a start at or before 0, or a cache shorter
            // than startIndex; otherwise slots from startIndex on are replaced by the new tail
            // while earlier cached values, which are null in the new result, are kept.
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
        return "Detrended Price Oscillator - DPO";
    }

    @Override
    public String getShortName() {
        return "DPO";
    }

    @Override
    protected boolean isFixedDecimalPlaces() {
        return false;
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
        Vector<Double> oscillator = new Vector<>();
        oscillator.setSize(size);
        // the close is compared with the moving average shifted back by half the interval plus one
        int shift = (interval / 2) + 1;
        // The SMA starts shift bars before startIndex so the earliest lagged average the loop
        // reads is recomputed as well.
        TAResult smaResult = TAStudySMA.compute(dataSet, interval, Math.max(startIndex - shift, 0));
        Vector sma = smaResult.m_resultsets[0];
        // Slots before max(startIndex, shift) stay null, and a null bar or null lagged average
        // also leaves its slot null. Example with interval 10: close 105 at index 20 minus an
        // average of 100 at index 14 gives 5.
        for (int index = Math.max(startIndex, shift); index < size; index++) {
            if (!(dataSet.elementAt(index) == null || sma.elementAt(index - shift) == null)) {
                oscillator.setElementAt(Double.valueOf(dataSet.elementAt(index).m_close - ((Double) sma.elementAt(index - shift)).doubleValue()), index);
            }
        }
        TAResult result = new TAResult();
        result.m_resultsets = new Vector[1];
        result.m_resultsets[0] = oscillator;
        return result;
    }
}
