/*
 * Lets the user amend or cancel the limit open order passed in the intent. onCreate reads the
 * order, looks up the product parameters for its client and market, sets the size bounds and
 * validity list, and fills the form; these fields must be set before either button is handled. The
 * amend button checks each field, asks for confirmation, rechecks the market and runs
 * AmendLimitOpenTask; cancel confirms and runs CancelLimitOpenTask. Both tasks call the trade
 * manager off the UI thread and hand the reply to showReply, which on success flags the intent and
 * closes the screen.
 */
package com.zalrilio.position;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXLimitOrderOpen;
import com.zalrilio.quote.OrderParam;
import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.LimitOrderReply;
import com.zalrilio.trade.LimitType;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.Helper;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.NumberSpinner;
import com.zalrilio.ui.util.StatusMessageConst;
import com.zalrilio.ui.util.TabGroupActivity;
import com.zalrilio.ui.util.UIHelper;
import com.zalrilio.ui.util.UtilWorker;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Amends or cancels one limit open order. The amend replaces the remaining size, the limit and
 * stop prices, SL/TP where the branch allows them, and the validity.
 */
public class LimitOpenPositionAmend extends BaseActivity {
	/**
	 * Log tag used when a task fails.
	 */
	public static final String tag = "LimitOpenPositionAmend";

	// Views
	@InjectView(R.id.tvClientCodeValue) private TextView tvClientCodeValue;
	@InjectView(R.id.tvTicketValue) private TextView tvTicketValue;
	@InjectView(R.id.tvProductValue) private TextView tvProductValue;
	@InjectView(R.id.tvSideValue) private TextView tvSideValue;
	@InjectView(R.id.tvFilledSizeValue) private TextView tvFilledSizeValue;
	@InjectView(R.id.spnLotSize) private NumberSpinner spnLotSize;
	@InjectView(R.id.etLimitPrice) private EditText etLimitPrice;
	@InjectView(R.id.etStopPrice) private EditText etStopPrice;
	@InjectView(R.id.trStopLoss) private TableRow trStopLoss;
	@InjectView(R.id.etStopLoss) private EditText etStopLoss;
	@InjectView(R.id.trTakeProfit) private TableRow trTakeProfit;
	@InjectView(R.id.etTakeProfit) private EditText etTakeProfit;
	@InjectView(R.id.lytSpnValidity) private LinearLayout lytSpnValidity;

	/**
	 * Created in code rather than injected, then placed inside lytSpnValidity.
	 */
	private Spinner spnValidity;

	private AppContext ac;
	/**
	 * Dialogs, spinners and tasks use this tab-group parent as their context, not this activity.
	 */
	private TabGroupActivity parent;
	private FEControlManager feControlMgr;

