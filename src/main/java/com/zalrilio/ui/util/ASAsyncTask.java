package com.zalrilio.ui.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrilio.AppContext;
import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.trade.FXResponse;

/**
 * Task for a trading-server call that yields an FXResponse, with the progress dialog and the error
 * dialog its subclasses show.
 * <p>
 * Most subclasses extend the raw type, and a raw execute() passes an Object array, so the task
 * takes Object parameters and hands doInBackground(Void...) an empty Void array of the same length.
 * Params and Progress are not used.
 */
public abstract class ASAsyncTask<Params, Progress, Result extends FXResponse> extends AsyncTask<Object, Progress, Result> {
	private static final String tag = "ASAsyncTask";

	private ProgressDialog progressDialog;

	@Override
	protected final Result doInBackground(Object... params) {
		// Bridges the raw Object signature to the subclass's Void one; only the length of the
		// parameters is kept.
		return doInBackground(new Void[params.length]);
	}

	/**
	 * AsyncTask runs this off the UI thread, so subclasses do the server call here.
	 */
	protected abstract Result doInBackground(Void... params);

	/**
	 * Does nothing, so a subclass that showed a progress dialog must hide it itself.
	 */
	@Override
	protected void onPostExecute(Result result) {
	}

	public void showProgressDialog(Context context, String title,
			String message, DialogInterface.OnCancelListener cancelListener) {
		// Each call replaces the reference, so an earlier dialog can no longer be hidden through
		// hideProgressDialog.
		progressDialog = new ProgressDialog(context);

		if (title != null)
			progressDialog.setTitle(title);

		// The ellipsis is added only to the Waiting text, not to Processing.
		if (message != null)
			progressDialog.setMessage(message);
		else
			progressDialog.setMessage(
					AppContext.isHorizon() || AppContext.isTradesquare() ? RS.T("Processing") : RS.T("Waiting") + "...");

		progressDialog.setIndeterminate(true);

		// Only a task that can be stopped lets the user cancel the dialog.
		progressDialog.setCancelable(cancelListener != null);
		if (cancelListener != null)
			progressDialog.setOnCancelListener(cancelListener);

		// show() can throw once the context's window is gone; the failure is logged and the task
		// goes on.
		try {
			progressDialog.show();
		} catch (Throwable t) {
			Log.e(tag, "Failed to show progress dialog", t);
		}
	}

	/**
	 * The reference is cleared after dismissal, so a second call does nothing.
	 */
	public void hideProgressDialog() {
		// A dialog that is no longer showing keeps its reference.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Throwable t) {
				Log.e(tag, "Failed to dismiss progress dialog", t);
			}
			progressDialog = null;
		}
	}

	/**
	 * Connection and session errors map to a network message, and process errors to a busy
	 * message. Anything else maps to a generic error.
	 */
	public String getDisplayError(Throwable t) {
		if (t instanceof FXConnectionException
				|| t instanceof FXSessionException) {
			return RS.T("Network Failure");
		}

		if (t instanceof FXProcessException) {
			return RS.T("Err_System_Busy");
		}

		return RS.T("Error");
	}

	public void showErrorInDialog(Throwable t, Context context) {
		showErrorInDialog(getDisplayError(t), context);
	}

	public void showErrorInDialog(String message, Context context) {
		// Same guard as the progress dialog: a failure to show is logged, not thrown.
		try {
			new AlertDialog.Builder(context).setMessage(message).setTitle(
					RS.T("Error")).setNeutralButton(RS.T("OK"), null).show();
		} catch (Throwable t) {
			Log.e(tag, "Failed to show error in a dialog", t);
		}
	}
}
