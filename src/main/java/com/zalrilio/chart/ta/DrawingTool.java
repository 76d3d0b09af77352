/*
 * Abstract base for shapes drawn over a chart. It owns the paint and tool color and keeps the
 * parent iFXCanvas for coordinate lookups. It stores anchor points as chart times and values
 * rather than pixels, and leaves drawing and selection to subclasses.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The abstract class to draw a shape on chart
 * 
 * 
 */
public abstract class DrawingTool {
	protected Paint m_paint;
	protected iFXCanvas m_parent;
	protected int m_colorTool = Color.WHITE;
	/**
	 * Boxed so that null marks an anchor not yet placed; subclass draw methods check these for
	 * null before drawing anything.
	 */
	protected Long m_time1 = null;
	protected Long m_time2 = null;
	protected Double m_value1 = null;
	protected Double m_value2 = null;
	protected Double m_value3 = null;
	protected Double m_value4 = null;

	protected void setStart(long time, double value) {
		m_time1 = time;
		m_value1 = value;
	}

	protected void setEnd(long time, double value) {
		m_time2 = time;
		m_value2 = value;

	}

	/**
	 * @param parent
	 *            : parent iFXCanvas
	 */
	protected DrawingTool(iFXCanvas parent) {

		m_paint = new Paint();
		this.m_parent = parent;
	}

	protected abstract void draw(Canvas c);

	protected abstract boolean setSelect(float x, float y);

	protected abstract boolean clearSelect();

	protected abstract boolean isSelected();
}
