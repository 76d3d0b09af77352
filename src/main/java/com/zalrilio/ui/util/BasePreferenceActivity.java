package com.zalrilio.ui.util;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.zalrilio.AppContext;
import com.zalrilio.R;

/**
 * Base of the menu screens built from GESPreference rows. A row's runnable runs on click, and its
 * intent opens the screen inside this screen's tab group.
 */
public class BasePreferenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIHelper.restartOnKill(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		getApp().getAppStateMgr().onActivityStarted(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Screens inside a tab group leave the host (TabMain) as the active activity.
		if (getParent() == null)
			getApp().setActiveActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		getApp().getAppStateMgr().onActivityStopped(this);
	}

	protected AppContext getApp() {
		return (AppContext) getApplication();
	}

	protected String t(String... raw) {
		return getApp().t(raw);
	}

	protected Preference initCategory(String title) {
		PreferenceCategory category = new PreferenceCategory(this);
		// Categories use the app's own layout to look like the GESPreference rows.
		category.setLayoutResource(R.layout.ges_preference_category);
		category.setTitle(title);
		return category;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// A row's runnable wins over its intent.
		if (preference instanceof GESPreference) {
			GESPreference gp = (GESPreference) preference;
			if (gp.getRunnable() != null) {
				gp.getRunnable().run();
				// Returning true marks the click handled, so the default handling does not run as
				// well.
				return true;
			}
			// Outside a tab group an intent row falls through to the default handling.
			if (gp.getIntent() != null && getParent() instanceof TabGroupActivity) {
				((TabGroupActivity) getParent()).startChildActivity(gp.getIntent());
				return true;
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
