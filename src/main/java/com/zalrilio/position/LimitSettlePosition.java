/*
 * Shows the limit settle orders held by the front-end control manager as a list of rows, and lets
 * the user open a detail screen or an amend screen for one order. The activity registers as an
 * order-list listener in onResume and unregisters in onPause. Change notices, resumes and refresh
 * taps all post one handler message, which copies the manager's settle list into the adapter's
 * backing list and redraws it. Rows are recycled: labels are set once when a row is inflated, and
 * per-order values and click handlers are rebound on every call.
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
import com.zalrilio.model.FXLimitOrderSettle;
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

public class LimitSettlePosition extends BaseListActivity implements OrderListener {
	public static final String tag = "Limit Settle Position";
	
	private AppContext ac;
	private FEControlManager feControlMgr;
	private TabGroupActivity parent;
	
	/**
	 * The adapter's constructor is given this list, so it is always refilled in place, never
	 * replaced.
	 */
	private final List<FXLimitOrderSettle> mList = new ArrayList<FXLimitOrderSettle>();
	
	// =========================================
	// Handler & Thread
	// =========================================
	enum OrderStatus{
		ORDER_LIST_CHANGE
	};
	
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is an ordinal and is mapped back with values()[what], so it must be a valid
			// OrderStatus ordinal.
			switch (OrderStatus.values()[msg.what]) {
			case ORDER_LIST_CHANGE: {			
				// The whole settle list is read from the manager each time; the message itself
				// carries no data.
				updateLimitSettlePosition(feControlMgr.getLimitSettleList());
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
		setContentView(R.layout.limit_settle_position);
		
		injectViews();
		localizeViews(android.R.id.empty);
		
		// activity life cycle start
		parent = (TabGroupActivity)getParent();
		
		// initialize app context
		ac = getApp();
		// Must be set before onResume, which registers with this manager and posts the first
		// refresh.
		feControlMgr = ac.getFEControlMgr();
		
		// The adapter starts empty, and the spinner stays up until the first refresh completes.
		setListAdapter(new LimitSettlePositionAdapter(this));
		showProgressBar(true);

	}
	
	@Override
	protected void onPause() {
		// Registration lasts only while the activity is resumed; the list is read again on the
		// next resume.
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
		// This redraws the current rows now; the posted message loads the fresh list afterwards.
		getListView().invalidateViews();
	}	
	
	// =========================================
	// Event Processing
	// =========================================
	@Override
	public void onOrderListChange() {
		// Posts rather than updating directly, so mList and the views change only on the handler's
		// thread.
		mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
	}		
	
	@Override
	public void onOrderPLChange() {
		// P/L changes are ignored because these rows show no P/L figure.
		return;
	}
	
	// =========================================
	// UI Interaction
	// =========================================	
	/**
	 * @param order Order to show position detail for.
	 */
	private void positionDetail(FXLimitOrderSettle order) {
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
	private void amendOrder(FXLimitOrderSettle order) {
		// Start child activity
		Intent intent = new Intent(this, LimitSettlePositionAmend.class);
		// Add in any extras
		intent.putExtra("com.zalrilio.FXLimitOrderSettle", order);
		// Transition to child activity
		parent.startChildActivity(intent.getComponent().getClassName(), intent);
	}
	
	// =========================================
	// UI Operation
	// =========================================
	/**
	 * @param newList List of orders to add to the list adapter.
	 */
	private void updateLimitSettlePosition(final List<FXLimitOrderSettle> newList) {		
		// The spinner is hidden even when the list is empty.
		showProgressBar(false);
		
		mList.clear();
		// Copying the elements keeps the adapter on this snapshot until the next refresh.
		mList.addAll(newList);
		((LimitSettlePositionAdapter)getListAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * Inflate an adapter array which contains a row for each limit settle order
	 */
	private class LimitSettlePositionAdapter extends ArrayAdapter<FXLimitOrderSettle> {

		public LimitSettlePositionAdapter(Context context) {
			// The resource id -1 is never used, because getView inflates its own row layout.
			super(context, -1, mList);
		}
		
		/**
		 * View holder used to show data onscreen.
		 */
		private class ViewHolder {
			/**
			 * UIHelper.injectViews fills each field from the row view by its InjectView id.
			 */
			@InjectView(R.id.lytLimitSettlePosition) ViewGroup lytLimitSettlePosition;
			@InjectView(R.id.tvClientCode) TextView tvClientCode;
			@InjectView(R.id.tvProduct) TextView tvProduct;
			@InjectView(R.id.tvSide) TextView tvSide;
			@InjectView(R.id.tvSize) TextView tvSize;
			@InjectView(R.id.tvOrderType) TextView tvOrderType;
			@InjectView(R.id.btnAmendCancel) Button btnAmendCancel;
			@InjectView(R.id.tvSizeLabel) TextView tvSizeLabel;
			@InjectView(R.id.tvLimitPrice) TextView tvLimitPrice;
			@InjectView(R.id.tvLimitPriceLabel) TextView tvLimitPriceLabel;
			@InjectView(R.id.tvFilledSize) TextView tvFilledSize;
			@InjectView(R.id.tvFilledSizeLabel) TextView tvFilledSizeLabel;
			@InjectView(R.id.tvRemainSize) TextView tvRemainSize;
			@InjectView(R.id.tvRemainSizeLabel) TextView tvRemainSizeLabel;
			@InjectView(R.id.tvStopPrice) TextView tvStopPrice;
			@InjectView(R.id.tvStopPriceLabel) TextView tvStopPriceLabel;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FXLimitOrderSettle mOrder = getItem(position);
			
			ViewHolder holder;
			// Inflate our view for an row item if required
			if (convertView == null) {
				// A new row is inflated only when none is recycled; its labels are set once here,
				// since they do not change from order to order.
				convertView = getLayoutInflater().inflate(R.layout.limit_settle_position_itemrow, parent, false);
				
				// Inject views into the view holder from the row view
				holder = new ViewHolder();
				UIHelper.injectViews(holder, convertView);
				
				holder.tvSizeLabel.setText(t("Lot Size") +":");
				holder.tvLimitPriceLabel.setText(t("Limit Price") +":");				
				holder.tvFilledSizeLabel.setText(t("Filled Size") +":");
				holder.tvRemainSizeLabel.setText(t("Remain Size") +":");
				holder.tvStopPriceLabel.setText(t("Stop Price") +":");
				holder.btnAmendCancel.setText(t("Amend") + "\n" + t("Cancel"));
				
				// Store view holder as clue for you to remember
				convertView.setTag(holder);
			} else {
				// On a recycled row, the holder stored as its tag at inflation is reused.
				holder = (ViewHolder) convertView.getTag();
			}
			
			final int decimal = mOrder.getDecimal();
			// Prices use the order's decimal places; getPrice shows a null result as N/A.
			final BigDecimal limitPrice = Helper.formatDecimal(mOrder.getLimitPrice(), decimal);
			final BigDecimal stopPrice = Helper.formatDecimal(mOrder.getStopPrice(), decimal);
			
			// Fill information into layout
			holder.tvClientCode.setText(mOrder.getClientCode());
			holder.tvProduct.setText(mOrder.getProductName());
			holder.tvSide.setText(t(Helper.getOrderSideDesc(mOrder.getSide())));
			// The size shown is filled plus remain; for example, filled 2 and remain 3 shows 5.
			holder.tvSize.setText(mOrder.getFilled().add(mOrder.getRemain()).toString());
			holder.tvOrderType.setText(FEConst.getOrderTypeDesc(ac.getResourceBundle(), mOrder.getLimitOrderSettleType().getType()));
			holder.tvLimitPrice.setText(getPrice(limitPrice));
			holder.tvFilledSize.setText(mOrder.getFilled().toString());
			holder.tvRemainSize.setText(mOrder.getRemain().toString());
			holder.tvStopPrice.setText(getPrice(stopPrice));
			
			// The click listeners are replaced on every bind, so a recycled row acts on the order
			// it currently shows.
			holder.lytLimitSettlePosition.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positionDetail(mOrder);
				}
			});
			
			holder.btnAmendCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					amendOrder(mOrder);					
				}
			});
			
			// In read-only mode the amend button is hidden.
			if (ServerProperties.getInstance().isReadOnly()) {
				holder.btnAmendCancel.setVisibility(View.GONE);
			}
					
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
		// The spinner shows until the handler finishes reloading the list.
		showProgressBar(true);
		mHandler.sendEmptyMessage(OrderStatus.ORDER_LIST_CHANGE.ordinal());
	}
}
