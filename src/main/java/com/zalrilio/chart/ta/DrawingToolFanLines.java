/*
 * Draws fan lines: a line between two anchors plus three lines from the start anchor to the end
 * anchor's x. Each fan line ends at a level ratio of the vertical gap, measured from the end
 * anchor back toward the start. Placement and selection come from DrawingToolLine, and pixel
 * positions are recomputed from the stored times and values on each draw.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;

public class DrawingToolFanLines extends DrawingToolLine {
	private static final double FIBONACCI_LEVEL1 = 0.382;
	private static final double FIBONACCI_LEVEL2 = 0.5;
	private static final double FIBONACCI_LEVEL3 = 0.618;
	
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
	
	public DrawingToolFanLines(iFXCanvas parent) {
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
	        
	        // Clip to the plot area without the right-hand y-label strip; the restore at the end
	        // removes the clip.
	        c.clipRect(m_parent.m_offsetX, m_parent.m_offsetY, m_parent.m_offsetX + m_parent.m_width  - m_parent.m_chartYLabelW, m_parent.m_offsetY + m_parent.m_height);

			c.drawLine(m_startX, m_startY, m_stopX, m_stopY, m_paint);

			// Example: startY 200 and stopY 100 give deltaY 100. Because the start is lower on
			// screen, the fan ends are 100 plus 38, 50 and 61 (the int cast truncates 61.8), which
			// puts them at y 138, 150 and 161.
			float deltaY = Math.abs(m_stopY - m_startY);

			for (int i = 0; i < m_levels.length; i++) {
				float fan = 0;
				if (m_startY > m_stopY) {
					fan = m_stopY + (int) (deltaY * m_levels[i]);
				} else {
					fan = m_stopY - (int) (deltaY * m_levels[i]);
				}
				c.drawLine(m_startX, m_startY, m_stopX, fan, m_paint);
			}

			// A selected tool gets a 6-pixel square marker at each of its two anchors.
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
