/*
 * Checks that the portfolio summary's floating P/L keeps up with new EUR/USD bids, and that a
 * filled order raises notification 1, whose intent opens NotificationActivity with an alert giving
 * the order's status and lot size. Orders go through PositionListTest.buy, and the screens are
 * read with LimitOrderTest's helpers.
 */
package com.zalrilio.position;

import static com.zalrilio.position.LimitOrderTest.cell;
import static com.zalrilio.position.LimitOrderTest.open;
import static com.zalrilio.position.LimitOrderTest.row;
import static com.zalrilio.position.PositionListTest.buy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zalrilio.AppContext;
import com.zalrilio.AppTest;
import com.zalrilio.NotificationActivity;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.stubs.Stubs;
import com.zalrilio.trade.OrderSide;
import com.zalrilio.ui.util.Helper;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrderAlertTest extends AppTest {

	@Test
	public void floatingPLFollowsPrices() {
		TabMain main = loginAs("demo1", "pass1", TabMain.class);
		ListActivity list = (ListActivity) open(main, "Portfolio Summary");
		String[] first = new String[1];
		// The condition stores the current P/L in first[0] as it checks it, so the later wait can
		// require a different value.
		waitFor("a floating P/L", () -> list.getListAdapter().getCount() > 0 && !(first[0] = pl(list)).isEmpty());
		// the position: 1 lot of 100000 EUR bought at 1.08000
		waitFor("the P/L of a new bid", () -> {
			QuotePriceUpdate q = (QuotePriceUpdate) ((AppContext) main.getApplication()).getFEControlMgr().getQSManager()
					.getFullQuotePriceUpdateMap().get("EUR/USD");
			String now = pl(list);
			return !now.equals(first[0]) && now.equals(Helper.formatAmount(new BigDecimal(q.getBid()).subtract(new BigDecimal("1.08")).movePointRight(5)));
		});
	}

	/** The floating P/L of the EUR/USD buy row of the summary. */
	static String pl(ListActivity list) {
		// Returns an empty string while the EUR/USD buy row is missing, which the first wait
		// treats as not ready yet.
		for (int i = 0; i < list.getListAdapter().getCount(); i++)
			if (cell(row(list, i), R.id.tvProduct).equals("EUR/USD") && cell(row(list, i), R.id.tvSide).equals("Buy"))
				return cell(row(list, i), R.id.tvFloatingPLVal);
		return "";
	}

	@Test
	public void partlyFilledOrderRaisesTheNotification() throws Exception {
		TabMain main = loginAs("c101", "pass1", TabMain.class);
		// A 40-lot market buy; the alert below must report Done with Lot Size: 30.
		buy(main, "C101", OrderSide.BUY, 40);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the notification", () -> shadowOf(nm).getNotification(1) != null);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("Done", shadowOf(n).getContentText());
		// Sending the notification's content intent starts NotificationActivity, which shows the
		// alert dialog read next.
		n.contentIntent.send();
		next(NotificationActivity.class);
		String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(msg, msg.contains("Status: Done") && msg.contains("Lot Size: 30"));
	}

	@Test
	public void secondOrderAlertShowsOverTheFirst() throws Exception {
		// Stubs.as credits C101 with 100000 before login, ahead of two 40-lot orders.
		Stubs.as.deposit("C101", new BigDecimal("100000"));
		TabMain main = loginAs("c101", "pass1", TabMain.class);
		buy(main, "C101", OrderSide.BUY, 40);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the first notification", () -> shadowOf(nm).getNotification(1) != null);
		Notification first = shadowOf(nm).getNotification(1);
		first.contentIntent.send();
		next(NotificationActivity.class);
		buy(main, "C101", OrderSide.BUY, 40);
		// The second order's notification reuses id 1, so the test waits for a different
		// Notification object under that id.
		waitFor("the second notification", () -> shadowOf(nm).getNotification(1) != first);
	}
}
