/*
 * Shows the user's open positions in a list, one product type at a time, picked from a spinner
 * built from what the user's product parameters allow. In live mode the screen registers as an
 * order-list listener with the FE control manager. Every list or PL change is posted to mHandler,
 * which calls refreshPosition to rebuild or update listOpenPosListing and then updateOpenPosition
 * to recompute hedge-settle data and re-sort. When a client code and a date come in the intent,
 * the screen is a back-dated view: no listener or PL timer is used, and GetOpenPositionRecordTask
 * fetches the records instead. Rows open detail, settle or renew screens as children of the
 * enclosing TabGroupActivity.
 */
package com.zalrilio.position;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.apicore.FXCalcWorker;
import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.DecimalHelper;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXGeneralOptionStatusType;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.abstractmodel.FXConsolidateOrderModel;
import com.zalrilio.quote.FXOrderCloseGenOption;
import com.zalrilio.quote.IFETimerListener;
import com.zalrilio.quote.OpenOrder;
import com.zalrilio.quote.SettleOrder;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseListActivity;
import com.zalrilio.ui.util.FEConst;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.FXOrderConsolidateComparator;
import com.zalrilio.ui.util.FXOrderConsolidateItem;
import com.zalrilio.ui.util.FXOrderConsolidatePRIComparator;
import com.zalrilio.ui.util.FXOrderConsolidateSectionItem;
import com.zalrilio.ui.util.FXOrderItem;
import com.zalrilio.ui.util.Helper;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.OrderListener;
import com.zalrilio.ui.util.OrderProductType;
import com.zalrilio.ui.util.ServerProperties;
import com.zalrilio.ui.util.TabGroupActivity;
import com.zalrilio.ui.util.UIHelper;
import com.zalrilio.ui.util.UtilWorker;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Activity for the open position list; implements OrderListener to receive order-list and PL
 * callbacks, and IFETimerListener, whose tick it ignores.
 */
public class OpenPosition extends BaseListActivity implements OrderListener, IFETimerListener {
	/**
	 * Message kinds sent to mHandler; the ordinal travels as Message.what and is mapped back with
	 * values(), and both constants currently lead to the same refresh.
	 */
	enum OrderStatus{
		ORDER_LIST_CHANGE,
		ORDER_PL_CHANGE
	}
	
	public static final String tag = "OpenPosition";

	/**
	 * Static and therefore shared by every instance of this screen; setOrder changes the sort for
	 * all of them, and onCreate resets it to DATE.
	 */
	private static FXOrderConsolidateComparator fxOrderConsolidateComparator = FXOrderConsolidateComparator.getInstance();
	/**
	 * Orders PRI rows before refreshOpenOrderPRI groups them into sections, so it decides the
	 * order of the section headers.
	 */
	private static FXOrderConsolidatePRIComparator fxOrderConsolidatePRIComparator = FXOrderConsolidatePRIComparator.getInstance();
	
	/**
	 * Enclosing tab group; detail, settle, renew and hedge-settle screens are started through it
	 * so they open inside the tab.
	 */
	private TabGroupActivity parent;
	
	private AppContext ac;
	private String sClientCode;
	/**
	 * Back date parsed from the intent; null when it is absent or cannot be parsed.
	 */
	private Date date;
	/**
	 * True only when both a client code and a valid date were passed; it switches the screen to
	 * its read-only back-dated mode.
	 */
	private boolean bClientAccountBackDate;
	/**
	 * Read once in onCreate; selects agent hedge-settle handling, shows the client code on rows
	 * and hides Renew.
	 */
	private boolean bAgent;
	
	@InjectView(R.id.btnSortBy)
	private Button btnSortBy;
	
	@InjectView(R.id.btnPRIFullRecordShow)
	private Button btnPRIFullRecordShow;
	
	@InjectView(R.id.btnHedgeSettle)
	private Button btnHedgeSettle;
	@InjectView(R.id.rgrpOption)
	private RadioGroup rgrpOption;
	
	// hidden when showing a back date
	@InjectView(R.id.lytControl)
	private ViewGroup lytControl;
	
	/**
	 * Source of order lists, floating PL, product parameters and the PL refresh timer used
	 * throughout this screen.
	 */
	private FEControlManager feControlMgr;
	private OpenPositionAdapter adapter;
	
	/**
	 * Product type chosen in the spinner (101, 11, 12, 8 or 2, as listed by
	 * OrderProductTypeInitTask); -1 until doRefresh runs, and while it is -1 the empty-list text
	 * is not toggled.
	 */
	private int nSelectedOptionType = -1;
	/**
	 * Market filter for option and PRI lists; null accepts every market.
	 */
	private Integer nMarketCode = null;
	
	/**
	 * Set while the matching refreshOpenOrder method runs; a second call that arrives meanwhile
	 * does nothing.
	 */
	private boolean isFXRefreshing = false;
	private boolean isOptionRefreshing = false;
	private boolean isPRIRefreshing = false;
	
	private @InjectView(R.id.tvEmpty)
	TextView tvEmpty;
	
	/**
	 * Backing list of the adapter, passed to its constructor, holding consolidate items and, for
	 * PRI, section header items; refreshPositionList replaces its contents and the refresh methods
	 * update its items in place.
	 */
	private ArrayList<FXOrderItem> listOpenPosListing = new ArrayList<FXOrderItem>();
	
	/**
	 * True when the current refresh was asked for by the user, which makes refreshPosition show a
	 * progress dialog; listener callbacks and onResume clear it.
	 */
	private boolean bManualRefresh = false;
	/**
	 * Last hedge-settle result from updateOpenPosition, read by the Runnable that enables
	 * btnHedgeSettle.
	 */
	private boolean bHedgeSettle;
	private boolean shouldHedgeSettleEnable; 
	/**
	 * Agent mode: activated client code mapped to its de-duplicated order ids; null when nothing
	 * can be hedge-settled.
	 */
	private Map<String, List<Integer>> mAgentHedgeSettle;
	/**
	 * Client mode: the user's de-duplicated order ids for hedge settle; null when the hedge-settle
	 * map is empty.
	 */
	private List<Integer> mClientHedgeSettle;

	/**
	 * Each set in onCreate when at least one eligible product parameter supports that type;
	 * together they decide which entries the order type spinner gets.
	 */
	private boolean isAllowTradeDNTPRIOption = false;
	private boolean isAllowTradeDNTShortBinaryOption = false;
	private boolean isAllowBinary = false;
	private boolean isAllowVanilla = false;
	private boolean isAllowTradeFX = false;
	/**
	 * When false, PRI lists keep only the latest session of each investment; toggled by the
	 * full-record button.
	 */
	private boolean isShowAllPRI = false;
	private Spinner spnOrderType;
	
	@InjectView(R.id.lytSpnOrderProductType)
	private FrameLayout lytSpnOrderProductType;
	
