package com.zalrilio.ui.util;

import com.zalrilio.model.DecimalHelper;
import com.zalrilio.model.FXBranchCurrency;
import com.zalrilio.model.FXCurrencyPair;
import com.zalrilio.model.ModelConst;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

/**
 * Number and date formatting for display. A null value gives null, which the screens show as
 * "N/A".
 */
public class Helper {

	/**
	 * Shows a ratio as a percentage, e.g. 1.55 as "155%".
	 */
	public static final NumberFormat PERCENTAGE_FORMAT = new DecimalFormat("#,##0%");

	/**
	 * Amounts use the branch currency's calculation decimals once the branch is known.
	 */
	private static String sCurrencySymbol = "$";
	/**
	 * The defaults hold until setBigDecimalFormatCurrency runs; the fields are static, so every
	 * screen shares them.
	 */
	private static int nAmountDecimal = 2;

	private Helper() {
	}

	public static void setBigDecimalFormatCurrency(FXBranchCurrency currency) {
		// currency must not be null.
		sCurrencySymbol = currency.getSymbol();
		nAmountDecimal = currency.getCalcDecimal();
	}

	public static String formatAmount(BigDecimal value) {
		return DecimalHelper.toCurrencyFormat(sCurrencySymbol, value, nAmountDecimal, true);
	}

	/**
	 * Rounds half up to the given number of decimals.
	 */
	public static BigDecimal formatDecimal(BigDecimal value, int decimals) {
		// e.g. 1.234 at 2 decimals gives 1.23, and 1.235 gives 1.24; a null value gives null.
		return (value == null) ? null : value.setScale(decimals, RoundingMode.HALF_UP);
	}

	/**
	 * Without a number of decimals the value is left as it is.
	 */
	public static BigDecimal formatDecimal(BigDecimal value, Integer decimals) {
		// A null decimals returns the value unscaled, even when it is null.
		return (decimals == null) ? value : formatDecimal(value, decimals.intValue());
	}

	public static BigDecimal formatDecimal(BigDecimal value, FXCurrencyPair cp) {
		// Without a pair, or with a pair that has no decimals, the value is returned as it is.
		return formatDecimal(value, (cp == null) ? null : cp.getDecimal());
	}

	public static double roundDouble(double value, long multiplier) {
		// The multiplier sets the step: 2.346 × 100 = 234.6, which rounds to 235, giving 2.35.
		return Math.round(value * multiplier) / (double) multiplier;
	}

	/**
	 * The untranslated key of the side: 1 is "Sell", any other "Buy".
	 */
	public static String getOrderSideDesc(Integer side) {
		// Integer.equals makes a null side read as Buy too.
		return Integer.valueOf(ModelConst.ORDER_SIDE_SELL).equals(side) ? "Sell" : "Buy";
	}

	public static String getFormatDate(Date date) {
		return (date == null) ? null : FEConst.clientDateFormat.format(date);
	}

	public static String getFormatDateAndTime(Date date) {
		return (date == null) ? null : FEConst.clientDateTimeFormat.format(date);
	}

	/**
	 * The date as it is in the server's time zone.
	 */
	public static String getFormatDateSTZ(Date date) {
		return (date == null) ? null : FEConst.clientDateFormatSTZ.format(date);
	}

	public static String getServerFormatDateSTZ(Timestamp date) {
		return (date == null) ? null : FEConst.serverDateFormatSTZ.format(date);
	}

	public static boolean isNullString(String s) {
		// Whitespace counts as content; only null and "" are treated as empty.
		return s == null || s.length() == 0;
	}
}
