/*
 * Draws an open-high-low-close candlestick chart on an Android Canvas, reusing the bar chart's
 * layout fields, paint and value list. draw paints the frame, the right-hand Y-axis ticks, labels
 * and optional horizontal grid, and the marked Y value; drawChart paints one candle or high-low
 * line per entry in the visible range. Both map a value to a pixel row as chart top plus height
 * minus (value − min) × scale, and both lock on the instance while reading shared state. Each
 * entry is read as open, high, low and close at indices 0 to 3.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

public class ChartCandleCanvas extends ChartBarCanvas {
	/**
	 * Used when close is at or above open; the down color is used when close is below open.
	 */
	protected int m_colorCandleUp = Color.GREEN;
	protected int m_colorCandleDown = Color.RED;
	
	protected ChartCandleCanvas( ) {
	}
	
	@Override
	protected void draw( Canvas canvas ) {
		synchronized( this ) {
			
			double max = getGroupMaxValue();
			double min = getGroupMinValue();
			
			double valueDiff = max - min;

			
			// Pixels per value unit, or zero when max equals min so every value falls on the chart
			// bottom instead of dividing by zero; height 200 with min 10 and max 20 gives 20,
			// putting 15 at 100 pixels above the bottom.
			double scale = valueDiff > 0 ? ((double)m_chartHeight) / valueDiff : 0;
			
			int startIndex = getStartIndex( );
			int endIndex = getEndIndex( );
			
			// A value of -1 means no range is set, so the whole list is used; with an empty list
			// endIndex becomes -1 and the size check below returns early.
			if( startIndex == -1 ) {
				startIndex = 0;
			}
			if( endIndex == -1 ) {
				endIndex = m_values.size()-1;
			}
			if( startIndex >= m_values.size( ) || endIndex >= m_values.size( ) ) {
				return;
			}
			
			int xLeft = m_offsetX; 
			// The right frame edge leaves m_chartYLabelW pixels for the labels.
			int xRight = m_offsetX + m_width - m_chartYLabelW;
			
			int yTop = m_offsetY;
			int yBottom = m_offsetY + m_height;
			
			// chart frame
			m_paint.setColor( m_colorAxis );
			
			canvas.drawLine( xLeft, yTop, xLeft, yBottom+1, m_paint );
			canvas.drawLine( xRight, yTop, xRight, yBottom+1, m_paint );
			
			canvas.drawLine( xLeft, yTop, xRight+1, yTop, m_paint );
			canvas.drawLine( xLeft, yBottom, xRight+1, yBottom, m_paint );
			
			if( m_values.size( ) > 0 ) {
				if( isEnableYLabel( ) ) {
					m_paint.setColor( m_colorLabel );
					
					double yValue = min;
					
					// Label slots, one per three label heights: 300 pixels with 10-pixel labels
					// gives 10.
					int labelCount = m_chartHeight / ( m_labelHeight * 3 );
					
					// number of steps at the current decimal precision, capped by the available label slots
					int count = (int)Math.round( ( ( max - min ) / Math.pow(10 , -getDecimalPlace( ) ) - 0.5 ) );
					
					if( count > labelCount ) {
						count = labelCount;
					}	
					
					double yStep = ( max - min ) / count;
					
					for( int i = 0; i <= count; i++ ) {
						float yPos = (float)( m_chartOffsetY + m_chartHeight - ( yValue - min ) * scale );
						canvas.drawLine( xRight, yPos, xRight + 5, yPos, m_paint );
						
						m_paint.setAntiAlias( true );
						// The text is taken from the pixel row through getYValue, not from yValue,
						// and anti-aliasing is on only for the text so the lines stay sharp.
						canvas.drawText( m_df.format( getYValue( yPos ) ), xRight+7, yPos+(m_labelHeight/2), m_paint );
						m_paint.setAntiAlias( false );
						
						if( isHorizontalGridShow( ) ) {
							m_paint.setColor( m_colorGrid );							
							canvas.drawLine( m_offsetX + 1, yPos, xRight, yPos, m_paint );
							
							// Restores the label color after the grid line.
							m_paint.setColor( m_colorLabel );
						}
				        
						yValue += yStep;
					}
				}
			}
			
			if( m_displayYValue != null ) {
				if( m_displayYValue >= min && m_displayYValue <= max  ) {
					drawYValue( canvas, xRight, m_displayYValue );
				}				
			}
			
		}
	}
	
	@Override
	protected void drawChart( Canvas canvas ) {
		synchronized( this ) {
		
			int startIndex = getStartIndex( );
			int endIndex = getEndIndex( );
			
			if( startIndex == -1 ) {
				startIndex = 0;
			}
			if( endIndex == -1 ) {
				endIndex = m_values.size()-1;
			}
			if( startIndex >= m_values.size( ) || endIndex >= m_values.size( ) ) {
				return;
			}
			
			if( m_values.size( ) > 0 ) {
				
				double max = getGroupMaxValue();
				double min = getGroupMinValue();
				
				double valueDiff = max - min;
				
				double scale = valueDiff > 0 ? ((double)m_chartHeight) / valueDiff : 0;
				
				// Width per entry: 400 pixels for indices 0 to 99 gives 4.0, which is not above 4,
				// so only high-low lines are drawn.
				float barWidth = (float) ( (float)m_chartWidth / ( (float)( endIndex - startIndex + 1 ) ) );
				
				// full candles only when there is room for them, otherwise a plain high-low line
				boolean widthGreaterThan4 = false;
				
				if( barWidth > 4 ) {
					widthGreaterThan4 = true;
				}
				
				int xPoint = 0;
				
				float prevX = -1;
				
				for( int i = startIndex; i <= endIndex; i++ ) {
					float x = ( xPoint++  * barWidth ) + m_chartOffsetX;
					if( x > prevX ) {
						if ( widthGreaterThan4 ) {
							Double[] values = m_values.get( i );
							if( values != null ) {
								double open = values[0];
								double high = values[1];
								double low = values[2];
								double close = values[3];
								
								float yOpen = (float)( m_chartOffsetY + m_chartHeight - ( open - min ) * scale );
								float yHigh = (float)( m_chartOffsetY + m_chartHeight - ( high - min ) * scale );
								float yLow = (float)( m_chartOffsetY + m_chartHeight - ( low - min ) * scale );
								float yClose = (float)( m_chartOffsetY + m_chartHeight - ( close - min ) * scale );
								
								// With width 9 the wick sits at x + 4 and the body spans x to x +
								// 8, leaving a one-pixel gap before the next candle.
								float halfBarSize = ( barWidth - 1 ) / 2;
								
								if( close >= open ) {
									m_paint.setColor( m_colorCandleUp );
									
									canvas.drawLine( x + halfBarSize, yHigh, x + halfBarSize, yLow + 1 , m_paint );
									
									// A body under one pixel tall is drawn as a horizontal line at
									// the close.
									if( ( yOpen - yClose ) < 1 ) {
										canvas.drawLine( x, yClose, x + barWidth - 1, yClose, m_paint );
									}
									else {
										// A higher close lies above the open on screen, so the
										// body runs from yClose down to yOpen.
										canvas.drawRect( x, yClose, x + barWidth - 1, yOpen + 1, m_paint );
									}
								}
								else {
									m_paint.setColor( m_colorCandleDown );
									
									canvas.drawLine( x + halfBarSize, yLow, x + halfBarSize, yHigh , m_paint );
									
									if( ( yClose - yOpen ) < 1 ) {
										canvas.drawLine( x, yClose, x + barWidth - 1, yClose, m_paint );
									}
									else {
										// For a falling entry the open is the upper edge of the
										// body.
										canvas.drawRect( x, yOpen, x + barWidth - 1, yClose + 1, m_paint );
									}
								}

								prevX = x;
							}
						}
						else {
							Double[] values = m_values.get( i );
							if( values != null ) {
								double open = values[0];
								double high = values[1];
								double low = values[2];
								double close = values[3];
								
								float yHigh = (float)( m_chartOffsetY + m_chartHeight - ( high - min ) * scale );
								float yLow = (float)( m_chartOffsetY + m_chartHeight - ( low - min ) * scale );
								
								if( close >= open ) {
									m_paint.setColor( m_colorCandleUp );
									canvas.drawLine( x, yHigh, x, yLow + 1 , m_paint );
								}
								else {
									m_paint.setColor( m_colorCandleDown );
									canvas.drawLine( x, yHigh, x, yLow + 1 , m_paint );
								}

								prevX = x;
							}
						}
					}
				}
			}
			
		}
	}
}
