/*
 * Abstract base for chart panels. It holds per-index values and timestamps, the visible index
 * range, layout rectangles and running min/max values. A canvas with a parent reads and updates
 * the parent's group min/max instead of its own, so all panels in a group share one vertical
 * scale. getX and getY turn a timestamp or a value into screen coordinates from these fields, and
 * getYValue reverses getY.
 */
package com.zalrilio.chart.ta;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Vector;

public abstract class iFXCanvas {
	private boolean m_bShowYLabel = false;;
	private boolean m_bShowGridV = false;
	private boolean m_bShowGridH = false;

	private int m_startIdx = -1;
	private int m_endIdx = -1;

	/**
	 * Sentinels that the first updateMaxMin call replaces; clearMaxMin restores them.
	 */
	private double m_max = Double.MIN_VALUE;
	private double m_min = Double.MAX_VALUE;
    private double m_groupMax = Double.MIN_VALUE;
    private double m_groupMin = Double.MAX_VALUE;

    private int m_decimalplace = 0;

	/**
	 * This runs at construction, so Parameter must already hold a context before any canvas is
	 * created.
	 */
	protected Resources m_res = Parameter.getContext().getResources();
	protected static final int IDX_OPEN = 0;
	protected static final int IDX_HIGH = 1;
	protected static final int IDX_LOW = 2;
	protected static final int IDX_CLOSE = 3;
	protected int m_chartYLabelW = 0;
    protected int m_offsetX = 0;		//Top Left X offset
    protected int m_offsetY = 0;		//Top Left Y offset
    protected int m_width = 0;
    protected int m_height = 0;

    protected int m_chartOffsetX = 0;
    protected int m_chartOffsetY = 0;
    protected int m_chartWidth = 0;
    protected int m_chartHeight = 0;
    protected iFXCanvas m_parent = null;
    protected Paint m_paint = new Paint();
    protected ArrayList<Double[]> m_values = new ArrayList<Double[]>();
    protected ArrayList<Long> m_times = new ArrayList<Long>();

