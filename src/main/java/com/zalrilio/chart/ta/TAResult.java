/*
 * A plain holder for study result series and their min and max.
 */
package com.zalrilio.chart.ta;

import java.util.Vector;

public class TAResult {
	public Vector[] m_resultsets;
	public double m_min;
	public double m_max;
	public Vector[] m_resultSetsRange;
}
