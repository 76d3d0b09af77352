package com.zalrilio.trade;

/**
 * Maps account worker reply codes to readable messages.
 */
public class AccountWorkerReply {

    /**
     * Retrieve the message based on the reply code. If the code is not recognized,
     * it will return "Error: " with the error code.
     * 
     * @param code The error code representing the reply from the setting user password action.
     * @return A string describing the reply. If success, it returns "Success"
     */
    public static String getUserPasswordSetMessage(int code) {
        // Codes 10 and 11 share their texts with the agent password table, but code 12 appears
        // only here, so the two methods cannot be merged without losing it.
        switch (code) {
            case 1:
                return "Success";
            case 10:
                return "Invalid Session or Wrong Password";
            case 11:
                return "Transaction Error";
            case 12:
                return "Password Reused";
            default:
                // Unknown codes keep their number in the text, so a caller can still tell one
                // unlisted code from another, for example 13 gives "Error: 13".
                return "Error: " + code;

        }
    }

    /**
     * Retrieve the message based on the reply code. If the code is not recognized,
     * it will return "Error: " with the error code.
     * 
     * @param code The error code representing the reply from the setting agent password action.
     * @return A string describing the reply. If success, it returns "Success"
     */
    public static String getAgentPasswordSetMessage(int code) {
        // Same as the user password table without code 12, which falls to the default and gives
        // "Error: 12".
        switch (code) {
            case 1:
                return "Success";
            case 10:
                return "Invalid Session or Wrong Password";
            case 11:
                return "Transaction Error";
            default:
                return "Error: " + code;

        }
    }

    /**
     * Retrieve the message based on the response code, password code, and session code.
     * For a successful login (reply 1 or 2) the password code is checked; for an existing
     * session (reply 12 or 17) the user code tells who is logged in.
     *
     * @param nReply    The response code from the user login request.
     * @param nPwdCode  The password code associated with the login.
     * @param nUserCode The user code indicating the type of login (agent, client, etc.).
     * @return A string describing the login response. If login is success, it returns "Client Login Sucess"
     *         or "Agent Login Sucess". If the password is about to expire, it gives out a string like
     *         "Password Will Expired in 5 days". Unrecognized codes give "Error: " with the codes.
     */
    public static String getUserLoginReplyMessage(int nReply, int nPwdCode, int nUserCode) {
        // Replies 1 and 2 both read nPwdCode, and replies 12 and 17 both read nUserCode; every
        // other reply ignores both extra codes.
        switch (nReply) {
            case 1:
                // Negative password codes are fixed states, 0 means expired, and any other value
                // is printed as a day count, for example 5 gives "Password Will Expired in 5
                // days".
                switch (nPwdCode) {
                    case -1:
                        return "Change Agent Password and User Password";
                    case -2:
                        // Code -2 is the plain success case, and it is the only place that tells
                        // an agent login (reply 1) from a client login (reply 2).
                        return "Agent Login Sucess";
                    case -3:
                        return "Change User Password";
                    case -4:
                        return "Change Agent Password";
                    case 0:
                        return "Password Expired";
                    default:
                        // Negative values below -4 also land here and print as a negative day
                        // count, for example -7 gives "Password Will Expired in -7 days".
                        return "Password Will Expired in " + nPwdCode + " days";
                }
            case 2:
                // Identical to the reply 1 table except for the -2 text, so a change to one table
                // must be copied to the other.
                switch (nPwdCode) {
                    case -1:
                        return "Change Agent Password and User Password";
                    case -2:
                        return "Client Login Sucess";
                    case -3:
                        return "Change User Password";
                    case -4:
                        return "Change Agent Password";
                    case 0:
                        return "Password Expired";
                    default:
                        return "Password Will Expired in " + nPwdCode + " days";
                }
            case 10:
                return "Invalid Account";
            case 11:
                return "Account Not Active";
            case 12:
                // Only user codes 0, 1, 2 and 13 are named; any other value returns all three
                // codes, for example "Error: 12 0 5".
                switch (nUserCode) {
                    case 0:
                        return "Agent Logined";
                    case 1:
                        return "CS Logined";
                    case 2:
                        return "DSCS Logined";
                    case 13:
                        return "Sessioin Exists";
                    default:
                        return "Error: " + nReply + " " + nPwdCode + " " + nUserCode;
                }
            case 13:
                return "Login Session Exist, Override?";
            case 14:
                return "Transaction Error";
            case 15:
                return "Account Locked, Login Failed Consecutively";
            case 16:
                return "User is not allowed to login this FrontEnd.";
            case 17:
                // Same table as reply 12, so a new user code must be added to both.
                switch (nUserCode) {
                    case 0:
                        return "Agent Logined";
                    case 1:
                        return "CS Logined";
                    case 2:
                        return "DSCS Logined";
                    case 13:
                        return "Sessioin Exists";
                    default:
                        return "Error: " + nReply + " " + nPwdCode + " " + nUserCode;
                }
            case 18:
                return "Agent not allow to login through mobile web";
            case 19:
                return "User is not allowed to login through API";
            case 20:
                return "API version outdated. Please download new set of API";
            default:
                // All three inputs are printed, including codes the reply never reads, so the text
                // keeps the full reply for diagnosis.
                return "Error: " + nReply + " " + nPwdCode + " " + nUserCode;
        }
    }

    /**
     * Retrieve the message based on the reply code. If the code is not recognized,
     * it will return "Error: " with the error code.
     * 
     * @param code The error code representing the reply from the logout action.
     * @return A string describing the logout reply. If success, it returns "Success"
     */
    public static String getLogoutMessage(int code) {
        // Code 2 here is a transaction error, while in the client logout table code 2 is only
        // "Error".
        switch (code) {
            case 1:
                return "Success";
            case 2:
                return "Transaction Error";
            default:
                return "Error: " + code;

        }
    }

    /**
     * Retrieve the message based on the reply code. If the code is not recognized,
     * it will return "Error: " with the error code.
     * 
     * @param code The error code representing the reply from a client logout request.
     * @return A string describing the logout status. If success, it returns "Success".
     */
    public static String getLogoutClientMessage(int code) {
        // Unlike the other tables, 0 is a named reply here and does not fall to the default.
        switch (code) {
            case 0:
                return "Invalid Session";
            case 1:
                return "Success";
            case 2:
                return "Error";
            default:
                return "Error: " + code;

        }
    }

    /**
     * Retrieve the message based on the login result code. If the code is not recognized,
     * it will return "Error: " with the error code.
     * 
     * @param code The error code representing the login result.
     * @return A string describing the login result. If success, it returns "Success"
     */
    public static String getLoginClientMessage(int code) {
        // Case 0 is listed after 12, but switch order has no effect; 13 is not listed and falls to
        // the default.
        switch (code) {
            case 1:
                return "Success";
            case 2:
                return "Activated by Client";
            case 10:
                return "Invalid Session";
            case 11:
                return "Invalid Password";
            case 12:
                return "Client Has Not Change Password";
            case 0:
                return "Inactive";
            case 14:
                return "Agent Is Not Allowed to Trade";
            default:
                return "Error: " + code;
        }
    }
}
