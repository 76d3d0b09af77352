/*
 * Exercises the Position tab end to end: the menu's screens, open positions with floating P/L,
 * back-dated lists reached from the Account tab's Client Account, market, limit and hedge settles,
 * and early settling and renewing of general options booked on the Quote tab. Each test logs in
 * through positionMenu, which stores the new TabMain in the static main; child, t and the
 * tab-switching helpers read that field. Most helpers tell that a step finished by waiting for
 * child or for the latest dialog to change. ClosePositionTest, which runs on its own, imports
 * several of these static helpers.
 */
package com.zalrilio.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.account.ClientAccount;
import com.zalrilio.account.Login;
import com.zalrilio.model.ModelConst;
import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.quote.FXOrderCloseGenOption;
import com.zalrilio.quote.OpenOrder;
import com.zalrilio.quote.ProductQuote;
import com.zalrilio.quote.Quote;
import com.zalrilio.quote.SettleOrder;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.OpenOrderCountDownDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The Position tab with demo1 (C001), who holds EUR/USD buy 1 and sell 1 and USD/JPY buy 2. The tests run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OpenPositionTest extends AppTest {

	/**
	 * Set by positionMenu on every login and read by child, t, clientAccountFooter, bookOption and
	 * positionsOf; it is null until positionMenu runs, so each test must call positionMenu first.
	 */
	static TabMain main;

	/**
	 * Same unwrapping as LimitOrderTest.top, but on the shared main.
	 */
	static Activity child() {
		return ((ActivityGroup) main.getCurrentActivity()).getCurrentActivity();
	}

	/** Clicks the entry of a menu screen with this title and returns the screen it opens. */
	static Activity click(PreferenceActivity menu, String title) {
		// onPreferenceTreeClick is called directly on the menu's own PreferenceScreen, so the menu
		// handles the click as if the entry had been tapped.
		PreferenceScreen ps = menu.getPreferenceScreen();
		for (int i = 0; i < ps.getPreferenceCount(); i++) {
			Preference p = ps.getPreference(i);
			if (title.equals(String.valueOf(p.getTitle())))
				menu.onPreferenceTreeClick(ps, p);
		}
		// Waits until the group shows something other than the menu. If no title matched, no click
		// happened and the wait cannot succeed.
		waitFor(title, () -> child() != menu);
		return child();
	}

	static Position positionMenu() {
		// demo1 is the default user; e_binarySettledEarlyForTheAmountInvested logs in as demo1o.
		return positionMenu("demo1");
	}

	/**
	 * Logs the user in, overriding the session an earlier test left, and opens the Position tab's menu.
	 */
	static Position positionMenu(String user) {
		// start and login are AppTest helpers; login fills in this user and the fixed password.
		Login login = start();
		login(login, user, "pass1");
		View override = login.findViewById(R.id.chbOverride);
		// Either the login goes through and starts the next activity, or the override checkbox
		// appears; waiting for either outcome avoids assuming which one the session state gives.
		waitFor("login", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
				|| override.getVisibility() == View.VISIBLE);
		// While the override checkbox is visible, a second press of Login completes the login and
		// replaces the earlier session.
		if (override.getVisibility() == View.VISIBLE)
			login.findViewById(R.id.btnLogin).performClick();
		// main is replaced on each login, so every helper sees the newest TabMain.
		main = next(TabMain.class);
		// Tab 3 is the Position tab; the cast returns its menu without waiting for it.
		main.getTabHost().setCurrentTab(3);
		return (Position) child();
	}

	/**
	 * From the Account tab's Client Account of demo1 at a date some days back, opens one of its
	 * footers ("Open Positions" or "Closed Positions").
	 */
	static Activity clientAccountFooter(int daysBack, String footer) {
		// Tab 4 is the Account tab, whose menu holds the Client Account entry.
		main.getTabHost().setCurrentTab(4);
		ClientAccount ca = (ClientAccount) click((PreferenceActivity) child(), "Client Account");
		ca.findViewById(R.id.btnAccountDate).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// The date is counted back from the device clock, not from the server trade date.
		// Calendar.add rolls across month ends: 5 days back from the 3rd lands in the month
		// before.
		day.add(Calendar.DAY_OF_MONTH, -daysBack);
		((DatePicker) dlg.findViewById(R.id.datePickerFrom)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		dlg.findViewById(R.id.btnOK).performClick();
		ListView lv = ca.getListView();
		// Footers are found by building every row and comparing its tvField text; rows without
		// that view are skipped, and every matching row is clicked.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			TextView field = (TextView) v.findViewById(R.id.tvField);
			if (field != null && footer.contentEquals(field.getText()))
				v.performClick();
		}
		// The footer replaces ClientAccount inside the same group, so a change of child means its
		// screen is up.
		waitFor(footer, () -> child() != ca);
		return child();
	}

	static OpenPosition openPositions() {
		return (OpenPosition) click(positionMenu(), "Open Positions");
	}

	/** The row views of a list screen, as its adapter binds them. */
	static List<View> rows(ListView lv) {
		// An empty adapter gives an empty list; each call builds new views from the current data,
		// so polling it sees updates.
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			rows.add(lv.getAdapter().getView(i, null, lv));
		return rows;
	}

	/**
	 * Returns the first row whose product and side texts both match, or null. Callers wait on null
	 * to see rows appear or disappear.
	 */
	static View row(ListView lv, String product, String side) {
		for (View r : rows(lv))
			if (shown(r, R.id.tvProduct).equals(product) && shown(r, R.id.tvSide).equals(side))
				return r;
		return null;
	}

	static String shown(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Expected texts come from the app's own translations, so assertions hold in whatever language
	 * it runs.
	 */
	static String t(String key) {
		return ((AppContext) main.getApplication()).t(key);
	}

	static AlertDialog dialog() {
		// ProgressDialog is a subclass of AlertDialog, so it passes this cast; that is why the
		// waits check instanceof ProgressDialog. Any other Dialog type as the latest dialog throws
		// ClassCastException.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String message(AlertDialog d) {
		// The text is read from the dialog's android.R.id.message view.
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void a_menuOpensEachScreenInTheGroup() {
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
			waitFor("menu", () -> child() == menu);
		}
	}

	@Test
	public void b_openPositionsShowFloatingPLFromLivePrices() {
		OpenPosition op = openPositions();
		ListView lv = op.getListView();
		waitFor("rows", () -> row(lv, "EUR/USD", "Open Buy") != null);
		// EUR/USD buy 1 at 1.08000: the P/L is (bid - 1.08) x 100000 USD at the app's live bid.
		BigDecimal bid = new BigDecimal(((QuotePriceUpdate) ((AppContext) op.getApplication()).getFEControlMgr().getQSManager()
				.getFullQuotePriceUpdateMap().get("EUR/USD")).getBid());
		View buy = row(lv, "EUR/USD", "Open Buy");
		assertEquals("1", shown(buy, R.id.tvSize));
		assertEquals("1.08000", shown(buy, R.id.tvPrice));
		double pl = Double.parseDouble(shown(buy, R.id.tvFloatingPLVal).replace(",", ""));
		// Example: a bid of 1.08350 gives (1.08350 − 1.08) × 100000 = 350. The tolerance of 50
		// lets the bid move between this read and the rendering of the row.
		assertEquals(bid.subtract(new BigDecimal("1.08")).doubleValue() * 100000, pl, 50);
		// Live rows offer settling; the back-dated row below must hide the button (GONE).
		assertEquals(View.VISIBLE, buy.findViewById(R.id.btnSettle).getVisibility());

		// Three days back, the EUR/USD sell 2 at 1.09500 settled yesterday was still open.
		OpenPosition back = (OpenPosition) clientAccountFooter(3, "Open Positions");
		ListView blv = back.getListView();
		waitFor("back-dated rows", () -> row(blv, "EUR/USD", "Open Sell") != null);
		View sell = row(blv, "EUR/USD", "Open Sell");
		assertEquals("2", shown(sell, R.id.tvSize));
		assertEquals("1.09500", shown(sell, R.id.tvPrice));
		assertEquals(View.GONE, sell.findViewById(R.id.btnSettle).getVisibility());
	}

	/**
	 * On the open settle screen, enters a size and submits; confirms when asked and returns the
	 * message of the dialog that follows.
	 */
	static String submitSettle(String size) {
		// Works on whichever SettleOrder is in view, market or limit mode.
		SettleOrder so = (SettleOrder) child();
		((EditText) so.findViewById(R.id.etLotSize)).setText(size);
		so.findViewById(R.id.btnSubmit).performClick();
		// The Confirm? dialog appears only for an order that passes validation. An oversize entry
		// shows its error instead, and that message is returned without confirming.
		if (t("Confirm?").equals(message(dialog()))) {
			dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Between confirming and the reply, the latest dialog is first a progress dialog and
			// then still the confirm, so both are skipped.
			waitFor("reply", () -> !(dialog() instanceof ProgressDialog) && !t("Confirm?").equals(message(dialog())));
		}
		return message(dialog());
	}

	/** Settles a row of open positions at market and closes the reply; returns its message. */
	static String settleAtMarket(OpenPosition op, String product, String side, String size) {
		ListView lv = op.getListView();
		waitFor("rows", () -> row(lv, product, side) != null);
		// The row view is built fresh, but its settle button still carries the adapter's listener,
		// so clicking it opens SettleOrder.
		row(lv, product, side).findViewById(R.id.btnSettle).performClick();
		waitFor("settle", () -> child() instanceof SettleOrder);
		String reply = submitSettle(size);
		// The reply of a settle closes with its negative button, which returns the group to the
		// open positions list.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("back", () -> child() == op);
		return reply;
	}

	@Test
	public void c_settleRefusesOversizeBooksLimitAndClosesAtMarket() {
		OpenPosition op = openPositions();
		ListView lv = op.getListView();
		waitFor("rows", () -> row(lv, "USD/JPY", "Open Buy") != null);
		row(lv, "USD/JPY", "Open Buy").findViewById(R.id.btnSettle).performClick();
		waitFor("settle", () -> child() instanceof SettleOrder);
		SettleOrder so = (SettleOrder) child();
		// demo1 holds 2 USD/JPY lots, so a size of 3 is refused with Err_Size_Exceed_Outstanding.
		assertEquals(t("Err_Size_Exceed_Outstanding"), submitSettle("3"));

		// A take-profit settle of 1 of the 2 lots at 200.000 is booked on the position.
		so.findViewById(R.id.rbLimitSettle).performClick();
		((EditText) so.findViewById(R.id.etLimitPrice)).setText("200.000");
		assertEquals(t("Success_limit_order"), submitSettle("1"));
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("back", () -> child() == op);
		FEControlManager fe = ((AppContext) op.getApplication()).getFEControlMgr();
		// The booked limit settle shows up in FEControlManager's list once the server confirms it.
		waitFor("limit settle", () -> fe.getLimitSettleList().size() == 1);
		// compareTo ignores scale, so 200.000 and 200 compare equal where equals would not.
		assertEquals(0, new BigDecimal("200").compareTo(fe.getLimitSettleList().get(0).getLimitPrice()));

		// A market settle of 1 lot leaves 1 open.
		assertEquals(t("Success_Order"), settleAtMarket(op, "USD/JPY", "Open Buy", "1"));
		// The size is compared as a BigDecimal, so texts such as "1" and "1.0" both match.
		waitFor("1 lot left", () -> BigDecimal.ONE.compareTo(new BigDecimal(shown(row(lv, "USD/JPY", "Open Buy"), R.id.tvSize))) == 0);
	}

	/** Types the settle sizes of HedgeSettle's rows, in the order shown, and submits. */
	static String hedgeSettle(HedgeSettle hs, String... sizes) {
		// sizes[i] goes to the i-th row in the order shown. Rows beyond the given sizes keep their
		// text, and more sizes than rows makes getChildAt return null.
		ViewGroup items = (ViewGroup) hs.findViewById(R.id.lytHedgeSettleItem);
		for (int i = 0; i < sizes.length; i++)
			((EditText) items.getChildAt(i).findViewById(R.id.etLotSize)).setText(sizes[i]);
		hs.findViewById(R.id.btnSubmit).performClick();
		// Returns the latest dialog's message, whether a validation error or the confirm prompt.
		return message(dialog());
	}

	@Test
	public void g_hedgeSettleClosesTheBuyAndSellTogether() {
		OpenPosition op = openPositions();
		ListView lv = op.getListView();
		// Waits until the hedge settle button is enabled before pressing it.
		waitFor("hedge settle", () -> op.findViewById(R.id.btnHedgeSettle).isEnabled());
		op.findViewById(R.id.btnHedgeSettle).performClick();
		waitFor("selection", () -> child() instanceof HedgeSettleSelection);
		// The selection screen is a menu of products; picking EUR/USD opens HedgeSettle.
		HedgeSettle hs = (HedgeSettle) click((PreferenceActivity) child(), "EUR/USD");
		waitFor("the live price", () -> ((TextView) hs.findViewById(R.id.tvBid)).length() > 0);
		// Two rows: the EUR/USD buy and the EUR/USD sell.
		assertEquals(2, ((ViewGroup) hs.findViewById(R.id.lytHedgeSettleItem)).getChildCount());
		// Settling 1 bought against 0 sold is refused, since both sides must settle the same
		// number of lots.
		assertEquals(t("Val_Settle_Same_Number_Of_Buy_Sell_Order"), hedgeSettle(hs, "1", "0"));
		assertEquals(t("Val_Confirm_Process"), hedgeSettle(hs, "1", "1"));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The reply is recognised by its negative button reading OK-Close, which the progress
		// dialog and the confirm dialog do not show.
		waitFor("reply", () -> !(dialog() instanceof ProgressDialog) && dialog().getButton(AlertDialog.BUTTON_NEGATIVE) != null
				&& t("OK-Close").contentEquals(dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText()));
		assertEquals(t("Success_Order"), message(dialog()));
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("back to open positions", () -> child() == op);
		// Both EUR/USD rows must vanish from the same list view once the hedge settle fills.
		waitFor("EUR/USD closed", () -> row(lv, "EUR/USD", "Open Buy") == null && row(lv, "EUR/USD", "Open Sell") == null);
	}

	static void select(ViewGroup holder, int pos) {
		((Spinner) holder.getChildAt(0)).setSelection(pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog after(Dialog before) {
		// A new dialog is one that differs by identity from before, is showing, and is not a
		// progress dialog, so a dialog still open from the step before is not mistaken for it.
		waitFor("dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return ShadowDialog.getLatestDialog();
	}

	/** Books an EUR/USD general option of the ticket's trade type at this position, as on the Quote tab; see submitOption. */
	static String bookOption(int tradeType, boolean rated, String amount) {
		// Tab 0 is the Quote tab, whose list holds the product quotes.
		main.getTabHost().setCurrentTab(0);
		Quote quote = (Quote) child();
		ListView lv = quote.getListView();
		// A one-element array because a lambda can only capture effectively final locals; the loop
		// keeps the last EUR/USD row whose indicator is "A".
		int[] pos = {-1};
		waitFor("EUR/USD quote", () -> {
			for (int i = 0; i < lv.getAdapter().getCount(); i++)
				if ("EUR/USD".equals(((ProductQuote) lv.getAdapter().getItem(i)).getQSDescription())
						&& "A".equals(((ProductQuote) lv.getAdapter().getItem(i)).getIndicator()))
					pos[0] = i;
			return pos[0] >= 0;
		});
		// Clicking the quote row with a null view opens the order ticket inside the Quote tab's
		// group.
		lv.performItemClick(null, pos[0], pos[0]);
		waitFor("ticket", () -> child() instanceof OpenOrder);
		String shown = submitOption((OpenOrder) child(), tradeType, rated, amount);
		// Once the reply is closed, the ticket finishes and the quote list is in view again.
		waitFor("quote", () -> child() == quote);
		return shown;
	}

	/**
	 * Picks the trade type on an option ticket, waits for its plans (and return rates where the
	 * type has them), enters the amount, buys a Put, confirms and closes the reply; returns the
	 * return rate chosen, or else the premium or rate the ticket showed.
	 */
	static String submitOption(OpenOrder o, int tradeType, boolean rated, String amount) {
		// tradeType is a spinner position, not a code; select idles the looper so the ticket
		// reloads its plans for that type.
		select((ViewGroup) o.findViewById(R.id.lytSpnTradeType), tradeType);
		Spinner plans = (Spinner) ((ViewGroup) o.findViewById(R.id.lytSpnPlan)).getChildAt(0);
		Spinner rates = (Spinner) ((ViewGroup) o.findViewById(R.id.lytSpnReturnRate)).getChildAt(0);
		// For types without return rates (rated false) the rate spinner may stay empty, so only
		// plans are awaited.
		waitFor("plans", () -> plans.getCount() > 0 && (!rated || rates.getCount() > 0));
		((EditText) o.findViewById(R.id.etOptionAmount)).setText(amount);
		((RadioGroup) o.findViewById(R.id.rgrpOptionSide)).check(R.id.rbPut);
		// The latest dialog is remembered so after can tell the confirm dialog apart from it.
		Dialog before = ShadowDialog.getLatestDialog();
		o.findViewById(R.id.btnSubmit).performClick();
		Dialog confirm = after(before);
		// Read before confirming, while the ticket still shows it: the selected return-rate item's
		// text if rated, else the tvOptionPremium text from the ticket's window.
		String shown = rated ? String.valueOf(rates.getSelectedItem()) : shown(o.getWindow().getDecorView(), R.id.tvOptionPremium);
		// The confirm is either OpenOrderCountDownDialog, which has its own yes button, or a
		// standard alert whose positive button is android.R.id.button1.
		confirm.findViewById(confirm instanceof OpenOrderCountDownDialog ? R.id.btnCountDownDialogYes : android.R.id.button1).performClick();
		AlertDialog reply = (AlertDialog) after(confirm);
		assertEquals(t("Success_Order"), message(reply));
		// Unlike settle replies, an option order reply closes with its positive button.
		reply.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return shown;
	}

	/** Opens a list screen from the Position tab's menu and shows the positions of one type (4 vanilla, 3 binary, 1 PRI). */
	static Activity positionsOf(String title, int typeIndex) {
		main.getTabHost().setCurrentTab(3);
		Activity list = click((PreferenceActivity) child(), title);
		// The product-type spinner is added to its holder only once loaded, so the wait is for a
		// child to appear.
		waitFor("types", () -> ((ViewGroup) list.findViewById(R.id.lytSpnOrderProductType)).getChildCount() > 0);
		select((ViewGroup) list.findViewById(R.id.lytSpnOrderProductType), typeIndex);
		return list;
	}

	/** The only row of a list, once it is there. */
	static View onlyRow(ListView lv) {
		// The wait succeeds only with exactly one row, so a list that keeps more rows never passes
		// it.
		waitFor("a row", () -> lv.getAdapter().getCount() == 1);
		return rows(lv).get(0);
	}

	@Test
	public void d_optionSettledEarlyAtTheServersPrice() {
		positionMenu();
		// Trade type 1 is unrated, so the premium shown on the ticket is returned and must match
		// the row's open premium.
		String premium = bookOption(1, false, "2");
		OpenPosition op = (OpenPosition) positionsOf("Open Positions", 4);
		ListView lv = op.getListView();
		FEControlManager fe = ((AppContext) op.getApplication()).getFEControlMgr();
		View row = onlyRow(lv);
		// The side text is the translated words Open, Buy and Put joined by spaces.
		assertEquals(t("Open") + " " + t("Buy") + " " + t("Put"), shown(row, R.id.tvSide));
		assertEquals(premium, shown(row, R.id.tvOpenPremiumValue));
		row.findViewById(R.id.btnSettle).performClick();
		waitFor("settle form", () -> child() instanceof FXOrderCloseGenOption);
		FXOrderCloseGenOption form = (FXOrderCloseGenOption) child();
		((EditText) form.findViewById(R.id.etLotSize)).setText("1");
		// Settles 1 of the 2 lots booked; only a Confirm? dialog shows, and confirming returns to
		// the list.
		form.findViewById(R.id.btnSettle).performClick();
		assertEquals(t("Confirm?"), message(dialog()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("back", () -> child() == op);
		// The first entry of the vanilla list must fall to 1 outstanding lot.
		waitFor("1 lot left", () -> BigDecimal.ONE.compareTo(fe.getOpenOrderGenOptionList(ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA).get(0).getnOutstandingSize()) == 0);

		// The lot settled is closed as exercised.
		op.finish();
		waitFor("menu", () -> child() instanceof Position);
		// The closed list filtered to type index 4 must hold just the settled lot, with the status
		// Exercised.
		ListView closed = ((ClosePosition) positionsOf("Closed Positions", 4)).getListView();
		assertEquals(t("Exercised"), shown(onlyRow(closed), R.id.tvStatusValue));
	}

	@Test
	public void e_binarySettledEarlyForTheAmountInvested() {
		// An Option account invests by the unit: its contract size is 1.
		positionMenu("demo1o");
		// Unrated again, so the value returned is the ticket's tvOptionPremium text, which the row
		// must show as its payout rate.
		String rate = bookOption(2, false, "200");
		OpenPosition op = (OpenPosition) positionsOf("Open Positions", 3);
		FEControlManager fe = ((AppContext) op.getApplication()).getFEControlMgr();
		View row = onlyRow(op.getListView());
		assertEquals(t("Open") + " " + t("Buy") + " " + t("Put"), shown(row, R.id.tvSide));
		assertEquals(rate, shown(row, R.id.tvPayoutRateValue));
		row.findViewById(R.id.btnSettle).performClick();
		waitFor("settle form", () -> child() instanceof FXOrderCloseGenOption);
		FXOrderCloseGenOption form = (FXOrderCloseGenOption) child();
		// The outstanding invested amount shows to two decimals; settling all 200 of it must empty
		// the binary list.
		assertEquals("200.00", ((TextView) form.findViewById(R.id.tvOutStandingInvestAmountValue)).getText().toString());
		((EditText) form.findViewById(R.id.etInvestAmountValue)).setText("200");
		form.findViewById(R.id.btnSettle).performClick();
		assertEquals(t("Confirm?"), message(dialog()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("back", () -> child() == op);
		waitFor("settled", () -> fe.getOpenOrderGenOptionList(ModelConst.OPTION_ORDER_TYPE_GEN_BINARY).isEmpty());
	}

	@Test
	public void f_priPositionRenewedThroughTheTicket() {
		positionMenu();
		// Rated, so the text of the chosen return-rate item is returned.
		String rate = bookOption(4, true, "120");
		OpenPosition op = (OpenPosition) positionsOf("Open Positions", 1);
		ListView lv = op.getListView();
		FEControlManager fe = ((AppContext) op.getApplication()).getFEControlMgr();
		// The PRI position is the second of the two rows, and the row checks below read index 1.
		waitFor("PRI row", () -> lv.getAdapter().getCount() == 2);
		// Only the text after the last space of the rate item is expected; with no space,
		// lastIndexOf returns -1 and the whole text is compared.
		assertEquals(rate.substring(rate.lastIndexOf(' ') + 1), shown(rows(lv).get(1), R.id.tvTargetReturnValue));
		View renew = rows(lv).get(1).findViewById(R.id.btnRenew);
		assertEquals(View.VISIBLE, renew.getVisibility());
		renew.performClick();
		waitFor("ticket", () -> child() instanceof OpenOrder);
		// Renewing goes through a new ticket, booked as type position 0 with 100, so the PRI list
		// grows to two entries.
		submitOption((OpenOrder) child(), 0, true, "100");
		waitFor("back", () -> child() == op);
		waitFor("renewed", () -> fe.getOpenOrderGenOptionList(ModelConst.OPTION_ORDER_TYPE_GEN_PRI).size() == 2);
	}
}
