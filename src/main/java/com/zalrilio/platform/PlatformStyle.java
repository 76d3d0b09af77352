/*
 * Sets the value cells of a table row to black text, logging an error instead of throwing for each
 * missing id or non-text view.
 */
package com.zalrilio.platform;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class PlatformStyle {
	private static final String tag = "PlatformStyle";

	/**
	 * Ids are looked up only inside tableItem and handled one at a time, so a bad id does not stop
	 * the rest.
	 */
	public void setTableCellValueColor(View tableItem, int ...valueViewIds) {
		for(int valueViewId : valueViewIds) {
			View view = tableItem.findViewById(valueViewId);
			if(view == null) {
				Log.e(tag, "Cannot find view - " + valueViewId);
			} else {
				if(view instanceof TextView) {
					((TextView)view).setTextColor(Color.BLACK);
				} else {
					Log.e(tag, "Unsupported view type - " + view.getClass().getName());
				}
			}
		}
	}
}
