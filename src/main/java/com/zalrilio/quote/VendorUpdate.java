/*
 * Parses a "|"-delimited vendor row into ID, description and status, ignoring extra tokens, and
 * stamps it with the local clock at parse time.
 */
package com.zalrilio.quote;

import java.sql.Timestamp;
import java.util.StringTokenizer;

public class VendorUpdate implements QSDataItem {
	public final static int FIELD_VENDOR_ID = 0;
	public final static int FIELD_QS_DESCRIPTION = 1;
	public final static int FIELD_STATUS = 2;
	
	private int nVendorID;
	private String sVendorDescription;
	private String sStatus;
	private long changeTimestamp;

	public VendorUpdate(String rawDataRow) {
		setData(rawDataRow);
	}

	private void setData(String rawDataRow) {
		StringTokenizer st = new StringTokenizer(rawDataRow, "|");

		String token = "";
		int nIndex = 0;

		while (st.hasMoreTokens()) {
			token = st.nextToken();

			switch (nIndex++) {
			case FIELD_VENDOR_ID:
				// A non-numeric ID throws NumberFormatException from the constructor.
				nVendorID = Integer.parseInt(token);
				break;
			case FIELD_QS_DESCRIPTION:
				sVendorDescription = token;
				break;
			case FIELD_STATUS:
				sStatus = token;
				break;
			default:
				break;
			}

		}
		
		changeTimestamp = System.currentTimeMillis();
	}

	public int getVendorID() {
		return nVendorID;
	}

	public String getVendorDescription() {
		return sVendorDescription;
	}

	public String getStatus() {
		return sStatus;
	}

	public long getChangeTimestamp() {
		return changeTimestamp;
	}
	
	public String getChangeTime() {
		// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.fffffffff" in the default zone, so
		// characters 11 to 19 are the time, e.g. "14:05:09".
		return new Timestamp(changeTimestamp).toString().substring(11, 19);
	}
}
