/*
 * Maps integer status codes for logins, logouts, order placement and cancellation, password and
 * fund changes, and cluster operations to a message key or a literal text. Each chosen string and
 * its params go to resourceStrings.t, and that call's result is the return value. Most groups pair
 * a short overload, which fills in default params, with a full overload that holds the switch.
 * Unlisted codes fall to an "Unknown Status: <code>" text, except in getOrderReturnMessage, which
 * builds its fallback from the server's own status text. When no gateway code is given,
 * getOrderReturnMessage routes to the per-page order methods, so those tables also serve it.
 */
package com.zalrilio.ui.util;

import com.zalrilio.feapp.ui.RS;
import com.zalrilio.model.FXClientInfo;

/**
 * Holds no state. Every method is static and depends only on its arguments, except the login
 * lookup, which reads the customer service email from ServerProperties at call time.
 */
public class StatusMessageConst {

    /**
     * Private, so the class cannot be instantiated and callers use the static methods directly.
     */
    private StatusMessageConst() {
    }

    /**
     * Short form that supplies an empty params string to the full overload.
     */
    public static String getLoginOverrideByAgentDesc(RS resourceStrings, int status) {
        return getLoginOverrideByAgentDesc(resourceStrings, status, "");
    }

    public static String getLoginOverrideByAgentDesc(RS resourceStrings, int status, String params) {
        String msg;

        // Every code maps to one of three suffix texts, each starting with a space. Codes 1 and 2
        // give the CS suffix, 3 gives the Client suffix, and 0, -1 and any other code give the
        // combined Client/CS suffix. No code reaches an unknown-status text here.
        switch (status) {
            case 2:
                msg = " overrided by CS";
                break;
            case 1:
                msg = " overrided by CS";
                break;
            case 3:
                msg = " overrided by Client";
                break;
            case 0:
                msg = " overrided by Client/CS";
                break;
            case -1:
                msg = " overrided by Client/CS";
                break;
            default:
                msg = " overrided by Client/CS";
                break;
        }
        // The chosen suffix and the caller's params go to resourceStrings.t unchanged, because no
        // branch here touches params.
        return resourceStrings.t(msg, params);
    }

    /**
     * Short form that supplies an empty params string.
     */
    public static String getLoginOverrideDesc(RS resourceStrings, int status) {
        return getLoginOverrideDesc(resourceStrings, status, "");
    }

    public static String getLoginOverrideDesc(RS resourceStrings, int status, String params) {
        String msg;

        // Covers the same codes as the override-by-agent method but yields keys instead of
        // suffixes. 1 and 2 give "CS Login", 3 gives the client override error and 0 gives the
        // agent-logged error. -1 and every unlisted code give the invalid-session key, so unknown
        // codes never produce an "Unknown Status" text.
        switch (status) {
            case 2:
                msg = "CS Login";
                break;
            case 1:
                msg = "CS Login";
                break;
            case 3:
                msg = "Err_Client_Override";
                break;
            case 0:
                msg = "Err_Agent_Logged";
                break;
            case -1:
                msg = "Err_Invalid_Session_Override";
                break;
            default:
                msg = "Err_Invalid_Session_Override";
                break;
        }
        return resourceStrings.t(msg, params);
    }

