/*
 * Shows a screen of open positions summed by product and side, and for agent users split by client
 * code as well. Order-list and profit/loss callbacks from the FEControlManager arrive through
 * OrderListener and become Handler messages, so every rebuild of the summary runs through
 * updateOpenPosition on the activity's thread. That method filters the open orders, groups them
 * into FXOrderOpenSum entries inside mSumList, and tells the adapter to redraw; the adapter reads
 * mSumList directly. The listener and the PL refresh are registered in onResume and removed in
 * onPause, so updates arrive only while the screen is in front.
 */
package com.zalrilio.position;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.ui.util.BaseListActivity;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.Helper;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.OrderListener;
import com.zalrilio.ui.util.UIHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SummaryPosition extends BaseListActivity implements OrderListener{
    /**
     * Log tag used by the adapter when it meets an unknown row view type.
     */
    public static final String tag = "PortfolioSummary";

    private AppContext ac;
    /**
     * Read once in onCreate from the logged-in user. It decides both the grouping by client code
     * and whether the client code column is shown.
     */
    private boolean bAgent = false;
    /**
     * Shared backing list: the adapter is built on this same list, so the rows change by clearing
     * and refilling it and then calling notifyDataSetChanged.
     */
    private final List<FXOrderOpenSum> mSumList = new ArrayList<FXOrderOpenSum>();

    /**
     * Sent as Message.what by ordinal and turned back into a constant in mHandler, so the order of
     * these constants and the handler's decoding must match.
     */
    enum OrderStatus {
        ORDER_LIST_CHANGE,
        ORDER_PL_CHANGE,
    }


    private FEControlManager feControlMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.summary_position);
        injectViews();
        localizeViews(android.R.id.empty);

        ac = getApp();
        feControlMgr = ac.getFEControlMgr();
        bAgent = ac.getUser_2().getIsAgent();

        setListAdapter(new SummaryPositionAdapter(this));
        
        // The spinner stays on until the first updateOpenPosition call hides it.
        showProgressBar(true);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Pairs with the registration in onResume, so the manager stops calling back into a paused
        // screen.
        feControlMgr.removeOrderListListener(this);
        feControlMgr.stopRefreshPLCalc();
    }

    @Override
    public void onResume(){
        super.onResume();
        feControlMgr.addOrderListListener(this);
        feControlMgr.startRefreshPLCalc();
        // Rebuilds the summary at once instead of waiting for the next list callback, because
        // changes made while paused were not delivered.
        mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
        getListView().invalidateViews();
    }

    /**
     * Posting to mHandler instead of rebuilding here means the rebuild runs on the Looper thread
     * that created the activity, whichever thread delivers the callback.
     */
    public void onOrderListChange() {
        mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
    }

    public void onOrderPLChange() {
        mHandler.sendEmptyMessage(OrderStatus.ORDER_PL_CHANGE.ordinal());
    }

    private final Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            // A what value outside the two ordinals would throw here, so only OrderStatus ordinals
            // may be sent to this handler.
            OrderStatus status = OrderStatus.values()[msg.what];
            switch(status){
                case ORDER_LIST_CHANGE:
                case ORDER_PL_CHANGE:
                    // Both statuses lead to a full rebuild from the manager's current
                    // open-position record; a PL change is not applied to the existing entries.
                    updateOpenPosition(feControlMgr.getOpenPositionRecord());
                    break;
                default:
                    break;
            }
        }
    };

    private void updateOpenPosition(final List<FXOrderOpen> openList){
        showProgressBar(false);
        // Cleared before the null check, so a null or empty record leaves an empty list and the
        // list's empty view is shown.
        mSumList.clear();
        if (openList != null && openList.size() > 0) {
            List<FXOrderOpen> tempList = new ArrayList<FXOrderOpen>();
            for (int i = 0; i < openList.size(); i++) {
                FXOrderOpen order = openList.get(i);
                // type 8 marks option orders, which are not summarised
                if (order.getOpenOrderType().getType() != 8) {
                    tempList.add(order);
                }
            }
            // Agents see one block per client; other users get a single summary over all orders.
            if (bAgent) {
                mSumList.addAll(sortBysClientCode(tempList));
            } else {
                mSumList.addAll(sumOrderByTime(tempList));
            }
        }
        ((SummaryPositionAdapter)getListAdapter()).notifyDataSetChanged();
    }

    /**
     * Splits the orders into runs of consecutive equal client codes, sums each run with
     * sumOrderByTime and appends the results in run order. Runs are found by adjacency only: for
     * client codes A, A, B, A the result holds an A block, a B block and a second A block.
     * preoOrderIdx marks where the current run starts.
     */
    private List<FXOrderOpenSum> sortBysClientCode(List<FXOrderOpen> orders) {
        List<FXOrderOpenSum> newSumList = new ArrayList<FXOrderOpenSum>();
        if (orders.isEmpty())
            return newSumList;
        String clientCode = orders.get(0).getClientCode();
        int preoOrderIdx = 0;

        // A change of client code at index i closes the run from preoOrderIdx up to i (exclusive)
        // and starts a new run at i.
        for (int i = 1; i < orders.size(); i++) {
            if (!clientCode.equals(orders.get(i).getClientCode())) {
                List<FXOrderOpen> clientOrders = new ArrayList<FXOrderOpen>();
                for (int j = preoOrderIdx; j < i; j++) {
                    clientOrders.add(orders.get(j));
                }
                List<FXOrderOpenSum> sumList = new ArrayList<FXOrderOpenSum>();
                sumList = sumOrderByTime(clientOrders);
                newSumList.addAll(sumList);
                clientCode = orders.get(i).getClientCode();
                preoOrderIdx = i;
            }
        }
        // The loop never closes the last run, so it is summed here. The isEmpty return above
        // guarantees this run has at least one order.
        List<FXOrderOpen> clientOrder = new ArrayList<FXOrderOpen>();
        for (int j = preoOrderIdx; j < orders.size(); j++) {
            clientOrder.add(orders.get(j));
        }
        List<FXOrderOpenSum> sumList = new ArrayList<FXOrderOpenSum>();
        sumList = sumOrderByTime(clientOrder);
        newSumList.addAll(sumList);
        return newSumList;
    }

    /**
     * Merges orders with the same product name and side into one FXOrderOpenSum and keeps the
     * order in which each pair first appears. For EURUSD buy, USDJPY sell, EURUSD buy the result
     * has two entries: EURUSD buy with both orders merged, then USDJPY sell. The inner scan is
     * linear, so the cost grows with orders times distinct pairs.
     */
    public List<FXOrderOpenSum> sumOrderByTime(List<FXOrderOpen> orders) {
        List<FXOrderOpenSum> sumList = new ArrayList<FXOrderOpenSum>();
        if (orders == null) {
            return sumList;
        }
        for (int i = 0; i < orders.size(); i++) {
            FXOrderOpen curOrder = orders.get(i);
            int j = 0;
            for (j = 0; j < sumList.size(); j++) {
                if (sumList.get(j).getOpenOrder().getProductName().equals(curOrder.getProductName())) {
                    if (sumList.get(j).getOpenOrder().getSide() == curOrder.getSide()) {
                        sumList.get(j).addOpenOrder(curOrder);
                        break;
                    }
                }
            }
            // j reaches sumList.size() only when the inner loop found no match and did not break.
            if (j >= sumList.size()) {
                sumList.add(new FXOrderOpenSum(curOrder));
            }
        }
        return sumList;
    }

    /**
     * Running total for one product and side. The first order supplies the product name, side,
     * client code and decimal count for display, while the lot, average price and floating PL
     * accumulate.
     */
    private class FXOrderOpenSum {
        private FXOrderOpen openOrder;
        private BigDecimal totalLot;
        private BigDecimal avgOpenPrice;
        private BigDecimal totalFloatingPL;

        FXOrderOpenSum(FXOrderOpen order) {
            this.openOrder = order;
            this.totalLot = order.getOutstandingLot();
            this.avgOpenPrice = order.getOpenPrice();
            // If this is null, the group's total stays null, because addOpenOrder only adds to a
            // non-null total.
            this.totalFloatingPL = feControlMgr.getOrderFloatingPL(order.getID());
        }

        public FXOrderOpen getOpenOrder() {
            return openOrder;
        }

        public BigDecimal getTotalLot() {
            return totalLot;
        }

        public BigDecimal getAvgOpenPrice() {
            return avgOpenPrice;
        }

        public BigDecimal getTotalFloatingPL() {
            return totalFloatingPL;
        }

        public void addOpenOrder(FXOrderOpen order) {
            // Lot-weighted average, (oldAvg * oldLot + price * lot) / (oldLot + lot), kept at the
            // first order's decimals plus two and rounded up. For 2 lots at 1.1000 joined by 3
            // lots at 1.2000 with 4 decimals: (2.2 + 3.6) / 5 = 1.160000. It must run before
            // totalLot is updated because it uses the old total, and a combined lot of zero makes
            // divide throw.
            avgOpenPrice = avgOpenPrice.multiply(totalLot).add(order.getOpenPrice().multiply(
                    order.getOutstandingLot())).divide(
                    totalLot.add(order.getOutstandingLot()), openOrder.getDecimal() + 2, BigDecimal.ROUND_UP);
            totalLot = totalLot.add(order.getOutstandingLot());

            if (totalFloatingPL != null) {
                BigDecimal addFloatingPL = feControlMgr.getOrderFloatingPL(order.getID());
                // A missing PL for the added order is skipped, so the total then covers only the
                // orders that had one.
                if (addFloatingPL != null) {
                    totalFloatingPL = totalFloatingPL.add(addFloatingPL);
                }
            }
        }

    }
    
    /**
     * Shows the spinner and triggers the same rebuild as a list change; updateOpenPosition hides
     * the spinner again.
     */
    public void ibtnRefresh_onClick(View v){
    	showProgressBar(true);
    	mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
    }
    
    private class SummaryPositionAdapter extends ArrayAdapter<FXOrderOpenSum>{

        private static final int ORDER_MARKET = 0;
        private static final int ORDER_OPTION = 1;
    	
		public SummaryPositionAdapter(Context context) {
			// The -1 resource is never used, because getView inflates its own layouts.
			super(context, -1, mSumList);
		}
		
		@Override
		public int getViewTypeCount(){
			return 2;
		}
		
		@Override
		public int getItemViewType(int position){
			FXOrderOpenSum order = getItem(position);
			// Picks the row layout from the group's first order. The value must stay below the 2
			// returned by getViewTypeCount.
			return order.getOpenOrder().getOpenOrderType().getType() == 8 ? ORDER_OPTION : ORDER_MARKET;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h;
			View view;
			// A new row gets its holder filled by UIHelper.injectViews from the @InjectView
			// fields. A recycled row reuses the holder stored in its tag, and that holder matches
			// the layout because the list recycles views per view type.
			if(convertView == null){				
				h = new ViewHolder();
				switch(getItemViewType(position)){
					case ORDER_MARKET:
						view = getLayoutInflater().inflate(R.layout.summary_position_itemrow, parent, false);
						UIHelper.injectViews(h, view);
                        UIHelper.localizeViews(view, R.id.tvFloatingPL);
						break;
					case ORDER_OPTION:
						view = getLayoutInflater().inflate(R.layout.open_position_option_itemrow, parent, false);
						UIHelper.injectViews(h, view);
                        UIHelper.localizeViews(view, R.id.tvFloatingPL);
						break;
					default:
						Log.e(tag, "unknown view type:" + getItemViewType(position));
						return null;
				}
                // Set only when the row is inflated, because bAgent does not change after
                // onCreate.
                h.tvClientCode.setVisibility(bAgent ? View.VISIBLE : View.GONE);
				view.setTag(h);
			}else{
				view = convertView;
				h = (ViewHolder) view.getTag();
			}
			
			// Reads mSumList directly; this is the same list the adapter holds, so it equals
			// getItem(position).
			FXOrderOpenSum s = mSumList.get(position);
			BigDecimal avgPrice = Helper.formatDecimal(s.getAvgOpenPrice(), s.getOpenOrder().getDecimal());
			
			h.tvProduct.setText(s.getOpenOrder().getProductName());
            h.tvClientCode.setText(s.getOpenOrder().getClientCode());
			h.tvPrice.setText(avgPrice == null ? t("") : avgPrice.toString());
			
			switch(getItemViewType(position)){
				case ORDER_MARKET:
					bindMarketOrder(h, s);
					break;
				case ORDER_OPTION:
					bindOptionOrder(h, s);
					break;					
			}
			return view;
		}

		private void bindMarketOrder(ViewHolder h, FXOrderOpenSum s){
            BigDecimal pl = Helper.formatDecimal(s.getTotalFloatingPL(), feControlMgr.getBranchCurrency().getCalcDecimal());
			h.tvSide.setText(t(Helper.getOrderSideDesc(s.getOpenOrder().getSide())));
			h.tvSize.setText(s.getTotalLot().toString());
            // The color argument is labelColor when either AppContext check is true, and null
            // otherwise.
            UIHelper.setCurrencyField(h.tvFloatingPLVal, pl, ac.isHorizon() ? Integer.valueOf(R.color.labelColor) : ac.isTradesquare() ? Integer.valueOf(R.color.labelColor) : null, null);
		}

		private void bindOptionOrder(ViewHolder h, FXOrderOpenSum s){
            BigDecimal premium = Helper.formatDecimal(s.getOpenOrder().getPremium(), 2);
            BigDecimal payout = Helper.formatDecimal(s.getOpenOrder().getPayoutRate(), 1);
			
			h.tvOrderDetail.setText(s.getOpenOrder().getOptionType().toString());
			h.tvPremium.setText(premium.toString());
			// The progress value is fixed at 50 and is not taken from the order.
			h.progressBar.setProgress(50);
			h.tvPayoutRate.setText(payout.toString());
		}
		
		/**
		 * Holds one row's views so a recycled row needs no new lookups. The option-only fields are
		 * bound only for option rows.
		 */
		private class ViewHolder{
            @InjectView(R.id.tvClientCode)
            TextView tvClientCode;

            @InjectView(R.id.tvProduct)
			TextView tvProduct;

			@InjectView(R.id.tvSide)
			TextView tvSide;
			@InjectView(R.id.tvSize)
			TextView tvSize;
			@InjectView(R.id.tvFloatingPLVal)
            TextView tvFloatingPLVal;
			@InjectView(R.id.tvPrice)
			TextView tvPrice;	
			
			//option only fields
			@InjectView(R.id.tvOrderDetail)
			TextView tvOrderDetail;
			@InjectView(R.id.tvPremium)
			TextView tvPremium;
			@InjectView(R.id.progressBar)
			ProgressBar progressBar;
			@InjectView(R.id.tvPayoutRate)
			TextView tvPayoutRate;		
			@InjectView(R.id.tvExpiryDateValue)
			TextView tvOptionExpiry;		
		}
    	
    }
}
