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
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXLimitOrderSettle;
import com.zalrilio.model.FXOrderOpen;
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
 * Amends or cancels one limit settle order. The amend replaces the remaining size, the limit and
 * stop prices and the validity; the open order it settles is shown as in PositionDetail.
 */
public class LimitSettlePositionAmend extends BaseActivity {
	public static final String tag = "LimitSettlePositionAmend";

	// Views
	@InjectView(R.id.tvClientCodeValue) private TextView tvClientCodeValue;
	@InjectView(R.id.tvTicketValue) private TextView tvTicketValue;
	@InjectView(R.id.tvProductValue) private TextView tvProductValue;
	@InjectView(R.id.tvSideValue) private TextView tvSideValue;
	@InjectView(R.id.tvOpenOrderValue) private TextView tvOpenOrderValue;
	@InjectView(R.id.tvOpenPriceLotValue) private TextView tvOpenPriceLotValue;
	@InjectView(R.id.tvFilledSizeValue) private TextView tvFilledSizeValue;
	@InjectView(R.id.spnLotSize) private NumberSpinner spnLotSize;
	@InjectView(R.id.etLimitPrice) private EditText etLimitPrice;
	@InjectView(R.id.etStopPrice) private EditText etStopPrice;
	@InjectView(R.id.lytSpnValidity) private LinearLayout lytSpnValidity;

	private Spinner spnValidity;

	private AppContext ac;
	private TabGroupActivity parent;
	private FEControlManager feControlMgr;