    /**
     * Has no short form, so callers always pass statusDesc and params. statusDesc is read only for
     * code 13. params is replaced for the time-order codes 62 and 65 to 73 before the lookup, but
     * kept for 61, 63 and 64.
     */
    public static String getLimitOpenOrderSetDesc(RS resourceStrings, int status, String statusDesc, String params) {
        String msg;

        // Code 1 is the only success. 100 to 210 in steps of ten give the price-check keys, the
        // two-digit codes give session, market, size, calendar and permission keys, and 61 to 73
        // give time-order keys.
        switch (status) {
            case 1:
                msg = "Success_limit_order";
                break;
            case 100:
                msg = "Odd Price in Limit/Stop Price";
                break;
            case 110:
                msg = "Err_Diff_Must_Below_OCO";
                break;
            case 120:
                msg = "Err_Limit_Must_Above_Market";
                break;
            case 130:
                msg = "Err_Stop_Must_Below_Market";
                break;
            case 140:
                msg = "Err_Limit_Must_Below_Market";
                break;
            case 150:
                msg = "Err_Stop_Must_Above_Market";
                break;
            case 160:
                msg = "Err_SLTP_Diff_Must_Below_OCO";
                break;
            case 170:
                msg = "Err_Stop_Loss_Must_Above_Open_Price";
                break;
            case 180:
                msg = "Err_Take_Profit_Must_Below_Open_Price";
                break;
            case 190:
                msg = "Err_Stop_Loss_Must_Below_Open_Price";
                break;
            case 200:
                msg = "Err_Take_Profit_Must_Above_Open_Price";
                break;
            case 210:
                msg = "Err_Limit_Open";
                break;
            case 10:
                msg = "Err_Invalid_Session_Override";
                break;
            case 11:
                msg = "Err_Market_Inactive_Fail";
                break;
            case 12:
                msg = "Err_Size_Below_Min";
                break;
            case 13:
                // Code 13 defaults to the size-exceed key, and the server's statusDesc can refine
                // it. A case-insensitive match on either restriction text swaps in that text, so
                // "NO OPEN IS ALLOWED" yields "No open is allowed". Each test checks for null
                // first, so a null statusDesc keeps the default instead of throwing.
                msg = "Err_Size_Exceed_Max";
                if (statusDesc != null && statusDesc.equalsIgnoreCase("No open is allowed")) {
                    msg = "No open is allowed";
                } else if (statusDesc != null && statusDesc.equalsIgnoreCase("Short sell is not allowed")) {
                    msg = "Short sell is not allowed";
                }
                break;
            // Codes 35 and 36 give the same two restriction texts directly, without needing
            // statusDesc.
            case 35:
                msg = "No open is allowed";
                break;
            case 36:
                msg = "Short sell is not allowed";
                break;
            case 31:
                msg = "Err_No_Order_On_Market_Closed";
                break;
            case 32:
                msg = "Err_No_Order_On_Market_Holiday";
                break;
            case 33:
                msg = "Err_No_Order_During_Time_Break";
                break;
            case 15:
                msg = "Err_Outstanding_Size_Limit_Reach";
                break;
            case 16:
                msg = "Err_Invalid_Limit_Open_Info";
                break;
            case 17:
                msg = "Err_Transaction_Fail";
                break;
            case 18:
                msg = "Err_Process_By_Other_Fail";
                break;
            case 19:
                msg = "Err_Price_Reached";
                break;
            case 20:
                msg = "Err_Insuff_EM_Fail";
                break;
            case 30:
                msg = "Err_Open_Order_On_Maturity_Day";
                break;
            case 51:
                msg = "Client Is Not Allowed To Trade";
                break;
            case 52:
                msg = "Agent Is Not Allowed To Trade";
                break;
            case 61:
                msg = "Err_Time_Order_Not_Allowed";
                break;
            case 62:
                msg = "Err_Time_Excess_Minute_Range";
                // For the time-order codes the caller's params is overwritten with a fixed value,
                // here "10" through String.valueOf. Codes 66 to 71 use "30", 72 uses "1" and 73
                // uses "0", so whatever the caller passed is dropped for these keys.
                params = String.valueOf(10);
                break;
            case 63:
                msg = "Err_Time_Upper_Must_Greater_Than_Lower";
                break;
            case 64:
                msg = "Err_Time_Only_Minute_Precision_Allowed";
                break;
            case 65:
                msg = "Err_Time_Only_X_Minute_Interval_Allowed";
                params = String.valueOf(10);
                break;
            case 66:
                msg = "Err_Time_Upper_Only_X_Down_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 67:
                msg = "Err_Time_Upper_Only_X_Up_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 68:
                msg = "Err_Time_Lower_Only_X_Up_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 69:
                msg = "Err_Time_Lower_Only_X_Down_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 70:
                msg = "Err_Time_Only_X_Minute_After_Day_End_Allowed";
                params = String.valueOf(30);
                break;
            case 71:
                msg = "Err_Time_Only_X_Minute_Before_Day_End_Allowed";
                params = String.valueOf(30);
                break;
            case 72:
                msg = "Err_Time_Excess_Week_Range";
                params = String.valueOf(1);
                break;
            case 73:
                msg = "Err_Time_Only_X_Minute_After_Protection";
                // Forcing params to "0" here means even a non-empty caller value never reaches
                // resourceStrings.t for this code.
                params = String.valueOf(0);
                break;
            default:
                // Unlisted codes build a literal text instead of a key, so status 999 becomes
                // "Unknown Status: 999". That text still goes through resourceStrings.t with
                // params.
                msg = "Unknown Status: " + status;
                break;
        }
        return resourceStrings.t(msg, params);
    }

    /**
     * Short form that supplies an empty params string.
     */
    public static String getLimitOpenOrderCancelDesc(RS resourceStrings, int status) {
        return getLimitOpenOrderCancelDesc(resourceStrings, status, "");
    }

    public static String getLimitOpenOrderCancelDesc(RS resourceStrings, int status, String params) {
        String msg;

        // In this cancel table code 1 is the only success. 12 gives the invalid limit open key and
        // 13 the processed-by-other key. In the set table the same numbers give the size keys, so
        // a code means something only together with the method it is passed to.
        switch (status) {
            case 1:
                msg = "Result_Cancel_Success";
                break;
            case 10:
                msg = "Err_Invalid_Session_Override";
                break;
            case 11:
                msg = "Err_Market_Inactive_Fail";
                break;
            case 12:
                msg = "Err_Invalid_Limit_Open";
                break;
            case 13:
                msg = "Err_Process_By_Other_Fail";
                break;
            case 14:
                msg = "Err_Price_Reached";
                break;
            case 17:
                msg = "Err_Transaction_Fail";
                break;
            case 51:
                msg = "Client Is Not Allowed To Trade";
                break;
            case 52:
                msg = "Agent Is Not Allowed To Trade";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }
        return resourceStrings.t(msg, params);
    }

