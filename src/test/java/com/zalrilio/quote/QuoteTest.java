/*
 * Checks the Quote screen after a login: rows that follow the price stream, a summary dialog for a
 * row that opens no ticket, and the quote configuration dialog. The config test logs out and in
 * again to see the chosen products kept. The helpers read rows from the list adapter and match
 * them by their QS description.
 */
package com.zalrilio.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.zalrilio.AppContext;
import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.TabMain;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class QuoteTest extends AppTest {

	static Quote quote(TabMain main) {
		Quote quote = (Quote) ((ActivityGroup) main.getCurrentActivity()).getCurrentActivity();
		// Waits for the first rows, since the list starts out empty.
		waitFor("quote rows", () -> quote.getListAdapter().getCount() > 0);
		return quote;
	}

	static ProductQuote row(Quote quote, String product) {
		for (int i = 0; i < quote.getListAdapter().getCount(); i++)
			if (product.equals(((ProductQuote) quote.getListAdapter().getItem(i)).getQSDescription()))
				return (ProductQuote) quote.getListAdapter().getItem(i);
		// A product not on screen gives null, and the caller's next call then fails with a
		// NullPointerException.
		return null;
	}

	static List<String> products(Quote quote) {
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < quote.getListAdapter().getCount(); i++)
			shown.add(((ProductQuote) quote.getListAdapter().getItem(i)).getQSDescription());
		return shown;
	}

	static String t(String key) {
		return AppContext.getInstance().t(key);
	}

	@Test
	public void quoteRowsFollowTheStream() {
		Quote quote = quote(loginAs("demo1", "pass1", TabMain.class));
		assertEquals(6, quote.getListAdapter().getCount());
		String first = row(quote, "EUR/USD").getBid();
		// The first bid is held, and the wait ends only once a streamed price has replaced it.
		waitFor("a new EUR/USD price", () -> !first.equals(row(quote, "EUR/USD").getBid()));
	}

	@Test
	public void tapOnANonTradableQuoteShowsItsSummary() {
		Quote quote = quote(loginAs("c101", "pass1", TabMain.class));
		ProductQuote chf = row(quote, "USD/CHF");
		// For c101, tapping USD/CHF shows an AlertDialog summary titled with the product rather
		// than an order ticket.
		quote.getListView().performItemClick(null, products(quote).indexOf("USD/CHF"), 0);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("USD/CHF", dialog.getTitle());
		String text = dialog.getMessage().toString();
		// The message starts with the bid and ask lines, each written as the translated label, ":
		// " and the value.
		assertTrue(text, text.startsWith(t("Quote-Bid") + ": " + chf.getBid() + "\n" + t("Quote-Ask") + ": " + chf.getAsk()));
		assertTrue(text, text.contains(t("Quote-High Bid") + ": " + chf.getHighBid() + "\n" + t("Quote-Low Bid") + ": " + chf.getLowBid()));
		assertTrue(text, text.contains(t("Quote-Prev Close") + ": " + chf.getPrevClose()));
	}

	@Test
	public void quoteConfigKeepsTheChosenProductsForTheNextLogin() {
		// Logs in by hand so this test can build TabMain from the started intent and later drive
		// it to destroy.
		login(start(), "c102", "pass1");
		Intent[] started = new Intent[1];
		// The assignment inside the condition keeps the intent that matched, for building the
		// activity below.
		waitFor("TabMain", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& started[0].getComponent().getClassName().equals(TabMain.class.getName()));
		ActivityController<TabMain> main = Robolectric.buildActivity(TabMain.class, started[0]).setup();
		Quote quote = quote(main.get());

		RoboMenu menu = new RoboMenu(main.get());
		// The menu is prepared first, so the quote-config item exists when it is selected.
		main.get().onPrepareOptionsMenu(menu);
		main.get().onOptionsItemSelected(menu.findItem(R.id.miQuoteConfig));
		Dialog config = ShadowDialog.getLatestDialog();
		ListView list = config.findViewById(R.id.lvQuoteConfig);
		// Clears every choice, then checks only USD/JPY and XAU/USD.
		config.findViewById(R.id.btnClearAll).performClick();
		for (int i = 0; i < list.getCount(); i++)
			list.setItemChecked(i, List.of("USD/JPY", "XAU/USD").contains(((ProductQuote) list.getItemAtPosition(i)).getQSDescription()));
		config.findViewById(R.id.btnOK).performClick();
		assertEquals(List.of("USD/JPY", "XAU/USD"), products(quote));

		// Back on the Quote screen, then Yes on the exit prompt: the app logs out and closes
		main.get().getCurrentActivity().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the app to close", () -> main.get().isFinishing());
		// TabMain is taken through pause, stop and destroy, so the second login must build a fresh
		// one that shows the same two products.
		main.pause().stop().destroy();

		assertEquals(List.of("USD/JPY", "XAU/USD"), products(quote(loginAs("c102", "pass1", TabMain.class))));
	}
}
