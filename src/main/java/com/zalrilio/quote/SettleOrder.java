/*
 * Shows one open FX position with a settle price and floating P/L that stay current while the
 * screen is resumed, and sends either a market settle or a limit/stop settle for a chosen size.
 * Quote callbacks from AdvancedQuote are posted through mHandler to the main thread, which then
 * calls updateQuote. onResume starts the quote and the P/L refresh, and onPause stops both; each
 * quote switch runs in an ASAsyncTask behind a progress dialog. btnSubmit_onClick checks the input
 * and asks for confirmation, then runs SettleMarketOrderTask or SetLimitSettleTask. Their replies
 * go to showReply, which closes the screen after a successful order.
 */
package com.zalrilio.quote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.ModelConst;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.LimitOrderReply;
import com.zalrilio.trade.LimitType;
import com.zalrilio.trade.MarketOrderReply;
import com.zalrilio.trade.PriceType;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.Helper;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.NumberSpinner;
import com.zalrilio.ui.util.StatusMessageConst;
import com.zalrilio.ui.util.TabGroupActivity;
import com.zalrilio.ui.util.UIHelper;

import java.math.BigDecimal;

/**
 * Settles one open FX position, either at once at the live price or by a limit / stop settle order
 * on it. The position comes from OpenPosition's "Settle" button.
 */
public class SettleOrder extends BaseActivity implements AdvancedQuote.AdvancedQuoteListener {
	/**
	 * Log tag used by every Log.e call in this class, including those inside the inner tasks.
	 */
	public static final String tag = "SettleOrder";

	// Views
	@InjectView(R.id.trClientCode) private TableRow trClientCode;
	@InjectView(R.id.tvClientCodeValue) private TextView tvClientCodeValue;
	@InjectView(R.id.tvProductNameValue) private TextView tvProductNameValue;
	@InjectView(R.id.tvOrderValue) private TextView tvOrderValue;
	@InjectView(R.id.tvSideValue) private TextView tvSideValue;
	@InjectView(R.id.tvOpenPriceValue) private TextView tvOpenPriceValue;
	@InjectView(R.id.tvOutstandingValue) private TextView tvOutstandingValue;
	@InjectView(R.id.tvFloatingPLValue) private TextView tvFloatingPLValue;
	@InjectView(R.id.tvSettlePriceValue) private TextView tvSettlePriceValue;
	@InjectView(R.id.spnLotSize) private NumberSpinner spnLotSize;
	@InjectView(R.id.rgrpSettleType) private RadioGroup rgrpSettleType;
	@InjectView(R.id.tblLimitSettle) private TableLayout tblLimitSettle;
	@InjectView(R.id.lytSpnValidity) private FrameLayout lytSpnValidity;
	@InjectView(R.id.etLimitPrice) private EditText etLimitPrice;
	@InjectView(R.id.etStopPrice) private EditText etStopPrice;
	@InjectView(R.id.trMaxDeviation) private TableRow trMaxDeviation;
	@InjectView(R.id.lytSpnMaxDeviation) private FrameLayout lytSpnMaxDeviation;

	/**
	 * Created in onCreate rather than injected, then added into lytSpnValidity and
	 * lytSpnMaxDeviation.
	 */
	private Spinner spnValidity;
	private Spinner spnMaxDeviation;

	private AppContext ac;
	private TabGroupActivity parent;
	private FEControlManager feControlMgr;
	private AdvancedQuote advQuote;

	// Data
	private FXOrderConsolidate order;
	/**
	 * Looked up from the order's client code and market code; supplies the lot-size limits and the
	 * QS description used as the quote key.
	 */
	private FXClientProductParam cpp;
	/**
	 * Supplies the validity and deviation lists, the limit type and deviation read from their
	 * spinners, and the parsing helpers used on submit.
	 */
	private OrderParam orderParam;

