/*
 * Lists closed positions, either the live closed list kept by the control manager or, when the
 * intent carries both a client code and a parseable date, a back-dated liquidation record fetched
 * for that client. onCreate picks the mode, works out which product types the user may trade, and
 * starts a task that builds the order-type spinner; picking a type sets nSelectedOptionType and
 * reloads. In live mode the activity listens for order-list changes while resumed, and each change
 * posts ORDER_LIST_CHANGE to a main-thread Handler that reads the records from the control
 * manager; in back-dated mode a background task asks the trade manager instead. Both paths end in
 * updateClosePosition, which refills the shared mList, sorts it with the current comparator and
 * notifies the adapter, which chooses one of three row layouts per record.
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
import android.widget.TextView;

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
import com.zalrilio.model.abstractmodel.FXConsolidateOrderModel;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseListActivity;
import com.zalrilio.ui.util.FEConst;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.Helper;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.OrderHelper;
import com.zalrilio.ui.util.OrderListener;
import com.zalrilio.ui.util.OrderProductType;
import com.zalrilio.ui.util.TabGroupActivity;
import com.zalrilio.ui.util.UIHelper;
import com.zalrilio.ui.util.UtilWorker;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ClosePosition extends BaseListActivity implements OrderListener {
	/**
	 * Sort keys for the comparator; the sort button's tag holds the key that its next click will
	 * apply.
	 */
	private static enum Order {
		PRODUCT("Product"), DATE("Settle Date");
		private final String desc;
		private Order(String desc) {
			this.desc = desc;
		}
		
		public String desc() {
			return desc;
		}
	}
	/**
	 * Message codes for mHandler; the ordinal goes out as Message.what and is mapped back through
	 * values(), so sender and handler must both use the ordinal.
	 */
	enum OrderStatus {
		ORDER_LIST_CHANGE,
	}
	
	@InjectView(R.id.tvEmpty)
	private TextView tvEmpty;
	@InjectView(R.id.lytControl)
	private ViewGroup lytControl;
	@InjectView(R.id.rgrpOption)
	private RadioGroup rgrpOption;
	@InjectView(R.id.btnSortBy)
	private Button btnSortBy;
	@InjectView(R.id.lytSpnOrderProductType)
	private FrameLayout lytSpnOrderProductType;
	/**
	 * 101 selects the FX/CFD closed list; any other value is an option type code (11, 12, 8 or 2,
	 * as built by OrderProductTypeInitTask) passed on when records are read or extracted.
	 */
	private int nSelectedOptionType = 101;
	/**
	 * Built at runtime by initOrderTypeSpinner, so it stays null until the product-type task has
	 * finished.
	 */
	private Spinner			 spnOrderType;

	public static final String tag = "ClosePosition";
	/**
	 * Backing list of the adapter, which is handed this same list, so every change must be
	 * followed by notifyDataSetChanged on the UI thread.
	 */
	private final List<FXOrderConsolidateHistorical> mList = new ArrayList<FXOrderConsolidateHistorical>();
	/**
	 * Stays null in back-dated mode, where the rows keep the order they arrive in.
	 */
	private FXOrderConsolidateHistoricalComparator comparator;
    private TabGroupActivity parent;
	private String sClientCode;
	private Date date;
	private boolean bAgent;
	private AppContext ac;
	/**
	 * Chooses whether refreshPosition wraps the reload in a progress dialog; set by user actions
	 * and cleared for automatic reloads.
	 */
	private boolean bManualRefresh = false;
	private FEControlManager feControlMgr;
	/**
	 * True only when both the client code extra and a successfully parsed date are present.
	 */
	private boolean isClientAccountBackDate;

    /**
     * Each flag is set in onCreate when at least one visible product parameter supports that
     * product; OrderProductTypeInitTask reads them to decide the spinner entries.
     */
    private boolean	
    isAllowTradeDNTPRIOption = false,
    isAllowTradeDNTShortBinaryOption = false,
	isAllowBinary = false,
	isAllowVanilla = false,
	isAllowTradeFX = false;

	@Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.close_position);
        injectViews();
        localizeViews(R.id.tvEmpty, R.id.btnSortBy);
        parent = (TabGroupActivity)getParent();
        ac = (AppContext) getApp();
        feControlMgr = ac.getFEControlMgr();
        sClientCode  = getIntent().getStringExtra("com.zalrilio.sClientCode");
        // The date extra must be in MM/dd/yyyy form; a string that fails to parse leaves date
        // null, which drops the screen back to live mode.
        String sDate = getIntent().getStringExtra("com.zalrilio.closePositionDate");
        if (sDate != null) {
        	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        	try {
        		this.date = sdf.parse(sDate);
        	} catch (ParseException e) {
        		this.date = null;
        	}
        }
        isClientAccountBackDate = (sClientCode != null && date != null);
        bAgent = ac.getUser_2().getIsAgent();
        
        setListAdapter(new ClosePositionAdapter(this));
        // Tapping a row opens the detail screen for the record at that position.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positionDetail((FXOrderConsolidateHistorical)parent.getItemAtPosition(position));
			}
		});
        // In live mode the list starts sorted by date, so the button offers the other key,
        // product, for its first click.
        if (!isClientAccountBackDate) {
        	// sort by date by default
        	comparator = new FXOrderConsolidateHistoricalComparator(Order.DATE);
	        btnSortBy.setText(t("Sort by Product"));
	        btnSortBy.setTag(Order.PRODUCT);
        } else {
        	// Back-dated mode hides the sort controls, which matters because comparator is never
        	// created there.
        	lytControl.setVisibility(View.GONE);
        }
        
        // find out which product types may be traded
        List<FXClientProductParam> param = feControlMgr.getProductParamList();
    	// Agents see every product parameter; other users only those whose client code equals
    	// their own user code.
    	for (int nIdx = 0 ; nIdx < param.size(); nIdx++) {
    		FXClientProductParam fxClientProductParam = param.get(nIdx);
    		if((feControlMgr.getControlMgr().getIsAgent()) || (fxClientProductParam.getClientCode().equals(ac.getUser_2().getUserCode()))) {
    		
				//check if allow trade dnt pri option
				if(!isAllowTradeDNTPRIOption) 
					isAllowTradeDNTPRIOption = feControlMgr.isProductSupportOption(fxClientProductParam, 11);
				//check if allow trade short binary option
				if(!isAllowTradeDNTShortBinaryOption) 
					isAllowTradeDNTShortBinaryOption = ( feControlMgr.isProductSupportOption(fxClientProductParam, 12));
    			//check if allow binary
				if(!isAllowBinary) 
					isAllowBinary = feControlMgr.isProductSupportOption(fxClientProductParam, 8);
				//check if allow vanilla
				if(!isAllowVanilla) 
					isAllowVanilla = feControlMgr.isProductSupportOption(fxClientProductParam, 2);
				//check if allow trade fx
				if(!isAllowTradeFX) 
					isAllowTradeFX = feControlMgr.isProductSupportFX(fxClientProductParam);
				
				// break when all boolean true
				if (isAllowTradeDNTPRIOption && isAllowTradeDNTShortBinaryOption && isAllowBinary && isAllowVanilla && isAllowTradeFX)
					break;
    		}
		}
    	// Runs last because the task reads the five flags set above; the spinner is built when it
    	// finishes.
    	prepareSelectedOrderProductTypes();
	 }

	@Override
	protected void onPause() {
		super.onPause();
		// Removal mirrors onResume, which registers the listener only in live mode.
		if (!isClientAccountBackDate)
			feControlMgr.removeOrderListListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// An automatic reload on resume must not show the progress dialog.
		bManualRefresh = false;
		if (!isClientAccountBackDate) {
			feControlMgr.addOrderListListener(this);
			// Changes made while paused were not heard, so the list is reloaded right away.
			mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
		}
		
		getListView().invalidateViews();
		
	}
	
	/**
	 * Called by the control manager when the order list changes; posting to mHandler moves the
	 * reload onto the main thread that the Handler was created on.
	 */
	public void onOrderListChange() {
		bManualRefresh = false;
		mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
	}

	/**
	 * Profit and loss updates do not change this list, so nothing is reloaded.
	 */
	public void onOrderPLChange() {
		// do nothing
	}

    /**
     * Created while the activity is constructed, so it is bound to the main looper and
     * handleMessage runs on the UI thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            OrderStatus event = OrderStatus.values()[msg.what];
            switch(event) {
                case ORDER_LIST_CHANGE:
                	refreshPosition();
                	break;
                default:
                	break;
            }
        }
    };
    
    private void refreshPosition() {
    	// on a manual refresh, show a progress dialog while the list is reloaded
    	if (bManualRefresh) {
            
            // The task does no work in doInBackground; it exists to show a cancelable dialog
            // around the reload, which happens in onPostExecute on the UI thread.
            new ASAsyncTask() {
                Throwable t;
                
                @Override
    		    protected void onPreExecute() {
                    // Cancelling the dialog cancels the task, so onCancelled hides the dialog and
                    // onPostExecute does not run.
                    showProgressDialog(getParent(), null, null, new DialogInterface.OnCancelListener() {
    					public void onCancel(DialogInterface dialog) {
    						cancel(true);
    					}
    				});
    		    }
                
                protected void onCancelled() {
                    hideProgressDialog();
                }
                
                @Override
    		    protected FXResponse doInBackground (Void... voids) {
    		        return null;
    		    }
    		    
                @Override
    		    protected void onPostExecute (FXResponse response) {
                	// 101 reads the FX closed list; any other value reads the option closed list
                	// for that type code.
                	if (nSelectedOptionType == 101)
                		updateClosePosition(feControlMgr.getCloseConsolidateFXPositionRecord());
                	else
                		updateClosePosition(feControlMgr.getCloseConsolidateOptionPositionRecord(nSelectedOptionType));                	
                		
                	hideProgressDialog();
                }
            }.execute();
        } else {
        	// Same choice as above, without a dialog, for automatic reloads.
        	if (nSelectedOptionType == 101)
        		updateClosePosition(feControlMgr.getCloseConsolidateFXPositionRecord());
        	else
        		updateClosePosition(feControlMgr.getCloseConsolidateOptionPositionRecord(nSelectedOptionType));
        }
    }
    
    private void positionDetail(FXOrderConsolidateHistorical order) {
        // The detail screen is started inside the tab group's own stack through parent rather than
        // as a separate activity.
        Intent openDetail = new Intent(this, PositionDetail.class);
        openDetail.putExtra("com.zalrilio.FXOrderConsolidate", order);
        parent.startChildActivity(openDetail.getComponent().getClassName(), openDetail);
    }

    /**
     * Both callers run on the UI thread (the handler and onPostExecute), so runOnUiThread executes
     * the copy at once, before reorderList sorts the new contents.
     */
    private void updateClosePosition(final List<FXOrderConsolidateHistorical> orders) {
    	runOnUiThread(new Runnable() {
			public void run() {
				mList.clear();
				mList.addAll(orders);
			}
    	});
		
		reorderList();
    }
    
    /**
     * Sorts mList in place; when comparator is null the records keep the order they were supplied
     * in.
     */
    private void reorderList() {
    	if (comparator != null)
    		Collections.sort(mList, comparator);
    	
    	runOnUiThread(new Runnable() {
			public void run() {
				((ClosePositionAdapter)getListAdapter()).notifyDataSetChanged();
				// INVISIBLE rather than GONE keeps the empty label's space in the layout when rows
				// are present.
				if(nSelectedOptionType != -1)
					tvEmpty.setVisibility(getListAdapter().isEmpty()? View.VISIBLE: View.INVISIBLE);
			}
    	});
    }
    
    /**
     * For DATE, a record with no processed date sorts after dated ones: a null source returns 1,
     * and a dated source against a null target returns -1.
     */
    private static class FXOrderConsolidateHistoricalComparator implements Comparator<FXOrderConsolidateHistorical>, Serializable {
		private static final long serialVersionUID = 6192964686673000374L;
		/**
		 * Package-visible and mutable because btnSortBy_onClick switches the key on this same
		 * instance instead of making a new comparator.
		 */
		Order mSortBy;
		public FXOrderConsolidateHistoricalComparator(Order sortBy) {
			mSortBy = sortBy;
		}
		
		public int compare(FXOrderConsolidateHistorical source,
				FXOrderConsolidateHistorical target) {
			int compare = -1;
			switch(mSortBy) {
			case PRODUCT:
				// Product names are compared with their own compareTo, so a null product name on
				// the source side would throw.
				compare = source.getProductName().compareTo(target.getProductName());
				break;
			case DATE:
				if (source.getDtProcessed() == null) {
					compare = 1;
				} else if (target.getDtProcessed() == null) {
					compare = -1;
				} else {
					compare = source.getDtProcessed().compareTo(target.getDtProcessed());
				}
				break;
			default:
				compare = source.getID().compareTo(target.getID());
				break;
			}
			return compare;
		}
	}
    
    /**
     * Three row layouts; getViewTypeCount must stay 3 and getItemViewType must return 0 to 2 so
     * ListView recycles a row only into a row of the same kind.
     */
    private class ClosePositionAdapter extends ArrayAdapter<FXOrderConsolidateHistorical> {
    	private static final int ORDER_FX = 0,
    	                         ORDER_OPTION = 1,
    	                         ORDER_PRI = 2;
    	
        private final RS rs = ac.getResourceBundle();
        public ClosePositionAdapter(Context context) {
            // The resource id is -1 because getView inflates its own layouts and never uses the
            // ArrayAdapter default.
            super(context, -1, mList);
        }
        
        @Override
        public int getViewTypeCount() {
            return 3;
        }
        
        @Override
        public int getItemViewType(int position) {
            // PRI is tested first, so a record that is both PRI and option gets the PRI layout.
            return getItem(position).isPRI()? ORDER_PRI : (getItem(position).isOption()? ORDER_OPTION : ORDER_FX);
        }
        
		public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is made on every call but is replaced by the tagged one when a
            // recycled view is reused.
            ViewHolder holder = new ViewHolder();
            // A recycled convertView already has the layout for this view type, so only new views
            // are inflated and localized.
            if (convertView == null) {
            	switch(getItemViewType(position)) {
            	case ORDER_FX:
            		convertView = getLayoutInflater().inflate(R.layout.close_position_itemrow, parent, false);
            		// Injection fills the holder fields whose ids exist in this layout; the bind
            		// method for each type only touches fields of its own layout.
            		UIHelper.injectViews(holder, convertView);
            		break;
            		
            	case ORDER_OPTION:
            		convertView = getLayoutInflater().inflate(R.layout.close_position_new_option_itemrow, parent, false);
            		UIHelper.injectViews(holder, convertView);
            		UIHelper.localizeViews (
            		convertView,
            		R.id.tvTicketNoTitle,
            		R.id.tvLotSizeTitle,
            		R.id.tvProcessedDateTitle,
            		R.id.tvStrikeTitle,
            		R.id.tvOpenDateTitle,
            		R.id.tvExpiryDateTitle,
            		R.id.tvTargetReturnTitle,
            		R.id.tvOpenPremiumTitle,
            		R.id.tvClosePLTitle,
            		R.id.tvOrderPLTitle,
            		R.id.tvStatusTitle,
            		R.id.tvDeliveryTypeTitle);
            		
            		// The option layout's side title combines two localized labels, for example
            		// "B/S Strategy".
            		holder.tvSideTitle.setText(rs.T("B/S") + " " + rs.T("Strategy"));
            		break;
            		
            	case ORDER_PRI:
            		convertView = getLayoutInflater().inflate(R.layout.close_position_new_pri_itemrow, parent, false);
            		UIHelper.injectViews(holder, convertView);
            		UIHelper.localizeViews (
            		        convertView,
            		R.id.tvPosition,
            		R.id.tvSession,
            		R.id.tvUpperNTLTitle,
            		R.id.tvLowerNTLTitle,
            		R.id.tvProcessedDateTitle,
            		R.id.tvExpiryDateTitle,
            		R.id.tvHitPriceTitle,
            		R.id.tvHitTimeTitle);
            		
            		break;
            		
            	default:
            		Log.e(tag, "unknown view type:" + getItemViewType(position));
            		return null;
            	}
			    convertView.setTag(holder);
            } else {
			    holder = (ViewHolder) convertView.getTag();
            }

            FXOrderConsolidateHistorical oc = getItem(position);
            holder.tvClientCode.setText(oc.getClientCode());
            // Client codes are shown only to agents, since other users only see their own records.
            holder.tvClientCode.setVisibility(bAgent? View.VISIBLE : View.GONE);
            holder.tvProduct.setText(oc.getProductName());
            
            // The type is recomputed so the bind step matches the layout chosen above.
            switch(getItemViewType(position)) {
        	case ORDER_FX:
        		bindMarketOrder(holder, oc);
        		break;
        		
        	case ORDER_OPTION:
        		bindOptionOrder(holder, oc);
        		break;
        		
        	case ORDER_PRI:
        		bindPRIOrder(holder, oc);
        		break;
        		
        	default:
        		Log.e(tag, "unknown view type:" + getItemViewType(position));
        		return null;
        	}
		    return convertView;
		}

		/**
		 * Open and close prices are rounded to the record's own decimal places; PL uses the branch
		 * currency's calculation decimals.
		 */
		private void bindMarketOrder(ViewHolder holder, FXOrderConsolidateHistorical holderInfo) {
			BigDecimal openRate = Helper.formatDecimal(holderInfo.getOpenPrice(), holderInfo.getDecimal());
			BigDecimal closeRate = Helper.formatDecimal(holderInfo.getClosePrice(), holderInfo.getDecimal());
			BigDecimal pl = Helper.formatDecimal(holderInfo.getPL(), feControlMgr.getBranchCurrency().getCalcDecimal());
			
            holder.tvPL.setText(t("PL"));
            holder.tvClosed.setText(t("Closed"));
            // Side 0 reads "Open Sell"; any other value reads "Open Buy".
            holder.tvSide.setText(holderInfo.getSide() == 0 ? t("Open") + " " + t("Sell") : t("Open") + " " + t("Buy"));
            // A null from formatDecimal is shown as N/A rather than left blank.
            holder.tvClosePrice.setText(closeRate == null ? t("N/A") : closeRate.toString());
            holder.tvSize.setText(holderInfo.getNumLot().toString());
            holder.tvOpenPrice.setText(openRate == null ? t("N/A") : openRate.toString());
            // The label color is used only in the two builds checked here; elsewhere null leaves
            // the color to setCurrencyField.
            UIHelper.setCurrencyField(holder.tvPLVal, pl, AppContext.isHorizon() || AppContext.isTradesquare() ? R.color.labelColor : null, null);
		}
		
		/**
		 * Every field is set on every call, including empty values, because a recycled row still
		 * holds the previous record's text.
		 */
		private void bindOptionOrder(ViewHolder holder, FXOrderConsolidateHistorical holderInfo) {
			String ticketNo = holderInfo.getnTicketNo() == null ? t("N/A") : Integer.toString(holderInfo.getnTicketNo());
			holder.tvOrder.setText(ticketNo);
			holder.tvTenorValue.setText(t(OrderHelper.getOptionExpiryPeriodDesc(holderInfo.getnOptionType(), holderInfo.getnPeriod(), holderInfo.getnPeriodDuration(), holderInfo.getsDurationType(), false)));
			// Lot size is shown only for option type 2 with a size; other records clear the field.
			holder.tvLotSizeValue.setText(holderInfo.getnOptionType() == 2 && holderInfo.getnSize() != null ? holderInfo.getnSize().toString() : null);
			holder.tvStrikeValue.setText(holderInfo.getNumStrikePrice() != null ? DecimalHelper.roundHalfDown(holderInfo.getNumStrikePrice(), holderInfo.getnDecimal()).toString() : null); 
			holder.tvOpenDateValue.setText(FEConst.clientDateTimeFormat.format(holderInfo.getCreate()));
			holder.tvTargetReturnValue.setText(holderInfo.getnumPayoutRate() != null ? DecimalHelper.toPercentageFormat(holderInfo.getnumPayoutRate(), holderInfo.getnDecimal(),true) : null);
			holder.tvStatusValue.setText(getsOptionStatusDesc(holderInfo));
			// The processed date is read through a flag taken from the server properties, so which
			// date appears depends on that server setting.
			holder.tvProcessedDateValue.setText(FEConst.clientDateTimeFormat.format(holderInfo.getDtProcessed(AppContext.getServerProperties().isCombinedSLTPOrder())));

			holder.tvExpiryDateValue.setText(holderInfo.getDtOptionExpiry() != null ? FEConst.clientDateTimeFormat.format(holderInfo.getDtOptionExpiry()) : null);
			
			holder.tvSide.setText(getSide(holderInfo));
			UIHelper.setCurrencyField(holder.tvOpenPremiumValue, holderInfo.getNumOptPremium(), null, null);
			// Close PL and order PL are shown only for closed records; open ones blank the fields
			// so stale values from a recycled row do not remain.
			if (holderInfo.isClose()) {
				UIHelper.setCurrencyField(holder.tvClosePLValue, holderInfo.getNumOrderPL(), AppContext.isHorizon() || AppContext.isTradesquare() ? R.color.labelColor : null, null);
			} else {
				holder.tvClosePLValue.setText("");
			}
			if (holderInfo.isClose()){
				UIHelper.setCurrencyField(holder.tvOrderPLValue, holderInfo.getNumPL(), AppContext.isHorizon() || AppContext.isTradesquare() ? R.color.labelColor : null, null);	
			} else {
				holder.tvOrderPLValue.setText("");
			}			
			
			holder.tvDeliveryTypeValue.setText(rs.T(holderInfo.getsDelivery()));
		}
		
		/**
		 * Fills the PRI layout; null triggers, hit price, hit time and dates set the field to
		 * null, which clears it.
		 */
		private void bindPRIOrder(ViewHolder holder, FXOrderConsolidateHistorical holderInfo) {
			holder.tvCreateTrade.setText(FEConst.clientDateTimeFormat.format(holderInfo.getDtProcessedTrade()));
			holder.tvPositionValue.setText (String.valueOf(holderInfo.getnInvestID())) ;
			holder.tvInvestSeqValue.setText (String.valueOf(holderInfo.getnInvestSeq())) ;
			// Builds the duration as duration, duration type, "X", period; for example 5, "M" and
			// 3 give "5MX3".
			holder.tvDurationValue.setText (holderInfo.getnPeriodDuration()+holderInfo.getsDurationType()+"X"+String.valueOf(holderInfo.getnPeriod())) ;
			holder.tvStatusValue.setText(getsOptionStatusDesc(holderInfo));
			UIHelper.setCurrencyField(holder.tvInvestAmountValue, holderInfo.getNumInvest(),AppContext.isHorizon() || AppContext.isTradesquare() ? R.color.labelColor : null, null);
			holder.tvTargetReturnValue.setText(holderInfo.getnumPayoutRate() != null ? DecimalHelper.toPercentageFormat(holderInfo.getnumPayoutRate(), holderInfo.getnDecimal(),true) : null);
			
			// A closed PRI shows its PL as take-profit; an open one shows zero so the field is
			// never empty.
			if (holderInfo.isClose()) {
				UIHelper.setCurrencyField(holder.tvTakeProfitValue, holderInfo.getNumPL(), AppContext.isHorizon() || AppContext.isTradesquare() ? R.color.labelColor : null, null);				
			} else {
				UIHelper.setCurrencyField(holder.tvTakeProfitValue, new BigDecimal("0"), AppContext.isHorizon() || AppContext.isTradesquare() ? R.color.labelColor : null, null);
			}

			holder.tvUpperNTLValue.setText(holderInfo.getNumHiTrigger() != null ? DecimalHelper.roundHalfDown(holderInfo.getNumHiTrigger(), holderInfo.getnDecimal()).toString() : null);
			holder.tvLowerNTLValue.setText(holderInfo.getNumLoTrigger() != null ? DecimalHelper.roundHalfDown(holderInfo.getNumLoTrigger(), holderInfo.getnDecimal()).toString() : null);
			
			holder.tvProcessedDateValue.setText(holderInfo.getDtProcessed() != null ? FEConst.clientDateTimeFormat.format(holderInfo.getDtProcessed()) : null);
			holder.tvExpiryDateValue.setText(holderInfo.getDtOptionExpiry() != null ? FEConst.clientDateTimeFormat.format(holderInfo.getDtOptionExpiry()) : null);
			holder.tvHitPriceValue.setText(holderInfo.getNumOptionHitPrice() != null ? DecimalHelper.roundHalfDown(holderInfo.getNumOptionHitPrice(), holderInfo.getnDecimal()).toString() : null);
			holder.tvHitTimeValue.setText(holderInfo.getDtOptionHit() != null ? FEConst.clientDateTimeFormat.format(holderInfo.getDtOptionHit()) : null);

		}

		/**
		 * Closed records get an option status text; records that are not closed get their order
		 * status text. A closed record with no option type or an unknown status code returns null.
		 */
		public String getsOptionStatusDesc(FXConsolidateOrderModel oc) {

	    	String sDesc = null;
	    	if (oc.isClose()) {
	    		if (oc.getnOptionType() != null) { 
			        FXGeneralOptionStatusType statustype = FXGeneralOptionStatusType.getOptionStatusType(oc.getnOptionStatusType());
			        		        
			        if (statustype != null) {
			        	// Only for Short Binary
			        	if (oc.getnOptionType().intValue() == 12) {
					        	if (statustype.getnType() == FXGeneralOptionStatusType.EFFECTIVE.getnType()  &&
					        		feControlMgr.getCurrentLocalTime().compareTo(oc.getDtOptionExpiry()) > 0) {
					        		sDesc = RS.T("Processing") ;
					        	} else if (oc.getnOutstandingSize() != null && oc.getnOutstandingSize().compareTo(new BigDecimal("0")) > 0 && statustype.getnType() != FXGeneralOptionStatusType.EFFECTIVE.getnType()) {
									sDesc = RS.T("Processing");
								} else {
									sDesc = RS.T(statustype.getsDesc());
					        	}
			        	} else {
			        		sDesc = RS.T(statustype.getsDesc());
			        	}
			        }
	    		}
	    	
	    	} else {
	    		sDesc = RS.T(oc.getsOrderStatusDesc());
	    	}
	    	
	        return sDesc;
	    }
	    
	    /**
	     * Builds the side text from three parts: an optional Open or Settle prefix, Buy or Sell,
	     * and an optional strategy suffix.
	     */
	    private String getSide(FXConsolidateOrderModel oc) {
	    	StringBuilder sb = new StringBuilder();
	    	// The prefix is added for non-options, long binary (type 8) and vanilla (type 2) with
	    	// order type 8; short binary and PRI get none.
	    	if (!oc.isOption() || oc.getnOptionType() != null && ((oc.getnOrderType() == 8 && oc.getnOptionType().intValue() == 2) || oc.getnOptionType().intValue() == 8)) {
				if (oc.isOutstandingOrder() || oc.isPendingOpen()) {
					sb.append(t("Open") + " ");
				} else {
					sb.append(t("Settle") + " ");
				}
	    	}
			// Side 1 means Sell here and any other value Buy; for example an outstanding long
			// binary with side 0 reads "Open Buy" followed by its strategy.
			if (oc.getnSide() == 1) {
				sb.append(t("Sell"));
			} else {
				sb.append(t("Buy"));
			}
			// The strategy suffix covers the same option cases as the prefix plus short binary, so
			// a short binary sell reads "Sell" plus its strategy.
			if (oc.getnOptionType() != null && ((oc.getnOrderType() == 8 && oc.getnOptionType().intValue() == 2) || oc.getnOptionType().intValue() == 8 || oc.getnOptionType().intValue() == 12)) {
				sb.append(" " + t(oc.getsStrategy()));
			}
			return sb.toString();
	    }
	    
	    /**
	     * Options read "@ tenor @ strike @ payout"; others read "@ price x lots", where a null
	     * price counts as 0 and, for example, price 1.2345 with 4 decimals and 2 lots gives "@
	     * 1.2345 x 2".
	     */
	    private String getOrderDetail(FXConsolidateOrderModel oc) {
	    	BigDecimal numPrice = oc.getNumPrice();
			if(numPrice == null) numPrice = new BigDecimal("0");
			BigDecimal numLot = oc.getNumLot();
			
			if (oc.isOption()) {
				return String.format("@ %s @ %s @ %s", 
						oc.getsTenor(), 
						DecimalHelper.roundHalfDown(oc.getNumStrikePrice(), oc.getnDecimal()),
                        oc.getnumPayoutRate() != null ? DecimalHelper.roundHalfDown(oc.getnumPayoutRate(), oc.getnDecimal()) : "");
			} else {
		    	return String.format("@ %s x %s", 
		    			DecimalHelper.roundHalfDown(numPrice, oc.getnDecimal()), 
		    			numLot.toString());
			}
	    }
	    
	    private String getStatus(FXConsolidateOrderModel oc) {
	    	RS rs = getApp().getResourceBundle();
	    	
	    	// Order type 8 marks an option, whose status comes from the option status field
	    	// instead of the order status field.
	    	boolean isOption = (oc.getnOrderType() == 8);
	    	Integer orderStatusType = oc.getnOrderStatusType();
	    	
	    	if (isOption) {
	    		orderStatusType = oc.getnOptionStatusType();
	    	} 
	    	
	    	// Type 0 uses the open-order status text and type 1 the settle status text for
	    	// non-options; options use the option status text either way, and any other type
	    	// returns null.
	    	switch(oc.getnType()) {
	    	case 0:
				return isOption ? FEConst.getOptionOrderStatus(rs, orderStatusType) : FEConst.getOrderStatusDesc(rs, orderStatusType);
				
			case 1:
				return isOption ? FEConst.getOptionOrderStatus(rs, orderStatusType) : FEConst.getOrderSettleStatusDesc(rs, orderStatusType);
				
			default:
				return null;
	    	}
	    }

		/**
		 * Union of the views across all three row layouts; each layout only provides the ids it
		 * contains, so a field may be filled in one row type and not in another.
		 */
		private class ViewHolder {
			
    		@InjectView(R.id.tvClientCode)
    		private TextView tvClientCode;

    		@InjectView(R.id.tvProduct)
    		private TextView tvProduct;

    		@InjectView(R.id.tvSide)
    		private TextView tvSide;

    		@InjectView(R.id.tvSize)
    		private TextView tvSize;

    		@InjectView(R.id.tvClosed)
    		private TextView tvClosed;

    		@InjectView(R.id.tvPL)
    		private TextView tvPL;

    		@InjectView(R.id.tvPLVal)
    		private TextView tvPLVal;

    		@InjectView(R.id.tvClosePrice)
    		private TextView tvClosePrice;

    		@InjectView(R.id.tvOpenPrice)
    		private TextView tvOpenPrice;
    		
    		@InjectView(R.id.tvSideTitle)
    		TextView tvSideTitle;
    		
    		@InjectView(R.id.tvDurationValue)
    		TextView tvDurationValue;

    		@InjectView(R.id.tvLotSizeValue)
    		TextView tvLotSizeValue;
    		
    		@InjectView(R.id.tvStrikeValue)
    		TextView tvStrikeValue;
    		
    		@InjectView(R.id.tvExpiryPriceValue)
    		TextView tvExpiryPriceValue;
    		
    		@InjectView(R.id.tvStatusValue)
    		TextView tvStatusValue;
    		
    		@InjectView(R.id.tvOpenDateValue)
    		TextView tvOpenDateValue;
    		
    		@InjectView(R.id.tvExpiryDateTitle)
    		TextView tvExpiryDateTitle;
    		
    		@InjectView(R.id.tvExpiryDateValue)
    		TextView tvExpiryDateValue;
    		
    		@InjectView(R.id.tvOrderPLValue)
    		TextView tvOrderPLValue;
    		
    		@InjectView(R.id.tvClosePLValue)
    		TextView tvClosePLValue;
    		
    		@InjectView(R.id.tvHitPriceTitle)
    		TextView tvHitPriceTitle;
    		
    		@InjectView(R.id.tvHitPriceValue)
    		TextView tvHitPriceValue;
    		
    		@InjectView(R.id.tvSession)
    		TextView tvSession;
    		
    		@InjectView(R.id.tvHitTimeTitle)
    		TextView tvHitTimeTitle;
    		
    		@InjectView(R.id.tvHitTimeValue)
    		TextView tvHitTimeValue;
    		
    		@InjectView(R.id.tvUpperNTLTitle)
    		TextView tvUpperNTLTitle;
    		
    		@InjectView(R.id.tvUpperNTLValue)
    		TextView tvUpperNTLValue;

    		@InjectView(R.id.tvLowerNTLTitle)
    		TextView tvLowerNTLTitle;
    		
    		@InjectView(R.id.tvLowerNTLValue)
    		TextView tvLowerNTLValue;
    		
    		@InjectView(R.id.tvProcessedDateTitle)
    		TextView tvProcessedDateTitle;
    		
    		@InjectView(R.id.tvProcessedDateValue)
    		TextView tvProcessedDateValue;
    		
    		@InjectView(R.id.tvPosition)
    		TextView tvPosition;
    		
    		@InjectView(R.id.tvPositionValue)
    		TextView tvPositionValue;
    		
    		@InjectView(R.id.tvInvestSeqValue)
    		TextView tvInvestSeqValue;
    		
    		@InjectView(R.id.tvInvestAmountValue)
    		TextView tvInvestAmountValue;
    		
    		@InjectView(R.id.tvCreateTrade)
    		TextView tvCreateTrade;
    		
    		@InjectView(R.id.tvTakeProfitValue)
    		TextView tvTakeProfitValue;
    		
    		@InjectView(R.id.tvOpenPremiumValue)
    		TextView tvOpenPremiumValue;

    		@InjectView(R.id.tvOrderDetail)
    		TextView tvOrderDetail;
    		
    		@InjectView(R.id.tvOrder)
    		TextView tvOrder;
    		
    		@InjectView(R.id.tvTenorValue)
    		TextView tvTenorValue;
    		
    		@InjectView(R.id.tvTargetReturnValue)
    		TextView tvTargetReturnValue;
    		
    		@InjectView(R.id.tvDeliveryTypeValue)
    		TextView tvDeliveryTypeValue;
    		
		}
	}
    
    public void ibtnRefresh_onClick(View view) {
    	// A button press counts as manual, so the live reload shows its progress dialog.
    	bManualRefresh = true;
    	if (!isClientAccountBackDate) {
    		mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
    	} else {
    		// Back-dated mode has no listener feeding it, so the record is fetched again from the
    		// trade manager.
    		new GetLiquidationRecordTask().execute();
    	}
    }
    
    public void btnSortBy_onClick(View view) {
        Button btnSortBy = (Button) view;
        // The tag holds the key to apply now; for example the first click reads PRODUCT and sorts
        // by product.
        comparator.mSortBy = (Order) btnSortBy.getTag();
        reorderList();
        
        // After sorting, the button switches to offer the other key, so clicks alternate between
        // product and date.
        if(comparator.mSortBy == Order.PRODUCT) {
        	btnSortBy.setText(t("Sort by Date"));
        	btnSortBy.setTag(Order.DATE);
        } else {
        	btnSortBy.setText(t("Sort by Product"));
        	btnSortBy.setTag(Order.PRODUCT);	
        }
    }
    
    private void prepareSelectedOrderProductTypes(){
    	// Uses the tab host as context so the task's dialogs attach to a visible window; a null
    	// list means the task failed and no spinner is built.
    	new OrderProductTypeInitTask(getParent()){
            protected void onPostExecute(List<OrderProductType> lstOptionProductType) {
            	super.onPostExecute(lstOptionProductType);
            	if(lstOptionProductType==null) return;
            	ClosePosition.this.initOrderTypeSpinner(getParent(), lstOptionProductType);
            }
    	}.execute();
    }
    
	private void initOrderTypeSpinner(final Context context, List<OrderProductType> lstOptionProductType) {
		if(lstOptionProductType==null) return;
		
		// The spinner is made in code and added to the frame layout, so this must run only once
		// per activity.
		spnOrderType = UIHelper.initSpinner(context, lstOptionProductType);
		spnOrderType.setPrompt(t("Val_Select_Order_Type"));
		lytSpnOrderProductType.addView(spnOrderType);
		// With one type or none there is nothing to choose, so the spinner is hidden and the one
		// entry, if any, is loaded at once.
		if(lstOptionProductType.size()<=1){
			spnOrderType.setVisibility(View.GONE);
			if(!lstOptionProductType.isEmpty())
				doRefresh();
		}
		// Every selection reloads the list for the chosen type.
		spnOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				doRefresh();
			}
			public void onNothingSelected(AdapterView<?> adaper) {
			}
		});
	}
	
	private void doRefresh(){
		// Reads the type code of the selected entry, so the spinner must already hold at least one
		// item.
		this.nSelectedOptionType = ((OrderProductType)spnOrderType.getSelectedItem()).getnType();
		// Treated as manual so the live reload shows its dialog while switching types.
		bManualRefresh = true;
    	if (!isClientAccountBackDate)
    		refreshPosition();
    	else 
    		new GetLiquidationRecordTask().execute();
	}
    
	/**
	 * Fetches the consolidated liquidation record for the intent's client code and date off the UI
	 * thread; any throwable is kept and shown after the task ends.
	 */
	private class GetLiquidationRecordTask extends ASAsyncTask {
		private Throwable t;

		@Override
		protected FXResponse doInBackground (Void... voids) {
			try {
				Calendar calDate = Calendar.getInstance();
				// Copies the parsed date into a Calendar, so the trade manager receives the same
				// instant as date.
				calDate.setTimeInMillis(date.getTime());
				return ac.getTradeMgr().getConsolidateLiquidationRecord(sClientCode, calDate.getTime());
			} catch (Throwable t) {
				this.t = t;
			}
			return null;
		}

		protected void onPostExecute (FXResponse response) {
			// An error is shown but does not stop the response check below; with no response the
			// list is left as it was.
			if (t != null) 
				showErrorInDialog(t, parent);
			
			if (response != null) {
				// FX and option records are extracted with different flags; the option call also
				// passes the selected type code so only that type is kept.
				if (nSelectedOptionType == 101)
					updateClosePosition(UtilWorker.extractOrderConsolidate((List)response.getResponseObj(), true, true, false, -1, false));
				else
					updateClosePosition(UtilWorker.extractOrderConsolidate((List)response.getResponseObj(), false, true, false, nSelectedOptionType, false));
			}
		}
	}
	
	/**
	 * Builds the list of order product types that may be traded
	 */
	 private class OrderProductTypeInitTask extends AsyncTask<Void, Void, List<OrderProductType>>{
	        /**
	         * Logging tag for this task only, separate from the activity's tag.
	         */
	        private static final String tag	= "OrderProductTypeInitTask";
	        private final Context context;
	        /**
	         * Only this task's own dialog, kept apart from the activity's progress dialog.
	         */
	        private ProgressDialog progressDialog;
	        private Throwable t;

	        public OrderProductTypeInitTask(Context context){
	        	this.context = context;
	        }
		    
			@Override
			protected List<OrderProductType> doInBackground(Void... paramArrayOfParams) {
				 // The order of adds fixes the spinner order: FX first, then PRI, short binary,
				 // long binary and vanilla; with no flags set the list is empty and the spinner
				 // stays hidden with nothing loaded.
				 List<OrderProductType> lstProductTypes = new ArrayList<OrderProductType>();
				 try {
					 if(isAllowTradeFX)
						lstProductTypes.add(new OrderProductType(101, RS.T("CFD-Tab")));
					 if (isAllowTradeDNTPRIOption)
						lstProductTypes.add(new OrderProductType(11, RS.T("PRI")));
					 if(isAllowTradeDNTShortBinaryOption)
						lstProductTypes.add(new OrderProductType(12, RS.T("Short Binary")));
					 if (isAllowBinary)
					    lstProductTypes.add(new OrderProductType(8, RS.T("Long Binary")));
					 if (isAllowVanilla)
						lstProductTypes.add(new OrderProductType(2, RS.T("Option-Tab")));
				    
					return lstProductTypes;
				} catch (Throwable t) {
					// Kept so onPostExecute can report the failure; the null result then stops the
					// spinner from being built.
					this.t = t;
				}
				return null;
			}
			
			protected void onPreExecute() {
				showProgressDialog(context, RS.T("Order Type Init"), null, null);
			}

			/**
			 * Subclasses call this first so the dialog is hidden and any error shown before they
			 * use the list.
			 */
			protected void onPostExecute(List<OrderProductType> lstProductTypes) {
				hideProgressDialog();
				if(this.t!=null){
					Log.e(tag, "Error in Short Term Init", this.t);
					showErrorInDialog(this.t, context);
				}
				if(lstProductTypes==null) return;
			}
			
			/**
			 * Builds an indeterminate dialog; with no message given, the text depends on the
			 * build, "Waiting..." in most builds and "Processing" in the two checked here.
			 */
			public void showProgressDialog(Context context, String title, String message, DialogInterface.OnCancelListener cancelListener) {
		        progressDialog = new ProgressDialog(context);
		        if (title != null) {
		        	progressDialog.setTitle(title);
		        }
		        if (message != null) {
		        	progressDialog.setMessage(message);
		        } else {
		            AppContext app = (AppContext)context.getApplicationContext();
		            if(!app.isHorizon() && !app.isTradesquare()) {
		                progressDialog.setMessage(RS.T("Waiting") + "...");
		            } else {
		                progressDialog.setMessage(RS.T("Processing"));
		            }
		        }
		        progressDialog.setIndeterminate(true);
		        
		        // if we don't have a cancel listener, the cancel button should not be shown.
		        progressDialog.setCancelable(cancelListener != null);
		        if(cancelListener != null) {
		            progressDialog.setOnCancelListener(cancelListener);
		        }
		        
				// Showing can throw if the window is no longer valid; the failure is logged
				// instead of crashing.
				try {
					progressDialog.show();
				} catch(Throwable t) {
					Log.e(tag, "Failed to show progress dialog", t);
				}
		    }
		    
			/**
			 * The field is cleared only after a showing dialog is dismissed, so a second call does
			 * nothing.
			 */
			public void hideProgressDialog() {
		        if(progressDialog != null && progressDialog.isShowing()) {
		            try {
		            	progressDialog.dismiss();
		            } catch(Throwable t) {
		            	Log.e(tag, "Failed to dismiss progress dialog", t);
		            }
		            progressDialog = null;
		        }
		    }
		    
		    /**
		     * Connection and session exceptions map to a network message, process exceptions to a
		     * busy message, and everything else to a plain error text.
		     */
		    public String getDisplayError(Throwable t) {
		        if (t instanceof FXConnectionException || t instanceof FXSessionException) {
		            return RS.T("Network Failure");
		        } else {
		        	if (t instanceof FXProcessException) {
		        		return RS.T("Err_System_Busy");
		        	}
		        	return RS.T("Error");
		        }
		    }
		    
		    public void showErrorInDialog(Throwable t, Context context) {
		    	showErrorInDialog(getDisplayError(t), context);
		    }
			
		    /**
		     * Shows a single-button error dialog; any failure to show it is logged instead of
		     * being thrown.
		     */
		    public void showErrorInDialog(String errorMsg, Context context) {
		    	try {
			            new AlertDialog.Builder(context)
			                    .setMessage(errorMsg)
			                    .setTitle(RS.T("Error"))
			                    .setNeutralButton(RS.T("OK"), null)
			                    .show();
				} catch(Throwable t) {
		        	Log.e(tag, "Failed to show error in a dialog", t);
		        }
			}
		}
}
