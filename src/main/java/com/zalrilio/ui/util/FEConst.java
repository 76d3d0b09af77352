/*
 * Holds shared date formats and numeric codes for agent modes, tradability, visibility, order
 * statuses, order categories and order types, plus static methods that turn a status or type code
 * into display text. Each lookup method switches on an int code, passes most of its labels through
 * rs.t, and falls back to a text that embeds the unmatched code. The formats are public mutable
 * statics, so a change made to one, such as its time zone, is seen by every other user of it.
 * Several named codes share one value, and the switches use plain numbers for codes that have no
 * constant here.
 */
package com.zalrilio.ui.util;

import com.zalrilio.feapp.ui.RS;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FEConst {
    /**
     * The private constructor means the class only serves its static members and is never
     * instantiated.
     */
    private FEConst() {}

    /**
     * Pattern strings reused below; serverDateFormat and both STZ formatters take the same
     * month/day/year pattern as the client date.
     */
    public static final String sClientDateFormat = "MM/dd/yyyy";
    public static final String sClientTimeFormat = "HH:mm:ss";
    public static final String sClientDateTimeFormat = "MM/dd/yyyy HH:mm:ss";

    /**
     * Every initialized formatter uses Locale.ENGLISH, so month and weekday names and digits do
     * not follow the device locale.
     */
    public static SimpleDateFormat serverDateFormat = new SimpleDateFormat(sClientDateFormat, Locale.ENGLISH);
    /**
     * This field, clientTimeFormat and clientDateTimeFormat have no initializer, so they stay null
     * until assigned, and using them before that throws NullPointerException.
     */
    public static SimpleDateFormat clientDateFormat;

    /**
     * Gives a two-digit day, an English month abbreviation, a comma and a four-digit year.
     */
    public static SimpleDateFormat appDateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
    public static SimpleDateFormat serverDateTimeFormat = new SimpleDateFormat(sClientDateTimeFormat, Locale.ENGLISH);
    public static SimpleDateFormat clientTimeFormat;
    public static SimpleDateFormat clientTimeSimpleFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    public static SimpleDateFormat clientDateTimeFormat;
    /**
     * EEE puts an English weekday abbreviation in front of the full date-time pattern.
     */
    public static SimpleDateFormat clientDateTimeWeekdayFormat = new SimpleDateFormat("EEE, MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

    /**
     * Month-day and hour-minute only, with no year and no seconds.
     */
    public static SimpleDateFormat clientNewsDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH);

    /**
     * Two separate instances share one pattern, so a time zone set on one leaves the other
     * unchanged.
     */
    public static SimpleDateFormat serverDateFormatSTZ = new SimpleDateFormat(sClientDateFormat, Locale.ENGLISH);
    public static SimpleDateFormat clientDateFormatSTZ = new SimpleDateFormat(sClientDateFormat, Locale.ENGLISH);

    //Application
    public static final String QUOTE_CUSTOM_TAB_NAME = "Custom";
    public static final int QUOTE_CUSTOM_TAB_CODE = 0;
    public static final int QUOTE_CUSTOM_TAB_SHOWING_PRODUCT_LIMIT = 20;
    public static final int MAX_NO_OF_CLIENT_FOR_CS = 1; // DO NOT CHANGE THIS

    //Agent Type
    public static final int DUAL_AGENT_MODE = 3;
    /**
     * DUAL_AGENT_MODE is 3, which equals PURE_AE_MODE | PURE_CS_MODE (1 | 2); the tradable and
     * visible groups follow the same 1, 2, 3 layout.
     */
    public static final int PURE_CS_MODE = 2;
    public static final int PURE_AE_MODE = 1;

    //Tradable
    public static final int TRADABLE_QUOTECHART = 3;
    public static final int TRADABLE_CHARTONLY = 2;
    public static final int TRADABLE_QUOTEONLY = 1;
    public static final int NON_TRADABLE = 0;

    //Visible
    public static final int VISIBLE_QUOTECHART = 3;
    public static final int VISIBLE_CHARTONLY = 2;
    public static final int VISIBLE_QUOTEONLY = 1;

    //Order Open Status
    public static final int ORDER_OPEN_OUTSTANDING = 1;
    /**
     * Open status codes 2, 3 and 4 have no constant and appear as literals in getOrderStatusDesc;
     * 7 and 9 match no case there.
     */
    public static final int ORDER_OPEN_DEALER_PENDING = 5;
    public static final int ORDER_OPEN_REQUOTE = 6;
    public static final int ORDER_OPEN_REJECT= 8;
    public static final int ORDER_OPEN_TIMEOUT = 10;

    //Order Settlement Status
    public static final int ORDER_SETTLE_Done = 2;
    /**
     * Settle codes 1, 3 and 8 have no constant; getOrderSettleStatusDesc matches them as literals.
     */
    public static final int ORDER_SETTLE_DEALING_PENDING = 4;
    public static final int ORDER_SETTLE_REQUOTE = 5;
    /**
     * Same value 5 as ORDER_SETTLE_REQUOTE, so the two can't both be case labels in one switch,
     * and getOrderSettleStatusDesc shows 5 as Requote.
     */
    public static final int ORDER_SETTLE_AUTO_SETTLE = 5;
    public static final int ORDER_SETTLE_REJECT = 7;
    public static final int ORDER_SETTLE_TIMEOUT = 9;

    //Order Category
    public static final int ORDER_MARKET_ORDER_OPEN = 0;
    public static final int ORDER_MARKET_ORDER_SETTLE = 1;
    public static final int ORDER_LIMIT_ORDER_OPEN = 2;
    public static final int ORDER_LIMIT_ORDER_SETTLE = 3;
    public static final int ORDER_SHORT_TERM_BINARY_ORDER = 4;

    //Order Type
    public static final int ORDER_TYPE_MARKET_AUTO = 0x01;
    /**
     * Type codes run 1 to 8; getOrderTypeDesc matches the same hex literals one to one.
     */
    public static final int ORDER_TYPE_MARKET_MANUAL = 0x02;
    public static final int ORDER_TYPE_LIMIT_DAILY = 0x03;
    public static final int ORDER_TYPE_LIMIT_GTF = 0x04;
    public static final int ORDER_TYPE_LIMIT_GTC = 0x05;
    public static final int ORDER_TYPE_LIMIT_MOC = 0x06;
    public static final int ORDER_TYPE_LIMIT_TAO = 0x07;
    public static final int ORDER_TYPE_OPTION = 0x08;

    public static final int CURRENT_MARGIN_ALERT_LEVEL_0 = 0;
    public static final int CURRENT_MARGIN_ALERT_LEVEL_1 = 1;
    public static final int CURRENT_MARGIN_ALERT_LEVEL_2 = 2;
    public static final int CURRENT_MARGIN_ALERT_LEVEL_3 = 3;

    public static final int ALLOW_HEDGE = 1;
    public static final int NO_HEDGE_FIFO_SETTLE = 2;
    public static final int NO_HEDGE_LIFO_SETTLE = 3;

    public static final int AGENT_LOGOUT_CLIENT_SUCCESS = 1;
    /**
     * The logout success, login success and already-logged-in results all equal 1; only the
     * invalid password code differs, at 11.
     */
    public static final int AGENT_LOGIN_CLIENT_SUCCESS = 1;
    public static final int AGENT_LOGIN_CLIENT_ALREADY_LOGIN = 1;
    public static final int AGENT_LOGIN_CLIENT_INVALID_PASSWORD = 11;

    public static final int OPTION_ORDER = 3;
    /**
     * Both UP variants equal 0 and both DOWN variants equal 1, so the value alone gives the
     * direction, not whether it is touch or no-touch.
     */
    public static final int OPTION_ORDER_UP_TOUCH = 0;
    public static final int OPTION_ORDER_NO_UP_TOUCH = 0;
    public static final int OPTION_ORDER_DOWN_TOUCH = 1;
    public static final int OPTION_ORDER_NO_DOWN_TOUCH = 1;

    public static final int OPTION_TYPE_BINARY_OPTION = 10;
    public static final int OPTION_TYPE_ONE_TOUCH = 1;
    public static final int OPTION_TYPE_NO_TOUCH = 0;

    public static final int SHOW_CONFIRM_BUTTON = 1;
    public static final int DO_NOT_SHOW_CONFIRM_BUTTON = 0;

    public static final int DISPRESS_ALL_REPLY = 1;
    public static final int DISPRESS_SUCCESS_REPLY = 2;
    public static final int DISPRESS_NONE_OF_REPLY = 3;

    // Time Order
    public static final int TIMEORDER_PROTECTION = 0;
    public static final int TIMEORDER_WEEK_RANGE = 1;
    public static final int TIMEORDER_BARRIER_RANGE_PERCENT = 30;
    public static final int TIMEORDER_MIN_BEFORE_DAYEND = 30;
    public static final int TIMEORDER_MIN_AFTER_DAYEND = 30;
    public static final int TIMEORDER_MIN_INTERVAL = 10;


    /*
        Return : order status description text in String for order open
    */
    public static String getOrderStatusDesc(RS rs, int nOrderStatus) {

        // Codes 7 and 9 reach the default, whose text is built directly without rs.t; for example
        // 9 yields "Unknown Status: 9".
        switch(nOrderStatus) {
            case ORDER_OPEN_OUTSTANDING:
                return rs.t("Outstanding");
            case 2:
                return rs.t("Partially Settled");
            case 3:
                return rs.t("Fully Settled");
            case 4:
                return rs.t("Cancelled");
            case ORDER_OPEN_DEALER_PENDING:
                return rs.t("Dealer Pending");
            case ORDER_OPEN_REQUOTE:
                return rs.t("Requote");
            case ORDER_OPEN_REJECT:
                return rs.t("Rejected");
            case ORDER_OPEN_TIMEOUT:
                return rs.t("Timeout");
            default:
                return "Unknown Status: " + nOrderStatus;
        }
    }

    /*
        Return : order status description text in String for requote
    */
    public static String getOrderStatusDescInRequote(RS rs, int nOrderStatus) {

        // Unlike getOrderStatusDesc, codes 1, 2 and 3 all read Done here, and 8 reads Price
        // Expired - Failed instead of Rejected.
        switch(nOrderStatus) {
            case 1:
                return rs.t("Done");
            case 2:
                return rs.t("Done");
            case 3:
                return rs.t("Done");
            case 4:
                return rs.t("Cancelled");
            case ORDER_OPEN_DEALER_PENDING:
                return rs.t("Dealer Pending");
            case ORDER_OPEN_REQUOTE:
                return rs.t("Requote");
            case ORDER_OPEN_REJECT:
                return rs.t("Price Expired - Failed");
            case ORDER_OPEN_TIMEOUT:
                return rs.t("Timeout");
            default:
                return "Unknown Status: " + nOrderStatus;
        }
    }

    /*
        Function : getOrderSettleStatusDesc
        Return : order status description text in String for order settle
    */
    public static String getOrderSettleStatusDesc(RS rs, int nOrderStatus) {

        // Code 6 has no case and goes to the default; 5 is reached through ORDER_SETTLE_REQUOTE.
        switch (nOrderStatus) {
            case 1:
                return rs.t("Active");
            case 2:
                return rs.t("Done");
            case 3:
                return rs.t("Cancelled");
            case ORDER_SETTLE_DEALING_PENDING:
                return rs.t("Dealer Pending");
            case ORDER_SETTLE_REQUOTE:
                return rs.t("Requote");
            case ORDER_SETTLE_REJECT:
                return rs.t("Rejected");
            // Returned as is, without rs.t, unlike the ORDER_SETTLE_REJECT (7) case with the same
            // word.
            case 8:
                return "Rejected";
            case ORDER_SETTLE_TIMEOUT:
                return rs.t("Timeout");
            default:
                return "Unknown Status: " + nOrderStatus;
        }

    }

    /*
        Function : getLimitOpenStatusDesc
        Return : order status description text in String for limit order open
    */
    public static String getLimitOpenStatusDesc(RS rs, int nStatus) {

        // Only 1, 4, 9, 310 and 320 are known; for example 2 returns "Unknown Status: 2".
        switch(nStatus) {
            case 1:
                return rs.t("Done");
            case 4:
                return rs.t("Cancelled");
            case 9:
                return rs.t("Effective Limit Order");
            case 310:
                return rs.t("Insufficient EM, Partially Done");
            case 320:
                return rs.t("Insufficient EM, Cancelled");
            default:
                return "Unknown Status: " + nStatus;
        }
    }

    /*
        Function: getLimitStopStatusDesc
        Return: order status description text in String for limit stop order
     */
    public static String getLimitStopStatusDesc(RS rs, int nOrderStatus) {

        // Both 8 and 430 give Dealer Hold; 410 and 420 give the two Insufficient EM outcomes.
        switch(nOrderStatus) {
            case 1:
                return rs.t("Effective Limit Order");
            case 2:
                return rs.t("Done");
            case 3:
                return rs.t("Cancelled");
            case 4:
                return rs.t("Dealer Pending");
            case 8:
                return rs.t("Dealer Hold");
            case 410:
                return rs.t("Insufficient EM, Partially Done");
            case 420:
                return rs.t("Insufficient EM, Cancelled");
            case 430:
                return rs.t("Dealer Hold");
            default:
                return "Unknown Status: " + nOrderStatus;
        }

    }

    /*
        Function: getOrderTypeDesc
        Return: order type description text in String
     */
    public static String getOrderTypeDesc(RS rs, int nOrderType) {

        switch(nOrderType) {
            case 0x01: return rs.t("Market Auto");
            case 0x02: return rs.t("Market Manual");
            case 0x03: return rs.t("Limit Daily");
            case 0x04: return rs.t("Limit Good Till Friday");
            case 0x05: return rs.t("Limit Good Till Cancel");
            case 0x06: return rs.t("Limit MOC");
            case 0x07: return rs.t("Limit TAO");
            case 0x08: return rs.t("Option Order");
            default: return "Unknown Order Type: " + nOrderType;
        }
    }

    /*
        Function: getOptionOrderStatus
        Param: rs, orderStatus
        Return: status description text
     */
    public static String getOptionOrderStatus(RS rs, int nOrderStatus) {

        // Codes 1 to 7 run in order from Waiting to Void.
        switch(nOrderStatus) {
            case 1:  return rs.t("Waiting");
            case 2:  return rs.t("Effective");
            case 3:  return rs.t("Hit");
            case 4:  return rs.t("Exercised");
            case 5:  return rs.t("Expiring");
            case 6:  return rs.t("Expired");
            case 7:  return rs.t("Void");
            // The code is appended straight after the rs.t result with no separator, unlike the
            // "Unknown Status: " text of the other lookups.
            default: return rs.t("unknown") + nOrderStatus;
        }

    }
}
