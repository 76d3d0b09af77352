package com.zalrilio.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formatting and rounding helpers; the formatting methods truncate rather than round.
 */
public class DecimalHelper {
	
	
	
	//PERCENTAGE FORMAT:
    public static String toPercentageFormat(BigDecimal value,int iNumberOfDigit,boolean isAddingThousandSeparator) {
    	//INSTANCE VARIABLE
    	//---------------------------------------------------------------------------------------------------
    	String iPattern = null;
    	DecimalFormatSymbols symbol = null;
    	String result = null;
    	DecimalFormat formatter = null;

    	Locale locale = Locale.getDefault();
    	symbol = new DecimalFormatSymbols(locale);
    	// The grouping separator is forced to a comma so the output does not depend on the default
    	// locale.
    	symbol.setGroupingSeparator(',');
    	
    	
    	if(isAddingThousandSeparator)
    	{
    		iPattern = "#,##0.##";
    		// The decimal separator is forced only when grouping is used; otherwise the locale's
    		// own separator applies.
    		symbol.setDecimalSeparator('.');
    	}
    	else
    	{
    		iPattern = "##0.##";
    	}
    	
    	formatter = new DecimalFormat(iPattern,symbol);
    	formatter.setMaximumFractionDigits(iNumberOfDigit);
    	formatter.setMinimumFractionDigits(iNumberOfDigit);
    	formatter.setNegativePrefix("-");
    	// Truncates before formatting, so 12.349 with 2 digits becomes "12.34%". The value is
    	// printed as is, with no multiplying by 100.
    	result = formatter.format(DecimalHelper.roundHalfDown(value,iNumberOfDigit));
    	return (result+'%');
    	//---------------------------------------------------------------------------------------------------
    }
	
	
	/**
	 * Round a BigDecimal to the number of decimal places specified (round-half-up).
	 * 
	 * @param nValue - The BigDecimal to be rounded
	 * @param nDecimalNeeded - The number of decimal places
	 * @return The rounded value
	 */
	public static BigDecimal round(BigDecimal nValue, int nDecimalNeeded)
	{
		//INSTANCE VARIABLE
		//---------------------------------------------------------------------------------------------------
		BigDecimal nTempValue = nValue;
		//---------------------------------------------------------------------------------------------------
		return (nTempValue.setScale(nDecimalNeeded, BigDecimal.ROUND_HALF_UP));
		//---------------------------------------------------------------------------------------------------
	}
	
	
	/**
	 * Cut a BigDecimal to the number of decimal places specified (rounding toward zero).
	 * 
	 * @param nValue - The BigDecimal to be rounded
	 * @param nDecimalNeeded - The number of decimal places
	 * @return The rounded value
	 */
	public static BigDecimal roundHalfDown(BigDecimal nValue, int nDecimalNeeded)
	{
		// Despite the name, this truncates toward zero: 1.259 gives 1.25, and -1.259 gives -1.25.
		return (nValue.setScale(nDecimalNeeded, BigDecimal.ROUND_DOWN));
		//---------------------------------------------------------------------------------------------------
	}
	
	/**
	 * iRoudingType is passed straight to setScale, so it must be a valid BigDecimal rounding
	 * constant.
	 */
	public static String toStringFormat(java.math.BigDecimal value, int iNumberOfDecimalPlace, int iRoudingType)
	{
				
		int iNumberOfDigit = iNumberOfDecimalPlace;
		String result = null;
				
		Locale locale = Locale.getDefault();
		DecimalFormatSymbols symbol = new DecimalFormatSymbols(locale);
		symbol.setDecimalSeparator('.');

		String pattern=null;

		switch(iNumberOfDigit)
		{
			case 0:	pattern="0";
					break;
			case 1:	pattern="0.0";
					break;
			case 2:	pattern="0.00";
					break;
			case 3:	pattern="0.000";
					break;
			case 4:	pattern="0.0000";
					break;
			case 5:	pattern="0.00000";
					break;
			case 6:	pattern="0.000000";
					break;
			case 7:	pattern="0.0000000";
					break;
			// Any digit count outside 0 to 7 falls back to this pattern, but the fraction-digit
			// limits below still apply the requested count.
			default: pattern="0.00";
		}
			
		DecimalFormat fmt = new DecimalFormat(pattern,symbol);
		fmt.setMaximumFractionDigits(iNumberOfDigit);
		fmt.setMinimumFractionDigits(iNumberOfDigit);
		fmt.setNegativePrefix("-");
				
		result = (fmt.format(value.setScale(iNumberOfDigit, iRoudingType)));
				
		return (result); //currency symbol not to be included here and thousand separator not needed.
	}
	//-------------------------------------------------------------------------------
	
