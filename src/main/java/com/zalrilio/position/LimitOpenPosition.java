/*
 * Shows the open limit orders held by the front-end control manager as a list of rows, and lets
 * the user open a detail screen or an amend screen for one order. While the activity is resumed it
 * is registered as an order-list listener. Each list-change notice, each resume and each refresh
 * tap posts the same message to a handler, which copies the manager's current open-limit list into
 * the adapter's backing list and redraws it. Rows for order type 7 show upper and lower barriers
 * in the limit and stop fields and hide the fill, protection and amend parts. Child screens are
 * started through the parent tab group, so the activity must run inside one.
 */
package com.zalrilio.position;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.model.FXLimitOrderOpen;
import com.zalrilio.ui.util.BaseListActivity;
import com.zalrilio.ui.util.FEConst;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.Helper;
import com.zalrilio.ui.util.InjectView;
import com.zalrilio.ui.util.OrderListener;
import com.zalrilio.ui.util.ServerProperties;
import com.zalrilio.ui.util.TabGroupActivity;
import com.zalrilio.ui.util.UIHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LimitOpenPosition extends BaseListActivity implements OrderListener {
	public static final String tag = "Limit Open Position";
	
	private AppContext ac;
	private FEControlManager feControlMgr;
	private TabGroupActivity parent;
	
	/**
	 * The adapter's constructor is given this list, so it is cleared and refilled in place;
	 * assigning a new list to a field would leave the adapter holding the old one.
	 */
	private final List<FXLimitOrderOpen> mList = new ArrayList<FXLimitOrderOpen>();
	
	// =========================================
	// Handler & Thread
	// =========================================
	enum OrderStatus{
		/**
		 * Each constant's ordinal is the message code, and the handler turns msg.what back into a
		 * constant with values()[what], so only codes from 0 to values().length - 1 can be sent.
		 */
		ORDER_LIST_CHANGE
	};
	
	/**
	 * A Handler built with no Looper argument binds to the thread that creates the activity, so
	 * whatever thread a listener callback runs on, the list update and redraw happen on the UI
	 * thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (OrderStatus.values()[msg.what]) {
			case ORDER_LIST_CHANGE: {
				// The message carries no data; the full list is read from the manager each time,
				// so several queued messages just repeat the same refresh.
				updateLimitOpenPosition(feControlMgr.getLimitOpenList());
				break;
			}
			default:
				break;
			}
		}
	};
		
	// =========================================
	// Activity life cycle
	// =========================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.limit_open_position);
		
		injectViews();
		localizeViews(android.R.id.empty);
		
		// activity life cycle start
		parent = (TabGroupActivity)getParent();
		
		// initialize app context
		ac = getApp();
		// The manager is fetched once here and then used by onResume, onPause and the handler, so
		// it must be set before onResume registers the listener.
		feControlMgr = ac.getFEControlMgr();
		
		// The adapter starts over the empty mList, and the progress bar stays up until the first
		// handler message reaches updateLimitOpenPosition.
		setListAdapter(new LimitOpenPositionAdapter(this));
		showProgressBar(true);
	}
	
	@Override
	protected void onPause() {
		// Unregistering here pairs with registering in onResume, so no change notices arrive while
		// the screen is in the background; the list is read again on the next resume.
		super.onPause();
		
		// remove from listener
		feControlMgr.removeOrderListListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();				
					
		// add to listener
		feControlMgr.addOrderListListener(this);
		
		// initialize UI
		mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
		// This redraws the rows from the current mList right away; the message posted just above
		// runs later and loads the fresh list.
		getListView().invalidateViews();
	}
	
	// =========================================
	// Event Processing
	// =========================================
	@Override
	public void onOrderListChange() {
		// Only posts a message, so the actual list update runs later on the handler's thread.
		mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
	}
	
	@Override
	public void onOrderPLChange() {
		// Profit/loss changes are ignored because no row here shows a P/L figure.
		return;
	}	
	
	// =========================================
	// UI Interaction
	// =========================================	
	/**
	 * @param order Order to show position detail for.
	 */
	private void positionDetail(FXLimitOrderOpen order) {
		// Start child activity
		Intent intent = new Intent(this, PositionDetail.class);
		// Add in any extras
		intent.putExtra("com.zalrilio.FXLimitOrder", order);
		// Transition to child activity
		parent.startChildActivity(intent.getComponent().getClassName(), intent);
	}
	
	/**
	 * @param order Order to amend.
	 */
	private void amendOrder(FXLimitOrderOpen order) {
		// Start child activity
		Intent intent = new Intent(this, LimitOpenPositionAmend.class);
		// Add in any extras
		intent.putExtra("com.zalrilio.FXLimitOrderOpen", order);
		// Transition to child activity
		parent.startChildActivity(intent.getComponent().getClassName(), intent);
	}
	
	// =========================================
	// UI Operation
	// =========================================
	/**
	 * @param newList List of orders to place into the Open Limit Positions list.
	 */
	private void updateLimitOpenPosition(final List<FXLimitOrderOpen> newList) {		
		// The spinner is hidden even when the new list is empty.
		showProgressBar(false);
		
		mList.clear();
		// The elements are copied rather than newList being kept, so the rows depend only on this
		// snapshot until the next refresh.
		mList.addAll(newList);
		((LimitOpenPositionAdapter)getListAdapter()).notifyDataSetChanged();
	}	
	
	/**
	 * Inflate an adapter array which contains a row for each limit order
	 */
	private class LimitOpenPositionAdapter extends ArrayAdapter<FXLimitOrderOpen> {

		public LimitOpenPositionAdapter(Context context) {
			// A resource id of -1 is passed because getView inflates its own row layout and never
			// uses ArrayAdapter's default row creation.
			super(context, -1, mList);
		}
		
		/**
		 * View holder used to show data onscreen.
		 */
		private class ViewHolder {
			/**
			 * UIHelper.injectViews fills each field from the row view, using the id in its
			 * InjectView annotation.
			 */
			@InjectView(R.id.lytLimitOpenPosition) ViewGroup lytLimitOpenPosition;
			@InjectView(R.id.tvClientCode) TextView tvClientCode;
			@InjectView(R.id.tvProduct) TextView tvProduct;
			@InjectView(R.id.tvSide) TextView tvSide;
			@InjectView(R.id.tvSize) TextView tvSize;
			@InjectView(R.id.tvSizeLabel) TextView tvSizeLabel;
			@InjectView(R.id.tvOrderType) TextView tvOrderType;
			@InjectView(R.id.btnAmendCancel) Button btnAmendCancel;
			
			@InjectView(R.id.tvLimitPrice) TextView tvLimitPrice;
			@InjectView(R.id.tvLimitPriceLabel) TextView tvLimitPriceLabel;
			@InjectView(R.id.tvStopPrice) TextView tvStopPrice;
			@InjectView(R.id.tvStopPriceLabel) TextView tvStopPriceLabel;
			@InjectView(R.id.tvFilledSize) TextView tvFilledSize;
			@InjectView(R.id.tvFilledSizeLabel) TextView tvFilledSizeLabel;
			@InjectView(R.id.tvRemainSize) TextView tvRemainSize;
			@InjectView(R.id.tvRemainSizeLabel) TextView tvRemainSizeLabel;
			@InjectView(R.id.tvStopLoss) TextView tvStopLoss;
			@InjectView(R.id.tvStopLossLabel) TextView tvStopLossLabel;
			@InjectView(R.id.tvTakeProfit) TextView tvTakeProfit;
			@InjectView(R.id.tvTakeProfitLabel) TextView tvTakeProfitLabel;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FXLimitOrderOpen mOrder = getItem(position);
			// order type 7 shows upper and lower barriers instead of limit/stop details
			final boolean isOneCancelsTheOther = mOrder.getLimitOrderType().getType() == 7;			
			
			// Inflate our view for a row item
			convertView = getLayoutInflater().inflate(R.layout.limit_open_position_itemrow, parent, false);
			
			// Inject views into the view holder from the row view
			ViewHolder holder = new ViewHolder();
			// A fresh row is inflated and injected on every call and convertView is ignored, so
			// the views hidden for a type-7 row can never carry over into a normal row.
			UIHelper.injectViews(holder, convertView);
			
			// The lot size label applies to both order kinds, so it is set before the branch.
			holder.tvSizeLabel.setText(t("Lot Size") +":");
			
			if (!isOneCancelsTheOther) {
				
				holder.tvLimitPriceLabel.setText(t("Limit Price") +":");
				holder.tvFilledSizeLabel.setText(t("Filled Size") +":");
				holder.tvRemainSizeLabel.setText(t("Remain Size") +":");
				holder.tvStopPriceLabel.setText(t("Stop Price") +":");
				holder.tvStopLossLabel.setText(t("Stop Loss") +":");
				holder.tvTakeProfitLabel.setText(t("Take Profit") +":");
				holder.btnAmendCancel.setText(t("Amend") + "\n" + t("Cancel"));
				
			} else {
				
				// For type 7 the limit and stop fields are reused to show the barriers, and the
				// fill, remain, stop-loss and take-profit labels are hidden along with the amend
				// button.
				holder.tvLimitPriceLabel.setText(t("Upper Barrier") +":");
				holder.tvStopPriceLabel.setText(t("Lower Barrier") +":");
				
				holder.tvFilledSizeLabel.setVisibility(View.GONE);
				holder.tvRemainSizeLabel.setVisibility(View.GONE);
				holder.tvStopLossLabel.setVisibility(View.GONE);
				holder.tvTakeProfitLabel.setVisibility(View.GONE);
				holder.btnAmendCancel.setVisibility(View.GONE);
			}
			
			// Store view holder as clue for you to remember
			convertView.setTag(holder);
			
			// This is the number of decimal places passed to Helper.formatDecimal for every price
			// in this row.
			final int decimal = mOrder.getDecimal();
			
			// Fill information into layout
			holder.tvClientCode.setText(mOrder.getClientCode());
			holder.tvProduct.setText(mOrder.getProductName());
			holder.tvSide.setText(t(Helper.getOrderSideDesc(mOrder.getSide())));
			// For orders that are not type 7, this text is replaced below by remain plus filled.
			holder.tvSize.setText(mOrder.getLot().toString());
			holder.tvOrderType.setText(FEConst.getOrderTypeDesc(ac.getResourceBundle(), mOrder.getLimitOrderType().getType()));
			
			
			if (!isOneCancelsTheOther) {
				
				// Each price is formatted with the order's decimal; getPrice shows a null result
				// as the translated N/A text.
				final BigDecimal limitPrice = Helper.formatDecimal(mOrder.getLimitPrice(), decimal);
				final BigDecimal stopPrice = Helper.formatDecimal(mOrder.getStopPrice(), decimal);
				final BigDecimal stopLoss = Helper.formatDecimal(mOrder.getStopLoss(), decimal);
				final BigDecimal takeProfit = Helper.formatDecimal(mOrder.getTakeProfit(), decimal);
	
				holder.tvLimitPrice.setText(getPrice(limitPrice));
				holder.tvFilledSize.setText(mOrder.getFilled().toString());
				holder.tvRemainSize.setText(mOrder.getRemain().toString());
				holder.tvStopPrice.setText(getPrice(stopPrice));
				// The size shown is remain plus filled, replacing the lot value set above; for
				// example, remain 3 and filled 2 shows 5.
				holder.tvSize.setText(mOrder.getRemain().add(mOrder.getFilled()).toString());
				holder.tvStopLoss.setText(getPrice(stopLoss));
				holder.tvTakeProfit.setText(getPrice(takeProfit));
				
				// The amend listener is attached only for orders that are not type 7, because the
				// button is hidden for type 7.
				holder.btnAmendCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						amendOrder(mOrder);					
					}
				});
				
			} else {
				
				final BigDecimal upperBarrier = Helper.formatDecimal(mOrder.getUpperBarrier(), decimal);
				final BigDecimal lowerBarrier = Helper.formatDecimal(mOrder.getLowerBarrier(), decimal);
				
				holder.tvLimitPrice.setText(getPrice(upperBarrier));
				holder.tvStopPrice.setText(getPrice(lowerBarrier));
				
				holder.tvFilledSize.setVisibility(View.GONE);
				holder.tvRemainSize.setVisibility(View.GONE);
				holder.tvStopLoss.setVisibility(View.GONE);
				holder.tvTakeProfit.setVisibility(View.GONE);
			}
					
			
			// In read-only mode the amend button is hidden for every order type, after the
			// branches above have set it up.
			if (ServerProperties.getInstance().isReadOnly()) {
				holder.btnAmendCancel.setVisibility(View.GONE);
			}
			
			// Tapping anywhere on the row opens the detail screen for this row's order, whatever
			// its type.
			holder.lytLimitOpenPosition.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positionDetail(mOrder);
				}
			});
	
			return convertView;
		}
		
		private String getPrice(BigDecimal price) {
			// Null prices show as the translated N/A text.
			return price == null ? t("N/A") : price.toString();
		}
	}
	
	// =========================================
	// Event Listeners
	// =========================================
	public void ibtnRefresh_onClick(View v) {
		// The spinner is shown again; the handler hides it once the list has been reloaded.
		showProgressBar(true);
		mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
	}
}
