/*
 * Text field that shows a clear icon at its right end while it holds text; a touch-down on that
 * icon empties the field. The icon drawable is static, so the first instance created loads and
 * sizes it and every later instance reuses it.
 */
package com.zalrilio.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zalrilio.R;

public class GESEditText extends EditText {

	private static Drawable cancelIcon;
	
	public GESEditText(Context context) {
		super(context);
		if(cancelIcon == null) {
			// The bounds must be set because setCompoundDrawables draws nothing for a drawable
			// without bounds.
			cancelIcon = getResources().getDrawable(R.drawable.button_cancel);
			cancelIcon.setBounds(0, 0, cancelIcon.getIntrinsicWidth(), cancelIcon.getIntrinsicHeight());
		}
	}
	
	public GESEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(cancelIcon == null) {
			cancelIcon = getResources().getDrawable(R.drawable.button_cancel);
			cancelIcon.setBounds(0, 0, cancelIcon.getIntrinsicWidth(), cancelIcon.getIntrinsicHeight());
		}
	}
	
	public GESEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(cancelIcon == null) {
        	cancelIcon = getResources().getDrawable(R.drawable.button_cancel);
        	cancelIcon.setBounds(0, 0, cancelIcon.getIntrinsicWidth(), cancelIcon.getIntrinsicHeight());
        }
    }

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		// Slot order is left, top, right, bottom, so the icon sits on the right only while the
		// text is non-empty.
		setCompoundDrawables(null, null, (text.length() > 0)? cancelIcon : null, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Normal touch handling, such as cursor placement and focus, always runs first.
		boolean b = super.onTouchEvent(e);
		// With no icon shown, the text is empty and there is nothing to clear.
		if(getCompoundDrawables()[2] == null)
			return b;
		if((e.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN)
			return b;
		// A hit is any x within the icon's width from the right edge: with width 400 and a
		// 48-pixel icon, x above 352. Clearing the text makes onTextChanged hide the icon again.
		if(e.getX() > this.getWidth() - cancelIcon.getIntrinsicWidth()) {
			this.setText(null);
			return true;
		}
		return b;
	}
	
}