    /**
     * Shares the price-check codes 100 to 150 and the time-order handling with the limit open
     * method, but several numbers differ. 12 gives the fully-settled key, 17 to 22 give other
     * keys, 210 gives a settle key and 310 gives the pending-or-requote key. Codes 160 to 200 are
     * not listed, so they reach the unknown-status text.
     */
    public static String getLimitStopOrderSetDesc(RS resourceStrings, int status, String statusDesc, String params) {
        String msg;

        switch (status) {
            case 1:
                msg = "Success_limit_order";
                break;
            case 100:
                msg = "Odd Price in Limit/Stop Price";
                break;
            case 110:
                msg = "Err_Diff_Must_Below_OCO";
                break;
            case 120:
                msg = "Err_Limit_Must_Above_Market";
                break;
            case 130:
                msg = "Err_Stop_Must_Below_Market";
                break;
            case 140:
                msg = "Err_Limit_Must_Below_Market";
                break;
            case 150:
                msg = "Err_Stop_Must_Above_Market";
                break;
            case 210:
                msg = "Err_Limit_Settle";
                break;
            case 310:
                msg = "Err_Pending_Or_Requote";
                break;
            case 10:
                msg = "Err_Invalid_Session_Override";
                break;
            case 11:
                msg = "Err_Market_Inactive_Fail";
                break;
            case 12:
                msg = "Err_Order_Fully_Settled";
                break;
            case 13:
                // Here code 13 defaults to the below-min-lot key, and the same statusDesc
                // refinement to the two restriction texts still applies.
                msg = "Err_Less_than_Min_Lot";
                if (statusDesc != null && statusDesc.equalsIgnoreCase("No open is allowed")) {
                    msg = "No open is allowed";
                } else if (statusDesc != null && statusDesc.equalsIgnoreCase("Short sell is not allowed")) {
                    msg = "Short sell is not allowed";
                }
                break;
            case 35:
                msg = "No open is allowed";
                break;
            case 36:
                msg = "Short sell is not allowed";
                break;
            case 31:
                msg = "Err_No_Order_On_Market_Closed";
                break;
            case 32:
                msg = "Err_No_Order_On_Market_Holiday";
                break;
            case 33:
                msg = "Err_No_Order_During_Time_Break";
                break;
            case 17:
                msg = "Err_Size_Exceed_Outstanding";
                break;
            case 18:
                msg = "Err_Invalid_Limit_Settle_Info";
                break;
            case 19:
                msg = "Err_Transaction_Fail";
                break;
            case 20:
                msg = "Err_Process_By_Other_Fail";
                break;
            case 21:
                msg = "Err_Price_Reached";
                break;
            case 22:
                msg = "Err_Insuff_EM_Fail";
                break;
            case 51:
                msg = "Client Is Not Allowed To Trade";
                break;
            case 52:
                msg = "Agent Is Not Allowed To Trade";
                break;
            case 61:
                msg = "Err_Time_Order_Not_Allowed";
                break;
            case 62:
                msg = "Err_Time_Excess_Minute_Range";
                // Same fixed params overrides as the limit open table: "10" for 62 and 65, "30"
                // for 66 to 71, "1" for 72 and "0" for 73.
                params = String.valueOf(10);
                break;
            case 63:
                msg = "Err_Time_Upper_Must_Greater_Than_Lower";
                break;
            case 64:
                msg = "Err_Time_Only_Minute_Precision_Allowed";
                break;
            case 65:
                msg = "Err_Time_Only_X_Minute_Interval_Allowed";
                params = String.valueOf(10);
                break;
            case 66:
                msg = "Err_Time_Upper_Only_X_Down_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 67:
                msg = "Err_Time_Upper_Only_X_Up_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 68:
                msg = "Err_Time_Lower_Only_X_Up_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 69:
                msg = "Err_Time_Lower_Only_X_Down_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 70:
                msg = "Err_Time_Only_X_Minute_After_Day_End_Allowed";
                params = String.valueOf(30);
                break;
            case 71:
                msg = "Err_Time_Only_X_Minute_Before_Day_End_Allowed";
                params = String.valueOf(30);
                break;
            case 72:
                msg = "Err_Time_Excess_Week_Range";
                params = String.valueOf(1);
                break;
            case 73:
                msg = "Err_Time_Only_X_Minute_After_Protection";
                params = String.valueOf(0);
                break;
            default:
                // An unlisted code, for example 160, yields "Unknown Status: 160" here even though
                // the limit open table knows it.
                msg = "Unknown Status: " + status;
                break;
        }

        // The chosen text and the possibly overwritten params go to resourceStrings.t as the
        // result.
        return resourceStrings.t(msg, params);
    }

    /**
     * Short form that supplies an empty params string.
     */
    public static String getLimitStopOrderCancelDesc(RS resourceStrings, int status) {
        return getLimitStopOrderCancelDesc(resourceStrings, status, "");
    }

    public static String getLimitStopOrderCancelDesc(RS resourceStrings, int status, String params) {
        String msg;

        // Close to the limit open cancel table, except that 12 gives the invalid limit settle
        // order key and 35 and 36 give the restriction texts. The open cancel table sends 35 and
        // 36 to the unknown-status text.
        switch (status) {
            case 1:
                msg = "Result_Cancel_Success";
                break;
            case 10:
                msg = "Err_Invalid_Session_Override";
                break;
            case 11:
                msg = "Err_Market_Inactive_Fail";
                break;
            case 12:
                msg = "Err_Invalid_Limit_Settle_Order";
                break;
            case 13:
                msg = "Err_Process_By_Other_Fail";
                break;
            case 14:
                msg = "Err_Price_Reached";
                break;
            case 17:
                msg = "Err_Transaction_Fail";
                break;
            case 35:
                msg = "No open is allowed";
                break;
            case 36:
                msg = "Short sell is not allowed";
                break;
            case 51:
                msg = "Client Is Not Allowed To Trade";
                break;
            case 52:
                msg = "Agent Is Not Allowed To Trade";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }
        return resourceStrings.t(msg, params);
    }

