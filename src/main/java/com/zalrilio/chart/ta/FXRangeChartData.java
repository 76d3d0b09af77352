/*
 * Holds a high and a low value as two public, mutable doubles, each 0.0 until set.
 */
package com.zalrilio.chart.ta;

public class FXRangeChartData {
	public double High;
	public double Low;
}
