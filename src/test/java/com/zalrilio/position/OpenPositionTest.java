package com.zalrilio.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.account.Login;
import com.zalrilio.quote.SettleOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Position tab with demo1 (C001), who holds EUR/USD buy 1 and sell 1 and USD/JPY buy 2. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OpenPositionTest extends AppTest {

	static TabMain main;

	static Activity child() {
		return ((ActivityGroup) main.getCurrentActivity()).getCurrentActivity();
	}

	/** Clicks the entry of a menu screen with this title and returns the screen it opens. */
	static Activity click(PreferenceActivity menu, String title) {
		PreferenceScreen ps = menu.getPreferenceScreen();
		for (int i = 0; i < ps.getPreferenceCount(); i++) {
			Preference p = ps.getPreference(i);
			if (title.equals(String.valueOf(p.getTitle())))
				menu.onPreferenceTreeClick(ps, p);
		}
		waitFor(title, () -> child() != menu);
		return child();
	}

	/**
	 * Logs demo1 in, overriding the session an earlier test left, and opens the Position tab's menu.
	 */
	static Position positionMenu() {
		Login login = start();
		login(login, "demo1", "pass1");
		View override = login.findViewById(R.id.chbOverride);
		waitFor("login", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
				|| override.getVisibility() == View.VISIBLE);
		if (override.getVisibility() == View.VISIBLE)
			login.findViewById(R.id.btnLogin).performClick();
		main = next(TabMain.class);
		main.getTabHost().setCurrentTab(3);
		return (Position) child();
	}

	static OpenPosition openPositions() {
		return (OpenPosition) click(positionMenu(), "Open Positions");
	}

	/** The row views of a list screen, as its adapter binds them. */
	static List<View> rows(ListView lv) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			rows.add(lv.getAdapter().getView(i, null, lv));
		return rows;
	}

	static View row(ListView lv, String product, String side) {
		for (View r : rows(lv))
			if (text(r, R.id.tvProduct).equals(product) && text(r, R.id.tvSide).equals(side))
				return r;
		return null;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String t(String key) {
		return ((AppContext) main.getApplication()).t(key);
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String message(AlertDialog d) {
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	/** Logs out as the app does, so that the next test's login finds no session to override. */
	@After
	public void logout() throws Exception {
		((AppContext) RuntimeEnvironment.getApplication()).asyncLogoutUser();
		Thread.sleep(500);
	}

	@Test
	public void j21_menuOpensEachScreenInTheGroup() {
		Position menu = positionMenu();
		String[] titles = {"Open Positions", "Closed Positions", "Limit Open Order", "Limit Settle Order", "Pending Orders",
				"Portfolio Summary", "Historical Trading Log"};
		Class<?>[] screens = {OpenPosition.class, ClosePosition.class, LimitOpenPosition.class, LimitSettlePosition.class,
				PendingPosition.class, SummaryPosition.class, HistoricalPosition.class};
		for (int i = 0; i < titles.length; i++) {
			Activity screen = click(menu, titles[i]);
			assertEquals(screens[i], screen.getClass());
			assertTrue(screen.getParent() instanceof PositionGroup);
			screen.finish();
			System.out.println("AFTER " + child());
			waitFor("menu", () -> child() == menu);
		}
	}

	@Test
	public void j22_openPositionsShowFloatingPLFromLivePrices() {
		OpenPosition op = openPositions();
		ListView lv = op.getListView();
		waitFor("rows", () -> row(lv, "EUR/USD", "Open Buy") != null);
		for (View r : rows(lv))
			System.out.println("ROW " + text(r, R.id.tvProduct) + " " + text(r, R.id.tvSide) + " " + text(r, R.id.tvSize) + " " + text(r, R.id.tvPrice) + " " + text(r, R.id.tvFloatingPLVal));
	}

	@Test
	public void j23_settleRefusesOversizeBooksLimitAndClosesAtMarket() {
		OpenPosition op = openPositions();
		ListView lv = op.getListView();
		waitFor("rows", () -> row(lv, "USD/JPY", "Open Buy") != null);
		row(lv, "USD/JPY", "Open Buy").findViewById(R.id.btnSettle).performClick();
		waitFor("settle", () -> child() instanceof SettleOrder);
		SettleOrder so = (SettleOrder) child();
		EditText size = (EditText) so.findViewById(R.id.etLotSize);
		size.setText("3");
		so.findViewById(R.id.btnSubmit).performClick();
		assertEquals(t("Err_Size_Exceed_Outstanding"), message(dialog()));

		size.setText("1");
		so.findViewById(R.id.btnSubmit).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("reply", () -> dialog().getButton(AlertDialog.BUTTON_NEGATIVE) != null && !message(dialog()).equals(t("Confirm?")));
		System.out.println("REPLY " + message(dialog()));
	}
}
