package com.zalrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.zalrilio.account.Login;
import com.zalrilio.account.LoginMultipleClient;
import com.zalrilio.apicore.ControlManager;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.quote.ProductQuote;
import com.zalrilio.quote.Quote;
import com.zalrilio.ui.util.TabGroupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	@Test
	public void clientLogsInToTabMain() {
		TabMain main = loginAs("demo1", "pass1", TabMain.class);
		assertNotNull(main.getTabHost().getCurrentView());
		// its products in the Quote tab, its positions in the app's order lists
		Quote quote = (Quote) ((ActivityGroup) main.getCurrentActivity()).getCurrentActivity();
		ListAdapter products = quote.getListAdapter();
		waitFor("the products", () -> products.getCount() > 0);
		assertEquals("EUR/USD", ((ProductQuote) products.getItem(0)).getQSDescription());
		assertTrue(AppContext.getInstance().getFEControlMgr().getOutstandingOrderList().size() > 0);
	}

	@Test
	public void agentLogsInToItsClients() {
		assertNotNull(loginAs("agent1", "pass1", LoginMultipleClient.class));
	}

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
		assertEquals("", text(login, R.id.etPassword));
	}

	@Test
	public void sessionElsewhereIsOverriddenOnTheSecondTry() throws Exception {
		Login login = start();
		loginElsewhere("c101", "pass1", false);
		login(login, "c101", "pass1");
		dialog(RS.T("Err_Logged"));
		CheckBox override = login.findViewById(R.id.chbOverride);
		assertTrue(override.getVisibility() == View.VISIBLE && override.isChecked());
		login.findViewById(R.id.btnLogin).performClick();
		assertNotNull(next(TabMain.class));
	}

	@Test
	public void backOnTabRootEndsTheSession() {
		TabMain main = loginAs("demo1o", "pass1", TabMain.class);
		TabGroupActivity group = (TabGroupActivity) main.getCurrentActivity();
		group.onBackPressed();
		ControlManager session = AppContext.getInstance().getTradeMgr().getControlManager();
		dialog(RS.T("InternalFrameTitlePane-Close") + "?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("LOGOUT_USER", () -> session.getSessionID().isEmpty());
		// the server's session is gone: the same user logs in again without an override
		assertNotNull(loginAs("demo1o", "pass1", TabMain.class));
	}
}
