/*
 * Builds the Account tab's menu as a preference screen. Some entries open other screens through
 * intents on the parent tab group, and others run actions that open managed dialogs. Agent users
 * also get client login and logout entries. Switch Account appears only when more than one account
 * type remains, and Announcement appears only when an announcement host is configured. The switch
 * dialog offers every type except the current one. The list position tapped indexes sAccountType,
 * which runs in step with the translated names in sDisplayedAccountType.
 */
package com.zalrilio.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrilio.AppContext;
import com.zalrilio.apicore.ControlManager;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.news.ClientAnnouncement;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BasePreferenceActivity;
import com.zalrilio.ui.util.GESPreference;
import com.zalrilio.ui.util.ServerProperties;

import java.util.ArrayList;

public class Account extends BasePreferenceActivity {

	public static final int DIALOG_CONFIRM_FORCE_RECONNECT_ID = 0;
	public static final int DIALOG_SWITCH_ACCOUNT_ID = 1;

	private ControlManager controlManager;

	private GESPreference gesPreference;
	private ListView accountTypeListView;

	/**
	 * -1 means no type is chosen, and it is reset to -1 after each completed switch.
	 */
	private int nSelectedAccountType = -1;
	private ArrayAdapter<String> switchAccountAdapter;

	private ArrayList<String> accountTypeList;	
	/**
	 * sAccountType and sDisplayedAccountType keep the same index for the same type: codes in the
	 * first, translated labels in the second.
	 */
	private ArrayList<String> sAccountType = new ArrayList<String>();
	private ArrayList<String> sDisplayedAccountType = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		controlManager = getApp().getTradeMgr().getControlManager();
		accountTypeList = new ArrayList<String>(controlManager
				.getAccountTypeList());

		// When the server hides the Forex branch that type is dropped here and again after each
		// switch, so it is never offered.
		if (AppContext.getServerProperties().isForexBranchHide()) {
			accountTypeList.remove("Forex");
		}

		PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(
				this);

		ps.addPreference(initCategory(t("Account Menu")));

		Preference p = null;

		p = new GESPreference(this, t("Client Account"), new Intent(
				getParent(), ClientAccount.class));
		ps.addPreference(p);

		p = new GESPreference(this, t("Change Password or Service Pin"),
				new Intent(getParent(), ChangePassword.class).putExtra(
						"com.zalrilio.bForceChangePassword", false));
		ps.addPreference(p);

		if (getApp().getUser_2().getIsAgent() == true) {
			p = new GESPreference(this, t("Login Client"), new Intent(
					getParent(), LoginMultipleClient.class).putExtra(
					"com.zalrilio.bFromLogin", false));
			ps.addPreference(p);

			p = new GESPreference(this, t("Logout Client"), new Intent(
					getParent(), LogoutMultipleClient.class));
			ps.addPreference(p);
		}

		// Requires more than one type because the dialog excludes the current type; with a single
		// type there would be nothing to choose.
		if (accountTypeList.size() > 1) {
			gesPreference = new GESPreference(this, t("Switch Account"), new Runnable() {
				@Override
				public void run() {
					showDialog(DIALOG_SWITCH_ACCOUNT_ID);
				}
			});
			ps.addPreference(gesPreference);
		}

		p = new GESPreference(this, t("Force Reconnect"),
				new Runnable() {
					@Override
					public void run() {
						showDialog(DIALOG_CONFIRM_FORCE_RECONNECT_ID);
					}
				});
		ps.addPreference(p);
		
		String oHosts[][] = ServerProperties.getInstance().getAnnouncementHosts();
		if (oHosts[0][0].length() > 0) {
			p = new GESPreference(this, t("Announcement"), new Intent(getParent(), ClientAnnouncement.class));
			ps.addPreference(p);			
		}		

