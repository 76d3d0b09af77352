/*
 * A ProgressBar drawn rotated by 180 degrees about its center, so the fill grows from the opposite
 * side.
 */
package com.zalrilio.ui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ReverseProgressBar extends ProgressBar {

	public ReverseProgressBar(Context context) {
		super(context);
	}
	
	public ReverseProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ReverseProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save and restore keep the rotation from affecting anything drawn after this view.
		canvas.save();
		float px = getHeight()/2.0f;
		float py = getWidth()/2.0f;
		// The pivot is half the width by half the height, which is the view's center.
		canvas.rotate(180, py, px);
		super.onDraw(canvas);
		canvas.restore();
	}

}
