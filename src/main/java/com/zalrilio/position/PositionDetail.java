/*
 * Shows one order as a two-column list of translated labels and formatted values. onCreate reads
 * either a consolidated market order or a limit order from the launching Intent.
 * getMarketOrderDetails or getLimitOrderDetails then picks a label array by the order's state and
 * kind, and appends one row per label index through setMap. Both builders set nDecimal before
 * their first setMap call, so BigDecimal values are formatted to the order's own precision. The
 * adapter then colours value text that looks negative.
 */
package com.zalrilio.position;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalrilio.AppContext;
import com.zalrilio.R;
import com.zalrilio.model.FXLimitOrderOpen;
import com.zalrilio.model.FXLimitOrderSettle;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.FXOrderConsolidateHistorical;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.abstractmodel.FXConsolidateOrderModel;
import com.zalrilio.model.abstractmodel.FXLimitOrderModel;
import com.zalrilio.ui.util.BaseListActivity;
import com.zalrilio.ui.util.FEConst;
import com.zalrilio.ui.util.FEControlManager;
import com.zalrilio.ui.util.Helper;
import com.zalrilio.ui.util.OptionOrderAPI;
import com.zalrilio.ui.util.PRIOrderAPI;
import com.zalrilio.ui.util.ServerProperties;
import com.zalrilio.ui.util.UIHelper;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionDetail extends BaseListActivity {
	/**
	 * Keys of every row map; the adapter binds FIELD to tvField and VALUE to tvValue.
	 */
	private static final String FIELD = "field";
	private static final String VALUE = "value";
	
	/**
	 * Labels are untranslated keys that setMap passes through t(). Each array index must match the
	 * order in which the builder adds rows, because rows are appended by index.
	 */
	private static final String[] OPEN_POSITIONS_FIELDS = {
		"Client Code",
		"Order No.",
		"Execute Date",
		"Execute Type",
		"Product",
		"B/S",
		"Lot Size",
		"Open Price"
	};
	
	/**
	 * The PRI branch of the open-order builder fills indexes 1 to 14. Index 0 is used only when
	 * the client code row is shown.
	 */
	private static final String[] OPEN_PRI_FIELDS = {
		"Client Code",
		"Product",
		"Duration",
		"Position",
		"Session",
		"Trade Day",
		"Expiry Day",
		"Upper NTL",
		"Lower NTL",
		"Target Return",
		"Status",
		"Hit Price",
		"Hit Time",
		"Interest Received",
		"Invest Amount"
	};
	
	/**
	 * Index 12, Floating P/L, is skipped when the server runs options only with a premature
	 * penalty. In that case the status and delivery rows follow Open Premium directly.
	 */
	private static final String[] OPEN_OPTION_FIELDS = {
		"Client Code",
		"Ticket No.",
		"Product",
		"B/S",
		"Lot Size",
		"Strategy",
		"Open Date",
		"Tenor",
		"Expiry Time",
		"Strike",
		"Target Return",
		"Open Premium",
		"Floating P/L",
		"Status",
		"Delivery Type"
	};
	
	/**
	 * Used for historical, non-option, non-PRI market orders; indexes 0 to 10 are all filled.
	 */
	private static final String[] CLOSED_POSITIONS_FIELDS = {
		"Client Code",
		"Order No.",
		"Close Date",
		"Close Type",
		"Product",
		"B/S",
		"Lot Size",
		"Close Price",
		"Open Date",
		"Open Price",
		"P/L"
	};
	
	private static final String[] CLOSED_PRI_FIELDS = {
		"Client Code",
		"Product",
		"Duration",
		"Position",
		"Session",
		"Trade Day",
		"Expiry Day",
		"Upper NTL",
		"Lower NTL",
		"Target Return",
		"Status",
		"Hit Price",
		"Hit Time",
		"Interest Received",
		"Invest Amount"
	};
	
	/**
	 * Sixteen labels, indexes 0 to 15, filled by the closed option branch.
	 */
	private static final String[] CLOSED_OPTION_FIELDS = {
		"Client Code",
		"Ticket No.",
		"Product",
		"B/S",
		"Lot Size",
		"Strategy",
		"Open Date",
		"Tenor",
		"Expiry Time",
		"Strike",
		"Target Return",
		"Open Premium",
		"Close P/L",
		"Order P/L",
		"Status",
		"Delivery Type"
	};
	
	/**
	 * Used for open limit tickets when time orders are disabled; indexes 0 to 12.
	 */
	private static final String[] LIMIT_OPEN_POSITIONS_FIELDS = {
		"Client Code",
		"Create Date",
		"Ticket No.",
		"Type",
		"Product",
		"B/S",
		"Lot Size",
		"Limit Price",
		"Filled Size",
		"Remain Size",
		"Stop Price",
		"Stop Loss",
		"Take Profit"
	};
	
	/**
	 * Same as the plain open limit labels, plus three rows at indexes 13 to 15 that are added only
	 * when time orders are enabled.
	 */
	private static final String[] LIMIT_OPEN_POSITIONS_FIELDS_TAO = {
		"Client Code",
		"Create Date",
		"Ticket No.",
		"Type",
		"Product",
		"B/S",
		"Lot Size",
		"Limit Price",
		"Filled Size",
		"Remain Size",
		"Stop Price",
		"Stop Loss",
		"Take Profit",
		"Activated Time",
		"Upper Barrier",
		"Lower Barrier"
	};
	
	/**
	 * The last two labels are blank. They carry the linked open order number and the open price
	 * times lot, which continue the To Settle row.
	 */
	private static final String[] LIMIT_SETTLE_POSITIONS_FIELDS = {
		"Client Code",
		"Create Date",
		"Ticket No.",
		"Type",
		"Product",
		"B/S",
		"Lot Size",
		"Limit Price",
		"Filled Size",
		"Remain Size",
		"Stop Price",
		"To Settle",
		"",
		""
	};
	
	/**
	 * Only one of these is expected from the Intent. The market order is checked first, so it wins
	 * if both extras are present.
	 */
	private FXConsolidateOrderModel marketOrder = null;
	private FXLimitOrderModel limitOrder = null;
	
	private AppContext ac;
	private FEControlManager feControlManager;
	
	/**
	 * Decimal places for BigDecimal values in setMap. It stays null until a detail builder reads
	 * it from the order.
	 */
	private Integer nDecimal;

	/**
	 * If neither extra is present, this returns before any adapter is set, so the list stays
	 * empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindowDecorView().setBackgroundResource(R.drawable.background);
		this.getListView().setBackgroundResource(R.drawable.inset_round_corner_layout);
		this.getListView().setCacheColorHint(Color.TRANSPARENT);
		this.getListView().setDivider(null);
		
		// Height is set to wrap content so the rounded inset background fits the rows instead of
		// the whole screen.
		ViewGroup.LayoutParams vglp = this.getListView().getLayoutParams();
		vglp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.getListView().setLayoutParams(vglp);
		this.getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        
        // The 10dp padding is converted to pixels for the current screen density.
        int listPadding = (int) UIHelper.dp2px(10f, getResources());
        this.getListView().setPadding(listPadding, listPadding, listPadding, listPadding);
		
		this.ac = this.getApp();
		this.feControlManager = ac.getFEControlMgr();
		
		// Each extra is cast to the model type, so an extra of another class throws
		// ClassCastException here.
		this.marketOrder = (FXConsolidateOrderModel) getIntent().getSerializableExtra("com.zalrilio.FXOrderConsolidate");
		this.limitOrder = (FXLimitOrderModel) getIntent().getSerializableExtra("com.zalrilio.FXLimitOrder");
		
		List<Map<String, String>> orderDetails = null;
		
		if (this.marketOrder != null) {
			// A market order counts as open when it is pending open, outstanding, or an SL/TP
			// order. Any other order is cast to the historical type in getMarketOrderDetails.
			orderDetails = getMarketOrderDetails(this.marketOrder.isPendingOpen() || this.marketOrder.isOutstandingOrder() || this.marketOrder.isSLTPOrder());
		} else if (this.limitOrder != null) {
			// A limit order that is not FXLimitOrderOpen is treated as a settle ticket and cast to
			// FXLimitOrderSettle.
			orderDetails = getLimitOrderDetails(this.limitOrder instanceof FXLimitOrderOpen);
		} else {
			return;
		}
		
		setListAdapter(new SimpleAdapter(
				this,
				orderDetails,
				R.layout.field_value_itemrow,
				new String[] { FIELD, VALUE },
				new int[] { R.id.tvField, R.id.tvValue }) {
			// This runs for both columns, so all text gets size 14. Only non-empty value text is
			// recoloured: "-12.50" or "(12.50)" gets the negative colour, "12.50" gets labelColor.
			// Empty values keep the default colour.
			@Override
			public void setViewText(TextView v, String text) {
				super.setViewText(v, text);
				v.setTextSize(14f);
				if (v.getId() == R.id.tvValue && text.length() > 0) {
					// negative amounts start with '-' or are wrapped in parentheses
					if (text.charAt(0) == '-' ||
						(text.charAt(0) == '(' && text.charAt(text.length() - 1) == ')')) {
						v.setTextColor(getResources().getColor(R.color.negativeCurrencyColor));
					} else {
						v.setTextColor(getResources().getColor(R.color.labelColor));
					}
				}
			}
		});
	}
	
	/**
	 * Starts from the plain open or closed label array and switches to the PRI or option array.
	 * PRI is tested first, so an order flagged as both uses the PRI labels.
	 */
	private List<Map<String, String>> getMarketOrderDetails(boolean isOpenPositon) {
		List<Map<String, String>> result = null;
		String[] fields = isOpenPositon ? OPEN_POSITIONS_FIELDS : CLOSED_POSITIONS_FIELDS;
		
		if (isOpenPositon) {
			FXOrderConsolidate marketOrder = (FXOrderConsolidate) this.marketOrder;
			nDecimal = marketOrder.getDecimal();
			
			boolean isOption = marketOrder.isOption(); 
			boolean isPRI = marketOrder.isPRI();
			
			if (isPRI) {
				fields = OPEN_PRI_FIELDS;
			} else if (isOption) {
				fields = OPEN_OPTION_FIELDS;
			}
			
			// In Horizon mode, non-agent users get no client code row, and filling starts at index
			// 1. For example, an open option order then shows 14 rows instead of 15.
			if(AppContext.isHorizon() && !ac.getUser_2().getIsAgent()) {
				result = new ArrayList<Map<String, String>>(fields.length - 1);
			} else {
				result = new ArrayList<Map<String, String>>(fields.length);
				result.add(setMap(fields[0], marketOrder.getClientCode()));
			}
			
			if (isPRI) {
				PRIOrderAPI priApi = new PRIOrderAPI(ac);
				result.add(setMap(fields[1], marketOrder.getsProductName()));
				result.add(setMap(fields[2], priApi.getsTenor(marketOrder)));
				result.add(setMap(fields[3], marketOrder.getnInvestID()));
				result.add(setMap(fields[4], marketOrder.getnInvestSeq()));
				result.add(setMap(fields[5], priApi.getsDtProcessed(marketOrder)));
				result.add(setMap(fields[6], priApi.getsDtOptionExpiry(marketOrder)));
				result.add(setMap(fields[7], priApi.getsUpperNTL(marketOrder)));
				result.add(setMap(fields[8], priApi.getsLowerNTL(marketOrder)));
				result.add(setMap(fields[9], priApi.getsTargetReturn(marketOrder)));
				result.add(setMap(fields[10], priApi.getsOptionStatusDesc(marketOrder)));
				result.add(setMap(fields[11], priApi.getsOptionHitPrice(marketOrder)));
				result.add(setMap(fields[12], priApi.getsHitTime(marketOrder)));
				result.add(setMap(fields[13], priApi.getsProfitReceived(marketOrder)));
				result.add(setMap(fields[14], priApi.getsInvestAmount(marketOrder)));
			} else if (isOption){
				OptionOrderAPI optionApi = new OptionOrderAPI(ac);
				result.add(setMap(fields[1], optionApi.getsOrderNumber(marketOrder)));
				result.add(setMap(fields[2], marketOrder.getsProductName()));
				result.add(setMap(fields[3], optionApi.getsBuySell(marketOrder)));
				// Lot size is shown only for option type 2 with a non-null outstanding size.
				// Otherwise the empty string is kept as is, not turned into N/A.
				result.add(setMap(fields[4], (marketOrder.getnOptionType() == 2 && marketOrder.getnOutstandingSize() != null) ? marketOrder.getnOutstandingSize().toString() : ""));
				result.add(setMap(fields[5], t(marketOrder.getsStrategy())));
				result.add(setMap(fields[6], optionApi.getsDtProcessed(marketOrder)));
				result.add(setMap(fields[7], optionApi.getsTenor(marketOrder)));
				result.add(setMap(fields[8], optionApi.getsDtOptionExpiry(marketOrder)));
				result.add(setMap(fields[9], optionApi.getsStrike(marketOrder)));
				result.add(setMap(fields[10], optionApi.getsTargetReturn(marketOrder)));
				result.add(setMap(fields[11], optionApi.getsOptPremium(marketOrder)));
				// This unbraced if guards only the next line, the Floating P/L row.
				if(!AppContext.getServerProperties().isOptionOnlyWithPrematurePenalty())
				result.add(setMap(fields[12], UIHelper.convertBigDecimalToCurrency(marketOrder.getNumFloatingPL())));
				result.add(setMap(fields[13], optionApi.getsOptionStatusDesc(marketOrder)));
				result.add(setMap(fields[14], t(marketOrder.getsDelivery())));
			} else {
				result.add(setMap(fields[1], marketOrder.getOpenOrder()));
				// A null processed time passes null, which setMap shows as a translated N/A.
				result.add(setMap(fields[2], (marketOrder.getProcessed() != null) ? FEConst.clientDateTimeFormat.format(marketOrder.getProcessed()) : null));
				result.add(setMap(fields[3], getExecuteType(marketOrder.getOrderType())));
				result.add(setMap(fields[4], marketOrder.getProductName()));
				result.add(setMap(fields[5], t(Helper.getOrderSideDesc(marketOrder.getSide()))));
				// Raw objects are passed through, and setMap formats them by runtime type, such as
				// BigDecimal to nDecimal places.
				result.add(setMap(fields[6], marketOrder.getnOutstandingSize()));
				result.add(setMap(fields[7], marketOrder.getOpenPrice()));
			}
		} else {
			// The cast assumes that any market order not classed as open is historical.
			FXOrderConsolidateHistorical marketOrder = (FXOrderConsolidateHistorical) this.marketOrder;
			nDecimal = marketOrder.getDecimal();
			
			boolean isOption = marketOrder.isOption();
			boolean isPRI = marketOrder.isPRI();
			
			if (isPRI) {
				fields = CLOSED_PRI_FIELDS;
			} else if (isOption) {
				fields = CLOSED_OPTION_FIELDS;
			}
			
			if(AppContext.isHorizon() && !ac.getUser_2().getIsAgent()) {
				result = new ArrayList<Map<String, String>>(fields.length - 1);
			} else {
				result = new ArrayList<Map<String, String>>(fields.length);
				result.add(setMap(fields[0], marketOrder.getClientCode()));
			}
			if (isPRI) {
				PRIOrderAPI priApi = new PRIOrderAPI(ac);
				result.add(setMap(fields[1], marketOrder.getsProductName()));
				// For closed PRI orders the duration comes from the order itself, not from
				// PRIOrderAPI as it does for open orders.
				result.add(setMap(fields[2], marketOrder.getsDurationType()));
				result.add(setMap(fields[3], marketOrder.getnInvestID()));
				result.add(setMap(fields[4], marketOrder.getnInvestSeq()));
				result.add(setMap(fields[5], priApi.getsDtProcessed(marketOrder)));
				result.add(setMap(fields[6], priApi.getsDtOptionExpiry(marketOrder)));
				result.add(setMap(fields[7], priApi.getsUpperNTL(marketOrder)));
				result.add(setMap(fields[8], priApi.getsLowerNTL(marketOrder)));
				result.add(setMap(fields[9], priApi.getsTargetReturn(marketOrder)));
				result.add(setMap(fields[10], priApi.getsOptionStatusDesc(marketOrder)));
				result.add(setMap(fields[11], priApi.getsOptionHitPrice(marketOrder)));
				result.add(setMap(fields[12], priApi.getsHitTime(marketOrder)));
				result.add(setMap(fields[13], marketOrder.getNumPL()));
				result.add(setMap(fields[14], priApi.getsInvestAmount(marketOrder)));
			} else if (isOption){
				OptionOrderAPI optionApi = new OptionOrderAPI(ac);
				result.add(setMap(fields[1], optionApi.getsOrderNumber(marketOrder)));
				result.add(setMap(fields[2], marketOrder.getsProductName()));
				result.add(setMap(fields[3], optionApi.getsBuySell(marketOrder)));
				result.add(setMap(fields[4], marketOrder.getnOutstandingSize()));
				result.add(setMap(fields[5], t(marketOrder.getsStrategy())));
				result.add(setMap(fields[6], optionApi.getsDtProcessed(marketOrder)));
				result.add(setMap(fields[7], optionApi.getsTenor(marketOrder)));
				result.add(setMap(fields[8], optionApi.getsDtOptionExpiry(marketOrder)));
				result.add(setMap(fields[9], optionApi.getsStrike(marketOrder)));
				result.add(setMap(fields[10], optionApi.getsTargetReturn(marketOrder)));
				result.add(setMap(fields[11], optionApi.getsOptPremium(marketOrder)));
				result.add(setMap(fields[12], UIHelper.convertBigDecimalToCurrency(marketOrder.getNumOrderPL())));
				result.add(setMap(fields[13], UIHelper.convertBigDecimalToCurrency(marketOrder.getNumPL())));
				result.add(setMap(fields[14], optionApi.getsOptionStatusDesc(marketOrder)));
				result.add(setMap(fields[15], t(marketOrder.getsDelivery())));
			} else {
				result.add(setMap(fields[1], marketOrder.getCloseOrder()));
				result.add(setMap(fields[2], (marketOrder.getProcessed() != null) ? FEConst.clientDateTimeFormat.format(marketOrder.getProcessed()) : null));
				result.add(setMap(fields[3], getExecuteType(marketOrder.getOrderType())));
				result.add(setMap(fields[4], marketOrder.getProductName()));
				// The side is prefixed with a translated "Settle", for example "Settle" followed
				// by the translated side description.
				result.add(setMap(fields[5], t("Settle") + " " + t(Helper.getOrderSideDesc(marketOrder.getSide()))));
				result.add(setMap(fields[6], marketOrder.getNumLot()));
				result.add(setMap(fields[7], marketOrder.getClosePrice()));
				result.add(setMap(fields[8], Helper.getFormatDateSTZ(marketOrder.getOpenOutstandingTrade())));
				result.add(setMap(fields[9], marketOrder.getOpenPrice()));
				// P/L uses the branch currency's calc decimal rather than nDecimal before
				// formatAmount is applied.
				result.add(setMap(fields[10], Helper.formatAmount(Helper.formatDecimal(marketOrder.getPL(), getApp().getFEControlMgr().getBranchCurrency().getCalcDecimal()))));
			}
		}
		return result;
	}

	/**
	 * Chooses the TAO label array for open tickets when the server enables time orders. Settle
	 * tickets always use the settle labels.
	 */
	private List<Map<String, String>> getLimitOrderDetails(boolean isOpenTicket) {
		List<Map<String, String>> result = null;
        boolean isTimeOrderEnabled = ServerProperties.getInstance().isTimeOrderEnabled();
		String[] fields = null;
        
        if (isOpenTicket) {
            if (isTimeOrderEnabled) {
                fields = LIMIT_OPEN_POSITIONS_FIELDS_TAO;
            } else {
                fields = LIMIT_OPEN_POSITIONS_FIELDS;
            }
        } else {
            fields = LIMIT_SETTLE_POSITIONS_FIELDS;
        }
		
		// Capacity drops by one when the client code row is hidden; the same condition, inverted,
		// gates that row below.
		if (AppContext.isHorizon() && !ac.getUser_2().getIsAgent() ) {
			result = new ArrayList<Map<String, String>>(fields.length - 1);
		} else {
			result = new ArrayList<Map<String, String>>(fields.length);
		}
        
		if (isOpenTicket) {
			FXLimitOrderOpen limitOrder = (FXLimitOrderOpen) this.limitOrder;
			nDecimal = limitOrder.getDecimal();
			if ( !AppContext.isHorizon() || ac.getUser_2().getIsAgent() ) {
				result.add(setMap(fields[0], limitOrder.getClientCode()));
			} 
			result.add(setMap(fields[1], limitOrder.getCreate()));
			result.add(setMap(fields[2], limitOrder.getLimitOpenTicket()));
			result.add(setMap(fields[3], FEConst.getOrderTypeDesc(getApp().getResourceBundle(), limitOrder.getLimitOrderType().getType())));
			result.add(setMap(fields[4], limitOrder.getProductName()));
			result.add(setMap(fields[5], t(Helper.getOrderSideDesc(limitOrder.getSide()))));
			// Lot Size is the sum of the filled and remaining sizes; for example, 3 filled plus 2
			// remaining shows 5.
			result.add(setMap(fields[6], limitOrder.getFilled().add(limitOrder.getRemain())));
			result.add(setMap(fields[7], limitOrder.getLimitPrice()));
			result.add(setMap(fields[8], limitOrder.getFilled()));
			result.add(setMap(fields[9], limitOrder.getRemain()));
			result.add(setMap(fields[10], limitOrder.getStopPrice()));
			result.add(setMap(fields[11], limitOrder.getStopLoss()));
			result.add(setMap(fields[12], limitOrder.getTakeProfit()));
            // These rows fill indexes 13 to 15, which exist only in the TAO array chosen under the
            // same flag.
            if (isTimeOrderEnabled) {
                result.add(setMap(fields[13], limitOrder.getActivated()));
                result.add(setMap(fields[14], limitOrder.getUpperBarrier()));
                result.add(setMap(fields[15], limitOrder.getLowerBarrier()));
            }
		} else {
			FXLimitOrderSettle limitOrder = (FXLimitOrderSettle) this.limitOrder;
			nDecimal = limitOrder.getDecimal();
			if ( !AppContext.isHorizon() || ac.getUser_2().getIsAgent() ) {
				result.add(setMap(fields[0], limitOrder.getClientCode()));
			}
			result.add(setMap(fields[1], limitOrder.getCreate()));
			result.add(setMap(fields[2], limitOrder.getLimitSettleTicket()));
			result.add(setMap(fields[3], FEConst.getOrderTypeDesc(getApp().getResourceBundle(), limitOrder.getLimitOrderSettleType().getType())));
			result.add(setMap(fields[4], limitOrder.getProductName()));
			result.add(setMap(fields[5], t("Settle") + " " + t(Helper.getOrderSideDesc(limitOrder.getSettleSide()))));
			result.add(setMap(fields[6], limitOrder.getFilled().add(limitOrder.getRemain())));
			result.add(setMap(fields[7], limitOrder.getLimitPrice()));
			result.add(setMap(fields[8], limitOrder.getFilled()));
			result.add(setMap(fields[9], limitOrder.getRemain()));
			result.add(setMap(fields[10], limitOrder.getStopPrice()));
			// Looks up the open order by the settle ticket's ID. A null result shows a literal,
			// untranslated "N/A"; otherwise it shows "#" followed by the open order number.
			FXOrderOpen openOrder = ac.getFEControlMgr().getFXOrderOpenOrder(limitOrder.getID()); 
			result.add(setMap(fields[11], Helper.getServerFormatDateSTZ(limitOrder.getOpen())));
			result.add(setMap(fields[12], (openOrder == null) ? "N/A" : ("#" + openOrder.getOpenOrder())));
			// The open price uses the ticket's own decimals, followed by " X " and the open lot,
			// such as "1.2345 X 2".
			result.add(setMap(fields[13], Helper.formatDecimal(limitOrder.getOpenPrice(), limitOrder.getDecimal()) + " X " + limitOrder.getOpenLot()));
		}
		return result;
	}

	/**
	 * Builds one row by translating the key and formatting the value by runtime type: Timestamp as
	 * date and time, java.sql.Date as a date, and BigDecimal to nDecimal places. A null from that
	 * formatter becomes N/A. Other objects use toString, and a null value becomes translated N/A.
	 */
	private Map<String, String> setMap(String key, Object value) {
		Map<String, String> map = new HashMap<String, String>(2);
		
		map.put(FIELD, t(key));
		
		if (value instanceof Timestamp) {
			value = Helper.getFormatDateAndTime((Timestamp) value);
		} else if (value instanceof java.sql.Date) {
			value = Helper.getFormatDate((java.sql.Date) value);
		} else if (value instanceof BigDecimal) {
			value = Helper.formatDecimal((BigDecimal) value, nDecimal);
			if (value == null) {
				value = t("N/A");
			}
		}
		
		map.put(VALUE, (value != null) ? value.toString() : t("N/A"));
		
		return map;
	}
	
	/**
	 * Maps order types to a label: 1 to 2 is Market, 3 to 7 is Limit, and 8 is Option. Null, zero,
	 * negatives and anything above 8 give an empty string; for example, 5 gives Limit.
	 */
	private String getExecuteType(Integer orderType) {
		if (orderType == null) {
			return "";
		} else if (orderType >= 1 && orderType <= 2) {
			return t("Market");
		} else if (orderType >= 3 && orderType <= 7) {
			return t("Limit");
		} else if (orderType == 8) {
			return t("Option");
		}
		return "";
	}

}