	/**
	 * Reads the client code and back date, decides the mode, sets up the adapter and sort button,
	 * scans product parameters for allowed types and then starts building the spinner; loading
	 * data waits for a spinner selection.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.open_position);
		injectViews();
		localizeViews(R.id.tvEmpty,R.id.btnHedgeSettle);
		
		// Requires the parent activity to be a TabGroupActivity; any other parent makes this cast
		// throw ClassCastException.
		this.parent = (TabGroupActivity) getParent();
		
		this.ac = getApp();
		this.feControlMgr = this.ac.getFEControlMgr();
		
		Intent i = getIntent();
		sClientCode = i.getStringExtra("com.zalrilio.sClientCode");
		
		String sDate = i.getStringExtra("com.zalrilio.openPositionDate");
		if (sDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			Date d;
			try {
				d = sdf.parse(sDate);
			} catch (ParseException e) {
				// A malformed date leaves date null, so bClientAccountBackDate is false and the
				// screen stays in live mode.
				d = null;
			}
			this.date = d;
		}
		
		bClientAccountBackDate = sClientCode != null && date != null;
		bAgent = this.ac.getUser_2().getIsAgent();
		
		// No need to show hedge settle for readonly
		if(ServerProperties.getInstance().isReadOnly())
			btnHedgeSettle.setVisibility(View.GONE);
		
		adapter = new OpenPositionAdapter(this);
		setListAdapter(adapter);
		
		// Starts sorted by date, matching the button, whose tag holds the other order (PRODUCT)
		// for its first click.
		fxOrderConsolidateComparator.setOrder(FXOrderConsolidateComparator.Order.DATE);
		
		btnPRIFullRecordShow.setText(t("Show Full Record"));
		
		if (!bClientAccountBackDate) {
			btnSortBy.setText(t("Sort by Product"));
			btnSortBy.setTag(FXOrderConsolidateComparator.Order.PRODUCT);
		} else {
			// Sort and option controls are hidden in back-dated mode.
			lytControl.setVisibility(View.GONE);
		}
		
		List<FXClientProductParam> productParamList = feControlMgr.getProductParamList();
		for(int index=0;index<productParamList.size();index++){
			FXClientProductParam productParam = productParamList.get(index);
			
			// Agents consider every product parameter; a client only its own, matched by user
			// code.
			if(feControlMgr.getControlMgr().getIsAgent() || productParam.getClientCode().equals(ac.getUser_2().getUserCode())){
				// Each flag is only evaluated while still false, so once a parameter sets it, it
				// stays true across later parameters.
				if(!isAllowTradeDNTPRIOption)
					isAllowTradeDNTPRIOption = feControlMgr.isProductSupportOption(productParam, 11);
				if(!isAllowTradeDNTShortBinaryOption)
					isAllowTradeDNTShortBinaryOption = feControlMgr.isProductSupportOption(productParam, 12);
				if(!isAllowBinary)
					isAllowBinary = feControlMgr.isProductSupportOption(productParam, 8);
				if(!isAllowVanilla)
					isAllowVanilla = feControlMgr.isProductSupportOption(productParam, 2);
				if(!isAllowTradeFX)
					isAllowTradeFX = feControlMgr.isProductSupportFX(productParam);
				// Stops scanning once every type is allowed, since later parameters can no longer
				// change any flag.
				if(isAllowTradeDNTPRIOption && isAllowTradeDNTShortBinaryOption && 
						isAllowBinary && isAllowVanilla && isAllowTradeFX)
					break;
			}
		}

		prepareSelectedOrderProductTypes();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Live updates are stopped only in live mode, mirroring onResume, so the listener and PL
		// timer do not keep running while the screen is hidden.
		if (!bClientAccountBackDate) {
			feControlMgr.removeOrderListListener(this);
			this.feControlMgr.stopRefreshPLCalc();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A resume is never treated as a manual refresh, so no progress dialog appears.
		bManualRefresh =false;
		
		if (!bClientAccountBackDate) {
			feControlMgr.addOrderListListener(this);
			feControlMgr.startRefreshPLCalc();
			// Forces an immediate rebuild so the list reflects changes made while paused; before
			// the spinner sets a type this runs with nSelectedOptionType -1 and takes the
			// general-option branch.
			mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
		}
		
		
		// Redraws rows so floating PL and button states are bound again even when the data did not
		// change.
		this.getListView().invalidateViews();
	}
	
	/**
	 * Created during activity construction, so it handles messages on the main thread; list and
	 * view work triggered by listener callbacks runs there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message.what carries the OrderStatus ordinal, so values()[what] recovers the
			// constant; any other what value would throw ArrayIndexOutOfBoundsException.
			switch (OrderStatus.values()[msg.what]) {
			case ORDER_LIST_CHANGE:
			case ORDER_PL_CHANGE:
				refreshPosition();
				break;
			}
		}
	};

	@Override
	public void onOrderListChange() {
		bManualRefresh = false;
		mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
	}
	
	@Override
	public void onOrderPLChange() {
		bManualRefresh = false;		
		mHandler.sendEmptyMessage(OrderStatus.ORDER_PL_CHANGE.ordinal());		
	}
	
	/**
	 * Fetches the current list for the selected type from the control manager, keeps outstanding,
	 * SL/TP and, if configured, pending-open orders, then rebuilds listOpenPosListing or updates
	 * its items in place, and finishes with updateOpenPosition.
	 */
	private void refreshPosition() {
		List<FXOrderConsolidate> listUnsort = null;
		
		if(nSelectedOptionType == 101){
			listUnsort = getOutstandingOrderList(feControlMgr.getOpenOrderFXList());
			// The build flag is the negation of List.equals between the fetched orders and the
			// shown items: any difference rebuilds, otherwise matching items are updated in place.
			refreshOpenOrderOutstanding(!listUnsort.equals(listOpenPosListing), listUnsort);
		}else if(nSelectedOptionType == 11){
			// PRI branch; this refresh groups rows under section headers.
			listUnsort = getOutstandingOrderList(feControlMgr.getOpenOrderGenOptionList(nSelectedOptionType));
			refreshOpenOrderPRI(!listUnsort.equals(listOpenPosListing), listUnsort);
		}else{
			listUnsort = getOutstandingOrderList(feControlMgr.getOpenOrderGenOptionList(nSelectedOptionType));
			refreshOpenOrderGenOption(!listUnsort.equals(listOpenPosListing), listUnsort);
		}
		
		// Show progress only for a manual refresh
		if(bManualRefresh){
			
			// With a manual refresh the update runs in onPostExecute after an empty background
			// step, so the progress dialog shows while it runs; cancelling hides the dialog and
			// skips updateOpenPosition.
			new ASAsyncTask() {
				
				Throwable t;
				
				@Override
				protected void onPreExecute() {
					showProgressDialog(getParent(), null, null, 
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									cancel(true);
								}
					});
				};
				
				@Override
				protected void onCancelled() {
					
					hideProgressDialog();
				}
				@Override
				protected FXResponse doInBackground(Void... params) {
					return null;
				}
				
				@Override
				protected void onPostExecute(FXResponse result) {
					
					updateOpenPosition();
					
					hideProgressDialog();
				}
			}.execute();
		}else{
			// Automatic refreshes update directly on the handler's thread, without a dialog.
			updateOpenPosition();
		}
	}
	
	private void positionDetail(FXOrderConsolidateItem pItem) {
		// Each target screen receives the selected item's order under the same extra key.
		Intent i = new Intent(this, PositionDetail.class);
		i.putExtra("com.zalrilio.FXOrderConsolidate", pItem.getOrder());
		
		parent.startChildActivity(i.getComponent().getClassName(), i);
	}

	
	private void settleOrder(FXOrderConsolidateItem pItem) {
		// Option orders go to the general-option close screen, every other order to the plain
		// settle screen.
		Intent i;
		if(pItem.getOrder().isOption())
			i = new Intent(this, FXOrderCloseGenOption.class);
		else
			i = new Intent(this, SettleOrder.class);
			
		i.putExtra("com.zalrilio.FXOrderConsolidate", pItem.getOrder());
		
		parent.startChildActivity(i.getComponent().getClassName(), i);
	}

	private void renewOrder(FXOrderConsolidateItem pItem) {
		Intent i = new Intent(this, OpenOrder.class);
		i.putExtra("com.zalrilio.FXOrderConsolidate", pItem.getOrder());
		parent.startChildActivity(i.getComponent().getClassName(), i);
	}
	
	
	/**************************************************************************************
	 * 
	 * Option Tab
	 * 
	 **************************************************************************************/
	
	/**
	 * Calculate the hedge settle and reorder the list
	 */
	private void updateOpenPosition() {
		
		// Recomputes hedge-settle data for type 101 and then re-sorts; the flag is reset first so
		// other types end with false, though the button is only updated for type 101.
		bHedgeSettle = false;
		
		if(nSelectedOptionType == 101){
			// Hedge-settle candidates come from the full open-position records, not from the
			// filtered list on screen.
			final List<FXOrderOpen> openFXOrder = feControlMgr.getOpenPositionRecord();
			
			if(openFXOrder!=null){
				if (bAgent) {
					bHedgeSettle = agentHedgeSettle(openFXOrder);
				} else {
					bHedgeSettle = clientHedgeSettle(openFXOrder);
				}
			}
				
			// Enables the button only when hedge-settle data was found; the Runnable reads
			// bHedgeSettle when it runs.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnHedgeSettle.setEnabled(bHedgeSettle);
				}
			});
		}
		reorderList();
	}
	
	/**
	 * Sorts listOpenPosListing with the shared comparator for every type except PRI, whose grouped
	 * order with section headers must stay as built, then notifies the adapter on the main thread.
	 */
	private void reorderList() {
		//sort for all option except for PRI
		if(nSelectedOptionType != 11)
			Collections.sort((List) listOpenPosListing, fxOrderConsolidateComparator);
		// After notifying, the empty text becomes visible only once a type has been chosen and the
		// list is empty.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OpenPositionAdapter a = (OpenPositionAdapter) getListAdapter();
				a.notifyDataSetChanged();
				
				if(nSelectedOptionType != -1)
					OpenPosition.this.tvEmpty.setVisibility(OpenPosition.this.getListAdapter().isEmpty()?View.VISIBLE:View.INVISIBLE);
			}
		});
	}
	
	private void hedgeSettle() {
		// Only one extra is set, depending on bAgent; its value is null when the last computation
		// found no hedge-settle data.
		Intent i = new Intent(this.parent, HedgeSettleSelection.class);
		if (bAgent) {
			i.putExtra("com.zalrilio.AgentHedgeSettle", (Serializable) mAgentHedgeSettle);
			
		} else {
			i.putExtra("com.zalrilio.ClientHedgeSettle", (Serializable) mClientHedgeSettle);
		}
		
		parent.startChildActivity(i.getComponent().getClassName(), i);
	}
	
	/**
	 * Builds mAgentHedgeSettle from the per-client map of FXCalcWorker, keeping only activated
	 * clients in the order of the activated list. Returns false and clears the field when the map
	 * or the client list is empty; otherwise returns true, even if no activated client had entries
	 * and the kept map is empty.
	 */
	private boolean agentHedgeSettle(List<FXOrderOpen> pOpenPositionRecord) {
	
		Map<String, List<Integer>> map = FXCalcWorker.getHedgeSettleMap(pOpenPositionRecord);
		
		if (map.size() == 0) {
			mAgentHedgeSettle = null;
			return false;
		}
		
		List<String> activatedClientList = this.ac.getTradeMgr().getActivatedClientList();
		if (activatedClientList == null || activatedClientList.size() == 0) {
			mAgentHedgeSettle = null;
			return false;
		}
		
		Map<String, List<Integer>> validMap = new LinkedHashMap<String, List<Integer>>(activatedClientList.size());
		for (String clientCode: activatedClientList) {
			List<Integer> orderList = map.get(clientCode);
			
			if (orderList == null) {
				// Skip if order list not found
				continue;
			}
			
			// De-duplicates while keeping first-seen order, for example [4, 2, 4, 9] becomes [4,
			// 2, 9]; the list from the returned map is changed in place.
			LinkedHashSet<Integer> hash = new LinkedHashSet<Integer>(orderList);
			orderList.clear();
			orderList.addAll(hash);
			
			validMap.put(clientCode, orderList);
		}
		
		mAgentHedgeSettle = validMap;
		return true;
	}
	
	/**
	 * Client version: takes only the logged-in user's entry from the same per-client map and
	 * de-duplicates it the same way.
	 */
	private boolean clientHedgeSettle(List<FXOrderOpen> pOpenPositionRecord) {

		Map<String, List<Integer>> map = FXCalcWorker.getHedgeSettleMap(pOpenPositionRecord);
		
		if (map.size() == 0) {
			mClientHedgeSettle = null;
			return false;
		}
		
		List<Integer> orderList = map.get(ac.getUser_2().getUserCode());
		LinkedHashSet<Integer> hash = new LinkedHashSet<Integer>(orderList);
		orderList.clear();
		orderList.addAll(hash);
		
		mClientHedgeSettle = orderList; 
		return true;
	}
	
	/**************************************************************************************
	 * 
	 * 	OnClick methods
	 * 
	 **************************************************************************************/
	
	public void btnHedgeSettle_onClick(View v) {
		// Opens hedge settle selection with the data computed by the last updateOpenPosition.
		hedgeSettle();
	}
	
	
	public void ibtnRefresh_onClick(View v) {
		// Manual refresh: in live mode it goes through mHandler with the progress dialog; in
		// back-dated mode the records are fetched again through GetOpenPositionRecordTask.
		bManualRefresh = true;
		
		if (!bClientAccountBackDate) {
			mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
		} else {
			new GetOpenPositionRecordTask().execute();
		}
	}
	
	public void btnSortBy_onClick(View v) {
		Button btn = (Button) v;
		
		FXOrderConsolidateComparator.Order od;
		// The tag holds the order to apply now and is swapped below so the next click applies the
		// other one. Example: on the first click the tag is PRODUCT, so the list sorts by product
		// and the button then reads Sort by Date with tag DATE.
		od = (FXOrderConsolidateComparator.Order) btn.getTag();
		fxOrderConsolidateComparator.setOrder(od);
		
		// Reorder after changing the order
		reorderList();
		
		// Change the Sort Button text and tag
		if (btn.getTag() == FXOrderConsolidateComparator.Order.PRODUCT) {
			btn.setText(t("Sort by Date"));
			btn.setTag(FXOrderConsolidateComparator.Order.DATE);
		} else {
			btn.setText(t("Sort by Product"));
			btn.setTag(FXOrderConsolidateComparator.Order.PRODUCT);
		}
	}
	
	public void btnPRIFullRecordShow_onClick(View v) {
		Button btn = (Button) v;
		
		if (!isShowAllPRI) {
			btn.setText(t("Hide Full Record"));
			isShowAllPRI = true;
		} else {
			btn.setText(t("Show Full Record"));
			isShowAllPRI = false;
		}
		
		// Rebuilds with a null list so refreshOpenOrderPRI reloads type 11 orders and applies the
		// new isShowAllPRI setting.
		refreshOpenOrderPRI(true, null);
	}
	
	/**************************************************************************************
	 * 
	 *	Class Definition (AsyncTask, TimerTask, etc)
	 * 
	 **************************************************************************************/
		
	private class GetOpenPositionRecordTask extends ASAsyncTask {
		
		/**
		 * Error caught in doInBackground, reported in onPostExecute on the main thread.
		 */
		private Throwable t;
		
		@Override
		protected FXResponse doInBackground(Void... params) {
			FXResponse fxResponse = null;
			try {
				Calendar cal = Calendar.getInstance();
				// Requires date to be non-null, which holds because this task is only started in
				// back-dated mode.
				cal.setTimeInMillis(date.getTime());
				fxResponse = ac.getTradeMgr().getConsolidateOpenPositionRecord(sClientCode, cal.getTime());
			} catch (Throwable t) {
				this.t = t;
			}
			return fxResponse;
		}
		
		@Override
		protected void onPostExecute(FXResponse result) {
			// After an error, result is null, so only the dialog is shown and the list is left as
			// it was.
			if (t != null) {
				Log.e(tag, "Error in getOpenPositionRecord", t);
				showErrorInDialog(t, OpenPosition.this.parent);
			} 
			
			if(result != null){
				if(nSelectedOptionType == 101){
					// Records are converted per selected type, then rebuilt by the same refresh
					// methods used in live mode.
					List<FXOrderConsolidate> listUnsort  = UtilWorker.extractOrderConsolidate((List) result.getResponseObj(), true, false, false, -1, false);
					refreshOpenOrderOutstanding(true, listUnsort);		
				}else if(nSelectedOptionType == 11){
					List<FXOrderConsolidate> listUnsort  = UtilWorker.extractOrderConsolidate((List) result.getResponseObj(), false, false, false, nSelectedOptionType, false);
					
					// Latest-session filtering is applied here because refreshOpenOrderPRI only
					// filters lists it loads itself.
					if(!isShowAllPRI)
						listUnsort = getLatestPRISession(listUnsort);
					
					refreshOpenOrderPRI(true, listUnsort);
				}else{
					List<FXOrderConsolidate> listUnsort  = UtilWorker.extractOrderConsolidate((List) result.getResponseObj(), false, false, false, nSelectedOptionType, false);
					refreshOpenOrderGenOption(true, listUnsort);
				}
				// Recomputes hedge-settle data, sorts and notifies the adapter after the rebuild.
				updateOpenPosition();
				
			}
			
		}
	}
		
	
	/**
	 * Adapter over listOpenPosListing with three row kinds: market, option and PRI. PRI rows are
	 * either items or section headers, which use different layouts under the same view type.
	 */
	private class OpenPositionAdapter extends ArrayAdapter<FXOrderItem> {
	
		
		private static final int ORDER_MARKET = 0;
		private static final int ORDER_OPTION = 1;
		private static final int ORDER_PRI = 2;
		
		public OpenPositionAdapter(Context context) {
			// The -1 resource is never inflated because getView inflates its own layouts; the
			// adapter holds listOpenPosListing itself rather than a copy.
			super(context, -1, listOpenPosListing);
		}
		
		@Override
		public int getViewTypeCount() {
			return 4;
		}
	
		@Override
		public int getItemViewType(int position) {
			// Item rows are typed by their order; PRI is tested before option, so a PRI order
			// always gets the PRI type.
			if(getItem(position) instanceof FXOrderConsolidateItem){
				FXOrderConsolidateItem item = (FXOrderConsolidateItem)getItem(position);
				if (item.getOrder().isPRI()){
					return ORDER_PRI;
				}else if (item.getOrder().isOption()){
					return ORDER_OPTION;
				}else{
					return ORDER_MARKET;
				}
			}else{
				//handle section
				if(nSelectedOptionType == 11){
					// Section rows take their type from the selected product type: PRI for 11,
					// option for 12, 8 and 2, market otherwise.
					return ORDER_PRI;
				}
				else if(nSelectedOptionType == 12
					 || nSelectedOptionType == 8
					 || nSelectedOptionType == 2){
					return ORDER_OPTION;
				}else{
					return ORDER_MARKET;
				}
			}
			
		}
		
		/**
		 * Inflates or reuses a row view for the item's type, then binds order fields through the
		 * bind method for that type, or sets the title of a section row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			
			FXOrderConsolidateItem item = null;
			
			if(getItem(position) instanceof FXOrderConsolidateItem){
				 item = (FXOrderConsolidateItem)getItem(position);
			}
			
			View itemView = convertView;
	
			ViewHolder holder;
	
			// A new view is inflated for its type and its holder injected; localizeViews
			// translates the static labels once, at inflation.
			if (itemView == null) {
				holder = new ViewHolder();
				switch (getItemViewType(position)) {
				case 0:
					itemView = getLayoutInflater().inflate(R.layout.open_position_itemrow, parent, false);
					UIHelper.injectViews(holder, itemView);
					UIHelper.localizeViews(itemView, R.id.tvFloatingPL, R.id.btnSettle);
					break;
				case 1:
					itemView = getLayoutInflater().inflate(R.layout.open_position_option_itemrow, parent, false);
					UIHelper.injectViews(holder, itemView);
					UIHelper.localizeViews(itemView, R.id.tvOrderTitle, R.id.tvLotSizeTitle,
							R.id.tvProcessedDateTitle, R.id.tvExpiryDateTitle,
							R.id.tvStrikeTitle, R.id.tvPayoutRateTitle, R.id.tvOpenPremiumTitle,
							R.id.tvFloatingPL, R.id.tvStatusTitle, R.id.tvDeliveryTypeTitle, 
							R.id.tvDeliveryTypeValue, R.id.btnSettle);
					// Option rows hide the floating PL row when that server property is set.
					if(AppContext.getServerProperties().isOptionOnlyWithPrematurePenalty()){
						holder.trFloatingPL.setVisibility(View.GONE);
					}
					break;
				case 2:
					// PRI section and item rows share view type 2, so isSection chooses the
					// layout.
					if(((FXOrderItem)getItem(position)).isSection()){
						itemView = getLayoutInflater().inflate(R.layout.open_position_pri_sectionrow, parent, false);
						UIHelper.injectViews(holder, itemView);
					}else{
						itemView = getLayoutInflater().inflate(R.layout.open_position_pri_itemrow, parent, false);
						UIHelper.injectViews(holder, itemView);
						UIHelper.localizeViews(itemView, R.id.tvPosition, R.id.tvSession,
								R.id.tvTargetReturnTitle, R.id.tvInvestAmountTitle, 
								R.id.tvLowerNTLTitle, R.id.tvUpperNTLTitle, 
								R.id.tvExpiryDateTitle, R.id.tvProcessedDateTitle, 
								R.id.btnRenew);
					}
					break;
				default:
					// Should not happen; logged in case new view types are added
					Log.e(tag, "unknown view type:" + getItemViewType(position));
					// Returns no view for an unknown type; getItemViewType only yields types 0 to
					// 2.
					return null;
				}
				itemView.setTag(holder);
			} else {
				// A recycled type 2 view may be a section row or an item row, so it is always
				// inflated again instead of reusing its holder.
				if(getItemViewType(position)==2){
					holder = new ViewHolder();
					if(((FXOrderItem)getItem(position)).isSection()){
						itemView = getLayoutInflater().inflate(R.layout.open_position_pri_sectionrow, parent, false);
						UIHelper.injectViews(holder, itemView);
					}else{
						itemView = getLayoutInflater().inflate(R.layout.open_position_pri_itemrow, parent, false);
						UIHelper.injectViews(holder, itemView);
						UIHelper.localizeViews(itemView, R.id.tvPosition, R.id.tvSession,
								R.id.tvTargetReturnTitle, R.id.tvInvestAmountTitle, 
								R.id.tvLowerNTLTitle, R.id.tvUpperNTLTitle, 
								R.id.tvExpiryDateTitle, R.id.tvProcessedDateTitle, 
								R.id.btnRenew);
					}
					itemView.setTag(holder);
				}else{
					holder = (ViewHolder) itemView.getTag();
				}
			}
	
	
	
			
			// Only consolidate items are bound to order fields; section rows only get their title.
			if(item!=null){
				holder.tvClientCode.setVisibility(bAgent?View.VISIBLE:View.GONE);
				holder.tvProduct.setText(item.getsProductName());
				
				final FXOrderConsolidateItem open = item;
				// The whole row opens the detail screen for this item.
				holder.lytOpenPosition.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						positionDetail(open);
					}
				});
	
				holder.tvClientCode.setText(item.getsClientCode());
				switch (getItemViewType(position)) {
				case 0: 
					bindMarketOrder(holder, item);
					break;
				case 1 :
					bindOptionOrder(holder, item);
					break;
				case 2 :
					bindPRIOrder(holder, item);
					break;
				}
			}else if(getItem(position) instanceof FXOrderConsolidateSectionItem){
				holder.tvSectionTitle.setText(((FXOrderConsolidateSectionItem)getItem(position)).getTitle());
			}
			
			return itemView;
		}
		
		/**
		 * Binds a market row: price, order number, side, outstanding size and floating PL, and
		 * shows Settle only for live, writable, non-pending orders.
		 */
		private void bindMarketOrder(ViewHolder pHolder, FXOrderConsolidateItem pItem) {
			final FXOrderConsolidateItem open = pItem;
			
			FXConsolidateOrderModel model = open.getOrder();

			// Format the OpenPrice to the decimal of the client
			BigDecimal price = Helper.formatDecimal(model.getNumOpenPrice(), pItem.getnDecimal());
			
			// Pending-open orders show the order price instead of the open price.
			if(pItem.getOrder().isPendingOpen()){
				price = Helper.formatDecimal(model.getNumPrice(), pItem.getnDecimal());
			}
			
			
			pHolder.tvPrice.setText(price == null ? t("N/A") : price.toString());
			
			// Back-dated records carry their own floating PL; live mode asks the control manager
			// for the current PL by order id.
			BigDecimal plAmount = 
				bClientAccountBackDate ? model.getNumFloatingPL() : feControlMgr.getOrderFloatingPL(model.getnID().longValue());
			
			// PL is rounded to the branch currency's calculation decimals.
			plAmount = 
				Helper.formatDecimal(
						plAmount, 
						feControlMgr.getBranchCurrency().getCalcDecimal().intValue());
			
			pHolder.tvOrder.setText(getOrderNumber(model));
			pHolder.tvSide.setText(t(getSide(model)));
			pHolder.tvSize.setText(model.getnOutstandingSize().toString());
			
			// The color argument is null except under the two AppContext flags, where the label
			// color is passed.
			UIHelper.setCurrencyField(pHolder.tvFloatingPLVal, 
				plAmount,
				!AppContext.isHorizon() && !AppContext.isTradesquare() ? null : R.color.labelColor,
				null);
			
			pHolder.btnSettle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					settleOrder(open);
				}
			});
			
			// For backdated Client Accounting, hide Settle button
			if ( ServerProperties.getInstance().isReadOnly() || bClientAccountBackDate || open.getOrder().isPendingOpen())
				pHolder.btnSettle.setVisibility(View.GONE);
			else
				pHolder.btnSettle.setVisibility(View.VISIBLE);
			
		}
		
		/**
		 * Binds an option row; text fields get null when the model value is missing.
		 */
		private void bindOptionOrder(ViewHolder pHolder, FXOrderConsolidateItem pItem) {
			final FXOrderConsolidateItem open = pItem;
			FXConsolidateOrderModel model = open.getOrder();
			
			pHolder.tvOrder.setText(getOrderNumber(model));
			String status = getsOptionStatusDesc(model);
			pHolder.tvStatusValue.setText(status);
			// Lot size is shown only for option type 2 with a known outstanding size.
			pHolder.tvLotSizeValue.setText(model.getnOptionType() == 2 && model.getnOutstandingSize() != null ? model.getnOutstandingSize().toString() : null );
			pHolder.tvSide.setText(getSide(model));
			pHolder.tvTenorValue.setText(open.getsTenor());
			// Which processed date is returned depends on the server's combined SL/TP setting.
			Timestamp processedDate = model.getDtProcessed(AppContext.getServerProperties().isCombinedSLTPOrder());
			Timestamp expiryDate = model.getDtOptionExpiry();
			BigDecimal openPremium = model.getNumOptPremium();

			pHolder.tvProcessedDateValue.setText(processedDate != null ? FEConst.clientDateTimeFormat.format(processedDate) : null);
			pHolder.tvExpiryDateValue.setText(expiryDate != null ? FEConst.clientDateTimeFormat.format(expiryDate) : null);
			// Strike is rounded half-down to the order's decimals.
			pHolder.tvStrikeValue.setText(model.getNumStrikePrice() != null ? 
					DecimalHelper.roundHalfDown(model.getNumStrikePrice(), model.getnDecimal()).toString() : null);
			
			// Payout rate is shown as a percentage using the item's return-rate decimals.
			pHolder.tvPayoutRateValue.setText(model.getnumPayoutRate() != null ? DecimalHelper.toPercentageFormat(model.getnumPayoutRate(), open.getnReturnRateDecimal(), true) : null);
			if(openPremium != null)
				UIHelper.setCurrencyField(pHolder.tvOpenPremiumValue, openPremium, !AppContext.isHorizon() && !AppContext.isTradesquare() ? null : R.color.labelColor, null);
			UIHelper.setCurrencyField(pHolder.tvFloatingPLVal, open.getnumOptionFloatingPL(), !AppContext.isHorizon() && !AppContext.isTradesquare() ? null : R.color.labelColor, null);
			
			pHolder.tvDeliveryTypeValue.setText(t(open.getsDelivery()));

			// For backdated Client Accounting, hide Settle button
			if (ServerProperties.getInstance().isReadOnly() 	|| bClientAccountBackDate 
					|| open.getOrder().getnOptionType() == 12
					|| open.getOrder().isPendingOpen())
					
				pHolder.btnSettle.setVisibility(View.GONE);
			else {
				// The click listener is set only when the button is shown; type 12, pending-open,
				// read-only and back-dated rows keep Settle hidden.
				pHolder.btnSettle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						settleOrder(open);
					}
				});
				
				pHolder.btnSettle.setVisibility(View.VISIBLE);
			}

		}
		
		/**
		 * Binds a PRI item row; Renew is offered only to non-agents in live, writable mode, for
		 * renewable orders that are not pending open.
		 */
		private void bindPRIOrder(ViewHolder pHolder, FXOrderConsolidateItem pItem) {
			final FXOrderConsolidateItem open = pItem;
			FXConsolidateOrderModel model = open.getOrder();
			
			// Position and session columns show the investment id and its sequence number, the
			// same pair getLatestPRISession groups by.
			pHolder.tvPositionValue.setText(open.getnInvestID().toString());
			pHolder.tvInvestSeqValue.setText(open.getnInvestSeq().toString());
			String status = getsOptionStatusDesc(model);
			
			pHolder.tvStatusValue.setText(status);
			Timestamp processedDate = model.getDtProcessed(AppContext.getServerProperties().isCombinedSLTPOrder());
			Timestamp expiryDate = model.getDtOptionExpiry();

			pHolder.tvProcessedDateValue.setText(processedDate != null ? FEConst.clientDateTimeFormat.format(processedDate) : null);
			pHolder.tvExpiryDateValue.setText(expiryDate != null ? FEConst.clientDateTimeFormat.format(expiryDate) : null);
			
			pHolder.tvTargetReturnValue.setText(model.getnumPayoutRate() != null ?  DecimalHelper.toPercentageFormat(model.getnumPayoutRate(), open.getnReturnRateDecimal(), true) : null);
			pHolder.tvInvestAmountValue.setText(model.getNumInvest() != null ? 
					DecimalHelper.roundHalfDown(model.getNumInvest(), model.getnDecimal()).toString() : null);
			pHolder.tvUpperNTLValue.setText(model.getNumHiTrigger() != null ? 
					DecimalHelper.roundHalfDown(model.getNumHiTrigger(), model.getnDecimal()).toString() : null);
			pHolder.tvLowerNTLValue.setText(model.getNumLoTrigger() != null ? 
					DecimalHelper.roundHalfDown(model.getNumLoTrigger(), model.getnDecimal()).toString() : null);

			// For backdated Client Accounting, hide Renew button
			if (bAgent || ServerProperties.getInstance().isReadOnly() 	|| bClientAccountBackDate ||
					!open.is_bRenewable() || open.getOrder().isPendingOpen())
				pHolder.btnRenew.setVisibility(View.GONE);
			else {
				pHolder.btnRenew.setVisibility(View.VISIBLE);
				pHolder.btnRenew.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						renewOrder(open);
					}
				});
			}
		}
		
		/**
		 * Shows N/A for pending-open orders and when no open order number exists, otherwise the
		 * number as text.
		 */
		private String getOrderNumber(FXConsolidateOrderModel pModel) {
			if (pModel.isPendingOpen()) {
				return t("N/A");
			}
			Integer order = pModel.getnOpenOrder();
			if (order == null) {
				return t("N/A");
			} else {
				return Integer.toString(order);
			} 
		}
		
		/**
		 * Builds a localized side label from up to three parts: an Open or Settle prefix, Buy or
		 * Sell, and the strategy. For example a non-option outstanding order with side 1 gives
		 * Open Sell; an option of type 12 with side 0 gives Buy followed by its strategy, with no
		 * prefix.
		 */
		private String getSide(FXConsolidateOrderModel pModel) {
			StringBuilder side = new StringBuilder();
			
			if (!pModel.isOption()
					|| (pModel.getnOptionType() != null && 
						((pModel.getnOrderType() == 8 
							&& pModel.getnOptionType() == 2) 
						|| pModel.getnOptionType() == 8))) {
				// Outstanding, pending-open and SL/TP orders read as Open, any other order as
				// Settle.
				if (pModel.isOutstandingOrder() 
						|| pModel.isPendingOpen() 
						|| pModel.isSLTPOrder()) {
					side.append(t("Open") + " ");
				} else {
					side.append(t("Settle") + " ");
				}
			}
			// Side 1 is Sell; every other value is shown as Buy.
			if (pModel.getnSide() == 1) {
				side.append(t("Sell"));
			} else {
				side.append(t("Buy"));
			}
			
			if (pModel.getnOptionType() != null && ((pModel.getnOrderType() == 8 
						&& pModel.getnOptionType() == 2) ||
					pModel.getnOptionType() == 8 || 
					pModel.getnOptionType() == 12)){
				side.append(" " + t(pModel.getsStrategy()));
			}
			
			String sSide = side.toString();
	
			return sSide;
		}
		
		/**
		 * Returns the localized status: for outstanding or SL/TP orders it comes from the option
		 * status type, for other orders from the order's own status description. Returns null for
		 * outstanding orders without an option type or with an unknown status code.
		 */
		public String getsOptionStatusDesc(FXConsolidateOrderModel pModel){
			String strOption = null;
			FXGeneralOptionStatusType optionStatus;
			
			if(pModel.isOutstandingOrder() || pModel.isSLTPOrder()){
				if(pModel.getnOptionType() != null){
					optionStatus = FXGeneralOptionStatusType.getOptionStatusType(pModel.getnOptionStatusType());	
					if(optionStatus != null){
						// Type 12 shows Processing in two cases: status EFFECTIVE after expiry by
						// the current local time, or a positive outstanding size with any
						// non-effective status.
						if(pModel.getnOptionType() == 12){
							if(optionStatus.getnType() == FXGeneralOptionStatusType.EFFECTIVE.getnType() && feControlMgr.getCurrentLocalTime().compareTo(pModel.getDtOptionExpiry()) > 0)
								strOption = RS.T("Processing");
							else if (pModel.getnOutstandingSize() !=null && pModel.getnOutstandingSize().compareTo(new BigDecimal("0")) > 0 && optionStatus.getnType() != FXGeneralOptionStatusType.EFFECTIVE.getnType())
								strOption = RS.T("Processing");
							else
								strOption = RS.T(optionStatus.getsDesc());
						}
						else
							strOption = RS.T(optionStatus.getsDesc());
					}	
				}
			}else{
				strOption = RS.T(pModel.getsOrderStatusDesc());
			}
			
			return strOption;
		}

	
	
		/**
		 * One holder shared by all row layouts; each bind method uses only the fields of its own
		 * row layout.
		 */
		private class ViewHolder {
			@InjectView(R.id.lytOpenPosition)
			ViewGroup lytOpenPosition;	
			@InjectView(R.id.trLastTwoRows)
			TableRow trLastTwoRows;	

			
			@InjectView(R.id.tvClientCode)
			TextView tvClientCode;
			@InjectView(R.id.tvProduct)
			TextView tvProduct;
			
			//for floating
			@InjectView(R.id.tvSide)
			TextView tvSide;
			@InjectView(R.id.tvPrice)
			TextView tvPrice;
			@InjectView(R.id.tvSize)
			TextView tvSize;
			@InjectView(R.id.tvFloatingPLVal)
			TextView tvFloatingPLVal;
			@InjectView(R.id.tvOrder)
			TextView tvOrder;
			@InjectView(R.id.trFloatingPL)
			TableRow trFloatingPL;	
			
			@InjectView(R.id.btnSettle)
			Button btnSettle;
			
			//for option
			@InjectView(R.id.tvLotSizeValue)
			TextView tvLotSizeValue;
			@InjectView(R.id.tvTenorValue)
			TextView tvTenorValue;
			@InjectView(R.id.tvProcessedDateValue)
			TextView tvProcessedDateValue;
			@InjectView(R.id.tvExpiryDateValue)
			TextView tvExpiryDateValue;
			@InjectView(R.id.tvStrikeValue)
			TextView tvStrikeValue;
			@InjectView(R.id.tvPayoutRateValue)
			TextView tvPayoutRateValue;
			@InjectView(R.id.tvOpenPremiumValue)
			TextView tvOpenPremiumValue;
			@InjectView(R.id.tvStatusValue)
			TextView tvStatusValue;
			
			@InjectView(R.id.tvDeliveryTypeValue)
			TextView tvDeliveryTypeValue;
			
			//for PRI
			@InjectView(R.id.tvPositionValue)
			TextView tvPositionValue;
			@InjectView(R.id.tvInvestSeqValue)
			TextView tvInvestSeqValue;
			@InjectView(R.id.tvTargetReturnValue)
			TextView tvTargetReturnValue;
			@InjectView(R.id.tvInvestAmountValue)
			TextView tvInvestAmountValue;
			@InjectView(R.id.tvUpperNTLValue)
			TextView tvUpperNTLValue;
			@InjectView(R.id.tvLowerNTLValue)
			TextView tvLowerNTLValue;
			
			@InjectView(R.id.btnRenew)
			Button btnRenew;
			
			@InjectView(R.id.tvSectionTitle)
			TextView tvSectionTitle;
		}
	}

	/**
	 * Builds the order type list from the allow flags in a fixed order behind a progress dialog;
	 * inside the task, its own dialog and error helpers are used instead of the activity's.
	 */
	private class OrderProductTypeInitTask extends AsyncTask<Void, Void, List<OrderProductType>> {
		private static final String tag = "OrderProductTypeInitTask";
		
		private final Context context;
		private Throwable t;
		private ProgressDialog progressDialog;
		
		public OrderProductTypeInitTask(Context context) {
			this.context = context;
		}
		
		@Override
		protected List<OrderProductType> doInBackground(Void... params) {
			List<OrderProductType> list = new ArrayList<OrderProductType>();
			try {
				
				// The order here is the spinner order, so the first allowed type is the initial
				// selection.
				if(isAllowTradeFX)
					list.add(new OrderProductType(101, RS.T("CFD-Tab")));
				if(isAllowTradeDNTPRIOption)
					list.add(new OrderProductType(11, RS.T("PRI")));
				if(isAllowTradeDNTShortBinaryOption)
					list.add(new OrderProductType(12, RS.T("Short Binary")));
				if(isAllowBinary)
					list.add(new OrderProductType(8, RS.T("Long Binary")));
				if(isAllowVanilla)
					list.add(new OrderProductType(2, RS.T("Option-Tab")));
				
				return list;
			} catch (Throwable t) {
				// The error is kept and shown in onPostExecute; the null result tells the subclass
				// in prepareSelectedOrderProductTypes to stop.
				this.t = t;
				// Shown in onPostExecute()
				return null;
			}
		}
		
		@Override
		protected void onPreExecute() {
			// Show the progress dialog
			showProgressDialog(context, RS.T("Order Type Init"), null, null);
		}
		@Override
		protected void onPostExecute(List<OrderProductType> fxResponse) {
			// Stop the progress dialog
			hideProgressDialog();

			// Handle error if any
			if (t != null) {
				Log.e(tag, "Error in Short Term Init", t);
				showErrorInDialog(t, context);
			}

			if(fxResponse == null)
				return;
		}

		/**
		 * The message defaults to Processing or Waiting... depending on the AppContext flags; the
		 * dialog is cancelable only when a cancel listener is given.
		 */
		public void showProgressDialog(Context context, String title,
				String message, DialogInterface.OnCancelListener cancelListener) {
			// Create the progress dialog
			progressDialog = new ProgressDialog(context);

			// Display the title if provided
			if (title != null)
				progressDialog.setTitle(title);

			// Display the message if provided
			if (message != null)
				progressDialog.setMessage(message);
			else {
				AppContext app = (AppContext) context.getApplicationContext();
				progressDialog.setMessage( 
						AppContext.isHorizon() || AppContext.isTradesquare() ? RS.T("Processing") : RS.T("Waiting") + "...");
			}

			// Non-determinate dialog
			progressDialog.setIndeterminate(true);

			// Allow user cancel?
			progressDialog.setCancelable(cancelListener != null);

			// Add cancel listener (optional) if cancelable
			if (cancelListener != null)
				progressDialog.setOnCancelListener(cancelListener);

			// Show the dialog
			try { 
				// A failure to show is logged and not thrown, so the task still continues.
				progressDialog.show();
			} catch (Throwable t) {
				Log.e(tag, "Failed to show progress dialog", t);
			}
		}

		/**
		 * Clears the reference after dismissing, so a second call does nothing.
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
		 * Maps connection and session errors to Network Failure, process errors to Err_System_Busy
		 * and every other error to Error, each localized.
		 */
		public String getDisplayError(Throwable t) {
			if (t instanceof FXConnectionException
					|| t instanceof FXSessionException) {
				return RS.T("Network Failure");
			}

			if (t instanceof FXProcessException) {
				return RS.T("Err_System_Busy");
			}

			return RS.T("Error");
		}

		public void showErrorInDialog(Throwable t, Context context) {
			String message = getDisplayError(t);
			showErrorInDialog(message, context);
		}

		public void showErrorInDialog(String message, Context context) {
			try {
				new AlertDialog.Builder(context).setMessage(message).setTitle(
						RS.T("Error")).setNeutralButton(RS.T("OK"), null).show();
			} catch (Throwable t) {
				Log.e(tag, "Failed to show error in a dialog", t);
			}
		}

	}

	/**
	 * Timer ticks are ignored; updates come from the order list and PL callbacks.
	 */
	@Override
	public void OnTimerSecondUpdated(Date dtMachine, Date dtServer) {		
	}
	
	/**
	 * Keeps outstanding, SL/TP and, when consolidated positions are shown, pending-open orders; a
	 * null input yields an empty list, never null.
	 */
	private List<FXOrderConsolidate> getOutstandingOrderList(List<FXOrderConsolidate> listUnsort){
		List<FXOrderConsolidate> listOutstanding = new ArrayList<FXOrderConsolidate>();
		int i;
		if(listUnsort!=null){
			for(i=0;i<listUnsort.size();i++){
				if(listUnsort.get(i).isOutstandingOrder() || listUnsort.get(i).isSLTPOrder() ||
						(listUnsort.get(i).isPendingOpen() && AppContext.getServerProperties().isShowConsolidatedPosition()))
					listOutstanding.add(listUnsort.get(i));
			}
		}
		return listOutstanding;
	}
	
	/**
	 * Keeps one entry per investment id, the one with the highest session number, in order of
	 * first appearance; on a tie the earlier entry stays. Example: (id 5, seq 1), (id 7, seq 2),
	 * (id 5, seq 3) gives (id 5, seq 3), (id 7, seq 2); a null input gives an empty list.
	 */
	private List<FXOrderConsolidate> getLatestPRISession(List<FXOrderConsolidate> listUnsort){
		List<FXOrderConsolidate> listLatestSession = new ArrayList<FXOrderConsolidate>();
		int i,j;
		boolean bFound;
		FXOrderConsolidate fxOrderConsolidate;
		if(listUnsort!=null){
			for(i=0;i<listUnsort.size();i++){
				fxOrderConsolidate = listUnsort.get(i);
				bFound = false;
				for(j=0;j<listLatestSession.size();j++){
					if(listLatestSession.get(j).getnInvestID() == fxOrderConsolidate.getnInvestID()){
						bFound = true;
						// Keep the latest PRI session
						if(fxOrderConsolidate.getnInvestSeq() > listLatestSession.get(j).getnInvestSeq()){
							listLatestSession.set(j, fxOrderConsolidate);
						}
						break;
					}
				}
				
				if(!bFound)
					listLatestSession.add(fxOrderConsolidate);
			}
		}
		return listLatestSession;
	}
	
	/**
	 * Changes the PRI mode and triggers a normal list-change refresh through mHandler.
	 */
	private void setPRIShowAll(boolean isShowAll){
		isShowAllPRI = isShowAll;
		onOrderListChange();
	}
	
	/**
	 * The replacement is posted to the main thread because listOpenPosListing backs the adapter;
	 * the notify comes later from reorderList.
	 */
	private void refreshPositionList(final ArrayList<FXOrderItem> listOrderItem) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listOpenPosListing.clear();
				listOpenPosListing.addAll(listOrderItem); // update the list
			}
		});
	}
	
	/**
	 * With bBuildList true it builds fresh items; otherwise it walks each order and updates the
	 * first shown item that matches it, by id rules that depend on the order's kind. A null list
	 * is loaded from the control manager's FX list.
	 */
	private void refreshOpenOrderOutstanding(boolean bBuildList, List<FXOrderConsolidate> listUnsort){
		try{
			if (!isFXRefreshing) {
				isFXRefreshing = true;
				
				if(listUnsort==null)
					listUnsort = feControlMgr.getOpenOrderFXList();
				
				if (bBuildList) {
					ArrayList<FXOrderItem> listOrderItem = new ArrayList<FXOrderItem>();
					FXOrderConsolidate order;
					
					for (int i = 0; i < listUnsort.size(); i++){
						order = listUnsort.get(i);					
						
						// Same filter as getOutstandingOrderList; each item receives its index in
						// the unfiltered list, not in the shown list.
						if((listUnsort.get(i).isOutstandingOrder() || listUnsort.get(i).isSLTPOrder()) ||
								(order.isPendingOpen() && AppContext.getServerProperties().isShowConsolidatedPosition()))
							listOrderItem.add(new FXOrderConsolidateItem(listUnsort.get(i), i, feControlMgr, bAgent));
					}

					refreshPositionList(listOrderItem);
					
				}else{
					// In-place path: the shown items are updated directly and no new list is
					// built.
					ArrayList<FXOrderItem> listOrderItem = listOpenPosListing;
					
					for (FXOrderConsolidate openOrder : listUnsort) {
						for (int index = 0; index < listOrderItem.size(); index++) {
							final FXOrderConsolidateItem item = (FXOrderConsolidateItem) listOrderItem.get(index);
							boolean bMatch = false;
							
							// Matching by kind: limit orders by limit id, limit settle and SL/TP
							// orders by id plus limit stop id, open-side orders by id alone,
							// close-side orders by id plus settle id. Example: a limit order
							// matches only when the item's getnLimitID equals the order's
							// getnLimitOpenID.
							if(item.getOrder().isLimitOrder() && openOrder.isLimitOrder()){
								bMatch = item.getnLimitID() == openOrder.getnLimitOpenID();
							} else if(item.getOrder().isLimitSettle() && openOrder.isLimitSettle()){
								bMatch = item.getnID() == openOrder.getnID().longValue() && item.getnLimitID() == openOrder.getnLimitStopID();
							} else if(item.getOrder().isSLTPOrder() && openOrder.isSLTPOrder()){
								bMatch = item.getnID() == openOrder.getnID().longValue() && item.getnLimitID() == openOrder.getnLimitStopID();
							}else if(((item.getOrder().isPendingOpen() || item.getOrder().isOutstandingOrder()) || item.getOrder().isSLTPOrder()) &&  ((openOrder.isPendingOpen() || openOrder.isOutstandingOrder()) || openOrder.isSLTPOrder())){
								bMatch = item.getnID() == openOrder.getnID().longValue();
							}else if(((item.getOrder().isPendingClose() || item.getOrder().isClose()) &&  (openOrder.isPendingClose() || openOrder.isClose()))){
								bMatch = item.getnID() == openOrder.getnID().longValue() && item.getnSettleID() == openOrder.getnSettleID();
							}
							
							if (bMatch) {
								// indexOf finds the item's current position; the loop stops at the
								// first match, so each order updates at most one item.
								item.UpdateWithOpenOrder(openOrder, listOrderItem.indexOf(item));
								break;
							}
						}
					}
				}
			}

			// The guard is released here and in the catch below, so a refresh that throws does not
			// block later ones; the exception is not passed on.
			isFXRefreshing = false;
			
		}catch( Exception e ){
			isFXRefreshing = false;
		}
		
		
	}
	
	/**
	 * Same two paths for general options: builds items for option orders of the selected type that
	 * pass the status and market filters, or updates shown items matched by order number or else
	 * ticket number.
	 */
	private void refreshOpenOrderGenOption(boolean bBuildList, List<FXOrderConsolidate> listUnsort){
		try{
			if (!isOptionRefreshing) {
				isOptionRefreshing = true;
				
				if(listUnsort==null)
					listUnsort = feControlMgr.getOpenOrderGenOptionList(nSelectedOptionType);
				
				if (bBuildList) {
					ArrayList<FXOrderItem> listOrderItem = new ArrayList<FXOrderItem>();
					FXOrderConsolidate order;
					
					for (int i = 0; i < listUnsort.size(); i++){
						order = listUnsort.get(i);					
						
						if(order.isOption() && 
							(listUnsort.get(i).isOutstandingOrder() || listUnsort.get(i).isSLTPOrder() ||
								(order.isPendingOpen() && AppContext.getServerProperties().isShowConsolidatedPosition())))
							if(nMarketCode==null || listUnsort.get(i).getnMarketCode() == nMarketCode.intValue()){
								FXOrderConsolidateItem newItem = new FXOrderConsolidateItem(listUnsort.get(i), i, feControlMgr, bAgent);
								// Only orders whose option type equals the selected type are kept,
								// so each option type gets its own list.
								if(listUnsort.get(i).getOptionType()==nSelectedOptionType)
									listOrderItem.add(newItem);
							}
					}

					refreshPositionList(listOrderItem);
					
				}else{
					ArrayList<FXOrderItem> listOrderItem = listOpenPosListing;
					
					for (FXOrderConsolidate openOrder : listUnsort) {
						for (int index = 0; index < listOrderItem.size(); index++) {
							final FXOrderConsolidateItem item = (FXOrderConsolidateItem) listOrderItem.get(index);
							boolean bMatch = false;
							
							// Order number is tried first; the ticket is compared only when an
							// order number is null or the two differ.
							if((item.getnOrder()!=null && openOrder.getnOrder()!=null) && item.getnOrder().compareTo(openOrder.getnOrder()) == 0){
								bMatch = true;
							}else if((item.getnTicket()!=null && openOrder.getnTicket()!=null) && item.getnTicket().compareTo(openOrder.getnTicket()) == 0){
								bMatch = true;
							}
								
							
							if (bMatch) {
								item.UpdateWithOpenOrder(openOrder, listOrderItem.indexOf(item));
								break;
							}
						}
					}
				}
			}

			isOptionRefreshing = false;
			
		}catch( Exception e ){
			isOptionRefreshing = false;
		}
		
		
	}
	
	/**
	 * Rebuilds the PRI list as sections or updates PRI items in place. A null list is loaded for
	 * type 11 and, unless isShowAllPRI, reduced to the latest session per investment; a list
	 * passed in is used as given.
	 */
	private void refreshOpenOrderPRI(boolean bBuildList, List<FXOrderConsolidate> listUnsort){
		try{
			if (!isPRIRefreshing) {
				isPRIRefreshing = true;
				
				if(listUnsort==null){
					listUnsort = feControlMgr.getOpenOrderGenOptionList(11);
					
					if(!isShowAllPRI)						
						listUnsort = getLatestPRISession(listUnsort);
				}
				
				if (bBuildList) {
					// Sorted first so the LinkedHashMaps below keep the comparator's order for
					// sections.
					Collections.sort(listUnsort, fxOrderConsolidatePRIComparator);
					
					ArrayList<FXOrderItem> listOrderItem = new ArrayList<FXOrderItem>();
					FXOrderConsolidate order;
					FXOrderConsolidateSectionItem sectionItem;
					
					// only the latest session of each investment
					if(!isShowAllPRI){		
						// Latest mode: one item per investment id, the highest session number
						// winning, each preceded by a header titled with its option description.
						// Example: ids 5 (sessions 1 and 3) and 7 (session 2) give header, 5/3,
						// header, 7/2, in the order the ids first appear.
						Map<Integer, FXOrderConsolidateItem> mapOrdered = new LinkedHashMap<Integer, FXOrderConsolidateItem>();
						List<Integer> listInvestId = new ArrayList<Integer>();
						FXOrderConsolidateItem item;
						
						for (int i = 0; i < listUnsort.size(); i++){
							order = listUnsort.get(i);					
							
							if(listUnsort.get(i).isPRI() && 
									(listUnsort.get(i).isOutstandingOrder() || listUnsort.get(i).isSLTPOrder() ||
										(order.isPendingOpen() && AppContext.getServerProperties().isShowConsolidatedPosition())))
								if((nMarketCode==null || listUnsort.get(i).getnMarketCode() == nMarketCode.intValue())){
									item = new FXOrderConsolidateItem(listUnsort.get(i), i, feControlMgr, bAgent);
								
									if(!listInvestId.contains(item.getnInvestID()))
										listInvestId.add(item.getnInvestID());
									
									if(mapOrdered.keySet().contains(item.getnInvestID())){
										FXOrderConsolidateItem orderItemExisting = mapOrdered.get(item.getnInvestID());
										//put only the latest session
										if(orderItemExisting!=null && item.getnInvestSeq().compareTo(orderItemExisting.getnInvestSeq()) > 0){
											mapOrdered.put(item.getnInvestID(), item);
										}
									}else{
										mapOrdered.put(item.getnInvestID(), item);
									}
								}
						}
						
						Iterator<FXOrderConsolidateItem> it = mapOrdered.values().iterator();
						while(it.hasNext()){
							item = it.next();
							//add section title
							sectionItem = new FXOrderConsolidateSectionItem(item.getsOptionDesc());
							listOrderItem.add(sectionItem);
							listOrderItem.add(item);
						}
						
					}else{
						// Full mode: items grouped under one header per distinct option
						// description, in first-appearance order; pending-open orders are not
						// included here.
						Map<String, List<FXOrderConsolidateItem>> mapOrdered = new LinkedHashMap<String, List<FXOrderConsolidateItem>>();
						FXOrderConsolidateItem item;
						for (int i = 0; i < listUnsort.size(); i++){
							if(listUnsort.get(i).isPRI() && 
									(listUnsort.get(i).isOutstandingOrder() || listUnsort.get(i).isSLTPOrder())){
								if((nMarketCode==null || listUnsort.get(i).getnMarketCode() == nMarketCode.intValue())){
									item = new FXOrderConsolidateItem(listUnsort.get(i), i, feControlMgr, bAgent);
								
									List<FXOrderConsolidateItem> list = mapOrdered.get(item.getsOptionDesc());
									if(list == null){
										list = new ArrayList<FXOrderConsolidateItem>();
										mapOrdered.put(item.getsOptionDesc(), list);
									}
									list.add(item);
								}
							}
						}
						
						Iterator<String> itKey = mapOrdered.keySet().iterator();
						while(itKey.hasNext()){
							String key = itKey.next();
							//add section title
							sectionItem = new FXOrderConsolidateSectionItem(key);
							listOrderItem.add(sectionItem);
							
							List<FXOrderConsolidateItem> list = mapOrdered.get(key);
							for(FXOrderConsolidateItem itemIner:list){
								listOrderItem.add(itemIner);
							}
						}
					}

					refreshPositionList(listOrderItem);
					
				}else{
					// In-place path skips section rows and matches items by order number, then
					// ticket number, as for general options.
					ArrayList<FXOrderItem> listOrderItem = listOpenPosListing;
					
					for (FXOrderConsolidate openOrder : listUnsort) {
						for (int index = 0; index < listOrderItem.size(); index++) {
							FXOrderItem itemUn = listOrderItem.get(index);
							if(itemUn instanceof FXOrderConsolidateItem){
								final FXOrderConsolidateItem item = (FXOrderConsolidateItem) listOrderItem.get(index);
								
								boolean bMatch = false;
								if((item.getnOrder()!=null && openOrder.getnOrder()!=null) && item.getnOrder().compareTo(openOrder.getnOrder()) == 0){
									bMatch = true;
								}else if((item.getnTicket()!=null && openOrder.getnTicket()!=null) && item.getnTicket().compareTo(openOrder.getnTicket()) == 0){
									bMatch = true;
								}
									
								
								if (bMatch) {
									item.UpdateWithOpenOrder(openOrder, listOrderItem.indexOf(item));
									break;
								}
							}
						}
					}
				}
			}

			isPRIRefreshing = false;
			
		}catch( Exception e ){
			isPRIRefreshing = false;
		}
		
		
	}
		
	/**
	 * Runs the type init task in the parent's context and builds the spinner from its result; on
	 * failure no spinner is built, so no list is loaded.
	 */
	private void prepareSelectedOrderProductTypes() {
		new OrderProductTypeInitTask(getParent()){
			@Override
			protected void onPostExecute(List<OrderProductType> result) {
				super.onPostExecute(result);
				
				if(result == null)
					return;
				
				initOrderTypeSpinner(getParent(), result);
			}
			
		}.execute();
	}
	
	/**
	 * Builds the order type spinner from the list and places it in lytSpnOrderProductType; a null
	 * list leaves the screen without a spinner.
	 */
	private void initOrderTypeSpinner(final Context context, List<OrderProductType> list){
		if(list == null)
			return;
		
		// The spinner is created only here, and doRefresh reads it, so doRefresh cannot run before
		// this point.
		spnOrderType = UIHelper.initSpinner(context, list);
		spnOrderType.setPrompt(t("Val_Select_Order_Type"));
		lytSpnOrderProductType.addView(spnOrderType);
		// With one type or none, the spinner is hidden and a type's list is loaded at once. With more,
		// loading is left to the selection listener, which also fires for the initial selection.
		if(list.size()<=1){
			spnOrderType.setVisibility(View.GONE);
			if(!list.isEmpty())
				doRefresh();
		}
		spnOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				doRefresh();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

	}
	
	/**
	 * Reads the selected type, toggles the PRI full-record button, then rebuilds the list: in live
	 * mode in a background task with a cancelable progress dialog followed by updateOpenPosition,
	 * in back-dated mode through GetOpenPositionRecordTask.
	 */
	private void doRefresh(){
		OrderProductType orderProduct = (OrderProductType)spnOrderType.getSelectedItem();
		nSelectedOptionType = orderProduct.getnType();
		
		// The background step is empty; the work is the visibility change in onPostExecute on the
		// main thread.
		new ASAsyncTask() {
			
			@Override
			protected FXResponse doInBackground(Void... params) {
				return null;
			}
			@Override
			protected void onPostExecute(FXResponse result) {
				// full record button applies to PRI only
				if(nSelectedOptionType == 11)
					btnPRIFullRecordShow.setVisibility(View.VISIBLE);
				else
					btnPRIFullRecordShow.setVisibility(View.GONE);
			}
		}.execute();
		
		// Marks this load as user-initiated; the next listener callback clears it again.
		this.bManualRefresh = true;
		
		if (!bClientAccountBackDate) {
			new ASAsyncTask(){
				
				Throwable t;
				@Override
				protected void onPreExecute() {
					showProgressDialog(getParent(), null, null, 
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									cancel(true);
								}
					});
				};
				
				@Override
				protected FXResponse doInBackground(Void... params) {
					// Rebuilds in the background with a null list so each refresh method loads its
					// own data; refreshPositionList posts the list swap to the main thread.
					try{
						if(nSelectedOptionType == 101)
							refreshOpenOrderOutstanding(true, null);
						else if(nSelectedOptionType == 11)
							refreshOpenOrderPRI(true, null);
						else
							refreshOpenOrderGenOption(true, null);
					}catch(Throwable t){
						this.t = t;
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
					// Hedge-settle data and sorting follow the rebuild, on the main thread.
					updateOpenPosition();
				}
			}.execute();
			
		}else{
			new GetOpenPositionRecordTask().execute();
		}
	}
	
}
