/*
 * Runs Login against the server. Blank fields are stopped by the app with a toast, and a bad
 * password is stopped by the server with a dialog. A session open elsewhere is overridden on a
 * second tap, and pressing back on a tab's root asks to close and then logs out.
 */
package com.zalrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.zalrilio.account.Login;
import com.zalrilio.apicore.ControlManager;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.ui.util.TabGroupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	@Test
	public void emptyIdOrPasswordIsRefusedByTheApp() {
		Login login = start();
		login(login, "", "pass1");
		assertEquals(RS.T("Val_Enter_Usercode"), ShadowToast.getTextOfLatestToast());
		login(login, "demo1", "");
		assertEquals(RS.T("Val_Enter_Password"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordIsRefusedByTheServer() {
		Login login = start();
		login(login, "demo1", "wrong");
		dialog(RS.T("Err_Invalid_Login"));
		// The refused login leaves the password field emptied.
		assertEquals("", text(login, R.id.etPassword));
	}

	@Test
	public void sessionElsewhereIsOverriddenOnTheSecondTry() throws Exception {
		Login login = start();
		loginElsewhere("c101", "pass1", false);
		login(login, "c101", "pass1");
		dialog(RS.T("Err_Logged"));
		CheckBox override = login.findViewById(R.id.chbOverride);
		// The first refusal both reveals the override box and ticks it, so the second tap below
		// needs no click on the box.
		assertTrue(override.getVisibility() == View.VISIBLE && override.isChecked());
		login.findViewById(R.id.btnLogin).performClick();
		assertNotNull(next(TabMain.class));
	}

	@Test
	public void backOnTabRootEndsTheSession() {
		TabMain main = loginAs("demo1o", "pass1", TabMain.class);
		TabGroupActivity group = (TabGroupActivity) main.getCurrentActivity();
		group.onBackPressed();
		// It is taken before the confirmation, so the wait reads the same ControlManager whose
		// session ID the logout clears.
		ControlManager session = AppContext.getInstance().getTradeMgr().getControlManager();
		dialog(RS.T("InternalFrameTitlePane-Close") + "?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("LOGOUT_USER", () -> session.getSessionID().isEmpty());
		// the server's session is gone: the same user logs in again without an override
		assertNotNull(loginAs("demo1o", "pass1", TabMain.class));
	}
}