	// Data
	private FXLimitOrderSettle order;
	private FXClientProductParam cpp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.limit_settle_position_amend);
		injectViews();
		localizeViews(R.id.tvClientCodeTitle, R.id.tvTicketTitle, R.id.tvProductTitle, R.id.tvSideTitle,
				R.id.tvOpenOrderTitle, R.id.tvFilledSizeTitle, R.id.tvRemainSizeTitle, R.id.tvLimitPriceTitle,
				R.id.tvStopPriceTitle, R.id.tvValidityTitle, R.id.btnAmend, R.id.btnCancelOrder);

		ac = getApp();
		// Every dialog and task below is built on parent, so this screen works only as a child of
		// a TabGroupActivity; any other parent fails this cast.
		parent = (TabGroupActivity) getParent();
		feControlMgr = ac.getFEControlMgr();

		// Intent Data
		order = (FXLimitOrderSettle) getIntent().getSerializableExtra("com.zalrilio.FXLimitOrderSettle");

		// The caller must put the order under "com.zalrilio.FXLimitOrderSettle"; a missing extra
		// leaves order null and this line throws.
		OrderParam orderParam = new OrderParam(ac, order.getClientCode(), order.getMarketCode());
		cpp = orderParam.getParam();

		// The settle order is linked to its open order through the order ID. Without a match the
		// open lot of the settle order bounds the size.
		FXOrderOpen openOrder = feControlMgr.getFXOrderOpenOrder(order.getID());
		// E.g. an open lot of 5 whose open order still has 3 outstanding caps the size at 3.
		BigDecimal numMaxSize = (openOrder == null) ? order.getOpenLot() : openOrder.getOutstandingLot();

		// Sizes run from the minimum trade up to the open size, in steps of the trade multiple.
		// When the minimum differs from the step, the band that would leave less than the minimum
		// open is invalid, as in the option settle form.
		spnLotSize.setStep(cpp.getMinTradeMultiple());
		spnLotSize.setRange(cpp.getMinTrade(), numMaxSize);
		if (cpp.getMinTrade().compareTo(cpp.getMinTradeMultiple()) != 0) {
			// E.g. minimum 3, step 1, open size 10: the band runs from 10 - 3 + 1 = 8 to 10 - 1 =
			// 9, so 8 and 9 (leaving 2 or 1 open) are refused, while 10 (leaving none) and 3 to 7
			// are accepted.
			spnLotSize.setInvalidRange(numMaxSize.subtract(cpp.getMinTrade()).add(cpp.getMinTradeMultiple()),
					numMaxSize.subtract(cpp.getMinTradeMultiple()));
		} else {
			// When the minimum equals the step, any leftover above zero is at least one step,
			// which is already the minimum, so there is no band.
			spnLotSize.setInvalidRange(null, null);
		}
		// The current remain may lie in the invalid band; the amend then reads it as -1 and
		// refuses it.
		spnLotSize.setValue(order.getRemain());

		// The spinner is built on the parent, because its dialog needs the tab host's window.
		ArrayList<String> validityList = orderParam.getLimitOrderType(false);
		spnValidity = UIHelper.initSpinner(parent, validityList);
		spnValidity.setPrompt(t("Val_Select_Limit_Type"));
		lytSpnValidity.addView(spnValidity);
		// The match is by localized label, so the order's validity is preselected only when its
		// label is in the list; otherwise the spinner stays on its first item.
		int nValidity = validityList.indexOf(UtilWorker.getOrderTypeString(order.getLimitOrderSettleType().getType(), ac.getResourceBundle()));
		if (nValidity != -1) {
			spnValidity.setSelection(nValidity);
		}

		tvClientCodeValue.setText(order.getClientCode());
		tvTicketValue.setText(String.valueOf(order.getLimitSettleTicket()));
		tvProductValue.setText(order.getProductName());
		tvSideValue.setText(t("Settle") + " " + t(Helper.getOrderSideDesc(order.getSettleSide())));
		// N/A when no open order matched the settle order's ID.
		tvOpenOrderValue.setText((openOrder == null) ? t("N/A") : ("#" + openOrder.getOpenOrder()));
		// Shown as "<open price> X <open lot>", e.g. "1.2345 X 2".
		tvOpenPriceLotValue.setText(Helper.formatDecimal(order.getOpenPrice(), order.getDecimal()) + " X " + order.getOpenLot());
		tvFilledSizeValue.setText(order.getFilled().toString());
		setPrice(etLimitPrice, order.getLimitPrice());
		setPrice(etStopPrice, order.getStopPrice());
	}

	/**
	 * A missing price leaves the field empty, and an empty field is sent as no price.
	 */
	private void setPrice(EditText etPrice, BigDecimal price) {
		BigDecimal value = Helper.formatDecimal(price, order.getDecimal());
		if (value != null) {
			etPrice.setText(value.toString());
		}
	}

	/**
	 * An inactive market ("I") or a product without a quote refuses the request.
	 */
	private boolean checkMarketActive() {
		// The quote map is keyed by the product's QS description.
		QuotePriceUpdate quotePUpdate = (QuotePriceUpdate) feControlMgr.getQSManager().getFullQuotePriceUpdateMap().get(cpp.getQSDescription());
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
		// The spinner gives -1 for an empty, out-of-range, off-step or invalid-band size.
		final BigDecimal numSize = spnLotSize.getValue();
		if (numSize.signum() <= 0) {
			showAlertMsg(parent, t("Error"), t("Val_Invalid_Size"), false);
			return;
		}

		// Null means the text was rejected and the user already told; an empty field comes back
		// below zero.
		final BigDecimal numLimit = OrderParam.parsePositivePrice(this, etLimitPrice.getText(), t("Val_Invalid_Price"), t("Val_Price_Greater_0"));
		if (numLimit == null) return;
		final BigDecimal numStop = OrderParam.parsePositivePrice(this, etStopPrice.getText(), t("Val_Invalid_Stop_Price"), t("Val_Stop_Price_Greater_0"));
		if (numStop == null) return;
		// Only both empty is refused; either price alone is enough to amend.
		if (numLimit.signum() < 0 && numStop.signum() < 0) {
			Toast.makeText(this, t("Val_Enter_Limit_Or_Stop"), Toast.LENGTH_SHORT).show();
			return;
		}

		// Only Daily, GTF and GTC map to a limit type.
		final LimitType limitType = spnValidity.getSelectedItem() == null ? null : OrderParam.getLimitType(ac, spnValidity);
		if (limitType == null) {
			Toast.makeText(this, t("Val_Select_Limit_Type"), Toast.LENGTH_SHORT).show();
			return;
		}

		new AlertDialog.Builder(parent).setTitle(t("Amend Limit Settle")).setMessage(t("Confirm to amend the Limit Settle Order?"))
				.setPositiveButton(t("Yes-Order"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The market is checked when the user confirms, not when the form opened.
						if (!checkMarketActive()) return;
						// The task gets parent as its context, so its progress dialog shows in the
						// tab host.
						new AmendLimitSettleTask(parent, numSize, limitType, numLimit, numStop).execute();
					}
				}).setNegativeButton(t("No-Order"), null).show();
	}

	public void btnCancel_onClick(View view) {
		new AlertDialog.Builder(parent).setTitle(t("Cancel Limit Settle")).setMessage(t("Val_Confirm_Cancel_Limit_Settle"))
				.setPositiveButton(t("Yes-Order"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A cancel is refused on an inactive market just like an amend.
						if (!checkMarketActive()) return;
						new CancelLimitSettleTask(parent).execute();
					}
				}).setNegativeButton(t("No-Order"), null).show();
	}

	/**
	 * Shows a reply that cannot be cancelled. On success, OK marks this screen successful and
	 * closes it; LimitSettlePosition then reloads its list on resume.
	 */
	private void showReply(Context context, String title, String msg, final boolean bSuccess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Not cancelable, so the only way out is OK, and a successful reply always closes the
		// screen.
		builder.setCancelable(false);
		builder.setNegativeButton(t("OK-Close"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (bSuccess) {
					//return the result to last activity
					getIntent().putExtra("com.zalrilio.isSuccess", true);
					// The flag goes on this activity's own intent, not on a result intent, and is
					// set before finish().
					finish();
				}
			}
		});
		builder.show();
	}

	/*********************************************************************************
	 * Async Task
	 **********************************************************************************/

	private class AmendLimitSettleTask extends ASAsyncTask {
		private final Context context;
		private final BigDecimal numSize;
		private final LimitType limitType;
		private final BigDecimal numLimit;
		private final BigDecimal numStop;
		/**
		 * Set on the worker thread and read in onPostExecute, which runs after doInBackground
		 * returns.
		 */
		private Throwable t;

		public AmendLimitSettleTask(Context context, BigDecimal numSize, LimitType limitType, BigDecimal numLimit, BigDecimal numStop) {
			this.context = context;
			this.numSize = numSize;
			this.limitType = limitType;
			this.numLimit = numLimit;
			this.numStop = numStop;
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				// RequestManager sends the last argument in the stop price slot. Prices of 0 or
				// less go out as no price.
				return ac.getTradeMgr().amendLimitSettle(order, numSize, limitType, numLimit, numStop);
			} catch (Throwable e) {
				t = e;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(context, LimitSettlePositionAmend.this.t("Amend Limit Settle"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse fxResponse) {
			hideProgressDialog();
			if (t != null) {
				Log.e(tag, "Error in AmendLimitSettleTask", t);
				showErrorInDialog(t, context);
			}
			if (fxResponse == null) return;

			// The cast holds only while an amend always answers with a LimitOrderReply.
			LimitOrderReply reply = (LimitOrderReply) fxResponse.getResponseObj();
			Integer nResult = reply.getResult();
			Integer nReply = reply.getReply();
			// A missing result or reply code goes in as -1; the last argument is 3 for limit
			// settle, 2 for limit open.
			String msg = StatusMessageConst.getOrderReturnMessage(ac.getResourceBundle()
					, nResult != null ? nResult : -1, reply.getMessage(), null, nReply != null ? nReply : -1, 3);

			// Only a result code of 1 counts as success.
			showReply(context, LimitSettlePositionAmend.this.t("Amend Limit Settle Reply"), msg, nResult != null && nResult == 1);
		}
	}

	private class CancelLimitSettleTask extends ASAsyncTask {
		private final Context context;
		private Throwable t;

		public CancelLimitSettleTask(Context context) {
			this.context = context;
		}

		@Override
		protected FXResponse doInBackground(Void... params) {
			try {
				return ac.getTradeMgr().cancelLimitSettle(order);
			} catch (Throwable e) {
				t = e;
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(context, LimitSettlePositionAmend.this.t("Cancel Limit Settle"), null, null);
		}

		@Override
		protected void onPostExecute(FXResponse fxResponse) {
			hideProgressDialog();
			if (t != null) {
				Log.e(tag, "Error in CancelLimitSettleTask", t);
				showErrorInDialog(t, context);
			}
			if (fxResponse == null) return;

			// The reply is the server's cancel code; 1 is success.
			String msg = StatusMessageConst.getLimitStopOrderCancelDesc(ac.getResourceBundle(), fxResponse.getReply());
			// Settle cancels use the limit-stop description table; the open screen uses
			// getLimitOpenOrderCancelDesc.
			showReply(context, LimitSettlePositionAmend.this.t("Cancel Limit Settle Reply"), msg, fxResponse.getReply() == 1);
		}
	}
}