	// Data
	private FXLimitOrderOpen order;
	/**
	 * Supplies the lot limits for the size spinner and the quote key that checkMarketActive looks
	 * up.
	 */
	private FXClientProductParam cpp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.limit_open_position_amend);
		injectViews();
		localizeViews(R.id.tvClientCodeTitle, R.id.tvTicketTitle, R.id.tvProductTitle, R.id.tvSideTitle,
				R.id.tvFilledSizeTitle, R.id.tvRemainSizeTitle, R.id.tvLimitPriceTitle, R.id.tvStopPriceTitle,
				R.id.tvStopLossTitle, R.id.tvTakeProfitTitle, R.id.tvValidityTitle, R.id.btnAmend, R.id.btnCancelOrder);

		ac = getApp();
		parent = (TabGroupActivity) getParent();
		feControlMgr = ac.getFEControlMgr();

		// Intent Data
		order = (FXLimitOrderOpen) getIntent().getSerializableExtra("com.zalrilio.FXLimitOrderOpen");

		// The order must already be read from the intent, since its client and market codes pick
		// the product parameters.
		OrderParam orderParam = new OrderParam(ac, order.getClientCode(), order.getMarketCode());
		cpp = orderParam.getParam();

		// The new remaining size may be any valid lot of the product, in steps of the trade
		// multiple.
		spnLotSize.setStep(cpp.getMinTradeMultiple());
		spnLotSize.setRange(cpp.getMinTrade(), cpp.getMaxTrade());
		// Unlike the settle form, an open order has no open lot to bound it, so no band of sizes
		// is excluded.
		spnLotSize.setInvalidRange(null, null);
		// Starts at the size still unfilled, so amending without touching it keeps the current
		// remainder.
		spnLotSize.setValue(order.getRemain());

		// The spinner is built on the parent, because its dialog needs the tab host's window.
		ArrayList<String> validityList = orderParam.getLimitOrderType(true);
		spnValidity = UIHelper.initSpinner(parent, validityList);
		spnValidity.setPrompt(t("Val_Select_Limit_Type"));
		lytSpnValidity.addView(spnValidity);
		// Finds the localized name of the order's current type in the list; -1 means it is not
		// offered, and the spinner keeps its default item.
		int nValidity = validityList.indexOf(UtilWorker.getOrderTypeString(order.getLimitOrderType().getType(), ac.getResourceBundle()));
		if (nValidity != -1) {
			spnValidity.setSelection(nValidity);
		}

		// The rows are still filled below, but btnAmend ignores their text when SL/TP is off.
		if (!feControlMgr.isSLTP()) {
			trStopLoss.setVisibility(View.GONE);
			trTakeProfit.setVisibility(View.GONE);
		}

		tvClientCodeValue.setText(order.getClientCode());
		tvTicketValue.setText(String.valueOf(order.getLimitOpenTicket()));
		tvProductValue.setText(order.getProductName());
		// The side is turned into a description key first, then translated.
		tvSideValue.setText(t(Helper.getOrderSideDesc(order.getSide())));
		tvFilledSizeValue.setText(order.getFilled().toString());
		setPrice(etLimitPrice, order.getLimitPrice());
		setPrice(etStopPrice, order.getStopPrice());
		setPrice(etStopLoss, order.getStopLoss());
		setPrice(etTakeProfit, order.getTakeProfit());
	}

	/**
	 * A missing price leaves the field empty, and an empty field is sent as no price.
	 */
	private void setPrice(EditText etPrice, BigDecimal price) {
		// Rounded to the order's decimal places; a null result leaves the field as the layout left
		// it.
		BigDecimal value = Helper.formatDecimal(price, order.getDecimal());
		if (value != null) {
			etPrice.setText(value.toString());
		}
	}

	/**
	 * An inactive market ("I") or a product without a quote refuses the request.
	 */
	private boolean checkMarketActive() {
		// The full quote map is keyed by the product's QS description.
		QuotePriceUpdate quotePUpdate = (QuotePriceUpdate) feControlMgr.getQSManager().getFullQuotePriceUpdateMap().get(cpp.getQSDescription());
		// The null test must come first, or getIndicator would fail for a product with no quote.
		if (quotePUpdate == null || quotePUpdate.getIndicator().equals("I")) {
			showAlertMsg(parent, t("Error"), t("Err_Market_Inactive_Fail"), false);
			return false;
		}
		return true;
	}

	/*********************************************************************************
	 * Button Events
	 **********************************************************************************/

	public void btnAmend_onClick(View view) {
		// The spinner gives -1 for an empty, out-of-range or off-step size.
		final BigDecimal numSize = spnLotSize.getValue();
		// Treats zero as invalid too, not only the -1 error value.
		if (numSize.signum() <= 0) {
			showAlertMsg(parent, t("Error"), t("Val_Invalid_Size"), false);
			return;
		}

		// A null return means the text was rejected; this method just returns and the form stays
		// open.
		final BigDecimal numLimit = OrderParam.parsePositivePrice(this, etLimitPrice.getText(), t("Val_Invalid_Price"), t("Val_Price_Greater_0"));
		if (numLimit == null) return;
		final BigDecimal numStop = OrderParam.parsePositivePrice(this, etStopPrice.getText(), t("Val_Invalid_Stop_Price"), t("Val_Stop_Price_Greater_0"));
		if (numStop == null) return;
		// A negative value stands for an empty field, so this stops an amend with neither a limit
		// nor a stop price.
		if (numLimit.signum() < 0 && numStop.signum() < 0) {
			Toast.makeText(this, t("Val_Enter_Limit_Or_Stop"), Toast.LENGTH_SHORT).show();
			return;
		}

		// Without SL/TP on the branch both are sent as no price.
		BigDecimal numStopLoss = BigDecimal.ZERO;
		BigDecimal numTakeProfit = BigDecimal.ZERO;
		if (feControlMgr.isSLTP()) {
			numStopLoss = OrderParam.parsePositivePrice(this, etStopLoss.getText(), t("Val_Stop_Loss_Invalid_Price"), t("Val_Stop_Loss_Price_Greater_0"));
			if (numStopLoss == null) return;
			numTakeProfit = OrderParam.parsePositivePrice(this, etTakeProfit.getText(), t("Val_Take_Profit_Invalid_Price"), t("Val_Take_Profit_Price_Greater_0"));
			if (numTakeProfit == null) return;
		}

		// Only Daily, GTF and GTC map to a limit type.
		final LimitType limitType = spnValidity.getSelectedItem() == null ? null : OrderParam.getLimitType(ac, spnValidity);
		if (limitType == null) {
			Toast.makeText(this, t("Val_Select_Limit_Type"), Toast.LENGTH_SHORT).show();
			return;
		}

		// The listener below can only capture final locals, and numStopLoss and numTakeProfit are
		// reassigned above, so they are copied here.
		final BigDecimal numFinalStopLoss = numStopLoss;
		final BigDecimal numFinalTakeProfit = numTakeProfit;
		new AlertDialog.Builder(parent).setTitle(t("Amend Limit Open")).setMessage(t("Confirm to amend the Limit Open Order?"))
				.setPositiveButton(t("Yes-Order"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The market is checked when the user confirms, not when the form opened.
						if (!checkMarketActive()) return;
						// The prices are passed in the constructor's order; doInBackground
						// reorders them for the trade manager.
						new AmendLimitOpenTask(parent, numSize, limitType, numLimit, numStop, numFinalStopLoss, numFinalTakeProfit).execute();
					}
				}).setNegativeButton(t("No-Order"), null).show();
	}

	public void btnCancel_onClick(View view) {
		new AlertDialog.Builder(parent).setTitle(t("Cancel Limit Open")).setMessage(t("Val_Confirm_Cancel_Limit_Open"))
				.setPositiveButton(t("Yes-Order"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!checkMarketActive()) return;
						// Cancel takes no input, so only the market check runs before the request.
						new CancelLimitOpenTask(parent).execute();
					}
				}).setNegativeButton(t("No-Order"), null).show();
	}

	/**
	 * Shows a reply that cannot be cancelled. On success, OK marks this screen successful and
	 * closes it; LimitOpenPosition then reloads its list on resume.
	 */
	private void showReply(Context context, String title, String msg, final boolean bSuccess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// The user must press OK. On failure OK only dismisses the dialog, leaving the form open
		// to edit and retry.
		builder.setCancelable(false);
		builder.setNegativeButton(t("OK-Close"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (bSuccess) {
					//return the result to last activity
					getIntent().putExtra("com.zalrilio.isSuccess", true);
					finish();
				}
			}
		});
		builder.show();
	}

	/*********************************************************************************
	 * Async Task
	 **********************************************************************************/

	private class AmendLimitOpenTask extends ASAsyncTask {
		private final Context context;
		private final BigDecimal numSize;
		private final LimitType limitType;
		private final BigDecimal numLimit;
		private final BigDecimal numStop;
		private final BigDecimal numStopLoss;
		private final BigDecimal numTakeProfit;
		/**
		 * Holds an exception caught in the background so onPostExecute can report it; it hides the
		 * outer t(), so translations go through LimitOpenPositionAmend.this.
		 */
		private Throwable t;

		public AmendLimitOpenTask(Context context, BigDecimal numSize, LimitType limitType, BigDecimal numLimit,
				BigDecimal numStop, BigDecimal numStopLoss, BigDecimal numTakeProfit) {
			this.context = context;
			this.numSize = numSize;
			this.limitType = limitType;
			this.numLimit = numLimit;
			this.numStop = numStop;
			this.numStopLoss = numStopLoss;
			this.numTakeProfit = numTakeProfit;
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				// RequestManager sends the argument after the limit price as the stop loss, the
				// next as the take profit and the last in the stop price slot. Prices of 0 or less
				// go out as no price.
				return ac.getTradeMgr().amendLimitOpen(order, numSize, limitType, numLimit, numStopLoss, numTakeProfit, numStop);
			} catch (Throwable e) {
				t = e;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(context, LimitOpenPositionAmend.this.t("Amend Limit Open"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse fxResponse) {
			// The progress dialog is closed first, so an error dialog is not left underneath it.
			hideProgressDialog();
			if (t != null) {
				Log.e(tag, "Error in AmendLimitOpenTask", t);
				showErrorInDialog(t, context);
			}
			// A failed call reaches here with t set and no response, so only the error dialog
			// shows.
			if (fxResponse == null) return;

			// An amend response carries a LimitOrderReply; the cancel task reads only the reply
			// code instead.
			LimitOrderReply reply = (LimitOrderReply) fxResponse.getResponseObj();
			Integer nResult = reply.getResult();
			Integer nReply = reply.getReply();
			// Null result or reply codes become -1 before the lookup. The final 2 selects the
			// message set for this form, where the settle form passes 3.
			String msg = StatusMessageConst.getOrderReturnMessage(ac.getResourceBundle()
					, nResult != null ? nResult : -1, reply.getMessage(), null, nReply != null ? nReply : -1, 2);

			// Only a result code of 1 counts as success.
			showReply(context, LimitOpenPositionAmend.this.t("Amend Limit Open Reply"), msg, nResult != null && nResult == 1);
		}
	}

	/**
	 * Cancels the order as it stands, with no form fields.
	 */
	private class CancelLimitOpenTask extends ASAsyncTask {
		private final Context context;
		private Throwable t;

		public CancelLimitOpenTask(Context context) {
			this.context = context;
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				return ac.getTradeMgr().cancelLimitOpen(order);
			} catch (Throwable e) {
				t = e;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(context, LimitOpenPositionAmend.this.t("Cancel Limit Open"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse fxResponse) {
			// Same sequence as the amend task: close progress, report any error, stop on a null
			// response.
			hideProgressDialog();
			if (t != null) {
				Log.e(tag, "Error in CancelLimitOpenTask", t);
				showErrorInDialog(t, context);
			}
			if (fxResponse == null) return;

			// The reply is the server's cancel code; 1 is success.
			String msg = StatusMessageConst.getLimitOpenOrderCancelDesc(ac.getResourceBundle(), fxResponse.getReply());
			// For example, a reply code of 1 shows the success text and OK closes the screen; any
			// other code only shows its description.
			showReply(context, LimitOpenPositionAmend.this.t("Cancel Limit Open Reply"), msg, fxResponse.getReply() == 1);
		}
	}
}
