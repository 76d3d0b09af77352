/*
 * Screen for settling one client's buy and sell open positions of a product against each other.
 * onCreate reads the client, market and product from the launching intent, lists the matching open
 * orders with a size spinner per row, and creates a quote feed that onResume starts and onPause
 * stops. Quote callbacks post to a main-thread handler that refreshes bid and ask. Submit runs
 * validation, a confirmation dialog and a market-state check, then sends one batched request in a
 * background task whose reply decides whether the screen closes.
 */
package com.zalrilio.position;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.FXClientProductParam;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.quote.AdvancedQuote;
import com.zalrilio.quote.ProductQuote;
import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.quote.QuoteStatus;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.MarketOrderReply;
import com.zalrilio.ui.util.ASAsyncTask;
import com.zalrilio.ui.util.BaseActivity;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.FXOrderOpenComparator;
import com.zalrilio.ui.util.Helper;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.ListBinder;
import com.zalrilio.ui.util.NumberSpinner;
import com.zalrilio.ui.util.StatusMessageConst;
import com.zalrilio.ui.util.TabGroupActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HedgeSettle extends BaseActivity implements AdvancedQuote.AdvancedQuoteListener {
	public static final String tag = "HedgeSettle";
	//Dialog constant
	private static final int DIALOG_CONFIRM_ID = 1100;
	/**
	 * Dialog ids go through showDialog and onCreateDialog, so each must be distinct; both error
	 * ids share createErrorDialog, which picks the message by id.
	 */
	private static final int DIALOG_ERROR_NO_INPUT_ID = 1101;
	private static final int DIALOG_ERROR_DIFFERENT_BUY_SELL_ID = 1102;
	//listbinder
	private static final String[] FIELDS = new String[] {"ClientCode", "Product", "Order", "Side", "OpenPrice", "Size"};
	@InjectView(R.id.tvEmpty) private TextView tvEmpty;
	@InjectView(R.id.lytHedgeSettleItem) private LinearLayout lytHedgeSettleItem;
	@InjectView(R.id.tvBid) private TextView tvBid;
	@InjectView(R.id.tvAsk) private TextView tvAsk;
	@InjectView(R.id.tvSell) private TextView tvSell;
	@InjectView(R.id.tvBuy) private TextView tvBuy;
	/**
	 * Orders in the same order as the rows of lytHedgeSettleItem; validation and submission index
	 * both by the same position.
	 */
	private List<FXOrderOpen> mList;
	private TabGroupActivity parent;
	private AppContext ac;
	private FEControlManager feControlMgr;
	/**
	 * Filled from intent extras in onCreate; -1 for the market code means that extra was absent.
	 */
	private String sClientCode;
	private int nMarketCode;
	private String sProduct;
	/**
	 * Stays null when onCreate returns early, which makes onPause and onResume skip starting and
	 * stopping the quote.
	 */
	private AdvancedQuote advQuote;
	/**
	 * Created with the activity on the main thread, so quote callbacks from other threads are
	 * handled here; msg.what carries a QuoteStatus ordinal and msg.obj the quote or the already
	 * localized status text.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	
			switch (QuoteStatus.values()[msg.what]) {
	
			case UPDATE_CHANGE: {
				ProductQuote q = (ProductQuote) msg.obj;
				updateQuoteItem(q);
				break;
			}
	
			case STATUS_CHANGE: {
				String status = (String) msg.obj;
				Toast.makeText(parent, status, Toast.LENGTH_SHORT).show();
	
				break;
			}
			}
		}
	};
	
		/**
		 * Steps keep a fixed order: views are injected before they are localized, the order list
		 * exists before rows are bound, and rows exist before a spinner is added to each. Missing
		 * extras stop setup after localizing, leaving no rows and no quote.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.hedge_settle);
			injectViews();
			localizeViews(
					R.id.tvEmpty,
					R.id.btnSubmit
					);
			localizeViewsWithSuffix(
					":"
					, tvSell
					, tvBuy
					);
			// getParent is cast without a check, so this screen must run inside a
			// TabGroupActivity.
			parent = ((TabGroupActivity)getParent());
	        ac = getApp();
	        feControlMgr = ac.getFEControlMgr();
	        sClientCode = getIntent().getStringExtra("com.zalrilio.sClientCode");
	        nMarketCode = getIntent().getIntExtra("com.zalrilio.nMarketCode", -1);
	        sProduct = getIntent().getStringExtra("com.zalrilio.sProduct");
	        if(sClientCode == null || nMarketCode == -1 || sProduct == null) return;
			advQuote = new AdvancedQuote(sProduct, this);
			mList = prepareOrderList();
			List<Map<String, String>> mapList = new ArrayList<Map<String, String>>(mList.size());
			for(FXOrderOpen foo : mList) {
				mapList.add(putMap(foo));
			}
			// FIELDS and the view id array pair up by index, ClientCode with tvClientCode and so
			// on; putMap fills the same keys.
			ListBinder listBinder = new ListBinder(this, mapList, R.layout.hedge_settle_itemrow, FIELDS, 
					new int[] {R.id.tvClientCode, R.id.tvProduct, R.id.tvOrder, R.id.tvSide, R.id.tvOpenPrice, R.id.tvSize}, 
					lytHedgeSettleItem, tvEmpty);
			// Row i of the layout is taken to be the row bound from mList.get(i), so the binder
			// must add children in list order; the spinner becomes the first child of the row's
			// lytSpnSize, which getSettleSize relies on.
			for(int i=0; i<mList.size(); i++) {
				NumberSpinner spnSize = initNumberSpinner(mList.get(i));
	            ((ViewGroup)(lytHedgeSettleItem.getChildAt(i).findViewById(R.id.lytSpnSize))).addView(spnSize);
			}
		}
	
		@Override
		protected void onPause() {
			super.onPause();
			if(advQuote != null) {
		        try {
					// stopQuote runs in the background; errors caught inside doInBackground are
					// kept in t and never reported.
					new ASAsyncTask(){
						Throwable t;
						@Override
						protected void onPreExecute() {
							showProgressDialog(HedgeSettle.this.getParent(), null, null, new DialogInterface.OnCancelListener(){
								public void onCancel(DialogInterface dialog) {
									// Cancelling the progress dialog cancels the task, and
									// onCancelled then hides the dialog in place of onPostExecute.
									cancel(true);
								}
							});
						}
			
						@Override
						protected FXResponse doInBackground(Void... params) {
							try {
								advQuote.stopQuote();
							} catch (Throwable e) {
								t = e;
							}
							return null;								
						}
			
						@Override
						protected void onCancelled() {
							hideProgressDialog();
						};
						
						@Override
						protected void onPostExecute(FXResponse result) {
							hideProgressDialog();
						}
					}.execute();
				} catch (Throwable e) {
					Log.e(tag, "Error in advanced quote stop.", e);
			        new AlertDialog.Builder(parent).setMessage(RS.T("Stop Quote Fail")).setTitle(RS.T("Error"))
	        		.setNeutralButton(RS.T("OK"), null).show();
				}
			}
		}
	
		/**
		 * onResume also follows onCreate, so the first bid and ask arrive only after the quote is
		 * started here.
		 */
		@Override
		protected void onResume() {
			super.onResume();
			if(advQuote != null) {
		        try {
					// Same pattern as onPause; only failures of the task itself reach the catch and
					// its alert.
					new ASAsyncTask(){
						Throwable t;
						@Override
						protected void onPreExecute() {
							showProgressDialog(HedgeSettle.this.getParent(), null, null, new DialogInterface.OnCancelListener(){
								public void onCancel(DialogInterface dialog) {
									cancel(true);
								}
							});
						}
			
						@Override
						protected FXResponse doInBackground(Void... params) {
							try {
								advQuote.startQuote();
							} catch (Throwable e) {
								t = e;
							}
							return null;								
						}
						@Override
						protected void onCancelled() {
							hideProgressDialog();
						};
						
						@Override
						protected void onPostExecute(FXResponse result) {
							hideProgressDialog();
						}
					}.execute();
				} catch (Throwable e) {
					Log.e(tag, "Error in advanced quote start.", e);
			        new AlertDialog.Builder(parent).setMessage(RS.T("Start Quote Fail")).setTitle(RS.T("Error"))
	        		.setNeutralButton(RS.T("OK"), null).show();
				}
			}
		}
	
		/**
		 * Android builds each id's dialog once and reuses it on later showDialog calls, so values
		 * captured while building stay fixed; unknown ids fall through to the default.
		 */
		@Override
		protected Dialog onCreateDialog(int id) {
	        switch (id) {
	        	case DIALOG_CONFIRM_ID:
	        		return createConfirmDialog();
	            case DIALOG_ERROR_NO_INPUT_ID:
	            case DIALOG_ERROR_DIFFERENT_BUY_SELL_ID:
	            	return createErrorDialog(id);
	            default:
	                break;
	        }
	        return super.onCreateDialog(id);
		}
		
		/**
		 * Uses each view's current text as the key for t and appends the suffix, so it runs once,
		 * in onCreate, before the text is replaced.
		 */
		private void localizeViewsWithSuffix(String suffix, TextView ...textViews) {
			for(TextView tv : textViews) 
				tv.setText(t(tv.getText().toString()) + suffix);
		}
		
		/**
		 * cpp is read when the dialog is first built and reused on each Yes; dialogs here are
		 * built on the parent activity.
		 */
		private Dialog createConfirmDialog() {
			final String sPreCheckedTitle = t("Error"); 
			final FXClientProductParam cpp = feControlMgr.getProductParam(sClientCode, nMarketCode);
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle(t("Confirmation"));
			builder.setMessage(t("Val_Confirm_Process"));
			builder.setPositiveButton(t("Yes-Order"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					QuotePriceUpdate quotePUpdate = (QuotePriceUpdate) feControlMgr.getQSManager().getFullQuotePriceUpdateMap().get(cpp.getQSDescription());
					// A missing quote record is treated like indicator "I": the error is shown and
					// no request is sent.
					if(quotePUpdate == null || quotePUpdate.getIndicator().equals("I")) { 
						showAlertMsg(parent, sPreCheckedTitle, t("Err_Market_Inactive_Fail"), false);  
						return; 
					}
					hedgeSettle();
				}
			});
			builder.setNegativeButton(t("No-Order"), null);
			return builder.create();
	    }
	
		
		/**
		 * Any id other than the two error ids would give a dialog with only a title and an OK
		 * button.
		 */
		private Dialog createErrorDialog(int dialogId) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle(t("Error"));
			builder.setNegativeButton(t("OK"), null);
			switch(dialogId){
				case DIALOG_ERROR_NO_INPUT_ID: builder.setMessage(t("Val_Input_Open_Or_Settle_Size")); break;
				case DIALOG_ERROR_DIFFERENT_BUY_SELL_ID: builder.setMessage(t("Val_Settle_Same_Number_Of_Buy_Sell_Order")); break;
			}
			return builder.create();
	    }
		
		private void updateQuoteItem(ProductQuote q) {
			tvBid.setText(q.getBid());
			tvBid.setTextColor(q.getBidColor().color());
			tvAsk.setText(q.getAsk());
			tvAsk.setTextColor(q.getAskColor().color());
		}
		
	
	    /**
	     * Keeps open positions whose market code equals nMarketCode and client code equals
	     * sClientCode, then sorts by side; the comparator comes from getInstance, so its order is
	     * set right before each sort. An empty record list gives no rows.
	     */
	    private List<FXOrderOpen> prepareOrderList () {
	        //1. get original
	        List<FXOrderOpen> originalList = feControlMgr.getOpenPositionRecord();
	        //2. prepared list
	        List<FXOrderOpen> orderList = new ArrayList<FXOrderOpen>(originalList.size());
	
	        //2-1. keep only this client's orders of the selected product
	        for (FXOrderOpen foo : originalList) {
	            if(foo.getMarketCode().intValue() == nMarketCode && foo.getClientCode().equals(sClientCode)) {
	                orderList.add(foo);
	            }
	        }
	
	        //2-2. sort
	        FXOrderOpenComparator foc = FXOrderOpenComparator.getInstance();
	        foc.setOrder(FXOrderOpenComparator.Order.SIDE);
	        Collections.sort(orderList, foc);
	
	        return orderList;
	    }
	    
	    /**
	     * Spinner values run from minTrade to maxTrade in steps of minTradeMultiple; zero is
	     * allowed so a row can be left out, which hedgeSettle skips.
	     */
	    private NumberSpinner initNumberSpinner(FXOrderOpen foo) {
	        FXClientProductParam param = feControlMgr.getProductParam(foo.getClientCode(), foo.getMarketCode());
	        BigDecimal minTrade = param.getMinTrade();
	        BigDecimal maxTrade = param.getMaxTrade();
	        BigDecimal step = param.getMinTradeMultiple();

	        NumberSpinner spinner = new NumberSpinner(parent, null);
	        spinner.setRange(minTrade, maxTrade);
	        spinner.setStep(step);
	        spinner.setBtnPadding(0, ViewGroup.LayoutParams.MATCH_PARENT, 0, ViewGroup.LayoutParams.MATCH_PARENT);
	        spinner.setEditTextPadding(0, ViewGroup.LayoutParams.MATCH_PARENT, 0, ViewGroup.LayoutParams.MATCH_PARENT);
	        spinner.setAllowZero(true);

	        // With min 5, max 20, step 1 the bounds passed are 20 - 5 + 1 = 16 and 20 - 1 = 19;
	        // when min equals step both bounds are null.
	        if (minTrade.compareTo(step) != 0) {
	            spinner.setInvalidRange(maxTrade.subtract(minTrade).add(step), maxTrade.subtract(step));
	        } else {
	            spinner.setInvalidRange(null, null);
	        }
	        return spinner;
	    }
	    
	    /**
	     * Builds one row map under the FIELDS keys; the open price is formatted with the product's
	     * decimal count, shown as translated "N/A" when formatDecimal gives null, and the side
	     * code becomes translated text.
	     */
	    private Map<String, String> putMap(FXOrderOpen foo) {
	        Map<String, String> m = new HashMap<String, String>(FIELDS.length);

	        BigDecimal openPrice = Helper.formatDecimal(foo.getOpenPrice(), foo.getDecimal().intValue());
	        m.put(FIELDS[0], foo.getClientCode());
	        m.put(FIELDS[1], foo.getProductName());
	        m.put(FIELDS[2], foo.getOpenOrder().toString()); //Order No.
	        m.put(FIELDS[3], t(Helper.getOrderSideDesc(foo.getSide())));
	        m.put(FIELDS[4], openPrice == null ? t("N/A") : openPrice.toString());
	        m.put(FIELDS[5], foo.getOutstandingLot().toString()); //Outstanding Lot
	        return m;
	    }
	    
	    /**
	     * Reads the spinner that onCreate put first in the row's lytSpnSize; a value of 0 means
	     * the row takes no part.
	     */
	    private BigDecimal getSettleSize(int position) {
	        View item = lytHedgeSettleItem.getChildAt(position);
	        ViewGroup spinnerLayout = (ViewGroup) item.findViewById(R.id.lytSpnSize);
	        NumberSpinner spnSize = (NumberSpinner) spinnerLayout.getChildAt(0);
	        BigDecimal settleSize = spnSize.getValue();
	        return settleSize;
	    }
	    
	    /**
	     * Checks run in order and stop at the first failure: no blank size, equal buy and sell
	     * totals, a nonzero total, and no size above its order's outstanding lot. Side 0 adds to
	     * Sell and side 1 to Buy; other side codes are ignored. Example: buy rows 1 and 2 with a
	     * sell row 3 give Buy 3 and Sell 3 and pass; all zeros pass the equality check, then fail
	     * as no input.
	     */
	    private boolean validateHedgeData() {
			BigDecimal Buy = BigDecimal.ZERO;
			BigDecimal Sell = BigDecimal.ZERO;
			//1. loop each row and get the settle size and side
			for (int i = 0; i < lytHedgeSettleItem.getChildCount(); i++) {
				BigDecimal settleSize = getSettleSize(i);
				if(settleSize.compareTo(BigDecimal.ZERO.subtract(BigDecimal.ONE)) == 0) { //-1 --> blank
					Toast.makeText(this, t("Val_Invalid_Size"), Toast.LENGTH_SHORT).show();
					return false;
				} else if(settleSize.compareTo(BigDecimal.ZERO) != 0) { //not 0
		            switch (mList.get(i).getSide()) {
		                case 0: Sell = Sell.add(settleSize); break;
		                case 1: Buy = Buy.add(settleSize); break;
		                default: break;
		            }
				}
			}
				if (Buy.compareTo(Sell) != 0) {
				showDialog(DIALOG_ERROR_DIFFERENT_BUY_SELL_ID);
				return false;
			}
	        if (Buy.compareTo(BigDecimal.ZERO) == 0) {
	            showDialog(DIALOG_ERROR_NO_INPUT_ID);
	            return false;
	        }
	        for (int i = 0; i < mList.size(); i++) {
	            BigDecimal settleSize = getSettleSize(i);
	            // Zero sizes are skipped, so only filled rows are compared; a size of 3 against an
	            // outstanding lot of 2 fails.
	            String sSettleSize = (settleSize.compareTo(BigDecimal.ZERO) == 0) ? null : settleSize.toString();
	            if(!TextUtils.isEmpty(sSettleSize)) {
	                if(!(mList.get(i).getOutstandingLot().compareTo(settleSize) >= 0)) {
	                    //show msg
						String msg = StatusMessageConst.getOrderReturnMessage(ac.getResourceBundle(), 15, "Invalid Settle Size", null, 15, 1);
			            AlertDialog.Builder builder = new AlertDialog.Builder(parent);
			            builder.setTitle(t("Error"));
			            builder.setMessage(msg);
			            builder.setCancelable(false);
			            builder.setNegativeButton(t("OK-Close"), new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int id) {
			                	
			                }
			            });
			            builder.show();
	                    return false;
	                }
	            }
	        }
	        return true;
	    }

	    /**
	     * Packs the rows with a nonzero size into parallel semicolon-delimited strings. Each
	     * starts with ";" and gets one field plus ";" per selected row: ids 101 and 205 with sizes
	     * 1 and 2 give ";101;205;" and ";1;2;", while the three limit, stop and reduce strings get
	     * empty fields and end as ";;;".
	     */
	    private void hedgeSettle() {
	        StringBuilder nIdbuf = new StringBuilder(";");
	        StringBuilder sSettleSizesbuf = new StringBuilder(";");
	        StringBuilder sLimitStopCancelsbuf = new StringBuilder(";");
	        StringBuilder sAllLimitStopIdsbuf = new StringBuilder(";");
	        StringBuilder sAllReduceToSizesbuf = new StringBuilder(";");
	        for (int i = 0; i < mList.size(); i++) {
	            BigDecimal settleSize = getSettleSize(i);
	            String sSettleSize = (settleSize.compareTo(BigDecimal.ZERO) == 0) ? null : settleSize.toString();
	            if(!TextUtils.isEmpty(sSettleSize)) {
	                nIdbuf.append(mList.get(i).getID()).append(";");
	                sSettleSizesbuf.append(sSettleSize).append(";");
	                sLimitStopCancelsbuf.append(";");
	                sAllLimitStopIdsbuf.append(";");
	                sAllReduceToSizesbuf.append(";");
	            }
	        }
	        String nIds = nIdbuf.toString();
	        String sSettleSizes = sSettleSizesbuf.toString();
	        String sLimitStopCancels = sLimitStopCancelsbuf.toString();
	        String sAllLimitStopIds = sAllLimitStopIdsbuf.toString();
	        String sAllReduceToSizes = sAllReduceToSizesbuf.toString();
	        
	        // Bid and ask are read from the quote at submit time; the BigDecimal string
	        // constructor throws NumberFormatException unless the text is a plain number.
	        BigDecimal numSettleBidPrice = new BigDecimal(advQuote.getProductQuote(this).getBid());
	        BigDecimal numSettleAskPrice = new BigDecimal(advQuote.getProductQuote(this).getAsk());
	        
	        new HedgeSettleTask(parent, numSettleBidPrice, numSettleAskPrice, nIds, sSettleSizes, sLimitStopCancels, sAllLimitStopIds, sAllReduceToSizes).execute();
	    }

	    /**
	     * Validation failures show their own message; the confirmation appears only when
	     * validateHedgeData returns true, and the request is sent only from its Yes button.
	     */
	    public void btnSubmit_onClick(View view) {
	        if (validateHedgeData()) {
	            showDialog(DIALOG_CONFIRM_ID);
	        }
	    }
	
	    /**
	     * Constructor values are fixed when hedgeSettle builds the task, while client and market
	     * code are read from the activity when doInBackground runs. A throwable from the trade
	     * manager is kept in t and doInBackground returns null, so onPostExecute shows the error
	     * and stops at the null response.
	     */
	    private class HedgeSettleTask extends ASAsyncTask {
	        private final Context context;
	        private final BigDecimal numSettleBidPrice;
			private final BigDecimal numSettleAskPrice;
			private final String nIds;
			private final String sSettleSizes;
			private final String sLimitStopCancels;
			private final String sAllLimitStopIds;
			private final String sAllReduceToSizes;
	        private Throwable t;
	
	        public HedgeSettleTask(Context context
	            , BigDecimal numSettleBidPrice, BigDecimal numSettleAskPrice
	            , String nIds, String sSettleSizes, String sLimitStopCancels, String sAllLimitStopIds, String sAllReduceToSizes){
	
	            this.context = context;
	            this.numSettleBidPrice = numSettleBidPrice;
	            this.numSettleAskPrice = numSettleAskPrice;
	            this.nIds = nIds;
	            this.sSettleSizes = sSettleSizes;
	            this.sLimitStopCancels = sLimitStopCancels;
	            this.sAllLimitStopIds = sAllLimitStopIds;
	            this.sAllReduceToSizes = sAllReduceToSizes;
	        }
	
	        @Override
	        protected FXResponse doInBackground(Void... params) {
	            try {
	                return ac.getTradeMgr().hedgeSettleOrder(sClientCode, nMarketCode, numSettleBidPrice, numSettleAskPrice, nIds, sSettleSizes, sLimitStopCancels, sAllLimitStopIds, sAllReduceToSizes);
	            } catch (Throwable e) {
	                t = e;
	            }
	            return null;
	        }
	
	        @Override
	        protected void onPreExecute() {
	            showProgressDialog(context, HedgeSettle.this.t("Hedge Settle"), null, null);
	        }
	
	        @Override
	        protected void onPostExecute(FXResponse fxResponse) {
	            hideProgressDialog();
	            if (t != null) {
	                Log.e(tag, "Error in HedgeSettleTask", t);
	                showErrorInDialog(t, context);
	            }
	            if(fxResponse == null) return;
	
	            final MarketOrderReply mor = (MarketOrderReply) fxResponse.getResponseObj();
	            Integer nReturn = mor.getResult();
	            Integer nReply = mor.getReply();
	            String msg = StatusMessageConst.getOrderReturnMessage(ac.getResourceBundle()
	                    , nReturn != null ? nReturn : -1, mor.getMessage(), null, nReply != null ? nReply : -1, 1);
	
	            final boolean bSuccess = (nReturn != null && nReturn == 1);
	            AlertDialog.Builder builder = new AlertDialog.Builder(context);
	            builder.setTitle(HedgeSettle.this.t("Hedge Settle"));
	            builder.setMessage(msg);
	            builder.setCancelable(false);
	            builder.setNegativeButton(HedgeSettle.this.t("OK-Close"), new DialogInterface.OnClickListener() {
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
	    }
	    /**
	     * Listener callbacks touch no views; they only post to mHandler.
	     */
	    @Override
		public void onQuoteChange(ProductQuote q) {
			mHandler.obtainMessage(QuoteStatus.UPDATE_CHANGE.ordinal(), q)
					.sendToTarget();
		}
	
		@Override
		public void onQuoteServerLost() {
			mHandler.obtainMessage(QuoteStatus.STATUS_CHANGE.ordinal(),
					t("Quote-Quote Data is not available now, Retrying...")).sendToTarget();
		}
	
		@Override
		public void onQuoteServerResumed() {
		}
	
}
