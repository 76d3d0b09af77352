package com.zalrilio.chart.ta;

import android.content.Context;

/**
 * Settings shared by all chart canvases: the Android context their resources come from, and the
 * label font size in scaled pixels.
 */
public class Parameter {
	private static final float FONT_SIZE = 10;

	/**
	 * Null until setContext is called; every canvas reads this one shared context.
	 */
	private static Context m_context = null;

	public static Context getContext() {
		return m_context;
	}

	public static void setContext(Context context) {
		m_context = context;
	}

	public static float getFontSize() {
		return FONT_SIZE;
	}
}
