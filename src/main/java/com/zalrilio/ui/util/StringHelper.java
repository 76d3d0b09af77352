/*
 * Parses a decimal string into a BigDecimal, or null when it is rejected.
 */
package com.zalrilio.ui.util;

import java.math.BigDecimal;

public class StringHelper {
	public static BigDecimal convertStringToBigDecimal(String s){
		try{
			// A null s throws NullPointerException here, which is not caught.
			Double.parseDouble(s);
			return new BigDecimal(s);
		}catch(NumberFormatException nfe){
			return null;
		}
	}
}
