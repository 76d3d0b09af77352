/*
 * Preference row with a fixed item layout and a title that carries one payload, chosen by
 * constructor: an Intent, a Runnable or any object. The getters let a click handler read the
 * payload back.
 */
package com.zalrilio.ui.util;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.zalrilio.R;

public class GESPreference extends Preference {

	private Runnable mRunnable;
	private Object mObject;
	
	public GESPreference(Context context, CharSequence title, Intent intent) {
		super(context);
		init(title);
		setIntent(intent);
	}
	
	public GESPreference(Context context, CharSequence title, Runnable runnable) {
		super(context);
		init(title);
		setRunnable(runnable);
	}
	
	public GESPreference(Context context, CharSequence title, Object object) {
		super(context);
		init(title);
		setObject(object);
	}
	
	/**
	 * Shared by all constructors so every row uses the same layout.
	 */
	private void init(CharSequence title) {
		setLayoutResource(R.layout.ges_preference_item);
		setTitle(title);
	}

	public Runnable getRunnable() {
		return mRunnable;
	}

	public void setRunnable(Runnable runnable) {
		this.mRunnable = runnable;
	}

	public Object getObject() {
		return mObject;
	}

	public void setObject(Object object) {
		this.mObject = object;
	}
}