	/**
	 * <b>Function</b>: To round decimal rate to nearest decimal.
	 * <bR>
	 *
	 * @param value			BigDecimal value to round.
	 * @param iNumberOfDigit	For example, iNumberOfDigit = 2 will round rate to nearest hundredth.
	 * @param iRoundingType	4 = half-up, 1 = floor, 0 = ceiling; any other value leaves the value unchanged.
	 * @return				BigDecimal value
	 */		
	public static BigDecimal roundDecimal(BigDecimal value, int iNumberOfDigit, int iRoundingType)
	{
		BigDecimal result = value;
		int ratio = 0;
		//---------------------------------------------------------------------------------------------------
		
		if (iNumberOfDigit >= 0) 
		{ //To round to the decimal place.
			// ratio is an int, so digit counts above 9 overflow; 2 digits gives 100.
			ratio = (int) Math.pow(10.0, iNumberOfDigit);
			switch (iRoundingType) {
				case 4:
					result = value.setScale(iNumberOfDigit, BigDecimal.ROUND_HALF_UP);
					break;

				case 1: //FLOOR
					// Scales up, floors and scales back: 1.239 with 2 digits gives 123.9, then
					// 123, then 1.23.
					result = ((value.multiply(new BigDecimal(ratio + "")))
							.setScale(0, RoundingMode.FLOOR))
							.divide(new BigDecimal(ratio + ""));
					break;

				case 0: //CEILING
					result = ((value.multiply(new BigDecimal(ratio + "")))
							.setScale(0, RoundingMode.CEILING))
							.divide(new BigDecimal(ratio + ""));
					break;
			}
		} 
		else 
		{ //To round to the non-decimal place.
			// A negative digit count rounds to tens, hundreds and so on: 1234 with -2 and half-up
			// gives 12.34, then 12, then 1200.
			ratio = (int) Math.pow(10.0, Math.abs(iNumberOfDigit));
			switch (iRoundingType) {
				case 4:
					// The divide by a power of ten always terminates exactly, so the divide call
					// without a rounding mode cannot throw here.
					result = ((value.divide(new BigDecimal(ratio + "")))
							.setScale(0, BigDecimal.ROUND_HALF_UP))
							.multiply(new BigDecimal(ratio + ""));
					break;

				case 1: //FLOOR
					result = ((value.divide(new BigDecimal(ratio + "")))
							.setScale(0, RoundingMode.FLOOR))
							.multiply(new BigDecimal(ratio + ""));
					break;

				case 0: //CEILING
					result = ((value.divide(new BigDecimal(ratio + "")))
							.setScale(0, RoundingMode.CEILING))
							.multiply(new BigDecimal(ratio + ""));
					break;
			}
		}

		return result;
		//---------------------------------------------------------------------------------------------------
	}
	//---------------------------------------------------------------------------------------------------
	
    
    /**
     * This method convert the BigDecimal monetary item to our default currency format.
     * Currency Symbol is fixed but Thousand Separator can be added by using the boolean argument set to TRUE.
     *
     */

    public static String toCurrencyFormat(String sCurrencySymbol, java.math.BigDecimal value, int iNumberOfDigit,boolean isAddingThousandSeparator)
    {
    	//INSTANCE VARIABLE
    	//---------------------------------------------------------------------------------------------------
    	String result = null;
    	String iPattern = null;
    	DecimalFormatSymbols symbol = null;
    	DecimalFormat formatter = null;
    	
    	// A null amount is formatted as zero.
    	if(value == null){
    		value = new BigDecimal("0");
    	}
    	//---------------------------------------------------------------------------------------------------
    	
    	Locale locale = Locale.getDefault();
    	symbol = new DecimalFormatSymbols(locale);
    	symbol.setGroupingSeparator(',');
    	
    	
    	if(isAddingThousandSeparator)
    	{
    		iPattern = "#,##0.##";
    		symbol.setDecimalSeparator('.');
    	}
    	else
    	{
    		iPattern = "##0.##";
    	}
    	
    	formatter = new DecimalFormat(iPattern,symbol);
    	formatter.setMaximumFractionDigits(iNumberOfDigit);
    	formatter.setMinimumFractionDigits(iNumberOfDigit);
    	formatter.setNegativePrefix("-");
    	// This runs after the formatter has copied the symbols and the pattern has no currency
    	// sign, so the symbol never shows up in the result.
    	symbol.setCurrencySymbol(sCurrencySymbol);
    	
    	result = formatter.format(DecimalHelper.roundHalfDown(value,iNumberOfDigit));	
    	return (result);

    }

    public static String toCurrencyFormat(String sCurrencySymbol, BigDecimal value) {
    	// A null symbol defaults to "$". The output uses 2 digits, truncated, with thousand
    	// separators.
    	if(sCurrencySymbol==null){sCurrencySymbol="$";} //if currency symbol is not provided, use USD symbol by default.
    	return (DecimalHelper.toCurrencyFormat(sCurrencySymbol, value, 2, true));
    }

}
