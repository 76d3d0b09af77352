/*
 * Callbacks for feed quote batches with a sequence number, product lists and vendor statuses.
 */
package com.zalrilio.quote;

import java.util.ArrayList;

public interface StreamFeedListener {
	void onFeedQuoteChange(long nSequenceNo, ArrayList priceUpdateList, ArrayList info);

	void onFeedProductChange(ArrayList productList, ArrayList counterList);

	void onFeedStatusChange(ArrayList vendorList);
}
