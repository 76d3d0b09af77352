/*
 * Startup activity that initializes the AppContext in the background each time it resumes, then
 * opens the Login screen or shows a dialog. A failed init offers a retry. A successful init with
 * an installed version older than the server's shows an update dialog, which opens the APK URL or
 * the store page. Version strings are compared numerically, one dot-separated part at a time.
 */
package com.zalrilio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.zalrilio.account.Login;
import com.zalrilio.ui.util.BaseActivity;

import java.util.Scanner;

public class Main extends BaseActivity {
	private static AppContext ac;

	private static final String tag = Main.class.getSimpleName();

	private static final int DIALOG_CONNECTION_ERROR_ID = 0;

	private static final int DIALOG_INVALID_VERSION_ID = 1;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.main);

		Intent intent = getIntent();
		Uri data = intent.getData();
		if (data != null) {
			String scheme = data.getScheme();

			String host = data.getHost();

			String path = data.getPath();

			String query = data.getQuery();

			String type = data.getQueryParameter("type");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshed on every resume so that getAppContext, which the background task calls,
		// returns the running application.
		ac = (AppContext) getApplicationContext();

		initAppContext();
	}

	public static AppContext getAppContext() {
		return ac;
	}

	private void initAppContext() {

		// init runs off the main thread, and any Throwable turns into false. onPostExecute runs on
		// the main thread, so the dialogs and the screen switch happen there.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					getAppContext().init();
					return true;
				} catch (Throwable ex) {
					Log.e(tag, "Init Error", ex);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean succeed) {
				if (succeed) {
					if (isValidVersion() == false) {
						showDialog(DIALOG_INVALID_VERSION_ID);
					} else {
						Intent intent = new Intent(Main.this, Login.class);
						// Finishing before startActivity removes this screen from the back stack,
						// so going back from Login does not return here.
						finish();
						startActivity(intent);
					}
				} else {
					showDialog(DIALOG_CONNECTION_ERROR_ID);
				}
			}
		}.execute();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_CONNECTION_ERROR_ID:
			return new AlertDialog.Builder(this)
					.setMessage(t("Connection Failure"))
					.setTitle(t("Error"))
					.setPositiveButton(t("Retry"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									initAppContext();
								}
							})
					.setNegativeButton(t("Cancel"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					}).create();
		case DIALOG_INVALID_VERSION_ID:
			return new AlertDialog.Builder(this)
					.setMessage(t("New_version_available"))
					.setCancelable(false)
					.setNeutralButton(t("OK"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									// An empty APK URL falls back to a store link built from this
									// package name. If no app can handle the link, the error is
									// ignored and the activity closes anyway.
									if (AppContext.getServerProperties().getApkUrl()
											.length() > 0) {
										intent.setData(Uri
												.parse(AppContext.getServerProperties()
														.getApkUrl()));
									} else {
										intent.setData(Uri.parse("market://details?id="
												+ ac.getPackageName()));
									}
									try {
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										// swallow it
									}
									finish();
								}
							}).create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * A compare result of 0 or 1 passes, so equal versions are valid.
	 */
	private boolean isValidVersion() {
		// installed version must not be older than the server's version
		return versionComparator(ac.getPlatformInfo().getVersionName(),
				AppContext.getServerProperties().getVersionName()) >= 0 ? true : false;
	}

	/**
	 * Returns -1, 0 or 1, comparing integer parts left to right, where the first part that differs
	 * decides. If one string has parts left after the other runs out, it counts as larger: "2.6.5"
	 * vs "2.6" gives 1, and "2.6" vs "2.10" gives -1 because 6 < 10.
	 */
	private int versionComparator(String v1, String v2) {
		Scanner v1sc = new Scanner(v1);
		Scanner v2sc = new Scanner(v2);
		v1sc.useDelimiter("\\.");
		v2sc.useDelimiter("\\.");

		while (v1sc.hasNextInt() && v2sc.hasNextInt()) {
			int v1n = v1sc.nextInt();
			int v2n = v2sc.nextInt();
			if (v1n < v2n)
				return -1;
			if (v1n > v2n)
				return 1;
		}

		if (v1sc.hasNextInt())
			return 1;
		if (v2sc.hasNextInt())
			return -1;

		return 0;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing on this screen.
		return false;
	}

}
