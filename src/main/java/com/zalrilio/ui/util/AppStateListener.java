package com.zalrilio.ui.util;

/**
 * Told when the app goes to the background and when it comes back.
 */
public interface AppStateListener {

	public void onAppSuspended();

	/**
	 * AppStateManager always passes false here.
	 */
	public void onAppResumed(boolean broughtToForeground);
}
