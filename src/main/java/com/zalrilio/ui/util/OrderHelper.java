/*
 * Turns a price deviation counted in the product's minimum price steps into raw units and a
 * display string, labels an option expiry period, and reads a product's allowed maximum-deviation
 * range from ServerProperties. The methods are static and keep no state.
 */
package com.zalrilio.ui.util;

import android.util.Log;

import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.FXClientProductParam;

public class OrderHelper {
	
	private static final String tag = "OrderHelper";
	
	/**
	 * Multiplies the step count by the product's minimum change; zero or negative counts give 0.
	 */
	public static int getPriceDeviation(int nPriceDeviation, FXClientProductParam currParam){
		if(nPriceDeviation <= 0)
			return 0;
		
		return nPriceDeviation*currParam.getMinChange().intValue();
	}
	
	public static String getPriceDeviationDesc(int nPriceDeviation, FXClientProductParam currParam){
		
		// Negative counts show N/A, while zero still formats as a number. Example: 3 steps of
		// minimum change 5 with 2 decimals gives 15 × 0.01, printed as 0.15.
		if(nPriceDeviation < 0)
			return RS.T("N/A");
		
		int nDepositCurrencyDecimal = currParam.getDecimal();
		String sDecimalFormat = "%." + Math.max(nDepositCurrencyDecimal, 0) + "f";
        return String.format(sDecimalFormat, 
        		((double)(getPriceDeviation(nPriceDeviation, currParam)))* 
        		Math.pow(0.1, nDepositCurrencyDecimal));
	}
	/**
	 * periodUnit must be non-null. Unknown type codes or units leave their part empty. Example:
	 * isShowQty true, type 2, qty 3, period 1 and unit W give PV 1 Week X 3, with Week translated.
	 * A qty of 1 or less leaves a trailing space.
	 */
	public static String getOptionExpiryPeriodDesc(int type, int qty, int period, String periodUnit, boolean isShowQty){
		String sType = "";
		switch (type) {
		case 2:
			sType = "PV"; break;
		case 12:
			sType = "STB"; break;
		case 11:
			sType = "PRI"; break;
		case 8:
			sType = "Binary"; break;
		}
		
		String sPeriod = period + "";
		if(periodUnit.equals("D")){
			sPeriod += " " + RS.T("Day");
		}else if(periodUnit.equals("W")){
			sPeriod += " " + RS.T("Week");
		}else if(periodUnit.equals("M")){
			sPeriod += " " + RS.T("Month");
		}else if(periodUnit.equals("Y")){
			sPeriod += " " + RS.T("Year");
		}
		
		String sQty = "";
		if(qty > 1){
			sQty = "X " + qty;
		}
		
		String s = (isShowQty?sType+" ":"")+sPeriod+" "+sQty;
		return s;
	}
	
	public static int[] getMaxDevRange(int productId) {
		try{
			// Product ids and from-to ranges are semicolon lists matched by position, and the
			// first matching id wins. Example: products 5;7 with ranges 1-10;2-20 give {2, 20} for
			// product 7.
			String[] parts = ServerProperties.getInstance().getsDelayMaxDeviationProduct().split(";",-1);
			int index = -1;
			for (int i = 0; i < parts.length; i++) {
				if (Integer.parseInt(parts[i]) == productId) {
					index = i;
					break;
				}
			}
			
			if (index != -1) {
				String[] range = ServerProperties.getInstance().getsDelayMaxDeviationFromTo().split(";", -1)[index].split("-", -1);
				return new int[] {Integer.parseInt(range[0]), Integer.parseInt(range[1])};
			} else {
				// Unlisted products, and any parse failure caught below, fall back to the global
				// minimum and maximum pip settings.
				return new int[] {ServerProperties.getInstance().getnMaxDevMinimumPip(), ServerProperties.getInstance().getnMaxDevMaximumPip()};
			}
		} catch (Exception e) {
			Log.e(tag, "Failed to parse max. dev. \n"+ServerProperties.getInstance().getsDelayMaxDeviationProduct()+"\n"+ServerProperties.getInstance().getsDelayMaxDeviationFromTo(), e);
			return new int[] {ServerProperties.getInstance().getnMaxDevMinimumPip(), ServerProperties.getInstance().getnMaxDevMaximumPip()};
		}
	}
}
