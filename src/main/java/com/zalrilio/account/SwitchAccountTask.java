/*
 * Runs an account switch off the UI thread and reports how it went. The constructor marks the
 * parent TabMain as auto-switching. doInBackground logs in under the given account type, and on
 * reply 1 or 2 it stores the new user info and rebuilds the market connection. onPostExecute
 * clears the flag and, when bShowDialog is set, shows a result dialog whose OK button
 * reinitialises the front-end controls and may start an announcement check. Any throwable in the
 * background is kept in t and gives a null result, which counts as failure.
 */
package com.zalrilio.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.zalrilio.AppContext;
import com.zalrilio.TabMain;
import com.zalrilio.apicore.ControlManager;
import com.zalrilio.apicore.TradeManager;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.news.CheckAndShowAnnouncementTask;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.MarketControlManager;
import com.zalrilio.ui.util.ServerProperties;

public class SwitchAccountTask extends ASAsyncTask {
	private static final String	tag				= "SwitchAccountTask";
	private final Context		context;
	private final AppContext	ac;
	private final String sAccountType;
	private final boolean bShowDialog;
	private Throwable			t;
	public SwitchAccountTask(Context context, AppContext ac, String accountType, boolean bShowDialog)
	{
		this.context = context;

		// The context is cast to Activity. The flag is set only when that activity has a parent,
		// which is cast to TabMain, and it stays true until onPostExecute clears it.
		if (((Activity) context).getParent() != null) {
			((TabMain) ((Activity) context).getParent()).IsAutoSwitching = true;
		}
		this.ac = ac;
		this.sAccountType = accountType;
		this.bShowDialog = bShowDialog;
	}

	@Override
	protected FXResponse doInBackground(Void... params) {
		FXResponse result = null;
		try {
			result = ac.getTradeMgr().loginUserByAutoSwitch(sAccountType);
			// reply 1 and 2 mean the switch succeeded
			if(result != null && (
				   result.getReply() == 1
				|| result.getReply() == 2 ) ) {
					// The market connection is rebuilt only on reply 1 or 2. Any other reply
					// leaves it as it was. The screens read the user of the new session from the app.
					ac.setUser(ac.getTradeMgr().getControlManager().getUserInfo());
					reConnectMarketServer();
			}
		} catch (Throwable t) {

			// Returning null here makes onPostExecute report the switch as an error.
			this.t = t;
			return null;
		}

		return result;
	}

	/**
	 * Suspends the current market connection, initialises it against new hosts and ports, then
	 * resumes it. The new session ID, branch code and login ID come from the control manager after
	 * the login.
	 */
	protected void reConnectMarketServer(){
		ServerProperties sp = AppContext.getServerProperties();

		TradeManager tradeMgr = ac.getTradeMgr();
		String cId = tradeMgr.getControlManager().getCurrentServer();
		// The cluster for the current server ID is used only in the cross-server branch.
		ControlManager.ServerCluster sc = (ControlManager.ServerCluster) tradeMgr.getControlManager().getServerClusterMap().get(cId);

		// chNo indexes the per-channel arrays in ServerProperties.
		int chNo = sp.getSelectedChannelIndex();
		ac.getMarketControlManager().onAppSuspended();
		
		new MarketControlManager(ac.getResourceBundle());
		
		// The channel's cross-server flag picks whether hosts and ports come from the logged-in
		// server cluster or from the channel's own configuration.
		if(sp.isCrossServer()[chNo]){
			// User type is passed as 2 for an agent and 1 otherwise, with a tcp timeout of 60000.
			ac.getMarketControlManager().init(
					sc.getMSHosts(),
								sc.getMSFromPorts(),
								sc.getMSToPorts(),
								60000, //tcpTimeout
								sp.getDefaultLangCode(),
								sp.getNewsLangCodes(),
								tradeMgr.getControlManager().getSessionID(),
								tradeMgr.getControlManager().getBranchCode(),
								tradeMgr.getControlManager().getUserInfo().getIsAgent()?2:1,
								tradeMgr.getControlManager().getUserInfo().getLoginID());
		}else {
			ac.getMarketControlManager().init(
					sp.getMSHosts()[chNo],
								sp.getMSFromPorts()[chNo],
								sp.getMSToPorts()[chNo],
								60000, //tcpTimeout
								sp.getDefaultLangCode(),
								sp.getNewsLangCodes(),
								tradeMgr.getControlManager().getSessionID(),
								tradeMgr.getControlManager().getBranchCode(),
								tradeMgr.getControlManager().getUserInfo().getIsAgent()?2:1,
								tradeMgr.getControlManager().getUserInfo().getLoginID());	
		}

		ac.getMarketControlManager().onAppResumed(false);
	}
	@Override
	protected void onPreExecute() {
		showProgressDialog(context, RS.T("Switch Account"), null, null);
	}

	@Override
	protected void onPostExecute(FXResponse result)
	{
		hideProgressDialog();

		if (((Activity) context).getParent() != null) {
			((TabMain) ((Activity) context).getParent()).IsAutoSwitching = false;
		}

		// Without bShowDialog no dialog appears, so ok_listener never runs and the front-end
		// controls are not reinitialised here.
		if(bShowDialog){
			String msg;

			// && binds tighter than ||, so this reads as null, or a reply that is neither 1 nor 2,
			// which is the same success rule doInBackground uses.
			if(result == null ||
				result.getReply() != 1 &&
				result.getReply() != 2)
			{
				msg = RS.T("Error in switch account");

			}else
			{
				msg = RS.T("Success to switch account");
			}
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(this.context);
			builder.setTitle(RS.T("Switch Account"));
			builder.setMessage(msg);
			// The dialog can't be dismissed without OK, so ok_listener always runs once it is
			// shown.
			builder.setCancelable(false);
			builder.setPositiveButton(RS.T("OK"), ok_listener);
			builder.show();
		}
	}
	private DialogInterface.OnClickListener ok_listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			ac.getFEControlMgr().init((Activity) context, null, true, false);
			
			
			// The announcement check starts only when the first announcement host entry is
			// non-empty.
			if (ServerProperties.getInstance().getAnnouncementHosts()[0][0].length() > 0) {
				try {
					new CheckAndShowAnnouncementTask((Activity) context,ac).execute(new Boolean[]{true});
				} catch (Throwable e) {
					Log.e(tag, "Error in CheckAndShowAnnouncementTask start.", e);
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(RS.T("Retrieve Announcement Fail"))
							.setTitle(RS.T("Error")).setNeutralButton(RS.T("OK"), null).show();

				}
			}
			
		}
	};

	
}
