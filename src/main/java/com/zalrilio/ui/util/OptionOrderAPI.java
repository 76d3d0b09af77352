/*
 * Turns fields of an FXConsolidateOrderModel into localized display strings. Labels go through
 * RS.T, timestamps through FEConst.clientDateTimeFormat, and amounts through DecimalHelper
 * rounding before currency formatting. Most getters return null when their field is null, while
 * the order number falls back to a localized N/A. The only state is the AppContext and its
 * FEControlManager, whose local time decides whether an expired option reads as processing.
 */
package com.zalrilio.ui.util;

import com.zalrilio.AppContext;
import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.DecimalHelper;
import com.zalrilio.model.FXGeneralOptionStatusType;
import com.zalrilio.model.abstractmodel.FXConsolidateOrderModel;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class OptionOrderAPI {
    protected AppContext ac;
    protected FEControlManager feControlMgr;

    public OptionOrderAPI(AppContext appContext) {
        this.ac = appContext;
        this.feControlMgr = appContext.getFEControlMgr();
    }

    /**
     * Null when the order has no option type or its status code maps to no known status. For
     * option type 12, an effective status past expiry, or a non-effective status with positive
     * outstanding size, reads Processing. Every other case shows the status type's own localized
     * description.
     */
    public String getsOptionStatusDesc(FXConsolidateOrderModel order) {
        if (order.getnOptionType() == null) {
            return null;
        }
        String sStatus = null;
        FXGeneralOptionStatusType optionStatusType = FXGeneralOptionStatusType.getOptionStatusType(order.getnOptionStatusType());
        if (optionStatusType == null) {
            sStatus = null;
        } else if (order.getnOptionType().intValue() == 12) {
            if (optionStatusType.getnType() == FXGeneralOptionStatusType.EFFECTIVE.getnType()
                    && feControlMgr.getCurrentLocalTime().compareTo(order.getDtOptionExpiry()) > 0) {
                sStatus = RS.T("Processing");
            } else {
                Boolean bHasOutstandingSize = order.getnOutstandingSize() != null
                        && order.getnOutstandingSize().compareTo(new BigDecimal("0")) > 0;

                if (bHasOutstandingSize && optionStatusType.getnType() != FXGeneralOptionStatusType.EFFECTIVE.getnType())
                    sStatus = RS.T("Processing");
                else
                    sStatus = RS.T(optionStatusType.getsDesc());
            }
        } else {
            sStatus = RS.T(optionStatusType.getsDesc());
        }
        return sStatus;
    }

    public String getsDtProcessed(FXConsolidateOrderModel order) {
        // The model chooses which processed time to return from the server's isCombinedSLTPOrder
        // setting, passed straight through.
        Timestamp dtProcessed = order.getDtProcessed(AppContext.getServerProperties().isCombinedSLTPOrder());
        return dtProcessed == null ? null : FEConst.clientDateTimeFormat.format(dtProcessed);
    }

    public String getsDtOptionExpiry(FXConsolidateOrderModel order) {
        Timestamp dtExpiry = order.getDtOptionExpiry();
        return dtExpiry == null ? null : FEConst.clientDateTimeFormat.format(dtExpiry);
    }

    public String getsTargetReturn(FXConsolidateOrderModel order) {
        return order.getnumPayoutRate() == null ? null : DecimalHelper.toPercentageFormat(order.getnumPayoutRate(),
                getnReturnRateDecimal(order), true);
    }

    /**
     * Falls back to two decimal places when the order carries no return-rate precision.
     */
    public int getnReturnRateDecimal(FXConsolidateOrderModel order){
        return order.getnReturnRateDecimal() == null ? 2 : order.getnReturnRateDecimal();
    }
    
    /**
     * Rounds half-down to the order's own decimal count before currency formatting.
     */
    public String getsInvestAmount(FXConsolidateOrderModel order) {
        return order.getNumInvest() == null ? null : UIHelper.convertBigDecimalToCurrency(DecimalHelper.roundHalfDown(order.getNumInvest(),
                order.getnDecimal()));
    }

    public String getsOptPremium(FXConsolidateOrderModel order) {
        BigDecimal numOptPrem = order.getNumOptPremium();
        return numOptPrem == null ? null :
                UIHelper.convertBigDecimalToCurrency(DecimalHelper.roundHalfDown(numOptPrem, order.getnDecimal()));
    }

    public String getsOrderNumber(FXConsolidateOrderModel order) {
        Integer ticketNo = order.getnTicketNo();
        return ticketNo == null ? RS.T("N/A") : Integer.toString(ticketNo);
    }

    public String getsBuySell(FXConsolidateOrderModel order) {
        StringBuilder stringBuilder = new StringBuilder();
        // The Open or Settle prefix goes on non-option orders, option type 8, and option type 2
        // with order type 8. It reads Open for outstanding, isSLTPOrder or pending-open orders, so
        // a settled non-option order with side 1 gives "Settle Sell" before localization.
        if (!order.isOption() || (order.getnOptionType() != null &&
                ((order.getnOrderType() == 8 &&
                        order.getnOptionType().intValue() == 2) ||
                        order.getnOptionType().intValue() == 8))) {
            if (order.isOutstandingOrder() || order.isSLTPOrder() || order.isPendingOpen()) {
                stringBuilder.append(RS.T("Open") + " ");
            } else {
                stringBuilder.append(RS.T("Settle") + " ");
            }
        }
        // Side 1 is sell; any other value reads as buy.
        if (order.getnSide().intValue() == 1) {
            stringBuilder.append(RS.T("Sell"));
        } else {
            stringBuilder.append(RS.T("Buy"));
        }
        return stringBuilder.toString();
    }

    public String getsStrike(FXConsolidateOrderModel order) {
        BigDecimal numStrike = order.getNumStrikePrice();
        return numStrike == null ? null : DecimalHelper.roundHalfDown(numStrike, order.getnDecimal()).toString();
    }

    /**
     * Expects a non-null option type. Type 12 shows the span in seconds, such as "30s", and other
     * types show the period duration.
     */
    public String getsTenor(FXConsolidateOrderModel order) {
        if (order.getnOptionType().intValue() == 12)
            return getsTimeSpanSecond(order);
        else
            return getsPeriodDuration(order);
    }

    public String getsTimeSpanSecond(FXConsolidateOrderModel order) {
        return order.getnTimeSpanSecond() != null ? order.getnTimeSpanSecond() + "s" : null;
    }

    /**
     * Non-option orders give null. For option type 11 the period count is appended, so duration 5,
     * type "m" and period 3 give "5mX3", while other types give "5m".
     */
    public String getsPeriodDuration(FXConsolidateOrderModel order) {
        if (order.isOption()) {
            if (order.getnOptionType().intValue() == 11)
                return String.format("%d%sX%d", order.getnPeriodDuration(), order.getsDurationType(), order.getnPeriod());
            else
                return String.format("%d%s", order.getnPeriodDuration(), order.getsDurationType());
        }
        return null;
    }
}
