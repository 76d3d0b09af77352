/*
 * Stores open-high-low-close bars for a chart and draws them on an Android Canvas. Each bar is a
 * Double[4] of open, high, low, close in m_values, with its time at the same index in m_times; a
 * null entry is an empty slot that is skipped when drawing and when scanning for max and min.
 * Adding only widens the tracked max and min. Replacing or removing a bar whose high or low
 * touched that max or min rescans the visible range instead. draw paints the axes, Y labels and
 * grid, drawChart paints the bars, and both lock the same monitor as the synchronized mutators.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

public class ChartBarCanvas extends ChartLineCanvas {
	
	/**
	 * Selects which color field setColor writes; the first four belong to the parent, the last two
	 * to the bars.
	 */
	public enum COLOR_TYPE{
		AXIS, GRID, LABEL, CHARTLINE, BAR_UP, BAR_DOWN
	}

	// bar chart color
	protected int m_colorBarUp = Color.GREEN;
	/**
	 * A bar takes m_colorBarUp when its close is at least its open, otherwise m_colorBarDown.
	 */
	protected int m_colorBarDown = Color.RED;

	protected ChartBarCanvas() {
	  	super(); 
	}
	
	/**
	 * When blnReverse is true only m_colorBarDown is reassigned; m_colorBarUp keeps its default.
	 */
	protected ChartBarCanvas(boolean blnReverse) {
	  super();
	  if (blnReverse) {
		  m_colorBarDown = Color.GREEN;
	  }
	}
	
	/**
	 * Only high and low feed updateMaxMin, since open and close always lie between them for a
	 * well-formed bar.
	 */
	protected synchronized void addValue(double dblOpen, double dblHigh, double dblLow, 
							double dPClose, long lngTime) {
		
		m_values.add(new Double[] {dblOpen, dblHigh, dblLow, dPClose});
		m_times.add(lngTime);
		updateMaxMin(dblHigh);
		updateMaxMin(dblLow);
	}
	
	/**
	 * A null value keeps the index aligned with m_times so the slot has a time but draws nothing.
	 */
	protected synchronized void addEmptyValue(long lngTime) {
		m_values.add(null);
		m_times.add(lngTime);
	}
	
	protected synchronized void updateValue(int intIndex, double dblOpen, double dblHigh, 
								double dblLow, double dPClose, long lngTime) {

		// An index equal to the size means the next slot, so the call becomes an append.
		if (intIndex == m_values.size()) {
			addValue(dblOpen, dblHigh, dblLow, dPClose, lngTime);
		} else {
			Double[] oldValues = m_values.set(intIndex, new Double[] {dblOpen, dblHigh, dblLow, dPClose});
			m_times.set(intIndex, lngTime);

			// If the replaced bar set the current max or min, that extreme may now be too wide, so
			// the visible range is rescanned. Otherwise the new high and low can only widen it.
			if (oldValues != null && (oldValues[1] >= getMaxValue() || oldValues[2] <= getMinValue())) {
				updateMaxMinByRange(getStartIndex(), getEndIndex());
			} else {
				updateMaxMin(dblHigh);
				updateMaxMin(dblLow);
			}
		}
	}
	
	protected synchronized void updateEmptyValue(int intIndex, long lngTime) {
		if (intIndex == m_values.size()) {
			addEmptyValue(lngTime);
		} else {
			Double[] oldValues = m_values.set(intIndex, null);
			m_times.set(intIndex, lngTime);
			
			// Blanking a bar that set an extreme forces the same rescan; no new value exists to
			// widen with.
			if (oldValues != null && (oldValues[1] >= getMaxValue() || oldValues[2] <= getMinValue())) {
				updateMaxMinByRange(getStartIndex(), getEndIndex());
			}
		}
	}
	
	@Override
	protected synchronized void removeValue(int intIndex) {
		// Both lists are removed at the same index so later bars keep their value and time paired.
		Double[] oldValues = m_values.remove(intIndex);
		m_times.remove(intIndex);
		
		if (oldValues != null && (oldValues[1] >= getMaxValue() || oldValues[2] <= getMinValue())) {
			updateMaxMinByRange(getStartIndex(), getEndIndex());
		}		
	}
	
	protected void setColor(COLOR_TYPE ctType, int intColor) {
		 switch (ctType) {
		   case AXIS : 
			  m_colorAxis = intColor;
			  break;
		   case GRID :
			  m_colorGrid = intColor;
			  break;
		   case LABEL :
			  m_colorLabel = intColor;
	          break;
		   case CHARTLINE :
			  m_colorChartLine = intColor;
			  break;
		   case BAR_UP :
			   m_colorBarUp = intColor;
			   break;
		   case BAR_DOWN :
			   m_colorBarDown = intColor;
			   break;
		 }
	}

	/**
	 * The result is the rescan's result, so it is false when the range is out of bounds.
	 */
	@Override
	protected boolean setRangeIndex(int intStartIndex, int intEndIndex) {
		super.setRangeIndex(intStartIndex, intEndIndex);
			
		return updateMaxMinByRange(intStartIndex, intEndIndex);
	}
	
	@Override
	protected boolean updateMaxMinByRange(int intStartIndex, int intEndIndex) {
		
		// -1 means an open start or end. For example, with 10 values, (-1, -1) scans 0 to 9.
		if (intStartIndex == -1) {
			intStartIndex = 0;
		}
		
		if (intEndIndex == -1) {
			intEndIndex = m_values.size() - 1;
		}
		
		// An invalid range returns before clearMaxMin, so the previous max and min stay in place.
		if (intStartIndex > intEndIndex || intStartIndex >= m_values.size() || intEndIndex >= m_values.size()) 
			return false;
		
		clearMaxMin();

		for (int i=intStartIndex; i < m_values.size() && i <= intEndIndex; i++) {
			Double[] values = m_values.get(i);
			
			if (values != null) {
				updateMaxMin(values[1]);
				updateMaxMin(values[2]);	
			} 
		}
		
		return true;
	}
	
	@Override
	protected void draw(Canvas canvas) {        
	   // Locks the same monitor as addValue and the others, so the lists cannot change mid-draw.
	   synchronized(this) {

          double dblMaxY = getGroupMaxValue();
          double dblMinY = getGroupMinValue();
          double dblVRange = dblMaxY - dblMinY;
          // Pixels per value unit. If group max equals min the range is 0 and the scale is 0.
          double dblMScale = (dblVRange == 0) ? 0 : (m_chartHeight)/dblVRange; 

		  int intStartIndex = getStartIndex();
		  int intEndIndex = getEndIndex();

		  if (intStartIndex == -1) intStartIndex = 0;
		  if (intEndIndex == -1) intEndIndex = m_values.size() - 1;
		  
  		  Log.v("TAG", "startIdx:" + intStartIndex + ", endIdx:" + intEndIndex + ", m_values.size():"+m_values.size());		  
		  // With an empty list the end index becomes -1 and the start is 0, so nothing is drawn.
		  if (intStartIndex >= m_values.size() || intEndIndex >= m_values.size()) return;

          // right stops m_chartYLabelW short of the full width, leaving space for the labels drawn
          // at right + 7.
          int right = m_offsetX + m_width - m_chartYLabelW;
		  int bottom = m_offsetY + m_height;
			      			  
          m_paint.setColor(m_colorAxis);
          // left axis
          canvas.drawLine(m_offsetX, m_offsetY, m_offsetX, bottom + 1, m_paint);
          // right axis
          canvas.drawLine(right, m_offsetY, right, bottom + 1, m_paint);
          // top axis
    	  canvas.drawLine(m_offsetX, m_offsetY, right + 1, m_offsetY, m_paint);
          // bottom axis
    	  canvas.drawLine(m_offsetX, bottom, right + 1, bottom, m_paint);
    	  
    	  if (m_values.size() > 0) {
    		  if (isEnableYLabel()) {
    		    m_paint.setColor(m_colorLabel);
    		    // Caps the label count so each label gets at least three label heights of vertical
    		    // space.
    		    int intMaxNum = m_chartHeight / ( m_labelHeight * 3 );

                // draw Y labels
    		    int intTimes = (int)Math.round(dblVRange/Math.pow(10, -getDecimalPlace() ) - 0.5);
    		    // intTimes is the range measured in steps of the smallest shown decimal. For
    		    // example, range 0.5 with 2 places gives round(50 - 0.5) = 50. With a height of
    		    // 300 and a label height of 10 the cap is 10, so the span is 0.05 and 11 labels
    		    // run from min to max.
    		    intMaxNum = (intTimes > intMaxNum) ? intMaxNum : intTimes;
                double dblYSpan = dblVRange / intMaxNum;
                double dblMinYValue = dblMinY;

                for (int curY = 0; curY <= intMaxNum; curY++) {
        	      // Maps a value to a pixel measured up from the chart bottom. For example, min
        	      // 100, max 110 and height 200 give a scale of 20, so 105 lands 100 pixels above
        	      // the bottom.
        	      float baseY = (float) (m_chartOffsetY + m_chartHeight - ((dblMinYValue - dblMinY) * dblMScale) );
                  canvas.drawLine( right, baseY, right+5, baseY, m_paint);
                  // draw Y label
                  m_paint.setAntiAlias(true);
                  // The label text comes from converting the pixel position back to a value with
                  // getYValue.
                  canvas.drawText(m_df.format(getYValue(baseY)), 
                		          right + 7, baseY + m_labelHeight/2, m_paint);
                  m_paint.setAntiAlias(false);
                  
                  if (isHorizontalGridShow()) {
 	  				 m_paint.setColor(m_colorGrid);
 	  				 canvas.drawLine(m_offsetX+1, baseY, right, baseY, m_paint);
 	  				 m_paint.setColor(m_colorLabel);
 	  			  }
        	  
        	      dblMinYValue += dblYSpan;
                }
    		  }
    	  }

    	  // draw display Y value
   	      if (m_displayYValue != null && 
 			   (m_displayYValue >= dblMinY && m_displayYValue <= dblMaxY)) {
     	        // The highlighted value is drawn only while it lies inside the current group min
     	        // and max.
     	        drawYValue(canvas, right, m_displayYValue);
    	  }

		} // end of synchronized
        
	}
	
	@Override
	protected void drawChart(Canvas canvas) {
		synchronized(this) {
          // draw chart line
 		  int intStartIndex = getStartIndex();
		  int intEndIndex = getEndIndex();

		  if (intStartIndex == -1) intStartIndex = 0;
		  if (intEndIndex == -1) intEndIndex = m_values.size() - 1;
		  
		  if (intStartIndex >= m_values.size() || intEndIndex >= m_values.size()) return;      
    		  
        if (m_values.size() > 0) {
          // get max and min value
          double dblMaxY = getGroupMaxValue();
          double dblMinY = getGroupMinValue();
          double dblVRange = dblMaxY - dblMinY ;
          double dblMScale = (dblVRange == 0) ? 0 : (m_chartHeight)/dblVRange; 

                  
          float chartW = (float) m_chartWidth;
          // Each visible bar gets an equal slot. For example, width 400 with 100 bars gives 4
          // pixels, which draws open and close ticks; 200 bars gives 2 pixels, which draws only
          // the high-low line.
          float baseW =chartW/(intEndIndex - intStartIndex +1);
          boolean blnHollow = (baseW > 3) ? true : false;
            
          float lastX = -1;
          // index walks the data, while i counts slots from the left edge of the chart.
          for (int index=intStartIndex, i = 0; index <= intEndIndex; index++, i++) {
        	// bar hollow only if the base width is more than 3
  		    float curX = (float) (m_chartOffsetX + i*baseW);

  		    // A bar is drawn only if its x moves past the last drawn bar.
  		    if (curX > lastX) {
  	        	  if (blnHollow ) {
  	        		  Double[] values = m_values.get(index);
  	        		  
  	        		  if (values == null) continue;

  	        		  double dOpen = values[0];
  	        		  double dHigh = values[1];
  	        		  double dLow = values[2];
  	        		  double dClose = values[3];
  	        		  
					  // Uses the same value-to-pixel mapping as the Y labels. When max equals min
					  // the scale is 0, so every price sits on the chart bottom.
					  float yOpen = (float) (m_chartOffsetY + m_chartHeight - ((dOpen - dblMinY) * dblMScale) );
  	        		  float yHigh = (float) (m_chartOffsetY + m_chartHeight - ((dHigh - dblMinY) * dblMScale) );
  	        		  float yLow = (float) (m_chartOffsetY + m_chartHeight - ((dLow - dblMinY) * dblMScale) );
  	        		  float yClose = (float) (m_chartOffsetY + m_chartHeight - ((dClose - dblMinY) * dblMScale) );
  	        		  
  	        		  float curXMiddle = curX + baseW/2; 

			    	  // Color is chosen per bar, so it must be set before that bar's lines are
			    	  // drawn.
			    	  m_paint.setColor((dClose >= dOpen) ? m_colorBarUp : m_colorBarDown);
				 
  	        		  // draw vertical line
  	        		  canvas.drawLine(curXMiddle , yHigh, curXMiddle , yLow + 1, m_paint);
  	        		  // draw horizontal line - open
  	        		  canvas.drawLine(curX , yOpen, curXMiddle , yOpen, m_paint);
  	        		  // draw horizontal line - close
  	        		  canvas.drawLine(curXMiddle , yClose, curX + baseW, yClose, m_paint);
  	        		  
  	        		  lastX = curX;
  	        	  } else {
  	        		  
  	        		  Double[] values = m_values.get(index);
  	        		  
  	        		  if (values == null) continue;
  	        		  
				      double dOpen = values[0];
				      double dHigh = values[1];
				      double dLow = values[2];
				      double dClose = values[3];
  	        		  
  	        		  // Narrow slots have no room for ticks, so only high and low are converted,
  	        		  // and the line sits at the slot's left edge instead of its middle.
  	        		  float yHigh = (float) (m_chartOffsetY + m_chartHeight - ((dHigh - dblMinY) * dblMScale) );
  	        		  float yLow = (float) (m_chartOffsetY + m_chartHeight - ((dLow - dblMinY) * dblMScale) );

			    	  m_paint.setColor((dClose >= dOpen) ? m_colorBarUp : m_colorBarDown);
 	        		  
  	        		  // draw vertical line
  	        		  canvas.drawLine(curX , yHigh, curX , yLow + 1, m_paint);
  	        		  
  	        		  lastX = curX;
					  }  			        		  
					}				        					  			  
			      }
        }
         } // end of synchronized
	} // end of function

} // end of class