	protected iFXCanvas() {
		super();
	}
    protected void setParent(iFXCanvas parent) {
        m_parent = parent;
    }
    protected iFXCanvas removeParent()
    {
        iFXCanvas parent = m_parent;

        m_parent = null;
        return parent;
    }
    protected double getMaxValue() {
        return m_max;
    }
    protected double getMinValue() {
        return m_min;
    }
    /**
     * The lookup climbs the parent chain, so only the root's group fields matter for a child.
     */
    protected double getGroupMaxValue() {
        if(m_parent != null)
            return m_parent.getGroupMaxValue();
        return m_groupMax;
    }
    protected double getGroupMinValue() {
        if(m_parent != null)
            return m_parent.getGroupMinValue();
        return m_groupMin;
    }
    protected void setEnableYLabel(boolean b){
        m_bShowYLabel = b;
    }
    protected boolean isEnableYLabel() {
        return m_bShowYLabel;
    }
    protected void setEnableHorizontalGrid(boolean b){
    	m_bShowGridH = b;
    }
    protected boolean isHorizontalGridShow() {
        return m_bShowGridH;
    }
    protected void setEnableVerticalGrid(boolean b){
    	m_bShowGridV = b;
    }
    protected boolean isVerticalGridShow() {
        return m_bShowGridV;
    }
    /**
     * A value of -1 means unset: getX then uses 0 for the start and the last index of m_values for
     * the end.
     */
    protected boolean setRangeIndex(int nStartIndex, int nEndIndex)
    {
    	m_startIdx = nStartIndex;
    	m_endIdx = nEndIndex;
    	return true;
    }
    protected int getStartIndex() {
    	return m_startIdx;
    }
    protected int getEndIndex() {
    	return m_endIdx;
    }
    protected void setDecimalPlace(int decimal) {
        m_decimalplace = decimal;
    }
    protected int getDecimalPlace()
    {
        return m_decimalplace;
    }
    protected boolean containsPoint(float fx, float fy) {
    	// Strict comparisons keep border pixels outside. The right edge stops before the Y-label
    	// strip of width m_chartYLabelW.
    	if(fx > m_offsetX && fx < m_offsetX + m_width - m_chartYLabelW &&
    			fy > m_offsetY && fy < m_offsetY + m_height)
    		return true;
    	return false;
    }
    /**
     * Finds the first exact timestamp match in m_times and returns null if there is none or if the
     * range passes the end of m_values. Example: m_chartWidth 200 and range 10..19 give 10 slots
     * 20 wide, so index 13 maps to m_offsetX+1+60.
     */
    protected Float getX(long nTime) {
    	int nStartIdx = getStartIndex();
    	int nEndIdx = getEndIndex();
    	if(nStartIdx == -1)
    		nStartIdx = 0;
    	if(nEndIdx == -1)
    		nEndIdx = m_values.size()-1;
    	if(nStartIdx >= m_values.size() || nEndIdx >= m_values.size())
    		return null;

		int nIdx = -1;
		for(int i=0; i<m_times.size(); i++)
		{
			if(m_times.get(i) == nTime)
			{
				nIdx = i;
				break;
			}
		}
		if(nIdx == -1)
			return null;

		float xWidth = (float)m_chartWidth/(nEndIdx - nStartIdx +1);
		return (float)m_offsetX +1 + xWidth * (nIdx - nStartIdx);
    }
    /**
     * Maps values linearly, with groupMin at the bottom of the chart rect and groupMax at the top.
     * Example: min 0, max 50 and height 100 give a ratio of 2, so 20 maps to m_chartOffsetY+60.
     */
    protected Float getY(double dValue) {
        double groupMax = getGroupMaxValue();
        double groupMin = getGroupMinValue();
        // If max equals min the range is zero and the ratio is 0; with no values recorded
        // yet the range is negative.
        double groupRange = groupMax - groupMin;

        // 100% represent m_chartHeight
        double heightRatio = groupRange == 0 ? 0 : m_chartHeight / groupRange;

		return (float)(m_chartOffsetY + m_chartHeight - (dValue - groupMin) * heightRatio);
    }
    /**
     * Inverse of getY: with the same example, a point 60 pixels below m_chartOffsetY gives
     * 0+(100-60)/2 = 20.
     */
    protected Double getYValue(float fy) {
    	fy -= m_chartOffsetY;
        double groupMax = getGroupMaxValue();
        double groupMin = getGroupMinValue();
        double groupRange = groupMax - groupMin;

        // 100% represent m_chartHeight
        double heightRatio = m_chartHeight / groupRange;

		return groupMin + (m_chartHeight - fy) / heightRatio;
    }

    /**
     * Own extremes always update; the group extremes update on the parent when there is one,
     * otherwise on this canvas.
     */
    protected void updateMaxMin(double value) {
        if(value > m_max)
            m_max = value;
        if(value < m_min)
            m_min = value;
        if(m_parent != null)
            m_parent.updateGroupMaxMin(value);
        else
            updateGroupMaxMin(value);
    }
    protected void updateMaxMin(Vector<Double> data) {
    	if (data==null) return;

    	for (Double d : data) {
    		if(d == null) continue;

    		updateMaxMin(d);	// this will deal with both main and child chart
    	}
    }
    /**
     * Changes only this instance's group fields; the routing to the parent happens in
     * updateMaxMin.
     */
    protected void updateGroupMaxMin(double value) {
        if(value > m_groupMax)
            m_groupMax = value;
        if(value < m_groupMin)
            m_groupMin = value;
    }
    /**
     * Resets only this instance's fields; a parent's group extremes are left as they were.
     */
    protected void clearMaxMin() {
    	m_max = Double.MIN_VALUE;
        m_min = Double.MAX_VALUE;
        m_groupMax = Double.MIN_VALUE;
        m_groupMin = Double.MAX_VALUE;
    }
    protected void clear() {
        // remove all data or setting datasets
        m_values.clear();
        m_times.clear();

    	clearMaxMin();
    }
    // set all the rectangle of candle chart, which required for draw();
    abstract protected void setRect(int offsetX, int offsetY, int width, int height);
    abstract protected void setChartRect(int chartOffsetX, int chartOffsetY, int chartWidth, int chartHeight);
    abstract protected void draw(Canvas c);

}