	/**
	 * Quote callbacks arrive on the quote thread; views change only here, on the main thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what must be a QuoteStatus ordinal, as set by onQuoteChange and
			// onQuoteServerLost, or values() indexing fails.
			switch (QuoteStatus.values()[msg.what]) {
			case UPDATE_CHANGE:
				updateQuote((ProductQuote) msg.obj);
				break;
			case STATUS_CHANGE:
				// Uses the tab-group parent as the toast context, like the dialogs on this screen.
				Toast.makeText(parent, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settle_order);
		injectViews();
		localizeViews(R.id.tvClientCodeTitle, R.id.tvProductNameTitle, R.id.tvOrderTitle, R.id.tvSideTitle,
				R.id.tvOpenPriceTitle, R.id.tvOutstandingTitle, R.id.tvFloatingPLTitle, R.id.tvSettlePriceTitle,
				R.id.tvSettleSizeTitle, R.id.rbMarketSettle, R.id.rbLimitSettle, R.id.tvValidityTitle,
				R.id.tvLimitPriceTitle, R.id.tvStopPriceTitle, R.id.tvMaxDeviationTitle, R.id.btnSubmit);

		ac = getApp();
		// The screen must be hosted in a TabGroupActivity, or this cast throws; parent is the
		// context for every dialog shown here.
		parent = (TabGroupActivity) getParent();
		feControlMgr = ac.getFEControlMgr();

		// Intent Data
		order = (FXOrderConsolidate) getIntent().getSerializableExtra("com.zalrilio.FXOrderConsolidate");
		// Needs order, so the intent must carry the serialized FXOrderConsolidate or this line
		// fails on null.
		cpp = feControlMgr.getProductParam(order.getsClientCode(), order.getnMarketCode());
		orderParam = new OrderParam(ac, order.getsClientCode(), order.getnMarketCode());

		// Runs only after order and feControlMgr are set, because both fill the detail views.
		setSettleOrder();
		initSpnLotSize();

		// The validity list holds the limit-stop permissions of the product.
		spnValidity = UIHelper.initSpinner(parent, orderParam.getLimitOrderType(false));
		lytSpnValidity.addView(spnValidity);
		rgrpSettleType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Choosing limit settle shows the price and validity table and hides the deviation
				// row; market settle shows the deviation row only if the server properties allow
				// it.
				tblLimitSettle.setVisibility(checkedId == R.id.rbLimitSettle ? View.VISIBLE : View.GONE);
				trMaxDeviation.setVisibility(checkedId == R.id.rbMarketSettle && isMaxDeviationShown() ? View.VISIBLE : View.GONE);
			}
		});

		spnMaxDeviation = UIHelper.initSpinner(parent, orderParam.getMaxDeviations());
		lytSpnMaxDeviation.addView(spnMaxDeviation);
		// Set from the server properties alone before any radio change, so the checked button in
		// the layout decides whether this matches the listener.
		trMaxDeviation.setVisibility(isMaxDeviationShown() ? View.VISIBLE : View.GONE);

		// Created here but not started until onResume calls switchQuote(true).
		advQuote = new AdvancedQuote(cpp.getQSDescription(), this);
	}

	private boolean isMaxDeviationShown() {
		// The deviation is shown only when the show flag is on and the hide flag is off.
		return AppContext.getServerProperties().isMaxDeviationShow() && !AppContext.getServerProperties().isHideMaxDeviation();
	}

	private void setSettleOrder() {
		// Only agents trade for other clients, so only they see the client row.
		trClientCode.setVisibility(ac.getUser_2().getIsAgent() ? View.VISIBLE : View.GONE);
		tvClientCodeValue.setText(order.getsClientCode());
		tvProductNameValue.setText(order.getsProductName());
		tvOrderValue.setText(String.valueOf(order.getnOrder()));
		tvSideValue.setText(t(Helper.getOrderSideDesc(order.getnSide())));
		BigDecimal openPrice = Helper.formatDecimal(order.getNumOpenPrice(), order.getnDecimal());
		// A null formatted open price is shown as "N/A".
		tvOpenPriceValue.setText(openPrice == null ? t("N/A") : openPrice.toString());
		tvOutstandingValue.setText(order.getnOutstandingSize().toString());
		// First P/L value; updateQuote refreshes it on each quote.
		UIHelper.setCurrencyField(tvFloatingPLValue, feControlMgr.getOrderFloatingPL(order.getnID()), null, null);
	}

	/**
	 * Sizes run from the minimum trade up to the outstanding size in steps of the trade multiple,
	 * with the band just below the outstanding size that would leave less than a minimum trade
	 * open marked invalid, as in FXOrderCloseGenOption.
	 */
	private void initSpnLotSize() {
		// Example: min trade 5, multiple 1, outstanding 12 gives range 5..12 and invalid band
		// 12-5+1=8 to 12-1=11, since settling 8..11 would leave 1..4 open.
		BigDecimal outstanding = order.getnOutstandingSize();
		spnLotSize.setStep(cpp.getMinTradeMultiple());
		spnLotSize.setDecimalPlaces(cpp.getDecimalTrade());
		spnLotSize.setRange(cpp.getMinTrade(), outstanding);
		// When the minimum equals the multiple, any leftover is at least one minimum, so no band
		// is needed.
		if (cpp.getMinTrade().compareTo(cpp.getMinTradeMultiple()) != 0) {
			spnLotSize.setInvalidRange(outstanding.subtract(cpp.getMinTrade()).add(cpp.getMinTradeMultiple()),
					outstanding.subtract(cpp.getMinTradeMultiple()));
		} else {
			spnLotSize.setInvalidRange(null, null);
		}
		// Defaults to settling the whole outstanding size.
		spnLotSize.setValue(outstanding);
	}

