package com.zalrilio.chart.ta;

import android.graphics.Canvas;

/**
 * A two-point line drawing tool; the two points are stored in time/value space by the base class
 * and converted to pixels on every draw, and setSelect relies on those cached pixels.
 */
public class DrawingToolLine extends DrawingTool {
	
	protected static enum TOOL_STATE {NONE, STATE1, STATE2, STATE3/*optional*/, COMPLETED};
	/**
	 * Which part of the drawing tool is selected by user
	 */
	protected static enum SELECTED_AREA {NONE, START, STOP};
	protected SELECTED_AREA m_selectedArea = SELECTED_AREA.NONE;
	
	protected TOOL_STATE m_toolState = TOOL_STATE.NONE;
	
	/**
	 * Pixel positions cached by draw(); they stay null until a draw succeeds, so setSelect returns
	 * false before the first draw.
	 */
	protected Float m_startX = null, m_startY = null;
	protected Float m_stopX = null, m_stopY = null;
	
	private boolean m_bProjectedLine;
	
	public DrawingToolLine(iFXCanvas parent) {
		this(parent, false/*isProjectedLine*/);
	}
	
	public DrawingToolLine(iFXCanvas parent, boolean isProjectedLine) {
		super(parent);
		m_bProjectedLine = isProjectedLine;
	}
	
	public boolean isProjectedLine() {
		return m_bProjectedLine;
	}
	
	/**
	 * Get the projected line x,y's
	 */
	protected float[][] getProjectedPoints(float x1, float y1, float x2, float y2) {
		float projectedX1, projectedY1;
		float projectedX2, projectedY2;
		
		if (y1 == y2) {//Horizontal
			projectedY1 = y2;
		} else {
			// The first projected point lies on the chart edge opposite the direction from point 1
			// to point 2, so the line extends backwards past point 1.
			projectedY1 = (y2>y1) ? m_parent.m_offsetY : (m_parent.m_offsetY+m_parent.m_height);//(y2>y1) ? minimum y : maximum y
		}

		if (y1 == y2) {//Horizontal
			// A horizontal line keeps its y and runs to the chart's left edge (0) or right edge,
			// whichever lies behind point 1.
			projectedX1 = (x2>x1) ? 0 : (m_parent.m_chartOffsetX+m_parent.m_chartWidth);//(x2>x1) ? minimum x : maximum x 
		} else {
			// Solves for the x where the line through both points meets projectedY1. Example:
			// (10,10) and (20,30) with edge y 0 gives (30*10-10*20)/(30-10) = 5.
			projectedX1 = (int)Math.round((double)(((y2-projectedY1)*x1)-((y1-projectedY1)*x2))/((y2-projectedY1)-(y1-projectedY1)));//determinant approach to find the new x coordinate at the new y
		}
		
		if (y1 == y2) {//Horizontal
			projectedY2 = y1;
		} else {
			// The second projected point is the mirror case, on the edge past point 2, so together
			// the two points span the chart height.
			projectedY2 = (y1>y2) ? m_parent.m_offsetY : (m_parent.m_offsetY+m_parent.m_height);//(y1>y2) ? minimum y : maximum y
		}
		
		if (y1 == y2) {//Horizontal
			projectedX2 = (x1>x2) ? 0 : (m_parent.m_chartOffsetX+m_parent.m_chartWidth);//(x1>x2) ? minimum x : maximum x 
		} else {
			// Both results are rounded to whole pixels; the denominator is y2-y1, which is never
			// zero here because the horizontal case is handled above.
			projectedX2 = (int)Math.round((double)(((y1-projectedY2)*x2)-((y2-projectedY2)*x1))/((y1-projectedY2)-(y2-projectedY2)));//determinant approach to find the new x coordinate at the new y
		}
		
		float[][] points = new float[2][2];
		
		points[0][0] = projectedX1;
		points[0][1] = projectedY1;
		
		points[1][0] = projectedX2;
		points[1][1] = projectedY2;
		
		return points;
	}
	
