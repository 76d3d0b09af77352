/*
 * Shows the signed-in user's pending orders (pending open or pending close) for one product type,
 * chosen from a spinner. onCreate scans the product parameters to find which product types may be
 * traded. OrderProductTypeInitTask turns that into spinner entries, and picking an entry runs
 * doRefresh, which rebuilds the row list in the background. While the screen is resumed,
 * order-list callbacks from feControlMgr post a message to mHandler, whose refreshPosition either
 * rebuilds the rows or updates matching rows in place. Every path writes to listOpenPosListing,
 * the list the adapter reads, and then notifies the adapter on the UI thread.
 */
package com.zalrilio.position;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.DecimalHelper;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.abstractmodel.FXConsolidateOrderModel;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseListActivity;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.FXOrderConsolidateComparator;
import com.zalrilio.ui.util.FXOrderConsolidateItem;
import com.zalrilio.ui.util.FXOrderConsolidatePRIComparator;
import com.zalrilio.ui.util.Helper;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.OptionOrderAPI;
import com.zalrilio.ui.util.OrderListener;
import com.zalrilio.ui.util.OrderProductType;
import com.zalrilio.ui.util.UIHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PendingPosition extends BaseListActivity implements OrderListener {
	public static final String tag = "PendingPosition";

	// Controller
	private AppContext ac;
	/**
	 * Source of the product parameters, the open order lists and the order-list change callbacks.
	 */
	private FEControlManager feControlMgr;
	// Adapter
	private PendingPositionAdapter adapter;

	// View
	@InjectView(R.id.rgrpOption)
	private RadioGroup rgrpOption;
	@InjectView(R.id.tvEmpty)
	private TextView tvEmpty;
	@InjectView(R.id.lytSpnOrderProductType)
	private FrameLayout lytSpnOrderProductType;

	// Data
	private int nSelectedOptionType = -1;
	/**
	 * When null, the option and PRI rebuilds keep orders from every market; otherwise they keep
	 * only orders whose market code equals this value.
	 */
	private Integer nMarketCode = null;
	/**
	 * True for agent users; it shows the client-code column and is passed into each row item.
	 */
	private boolean bAgent;
	/**
	 * Re-entry guards, one per refresh method: a call made while its flag is set does nothing, and
	 * the flag is cleared again on both the normal and the exception path.
	 */
	private boolean isFXRefreshing = false;
	private boolean isOptionRefreshing = false;
	private boolean isPRIRefreshing = false;
	/**
	 * Backing list of the adapter, passed to the ArrayAdapter constructor, so clearing or filling
	 * it changes the rows; the adapter must be notified afterwards on the UI thread.
	 */
	private ArrayList<FXOrderConsolidateItem> listOpenPosListing = new ArrayList<FXOrderConsolidateItem>();
	/**
	 * Shared static comparator; onCreate sets it to DATE order, and reOptionOrderList sorts with
	 * it.
	 */
	private static FXOrderConsolidateComparator fxOrderConsolidateComparator = FXOrderConsolidateComparator
			.getInstance();
	private static FXOrderConsolidatePRIComparator fxOrderConsolidatePRIComparator = FXOrderConsolidatePRIComparator
			.getInstance();
	/**
	 * Its ordinal is used as Message.what and mapped back through values(), so only ordinals of
	 * this enum may be sent to mHandler.
	 */
	enum OrderStatus {
		ORDER_LIST_CHANGE;
	}
	/**
	 * Set by the refresh button and doRefresh, and cleared by onResume and onOrderListChange; when
	 * true, refreshPosition wraps the adapter update in a cancelable progress dialog.
	 */
	private boolean bManualRefresh = false;

	/**
	 * Each flag latches true once any eligible product parameter supports that type;
	 * OrderProductTypeInitTask reads them to decide the spinner entries.
	 */
	private boolean isAllowTradeDNTPRIOption = false;
	private boolean isAllowTradeDNTShortBinaryOption = false;
	private boolean isAllowBinary = false;
	private boolean isAllowVanilla = false;
	private boolean isAllowTradeFX = false;

	/**
	 * Created in initOrderTypeSpinner; doRefresh reads its selected item, so it must not run
	 * before the spinner exists.
	 */
	private Spinner spnOrderType;

	/**
	 * Built during activity construction on the UI thread, so refreshPosition always runs there,
	 * whatever thread posted the message.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // runs on UI thread
			// A what value outside the enum's ordinals would throw ArrayIndexOutOfBoundsException
			// here.
			switch (OrderStatus.values()[msg.what]) {
			case ORDER_LIST_CHANGE:
				refreshPosition();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) { // runs on UI thread
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pending_position);
		injectViews();

		localizeViews(R.id.tvEmpty);

		ac = (AppContext) getApp();
		feControlMgr = ac.getFEControlMgr();
		bAgent = ac.getUser_2().getIsAgent();
		adapter = new PendingPositionAdapter(this);
		setListAdapter(adapter);

		fxOrderConsolidateComparator.setOrder(FXOrderConsolidateComparator.Order.DATE);
		List<FXClientProductParam> listFXClientProductParams = feControlMgr.getProductParamList();
		FXClientProductParam param;
		// Non-agents only look at their own client code's parameters, while agents look at all of
		// them; for example, a non-agent with code A skips a parameter for client B.
		for (int i = 0; i < listFXClientProductParams.size(); i++) {
			param = listFXClientProductParams.get(i);
			if (!feControlMgr.getControlMgr().getIsAgent() && !param.getClientCode().equals(ac.getUser_2().getUserCode())) {
				continue;
			}

			// Each flag is only tested while still false, so the result is the OR over all
			// eligible parameters.
			if (!isAllowTradeDNTPRIOption) {
				isAllowTradeDNTPRIOption = feControlMgr.isProductSupportOption(param, 11);
			}

			if (!isAllowTradeDNTShortBinaryOption) {
				isAllowTradeDNTShortBinaryOption = feControlMgr.isProductSupportOption(param, 12);
			}

			if (!isAllowBinary) {
				isAllowBinary = feControlMgr.isProductSupportOption(param, 8);
			}

			if (!isAllowVanilla) {
				isAllowVanilla = feControlMgr.isProductSupportOption(param, 2);
			}

			if (!isAllowTradeFX) {
				isAllowTradeFX = feControlMgr.isProductSupportFX(param);
			}

			// Stops scanning early once all five types are known to be allowed.
			if (isAllowTradeDNTPRIOption && isAllowTradeDNTShortBinaryOption && isAllowBinary && isAllowVanilla && isAllowTradeFX) {
				break;
			}
		}

		// Must come after the loop, because the init task reads the flags.
		prepareSelectedOrderProductTypes();
	}

	@Override
	protected void onPause() { // runs on UI thread
		super.onPause();
		// Paired with the registration in onResume, so no list-change callbacks arrive while the
		// screen is paused.
		feControlMgr.removeOrderListListener(this);
	}

	@Override
	protected void onResume() { // runs on UI thread
		super.onResume();
		// Registers for callbacks and posts one change message, so the list refreshes as soon as
		// the screen returns.
		bManualRefresh = false;
		feControlMgr.addOrderListListener(this);
		mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
	}

	@Override
	public void onOrderListChange() {
		// Only posts a message; the refresh itself runs later on the UI thread through mHandler.
		bManualRefresh = false;
		mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
	}

	@Override
	public void onOrderPLChange() {
		// do nothing
	}

	private void refreshPosition() { // runs on UI thread
		// Code 101 (labelled CFD-Tab) uses the FX list, 11 (PRI) the PRI path, and any other code
		// the general option path. Before a type is chosen, the value is still -1 and falls to the
		// last branch.
		if (nSelectedOptionType == 101) {
			List<FXOrderConsolidate> listOrders = getPendingOrderList(feControlMgr.getOpenOrderFXList());
			// List.equals compares the sizes and then the elements pairwise with equals; when the
			// lists match, the refresh updates the existing rows in place instead of rebuilding
			// them.
			boolean bRebuild = !listOrders.equals(listOpenPosListing);
			refreshOpenOrderOutstanding(bRebuild, listOrders);
		} else if (nSelectedOptionType == 11) {
			List<FXOrderConsolidate> listOrders = getPendingOrderList(feControlMgr
					.getOpenOrderGenOptionList(nSelectedOptionType));
			boolean bRebuild = !listOrders.equals(listOpenPosListing);
			refreshOpenOrderPRI(bRebuild, listOrders);
		} else {
			List<FXOrderConsolidate> listOrders = getPendingOrderList(feControlMgr
					.getOpenOrderGenOptionList(nSelectedOptionType));

			boolean bRebuild = !listOrders.equals(listOpenPosListing);
			refreshOpenOrderGenOption(bRebuild, listOrders);
		}

		// For a manual refresh, the adapter update is deferred to onPostExecute so that a progress
		// dialog is shown around it; cancelling the dialog runs onCancelled instead, which only
		// hides it.
		if (bManualRefresh) {
			new ASAsyncTask() {
				Throwable error;

				@Override
				protected void onPreExecute() {
					// The dialog is built with the parent activity as its context.
					showProgressDialog(getParent(), null, null, new DialogInterface.OnCancelListener() {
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
				protected void onPostExecute(FXResponse r) {

					updatePendingPosition();
					hideProgressDialog();
				}

				@Override
				protected FXResponse doInBackground(Void... params) {
					return null;
				}
			}.execute();
		} else {
			updatePendingPosition();
		}

	}

	public void ibtnRefresh_onClick(View v) {
		// Uses the same message path as a list-change callback, but flags it as manual so a
		// progress dialog is shown.
		bManualRefresh = true;
		mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
	}

	/**
	 * Keeps only pending-open or pending-close orders and never returns null; a null input gives
	 * an empty list. For example, from three orders where one is outstanding, the other two are
	 * kept.
	 */
	private List<FXOrderConsolidate> getPendingOrderList(List<FXOrderConsolidate> listOrders) {
		// build order list
		List<FXOrderConsolidate> orderList = new ArrayList<FXOrderConsolidate>();
		if (listOrders != null) {
			for (int i = 0; i < listOrders.size(); i++) {
				if (listOrders.get(i).isPendingOpen() || listOrders.get(i).isPendingClose()) {
					orderList.add(listOrders.get(i));
				}
			}
		}
		return orderList;
	}

	private void reOptionOrderList(ArrayList<FXOrderConsolidateItem> temp) {

		// Sorts by the shared comparator and then replaces the backing list; it must run on the UI
		// thread because it notifies the adapter.
		Collections.sort(temp, fxOrderConsolidateComparator);
		listOpenPosListing.clear();
		listOpenPosListing.addAll(temp);
		((PendingPositionAdapter) this.getListAdapter()).notifyDataSetChanged();
	}

	/**
	 * Renders listOpenPosListing with one of three row layouts, chosen per item by
	 * getItemViewType.
	 */
	private class PendingPositionAdapter extends ArrayAdapter<FXOrderConsolidateItem> {

		/**
		 * Holds the row views; each row type fills only the fields its bind method reads.
		 */
		private class ViewHolder {
			@InjectView(R.id.tvClientCode)
			TextView tvClientCode;
			@InjectView(R.id.tvProduct)
			TextView tvProduct;
			@InjectView(R.id.tvSide)
			TextView tvSide;

			// Market/Limit/SLTP/Settlement
			@InjectView(R.id.tvPrice)
			TextView tvPrice;
			@InjectView(R.id.tvSize)
			TextView tvSize;

			@InjectView(R.id.tvDeliveryTypeValue)
			TextView tvDeliveryTypeValue;
			@InjectView(R.id.tvOpenPremiumValue)
			TextView tvOpenPremiumValue;

			@InjectView(R.id.tvTenorValue)
			TextView tvTenorValue;
			@InjectView(R.id.tvTargetReturnValue)
			TextView tvTargetReturnValue;

			@InjectView(R.id.tvStrikeValue)
			TextView tvStrikeValue;

			// DNT-PRI
			@InjectView(R.id.tvDurationValue)
			TextView tvDurationValue;
			@InjectView(R.id.tvInvestAmountValue)
			TextView tvInvestAmountValue;

		}

		/**
		 * These values must stay in the range 0 to getViewTypeCount() - 1, which ListView requires
		 * of view types.
		 */
		private static final int ORDER_MARKET = 0;
		private static final int ORDER_OPTION = 1;
		private static final int ORDER_PRI = 2;

		private OptionOrderAPI optionOrderAPI;

		public PendingPositionAdapter(Context context) {
			// The resource id is -1 because getView inflates the rows itself; passing
			// listOpenPosListing makes the adapter read the activity's list directly.
			super(context, -1, listOpenPosListing);
			optionOrderAPI = new OptionOrderAPI(ac);
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// PRI is tested first, so an order that reports both PRI and option gets the PRI
			// layout.
			if (getItem(position).getOrder().isPRI()) {
				return ORDER_PRI;
			} else if (getItem(position).getOrder().isOption()) {
				return ORDER_OPTION;
			}
			return ORDER_MARKET;
		}

		@Override
		public View getView(int p, View convertView, ViewGroup parent) {
			FXOrderConsolidateItem item = getItem(p);
			ViewHolder viewHolder = null;

			// ListView only hands back a convertView of the same view type, so the tag holder
			// matches this row's layout.
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				View v = null;
				switch (getItemViewType(p)) {
				case ORDER_MARKET:
					v = getLayoutInflater().inflate(R.layout.pending_position_itemrow, parent, false);
					UIHelper.injectViews(viewHolder, v);
					break;
				case ORDER_OPTION:
					v = getLayoutInflater().inflate(R.layout.pending_position_option_itemrow, parent, false);
					UIHelper.injectViews(viewHolder, v);
					break;
				case ORDER_PRI:
					v = getLayoutInflater().inflate(R.layout.pending_position_pri_itemrow, parent, false);
					UIHelper.injectViews(viewHolder, v);
					break;
				// getItemViewType returns only the three constants above, so this branch is
				// reached only if that method changes.
				default:
					Log.e(tag, "unknown view type:" + getItemViewType(p));
					return null;
				}
				// The client-code visibility is set once, when the row is inflated; later reuse
				// keeps it.
				viewHolder.tvClientCode.setVisibility(bAgent ? View.VISIBLE : View.GONE);
				v.setTag(viewHolder);
				convertView = v;
			}

			viewHolder.tvProduct.setText(item.getsProductName());
			viewHolder.tvClientCode.setText(item.getsClientCode());

			switch (getItemViewType(p)) {
			case ORDER_MARKET:
				bindMarketOrder(viewHolder, item);
				break;
			case ORDER_OPTION:
				bindOptionOrder(viewHolder, item);
				break;
			case ORDER_PRI:
				bindPRIOrder(viewHolder, item);
				break;
			}

			return convertView;
		}

		// Bind outstanding orders / pending limit orders / SL/TP orders
		private void bindMarketOrder(ViewHolder holder, FXOrderConsolidateItem item) {
			FXConsolidateOrderModel order = item.getOrder();
			BigDecimal price = Helper.formatDecimal(order.getNumPrice(), item.getnDecimal());
			// A null formatted price shows a translated "N/A"; otherwise the price is shown with
			// the item's decimal places.
			holder.tvPrice.setText((price == null) ? t("N/A") : price.toString());
			holder.tvSide.setText(t(getSide(order)));
			holder.tvSize.setText(order.getnSize().toString());
		}

		private void bindOptionOrder(ViewHolder holder, FXOrderConsolidateItem item) {
			FXConsolidateOrderModel order = item.getOrder();
			holder.tvSide.setText(getSide(order));
			holder.tvTenorValue.setText(optionOrderAPI.getsTenor(order));
			holder.tvStrikeValue.setText((order.getNumStrikePrice() != null) ? DecimalHelper.roundHalfDown(
					order.getNumStrikePrice(), order.getnDecimal()).toString() : null);
			// For option type 2 (labelled Option-Tab), the size is shown in the target-return
			// field; other types show the payout rate as a percentage using the return-rate
			// decimals, or "N/A" when there is no rate.
			if (item.getOrder().getnOptionType().intValue() == 2) {
				holder.tvTargetReturnValue.setText((order.getnSize() != null) ? order.getnSize().toString() : null);
			} else {
				holder.tvTargetReturnValue.setText((order.getnumPayoutRate() != null) ? DecimalHelper
						.toPercentageFormat(order.getnumPayoutRate(), order.getnReturnRateDecimal().intValue(), true) : "N/A");
			}

		}

		private void bindPRIOrder(ViewHolder holder, FXOrderConsolidateItem item) {
			FXConsolidateOrderModel order = item.getOrder();
			holder.tvDurationValue.setText(order.getsPeriodDuration());
			// The invested amount is rounded half down to the order's decimals; a null amount sets
			// null text.
			holder.tvInvestAmountValue.setText((order.getNumInvest() != null) ? DecimalHelper.roundHalfDown(
					order.getNumInvest(), order.getnDecimal()).toString() : null);
			holder.tvTargetReturnValue.setText((order.getnumPayoutRate() != null) ? DecimalHelper.toPercentageFormat(
					order.getnumPayoutRate(), order.getnDecimal(), true) : "N/A");
		}

		/**
		 * With Java precedence, the Open/Settle prefix is added when the order is not an option,
		 * or when it has an option type and either that type is 8 or the order type is 8 with
		 * option type 2. For example, a non-option pending-open order with side 1 gives "Open
		 * Sell", and an option of type 12 with side 0 gives "Buy" plus its strategy.
		 */
		private String getSide(FXConsolidateOrderModel order) {
			StringBuilder sb = new StringBuilder();
			if (!order.isOption() || order.getnOptionType() != null
					&& (order.getnOrderType() == 8
					&& order.getnOptionType().intValue() == 2 || order
					.getnOptionType().intValue() == 8)) {
				if (order.isOutstandingOrder() || order.isPendingOpen()) {
					sb.append(t("Open") + " ");
				} else {
					sb.append(t("Settle") + " ");
				}
			}
			if (order.getnSide().intValue() == 1) {
				sb.append(t("Sell"));
			} else {
				sb.append(t("Buy"));
			}

			if (order.getnOptionType() != null
					&& (order.getnOrderType() == 8
					&& order.getnOptionType().intValue() == 2
					|| order.getnOptionType().intValue() == 8 || order.getnOptionType().intValue() == 12)) {
				sb.append(" " + t(order.getsStrategy()));
			}
			return sb.toString();
		}

	}

	/**
	 * Builds the spinner entries from the allow flags in a fixed order: 101, 11, 12, 8, 2. Each
	 * entry pairs a type code with a translated label.
	 */
	private class OrderProductTypeInitTask extends AsyncTask<Void, Void, List<OrderProductType>> {
		private static final String tag = "OrderProductTypeInitTask";
		// data store after execution
		private Throwable error;
		private ProgressDialog progressDialog;
		private final Context context;

		public OrderProductTypeInitTask(Context context) {
			this.context = context;
		}

		@Override
		protected List<OrderProductType> doInBackground(Void... params) {
			List<OrderProductType> listOrderType = new ArrayList<OrderProductType>();
			try {

				if (isAllowTradeFX) {
					listOrderType.add(new OrderProductType(101, RS.T("CFD-Tab")));
				}
				if (isAllowTradeDNTPRIOption) {
					listOrderType.add(new OrderProductType(11, RS.T("PRI")));
				}
				if (isAllowTradeDNTShortBinaryOption) {
					listOrderType.add(new OrderProductType(12,
							RS.T("Short Binary")));
				}
				if (isAllowBinary) {
					listOrderType.add(new OrderProductType(8, RS.T("Long Binary")));
				}
				if (isAllowVanilla) {
					listOrderType
							.add(new OrderProductType(2, RS.T("Option-Tab")));
				}

			} catch (Throwable e) {
				error = e;
				return null;
			}
			return listOrderType;
		}

		@Override
		protected void onPreExecute() {
			// Passing no cancel listener makes this dialog non-cancelable.
			showProgressDialog(this.context, RS.T("Order Type Init"), null, null);
		}

		@Override
		protected void onPostExecute(List<OrderProductType> listOrderType) {
			// Hides the dialog and shows an error dialog if the build failed; the subclass in
			// prepareSelectedOrderProductTypes calls this first, then uses the list.
			hideProgressDialog();
			if (error != null) {
				Log.e(tag, "Error in Short Term Init", error);
				showErrorInDialog(error, this.context);
			}
			if (listOrderType == null) {
				return;
			}
		}

		// progress dialog
		public void showProgressDialog(Context context, String title, String message,
				DialogInterface.OnCancelListener onCancelListener) {
			// With no message given, a default text is chosen from the AppContext flags; the
			// dialog is cancelable only when a cancel listener is supplied, and a failure to show
			// it is only logged.
			progressDialog = new ProgressDialog(context);
			if (title != null) {
				progressDialog.setTitle(title);
			}
			if (message != null) {
				progressDialog.setMessage(message);
			} else {
				AppContext appContext = (AppContext) context.getApplicationContext();
				if (!AppContext.isHorizon() && !AppContext.isTradesquare()) {
					progressDialog.setMessage(RS.T("Waiting") + "...");
				} else {
					progressDialog.setMessage(RS.T("Processing"));
				}
			}
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable((onCancelListener != null) ? true : false);
			if (onCancelListener != null) {
				progressDialog.setOnCancelListener(onCancelListener);
			}
			try {
				progressDialog.show();
			} catch (Throwable e) {
				Log.e(tag, "Failed to show progress dialog", e);
			}
		}

		public void hideProgressDialog() {
			// Dismisses the dialog only if it is showing, and clears the reference only in that
			// case.
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Throwable e) {
					Log.e(tag, "Failed to dismiss progress dialog", e);
				}
				progressDialog = null;
			}
		}

		// error dialog
		public String getDisplayError(Throwable error) {
			// Connection and session failures map to a network message, process failures to a busy
			// message, and anything else to a generic error.
			if (error instanceof FXConnectionException || error instanceof FXSessionException) {
				return RS.T("Network Failure");
			} else if (error instanceof FXProcessException) {
				return RS.T("Err_System_Busy");
			} else {
				return RS.T("Error");
			}
		}

		public void showErrorInDialog(Throwable e, Context context) {
			String msg = getDisplayError(e);
			showErrorInDialog(msg, context);
		}

		/**
		 * Dialog failures, for example when the context can no longer show windows, are logged
		 * instead of thrown.
		 */
		public void showErrorInDialog(String msg, Context context) {
			try {
				new AlertDialog.Builder(context).setMessage(msg).setTitle(RS.T("Error"))
						.setNeutralButton(RS.T("OK"), null).show();
			} catch (Throwable e) {
				Log.e(tag, "Failed to show error in a dialog", e);
			}
		}

	}

	/**
	 * Posts the list replacement to the UI thread. When called from doRefresh's background thread,
	 * it is queued before the task's onPostExecute, which then notifies the adapter; when called
	 * on the UI thread, it runs at once.
	 */
	private void refreshPositionList(final ArrayList<FXOrderConsolidateItem> list) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listOpenPosListing.clear();
				listOpenPosListing.addAll(list);
			}
		});
	}

	/**
	 * A null list means the method fetches the FX list itself, as doRefresh does. Rebuilding
	 * creates new items; otherwise orders are matched against the existing rows and updated in
	 * place.
	 */
	private void refreshOpenOrderOutstanding(boolean bRebuild, List<FXOrderConsolidate> listOrders) {
		try {
			if (!isFXRefreshing) {
				isFXRefreshing = true;

				if (listOrders == null) {
					listOrders = feControlMgr.getOpenOrderFXList();
				}

				if (bRebuild) {
					ArrayList<FXOrderConsolidateItem> refreshList = new ArrayList<FXOrderConsolidateItem>();
					for (int i = 0; i < listOrders.size(); i++) {
						FXOrderConsolidate order = listOrders.get(i);
						if (order.isPendingOpen() || order.isPendingClose()) {
							// i is the position in listOrders, not in refreshList; for example,
							// pending orders at positions 0 and 2 get indexes 0 and 2.
							refreshList.add(new FXOrderConsolidateItem(order, i, feControlMgr, bAgent));
						}
					}
					refreshPositionList(refreshList);
				} else {
					boolean bFound = false;
					ArrayList<FXOrderConsolidateItem> list = listOpenPosListing;
					for (FXOrderConsolidate order : listOrders) {
						bFound = false;
						// The match key depends on the order kind: limit orders by limit id
						// against limit-open id, limit settles and SL/TP orders by id plus
						// limit-stop id, open orders by id, and close orders by id plus settle id.
						// The first match is updated, and orders with no match are not added.
						for (FXOrderConsolidateItem openPos : list) {
							if (openPos.getOrder().isLimitOrder() && order.isLimitOrder()) {
								bFound = (openPos.getnLimitID() == order.getnLimitOpenID()) ? true : false;
							} else if (openPos.getOrder().isLimitSettle() && order.isLimitSettle()) {
								bFound = (openPos.getnID() == order.getnID() && openPos.getnLimitID() == order
										.getnLimitStopID()) ? true : false;
							} else if (openPos.getOrder().isSLTPOrder() && order.isSLTPOrder()) {
								bFound = (openPos.getnID() == order.getnID() && openPos.getnLimitID() == order
										.getnLimitStopID()) ? true : false;
							} else if ((openPos.getOrder().isPendingOpen() || openPos.getOrder().isOutstandingOrder())
									&& (order.isPendingOpen() || order.isOutstandingOrder())) {
								bFound = (openPos.getnID() == order.getnID()) ? true : false;
							} else if ((openPos.getOrder().isPendingClose() || openPos.getOrder().isClose())
									&& (order.isPendingClose() || order.isClose())) {
								bFound = (openPos.getnID() == order.getnID() && openPos.getnSettleID() == order
										.getnSettleID()) ? true : false;
							}
							if (bFound) {
								openPos.UpdateWithOpenOrder(order, list.indexOf(openPos));
								break;
							}
						}
					}
				}
			}

			// Any exception is swallowed after clearing the flag, so the rows can be left partly
			// updated.
			isFXRefreshing = false;
		} catch (Exception e) {
			isFXRefreshing = false;
		}

	}

	// DNTO, Vanilla Option , Binary Option
	private void refreshOpenOrderGenOption(boolean bRebuild, List<FXOrderConsolidate> listOrders) {
		// Handles the option types other than PRI. Rebuilding keeps pending option orders whose
		// option type equals nSelectedOptionType, and passes the market filter when nMarketCode is
		// set.
		try {
			if (!isOptionRefreshing) {
				isOptionRefreshing = true;

				if (listOrders == null) {
					listOrders = feControlMgr.getOpenOrderGenOptionList(-1);
				}

				if (bRebuild) {
					ArrayList<FXOrderConsolidateItem> refreshList = new ArrayList<FXOrderConsolidateItem>();
					FXOrderConsolidateItem openPos;
					FXOrderConsolidate order;
					for (int i = 0; i < listOrders.size(); i++) {
						order = listOrders.get(i);
						if (!order.isOption() || !(order.isPendingClose() || order.isPendingOpen())) {
							continue;
						}
						if (nMarketCode == null || order.getnMarketCode() == nMarketCode.intValue()) {
							// build order list
							openPos = new FXOrderConsolidateItem(order, i, feControlMgr, bAgent);

							if (order.getOptionType().intValue() == nSelectedOptionType) {
								refreshList.add(openPos);
							}
						}
					}
					refreshPositionList(refreshList);
				} else {
					boolean bFound = false;

					ArrayList<FXOrderConsolidateItem> list = listOpenPosListing;
					for (FXOrderConsolidate order : listOrders) {
						bFound = false;
						for (FXOrderConsolidateItem openPos : list) {
							// Rows match on order number or on ticket, and each pair is compared
							// only when both values are non-null.
							bFound = ((openPos.getnOrder() != null && order.getnOrder() != null && openPos.getnOrder().equals(order
									.getnOrder())) || (openPos.getnTicket() != null && order.getnTicket() != null && openPos
									.getnTicket().equals(order.getnTicket()))) ? true : false;
							if (bFound) {
								openPos.UpdateWithOpenOrder(order, list.indexOf(openPos));
								break;
							}
						}
					}
				}
			}

			isOptionRefreshing = false;
		} catch (Exception e) {
			isOptionRefreshing = false;
		}

	}

	// DNT-PRI
	private void refreshOpenOrderPRI(boolean bRebuild, List<FXOrderConsolidate> listOrders) {
		try {
			if (!isPRIRefreshing) {
				isPRIRefreshing = true;

				if (listOrders == null) {
					listOrders = feControlMgr.getOpenOrderGenOptionList(11);
				}

				if (bRebuild) {
					// Sorts the given list in place with the PRI comparator before indexing, so
					// each item's index is its position in the sorted list.
					Collections.sort(listOrders, fxOrderConsolidatePRIComparator);
					ArrayList<FXOrderConsolidateItem> refreshList = new ArrayList<FXOrderConsolidateItem>();
					for (int i = 0; i < listOrders.size(); i++) {
						FXOrderConsolidate order = listOrders.get(i);
						if (!order.isPRI() || !(order.isPendingClose() || order.isPendingOpen())) {
							continue;
						}
						if (nMarketCode == null || order.getnMarketCode() == nMarketCode.intValue()) {
							refreshList.add(new FXOrderConsolidateItem(listOrders.get(i), i, feControlMgr, bAgent));
						}
					}
					refreshPositionList(refreshList);
				} else {
					boolean bFound = false;
					ArrayList<FXOrderConsolidateItem> list = listOpenPosListing;
					for (FXOrderConsolidate order : listOrders) {
						bFound = false;
						for (FXOrderConsolidateItem openPos : list) {
							bFound = ((openPos.getnOrder() != null && order.getnOrder() != null && openPos.getnOrder().equals(order
									.getnOrder())) || (openPos.getnTicket() != null && order.getnTicket() != null && openPos
									.getnTicket().equals(order.getnTicket()))) ? true : false;
							if (bFound) {
								openPos.UpdateWithOpenOrder(order, list.indexOf(openPos));
								break;
							}
						}
					}
				}
			}
			isPRIRefreshing = false;
		} catch (Exception e) {
			isPRIRefreshing = false;
		}

	}

	private void prepareSelectedOrderProductTypes() { // runs on UI thread

		// A null list signals a failed build; the spinner is then not created and no type is ever
		// selected.
		new OrderProductTypeInitTask(getParent()) {
			@Override
			protected void onPostExecute(List<OrderProductType> listOrderType) {
				super.onPostExecute(listOrderType);

				if (listOrderType == null) {
					return;
				}

				initOrderTypeSpinner(getParent(), listOrderType);
			}
		}.execute();

	}

	private void initOrderTypeSpinner(Context context, List<OrderProductType> listOrderType) {
		if (listOrderType == null) {
			return;
		}

		// init Spinner
		spnOrderType = UIHelper.initSpinner(context, listOrderType);
		spnOrderType.setPrompt(t("Val_Select_Order_Type"));
		lytSpnOrderProductType.addView(spnOrderType);

		// If only one product type. Hide the spinner.
		if (listOrderType.size() <= 1) {
			spnOrderType.setVisibility(View.GONE);
			if (!listOrderType.isEmpty()) {
				doRefresh();
			}
		}

		spnOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				doRefresh();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// An intent extra can preselect a type; -1, or a code that is not in the list, leaves the
		// first entry selected.
		int nDefaultOrderType = getIntent().getIntExtra("nDefaultOrderType", -1);

		// Set the nDefaultOrderType
		if (nDefaultOrderType != -1) {
			for (int i = 0; i < listOrderType.size(); i++) {
				if (listOrderType.get(i).getnType() == nDefaultOrderType) {
					spnOrderType.setSelection(i);
					break;
				}
			}

		}

	}

	private void doRefresh() {
		nSelectedOptionType = ((OrderProductType) spnOrderType.getSelectedItem()).getnType();

		// This stays true, so any refreshPosition that runs before the next list callback or
		// onResume also shows a progress dialog.
		bManualRefresh = true;

		new ASAsyncTask() {
			Throwable error;

			@Override
			protected void onPreExecute() {
				showProgressDialog(getParent(), null, null, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
					}
				});
			}

			@Override
			protected FXResponse doInBackground(Void... params) {
				// Passing null makes each refresh method fetch a fresh list from feControlMgr; any
				// throwable is stored in error.
				try {
					if (nSelectedOptionType == 101) {
						refreshOpenOrderOutstanding(true, null);
					} else if (nSelectedOptionType == 11) {
						// DNT-PRI
						refreshOpenOrderPRI(true, null);
					} else {
						// GenOption
						refreshOpenOrderGenOption(true, null);
					}
				} catch (Throwable e) {
					error = e;
				}
				return null;
			}

			@Override
			protected void onCancelled() {
				hideProgressDialog();
			}

			@Override
			protected void onPostExecute(FXResponse r) {
				hideProgressDialog();

				updatePendingPosition();
			}
		}.execute();
	}

	/**
	 * Notifies the adapter on the UI thread. tvEmpty is toggled only once a type has been chosen,
	 * and INVISIBLE keeps its layout space.
	 */
	private void updatePendingPosition() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((PendingPositionAdapter) PendingPosition.this.getListAdapter()).notifyDataSetChanged();
				if (nSelectedOptionType != -1) {
					tvEmpty.setVisibility(getListAdapter().isEmpty() ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});
	}

}
