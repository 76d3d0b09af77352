/*
 * Static wrappers for the general option commands: reading DNT plans, return rates and option
 * plans, pricing an order or a settlement, and opening or settling an order. Each builds a
 * CommandBuilder, adds its arguments in a fixed sequence and sends it through the ControlManager.
 * It then takes the NResultSet from the reply, logs it at level 1 and returns it. Most commands
 * begin with the ControlManager's current session ID; the two pricing requests send none. No state
 * is held between calls, so the class itself does not link a pricing result to the open or settle
 * request that follows.
 */
package com.zalrilio.apicore;

import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NResultSet;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OptionWorker {

    // ----------------------------------------------------
    //    THESE ARE GENERAL OPTION METHOD
    // ----------------------------------------------------
    public static NResultSet getOptionDNTPlanList(ControlManager controlManager, int branchCode) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        // The session ID is read from the ControlManager on each call rather than passed in.
        CommandBuilder cmdBuilder = new CommandBuilder("GET_GEN_OPTION_DNT_PLAN", (byte) 2);
        cmdBuilder.add(controlManager.getSessionID());
        cmdBuilder.add(branchCode);
        NResultSet resultSet = ModelHelper.getNResultSetResult(controlManager.sendRequestReply(cmdBuilder));
        controlManager.onEventLog(1, "Get Gen Option DNT Plan " + resultSet);
        return resultSet;
    }
    
    /**
     * Takes the same arguments as the DNT plan list but asks for the return rates instead.
     */
    public static NResultSet getOptionDNTPlanReturnRateList(ControlManager controlManager, int branchCode) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        CommandBuilder cmdBuilder = new CommandBuilder("GET_GEN_OPTION_DNT_RETURN_RATE", (byte) 2);
        cmdBuilder.add(controlManager.getSessionID());
        cmdBuilder.add(branchCode);
        NResultSet resultSet = ModelHelper.getNResultSetResult(controlManager.sendRequestReply(cmdBuilder));
        controlManager.onEventLog(1, "Get Gen Option DNT Plan Return Rate " + resultSet);
        return resultSet;
    }
    
    /**
     * Fetches return rates for one plan over one time span. planID and timeSpan are boxed
     * Integers, unlike the primitive branch, price source and period type.
     */
    public static NResultSet getOptionPlanReturnByTimeSpan(ControlManager controlManager, Integer planID, Integer timeSpan, int branchCode, int priceSource, int periodTyp) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        CommandBuilder cmdBuilder = new CommandBuilder("GET_GEN_OPTION_RETURN_RATE", (byte) 2);
        cmdBuilder.add(controlManager.getSessionID());
        cmdBuilder.add(planID);
        cmdBuilder.add(timeSpan);
        cmdBuilder.add(branchCode);
        cmdBuilder.add(priceSource);
        cmdBuilder.add(periodTyp);
        NResultSet resultSet = ModelHelper.getNResultSetResult(controlManager.sendRequestReply(cmdBuilder));
        controlManager.onEventLog(1, "Get Gen Option Plan Return Rate " + resultSet);
        return resultSet;
    }
    
    /**
     * Opens a general option order. The command carries 48 values: the session ID followed by the
     * 47 parameters after controlManager. The add calls, not the parameter list, set the position
     * of each value in the command.
     */
    public static NResultSet openGenOptionOrder(
            ControlManager controlManager, 
            Long accID, 
            int branchCode, 
            String productCode,
            boolean isBuy, 
            int quantity, 
            int priceSrc, 
            int period, 
            int optionType, 
            int callPut, 
            Integer planID, 
            BigDecimal gotPrice, 
            Timestamp orderTime,  
            int orderStatus, 
            Timestamp expiryTime, 
            BigDecimal strikePrice, 
            BigDecimal gotPremium,
            BigDecimal gotFee, 
            BigDecimal gotMargin, 
            BigDecimal targetPrice, 
            BigDecimal stopPrice, 
            BigDecimal limitPrice, 
            BigDecimal gotSpread, 
            BigDecimal partialDeposit, 
            BigDecimal openRate, 
            BigDecimal openInterest, 
            BigDecimal openTax, 
            BigDecimal netAmount, 
            String remark,   
            String orderSignal,
            Integer settleCurrency, 
            int settleDay,
            int settleBranchCode,
            BigDecimal settleRate,
            Integer dealerID, 
            Integer traderID, 
            BigDecimal refExchangeRate, 
            Integer refChartID, 
            Integer refPricingID, 
            BigDecimal refPrice, 
            BigDecimal refPeriod, 
            BigDecimal refStrike, 
            BigDecimal refExpiry,
            BigDecimal refSpread,
            BigDecimal refPremium, 
            BigDecimal refFee,
            long refTimeNow, 
            int refChartSource) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        CommandBuilder cmdBuilder = new CommandBuilder("OPEN_GENERAL_OPTION_ORDER", (byte) 2);
        cmdBuilder.add(controlManager.getSessionID());
        cmdBuilder.add(accID);
        cmdBuilder.add(branchCode);
        cmdBuilder.add(productCode);
        cmdBuilder.add(isBuy);
        cmdBuilder.add(quantity);
        cmdBuilder.add(priceSrc);
        cmdBuilder.add(period);
        cmdBuilder.add(optionType);
        cmdBuilder.add(callPut);
        cmdBuilder.add(planID);
        cmdBuilder.add(gotPrice);
        // orderTime and expiryTime are added as Timestamp objects, whereas getOptionPricing sends
        // its time as formatted text.
        cmdBuilder.add(orderTime);
        cmdBuilder.add(orderStatus);
        cmdBuilder.add(expiryTime);
        cmdBuilder.add(strikePrice);
        cmdBuilder.add(gotPremium);
        cmdBuilder.add(gotFee);
        cmdBuilder.add(gotMargin);
        cmdBuilder.add(targetPrice);
        cmdBuilder.add(stopPrice);
        cmdBuilder.add(limitPrice);
        cmdBuilder.add(gotSpread);
        cmdBuilder.add(partialDeposit);
        cmdBuilder.add(openRate);
        cmdBuilder.add(openInterest);
        cmdBuilder.add(openTax);
        cmdBuilder.add(netAmount);
        cmdBuilder.add(remark);
        cmdBuilder.add(orderSignal);
        cmdBuilder.add(settleCurrency);
        cmdBuilder.add(settleDay);
        cmdBuilder.add(settleBranchCode);
        cmdBuilder.add(settleRate);
        cmdBuilder.add(dealerID);
        cmdBuilder.add(traderID);
        cmdBuilder.add(refExchangeRate);
        cmdBuilder.add(refChartID);
        cmdBuilder.add(refPricingID);
        cmdBuilder.add(refPrice);
        cmdBuilder.add(refPeriod);
        cmdBuilder.add(refStrike);
        cmdBuilder.add(refExpiry);
        // refPremium and refFee are added before refSpread, although refSpread is declared ahead
        // of them in the parameter list.
        cmdBuilder.add(refPremium);
        cmdBuilder.add(refFee);
        cmdBuilder.add(refSpread);
        // refTimeNow is a primitive long, so, unlike the boxed reference IDs, it always carries a
        // value.
        cmdBuilder.add(refTimeNow);
        cmdBuilder.add(refChartSource);
        NResultSet resultSet = ModelHelper.getNResultSetResult(controlManager.sendRequestReply(cmdBuilder));
        controlManager.onEventLog(1, "Open Gen Option Order " + resultSet);
        return resultSet;
    }    
    
    /**
     * Lists option plans for a branch and price source. When planCode is null it is left out, so
     * the command carries three values instead of four.
     */
    public static NResultSet getOptionPlanList(ControlManager controlManager, int branchCode, int priceSource, String planCode) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        CommandBuilder cmdBuilder = new CommandBuilder("GET_GEN_OPTION_PLAN", (byte) 2);
        cmdBuilder.add(controlManager.getSessionID());
        cmdBuilder.add(branchCode);
        cmdBuilder.add(priceSource);
        if(planCode != null) {
            cmdBuilder.add(planCode);
        }
        NResultSet resultSet = ModelHelper.getNResultSetResult(controlManager.sendRequestReply(cmdBuilder));
        controlManager.onEventLog(1, "Get Option Plan List " + resultSet);
        return resultSet;
    }
    
    /**
     * Asks the server to price an option order from the given market and contract values. No
     * session ID is added here, unlike the order and plan commands.
     */
    public static NResultSet getOptionPricing(
            ControlManager controlManager, 
            int branchCode, 
            int priceSource, 
            int tenor, 
            int optionType, 
            int callPut,             
            Date orderTime,  
            BigDecimal spotPrice, 
            BigDecimal strikePrice, 
            BigDecimal highLowVolaPercentage, 
            BigDecimal expireRatePercentage,
            BigDecimal gotSpread,
            BigDecimal openPrice, 
            BigDecimal closePrice, 
            int period, 
            String sqlFormula, 
            int refChartSource, 
            boolean isBuy) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        CommandBuilder cmdBuilder = new CommandBuilder("GENERAL_OPTION_ORDER_PRICING", (byte) 2);
        // The pattern gives the day, the short English month name, a four-digit year and 24-hour
        // hours and minutes. Locale.ENGLISH keeps the month name independent of the JVM's default
        // locale. A new formatter is made on each call because SimpleDateFormat is not
        // thread-safe.
        SimpleDateFormat ft2 = new SimpleDateFormat ("dd MMM yyyy HH:mm", Locale.ENGLISH);
        cmdBuilder.add(branchCode);
        cmdBuilder.add(priceSource);
        cmdBuilder.add(tenor);
        cmdBuilder.add(optionType);
        cmdBuilder.add(callPut);
        cmdBuilder.add(ft2.format(orderTime));
        cmdBuilder.add(spotPrice);
        cmdBuilder.add(strikePrice);
        cmdBuilder.add(highLowVolaPercentage);
        cmdBuilder.add(gotSpread);
        cmdBuilder.add(openPrice);
        cmdBuilder.add(closePrice);
        cmdBuilder.add(period);
        cmdBuilder.add(sqlFormula);
        cmdBuilder.add(refChartSource);
        cmdBuilder.add(isBuy);
        NResultSet resultSet = ModelHelper.getNResultSetResult(controlManager.sendRequestReply(cmdBuilder));
        controlManager.onEventLog(1, "Get Option Pricing " + resultSet);
        return resultSet;
    }
    
    /**
     * Prices the settlement of the order named by accOrderRef, for settleQty at the given close
     * price and close exchange value. Like getOptionPricing, it sends no session ID.
     */
    public static NResultSet getOptionSettlePricing(
            ControlManager controlManager, 
            int branchCode, 
            String productCode, 
            long accOrderRef, 
            BigDecimal settleQty, 
            BigDecimal closePrice, 
            BigDecimal closeEx) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        CommandBuilder cmdBuilder = new CommandBuilder("GENERAL_OPTION_ORDER_SETTLE_PRICING", (byte) 2);
        cmdBuilder.add(branchCode);
        cmdBuilder.add(productCode);
        cmdBuilder.add(accOrderRef);
        cmdBuilder.add(settleQty);
        cmdBuilder.add(closePrice);
        cmdBuilder.add(closeEx);
        NResultSet resultSet = ModelHelper.getNResultSetResult(controlManager.sendRequestReply(cmdBuilder));
        controlManager.onEventLog(1, "Get Option Settle Pricing " + resultSet);
        return resultSet;
    }
    
       
    /**
     * Settles the order named by accOrderRef using amounts the caller supplies. The early-settle
     * command name is used whatever earlySettle is; the flag only travels as one of the values.
     */
    public static NResultSet settleGenOptionOrder(
            ControlManager controlManager, 
            int branchCode, 
            String productCode, 
            boolean earlySettle, 
            long accOrderRef, 
            BigDecimal settleQty,  
            BigDecimal closePrice, 
            BigDecimal closeEx, 
            BigDecimal strikePrice, 
            BigDecimal expiryPrice,
            BigDecimal gotPremium, 
            BigDecimal gotFee,
            BigDecimal settleAmount,
            BigDecimal refPricingRate) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        CommandBuilder cmdBuilder = new CommandBuilder("GENERAL_OPTION_EARLY_SETTLE", (byte) 2);
        cmdBuilder.add(controlManager.getSessionID());
        cmdBuilder.add(branchCode);
        cmdBuilder.add(productCode);
        // earlySettle is sent as the int 1 or 0 rather than as a boolean, so true becomes 1, while
        // isBuy in the other commands stays a boolean.
        cmdBuilder.add((earlySettle ? 1 : 0));
        cmdBuilder.add(accOrderRef);
        cmdBuilder.add(settleQty);
        cmdBuilder.add(closePrice);
        cmdBuilder.add(closeEx);
        cmdBuilder.add(strikePrice);
        cmdBuilder.add(expiryPrice);
        cmdBuilder.add(gotPremium);
        cmdBuilder.add(gotFee);
        cmdBuilder.add(settleAmount);
        cmdBuilder.add(refPricingRate);
        NResultSet resultSet = ModelHelper.getNResultSetResult(controlManager.sendRequestReply(cmdBuilder));
        controlManager.onEventLog(1, "Settle Gen Option Order " + resultSet);
        return resultSet;
    }
    
}
