package com.zalrilio.trade.listener;

import java.util.ArrayList;

/**
 * Callback for changes to a user's clients, positions, orders and accounts, and to the
 * application server connection.
 */
public interface ClientUpdateListener {

	/**
	 * Covers the whole user session, while onClientSessionInvalid names only the clients whose
	 * sessions ended.
	 */
	public void onUserSessionInvalid();

	public void onClientSessionInvalid(String[] clientCodes);

	public void onOpenPositionChanged(ArrayList list);

	public void onOrderConsolidateChanged(ArrayList list);

	public void onOrderConsolidateHistChanged();

	public void onClosedPositionChanged(ArrayList list);

	public void onLimitOpenChanged(ArrayList list);

	public void onLimitSettleChanged(ArrayList list);

	public void onClientAccountChanged(ArrayList list);

	/**
	 * Paired with onAppServerResume when the connection returns.
	 */
	public void onAppServerLost();

	public void onAppServerResume();

}
