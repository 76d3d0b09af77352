/*
 * An abstract base for chart indicators that read price items from a DataSource and fill
 * m_resultSet through compute, starting at a given index. It supplies a snapshot of the data, a
 * number pattern built from the inferred price precision, removal that keeps the result set
 * aligned with the drawn values, and cloning that copies parameters.
 */
package com.zalrilio.chart.ta;

import java.util.Vector;

public abstract class TAStudy extends ChartLineCanvas implements Cloneable, java.io.Serializable{
	private static final long serialVersionUID = 1L;
	private static final long prec = 10000000000L;// rounding precision (10 dp)

	
	protected final java.text.DecimalFormat df = new java.text.DecimalFormat();
	protected final Object m_lock = new Object();
	private DataSource m_datasource;
	protected TAParameter[] m_param;
	protected java.util.Vector m_resultSet;

	public enum StudyMovingAverageMethod{SMA,EMA};
	
	public TAStudy(TAParameter[] param) {
		this.m_param = param;
	}

	public TAStudy() {
		this(null);
	}
	
	public void setDataSource(DataSource ds) {
		m_datasource = ds;
	}

	public Vector<DataItem> getDataSet() {
		// Shallow copy of the vector, so iterating it is unaffected by later appends; the items
		// themselves are shared.
		return (Vector<DataItem>) m_datasource.getDataSet().clone();
	}
	
	public TAParameter[] getParameters() {
		return m_param;
	}

	public void setParameters(TAParameter[] param) {
		m_param = param;
	}

	public abstract boolean isShowInExtraPanel();

	public abstract String getShortName();

	public abstract String getName();

	public abstract String getValue(int i);

	/**
	 * Removes the same index from the drawn values and the result set, so the two stay aligned.
	 */
	protected synchronized void removeValue(int iIndex) {
		super.removeValue(iIndex);
		if (m_resultSet != null) {
			m_resultSet.remove(iIndex);
		}
	}

	/**
	 * Three decimal places give the pattern "0.000", and zero gives "0.".
	 */
	protected void setDecimalFormatPattern() {
		int dp = getPriceDecimalPlaces();
		StringBuilder sb = new StringBuilder(2 + dp);
		sb.append("0.");
		for (int x = 0; x < dp; x++) {
			sb.append('0');
		}
		df.applyPattern(sb.toString());
	}

	protected abstract boolean isFixedDecimalPlaces();

	protected abstract int getDecimalPlacesAdjustment();

	protected int getPriceDecimalPlaces() {
		int dp;
		boolean is_fixed_dp = isFixedDecimalPlaces();
		if (is_fixed_dp) {
			dp = 0;
		} else {
			// A negative value means no precision is set, so one is inferred: a first positive
			// close of 12.345 gives 3, and 12.0 gives 0. If no item qualifies, dp stays negative
			// before the adjustment is added.
			dp = getDecimalPlace();
			if (dp < 0) {
				// not defined, use the first positive close price of the data set
				for (DataItem item : m_datasource.getDataSet()) {
					if (item != null && item.m_close > 0) {
						dp = 0;
						if (item.m_close != Math.floor(item.m_close)) {
							String str = String.valueOf(item.m_close);
							int pos = str.lastIndexOf('.');
							if (pos != -1) {
								dp = str.substring(pos + 1).length();
							}
						}
						break;
					}
				}
			}
		}

		return (dp + getDecimalPlacesAdjustment());
	}

	public void computeAll() {
		compute(0);
	}

	public abstract void compute(int start_iIndex);

	// -------------------------------- Utility method ---------------------------------
	protected static double roundDouble(double value) {
		/* prec 10^10 */
		return ((double) ((long) (value * prec + ((value >= 0.0) ? 0.5 : -0.5)))) / prec;
	}
	
	protected static void clearResultSet(Vector<?> vector) {
		if (vector != null) {
			vector.clear();
		}
	}


	@Override
	public TAStudy clone() throws CloneNotSupportedException {
		// The parameter array and each parameter are copied, so editing the clone's parameters
		// leaves the original unchanged; df, m_lock and m_resultSet remain shared.
		TAStudy o = (TAStudy)super.clone();

		if (m_param != null && m_param.length > 0) {
			o.m_param = new TAParameter[m_param.length];
			for (int x = 0; x < m_param.length; x++) {
				o.m_param[x] = m_param[x].clone();
			}
		}

		return o;
	}

}