    /**
     * Besides the shared price, time-order and restriction codes, this table adds 201 for a
     * changed market price, 211 for a changed payout rate, 23 for liquidation-only, 84 for
     * insufficient balance and 301 for an invalid batch request.
     */
    public static String getMarketOpenDesc(RS resourceStrings, int status, String statusDesc, String params) {
        String msg;

        switch (status) {
            case 1:
                msg = "Success_Order";
                break;
            case 100:
                msg = "Odd Price in Limit/Stop Price";
                break;
            case 110:
                msg = "Err_Diff_Must_Below_OCO";
                break;
            case 120:
                msg = "Err_Limit_Must_Above_Market";
                break;
            case 130:
                msg = "Err_Stop_Must_Below_Market";
                break;
            case 140:
                msg = "Err_Limit_Must_Below_Market";
                break;
            case 150:
                msg = "Err_Stop_Must_Above_Market";
                break;
            case 201:
                msg = "Err_Market_Price_Changed";
                break;
            case 10:
                msg = "Err_Invalid_Session_Override";
                break;
            case 11:
                msg = "Err_Market_Inactive_Fail";
                break;
            case 12:
                msg = "Err_Size_Below_Min";
                break;
            case 13:
                // Code 13 defaults to the size-exceed key, and a case-insensitive statusDesc match
                // can switch it to either restriction text, as in the limit tables.
                msg = "Err_Size_Exceed_Max";
                if (statusDesc != null && statusDesc.equalsIgnoreCase("No open is allowed")) {
                    msg = "No open is allowed";
                } else if (statusDesc != null && statusDesc.equalsIgnoreCase("Short sell is not allowed")) {
                    msg = "Short sell is not allowed";
                }
                break;
            case 35:
                msg = "No open is allowed";
                break;
            case 36:
                msg = "Short sell is not allowed";
                break;
            case 18:
                msg = "Err_Miss_Acct_Bal_Fail";
                break;
            case 19:
                msg = "Err_Insuff_EM_Fail";
                break;
            case 17:
                msg = "Err_Outstanding_Size";
                break;
            case 20:
                msg = "Err_Transaction_Fail";
                break;
            case 21:
                msg = "Err_Process_By_Other_Fail";
                break;
            case 22:
                msg = "Err_Net_Position_Size";
                break;
            case 31:
                msg = "Err_No_Order_On_Market_Closed";
                break;
            case 32:
                msg = "Err_No_Order_On_Market_Holiday";
                break;
            case 33:
                msg = "Err_No_Order_During_Time_Break";
                break;
            case 30:
                msg = "Err_Open_Order_On_Maturity_Day";
                break;
            case 301:
                msg = "Err_Invalid_Batch_Request";
                break;
            case 51:
                msg = "Client Is Not Allowed To Trade";
                break;
            case 52:
                msg = "Agent Is Not Allowed To Trade";
                break;
            case 61:
                msg = "Err_Time_Order_Not_Allowed";
                break;
            case 62:
                msg = "Err_Time_Excess_Minute_Range";
                // The time-order codes replace params with the same fixed values as the other
                // order tables before the lookup.
                params = String.valueOf(10);
                break;
            case 63:
                msg = "Err_Time_Upper_Must_Greater_Than_Lower";
                break;
            case 64:
                msg = "Err_Time_Only_Minute_Precision_Allowed";
                break;
            case 65:
                msg = "Err_Time_Only_X_Minute_Interval_Allowed";
                params = String.valueOf(10);
                break;
            case 66:
                msg = "Err_Time_Upper_Only_X_Down_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 67:
                msg = "Err_Time_Upper_Only_X_Up_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 68:
                msg = "Err_Time_Lower_Only_X_Up_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 69:
                msg = "Err_Time_Lower_Only_X_Down_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 70:
                msg = "Err_Time_Only_X_Minute_After_Day_End_Allowed";
                params = String.valueOf(30);
                break;
            case 71:
                msg = "Err_Time_Only_X_Minute_Before_Day_End_Allowed";
                params = String.valueOf(30);
                break;
            case 72:
                msg = "Err_Time_Excess_Week_Range";
                params = String.valueOf(1);
                break;
            case 73:
                msg = "Err_Time_Only_X_Minute_After_Protection";
                params = String.valueOf(0);
                break;
            case 211:
                msg = "Payout Rate Changed";
                break;
            case 23:
                msg = "Err_Liquidation_Only";
                break;
            case 84:
                msg = "Insufficient Balance";
                break;
            default:
                // Any unlisted open-order code becomes "Unknown Status: " followed by the code.
                msg = "Unknown Status: " + status;
                break;
        }

        return resourceStrings.t(msg, params);
    }

    /**
     * A narrower table with no time-order codes, so 61 to 73 reach the unknown-status text. 100
     * yields the short "Odd Price" key rather than the limit/stop variant.
     */
    public static String getMarketSettleDesc(RS resourceStrings, int status, String statusDesc, String params) {
        String msg;

        switch (status) {
            case 1:
                msg = "Success_Order";
                break;
            case 100:
                msg = "Odd Price";
                break;
            case 201:
                msg = "Err_Market_Price_Changed";
                break;
            case 10:
                msg = "Err_Invalid_Session_Override";
                break;
            case 11:
                msg = "Err_Market_Inactive_Fail";
                break;
            case 12:
                msg = "Err_Less_than_Min_Lot";
                break;
            case 13:
                // Code 13 defaults to the exceed-max-lot key and uses the same statusDesc
                // refinement as the open tables.
                msg = "Err_Exceed_Max_Lot";
                if (statusDesc != null && statusDesc.equalsIgnoreCase("No open is allowed")) {
                    msg = "No open is allowed";
                } else if (statusDesc != null && statusDesc.equalsIgnoreCase("Short sell is not allowed")) {
                    msg = "Short sell is not allowed";
                }
                break;
            case 14:
                // 14 gives the pending-or-requote key, a code the market open table does not list.
                msg = "Err_Pending_Or_Requote";
                break;
            case 35:
                msg = "No open is allowed";
                break;
            case 36:
                msg = "Short sell is not allowed";
                break;
            case 15:
                msg = "Err_Size_Exceed_Outstanding";
                break;
            case 16:
                msg = "Err_Invalid_Remain_Outstanding";
                break;
            case 17:
                msg = "Err_Miss_Acct_Bal_Fail";
                break;
            case 18:
                msg = "Err_Insuff_EM_Fail";
                break;
            case 19:
                msg = "Err_Transaction_Fail";
                break;
            case 20:
                msg = "Err_Process_By_Other_Fail";
                break;
            case 21:
                msg = "Err_Insuff_EM_Hedge_Settle";
                break;
            case 301:
                msg = "Err_Invalid_Batch_Request";
                break;
            case 31:
                msg = "Err_No_Order_On_Market_Closed";
                break;
            case 32:
                msg = "Err_No_Order_On_Market_Holiday";
                break;
            case 33:
                msg = "Err_No_Order_During_Time_Break";
                break;
            case 51:
                msg = "Client Is Not Allowed To Trade";
                break;
            case 52:
                msg = "Agent Is Not Allowed To Trade";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }

        return resourceStrings.t(msg, params);
    }

    /**
     * Short form that passes agentGroupType -1 and null params. Codes 12 and 17 then give the
     * agent-logged key, and resourceStrings.t receives null as params.
     */
    public static String getUserLoginDesc(RS resourceStrings, int status) {
        return getUserLoginDesc(resourceStrings, status, -1, null);
    }

