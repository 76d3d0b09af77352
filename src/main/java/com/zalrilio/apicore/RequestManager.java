/*
 * Exposes the client API of an FX trading session on top of one ControlManager: connecting,
 * logging in (directly, through a front end, or by switching accounts), password and OTP handling,
 * and market, limit and option orders and queries. Most methods call a static worker with the
 * manager's session ID, agent flag and branch code. They read the returned NResultSet and wrap the
 * outcome in an FXResponse carrying a reply code, message, type name and payload. A login must
 * succeed first, because it fills the manager's session, user, product and order state and starts
 * the quote listener. Two password flags set at login block several calls until a password change
 * succeeds.
 */
package com.zalrilio.apicore;

import com.zalrilio.conn.ASConnectionState;
import com.zalrilio.conn.ASConnectionStateListener;
import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.FXClientAccountBackDate;
import com.zalrilio.model.FXClientInfo;
import com.zalrilio.model.FXGenOptionPRIPlanReturnRate;
import com.zalrilio.model.FXGenOptionPRIStructure;
import com.zalrilio.model.FXGenOptionPlan;
import com.zalrilio.model.FXGenOptionPricing;
import com.zalrilio.model.FXGenOptionSTBPlanReturnRate;
import com.zalrilio.model.FXHistoricalOrder;
import com.zalrilio.model.FXLimitOrderOpen;
import com.zalrilio.model.FXLimitOrderSettle;
import com.zalrilio.model.FXLogin;
import com.zalrilio.model.FXOrderClose;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.FXOrderConsolidateHistorical;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.FXProduct;
import com.zalrilio.model.FXUserInfo;
import com.zalrilio.model.ModelConst;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.trade.AccountWorkerReply;
import com.zalrilio.trade.DNTOptionOrderReply;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.GenOptionOrderReply;
import com.zalrilio.trade.LimitOrderReply;
import com.zalrilio.trade.LimitOrderWorkerReply;
import com.zalrilio.trade.MarketOrderReply;
import com.zalrilio.trade.OptionOrderReply;
import com.zalrilio.trade.listener.ClientUpdateListener;
import com.zalrilio.trade.listener.EventLogListener;
import com.zalrilio.trade.listener.QuoteListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Keeps only two password flags and the quote server addresses of its own; all other session data
 * lives in controlMgr, which callers can reach directly through getControlManager.
 */
public class RequestManager {

    /**
     * Both flags are raised during login from the security status and read by the password gate in
     * the consolidate, gen option and consolidated-settle calls. bUserPassword blocks on its own.
     * bAgentPassword blocks only while the security setting's password-disabled value is 0. Each
     * flag is cleared only by a successful (reply 1) password change of its own kind, never by a
     * later login.
     */
    private boolean bAgentPassword = false, bUserPassword = false;
    /**
     * Quote server addresses and port ranges are handed to restartQuote whenever the quote
     * listener starts. An account switch to another server cluster replaces all three arrays
     * together, so later restarts reach the new cluster.
     */
    private String[] sQuoteIP;
    private int[] nQuoteFromPort;
    private int[] nQuoteToPort;
    /**
     * Owns the app server connection, session ID, branch, user info and the cached client, product
     * and order data; every request in this class goes through it.
     */
    private ControlManager controlMgr;
    /**
     * Kept only so getsAnnounceHosts can return it; no method here reads it otherwise.
     */
    private String[] sAnnounceHosts;

    /**
     * App server hosts, port ranges and SSL flags go straight into a new ControlManager, and no
     * connection is opened yet. The quote arrays stay here because the quote listener starts only
     * after login, not at construction.
     */
    public RequestManager(String[] hosts, int[] fromPorts, int[] toPorts, boolean[] useSSL, String[] sQuoteIP, int[] nQuoteFromPort, int[] nQuoteToPort, String[] sAnnounceHosts) {
        this.sQuoteIP = sQuoteIP;
        this.nQuoteFromPort = nQuoteFromPort;
        this.nQuoteToPort = nQuoteToPort;
        this.controlMgr = new ControlManager(hosts, fromPorts, toPorts, useSSL);
        this.sAnnounceHosts = sAnnounceHosts;
    }

    public ControlManager getControlManager() {
        return controlMgr;
    }

    /**
     * On a connection failure the manager is told the session terminated before the same exception
     * is rethrown. State listeners therefore see the failure even though the caller also receives
     * it.
     */
    public void connectToAppServer() throws FXConnectionException {
        try {
            controlMgr.connectToAppServer();
        } catch (FXConnectionException e) {
            controlMgr.onASTerminated(e);
            throw e;
        }
    }

    /**
     * Logs in through AccountWorker and, on success, loads everything the session needs before
     * returning. It returns null when the worker gives no login record, after reporting
     * termination with no cause. Any exception reports termination with that exception and is
     * rethrown unchanged.
     */
    public FXResponse loginUser(String sLoginID, String sUserPass, boolean bAuthAgent) throws FXSessionException, FXConnectionException, FXProcessException, MessageException, Exception {
        try {
            // The response starts as a failure carrying the insecure-account text. It is never
            // returned in that state: a null loginInfo returns null instead, and a non-null one
            // overwrites the reply and message before any return.
            FXResponse response = new FXResponse();
            response.setReply(-1);
            response.setMessage("Client Account Not Secure, Please Change Password First");
            response.setObjType("String");
            response.setResponseObject("Client Account Not Secure, Please Change Password First");
            FXLogin loginInfo = AccountWorker.loginUser(controlMgr, sLoginID, sUserPass, bAuthAgent);

            if (loginInfo != null) {
                // The error login type is passed only for statuses 12 and 17, and only when
                // present; otherwise -1 is passed. A null security status is also sent as -1. For
                // example, status 12 with error type 3 passes 3, while status 5 with error type 3
                // passes -1.
                response.setMessage(AccountWorkerReply.getUserLoginReplyMessage(loginInfo.getLoginStatus(), loginInfo.getSecurityStatus() == null ? -1 : loginInfo.getSecurityStatus(), (loginInfo.getLoginStatus() == 12 || loginInfo.getLoginStatus() == 17) && loginInfo.getErrorLoginType() != null ? loginInfo.getErrorLoginType() : -1));
                response.setReply(loginInfo.getLoginStatus());
                // Only statuses 1 and 2 go on to a full login. Any higher status tears the session
                // down and returns the response with that status and its message, while the
                // payload is still the preset text.
                if (loginInfo.getLoginStatus() > 2) {
                    controlMgr.onASTerminated(null);
                    return response;
                }

                // A non-agent with security status -4 or -1 raises the agent password flag. Status
                // -3 or -1 raises the user password flag, so -1 raises both. Nothing here lowers a
                // flag, so one raised by an earlier login stays raised.
                if (!loginInfo.isAgent() && (loginInfo.getSecurityStatus() == -4 || loginInfo.getSecurityStatus() == -1)) {
                    bAgentPassword = true;
                }

                // Reads getSecurityStatus again; reaching this point means the status line above
                // has already been evaluated for the same login.
                if (loginInfo.getSecurityStatus() == -3 || loginInfo.getSecurityStatus() == -1) {
                    bUserPassword = true;
                }

                response.setObjType("FXUserInfo");
                // Session fields are stored before any list loading, because the product, order
                // and client info requests below read the session ID and branch code from the
                // manager.
                FXUserInfo user = new FXUserInfo(loginInfo);
                response.setResponseObject(user);
                controlMgr.setUserInfo(user);
                controlMgr.setSessionID(loginInfo.getSessionID());
                controlMgr.setBranchCode(loginInfo.getBranchCode());
                controlMgr.setBranchCurrency(loginInfo.getBranchCurrency());

                //Load Client Information, Product and Order Information From Server
                if (loginInfo.isAgent()) {
                    // For an agent, each client whose login status is 1 gets its product list for
                    // the server trade date and its orders loaded. Clients with any other status
                    // are skipped; activateClient performs the same loading for one client later.
                    controlMgr.setClientList(loginInfo.getClientList());
                    // The cast depends on getAllClientInfoList putting an ArrayList<FXClientInfo>
                    // in the payload, which it does on every normal return.
                    ArrayList<FXClientInfo> clientInfoList = (ArrayList<FXClientInfo>) this.getAllClientInfoList().getResponseObj();
                    for (FXClientInfo clientInfo : clientInfoList) {
                        if (clientInfo.getLoginStatus() == 1) {
                            controlMgr.setProductList(ControlManager.DATE_FORMATTER.format(user.getServerTradeDate()), clientInfo.getClientCode());
                            controlMgr.setClientOrderList(clientInfo.getClientCode());
                        }
                    }
                    controlMgr.onASLoggedIn();
                } else {
                    // A non-agent loads its own products and orders under its user code. The
                    // product list is set before the client list, the reverse of the agent branch.
                    controlMgr.setProductList(ControlManager.DATE_FORMATTER.format(user.getServerTradeDate()), user.getUserCode());
                    controlMgr.setClientList(loginInfo.getClientList());
                    controlMgr.setClientOrderList(loginInfo.getUserCode());
                    controlMgr.onASLoggedIn();
                }
                // Quotes start only after the logged-in notification and use whatever quote
                // addresses are currently held in this object.
                startQuoteUpdateListener();
                return response;
            }
            controlMgr.onASTerminated(null);
        } catch (RuntimeException e) {
            controlMgr.onASTerminated(e);
            throw e;
        } catch (Exception e) {
            controlMgr.onASTerminated(e);
            throw e;
        }
        // Reached only when the worker returned no login record.
        return null;
    }

