package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A Fibonacci retracement: the line between two points plus one horizontal line per level across
 * the range between their y values.
 */
public class DrawingToolRetracement extends DrawingToolLine {
	private static final double FIBONACCI_LEVEL1 = 0.0;
	private static final double FIBONACCI_LEVEL2 = 0.236;
	private static final double FIBONACCI_LEVEL3 = 0.382;
	private static final double FIBONACCI_LEVEL4 = 0.50;
	private static final double FIBONACCI_LEVEL5 = 0.618;
	private static final double FIBONACCI_LEVEL6 = 1.00;
	protected static enum LEVEL {ONE, TWO, THREE, FOUR, FIVE, SIX};

	/**
	 * The levels are per instance and can be changed through setLevel; any number of them is drawn
	 * in array order.
	 */
	private double[] m_levels = {FIBONACCI_LEVEL1, FIBONACCI_LEVEL2, FIBONACCI_LEVEL3, FIBONACCI_LEVEL4, FIBONACCI_LEVEL5, FIBONACCI_LEVEL6};
	private boolean m_bExtendToEnd = false;
	
	public DrawingToolRetracement(iFXCanvas parent) {
		this(parent, false/*bExtendsToEnd*/);
	}
	
	public DrawingToolRetracement(iFXCanvas parent, boolean bExtendToEnd) {
		super(parent);
		m_bExtendToEnd = bExtendToEnd;
	}
	
	public boolean isExtendToEnd() {
		return m_bExtendToEnd;
	}
	
	public double getLevel(LEVEL level) {
		switch (level) {
			case ONE: {
				return m_levels[0];
			}
			case TWO: {
				return m_levels[1];
			}
			case THREE: {
				return m_levels[2];
			}
			case FOUR: {
				return m_levels[3];
			}
			case FIVE: {
				return m_levels[4];
			}
			case SIX: {
				return m_levels[5];
			}
		}//end:switch
		
		// This line is reached only if level is null... no, a null level throws in the switch;
		// this return only satisfies the compiler.
		return 0.0;
	}
	
	public void setLevel(LEVEL level, double val) {
		switch (level) {
			case ONE: {
				m_levels[0] = val;
			} break;
			case TWO: {
				m_levels[1] = val;
			} break;
			case THREE: {
				m_levels[2] = val;
			} break;
			case FOUR: {
				m_levels[3] = val;
			} break;
			case FIVE: {
				m_levels[4] = val;
			} break;
			case SIX: {
				m_levels[5] = val;
			} break;
		}//end:switch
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
		
		if ( (m_startX == null) || (m_stopX == null) ) {
			return;//Not a valid area to draw line
		}

		parentCanvas.save();
		
		m_paint.setColor(m_colorTool);
		
		//Clip drawing area bounded by chart area
		parentCanvas.clipRect(	m_parent.m_offsetX, //Left
									m_parent.m_offsetY, //Top
									m_parent.m_offsetX + m_parent.m_width - m_parent.m_chartYLabelW, //Right
									m_parent.m_offsetY + m_parent.m_height /*Bottom*/);

		//Actual line segment
		parentCanvas.drawLine(	m_startX,
											m_startY, 
											m_stopX,
											m_stopY, 
											m_paint);
		
		//Fibonicci drawtool
		boolean downHill = (m_stopY >= m_startY) ? true : false;
		float leftLinePos = Math.min(m_startX, m_stopX);
		float topLinePos = Math.min(m_startY, m_stopY);
		float rightLinePos = Math.max(m_startX, m_stopX);
		float bottomLinePos = Math.max(m_startY, m_stopY);
		
		float lineY = 0;
		float diffY = (bottomLinePos - topLinePos);
		String strLevel;
		Rect rect = new Rect();
		
		for (int index=0; index < m_levels.length; index++) {
			double level = 0;
			if (downHill) {
				level = m_levels[index];
			} else {
				// On a rising line the array is walked backwards, so labels are still drawn in the
				// same sweep of the levels.
				level = m_levels[(m_levels.length - index - 1)];
			}
			
			if (downHill) {//from top (level 0 value) to down (level 1 value)
				// Level 0 sits at the bottom pixel and level 1 at the top when the line falls; for
				// a diff of 100 px, 0.382 is 38.2 px above the bottom.
				lineY = (float) (bottomLinePos - diffY*level);
			} else {//from bottom (level 0 value) upwards (level 1 value)
				lineY = (float) (topLinePos + diffY*level);
			}
			
			//Draw horizontal line
			parentCanvas.drawLine(leftLinePos, lineY, rightLinePos /*x1,y1*/, lineY /*x2,y2*/, m_paint);
			
			if (m_bExtendToEnd) {
				// Extended levels run to one pixel past the right edge of the chart area.
				parentCanvas.drawLine(leftLinePos, lineY, (m_parent.m_chartOffsetX+m_parent.m_chartWidth+1) /*x1,y1*/, lineY /*x2,y2*/, m_paint);
			} else {
				parentCanvas.drawLine(leftLinePos, lineY, rightLinePos /*x1,y1*/, lineY /*x2,y2*/, m_paint);
			}
			
			//Draw text showing retracement level value
			level = level * 1000;//scale up to get rid of potential fraction values
			if ( (level % 10) == 0) {
				strLevel = String.valueOf( (int) Math.round(level) / 10);
			} else {
				strLevel = String.valueOf(Math.round(level) / 10.0);
			}
			
			m_paint.getTextBounds(strLevel, 0, strLevel.length(), rect);
			int strLevelWidth = rect.right - rect.left;
			float offset;
			if (m_bExtendToEnd) {
				// rightLinePos is always >= leftLinePos because of min/max, so the label is always
				// right-aligned to the line's end.
				offset = (rightLinePos >= leftLinePos) ? (m_parent.m_chartOffsetX+m_parent.m_chartWidth+1-strLevelWidth):rightLinePos;
			} else {
				offset = (rightLinePos >= leftLinePos) ? (rightLinePos-strLevelWidth) : rightLinePos;
			}
			
			// The label sits one pixel above its level line.
			parentCanvas.drawText(strLevel, offset, lineY-1 /*y*/, m_paint);
		}//endfor
		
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
