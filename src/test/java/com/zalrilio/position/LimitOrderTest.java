/*
 * Drives the Position tab's limit open and limit settle screens end to end: each test books a
 * limit order through the trade manager, opens the matching list from the Position menu, raises
 * its price on the amend screen, and then cancels it and waits for the list to empty. Every amend
 * or cancel passes through a confirm dialog and a reply dialog, which answer handles one at a
 * time. The static helpers top, open, row, cell and answer are imported by the other Position
 * tests.
 */
package com.zalrilio.position;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.trade.LimitType;
import com.zalrilio.trade.OrderSide;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LimitOrderTest extends AppTest {

	/**
	 * The tab's activity is an ActivityGroup, and the screen in view is that group's own current
	 * activity, so both levels are unwrapped; the cast fails on a tab that does not host a group.
	 */
	static Activity top(TabMain main) {
		return ((ActivityGroup) main.getCurrentActivity()).getCurrentActivity();
	}

	/** Opens the Position tab's menu entry with this title and returns its screen. */
	static Activity open(TabMain main, String title) {
		// Switches to the tab at index 3 and waits for its group to show the Position menu before
		// the menu's list is read.
		main.getTabHost().setCurrentTab(3);
		waitFor("Position menu", () -> top(main) instanceof Position);
		ListView menu = ((PreferenceActivity) top(main)).getListView();
		// contentEquals compares the String with the Preference's CharSequence title without
		// converting it, and the loop does not stop at a match.
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (title.contentEquals(((Preference) menu.getAdapter().getItem(i)).getTitle()))
				menu.performItemClick(null, i, i);
		// Any screen that replaces the menu ends the wait. If no title matched, nothing was
		// clicked and this wait cannot succeed.
		waitFor(title, () -> !(top(main) instanceof Position));
		return top(main);
	}

	/** The view of a list row, as the list's adapter builds it. */
	static View row(ListActivity list, int i) {
		// A null convertView makes the adapter build a fresh view on every call, so the row shows
		// the adapter's current data; clicks on it run the listeners the adapter attached.
		return list.getListAdapter().getView(i, null, list.getListView());
	}

	/** Presses a button of the latest dialog once one with this title shows, and returns its message. */
	static String answer(String title, int button) {
		// Checking the title as well as the presence of a dialog matters because the dialog of an
		// earlier step can still be the latest one.
		waitFor(title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before the button is pressed, so the returned text belongs to this
		// dialog.
		String msg = String.valueOf(shadowOf(d).getMessage());
		d.getButton(button).performClick();
		return msg;
	}

	@Test
	public void limitOpenIsAmendedAndCancelled() throws Exception {
		// With c101 logged in, a GTC buy limit open of 1 lot at 1.05 is booked directly, with the
		// three trailing prices set to zero; the list shows it to five decimals as "1.05000".
		TabMain main = loginAs("c101", "pass1", TabMain.class);
		((AppContext) main.getApplication()).getTradeMgr().setLimitOpen("C101", "EUR/USD", OrderSide.BUY, BigDecimal.ONE,
				LimitType.GTC, new BigDecimal("1.05"), BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
		ListActivity list = (ListActivity) open(main, "Limit Open Order");
		waitFor("the limit open", () -> list.getListAdapter().getCount() == 1);
		assertEquals("1.05000", cell(row(list, 0), R.id.tvLimitPrice));

		// The row's amend/cancel button replaces the list with the amend screen inside the group,
		// which top then returns.
		row(list, 0).findViewById(R.id.btnAmendCancel).performClick();
		Activity amend = top(main);
		((EditText) amend.findViewById(R.id.etLimitPrice)).setText("1.06");
		amend.findViewById(R.id.btnAmend).performClick();
		// The positive button confirms the amend, and the reply is closed with its negative
		// button, after which the group goes back to the list.
		answer("Amend Limit Open", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Succeeded", answer("Amend Limit Open Reply", DialogInterface.BUTTON_NEGATIVE));
		waitFor("the amended price", () -> top(main) == list && list.getListAdapter().getCount() == 1
				&& cell(row(list, 0), R.id.tvLimitPrice).equals("1.06000"));

		// The view from a second row(list, 0) call is built fresh, so it shows the amended order.
		row(list, 0).findViewById(R.id.btnAmendCancel).performClick();
		top(main).findViewById(R.id.btnCancelOrder).performClick();
		answer("Cancel Limit Open", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Cancel Success", answer("Cancel Limit Open Reply", DialogInterface.BUTTON_NEGATIVE));
		waitFor("the empty list", () -> top(main) == list && list.getListAdapter().getCount() == 0);
	}

	@Test
	public void limitSettleIsAmendedAndCancelled() throws Exception {
		// demo1's open positions are scanned for the one with market code 8; the last match wins,
		// and jpy stays null if none matches.
		TabMain main = loginAs("demo1", "pass1", TabMain.class);
		AppContext ac = (AppContext) main.getApplication();
		FXOrderOpen jpy = null;
		for (FXOrderOpen o : ac.getFEControlMgr().getOpenPositionRecord())
			jpy = o.getMarketCode() == 8 ? o : jpy;
		// A GTC limit settle of 2 lots at 155 is booked on that position; its prices show to three
		// decimals, so 155 appears as "155.000".
		ac.getTradeMgr().setLimitSettle(jpy, new BigDecimal(2), LimitType.GTC, new BigDecimal("155"), BigDecimal.ZERO);
		ListActivity list = (ListActivity) open(main, "Limit Settle Order");
		waitFor("the limit settle", () -> list.getListAdapter().getCount() == 1);
		assertEquals("155.000", cell(row(list, 0), R.id.tvLimitPrice));

		row(list, 0).findViewById(R.id.btnAmendCancel).performClick();
		Activity amend = top(main);
		((EditText) amend.findViewById(R.id.etLimitPrice)).setText("");
		amend.findViewById(R.id.btnAmend).performClick();
		assertEquals(ac.getResourceBundle().t("Val_Enter_Limit_Or_Stop"), ShadowToast.getTextOfLatestToast());
		((EditText) amend.findViewById(R.id.etLimitPrice)).setText("156");
		amend.findViewById(R.id.btnAmend).performClick();
		answer("Amend Limit Settle", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Succeeded", answer("Amend Limit Settle Reply", DialogInterface.BUTTON_NEGATIVE));
		waitFor("the amended price", () -> top(main) == list && list.getListAdapter().getCount() == 1
				&& cell(row(list, 0), R.id.tvLimitPrice).equals("156.000"));

		row(list, 0).findViewById(R.id.btnAmendCancel).performClick();
		top(main).findViewById(R.id.btnCancelOrder).performClick();
		answer("Cancel Limit Settle", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Cancel Success", answer("Cancel Limit Settle Reply", DialogInterface.BUTTON_NEGATIVE));
		waitFor("the empty list", () -> top(main) == list && list.getListAdapter().getCount() == 0);
	}

	/**
	 * Same lookup as OpenPositionTest.shown; it fails with a NullPointerException if the view has
	 * no child with this id.
	 */
	static String cell(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
