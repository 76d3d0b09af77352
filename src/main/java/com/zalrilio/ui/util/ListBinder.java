package com.zalrilio.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Binds a short list of maps into a container, like SimpleAdapter but without a ListView: one row
 * per map is added to the container in list order, so child i shows map i. Each key from[k] is
 * shown in the text view to[k]. The empty view shows only when the list is empty.
 */
public class ListBinder {

	public ListBinder(Context ctx, List<? extends Map<String, ?>> data, int itemLayoutId,
			String[] from, int[] to, ViewGroup container, View emptyView) {
		LayoutInflater inflater = LayoutInflater.from(ctx);
		for (Map<String, ?> item : data) {
			// Inflated against the container for its layout params, but attached only by addView
			// below.
			View row = inflater.inflate(itemLayoutId, container, false);
			// from and to are paired by index, so from must be at least as long as to.
			for (int k = 0; k < to.length; k++) {
				// A missing key or a null value shows as empty text.
				Object value = item.get(from[k]);
				((TextView) row.findViewById(to[k])).setText(value == null ? "" : value.toString());
			}
			// Rows are appended; the container is not cleared first, so binding twice shows every
			// row twice.
			container.addView(row);
		}
		emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