		this.setPreferenceScreen(ps);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Built on getParent() so the dialogs attach to the tab-group activity that hosts this
		// child.
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		switch (id) {
			case DIALOG_CONFIRM_FORCE_RECONNECT_ID:
				builder.setMessage(t("Force Reconnect") + "?");
				builder.setTitle(t("Account"));
				builder.setPositiveButton(t("OK"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								// Confirming starts ForceReconnectTask on the parent context with
								// the app's trade manager.
								new ForceReconnectTask(getParent(), getApp()
										.getTradeMgr()).execute();
							}
						});
				builder.setNegativeButton(t("Cancel"), null);
				return builder.create();
			case DIALOG_SWITCH_ACCOUNT_ID:
				// Managed dialogs are created once by showDialog and then reused, so the list is
				// filled here a single time and refreshed later in switchAccount_action.
				getAccountTypeItem();
				switchAccountAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_single_choice,
						android.R.id.text1, sDisplayedAccountType);

				accountTypeListView = new ListView(this);
				accountTypeListView.setAdapter(switchAccountAdapter);
				accountTypeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				accountTypeListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(final AdapterView<?> parent,	final View view, final int position, final long id) {
								// A tap only records the position; the switch runs when the
								// positive button is pressed.
								nSelectedAccountType = position;
							}
						});

				builder.setTitle(t("Switch Account"));
				builder.setPositiveButton(t("Switch"), btnSwitch_onClick);
				builder.setView(accountTypeListView);
				return builder.create();
		}
		return super.onCreateDialog(id);
	}

	protected DialogInterface.OnClickListener btnSwitch_onClick = new DialogInterface.OnClickListener() {
		@Override public void onClick(DialogInterface dialog, int which) {
			if (nSelectedAccountType == -1) {
		        getApp().getResourceBundle();
				new AlertDialog.Builder(getParent()).setMessage(RS.T("NO_ACCOUNT_TYPE_SELECTION")).setTitle(RS.T("Error")).setNeutralButton(RS.T("OK"), null).show();							
			} else {
				switchAccount_action();
		    }
		}			
	};

	/**
	 * Appends without clearing, so callers must empty both lists first. For example, with types A,
	 * B and C and current type A, it yields codes {B, C}, and position 1 then selects C.
	 */
	private void getAccountTypeItem() {
		for (int i = 0; i < accountTypeList.size(); i++) {
			// Not allow to switch to same account type
			if (!accountTypeList.get(i).equals(controlManager.getCurrentAccountType())) {
				sAccountType.add(accountTypeList.get(i));	
				sDisplayedAccountType.add(t(accountTypeList.get(i)));
			}
		}
	}

	@SuppressWarnings("unused")
	private int getDefaultAccountType(String accountTypeCode) {
		for (int i = 0; i < accountTypeList.size(); i++) {
			if (accountTypeList.get(i).equals(accountTypeCode)) return i;
		}
		return -1;
	}

	private void switchAccount_action() {		
		// The chosen position indexes sAccountType, which matches the displayed order.
		ASAsyncTask switchTask = new SwitchAccountTask(getParent(),getApp(),sAccountType.get(nSelectedAccountType),true) {
						
			@Override
			protected void onPostExecute(FXResponse result) {
				super.onPostExecute(result);
				// A null result leaves the list and the selection as they were.
				if (result == null) return;
				
				accountTypeListView.clearChoices();
				// The list is rebuilt from the control manager because the current type has
				// changed. Clearing the adapter empties the displayed names before
				// getAccountTypeItem refills both lists.
				accountTypeList = new ArrayList<String>(controlManager.getAccountTypeList());
				if (AppContext.getServerProperties().isForexBranchHide()) {
					accountTypeList.remove("Forex");
				}
				sAccountType.clear();							
				switchAccountAdapter.clear();
				getAccountTypeItem();									
				switchAccountAdapter.notifyDataSetChanged();
				
				nSelectedAccountType = -1;				
			}
		};
		switchTask.execute();		
	}
}