	/**
	 * A buy position is settled at the bid and a sell position at the ask.
	 */
	private void updateQuote(ProductQuote q) {
		// Any side other than buy takes the ask.
		String price = order.getnSide().intValue() == ModelConst.ORDER_SIDE_BUY ? q.getBid() : q.getAsk();
		tvSettlePriceValue.setText(price == null ? t("N/A") : price);
		// The P/L is refreshed on each quote tick along with the price.
		UIHelper.setCurrencyField(tvFloatingPLValue, feControlMgr.getOrderFloatingPL(order.getnID()), null, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Started here and stopped in onPause, so the P/L refresh and the quote run only while the
		// screen is visible.
		feControlMgr.startRefreshPLCalc();
		switchQuote(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		feControlMgr.stopRefreshPLCalc();
		switchQuote(false);
	}

	/** Starts or stops the live quote in the background, as in the other order screens. */
	private void switchQuote(final boolean start) {
		try {
			new ASAsyncTask() {
				@Override
				protected void onPreExecute() {
					// Cancelling the dialog cancels the task, and onCancelled then hides the
					// dialog.
					showProgressDialog(SettleOrder.this.getParent(), null, null, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							cancel(true);
						}
					});
				}

				@Override
				protected FXResponse doInBackground(Void... params) {
					// Failures here are only logged; the task returns null either way and the
					// dialog is closed in onPostExecute.
					try {
						if (start)
							advQuote.startQuote();
						else
							advQuote.stopQuote();
					} catch (Throwable e) {
						Log.e(tag, "Error in advanced quote " + (start ? "start." : "stop."), e);
					}
					return null;
				}

				@Override
				protected void onCancelled() {
					hideProgressDialog();
				}

				@Override
				protected void onPostExecute(FXResponse result) {
					hideProgressDialog();
				}
			}.execute();
		} catch (Throwable e) {
			// Reached only when creating or launching the task throws; the user then gets an error
			// alert.
			Log.e(tag, "Error in advanced quote " + (start ? "start." : "stop."), e);
			new AlertDialog.Builder(parent).setMessage(RS.T(start ? "Start Quote Fail" : "Stop Quote Fail")).setTitle(RS.T("Error"))
					.setNeutralButton(RS.T("OK"), null).show();
		}
	}

	/*********************************************************************************
	 * Button Events
	 **********************************************************************************/

