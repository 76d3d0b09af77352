package com.zalrilio.trade.listener;

import java.util.ArrayList;
import java.util.Date;

/**
 * Client update callback of the front end, with the updates only it receives.
 */
public interface FEClientUpdateListener extends ClientUpdateListener {

	/**
	 * Overload of onUserSessionInvalid that also carries the login override status.
	 */
	public void onUserSessionInvalid(int loginOverrideStatus);

	public void onClientProductParamChanged(ArrayList list);

	public void onDailyOrderChanged(ArrayList list);

	/**
	 * The server's time comes together with a latency value.
	 */
	public void onServerTimeChanged(Date serverTime, long latency);

	public void onBranchSettingChanged();

	public void onOrderListChanged();

	public void onPriceRateUpdateMapChanged();

	public void onInitClientUpdateThreadIntervals();

}