	/**
	 * Get distance between a point and a line segment
	 * @param x1		line segment 1 starting x coordinate
	 * @param y1		line segment 1 starting y coordinate
	 * @param x2		line segment 1 ending x coordinate
	 * @param y2		line segment 1 ending y coordinate
	 * @param pX		point x coordinate
	 * @param pY		point y coordinate
	 * @return distance between a line segment and point; if point is colliding with line segment -> distance=0
	 */
	protected double pointToLineDistance(float x1, float y1, float x2, float y2, float pX, float pY) {
		// Float differences; the result is the distance to the closest point of the segment, not
		// of the infinite line.
		float dx = x2-x1;
		float dy = y2-y1;
		
		//Handle case x1,y1 = x2,y2
		if ((dx==0) && (dy==0)) {
			// A zero-length segment would make the denominator below zero, so the segment is
			// widened by one pixel diagonally to keep t finite.
			x2 = x2 + 1;
			y2 = y2 + 1;
			dx = 1;
			dy = 1;
		}
		
		/**
		 * t = 	{  (    (pX - x1)*dx + (pY - y1)*dy    ) /(  dx*dx + dy*dy  )  }
		 * 	 | if t < 0 then point=P1
		 * 	 | if t > 1 then point=P2
		 * 	 | otherwise,  point=P1 + t * (dx, dy)
		 */
		double t = ( (pX - x1)*dx + (pY - y1)*dy ) / (dx*dx + dy*dy);

		// When t < 0 the nearest point stays P1; x1,y1 are reused as the nearest point in every
		// branch.
		if (!(t < 0.0)) {
			if (t > 1.0) {
				x1 = x2;
				y1 = y2;
			} else {
				x1 = (float) (x1 + dx*t);
				y1 = (float) (y1 + t*dy);
			}
		}

		return Math.sqrt(Math.pow(y1-pY,2) + Math.pow(x1-pX,2));//distance
	}
	
	/**
	 * Placing the first point starts a new drawing at STATE1.
	 */
	protected void setStartDraw(long time1, double value1) {//set first draw point
		super.setStart(time1, value1);
		m_toolState = TOOL_STATE.STATE1;
	}

	protected void setEndDraw(long time2, double value2) {
		// While the start handle is selected, the drag moves the start point instead of the end
		// point.
		if (m_selectedArea == SELECTED_AREA.START) {
			super.setStart(time2, value2);
		} else {
			super.setEnd(time2, value2);
		}
		// Only the first move after the start leads to STATE2; later moves keep the current state,
		// including COMPLETED.
		if (m_toolState == TOOL_STATE.STATE1) {
			m_toolState = TOOL_STATE.STATE2;
		}
	}
	
	protected void setCompletedDraw() {
		m_toolState = TOOL_STATE.COMPLETED;
	}
	
	protected boolean isCompletedDraw() {
		return (m_toolState == TOOL_STATE.COMPLETED);
	}
	
	@Override
	protected boolean setSelect(float x, float y) {
		// The selection is cleared first, so a miss leaves the tool unselected.
		m_selectedArea = SELECTED_AREA.NONE;
		
		//Check if point near start or end line segment
		if ( (m_startX == null) || (m_stopX == null) ) {//No starting point defined
			return false;
		}
		
		//Check if "start or end point" near user selected point
		double dist1 = Math.sqrt(Math.pow(y-m_startY, 2.0) + Math.pow(x-m_startX, 2.0));
		double dist2 = Math.sqrt(Math.pow(m_stopY-y, 2.0) + Math.pow(m_stopX-x,2.0));
		
		//Check if point is "near" the line segment
		float x1, y1, x2, y2;
		x1 = m_startX;
		y1 = m_startY;
		x2 = m_stopX;
		y2 = m_stopY;
		
		// A projected line is hit-tested against its extended segment, so it can be picked
		// anywhere along the visible line.
		if (isProjectedLine()) {
			float[][] projectedPoints = getProjectedPoints(m_startX, m_startY, m_stopX, m_stopY);
			x1 = projectedPoints[0][0];
			y1 = projectedPoints[0][1];
			x2 = projectedPoints[1][0];
			y2 = projectedPoints[1][1];
		}
		double dist = pointToLineDistance(x1, y1, x2, y2, x, y);
		if (dist < 8/*user selected point can be +/-8 pixels from drawingtool line*/) {
			// A tie selects STOP.
			if (dist1 < dist2) {//Start is closer than end point
				m_selectedArea = SELECTED_AREA.START;
				return true;//done
			} else {//End is closer than start point
				m_selectedArea = SELECTED_AREA.STOP;
				return true;//done
			}
		}
		
		return false;
	}
	
