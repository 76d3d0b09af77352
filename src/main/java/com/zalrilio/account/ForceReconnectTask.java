/*
 * Reconnects the trading session off the UI thread by calling the trade manager's suspend hook and
 * then its resume hook, while a progress dialog shows. Any throwable is kept and, once the dialog
 * is hidden, logged and shown in an error dialog.
 */
package com.zalrilio.account;

import android.content.Context;
import android.util.Log;

import com.zalrilio.apicore.TradeManager;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;

public class ForceReconnectTask extends com.zalrilio.ui.util.ASAsyncTask
{
	private static final String tag = "ForceReconnectTask";
	
	private final Context context;
	private final TradeManager tradeMgr;
	private Throwable error;
	
	public ForceReconnectTask(Context context, TradeManager tradeMgr)
	{
		this.context = context;
		this.tradeMgr = tradeMgr;
	}

	@Override
	protected FXResponse doInBackground(Void... params)
	{
		try
		{
			this.tradeMgr.onAppSuspended();
			this.tradeMgr.onAppResumed(false);
		}
		catch (Throwable t)
		{
			this.error = t;
		}

		// The result is always null; success or failure is carried only by the error field.
		return null;
	}

	@Override
	protected void onPreExecute()
	{
		// No cancel listener is passed, so this task sets no cancel handling for the dialog.
		showProgressDialog(context, RS.T("Account"), null, null);
	}

	@Override
	protected void onPostExecute(FXResponse result)
	{
		hideProgressDialog();
		if (this.error != null)
		{
			Log.e(tag, "Error in ForceReconnectTask", this.error);
			showErrorInDialog(this.error, this.context);
		}
	}
}
