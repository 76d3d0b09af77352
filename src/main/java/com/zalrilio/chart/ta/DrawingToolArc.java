/*
 * Draws an arc tool: a line between two anchors plus three half-circles centred on the end anchor,
 * with radii scaled by the level ratios. Placement and selection come from DrawingToolLine. This
 * class adds only the ratios and its own draw, which asks the parent for pixel positions of the
 * stored times and values on every call.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class DrawingToolArc extends DrawingToolLine {
	private static final double FIBONACCI_LEVEL1 = 0.382;
	private static final double FIBONACCI_LEVEL2 = 0.5;
	private static final double FIBONACCI_LEVEL3 = 0.618;
	
	/**
	 * Ratios applied to the anchor distance and read through getLevel; setLevel changes them per
	 * instance and accepts any value without range checks.
	 */
	private double[] m_levels = new double[] {FIBONACCI_LEVEL1, FIBONACCI_LEVEL2, FIBONACCI_LEVEL3};
	
	protected enum LEVEL { ONE, TWO, THREE }

    public double getLevel(LEVEL level) {
        switch (level) {
            case ONE   : return m_levels[0];
            case TWO   : return m_levels[1];
            case THREE : return m_levels[2];
            default    : return 0.0;
        }
    }

    public void setLevel(LEVEL level, double val) {
        switch (level) {
            case ONE   : m_levels[0] = val;
                         break;
             case TWO   : m_levels[1] = val;
                         break;
             case THREE : m_levels[2] = val;
                         break;
        }
    }
	
	public DrawingToolArc(iFXCanvas parent) {
		super(parent);
	}

	@Override
	protected void draw(Canvas c) {
		if (this.m_time1 != null && this.m_time2 != null && this.m_value1 != null && this.m_value2 != null) {
			m_startX = m_parent.getX(m_time1);
			m_startY = m_parent.getY(m_value1);
			m_stopX = m_parent.getX(m_time2);
			m_stopY = m_parent.getY(m_value2);

			if (m_startX == null || m_stopX == null) {
				return;
			}

			c.save();
	        m_paint.setColor(m_colorTool);

	        // Clip to the plot area, leaving out the y-label strip of width m_chartYLabelW on the
	        // right; the surrounding save/restore undoes the clip for later drawing.
	        c.clipRect(m_parent.m_offsetX, m_parent.m_offsetY, m_parent.m_offsetX + m_parent.m_width  - m_parent.m_chartYLabelW, m_parent.m_offsetY + m_parent.m_height);
			
			c.drawLine(m_startX, m_startY, m_stopX, m_stopY, m_paint);

			double a = Math.abs(m_stopX - m_startX);
			double b = Math.abs(m_stopY - m_startY);

			// The radius is the pixel distance between the anchors. For dx 30 and dy 40 it is 50,
			// which gives arcs of about 19.1, 25 and 30.9 with the default ratios.
			double radius = Math.sqrt(a * a + b * b);
			double radius1 = getLevel(LEVEL.ONE) * radius;
			double radius2 = getLevel(LEVEL.TWO) * radius;
			double radius3 = getLevel(LEVEL.THREE) * radius;
			
			m_paint.setStyle(Paint.Style.STROKE);
			float startAngle = 0;
			// Android measures angles clockwise from 3 o'clock, so a sweep of 180 draws the lower
			// half, toward a start lying lower on screen, and -180 draws the upper half.
			float sweepAngle = (m_stopY <= m_startY) ? 180 : -180;

			RectF rect = new RectF((int)(m_stopX - radius1), (int)(m_stopY - radius1), (int)(m_stopX + radius1), (int)(m_stopY + radius1));			
			c.drawArc(rect, startAngle, sweepAngle, false, m_paint);
			
			RectF rect2 = new RectF((int)(m_stopX - radius2), (int)(m_stopY - radius2), (int)(m_stopX + radius2), (int)(m_stopY + radius2));
			c.drawArc(rect2, startAngle, sweepAngle, false, m_paint);

			RectF rect3 = new RectF((int)(m_stopX - radius3), (int)(m_stopY - radius3), (int)(m_stopX + radius3), (int)(m_stopY + radius3));
			c.drawArc(rect3, startAngle, sweepAngle, false, m_paint);			

			// A selected tool gets a 6-pixel square at each anchor; the vertical sides run one
			// pixel further to fill the bottom corner.
			if (m_selectedArea != SELECTED_AREA.NONE) {
				float xHalfSide = 3;
				float xStart = (float) (m_startX - xHalfSide);
				float xStop = (float) (m_startX + xHalfSide);
				float yStart = (float) (m_startY - xHalfSide);
				float yStop = (float) (m_startY + xHalfSide);
				c.drawLine(xStart, yStart, xStop, yStart, m_paint);
				c.drawLine(xStart, yStop, xStop, yStop, m_paint);
				c.drawLine(xStart, yStart, xStart, yStop + 1, m_paint);
				c.drawLine(xStop, yStart, xStop, yStop + 1, m_paint);
				xStart = (float) (m_stopX - xHalfSide);
				xStop = (float) (m_stopX + xHalfSide);
				yStart = (float) (m_stopY - xHalfSide);
				yStop = (float) (m_stopY + xHalfSide);
				c.drawLine(xStart, yStart, xStop, yStart, m_paint);
				c.drawLine(xStart, yStop, xStop, yStop, m_paint);
				c.drawLine(xStart, yStart, xStart, yStop + 1, m_paint);
				c.drawLine(xStop, yStart, xStop, yStop + 1, m_paint);

			}
			c.restore();
		}
	}
	
}
