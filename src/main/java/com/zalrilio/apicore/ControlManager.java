/*
 * Keeps one client session to the application server and caches what the server sends for it: the
 * client list, per-client products and orders, prices, matrices and money-manager settings.
 * Requests go through the synchronized sendRequestReply, which reports each outcome to the onAS*
 * handlers; these drive the ASConnectionStateManager, close the connection, and schedule
 * reconnects on a Timer with growing delays. A ClientUpdateThread polls for client updates
 * whenever the state is WaitingForRequest, stores the results, and fans them out to the registered
 * ClientUpdateListeners. The connection object is a static field, so every instance in the JVM
 * shares it. Price and matrix dictionaries are rebuilt off to the side and swapped in under a
 * read-write lock.
 */
package com.zalrilio.apicore;

import com.zalrilio.conn.ASConnectionState;
import com.zalrilio.conn.ASConnectionStateManager;
import com.zalrilio.conn.client.FXClientConnection;
import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.CloseExRate;
import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.FXBranchCurrency;
import com.zalrilio.model.FXBranchSetting;
import com.zalrilio.model.FXClient;
import com.zalrilio.model.FXClientAccount;
import com.zalrilio.model.FXLimitOrderOpen;
import com.zalrilio.model.FXLimitOrderSettle;
import com.zalrilio.model.FXLogin;
import com.zalrilio.model.FXOrderClose;
import com.zalrilio.model.FXOrderConsolidate;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.FXPAMM;
import com.zalrilio.model.FXProduct;
import com.zalrilio.model.FXSecuritySetting;
import com.zalrilio.model.FXUserInfo;
import com.zalrilio.model.MatrixPL;
import com.zalrilio.model.MatrixPLKey;
import com.zalrilio.model.MatrixRebase;
import com.zalrilio.model.MatrixRebaseKey;
import com.zalrilio.model.ModelConst;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NEncoding;
import com.zalrilio.msg.rec.NField;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.quote.QuotePriceUpdate;
import com.zalrilio.trade.listener.ClientUpdateListener;
import com.zalrilio.trade.listener.EventLogListener;
import com.zalrilio.trade.listener.FEClientUpdateListener;
import com.zalrilio.trade.listener.QuoteListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ControlManager {
    /**
     * Socket timeout in milliseconds passed to every new FXClientConnection.
     */
    protected static final int DEFAULT_SO_TIMEOUT = 20000;
    /**
     * Fixed base added to the reconnect delay; connectToAppServer also sleeps this long after
     * closing an existing connection.
     */
    protected static final long RETRY_INTERVAL = 3000;
    /**
     * Upper bound in milliseconds for the delay computed by scheduleToConnectAS.
     */
    protected static final long MAX_RETRY_INTERVAL = 20000;
    protected static final long THREAD_JOIN_INTERVAL = 2000;
    /**
     * Lowest sleep between polls that setClientPollingInterval accepts, and the starting value of
     * nClientUpdateInterval.
     */
    protected static final long MIN_CLIENT_UPDATE_INTERVAL = 3000;
    protected static final long PREFERED_CLIENT_UPDATE_INTERVAL = 10000;
    protected static final long PREFERED_ORDER_POLLING_INTERVAL = 600000;
    protected static final long PREFERED_NEWS_HEARTBEAT_POLLING_INTERVAL = 30000;
    protected static final long MIN_NEWS_HEARTBEAT_POLLING_INTERVAL = 10000;
    protected static final long MIN_ORDER_POLLING_INTERVAL = 60000;
    protected static final long MIN_OPEN_CLOSING_POLLING_INTERVAL = 30000;
    protected static final long MIN_CLOSE_EXCHANGE_RATE_POLLING_INTERVAL = 30000;
    protected static final long PREFERED_OPEN_CLOSING_POLLING_INTERVAL = 60000;
    protected static final long PREFERED_CLOSE_EXCHANGE_RATE_POLLING_INTERVAL = 60000;

    /**
     * Static, so it is shared by every ControlManager in the JVM; closeASConnection and
     * reconnectToAppServer on any instance replace or null it for all of them.
     */
    protected static FXClientConnection conn;
    /**
     * Formats the server trade date as month/day/year for the order-list requests in
     * setClientOrderList.
     */
    public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("MM/dd/yyyy");

    protected int nBranchCode;
    protected FXBranchCurrency branchCurrency;
    protected FXBranchSetting branchSetting;
    protected FXSecuritySetting securitySetting;
    protected ClientUpdateThread clientUpdateThread = null;
    protected boolean bSkipPolling = false;
    protected long nClientUpdateInterval = MIN_CLIENT_UPDATE_INTERVAL;
    /**
     * Minimum time between the update thread's forced orderListChanged calls; lastOrderPolling
     * starts at zero, so the first eligible pass fires at once.
     */
    protected long orderPollingInterval = MIN_ORDER_POLLING_INTERVAL;
    protected long newsHBPollingInterval = MIN_NEWS_HEARTBEAT_POLLING_INTERVAL;
    /**
     * Minimum time between the update thread's priceRateUpdateMapChanged calls, measured against
     * lastOpenClosingPolling.
     */
    protected long openClosingPollingInterval = MIN_OPEN_CLOSING_POLLING_INTERVAL;
    protected long lastClientUpdate = 0;
    protected long lastOrderPolling = 0;
    protected long lastNewsHBPolling = 0;
    protected long lastOpenClosingPolling = 0;
    protected Timestamp dtLastCloseExRateUpdate = null;
    protected Timestamp dtLastClosingUpdate = null;
    protected Timestamp dtLastOpenUpdate = null;
    /**
     * When false, a lost connection is only logged and no reconnect is scheduled.
     */
    protected boolean bASAutoReconnect = true;
    protected QSManager qsMgr;
    protected EventLogListener logListener;
    protected String sSessionID = "";
    protected String[] hosts;
    protected int[] fromPorts;
    protected int[] toPorts;
    protected boolean[] sslEnabled;
    protected ArrayList<ClientUpdateListener> clientUpdateListenerList = null;
    protected ASConnectionStateManager asStateMgr = null;
    /**
     * Holds the pending reconnect task, or null when none is pending; cancelScheduleToConnectAS
     * relies on that null to know there is nothing to cancel.
     */
    protected TimerTask asTimerTask = null;
    protected Timer asTimer = null;
    /**
     * Set when refreshAEPAMMList fails and cleared when it succeeds; the money-manager getters
     * retry the refresh while it is set.
     */
    private boolean isMmModeListErr = false;
    /**
     * Guards swaps of the price, open-price, exchange-rate and matrix dictionaries, which are
     * always replaced with whole new maps rather than changed in place.
     */
    private final ReadWriteLock m_priceLock = new ReentrantReadWriteLock();
    private FEControlManagerInterface feControlMgr;
    /**
     * Keyed by product name; holds the first FXProduct loaded under each name across all clients
     * and is never cleared here.
     */
    protected HashMap<String, FXProduct> mapProductMarketCode = new HashMap<String, FXProduct>();
    protected HashMap<String, ArrayList<FXProduct>> mapClientProductList = new HashMap<String, ArrayList<FXProduct>>();
    /**
     * Today's open positions per client code, rebuilt from full lists by setClientOpenedPositions
     * or loaded by setClientOrderList.
     */
    protected HashMap<String, ArrayList<FXOrderOpen>> mapClientOutstandingOrderList = new HashMap<String, ArrayList<FXOrderOpen>>();
    protected HashMap<String, ArrayList<FXOrderConsolidate>> mapClientConsolidateOrderListMap = new HashMap<String, ArrayList<FXOrderConsolidate>>();
    private HashMap<String, CloseExRate> m_closeExRateDictionary = new HashMap<String, CloseExRate>();
    private Timestamp m_dtLastCloseExRateUpdate = null;
    private HashMap<MatrixPLKey, MatrixPL> m_matrixPLDictionary = new HashMap<MatrixPLKey, MatrixPL>();
    private HashMap<MatrixRebaseKey, MatrixRebase> m_matrixRebaseMap = new HashMap<MatrixRebaseKey, MatrixRebase>();
    private Timestamp m_dtLastClosingUpdate = null;
    private Timestamp m_dtLastOpenUpdate = null;
    protected HashMap<String, ArrayList<FXOrderClose>> mapClientClosedOrderList = new HashMap<String, ArrayList<FXOrderClose>>();
    protected ArrayList<FXClient> clientList = new ArrayList<FXClient>();
    /**
     * Client codes from the latest client list; the per-client filters in the position setters
     * walk this list.
     */
    protected ArrayList<String> activatedClientList = new ArrayList<String>();
    protected FXUserInfo user;
    protected FXLogin login;
    private long serverLocalTimeZoneAdjust; //offset between the local timezone and the server GMT offset
    private HashMap<String, Object> m_priceDictionary = new HashMap<String, Object>(); //closing prices
    private HashMap<String, Object> m_openPriceDictionary = new HashMap<String, Object>(); //today open price
    private HashMap clientClusterMap;
    private ArrayList accountTypeList;
    private HashMap serverClusterMap;
    private ArrayList mmModeList;
    private HashMap mmModeMap;
    private int mmMode;
    private String sCurrentAccountType;
    private String sCurrentServer;
    protected String sLastAccountType;

    /**
     * Only stores the endpoint arrays and builds empty collections; no connection is opened until
     * connectToAppServer runs.
     */
    public ControlManager(String[] hosts, int[] fromPorts, int[] toPorts, boolean[] sslEnabled) {
        clientUpdateListenerList = new ArrayList<ClientUpdateListener>();
        asStateMgr = new ASConnectionStateManager();
        asTimer = new Timer();
        this.hosts = hosts;
        this.fromPorts = fromPorts;
        this.toPorts = toPorts;
        this.sslEnabled = sslEnabled;
        this.clientClusterMap = new HashMap();
        this.accountTypeList = new ArrayList();
        this.serverClusterMap = new HashMap();
        this.mmModeList = new ArrayList();
        this.mmModeMap = new HashMap();
        this.mmMode = 0;
    }

    /**
     * Moves the state through LoggedIn, Authenticated and WaitingForRequest in that order before
     * starting the poller, which only polls while the state is WaitingForRequest.
     */
    public synchronized void onASLoggedIn() {
        asStateMgr.enterLoggedIn();
        asStateMgr.enterAuthenticated(user);
        asStateMgr.enterWaitingForRequest(false);
        startClientUpdateThread();
    }

    /**
     * Ignored before the state manager has started; otherwise the quote manager, poller, pending
     * reconnect and connection are shut before the state is marked Suspended.
     */
    public synchronized void onASSuspended() {
        if (asStateMgr.getState() == ASConnectionState.NotStarted) {
            return;
        }
        close();
        asStateMgr.enterSuspended();
    }

    /**
     * A terminated resume ends the session. Otherwise it makes one synchronous reconnect attempt
     * with retry count 1, and starts the poller only if the state is not NotStarted after the
     * attempt.
     */
    public synchronized void onASResumed(boolean bTerminated) {
        if (asStateMgr.getState() == ASConnectionState.NotStarted) {
            return;
        }
        asStateMgr.enterResumed(bTerminated);
        if (bTerminated) {
            asStateMgr.enterTerminated(null);
        } else {
            onASRetryingToConnect(1);
            if (asStateMgr.getState() == ASConnectionState.NotStarted) {
                return;
            }
            startClientUpdateThread();
        }
    }

    /**
     * Restores the waiting state and wakes the poller early, so a successful request makes the
     * next poll happen without waiting out the full interval.
     */
    protected synchronized void onASRequestSucceeded(boolean bWaiting) {
        if (asStateMgr.getState() == ASConnectionState.NotStarted) {
            return;
        }
        asStateMgr.enterRequestSucceeded(bWaiting);
        asStateMgr.enterWaitingForRequest(bWaiting);
        notifyClientUpdateThread();
    }

    /**
     * Routes a failure by its type. An FXProcessException keeps the connection and goes back to
     * waiting. An FXSessionException with isNotYetAuth false ends the session as overridden. Every
     * other case closes the connection and starts the reconnect chain at retry count 0.
     */
    protected synchronized void onASRequestFailed(Exception e, boolean bWaiting) {
        if (asStateMgr.getState() == ASConnectionState.NotStarted) {
            return;
        }
        asStateMgr.enterRequestFailed(e, bWaiting);
        if (e instanceof FXProcessException) {
            asStateMgr.enterWaitingForRequest(bWaiting);
            return;
        }
        if (e instanceof FXSessionException) {
            FXSessionException se = (FXSessionException) e;
            if (se.isNotYetAuth() == false) {
                onASOverrided(se); //a not-yet-authenticated session falls through to onASConnectionLost instead
                return;
            }
        }
        closeASConnection();
        onASConnectionLost(0);
    }

    /**
     * Cancels any pending attempt before scheduling, so at most one reconnect task is queued. Each
     * failed attempt comes back here with its own count, and the next one is scheduled with count
     * plus one.
     */
    protected synchronized void onASConnectionLost(int nRetries) {
        cancelScheduleToConnectAS();
        asStateMgr.enterConnectionLost(nRetries);
        if (bASAutoReconnect) {
            scheduleToConnectAS(nRetries + 1);
        } else {
            onEventLog(3, "Connection to Application Server was lost and auto reconnect was disabled");
        }
    }

    /**
     * Runs on the caller's thread or the timer thread. It reconnects and re-authenticates with
     * override false, so an invalid session found here ends the login. Any Throwable closes the
     * connection and reschedules with the same count, which the lost handler then raises by one.
     */
    protected synchronized void onASRetryingToConnect(int nRetries) {
        cancelScheduleToConnectAS();
        asStateMgr.enterRetryingToConnect(nRetries);
        try {
            reconnectToAppServer();
            authUser(false);
            // Skips these transitions when another thread has already moved the state away from
            // RetryingToConnect during the attempt.
            if (asStateMgr.getState() == ASConnectionState.RetryingToConnect) { //state not yet changed by another thread
                asStateMgr.enterAuthenticated(user);
                asStateMgr.enterWaitingForRequest(false);
            }
        } catch (Throwable e) {
            closeASConnection();
            onASConnectionLost(nRetries);
        }
    }

    /**
     * Marks the session overridden and then terminates it, which closes the connection and stops
     * the poller.
     */
    protected synchronized void onASOverrided(FXSessionException e) {
        asStateMgr.enterOverrided();
        onASTerminated(e);
    }

    /**
     * Only records which client codes were overridden; the session and connection stay open.
     */
    protected synchronized void onASClientOverrided(String sClientCodes[]) {
        asStateMgr.enterClientOverrided(sClientCodes);
    }

    public synchronized void onASLoggedOut() {
        asStateMgr.enterLoggedOut();
        onASTerminated(null);
    }

    /**
     * Shuts everything down before entering Terminated; e may be null, as when the user logs out.
     */
    public synchronized void onASTerminated(Exception e) {
        close();
        asStateMgr.enterTerminated(e);
    }

    /**
     * If a connection exists it is closed first, and the wait gives the close time to finish
     * before a new one is opened. A null conn means the session is suspended or was never started.
     */
    public synchronized void connectToAppServer() throws FXConnectionException {
        if (conn != null) {
            closeASConnection(); //close connection first, if null: already suspended or not started
            try {
                Thread.sleep(RETRY_INTERVAL);
            } catch (Exception e) {
            } //wait some time for close() to finish all closing works
        }
        reconnectToAppServer();
    }

    /**
     * Not synchronized itself; every shown caller holds this object's lock. Listeners hear
     * onAppServerResume only after connect returns, so a throwing connect notifies nobody.
     */
    protected void reconnectToAppServer() throws FXConnectionException {
        closeASConnection();
        //start a new connection
        onEventLog(1, "Connecting to AppServer using timeout: " + DEFAULT_SO_TIMEOUT);
        conn = new FXClientConnection(this, hosts, fromPorts, toPorts, sslEnabled, DEFAULT_SO_TIMEOUT);
        conn.connect();
        notifyAppServerResume();
    }

    /**
     * Delay is retries times one second, plus RETRY_INTERVAL when retries is non-zero, capped at
     * MAX_RETRY_INTERVAL. For example, 0 gives 0 ms, 1 gives 4000 ms, 5 gives 8000 ms, and 18
     * gives 21000 ms, which is capped to 20000 ms.
     */
    protected synchronized void scheduleToConnectAS(final int numOfRetries) {
        cancelScheduleToConnectAS();
        long nDelay = (numOfRetries * 1000L) + (numOfRetries == 0 ? 0 : RETRY_INTERVAL);
        if (nDelay > MAX_RETRY_INTERVAL) {
            nDelay = MAX_RETRY_INTERVAL;
        }
        onEventLog(3, "Application Server Connection Lost - wait for " + nDelay + " msec before trying to reconnect...");
        asTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Clears the field before calling in, so the retry handler's own cancel call does
                // not cancel the task that is running.
                asTimerTask = null;
                onASRetryingToConnect(numOfRetries);
            }
        };
        asTimer.schedule(asTimerTask, nDelay);
    }

    protected synchronized void cancelScheduleToConnectAS() {
        if (asTimerTask != null) {
            asTimerTask.cancel();
            asTimerTask = null;
        }
    }

    /**
     * Shared step of the I/O failure paths in sendRequestReply: drop the connection and tell the
     * listeners the server is gone.
     */
    protected void onSendRequestReplyError() {
        closeASConnection();
        notifyAppServerLost();
    }

    /**
     * Encoding fails before anything is sent, so an encoding error becomes an FXProcessException
     * without touching the connection state.
     */
    public synchronized GMessage sendRequestReply(CommandBuilder b) throws FXSessionException, FXConnectionException, FXProcessException {
        try {
            return sendRequestReply(b.getCommand(), false);
        } catch (MessageException e) {
            throw new FXProcessException("Error encoding command", false, e);
        }
    }

    public synchronized GMessage sendRequestReply(GMessage msg) throws FXSessionException, FXConnectionException, FXProcessException {
        return sendRequestReply(msg, false);
    }

    public synchronized GMessage sendRequestReply(GMessage msg, boolean bNoReconnect) throws FXSessionException, FXConnectionException, FXProcessException {
        return sendRequestReply(msg, bNoReconnect, false);
    }

    /**
     * All overloads end here, and because they are synchronized on this object, only one request
     * per manager is in flight at a time. The update thread and the reconnect timer wait on the
     * same lock.
     */
    public synchronized GMessage sendRequestReply(GMessage msg, boolean bNoReconnect, boolean bWaiting) throws FXSessionException, FXConnectionException, FXProcessException {
        // On a lost connection, either fail at once when bNoReconnect is set, or make one
        // synchronous reconnect and go on only if it reaches WaitingForRequest.
        if (asStateMgr.getState() == ASConnectionState.ConnectionLost) {
            if (bNoReconnect == true) {
                throw new FXConnectionException("Connection Lost", true);
            }
            onASRetryingToConnect(1);
            if (asStateMgr.getState() != ASConnectionState.WaitingForRequest) {
                throw new FXConnectionException("Connection Failed", true);
            }
        }
        if (asStateMgr.getState() != ASConnectionState.NotStarted) {
            asStateMgr.enterSendingRequest(bWaiting);
        }
        String sReply = "";
        GMessage receieveMsg;
        try {
            if (conn == null) { //backup
                FXConnectionException ce = new FXConnectionException("Connection was null, might be shutdown in progress!", false);
                onASRequestFailed(ce, bWaiting);
                throw ce;
            }
            receieveMsg = conn.writeAndRead(msg);
            // Header 5 carries a single untagged status string. Any other header leaves sReply
            // empty, so the message counts as a success and is returned as is.
            if (receieveMsg.getHeader() == 5) {
                NField field = NField.readFromNoTag(receieveMsg);
                sReply = (String) field.getValue();
            }
        } catch (NullPointerException e) { //for possible leakage
            String sMsg = "Connection was null (" + (conn == null) + "), might be shutdown in progress!";
            onEventLog(3, sMsg, e);
            onSendRequestReplyError();
            FXConnectionException ce = new FXConnectionException(sMsg, false, e);
            onASRequestFailed(ce, bWaiting);
            throw ce;
        } catch (MessageException e) {
            onEventLog(3, "Message Exception", e);
            onSendRequestReplyError();
            FXConnectionException ce = new FXConnectionException("Message Exception", true, e);
            onASRequestFailed(ce, bWaiting);
            throw ce;
        } catch (IOException e) {
            onEventLog(3, "Network IO Exception", e);
            onSendRequestReplyError();
            FXConnectionException ce = new FXConnectionException("Network IO Exception", true, e);
            onASRequestFailed(ce, bWaiting);
            throw ce;
        }
        // A plain Done! status succeeds with a null result, so callers must allow null.
        if (sReply.equals("Done!")) {
            onASRequestSucceeded(bWaiting);
            return null;
        }
        // Passed through onASRequestFailed, which branches on the exception's isNotYetAuth flag to
        // choose between reconnecting and ending the session as overridden.
        if (sReply.equals("Not Yet Authenticated!")) {
            onEventLog(2, "Not Yet Authenticated!");
            FXSessionException se = new FXSessionException("Not Yet Authenticated!", true);
            onASRequestFailed(se, bWaiting);
            throw se;
        }
        // A server-side error keeps the connection, because onASRequestFailed only returns the
        // state to waiting for an FXProcessException.
        if (sReply.equals("Error!")) {
            onEventLog(2, "Error!");
            FXProcessException pe = new FXProcessException("Error!", true);
            onASRequestFailed(pe, bWaiting);
            throw pe;
        }
        onASRequestSucceeded(bWaiting);
        return receieveMsg;
    }

    public void loginOverrided() throws FXSessionException {
        loginOverrided(-1);
    }

    /**
     * Clears the session id, shuts down and marks the session overridden, then tells each
     * listener. The FE check comes first, so such a listener gets only the status-bearing
     * callback. When the poller calls this on itself, the stop flag set by close ends its loop.
     */
    public void loginOverrided(int nLoginOverrideStatus) throws FXSessionException {
        sSessionID = "";
        close();
        onASOverrided(null);
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            Object l = clientUpdateListenerList.get(i);
            if (l instanceof FEClientUpdateListener) {
                ((FEClientUpdateListener) l).onUserSessionInvalid(nLoginOverrideStatus);
            } else if (l instanceof ClientUpdateListener) {
                ((ClientUpdateListener) l).onUserSessionInvalid();
            }
        }
    }

    /**
     * Only the given clients lose their sessions, so nothing is closed; listeners are told in the
     * same FE-first order as loginOverrided.
     */
    public void clientLoginOverrided(String sClientCodes[]) {
        onASClientOverrided(sClientCodes);
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            Object l = clientUpdateListenerList.get(i);
            if (l instanceof FEClientUpdateListener) {
                ((FEClientUpdateListener) l).onClientSessionInvalid(sClientCodes);
            } else if (l instanceof ClientUpdateListener) {
                ((ClientUpdateListener) l).onClientSessionInvalid(sClientCodes);
            }
        }
    }

    /**
     * Replaces the client's product list with a fresh server copy. The name index keeps whichever
     * product arrived first under each name, so a later client's product with the same name does
     * not replace it.
     */
    public void setProductList(String sAccountType, String sClientCode) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        NResultSet rs = AccountWorker.getProductList(this, sAccountType, getSessionID(), sClientCode, getBranchCode());
        ArrayList<FXProduct> list = new ArrayList<>(rs.size());
        while (rs.next()) {
            FXProduct product = new FXProduct(rs.rec());
            list.add(product);
            if (mapProductMarketCode.containsKey(product.getProductName()) == false) {
                mapProductMarketCode.put(product.getProductName(), product);
            }
        }
        mapClientProductList.put(sClientCode, list);
    }

    public void removeProductList(String sClientCode) {
        mapClientProductList.remove(sClientCode);
    }

    public FXProduct getProduct(String sProductName) {
        return mapProductMarketCode.get(sProductName);
    }

    public String getSessionID() {
        return sSessionID;
    }

    public void setSessionID(String sSessionID) {
        this.sSessionID = sSessionID;
    }

    public Boolean getIsAgent() {
        return user.getIsAgent();
    }

    public void setBranchCode(int nBranchCode) {
        this.nBranchCode = nBranchCode;
    }

    public int getBranchCode() {
        return nBranchCode;
    }

    public FXBranchSetting getBranchSetting() {
        return branchSetting;
    }

    public void setBranchSetting(FXBranchSetting branchSetting) {
        this.branchSetting = branchSetting;
        branchSettingChanged();
    }

    public FXSecuritySetting getSecuritySetting() {
        return securitySetting;
    }

    public void setSecuritySetting(FXSecuritySetting securitySetting) {
        this.securitySetting = securitySetting;
    }

    public ArrayList<String> getActivatedClientList() {
        return activatedClientList;
    }

    public void resetActivatedClientList() {
        activatedClientList.clear();
    }

    public void setUserInfo(FXUserInfo user) {
        this.user = user;
    }

    public FXUserInfo getUserInfo() {
        return user;
    }

    public void setLoginInfo(FXLogin login) {
        this.login = login;
    }

    public FXLogin getLoginInfo() {
        return login;
    }

    public Timestamp getDtLastCloseExRateUpdate() {
        return dtLastCloseExRateUpdate;
    }

    public void setDtLastCloseExRateUpdate(Timestamp dtLastCloseExRateUpdate) {
        this.dtLastCloseExRateUpdate = dtLastCloseExRateUpdate;
    }

    public Timestamp getDtLastOpenUpdate() {
        return dtLastOpenUpdate;
    }

    public void setDtLastOpenUpdate(Timestamp dtLastOpenUpdate) {
        this.dtLastOpenUpdate = dtLastOpenUpdate;
    }

    public Timestamp getDtLastClosingUpdate() {
        return dtLastClosingUpdate;
    }

    public void setDtLastClosingUpdate(Timestamp dtLastClosingUpdate) {
        this.dtLastClosingUpdate = dtLastClosingUpdate;
    }

    /**
     * Returns null when nothing is loaded for the client, and an empty list when a loaded list has
     * no products.
     */
    public ArrayList<String> getClientProductList(String sClientCode) {
        ArrayList<FXProduct> list = mapClientProductList.get(sClientCode);
        if (null == list) {
            return null;
        }
        ArrayList<String> productNameList = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            productNameList.add(list.get(i).getProductName());
        }
        return productNameList;
    }

    /**
     * Builds a new thread when there is none, when the old one has exited, or when its loop has
     * ended; a live, running thread is kept.
     */
    public void startClientUpdateThread() {
        if (clientUpdateThread == null || !clientUpdateThread.isAlive() || clientUpdateThread.isStopped()) {
            clientUpdateThread = new ClientUpdateThread(this);
            clientUpdateThread.start();
        }
    }

    /**
     * Only raises the stop flag and interrupts the thread; it does not wait for the thread to
     * finish, so the thread may still complete a poll already in progress.
     */
    public void stopClientUpdateThread() {
        if (clientUpdateThread != null && clientUpdateThread.isAlive() && clientUpdateThread.isStopped() == false) {
            clientUpdateThread.setStop();
        }
    }

    /**
     * Leaves the state manager untouched; callers enter the matching state after calling this.
     */
    public void close() {
        if (qsMgr != null) {
            qsMgr.close();
        }
        stopClientUpdateThread();
        cancelScheduleToConnectAS();
        closeASConnection();
    }

    protected void closeASConnection() {
        if (conn != null) {
            conn.close();
            conn = null;
        }
    }

    /**
     * Sends AUTH_USER_EX straight over the connection rather than through sendRequestReply, so it
     * changes no connection state; callers handle the exceptions. Both the connection and the user
     * info must already be set.
     */
    public synchronized void authUser(boolean override) throws FXSessionException, FXConnectionException, FXProcessException {
        if (conn == null) { //backup...
            throw new FXConnectionException("Connection was null, might be shutdown in progress!", false);
        }
        CommandBuilder b = new CommandBuilder("AUTH_USER_EX", (byte) 2);
        b.add(sSessionID);
        b.add(user.getIsAgent());
        b.add(user.getLoginID());
        try {
            GMessage msg = conn.writeAndRead(b.getCommand());
            // Header 2 carries a result set whose first record is either a status record or client
            // rows.
            if (msg.getHeader() == 2) {
                NResultSet ret = NResultSet.readFrom(msg, new NEncoding());
                if (ret.next()) {
                    NRecord rec = ret.rec();
                    // A record with both status tags is a status reply. With override false, an
                    // Invalid Session! reply ends the login; in either case no client list is
                    // taken from it.
                    if (rec.containsTag("sReturn") && rec.containsTag("nLoginOverrideStatus")) {
                        if (((String) rec.getValueByTag("sReturn")).equals("Invalid Session!")) {
                            if (override == false) {
                                loginOverrided();
                            }
                        }
                        return; //not data
                    } else {
                        ArrayList<FXClient> clientList = ModelHelper.nResultSetToClientList(ret);
                        setClientList(clientList);
                    }
                }
            } else {
                // Other headers carry a status string. Strings other than the three checked return
                // quietly, the same as Done!.
                NField field = NField.readFromNoTag(msg);
                String sReply = (String) field.getValue();
                if (sReply.equals("Done!")) {
                    return;
                }
                if (sReply.equals("Not Yet Authenticated!")) {
                    onEventLog(2, "Not Yet Authenticated!");
                    throw new FXSessionException("Not Yet Authenticated!", true);
                }
                if (sReply.equals("Error!")) {
                    onEventLog(2, "Error!");
                    throw new FXProcessException("Error!", true);
                }
            }
        } catch (NullPointerException e) { //for possible leakage
            String sMsg = "Connection was null (" + (conn == null) + "), might be shutdown in progress!";
            onEventLog(3, sMsg, e);
            throw new FXConnectionException(sMsg, false, e);
        } catch (MessageException e) {
            onEventLog(3, "Message Exception", e);
            throw new FXConnectionException("Message Exception", true, e);
        } catch (IOException e) {
            onEventLog(3, "Network IO Exception", e);
            throw new FXConnectionException("Network IO Exception", true, e);
        }
    }

    /**
     * Replaces the quote manager but keeps its listeners. Each group i covers the codes from
     * nFromCodes[i] to nToCodes[i] inclusive, so 1 and 3 give [1, 2, 3] and a start above the end
     * gives an empty filter. Both code arrays need at least as many entries as sProductGroups.
     */
    public void restartQuote(int nFromCodes[], int nToCodes[], String sProductGroups[]) {
        ArrayList listeners = null;
        if (qsMgr != null) {
            listeners = qsMgr.getListenerList();
            qsMgr.close();
            qsMgr = null;
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        ArrayList[] productCodeFilters = new ArrayList[sProductGroups.length];
        for (int i = 0; i < sProductGroups.length; i++) {
            ArrayList list = new ArrayList();
            for (int code = nFromCodes[i]; code <= nToCodes[i]; code++) {
                list.add(code);
            }
            productCodeFilters[i] = list;
        }
        qsMgr = new QSManager(this, productCodeFilters, sProductGroups);
        qsMgr.startStreamConnector();
        // Listeners are added back only after the new stream connector has started.
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                qsMgr.addListener((QuoteListener) listeners.get(i));
            }
        }
    }

    /**
     * Copies the quote manager's map, so callers may change the result freely; the quote manager
     * must already exist.
     */
    public HashMap<String, QuotePriceUpdate> getFullQuoteMap() {
        return new LinkedHashMap<String, QuotePriceUpdate>(qsMgr.getFullQuotePriceUpdateMap()); //clone it
    }

    /**
     * Copies the whole quote map for each lookup.
     */
    public QuotePriceUpdate getLatestQuote(String sProductName) {
        return getFullQuoteMap().get(sProductName);
    }

    public void addClientUpdateListener(ClientUpdateListener clientUpdateListener) {
        // Duplicates are judged by equals, so adding the same listener twice has no effect.
        if (clientUpdateListenerList.contains(clientUpdateListener) == false) {
            clientUpdateListenerList.add(clientUpdateListener);
        }
    }

    public void removeClientUpdateListener(ClientUpdateListener clientUpdateListener) {
        int nIndex = clientUpdateListenerList.indexOf(clientUpdateListener);
        if (nIndex >= 0) {
            clientUpdateListenerList.remove(nIndex);
        }
    }

    public void setEventLogListener(EventLogListener listener) {
        this.logListener = listener;
        // The state manager's listener manager logs with its own listener, so it has to be given
        // the same one.
        asStateMgr.getListenerManager().setLogListener(listener); //to set to getListenerManager also!
    }

    public void addQuoteListener(QuoteListener quoteListener) {
        qsMgr.addListener(quoteListener);
    }

    public void removeQuoteListener(QuoteListener quoteListener) {
        qsMgr.removeListener(quoteListener);
    }

    public QSManager getQSManager() {
        return qsMgr;
    }

    /**
     * Copies the given clients into the live list and rebuilds the activated codes in the same
     * order. For agents only, codes that were active before but are missing now are reported as
     * invalid; previous [A, B, C] and new [A, C] report [B].
     */
    public void setClientList(ArrayList<FXClient> clientList) {
        ArrayList listClone = new ArrayList(activatedClientList);
        this.clientList.clear();
        activatedClientList.clear();
        for (int i = 0; i < clientList.size(); i++) {
            this.clientList.add(clientList.get(i));
            activatedClientList.add(clientList.get(i).getClientCode());
        }
        if (user.getIsAgent() == true) {
            int i;
            ArrayList list = new ArrayList();
            for (i = 0; i < listClone.size(); i++) {//check invalid client
                if (getClient(listClone.get(i).toString()) == null) {
                    list.add(listClone.get(i).toString());
                }
            }
            if (list.size() > 0) {
                String clients[] = (String[]) list.toArray(new String[list.size()]);
                for (i = 0; i < clientUpdateListenerList.size(); i++) {
                    ClientUpdateListener l = (ClientUpdateListener) clientUpdateListenerList.get(i);
                    l.onClientSessionInvalid(clients);
                }
            }
        }
    }

    /**
     * Linear scan by exact client code; sClientCode must not be null.
     */
    protected FXClient getClient(String sClientCode) {
        for (int i = 0; i < clientList.size(); i++) {
            FXClient client = (FXClient) clientList.get(i);
            if (sClientCode.equals(client.getClientCode())) {
                return client;
            }
        }
        return null;
    }

    /**
     * Returns the live list, which setClientList clears and refills.
     */
    public ArrayList<FXClient> getClientList() {
        return clientList;
    }

    public ArrayList<FXOrderOpen> getTodayOpenedPositions(String sClientCode) {
        return mapClientOutstandingOrderList.get(sClientCode);
    }

    public ArrayList<FXOrderClose> getTodayClosedPositions(String sClientCode) {
        return mapClientClosedOrderList.get(sClientCode);
    }

    /**
     * Makes two server calls keyed by the user's server trade date. The first call's result is
     * stored before the second is made, so a failure in the second leaves only the open orders
     * refreshed.
     */
    public void setClientOrderList(String sClientCode) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
        ArrayList<FXOrderOpen> openOrderList = AccountWorker.getAccountOutstandingOrder(this, sClientCode, nBranchCode, DATE_FORMATTER.format(user.getServerTradeDate()));
        mapClientOutstandingOrderList.put(sClientCode, openOrderList);
        ArrayList<FXOrderClose> closeOrderList = AccountWorker.getAccountStatementSettleOrder(this, sClientCode, nBranchCode, DATE_FORMATTER.format(user.getServerTradeDate()));
        mapClientClosedOrderList.put(sClientCode, closeOrderList);
    }

    /**
     * Only activated clients get an entry. An activated client with no orders in positions gets an
     * empty list, and entries for other clients are left as they were.
     */
    public void setClientOpenedPositions(ArrayList<FXOrderOpen> positions) {
        for (int i = 0; i < activatedClientList.size(); i++) {
            String sClientCode = (String) activatedClientList.get(i);
            mapClientOutstandingOrderList.put(sClientCode, getOutstandingOrderListByClient(sClientCode, positions));
        }
    }

    public void setClientOpenedConsolidatePositions(ArrayList<FXOrderConsolidate> consolidatePositions) {
        for (int i = 0; i < activatedClientList.size(); i++) {
            String sClientCode = (String) activatedClientList.get(i);
            mapClientConsolidateOrderListMap.put(sClientCode, getConsolidateOrderListByClient(sClientCode, consolidatePositions));
        }
    }

    public void removeClientOpenedPositions(String sClientCode) {
        if (mapClientOutstandingOrderList.containsKey(sClientCode)) {
            mapClientOutstandingOrderList.remove(sClientCode);
        }
    }

    public void setClientClosedPositions(ArrayList<FXOrderClose> positions) {
        for (int i = 0; i < activatedClientList.size(); i++) {
            String sClientCode = (String) activatedClientList.get(i);
            mapClientClosedOrderList.put(sClientCode, getClosedOrderListByClient(sClientCode, positions));
        }
    }

    public void removeClientClosedPositions(String sClientCode) {
        if (mapClientClosedOrderList.containsKey(sClientCode)) {
            mapClientClosedOrderList.remove(sClientCode);
        }
    }

    /**
     * Either cached list may be null if nothing is loaded for the client; the calculation worker
     * receives them as they are.
     */
    public BigDecimal getTodayTotalNecessaryMargin(String sClientCode) {
        ArrayList<FXProduct> clientProductList = mapClientProductList.get(sClientCode);
        ArrayList<FXOrderOpen> outstandingOrderList = mapClientOutstandingOrderList.get(sClientCode);
        return FXCalcWorker.getNecessaryMargin(sClientCode, clientProductList, outstandingOrderList, branchCurrency);
    }

    void setASConnectionParameters(String[] hosts, int[] fromPorts, int[] toPorts, boolean[] sslEnabled) {
        this.hosts = hosts;
        this.fromPorts = fromPorts;
        this.toPorts = toPorts;
        this.sslEnabled = sslEnabled;
    }

    /**
     * Looks up the currency by its description through ModelConst.
     */
    public void setBranchCurrency(String sBranchCurrencyDesc) {
        branchCurrency = ModelConst.BranchCurrency.getByBranchCurrencyDesc(sBranchCurrencyDesc);
    }

    public void setBranchCurrency(FXBranchCurrency eBranchCurrency) {
        this.branchCurrency = eBranchCurrency;
    }

    public FXBranchCurrency getBranchCurrency() {
        return branchCurrency;
    }

    /**
     * Every order in list must have a non-null client code, since equals is called on it.
     */
    protected ArrayList<FXOrderConsolidate> getConsolidateOrderListByClient(String sClientCode, ArrayList<FXOrderConsolidate> list) {
        ArrayList<FXOrderConsolidate> newList = new ArrayList<FXOrderConsolidate>();
        for (int i = 0; i < list.size(); i++) {
            FXOrderConsolidate o = list.get(i);
            if (o.getsClientCode().equals(sClientCode)) {
                newList.add(o);
            }
        }
        return newList;
    }

    protected ArrayList<FXOrderOpen> getOutstandingOrderListByClient(String sClientCode, ArrayList<FXOrderOpen> list) {
        ArrayList<FXOrderOpen> newList = new ArrayList<FXOrderOpen>();
        for (int i = 0; i < list.size(); i++) {
            FXOrderOpen o = list.get(i);
            if (o.getClientCode().equals(sClientCode)) {
                newList.add(o);
            }
        }
        return newList;
    }

    protected ArrayList<FXOrderClose> getClosedOrderListByClient(String sClientCode, ArrayList<FXOrderClose> list) {
        ArrayList<FXOrderClose> newList = new ArrayList<FXOrderClose>();
        for (int i = 0; i < list.size(); i++) {
            FXOrderClose o = list.get(i);
            if (o.getClientCode().equals(sClientCode)) {
                newList.add(o);
            }
        }
        return newList;
    }

    /**
     * The cache is updated before listeners are told, so a listener calling
     * getTodayOpenedPositions sees the new list.
     */
    public void openPositionChanged(ArrayList<FXOrderOpen> list) {
        setClientOpenedPositions(list);
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            ClientUpdateListener l = (ClientUpdateListener) clientUpdateListenerList.get(i);
            l.onOpenPositionChanged(list);
        }
    }

    public void openConsolidatePositionChanged(ArrayList<FXOrderConsolidate> list) {
        setClientOpenedConsolidatePositions(list);
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            ClientUpdateListener l = (ClientUpdateListener) clientUpdateListenerList.get(i);
            l.onOrderConsolidateChanged(list);
        }
    }

    public void consolidateHistoricalChanged() {
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            ClientUpdateListener l = (ClientUpdateListener) clientUpdateListenerList.get(i);
            l.onOrderConsolidateHistChanged();
        }
    }

    /**
     * Like openPositionChanged: the closed-position cache is filtered per activated client first,
     * then listeners get the full list.
     */
    public void closePositionChanged(ArrayList<FXOrderClose> list) {
        setClientClosedPositions(list);
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            ClientUpdateListener l = (ClientUpdateListener) clientUpdateListenerList.get(i);
            l.onClosedPositionChanged(list);
        }
    }

    public void limitOrderOpenChanged(ArrayList<FXLimitOrderOpen> limitOrderList) {
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            ClientUpdateListener l = (ClientUpdateListener) clientUpdateListenerList.get(i);
            l.onLimitOpenChanged(limitOrderList);
        }
    }

    public void limitOrderCloseChanged(ArrayList<FXLimitOrderSettle> limitOrderList) {
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            ClientUpdateListener l = (ClientUpdateListener) clientUpdateListenerList.get(i);
            l.onLimitSettleChanged(limitOrderList);
        }
    }

    public void clientAccountChanged(ArrayList<FXClientAccount> list) {
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            ClientUpdateListener l = (ClientUpdateListener) clientUpdateListenerList.get(i);
            l.onClientAccountChanged(list);
        }
    }

    public void notifyAppServerLost() {
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            ClientUpdateListener l = (ClientUpdateListener) clientUpdateListenerList.get(i);
            l.onAppServerLost();
        }
    }

    public void notifyAppServerResume() {
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            ClientUpdateListener l = (ClientUpdateListener) clientUpdateListenerList.get(i);
            l.onAppServerResume();
        }
    }

    public boolean bQuoteServerResume() {
        return qsMgr.bQuoteServerResume();
    }

    /**
     * Only FEClientUpdateListener instances take part in this and the following notifications;
     * plain listeners are skipped.
     */
    public void clientProductParamChanged(ArrayList list) {
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            Object l = clientUpdateListenerList.get(i);
            if (l instanceof FEClientUpdateListener) {
                ((FEClientUpdateListener) l).onClientProductParamChanged(list);
            }
        }
    }

    public void dailyOrderChanged(ArrayList list) {
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            Object l = clientUpdateListenerList.get(i);
            if (l instanceof FEClientUpdateListener) {
                ((FEClientUpdateListener) l).onDailyOrderChanged(list);
            }
        }
    }

    /**
     * The offset is recomputed on each server time update: the default zone's offset at the
     * literal instant passed to getOffset, minus the user's server GMT value. The user info must
     * be set.
     */
    public void serverTimeChanged(Date serverTimeDate, long latency) {
        serverLocalTimeZoneAdjust = TimeZone.getDefault().getOffset(15) - user.getServerGMT();
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            Object l = clientUpdateListenerList.get(i);
            if (l instanceof FEClientUpdateListener) {
                ((FEClientUpdateListener) l).onServerTimeChanged(serverTimeDate, latency);
            }
        }
    }

    public void branchSettingChanged() {
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            Object l = clientUpdateListenerList.get(i);
            if (l instanceof FEClientUpdateListener) {
                ((FEClientUpdateListener) l).onBranchSettingChanged();
            }
        }
    }

    public void orderListChanged() {
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            Object l = clientUpdateListenerList.get(i);
            if (l instanceof FEClientUpdateListener) {
                ((FEClientUpdateListener) l).onOrderListChanged();
            }
        }
    }

    public void priceRateUpdateMapChanged() {
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            Object l = clientUpdateListenerList.get(i);
            if (l instanceof FEClientUpdateListener) {
                ((FEClientUpdateListener) l).onPriceRateUpdateMapChanged();
            }
        }
    }

    public void initClientUpdateThreadIntervals() {
        for (int i = 0; i < clientUpdateListenerList.size(); i++) {
            Object l = clientUpdateListenerList.get(i);
            if (l instanceof FEClientUpdateListener) {
                ((FEClientUpdateListener) l).onInitClientUpdateThreadIntervals();
            }
        }
    }

    /**
     * Returns false when no log listener is set, so debug-only messages are not built.
     */
    public boolean isDebugEnabled() {
        return (logListener == null ? false : logListener.isDebugEnabled());
    }

    // type: 0 debug, 1 info, 2 warn, 3 error, 4 fatal
    public void onEventLog(int type, String text) {
        if (logListener == null) {
            return;
        }
        // Types outside zero to four fall through the switch and are dropped without notice.
        switch (type) {
            case 4:
                logListener.onFatal(text);
                break;
            case 3:
                logListener.onError(text);
                break;
            case 2:
                logListener.onWarn(text);
                break;
            case 1:
                logListener.onInfo(text);
                break;
            case 0:
                logListener.onDebug(text);
                break;
        }
    }

    public void onEventLog(int type, String text, Throwable t) {
        if (logListener == null) {
            return;
        }
        switch (type) {
            case 4:
                logListener.onFatal(text, t);
                break;
            case 3:
                logListener.onError(text, t);
                break;
            case 2:
                logListener.onWarn(text, t);
                break;
            case 1:
                logListener.onInfo(text, t);
                break;
            case 0:
                logListener.onDebug(text, t);
                break;
        }
    }

    /**
     * Turning auto reconnect on also makes sure the poller is running; turning it off leaves the
     * poller as it is.
     */
    public void setASAutoReconnect(boolean bASAutoReconnect) {
        this.bASAutoReconnect = bASAutoReconnect;
        if (bASAutoReconnect == true) {
            if (clientUpdateThread == null || !clientUpdateThread.isAlive() || clientUpdateThread.isStopped()) {
                clientUpdateThread = new ClientUpdateThread(this);
                clientUpdateThread.start();
            }
        }
    }

    /**
     * Enabling restarts the stream connector so reconnection starts at once; disabling only clears
     * the flag. The quote manager must exist.
     */
    public void setQSAutoReconnect(boolean bEnable) {
        qsMgr.setEnableAutoReconnect(bEnable);
        if (bEnable == true) {
            qsMgr.stopStreamConnector();
            qsMgr.startStreamConnector();
        }
    }

    public boolean getASAutoReconnect() {
        return bASAutoReconnect;
    }

    public boolean getQSAutoReconnect() {
        return qsMgr.getEnableAutoReconnect();
    }

    public ASConnectionStateManager getASConnectionStateManager() {
        return asStateMgr;
    }

    /**
     * Values below MIN_CLIENT_UPDATE_INTERVAL are rejected and leave the interval unchanged: 2000
     * returns false, while 5000 is stored and returns true. The new value applies from the
     * poller's next sleep.
     */
    public boolean setClientPollingInterval(int nInterval) {
        if (nInterval >= MIN_CLIENT_UPDATE_INTERVAL) {
            nClientUpdateInterval = nInterval;
            return true;
        }
        return false;
    }

    /**
     * The notify takes effect only while the thread sits in its timed wait. A notify sent while it
     * is polling is lost, and the thread sleeps the full interval afterwards.
     */
    public void notifyClientUpdateThread() {
        if (clientUpdateThread != null) {
            synchronized (clientUpdateThread) {
                if (isDebugEnabled()) {
                    onEventLog(0, "Trigger to wake up ClientUpdateThread");
                }
                clientUpdateThread.notify();
            }
        }
    }

    public void setHosts(String[] hosts) {
        this.hosts = hosts;
    }

    public void setFromPorts(int[] fromPorts) {
        this.fromPorts = fromPorts;
    }

    public void setToPorts(int[] toPorts) {
        this.toPorts = toPorts;
    }

    public void setSslEnabled(boolean[] sslEnabled) {
        this.sslEnabled = sslEnabled;
    }

    /**
     * Value holder tying a branch code and agent and client logins to a server name; it is stored
     * in clientClusterMap under a caller-chosen key.
     */
    static class ClientCluster {

        int nBranchCode;
        String sAgentLoginID;
        String sClientLoginID;
        String sServerName = "";

        public ClientCluster(int _nBranchCode, String _sAgentLoginID, String _sClientLoginID, String _sServerName) {
            this.nBranchCode = _nBranchCode;
            this.sAgentLoginID = _sAgentLoginID;
            this.sClientLoginID = _sClientLoginID;
            this.sServerName = _sServerName;
        }

        public int getBranchCode() {
            return nBranchCode;
        }

        public String getAgentLoginID() {
            return sAgentLoginID;
        }

        public String getClientLoginID() {
            return sClientLoginID;
        }

        public String getServerName() {
            return sServerName;
        }
    }

    /**
     * Groups the application-server endpoints with the MS, announcement and QS endpoints for one
     * cluster. The arrays are stored and returned as given.
     */
    public static class ServerCluster {

        private String[] hosts;
        private int[] fromPorts;
        private int[] toPorts;
        private boolean[] sslEnabled;
        private String[] MSHosts;
        private int[] MSFromPorts;
        private int[] MSToPorts;
        private String[] sAnnouncementHost;
        private String[] QSHosts;
        private int[] QSFromPorts;
        private int[] QSToPorts;

        public ServerCluster(String[] hosts, int[] fromPorts, int[] toPorts, boolean[] sslEnabled, String[] sMSHosts, int[] nMSFromPorts, int[] nMSToPorts, String[] sAnnouncementHost, String[] sQSHosts, int[] nQSFromPorts, int[] nQSToPorts) {
            this.hosts = hosts;
            this.fromPorts = fromPorts;
            this.toPorts = toPorts;
            this.sslEnabled = sslEnabled;
            this.MSHosts = sMSHosts;
            this.MSFromPorts = nMSFromPorts;
            this.MSToPorts = nMSToPorts;
            this.sAnnouncementHost = sAnnouncementHost;
            this.QSHosts = sQSHosts;
            this.QSFromPorts = nQSFromPorts;
            this.QSToPorts = nQSToPorts;
        }

        public String[] getHosts() {
            return hosts;
        }

        public int[] getFromPorts() {
            return fromPorts;
        }

        public int[] getToPorts() {
            return toPorts;
        }

        public boolean[] getSslEnabled() {
            return sslEnabled;
        }

        public String[] getMSHosts() {
            return MSHosts;
        }

        public int[] getMSFromPorts() {
            return MSFromPorts;
        }

        public int[] getMSToPorts() {
            return MSToPorts;
        }

        public String[] getAnnouncementHost() {
            return sAnnouncementHost;
        }

        public String[] getQSHosts() {
            return QSHosts;
        }

        public int[] getQSFromPorts() {
            return QSFromPorts;
        }

        public int[] getQSToPorts() {
            return QSToPorts;
        }
    }

    public String getCurrentAccountType() {
        return sCurrentAccountType;
    }

    public String getLastAccountType() {
        return sLastAccountType;
    }

    public HashMap getClientClusterMap() {
        return clientClusterMap;
    }

    /**
     * While the last refresh has failed, each call retries it; null is returned while the failure
     * persists, so callers must tell null apart from an empty list.
     */
    public ArrayList getmmModeList() {
        if (isMmModeListErr) {
            refreshAEPAMMList();
        }

        if (!isMmModeListErr) {
            return mmModeList;
        } else {
            return null;
        }
    }

    public HashMap getmmModeMap() {
        if (isMmModeListErr) {
            refreshAEPAMMList();
        }

        if (!isMmModeListErr) {
            return mmModeMap;
        } else {
            return null;
        }
    }

    public int getmmMode() {
        return mmMode;
    }

    public ArrayList getAccountTypeList() {
        return accountTypeList;
    }

    public void addClientClusterMap(String sKey, ClientCluster clientCluster) {
        clientClusterMap.put(sKey, clientCluster);
    }

    public void setLastAccountType(String sAccountType) {
        sLastAccountType = sAccountType;
    }

    public void setCurrentAccountType(String sAccountType) {
        sCurrentAccountType = sAccountType;
    }

    public FXClientConnection getConnection() {
        return conn;
    }

    public void addServerClusterMap(String sKey, ServerCluster serverCluster) {
        serverClusterMap.put(sKey, serverCluster);
    }

    public HashMap getServerClusterMap() {
        return serverClusterMap;
    }

    public void setCurrentServer(String sKey) {
        sCurrentServer = sKey;
    }

    public String getCurrentServer() {
        return sCurrentServer;
    }

    /**
     * Agents only; for others nothing is fetched and the error flag is cleared. GET_MMMODE_TYPE
     * sets the mode from its first record. Only a positive mode fetches the rows: every row goes
     * into the map, and only rows both active and enabled go into the list.
     */
    public void refreshAEPAMMList() {

        try {
            if (this.getUserInfo().getIsAgent()) {
                mmMode = 0;
                CommandBuilder builder = new CommandBuilder("GET_MMMODE_TYPE", (byte) 2);
                builder.add(this.sSessionID);
                builder.add(this.nBranchCode);
                builder.add(user.getUserCode());
                builder.add(0);
                NResultSet mmModeTypeResultSet = ModelHelper.getNResultSetResult(this.sendRequestReply(builder));
                if (mmModeTypeResultSet != null && mmModeTypeResultSet.next()) {
                    mmMode = mmModeTypeResultSet.rec().getIntValueByTag("nMMMode");
                }
                if (mmMode > 0) {
                    CommandBuilder builder1 = new CommandBuilder("GET_MMMODE", (byte) 2);
                    builder1.add(this.sSessionID);
                    builder1.add(0);

                    NResultSet rs = ModelHelper.getNResultSetResult(this.sendRequestReply(builder1));
                    mmModeList.clear();

                    while (rs != null && rs.next()) {
                        NRecord row = rs.rec();
                        FXPAMM fxpamm = new FXPAMM(row.getStringValueByTag("sClientCode"), row.getIntValueByTag("nParam"), row.getBooleanValueByTag("nStatus"), row.getIntValueByTag("nClientActive") == 1);
                        mmModeMap.put(row.getStringValueByTag("sClientCode"), fxpamm);
                        if (fxpamm.getBClientActive() && fxpamm.getBStatus()) {
                            mmModeList.add(fxpamm);
                        }
                    }
                }

                //Sort the list in the table
                for (int j = 0; j < mmModeList.size(); j++) {
                    for (int k = j + 1; k < mmModeList.size(); k++) {
                        FXPAMM tmpmm = (FXPAMM) mmModeList.get(j);
                        int nParam = tmpmm.getNCoeff();
                        String sClientCode1 = tmpmm.getSClientCode();

                        tmpmm = (FXPAMM) mmModeList.get(k);
                        int nParam2 = tmpmm.getNCoeff();
                        String sClientCode2 = tmpmm.getSClientCode();

                        if (nParam < nParam2 || (nParam == nParam2 && sClientCode1.compareTo(sClientCode2) > 0)) {
                            // Swap of positions j and k: removing j shifts the element at k down
                            // to k-1, which is then moved to j, and the saved element is put back
                            // at k.
                            FXPAMM fxpamm = (FXPAMM) mmModeList.remove(j);
                            mmModeList.add(j, mmModeList.remove(k - 1));
                            mmModeList.add(k, fxpamm);
                        }
                    }
                }
            }
        } catch (Exception e) {
            isMmModeListErr = true;
            logListener.onError("Error in refreshAEPAMMList");
            return;
        }

        isMmModeListErr = false;
    }

    /**
     * Sends pammList as three semicolon-terminated strings. For example, C1 with 10 and enabled
     * plus C2 with 5 and disabled gives C1;C2; and 10;5; and 1;0;. On a non-negative code, which
     * includes 0 when no record returns, newList replaces both local caches. Non-agents get 0 and
     * nothing is sent.
     */
    public int setAEPAMMList(ArrayList newList, ArrayList pammList) {
        int errCode = 0;

        try {
            if (this.getUserInfo().getIsAgent()) {
                String strClientCodes = "";
                String strParams = "";
                String strStatus = "";
                FXPAMM fxpamm;
                for (int i = 0; i < pammList.size(); i++) {
                    fxpamm = (FXPAMM) pammList.get(i);
                    strClientCodes += fxpamm.getSClientCode() + ";";
                    strParams += fxpamm.getNCoeff() + ";";
                    strStatus += (fxpamm.getBStatus() == true ? 1 : 0) + ";";
                }

                CommandBuilder builder1 = new CommandBuilder("SET_MMMODE", (byte) 2);

                builder1.add(this.sSessionID);
                builder1.add(strClientCodes);
                builder1.add(strParams);
                builder1.add(strStatus);

                NResultSet result = ModelHelper.getNResultSetResult(this.sendRequestReply(builder1));

                if (result != null && result.next()) {
                    // The result code is the first field of the first record, parsed from its text
                    // form.
                    errCode = Integer.parseInt(result.rec().getFieldByIndex(0).getValue().toString());
                }
                if (errCode >= 0) {
                    mmModeList.clear();
                    mmModeList.addAll((ArrayList) newList.clone());
                    mmModeMap.clear();
                    for (int i = 0; i < newList.size(); i++) {
                        fxpamm = (FXPAMM) newList.get(i);
                        mmModeMap.put(fxpamm.getSClientCode(), fxpamm);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception becomes -1; the log listener must be set here.
            errCode = -1;
            this.logListener.onError("Error in setAEPAMMList", e);
            return errCode;
        }

        return errCode;
    }

    public long getServerLocalTimeZoneAdjust() {
        return serverLocalTimeZoneAdjust;
    }

    class ClientUpdateThread extends Thread {

        protected boolean wantStop = false;
        protected boolean stopped = false;
        protected ControlManager controlMgr;

        /**
         * Interval setup runs on the constructing thread before start, so FE listeners can adjust
         * the polling intervals before the first poll.
         */
        public ClientUpdateThread(ControlManager controlMgr) {
            this.controlMgr = controlMgr;
            initClientUpdateThreadIntervals();
        }

        public boolean isStopped() {
            return stopped;
        }

        public void setStop() {
            wantStop = true;
            interrupt();
        }

        /**
         * Polls only while the state is WaitingForRequest, then sleeps. Any Throwable outside the
         * sleep is logged and the loop goes on; the sleep is skipped in that pass, and a
         * connection failure will have moved the state out of WaitingForRequest by the next pass.
         */
        @Override
        public void run() {
            onEventLog(1, "ClientUpdateThread started");
            long cmdTime = 0;
            while (!wantStop) {
                try {
                    if (asStateMgr.getState() == ASConnectionState.WaitingForRequest) {
                        HashMap clientUpdateMap = null;
                        try {
                            cmdTime = System.currentTimeMillis();
                            if (user.getIsAgent()) {
                                if (wantStop) {
                                    break;
                                }
                                // The first call, with the last argument true, only asks whether
                                // anything changed; an isClientUpdated value of 1 triggers a
                                // second call with false that fetches the full update. The branch
                                // setting's change counter is sent, or -1 when none is set.
                                clientUpdateMap = MiscellaneousWorker.getClientUpdateMap(controlMgr, sSessionID, user.getIsAgent(), clientList, (controlMgr.getBranchSetting() == null ? -1 : controlMgr.getBranchSetting().getChgOverall()), true);
                                if (clientUpdateMap != null && clientUpdateMap.get("isClientUpdated") != null && ((Integer) clientUpdateMap.get("isClientUpdated")).equals(1)) {
                                    if (wantStop) {
                                        break;
                                    }
                                    clientUpdateMap = MiscellaneousWorker.getClientUpdateMap(controlMgr, sSessionID, user.getIsAgent(), clientList, (controlMgr.getBranchSetting() == null ? -1 : controlMgr.getBranchSetting().getChgOverall()), false);
                                }
                            } else {
                                if (wantStop) {
                                    break;
                                }
                                clientUpdateMap = MiscellaneousWorker.getClientUpdateMap(controlMgr, sSessionID, user.getIsAgent(), clientList, (controlMgr.getBranchSetting() == null ? -1 : controlMgr.getBranchSetting().getChgOverall()), true);
                                if (clientUpdateMap != null && clientUpdateMap.get("isClientUpdated") != null && ((Integer) clientUpdateMap.get("isClientUpdated")).equals(1)) {
                                    if (wantStop) {
                                        break;
                                    }
                                    clientUpdateMap = MiscellaneousWorker.getClientUpdateMap(controlMgr, sSessionID, user.getIsAgent(), clientList, (controlMgr.getBranchSetting() == null ? -1 : controlMgr.getBranchSetting().getChgOverall()), false);
                                }
                            }
                            // Moves cmdTime to the midpoint of the round trip: starting at 1000
                            // and ending at 1400 gives 1200. The latency given to
                            // serverTimeChanged is the server time minus that midpoint.
                            cmdTime += (System.currentTimeMillis() - cmdTime) / 2;
                        } catch (FXProcessException e) {
                            clientUpdateMap = null;
                            onEventLog(3, "Error Polling Update, Please contact system provider", e);
                        }
                        if (clientUpdateMap != null && !clientUpdateMap.isEmpty()) {
                            if (wantStop) {
                                break;
                            }
                            boolean conti = true;
                            try {
                                // The client list is applied first, so the per-client filters
                                // below work on the new set of activated clients.
                                ArrayList<FXClient> clientList = (ArrayList) clientUpdateMap.get("clientList");
                                if (clientList != null) {
                                    setClientList(clientList);
                                    // The FE control manager must be set before any client list
                                    // arrives; if it is not, the exception is caught below and the
                                    // rest of this update is skipped.
                                    feControlMgr.refreshLatestSetting(false);
                                }
                                ArrayList<FXClientAccount> clientAccountList = (ArrayList) clientUpdateMap.get("clientAccountList");
                                if (clientAccountList != null) {
                                    clientAccountChanged(clientAccountList);
                                }
                                ArrayList clientProductParamList = (ArrayList) clientUpdateMap.get("clientProductParamList");
                                if (clientProductParamList != null) {
                                    clientProductParamChanged(clientProductParamList); //after clientList
                                }
                                // Any order-related key fires one general order-list notice before
                                // the lists themselves are handled.
                                if (clientUpdateMap.containsKey("outstandingOrderList")
                                        || clientUpdateMap.containsKey("dailyOrderList")
                                        || clientUpdateMap.containsKey("limitOpenList")
                                        || clientUpdateMap.containsKey("limitSettleList")
                                        || clientUpdateMap.containsKey("dailyOrderSettleList")) {
                                    orderListChanged();
                                }
                                ArrayList<FXOrderOpen> openOrderList = (ArrayList) clientUpdateMap.get("outstandingOrderList");
                                if (openOrderList != null) {
                                    openPositionChanged(openOrderList); //after clientList
                                }
                                ArrayList<FXOrderOpen> dailyOrderList = (ArrayList) clientUpdateMap.get("dailyOrderList");
                                if (dailyOrderList != null) {
                                    dailyOrderChanged(dailyOrderList); //after clientList
                                }
                                ArrayList<FXOrderClose> closeOrderList = (ArrayList) clientUpdateMap.get("dailyOrderSettleList");
                                if (closeOrderList != null) {
                                    closePositionChanged(closeOrderList); //after clientList
                                }
                                ArrayList<FXLimitOrderOpen> openLimitOrderList = (ArrayList) clientUpdateMap.get("limitOpenList");
                                if (openLimitOrderList != null) {
                                    limitOrderOpenChanged(openLimitOrderList); //after clientList
                                }
                                ArrayList<FXLimitOrderSettle> settleLimitOrderList = (ArrayList) clientUpdateMap.get("limitSettleList");
                                if (settleLimitOrderList != null) {
                                    limitOrderCloseChanged(settleLimitOrderList); //after clientList
                                }
                                Date serverDate = (Date) clientUpdateMap.get("serverTime");
                                if (serverDate != null) {
                                    serverTimeChanged(serverDate, serverDate.getTime() - cmdTime);
                                }
                                String sSessionValid = (String) clientUpdateMap.get("isSessionValid");
                                // A session flagged invalid ends the login. Because that stops
                                // this thread, the loop ends once it next checks the stop flag or
                                // its wait is interrupted.
                                if (sSessionValid != null && sSessionValid.equals("0")) {
                                    if (wantStop) {
                                        break;
                                    }
                                    int nloginOverrideStatus = -1;
                                    try {
                                        if (clientUpdateMap.containsKey("nLoginOverrideStatus")) {
                                            // The cast fails on a non-Integer value, which is
                                            // logged while the default of -1 is kept.
                                            nloginOverrideStatus = (Integer) clientUpdateMap.get("nLoginOverrideStatus");
                                        }
                                    } catch (Exception e) {
                                        onEventLog(3, "error in get login override status ", e);
                                    }
                                    loginOverrided(nloginOverrideStatus); // The control manager is closed after this point
                                }
                            } catch (Exception e) {
                                onEventLog(3, "Error in getting clientUpdateMap info (except branchSetting), please contact system provider", e);
                                conti = false;
                            }
                            // Applied only when the main part succeeded, and in its own try, so a
                            // bad branch setting is logged apart from the rest.
                            if (conti) {
                                try {    //errors in the branch setting are logged separately
                                    FXBranchSetting setting = (FXBranchSetting) clientUpdateMap.get("branchSetting");
                                    if (setting != null) {
                                        setBranchSetting(setting);
                                    }
                                } catch (Exception e) {
                                    onEventLog(3, "Error in getting clientUpdateMap info branchSetting", e);
                                }
                            }
                        }
                        // Timed notices fire on their own schedule whether or not the poll brought
                        // changes, as long as the state was WaitingForRequest.
                        if (!wantStop && System.currentTimeMillis() - lastOrderPolling >= orderPollingInterval) {
                            lastOrderPolling = System.currentTimeMillis();
                            orderListChanged();
                        }
                        if (!wantStop && System.currentTimeMillis() - lastOpenClosingPolling >= openClosingPollingInterval) {
                            lastOpenClosingPolling = System.currentTimeMillis();
                            priceRateUpdateMapChanged();
                        }
                    }
                    synchronized (this) {
                        try {
                            if (isDebugEnabled()) {
                                onEventLog(0, "ClientUpdateThread is sleeping for " + nClientUpdateInterval + " msec ...");
                            }
                            // Wakes early on notifyClientUpdateThread or on the interrupt from
                            // setStop. The InterruptedException is swallowed, and the loop
                            // condition then sees the stop flag.
                            wait(nClientUpdateInterval);
                            if (isDebugEnabled()) {
                                onEventLog(0, "ClientUpdateThread just woke up!");
                            }
                        } catch (InterruptedException ex) {
                        }
                    }
                } catch (Throwable t) {
                    onEventLog(3, "Error ClientUpdateThread: ", t);
                }
            }
            // The stopped flag makes startClientUpdateThread build a new thread even while this
            // one is still alive.
            stopped = true;
            onEventLog(1, "ClientUpdateThread stopped");
            controlMgr = null;
        }
    }

    /**
     * Fetches three maps outside the lock, each in its own try, so one failure leaves the other
     * dictionaries to refresh. Each fetch starts from the last update time stored for its
     * dictionary.
     */
    public void refreshPriceRateUpdateMap() {
        HashMap newClosingPriceUpdateMap = null;
        HashMap newOpenPriceUpdateMap = null;
        HashMap newCloseExRateUpdateMap = null;
        try {
            newClosingPriceUpdateMap = MiscellaneousWorker.getClosingPriceUpdateMap(this, nBranchCode, m_dtLastClosingUpdate);
        } catch (Exception e) {
            onEventLog(0, "Error polling closing!", e);
        }

        try {
            newOpenPriceUpdateMap = MiscellaneousWorker.getOpenPriceUpdateMap(this, nBranchCode, m_dtLastOpenUpdate);
        } catch (Exception e) {
            onEventLog(0, "Error polling close exchange rate!", e);
        }

        try {
            newCloseExRateUpdateMap = MiscellaneousWorker.getCloseExRateUpdateMap(this, nBranchCode, m_dtLastCloseExRateUpdate);
        } catch (Exception e) {
            onEventLog(0, "Error polling close exchange rate!", e);
        }
        m_priceLock.writeLock().lock();
        try {
            // A map holding dtMaxUpdate is not applied, so the dictionary and its timestamp stay
            // as they were. Otherwise dtLastUpdate is taken out before the copy, so only price
            // entries remain, and a missing dtLastUpdate resets the timestamp to null.
            if (newClosingPriceUpdateMap != null && !newClosingPriceUpdateMap.containsKey("dtMaxUpdate")) {
                Timestamp lastUpdateDate = null;
                if (newClosingPriceUpdateMap.containsKey("dtLastUpdate")) {
                    lastUpdateDate = (Timestamp) newClosingPriceUpdateMap.get("dtLastUpdate");
                    newClosingPriceUpdateMap.remove("dtLastUpdate");
                }
                this.m_dtLastClosingUpdate = lastUpdateDate;
                this.m_priceDictionary = new HashMap<String, Object>(newClosingPriceUpdateMap);
            }

            if (newOpenPriceUpdateMap != null && !newOpenPriceUpdateMap.containsKey("dtMaxUpdate")) {
                Timestamp lastUpdateDate = null;
                if (newOpenPriceUpdateMap.containsKey("dtLastUpdate")) {
                    lastUpdateDate = (Timestamp) newOpenPriceUpdateMap.get("dtLastUpdate");
                    newOpenPriceUpdateMap.remove("dtLastUpdate");
                }
                this.m_dtLastOpenUpdate = lastUpdateDate;
                this.m_openPriceDictionary = new HashMap<String, Object>(newOpenPriceUpdateMap);
            }

            if (newCloseExRateUpdateMap != null && !newCloseExRateUpdateMap.containsKey("dtMaxUpdate")) {
                Timestamp lastUpdateDate = null;
                if (newCloseExRateUpdateMap.containsKey("dtLastUpdate")) {
                    lastUpdateDate = (Timestamp) newCloseExRateUpdateMap.get("dtLastUpdate");
                    newCloseExRateUpdateMap.remove("dtLastUpdate");
                }
                this.m_dtLastCloseExRateUpdate = lastUpdateDate;
                // Built as a new map and assigned whole, so readers see either the old dictionary
                // or the new one.
                m_closeExRateDictionary = new HashMap<String, CloseExRate>();
                Set<String> keys = newCloseExRateUpdateMap.keySet();
                for (String key : keys) {
                    m_closeExRateDictionary.put(key, (CloseExRate) newCloseExRateUpdateMap.get(key));
                }
            }
        } finally {
            m_priceLock.writeLock().unlock();
        }
    }

    /**
     * Reads up to four compressed fields by position: PL matrix, closing prices, open prices and
     * rebase matrix. Fields the record does not have leave their dictionaries unchanged, and
     * decoding happens before the write lock is taken.
     */
    public void refreshProductSetting() throws FXSessionException, FXConnectionException, FXProcessException, MessageException, IOException {
        NRecord item = MiscellaneousWorker.refreshProductSetting(this, sSessionID, user.getIsAgent(), nBranchCode);
        int itemCount = item.getFieldCount();
        HashMap<MatrixPLKey, MatrixPL> matrixPLMap = null;
        HashMap<String, Object> priceDictionary = null;
        HashMap<String, Object> openPriceDictionary = null;
        HashMap<MatrixRebaseKey, MatrixRebase> matrixRebaseMap = null;
        if (itemCount > 0) {
            matrixPLMap = ModelHelper.compressByteToMatrixPLMap((byte[]) item.getValueByIndex(0));
        }
        if (itemCount > 1) {
            priceDictionary = ModelHelper.compressByteToPriceHashMap((byte[]) item.getValueByIndex(1));
        }
        if (itemCount > 2) {
            openPriceDictionary = ModelHelper.compressByteToPriceHashMap((byte[]) item.getValueByIndex(2));
        }
        if (itemCount > 3) {
            matrixRebaseMap = ModelHelper.compressByteToMatrixRebaseMap((byte[]) item.getValueByIndex(3));
        }
        m_priceLock.writeLock().lock();
        try {
            if (matrixPLMap != null) {
                this.m_matrixPLDictionary = new HashMap<MatrixPLKey, MatrixPL>(matrixPLMap);
            }
            if (priceDictionary != null) {
                this.m_priceDictionary = new HashMap<String, Object>(priceDictionary);
            }
            if (openPriceDictionary != null) {
                this.m_openPriceDictionary = new HashMap<String, Object>(openPriceDictionary);
            }
            if (matrixRebaseMap != null) {
                this.m_matrixRebaseMap = new HashMap<MatrixRebaseKey, MatrixRebase>(matrixRebaseMap);
            }
        } finally {
            m_priceLock.writeLock().unlock();
        }
    }

    /**
     * Entries are String arrays; index 1 is the previous close, so an array of length 1 or less
     * gives null. Errors are logged at debug level, and null is returned.
     */
    public BigDecimal getPrevClosingPrice(int nProductCode) {
        BigDecimal closingPriceValue = null;
        try {
            if (m_priceDictionary != null) {
                String[] strPrices = ((String[]) m_priceDictionary.get(String.valueOf(nProductCode)));
                if (strPrices != null && strPrices.length > 1) {
                    String strClosingPrice = strPrices[1];
                    if (strClosingPrice != null) {
                        closingPriceValue = new BigDecimal(strClosingPrice);
                    }
                }
            }
        } catch (Throwable e) {
            onEventLog(0, "Error in getPrevClosingPrice", e);
        }
        return closingPriceValue;
    }

    /**
     * Open-price entries are single strings keyed by the product code as text; a missing entry
     * gives null.
     */
    public BigDecimal getTodayOpenPrice(int nProductCode) {
        BigDecimal closingPriceValue = null;
        try {
            String strClosingPrice = (String) m_openPriceDictionary.get(nProductCode + "");
            if (strClosingPrice != null) {
                if (strClosingPrice != null) {
                    closingPriceValue = new BigDecimal(strClosingPrice);
                }
            }
        } catch (Exception e) {
            onEventLog(3, "Error in getTodayClosingPrice", e);
        }
        return closingPriceValue;
    }

    /**
     * Uses index 0 of the same String arrays that getPrevClosingPrice reads at index 1.
     */
    public BigDecimal getTodayClosingPrice(int nProductCode) {
        BigDecimal closingPriceValue = null;
        try {
            if (m_priceDictionary != null) {
                String strPrices[] = null;
                String strClosingPrice = null;
                Object pValue = m_priceDictionary.get(nProductCode + "");
                if (pValue != null) {
                    strPrices = ((String[]) pValue);
                    strClosingPrice = strPrices[0];
                }
                if (strClosingPrice != null) {
                    closingPriceValue = new BigDecimal(strClosingPrice);
                }
            }
        } catch (Exception e) {
            onEventLog(3, "Error in getTodayClosingPrice", e);
        }
        return closingPriceValue;
    }

    public CloseExRate getCloseExRate(int nProductCode) {
        try {
            String sProductCode = nProductCode + "";
            if (m_closeExRateDictionary != null && m_closeExRateDictionary.containsKey(sProductCode)) {
                return m_closeExRateDictionary.get(sProductCode);
            }
        } catch (Exception e) {
            onEventLog(0, "Error in getCloseExRate", e);
        }
        return null;
    }

    /**
     * Returns null at once when no rebase matrix is loaded; otherwise the lookup depends on the
     * key's equality on the three codes.
     */
    public MatrixRebase getMatrixRebase(int nSourceProductCode, int nSourceTenor, int nReferenceProductCode) {
        MatrixRebaseKey rebaseKey = new MatrixRebaseKey(nSourceProductCode, nSourceTenor, nReferenceProductCode);
        if (m_matrixRebaseMap.size() == 0) {
            return null;
        }
        return m_matrixRebaseMap.get(rebaseKey);
    }

    /**
     * Reads under the read lock, so a dictionary being swapped in by refreshProductSetting is
     * never seen halfway.
     */
    public MatrixPL getMatrixPL(int nDealProductCode, int nProfitType, int nLotType) {

        MatrixPLKey plKey = new MatrixPLKey(nDealProductCode, nProfitType, nLotType);
        m_priceLock.readLock().lock();
        try {
            return (m_matrixPLDictionary.containsKey(plKey)) ? m_matrixPLDictionary.get(plKey) : null;
        } finally {
            m_priceLock.readLock().unlock();
        }
    }

    public void setFEControlManagerInstance(FEControlManagerInterface feControlManager) {
        this.feControlMgr = feControlManager;
    }

    /**
     * Fixed to false in this class.
     */
    public boolean getIsSupportQuoteTab() {
        return false;
    }
}
