/*
 * Computes the DeMarker indicator: the average upward move of highs divided by the sum of that
 * average and the average downward move of lows, scaled by 100. compute(int) reads the data set
 * and interval under m_lock and runs the static compute outside it. Under the lock again, it
 * merges the new tail into m_resultSet and passes every value with its bar's datetime to
 * updateValue. The instance path always asks for the simple moving average; the EMA branch is
 * reached only through direct calls to the static method.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudyDeMarker extends TAStudy {
    private static final long serialVersionUID = 1;
    private static final int m_interval = 14;

    public TAStudyDeMarker() {
        this(new TAParameter[]{new TAParameter("Interval", TAParameter.Type.INTERVAL, 14), new TAParameter("Color", TAParameter.Type.COLOR, Color.argb(255, 255, 0, 0))});
    }

    public TAStudyDeMarker(TAParameter[] parameters) {
        super(parameters);
    }

    @Override
    public void clear() {
        super.clear();
        clearResultSet(this.m_resultSet);
    }

    @Override
    protected int getDecimalPlacesAdjustment() {
        return 0;
    }

    @Override
    public String getValue(int index) {
        // Builds a label such as "DeM: 14: 62.5", using interval 14 when no parameters are set and
        // leaving the value empty for a missing or null slot.
        int interval;
        StringBuilder sb = new StringBuilder(getShortName());
        if (this.m_param != null) {
            interval = this.m_param[0].getInterval().intValue();
        } else {
            interval = 14;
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
        Vector<DataItem> dataSet;
        int interval;
        TAStudy.StudyMovingAverageMethod studyMovingAverageMethod;
        setDecimalFormatPattern();
        setDecimalPlace(getPriceDecimalPlaces());
        // The data set and parameters are read under m_lock, the same lock held while results are
        // merged below; the calculation itself runs without holding it.
        synchronized (this.m_lock) {
            dataSet = getDataSet();
            if (this.m_param != null) {
                interval = this.m_param[0].getInterval().intValue();
            } else {
                interval = 14;
            }
            studyMovingAverageMethod = TAStudy.StudyMovingAverageMethod.SMA;
        }
        TAResult result = compute(dataSet, interval, startIndex, studyMovingAverageMethod);
        synchronized (this.m_lock) {
            if (result != null && result.m_resultsets.length > 0) {
                Vector values = result.m_resultsets[0];
                // Whole replacement with no cache, a start at or before 0, or a cache shorter than
                // startIndex; otherwise the cache is truncated at startIndex and the new tail
                // appended.
                if (this.m_resultSet == null || startIndex <= 0 || this.m_resultSet.size() < startIndex) {
                    this.m_resultSet = values;
                } else {
                    while (this.m_resultSet.size() > startIndex) {
                        this.m_resultSet.remove(startIndex);
                    }
                    this.m_resultSet.addAll(values.subList(startIndex, values.size()));
                }
            }
            if (this.m_resultSet != null) {
                for (int index = 0; index < this.m_resultSet.size(); index++) {
                    // Datetimes come from the data set captured before the calculation, so the
                    // cached series must not be longer than that snapshot.
                    updateValue(index, (Double) this.m_resultSet.get(index), dataSet.get(index).m_datetime);
                }
            }
        }
    }

    @Override
    public String getName() {
        return "DeMarker Indicator - DeM";
    }

    @Override
    public String getShortName() {
        return "DeM";
    }

    @Override
    protected boolean isFixedDecimalPlaces() {
        return true;
    }

    @Override
    public boolean isShowInExtraPanel() {
        return true;
    }

    public static TAResult compute(Vector<DataItem> dataSet, int interval, int startIndex, TAStudy.StudyMovingAverageMethod studyMovingAverageMethod) {
        int size = dataSet.size();
        if (size == 0) {
            return null;
        }
        // the per-bar changes are stored in the close field so the moving averages can process them
        Vector<DataItem> highGains = new Vector<>();
        Vector<DataItem> lowDrops = new Vector<>();
        if (size > 0) {
            // Index 0 has no previous bar, so both series begin with a zero entry and stay
            // index-aligned with dataSet.
            highGains.add(new DataItem(0, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d));
            lowDrops.add(new DataItem(0, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d));
        }
        for (int index = 1; index < size; index++) {
            DataItem previous = dataSet.get(index - 1);
            DataItem current = dataSet.get(index);
            // A missing bar on either side counts as no movement, keeping both series aligned.
            if (previous == null || current == null) {
                highGains.add(new DataItem(0, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d));
                lowDrops.add(new DataItem(0, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d));
            } else {
                // Only a rise in the high counts and a lower or equal high records 0; likewise
                // only a fall in the low counts, e.g. lows 10 then 9.5 give 0.5.
                double highGain = current.m_high - previous.m_high;
                if (highGain <= 0.0d) {
                    highGain = 0.0d;
                }
                highGains.add(new DataItem(0, 0.0d, 0.0d, 0.0d, highGain, 0.0d));
                double lowDrop = previous.m_low - current.m_low;
                if (lowDrop <= 0.0d) {
                    lowDrop = 0.0d;
                }
                lowDrops.add(new DataItem(0, 0.0d, 0.0d, 0.0d, lowDrop, 0.0d));
            }
        }
        Vector highAverage;
        Vector lowAverage;
        switch (studyMovingAverageMethod) {
            case SMA:
                // Both averages are taken over the full rebuilt series from index 0 and read below
                // by the same index as dataSet.
                highAverage = TAStudySMA.compute(highGains, interval, 0).m_resultsets[0];
                lowAverage = TAStudySMA.compute(lowDrops, interval, 0).m_resultsets[0];
                break;
            case EMA:
                // Passing -1.0 tells the EMA there is no earlier average, so it seeds from the
                // first entry.
                highAverage = TAStudyEMA.compute(highGains, interval, 0, -1.0d).m_resultsets[0];
                lowAverage = TAStudyEMA.compute(lowDrops, interval, 0, -1.0d).m_resultsets[0];
                break;
            default:
                highAverage = TAStudySMA.compute(highGains, interval, 0).m_resultsets[0];
                lowAverage = TAStudySMA.compute(lowDrops, interval, 0).m_resultsets[0];
                break;
        }
        Vector demarker = new Vector();
        for (int index = 0; index < dataSet.size(); index++) {
            Double high = (Double) highAverage.get(index);
            Double low = (Double) lowAverage.get(index);
            // A null from either average gives a null reading.
            if (low == null || high == null) {
                demarker.add(null);
            } else if (high.doubleValue() + low.doubleValue() == 0.0d) {
                demarker.add(null);
            } else {
                // Example: a high average of 0.3 and a low average of 0.1 give 0.3 / 0.4 * 100 =
                // 75; non-negative inputs keep the result within 0..100.
                demarker.add(Double.valueOf((high.doubleValue() / (high.doubleValue() + low.doubleValue())) * 100.0d));
            }
        }
        TAResult result = new TAResult();
        result.m_resultsets = new Vector[1];
        result.m_resultsets[0] = demarker;
        return result;
    }
}
