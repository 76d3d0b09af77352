/*
 * Per-product order-entry helper. The constructor looks up the product parameters for one market
 * and reads the server's max-deviation ranges. The instance methods then build max-deviation
 * spinner entries, map a spinner choice back to a deviation, list allowed limit-order durations
 * and compute a suggested price from a live quote. The static helpers parse price text, returning
 * -1 for empty input and null, after a Toast, for rejected input, and they check a price against a
 * reference kept in a button's tag. getPriceDeviation reads the from/to range that
 * getMaxDeviations refreshes, so call getMaxDeviations first for spinner positions to line up.
 */
package com.zalrilio.quote;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.trade.LimitType;
import com.zalrilio.trade.OrderSide;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.UtilWorker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderParam {

	public enum PriceField {
		LIMIT_PRICE, STOP_PRICE, TAKE_PROFIT, STOP_LOSS,
	}

	/**
	 * Index into the semicolon-separated server lists; it stays 0 unless
	 * setDelayMaxDeviationProduct finds this market. The from/to values below are inclusive step
	 * counts in units of nMinChange, and the constructor replaces the 1 and 10 defaults.
	 */
	private int nDelayMaxDeviationProductIndex = 0;
	private int nDelayMaxDeviationFrom = 1;
	private int nDelayMaxDeviationTo = 10;
	private boolean isDelayMaxDeviationProduct = false;

	private AppContext ac;
	private FEControlManager feControlMgr;
	private FXClientProductParam param;

	private int nMarketCode;
	private int nMinChange;

	public OrderParam(AppContext ac, String sMarketName, int nMarketCode) {
		this.ac = ac;
		this.feControlMgr = ac.getFEControlMgr();
		this.param = feControlMgr.getProductParam(sMarketName, nMarketCode);
		this.nMarketCode = nMarketCode;
		nMinChange = param.getMinChange();
		// Order matters: the default range is read while the index is still 0, so it always comes
		// from the first entry. The product lookup afterwards may change the index, which
		// getMaxDeviations then uses.
		setDefaultDelayMaxDeviation();
		setDelayMaxDeviationProduct();
	}

	private void setDefaultDelayMaxDeviation() {
		// Entries are separated by ';' and each holds a 'from-to' pair of integers, e.g.
		// '1-10;2-20'.
		String[] deviations = AppContext.getServerProperties().getsDefaultDelayMaxDeviationFromTo().split(";");
		String[] deviation = deviations[nDelayMaxDeviationProductIndex].split("-");
		this.nDelayMaxDeviationFrom = Integer.parseInt(deviation[0]);
		this.nDelayMaxDeviationTo = Integer.parseInt(deviation[1]);
	}

	private void setDelayMaxDeviationProduct() {
		String[] deviationProduct = AppContext.getServerProperties().getsDelayMaxDeviationProduct().split(";");
		// The loop starts at 1, so entry 0 is never compared with the market code. The matching
		// position i doubles as the index into the from-to list.
		for (int i = 1; i < deviationProduct.length; i++) {
			int id = Integer.parseInt(deviationProduct[i]);
			if (id == nMarketCode) {
				isDelayMaxDeviationProduct = true;
				nDelayMaxDeviationProductIndex = i;
				break;
			}
		}
	}

	public ArrayList<String> getMaxDeviations() {
		ArrayList<String> deviations = new ArrayList<String>();
		int decimal = param.getDecimal();

		// On these two builds the pipette digits are dropped, so deviations show at the coarser
		// precision, e.g. 5 decimals with 1 pipette format as 4.
		if (AppContext.isHorizon() || AppContext.isTradesquare()) {
			decimal = decimal - param.getPipette();
		}

		// Builds a pattern with one zero per decimal, e.g. 4 gives '0.0000'; with 0 decimals the
		// pattern stays empty.
		StringBuilder sb = new StringBuilder("");
		if (decimal > 0) {
			sb.append("0");
			sb.append('.');
		}

		for (int i = 0; i < decimal; i++) {
			sb.append('0');
		}

		DecimalFormat dc = new DecimalFormat(sb.toString());

		// For a listed product the range is re-read from the product list on each call; other
		// markets keep the default range read in the constructor.
		if (isDelayMaxDeviationProduct) {
			String[] deviationValue = AppContext.getServerProperties().getsDelayMaxDeviationFromTo().split(";");
			String[] deviation = deviationValue[nDelayMaxDeviationProductIndex].split("-");
			nDelayMaxDeviationFrom = Integer.parseInt(deviation[0]);
			nDelayMaxDeviationTo = Integer.parseInt(deviation[1]);
		}

		// Position 0 is always the zero deviation, and position p after it is step from+p-1.
		// Example: decimal 4, nMinChange 1 and range 1-3 give 0.0000, 0.0001, 0.0002, 0.0003.
		deviations.add(dc.format(0));
		for (int i = nDelayMaxDeviationFrom; i <= nDelayMaxDeviationTo; i++) {
			deviations.add(dc.format(nMinChange * i * (Math.pow(0.1, decimal))));
		}

		return deviations;
	}

	/**
	 * Inverse of the list order from getMaxDeviations, returned as an integer count of min-change
	 * units, not a price. With from 1 and nMinChange 5, position 3 gives (1+3-1)*5 = 15. Position
	 * 0 (the zero entry) and -1 (nothing selected) give 0.
	 */
	public int getPriceDeviation(Spinner sMaxDeviation) {
		int pos = sMaxDeviation.getSelectedItemPosition();
		if (pos == 0 || pos == -1) {
			return 0;
		} else {
			return (nDelayMaxDeviationFrom + pos - 1) * nMinChange;
		}
	}

	public ArrayList<String> getLimitOrderType(boolean bOpenPosition) {
		int nValue;
		if (bOpenPosition) {
			nValue = param.getLimitOpenPerm();
		} else {
			nValue = param.getLimitStopPerm();
		}
		return UtilWorker.getOrderType(nValue, ac.getResourceBundle());
	}

	/**
	 * Maps the selected label back to its numeric code through the same resource bundle. Codes 3,
	 * 4 and 5 become DAILY, GTF and GTC; any other code gives null.
	 */
	public static LimitType getLimitType(AppContext ac, Spinner spinner) {
		String type = (String) spinner.getSelectedItem();
		int nValue = UtilWorker.getOrderType(type, ac.getResourceBundle());

		switch (nValue) {
		case 3:
			return LimitType.DAILY;
		case 4:
			return LimitType.GTF;
		case 5:
			return LimitType.GTC;
		default:
			return null;
		}
	}

	public BigDecimal getSuggestedPrice(PriceField field, boolean isOCO, boolean isLimitOrder, int direction,
			ProductQuote quote, BigDecimal mainOrderPrice) {
		final BigDecimal priceDeviation;
		// Limit and stop entry prices use the product's limit or stop variation limit, while
		// take-profit and stop-loss use the SL/TP one. Each becomes an interval at the product's
		// decimal precision.
		switch (field) {
		case LIMIT_PRICE:
		case STOP_PRICE:
			priceDeviation = UtilWorker.getInterval(param.getDecimal(),
					isLimitOrder ? param.getPriceLimitVariationLimit() : param.getPriceStopVariationLimit());
			break;
		case TAKE_PROFIT:
		case STOP_LOSS:
			priceDeviation = UtilWorker.getInterval(param.getDecimal(), param.getSLTPVariationLimit());
			break;
		default:
			return null;
		}

		// Limit orders price off the bid when selling, stop orders price off the bid when buying
		boolean isSellOrder = (direction == OrderSide.SELL.getType()) ^ !isLimitOrder;
		// No suggestion is made when the quote side chosen above has no price.
		if (isSellOrder && quote.getBid() == null) {
			return null;
		} else if (!isSellOrder && quote.getAsk() == null) {
			return null;
		}
		BigDecimal marketPrice = new BigDecimal(isSellOrder ? quote.getBid() : quote.getAsk());

		// -1 is the parseBigDecimal marker for an empty field, so an empty main price is handled
		// like no main price.
		if (isOCO && field != PriceField.LIMIT_PRICE && mainOrderPrice != null
				&& mainOrderPrice.compareTo(BigDecimal.ONE.negate()) != 0) {
			final BigDecimal ocoDeviation = UtilWorker.getInterval(param.getDecimal(),
					isLimitOrder ? param.getOCOLimit() : param.getOCOStop());
			// Of the OCO-offset main price and the market-offset price, the sell side takes the
			// lower and the buy side the higher. Example: sell, main 1.2000, OCO interval 0.0010,
			// bid 1.2050, deviation 0.0020: 1.1990 is below 1.2030, so 1.1990 is returned.
			BigDecimal ocoPrice = isSellOrder ? mainOrderPrice.subtract(ocoDeviation)
					: mainOrderPrice.add(ocoDeviation);
			BigDecimal mktOrSuggestPrice = isSellOrder ? marketPrice.subtract(priceDeviation)
					: marketPrice.add(priceDeviation);
			if ((isSellOrder && ocoPrice.compareTo(mktOrSuggestPrice) >= 0)
					|| (!isSellOrder && ocoPrice.compareTo(mktOrSuggestPrice) <= 0)) {
				return mktOrSuggestPrice.setScale(param.getDecimal(), BigDecimal.ROUND_HALF_UP);
			} else {
				return ocoPrice.setScale(param.getDecimal(), BigDecimal.ROUND_HALF_UP);
			}
		} else {
			final BigDecimal suggestedPrice;
			switch (field) {
			// When isSellOrder is true, a limit price goes above the market price and a stop price
			// below it; when false, the reverse.
			case LIMIT_PRICE:
				suggestedPrice = isSellOrder ? marketPrice.add(priceDeviation) : marketPrice.subtract(priceDeviation);
				break;
			case STOP_PRICE:
				suggestedPrice = isSellOrder ? marketPrice.subtract(priceDeviation) : marketPrice.add(priceDeviation);
				break;
			// Take-profit and stop-loss are offset from mainOrderPrice, not the market, so it must
			// be non-null for these fields.
			case TAKE_PROFIT:
				suggestedPrice = isSellOrder ? mainOrderPrice.subtract(priceDeviation)
						: mainOrderPrice.add(priceDeviation);
				break;
			case STOP_LOSS:
				suggestedPrice = isSellOrder ? mainOrderPrice.add(priceDeviation)
						: mainOrderPrice.subtract(priceDeviation);
				break;
			default:
				suggestedPrice = null;
				break;
			}

			if (suggestedPrice == null) {
				return null;
			} else {
				// Rounded half up to the product's decimals, e.g. 1.23456 at 4 decimals gives
				// 1.2346.
				return suggestedPrice.setScale(param.getDecimal(), BigDecimal.ROUND_HALF_UP);
			}
		}
	}

	/**
	 * 
	 * @param context
	 * @param text
	 * @param msg
	 * @return
	 *         <ul>
	 *         <li>-1 if text is empty</li>
	 *         <li>null if text doesn't represent a valid decimal</li>
	 *         <li>the converted decimal otherwise</li>
	 *         </ul>
	 */
	public static BigDecimal parseBigDecimal(Context context, CharSequence text, CharSequence msg) {
		// Empty input returns -1 with no Toast; callers compare against BigDecimal.ONE.negate() to
		// detect it.
		if (TextUtils.isEmpty(text)) {
			return BigDecimal.ONE.negate();
		} else {
			try {
				return new BigDecimal(text.toString());
			} catch (NumberFormatException e) {
			}
		}
		// Reached only after a parse failure; a null msg suppresses the Toast.
		if (msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
		return null;
	}

	/**
	 * As parseBigDecimal, and also null, after a Toast of msgGreaterZero, for a price of 0 or less.
	 */
	public static BigDecimal parsePositivePrice(Context context, CharSequence text, CharSequence msg,
			CharSequence msgGreaterZero) {
		BigDecimal price = parseBigDecimal(context, text, msg);
		// The -1 empty marker is exempt, so empty input passes through unchanged; 0 and real
		// negatives are rejected.
		if (price != null && price.signum() <= 0 && price.compareTo(BigDecimal.ONE.negate()) != 0) {
			Toast.makeText(context, msgGreaterZero, Toast.LENGTH_SHORT).show();
			return null;
		}
		return price;
	}

	public static boolean checkPriceRestriction(Context context, BigDecimal price, Button btnOperator,
			CharSequence msgAbove, CharSequence msgBelow) {
		// The button holds the reference price in its tag and the comparison in its text, whose
		// prefix picks the direction.
		return checkPriceRestriction(context, price, (BigDecimal) btnOperator.getTag(), btnOperator.getText()
				.toString(), msgAbove, msgBelow);
	}

	public static boolean checkPriceRestriction(Context context, BigDecimal price, BigDecimal refPrice,
			String restriction, CharSequence msgAbove, CharSequence msgBelow) {
		// A null price or reference fails with no Toast, and the -1 empty marker passes unchecked.
		// Text starting with '>=' needs price >= reference; any other text needs price <=
		// reference. Equal prices pass either way.
		if (price == null || refPrice == null) {
			return false;
		} else if (price.compareTo(BigDecimal.ONE.negate()) != 0) {
			boolean aboveRestriction = restriction.startsWith(">=");
			if (aboveRestriction && price.compareTo(refPrice) < 0) {
				Toast.makeText(context, msgAbove, Toast.LENGTH_SHORT).show();
				return false;
			} else if (!aboveRestriction && price.compareTo(refPrice) > 0) {
				Toast.makeText(context, msgBelow, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	public static void setPriceFromTag(EditText etPrice, View btnSuggestion) {
		// A null tag leaves the field untouched. Otherwise the text is replaced and the cursor
		// moves to its end.
		BigDecimal nTag = (BigDecimal) btnSuggestion.getTag();
		if (nTag != null) {
			etPrice.requestFocus();
			etPrice.setText(nTag.toString());
			etPrice.setSelection(etPrice.getText().length());
		}
	}

	public FXClientProductParam getParam() {
		return param;
	}

}
