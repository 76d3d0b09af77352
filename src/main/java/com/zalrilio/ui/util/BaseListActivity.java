package com.zalrilio.ui.util;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalrilio.AppContext;

/**
 * Base of the app's list screens; the same helpers as BaseActivity, plus a busy indicator shown
 * over the content while the list loads.
 */
public class BaseListActivity extends ListActivity {

	/**
	 * Made on first use by showProgressBar and kept for the life of the screen.
	 */
	private ProgressBar progressBar;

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
		// Must pair with onActivityStarted so the count in AppStateManager stays balanced.
		getApp().getAppStateMgr().onActivityStopped(this);
	}

	protected AppContext getApp() {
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

	protected View getWindowDecorView() {
		return getWindow().getDecorView();
	}

	/**
	 * The indicator is added over the centre of the content the first time it is needed, into the
	 * content frame itself: addContentView would call onContentChanged, where ListActivity takes
	 * the list's item clicks back from the screen's own listener.
	 */
	protected void showProgressBar(boolean show) {
		// Made only once; later calls just switch its visibility.
		if (progressBar == null) {
			progressBar = new ProgressBar(this);
			progressBar.setIndeterminate(true);
			((ViewGroup) findViewById(android.R.id.content)).addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		// GONE rather than INVISIBLE, so the hidden indicator takes no space in the content frame.
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the message with an OK button on the given parent; with bFinish the OK also closes
	 * this screen.
	 */
	protected void showAlertMsg(Context parent, String title, String message, final boolean bFinish) {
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
