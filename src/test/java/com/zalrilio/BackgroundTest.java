/*
 * Checks work that reaches a logged-in session without a tap: streamed prices, and a retry banner
 * while Stubs.qs is stopped; a balance raised by a deposit on the server; a reconnect and a forced
 * return to Login; and the app's server time. Each effect comes from background work, so every
 * test polls for it with waitFor.
 */
package com.zalrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.os.Looper;
import android.widget.ListAdapter;

import com.zalrilio.account.Login;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.quote.ProductQuote;
import com.zalrilio.quote.Quote;
import com.zalrilio.stubs.Stubs;
import com.zalrilio.ui.util.FEControlManager;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The jobs the app runs by itself once logged in: the quote stream, polling, reconnects and the clock. */
public class BackgroundTest extends AppTest {

	/**
	 * Two levels down: TabMain's current activity is the shown tab's ActivityGroup, and that
	 * group's current activity is the screen inside it. The cast throws ClassCastException if that
	 * screen is not a Quote.
	 */
	private static Quote quoteTab(TabMain main) {
		return (Quote) ((ActivityGroup) main.getCurrentActivity()).getCurrentActivity();
	}

	@Test
	public void quotesFollowTheStreamAndResumeAfterALoss() throws Exception {
		Quote quote = quoteTab(loginAs("demo1", "pass1", TabMain.class));
		ListAdapter list = quote.getListAdapter();
		// A first row with a null bid is not enough, because the next line copies the bid and the
		// price-move check calls equals on it.
		waitFor("quotes", () -> list.getCount() > 0 && ((ProductQuote) list.getItem(0)).getBid() != null);
		String bid = ((ProductQuote) list.getItem(0)).getBid();
		waitFor("a price move", () -> !bid.equals(((ProductQuote) list.getItem(0)).getBid()));
		// the screen keeps the banner back for its first second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Stubs.qs.stop();
		waitFor("the banner", () -> text(quote, R.id.empty).equals(RS.T("Quote-Quote Data is not available now, Retrying...")));
		Stubs.qs.start();
		waitFor("the stream again", () -> text(quote, R.id.empty).isEmpty());
	}

	@Test
	public void depositOnTheServerReachesTheAppByPolling() {
		loginAs("c102", "pass1", TabMain.class);
		FEControlManager fe = AppContext.getInstance().getFEControlMgr();
		BigDecimal balance = fe.getClientAccount("C102").getBalance();
		Stubs.as.deposit("C102", new BigDecimal("1000"));
		// compareTo is used rather than equals, because BigDecimal equals also compares scale, so
		// 1250.00 and 1250 differ there. With a starting balance of 250.00, the wait ends at 1250.
		waitFor("the new balance", () -> fe.getClientAccount("C102").getBalance().compareTo(balance.add(new BigDecimal("1000"))) == 0);
	}

	@Test
	public void lostConnectionIsRebuiltAndAnOverriddenSessionEndsInLogin() throws Exception {
		loginAs("demo1o", "pass1", TabMain.class);
		Stubs.as.drop();
		waitFor("the reconnect", () -> RS.T("Reconnected Successfully").equals(ShadowToast.getTextOfLatestToast()));
		loginElsewhere("demo1o", "pass1", true);
		assertNotNull(next(Login.class));
		dialog(RS.T("Err_Invalid_Session_Override"));
	}

	@Test
	public void appClockFollowsTheServerTime() {
		loginAs("c101", "pass1", TabMain.class);
		FEControlManager fe = AppContext.getInstance().getFEControlMgr();
		long start = System.currentTimeMillis();
		waitFor("a poll", () -> System.currentTimeMillis() - start > 4000);
		long before = fe.getCurrentServerTime().getTimeInMillis() - System.currentTimeMillis();
		Stubs.as.setClockAhead(3600000);
		try {
			// before is the offset of server time over local time. Once the clock is set an hour
			// ahead, the new offset must exceed it by 3600000 ms, give or take 2000 ms: for
			// example 150, then 3600150. The finally resets the clock even when the wait fails.
			waitFor("the server's clock", () -> Math.abs(fe.getCurrentServerTime().getTimeInMillis() - System.currentTimeMillis() - before - 3600000) < 2000);
		} finally {
			Stubs.as.setClockAhead(0);
		}
	}
}