	public void btnSubmit_onClick(View v) {
		final String sPreCheckedTitle = t("Error");

		// The typed size is compared with the outstanding size first, because the spinner turns
		// any size above its range into -1.
		BigDecimal numTyped = OrderParam.parseBigDecimal(this, spnLotSize.getText(), t("Val_Invalid_Size"));
		if (numTyped == null) {
			return;
		}
		// Sizes above the outstanding size are rejected before the spinner value is read.
		if (numTyped.compareTo(order.getnOutstandingSize()) > 0) {
			showAlertMsg(parent, sPreCheckedTitle, t("Err_Size_Exceed_Outstanding"), false);
			return;
		}
		final BigDecimal numSettleSize = spnLotSize.getValue();
		// Catches zero or negative spinner values, including sizes the spinner rejects.
		if (numSettleSize.compareTo(BigDecimal.ZERO) <= 0) {
			showAlertMsg(parent, sPreCheckedTitle, t("Val_Invalid_Size"), false);
			return;
		}

		// Anything other than the market button counts as limit settle.
		final boolean isMarketSettle = rgrpSettleType.getCheckedRadioButtonId() == R.id.rbMarketSettle;
		final LimitType limitType;
		final BigDecimal numLimitPrice;
		final BigDecimal numStopPrice;
		if (isMarketSettle) {
			limitType = null;
			numLimitPrice = null;
			numStopPrice = null;
		} else {
			// Read from the validity spinner; null means no usable type is selected.
			limitType = OrderParam.getLimitType(ac, spnValidity);
			if (limitType == null) {
				showAlertMsg(parent, sPreCheckedTitle, t("Val_Select_Limit_Type"), false);
				return;
			}
			// An empty field parses to -1, which goes out as no price.
			numLimitPrice = OrderParam.parseBigDecimal(this, etLimitPrice.getText(), t("Val_Invalid_Price"));
			numStopPrice = OrderParam.parseBigDecimal(this, etStopPrice.getText(), t("Val_Invalid_Stop_Price"));
			if (numLimitPrice == null || numStopPrice == null) {
				return;
			}
			// At least one of the two prices must be positive. Example: limit left empty and stop
			// 1.2345 passes; both empty or both zero is rejected.
			if (numLimitPrice.signum() <= 0 && numStopPrice.signum() <= 0) {
				showAlertMsg(parent, sPreCheckedTitle, t("Val_Enter_Limit_Or_Stop"), false);
				return;
			}
		}
		// -1 leaves the deviation out when the spinner is not shown.
		final int nMaxDeviation = isMaxDeviationShown() ? orderParam.getPriceDeviation(spnMaxDeviation) : -1;

		// Every check above runs before this dialog; nothing is sent until the user confirms.
		new AlertDialog.Builder(parent).setTitle(t("Val_Confirm_Order")).setMessage(t("Confirm?"))
				.setPositiveButton(t("Yes-Order"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The market is checked again at confirm time.
						QuotePriceUpdate marketPrice = (QuotePriceUpdate) feControlMgr.getQSManager().getFullQuotePriceUpdateMap().get(cpp.getQSDescription());
						// A missing quote for the product, or an indicator of "I", stops the
						// order.
						if (marketPrice == null || marketPrice.getIndicator().equals("I")) {
							showAlertMsg(parent, sPreCheckedTitle, t("Err_Market_Inactive_Fail"), false);
							return;
						}
						if (isMarketSettle) {
							// The price comes from the quote map at confirm time, not from the
							// price on screen, using the same bid or ask rule as updateQuote.
							BigDecimal numSettlePrice = new BigDecimal(order.getnSide().intValue() == ModelConst.ORDER_SIDE_BUY ? marketPrice.getBid() : marketPrice.getAsk());
							new SettleMarketOrderTask(parent, numSettleSize, numSettlePrice, nMaxDeviation).execute();
						} else {
							// The limit path sends no market price and no deviation.
							new SetLimitSettleTask(parent, numSettleSize, limitType, numLimitPrice, numStopPrice).execute();
						}
					}
				}).setNegativeButton(t("No-Order"), null).show();
	}

	/**
	 * Shows the reply text with "OK-Close"; a successful order closes the screen on OK.
	 */
	private void showReply(Context context, String title, String msg, final boolean bSuccess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Not cancelable, so the dialog closes only by the button and a successful order always
		// finishes the screen.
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

	private class SettleMarketOrderTask extends ASAsyncTask {
		/**
		 * Context for the progress and reply dialogs; callers pass the tab-group parent.
		 */
		private final Context context;
		private final BigDecimal numSettleSize;
		private final BigDecimal numSettlePrice;
		private final int nMaxDeviation;
		/**
		 * Holds any exception from doInBackground; because this field is named t, the outer method
		 * calls are qualified with SettleOrder.this.
		 */
		private Throwable t;

		public SettleMarketOrderTask(Context context, BigDecimal numSettleSize, BigDecimal numSettlePrice, int nMaxDeviation) {
			this.context = context;
			this.numSettleSize = numSettleSize;
			this.numSettlePrice = numSettlePrice;
			this.nMaxDeviation = nMaxDeviation;
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				// The max deviation travels in the limitHeader position (RequestManager's
				// nToleranceVariation).
				return ac.getTradeMgr().closeMarketOrder(order, numSettleSize, numSettlePrice, null, nMaxDeviation, PriceType.MARKET);
			} catch (Throwable e) {
				t = e;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(context, SettleOrder.this.t("Market Settle Ticket"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse fxResponse) {
			hideProgressDialog();
			// The error dialog is shown first; the response is then null, so the method returns
			// after it.
			if (t != null) {
				Log.e(tag, "Error in SettleMarketOrderTask", t);
				showErrorInDialog(t, context);
			}
			if (fxResponse == null) return;

			String title = SettleOrder.this.t("Market Settle Ticket");
			// While a password change is pending the reply is a plain text.
			if (!"MarketOrderReply".equals(fxResponse.getObjType())) {
				showReply(context, title, SettleOrder.this.t(fxResponse.getMessage()), false);
				return;
			}
			MarketOrderReply mor = (MarketOrderReply) fxResponse.getResponseObj();
			Integer nReturn = mor.getResult();
			Integer nReply = mor.getReply();
			String msg = StatusMessageConst.getOrderReturnMessage(ac.getResourceBundle(),
					nReturn != null ? nReturn : -1, mor.getMessage(), null, nReply != null ? nReply : -1, 1);
			// Only a result code of exactly 1 counts as success and closes the screen on OK.
			showReply(context, title, msg, nReturn != null && nReturn == 1);
		}
	}

	private class SetLimitSettleTask extends ASAsyncTask {
		private final Context context;
		private final BigDecimal numSettleSize;
		private final LimitType limitType;
		private final BigDecimal numLimitPrice;
		private final BigDecimal numStopPrice;
		/**
		 * Same role as in SettleMarketOrderTask: it keeps the background exception for
		 * onPostExecute.
		 */
		private Throwable t;

		public SetLimitSettleTask(Context context, BigDecimal numSettleSize, LimitType limitType, BigDecimal numLimitPrice, BigDecimal numStopPrice) {
			this.context = context;
			this.numSettleSize = numSettleSize;
			this.limitType = limitType;
			this.numLimitPrice = numLimitPrice;
			this.numStopPrice = numStopPrice;
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				// The stop price goes in the last position, which RequestManager sends as the
				// stop-loss price.
				return ac.getTradeMgr().setLimitSettle(order, numSettleSize, limitType, numLimitPrice, numStopPrice);
			} catch (Throwable e) {
				t = e;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(context, SettleOrder.this.t("Add Limit Settle"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse fxResponse) {
			hideProgressDialog();
			if (t != null) {
				Log.e(tag, "Error in SetLimitSettleTask", t);
				showErrorInDialog(t, context);
			}
			if (fxResponse == null) return;

			String title = SettleOrder.this.t("Add Limit Settle Reply");
			// Replies of any other type are shown as a plain message and treated as failure.
			if (!"LimitOrderReply".equals(fxResponse.getObjType())) {
				showReply(context, title, SettleOrder.this.t(fxResponse.getMessage()), false);
				return;
			}
			LimitOrderReply lor = (LimitOrderReply) fxResponse.getResponseObj();
			Integer nReturn = lor.getResult();
			Integer nReply = lor.getReply();
			String msg = StatusMessageConst.getOrderReturnMessage(ac.getResourceBundle(),
					nReturn != null ? nReturn : -1, lor.getMessage(), null, nReply != null ? nReply : -1, 3);
			// As with market settles, the screen closes only when the result code is 1.
			showReply(context, title, msg, nReturn != null && nReturn == 1);
		}
	}

	@Override
	public void onQuoteChange(ProductQuote q) {
		// Called off the main thread, so the quote is passed to mHandler, keyed by ordinal.
		mHandler.obtainMessage(QuoteStatus.UPDATE_CHANGE.ordinal(), q).sendToTarget();
	}

	@Override
	public void onQuoteServerLost() {
		// The text is fetched here on the callback thread and shown as a toast by mHandler.
		mHandler.obtainMessage(QuoteStatus.STATUS_CHANGE.ordinal(),
				t("Quote-Quote Data is not available now, Retrying...")).sendToTarget();
	}

	/**
	 * Nothing happens on resume; the next onQuoteChange updates the price.
	 */
	@Override
	public void onQuoteServerResumed() {
	}
}