    public static String getUserLoginDesc(RS resourceStrings, int status, int agentGroupType, String params) {
        String msg;

        // agentGroupType matters only for codes 12 and 17, and code 11 reads the server
        // properties. Every other listed code maps to a fixed key.
        switch (status) {
            case 10:
                msg = "Err_Invalid_Login";
                break;
            case 13:
                msg = "Err_Logged";
                break;
            case 14:
                msg = "Err_Missing_Info";
                break;
            case 15:
                msg = "Err_Lock_Acct";
                break;
            case 16:
                msg = "Err_Invalid_Front_End";
                break;
            case 12:

                // Codes 12 and 17 use identical logic. -1 means no group type was given and yields
                // the agent key, group types 1 and 2 yield the CS key, and 0 or any other value
                // yields the agent key. For example status 17 with agentGroupType 2 gives
                // "Err_CS_Logged".
                if (agentGroupType == -1) {
                    msg = "Err_Agent_Logged";
                } else {
                    switch (agentGroupType) {
                        case 1:
                        case 2:
                            msg = "Err_CS_Logged";
                            break;
                        case 0:
                            msg = "Err_Agent_Logged";
                            break;
                        default:
                            msg = "Err_Agent_Logged";
                            break;
                    }
                }
                break;
            case 17:

                if (agentGroupType == -1) {
                    msg = "Err_Agent_Logged";
                } else {
                    switch (agentGroupType) {
                        case 1:
                        case 2:
                            msg = "Err_CS_Logged";
                            break;
                        case 0:
                            msg = "Err_Agent_Logged";
                            break;
                        default:
                            msg = "Err_Agent_Logged";
                            break;
                    }
                }
                break;
            case 11: {
                // Looks up the customer service email from the ServerProperties singleton each
                // time code 11 is handled.
                String csEmail = ServerProperties.getInstance().getsCustomerServiceEmail();

                // With no email the plain not-active key is used with the caller's params.
                // Otherwise the method returns at once with the contact key and the email as its
                // parameter, so the caller's params is ignored in that case.
                if (null == csEmail) {
                    msg = "Err_Account_Not_Active";
                } else {
                    return resourceStrings.t("Err_Account_Not_Active_Contact_Customer_Support", csEmail);
                }
                break;
            }
            case 100:
                // 100 and 101 give the same cluster keys that getCSClusterListManageDesc uses for
                // those numbers.
                msg = "Err_CS_Already_In_Cluster";
                break;
            case 101:
                msg = "Err_CS_In_Other_Cluster";
                break;
            case 7:
                msg = "Err_Invalid_CS_LoginID";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }

        return resourceStrings.t(msg, params);
    }

    /**
     * Short form that supplies an empty params string.
     */
    public static String getLoginClientByAgentDesc(RS resourceStrings, int status) {
        return getLoginClientByAgentDesc(resourceStrings, status, "");
    }

    public static String getLoginClientByAgentDesc(RS resourceStrings, FXClientInfo clientInfo, String sCurAgentCode) {
        // Login status 1 with group type 27 and an agent code that is null or different from
        // sCurAgentCode yields the CS-logged key. Status 1 with any other group type yields "Login
        // By Agent". These branches use the static RS.T, not the resourceStrings argument.
        if (clientInfo.getLoginStatus() == 1 && (clientInfo.getAgentCode() == null || !clientInfo.getAgentCode().equals(sCurAgentCode)) && clientInfo.getAgentGroupType() == 27) {
            return RS.T("Err_CS_Logged");
        } else if (clientInfo.getLoginStatus() == 1 && clientInfo.getAgentGroupType() != 27) {
            return RS.T("Login By Agent");
        } else if (clientInfo.getLoginStatus() == 1 && clientInfo.getAgentCode().equals(sCurAgentCode)) {
            return getLoginClientByAgentDesc(resourceStrings, clientInfo.getLoginStatus(), "");
        } else if (clientInfo.getLoginStatus() == 2) {
            return RS.T("Client logined");
        } else if (clientInfo.getLoginStatus() == 0) {
            return RS.T("Inactive");
        } else {
            return "";
        }
    }

    public static String getLoginClientByAgentDesc(RS resourceStrings, int status, String params) {
        String msg;

        // 0 and 1 give the plain state words "Inactive" and "Activated" that the FXClientInfo
        // overload also produces. 14 gives the agent trading-restriction text.
        switch (status) {
            case 0:
                msg = "Inactive";
                break;
            case 1:
                msg = "Activated";
                break;
            case 14:
                msg = "Agent Is Not Allowed To Trade";
                break;
            case 2:
                msg = "Err_Activated_By_Client";
                break;
            case 10:
                msg = "Err_Invalid_Login";
                break;
            case 11:
                msg = "Err_Invalid_Password";
                break;
            case 12:
                msg = "Err_Activated_Client_Not_Allowed";
                break;
            case 13:
                msg = "Err_CS_Logged";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }
        return resourceStrings.t(msg, params);
    }

    /**
     * Short form that supplies an empty params string.
     */
    public static String getLogoutClientByAgentDesc(RS resourceStrings, int status) {
        return getLogoutClientByAgentDesc(resourceStrings, status, "");
    }

    public static String getLogoutClientByAgentDesc(RS resourceStrings, int status, String params) {
        String msg;

        // 0 gives the logout error, 1 gives "Inactive" and 100 gives "Activated". Code 1 therefore
        // gives a different word here than in the login-by-agent table, where it gives
        // "Activated".
        switch (status) {
            case 0:
                msg = "Err_Logout";
                break;
            case 1:
                msg = "Inactive";
                break;
            case 100:
                msg = "Activated";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }
        return resourceStrings.t(msg, params);
    }

    /**
     * Short form that supplies an empty params string.
     */
    public static String getUserLogoutDesc(RS resourceStrings, int status) {
        return getUserLogoutDesc(resourceStrings, status, "");
    }

