/*
 * Reports TabMain's lifecycle the same way the other base screens do. Starts and stops go to the
 * app state counter, and each resume makes TabMain the active activity.
 */
package com.zalrilio.ui.util;

import android.app.TabActivity;
import android.os.Bundle;

import com.zalrilio.AppContext;

/**
 * Base of TabMain, the host of the tab groups and the active activity while logged in.
 */
public class BaseTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIHelper.restartOnKill(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		getAppContext().getAppStateMgr().onActivityStarted(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// There is no parent check here: the tab host is a top-level screen, and the screens in
		// its tabs leave this role to it.
		getAppContext().setActiveActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		getAppContext().getAppStateMgr().onActivityStopped(this);
	}

	protected AppContext getAppContext() {
		return (AppContext) getApplicationContext();
	}

	protected String t(String s) {
		return getAppContext().t(s);
	}
}
