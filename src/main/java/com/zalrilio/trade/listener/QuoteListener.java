package com.zalrilio.trade.listener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Callback for quote updates and for the quote server connection.
 */
public interface QuoteListener {

	/**
	 * The whole quote map comes together with the lists of this update.
	 */
	public void onQuoteChange(Map fullQuoteMap, ArrayList updatedList, ArrayList extraList);

	public void onQuoteServerLost();

	public void onQuoteServerResumed();

}
