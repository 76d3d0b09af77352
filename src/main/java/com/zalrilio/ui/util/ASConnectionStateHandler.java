package com.zalrilio.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.account.Login;
import com.zalrilio.conn.ASConnectionStateListener;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.FXUserInfo;

/**
 * The screens' answer to the trading connection: a lost connection and its return are told in a
 * toast, and an overridden session logs out and goes back to Login, which explains it. The
 * callbacks come on the connection's threads, so the answers are posted to the UI thread.
 */
public class ASConnectionStateHandler extends ASConnectionStateListener {
	private final AppContext ac;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Set by a loss and cleared when the session is authenticated again; each failed retry reports
	 * the loss again, but the user is told once.
	 */
	private boolean bLost;

	public ASConnectionStateHandler(AppContext ac) {
		this.ac = ac;
	}

	/**
	 * Runs on a connection thread; only the toast is posted to the UI thread.
	 */
	@Override
	public void onConnectionLost(int numOfRetriesDone) {
		if (!bLost) {
			bLost = true;
			showToast(RS.T("Connection Failure"));
		}
	}

	@Override
	public void onAuthenticated(FXUserInfo userInfo) {
		// An authentication with no loss before it, such as the first login, shows nothing.
		if (bLost) {
			bLost = false;
			showToast(RS.T("Reconnected Successfully"));
		}
	}

	@Override
	public void onOverrided() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The logout is started before the screen changes.
				ac.asyncLogoutUser();
				Intent i = new Intent(ac, Login.class);
				// Login reads this extra to explain the override.
				i.putExtra("overrided", true);
				Activity a = ac.getActiveActivity();
				// With no active screen nothing is opened, but the logout still runs.
				if (a != null) {
					a.finish();
					a.startActivity(i);
				}
			}
		});
	}

	private void showToast(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ac, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
