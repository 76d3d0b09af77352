/*
 * Shows a list of the user's historical orders for a chosen date range, filtered by one product or
 * option type picked from a spinner. onCreate sets both range ends to the server trade date, which
 * starts the first fetch, and works out which product types the client may trade. A background
 * task then turns those flags into spinner entries. Each fetch runs in an async task, groups the
 * returned orders by option type into a map, and copies the group for the selected type into the
 * list that backs the adapter. A date dialog lets the user change the range, checked against the
 * trade date, and every accepted change fetches again.
 */
package com.zalrilio.position;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.DecimalHelper;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXGeneralOptionStatusType;
import com.zalrilio.model.FXOrderConsolidateHistorical;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseListActivity;
import com.zalrilio.ui.util.FEConst;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.LocalizedDatePicker;
import com.zalrilio.ui.util.OptionOrderAPI;
import com.zalrilio.ui.util.OrderProductType;
import com.zalrilio.ui.util.UIHelper;
import com.zalrilio.ui.util.UtilWorker;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Dialogs, progress indicators and the spinner are created with getParent(), so this activity
 * expects to run inside a parent activity.
 */
public class HistoricalPosition extends BaseListActivity {

	public final static String tag = "HistoricalPosition";

	/**
	 * Id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	private final static int DIALOG_SELECT_FROM_TO_DATE_ID = 0;

	private FEControlManager m_feControlMgr;
	@InjectView(R.id.tvEmpty) private TextView tvEmpty;

	@InjectView(R.id.btnFromToDate) private Button btnFromToDate;

	@InjectView(R.id.lytSpnOrderProductType) private FrameLayout lytSpnOrderProductType;
	private Spinner spnOrderType;

	/**
	 * The adapter holds this list, so it is only cleared and refilled in place and never
	 * reassigned; a new list would leave the adapter showing stale rows.
	 */
	private final List<FXOrderConsolidateHistorical> mList = new ArrayList<FXOrderConsolidateHistorical>();
	private AppContext appContext;

	/**
	 * Server trade date in the server time zone, used as the default range and as the latest day
	 * the dialog accepts.
	 */
	private final Calendar currentTradeDate = new GregorianCalendar();
	/**
	 * Both range ends are kept at midnight with zero milliseconds and are passed as Dates to the
	 * history request.
	 */
	private final Calendar fromDate = new GregorianCalendar();
	private final Calendar toDate = new GregorianCalendar();

	/**
	 * Orders from the last fetch keyed by option type, with key 101 holding orders that have no
	 * option type; it is rebuilt on every successful fetch.
	 */
	private Map<Integer, List<FXOrderConsolidateHistorical>> mEachOrderTypeOrderList = new HashMap<Integer, List<FXOrderConsolidateHistorical>>();
	/**
	 * Whether the user is an agent, read once in onCreate and used to show or hide the client code
	 * on each row.
	 */
	private boolean bAgent;

	/**
	 * Picks the adapter installed in onCreate; with true the rows use HistoricalPositionAdapter
	 * and its three row layouts.
	 */
	private boolean isConsolidateModel = true;

	/**
	 * Key looked up in mEachOrderTypeOrderList after each fetch and set from the spinner's
	 * OrderProductType; 101 matches both the FX spinner entry and the bucket for orders without an
	 * option type.
	 */
	private int nSelectedOptionType = 101;// default option type is none

	// for displaying the supportable order types(including option and pri=11) 
	// in spinner according to
	// the product access for each client and product status.

