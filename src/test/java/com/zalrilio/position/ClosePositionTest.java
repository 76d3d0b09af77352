package com.zalrilio.position;

import static com.zalrilio.position.OpenPositionTest.click;
import static com.zalrilio.position.OpenPositionTest.clientAccountFooter;
import static com.zalrilio.position.OpenPositionTest.positionMenu;
import static com.zalrilio.position.OpenPositionTest.rows;
import static com.zalrilio.position.OpenPositionTest.settleAtMarket;
import static com.zalrilio.position.OpenPositionTest.shown;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.zalrilio.AppTest;
import com.zalrilio.R;

import java.math.BigDecimal;

import org.junit.Test;

public class ClosePositionTest extends AppTest {

	/** The closed position of this product shown on a list, with its open, close and P/L. */
	static String closed(ListView lv, String product) {
		// Returns null until a row for the product is bound, which is what the waits below poll
		// on.
		for (View r : rows(lv))
			if (shown(r, R.id.tvProduct).equals(product))
				return shown(r, R.id.tvOpenPrice) + " " + shown(r, R.id.tvClosePrice) + " " + shown(r, R.id.tvPLVal);
		return null;
	}

	@Test
	public void closedPositionsLiveAndBackDated() {
		// Live, the list holds today's closes: demo1 settles the EUR/USD sell 1 at 1.09000.
		Position menu = positionMenu();
		OpenPosition op = (OpenPosition) click(menu, "Open Positions");
		settleAtMarket(op, "EUR/USD", "Open Sell", "1");
		// Finishing the open positions screen hands the group back to the Position menu, which the
		// wait checks.
		op.finish();
		waitFor("menu", () -> OpenPositionTest.child() == menu);
		ListView lv = ((ClosePosition) click(menu, "Closed Positions")).getListView();
		waitFor("closed EUR/USD", () -> closed(lv, "EUR/USD") != null);
		String[] eur = closed(lv, "EUR/USD").split(" ");
		assertEquals("1.09000", eur[0]);
		// P/L of a sell 1 is (open 1.09 - close) x 100000. For example, a close of 1.08950 gives
		// 50.
		BigDecimal pl = new BigDecimal("1.09").subtract(new BigDecimal(eur[1])).movePointRight(5);
		// compareTo ignores scale, so 50 and 50.00 match. Commas are thousands separators in the
		// shown figure.
		assertEquals(0, pl.compareTo(new BigDecimal(eur[2].replace(",", ""))));

		// Five days back: the GBP/USD buy 1 opened at 1.26000 and closed at 1.26500.
		ListView back = ((ClosePosition) clientAccountFooter(5, "Closed Positions")).getListView();
		waitFor("back-dated rows", () -> back.getAdapter().getCount() > 0);
		assertEquals("1.26000 1.26500 500.00", closed(back, "GBP/USD"));
		// Five days back, the GBP/USD close is the only row.
		assertEquals(1, back.getAdapter().getCount());
	}
}
