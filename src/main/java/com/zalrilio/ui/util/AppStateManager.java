package com.zalrilio.ui.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalrilio.util.ListenerManager;

/**
 * Tells when the app goes to the background and comes back, by counting its started top-level
 * screens (screens inside a tab group go with their host). The base activities report their starts
 * and stops here.
 */
public class AppStateManager {
	private final ListenerManager<AppStateListener> listenerManager = new ListenerManager<AppStateListener>();

	/**
	 * Started top-level screens; reaches 0 only when the last one stops.
	 */
	private int nStarted;

	private boolean bSuspended;

	public ListenerManager<AppStateListener> getListenerManager() {
		return listenerManager;
	}

	public void onActivityStarted(Activity activity) {
		if (activity.getParent() != null)
			return;
		nStarted++;
		// bSuspended starts false, so the app's first start notifies nothing; only a return from a
		// reported suspension does.
		if (bSuspended) {
			bSuspended = false;
			notifyListeners(false);
		}
	}

	/**
	 * The last screen stopping sends the app to the background, unless it stops only to be
	 * recreated for a configuration change.
	 */
	public void onActivityStopped(Activity activity) {
		if (activity.getParent() != null)
			return;
		nStarted--;
		// A rotation drops the count to 0 for a moment, and the new screen's start brings it back
		// with no notice either way.
		if (nStarted == 0 && !activity.isChangingConfigurations()) {
			bSuspended = true;
			notifyListeners(true);
		}
	}

	/**
	 * Listeners close and reopen server connections, so they run off the UI thread, one call after
	 * the other. The app comes back in the same process, so it is resumed with false: the session
	 * goes on.
	 */
	private void notifyListeners(final boolean suspended) {
		// The serial executor keeps the suspend and resume calls in the order they happened.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				listenerManager.accept(new ListenerManager.Visitor<AppStateListener>() {
					@Override
					public void visit(AppStateListener listener) {
						if (suspended)
							listener.onAppSuspended();
						else
							listener.onAppResumed(false);
					}
				});
			}
		});
	}
}
