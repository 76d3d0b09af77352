package com.zalrilio.chart.ta;

import java.util.Vector;

public class Utility {
	public static Vector<Double> computeSMA(Vector<DataItem> data, int interval) {
		Vector<Double> result = new Vector<Double>();
		boolean bValid;
		// Result index i averages the closes of bars i to i+interval-1, so output is interval-1
		// shorter than the input and offset from it.
		for(int i=0 ; i<data.size()-interval+1 ; i++) {						//Simple MA = Sum(PriceA, PriceB, ... PriceN) / N
			bValid = true;
			double sum = 0;
			for(int t=0;t<interval ; t++) {
				if(data.get(i+t) == null) {
					bValid = false;
					break;
				}
				sum += data.get(i+t).m_close;
			}

			if(!bValid)
				result.add(null);		//for alignment, y-axis need null value.
			else
				result.add(sum / interval);
		}
		return result;
	}

}
