/*
 * Callback for changes to the order list and to order profit and loss.
 */
package com.zalrilio.ui.util;

public interface OrderListener {
	
	public void onOrderListChange();
	
	public void onOrderPLChange();
	
}
