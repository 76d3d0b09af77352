package com.zalrilio.ui.util;

import android.content.Context;
import android.widget.RadioButton;

/**
 * Radio button of the app's views, made in code (the news language choice).
 */
public class GESRadioButton extends RadioButton {

	/**
	 * Only the code constructor exists, so this button can't be declared in a layout file.
	 */
	public GESRadioButton(Context context) {
		super(context);
	}
}