	@Override
	protected boolean clearSelect() {
		// Returns whether anything was deselected so the caller can tell if a redraw is needed.
		boolean selected = (m_selectedArea != SELECTED_AREA.NONE);
		m_selectedArea = SELECTED_AREA.NONE;
		return selected;
	}
	
	@Override
	protected boolean isSelected() {
		return (m_selectedArea != SELECTED_AREA.NONE);
	}
	
	@Override
	protected void draw(Canvas parentCanvas) {
		if ( (m_time1 == null) || (m_time2 == null) ||
				 (m_value1 == null) || (m_value2 == null) ) {
			return;//Not initialized yet
		}
		
		//Calculate x,y pixel value (bounded by chart area) and save it for later reference
		m_startX = m_parent.getX(m_time1);
		m_startY = m_parent.getY(m_value1);
		
		m_stopX = m_parent.getX(m_time2);
		m_stopY = m_parent.getY(m_value2);
		
		// Only the x values are checked for null; a null y from getY would fail on unboxing
		// further down.
		if ( (m_startX == null) || (m_stopX == null) ) {
			return;//Not a valid area to draw line
		}

		// save/restore keeps the clip below from affecting other drawing on the shared canvas.
		parentCanvas.save();
		
		m_paint.setColor(m_colorTool);
		
		//Clip drawing area bounded by chart area
		parentCanvas.clipRect(	m_parent.m_offsetX, //Left
									m_parent.m_offsetY, //Top
									m_parent.m_offsetX + m_parent.m_width - m_parent.m_chartYLabelW, //Right
									m_parent.m_offsetY + m_parent.m_height /*Bottom*/);
		
		//Actual line segment
		float x1, y1, x2, y2;
		x1 = m_startX;
		y1 = m_startY;
		x2 = m_stopX;
		y2 = m_stopY;
		
		if (isProjectedLine()) {
			float[][] projectedPoints = getProjectedPoints(m_startX, m_startY, m_stopX, m_stopY);
			x1 = projectedPoints[0][0];
			y1 = projectedPoints[0][1];
			x2 = projectedPoints[1][0];
			y2 = projectedPoints[1][1];
		}
		
		parentCanvas.drawLine(	x1,//x1, 
											y1,//y1, 
											x2,//x2, 
											y2,//y2, 
											m_paint);
		
		if (m_selectedArea != SELECTED_AREA.NONE) {//This drawigntool is currently selected
			//Start point
			float x=m_startX, y=m_startY;
			float width = 3;
			float height = 3;
			float left = x - width;
			float right = x + width;
			float top = y - height;
			float bottom = y + height;
			
			parentCanvas.drawLine(left, top, right /*x1,y1*/, top /*x2,y2*/, m_paint);//top
			parentCanvas.drawLine(left, bottom, right/*x1,y1*/, bottom /*x2,y2*/, m_paint);//bottom
			// The vertical sides run to bottom+1 so the bottom-right corner pixel is filled.
			parentCanvas.drawLine(left, top, left /*x1,y1*/, bottom+1 /*x2,y2*/, m_paint);//left
			parentCanvas.drawLine(right, top, right /*x1,y1*/, bottom+1 /*x2,y2*/, m_paint);//right

			//Stop point
			x = m_stopX;
			y = m_stopY;
			left = x - width;
			right = x + width;
			top = y - height;
			bottom = y + height;
			
			parentCanvas.drawLine(left, top, right /*x1,y1*/, top /*x2,y2*/, m_paint);//top
			parentCanvas.drawLine(left, bottom, right/*x1,y1*/, bottom /*x2,y2*/, m_paint);//bottom
			parentCanvas.drawLine(left, top, left /*x1,y1*/, bottom+1 /*x2,y2*/, m_paint);//left
			parentCanvas.drawLine(right, top, right /*x1,y1*/, bottom+1 /*x2,y2*/, m_paint);//right
		}
		
		parentCanvas.restore();
	}//end:draw
}
