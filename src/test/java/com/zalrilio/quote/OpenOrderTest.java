/*
 * Drives the order ticket end to end under Robolectric. Each test logs in, taps a quote row to
 * open an OpenOrder (or an option screen) inside the Quote tab's ActivityGroup, and fills and
 * presses its views. It then follows the chain of dialogs to the server's reply and waits until
 * the booked order shows up in the FEControlManager lists. The helpers share one rhythm: remember
 * the latest dialog, click, then wait for a newer showing dialog that is not a ProgressDialog.
 * Because of this, each press must happen before the wait that looks for its dialog. Expected
 * texts come from AppContext.t, so the asserts follow the app's own translations.
 */
package com.zalrilio.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.zalrilio.AppContext;
import com.zalrilio.AppTest;
import com.zalrilio.R;
import com.zalrilio.TabMain;
import com.zalrilio.account.LoginMultipleClient;
import com.zalrilio.model.DecimalHelper;
import com.zalrilio.model.FXLimitOrderOpen;
import com.zalrilio.model.FXLimitOrderSettle;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.FXOrderType;
import com.zalrilio.model.ModelConst;
import com.zalrilio.position.PendingPosition;
import com.zalrilio.ui.util.FEConst;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.OpenOrderCountDownDialog;
import com.zalrilio.ui.util.UIHelper;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders opened from the Quote tab through the order ticket. */
public class OpenOrderTest extends AppTest {
	/**
	 * Moves a suggested price just past its bound: 0.001 further below a stop or further above a
	 * limit or take profit.
	 */
	static final BigDecimal OFFSET = new BigDecimal("0.001");

	static AppContext ac() {
		return (AppContext) RuntimeEnvironment.getApplication();
	}

	/**
	 * Holds the positions and limit orders the app has received; the tests read its lists to see
	 * what the server booked.
	 */
	static FEControlManager fe() {
		return ac().getFEControlMgr();
	}

	/** Logs the user in; the Quote tab's group. */
	static ActivityGroup quoteTab(String user) {
		return (ActivityGroup) loginAs(user, "pass1", TabMain.class).getCurrentActivity();
	}

