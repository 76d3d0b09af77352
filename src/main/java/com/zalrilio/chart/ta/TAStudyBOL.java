/*
 * Computes Bollinger bands over closing prices and draws them on the main chart rather than in an
 * extra panel. The instance compute reads the interval and factor from parameters 0 and 4 and
 * calls the static compute. It then merges the middle band into m_resultSet and the upper and
 * lower bands into m_resultSet2 and m_resultSet3, holding the monitor of this. Only the middle
 * band is passed to the base chart through updateValue; the other two only widen the value range.
 * removeValue, updateMaxMinByRange and drawChart extend the base behaviour to them.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudyBOL extends TAStudy
{
   private static final long serialVersionUID = 1L;
   
	/**
	 * Upper band, one entry per data item and null where the window is incomplete or contains a
	 * missing item.
	 */
	private Vector<Double> m_resultSet2;
	/**
	 * Lower band, kept index for index with m_resultSet2.
	 */
	private Vector<Double> m_resultSet3;
	
	/**
	 * Default window length, used whenever m_param is null.
	 */
	private final static int m_interval = 10;
	/**
	 * Default number of standard deviations between the middle band and each outer band.
	 */
	private final static float m_factor = (float) 2.0;
	
   public TAStudyBOL()
   {
      // Parameter positions are relied on elsewhere: 0 is the interval, 1 the upper colour, 2 the
      // middle colour, 3 the lower colour and 4 the factor. draw and drawChart use the colours
      // only when all five are present.
      this( new TAParameter[] { new TAParameter( "BOL Interval", TAParameter.Type.INTERVAL, m_interval ), new TAParameter( "UB Color", TAParameter.Type.COLOR, Color.RED ), new TAParameter( "MB Color", TAParameter.Type.COLOR, Color.BLUE ), new TAParameter( "LB Color", TAParameter.Type.COLOR, Color.GREEN ), new TAParameter( "Number of Standard Deviations", TAParameter.Type.FACTOR, m_factor ) } );
   }
   
   public TAStudyBOL( TAParameter[] p_params )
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
		return false;
	}
	
	/**
	 * Lists the lower, middle and upper band in that order for the given index, skipping any
	 * series that is too short or holds null there.
	 */
	public String getValue( int p_index )
	{
		StringBuilder l_builder = new StringBuilder( getShortName() );
		
		// Show the current setting of the indicator.
		int interval = ( m_param != null ? m_param[ 0 ].getInterval() : m_interval );
		
		l_builder.append( ": " ); l_builder.append( interval ); l_builder.append( ": " );
		
		if ( m_resultSet3 != null && m_resultSet3.size() > p_index )
		{
			Double l_value = m_resultSet3.get( p_index );
			if ( l_value != null )
			{
				l_builder.append( df.format( l_value.doubleValue() ) ).append( ' ' );
			}
		}
		if ( m_resultSet != null && m_resultSet.size() > p_index )
		{
			Double l_value = (Double)m_resultSet.get( p_index );
			if ( l_value != null )
			{
				l_builder.append( df.format( l_value.doubleValue() ) ).append( ' ' );
			}
		}
		if ( m_resultSet2 != null && m_resultSet2.size() > p_index )
		{
			Double l_value = m_resultSet2.get( p_index );
			if ( l_value != null )
			{
				l_builder.append( df.format( l_value.doubleValue() ) ).append( ' ' );
			}
		}
		
		return l_builder.toString();
	}
	
   protected int getDecimalPlacesAdjustment()
   {
      return 1;
   }
   
   protected boolean isFixedDecimalPlaces()
   {
      return false;
   }
   
	/**
	 * Removes the same index from both outer bands; the range is rescanned only when a removed
	 * value sat at or beyond the current max or min.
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
	 * The main series is rescanned by the base class first, then the upper and lower bands; the
	 * result is true if any of them changed the range.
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
		
	/**
	 * The base class draws the middle band; the upper and lower bands are drawn in colours 1 and
	 * 3.
	 */
	protected synchronized void drawChart( Canvas p_canvas )
	{
		super.drawChart( p_canvas );
		
		if ( m_resultSet2 != null )
		{
			drawLineChart( p_canvas, m_resultSet2, m_param != null && m_param.length >= 5 ? m_param[ 1 ].getColor() : m_colorChartLine );
		}
		
		if ( m_resultSet3 != null )
		{
			drawLineChart( p_canvas, m_resultSet3, m_param != null && m_param.length >= 5 ? m_param[ 3 ].getColor() : m_colorChartLine );
		}
	}	
	
	protected synchronized void draw( Canvas p_canvas )
	{
		// Need to reset the chart color for base class to draw properly.
		if ( m_param != null && m_param.length >= 5 )
			setColor( ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[ 2 ].getColor() );
		super.draw( p_canvas );
	}
   
   /**
    * Inputs are read and the static compute runs without a lock; only the merge below holds the
    * monitor of this, which the synchronized draw methods also use.
    */
   public void compute( int p_startIndex )
   {
		setDecimalFormatPattern();
		setDecimalPlace( getPriceDecimalPlaces() );
		
		int interval = ( m_param != null ? m_param[ 0 ].getInterval() : m_interval );
		// A non-null m_param must have at least five entries, otherwise index 4 throws; the
		// default constructor supplies five.
		float factor = ( m_param != null ? m_param[ 4 ].getFactor() : m_factor );
		
		TAResult l_taresult = compute( getDataSet(), interval, factor, p_startIndex );
		
		Vector l_result [];
		if ( l_taresult != null && l_taresult.m_resultsets.length > 0 )
		{
			l_result = l_taresult.m_resultsets;
				
			synchronized ( this )
			{
				Vector l_result0 = l_result[ 0 ];
				// If the new result set has been trimmed
				// ... modify l_result set when adding at the end (when startIndex not = 0)
				// ... need add l_resultSet as a complete result set when inserting (when startIndex == 0)
				if ( m_resultSet != null && p_startIndex > 0 && m_resultSet.size() >= p_startIndex )
				{
					// Keeps the first p_startIndex stored values and appends the new result from
					// that index on; with fewer stored values, the whole new vector replaces the
					// old one.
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
		}
		
		// Update chart		
		if ( m_resultSet != null )
		{
		   for ( int i = 0; i < m_resultSet.size(); i++ )
		   {
		      // Fetches timestamps through getDataSet() again, so the data set must still be at
		      // least as long as the result here.
		      updateValue( i, (Double)m_resultSet.get( i ), ((DataItem)getDataSet().get( i )).m_datetime );
		   }
		}
		if ( m_resultSet2 != null )
		{
		   updateMaxMin( m_resultSet2 );
		}
		if ( m_resultSet3 != null )
		{
		   updateMaxMin( m_resultSet3 );
		}	
	}
   
	/**
	 * Compute must not be called while synchronously accessing DataSet.
	 * 
	 * @param p_dataSet data items
	 * @param p_interval averaging interval
	 * @param p_factor number of standard deviations
	 * @param p_startIndex compute averaged value starting from this index
	 * @return middle, upper and lower bands, or null if there is not enough data
	 */
	public static TAResult compute( Vector<DataItem> p_dataSet, int p_interval, float p_factor, int p_startIndex ) // BollingerBands()
	{
		// Returns null when the data set is empty or holds fewer than p_interval items, because no
		// full window exists.
		int dataSize = p_dataSet.size();
		
		if ( dataSize == 0 || ( dataSize - p_interval + 1 ) <= 0 )
		{
			return null;
		}
		
		Vector UBand = new Vector(), LBand = new Vector();
		UBand.setSize( dataSize );
		LBand.setSize( dataSize );
		
		// The middle band is the simple moving average computed by TAStudySMA.
		Vector[] l_result = TAStudySMA.compute( p_dataSet, p_interval, p_startIndex ).m_resultsets;;
		
		Vector MBand = l_result[ 0 ];
		Double value = null;
		// Entry i is used as the mean of the closes from index i to i + p_interval - 1, and the
		// band values for that window are stored at its last index.
		Vector<Double> sum = Utility.computeSMA( p_dataSet, p_interval );
		boolean error = false;
		int upperI;
		
		double sd;
		
		// initializing...
		for ( int i = 0; i < p_interval - 1; i++ )
		{
			// The first p_interval - 1 indices have no full window.
			UBand.set( i, null );
			LBand.set( i, null );
		}
		
		for ( int i = 0; i < sum.size(); i++ )
		{
			if ( sum.get( i ) == null )
			{
				UBand.set( i + p_interval - 1, null );
				LBand.set( i + p_interval - 1, null );
			}
			else
			{	
				sd = 0.0;
				error = false;
				value = (Double)sum.get( i );
				
				// Sums the squared deviations of each close from the window mean; a null item
				// anywhere in the window makes both bands null at that index.
				for ( int j = 0; j < p_interval; j++ )
				{
					upperI = i + j;
					if ( p_dataSet.get( upperI ) != null )
					{
						sd += ( p_dataSet.get( upperI ).m_close - value ) * ( p_dataSet.get( upperI ).m_close - value );
					}
					else
					{
						error = true;
						break;
					}
				}
				
				if ( error )
				{
					UBand.set( i + p_interval - 1, null );
					LBand.set( i + p_interval - 1, null );
				}
				else
				{
					// Population standard deviation times the factor. Example: with interval 3,
					// closes 1, 2, 3 and mean 2, the variance is (1+0+1)/3, its root is about
					// 0.816, and times 2 that is about 1.633, so the bands are about 3.633 and
					// 0.367.
					sd = Math.sqrt( sd / p_interval ) * p_factor;
				
					UBand.set( i + p_interval - 1, value + sd );
					LBand.set( i + p_interval - 1, value - sd );
				}
			}
		}
		
		TAResult l_taresult = new TAResult();
		// The order (middle, upper, lower) matches m_resultSet, m_resultSet2 and m_resultSet3 in
		// the instance compute.
		l_taresult.m_resultsets = new Vector[] { MBand, UBand, LBand };
		
		return l_taresult;
	}
	
   public String getName()
   {
      return "Bollinger Bands - BOL"; 
   }

   public String getShortName()
   {
      return "BOL";
   }
}
