/*
 * Formats fields of a PRI option order for display. Each getter returns null, not N/A, when its
 * source field is null. Otherwise it rounds half-down and turns the result into text.
 */
package com.zalrilio.ui.util;

import com.zalrilio.AppContext;
import com.zalrilio.model.DecimalHelper;
import com.zalrilio.model.abstractmodel.FXConsolidateOrderModel;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class PRIOrderAPI extends OptionOrderAPI {

	public PRIOrderAPI(AppContext appContext) {
		super(appContext);
	}
	/**
	 * Rounds to the order's own decimal count, as do the lower trigger and hit price below.
	 */
	public String getsUpperNTL(FXConsolidateOrderModel order){
		return (order.getNumHiTrigger() != null)?DecimalHelper.roundHalfDown(order.getNumHiTrigger(), order.getnDecimal()).toString():null; 
	}
	public String getsLowerNTL(FXConsolidateOrderModel order){
		return (order.getNumLoTrigger() != null)?DecimalHelper.roundHalfDown(order.getNumLoTrigger(), order.getnDecimal()).toString():null;
	}
	public String getsOptionHitPrice(FXConsolidateOrderModel order){
		BigDecimal hitPrice = order.getNumOptionHitPrice();
		return (hitPrice != null)?UIHelper.convertBigDecimalToCurrency(DecimalHelper.roundHalfDown(hitPrice, order.getnDecimal())):null;
	}
	public String getsHitTime(FXConsolidateOrderModel order){
		Timestamp hitTime = order.getDtOptionHit();
		// Uses the shared client date-time format.
		return (hitTime != null)?FEConst.clientDateTimeFormat.format(hitTime):null; 
	}
	public String getsProfitReceived(FXConsolidateOrderModel order){
		// Rounds the payout to the return-rate decimal count inherited from OptionOrderAPI, not to
		// the order's price decimals.
		return (order.getNumPayout() != null)?UIHelper.convertBigDecimalToCurrency(DecimalHelper.roundHalfDown(order.getNumPayout(), getnReturnRateDecimal(order))):null;
	}
}