	/** Taps the product's quote row; the ticket it opens. */
	static OpenOrder tap(ActivityGroup group, String product) {
		ListView lv = ((Quote) group.getCurrentActivity()).getListView();
		// A one-slot array, because the lambda can only write to an effectively final variable; -1
		// means no usable row yet.
		int[] pos = {-1};
		waitFor("quote of " + product, () -> {
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				ProductQuote q = (ProductQuote) lv.getAdapter().getItem(i);
				// Only a row with indicator "A" and an ask counts. If several rows match, the last
				// one found wins.
				if (product.equals(q.getQSDescription()) && "A".equals(q.getIndicator()) && q.getAsk() != null)
					pos[0] = i;
			}
			return pos[0] >= 0;
		});
		// The view passed is null and the id is the position; the list's click listener opens the
		// ticket in the same group.
		lv.performItemClick(null, pos[0], pos[0]);
		waitFor("ticket", () -> group.getCurrentActivity() instanceof OpenOrder);
		return (OpenOrder) group.getCurrentActivity();
	}

	static Spinner spinner(OpenOrder o, int holder) {
		// The spinner has no id of its own; it is the first child of the holder layout named by
		// the id.
		return (Spinner) ((ViewGroup) o.findViewById(holder)).getChildAt(0);
	}

	static void select(Spinner s, int pos) {
		s.setSelection(pos);
		// Idling the main looper runs the posted selection callback, so the ticket has reacted
		// before the next step reads it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void type(android.app.Activity a, int id, Object text) {
		// Goes through the decor view so that one lookup serves both activities and plain views
		// such as a client row.
		type(a.getWindow().getDecorView(), id, text);
	}

	static void type(View a, int id, Object text) {
		((EditText) a.findViewById(id)).setText(String.valueOf(text));
	}

	static BigDecimal price(android.app.Activity a, int id) {
		// Throws NumberFormatException if the field is empty or holds text that is not a number.
		return new BigDecimal(text(a, id));
	}

	/** Presses the view and waits for the next dialog. */
	static Dialog press(android.app.Activity a, int id) {
		// Captured before the click so that next can tell a newly shown dialog from the one
		// already on screen.
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(id).performClick();
		return next(before);
	}

	/** Presses the dialog's button and waits for the next dialog. */
	static AlertDialog answer(Dialog d, int which) {
		d.findViewById(which).performClick();
		return (AlertDialog) next(d);
	}

	/** The next dialog shown after this one, past any progress dialog. */
	static Dialog next(Dialog before) {
		waitFor("dialog", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Skips the ProgressDialog shown while a request runs, so the caller gets the
			// confirmation or reply that follows it.
			return d != before && d.isShowing() && !(d instanceof ProgressDialog);
		});
		return ShadowDialog.getLatestDialog();
	}

	static String message(Dialog d) {
		return String.valueOf(shadowOf((AlertDialog) d).getMessage());
	}

	/** Submits the FX ticket, says yes and closes the reply; its text. */
	static String submit(OpenOrder o) {
		// Submit opens the confirmation; button1 is its positive button, and answer then waits for
		// the reply dialog.
		AlertDialog reply = answer(press(o, R.id.btnSubmit), android.R.id.button1);
		String msg = message(reply);
		// Closes the reply; the tests then expect the ticket to leave the group.
		reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return msg;
	}

	@Test
	public void marketOrderIsFilledWithStopLossAndTakeProfitOrWaitsForTheDealer() {
		ActivityGroup group = quoteTab("demo1");
		OpenOrder o = tap(group, "EUR/USD");
		type(o, R.id.etLotSize, "1000");
		// 1000 lots is refused before any confirmation, so the dialog the press gives is the
		// validation message itself.
		assertEquals(ac().t("Val_Invalid_Size"), message(press(o, R.id.btnSubmit)));
		type(o, R.id.etLotSize, "2");
		// Prices a little past the suggested bounds, which follow the market.
		o.findViewById(R.id.btnStopLoss).performClick();
		type(o, R.id.etStopLoss, price(o, R.id.etStopLoss).subtract(OFFSET));
		o.findViewById(R.id.btnTakeProfit).performClick();
		type(o, R.id.etTakeProfit, price(o, R.id.etTakeProfit).add(OFFSET));
		BigDecimal ask = price(o, R.id.tvAsk), sl = price(o, R.id.etStopLoss), tp = price(o, R.id.etTakeProfit);
		// For a buy, the stop loss must lie below the ask and the take profit above it.
		assertTrue(sl.compareTo(ask) < 0 && tp.compareTo(ask) > 0);

		assertEquals(ac().t("Success_Order"), submit(o));
		waitFor("the ticket to close", () -> group.getCurrentActivity() instanceof Quote);
		// A one-slot holder the lambda can fill; the loop keeps the last position with market code
		// 7 and 2 lots.
		FXOrderOpen[] opened = {null};
		waitFor("the new position", () -> {
			for (FXOrderOpen p : fe().getOpenPositionRecord())
				if (p.getMarketCode() == 7 && p.getLot().compareTo(new BigDecimal(2)) == 0)
					opened[0] = p;
			return opened[0] != null;
		});
		assertEquals(ModelConst.ORDER_SIDE_BUY, (int) opened[0].getSide());
		// The fill may differ from the ask read before submitting, since prices keep streaming; a
		// gap under 0.001 is accepted.
		assertTrue(opened[0].getOpenPrice().subtract(ask).abs().compareTo(new BigDecimal("0.001")) < 0);
		waitFor("its stop loss and take profit", () -> {
			// The stop loss and take profit come back as a limit-settle order with the position's
			// ID: its limit price is the take profit, its stop price the stop loss.
			for (FXLimitOrderSettle s : fe().getLimitSettleList())
				if (s.getID().equals(opened[0].getID()))
					return tp.compareTo(s.getLimitPrice()) == 0 && sl.compareTo(s.getStopPrice()) == 0;
			return false;
		});

		// An order above the dealer's limit waits for the dealer, and the pending orders open.
		type(tap(group, "EUR/USD"), R.id.etLotSize, "25");
		// type returns nothing, so the ticket just opened is fetched again from the group.
		assertEquals(ac().t("Pending"), submit((OpenOrder) group.getCurrentActivity()));
		waitFor("the pending orders", () -> group.getCurrentActivity() instanceof PendingPosition);
	}

	@Test
	public void agentBooksOcoOrderForAClientAfterTheTicketsChecks() {
		// An agent login lands on the client list, where each row is found by its tag, the client
		// code.
		LoginMultipleClient clients = loginAs("agent1", "pass1", LoginMultipleClient.class);
		View row = clients.findViewById(R.id.lytList).findViewWithTag("C102");
		type(row, R.id.etPassword, "pass1");
		clients.findViewById(R.id.btnSave).performClick();
		// The row hides its password field once that client has logged in.
		waitFor("C102 to log in", () -> row.findViewById(R.id.etPassword).getVisibility() == View.INVISIBLE);
		clients.findViewById(R.id.btnContinue).performClick();
		// This next takes a class and comes from AppTest, not the dialog helper of this class.
		ActivityGroup group = (ActivityGroup) next(TabMain.class).getCurrentActivity();
		OpenOrder o = tap(group, "EUR/USD");
		// The ticket preselects the client that was logged in.
		assertEquals("C102", spinner(o, R.id.lytSpnClient).getSelectedItem());
		((RadioGroup) o.findViewById(R.id.rgrpSide)).check(R.id.rbSell);
		// Position 3 of the order-type spinner; the later steps fill a limit and a stop, as the
		// OCO message below demands.
		select(spinner(o, R.id.lytSpnOrderType), 3);
		Spinner validity = spinner(o, R.id.lytSpnValidity);
		// The last validity entry is expected to be GTC.
		select(validity, validity.getCount() - 1);
		assertEquals(ac().t("GTC"), validity.getSelectedItem());
		o.findViewById(R.id.btnLimitPrice).performClick();
		// With only a limit price filled, submitting gives a dialog asking for both prices.
		assertEquals(ac().t("Val_Enter_Limit_N_Stop_OCO"), message(press(o, R.id.btnSubmit)));
		// A sell limit 0.01 below the bid is refused by a toast that names the product's limit
		// variation. It is not a dialog, so a plain click is used and not press.
		type(o, R.id.etLimitPrice, price(o, R.id.tvBid).subtract(new BigDecimal("0.01")));
		o.findViewById(R.id.btnStopPrice).performClick();
		o.findViewById(R.id.btnSubmit).performClick();
		assertEquals(ac().t("Err_Limit_Must_Above_Market", String.valueOf(fe().getProductParam("C102", 7).getPriceLimitVariationLimit())),
				ShadowToast.getTextOfLatestToast());
		// Pressing again refills the suggested limit and stop prices, which are then moved OFFSET
		// outward.
		o.findViewById(R.id.btnLimitPrice).performClick();
		type(o, R.id.etLimitPrice, price(o, R.id.etLimitPrice).add(OFFSET));
		o.findViewById(R.id.btnStopPrice).performClick();
		type(o, R.id.etStopPrice, price(o, R.id.etStopPrice).subtract(OFFSET));
		BigDecimal bid = price(o, R.id.tvBid), limit = price(o, R.id.etLimitPrice), stop = price(o, R.id.etStopPrice);
		// For a sell OCO, the limit lies above the bid and the stop below it.
		assertTrue(limit.compareTo(bid) > 0 && stop.compareTo(bid) < 0);

		assertEquals(ac().t("Success_limit_order"), submit(o));
		waitFor("the OCO order of C102", () -> {
			for (FXLimitOrderOpen l : fe().getLimitOpenList())
				if ("C102".equals(l.getClientCode()) && l.getSide() == ModelConst.ORDER_SIDE_SELL && limit.compareTo(l.getLimitPrice()) == 0
						&& stop.compareTo(l.getStopPrice()) == 0)
					return l.getLimitOrderType().getType() == FXOrderType.LIMIT_GTC.getType();
			return false;
		});
	}

	/** A bought Put of each general option type: the ticket shows the premium or return rate that is booked. */
	@Test
	public void generalOptionsArePricedAndBooked() {
		ActivityGroup group = quoteTab("demo1o");
		// The four types are tried in order, with the amounts at the same index; the trade-type
		// spinner position k + 1 is expected to select types[k].
		int[] types = {ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA, ModelConst.OPTION_ORDER_TYPE_GEN_BINARY,
				ModelConst.OPTION_ORDER_TYPE_GEN_SHORT_BINARY, ModelConst.OPTION_ORDER_TYPE_GEN_PRI};
		String[] amounts = {"3", "200", "100", "120"};
		for (int k = 0; k < types.length; k++) {
			OpenOrder o = tap(group, "EUR/USD");
			select(spinner(o, R.id.lytSpnTradeType), k + 1);
			int type = types[k];
			Spinner plans = spinner(o, R.id.lytSpnPlan), rates = spinner(o, R.id.lytSpnReturnRate);
			// Short-term binary and PRI also need their return rates loaded; vanilla and binary
			// wait only for plans.
			waitFor("plans and return rates", () -> plans.getCount() > 0 && (type == ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA || type == ModelConst.OPTION_ORDER_TYPE_GEN_BINARY || rates.getCount() > 0));
			type(o, R.id.etOptionAmount, amounts[k]);
			((RadioGroup) o.findViewById(R.id.rgrpOptionSide)).check(R.id.rbPut);
			Dialog confirm = press(o, R.id.btnSubmit);
			// Only the vanilla confirmation is the count-down dialog; the others are AlertDialogs.
			assertEquals(type == ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA, confirm instanceof OpenOrderCountDownDialog);
			// What the ticket showed before submitting: the premium text for vanilla and binary,
			// otherwise the chosen return rate.
			String shown = type == ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA || type == ModelConst.OPTION_ORDER_TYPE_GEN_BINARY ? text(o, R.id.tvOptionPremium) : String.valueOf(rates.getSelectedItem());
			// The count-down dialog has its own Yes button; an AlertDialog uses button1.
			AlertDialog reply = answer(confirm, type == ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA ? R.id.btnCountDownDialogYes : android.R.id.button1);
			assertEquals(ac().t("Success_Order"), message(reply));
			reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor("the ticket to close", () -> group.getCurrentActivity() instanceof Quote);
			waitFor("the option position", () -> !fe().getOpenOrderGenOptionList(type).isEmpty());
			// Takes the first entry of this type's list, on the expectation that the account held
			// none of this type before.
			FXOrderConsolidate booked = fe().getOpenOrderGenOptionList(type).get(0);
			assertEquals(ModelConst.ORDER_SIDE_BUY, (int) booked.getnSide());
			// A PRI is booked with strategy 0 rather than put.
			assertEquals(type == ModelConst.OPTION_ORDER_TYPE_GEN_PRI ? 0 : ModelConst.OPTION_STRATEGY_PUT, (int) booked.getnStrategy());
			// A vanilla must show the booked premium in currency form; the other types show the
			// payout rate as a percentage with 2 decimals. Only the ending of the text is
			// compared.
			assertTrue(shown, shown.endsWith(type == ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA ? UIHelper.convertBigDecimalToCurrency(booked.getNumOptPremium())
					: DecimalHelper.toPercentageFormat(booked.getnumPayoutRate(), 2, true)));
			// The amount typed is the vanilla's outstanding size, but the invested sum for the
			// other types.
			assertEquals(0, new BigDecimal(amounts[k]).compareTo(type == ModelConst.OPTION_ORDER_TYPE_GEN_VANILLA ? booked.getOutstandingSize() : booked.getNumInvest()));
		}
	}

	@Test
	public void classicOptionIsBookedAtAPayoutRate() {
		ActivityGroup group = quoteTab("c101");
		OpenOrder o = tap(group, "EUR/USD");
		o.findViewById(R.id.btnOptionOrder).performClick();
		waitFor("OptionOrder", () -> group.getCurrentActivity() instanceof OptionOrder);
		ListView rates = (ListView) group.getCurrentActivity().findViewById(R.id.lvPayoutRate);
		waitFor("payout rates", () -> rates.getAdapter() != null && rates.getAdapter().getCount() > 0);
		// The payout-rate rows are maps; the first row's numPayoutRate is kept to match against
		// the booked position.
		BigDecimal rate = (BigDecimal) ((java.util.Map<?, ?>) rates.getAdapter().getItem(0)).get("numPayoutRate");
		rates.performItemClick(null, 0, 0);
		waitFor("OpenOptionOrder", () -> group.getCurrentActivity() instanceof OpenOptionOrder);
		OpenOptionOrder order = (OpenOptionOrder) group.getCurrentActivity();
		type(order, R.id.etLotSize, "2");

		// A classic option gets no confirmation: the first dialog after submitting is already the
		// reply.
		AlertDialog reply = (AlertDialog) press(order, R.id.btnSubmit);
		assertEquals(ac().t("Success_Order"), message(reply));
		reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the option position", () -> {
			for (FXOrderOpen p : fe().getOpenOptionPositionRecord(FEConst.OPTION_TYPE_BINARY_OPTION))
				if (p.getLot().compareTo(new BigDecimal(2)) == 0 && rate.compareTo(p.getPayoutRate()) == 0)
					return true;
			return false;
		});
	}
}
