package com.zalrilio.chart.ta;

import java.util.Vector;

/**
 * Data source
 * 
 * @category Charting
 * 
 */

public interface DataSource {

	/**
	 * @return : set of candlesticks.
	 */
	public Vector<DataItem> getDataSet();
}
