/*
 * Computes a relative strength index from closing prices and keeps, beside each value, the
 * smoothed average gain and loss that produced it. compute(int) looks up the averages stored at
 * start-1 and hands them to the static compute so it can continue the smoothing. It then splices
 * the three returned vectors onto the three kept ones from start onward, or replaces all three.
 * m_resultSet, m_prevUpAvgSet and m_prevDownAvgSet are trimmed and extended together and emptied
 * together by clear(). Each value is then passed to updateValue with the time of its bar.
 */
package com.zalrilio.chart.ta;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class TAStudyRSI extends TAStudy {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Smoothed average gain per bar, read back at start-1 to seed an incremental recompute; the
	 * field below holds the matching average loss.
	 */
	@SuppressWarnings("rawtypes")
	private Vector m_prevUpAvgSet;
	@SuppressWarnings("rawtypes")
	private Vector m_prevDownAvgSet;
	
	private static final int m_interval = 14;
	
	public TAStudyRSI() {
		this(new TAParameter[] {
				new TAParameter("RSI Interval", TAParameter.Type.INTERVAL, new Integer(m_interval)),
				new TAParameter("RSI Color", TAParameter.Type.COLOR, new Integer(Color.RED))
		});
	}
	
	public TAStudyRSI(TAParameter[] m_param) {
		super(m_param);
	}
	
	public void clear() {
		super.clear();
		
		if (m_resultSet != null) {
			m_resultSet.clear();
		}
		if (m_prevUpAvgSet != null) {
			m_prevUpAvgSet.clear();
		}
		if (m_prevDownAvgSet != null) {
			m_prevDownAvgSet.clear();
		}
		m_resultSet = null;
		m_prevUpAvgSet = null;
		m_prevDownAvgSet = null;
	}
	
	public String getValue(int i) {
		StringBuilder s = new StringBuilder(getShortName());
		
		int interval = m_param != null
			? m_param[0].getInterval().intValue() : m_interval;
		
		s.append(": " + interval + ": ");
		
		if (m_resultSet != null && m_resultSet.size() > i) {
			Double val = (Double) m_resultSet.get(i);
			if (val != null) {				
				s.append(df.format(val.doubleValue()));
			}
		}
		
		return s.toString();
	}
	
	protected synchronized void draw(Canvas canvas) {
		if (m_param != null && m_param.length >= 2) {
			setColor(ChartLineCanvas.COLOR_TYPE.CHARTLINE, m_param[1].getColor());
		}
		super.draw(canvas);
	}
	
	public void compute(int start) {
		setDecimalFormatPattern();
		setDecimalPlace(getPriceDecimalPlaces());
		
		// -1 means no earlier average, which makes the static compute seed from the plain averages
		// instead of smoothing.
		double prevUpAvg = -1;
		double prevDownAvg = -1;
		
		// Stored averages are reused only when an earlier result covers start bars; the two
		// average vectors must then be non-null and at least start long.
		if (m_resultSet != null && start != 0 && m_resultSet.size() >= start) {
			if (m_prevUpAvgSet.get(start - 1) != null) {
				prevUpAvg = (Double) m_prevUpAvgSet.get(start - 1);
			}
			if (m_prevDownAvgSet.get(start - 1) != null) {
				prevDownAvg = (Double) m_prevDownAvgSet.get(start - 1);
			}
		}
		
		int interval = m_param != null
			? m_param[0].getInterval().intValue() : m_interval;
			
		TAResult r = compute(getDataSet(), interval, start, prevUpAvg, prevDownAvg);
		
		if (r != null && r.m_resultsets.length > 0) {
			@SuppressWarnings("unchecked")
			Vector rsiSet = r.m_resultsets[0];
			Vector upAvgSet = r.m_resultsets[1];
			Vector downAvgSet = r.m_resultsets[2];
			
			if (m_resultSet != null && start > 0 && m_resultSet.size() >= start) {
				while (m_resultSet.size() > start) {
					m_resultSet.removeElementAt(start);
				}
				m_resultSet.addAll(rsiSet.subList(start, rsiSet.size()));
				
				while (m_prevUpAvgSet.size() > start) {
					m_prevUpAvgSet.removeElementAt(start);
				}
				m_prevUpAvgSet.addAll(upAvgSet.subList(start, upAvgSet.size()));
				
				while (m_prevDownAvgSet.size() > start) {
					m_prevDownAvgSet.removeElementAt(start);
				}
				m_prevDownAvgSet.addAll(downAvgSet.subList(start, downAvgSet.size()));
			} else {
				m_resultSet = rsiSet;
				m_prevUpAvgSet = upAvgSet;
				m_prevDownAvgSet = downAvgSet;
			}
		}
		
		if (m_resultSet != null) {
			for (int i = 0; i < m_resultSet.size(); i++) {
				super.updateValue(i, (Double) m_resultSet.get(i),
						((DataItem) getDataSet().get(i)).m_datetime);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public static TAResult compute(Vector<DataItem> data, int interval, int start,
			double prevUpAvg, double prevDownAvg) {
		int len = data.size();
		if (len == 0) {
			return null;
		}
		
		Vector rsiSet = new Vector();
		rsiSet.setSize(len);
		
		Vector upAvgSet = new Vector();
		upAvgSet.setSize(len);
		
		Vector downAvgSet = new Vector();
		downAvgSet.setSize(len);
		
		Vector<DataItem> closeUp = new Vector();
		Vector<DataItem> closeDown = new Vector();
		
		// With fewer bars than the interval and no earlier result to continue from, three all-null
		// vectors come back.
		if (len < interval && (start - interval) < 0) {
			TAResult r = new TAResult();
			r.m_resultsets = new Vector[] { rsiSet, upAvgSet, downAvgSet };

			return r;
		}
		
		// Rewinds the scan to interval-1 bars before start so the gain and loss windows have data:
		// start 20 with interval 14 scans from 7, while start 5 scans from 0.
		int tmpstart = start - interval;
		
		if (tmpstart >= 0) {
			start = tmpstart + 1;
		} else {
			start = 0;
		}
		
		for (int i = start; i < len; i++) {
			if (i < 0) {
				continue;
			}
			// Bar 0 has no predecessor, so it gets a null gain and loss.
			if (i == 0) {
				closeUp.addElement(null);
				closeDown.addElement(null);
				continue;
			}
			
			DataItem d1 = data.elementAt(i - 1);
			DataItem d2 = data.elementAt(i);
			if (d1 == null || d2 == null) {
				closeUp.addElement(null);
				closeDown.addElement(null);
				continue;
			}
			
			double up = 0;
			double down = 0;
			// Each change becomes either a gain or a loss, with the other left at zero; an
			// unchanged close counts as a zero loss. Closes 50 then 48 give up 0 and down 2.
			// Wrapping them as DataItem closes lets TAStudySMA.compute average them.
			double tmp = roundDouble(d2.m_close - d1.m_close);
			if (tmp > 0) {
				up = tmp;
			} else {
				down = -tmp;
			}
			
			closeUp.addElement(new DataItem(0, 0, 0, 0, up, 0));
			closeDown.addElement(new DataItem(0, 0, 0, 0, down, 0));
		}
		
		// closeUp and closeDown are filled from the rewound start, so position j in these lists
		// corresponds to bar start+j.
		TAResult resIncome = TAStudySMA.compute(closeUp, interval, interval - 1);
		TAResult resDown = TAStudySMA.compute(closeDown, interval, interval - 1);
		Vector sma1 = (Vector) resIncome.m_resultsets[0];
		Vector sma2 = (Vector) resDown.m_resultsets[0];
		
		int tmpLen = sma1.size();
		for (int j = 0; j <= tmpLen - 1; j++) {
			if (sma1.elementAt(j) == null || sma2.elementAt(j) == null
				|| closeUp.elementAt(j) == null || closeDown.elementAt(j) == null) {
				rsiSet.setElementAt(null, j);
				upAvgSet.setElementAt(null, j);
				downAvgSet.setElementAt(null, j);
				continue;
			}
			
			double smmaClose;
			double smmaDown;
			double rsi;
			// The first usable position takes the plain averages directly; later ones smooth as
			// (prev*(interval-1)+current)/interval. For example prev 2.0, gain 3.0 and interval 14
			// give (26+3)/14 ≈ 2.071.
			if (prevUpAvg == -1 && prevDownAvg == -1) {
				rsi = (Double) sma1.elementAt(j) / (Double) sma2.elementAt(j);
				prevUpAvg = (Double) sma1.elementAt(j);
				prevDownAvg = (Double) sma2.elementAt(j);
			} else {
				smmaClose = (prevUpAvg * (interval - 1) + closeUp.elementAt(j).m_close) / interval;
				smmaDown = (prevDownAvg * (interval - 1) + closeDown.elementAt(j).m_close) / interval;
				prevUpAvg = smmaClose;
				prevDownAvg = smmaDown;
				rsi = smmaClose / smmaDown;
			}
			// Turns the gain/loss ratio into a 0-100 value: a ratio of 3 gives 100-100/4 = 75. A
			// positive gain over a zero average loss gives an infinite ratio and a value of 100.
			rsi = roundDouble(100 - (100 / (1 + rsi)));
			rsiSet.setElementAt(rsi, start + j);
			upAvgSet.setElementAt(prevUpAvg, start + j);
			downAvgSet.setElementAt(prevDownAvg, start + j);
		}
		
		TAResult resFin = new TAResult();
		resFin.m_resultsets = new Vector[] { rsiSet, upAvgSet, downAvgSet };

		return resFin;
	}
	
	public boolean isShowInExtraPanel() {
		return true;
	}
	
	protected boolean isFixedDecimalPlaces() {
		return true;
	}
	
	protected int getDecimalPlacesAdjustment() {
		return 3;
	}
	
	public String getName() {
		return "Relative Strength Index - RSI";
	}
	
	public String getShortName() {
		return "RSI";
	}
}
