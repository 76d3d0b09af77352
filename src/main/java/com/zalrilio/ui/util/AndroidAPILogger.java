/*
 * Passes the trading API's log events to android.util.Log, all under one tag so they can be
 * filtered together. Info, warn and error go to their matching Log levels, and fatal events go to
 * the error level as well. Debug output depends on the build flag.
 */
package com.zalrilio.ui.util;

import android.util.Log;

import com.zalrilio.BuildConfig;
import com.zalrilio.trade.listener.EventLogListener;

/**
 * Writes the trading API's log events to the Android log; debug events only in a debug build.
 */
public class AndroidAPILogger implements EventLogListener {
	private static final String tag = "TradingAPI";

	@Override
	public boolean isDebugEnabled() {
		return BuildConfig.DEBUG;
	}

	@Override
	public void onDebug(String text) {
		// Both debug overloads check the flag themselves, so a release build drops debug text even
		// when the caller has not asked isDebugEnabled first.
		if (isDebugEnabled())
			Log.d(tag, text);
	}

	@Override
	public void onInfo(String text) {
		Log.i(tag, text);
	}

	@Override
	public void onWarn(String text) {
		Log.w(tag, text);
	}

	@Override
	public void onError(String text) {
		Log.e(tag, text);
	}

	@Override
	public void onFatal(String text) {
		// Fatal events use the error level, so the log itself does not tell them apart from
		// errors.
		Log.e(tag, text);
	}

	@Override
	public void onDebug(String text, Throwable t) {
		if (isDebugEnabled())
			Log.d(tag, text, t);
	}

	@Override
	public void onInfo(String text, Throwable t) {
		Log.i(tag, text, t);
	}

	@Override
	public void onWarn(String text, Throwable t) {
		Log.w(tag, text, t);
	}

	@Override
	public void onError(String text, Throwable t) {
		Log.e(tag, text, t);
	}

	@Override
	public void onFatal(String text, Throwable t) {
		Log.e(tag, text, t);
	}
}