	private boolean isAllowTradeDNTPRIOption = false;
	/**
	 * Like the flag above, these only ever change from false to true in onCreate and are read by
	 * OrderProductTypeInitTask to decide which spinner entries exist.
	 */
	private boolean isAllowTradeDNTShortBinaryOption = false;
	private boolean isAllowBinary = false;
	private boolean isAllowVanilla = false;
	private boolean isAllowTradeFX = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.historical_position);
		// Views must be injected before setDateRange runs below, because it writes the button
		// label.
		injectViews();
		localizeViews(R.id.tvEmpty);

		appContext = getApp();
		m_feControlMgr = appContext.getFEControlMgr();
		bAgent = getApp().getUser_2().getIsAgent();

		// Both adapters wrap mList itself, so later changes to mList show up after
		// notifyDataSetChanged.
		if (isConsolidateModel)
			setListAdapter(new HistoricalPositionAdapter(this, mList));
		else
			setListAdapter(new ItemAdapter(this, mList));

		// The time zone is set before the time so that the YEAR, MONTH and DAY_OF_MONTH fields
		// read later are the trade date as seen in the server zone.
		currentTradeDate.setTimeZone(TimeZone.getTimeZone(getApp()
				.getUser_2().getServerTimeZone()));
		currentTradeDate.setTime(getApp().getUser_2().getServerTradeDate());
		// Sets from and to to the trade date and starts the first fetch, while nSelectedOptionType
		// still holds its default of 101.
		setDateRange(currentTradeDate);

		// product access settings, some clients cannot trade some products.
		List<FXClientProductParam> clientProductParamList = m_feControlMgr.getProductParamList();

		// Each flag is OR-ed across the params, so a type counts as allowed if any matching param
		// allows it. For example, if one param supports option 11 and another supports 2, both
		// flags end up true. The loop stops early once all five are true.
		for (int i = 0; i < clientProductParamList.size(); i++) {

			FXClientProductParam oClientProductParam = clientProductParamList.get(i);
			// Non-agents only count params for their own client code; agents count the params of
			// every client.
			if (!m_feControlMgr.getControlMgr().getIsAgent() && !oClientProductParam.getClientCode().equals(appContext.getUser_2().getUserCode())) {
				continue;
			}
			//get the order types that this client is allowed to trade.
			if (!isAllowTradeDNTPRIOption)
				isAllowTradeDNTPRIOption = m_feControlMgr.isProductSupportOption(oClientProductParam, 11);
			if (!isAllowTradeDNTShortBinaryOption)
				isAllowTradeDNTShortBinaryOption = m_feControlMgr.isProductSupportOption(oClientProductParam, 12);
			if (!isAllowBinary)
				isAllowBinary = m_feControlMgr.isProductSupportOption(oClientProductParam, 8);
			if (!isAllowVanilla)
				isAllowVanilla = m_feControlMgr.isProductSupportOption(oClientProductParam, 2);
			if (!isAllowTradeFX)
				isAllowTradeFX = m_feControlMgr.isProductSupportFX(oClientProductParam);

			// if the client is allowed to trade all five types,then end the check
			if (isAllowTradeDNTPRIOption && isAllowTradeDNTShortBinaryOption && isAllowBinary && isAllowVanilla && isAllowTradeFX)
				break;
		}

		// Runs after the loop so the background task reads the final flag values.
		prepareSelectedOrderProductTypes();
	}

	public void btnFromToDate_onClick(View v) {

		// A managed dialog is built once through onCreateDialog; onPrepareDialog resets its
		// pickers each time it is shown.
		showDialog(DIALOG_SELECT_FROM_TO_DATE_ID);
	}

	public void ibtnSearch_onClick(View v) {

		// Fetches again using the current range and selected type without changing either.
		refreshPosition();
	}

	/**
	 * Result of checking the picked range: usable, from after to, or an end after the trade date.
	 */
	private enum DATE_RANGE_STATUS {
		OK,
		INVALID,
		EXCEEDS_TODAY
	}

	/**
	 * Both ends are compared as plain dates in the device's default zone, with the trade date cut
	 * down to year, month and day. The future check runs first. With trade date 10, the range 5 to
	 * 12 gives EXCEEDS_TODAY, 8 to 6 gives INVALID, and 6 to 10 gives OK.
	 */
	private DATE_RANGE_STATUS validateDateRange(LocalizedDatePicker fromDate,
			LocalizedDatePicker toDate) {
		Calendar fromDate_cal = new GregorianCalendar(fromDate.getYear(),
				fromDate.getMonth(), fromDate.getDayOfMonth());
		Calendar toDate_cal = new GregorianCalendar(toDate.getYear(),
				toDate.getMonth(), toDate.getDayOfMonth());

		GregorianCalendar currentTradeDate_cal = new GregorianCalendar(
				currentTradeDate.get(Calendar.YEAR),
				currentTradeDate.get(Calendar.MONTH),
				currentTradeDate.get(Calendar.DAY_OF_MONTH));

		// Both ends must be on or before the trade date; equal to the trade date is allowed.
		if (fromDate_cal.compareTo(currentTradeDate_cal) <= 0
				&& toDate_cal.compareTo(currentTradeDate_cal) <= 0) {

			if (fromDate_cal.compareTo(toDate_cal) > 0) {
				return DATE_RANGE_STATUS.INVALID;
			}
			return DATE_RANGE_STATUS.OK;
		} else {
			return DATE_RANGE_STATUS.EXCEEDS_TODAY;
		}
	}

	/**
	 * Copies the picker values into the six-argument overload, which applies them and fetches.
	 */
	private void setDateRange(LocalizedDatePicker fromDate,
			LocalizedDatePicker toDate) {
		setDateRange(fromDate.getYear(), fromDate.getMonth(),
				fromDate.getDayOfMonth(), toDate.getYear(), toDate.getMonth(),
				toDate.getDayOfMonth());
	}

	/**
	 * Uses a single day for both ends, as onCreate does with the trade date.
	 */
	private void setDateRange(Calendar calendar) {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		setDateRange(year, month, day, year, month, day);
	}

	/**
	 * Stores both ends, updates the button label and starts a fetch, so every accepted range
	 * change reloads the list.
	 */
	private void setDateRange(final int fromYear, final int fromMonth,
			final int fromDay, final int toYear, final int toMonth,
			final int toDay) {

		// The six-field set leaves milliseconds untouched, so the next line clears them to give an
		// exact midnight.
		fromDate.set(fromYear, fromMonth, fromDay, 0, 0, 0);
		fromDate.set(Calendar.MILLISECOND, 0);

		toDate.set(toYear, toMonth, toDay, 0, 0, 0);
		toDate.set(Calendar.MILLISECOND, 0);

		// The label is built from a localized template with the two formatted dates filling its
		// placeholders.
		btnFromToDate.setText(t("From: %1 to: %2",
				UIHelper.formatDateForDisplay(fromDate),
				UIHelper.formatDateForDisplay(toDate)));

		refreshPosition();
	}

	/**
	 * Fetches orders for fromDate to toDate off the UI thread, then regroups them and shows the
	 * bucket for nSelectedOptionType.
	 */
	private void refreshPosition() {
		new ASAsyncTask<Void, Void, FXResponse>() {

			// Holds a failure from the background thread so onPostExecute can report it on the UI
			// thread.
			Throwable t;

			@Override
			protected void onPreExecute() {

				// The progress dialog can be cancelled; cancelling the task runs onCancelled
				// instead of onPostExecute, so the list keeps its old rows.
				showProgressDialog(getParent(), null, null,
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {

								cancel(true);
							}
						});
			}

			@Override
			protected void onCancelled() {

				hideProgressDialog();
			}

			@Override
			protected FXResponse doInBackground(Void... params) {

				try {
					// Any Throwable is caught and stored, so the task returns null instead of
					// failing the worker thread.
					return getApp().getTradeMgr()
							.getConsolidateHistoricalOrderList(
									fromDate.getTime(), toDate.getTime());

				} catch (Throwable t) {
					this.t = t;
				}
				return null;
			}

			@Override
			protected void onPostExecute(FXResponse result) {

				hideProgressDialog();

				// On failure the error is logged and shown, and the current list stays unchanged.
				if (t != null) {
					Log.e(tag, "Error in getConsolidateHistoricalOrderList()", t);
					showErrorInDialog(t, getParent());
					return;
				}

				if (result != null) {
					// A reply of 1 counts as success and the response object is treated as the
					// order list; any other reply shows the server's message.
					if (result.getReply() == 1) {
						@SuppressWarnings("unchecked")
						List<FXOrderConsolidateHistorical> historicalOrderList = (List<FXOrderConsolidateHistorical>) result.getResponseObj();

						// Regroups first so the lookup below sees this fetch. The lookup gives
						// null when the range holds no orders of the selected type.
						addHistoricalOrderIntoSpecificList(historicalOrderList);

						updateTradingHistory(UtilWorker.extractOrder(mEachOrderTypeOrderList.get(nSelectedOptionType), true, true, false));

					} else {
						showErrorInDialog(result.getMessage(), getParent());
					}
				}
			};

		}.execute();
	}

	/**
	 * Runs the same request as refreshPosition but shows no progress dialog and only rebuilds the
	 * per-type map; the visible list stays as it is until updateTradingHistory runs.
	 */
	private void getHistoricalPosition() {
		new ASAsyncTask<Void, Void, FXResponse>() {

			Throwable t;

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onCancelled() {

			}

			@Override
			protected FXResponse doInBackground(Void... params) {

				try {
					return getApp().getTradeMgr()
							.getConsolidateHistoricalOrderList(
									fromDate.getTime(), toDate.getTime());

				} catch (Throwable t) {
					this.t = t;
				}
				return null;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(FXResponse result) {

				if (t != null) {
					Log.e(tag, "Error in getConsolidateHistoricalOrderList()", t);
					showErrorInDialog(t, getParent());
					return;
				}

				if (result != null) {
					if (result.getReply() == 1) {
						List<FXOrderConsolidateHistorical> historicalOrderList = (List<FXOrderConsolidateHistorical>) result.getResponseObj();

						addHistoricalOrderIntoSpecificList(historicalOrderList);
					} else {
						showErrorInDialog(result.getMessage(), getParent());
					}
				}
			};

		}.execute();
	}

	/**
	 * Replaces the adapter's rows with the given orders, or with none when passed null.
	 */
	private void updateTradingHistory(List<FXOrderConsolidateHistorical> updatedLists) {
		mList.clear();
		if (updatedLists != null)
			mList.addAll(updatedLists);

		// The adapter refresh and the empty label run on the UI thread. INVISIBLE keeps the
		// label's space in the layout when rows exist.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				((HistoricalPositionAdapter) getListAdapter())
						.notifyDataSetChanged();
				tvEmpty.setVisibility(getListAdapter().isEmpty() ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}

	/**
	 * Groups orders by option type and keeps the server order within each group. For example,
	 * orders with types 2, null and 2 become {2: [first, third], 101: [second]}.
	 */
	private void addHistoricalOrderIntoSpecificList(List<FXOrderConsolidateHistorical> orderList) {
		mEachOrderTypeOrderList.clear();

		for (int i = 0; i < orderList.size(); i++) {
			FXOrderConsolidateHistorical oOrderConsolidateHistorical = orderList.get(i);

			int nOptionType;
			// If an option type of order list item is null, put this item into 101 list.
			if (oOrderConsolidateHistorical.getOptionType() != null)
				nOptionType = oOrderConsolidateHistorical.getOptionType();
			else {
				nOptionType = 101;
			}
			// put all elements of orderList into individual order lists according to their option type.
			List<FXOrderConsolidateHistorical> eachOrderTypeList = mEachOrderTypeOrderList.get(nOptionType);
			if (eachOrderTypeList == null) {
				eachOrderTypeList = new ArrayList<FXOrderConsolidateHistorical>();
				mEachOrderTypeOrderList.put(nOptionType, eachOrderTypeList);
			}

			eachOrderTypeList.add(oOrderConsolidateHistorical);
		}
	}

	/**
	 * Builds the from/to picker dialog on the parent activity. OK closes it only when the range is
	 * valid; otherwise a toast explains the problem and the dialog stays open.
	 */
	private Dialog createDatePickerDialog() {
		final Dialog dlg = new Dialog(this.getParent());
		dlg.setContentView(R.layout.date_picker_from_to);
		dlg.setTitle(t("Date"));

		UIHelper.localizeViews(dlg.getWindow().getDecorView(), R.id.btnOK,
				R.id.btnCancel);

		final LocalizedDatePicker datePickerFrom = (LocalizedDatePicker) dlg
				.findViewById(R.id.datePickerFrom);
		final LocalizedDatePicker datePickerTo = (LocalizedDatePicker) dlg
				.findViewById(R.id.datePickerTo);

		Button btnOK = (Button) dlg.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (validateDateRange(datePickerFrom, datePickerTo)) {
				case OK:
					// The range is applied before the dialog is dismissed, and applying it
					// triggers a fetch.
					setDateRange(datePickerFrom, datePickerTo);
					dlg.dismiss();
					break;
				case INVALID:
					Toast.makeText(HistoricalPosition.this, t("Val_Date_Range"),
							Toast.LENGTH_SHORT).show();
					break;
				case EXCEEDS_TODAY:
					Toast.makeText(HistoricalPosition.this,
							t("Date exceeds today"), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});

		Button btnCancel = (Button) dlg.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancel closes the dialog without touching fromDate or toDate.
				dlg.cancel();
			}
		});

		return dlg;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case DIALOG_SELECT_FROM_TO_DATE_ID:
			return createDatePickerDialog();
		default:
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Loads the current range into the pickers each time the dialog opens, so edits from a
	 * cancelled visit are discarded.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {
		case DIALOG_SELECT_FROM_TO_DATE_ID:
			LocalizedDatePicker datePickerFrom = (LocalizedDatePicker) dialog
					.findViewById(R.id.datePickerFrom);
			LocalizedDatePicker datePickerTo = (LocalizedDatePicker) dialog
					.findViewById(R.id.datePickerTo);
			datePickerFrom.updateDate(fromDate.get(Calendar.YEAR),
					fromDate.get(Calendar.MONTH),
					fromDate.get(Calendar.DAY_OF_MONTH));
			datePickerTo.updateDate(toDate.get(Calendar.YEAR),
					toDate.get(Calendar.MONTH),
					toDate.get(Calendar.DAY_OF_MONTH));
			break;

		default:
			super.onPrepareDialog(id, dialog);
		}
	}

	/**
	 * Builds the spinner entries in the background. The base onPostExecute hides the progress
	 * dialog and shows any error, and a null result leaves no spinner at all.
	 */
	private void prepareSelectedOrderProductTypes() {
		new OrderProductTypeInitTask(getParent()) {

			@Override
			protected void onPostExecute(List<OrderProductType> result) {

				super.onPostExecute(result);

				if (result == null)
					return;

				initOrderTypeSpinner(getParent(), result);
			}
		}.execute();
	}

	/**
	 * Adds a new spinner with the given entries to the frame.
	 */
	private void initOrderTypeSpinner(Context context,
			List<OrderProductType> result) {
		if (result == null)
			return;

		spnOrderType = UIHelper.initSpinner(context, result);
		spnOrderType.setPrompt(t("Val_Select_Order_Type"));
		lytSpnOrderProductType.addView(spnOrderType);
		// With one entry or none, the spinner is hidden and doRefresh is called directly so that
		// entry is applied. With none, the selection is null and the default type is kept.
		if (result.size() <= 1) {
			spnOrderType.setVisibility(View.GONE);
			doRefresh();
		}

		spnOrderType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Each selection change fetches the whole range again instead of only
						// switching buckets.
						doRefresh();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

	}

	/**
	 * Takes the type number from the selected entry, for example 11 for the PRI entry, and then
	 * fetches.
	 */
	private void doRefresh() {

		Object selectedItem = spnOrderType.getSelectedItem();
		if (selectedItem != null)
			nSelectedOptionType = ((OrderProductType) selectedItem).getnType();

		refreshPosition();
	}

	/**
	 * Turns the product-access flags into spinner entries and carries its own progress dialog and
	 * error helpers.
	 */
	private class OrderProductTypeInitTask extends
			AsyncTask<Void, Void, List<OrderProductType>> {
		/**
		 * Log tag for this task, separate from the activity's tag.
		 */
		private static final String tag = "OrderProductTypeInitTask";

		private final Context context;
		private ProgressDialog progressDialog;
		private Throwable t;

		public OrderProductTypeInitTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected List<OrderProductType> doInBackground(Void... params) {

			// Entries are added in the fixed order 101, 11, 12, 8, 2, which becomes the spinner
			// order. A client allowed only FX and vanilla gets [CFD-Tab (101), Option-Tab (2)].
			List<OrderProductType> result = new ArrayList<OrderProductType>();

			try {
				if (isAllowTradeFX)
					result.add(new OrderProductType(
							101,
							RS.T("CFD-Tab")));
				if (isAllowTradeDNTPRIOption)
					result.add(new OrderProductType(
							11,
							RS.T("PRI")));
				if (isAllowTradeDNTShortBinaryOption)
					result.add(new OrderProductType(
							12,
							RS.T("Short Binary")));
				if (isAllowBinary)
					result.add(new OrderProductType(
							8,
							RS.T("Long Binary")));
				if (isAllowVanilla)
					result.add(new OrderProductType(
							2,
							RS.T("Option-Tab")));

				return result;
			} catch (Throwable t) {
				this.t = t;
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(context, RS.T("Order Type Init"), null, null);
		}

		@Override
		protected void onPostExecute(List<OrderProductType> result) {
			// The dialog is hidden first so an error alert is not covered by it.
			hideProgressDialog();

			if (t != null) {
				Log.e(tag, "Error in Short Term Init", t);
				showErrorInDialog(t, context);
			}

			if (result == null)
				return;

		}

		/**
		 * Creates and shows an indeterminate progress dialog. It can be cancelled only when a
		 * listener is given, and a failure to show it is only logged.
		 */
		public void showProgressDialog(Context context, String title,
				String msg, final DialogInterface.OnCancelListener onCancelListener) {

			progressDialog = new ProgressDialog(context);
			if (title != null)
				progressDialog.setTitle(title);
			if (msg != null)
				progressDialog.setMessage(msg);
			else {
				AppContext appContext = (AppContext) context.getApplicationContext();
				if (appContext.isHorizon() || appContext.isTradesquare())
					progressDialog.setMessage(RS.T("Processing"));
				else
					progressDialog.setMessage(RS.T("Waiting") + "...");
			}
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(onCancelListener != null);
			if (onCancelListener != null)
				progressDialog.setOnCancelListener(onCancelListener);

			try {
				progressDialog.show();
			} catch (Throwable t) {
				Log.e(tag, "Failed to show progress dialog", t);
			}
		}

		/**
		 * Dismisses only a dialog that is showing and drops the reference so a later hide does
		 * nothing.
		 */
		public void hideProgressDialog() {
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Throwable t) {
					Log.e(tag, "Failed to dismiss progress dialog", t);
				}

				progressDialog = null;
			}
		}

		/**
		 * Maps connection and session failures to a network message, process failures to a busy
		 * message, and anything else to a generic error.
		 */
		public String getDisplayError(Throwable t) {

			if (t instanceof FXConnectionException
					|| t instanceof FXSessionException)
				return RS.T("Network Failure");
			if (t instanceof FXProcessException)
				return RS.T("Err_System_Busy");
			return RS.T("Error");
		}

		public void showErrorInDialog(Throwable t, Context context) {
			showErrorInDialog(getDisplayError(t), context);
		}

		/**
		 * Shows the text in a simple alert; if the alert cannot be shown, the failure is only
		 * logged.
		 */
		public void showErrorInDialog(String error, Context context) {

			try {
				new AlertDialog.Builder(context)
						.setMessage(error)
						.setTitle(RS.T("Error"))
						.setNeutralButton(RS.T("OK"), null)
						.show();
			} catch (Throwable t) {
				Log.e(tag, "Failed to show error in a dialog", t);
			}
		}
	}

	/**
	 * One holder class serves all row layouts; each bind method reads only the fields that belong
	 * to its kind of row.
	 */
	private static class ViewHolder {

		@InjectView(R.id.tvClientCode) TextView tvClientCode;
		@InjectView(R.id.tvProductName) TextView tvProductName;
		
		@InjectView(R.id.tvCreateTrade) TextView tvCreateTrade;
		@InjectView(R.id.tvOrder) TextView tvOrder;

		@InjectView(R.id.tvStatus) TextView tvStatus;
		@InjectView(R.id.tvSide) TextView tvSide;

		@InjectView(R.id.tvOrderDetail) TextView tvOrderDetail;

		@InjectView(R.id.tvPL) TextView tvPL;

		@InjectView(R.id.tvProcessedDateTitle) TextView tvProcessedDateTitle;
		@InjectView(R.id.tvProcessedDateValue) TextView tvProcessedDateValue;

		@InjectView(R.id.tvExpiryDateTitle) TextView tvExpiryDateTitle;
		@InjectView(R.id.tvExpiryDateValue) TextView tvExpiryDateValue;

		@InjectView(R.id.tvExpiryPriceValue) TextView tvExpiryPriceValue;

		@InjectView(R.id.tvHitTimeTitle) TextView tvHitTimeTitle;
		@InjectView(R.id.tvHitTimeValue) TextView tvHitTimeValue;

		@InjectView(R.id.tvHitPriceTitle) TextView tvHitPriceTitle;
		@InjectView(R.id.tvHitPriceValue) TextView tvHitPriceValue;
		@InjectView(R.id.tvOpenPremiumValue) TextView tvOpenPremiumValue;
		@InjectView(R.id.tvClosePLValue) TextView tvClosePLValue;
		@InjectView(R.id.tvOrderPLValue) TextView tvOrderPLValue;

		@InjectView(R.id.tvDeliveryTypeValue) TextView tvDeliveryTypeValue;

		@InjectView(R.id.tvPosition) TextView tvPosition;
		@InjectView(R.id.tvPositionValue) TextView tvPositionValue;

		@InjectView(R.id.tvInvestSeqValue) TextView tvInvestSeqValue;

		@InjectView(R.id.tvInvestAmountValue) TextView tvInvestAmountValue;
		@InjectView(R.id.tvTakeProfitValue) TextView tvTakeProfitValue;
		@InjectView(R.id.tvTargetReturnValue) TextView tvTargetReturnValue;

		@InjectView(R.id.tvSession) TextView tvSession;
		@InjectView(R.id.tvDurationValue) TextView tvDurationValue;
		@InjectView(R.id.tvUpperNTLTitle) TextView tvUpperNTLTitle;
		@InjectView(R.id.tvUpperNTLValue) TextView tvUpperNTLValue;
		@InjectView(R.id.tvLowerNTLTitle) TextView tvLowerNTLTitle;
		@InjectView(R.id.tvLowerNTLValue) TextView tvLowerNTLValue;

	}

	/**
	 * Single-layout adapter. getView stores the current row's order in mOrder, and the helper
	 * methods read that field, so they must only be called after it is set.
	 */
	private class ItemAdapter extends
			ArrayAdapter<FXOrderConsolidateHistorical> {

		private FXOrderConsolidateHistorical mOrder;

		public ItemAdapter(Context context, List<FXOrderConsolidateHistorical> list) {
			super(context, -1, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			View view = null;
			// Inflates and prepares a row only when there is none to reuse; reused rows keep their
			// holder in the view tag.
			if (convertView == null) {
				view = convertView = getLayoutInflater().inflate(R.layout.historical_position_itemrow, parent, false);

				UIHelper.localizeViews(convertView, R.id.tvPLLabel);

				holder = new ViewHolder();
				UIHelper.injectViews(holder, view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			// Must come before the helper calls below, which read mOrder instead of taking the
			// order as an argument.
			mOrder = getItem(position);

			// Which processed time is returned depends on the server's combined SL/TP setting.
			Timestamp ts = mOrder.getDtProcessed(AppContext.getServerProperties().isCombinedSLTPOrder());
			holder.tvCreateTrade.setText((ts != null)? FEConst.clientDateTimeFormat.format(ts) : null);
			holder.tvClientCode.setText(bAgent? getClientCode() : null);
			holder.tvProductName.setText(getProductName());	
			holder.tvOrder.setText(getOrderNumber());
			holder.tvStatus.setText(getsOptionStatusDesc());
			holder.tvSide.setText(getSide());

			holder.tvOrderDetail.setText(getOrderDetail());

			// Non-option rows fill only the P/L; option rows fill the expiry, hit and premium
			// fields.
			if (!mOrder.isOption()) {
				UIHelper.setCurrencyField(holder.tvPL, mOrder.getPL(), ((AppContext.isHorizon() || AppContext.isTradesquare()) ? R.color.labelColor : null), null);
				
			} else {
				// get the time info from expired order.
				ts = mOrder.getDtProcessed(AppContext.getServerProperties().isCombinedSLTPOrder());
				Timestamp optionExpiry = mOrder.getOptionExpiry();
				BigDecimal priceWhenExpired = mOrder.getPriceWhenExpired();
				Timestamp optionHitTime = mOrder.getDtOptionHit();
				BigDecimal optionHitPrice = mOrder.getOptionHitPrice();
				BigDecimal optPremium = mOrder.getOptPremium();

				holder.tvProcessedDateValue.setText((ts != null) ? FEConst.clientDateTimeFormat.format(ts) : null);

				holder.tvExpiryDateValue.setText((optionExpiry != null) ? FEConst.clientDateTimeFormat.format(optionExpiry)	: null);

				// Prices are rounded half-down to the order's own number of decimals.
				holder.tvExpiryPriceValue.setText((priceWhenExpired != null) ? 
						DecimalHelper.roundHalfDown(priceWhenExpired, mOrder.getDecimal().intValue()).toString() : null);
				holder.tvHitTimeValue.setText((optionHitTime != null) ? FEConst.clientDateTimeFormat.format(optionHitTime) : null);
				holder.tvHitPriceValue.setText((optionHitPrice != null) ? 
						DecimalHelper.roundHalfDown(optionHitPrice, mOrder.getDecimal().intValue()).toString() : null);
				holder.tvOpenPremiumValue.setText((optPremium != null)? 
						DecimalHelper.roundHalfDown(optPremium, mOrder.getDecimal().intValue()).toString() : null);
				UIHelper.setCurrencyField(holder.tvClosePLValue, mOrder.getClosePL(), ((AppContext.isHorizon() || AppContext.isTradesquare()) ? R.color.labelColor : null), null);
				UIHelper.setCurrencyField(holder.tvOrderPLValue, mOrder.getPL(), ((AppContext.isHorizon() || AppContext.isTradesquare()) ? R.color.labelColor : null), null);
				holder.tvDeliveryTypeValue.setText(mOrder.getsDelivery());
			}

			return view;
		}

		/**
		 * Formats the order's create-trade time as a display date using the device's default
		 * calendar.
		 */
		private String getCreateTrade() {

			Calendar cl = new GregorianCalendar();
			cl.setTime(mOrder.getCreateTrade());
			return UIHelper.formatDateForDisplay(cl);
		}

		private String getClientCode() {

			return mOrder.getClientCode();
		}

		private String getProductName() {
			return mOrder.getProductName();
		}

		/**
		 * Gives "N/A" when the order has no ticket number.
		 */
		private String getOrderNumber() {

			Integer orderNumber = mOrder.getnTicketNo();
			if (orderNumber == null)
				return t("N/A");

			return Integer.toString(orderNumber);
		}

		/**
		 * Outstanding orders show an option status, and all others show their order status. Option
		 * type 12 shows Processing when the status is effective but the current local time is past
		 * expiry, or when lots remain above zero and the status is not effective. The result is
		 * null without an option type or a known status.
		 */
		public String getsOptionStatusDesc() {

			if (mOrder.isOutstandingOrder()) {
				if (mOrder.getOptionType() != null) {
					FXGeneralOptionStatusType status = FXGeneralOptionStatusType
							.getOptionStatusType(mOrder.getOptionStatusType());
					if (status != null) {
						// Effective and current local time is later than optionExpiry time, display Processing
						if (mOrder.getOptionType().intValue() == 12) {
							if (status.getnType() == FXGeneralOptionStatusType.EFFECTIVE.getnType() && 
						      m_feControlMgr.getCurrentLocalTime().compareTo(mOrder.getOptionExpiry()) > 0) {
								return RS.T("Processing");
							} else if (mOrder.getNumLot() != null && mOrder.getNumLot().compareTo(new BigDecimal("0")) > 0 &&
									status.getnType() != FXGeneralOptionStatusType.EFFECTIVE.getnType()) {
								return RS.T("Processing");
							} else
								return RS.T(status.getsDesc());
						} else {
							return RS.T(status.getsDesc());
						}
					}
					return null;
				} else
					return null;
			} else
				return RS.T(mOrder.getsOrderStatusDesc());
		}

		/**
		 * Builds text such as "Open Buy <strategy>". The Open or Settle prefix applies to option
		 * type 8, or option type 2 on order type 8. Side 1 is Sell and anything else is Buy.
		 */
		private String getSide() {
			StringBuilder sb = new StringBuilder();

			if (mOrder.getOptionType() != null
					&& ((mOrder.getOrderType().intValue() == 8 && 
						mOrder.getOptionType().intValue() == 2) || 
						 mOrder.getOptionType().intValue() == 8)) {
				if (mOrder.isOutstandingOrder() || mOrder.isPendingOpen())
					sb.append(t("Open") + " ");
				else
					sb.append(t("Settle") + " ");
			}

			if (mOrder.getSide().intValue() == 1)
				sb.append(t("Sell"));
			else
				sb.append(t("Buy"));

			// The strategy suffix covers the same cases as the prefix plus option type 12.
			if (mOrder.getOptionType() != null
					&& ((mOrder.getOrderType().intValue() == 8 && 
						mOrder.getOptionType().intValue() == 2) || 
						 mOrder.getOptionType().intValue() == 8
						 || mOrder.getnOptionType().intValue() == 12)) {
				sb.append(" " + t(mOrder.getsStrategy()));
			}

			return sb.toString();
		}

		/**
		 * Non-option orders give "@ price x lots"; options give "@ tenor @ strike @ payout rate",
		 * with the rate left empty when absent.
		 */
		private String getOrderDetail() {

			BigDecimal price = mOrder.getPrice();

			BigDecimal consideration = mOrder.getNumLot();
			if (!mOrder.isOption())
				return String.format("@ %s x %s",
						DecimalHelper.roundHalfDown(price, mOrder.getDecimal().intValue()),
						consideration.toString());
			else {
				return String.format("@ %s @ %s @ %s", mOrder.getsTenor(),
						DecimalHelper.roundHalfDown(mOrder.getStrikePrice(),
								mOrder.getDecimal().intValue()),
						mOrder.getnumPayoutRate() != null ? DecimalHelper.roundHalfDown(mOrder.getnumPayoutRate(),mOrder.getDecimal().intValue()) : "");
			}
		}

	}

	/**
	 * Consolidated adapter with separate row layouts for market, ordinary option and PRI orders.
	 */
	private class HistoricalPositionAdapter extends
			ArrayAdapter<FXOrderConsolidateHistorical> {

		private static final int ORDER_MARKET = 0;
		private static final int ORDER_OPTION = 1;
		private static final int ORDER_PRI = 2;

		private OptionOrderAPI optionOrderAPI = null;

		public HistoricalPositionAdapter(Context context, List<FXOrderConsolidateHistorical> list) {
			super(context, -1, list);
			optionOrderAPI = new OptionOrderAPI(appContext);
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of values getItemViewType can return, so the list only hands
			// back a recycled row of the same layout.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Options split into PRI and other options; everything else is a market order.
			FXOrderConsolidateHistorical order = getItem(position);

			if (order.isOption()) {
				if (order.isPRI())
					return ORDER_PRI;
				else
					return ORDER_OPTION;
			} else
				return ORDER_MARKET;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FXOrderConsolidateHistorical item = getItem(position);

			ViewHolder vh;
			View view;
			// A fresh row is inflated and its titles localized only when none can be reused. The
			// client-code visibility is fixed here because bAgent does not change while the
			// activity runs.
			if (convertView == null) {
				vh = new ViewHolder();

				switch (getItemViewType(position)) {
				case ORDER_MARKET:
					view = getLayoutInflater().inflate(
							R.layout.historical_position_itemrow, parent,
							false);
					UIHelper.injectViews(vh, view);
					UIHelper.localizeViews(view, R.id.tvPLLabel);
					break;
				case ORDER_OPTION:
					view = getLayoutInflater().inflate(
							R.layout.historical_position_option_itemrow,
							parent, false);
					UIHelper.injectViews(vh, view);
					UIHelper.localizeViews(view, R.id.tvProcessedDateTitle,R.id.tvExpiryDateTitle,R.id.tvExpiryPriceTitle,R.id.tvHitTimeTitle
							,R.id.tvHitPriceTitle,R.id.tvOpenPremiumTitle,R.id.tvClosePLTitle,R.id.tvOrderPLTitle,R.id.tvDeliveryTypeTitle);
					break;
				case ORDER_PRI:
					view = getLayoutInflater().inflate(
							R.layout.historical_position_pri_itemrow, parent,
							false);
					UIHelper.injectViews(vh, view);
					UIHelper.localizeViews(view, R.id.tvPosition, R.id.tvSession
							,R.id.tvUpperNTLTitle, R.id.tvLowerNTLTitle
							,R.id.tvProcessedDateTitle, R.id.tvExpiryDateTitle
							,R.id.tvHitPriceTitle, R.id.tvHitTimeTitle);
					break;
				default:
					Log.e(tag, "unknown view type:" + getItemViewType(position));
					return null;
				}// end switch
				vh.tvClientCode.setVisibility(bAgent? View.VISIBLE : View.GONE);
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) convertView.getTag();
			}

			// Fields common to all layouts are set before the per-type binding.
			vh.tvProductName.setText(item.getsProductName());
			vh.tvClientCode.setText(item.getsClientCode());

			switch (getItemViewType(position)) {
			case ORDER_MARKET:
				bindMarketOrder(vh, item);
				break;
			case ORDER_OPTION:
				bindOptionOrder(vh, item);
				break;
			case ORDER_PRI:
				bindPRIOrder(vh, item);
				break;
			}// end switch

			return view;
		}

		private void bindMarketOrder(ViewHolder vh,FXOrderConsolidateHistorical order) {
			
			// Market rows show only the date of the processed time, not the clock time.
			vh.tvCreateTrade.setText(FEConst.clientDateFormat.format(order
					.getDtProcessed()));

			Integer orderNumber = order.getnTicketNo();
			vh.tvOrder.setText((orderNumber == null) ? t("N/A") : Integer.toString(orderNumber));

			vh.tvStatus.setText(getStatus(order));
			vh.tvSide.setText(t(getSide(order)));

			vh.tvOrderDetail.setText(getOrderDetail(order));
			UIHelper.setCurrencyField(vh.tvPL, order.getPL(), ((AppContext.isHorizon() || AppContext.isTradesquare()) ? R.color.labelColor : null), null);

		}
		
		/**
		 * Fills an option row. Close and order P/L are shown only for closed orders and are
		 * otherwise cleared, so a reused row never shows another order's values.
		 */
		private void bindOptionOrder(ViewHolder vh, FXOrderConsolidateHistorical order) {
			
			vh.tvCreateTrade.setText(FEConst.clientDateFormat.format(order.getDtProcessed()));
			Integer orderNumber = order.getnTicketNo();
			vh.tvOrder.setText((orderNumber == null) ? t("N/A") : Integer.toString(orderNumber));
			vh.tvStatus.setText(getsOptionStatusDesc(order));
			vh.tvOrderDetail.setText(getOrderDetail(order));

			// get the time info from expired order.
			Timestamp ts = order.getDtProcessed(AppContext.getServerProperties().isCombinedSLTPOrder());
			Timestamp optionExpiry = order.getDtOptionExpiry();
			BigDecimal priceWhenExpired = order.getNumExpirePrice();
			Timestamp optionHitTime = order.getDtOptionHit();
			BigDecimal optionHitPrice = order.getNumOptionHitPrice();

			vh.tvProcessedDateValue.setText(FEConst.clientDateTimeFormat.format(ts));
			vh.tvExpiryDateValue.setText((optionExpiry!=null)? FEConst.clientDateTimeFormat.format(optionExpiry) : null);

			vh.tvExpiryPriceValue.setText((priceWhenExpired != null) ? 
				DecimalHelper.roundHalfDown(priceWhenExpired, order.getnDecimal()).toString():null);
			vh.tvHitTimeValue.setText((optionHitTime != null) ? FEConst.clientDateTimeFormat.format(optionHitTime): null);
			vh.tvHitPriceValue.setText((optionHitPrice != null) ? 
				DecimalHelper.roundHalfDown(optionHitPrice, order.getnDecimal()).toString():null);
			vh.tvSide.setText(getSide(order));
			UIHelper.setCurrencyField(vh.tvOpenPremiumValue, order.getNumOptPremium(), null, null);
			if (order.isClose())
				UIHelper.setCurrencyField(vh.tvClosePLValue, order.getNumOrderPL(), ((AppContext.isHorizon() || AppContext.isTradesquare()) ? R.color.labelColor : null), null);
			else
				vh.tvClosePLValue.setText("");
			if (order.isClose())
				UIHelper.setCurrencyField(vh.tvOrderPLValue, order.getNumPL(), ((AppContext.isHorizon() || AppContext.isTradesquare()) ? R.color.labelColor : null), null);
			else
				vh.tvOrderPLValue.setText("");
			vh.tvDeliveryTypeValue.setText(t(order.getsDelivery()));
		}
		
		/**
		 * Fills a PRI row. The duration text joins the period duration, the duration type, "X" and
		 * the period count.
		 */
		private void bindPRIOrder(ViewHolder vh, FXOrderConsolidateHistorical order) {
			
			vh.tvCreateTrade.setText(FEConst.clientDateFormat.format(order.getDtProcessed()));		
			vh.tvPositionValue.setText(String.valueOf(order.getnInvestID()));
			vh.tvInvestSeqValue.setText(String.valueOf(order.getnInvestSeq()));
			vh.tvDurationValue.setText(order.getnPeriodDuration() + order.getsDurationType() + "X"+ String.valueOf(order.getnPeriod()));	
			vh.tvStatus.setText(getsOptionStatusDesc(order));
			// The detail is the invest amount followed by the payout rate as a percentage, or an
			// empty rate when it is missing.
			vh.tvOrderDetail.setText(String.format("%s @ %s",optionOrderAPI.getsInvestAmount(order),(order.getnumPayoutRate() != null) ? 
					DecimalHelper.toPercentageFormat(order.getnumPayoutRate(),order.getnDecimal(), true): ""));
			// closed orders show their P/L, others show zero
			if (order.isClose())
				UIHelper.setCurrencyField(vh.tvTakeProfitValue, order.getPL(), ((AppContext.isHorizon() || AppContext.isTradesquare()) ? R.color.labelColor : null), null);
			else
				UIHelper.setCurrencyField(vh.tvTakeProfitValue, new BigDecimal("0"), ((AppContext.isHorizon() || AppContext.isTradesquare()) ? R.color.labelColor : null), null);
			vh.tvUpperNTLValue.setText((order.getNumHiTrigger() != null) ? DecimalHelper.roundHalfDown(order.getNumHiTrigger(), order.getnDecimal()).toString():null);
			vh.tvLowerNTLValue.setText((order.getNumLoTrigger() != null) ? DecimalHelper.roundHalfDown(order.getNumLoTrigger(), order.getnDecimal()).toString():null);
			vh.tvProcessedDateValue.setText((order.getProcessed() != null) ? FEConst.clientDateTimeFormat.format(order.getProcessed()) : null);
			vh.tvExpiryDateValue.setText((order.getDtOptionExpiry() != null) ? FEConst.clientDateTimeFormat.format(order.getDtOptionExpiry()) : null);
			UIHelper.setCurrencyField(vh.tvHitPriceValue, order.getNumOptionHitPrice(), ((AppContext.isHorizon() || AppContext.isTradesquare()) ? R.color.labelColor : null), null);
			vh.tvHitTimeValue.setText((order.getDtOptionHit() != null) ? FEConst.clientDateTimeFormat.format(order.getDtOptionHit()): null);
		}

		/**
		 * Gives "N/A" when there is no ticket number.
		 */
		private String getOrderNumber(FXOrderConsolidateHistorical order) {
			Integer orderNumber = order.getnTicketNo();
			if (orderNumber == null)
				return t("N/A");

			return Integer.toString(orderNumber);
		}

		/**
		 * Same rules as the ItemAdapter version, except that closed orders also use the option
		 * status and the type-12 check uses outstanding size instead of lots.
		 */
		public String getsOptionStatusDesc(FXOrderConsolidateHistorical order) {

			if (order.isClose() || order.isOutstandingOrder()) {
				if (order.getnOptionType() != null) {
					FXGeneralOptionStatusType status = FXGeneralOptionStatusType
							.getOptionStatusType(order.getnOptionStatusType());
					if (status != null) {
						// Effective and current local time is later than optionExpiry time, display Processing
						if (order.getnOptionType().intValue() == 12) {
							if (status.getnType() == FXGeneralOptionStatusType.EFFECTIVE.getnType() && 
							     m_feControlMgr.getCurrentLocalTime().compareTo(order.getDtOptionExpiry()) > 0) {
								return RS.T("Processing");
							} else if (order.getnOutstandingSize() != null && 
									order.getnOutstandingSize().compareTo(new BigDecimal("0")) > 0 &&
									status.getnType() != FXGeneralOptionStatusType.EFFECTIVE.getnType()){
								return RS.T("Processing");
							} else
								return RS.T(status.getsDesc());
						} else {
							return RS.T(status.getsDesc());
						}
					}
					return null;
				} else
					return null;
			} else
				return RS.T(order.getsOrderStatusDesc());
		}

		/**
		 * Unlike the ItemAdapter version, market orders also get the Open or Settle prefix. An
		 * outstanding market sell gives "Open Sell".
		 */
		private String getSide(FXOrderConsolidateHistorical order) {
			StringBuilder sb = new StringBuilder();
			if (!order.isOption()
					|| (order.getnOptionType() != null && 
					     ((order.getnOrderType() == 8 && order.getnOptionType().intValue() == 2)
							|| order.getnOptionType().intValue() == 8))) {
				if (order.isOutstandingOrder() || order.isPendingOpen())
					sb.append(t("Open") + " ");
				else
					sb.append(t("Settle") + " ");
			}

			if (order.getnSide().intValue() == 1)
				sb.append(t("Sell"));
			else
				sb.append(t("Buy"));

			// && binds tighter than ||, so the suffix applies for option type 2 with order type 8,
			// for option type 8, or for option type 12.
			if (order.getnOptionType() != null
					&& (order.getnOrderType() == 8
							&& order.getnOptionType().intValue() == 2 
							|| order.getnOptionType().intValue() == 8 || 
							 order.getnOptionType().intValue() == 12)) {
				sb.append(" " + t(order.getsStrategy()));
			}

			return sb.toString();
		}

		/**
		 * A missing price shows as 0. For options, the third part is the lot count for option type
		 * 2, otherwise the payout rate as a percentage, otherwise empty. For example, option type
		 * 2 with 3 lots gives "@ tenor @ strike @ 3".
		 */
		private String getOrderDetail(FXOrderConsolidateHistorical order) {

			BigDecimal price = order.getNumPrice();
			if (price == null)
				price = new BigDecimal("0");

			BigDecimal consideration = order.getNumLot();
			if (!order.isOption() ) {
				return String.format("@ %s x %s", DecimalHelper.roundHalfDown(price, order.getnDecimal()),	consideration.toString());
			} else {
				return String.format("@ %s @ %s @ %s", optionOrderAPI.getsTenor(order), DecimalHelper.roundHalfDown(order.getNumStrikePrice(),
						order.getnDecimal()),
						order.getnOptionType().intValue() == 2 && order.getNumLot() != null ? order.getNumLot().toString() :
						  order.getnumPayoutRate() != null ? DecimalHelper.toPercentageFormat(order.getnumPayoutRate(),order.getnReturnRateDecimal(), true) : "");
			}
		}
		
		/**
		 * Order type 8 uses the option status and option status table. Other orders use the order
		 * status, with separate tables for outstanding and closed orders. The result is null when
		 * the order is neither outstanding nor closed.
		 */
		private String getStatus(FXOrderConsolidateHistorical order) {
			RS oResourceBundle = getApp().getResourceBundle();
			String msg;
			boolean isOptionOrder = (order.getOrderType() == 8) ? true : false;
			Integer statusType = order.getOrderStatusType();

			if (isOptionOrder)
				statusType = order.getOptionStatusType();
			
			if (order.isOutstandingOrder()) {
				msg = isOptionOrder ? FEConst.getOptionOrderStatus(oResourceBundle, statusType.intValue()) : 
					FEConst.getOrderStatusDesc(oResourceBundle, statusType.intValue());
			} else if (order.isClose()) {
				msg = isOptionOrder ? FEConst.getOptionOrderStatus(oResourceBundle, statusType.intValue()) : 
					FEConst.getOrderSettleStatusDesc(oResourceBundle, statusType.intValue());
			} else {
				msg = null;
			}

			return msg;
		}
	}
}
