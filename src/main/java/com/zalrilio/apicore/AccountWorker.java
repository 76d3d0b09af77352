/*
 * Static helpers that talk to the server through a ControlManager: each builds a CommandBuilder
 * with a command name and a byte, appends arguments in the order the server reads them, and, in
 * all but getBranchCurrencyType, sends it with sendRequestReply. Replies are decoded through
 * ModelHelper, NRecord or NResultSet into model objects, int results or raw result sets. The class
 * keeps no state; the session ID, branch code, agent flag and user info come from the manager, so
 * several calls need an established session. The void authUser also writes back into the manager,
 * either flagging a login override or storing the client list.
 */
package com.zalrilio.apicore;

import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.FXClientAccountBackDate;
import com.zalrilio.model.FXLogin;
import com.zalrilio.model.FXOrderClose;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NEncoding;
import com.zalrilio.msg.rec.NField;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AccountWorker {
    /**
     * Pattern used only by the two consolidate methods to turn a Date into text before TIME_START
     * is appended; the String-taking methods pass the caller's back date on as-is, with no
     * formatting or check.
     */
    public final static String SERVER_DATE_FORMAT = "MM/dd/yyyy";
    /**
     * Suffix that turns a formatted day into a start-of-day timestamp string, so a day formatted
     * as MM/dd/yyyy becomes "MM/dd/yyyy 00:00:00.000" in shape.
     */
    public final static String TIME_START = " 00:00:00.000";
    public final static String TIME_END = " 23:59:59.099";

    /**
     * Only builds the command and never sends it; the caller has to pass the returned builder to
     * sendRequestReply and decode the reply itself.
     */
    public static CommandBuilder getBranchCurrencyType(int nBranchCode) {
        CommandBuilder command = new CommandBuilder("GET_BRANCH_CURR_TYPE", (byte)2);
        command.add(nBranchCode);
        return command;
    }

    /**
     * Sends account, branch, start-of-day back date, a null string and true, in that order, then
     * turns only the first row of the reply into the balance; any further rows are ignored.
     */
    public static FXClientAccountBackDate getAccountBalance(ControlManager oManager, 
            String sAccountCode, int nBranchCode, String sBackDate) throws FXSessionException,
            FXConnectionException, FXProcessException, MessageException {
        CommandBuilder command = new CommandBuilder("GET_ACCOUNT_BALANCE", (byte)2);
        command.add(sAccountCode);
        command.add(nBranchCode);
        // Java string concatenation turns a null sBackDate into the text "null 00:00:00.000"
        // rather than failing here.
        command.add(sBackDate + TIME_START);
        // The cast makes the compiler pick the String overload of add, which a bare null would not
        // resolve to.
        command.add((String)null);
        command.add(true);

        GMessage oReply = oManager.sendRequestReply(command);

        NResultSet oResult = ModelHelper.getNResultSetResult(oReply);
        // Moves the cursor onto the first row; rec() reads the row at the cursor, so this must
        // come before the model is built.
        oResult.next();
        FXClientAccountBackDate account = new FXClientAccountBackDate(oResult.rec());

        // Level 0 entries are written only when debug is on, so the account's string form is built
        // only in that case.
        if (oManager.isDebugEnabled())
            oManager.onEventLog(0, "Get Account Balance: " + account);
        return account;
    }

    /**
     * Asks for open positions as of the start of the back date; the fourth argument is the
     * constant 2 and the fifth is the manager's session ID, so the manager must already hold a
     * session.
     */
    public static ArrayList<FXOrderOpen> getAccountOutstandingOrder(
            ControlManager oManager, String sAccountCode, int nBranchCode, String sBackDate)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("GET_ACCOUNT_OUTSTANDING_ORDER", (byte)2);
        command.add(sAccountCode);
        command.add(nBranchCode);
        command.add(sBackDate + TIME_START);
        command.add(2);
        command.add(oManager.getSessionID());

        GMessage oReply = oManager.sendRequestReply(command);
        NResultSet oResult = ModelHelper.getNResultSetResult(oReply);

        if (oManager.isDebugEnabled())
            oManager.onEventLog(0, "Get Opened Positions: " + oResult);

        // The list is presized to the row count; an empty reply gives an empty list, never null.
        ArrayList<FXOrderOpen> positions = new ArrayList<FXOrderOpen>(oResult.size());
        // Rows become FXOrderOpen objects in the order the server sent them.
        while (oResult.next()) {
            positions.add(new FXOrderOpen(oResult.rec()));
        }
        return positions;
    }

    /**
     * Same request shape as getAccountOutstandingOrder, but under the settle-order command, and
     * each row is mapped to FXOrderClose.
     */
    public static ArrayList<FXOrderClose> getAccountStatementSettleOrder(ControlManager oManager, 
            String sAccountCode, int nBranchCode, String sBackDate) throws FXSessionException,
            FXConnectionException, FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("GET_ACCOUNT_STATEMENT_SETTLE_ORDER", (byte)2);
        command.add(sAccountCode);
        command.add(nBranchCode);
        command.add(sBackDate + TIME_START);
        command.add(2);
        command.add(oManager.getSessionID());

        GMessage oReply = oManager.sendRequestReply(command);
        NResultSet oResult = ModelHelper.getNResultSetResult(oReply);

        if (oManager.isDebugEnabled())
            oManager.onEventLog(0, "Get Closed Positions: " + oResult);

        ArrayList<FXOrderClose> positions = new ArrayList<FXOrderClose>(oResult.size());
        while (oResult.next()) {
            positions.add(new FXOrderClose(oResult.rec()));
        }
        return positions;
    }

    /**
     * The server reads the arguments in a different order from the parameter list: back date
     * first, then current product code, branch, and product type last. Keep this order if
     * parameters are added.
     */
    public static NResultSet getProductList(ControlManager oManager, String sBackDate,
            String sProductTypeCode, String sCurrProductCode, int nBranchCode)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("GET_FOREX_PRODUCT_LIST", (byte)2);

        command.add(sBackDate + TIME_START);
        command.add(sCurrProductCode);
        command.add(nBranchCode);
        command.add(sProductTypeCode);

        GMessage oReply = oManager.sendRequestReply(command);
        NResultSet oResult = ModelHelper.getNResultSetResult(oReply);

        if (oManager.isDebugEnabled())
            oManager.onEventLog(0, "Get Product List: " + oResult);
        return oResult;
    }

    /**
     * Returns the server's int result unchanged, and it is logged at level 1 whatever the debug
     * setting; the log line carries only the result, not the passwords.
     */
    public static int setUserPassword(ControlManager oManager, String sTempUserCode, boolean bIsAgent,
            String sPassword, String sNewPassword)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("SET_USER_PASSWORD", (byte)1);
        command.add(sTempUserCode);
        command.add(bIsAgent);
        command.add(sPassword);
        command.add(sNewPassword);

        GMessage oReply = oManager.sendRequestReply(command);
        int res =  ModelHelper.getIntResult(oReply);
        oManager.onEventLog(1, "Set User Password. Return " + res);
        return res;
    }

    /**
     * Returns the raw result set, so the caller decides from its rows whether the OTP was
     * accepted.
     */
    public static NResultSet verifyOTP(ControlManager oManager, String sEmail, String sOTP, String sOTPRefNo) 
    throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("VERIFY_OTP", (byte)2);
        command.add(sEmail);
        command.add(sOTP);
        command.add(sOTPRefNo);

        GMessage oReply = oManager.sendRequestReply(command);
        NResultSet oResult = ModelHelper.getNResultSetResult(oReply);
        
        if (oManager.isDebugEnabled())
            oManager.onEventLog(0, "Verify OTP: " + oResult);
        return oResult;
    }

    /**
     * Unlike setUserPassword, this sends no agent flag; the command name alone selects the agent
     * path.
     */
    public static int setUserAgentPassword(ControlManager oManager, String sTempAgentCode,
            String sOldPassword, String sNewPassword)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("SET_USER_AGENT_PASSWORD", (byte)1);
        command.add(sTempAgentCode);
        command.add(sOldPassword);
        command.add(sNewPassword);

        GMessage oReply = oManager.sendRequestReply(command);
        int res = ModelHelper.getIntResult(oReply);
        oManager.onEventLog(1, "Set Agent Password. Return " + res);
        return res;
    }

    /**
     * A reply whose header is 6, the same byte the command is built with, is read as one login
     * record; any other header makes the method return null, so callers must check for null. Here
     * the version string comes before the trailing int 3.
     */
    public static FXLogin loginUser(ControlManager oManager, String sCode,
            String sPassword, boolean bRememberMe) throws FXSessionException,
            FXConnectionException, FXProcessException, MessageException, IOException {
        
        CommandBuilder command = new CommandBuilder("LOGIN_USER_EX2", (byte)6);
        command.add(sCode);
        command.add(sPassword);
        command.add(bRememberMe);
        // client version
        command.add("1.1.0.0");
        command.add(3);

        GMessage oReply = oManager.sendRequestReply(command);
        if (oReply.getHeader() == 6) {
            // A new NEncoding is used for each decode; a malformed record surfaces as the declared
            // IOException.
            NRecord rec = NRecord.readFrom(oReply, new NEncoding());
            FXLogin login = new FXLogin(rec);
            oManager.onEventLog(1, "Login User:" + login);
            return login;
        }
        return null;
    }

    public static FXLogin loginUserByFrontEnd(ControlManager oManager, String sUserCode,
            String sPassword, boolean bRememberMe, String sFrontEndCode)
            throws FXSessionException,FXConnectionException, FXProcessException, 
            MessageException, IOException {
        
        // The argument order differs from loginUser: the front-end code and the int 6 come before
        // the version string. Null is returned on any reply header other than 6.
        CommandBuilder command = new CommandBuilder("LOGIN_USER_BY_FRONT_END_EX2", (byte)6);
        command.add(sUserCode);
        command.add(sPassword);
        command.add(bRememberMe);
        command.add(sFrontEndCode);
        command.add(6);
        command.add("1.1.0.0");

        GMessage oReply = oManager.sendRequestReply(command);
        if (oReply.getHeader() == 6) {
            NRecord rec = NRecord.readFrom(oReply, new NEncoding());
            FXLogin login = new FXLogin(rec);
            oManager.onEventLog(1, "Login User By FrontEnd:" + login);
            return login;
        }
        return null;
    }

    /**
     * Returns the server's int result as-is; the result is logged at level 1 on every call.
     */
    public static int loginClientByAgent(ControlManager oManager, String sAgentCode,
            String sClientCode, int nBranchCode, String sPassword)
            throws FXSessionException, FXConnectionException,
            FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("LOGIN_CLIENT", (byte)1);
        command.add(sAgentCode);
        command.add(sClientCode);
        command.add(nBranchCode);
        command.add(sPassword);

        GMessage oReply = oManager.sendRequestReply(command);
        int ret = ModelHelper.getIntResult(oReply);
        oManager.onEventLog(1, "Login Client:" + ret);
        return ret;
    }

    /**
     * Mirrors loginClientByAgent without a password, and also returns the raw int result.
     */
    public static int logoutClientByAgent(ControlManager oManager, String sAgentCode,
            String sClientCode, int nBranchCode)
            throws FXSessionException, FXConnectionException,
            FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("LOGOUT_CLIENT", (byte)1);
        command.add(sAgentCode);
        command.add(sClientCode);
        command.add(nBranchCode);

        GMessage oReply = oManager.sendRequestReply(command);
        int res = ModelHelper.getIntResult(oReply);
        oManager.onEventLog(1, "Logout client: " + res);
        return res;
    }

    /**
     * Sends only the agent code and returns the result set undecoded.
     */
    public static NResultSet getClientListWithEffMarginByAgent(ControlManager oManager, String sAgentCode)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("GET_CLIENT_LIST_WITH_EFFECTIVE_MARGIN_BY_AGENT", (byte)2);
        command.add(sAgentCode);

        GMessage oReply = oManager.sendRequestReply(command);
        NResultSet oResult = ModelHelper.getNResultSetResult(oReply);

        if (oManager.isDebugEnabled())
            oManager.onEventLog(0, "Get Client List By Agent:" + oResult);
        return oResult;
    }

    /**
     * Takes the session ID and agent flag from the manager, so it has to run before the manager
     * drops its session. It uses the overload of sendRequestReply that takes the raw command and a
     * flag, here true.
     */
    public static int logoutUser(ControlManager oManager)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("LOGOUT_USER", (byte)1);
        command.add(oManager.getSessionID());
        command.add(oManager.getIsAgent());

        GMessage oReply = oManager.sendRequestReply(command.getCommand(), true);
        int res = ModelHelper.getIntResult(oReply);
        oManager.onEventLog(1, "Logout: " + res);
        return res;
    }

    /**
     * Sends the same AUTH_USER_EX command as the void overload below and returns the decoded
     * result set as-is, leaving the reply checks to the caller.
     */
    public static NResultSet authUser(ControlManager oManager, String sCode, boolean bIsAgent, String sVersion)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("AUTH_USER_EX", (byte)2);
        command.add(sCode);
        command.add(bIsAgent);
        command.add(sVersion);

        GMessage oReply = oManager.sendRequestReply(command.getCommand(), false);
        NResultSet oResult = ModelHelper.getNResultSetResult(oReply);
        oManager.onEventLog(1, "Auth User: " + oResult);
        return oResult;
    }

    /**
     * The reply header picks the path. On header 2, a first record that carries both sReturn and
     * nLoginOverrideStatus is a status record: it triggers loginOverrided only when sReturn is
     * "Invalid Session!" and bDoNotOverrideLogin is false. Otherwise the whole set becomes the
     * manager's client list. Any other header is read as one untagged string: "Done!" returns,
     * "Not Yet Authenticated!" and "Error!" are logged at level 2 and thrown, and any other text
     * returns silently. bIsClient fills the slot the other overload fills with bIsAgent.
     */
    public static void authUser(ControlManager oManager, String sClientCode, boolean bIsClient, String sVersion,
            boolean bDoNotOverrideLogin) throws FXSessionException, FXConnectionException,
            FXProcessException, MessageException, IOException {
        
        CommandBuilder command = new CommandBuilder("AUTH_USER_EX", (byte)2);
        command.add(sClientCode);
        command.add(bIsClient);
        command.add(sVersion);

        GMessage oReply = oManager.sendRequestReply(command.getCommand(), false);
        if (oReply.getHeader() == 2) {
            NResultSet oResult = NResultSet.readFrom(oReply, new NEncoding());
            NRecord rec = oResult.getRecord(0);
            // Both tags must be present for the record to count as a status record; a record with
            // just one of them is treated as client data.
            if (rec.containsTag("sReturn") && rec.containsTag("nLoginOverrideStatus")) {
                if (((String)rec.getValueByTag("sReturn")).equals("Invalid Session!") && !bDoNotOverrideLogin) {
                    oManager.loginOverrided();
                }
            } else
                oManager.setClientList(ModelHelper.nResultSetToClientList(oResult));
        } else {
            // Non-result-set replies carry one field without a tag, so the tagless reader is used.
            NField r = NField.readFromNoTag(oReply);
            String res = (String)r.getValue();
    
            if (res.equals("Done!")) {
                // authenticated, nothing more to do
            } else if (res.equals("Not Yet Authenticated!")) {
                oManager.onEventLog(2, "Not Yet Authenticated!");
                throw new FXSessionException("Not Yet Authenticated!", true);
            } else if (res.equals("Error!")) {
                oManager.onEventLog(2, "Error!");
                throw new FXProcessException("Error!", true);
            }
        }
    }

    /**
     * Expects a record of at least four fields. For example, five fields are logged at level 2 and
     * the record is still returned, while three fields are logged and then raise an unchecked
     * IllegalStateException, which is not in the throws clause.
     */
    public static NRecord refreshLatestSetting(ControlManager oManager, String sCode, boolean bIsAgent, int nBranchCode)
            throws FXProcessException, FXConnectionException, FXSessionException, MessageException {
        
        CommandBuilder command = new CommandBuilder("GET_LATEST_SETTING_LIST", (byte)6);
        command.add(sCode);
        command.add(bIsAgent);
        command.add(nBranchCode);

        NRecord record = ModelHelper.getNRecordResult(oManager.sendRequestReply(command));
        int nCount = record.getFieldCount();
        if (nCount != 4) {
            oManager.onEventLog(2, "Expected 4 items while getting latest setting, now: " + nCount);
            if (nCount < 4) {
                throw new IllegalStateException("Expected 4 items while getting latest setting, now: " + nCount);
            }
        }
        return record;
    }

    /**
     * Every argument comes from the manager, so it needs a session, branch code and user info
     * already set; the user code is read through getUserInfo().
     */
    public static NResultSet getClientClusterView(ControlManager oManager)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("GET_USER_CLIENT_CLUSTER_VIEW_GET", (byte)2);

        command.add(oManager.getSessionID());
        command.add(oManager.getBranchCode());
        command.add(oManager.getUserInfo().getUserCode());
        command.add(oManager.getIsAgent());

        GMessage oReply = oManager.sendRequestReply(command.getCommand(), false);
        NResultSet oResult = ModelHelper.getNResultSetResult(oReply);
        oManager.onEventLog(1, "Get Client Cluster View: " + oResult);
        return oResult;
    }

    /**
     * Same header-6 rule as the other login methods, but it sends neither a version string nor a
     * trailing int, and it sends a branch code.
     */
    public static FXLogin loginUserByAutoSwitch(ControlManager oManager,String sCode,
            String sPassword, boolean bRememberMe, String sFrontEndCode, int nBranchCode)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException, IOException {
        
        CommandBuilder command = new CommandBuilder("LOGIN_USER_BY_AUTO_SWITCH", (byte)6);
        command.add(sCode);
        command.add(sPassword);
        command.add(bRememberMe);
        command.add(sFrontEndCode);
        command.add(nBranchCode);

        GMessage oReply = oManager.sendRequestReply(command);
        if (oReply.getHeader() == 6) {
            NRecord rec = NRecord.readFrom(oReply, new NEncoding());
            FXLogin login = new FXLogin(rec);
            oManager.onEventLog(1, "Login User By Auto Switch:" + login);
            return login;
        }
        return null;
    }

    /**
     * Unlike loginClientByAgent, this sends no password; the result is the server's int as-is.
     */
    public static int loginClientUserByAutoSwitch(ControlManager oManager, String sAgentCode,
            String sClientCode, int nBranchCode)
            throws FXSessionException, FXConnectionException,
            FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("LOGIN_USER_CLIENT_BY_AUTO_SWITCH", (byte)1);
        command.add(sAgentCode);
        command.add(sClientCode);
        command.add(nBranchCode);

        GMessage oReply = oManager.sendRequestReply(command);
        int ret = ModelHelper.getIntResult(oReply);
        oManager.onEventLog(1, "Login Client User By Auto Switch: " + ret);
        return ret;
    }

    /**
     * The back date goes out as a Timestamp object, not as a formatted string with TIME_START like
     * the account queries.
     */
    public static NResultSet getOptionRate(ControlManager oManager, int nProductID, Timestamp oBackDateTime,
            int nBranchCode)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        
        CommandBuilder command = new CommandBuilder("GET_PAYOUT_RATE", (byte)2);

        command.add(oManager.getSessionID());
        command.add(nProductID);
        command.add(oBackDateTime);
        command.add(nBranchCode);

        GMessage oReply = oManager.sendRequestReply(command.getCommand(), false);
        NResultSet oResult = ModelHelper.getNResultSetResult(oReply);
        oManager.onEventLog(1, "Get Option Rate: " + oResult);
        return oResult;
    }
    
    /**
     * The amount is sent as the BigDecimal given, with no rounding here, and the agent flag is
     * sent as a boolean.
     */
    public static int clientFundInternalTransfer(ControlManager oManager, boolean bIsAgent, String sClientCode,
            int nBranchCode, String sToFund, BigDecimal oAmount
    ) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        CommandBuilder command = new CommandBuilder("SET_CLIENT_FUND_INTERNAL_TRANSFER", (byte)1);

        command.add(oManager.getSessionID());
        command.add(bIsAgent);
        command.add(sClientCode);
        command.add(nBranchCode);
        command.add(sToFund);
        command.add(oAmount);

        GMessage oReply = oManager.sendRequestReply(command);
        int ret = ModelHelper.getIntResult(oReply);
        oManager.onEventLog(1, "Client Fund Internal Transfer: " + ret);
        return ret;
    }

    /**
     * The branch code comes from the manager, not from a parameter, and the agent flag is sent as
     * 1 or 0 rather than a boolean.
     */
    public static int withdraw(ControlManager oManager, boolean bIsAgent, String sToFund,
            BigDecimal oAmount, String sRemark
    ) throws IOException, FXException {
        CommandBuilder command = new CommandBuilder("SET_CLIENT_FUNDEX", (byte)1);

        command.add(oManager.getSessionID());
        command.add(bIsAgent ? 1 : 0);
        command.add(sToFund);
        command.add(oManager.getBranchCode());
        command.add(oAmount);
        // A null remark is sent as an empty string.
        command.add((sRemark != null) ? sRemark : "");

        GMessage oReply = oManager.sendRequestReply(command);
        // Only a MessageException while decoding the reply is turned into -1; failures from
        // sending propagate as the declared exceptions.
        try {
            return ModelHelper.getIntResult(oReply);
        } catch (MessageException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Takes a Date instead of a string and returns the raw result set, logged at level 1 on every
     * call.
     */
    public static NResultSet getAccountConsolidateOutstandingOrder(ControlManager oManager, 
            String sAccountCode, int nBranchCode, Date oBackDate) throws FXProcessException,
            FXConnectionException, FXSessionException, MessageException {
        CommandBuilder command = new CommandBuilder("GET_ACCOUNT_CONSOLIDATE_OUTSTANDING_ORDER", (byte)2);

        // A new SimpleDateFormat is made per call because instances are not thread-safe; it
        // formats in the JVM's default time zone.
        SimpleDateFormat oSdf = new SimpleDateFormat(SERVER_DATE_FORMAT);
        String sDate = oSdf.format(oBackDate);

        command.add(sAccountCode);
        command.add(nBranchCode);
        command.add(sDate + TIME_START);
        // decimal places
        command.add(2);
        command.add(oManager.getSessionID());

        GMessage oReply = oManager.sendRequestReply(command.getCommand(), false);
        NResultSet oResult = ModelHelper.getNResultSetResult(oReply);
        oManager.onEventLog(1, String.format("Get Opened Positions: %s", oResult));
        return oResult;
    }

    /**
     * Closed-position counterpart of getAccountConsolidateOutstandingOrder, with the same date
     * handling and argument order.
     */
    public static NResultSet getAccountStatementConsolidateSettleOrder(ControlManager oManager,
            String sAccountCode, int nBranchCode, Date oBackDate) throws FXProcessException,
            FXConnectionException, FXSessionException, MessageException {

        CommandBuilder command = new CommandBuilder("GET_ACCOUNT_STATEMENT_CONSOLIDATE_SETTLE_ORDER", (byte)2);
        
        SimpleDateFormat oSdf = new SimpleDateFormat(SERVER_DATE_FORMAT);
        String sDate = oSdf.format(oBackDate);

        command.add(sAccountCode);
        command.add(nBranchCode);
        command.add(sDate + TIME_START);
        // decimal places
        command.add(2);
        command.add(oManager.getSessionID());

        GMessage oReply = oManager.sendRequestReply(command.getCommand(), false);
        NResultSet oResult = ModelHelper.getNResultSetResult(oReply);
        oManager.onEventLog(1, String.format("Get Closed Positions: %s", oResult));
        return oResult;
    }

    public static NResultSet getUserSessionOverrideCheckByAgent(ControlManager oManager,
            String sAgentCode, int nBranchCode) throws FXProcessException, FXConnectionException,
            FXSessionException, MessageException {
        
        CommandBuilder command = new CommandBuilder("GET_USER_SESSION_OVERRIDE_CHECK_BY_AGENT", (byte)2);
                
        command.add(sAgentCode);
        command.add(nBranchCode);

        GMessage oReply = oManager.sendRequestReply(command.getCommand(), false);

        NResultSet oResult = ModelHelper.getNResultSetResult(oReply);
        // The log line prints the raw reply message, not the decoded result set.
        oManager.onEventLog(1, String.format("Get user session override check by agent: %s", oReply));
        return oResult;
    }

}
