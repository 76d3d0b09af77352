/*
 * Shows a dialog with no title and one square swatch for each entry of TAStudyManager.ALL_COLORS,
 * all in one horizontal row. Tapping a swatch hands its colour to the listener given to the
 * constructor and then closes the dialog.
 */
package com.zalrilio.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zalrilio.chart.TAStudyManager;

/**
 * Offers the study colours as a row of swatches; the current colour's swatch is drawn larger. A
 * tap reports the colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final OnColorChangedListener mListener;
	private final int mInitialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, which is called
		// at the end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout row = new LinearLayout(getContext());
		int size = (int) UIHelper.dp2px(40, getContext().getResources());
		int margin = (int) UIHelper.dp2px(6, getContext().getResources());
		for (final int color : TAStudyManager.ALL_COLORS) {
			View swatch = new View(getContext());
			swatch.setBackgroundColor(color);
			LinearLayout.LayoutParams lp;
			// The current colour's swatch takes the same outer space as the others, 40 + 2×6 = 52
			// dp square with no margin. The others are 40 dp with 6 dp margins on each side, so
			// the row stays aligned and only that swatch looks larger.
			if (color == mInitialColor) {
				lp = new LinearLayout.LayoutParams(size + 2 * margin, size + 2 * margin);
			} else {
				lp = new LinearLayout.LayoutParams(size, size);
				lp.setMargins(margin, margin, margin, margin);
			}
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap calls the listener without a null check, so a listener must be given
					// to the constructor.
					mListener.colorChanged(color);
					dismiss();
				}
			});
			row.addView(swatch, lp);
		}
		setContentView(row);
	}
}
