/*
 * Tests agent1 handling its clients. agentWith logs the chosen clients in on the client login
 * screen and continues to the tabs; the tests then log one client out, or let another device take
 * one over. Both tests read outcomes from per-row status texts and dialogs, waiting for each
 * because the server answers after the tap.
 */
package com.zalrilio.account;

import static com.zalrilio.account.AccountTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.ui.util.StatusMessageConst;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs by name, so that clientLoggedInElsewhereIsReported, which leaves C102 logged in elsewhere, runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AgentAccountTest extends AppTest {

	static AppContext app() {
		return (AppContext) RuntimeEnvironment.getApplication();
	}

	/** agent1 logs in and logs these clients in on the client login screen, then goes on to the tabs. */
	static TabMain agentWith(String... codes) {
		LoginMultipleClient lmc = loginAs("agent1", "pass1", LoginMultipleClient.class);
		LinearLayout rows = lmc.findViewById(R.id.lytList);
		// agent1 has two client rows, and each is found by its client code as tag.
		waitFor("clients", () -> rows.getChildCount() == 2);
		for (String c : codes)
			((EditText) rows.findViewWithTag(c).findViewById(R.id.etPassword)).setText("pass1");
		lmc.findViewById(R.id.btnSave).performClick();
		// The text the status helper gives for code 1 must appear on each chosen client's row
		// before continuing. The lambda can use c because each loop variable is effectively final.
		String activated = StatusMessageConst.getLoginClientByAgentDesc(app().getResourceBundle(), 1);
		for (String c : codes)
			waitFor(c, () -> activated.equals(((TextView) rows.findViewWithTag(c).findViewById(R.id.tvStatus)).getText().toString()));
		lmc.findViewById(R.id.btnContinue).performClick();
		return next(TabMain.class);
	}

	@Test
	public void agentLogsAClientOut() {
		TabMain main = agentWith("C101", "C102");
		LogoutMultipleClient out = open(main, "Logout Client", LogoutMultipleClient.class);
		LinearLayout rows = out.findViewById(R.id.lytList);
		waitFor("clients", () -> rows.getChildCount() == 2);
		CheckBox c101 = rows.findViewWithTag("C101").findViewById(R.id.chbClientCode);
		c101.setChecked(true);
		// Only C101 is ticked, so only its row's status should change.
		out.findViewById(R.id.btnSave).performClick();
		TextView status = rows.findViewWithTag("C101").findViewById(R.id.tvStatus);
		String done = StatusMessageConst.getLogoutClientByAgentDesc(app().getResourceBundle(), 1);
		waitFor("logged out", () -> done.equals(status.getText().toString()));
		assertFalse(c101.isEnabled());
		out.findViewById(R.id.btnContinue).performClick();

		LogoutMultipleClient again = open(main, "Logout Client", LogoutMultipleClient.class);
		LinearLayout left = again.findViewById(R.id.lytList);
		// Reopened, the list holds only C102, the one client still logged in.
		waitFor("client list", () -> left.getChildCount() == 1);
		assertEquals("C102", left.getChildAt(0).getTag());
	}

	@Test
	public void clientLoggedInElsewhereIsReported() throws Exception {
		agentWith("C102");
		// C102 logs in on another device, taking its session over
		loginElsewhere("c102", "pass1", true);

		// The dialog's message is the client code followed directly by the override text for code
		// 3, with nothing between them.
		String shown = "C102" + StatusMessageConst.getLoginOverrideByAgentDesc(app().getResourceBundle(), 3);
		waitFor("override dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shown.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}
}
