package com.zalrilio.chart.ta;

/**
 * Data notifier interface
 * 
 * @category Charting
 * 
 */
public interface DataNotifier {

	/**
	 * Call this function when data is changed
	 * 
	 * @param sender
	 *            : the data source whose data changed
	 * @param action
	 *            : kind of change
	 */
	public void onDataChanged(DataSource sender, int action);

}
