/*
 * Covers the Position menu's pending orders, portfolio summary, historical trading log and limit
 * order detail screens for the accounts c101, c102, demo1 and demo1o. Market orders are sent
 * straight through the TradeManager by buy, which OrderAlertTest also uses; limit orders are
 * booked with setLimitOpen. The list screens are opened and read with LimitOrderTest's helpers.
 */
package com.zalrilio.position;

import static com.zalrilio.position.LimitOrderTest.open;
import static com.zalrilio.position.LimitOrderTest.row;
import static com.zalrilio.position.LimitOrderTest.cell;
import static com.zalrilio.position.LimitOrderTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ListActivity;
import android.widget.DatePicker;

import com.zalrilio.AppContext;
import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.apicore.TradeManager;
import com.zalrilio.trade.LimitType;
import com.zalrilio.trade.MarketOrderReply;
import com.zalrilio.trade.OrderSide;
import com.zalrilio.trade.PriceType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PositionListTest extends AppTest {
	/**
	 * Short alias for the zero amounts the order calls pass.
	 */
	static final BigDecimal ZERO = BigDecimal.ZERO;

	static TradeManager trade(TabMain main) {
		return ((AppContext) main.getApplication()).getTradeMgr();
	}

	/** A market order of the client, as OpenOrder sends it; returns the price it was done at. */
	static BigDecimal buy(TabMain main, String client, OrderSide side, int lots) throws Exception {
		// Sends an EUR/USD market order of this many lots as a DAILY order, whichever side is
		// given; the reply object is cast to MarketOrderReply and its order price returned.
		return ((MarketOrderReply) trade(main).openMarketOrder("EUR/USD", new BigDecimal(lots), side, client, null, ZERO, ZERO, ZERO, 0,
				PriceType.MARKET, LimitType.DAILY).getResponseObj()).getOrderPrice();
	}

	@Test
	public void pendingOrderShowsUntilTheDealerFillsIt() throws Exception {
		TabMain main = loginAs("c102", "pass1", TabMain.class);
		// A 25-lot order from c102 shows as pending first; the list empties once the dealer fills
		// it.
		buy(main, "C102", OrderSide.BUY, 25);
		ListActivity list = (ListActivity) open(main, "Pending Orders");
		waitFor("the pending order", () -> list.getListAdapter().getCount() == 1);
		assertEquals("EUR/USD", cell(row(list, 0), R.id.tvProduct));
		waitFor("the dealer's fill", () -> list.getListAdapter().getCount() == 0);
	}

	@Test
	public void summarySumsEachProductAndSide() throws Exception {
		TabMain main = loginAs("demo1", "pass1", TabMain.class);
		BigDecimal price = buy(main, "C001", OrderSide.SELL, 1);
		ListActivity list = (ListActivity) open(main, "Portfolio Summary");
		// demo1's existing EUR/USD sell of 1 at 1.09000 and the new sell average to five places,
		// HALF_UP: a new price of 1.08500 gives 2.17500 / 2 = 1.08750.
		String avg = new BigDecimal("1.09000").add(price).divide(new BigDecimal(2), 5, RoundingMode.HALF_UP).toString();
		waitFor("EUR/USD Sell 2 lots at " + avg, () -> {
			for (int i = 0; i < list.getListAdapter().getCount(); i++)
				if (cell(row(list, i), R.id.tvProduct).equals("EUR/USD") && cell(row(list, i), R.id.tvSide).equals("Sell"))
					return cell(row(list, i), R.id.tvSize).equals("2") && cell(row(list, i), R.id.tvPrice).equals(avg);
			return false;
		});
		// Three rows: the two sells merge into one, so rows are per product and side.
		assertEquals(3, list.getListAdapter().getCount());
	}

	@Test
	public void historicalTradesInADateRange() {
		TabMain main = loginAs("c101", "pass1", TabMain.class);
		ListActivity list = (ListActivity) open(main, "Historical Trading Log");
		// The dates are based on the server trade date taken in UTC, not on the device clock.
		Calendar today = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		today.setTime(((AppContext) main.getApplication()).getUser_2().getServerTradeDate());

		list.findViewById(R.id.btnFromToDate).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		DatePicker from = dlg.findViewById(R.id.datePickerFrom), to = dlg.findViewById(R.id.datePickerTo);
		Calendar c = (Calendar) today.clone();
		// A to-date three days before the trade date must be refused with the Val_Date_Range
		// toast.
		c.add(Calendar.DAY_OF_MONTH, -3);
		to.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dlg.findViewById(R.id.btnOK).performClick();
		assertEquals(t(main, "Val_Date_Range"), ShadowToast.getTextOfLatestToast());
		// Four days on is one day past the trade date, refused with Date exceeds today.
		c.add(Calendar.DAY_OF_MONTH, 4);
		to.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dlg.findViewById(R.id.btnOK).performClick();
		assertEquals(t(main, "Date exceeds today"), ShadowToast.getTextOfLatestToast());

		// Back to three days before; from there up to the trade date is a valid range that must
		// hold exactly one EUR/USD trade.
		c.add(Calendar.DAY_OF_MONTH, -4);
		from.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		to.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		dlg.findViewById(R.id.btnOK).performClick();
		waitFor("the trade of 2 days ago", () -> list.getListAdapter().getCount() == 1);
		assertEquals("EUR/USD", cell(row(list, 0), R.id.tvProductName));
	}

	@Test
	public void detailOfALimitOrderRow() throws Exception {
		TabMain main = loginAs("demo1o", "pass1", TabMain.class);
		// A GTC sell limit open of 3 lots at 1.12 for C002, the client of demo1o.
		trade(main).setLimitOpen("C002", "EUR/USD", OrderSide.SELL, new BigDecimal(3), LimitType.GTC, new BigDecimal("1.12"), ZERO, ZERO, ZERO);
		ListActivity list = (ListActivity) open(main, "Limit Open Order");
		waitFor("the limit open", () -> list.getListAdapter().getCount() == 1);
		// Clicking the row's layout opens a detail list whose items are maps with field and value
		// keys.
		row(list, 0).findViewById(R.id.lytLimitOpenPosition).performClick();
		ListActivity detail = (ListActivity) top(main);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < detail.getListAdapter().getCount(); i++) {
			Map<?, ?> m = (Map<?, ?>) detail.getListAdapter().getItem(i);
			shown.append(m.get("field")).append('=').append(m.get("value")).append(';');
		}
		// The detail shows the lot size and limit price to five decimals and lists these fields
		// consecutively in this order.
		assertTrue(shown.toString(), shown.toString().contains("Client Code=C002;") && shown.toString().contains("Product=EUR/USD;B/S=Sell;Lot Size=3.00000;Limit Price=1.12000;"));
	}

	static String t(TabMain main, String key) {
		// Translates through the resource bundle, the same source the toasts use.
		return ((AppContext) main.getApplication()).getResourceBundle().t(key);
	}
}