    /**
     * Follows the same flow as loginUser, but names the front end and returns the FXLogin itself
     * as payload. Before loading data it may move the session to another account type through
     * refreshClientClusterView and checkAndAutoSwitch. If checkAndAutoSwitch returns false, the
     * session is terminated and null is returned.
     */
    public FXResponse loginUserByFrontEnd(String sLoginID, String sUserPass, boolean bAuthAgent, String sFrontEndName) throws FXSessionException, FXConnectionException, FXProcessException, MessageException, Exception {
        try {
            FXResponse response = new FXResponse();
            response.setReply(-1);
            response.setMessage("Client Account Not Secure, Please Change Password First");
            response.setObjType("String");
            response.setResponseObject("Client Account Not Secure, Please Change Password First");
            FXLogin loginInfo = AccountWorker.loginUserByFrontEnd(controlMgr, sLoginID, sUserPass, bAuthAgent, sFrontEndName);
            if (loginInfo != null) {
                response.setMessage(AccountWorkerReply.getUserLoginReplyMessage(loginInfo.getLoginStatus(), loginInfo.getSecurityStatus() == null ? -1 : loginInfo.getSecurityStatus(), (loginInfo.getLoginStatus() == 12 || loginInfo.getLoginStatus() == 17) && loginInfo.getErrorLoginType() != null ? loginInfo.getErrorLoginType() : -1));
                response.setReply(loginInfo.getLoginStatus());
                if (loginInfo.getLoginStatus() > 2) {
                    controlMgr.onASTerminated(null);
                    return response;
                }

                if (!loginInfo.isAgent() && (loginInfo.getSecurityStatus() == -4 || loginInfo.getSecurityStatus() == -1)) {
                    bAgentPassword = true;
                }

                if (loginInfo.getSecurityStatus() == -3 || loginInfo.getSecurityStatus() == -1) {
                    bUserPassword = true;
                }

                // Unlike loginUser, the payload here is the FXLogin, and the type string matches
                // it.
                response.setObjType("FXLogin");
                FXUserInfo user = new FXUserInfo(loginInfo);
                response.setResponseObject(loginInfo);
                controlMgr.setUserInfo(user);
                // The login info is stored in the manager so checkAndAutoSwitch can replace it.
                // The finally block clears it on every exit, including successful returns.
                controlMgr.setLoginInfo(loginInfo);
                controlMgr.setSessionID(loginInfo.getSessionID());
                controlMgr.setBranchCode(loginInfo.getBranchCode());
                controlMgr.setBranchCurrency(loginInfo.getBranchCurrency());
                // The cluster view must load before the switch check, because it sets the current
                // and last account types that checkAndAutoSwitch compares.
                this.refreshClientClusterView();
                // True means either no switch was needed or the switch login succeeded. In both
                // cases the user and login info are read back from the manager, which holds the
                // switched account's data after a switch.
                if (this.checkAndAutoSwitch()) {
                    user = this.controlMgr.getUserInfo();
                    loginInfo = this.controlMgr.getLoginInfo();
                    // Reply and message are recomputed from the login info just read, so a
                    // switched login reports its own status rather than the first login's status.
                    response.setMessage(AccountWorkerReply.getUserLoginReplyMessage(loginInfo.getLoginStatus(), loginInfo.getSecurityStatus() == null ? -1 : loginInfo.getSecurityStatus(), (loginInfo.getLoginStatus() == 12 || loginInfo.getLoginStatus() == 17) && loginInfo.getErrorLoginType() != null ? loginInfo.getErrorLoginType() : -1));
                    response.setReply(loginInfo.getLoginStatus());
                    response.setResponseObject(loginInfo);
                    //Load Client Information, Product and Order Information From Server
                    if (loginInfo.isAgent()) {
                        controlMgr.setClientList(loginInfo.getClientList());
                        ArrayList<FXClientInfo> clientInfoList = (ArrayList<FXClientInfo>) this.getAllClientInfoList().getResponseObj();
                        for (FXClientInfo clientInfo : clientInfoList) {
                            // This is stricter than loginUser: a client is loaded only if its
                            // agent code equals this agent's user code, and a null agent code
                            // excludes it.
                            if (clientInfo.getLoginStatus() == 1 && clientInfo.getAgentCode() != null && clientInfo.getAgentCode().equals(loginInfo.getUserCode())) {
                                controlMgr.setProductList(ControlManager.DATE_FORMATTER.format(user.getServerTradeDate()), clientInfo.getClientCode());
                                controlMgr.setClientOrderList(clientInfo.getClientCode());
                            }
                        }
                        controlMgr.onASLoggedIn();
                    } else {
                        controlMgr.setProductList(ControlManager.DATE_FORMATTER.format(user.getServerTradeDate()), user.getUserCode());
                        controlMgr.setClientList(loginInfo.getClientList());
                        controlMgr.setClientOrderList(loginInfo.getUserCode());
                        controlMgr.onASLoggedIn();
                    }
                    startQuoteUpdateListener();
                    return response;
                }
            }
            // Reached when no login record came back or the auto-switch returned false.
            controlMgr.onASTerminated(null);
        } catch (RuntimeException e) {
            controlMgr.onASTerminated(e);
            throw e;
        } catch (Exception e) {
            controlMgr.onASTerminated(e);
            throw e;
        } finally {
            // Runs on every exit path, so the login info cannot be read from the manager after
            // this method returns or throws.
            this.controlMgr.setLoginInfo(null);
        }
        return null;
    }

    /**
     * Sends the old and new passwords with the current session and agent flag. Reply 1 means
     * success and lifts the user password gate. The same message text is used as both message and
     * payload.
     */
    public FXResponse changePassword(String sOldUserPass, String sNewUserPass) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();