    public static String getUserLogoutDesc(RS resourceStrings, int status, String params) {
        String msg;

        // Only two codes are known: 1 gives the logout message and 0 the fatal error key. Every
        // other code gives the unknown-status text.
        switch (status) {
            case 1:
                msg = "Msg_Logout";
                break;
            case 0:
                msg = "Err_Fatal";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }

        return resourceStrings.t(msg, params);
    }

    /**
     * Short form that supplies an empty params string.
     */
    public static String getRequoteMarketOrder(RS resourceStrings, int status) {
        return getRequoteMarketOrder(resourceStrings, status, "");
    }

    public static String getRequoteMarketOrder(RS resourceStrings, int status, String params) {
        String msg;

        // 12 gives the invalid order status key, 13 a transaction failure and 14
        // processed-by-other. The order tables map 13 and 14 to different keys.
        switch (status) {
            case 1:
                msg = "Success";
                break;
            case 14:
                msg = "Err_Process_By_Other_Fail";
                break;
            case 12:
                msg = "Err_Invalid_Order_Status_Fail";
                break;
            case 13:
                msg = "Err_Transaction_Fail";
                break;
            case 10:
                msg = "Err_Invalid_Session_Override";
                break;
            case 11:
                msg = "Err_Market_Inactive_Fail";
                break;
            case 51:
                msg = "Client Is Not Allowed To Trade";
                break;
            case 52:
                msg = "Agent Is Not Allowed To Trade";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }
        return resourceStrings.t(msg, params);
    }

    // ======================== User =======================
    public static String getUserPasswordSetDesc(RS resourceStrings, int status) {
        // Short form that supplies an empty params string.
        return getUserPasswordSetDesc(resourceStrings, status, "");
    }

    public static String getUserPasswordSetDesc(RS resourceStrings, int status, String params) {
        String msg;

        // 1 confirms the change, and 10 to 12 give the invalid-password, transaction and
        // Err_Used_Password keys. The service password table has no code 12.
        switch (status) {
            case 1:
                msg = "Result_Password_Changed";
                break;
            case 10:
                msg = "Err_Invalid_Password";
                break;
            case 11:
                msg = "Err_Transaction";
                break;
            case 12:
                msg = "Err_Used_Password";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }
        return resourceStrings.t(msg, params);
    }

    /**
     * Short form that supplies an empty params string.
     */
    public static String getUserAgentPasswordSetDesc(RS resourceStrings, int status) {
        return getUserAgentPasswordSetDesc(resourceStrings, status, "");
    }

    public static String getUserAgentPasswordSetDesc(RS resourceStrings, int status, String params) {
        String msg;

        // 10 and 11 mirror the user password table with service-specific and transaction keys. An
        // unlisted code such as 12 yields the unknown-status text.
        switch (status) {
            case 1:
                msg = "Result_Svc_Password_Changed";
                break;
            case 10:
                msg = "Err_Invalid_Svc_Password";
                break;
            case 11:
                msg = "Err_Transaction";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }
        return resourceStrings.t(msg, params);
    }

    /**
     * Short form that supplies an empty params string.
     */
    public static String getClientFundSetDesc(RS resourceStrings, int status) {
        return getClientFundSetDesc(resourceStrings, status, "");
    }

    public static String getClientFundSetDesc(RS resourceStrings, int status, String params) {
        String msg;

        // Codes 11, 12, 13 and 16 give literal English texts rather than keys. They still pass
        // through resourceStrings.t like the keys do.
        switch (status) {
            case 1:
                msg = "Success";
                break;
            case 10:
                msg = "Err_Invalid_Session_Override";
                break;
            case 11:
                msg = "Withdrawal is not allow for specified branch - Failed";
                break;
            case 12:
                msg = "Withdrawal smaller than min. configed value - Failed";
                break;
            case 13:
                msg = "Transaction Error - Failed";
                break;
            case 14:
                msg = "Val_Withdrawal_Greater_Than_VM";
                break;
            case 15:
                msg = "Err_Market_Inactive_Fail";
                break;
            case 16:
                msg = "Link Server Error";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }
        return resourceStrings.t(msg, params);
    }

    /**
     * Short form that supplies an empty params string.
     */
    public static String getCSClusterListManageDesc(RS resourceStrings, int status) {
        return getCSClusterListManageDesc(resourceStrings, status, "");
    }

    public static String getCSClusterListManageDesc(RS resourceStrings, int status, String params) {
        String msg;

        // 0 gives the plain invalid-session key, not the override variant used in the order
        // tables. 14 gives a transaction error, and 200 and 201 give the removal-failure and
        // invalid login ID keys.
        switch (status) {
            case 0:
                msg = "Err_Invalid_Session";
                break;
            case 1:
                msg = "Success";
                break;
            case 14:
                msg = "Err_Transaction";
                break;
            case 100:
                msg = "Err_CS_Already_In_Cluster";
                break;
            case 101:
                msg = "Err_CS_In_Other_Cluster";
                break;
            case 200:
                msg = "Err_Cannot_Remove_CS_From_Cluster";
                break;
            case 201:
                msg = "Err_Invalid_CS_LoginID";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }

        return resourceStrings.t(msg, params);
    }

    /**
     * Short form that supplies an empty params string.
     */
    public static String getCSClusterSetDesc(RS resourceStrings, int status) {
        return getCSClusterSetDesc(resourceStrings, status, "");
    }

    public static String getCSClusterSetDesc(RS resourceStrings, int status, String params) {
        String msg;

        // Codes run from 1 to 5 without gaps. 2 and 3 separate an invalid source session from an
        // invalid destination session.
        switch (status) {
            case 1:
                msg = "Success_CS_Switch";
                break;
            case 2:
                msg = "Err_Invalid_CS_SessionSrc";
                break;
            case 3:
                msg = "Err_Invalid_CS_SessionDest";
                break;
            case 4:
                msg = "Err_CS_Switch_Itself";
                break;
            case 5:
                msg = "Err_Transaction";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }
        return resourceStrings.t(msg, params);
    }

    /**
     * Short form that supplies an empty params string.
     */
    public static String getMarketOrderBatchDesc(RS resourceStrings, int status) {
        return getMarketOrderBatchDesc(resourceStrings, status, "");
    }

