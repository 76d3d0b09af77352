/*
 * Exercises the Account tab and the screens behind its menu, for a client and for an agent:
 * account rows, date choice, position lists, transfers, withdrawals, the deposit link, account
 * switch and forced reconnect. The static helpers find menu rows, footers and row values by their
 * translated titles and wait for each, because screens fill their lists after they open;
 * AgentAccountTest reuses open. Each test's user is logged out afterwards, so the next login finds
 * no open session.
 */
package com.zalrilio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.conn.ASConnectionStateListener;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.FXUserInfo;
import com.zalrilio.news.ClientAnnouncement;
import com.zalrilio.position.ClosePosition;
import com.zalrilio.position.OpenPosition;
import com.zalrilio.ui.util.LocalizedDatePicker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

	static Account accountTab(TabMain main) {
		// Tab index 4 is the Account tab. Switching happens asynchronously, hence the wait before
		// the cast.
		main.getTabHost().setCurrentTab(4);
		waitFor("Account", () -> child(main) instanceof Account);
		return (Account) child(main);
	}

	static List<String> menu(Account a) {
		List<String> l = new ArrayList<String>();
		ListAdapter ad = a.getPreferenceScreen().getRootAdapter();
		// Titles come out in adapter order, which click then uses as the list position.
		for (int i = 0; i < ad.getCount(); i++)
			l.add(String.valueOf(((Preference) ad.getItem(i)).getTitle()));
		return l;
	}

	/** Taps the menu row of this key's title. */
	static void click(Account a, String key) {
		ListView lv = a.getListView();
		waitFor("menu bound", () -> lv.getAdapter() != null);
		// A missing title gives -1 and fails with the key as the message. The position also serves
		// as the row id.
		int i = menu(a).indexOf(RS.T(key));
		assertTrue(key, i >= 0);
		lv.performItemClick(null, i, i);
	}

	/** Taps the menu row of this key's title and returns its screen. */
	static <T extends Activity> T open(TabMain main, String key, Class<T> screen) {
		// Throws ClassCastException if the row opens a different screen than the one asked for.
		return screen.cast(openAccountMenu(main, RS.T(key)));
	}

	/** The rows of the account screen, label to value. */
	static Map<String, String> rows(ClientAccount ca) {
		Map<String, String> m = new HashMap<String, String>();
		ListAdapter ad = ca.getListAdapter();
		// A null adapter, before the screen binds, gives an empty map. A label shown twice keeps
		// its last value.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			@SuppressWarnings("unchecked")
			Map<String, String> row = (Map<String, String>) ad.getItem(i);
			m.put(row.get("field"), row.get("value"));
		}
		return m;
	}

	static String row(ClientAccount ca, String key) {
		waitFor(key, () -> rows(ca).get(RS.T(key)) != null);
		// The rows are read again after the wait, since they fill in after the screen opens.
		return rows(ca).get(RS.T(key));
	}

	/** Taps the footer row of the account screen shown with this key. */
	static void footer(ClientAccount ca, String key) {
		ListView lv = ca.getListView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			android.view.View v = lv.getAdapter().getView(i, null, lv);
			TextView f = v.findViewById(R.id.tvField);
			// The ListView's adapter also covers header and footer views, so a footer is told
			// apart from a data row with the same label by its item not being a Map. The click
			// goes to a newly built view, not the one on screen.
			if (f != null && f.getText().toString().equals(RS.T(key)) && !(lv.getAdapter().getItem(i) instanceof Map)) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no footer " + key);
	}

	static BigDecimal amount(ClientAccount ca, String key) {
		// Drops thousands separators before parsing: "1,400.00" becomes 1400.00.
		return new BigDecimal(row(ca, key).replace(",", ""));
	}

	static AlertDialog dialog() {
		// Only a showing dialog counts, so after a dismiss this waits for the next dialog rather
		// than returning the closed one.
		waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The stand-in keeps its sessions for the whole class: each test's user logs out. */
	@After
	public void logout() throws Exception {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		// No trade manager means no login happened, so there is nothing to log out.
		if (app.getTradeMgr() != null)
			app.getTradeMgr().logoutUser();
	}

	@Test
	public void clientMenuOpensEachEntry() {
		TabMain main = loginAs("demo1", "pass1", TabMain.class);
		// Each opened screen is finished, so the next tap starts from the Account menu again.
		open(main, "Client Account", ClientAccount.class).finish();
		open(main, "Change Password or Service Pin", ChangePassword.class).finish();
		open(main, "Announcement", ClientAnnouncement.class).finish();
		click(accountTab(main), "Switch Account");
		assertEquals(RS.T("Switch"), dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog().dismiss();
		click(accountTab(main), "Force Reconnect");
		assertEquals(RS.T("Force Reconnect") + "?", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void agentMenuAndAccountPerClient() {
		LoginMultipleClient lmc = loginAs("agent1", "pass1", LoginMultipleClient.class);
		lmc.findViewById(R.id.btnContinue).performClick();
		TabMain main = next(TabMain.class);
		open(main, "Login Client", LoginMultipleClient.class).finish();
		open(main, "Logout Client", LogoutMultipleClient.class).finish();
		ClientAccount ca = open(main, "Client Account", ClientAccount.class);
		assertEquals("Client Alpha", row(ca, "Account Name"));
		// The one header view is the client spinner, which getView on the ListView's adapter
		// returns. Picking index 1 moves the rows to the second client.
		waitFor("client list", () -> ca.getListView().getHeaderViewsCount() == 1);
		Spinner clients = (Spinner) ca.getListView().getAdapter().getView(0, null, ca.getListView());
		clients.setSelection(1);
		waitFor("C102", () -> "Client Beta".equals(rows(ca).get(RS.T("Account Name"))));
	}

	@Test
	public void clientAccountTodayAndPastDate() {
		TabMain main = loginAs("demo1", "pass1", TabMain.class);
		ClientAccount ca = open(main, "Client Account", ClientAccount.class);
		assertEquals("Demo One", row(ca, "Account Name"));
		assertEquals("0.00", row(ca, "Profit/Loss"));

		// the stand-in's trading day is in UTC
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Tomorrow in UTC must be refused. Taking two days off afterwards gives yesterday.
		day.add(Calendar.DAY_OF_MONTH, 1);
		ca.findViewById(R.id.btnAccountDate).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		LocalizedDatePicker picker = d.findViewById(R.id.datePickerFrom);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		d.findViewById(R.id.btnOK).performClick();
		assertEquals(RS.T("Date exceeds today"), ShadowToast.getTextOfLatestToast());

		day.add(Calendar.DAY_OF_MONTH, -2);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		d.findViewById(R.id.btnOK).performClick();
		// The date button shows the picked day, which the Trading Date row must match once it
		// reloads. The 1,400.00 below equals 0.00700 × 2 lots × 100,000.
		String shown = ((TextView) ca.findViewById(R.id.btnAccountDate)).getText().toString();
		waitFor("past date", () -> shown.equals(rows(ca).get(RS.T("Trading Date"))));
		// yesterday 2 lots of EUR/USD sold at 1.09500 were settled at 1.08800
		assertEquals("1,400.00", row(ca, "Profit/Loss"));

		footer(ca, "Open Positions");
		// The open positions list must have at least one row. Finishing that screen returns to the
		// account screen for the second footer.
		waitFor("OpenPosition", () -> child(main) instanceof OpenPosition && ((OpenPosition) child(main)).getListAdapter().getCount() > 0);
		child(main).finish();
		footer(ca, "Closed Positions");
		// the sell of EUR/USD settled that day
		waitFor("ClosePosition", () -> child(main) instanceof ClosePosition && ((ClosePosition) child(main)).getListAdapter().getCount() == 1);
	}

	@Test
	public void internalTransferMovesTheAmount() {
		TabMain main = loginAs("demo1", "pass1", TabMain.class);
		ClientAccount ca = open(main, "Client Account", ClientAccount.class);
		BigDecimal out = amount(ca, "Margin Withdrawal");
		footer(ca, "Internal Transfer");
		waitFor("InternalTransfer", () -> child(main) instanceof InternalTransfer);
		InternalTransfer it = (InternalTransfer) child(main);
		((TextView) it.findViewById(R.id.etTrasAmt)).setText("50");
		// 50 is under the $100 minimum and "." is not a number at all. Both get the same minimum
		// toast, and only 500 goes through.
		it.findViewById(R.id.btnSubmit).performClick();
		assertEquals(RS.T("Val_Internal_Transfer_Min").replace("%1", "$100"), ShadowToast.getTextOfLatestToast());
		((TextView) it.findViewById(R.id.etTrasAmt)).setText(".");
		it.findViewById(R.id.btnSubmit).performClick();
		assertEquals(RS.T("Val_Internal_Transfer_Min").replace("%1", "$100"), ShadowToast.getTextOfLatestToast());
		((TextView) it.findViewById(R.id.etTrasAmt)).setText("500");
		it.findViewById(R.id.btnSubmit).performClick();
		assertEquals(RS.T("Success"), ShadowToast.getTextOfLatestToast());
		waitFor("back", () -> child(main) == ca);
		// intValue drops any fraction, so the check is on whole units of the rise.
		waitFor("withdrawal", () -> amount(ca, "Margin Withdrawal").subtract(out).intValue() == 500);
	}

	@Test
	public void withdrawMarginIsBookedAndDepositOpensTheDepositSite() {
		TabMain main = loginAs("demo1", "pass1", TabMain.class);
		ClientAccount ca = open(main, "Client Account", ClientAccount.class);
		BigDecimal out = amount(ca, "Margin Withdrawal");
		footer(ca, "Margin Deposit");
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The deposit footer starts an outside activity with the deposit URL as its data. That URL
		// ends with demo1's branch and client code.
		assertTrue(web.getDataString(), web.getDataString().endsWith("/deposit.html?branch=1&client=C001"));
		footer(ca, "Margin Withdrawal");
		waitFor("WithdrawMargin", () -> child(main) instanceof WithdrawMargin);
		WithdrawMargin wm = (WithdrawMargin) child(main);
		((TextView) wm.findViewById(R.id.etWithdrawAmt)).setText("99.99");
		// 99.99 is one cent under the minimum.
		wm.findViewById(R.id.btnSubmit).performClick();
		assertEquals(RS.T("Val_Amount_Must_Greater_Min").replace("%1", "$100"), ShadowToast.getTextOfLatestToast());
		((TextView) wm.findViewById(R.id.etWithdrawAmt)).setText(".");
		wm.findViewById(R.id.btnSubmit).performClick();
		assertEquals(RS.T("Val_Amount_Must_Greater_Min").replace("%1", "$100"), ShadowToast.getTextOfLatestToast());
		((TextView) wm.findViewById(R.id.etWithdrawAmt)).setText("250");
		wm.findViewById(R.id.btnSubmit).performClick();
		assertEquals(RS.T("Success"), ShadowToast.getTextOfLatestToast());
		waitFor("back", () -> child(main) == ca);
		waitFor("withdrawal", () -> amount(ca, "Margin Withdrawal").subtract(out).intValue() == 250);
	}

	@Test
	public void switchAccountMovesTheSessionToTheOtherType() {
		TabMain main = loginAs("demo1", "pass1", TabMain.class);
		String before = row(open(main, "Client Account", ClientAccount.class), "Balance");
		child(main).finish();
		Account a = accountTab(main);
		click(a, "Switch Account");
		AlertDialog sw = dialog();
		sw.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming with no type picked is refused.
		assertEquals(RS.T("NO_ACCOUNT_TYPE_SELECTION"), shadowOf(dialog()).getMessage().toString());
		dialog().dismiss();

		click(a, "Switch Account");
		// The same dialog object comes back on the second tap, so its list view is read from sw.
		ListView types = (ListView) shadowOf(sw).getView();
		assertEquals(RS.T("Option"), types.getAdapter().getItem(0));
		types.performItemClick(null, 0, 0);
		sw.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// dialog() != sw makes sure the success message comes from a new dialog, not from the
		// switch dialog still showing.
		waitFor("switched", () -> dialog() != sw && RS.T("Success to switch account").equals(shadowOf(dialog()).getMessage().toString()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The first offered type changes from Option to Forex once the switch is done.
		assertEquals(RS.T("Forex"), types.getAdapter().getItem(0));
		assertNotEquals(before, row(open(main, "Client Account", ClientAccount.class), "Balance"));
	}

	@Test
	public void forceReconnectKeepsTheSession() {
		TabMain main = loginAs("demo1", "pass1", TabMain.class);
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		String session = app.getTradeMgr().getControlManager().getSessionID();
		// Listener calls may come from another thread while waitFor reads the list. A
		// copy-on-write list supports such reads during adds.
		List<String> states = new CopyOnWriteArrayList<String>();
		app.getTradeMgr().addASConnectionStateListener(new ASConnectionStateListener() {
			public void onSuspended() { states.add("suspended"); }
			public void onRetryingToConnect(int n) { states.add("connecting"); }
			public void onAuthenticated(FXUserInfo u) { states.add("authenticated"); }
		});
		click(accountTab(main), "Force Reconnect");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("reconnected", () -> states.contains("authenticated"));
		// Comparing the exact list also proves each state came once, and in this order.
		assertEquals(Arrays.asList("suspended", "connecting", "authenticated"), states);
		// A forced reconnect keeps the session ID it had before.
		assertEquals(session, app.getTradeMgr().getControlManager().getSessionID());
		assertEquals("Demo One", row(open(main, "Client Account", ClientAccount.class), "Account Name"));
	}
}
