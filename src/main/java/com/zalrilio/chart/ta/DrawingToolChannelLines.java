/*
 * Draws a channel: a trend line between two anchors and a parallel second line through a third
 * point. Placement runs through the DrawingToolLine states, with an extra STATE3 step after the
 * first line in which setEndDraw moves the parallel line. The parallel line's end prices are kept
 * in m_value3 and m_value4 so that draw can recompute its pixel positions at any scale.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;

/**
 * Drawing tool to draw channel lines on chart
 * 
 */
public class DrawingToolChannelLines extends DrawingToolLine {
	protected Float m_startX2 = null;
	protected Float m_startY2 = null;
	protected Float m_stopX2 = null;
	protected Float m_stopY2 = null;

	public DrawingToolChannelLines(iFXCanvas parent) {
		this(parent, false);
	}

	/**
	 * @param parent
	 * @param projectionEnabled
	 *            : whether the lines are projected
	 */
	public DrawingToolChannelLines(iFXCanvas parent, boolean projectionEnabled) {
		super(parent, projectionEnabled);
	}

	@Override
	protected void setEndDraw(long time, double value) {
		if (m_toolState == DrawingToolLine.TOOL_STATE.STATE3) {
			float x = m_parent.getX(time);
			float y = m_parent.getY(value);
			// This is the slope of the first line, and the parallel line passes through (x, y).
			// Example: start (0,100) and stop (100,50) give a = -0.5, and a point (40,120) then
			// gives startY2 = 140 and stopY2 = 90.
			double a = (double) (m_stopY - m_startY) / (double) (m_stopX - m_startX);
			m_startX2 = m_startX;
			m_startY2 = (float) (y - (x - m_startX) * a);
			m_stopX2 = m_stopX;
			m_stopY2 = (float) (y - (x - m_stopX) * a);
			m_value3 = m_parent.getYValue(m_startY2);
			m_value4 = m_parent.getYValue(m_stopY2);
		} else if (m_toolState == DrawingToolLine.TOOL_STATE.COMPLETED) {
			// The offset is taken before super moves an anchor, so the dragged end of the parallel
			// line keeps its vertical gap to the first line.
			float deltaY = m_startY2 - m_startY;
			super.setEndDraw(time, value);
			if (m_selectedArea == DrawingToolLine.SELECTED_AREA.START) {
				m_startY2 = m_parent.getY(m_value1) + deltaY;
				m_value3 = m_parent.getYValue(m_startY2);
			} else {
				m_stopY2 = m_parent.getY(m_value2) + deltaY;
				m_value4 = m_parent.getYValue(m_stopY2);
			}
		} else {
			super.setEndDraw(time, value);
		}
	}

	@Override
	protected void setCompletedDraw() {
		// Completing from STATE2 moves to STATE3 instead of finishing, so placing the parallel
		// line takes one more step; any later completion finishes the tool.
		if (m_toolState == DrawingToolLine.TOOL_STATE.STATE2) {
			m_toolState = DrawingToolLine.TOOL_STATE.STATE3;

		} else {
			m_toolState = DrawingToolLine.TOOL_STATE.COMPLETED;
		}
	}

	@Override
	protected void draw(Canvas c) {
		if (m_time1 != null && m_time2 != null && m_value1 != null && m_value2 != null) {

			m_startX = m_parent.getX(m_time1);
			m_startY = m_parent.getY(m_value1);
			m_stopX = m_parent.getX(m_time2);
			m_stopY = m_parent.getY(m_value2);

			if (m_startX == null || m_stopX == null) {
				return;
			}

			c.save();
			m_paint.setColor(m_colorTool);
			
			c.clipRect(m_parent.m_offsetX, m_parent.m_offsetY, m_parent.m_offsetX + m_parent.m_width  - m_parent.m_chartYLabelW, m_parent.m_offsetY + m_parent.m_height);	
			
			float left1 = m_startX;
			float top1 = m_startY;
			float right1 = m_stopX;
			float bottom1 = m_stopY;
			if (isProjectedLine()) {
				float[][] points = getProjectedPoints(left1, top1, right1, bottom1);
				left1 = points[0][0];
				top1 = points[0][1];
				right1 = points[1][0];
				bottom1 = points[1][1];
			}
			c.drawLine(left1, top1, right1, bottom1, m_paint);
			// The second line is skipped until both of its prices are set and resolve to y
			// positions. It shares the first line's x positions and is projected the same way.
			if (m_value3 != null && m_value4 != null) {
				m_startY2 = m_parent.getY(m_value3);
				m_stopY2 = m_parent.getY(m_value4);

				if (m_startY2 != null && m_stopY2 != null) {
					float left2 = m_startX;
					float top2 = m_startY2;
					float right2 = m_stopX;
					float bottom2 = m_stopY2;
					if (isProjectedLine()) {
						float[][] points = getProjectedPoints(left2, top2, right2, bottom2);
						left2 = points[0][0];
						top2 = points[0][1];
						right2 = points[1][0];
						bottom2 = points[1][1];
					}
					c.drawLine(left2, top2, right2, bottom2, m_paint);
				}
			}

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
