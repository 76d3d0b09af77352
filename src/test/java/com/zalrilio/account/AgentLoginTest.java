/*
 * Tests agent1's client login screen row by row, finding each row by its client code tag. The
 * first test logs clients in with good and bad passwords, saves allocation and selection, and
 * checks both are kept on reopening. The second test checks that a cleared allocation is put back.
 */
package com.zalrilio.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.feapp.ui.RS;

import org.junit.Test;

public class AgentLoginTest extends AppTest {

	private static View row(Activity a, String client) {
		View lyt = a.findViewById(R.id.lytList);
		// Rows appear after the screen loads, so each lookup waits for its tag.
		waitFor("rows", () -> lyt.findViewWithTag(client) != null);
		return lyt.findViewWithTag(client);
	}

	private static String status(Activity a, String client) {
		return ((TextView) row(a, client).findViewById(R.id.tvStatus)).getText().toString();
	}

	private static void type(Activity a, String client, int field, String text) {
		((EditText) row(a, client).findViewById(field)).setText(text);
	}

	private static void save(Activity a) {
		a.findViewById(R.id.btnSave).performClick();
	}

	@Test
	public void agentLogsClientsInAndSetsTheirAllocation() {
		LoginMultipleClient screen = loginAs("agent1", "pass1", LoginMultipleClient.class);
		assertEquals(RS.T("Inactive"), status(screen, "C101"));
		type(screen, "C101", R.id.etPassword, "pass1");
		type(screen, "C102", R.id.etPassword, "wrong");
		save(screen);
		String rs = ((AppContext) screen.getApplication()).getResourceBundle().t("Err_Invalid_Password");
		waitFor("statuses", () -> status(screen, "C102").equals(rs));
		// Only a logged-in client shows an allocation field, and C101's turned visible after its
		// good password.
		assertEquals(View.VISIBLE, row(screen, "C101").findViewById(R.id.etAllocation).getVisibility());

		// A save with nothing edited reports No Change.
		save(screen);
		assertEquals(RS.T("No Change"), PasswordTest.dialog());
		type(screen, "C101", R.id.etAllocation, "5");
		CheckBox selected = row(screen, "C101").findViewById(R.id.chbSelected);
		boolean wasSelected = selected.isChecked();
		selected.performClick();
		save(screen);
		// Allocation 5 and a flipped selection count as a change and are saved.
		assertEquals(RS.T("Success"), PasswordTest.dialog());

		screen.findViewById(R.id.btnContinue).performClick();
		Activity again = openAccountMenu(next(TabMain.class), RS.T("Login Client"));
		assertEquals("5", ((EditText) row(again, "C101").findViewById(R.id.etAllocation)).getText().toString());
		// Reopened through the Account menu, the row keeps allocation 5 and the flipped tick, so
		// both were stored and not only shown.
		assertEquals(!wasSelected, ((CheckBox) row(again, "C101").findViewById(R.id.chbSelected)).isChecked());
	}

	@Test
	public void aClearedAllocationGetsItsOwnValueBackBelowAClientNotLoggedIn() {
		LoginMultipleClient screen = loginAs("agent1", "pass1", LoginMultipleClient.class);
		type(screen, "C102", R.id.etPassword, "pass1");
		save(screen);
		EditText allocation = row(screen, "C102").findViewById(R.id.etAllocation);
		waitFor("C102 logged in", () -> allocation.getVisibility() == View.VISIBLE);
		// C101 was never logged in here, so its field stays GONE.
		assertEquals(View.GONE, row(screen, "C101").findViewById(R.id.etAllocation).getVisibility());
		String before = allocation.getText().toString();
		allocation.setText("");
		save(screen);
		assertEquals(RS.T("No Change"), PasswordTest.dialog());
		// Saving an emptied allocation counts as no change, and the field gets back its earlier
		// text.
		assertEquals(before, allocation.getText().toString());
	}
}
