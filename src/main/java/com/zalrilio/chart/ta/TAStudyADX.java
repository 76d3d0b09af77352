/*
 * Computes the average directional index (ADX) and the positive and negative directional
 * indicators, and draws them in an extra panel. The instance compute reads the data set and
 * interval under m_lock, runs the static compute outside the lock, then merges the three series
 * back under the lock. m_resultSet takes the ADX line, which is passed to the base chart through
 * updateValue. m_resultSet2 and m_resultSet3 hold +DI and -DI and only widen the value range.
 * removeValue, updateMaxMinByRange and drawChart extend the base behaviour to these two series.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudyADX extends TAStudy
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Positive directional indicator (+DI), one entry per data item and null where it can't be
	 * computed; compute either replaces it or merges a new tail into it.
	 */
	private Vector<Double> m_resultSet2;
	/**
	 * Negative directional indicator (-DI), kept index for index with m_resultSet2.
	 */
	private Vector<Double> m_resultSet3;
	
	private int postDMColor;
	private int negDMColor;
	private int adxColor;
	
	/**
	 * Default interval, used for the first parameter and whenever m_param is null.
	 */
	private final static int m_interval = 14;
	
	public TAStudyADX()
	{
		// Parameter positions are relied on elsewhere: 0 is the interval, 1 the ADX colour, 2 the
		// +DI colour and 3 the -DI colour.
		this( new TAParameter[]{ new TAParameter( "ADX Interval", TAParameter.Type.INTERVAL, m_interval ), new TAParameter( "Average Directional Color", TAParameter.Type.COLOR, Color.RED ), new TAParameter( "Positive Directional Color", TAParameter.Type.COLOR, Color.BLUE ), new TAParameter( "Negative Directional Color", TAParameter.Type.COLOR, Color.GREEN ) } );		
	}
		
	public TAStudyADX( TAParameter[] p_params )
	{
		super( p_params );
	}
		
	public void clear()
	{
		super.clear();
		clearResultSet( m_resultSet );
		clearResultSet( m_resultSet2 );
		clearResultSet( m_resultSet3 );
	}
	
	public boolean isShowInExtraPanel()
	{
		return true;
	}
	
	/**
	 * Builds text such as "ADX: 14: AD:x +DM:y -DM:z " for one data index; a series that is
	 * shorter than the index or holds null there is left out.
	 */
	public String getValue( int p_index )
	{
		StringBuilder l_builder = new StringBuilder( getShortName() );
		
		// Show the current setting of the indicator.
		int interval = ( m_param != null ? m_param[ 0 ].getInterval() : m_interval );
		
		l_builder.append( ": " ); l_builder.append( interval ); l_builder.append( ": " );
		
		if ( m_resultSet != null && m_resultSet.size() > p_index )
		{
			Double l_value = (Double)m_resultSet.get( p_index );
			if ( l_value != null )
			{
				l_builder.append( "AD:" ).append( df.format( l_value.doubleValue() ) ).append( ' ' );
			}
		}
		if ( m_resultSet2 != null && m_resultSet2.size() > p_index )
		{
			Double l_value = m_resultSet2.get( p_index );
			if ( l_value != null )
			{
				l_builder.append( "+DM:" ).append( df.format( l_value.doubleValue() ) ).append( ' ' );
			}
		}
		if ( m_resultSet3 != null && m_resultSet3.size() > p_index )
		{
			Double l_value = m_resultSet3.get( p_index );
			if ( l_value != null )
			{
				l_builder.append( "-DM:" ).append( df.format( l_value.doubleValue() ) ).append( ' ' );
			}
		}
		
		return l_builder.toString();
	}
	
	protected int getDecimalPlacesAdjustment()
	{
		return 3;
	}
	
	protected boolean isFixedDecimalPlaces()
	{
		return true;
	}
	
	/**
	 * Removes the same index from both extra series. The full visible range is rescanned only when
	 * a removed value sat at or beyond the current max or min, because only then can the range
	 * shrink.
	 */
	protected synchronized void removeValue( int p_remove )
	{
		super.removeValue( p_remove );
		Double l_removeValue2 = null, l_removeValue3= null;
		if ( m_resultSet2 != null )
		{
			l_removeValue2 = m_resultSet2.remove( p_remove );
		}
		if ( m_resultSet3 != null )
		{
			l_removeValue3 = m_resultSet3.remove( p_remove );
		}
		if ( ( l_removeValue2 != null && ( l_removeValue2 >= getMaxValue() || l_removeValue2 <= getMinValue() ) ) || ( l_removeValue3 != null && ( l_removeValue3 >= getMaxValue() || l_removeValue3 <= getMinValue() ) ) )
		{
			updateMaxMinByRange( getStartIndex(), getEndIndex() );
		}
	}
	
	/**
	 * The base class rescans the main series first, then +DI and -DI are folded in. The last
	 * argument is true only while no earlier series has reported a change, and the result is true
	 * if any series changed the range.
	 */
	protected boolean updateMaxMinByRange( int p_start, int p_end )
	{
		boolean bMaxMinChanged = super.updateMaxMinByRange( p_start, p_end );
		
		if ( m_resultSet2 != null )
		{
			bMaxMinChanged |= updateMaxMinByRange( m_resultSet2, p_start, p_end, !bMaxMinChanged );
		}
		
		if ( m_resultSet3 != null )
		{
			bMaxMinChanged |= updateMaxMinByRange( m_resultSet3, p_start, p_end, !bMaxMinChanged );
		}
		
		return bMaxMinChanged;
	}
		
	public String getName()
	{
		return "Average Directional Movement Index - ADX"; 
	}

	public String getShortName()
	{
		return "ADX";
	}
	
	/**
	 * The base class draws the ADX line; +DI and -DI are drawn over it in colours 2 and 3, or in
	 * the chart line colour when fewer than four parameters exist.
	 */
	protected synchronized void drawChart( Canvas p_canvas )
	{
		super.drawChart( p_canvas );
		
		if ( m_resultSet2 != null )
		{
			drawLineChart( p_canvas, m_resultSet2, m_param != null && m_param.length >= 4 ? m_param[ 2 ].getColor() : m_colorChartLine );
		}
		
		if ( m_resultSet3 != null )
		{
			drawLineChart( p_canvas, m_resultSet3, m_param != null && m_param.length >= 4 ? m_param[ 3 ].getColor() : m_colorChartLine );
		}
	}	
	
	protected synchronized void draw( Canvas p_canvas )
	{
		// Need to reset the chart color for base class to draw properly.
		if ( m_param != null && m_param.length >= 4 )
			setColor( ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[ 1 ].getColor() );
		super.draw( p_canvas );
	}
	
	/**
	 * A p_startIndex above zero means only data from that index on has changed, so the stored
	 * series keep their head and take the new tail; zero forces a full replacement.
	 */
	public void compute( int p_startIndex )
	{
		setDecimalFormatPattern();
		setDecimalPlace( getPriceDecimalPlaces() );
		
		Vector<DataItem> l_dataSet;
		int interval;
		
		synchronized ( m_lock )
		{
			l_dataSet = getDataSet();
			
			interval = ( m_param != null ? m_param[ 0 ].getInterval() : m_interval );
		}
		
		// Runs outside m_lock, so the lock is held only while inputs are read and results are
		// stored.
		TAResult l_taresult = compute( l_dataSet, interval, p_startIndex );
		
		synchronized ( m_lock )
		{
			// Compute() may return null, so we need to check the validity of the result.
			if ( l_taresult != null && l_taresult.m_resultsets.length > 2 )
			{
				Vector l_result[] = l_taresult.m_resultsets;
				Vector l_result0 = l_result[ 0 ];
				// If the new result set has been trimmed
				// 			... modify l_result set when adding at the end (when startIndex not = 0)
				//			... need add l_resultSet as a complete result set when inserting (when startIndex == 0)
				if ( m_resultSet != null && p_startIndex > 0 && m_resultSet.size() >= p_startIndex )
				{
					// Example: with 100 stored values and p_startIndex 95, entries 95 to 99 are
					// dropped and the new result's entries from 95 on are appended. If fewer than
					// p_startIndex values are stored, the else branch takes the whole new vector
					// instead.
					while ( m_resultSet.size() > p_startIndex )
						m_resultSet.remove( p_startIndex );
					m_resultSet.addAll( l_result0.subList( p_startIndex, l_result0.size() ) );
				}
				else
				{
					m_resultSet = l_result0;
				}
				
				l_result0 = l_result[ 1 ];
				if ( m_resultSet2 != null && p_startIndex > 0 && m_resultSet2.size() >= p_startIndex )
				{
					while ( m_resultSet2.size() > p_startIndex )
						m_resultSet2.remove( p_startIndex );
					m_resultSet2.addAll( l_result0.subList( p_startIndex, l_result0.size() ) );
				}
				else
				{
					m_resultSet2 = l_result0;
				}
				
				l_result0 = l_result[ 2 ];
				if ( m_resultSet3 != null && p_startIndex > 0 && m_resultSet3.size() >= p_startIndex )
				{
					while ( m_resultSet3.size() > p_startIndex )
						m_resultSet3.remove( p_startIndex );
					m_resultSet3.addAll( l_result0.subList( p_startIndex, l_result0.size() ) );
				}
				else
				{
					m_resultSet3 = l_result0;
				}
			}

			// Update chart		
			if ( m_resultSet != null )
			{
				// Indexes l_dataSet with the same i to get the timestamp, so the result must be no
				// longer than the data set.
				for ( int i = 0; i < m_resultSet.size(); i++ )
				{
					updateValue( i, (Double)m_resultSet.get( i ), l_dataSet.get( i ).m_datetime );
				}
			}
			if ( m_resultSet2 != null )
			{
				// +DI and -DI don't go through updateValue, so here they only contribute to the
				// max/min range.
				updateMaxMin( m_resultSet2 );
			}
			if ( m_resultSet3 != null )
			{
				updateMaxMin( m_resultSet3 );
			}
		}
	}
	
	// Compute() can't be called while accessing dataSet.
	public static TAResult compute( Vector<DataItem> p_dataSet, int p_interval, int p_startIndex )
	{
		// Returns null on an empty data set. The work vectors are sized to dataSize so that their
		// indices line up with the data items.
		int dataSize = p_dataSet.size();
		
		if ( dataSize == 0 )
		{
			return null;
		}
				
		Vector<Double> PosDM, NegDM;
		
		Vector MinusDM = new Vector();
		Vector PlusDM = new Vector();
		Vector TrueRange = new Vector();
		Vector TrueRangeEMA;
		
		double diff = 0, diff2 = 0;
		
		// initializing...
		MinusDM.setSize( dataSize );
		PlusDM.setSize( dataSize );
		TrueRange.setSize( dataSize );
		
		// MinusDM, PlusDM and TrueRange
		DataItem d, dp;
		
		// Walks down to index 1 because each step needs the previous bar; index 0 stays null from
		// setSize.
		for ( int i = dataSize-1 ; i > 0; i-- )
		{	
			dp = p_dataSet.get( i-1 );
			d = p_dataSet.get( i );
			
			// A missing bar or a zero close on either bar gives null at that index, and the later
			// ratio steps treat it as missing.
			if ( dp == null || dp.m_close == 0 || d == null || d.m_close == 0 )
			{
				MinusDM.set( i, null );
				PlusDM.set( i, null );
				TrueRange.set( i, null );
			}
			else 
			{
				double close = dp.m_close;
				double high = d.m_high;
				double low = d.m_low;
				double highP = dp.m_high;
				double lowP = dp.m_low;

					// MinusDM and PlusDM
				diff = high - highP;
				diff2 = lowP - low;
				
				// Only the larger move counts, and only when it is positive. Example: a high of 12
				// over a prior high of 10 gives diff 2, and a prior low of 9 to a low of 8.5 gives
				// diff2 0.5, so +DM is 2 and -DM is 0. Equal moves, or two non-positive moves,
				// give 0 to both.
				if ( ( diff <= 0.0 && diff2 <= 0.0 ) || diff == diff2 )
				{
					PlusDM.set( i, 0.0 );
					MinusDM.set( i, 0.0 );
				}
				else
				{
					if ( diff > diff2 )
					{
						PlusDM.set( i, diff );
						MinusDM.set( i, 0.0 );
					}
					
					else if ( diff < diff2 )
					{
						PlusDM.set( i, 0.0 );
						MinusDM.set( i, diff2 );
					}
				}
					
					// TrueRange
				diff = high - low;
				diff2 = high - close;
				double diff3 = close - low;
				
				TrueRange.set( i, Math.max( diff, Math.max( diff2, diff3 ) ) );
			}

		}
		
		// +DM and -DM are smoothed with an EMA over p_interval; the returned vectors are then
		// rewritten in place into +DI and -DI.
		TrueRangeEMA = TAStudyEMA.compute( PlusDM, p_interval ); // averaged PlusDM
		PosDM = TrueRangeEMA;
		
		TrueRangeEMA = TAStudyEMA.compute( MinusDM, p_interval ); // averaged MinusDM
		NegDM = TrueRangeEMA;
		
		// The average true range is EMA-smoothed over the whole data set; it is null when dataSize
		// is not above p_interval, and then the whole study returns null.
		TAResult l_atr = TAStudyATR.compute( p_dataSet, p_interval, 0, StudyMovingAverageMethod.EMA );
		// Not enough data for the average true range.
		if ( l_atr == null )
		{
			return null;
		}
		TrueRangeEMA = l_atr.m_resultsets[ 0 ]; // average TrueRange
		
		for ( int i = 0; i < p_dataSet.size(); i++ )
		{
			// DI = smoothed DM / ATR * 100, computed only past the first p_interval indices and
			// only with a positive ATR; for example, +DM 0.5 over an ATR of 2 gives 25.
			if ( i > p_interval && PosDM.get( i ) != null && TrueRangeEMA.get( i ) != null && (Double)TrueRangeEMA.get( i ) > 0.0 )
			{
				PosDM.set( i, ((Double)PosDM.get( i ) / (Double)TrueRangeEMA.get( i )) * 100 );
			}
			else
			{
				PosDM.set( i, null );
			}
			
			if ( i > p_interval && NegDM.get( i ) != null && TrueRangeEMA.get( i ) != null && (Double)TrueRangeEMA.get( i ) > 0.0 )
			{
				NegDM.set( i, ((Double)NegDM.get( i ) / (Double)TrueRangeEMA.get( i )) * 100 );
			}
			else
			{
				NegDM.set( i, null );
			}
		}
		
		Vector<Double> TrueRangeEMA2 = new Vector<Double>();
		for ( int i = 0; i < p_dataSet.size(); i++ )
		{
			// DX = |+DI - -DI| / (+DI + -DI) * 100, so 25 and 15 give 10 / 40 * 100 = 25. A zero
			// sum gives 0 rather than a division by zero. Where +DI or ATR is missing, both DI
			// entries are nulled so that all three outputs have the same gaps.
			if ( PosDM.get( i ) != null && TrueRangeEMA.get( i ) != null )
			{
				double sumDM = (Double)PosDM.get( i ) + (Double)NegDM.get( i );
				
				if ( sumDM == 0.0 )
				{
					TrueRangeEMA2.add( 0.0 );
				}
				else
				{
					TrueRangeEMA2.add( Math.abs( (Double)PosDM.get( i ) - (Double)NegDM.get( i ) ) / sumDM * 100 );
				}
			}
			else
			{
				PosDM.set( i, null );
				NegDM.set( i, null );
				TrueRangeEMA2.add( null );
			}
		}
		
		// ADX is the EMA of DX. The result order (ADX, +DI, -DI) matches m_resultSet, m_resultSet2
		// and m_resultSet3 in the instance compute.
		Vector l_result = TAStudyEMA.compute( TrueRangeEMA2, p_interval );
		
		TAResult l_taresult = new TAResult();
		l_taresult.m_resultsets = new Vector[] { l_result, PosDM, NegDM };
		
		return l_taresult;
	}
}
