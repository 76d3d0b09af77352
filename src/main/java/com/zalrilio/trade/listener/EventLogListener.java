package com.zalrilio.trade.listener;

/**
 * Receives the log events of the API, by level: debug, info, warn, error and fatal.
 */
public interface EventLogListener {

	/**
	 * An implementation may drop onDebug calls while this returns false.
	 */
	public boolean isDebugEnabled();

	public void onDebug(String text);

	public void onInfo(String text);

	public void onWarn(String text);

	public void onError(String text);

	public void onFatal(String text);

	/**
	 * Each level also has a form that carries the throwable behind the event.
	 */
	public void onDebug(String text, Throwable t);

	public void onInfo(String text, Throwable t);

	public void onWarn(String text, Throwable t);

	public void onError(String text, Throwable t);

	public void onFatal(String text, Throwable t);

}
