package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

/**
 * Average true range study drawn in its own panel as a single line in m_resultSet.
 */
public class TAStudyATR extends TAStudy
{
   private static final long serialVersionUID = 1L;
   
	private final static int m_interval = 10;
	
   public TAStudyATR()
   {
      this( new TAParameter[] { new TAParameter( "ATR Interval", TAParameter.Type.INTERVAL, m_interval ), new TAParameter( "ATR Color", TAParameter.Type.COLOR, Color.RED ) } );
   }
   
   public TAStudyATR( TAParameter[] p_params )
	{
      super( p_params );
   }
      
	public void clear()
	{
		super.clear();
		clearResultSet( m_resultSet );
	}
	
	public boolean isShowInExtraPanel()
	{
		return true;
	}
	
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
				l_builder.append( df.format( l_value.doubleValue() ) );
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
   
   protected synchronized void draw( Canvas p_canvas )
	{
      // Need to reset the chart color for base class to draw properly.
      if ( m_param != null && m_param.length >= 2 )
         setColor( ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[ 1 ].getColor() );
      super.draw( p_canvas );
	}
   
	public void compute( int p_startIndex )
	{
      setDecimalFormatPattern();
      setDecimalPlace( getPriceDecimalPlaces() );
		
		int interval = ( m_param != null ? m_param[ 0 ].getInterval() : m_interval );
						
		// The instance path always smooths with SMA, while ADX asks this static method for EMA.
		TAResult l_taresult = compute( getDataSet(), interval, p_startIndex, StudyMovingAverageMethod.SMA );
		
		// Compute() may return null, so we need to check the validity of the result.
		if ( l_taresult != null && l_taresult.m_resultsets.length > 0 )
		{
			Vector l_result0 = l_taresult.m_resultsets[ 0 ];
			// If the new result set has been trimmed
			// 			... modify l_result set when adding at the end (when startIndex not = 0)
			//			... need add l_resultSet as a complete result set when inserting (when startIndex == 0)
			if ( m_resultSet != null && p_startIndex > 0 && m_resultSet.size() >= p_startIndex )
			{
				while ( m_resultSet.size() > p_startIndex )
					m_resultSet.remove( p_startIndex );
				m_resultSet.addAll( l_result0.subList( p_startIndex, l_result0.size() ) );
			}
			else
			{
				m_resultSet = l_result0;
			}
		}
		
		// Update chart		
		if ( m_resultSet != null )
		{
		   for ( int i = 0; i < m_resultSet.size(); i++ )
		   {
		      updateValue( i, (Double)m_resultSet.get( i ), ((DataItem)getDataSet().get( i )).m_datetime );
		   }
		}
	}
   
	/**
	 * Compute must not be called while accessing dataSet.
	 * 
	 * @param p_dataSet data items
	 * @param p_interval averaging interval
	 * @param p_startIndex compute averaged value starting from this index
	 * @param p_type averaging type
	 * @return the averaged true range, or null if there is not enough data
	 */
   public static TAResult compute( Vector<DataItem> p_dataSet, int p_interval, int p_startIndex, StudyMovingAverageMethod p_type ) // AverageTrueRange()
   {
      int dataSize = p_dataSet.size();
      
      // Needs more bars than the interval; with 10 bars and interval 10 it returns null.
      if ( dataSize - p_interval <= 0 )
         return null;
      Vector dataItems = new Vector();
      DataItem dataItem;
      double high, low, closePrev;
      double range1, range2, range3, trueRange;
      DataItem dataItem_prev;
      
      if ( dataSize > 0 )
         dataItems.add( null );    // no true range for first day
      
      for ( int i = 1; i < dataSize; i++ )
      {
			dataItem_prev = p_dataSet.get( i - 1 );
			dataItem = p_dataSet.get( i );
			
			// A missing bar on either side yields a null entry at that index instead of skipping
			// it, keeping alignment.
			if ( dataItem_prev == null || dataItem == null )
			{
				dataItems.add( null );
				continue;
			}
			closePrev = dataItem_prev.m_close;
			
         high = dataItem.m_high;
         low = dataItem.m_low;
         
         range1 = Math.abs( high - low );
         range2 = Math.abs( closePrev - high );
         range3 = Math.abs( closePrev - low );
         
         trueRange = roundDouble( Math.max( Math.max( range1, range2 ), range3 ) );
         // The true range is wrapped in a DataItem so the SMA/EMA helpers can average it. The
         // fifth constructor argument is taken as the value they read.
         dataItems.add( new DataItem( 0, 0, 0, 0, trueRange, 0 ) );  // create a dataItem
      }
      
      TAResult l_result = null;
      
      switch ( p_type )
      {
         case EMA:
            l_result = TAStudyEMA.compute( dataItems, p_interval, p_startIndex, -1 );
            break;
         case SMA:
            l_result = TAStudySMA.compute( dataItems, p_interval, p_startIndex );
            break;
         // Any other method falls back to SMA.
         default:
            l_result = TAStudySMA.compute( dataItems, p_interval, p_startIndex );
      }
      
      return l_result;
   }

   public String getName()
   {
      return "Average True Range - ATR"; 
   }

   public String getShortName()
   {
      return "ATR";
   }
}