    public static String getMarketOrderBatchDesc(RS resourceStrings, int status, String params) {
        String msg;

        // 1 is plain success and 2 is success with later orders left pending. The error codes give
        // the session, market, price-changed, transaction and calendar keys.
        switch (status) {
            case 1:
                msg = "Success";
                break;
            case 2:
                msg = "Success - with subsequence ORDERS become PENDING";
                break;
            case 10:
                msg = "Err_Invalid_Session_Override";
                break;
            case 11:
                msg = "Err_Market_Inactive_Fail";
                break;
            case 201:
                msg = "Err_Market_Price_Changed";
                break;
            case 20:
                msg = "Err_Transaction_Fail";
                break;
            case 31:
                msg = "Err_No_Order_On_Market_Closed";
                break;
            case 32:
                msg = "Err_No_Order_On_Market_Holiday";
                break;
            case 33:
                msg = "Err_No_Order_During_Time_Break";
                break;
            default:
                msg = "Unknown Status: " + status;
                break;
        }
        return resourceStrings.t(msg, params);
    }

    /**
     * gwStatus -1 means no gateway code, so a per-page method decides from status and statusRet.
     * Any other gwStatus is looked up here, and status is then used only in the fallback text.
     * page 0 is market open, 1 market settle, 2 limit open and 3 limit stop.
     */
    public static String getOrderReturnMessage(RS resourceStrings, int status, String statusRet, String params, int gwStatus, int page) {
        String msg;
        // Without a gateway status (-1), fall back to the per-page status messages
        if (gwStatus == -1) {
            // For example gwStatus -1, page 3, status 13 and statusRet "No open is allowed" yield
            // the restriction text through getLimitStopOrderSetDesc. A page outside 0 to 3 yields
            // the unknown-status text built from status.
            switch (page) {
                case 0:
                    return getMarketOpenDesc(resourceStrings, status, statusRet, params);
                case 1:
                    return getMarketSettleDesc(resourceStrings, status, statusRet, params);
                case 2:
                    return getLimitOpenOrderSetDesc(resourceStrings, status, statusRet, params);
                case 3:
                    return getLimitStopOrderSetDesc(resourceStrings, status, statusRet, params);
                default:
                    return resourceStrings.t("Unknown Status: " + status, params);
            }
        }

        switch (gwStatus) {
            case 1:
                // Pages 2 and 3 are the limit pages, so success there uses the limit-order success
                // key. Pages 0, 1 and any other value use the general success key.
                if (page == 2 || page == 3) {
                    msg = "Success_limit_order";
                } else {
                    msg = "Success_Order";
                }
                break;
            case 2:
                msg = "Success with Pending";
                break;
            case 9:
                msg = "Batch Job Processing";
                break;
            case 10:
                msg = "Err_Invalid_Session_Override";
                break;
            case 11:
                msg = "Err_Market_Inactive_Fail";
                break;
            case 12:
                msg = "Err_Size_Below_Min";
                break;
            case 13:
                // Unlike in the per-page tables, 13 here does not inspect statusRet, because the
                // restriction texts have their own codes, 40 and 41.
                msg = "Err_Size_Exceed_Max";
                break;
            case 14:
                msg = "Invalid Multiple Lot Size";
                break;
            case 15:
                msg = "Err_Size_Exceed_Outstanding";
                break;
            case 16:
                msg = "Min Amount Reached";
                break;
            case 17:
                msg = "Max Amount Reached";
                break;
            case 18:
                msg = "Err_Miss_Acct_Bal_Fail";
                break;
            case 19:
                msg = "Err_Transaction_Fail";
                break;
            case 20:
                msg = "Transaction Error - Failed to get latest quote price";
                break;
            case 22:
                msg = "Order Not Found";
                break;
            case 23:
                msg = "Max Holding Per Product Reached";
                break;
            case 24:
                // 24 and 25 both yield the same net open size text.
                msg = "Max. Net Open Size Limit Reached";
                break;
            case 25:
                msg = "Max. Net Open Size Limit Reached";
                break;
            case 26:
                msg = "Err_Outstanding_Size";
                break;
            case 27:
                msg = "Invalid Limit Stop Status";
                break;
            case 28:
                msg = "Err_Outstanding_Size_Limit_Reach";
                break;

            case 30:
                // 30 to 33 give the same maturity and calendar keys as the per-page tables.
                msg = "Err_Open_Order_On_Maturity_Day";
                break;
            case 31:
                msg = "Err_No_Order_On_Market_Closed";
                break;
            case 32:
                msg = "Err_No_Order_On_Market_Holiday";
                break;
            case 33:
                msg = "Err_No_Order_During_Time_Break";
                break;

            case 40:
                msg = "No open is allowed";
                break;
            case 41:
                msg = "Short sell is not allowed";
                break;

            case 51:
                // 51 to 54 give trading-permission texts for four roles, while the per-page tables
                // list only 51 and 52.
                msg = "Client Is Not Allowed To Trade";
                break;
            case 52:
                msg = "Agent Is Not Allowed To Trade";
                break;
            case 53:
                msg = "DSCS Is Not Allowed To Trade";
                break;
            case 54:
                msg = "Dealer Is Not Allowed To Trade";
                break;

            case 61:
                msg = "Err_Time_Order_Not_Allowed";
                break;
            case 62:
                msg = "Err_Time_Excess_Minute_Range";
                // The time-order codes replace params with the same fixed values used by the
                // per-page tables.
                params = String.valueOf(10);
                break;
            case 63:
                msg = "Err_Time_Upper_Must_Greater_Than_Lower";
                break;
            case 64:
                msg = "Err_Time_Only_Minute_Precision_Allowed";
                break;
            case 65:
                msg = "Err_Time_Only_X_Minute_Interval_Allowed";
                params = String.valueOf(10);
                break;
            case 66:
                msg = "Err_Time_Upper_Only_X_Down_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 67:
                msg = "Err_Time_Upper_Only_X_Up_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 68:
                msg = "Err_Time_Lower_Only_X_Up_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 69:
                msg = "Err_Time_Lower_Only_X_Down_Price_Allowed";
                params = String.valueOf(30);
                break;
            case 70:
                msg = "Err_Time_Only_X_Minute_After_Day_End_Allowed";
                params = String.valueOf(30);
                break;
            case 71:
                msg = "Err_Time_Only_X_Minute_Before_Day_End_Allowed";
                params = String.valueOf(30);
                break;
            case 72:
                msg = "Err_Time_Excess_Week_Range";
                params = String.valueOf(1);
                break;
            case 73:
                msg = "Err_Time_Only_X_Minute_After_Protection";
                params = String.valueOf(0);
                break;
            case 80:
                // 80 to 84 give buying-power, margin and balance keys. 82 and 83 reuse keys that
                // the per-page tables reach from lower numbers.
                msg = "Insufficient Buying Power";
                break;
            case 81:
                msg = "Insufficient Buying Power (Time Order)";
                break;
            case 82:
                msg = "Err_Insuff_EM_Fail";
                break;
            case 83:
                msg = "Err_Insuff_EM_Hedge_Settle";
                break;
            case 84:
                msg = "Insufficient Balance";
                break;
            case 100:
                // 100 uses the short "Odd Price" key, as the settle table does.
                msg = "Odd Price";
                break;
            case 110:
                msg = "Err_Diff_Must_Below_OCO";
                break;
            case 120:
                msg = "Err_Limit_Must_Above_Market";
                break;
            case 130:
                msg = "Err_Stop_Must_Below_Market";
                break;
            case 140:
                msg = "Err_Limit_Must_Below_Market";
                break;
            case 150:
                msg = "Err_Stop_Must_Above_Market";
                break;
            case 160:
                msg = "Err_SLTP_Diff_Must_Below_OCO";
                break;
            case 170:
                msg = "Err_Stop_Loss_Must_Above_Open_Price";
                break;
            case 180:
                msg = "Err_Take_Profit_Must_Below_Open_Price";
                break;
            case 190:
                msg = "Err_Stop_Loss_Must_Below_Open_Price";
                break;
            case 200:
                msg = "Err_Take_Profit_Must_Above_Open_Price";
                break;
            case 201:
                // 201 and 215 to 219 concatenate gwStatus into the string, so each produces a
                // distinct text such as "[[Err_Market_Price_Changed]][[(215)]]". Code 210 passes
                // the bare key with no number.
                msg = "[[Err_Market_Price_Changed]][[(" + gwStatus + ")]]";
                break;
            case 202:
                msg = "CS Order excess Limit";
                break;
            case 212:
                // The 212 and 213 texts contain a %1% marker and keep the caller's params, unlike
                // the time codes, which replace it.
                msg = "Order price shouldn't go beyond market price by %1%";
                break;
            case 213:
                msg = "Limit Price shouldn't go beyond market price by %1%";
                break;
            case 215:
                msg = "[[Err_Market_Price_Changed]][[(" + gwStatus + ")]]";
                break;
            case 216:
                msg = "[[Err_Market_Price_Changed]][[(" + gwStatus + ")]]";
                break;
            case 217:
                msg = "[[Err_Market_Price_Changed]][[(" + gwStatus + ")]]";
                break;
            case 218:
                msg = "[[Err_Market_Price_Changed]][[(" + gwStatus + ")]]";
                break;
            case 219:
                msg = "[[Err_Market_Price_Changed]][[(" + gwStatus + ")]]";
                break;
            case 255:
                // 255 to 270, 251 and 252 give conflict and order-state texts. 262, 264, 265 and
                // 267 reuse keys from the per-page tables.
                msg = "Client Position Was Changed";
                break;
            case 256:
                msg = "Overwritten by another transaction";
                break;
            case 257:
                msg = "The order may possibly be handled by other dealer";
                break;
            case 258:
                msg = "Size is smaller than total settled size";
                break;
            case 259:
                msg = "Side cannot be change - Exist partially/fully settled order";
                break;
            case 260:
                msg = "Order number Exists";
                break;
            case 261:
                msg = "Invalid Record Date";
                break;
            case 262:
                msg = "Err_Process_By_Other_Fail";
                break;
            case 264:
                msg = "Err_Pending_Or_Requote";
                break;
            case 265:
                msg = "Err_Invalid_Limit_Open_Info";
                break;
            case 266:
                msg = "Invalid Hit Order - Ignored by another transaction";
                break;
            case 267:
                msg = "Err_Size_Exceed_Outstanding";
                break;
            case 268:
                msg = "Not allowed to place an EFP settle order";
                break;
            case 269:
                msg = "Limit Order with Stop Price only is not allowed for this product";
                break;
            case 270:
                msg = "Order already Exercised or Expired";
                break;
            case 251:
                msg = "Limit Order was not found";
                break;
            case 210:
                msg = "Err_Market_Price_Changed";
                break;
            case 211:
                msg = "Payout Rate Changed";
                break;
            case 252:
                msg = "Err_Price_Reached";
                break;
            case 310:
                // 310 and 311 give the same keys as the stop table's 310 and 12. 301 gives the
                // batch key the market tables use.
                msg = "Err_Pending_Or_Requote";
                break;
            case 311:
                msg = "Err_Order_Fully_Settled";
                break;
            case 301:
                msg = "Err_Invalid_Batch_Request";
                break;

            default:
                // Unlisted gateway codes fall back to the server-supplied statusRet followed by
                // status in parentheses, so statusRet "Rejected" with status 5 becomes "Rejected
                // (5)". A null statusRet becomes "null (5)" through string concatenation.
                msg = statusRet + " (" + status + ")";
                break;
        }

        // Every gateway branch ends here. By this point params differs from the caller's value
        // only for the time-order codes.
        return resourceStrings.t(msg, params);
    }

}
