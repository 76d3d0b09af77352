package com.zalrilio.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zalrilio.AppContext;

/**
 * Base of the app's plain screens. Main declares a static getAppContext(), so the app context is
 * reached through getApp() here.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIHelper.restartOnKill(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Every base screen reports both its start and its stop, which keeps the count in
		// AppStateManager balanced.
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
		// The application object is the AppContext.
		return (AppContext) getApplication();
	}

	protected String t(String... raw) {
		return getApp().t(raw);
	}

	/**
	 * Fills the fields marked with InjectView from the content set by setContentView.
	 */
	protected void injectViews() {
		UIHelper.injectViews(this, getWindow().getDecorView());
	}

	protected void localizeViews(int... viewIds) {
		UIHelper.localizeViews(getWindow().getDecorView(), viewIds);
	}

	/**
	 * Shows the message with an OK button on the given parent; with bFinish the OK also closes
	 * this screen.
	 */
	protected void showAlertMsg(Context parent, String title, String message, final boolean bFinish) {
		// The dialog is built on parent, which may differ from this screen; finish() always closes
		// this screen.
		new AlertDialog.Builder(parent).setTitle(title).setMessage(message)
				.setNeutralButton(t("OK"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (bFinish)
							finish();
					}
				}).show();
	}
}
