/*
 * Kinds of quote update: first, change, new, status change, empty.
 */
package com.zalrilio.quote;

public enum QuoteStatus {
	UPDATE_FIRST,
	UPDATE_CHANGE,
	UPDATE_NEW,
	STATUS_CHANGE,
	EMPTY
}
