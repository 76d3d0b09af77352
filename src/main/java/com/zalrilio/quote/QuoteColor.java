/*
 * Maps each quote display role to a color resolved from resources once, when the enum initializes.
 */
package com.zalrilio.quote;

import com.zalrilio.AppContext;
import com.zalrilio.R;

public enum QuoteColor {
	INACTIVE(R.color.quoteInactive), PRICE_UP(R.color.quoteUp), PRICE_DOWN(R.color.quoteDown), TEXT(R.color.quoteUnchange), 
	ROW(R.color.row), ALT_ROW(R.color.altRow);
	
	private final int color;
	
	private QuoteColor(int color_id) {
		this.color = AppContext.getInstance().getResources().getColor(color_id);
	}
	
	public int color() {
		return this.color;
	}
	
	/**
	 * Compares resolved color values, not resource ids; returns the first match in declaration
	 * order, or null.
	 */
	public static QuoteColor getQuoteColor(int color_id) {
		for (QuoteColor qc : QuoteColor.values()) {
			if (qc.color == color_id) {
				return qc;
			}
		}
		return null;
	}
}
