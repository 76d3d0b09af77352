package com.zalrilio.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * Date picker of the date-range dialogs, inflated from their layouts.
 */
public class LocalizedDatePicker extends DatePicker {

	/**
	 * Layout inflation calls this two-argument constructor; without it the date-range dialog
	 * layouts cannot inflate the picker.
	 */
	public LocalizedDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
