/*
 * Callbacks a quote stream sends: start reply, heartbeat, invalid change, quote batches, and
 * server lost or resumed.
 */
package com.zalrilio.quote;

import java.util.ArrayList;
import java.util.Map;

public interface StreamListener {
	void onInvalidChange(String sInvalidChange);

	void onStreamStartReply(boolean accept);

	void onHeartBeat();

	void onQuoteDataChange(Map priceUpdateMap, ArrayList priceUpdateList, ArrayList newQuoteList);

	void onQuoteServerLost();

	void onQuoteServerResumeSuccess();

}