        int nResult = AccountWorker.setUserPassword(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), sOldUserPass, sNewUserPass);

        response.setReply(nResult);
        response.setMessage(AccountWorkerReply.getUserPasswordSetMessage(nResult));
        response.setObjType("String");
        response.setResponseObject(AccountWorkerReply.getUserPasswordSetMessage(nResult));

        // Only reply 1 clears the flag; any other reply leaves the gate as it was.
        if (response.getReply() == 1) {
            bUserPassword = false;
        }
        return response;
    }

    /**
     * Reads only the first record of the reply. The reply code and message come straight from its
     * nResult and sMessage tags, and no object type or payload is set.
     */
    public FXResponse verifyOTP(String loginID, String otp, String otpRef) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();

        NResultSet otpNrs = AccountWorker.verifyOTP(controlMgr, loginID, otp, otpRef);
        // next() is called once and its result is not checked, so the reply is expected to hold at
        // least one record.
        otpNrs.next();
        NRecord otpRec = otpNrs.rec();

        String sMessage = otpRec.getStringValueByTag("sMessage");
        Integer nResult = otpRec.getIntValueByTag("nResult");

        response.setReply(nResult);
        response.setMessage(sMessage);

        return response;
    }

    /**
     * Changes the agent password. Reply 1 lifts the agent password gate, which blocks only while
     * the security setting's password-disabled value is 0.
     */
    public FXResponse changeServicePassword(String sOldAgentPass, String sNewAgentPass) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();

        int nResult = AccountWorker.setUserAgentPassword(controlMgr, controlMgr.getSessionID(), sOldAgentPass, sNewAgentPass);
        response.setReply(nResult);
        response.setMessage(AccountWorkerReply.getAgentPasswordSetMessage(nResult));
        response.setObjType("String");
        response.setResponseObject(AccountWorkerReply.getAgentPasswordSetMessage(nResult));

        if (response.getReply() == 1) {
            bAgentPassword = false;
        }
        return response;
    }

    /**
     * Logs out and clears the session in the manager. The logged-out notification sits in finally,
     * so it runs even if stopping the thread, the logout request or closing the connection throws.
     */
    public FXResponse logoutUser() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response;
        try {
            response = new FXResponse();
            // The client update thread stops before the logout request, so no update runs against
            // a session being closed.
            controlMgr.stopClientUpdateThread();

            int nResult = AccountWorker.logoutUser(controlMgr);

            // The session ID becomes empty, the branch -1 and the user null before the connection
            // closes. The reply code from the server is reported afterwards, whatever its value.
            controlMgr.setSessionID("");
            controlMgr.setBranchCode(-1);
            controlMgr.setUserInfo(null);
            controlMgr.close();

            response.setReply(nResult);
            response.setMessage(AccountWorkerReply.getLogoutMessage(nResult));
            response.setObjType("String");
            response.setResponseObject(AccountWorkerReply.getLogoutMessage(nResult));
        } finally {
            controlMgr.onASLoggedOut();
        }
        return response;
    }

    /**
     * Balance, open positions and liquidations for one client and trade date share one shape. The
     * worker's result becomes the payload, and the reply is always 1 with "Success". Failures
     * surface only as thrown exceptions.
     */
    public FXResponse getAccountBalance(String sClientCode, String sTradeDate) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        FXClientAccountBackDate balance = AccountWorker.getAccountBalance(controlMgr, sClientCode, controlMgr.getBranchCode(), sTradeDate);
        response.setReply(1);
        response.setMessage("Success");
        response.setObjType("FXClientAccountBackDate");
        response.setResponseObject(balance);
        return response;
    }

    /**
     * Open positions as FXOrderOpen records for the client, the manager's branch and the given
     * trade date string.
     */
    public FXResponse getOpenPositionRecord(String sClientCode, String sTradeDate) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        ArrayList<FXOrderOpen> openRecList = AccountWorker.getAccountOutstandingOrder(controlMgr, sClientCode, controlMgr.getBranchCode(), sTradeDate);
        response.setReply(1);
        response.setMessage("Success");
        response.setObjType("ArrayList<FXOrderOpen>");
        response.setResponseObject(openRecList);
        return response;
    }

    /**
     * Settled orders from the account statement, as FXOrderClose records, for the same client,
     * branch and trade date.
     */
    public FXResponse getLiquidationRecord(String sClientCode, String sTradeDate) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        ArrayList<FXOrderClose> closeRecList = AccountWorker.getAccountStatementSettleOrder(controlMgr, sClientCode, controlMgr.getBranchCode(), sTradeDate);
        response.setReply(1);
        response.setMessage("Success");
        response.setObjType("ArrayList<FXOrderClose>");
        response.setResponseObject(closeRecList);
        return response;
    }

    /**
     * Delegates to the manager's full quote map, keyed by String.
     */
    public HashMap<String, QuotePriceUpdate> getLastestQuoteMap() {
        return controlMgr.getFullQuoteMap();
    }

    /**
     * Looks up the product to get its market code, sends the order with the session, agent flag
     * and branch, and maps the first reply record into a MarketOrderReply. An unknown product code
     * fails with FXProcessException before any request is sent. A MessageException from the worker
     * or from the record reads is wrapped in FXProcessException, so this method never throws
     * MessageException.
     */
    public FXResponse openMarketOrder(String sProductCode, BigDecimal numVolume, int nSide, String sClientCode, String sReference, int nToleranceVariation, BigDecimal numStopLossPrice, BigDecimal numTakeProfitPrice, BigDecimal numLimitPrice, int nExpiryType, int nOrderType, int nQuantityType) throws FXSessionException, FXConnectionException, FXProcessException {
        FXResponse response = new FXResponse();

        // The product must already be in the manager's product list, loaded at login or client
        // activation.
        FXProduct mProduct = controlMgr.getProduct(sProductCode);
        if (mProduct == null) {
            throw new FXProcessException("Product not found: " + sProductCode, false);
        }

        int nMarket = mProduct.getMarketCode();

        try {
            NResultSet results = MarketOrderWorker.openMarketOrder(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), sClientCode, controlMgr.getBranchCode(), nMarket, nSide, numVolume, numStopLossPrice, nQuantityType, numTakeProfitPrice, numLimitPrice, sReference, nToleranceVariation, nExpiryType, nOrderType);

            results.next();
            NRecord record = results.rec();
            String sMessage = record.getStringValueByTag("sMessage");
            MarketOrderReply replyMessage = new MarketOrderReply();
            // Each optional tag is copied only if present, leaving null in the reply object when
            // absent. The response's own reply code, by contrast, reads nReply without a presence
            // check.
            replyMessage.setResult(record.containsTag("nResult") ? record.getIntValueByTag("nResult") : null);
            replyMessage.setReply(record.containsTag("nReply") ? record.getIntValueByTag("nReply") : null);
            replyMessage.setMessage(record.containsTag("sMessage") ? record.getStringValueByTag("sMessage") : null);
            replyMessage.setTicket(record.containsTag("nTicket") ? record.getIntValueByTag("nTicket") : null);
            replyMessage.setLimitVariation(record.containsTag("nLimitVariation") ? record.getIntValueByTag("nLimitVariation") : null);
            replyMessage.setManual(record.containsTag("bManual") ? record.getBooleanValueByTag("bManual") : null);
            replyMessage.setOrder(record.containsTag("nOrder") ? record.getIntValueByTag("nOrder") : null);
            replyMessage.setOrderPrice(record.containsTag("numOrderPrice") ? record.getDecimalValueByTag("numOrderPrice") : null);
            replyMessage.setSettleExecutions(record.containsTag("sSettleExecutions") ? record.getStringValueByTag("sSettleExecutions") : null);

            // The response reply is the server's nReply, not nResult. Both are kept on the reply
            // object for callers who need either.
            response.setReply(record.getIntValueByTag("nReply"));
            response.setMessage(sMessage);
            response.setObjType("MarketOrderReply");
            response.setResponseObject(replyMessage);
        } catch (MessageException ex) {
            // The false flag and the original exception are both passed to FXProcessException.
            throw new FXProcessException("Message exception in open market order!", false, ex);
        }
        return response;
    }

    /**
     * Settles an open order by its ID, client and market, on the order's own side. Unlike the
     * FXOrderConsolidate overload, no password gate is applied. The false and two nulls passed to
     * the worker are fixed for this path.
     */
    public FXResponse closeMarketOrder(FXOrderOpen order, BigDecimal numVolume, BigDecimal numLimitPrice, String sReference, int nToleranceVariation, int nQuantityType) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        NResultSet results = MarketOrderWorker.settleMarketOrder(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), order.getID(), order.getClientCode(), controlMgr.getBranchCode(), order.getMarketCode(), order.getSide(), numVolume, numLimitPrice, false, null, null, sReference, nToleranceVariation, nQuantityType);
        results.next();
        NRecord record = results.rec();

        String sMessage = record.getStringValueByTag("sMessage");

        MarketOrderReply settleReply = new MarketOrderReply();
        settleReply.setResult(record.containsTag("nResult") ? record.getIntValueByTag("nResult") : null);
        settleReply.setReply(record.containsTag("nReply") ? record.getIntValueByTag("nReply") : null);
        settleReply.setMessage(record.containsTag("sMessage") ? record.getStringValueByTag("sMessage") : null);
        settleReply.setTicket(record.containsTag("nTicket") ? record.getIntValueByTag("nTicket") : null);
        settleReply.setLimitVariation(record.containsTag("nLimitVariation") ? record.getIntValueByTag("nLimitVariation") : null);
        settleReply.setManual(record.containsTag("bManual") ? record.getBooleanValueByTag("bManual") : null);
        settleReply.setOrder(record.containsTag("nOrder") ? record.getIntValueByTag("nOrder") : null);
        // Settle replies carry numSettlePrice, where openings read numOrderPrice and
        // sSettleExecutions.
        settleReply.setSettlePrice(record.containsTag("numSettlePrice") ? record.getDecimalValueByTag("numSettlePrice") : null);
        response.setReply(record.getIntValueByTag("nReply"));
        response.setMessage(sMessage);
        response.setObjType("MarketOrderReply");
        response.setResponseObject(settleReply);
        return response;
    }

    /**
     * Works like the FXOrderOpen overload, but takes its IDs from a consolidated order and checks
     * the password gate first.
     */
    public FXResponse closeMarketOrder(FXOrderConsolidate order, BigDecimal numVolume, BigDecimal numLimitPrice, String sReference, int nToleranceVariation, int nQuantityType) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();

        // Password gate: a call is blocked when the user password flag is set, or when the agent
        // password flag is set and the security setting's password-disabled value is 0. For
        // example, agent flag true, password-disabled 1 and user flag false passes. Agent flag
        // true with password-disabled 0 returns reply -1 and sends no request.
        if ((controlMgr.getSecuritySetting().getPasswordDisabled() == 0 && bAgentPassword) || bUserPassword) {
            response.setReply(-1);
            response.setMessage("Please Change Password First");
            response.setObjType("String");
            response.setResponseObject("Please Change Password First");
            return response;
        }

        NResultSet results = MarketOrderWorker.settleMarketOrder(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), order.getnID(), order.getsClientCode(), controlMgr.getBranchCode(), order.getnMarketCode(), order.getSide(), numVolume, numLimitPrice, false, null, null, sReference, nToleranceVariation, nQuantityType);

        results.next();
        NRecord record = results.rec();

        String sMessage = record.getStringValueByTag("sMessage");

        MarketOrderReply settleReply = new MarketOrderReply();
        settleReply.setResult(record.containsTag("nResult") ? record.getIntValueByTag("nResult") : null);
        settleReply.setReply(record.containsTag("nReply") ? record.getIntValueByTag("nReply") : null);
        settleReply.setMessage(record.containsTag("sMessage") ? record.getStringValueByTag("sMessage") : null);
        settleReply.setTicket(record.containsTag("nTicket") ? record.getIntValueByTag("nTicket") : null);
        settleReply.setLimitVariation(record.containsTag("nLimitVariation") ? record.getIntValueByTag("nLimitVariation") : null);
        settleReply.setManual(record.containsTag("bManual") ? record.getBooleanValueByTag("bManual") : null);
        settleReply.setOrder(record.containsTag("nOrder") ? record.getIntValueByTag("nOrder") : null);
        settleReply.setSettlePrice(record.containsTag("numSettlePrice") ? record.getDecimalValueByTag("numSettlePrice") : null);
        response.setReply(record.getIntValueByTag("nReply"));
        response.setMessage(sMessage);
        response.setObjType("MarketOrderReply");
        response.setResponseObject(settleReply);
        return response;
    }

    /**
     * Settles buy and sell positions together for one product, passing the ID and lot strings
     * through unchanged. Unlike the other market replies, ticket and limit variation are not
     * copied.
     */
    public FXResponse hedgeSettleOrder(String sProductCode, int nSide, BigDecimal numVolume, BigDecimal numLimitPrice, String sBuySettleIDs, String sBuySettleLots, String sSellSettleIDs, String sSellSettleLots, String sReference) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();

        NResultSet results = MarketOrderWorker.combineHedgeSettleOrder(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), controlMgr.getBranchCode(), sProductCode, nSide, numVolume, numLimitPrice, sBuySettleIDs, sBuySettleLots, sSellSettleIDs, sSellSettleLots, sReference);
        results.next();
        NRecord record = results.rec();

        MarketOrderReply settleReply = new MarketOrderReply();

        settleReply.setResult(record.containsTag("nResult") ? record.getIntValueByTag("nResult") : null);
        settleReply.setManual(record.containsTag("bManual") ? record.getBooleanValueByTag("bManual") : null);
        settleReply.setOrder(record.containsTag("nOrder") ? record.getIntValueByTag("nOrder") : null);
        settleReply.setSettlePrice(record.containsTag("numSettlePrice") ? record.getDecimalValueByTag("numSettlePrice") : null);
        // Message and reply are read here without presence checks, unlike the optional fields
        // above them.
        settleReply.setMessage(record.getStringValueByTag("sMessage"));
        settleReply.setReply(record.getIntValueByTag("nReply"));

        response.setMessage(record.getStringValueByTag("sMessage"));
        response.setReply(record.getIntValueByTag("nReply"));
        response.setObjType("MarketOrderReply");
        response.setResponseObject(settleReply);
        return response;
    }

    /**
     * Lists pending limit opening orders for the session. Each record becomes one
     * FXLimitOrderOpen, in the order the server returned them. An empty result gives an empty list
     * with reply 1.
     */
    public FXResponse getLimitOpenRecord() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        NResultSet resultSet = LimitOrderWorker.getLimitOpenRecord(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent());
        // The list is presized from the result count, so filling it never regrows the backing
        // array.
        ArrayList<FXLimitOrderOpen> limitReplyList = new ArrayList<FXLimitOrderOpen>(resultSet.size());
        while (resultSet.next()) {
            FXLimitOrderOpen reply = new FXLimitOrderOpen(resultSet.rec());
            limitReplyList.add(reply);
        }
        response.setReply(1);
        response.setMessage("Success");
        response.setObjType("ArrayList<FXLimitOrderOpen>");
        response.setResponseObject(limitReplyList);
        return response;
    }

    /**
     * Lists pending limit settle orders. Each record becomes an FXLimitOrderSettle, and an empty
     * result still replies 1 with an empty list.
     */
    public FXResponse getLimitSettleRecord() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        NResultSet resultSet = LimitOrderWorker.getLimitSettleRecord(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent());
        ArrayList<FXLimitOrderSettle> limitReplyList = new ArrayList<FXLimitOrderSettle>(resultSet.size());
        while (resultSet.next()) {
            FXLimitOrderSettle reply = new FXLimitOrderSettle(resultSet.rec());
            limitReplyList.add(reply);
        }
        response.setReply(1);
        response.setMessage("Success");
        response.setObjType("ArrayList<FXLimitOrderSettle>");
        response.setResponseObject(limitReplyList);
        return response;
    }

    /**
     * Fetches trading history between two date strings for the session.
     */
    public FXResponse getTradingHistoryRecord(String sFromDate, String sToDate) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        NResultSet historicalTradingLog = LogRetrieveWorker.retrieveHistoricalTradingLog(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), sFromDate, sToDate);
        ArrayList<FXHistoricalOrder> historyList = new ArrayList<FXHistoricalOrder>(historicalTradingLog.size());
        while (historicalTradingLog.next()) {
            NRecord rec = historicalTradingLog.rec();
            // Each record is built with its own nOpenClose value passed separately alongside the
            // record.
            FXHistoricalOrder historyRec = new FXHistoricalOrder(rec.getIntValueByTag("nOpenClose"), rec);
            historyList.add(historyRec);
        }
        response.setReply(1);
        response.setMessage("Success");
        response.setObjType("ArrayList<FXHistoricalOrder>");
        response.setResponseObject(historyList);
        return response;
    }

    /**
     * Limit opening order history for a date range; it uses the same FXLimitOrderOpen model as the
     * pending list.
     */
    public FXResponse getLimitOpenLog(String sFromDate, String sToDate) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        NResultSet limitOpenHistory = LogRetrieveWorker.retrieveLimitOpenOrderHistory(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), sFromDate, sToDate);
        ArrayList<FXLimitOrderOpen> limitReplyList = new ArrayList<FXLimitOrderOpen>(limitOpenHistory.size());
        while (limitOpenHistory.next()) {
            FXLimitOrderOpen reply = new FXLimitOrderOpen(limitOpenHistory.rec());
            limitReplyList.add(reply);
        }
        response.setReply(1);
        response.setMessage("Success");
        response.setObjType("ArrayList<FXLimitOrderOpen>");
        response.setResponseObject(limitReplyList);
        return response;
    }

    /**
     * Limit stop order history for a date range, built as FXLimitOrderSettle records.
     */
    public FXResponse getLimitSettleLog(String sFromDate, String sToDate) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        NResultSet limitStopOrderHistory = LogRetrieveWorker.retrieveLimitStopOrderHistory(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), sFromDate, sToDate);
        ArrayList<FXLimitOrderSettle> limitReplyList = new ArrayList<FXLimitOrderSettle>(limitStopOrderHistory.size());
        while (limitStopOrderHistory.next()) {
            FXLimitOrderSettle reply = new FXLimitOrderSettle(limitStopOrderHistory.rec());
            limitReplyList.add(reply);
        }
        response.setReply(1);
        response.setMessage("Success");
        response.setObjType("ArrayList<FXLimitOrderSettle>");
        response.setResponseObject(limitReplyList);
        return response;
    }

    /**
     * Places a new limit opening order. It passes -1 where amendLimitOpen passes the existing
     * limit ID to the same worker call.
     */
    public FXResponse setLimitOpen(String sClientCode, String sProductCode, int nSide, BigDecimal numVolume, int nToleranceVariation, BigDecimal numLimitPrice, BigDecimal numStopLossPrice, BigDecimal numTakeProfitPrice, BigDecimal numLimitVariation) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        // The market code comes from the product cache, so the product code must be among the
        // products loaded for this session.
        int nMarket = controlMgr.getProduct(sProductCode).getMarketCode();
        NResultSet resultSet = LimitOrderWorker.setLimitOpenWithSLTPEx(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), -1L, sClientCode, controlMgr.getBranchCode(), nMarket, nSide, numVolume, nToleranceVariation, numLimitPrice, numStopLossPrice, numTakeProfitPrice, numLimitVariation);
        resultSet.next();
        NRecord replyData = resultSet.rec();

        String sMessage = replyData.getStringValueByTag("sMessage");

        // Limit replies copy only result, reply, message, ticket and limit variation; absent tags
        // stay null.
        LimitOrderReply replyMessage = new LimitOrderReply();
        replyMessage.setResult(replyData.containsTag("nResult") ? replyData.getIntValueByTag("nResult") : null);
        replyMessage.setReply(replyData.containsTag("nReply") ? replyData.getIntValueByTag("nReply") : null);
        replyMessage.setMessage(replyData.containsTag("sMessage") ? replyData.getStringValueByTag("sMessage") : null);
        replyMessage.setTicket(replyData.containsTag("nTicket") ? replyData.getIntValueByTag("nTicket") : null);
        replyMessage.setLimitVariation(replyData.containsTag("nLimitVariation") ? replyData.getIntValueByTag("nLimitVariation") : null);

        response.setReply(replyData.getIntValueByTag("nReply"));
        response.setMessage(sMessage);
        response.setObjType("LimitOrderReply");
        response.setResponseObject(replyMessage);
        return response;
    }

    /**
     * Amends an existing limit opening. Client, market and side come from the stored order, and
     * only volume, tolerance and prices change.
     */
    public FXResponse amendLimitOpen(FXLimitOrderOpen limitOrder, BigDecimal numVolume, int nToleranceVariation, BigDecimal numLimitPrice, BigDecimal numStopLossPrice, BigDecimal numTakeProfitPrice, BigDecimal numLimitVariation) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        NResultSet resultSet = LimitOrderWorker.setLimitOpenWithSLTPEx(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), limitOrder.getLimitOpenID(), limitOrder.getClientCode(), controlMgr.getBranchCode(), limitOrder.getMarketCode(), limitOrder.getSide(), numVolume, nToleranceVariation, numLimitPrice, numStopLossPrice, numTakeProfitPrice, numLimitVariation);
        resultSet.next();
        NRecord replyData = resultSet.rec();

        String sMessage = replyData.getStringValueByTag("sMessage");

        LimitOrderReply replyMessage = new LimitOrderReply();
        replyMessage.setResult(replyData.containsTag("nResult") ? replyData.getIntValueByTag("nResult") : null);
        replyMessage.setReply(replyData.containsTag("nReply") ? replyData.getIntValueByTag("nReply") : null);
        replyMessage.setMessage(replyData.containsTag("sMessage") ? replyData.getStringValueByTag("sMessage") : null);
        replyMessage.setTicket(replyData.containsTag("nTicket") ? replyData.getIntValueByTag("nTicket") : null);
        replyMessage.setLimitVariation(replyData.containsTag("nLimitVariation") ? replyData.getIntValueByTag("nLimitVariation") : null);

        response.setReply(replyData.getIntValueByTag("nReply"));
        response.setMessage(sMessage);
        response.setObjType("LimitOrderReply");
        response.setResponseObject(replyMessage);
        return response;
    }

    /**
     * Cancels by limit ID. LimitOrderWorkerReply turns the integer result into a message, which
     * serves as both message and payload.
     */
    public FXResponse cancelLimitOpen(FXLimitOrderOpen limitOrder) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        int nResult = LimitOrderWorker.cancelLimitOpen(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), limitOrder.getLimitOpenID(), limitOrder.getClientCode(), controlMgr.getBranchCode());
        String sMessage = LimitOrderWorkerReply.getLimitOrderCancelReply(nResult);
        response.setReply(nResult);
        response.setMessage(sMessage);
        response.setObjType("String");
        response.setResponseObject(sMessage);
        return response;
    }

    /**
     * Sets a limit settle on an open position. It passes -1 where amendLimitSettle passes the
     * existing limit settle ID. No password gate is applied, unlike the consolidated overload.
     */
    public FXResponse setLimitSettle(FXOrderOpen order, BigDecimal numVolume, int nToleranceVariation, BigDecimal numLimitPrice, BigDecimal numStopLossPrice) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();

        NResultSet resultSet = LimitOrderWorker.setLimitSettleEx(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), order.getID(), -1, order.getClientCode(), controlMgr.getBranchCode(), order.getMarketCode(), order.getSide(), numVolume, nToleranceVariation, numLimitPrice, numStopLossPrice);
        resultSet.next();
        NRecord replyData = resultSet.rec();

        String sMessage = replyData.getStringValueByTag("sMessage");

        LimitOrderReply replyMessage = new LimitOrderReply();
        replyMessage.setResult(replyData.containsTag("nResult") ? replyData.getIntValueByTag("nResult") : null);
        replyMessage.setReply(replyData.containsTag("nReply") ? replyData.getIntValueByTag("nReply") : null);
        replyMessage.setMessage(replyData.containsTag("sMessage") ? replyData.getStringValueByTag("sMessage") : null);
        replyMessage.setTicket(replyData.containsTag("nTicket") ? replyData.getIntValueByTag("nTicket") : null);
        replyMessage.setLimitVariation(replyData.containsTag("nLimitVariation") ? replyData.getIntValueByTag("nLimitVariation") : null);

        response.setReply(replyData.getIntValueByTag("nReply"));
        response.setMessage(sMessage);
        response.setObjType("LimitOrderReply");
        response.setResponseObject(replyMessage);
        return response;
    }

    /**
     * The consolidated-order version of setLimitSettle; it sits behind the same password gate as
     * the other consolidate calls.
     */
    public FXResponse setLimitSettle(FXOrderConsolidate order, BigDecimal numVolume, int nToleranceVariation, BigDecimal numLimitPrice, BigDecimal numStopLossPrice) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();

        if ((controlMgr.getSecuritySetting().getPasswordDisabled() == 0 && bAgentPassword) || bUserPassword) {
            response.setReply(-1);
            response.setMessage("Please Change Password First");
            response.setObjType("String");
            response.setResponseObject("Please Change Password First");
            return response;
        }

        NResultSet resultSet = LimitOrderWorker.setLimitSettleEx(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), order.getID(), -1, order.getClientCode(), controlMgr.getBranchCode(), order.getMarketCode(), order.getSide(), numVolume, nToleranceVariation, numLimitPrice, numStopLossPrice);
        resultSet.next();
        NRecord replyData = resultSet.rec();

        String sMessage = replyData.getStringValueByTag("sMessage");

        LimitOrderReply replyMessage = new LimitOrderReply();
        replyMessage.setResult(replyData.containsTag("nResult") ? replyData.getIntValueByTag("nResult") : null);
        replyMessage.setReply(replyData.containsTag("nReply") ? replyData.getIntValueByTag("nReply") : null);
        replyMessage.setMessage(replyData.containsTag("sMessage") ? replyData.getStringValueByTag("sMessage") : null);
        replyMessage.setTicket(replyData.containsTag("nTicket") ? replyData.getIntValueByTag("nTicket") : null);
        replyMessage.setLimitVariation(replyData.containsTag("nLimitVariation") ? replyData.getIntValueByTag("nLimitVariation") : null);

        response.setReply(replyData.getIntValueByTag("nReply"));
        response.setMessage(sMessage);
        response.setObjType("LimitOrderReply");
        response.setResponseObject(replyMessage);
        return response;
    }

    /**
     * Cancels a limit settle using both the position ID and the limit settle ID, with the
     * manager's branch.
     */
    public FXResponse cancelLimitSettle(FXLimitOrderSettle limitOrder) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        int nResult = LimitOrderWorker.cancelLimitStop(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), limitOrder.getID(), limitOrder.getLimitSettleID(), limitOrder.getClientCode(), controlMgr.getBranchCode());
        String sMessage = LimitOrderWorkerReply.getLimitOrderCancelReply(nResult);
        response.setReply(nResult);
        response.setMessage(sMessage);
        response.setObjType("String");
        response.setResponseObject(sMessage);
        return response;
    }

    /**
     * Unlike the other limit calls, the market code is looked up from the product name stored on
     * the limit order. The side passed is the position's opening side.
     */
    public FXResponse amendLimitSettle(FXLimitOrderSettle limitOrder, BigDecimal numVolume, int nToleranceVariation, BigDecimal numLimitPrice, BigDecimal numStopLossPrice) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        int nMarket = controlMgr.getProduct(limitOrder.getProductName()).getMarketCode();
        NResultSet resultSet = LimitOrderWorker.setLimitSettleEx(controlMgr, controlMgr.getSessionID(), controlMgr.getIsAgent(), limitOrder.getID(), limitOrder.getLimitSettleID(), limitOrder.getClientCode(), controlMgr.getBranchCode(), nMarket, limitOrder.getOpenSide(), numVolume, nToleranceVariation, numLimitPrice, numStopLossPrice);
        resultSet.next();
        NRecord replyData = resultSet.rec();

        String sMessage = replyData.getStringValueByTag("sMessage");

        LimitOrderReply replyMessage = new LimitOrderReply();
        replyMessage.setResult(replyData.containsTag("nResult") ? replyData.getIntValueByTag("nResult") : null);
        replyMessage.setReply(replyData.containsTag("nReply") ? replyData.getIntValueByTag("nReply") : null);
        replyMessage.setMessage(replyData.containsTag("sMessage") ? replyData.getStringValueByTag("sMessage") : null);
        replyMessage.setTicket(replyData.containsTag("nTicket") ? replyData.getIntValueByTag("nTicket") : null);
        replyMessage.setLimitVariation(replyData.containsTag("nLimitVariation") ? replyData.getIntValueByTag("nLimitVariation") : null);

        response.setReply(replyData.getIntValueByTag("nReply"));
        response.setMessage(sMessage);
        response.setObjType("LimitOrderReply");
        response.setResponseObject(replyMessage);
        return response;
    }

    /**
     * Agent flow that logs a client in under the agent session with a mobile number. On reply 1 it
     * loads the client's products for the server trade date and its orders, as login does for
     * clients already active, then calls authUser(false). Any other reply leaves the caches
     * unchanged.
     */
    public FXResponse activateClient(String clientCode, String sMobile) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        int nResult = AccountWorker.loginClientByAgent(controlMgr, controlMgr.getSessionID(), clientCode, controlMgr.getBranchCode(), sMobile);
        if (nResult == 1) {
            controlMgr.setProductList(ControlManager.DATE_FORMATTER.format(controlMgr.getUserInfo().getServerTradeDate()), clientCode);
            controlMgr.setClientOrderList(clientCode);
            controlMgr.authUser(false);
        }

        response.setReply(nResult);

        String sMessage = AccountWorkerReply.getLoginClientMessage(nResult);
        response.setMessage(sMessage);
        response.setObjType("String");
        response.setResponseObject(sMessage);
        return response;
    }

    /**
     * On reply 1 the client's cached product list and its opened and closed positions are removed
     * from the manager; any other reply leaves the cache untouched.
     */
    public FXResponse deactivateClient(String clientCode) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();
        int nResult = AccountWorker.logoutClientByAgent(controlMgr, controlMgr.getSessionID(), clientCode, controlMgr.getBranchCode());
        if (nResult == 1) {
            controlMgr.removeProductList(clientCode);
            controlMgr.removeClientOpenedPositions(clientCode);
            controlMgr.removeClientClosedPositions(clientCode);
        }
        response.setReply(nResult);
        String msg = AccountWorkerReply.getLogoutClientMessage(nResult);
        response.setMessage(msg);
        response.setObjType("String");
        response.setResponseObject(msg);
        return response;
    }

    public ArrayList<String> getActivatedClientList() {
        return controlMgr.getActivatedClientList();
    }

    /**
     * Fetches every client with effective margin for the agent session, then turns each record
     * into FXClientInfo. The login methods cast the payload straight back to
     * ArrayList<FXClientInfo>, so the payload type must stay unchanged.
     */
    public FXResponse getAllClientInfoList() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        NResultSet resultSet = AccountWorker.getClientListWithEffMarginByAgent(controlMgr, controlMgr.getSessionID());
        // The AEPAMM list is refreshed after the client query returns and before its records are
        // read.
        controlMgr.refreshAEPAMMList();
        ArrayList<FXClientInfo> clientList = new ArrayList<FXClientInfo>(resultSet.size());
        while (resultSet.next()) {
            NRecord resultSetRec = resultSet.rec();
            FXClientInfo clientData = new FXClientInfo(resultSetRec);
            clientList.add(clientData);
        }
        FXResponse response = new FXResponse();
        response.setReply(1);
        response.setMessage("Success");
        response.setObjType("ArrayList<FXClientInfo>");
        response.setResponseObject(clientList);
        return response;
    }

    /**
     * Calls the manager's authUser with false, the same argument activateClient uses.
     */
    public void authUser() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        controlMgr.authUser(false);
    }

    /**
     * Returns the product codes cached for one client, as loaded at login or activation.
     */
    public ArrayList<String> getClientTradableProductList(String clientCode) {
        return controlMgr.getClientProductList(clientCode);
    }

    /**
     * Restarts rather than starts: the manager receives the current quote addresses, which an
     * account switch may have replaced.
     */
    public void startQuoteUpdateListener() {
        controlMgr.restartQuote(nQuoteFromPort, nQuoteToPort, sQuoteIP);
    }

    /**
     * Login does not start client update listening. Callers start it here; logout stops it, and
     * loginUserByAutoSwitch stops and restarts it.
     */
    public void startClientUpdateListener() {
        controlMgr.startClientUpdateThread();
    }

    /**
     * The listener add and remove methods that follow delegate to the manager, which keeps the
     * registered listeners.
     */
    public void addQuoteListener(QuoteListener listerner) {
        controlMgr.addQuoteListener(listerner);
    }

    public void removeQuoteListener(QuoteListener listerner) {
        controlMgr.removeQuoteListener(listerner);
    }

    /**
     * Client update listeners are held by the manager and are kept across the stop and restart of
     * the update thread during an account switch.
     */
    public void addClientUpdateListener(ClientUpdateListener listerner) {
        controlMgr.addClientUpdateListener(listerner);
    }

    public void removeClientUpdateListener(ClientUpdateListener listerner) {
        controlMgr.removeClientUpdateListener(listerner);
    }

    /**
     * Sets the manager's single event log listener, which also receives the level-3 errors logged
     * during an agent account switch.
     */
    public void setEventLogListener(EventLogListener listerner) {
        controlMgr.setEventLogListener(listerner);
    }

    /**
     * Auto-reconnect flags for the app server (AS) and quote server (QS) are stored in and read
     * from the manager.
     */
    public void setASAutoReconnect(boolean asAutoReconnect) {
        controlMgr.setASAutoReconnect(asAutoReconnect);
    }

    public void setQSAutoReconnect(boolean qsAutoReconnect) {
        controlMgr.setQSAutoReconnect(qsAutoReconnect);
    }

    public boolean getASAutoReconnect() {
        return controlMgr.getASAutoReconnect();
    }

    public boolean getQSAutoReconnect() {
        return controlMgr.getQSAutoReconnect();
    }

    /**
     * Delegates to the manager's per-client total necessary margin for today.
     */
    public BigDecimal getTodayTotalNecessaryMargin(String clientCode) {
        return controlMgr.getTodayTotalNecessaryMargin(clientCode);
    }

    /**
     * Reads the state from the manager's connection state manager. The listener methods below
     * register with that manager's listener manager.
     */
    public ASConnectionState getASConnectionState() {
        return controlMgr.getASConnectionStateManager().getState();
    }

    /**
     * Listeners added here are notified through the manager when the app server connection changes
     * state.
     */
    public void addASConnectionStateListener(ASConnectionStateListener listerner) {
        controlMgr.getASConnectionStateManager().getListenerManager().add(listerner);
    }

    public void removeASConnectionStateListener(ASConnectionStateListener listerner) {
        controlMgr.getASConnectionStateManager().getListenerManager().remove(listerner);
    }

    /**
     * Forwards suspension to the manager; the quote listener is not touched here.
     */
    public void onAppSuspended() {
        controlMgr.onASSuspended();
    }

    /**
     * The manager handles the resume first. The quote listener then restarts unless the connection
     * state is still NotStarted, so resuming before any connection opens no quote stream.
     */
    public void onAppResumed(boolean appKilledInBackground) {
        controlMgr.onASResumed(appKilledInBackground);

        if (getASConnectionState() == ASConnectionState.NotStarted) {
            return;
        }

        startQuoteUpdateListener();
    }

    /**
     * Rebuilds the manager's account-type clusters from the server's cluster view. Each record
     * updates the last account type, and a record flagged current also sets the current account
     * type and server. A new ClientCluster is added only for a non-empty account type not yet in
     * the map, and that type is appended to the account type list. Duplicate types therefore keep
     * the first record's branch, logins and server.
     */
    public void refreshClientClusterView() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        int index = 0;

        NResultSet rsAccounts = AccountWorker.getClientClusterView(controlMgr);
        while (rsAccounts.next()) {
            // index advances once per next(), so the record read by position is the one the cursor
            // has just reached.
            NRecord recAccount = rsAccounts.getRecord(index);
            int branchCode = recAccount.getIntValueByTag("nBranchCode");
            String sClientLoginID = recAccount.getStringValueByTag("sClientLoginID");
            String sClientCode = recAccount.getStringValueByTag("sClientCode");
            String sAgentLoginID = recAccount.getStringValueByTag("sAgentLoginID");
            String sAgentCode = recAccount.getStringValueByTag("sAgentCode");
            String sAccountType = recAccount.getStringValueByTag("sAccountType");
            String sServerName = recAccount.getStringValueByTag("sServerName");
            boolean bCurrent = recAccount.getBooleanValueByTag("bCurrent");
            String sLastAccountType = recAccount.getStringValueByTag("sLastAccountType");
            // Called for every record, so when records carry different values, the last record's
            // value is the one kept.
            controlMgr.setLastAccountType(sLastAccountType);
            if (bCurrent) {
                controlMgr.setCurrentAccountType(sAccountType);
                controlMgr.setCurrentServer(sServerName);
            }
            // A null or empty account type is skipped for clustering, though its last-type and
            // current flags above still apply.
            if (sAccountType != null && !sAccountType.equals("")) {
                ControlManager.ClientCluster clientCluster = (ControlManager.ClientCluster) controlMgr.getClientClusterMap().get(sAccountType);
                ArrayList<String> accountTypeList = controlMgr.getAccountTypeList();
                if (clientCluster == null) {
                    ControlManager.ClientCluster newClientCluster = new ControlManager.ClientCluster(branchCode, sAgentLoginID, sClientLoginID, sServerName);
                    controlMgr.addClientClusterMap(sAccountType, newClientCluster);
                    accountTypeList.add(sAccountType);
                }
            }
            index++;
        }
    }

    /**
     * Compares the current and last account types set by refreshClientClusterView. Returns true
     * without doing anything when either is null or they are equal. Otherwise it logs into the
     * last account type, first moving the app server connection if that type is on another server.
     * Statuses 1 and 2 update the session and return true, and other statuses return false.
     */
    public boolean checkAndAutoSwitch() throws FXProcessException, FXConnectionException, FXSessionException, IOException {

        String sCurrentAccountType = controlMgr.getCurrentAccountType();
        String sLastAccountType = controlMgr.getLastAccountType();

        if (sCurrentAccountType != null && sLastAccountType != null) {
            if (!sCurrentAccountType.equals(sLastAccountType)) {
                try {
                    HashMap<String, ControlManager.ClientCluster> clientMap = controlMgr.getClientClusterMap();
                    ControlManager.ClientCluster cCurrentAccountType = clientMap.get(sCurrentAccountType);
                    // Both account types are looked up in the cluster map built by
                    // refreshClientClusterView, and their server names decide whether the
                    // connection moves.
                    String sCurrentServerName = cCurrentAccountType.getServerName();

                    ControlManager.ClientCluster cLastAccountType = clientMap.get(sLastAccountType);
                    String sLastServerName = cLastAccountType.getServerName();

                    if (!sCurrentServerName.equals(sLastServerName)) {
                        //close current connection then change connection parameters
                        controlMgr.closeASConnection();
                        HashMap<String, ControlManager.ServerCluster> serverMap = controlMgr.getServerClusterMap();
                        ControlManager.ServerCluster cLastServerCluster = serverMap.get(sLastServerName);
                        String[] sASHosts = cLastServerCluster.getHosts();
                        int[] sASFromPorts = cLastServerCluster.getFromPorts();
                        int[] sASToPorts = cLastServerCluster.getToPorts();
                        boolean[] bASUseSSL = cLastServerCluster.getSslEnabled();
                        String[] sQSIP = cLastServerCluster.getQSHosts();
                        int[] nQSFromPort = cLastServerCluster.getQSFromPorts();
                        int[] nQSToPort = cLastServerCluster.getQSToPorts();

                        this.sQuoteIP = sQSIP;
                        this.nQuoteFromPort = nQSFromPort;
                        this.nQuoteToPort = nQSToPort;

                        controlMgr.setASConnectionParameters(sASHosts, sASFromPorts, sASToPorts, bASUseSSL);

                        // Reconnects with the new parameters before logging in, because the login
                        // request travels over this connection.
                        controlMgr.connectToAppServer();
                    }

                    //login again
                    boolean isAgent = controlMgr.user.getIsAgent();
                    // The login ID is the agent or client login stored for the target account
                    // type, chosen by whether the current user is an agent.
                    ControlManager.ClientCluster cCluster = clientMap.get(sLastAccountType);
                    String sLoginID = isAgent ? cCluster.getAgentLoginID() : cCluster.getClientLoginID();
                    // The request carries the old session ID, the server name being left and
                    // logout mode 6, which is used exactly as given.
                    int logoutMode = 6;
                    FXLogin loginInfo = AccountWorker.loginUserByAutoSwitch(controlMgr, controlMgr.getSessionID(), sLoginID, controlMgr.user.getIsAgent(), sCurrentServerName, logoutMode);
                    if (loginInfo != null) {
                        FXUserInfo info = new FXUserInfo(loginInfo);
                        // Only statuses 1 and 2 count as success. The new login then replaces
                        // user, login info, session, branch and currency, the security setting is
                        // refreshed for the Agent or Client role, and the cluster view is
                        // reloaded.
                        if (loginInfo.getLoginStatus() == 1 || loginInfo.getLoginStatus() == 2) {
                            controlMgr.setUserInfo(info);
                            controlMgr.setLoginInfo(loginInfo);
                            controlMgr.setSessionID(loginInfo.getSessionID());
                            controlMgr.setBranchCode(loginInfo.getBranchCode());
                            // Here the branch currency is converted through
                            // ModelConst.BranchCurrency from its description. The other login
                            // paths pass the value straight through.
                            controlMgr.setBranchCurrency(ModelConst.BranchCurrency.getByBranchCurrencyDesc(loginInfo.getBranchCurrency()));
                            MiscellaneousWorker.refreshSecuritySetting(controlMgr, controlMgr.getBranchCode(), (controlMgr.user.getIsAgent() ? "Agent" : "Client"));
                            this.refreshClientClusterView();
                            return true;
                        }
                        return false;
                    }

                } catch (MessageException ex) {
                    // Message errors during the switch are wrapped in FXProcessException;
                    // connection and session exceptions pass through unchanged.
                    throw new FXProcessException("Error when switching account", false, ex);
                }
            }
        }

        // Reached when no switch was needed, and also when the switch login returned no record.
        return true;
    }

    /**
     * Switches the session to the account type named by clientCode. Client updates and the quote
     * stream stop first and restart at the end on every normal return, whatever the login outcome.
     * The response starts as the insecure-account failure and is overwritten only if a login
     * record comes back.
     */
    public FXResponse loginUserByAutoSwitch(String clientCode) throws FXSessionException, FXConnectionException, FXProcessException, MessageException, IOException {
        FXResponse response = new FXResponse();
        response.setReply(-1);
        response.setMessage("Client Account Not Secure, Please Change Password First");
        response.setObjType("String");
        response.setResponseObject("Client Account Not Secure, Please Change Password First");
        FXLogin loginInfo;

        String sCurrentAccountType = controlMgr.getCurrentAccountType();
        HashMap<String, ControlManager.ClientCluster> clientMap = controlMgr.getClientClusterMap();
        // Both the current type and the requested type are looked up in the cluster map, and their
        // server names decide whether the connection moves.
        ControlManager.ClientCluster cCurrentAccountType = clientMap.get(sCurrentAccountType);
        String sCurrentServerName = cCurrentAccountType.getServerName();

        ControlManager.ClientCluster cLastAccountType = clientMap.get(clientCode);
        String sLastServerName = cLastAccountType.getServerName();

        // Logout mode 6 is sent, as in checkAndAutoSwitch.
        int logoutMode = 6;
        // Both streams stop before any connection change, so nothing reads from a connection being
        // replaced.
        controlMgr.stopClientUpdateThread();
        controlMgr.getQSManager().stopStreamConnector();

        // The agent flag comes from the current user info, so a prior login must have set it.
        boolean isAgent = controlMgr.getUserInfo().getIsAgent();
        ControlManager.ClientCluster cCluster = clientMap.get(clientCode);
        String sLoginID = isAgent ? cCluster.getAgentLoginID() : cCluster.getClientLoginID();

        // A reconnect happens only when the server differs. The host, port and SSL settings are
        // set on the manager one at a time, and the quote addresses here are replaced for the
        // restart at the end.
        if (!sCurrentServerName.equals(sLastServerName)) {
            //close current connection then change connection parameters
            this.controlMgr.closeASConnection();
            HashMap<String, ControlManager.ServerCluster> serverMap = controlMgr.getServerClusterMap();
            ControlManager.ServerCluster cServerCluster = serverMap.get(sLastServerName);
            String[] sASHosts = cServerCluster.getHosts();
            int[] sASFromPorts = cServerCluster.getFromPorts();
            int[] sASToPorts = cServerCluster.getToPorts();
            boolean[] bASUseSSL = cServerCluster.getSslEnabled();
            cServerCluster.getMSHosts();
            cServerCluster.getMSFromPorts();
            cServerCluster.getMSToPorts();
            cServerCluster.getAnnouncementHost();
            String[] sQSIP = cServerCluster.getQSHosts();
            int[] nQSFromPort = cServerCluster.getQSFromPorts();
            int[] nQSToPort = cServerCluster.getQSToPorts();

            // Stored before the reconnect so the final startQuoteUpdateListener uses the new
            // cluster's quote servers.
            sQuoteIP = sQSIP;
            nQuoteFromPort = nQSFromPort;
            nQuoteToPort = nQSToPort;

            controlMgr.setHosts(sASHosts);
            controlMgr.setFromPorts(sASFromPorts);
            controlMgr.setToPorts(sASToPorts);
            controlMgr.setSslEnabled(bASUseSSL);

            controlMgr.connectToAppServer();
        }

        // The login runs over whichever connection is open now, with the old session ID and the
        // server name being left.
        loginInfo = AccountWorker.loginUserByAutoSwitch(controlMgr, controlMgr.getSessionID(), sLoginID, isAgent, sCurrentServerName, logoutMode);

        if (loginInfo != null) {
            FXUserInfo user = new FXUserInfo(loginInfo);

            if (loginInfo.getLoginStatus() == 1 || loginInfo.getLoginStatus() == 2) {
                ArrayList<String> activatedClientList = controlMgr.getActivatedClientList();
                // An agent with activated clients and a new session logs them all in again in one
                // call, as a semicolon-terminated list: clients C1 and C2 become "C1;C2;". The
                // branch sent is the manager's branch, which still holds the value from before the
                // switch.
                if (loginInfo.isAgent() && !activatedClientList.isEmpty() && loginInfo.getSessionID() != null) {
                    String activatedClientListString = "";
                    for (int i = 0; i < activatedClientList.size(); i++) {
                        activatedClientListString += activatedClientList.get(i) + ";";
                    }
                    // result starts at 1, so when the call throws, only the exception is logged
                    // and no second reply error appears. Any reply other than 1 is logged at level
                    // 3. Neither failure stops the switch.
                    int result = 1;
                    try {
                        result = AccountWorker.loginClientUserByAutoSwitch(controlMgr, loginInfo.getSessionID(), activatedClientListString, controlMgr.getBranchCode());
                    } catch (Exception ex) {
                        controlMgr.onEventLog(3, "Err in login clients by auto switch in agent mode: " + ex);
                    }
                    if (result != 1) {
                        controlMgr.onEventLog(3, "Err in login clients by auto switch in agent mode, reply = " + result);
                    }
                }

                // Session state is replaced only for statuses 1 and 2. On other statuses the
                // response still reports the status and message, and the old session fields stay
                // in the manager.
                controlMgr.setUserInfo(user);
                controlMgr.setSessionID(loginInfo.getSessionID());
                controlMgr.setBranchCode(loginInfo.getBranchCode());
                controlMgr.setBranchCurrency(loginInfo.getBranchCurrency());
                // Reloads the clusters so the current and last account types reflect the new
                // login.
                this.refreshClientClusterView();

                //Load Client Information, Product and Order Information From Server
                if (loginInfo.isAgent()) {
                    // Loading follows loginUser, but without the front-end login's agent-code
                    // filter and without calling onASLoggedIn.
                    controlMgr.setClientList(loginInfo.getClientList());
                    ArrayList<FXClientInfo> clientInfoList = (ArrayList<FXClientInfo>) this.getAllClientInfoList().getResponseObj();
                    for (FXClientInfo clientInfo : clientInfoList) {
                        if (clientInfo.getLoginStatus() == 1) {
                            controlMgr.setProductList(ControlManager.DATE_FORMATTER.format(user.getServerTradeDate()), clientInfo.getClientCode());
                            controlMgr.setClientOrderList(clientInfo.getClientCode());
                        }
                    }
                } else {
                    controlMgr.setProductList(ControlManager.DATE_FORMATTER.format(user.getServerTradeDate()), user.getUserCode());
                    controlMgr.setClientList(loginInfo.getClientList());
                    controlMgr.setClientOrderList(loginInfo.getUserCode());
                }
            }

            response.setMessage(AccountWorkerReply.getUserLoginReplyMessage(loginInfo.getLoginStatus(), loginInfo.getSecurityStatus() == null ? -1 : loginInfo.getSecurityStatus(), (loginInfo.getLoginStatus() == 12 || loginInfo.getLoginStatus() == 17) && loginInfo.getErrorLoginType() != null ? loginInfo.getErrorLoginType() : -1));

            response.setReply(loginInfo.getLoginStatus());
            response.setObjType("FXUserInfo");
            response.setResponseObject(user);
        }

        // Both listeners restart even when the login failed or returned nothing, using the quote
        // addresses that may just have been replaced.
        controlMgr.startClientUpdateThread();
        startQuoteUpdateListener();
        return response;
    }

    /**
     * Opens an option order. The caller supplies the branch, client and on-behalf flag directly
     * instead of the manager's values, and no password gate is applied. MessageException is
     * wrapped in FXProcessException.
     */
    public FXResponse openOptionOrder(boolean chkCreateOrderForClient, String clientCode, int nBranchCode,
            int nBuySellFlag, BigDecimal numVolume, BigDecimal numInArCurr, int nAmountMode,
            BigDecimal numStopLossPrice, BigDecimal numTakeProfitPrice, String sOptionType)
            throws FXSessionException, FXConnectionException, FXProcessException {
        FXResponse response = new FXResponse();
        try {
            NResultSet results = MarketOrderWorker.openOptionOrder(controlMgr, chkCreateOrderForClient, clientCode, nBranchCode,
                    nBuySellFlag, numVolume, numInArCurr, nAmountMode, numStopLossPrice, numTakeProfitPrice, sOptionType);

            results.next();
            NRecord record = results.rec();

            OptionOrderReply replyMessage = new OptionOrderReply();
            replyMessage.setResult(record.containsTag("nResult") ? record.getIntValueByTag("nResult") : null);
            replyMessage.setReply(record.containsTag("nreply") ? record.getIntValueByTag("nReply") : null);
            replyMessage.setMessage(record.containsTag("sMessage") ? record.getStringValueByTag("sMessage") : null);
            replyMessage.setTicket(record.containsTag("nTicket") ? record.getIntValueByTag("nTicket") : null);
            replyMessage.setManual(record.containsTag("bManual") ? record.getBooleanValueByTag("bManual") : null);
            replyMessage.setOrder(record.containsTag("nOrder") ? record.getIntValueByTag("nOrder") : null);
            replyMessage.setStrikePrice(record.containsTag("numStrikePrice") ? record.getDecimalValueByTag("numStrikePrice") : null);
            replyMessage.setStrikeLevel(record.containsTag("numStrikeLevel") ? record.getDecimalValueByTag("numStrikeLevel") : null);

            response.setReply(record.getIntValueByTag("nreply"));
            response.setMessage(record.getStringValueByTag("sMessage"));
            response.setObjType("OptionOrderReply");
            response.setResponseObject(replyMessage);
        } catch (MessageException ex) {
            throw new FXProcessException("Message exception in open option order!", false, ex);
        }
        return response;
    }

    /**
     * Lists DNT plan structures for a branch as FXGenOptionPRIStructure records. Message errors
     * become FXProcessException; otherwise the reply is 1.
     */
    public FXResponse getOptionDNTPlanList(int nBranchCode) throws FXSessionException, FXConnectionException, FXProcessException {
        try {
            NResultSet resultSet = OptionWorker.getOptionDNTPlanList(controlMgr, nBranchCode);

            FXResponse response = new FXResponse();

            ArrayList<FXGenOptionPRIStructure> optionPRIStructureList = new ArrayList<FXGenOptionPRIStructure>(resultSet.size());
            while (resultSet.next()) {
                FXGenOptionPRIStructure optionPRIStructure = new FXGenOptionPRIStructure(resultSet.rec());
                optionPRIStructureList.add(optionPRIStructure);
            }

            response.setReply(1);
            response.setMessage("Success");
            response.setObjType("ArrayList<FXGenOptionPRIStructure>");
            response.setResponseObject(optionPRIStructureList);

            return response;
        } catch (MessageException ex) {
            throw new FXProcessException("Message exception in get option DNT plan!", false, ex);
        }
    }

    /**
     * Lists return rates for one structure ID, built as FXGenOptionPRIPlanReturnRate.
     */
    public FXResponse getOptionDNTPlanReturnRateList(Integer nStructID) throws FXSessionException, FXConnectionException, FXProcessException {
        try {
            NResultSet resultSet = OptionWorker.getOptionDNTPlanReturnRateList(controlMgr, nStructID);

            FXResponse response = new FXResponse();

            ArrayList<FXGenOptionPRIPlanReturnRate> genOptionPRIPlanReturnRateList = new ArrayList<FXGenOptionPRIPlanReturnRate>(resultSet.size());
            while (resultSet.next()) {
                FXGenOptionPRIPlanReturnRate genOptionPRIPlanReturnRate = new FXGenOptionPRIPlanReturnRate(resultSet.rec());
                genOptionPRIPlanReturnRateList.add(genOptionPRIPlanReturnRate);
            }

            response.setReply(1);
            response.setMessage("Success");
            response.setObjType("ArrayList<FXGenOptionPRIPlanReturnRate>");
            response.setResponseObject(genOptionPRIPlanReturnRateList);

            return response;
        } catch (MessageException ex) {
            throw new FXProcessException("Message exception in get option DNT plan return rate!", false, ex);
        }
    }

    /**
     * Lists plan return rates between two time-span values for a tenor, built as
     * FXGenOptionSTBPlanReturnRate.
     */
    public FXResponse getOptionPlanReturnByTimeSpan(Integer nPlanID, Integer nStructID, int nFromNumTimeSpan, int nToNumTimeSpan, int nTenor) throws FXSessionException, FXConnectionException, FXProcessException {
        try {
            NResultSet resultSet = OptionWorker.getOptionPlanReturnByTimeSpan(controlMgr, nPlanID, nStructID, nFromNumTimeSpan, nToNumTimeSpan, nTenor);

            FXResponse response = new FXResponse();

            ArrayList<FXGenOptionSTBPlanReturnRate> genOptionSTBPlanReturnRateList = new ArrayList<FXGenOptionSTBPlanReturnRate>(resultSet.size());
            while (resultSet.next()) {
                FXGenOptionSTBPlanReturnRate genOptionSTBPlanReturnRate = new FXGenOptionSTBPlanReturnRate(resultSet.rec());
                genOptionSTBPlanReturnRateList.add(genOptionSTBPlanReturnRate);
            }

            response.setReply(1);
            response.setMessage("Success");
            response.setObjType("ArrayList<FXGenOptionSTBPlanReturnRate>");
            response.setResponseObject(genOptionSTBPlanReturnRateList);

            return response;
        } catch (MessageException ex) {
            throw new FXProcessException("Message exception in get option plan return rate by time span!", false, ex);
        }
    }

    /**
     * Opens a generated option order behind the password gate and passes the full parameter set
     * through unchanged. The reply record is mapped by plan ID: 11 builds a DNTOptionOrderReply,
     * and 12, 8 and 2 build a GenOptionOrderReply. Any other plan ID returns the response without
     * setting its reply, message, type or payload.
     */
    public FXResponse openGenOptionOrder(Long nID, int nBranchCode, String clientCode, boolean chkCreateOrderForClient, int nStructID, int nPlanID, int nPlanSeq,
            int nInvestID, int nInvestSeq, Integer nTimeSpan, BigDecimal numStrike, Timestamp dtExpiry, int nBuySellFlag, Timestamp dtExpiryDate,
            BigDecimal numInitialSpot, BigDecimal numSpotLevelMax, BigDecimal numSpotLevelMin, BigDecimal numInstrumentAmount,
            BigDecimal numInstrumentAmountInArCurr, BigDecimal numInArCurr, BigDecimal numStopLossPrice, BigDecimal numTakeProfitPrice, BigDecimal numPurchaseValue,
            BigDecimal numBarrierDistance, BigDecimal numBarrierAmount, BigDecimal numParticipationRate, BigDecimal numCommission, String sBuySellFlag,
            String sPayoutCurrency, Integer nPayoutUnit, int nAmountIn, int nAmountMode, BigDecimal numMinReturn, Integer nContinuousAmountIn, Integer nContinuousAmountMode,
            BigDecimal numContinuousAmount, Integer nProfitTakeType, Integer nProfitTakeAmountMode, BigDecimal numProfitTakeStartAmount, BigDecimal numProfitTakeRepeatAmount,
            BigDecimal numProfitTakeRepeatPrice, BigDecimal numProfitTakeStopLossPrice, BigDecimal numProfitTakeStopLossLevel, BigDecimal numProfitTakeTakeProfitPrice,
            BigDecimal numProfitTakeTakeProfitLevel, long nClientMarketID, int nProfitTakeStatus) throws FXSessionException, FXConnectionException, FXProcessException {
        FXResponse response = new FXResponse();

        if ((controlMgr.getSecuritySetting().getPasswordDisabled() == 0 && bAgentPassword) || bUserPassword) {
            response.setReply(-1);
            response.setMessage("Please Change Password First");
            response.setObjType("String");
            response.setResponseObject("Please Change Password First");
            return response;
        }

        try {
            NResultSet results = OptionWorker.openGenOptionOrder(controlMgr, nID, nBranchCode, clientCode, chkCreateOrderForClient, nStructID, nPlanID, nPlanSeq,
                    nInvestID, nInvestSeq, nTimeSpan, numStrike, dtExpiry, nBuySellFlag, dtExpiryDate,
                    numInitialSpot, numSpotLevelMax, numSpotLevelMin, numInstrumentAmount,
                    numInstrumentAmountInArCurr, numInArCurr, numStopLossPrice, numTakeProfitPrice, numPurchaseValue,
                    numBarrierDistance, numBarrierAmount, numParticipationRate, numCommission, sBuySellFlag,
                    sPayoutCurrency, nPayoutUnit, nAmountIn, nAmountMode, numMinReturn, nContinuousAmountIn, nContinuousAmountMode,
                    numContinuousAmount, nProfitTakeType, nProfitTakeAmountMode, numProfitTakeStartAmount, numProfitTakeRepeatAmount,
                    numProfitTakeRepeatPrice, numProfitTakeStopLossPrice, numProfitTakeStopLossLevel,
                    numProfitTakeTakeProfitPrice, numProfitTakeTakeProfitLevel, nClientMarketID, nProfitTakeStatus);

            results.next();
            NRecord record = results.rec();

            // The two reply shapes differ. The DNT one also reads high and low triggers and
            // nRenewable and uses nBigDecimal. The generic one reads nDecimal and takes its strike
            // from numStrikePrice.
            if (nPlanID == 11) {
                DNTOptionOrderReply replyMessage = new DNTOptionOrderReply();
                replyMessage.setnReply(record.containsTag("nReply") ? record.getIntValueByTag("nReply") : null);
                replyMessage.setsMessage(record.containsTag("sMessage") ? record.getStringValueByTag("sMessage") : null);
                replyMessage.setnOrder(record.containsTag("nOrder") ? record.getIntValueByTag("nOrder") : null);
                replyMessage.setsClientCode(record.containsTag("sClientCode") ? record.getStringValueByTag("sClientCode") : null);
                replyMessage.setnBranchCode(record.containsTag("nBranchCode") ? record.getIntValueByTag("nBranchCode") : null);
                replyMessage.setsAgentCode(record.containsTag("sAgentCode") ? record.getStringValueByTag("sAgentCode") : null);
                replyMessage.setnID(record.containsTag("nID") ? record.getLongValueByTag("nID") : null);
                replyMessage.setDtProcessed(record.containsTag("dtProcessed") ? record.getDateValueByTag("dtProcessed") : null);
                replyMessage.setDtProcessedTrade(record.containsTag("dtProcessedTrade") ? record.getDateValueByTag("dtProcessedTrade") : null);
                replyMessage.setnMarketCode(record.containsTag("nMarketCode") ? record.getIntValueByTag("nMarketCode") : null);
                replyMessage.setNumCommission(record.containsTag("numCommission") ? record.getDecimalValueByTag("numCommission") : null);
                replyMessage.setsProductName(record.containsTag("sProductName") ? record.getStringValueByTag("sProductName") : null);
                replyMessage.setnBigDecimal(record.containsTag("nBigDecimal") ? record.getIntValueByTag("nBigDecimal") : null);
                replyMessage.setNumInvestmentAmount(record.containsTag("numInvestmentAmount") ? record.getDecimalValueByTag("numInvestmentAmount") : null);
                replyMessage.setnStructID(record.containsTag("nStructID") ? record.getIntValueByTag("nStructID") : null);
                replyMessage.setsPeriodDuration(record.containsTag("sPeriodDuration") ? record.getStringValueByTag("sPeriodDuration") : null);
                replyMessage.setnInvestID(record.containsTag("nInvestID") ? record.getIntValueByTag("nInvestID") : null);
                replyMessage.setnInvestSeq(record.containsTag("nInvestSeq") ? record.getIntValueByTag("nInvestSeq") : null);
                replyMessage.setDtOptionExpiry(record.containsTag("dtOptionExpiry") ? record.getDateValueByTag("dtOptionExpiry") : null);
                replyMessage.setNumPayoutRate(record.containsTag("numPayoutRate") ? record.getDecimalValueByTag("numPayoutRate") : null);
                replyMessage.setNumPayout(record.containsTag("numPayout") ? record.getDecimalValueByTag("numPayout") : null);
                replyMessage.setNumHiTrigger(record.containsTag("numHiTrigger") ? record.getDecimalValueByTag("numHiTrigger") : null);
                replyMessage.setNumLoTrigger(record.containsTag("numLoTrigger") ? record.getDecimalValueByTag("numLoTrigger") : null);
                replyMessage.setnOptionStatusType(record.containsTag("nOptionStatusType") ? record.getIntValueByTag("nOptionStatusType") : null);
                replyMessage.setnRenewable(record.containsTag("nRenewable") ? record.getIntValueByTag("nRenewable") : null);
                replyMessage.setnOptionType(record.containsTag("nOptionType") ? record.getIntValueByTag("nOptionType") : null);
                replyMessage.setnReturnRateBigDecimal(record.containsTag("nReturnRateBigDecimal") ? record.getIntValueByTag("nReturnRateBigDecimal") : null);

                // On both paths only the response's type and payload are set; the reply code and
                // message are available only inside the reply object.
                response.setObjType("DNTOptionOrderReply");
                response.setResponseObject(replyMessage);
            } else if (nPlanID == 12 || nPlanID == 8 || nPlanID == 2) {
                GenOptionOrderReply replyMessage = new GenOptionOrderReply();
                replyMessage.setnReply(record.containsTag("nReply") ? record.getIntValueByTag("nReply") : null);
                replyMessage.setsMessage(record.containsTag("sMessage") ? record.getStringValueByTag("sMessage") : null);
                replyMessage.setnOrder(record.containsTag("nOrder") ? record.getIntValueByTag("nOrder") : null);
                replyMessage.setsClientCode(record.containsTag("sClientCode") ? record.getStringValueByTag("sClientCode") : null);
                replyMessage.setnBranchCode(record.containsTag("nBranchCode") ? record.getIntValueByTag("nBranchCode") : null);
                replyMessage.setsAgentCode(record.containsTag("sAgentCode") ? record.getStringValueByTag("sAgentCode") : null);
                replyMessage.setnID(record.containsTag("nID") ? record.getLongValueByTag("nID") : null);
                replyMessage.setDtProcessed(record.containsTag("dtProcessed") ? record.getDateValueByTag("dtProcessed") : null);
                replyMessage.setDtProcessedTrade(record.containsTag("dtProcessedTrade") ? record.getDateValueByTag("dtProcessedTrade") : null);
                replyMessage.setnMarketCode(record.containsTag("nMarketCode") ? record.getIntValueByTag("nMarketCode") : null);
                replyMessage.setNumCommission(record.containsTag("numCommission") ? record.getDecimalValueByTag("numCommission") : null);
                replyMessage.setsProductName(record.containsTag("sProductName") ? record.getStringValueByTag("sProductName") : null);
                replyMessage.setnDecimal(record.containsTag("nDecimal") ? record.getIntValueByTag("nDecimal") : null);
                replyMessage.setNumInvestmentAmount(record.containsTag("numInvestmentAmount") ? record.getDecimalValueByTag("numInvestmentAmount") : null);
                replyMessage.setnStructID(record.containsTag("nStructID") ? record.getIntValueByTag("nStructID") : null);
                replyMessage.setsPeriodDuration(record.containsTag("sPeriodDuration") ? record.getStringValueByTag("sPeriodDuration") : null);
                replyMessage.setnInvestID(record.containsTag("nInvestID") ? record.getIntValueByTag("nInvestID") : null);
                replyMessage.setnInvestSeq(record.containsTag("nInvestSeq") ? record.getIntValueByTag("nInvestSeq") : null);
                replyMessage.setDtOptionExpiry(record.containsTag("dtOptionExpiry") ? record.getDateValueByTag("dtOptionExpiry") : null);
                replyMessage.setNumPayoutRate(record.containsTag("numPayoutRate") ? record.getDecimalValueByTag("numPayoutRate") : null);
                replyMessage.setNumPayout(record.containsTag("numPayout") ? record.getDecimalValueByTag("numPayout") : null);
                replyMessage.setnOptionStatusType(record.containsTag("nOptionStatusType") ? record.getIntValueByTag("nOptionStatusType") : null);
                replyMessage.setnOptionType(record.containsTag("nOptionType") ? record.getIntValueByTag("nOptionType") : null);
                replyMessage.setnReturnRateBigDecimal(record.containsTag("nReturnRateBigDecimal") ? record.getIntValueByTag("nReturnRateBigDecimal") : null);
                replyMessage.setNumStrike(record.containsTag("numStrikePrice") ? record.getDecimalValueByTag("numStrikePrice") : null);

                response.setObjType("GenOptionOrderReply");
                response.setResponseObject(replyMessage);
            }
            return response;
        } catch (MessageException ex) {
            throw new FXProcessException("Message exception in open option order!", false, ex);
        }
    }

    /**
     * Lists option plans filtered by structure, plan and the sStrict string, built as
     * FXGenOptionPlan.
     */
    public FXResponse getOptionPlanList(int nStructID, int nPlanID, String sStrict) throws FXSessionException, FXConnectionException, FXProcessException {
        try {
            NResultSet resultSet = OptionWorker.getOptionPlanList(controlMgr, nStructID, nPlanID, sStrict);

            FXResponse response = new FXResponse();

            ArrayList<FXGenOptionPlan> genOptionPlanList = new ArrayList<FXGenOptionPlan>(resultSet.size());
            while (resultSet.next()) {
                FXGenOptionPlan genOptionPlan = new FXGenOptionPlan(resultSet.rec());
                genOptionPlanList.add(genOptionPlan);
            }

            response.setReply(1);
            response.setMessage("Success");
            response.setObjType("ArrayList<FXGenOptionPlan>");
            response.setResponseObject(genOptionPlanList);

            return response;
        } catch (MessageException ex) {
            throw new FXProcessException("Message exception in get option plan list!", false, ex);
        }
    }

    /**
     * Requests a price quote with all pricing inputs passed through. The reply is always 1, even
     * when no record comes back.
     */
    public FXResponse getOptionPricing(int nStructID, int nPlanID, int nTimeSpan, int nDatePickInterval, int nSpotAverageDayCount, Date dtValueDate, BigDecimal numSpot, BigDecimal numFixingSpot, BigDecimal numStrike, BigDecimal numUpperBound, BigDecimal numUpperBoundCurrentPrice, BigDecimal numLowerBound, BigDecimal numLowerBoundCurrentPrice, int nFixingStatus, String sSpotLevelPrices, int nWaterFallRate, boolean bMatchFXSpot) throws FXSessionException, FXConnectionException, FXProcessException {
        try {
            NResultSet resultSet = OptionWorker.getOptionPricing(controlMgr, nStructID, nPlanID, nTimeSpan, nDatePickInterval, nSpotAverageDayCount, dtValueDate, numSpot, numFixingSpot, numStrike, numUpperBound, numUpperBoundCurrentPrice, numLowerBound, numLowerBoundCurrentPrice, nFixingStatus, sSpotLevelPrices, nWaterFallRate, bMatchFXSpot);

            FXResponse response = new FXResponse();

            // Only the first record is used. An empty result gives a null payload, still with
            // reply 1 and "Success".
            FXGenOptionPricing replyMessage = (resultSet.next()) ? new FXGenOptionPricing(resultSet.rec()) : null;
            response.setReply(1);
            response.setMessage("Success");
            response.setObjType("FXGenOptionPricing");
            response.setResponseObject(replyMessage);

            return response;
        } catch (MessageException ex) {
            throw new FXProcessException("Message exception in get option price!", false, ex);
        }
    }

    /**
     * Requests a settle price for an existing option.
     */
    public FXResponse getOptionSettlePricing(int nClientMarketID, String sClientCode, long OptionID, BigDecimal numSpot, BigDecimal numStrike, BigDecimal numSettleVolume) throws FXSessionException, FXConnectionException, FXProcessException {
        try {
            NResultSet resultSet = OptionWorker.getOptionSettlePricing(controlMgr, nClientMarketID, sClientCode, OptionID, numSpot, numStrike, numSettleVolume);

            FXResponse response = new FXResponse();

            // The extra true argument marks this FXGenOptionPricing as built from a settle reply;
            // otherwise it matches getOptionPricing.
            FXGenOptionPricing replyMessage = (resultSet.next()) ? new FXGenOptionPricing(resultSet.rec(), true) : null;
            response.setReply(1);
            response.setMessage("Success");
            response.setObjType("FXGenOptionPricing");
            response.setResponseObject(replyMessage);

            return response;
        } catch (MessageException ex) {
            throw new FXProcessException("Message exception in get option settle price!", false, ex);
        }
    }

    /**
     * Settles a generated option order behind the password gate. On reply 1 the order number is
     * nOrder if present, otherwise the negated nTicket. A negative order gives the message
     * "Processing", otherwise "Success". For example, no nOrder and nTicket 345 gives order -345
     * and "Processing". On other replies the server's message is kept.
     */
    public FXResponse settleGenOptionOrder(int nClientMarketID, String sClientCode, boolean bChkCreateOrderForClient, long nOptionID, BigDecimal numOrderSpot, BigDecimal numOrderQuote, BigDecimal numOrderOptionPrice, BigDecimal numOrderRequestVolume, BigDecimal numOrderVolume, BigDecimal numOrderCommission, BigDecimal numOrderToleranceVariation, BigDecimal numOrderTakeProfitPrice, BigDecimal numOrderStopLossPrice) throws FXSessionException, FXConnectionException, FXProcessException {
        FXResponse response = new FXResponse();

        if ((controlMgr.getSecuritySetting().getPasswordDisabled() == 0 && bAgentPassword) || bUserPassword) {
            response.setReply(-1);
            response.setMessage("Please Change Password First");
            response.setObjType("String");
            response.setResponseObject("Please Change Password First");
            return response;
        }

        try {
            NResultSet resultSet = OptionWorker.settleGenOptionOrder(controlMgr, nClientMarketID, sClientCode, bChkCreateOrderForClient, nOptionID, numOrderSpot, numOrderQuote, numOrderOptionPrice, numOrderRequestVolume, numOrderVolume, numOrderCommission, numOrderToleranceVariation, numOrderTakeProfitPrice, numOrderStopLossPrice);

            resultSet.next();
            NRecord replyData = resultSet.rec();
            response.setReply(replyData.getIntValueByTag("nReply"));
            response.setMessage(replyData.getStringValueByTag("sMessage"));
            // The response carries the server's own reply and message. The derived Processing or
            // Success text goes only into the reply object.
            response.setObjType("GenOptionOrderReply");

            GenOptionOrderReply settleGenOptionReply = new GenOptionOrderReply();
            settleGenOptionReply.setnReply(replyData.containsTag("nReply") ? replyData.getIntValueByTag("nReply") : null);

            String sMessage = null;
            // Negating the ticket keeps it distinguishable from a real order number, which the
            // message check below relies on.
            if (settleGenOptionReply.getnReply() == 1) {
                settleGenOptionReply.setnOrder(replyData.containsTag("nOrder") ? replyData.getIntValueByTag("nOrder") : Integer.valueOf(replyData.getIntValueByTag("nTicket") * (-1)));
                sMessage = (settleGenOptionReply.getnOrder() != null && settleGenOptionReply.getnOrder() < 0) ? "Processing" : "Success";
            } else {
                sMessage = replyData.containsTag("sMessage") ? replyData.getStringValueByTag("sMessage") : null;
            }
            settleGenOptionReply.setsMessage(sMessage);

            response.setResponseObject(settleGenOptionReply);
            return response;
        } catch (MessageException ex) {
            throw new FXProcessException("Message exception in settle gen option order!", false, ex);
        }
    }

    /**
     * Returns consolidated historical orders between two dates, behind the password gate. An empty
     * result still replies 1.
     */
    public FXResponse getConsolidateHistoricalOrderList(Date dtStartDate, Date dtEndDate) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();

        if ((controlMgr.getSecuritySetting().getPasswordDisabled() == 0 && bAgentPassword) || bUserPassword) {
            response.setReply(-1);
            response.setMessage("Please Change Password First");
            response.setObjType("String");
            response.setResponseObject("Please Change Password First");
            return response;
        }

        NResultSet resultSet = LogRetrieveWorker.retrieveConsolidateHistoricalOrder(controlMgr, dtStartDate, dtEndDate);
        ArrayList<FXOrderConsolidateHistorical> orderConsolidateHistorical = new ArrayList<FXOrderConsolidateHistorical>(resultSet.size());
        while (resultSet.next()) {
            NRecord rec = resultSet.rec();
            FXOrderConsolidateHistorical orderConsolidateExist = new FXOrderConsolidateHistorical(rec);
            orderConsolidateHistorical.add(orderConsolidateExist);
        }
        response.setReply(1);
        response.setMessage("Success");
        response.setObjType("ArrayList<FXOrderConsolidateHistorical>");
        response.setResponseObject(orderConsolidateHistorical);
        return response;
    }

    /**
     * Returns current consolidated orders for the session, behind the password gate.
     */
    public FXResponse getConsolidateOrderList() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();

        if ((controlMgr.getSecuritySetting().getPasswordDisabled() == 0 && bAgentPassword) || bUserPassword) {
            response.setReply(-1);
            response.setMessage("Please Change Password First");
            response.setObjType("String");
            response.setResponseObject("Please Change Password First");
            return response;
        }

        NResultSet resultSet = LogRetrieveWorker.retrieveConsolidateOrder(controlMgr);
        ArrayList<FXOrderConsolidate> orderConsolidateExist = new ArrayList<FXOrderConsolidate>(resultSet.size());
        while (resultSet.next()) {
            FXOrderConsolidate orderConsolidate = new FXOrderConsolidate(resultSet.rec());
            orderConsolidateExist.add(orderConsolidate);
        }
        response.setReply(1);
        response.setMessage("Success");
        response.setObjType("ArrayList<FXOrderConsolidate>");
        response.setResponseObject(orderConsolidateExist);
        return response;
    }

    /**
     * Returns consolidated open positions for a client and trade date, built as
     * FXOrderConsolidate, behind the password gate.
     */
    public FXResponse getConsolidateOpenPositionRecord(String sClientCode, Date tradeDate) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();

        if ((controlMgr.getSecuritySetting().getPasswordDisabled() == 0 && bAgentPassword) || bUserPassword) {
            response.setReply(-1);
            response.setMessage("Please Change Password First");
            response.setObjType("String");
            response.setResponseObject("Please Change Password First");
            return response;
        }

        NResultSet resultSet = AccountWorker.getAccountConsolidateOutstandingOrder(controlMgr, sClientCode, controlMgr.getBranchCode(), tradeDate);
        ArrayList<FXOrderConsolidate> openRecList = new ArrayList<FXOrderConsolidate>(resultSet.size());
        while (resultSet.next()) {
            FXOrderConsolidate openRec = new FXOrderConsolidate(resultSet.rec());
            openRecList.add(openRec);
        }
        response.setReply(1);
        response.setMessage("Success");
        response.setObjType("ArrayList<FXOrderConsolidate>");
        response.setResponseObject(openRecList);
        return response;
    }

    /**
     * Returns consolidated settled orders for a client and trade date, built as
     * FXOrderConsolidateHistorical, behind the password gate.
     */
    public FXResponse getConsolidateLiquidationRecord(String sClientCode, Date tradeDate) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        FXResponse response = new FXResponse();

        if ((controlMgr.getSecuritySetting().getPasswordDisabled() == 0 && bAgentPassword) || bUserPassword) {
            response.setReply(-1);
            response.setMessage("Please Change Password First");
            response.setObjType("String");
            response.setResponseObject("Please Change Password First");
            return response;
        }

        NResultSet resultSet = AccountWorker.getAccountStatementConsolidateSettleOrder(controlMgr, sClientCode, controlMgr.getBranchCode(), tradeDate);
        ArrayList<FXOrderConsolidateHistorical> consolidateHistoricalList = new ArrayList<FXOrderConsolidateHistorical>(resultSet.size());
        while (resultSet.next()) {
            FXOrderConsolidateHistorical openRec = new FXOrderConsolidateHistorical(resultSet.rec());
            consolidateHistoricalList.add(openRec);
        }
        response.setReply(1);
        response.setMessage("Success");
        response.setObjType("ArrayList<FXOrderConsolidateHistorical>");
        response.setResponseObject(consolidateHistoricalList);
        return response;
    }

    /**
     * Returns the nLoginOverrideStatus of the first record, or -1 when the result is null, empty
     * or lacks that tag.
     */
    public int getUserSessionOverrideCheckByAgent(String clientCode) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        int status = -1;

        NResultSet nrs = AccountWorker.getUserSessionOverrideCheckByAgent(controlMgr, clientCode, controlMgr.getBranchCode());
        if (nrs != null) {
            if (nrs.next()) {
                if (nrs.rec().containsTag("nLoginOverrideStatus")) {
                    status = nrs.rec().getIntValueByTag("nLoginOverrideStatus");
                }
            }
        }

        return status;
    }

    /**
     * Returns the announcement hosts exactly as passed to the constructor; no account switch
     * replaces them.
     */
    public String[] getsAnnounceHosts() {
        return sAnnounceHosts;
    }
}
