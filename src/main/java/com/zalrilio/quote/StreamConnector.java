/*
 * Keeps a streaming quote connection open to one of several quote servers on its own thread. When
 * the stream drops, it reconnects by moving round-robin through the hosts, waiting longer after
 * each failed attempt. run() builds a socket and sends a pipe-separated start request ending in
 * "~". It then reads either text lines or length-prefixed binary records and parses them into
 * quote, product, vendor or feed price updates. The latest quote per description is kept in a
 * shared map and trading list. Listeners are told either directly on the reading thread or through
 * a bounded queue drained by a nested dispatcher thread; the mode is fixed before start().
 * changeSetting() writes change requests from the caller's thread, and close() stops both threads.
 */
package com.zalrilio.quote;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Runs as a Thread: start() makes run() connect and read. setAsyncEvent refuses changes once the
 * thread is alive, because run() sets up the event queue only once, at its beginning.
 */
public class StreamConnector extends Thread {


    // Size of backlogEventQueue before start getting rid of events
    // and the number of events to get rid of from the front
    private static final int EVENT_QUEUE_MAX_SIZE = 100;


    // The share event constansts
    private static final int EVENT_STREAM_START_REPLY = 50;
    private static final int EVENT_HEARTBEAT = 100;
    private static final int EVENT_QUOTE_DATA_CHANGE = 200;
    private static final int EVENT_QS_LOST = 300;
    private static final int EVENT_QS_RESUME = 400;
    private static final int EVENT_INVALID_CHANGE = 500;

    // The StreamFeedListener event constansts
    private static final int EVENT_PRODUCT_UPDATE = 600;
    private static final int EVENT_VENDOR_UPDATE = 700;
    private static final int EVENT_FEED_PRICE_UPDATE = 800;

    // Some const for feed update feature
    public static final String FEED_PRICE_UPDATE = "FU$";
    public static final String PRODUCT_VENDOR_UPDATE = "FPV$";
    public static final String VENDOR_UPDATE_ONLY = "FV$";

    /**
     * Bounds in msec for the reconnect delay that buildSocket computes from retryCount.
     */
    private static final long MAX_SOCKET_RETRY_INTERVAL = 20000;
    private static final long SOCKET_RETRY_INTERVAL = 3000;

    // Timeout to catch lost connection situation
    private static final int SOCKET_TIMEOUT = 30000;  //30sec
    /**
     * Also the floor that setTimeout(int, int) enforces on the short timeout.
     */
    private static final int SOCKET_TIMEOUT_SHORT = 5000;  // 5sec

    /**
     * Request names sent as the first pipe-separated field of each request.
     */
    private static final String REQUEST_QUOTE_STREAM_START = "REQUEST_QUOTE_STREAM_START";
    private static final String REQUEST_QUOTE_STREAM_MOBILE_CHANGE = "REQUEST_QUOTE_STREAM_MOBILE_CHANGE";
    private static final String REQUEST_QUOTE_STREAM_BINARY_START = "REQUEST_QUOTE_STREAM_BINARY_START";
    private static final String REQUEST_QUOTE_STREAM_CHANGE = "REQUEST_QUOTE_STREAM_CHANGE";
    private static final String REQUEST_QUOTE_STREAM_STOP = "REQUEST_QUOTE_STREAM_STOP";


    /**
     * Server replies: a start reply that is null or begins with "Invalid" fails the start, and
     * "noData", in any case, is treated as a heartbeat.
     */
    private static final String REPLY_INVALID_SESSION = "Invalid_Session";
    private static final String REPLY_INVALID_REQUEST = "Invalid_Request";
    private static final String REPLY_NO_DATA = "noData";

    /**
     * Leading byte of each binary record. processBinaryQuoteUpdate rejects any other leading byte
     * by clearing the buffer and returning false.
     */
    private static final byte BYTE_HEARTBEAT = 1;
    private static final byte BYTE_QUOTE = 2;
    private static final byte BYTE_ERROR_ACK = 3;

    /**
     * Appended to every request written, after the last field.
     */
    private static final String END_OF_REQUEST = "~";


    /**
     * Host names and per-host port ranges, all indexed by hostIndex; the constructor requires the
     * three arrays to have the same non-zero length.
     */
    private String[] qsHosts;
    private int[] fromPorts;
    private int[] toPorts;
    /**
     * Replaced on every buildSocket call and set to null by killSocket.
     */
    private Socket socketConnection;

    private String clientType;
    private String sessionID;
    private int targetBranch = -1;
    private long streamInterval;
    private boolean streamPriceOnDayEnd = false;
    private boolean streamHighLow;
    private boolean streamTime;
    private boolean streamActive;
    /**
     * Trimmed value, or null when empty; appended to both the start request and the change
     * request.
     */
    private String extraProducts;


    /**
     * Plain ArrayLists of StreamListener and StreamFeedListener. The dispatcher holds each list's
     * monitor while iterating, and run() clears both when it ends.
     */
    private ArrayList listenerList = new ArrayList();
    private ArrayList feedListenerList = new ArrayList();
    /**
     * in and binaryIn wrap the same socket input stream; run() reads only one of them, chosen by
     * usingBinary.
     */
    private BufferedReader in = null;
    private BufferedWriter out = null;
    private InputStream binaryIn = null;

    /**
     * Set only by close(); it ends both the reading loop and the dispatcher loop.
     */
    private boolean wantStop = false;
    /**
     * True once run() has finished its cleanup.
     */
    private boolean isStop = false;
    /**
     * Index of the host tried last. buildSocket increments it before use, so -1 makes the next
     * attempt use host 0.
     */
    private int hostIndex;
    private Random rand = new Random();
    /**
     * Chooses the binary start request and the binary read path; run() allocates its byte buffers
     * only if this is already true when run() begins.
     */
    private boolean usingBinary = false;

    /**
     * socketTimeout is the read timeout set on each new socket. socketTimeoutShort replaces it
     * once the first data arrives, in notifyQSResume.
     */
    private int socketTimeout = SOCKET_TIMEOUT;
    private int socketTimeoutShort = SOCKET_TIMEOUT_SHORT;
    /**
     * Connection attempts since the last successful resume; it drives the reconnect delay and is
     * reset to 0 in notifyQSResume.
     */
    private int retryCount = 0;
    /**
     * True makes close() reset the connection through SO_LINGER 0 instead of a graceful close.
     */
    private boolean hardClose = true;

    /**
     * Initial capacity of the binary read buffer, and the growth step that is also the least free
     * space kept before each read.
     */
    private int DEFAULT_SIZE = 2048;
    private int INCREMNTAL_SIZE = 512;

    /**
     * connected becomes true only after buildSocket has opened all streams. streamStarted becomes
     * true only after the start request succeeded. killSocket clears both.
     */
    private boolean connected = false;
    private boolean streamStarted = false;
    /**
     * When false, run() exits after the first lost connection instead of reconnecting.
     */
    private boolean bAutoReconnect = true;

    private int quoteType = -1;

    /**
     * Latest QuotePriceUpdate per QS description, kept in arrival order. Listeners receive this
     * same map object, and changeSetting swaps in a new one.
     */
    private Map quotePriceUpdateMap = Collections.synchronizedMap(new LinkedHashMap(30));
    /**
     * One StreamProductTrading per QS description, found by linear search in both parse paths and
     * emptied by changeSetting.
     */
    private List streamProductTradingList = Collections.synchronizedList(new ArrayList(20));
    /**
     * eventQueue and dispatcher exist only in async mode, because run() creates them at its start.
     */
    private SynLinkedList eventQueue;
    private AsyncEventDispatcher dispatcher;

    // Product type for feed updates
    private String productType;

    /**
     * When false, listeners are called on the reading thread; when true, events are queued for the
     * dispatcher thread.
     */
    private boolean enableAsyncEvent = true;
    


    
    /**
     * Shorter constructors delegate to the full one with streamPriceOnDayEnd false, the other
     * stream flags true, quoteType -1 unless given, no extra products unless given, and async
     * events on unless given.
     */
    public StreamConnector(StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts, boolean startOnFirstQS,
                           String clientType, String sessionID, int targetBranch, long streamInterval) {
        this(listener, qsHosts, fromPorts, toPorts, startOnFirstQS, clientType, sessionID, targetBranch, streamInterval, false, true, true, true, -1, null, true);
    }

    public StreamConnector(StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts, boolean startOnFirstQS,
                           String clientType, String sessionID, int targetBranch, long streamInterval, int quoteType) {
        this(listener, qsHosts, fromPorts, toPorts, startOnFirstQS, clientType, sessionID, targetBranch, streamInterval, false, true, true, true, quoteType, null, true);
    }

    public StreamConnector(StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts, boolean startOnFirstQS,
                           String clientType, String sessionID, int targetBranch, long streamInterval, String extraProducts) {
        this(listener, qsHosts, fromPorts, toPorts, startOnFirstQS, clientType, sessionID, targetBranch, streamInterval, false, true, true, true, -1, extraProducts, true);
    }

    public StreamConnector(StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts, boolean startOnFirstQS,
                           String clientType, String sessionID, int targetBranch, long streamInterval, int quoteType, String extraProducts) {
        this(listener, qsHosts, fromPorts, toPorts, startOnFirstQS, clientType, sessionID, targetBranch, streamInterval, false, true, true, true, quoteType, extraProducts, true);
    }

    public StreamConnector(StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts, boolean startOnFirstQS,
                           String clientType, String sessionID, int targetBranch, long streamInterval, String extraProducts, boolean enableAsyncEvent) {
        this(listener, qsHosts, fromPorts, toPorts, startOnFirstQS, clientType, sessionID, targetBranch, streamInterval, false, true, true, true, -1, extraProducts, enableAsyncEvent);
    }

    public StreamConnector(StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts, boolean startOnFirstQS,
                           String clientType, String sessionID, int targetBranch, long streamInterval, int quoteType, String extraProducts, boolean enableAsyncEvent) {
        this(listener, qsHosts, fromPorts, toPorts, startOnFirstQS, clientType, sessionID, targetBranch, streamInterval, false, true, true, true, quoteType, extraProducts, enableAsyncEvent);
    }


    public StreamConnector(StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts, boolean startOnFirstQS,
                           String clientType, String sessionID, int targetBranch,
                           long streamInterval, boolean streamPriceOnDayEnd, boolean streamHighLow, boolean streamTime, boolean streamActive,
                           String extraProducts) {

        this(listener, qsHosts, fromPorts, toPorts, startOnFirstQS, clientType, sessionID, targetBranch,
                streamInterval, streamPriceOnDayEnd, streamHighLow, streamTime, streamActive, -1, extraProducts, true);
    }

    public StreamConnector(StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts, boolean startOnFirstQS,
                           String clientType, String sessionID, int targetBranch,
                           long streamInterval, boolean streamPriceOnDayEnd, boolean streamHighLow, boolean streamTime, boolean streamActive,
                           int quoteType, String extraProducts) {
        this(listener, qsHosts, fromPorts, toPorts, startOnFirstQS, clientType, sessionID, targetBranch,
                streamInterval, streamPriceOnDayEnd, streamHighLow, streamTime, streamActive, quoteType, extraProducts, true);
    }

    /**
     * @param listener      Listener which will receive a stream of quote data changes.
     * @param qsHosts       A list of available quote server host name
     * @param fromPorts     A list of available fromPorts for each quote server host in qsHosts
     * @param toPorts       A list of available toPorts for each quote server host in qsHosts
     * @param startOnFirstQS   if true start with the first quote server in qsHosts, otherwise with a random one
     * @param clientType    client type, one of "A", "C" or "D"
     * @param sessionID     session identifier sent with the stream start request
     * @param targetBranch  branch ID
     * @param streamInterval  Quote feed interval, in msec (0 for TICK mode)
     * @param streamPriceOnDayEnd must currently be false
     * @param streamHighLow must currently be true
     * @param streamTime must currently be true
     * @param streamActive must currently be true
     * @param quoteType     quote type sent with the requests
     * @param extraProducts extra products to request, or null
     * @param enableAsyncEvent if true then notification is thru a seperate thread. otherwise listener is notified directly
     */
    public StreamConnector(StreamListener listener, String[] qsHosts, int[] fromPorts, int[] toPorts, boolean startOnFirstQS,
                           String clientType, String sessionID, int targetBranch,
                           long streamInterval, boolean streamPriceOnDayEnd, boolean streamHighLow, boolean streamTime, boolean streamActive,
                           int quoteType, String extraProducts, boolean enableAsyncEvent) {

        // All arguments are checked before any field is set, so an invalid call leaves no partly
        // built connector.
        if (listener == null) throw new IllegalArgumentException("listener cannot be null");
        if (qsHosts == null || qsHosts.length == 0) throw new IllegalArgumentException("qsHosts is invalid");
        if (fromPorts == null || fromPorts.length == 0) throw new IllegalArgumentException("fromPorts is invalid");
        if (toPorts == null || toPorts.length == 0) throw new IllegalArgumentException("toPorts is invalid");
        if ((qsHosts.length != fromPorts.length) || (qsHosts.length != toPorts.length))
            throw new IllegalArgumentException("Numberr of items in qsHosts, fromPorts, toPorts does not match");
        // clientType must be non-null, since equals is called on it.
        if (!(clientType.equals("C") || clientType.equals("A") || clientType.equals("D")))
            throw new IllegalArgumentException("invalid clientType {'A', 'C', 'D'}");
        if (sessionID == null || sessionID.length() == 0) throw new IllegalArgumentException("sessionID is invalid");
        if (streamInterval < 0) throw new IllegalArgumentException("streamInterval >= 0");
        if (streamInterval == 0 && streamPriceOnDayEnd) throw new IllegalArgumentException("streamPriceOnDayEnd must be false");
        if (streamInterval == 0 && !streamHighLow) throw new IllegalArgumentException("streamHighLow must be true for TICK mode");
        if (streamInterval == 0 && !streamTime) throw new IllegalArgumentException("streamTime must be true for TICK mode");
        if (streamInterval == 0 && !streamActive) throw new IllegalArgumentException("streamActive must be true for TICK mode");
        // Combined check that makes the only accepted flag set false, true, true, true; for
        // interval 0, this also covers the TICK-specific checks above.
        if (streamPriceOnDayEnd || !streamHighLow || !streamTime || !streamActive)
            throw new IllegalArgumentException("Currently, streamPriceOnDayEnd = false, streamHighLow = true, streamTime = true and streamActive = true");

        this.quoteType = quoteType;

        if (null != extraProducts && extraProducts.length() > 0)
            this.extraProducts = extraProducts.trim();
        else
            this.extraProducts = null;

        listenerList.add(listener);

        // With three hosts, nextInt(3) - 1 gives -1, 0 or 1, so the first buildSocket starts at
        // host 0, 1 or 2.
        if (startOnFirstQS == true) {
            hostIndex = -1;
        }
        else
            hostIndex = rand.nextInt(qsHosts.length) - 1;

        this.qsHosts = qsHosts;
        this.fromPorts = fromPorts;
        this.toPorts = toPorts;
        this.clientType = clientType;
        this.sessionID = sessionID;
        this.targetBranch = targetBranch;
        this.streamInterval = streamInterval;

        this.streamPriceOnDayEnd = streamPriceOnDayEnd;
        this.streamHighLow = streamHighLow;
        this.streamTime = streamTime;
        this.streamActive = streamActive;

        this.enableAsyncEvent = enableAsyncEvent;
    }

    /**
     * Rejected once the thread runs, because run() has already decided whether to create the queue
     * and dispatcher.
     */
    public void setAsyncEvent(boolean enableAsyncEvent) {
        if (isAlive()) throw new IllegalStateException("You can't change the async mode if the thread was started!");
        this.enableAsyncEvent = enableAsyncEvent;
    }

    public boolean isAsyncEvent() {
        return this.enableAsyncEvent;
    }

    /**
     * Only read by requestStreamStart, so the new session is used on the next connect, not on the
     * open stream.
     */
    public void setSessionForReconnect(String sessionID) {
        this.sessionID = sessionID;
    }


    /**
     * These overloads keep the current value of every setting they do not take.
     */
    public void changeSetting(int targetBranch, String extraProducts) {
        changeSetting(targetBranch, this.quoteType, extraProducts, this.productType, this.streamInterval);

    }

    public void changeSetting(int targetBranch, int quoteType, String extraProducts) {
        changeSetting(targetBranch, quoteType, extraProducts, this.productType, this.streamInterval);

    }

    public void changeSetting(int targetBranch, String extraProducts, String productType) {
        changeSetting(targetBranch, this.quoteType, extraProducts, productType, this.streamInterval);
    }

    public void changeSetting(int targetBranch, String extraProducts, String productType, long streamInterval) {
        changeSetting(targetBranch, this.quoteType, extraProducts, productType, streamInterval);
    }

    /**
     * Stores the new settings and, once a stream is running, writes a change request. Without a
     * running stream, it waits up to six seconds for one.
     */
    public void changeSetting(int targetBranch, int quoteType, String extraProducts, String productType, long streamInterval) {
        // Replace the map instead of clearing the existing one

        synchronized (this) {
            // Holding this, the same lock both parse methods hold for a whole update, means the
            // swap never happens halfway through an update; listeners that kept the old map keep
            // its old contents.
            quotePriceUpdateMap = Collections.synchronizedMap(new LinkedHashMap(30));
            streamProductTradingList.clear();
        }
    

        // Fields are updated before the send loop, so a reconnect meanwhile sends the new values
        // in its start request.
        this.targetBranch = targetBranch;

        if (null != extraProducts && extraProducts.length() > 0)
            this.extraProducts = extraProducts.trim();
        else
            this.extraProducts = null;

        if (null != productType && productType.length() > 0)
            this.productType = productType.trim();
        else
            this.productType = null;

        this.quoteType = quoteType;
        this.streamInterval = streamInterval;

        //try doing it 5 times before keep failing
        boolean success = false;
        int retry = 0;
        while (!success) {
            try {
                // Example with branch 3, quoteType -1, interval 0 and no extras:
                // "REQUEST_QUOTE_STREAM_MOBILE_CHANGE|3|-1|0~". Unlike the start request, the
                // interval is sent as a plain number, never as "TICK".
                if (connected && streamStarted) {
                    StringBuffer request = new StringBuffer(500);
                    request.append(REQUEST_QUOTE_STREAM_MOBILE_CHANGE).append("|");
                    request.append(targetBranch).append("|");
                    request.append(this.quoteType).append("|");
                    request.append(this.streamInterval);

                    if (this.extraProducts != null) request.append("|").append(this.extraProducts);
                    if (this.productType != null) request.append("|").append("FeedUpdate=").append(productType);
                    request.append(END_OF_REQUEST);
                    // On IOException the socket is killed, which clears connected, so later passes
                    // fall into the wait branch until run() reconnects.
                    out.write(request.toString());
                    out.flush();
                    logInfo("changeSetting: " + request);
                    success = true;
                }
                else {
                    // wait a sec and retry
                    retry++;
                    // retry rises before each one-second sleep, and the check after the sixth
                    // sleep ends the loop quietly, without throwing.
                    Thread.sleep(1000);

                    if (retry > 5) {
                        logInfo("Retry 5 times already. ChangeSetting failed.");
                        break;
                    }
                }
            }
            catch (IOException ioe) {
                // Kill socket connection on exception
                killSocket();
            }
            catch (InterruptedException ie) {

            }
        }
    }

    /**
     * Writes the start request. In text mode, it also reads one reply line and reports it to
     * listeners. It returns false only for a text reply that is null or begins with "Invalid".
     * Binary mode returns true without reading. Example for client C, branch 3, interval 0,
     * quoteType -1 and no extras or product type:
     * "REQUEST_QUOTE_STREAM_START|C|<session>|3|TICK|N|Y|Y|Y|-1|~".
     */
    private boolean requestStreamStart() throws Exception {
        StringBuffer request = new StringBuffer(100);
        request.append(usingBinary ? REQUEST_QUOTE_STREAM_BINARY_START : REQUEST_QUOTE_STREAM_START).append("|");
        request.append(clientType).append("|");
        request.append(sessionID).append("|");
        request.append(targetBranch).append("|");

        // An interval of 0 is sent as TICK, any other value as its number of msec.
        request.append(streamInterval==0?"TICK":Long.toString(streamInterval)).append("|");
        request.append(streamPriceOnDayEnd ? "Y" : "N").append("|");
        request.append(streamHighLow ? "Y" : "N").append("|");
        request.append(streamTime ? "Y" : "N").append("|");
        request.append(streamActive ? "Y" : "N").append("|");

        request.append(quoteType).append("|");
        // extraProducts ends with "|", so the optional FeedUpdate field always follows it as the
        // final field.
        if (extraProducts != null)
            request.append(extraProducts).append("|");

        // FeedUpdate feature
        if (productType != null && !"null".equals(productType))
            request.append("FeedUpdate=").append(productType);

        request.append(END_OF_REQUEST);

        out.write(request.toString());
        out.flush();
        logInfo("requestStreamStart: " + (usingBinary ? "Binary " : "String ") + clientType);

        // The binary stream sends no separate start reply; its records are handled by the read
        // loop in run().
        if (!usingBinary) {
            boolean ok = true;
            String buff;
            try {
                buff = in.readLine();
                // The null and "Invalid" prefix test already covers both named replies.
                if (buff == null || buff.equals(REPLY_INVALID_SESSION) || buff.equals(REPLY_INVALID_REQUEST) || buff.startsWith("Invalid"))
                    ok = false;
            }
            catch (Exception e) {
                // Rethrown so run() treats the start as failed, kills the socket and reports the
                // server as lost.
                e.printStackTrace();
                throw e;
            }

            // Listeners learn the outcome before a false return stops run().
            if (enableAsyncEvent) {
                publishNewEvent(new AsyncEvent(EVENT_STREAM_START_REPLY, ok, null, null));
            }
            else {

                for (int i = 0; i < listenerList.size(); i++) {
                    StreamListener listener = (StreamListener) listenerList.get(i);
                    listener.onStreamStartReply(ok);
                }
            }
            // Also process quote update response
            if (ok && buff != null)
                parseAndNotifyStringQuoteUpdate(buff);
            // Error, close all streams connected to quote server.
            if (!ok) return false;
        }
        return true;
    }


    /**
     * Sorts one text line by its prefix, in a fixed order: "noData", "Invalid_Change", FPV$, FV$,
     * FU$. Any other line is read as "^"-separated quote items that update the map and trading
     * list before listeners are told.
     */
    private void parseAndNotifyStringQuoteUpdate(String buff) {
        if (buff.equalsIgnoreCase(REPLY_NO_DATA)) {
            notifyHeartBeat();
        }
        else if (buff.startsWith("Invalid_Change")) {

            // notify invalid feed change
            String parameters = buff.substring(buff.indexOf('|'));


            // parameters starts at the first '|', so the '|' itself is included.
            if (enableAsyncEvent) {
                publishNewEvent(new AsyncEvent(EVENT_INVALID_CHANGE, parameters, null, null));
            }
            else {


                for (int i = 0; i < listenerList.size(); i++) {
                    StreamListener listener = (StreamListener) listenerList.get(i);
                    listener.onInvalidChange(parameters);
                }
            }
        }
        else if (buff.startsWith(PRODUCT_VENDOR_UPDATE)) {
            // temp store update
            ArrayList products = new ArrayList();
            ArrayList vendors = new ArrayList();

            // update part
            StringTokenizer tokenSpl = new StringTokenizer(buff.substring(4), "&");
            // Parts split by "&" are counted here: part 0 holds products and every later part
            // holds vendors. For example, "FPV$a^b&c^d" makes ProductUpdates from a and b, and
            // VendorUpdates from c and d.
            int partIndex = 0;

            while (tokenSpl.hasMoreTokens()) {

                StringTokenizer st = new StringTokenizer(tokenSpl.nextToken(), "^");
                String item = null;

                while (st.hasMoreTokens()) {
                    switch (partIndex) {
                        case 0:
                            item = st.nextToken();
                            ProductUpdate product = new ProductUpdate(item);
                            // Entries whose parsed description is null are dropped, so listeners
                            // may get fewer items than tokens.
                            if (product.getQSDescription() != null)
                                products.add(product);
                            break;
                        default:
                            item = st.nextToken();
                            VendorUpdate vendor = new VendorUpdate(item);
                            if (vendor.getVendorDescription() != null)
                                vendors.add(vendor);
                            break;
                    }
                }
                partIndex++;
            }


            if (enableAsyncEvent) {
                publishNewEvent(new AsyncEvent(EVENT_PRODUCT_UPDATE, products, vendors, null));
            }
            else {

                for (int i = 0; i < feedListenerList.size(); i++) {
                    StreamFeedListener listener = (StreamFeedListener) feedListenerList.get(i);
                    listener.onFeedProductChange(products, vendors);
                }
            }
        }
        else if (buff.startsWith(VENDOR_UPDATE_ONLY)) {
            // temp store update
            ArrayList vendors = new ArrayList();
            // update part
            StringTokenizer st = new StringTokenizer(buff.substring(3), "^");

            while (st.hasMoreTokens()) {
                // After the 3-character prefix, every "^" token is a vendor, and those with a null
                // description are dropped.
                VendorUpdate va = new VendorUpdate(st.nextToken());
                if (va.getVendorDescription() != null)
                    vendors.add(va);
            }

            if (enableAsyncEvent) {
                publishNewEvent(new AsyncEvent(EVENT_VENDOR_UPDATE, vendors, null, null));
            }
            else {

                for (int i = 0; i < feedListenerList.size(); i++) {
                    StreamFeedListener listener = (StreamFeedListener) feedListenerList.get(i);
                    listener.onFeedStatusChange(vendors);
                }
            }
        }
        else if (buff.startsWith(FEED_PRICE_UPDATE)) {
            // temp store update
            String feedID = "0";
            ArrayList engine = new ArrayList();
            ArrayList hedges = new ArrayList();
            // update part
            StringTokenizer tokenSpl = new StringTokenizer(buff.substring(3), "&");
            // Part 0 sets feedID, and the last token wins if there are several. Part 1 fills
            // engine with FeedPriceUpdate items, and every later part fills hedges with
            // EnginePriceUpdate items. For example, "FU$7&x^y&z" gives feedID "7", engine from x
            // and y, and hedges from z.
            int partIndex = 0;

            while (tokenSpl.hasMoreTokens()) {
                StringTokenizer st = new StringTokenizer(tokenSpl.nextToken(), "^");
                String item = null;
                while (st.hasMoreTokens()) {
                    // spliting the part
                    switch (partIndex) {
                        case 0:
                            item = st.nextToken();
                            feedID = item;
                            break;
                        case 1:
                            item = st.nextToken();
                            FeedPriceUpdate fuEngine = new FeedPriceUpdate(item);
                            engine.add(fuEngine);
                            break;
                        default:
                            item = st.nextToken();
                            EnginePriceUpdate fuHedges = new EnginePriceUpdate(item);
                            hedges.add(fuHedges);
                            break;
                    }
                }
                partIndex++;
            }
            if (enableAsyncEvent) {
                publishNewEvent(new AsyncEvent(EVENT_FEED_PRICE_UPDATE, feedID, engine, hedges));
            }
            else {

                for (int i = 0; i < feedListenerList.size(); i++) {
                    StreamFeedListener listener = (StreamFeedListener) feedListenerList.get(i);
                    // feedID stays "0" if part 0 is missing, and it must be numeric for parseLong.
                    listener.onFeedQuoteChange(Long.parseLong(feedID), engine, hedges);
                }
            }
        }
        else {
            // Holding this keeps the map and trading list in step with each other and with
            // changeSetting.
            synchronized (this) {
                // productsList gets every item of this line, including ones the map skips.
                ArrayList productsList = new ArrayList(quotePriceUpdateMap.size());
                ArrayList newProductsList = null;
                // Size taken before this line, so when the list starts empty (first data, or after
                // changeSetting) no product is reported as new.
                int productTradingListSize = streamProductTradingList.size();

                StringTokenizer st = new StringTokenizer(buff, "^");
                while (st.hasMoreTokens()) {
                    String item = st.nextToken();
                    QuotePriceUpdate bid = new QuotePriceUpdate(item);
                    productsList.add(bid);
                    // Items whose ask is "0" reach listeners in productsList but do not overwrite
                    // the map or the trading list.
                    if (bid.getAsk().equals("0"))
                        continue;
                    quotePriceUpdateMap.put(bid.getQSDescription(), bid);

                    // update the trading list
                    StreamProductTrading streamProductTrading = null;
                    for (int j = 0; j < streamProductTradingList.size(); j++) {

                        if (((StreamProductTrading) streamProductTradingList.get(j)).getQSDescription().equals(bid.getQSDescription())) {
                            streamProductTrading = (StreamProductTrading) streamProductTradingList.get(j);
                            break;
                        }
                    }

                    if (streamProductTrading == null) {
                        streamProductTrading = new StreamProductTrading(bid.getMarketCode(), bid.getQSDescription());
                        streamProductTradingList.add(streamProductTrading);
                        // newProductsList stays null unless at least one new description appears
                        // while the list was non-empty.
                        if (productTradingListSize > 0) {
                            if (newProductsList == null) newProductsList = new ArrayList();
                            newProductsList.add(bid);
                        }
                    }
                    streamProductTrading.setCurrPrice(bid);
                }

                if (enableAsyncEvent) {
                    // The live map object is passed, not a copy, so a queued event shows the map
                    // as it is when dispatched.
                    publishNewEvent(new AsyncEvent(EVENT_QUOTE_DATA_CHANGE, quotePriceUpdateMap, productsList, newProductsList));
                }
                else {

                    for (int i = 0; i < listenerList.size(); i++) {
                        StreamListener listener = (StreamListener) listenerList.get(i);
                        listener.onQuoteDataChange(quotePriceUpdateMap, productsList, newProductsList);
                    }

                }
            }
        }
    }

    /**
     * run() calls this on the first data after each (re)connect. It resets the retry delay and
     * switches to the short read timeout, so a silent server is noticed sooner than during
     * connect.
     */
    private void notifyQSResume() throws SocketException {
        retryCount = 0;

        // Shorten the Socket Timeout
        socketConnection.setSoTimeout(socketTimeoutShort);

        // getSoTimeout is read back because the platform may not keep the requested value.
        if (socketConnection.getSoTimeout() != socketTimeoutShort)
            logInfo("Failed to Shorten the Socket Timeout to " + socketTimeoutShort + ", Value Set " + socketConnection.getSoTimeout());
        else
            logInfo("Shorten the Socket Timeout to " + socketTimeoutShort);



        if (enableAsyncEvent) {
            publishNewEvent(new AsyncEvent(EVENT_QS_RESUME, null, null, null));
        }
        else {

            for (int i = 0; i < listenerList.size(); i++) {
                StreamListener listener = (StreamListener) listenerList.get(i);
                listener.onQuoteServerResumeSuccess();
            }
        }
    }


    /**
     * Queued like other events in async mode; forceNotifyQSLost below always calls listeners
     * directly.
     */
    private void notifyQSLost() {
        if (enableAsyncEvent) {
            publishNewEvent(new AsyncEvent(EVENT_QS_LOST, null, null, null));
        }
        else {

            for (int i = 0; i < listenerList.size(); i++) {
                StreamListener listener = (StreamListener) listenerList.get(i);
                listener.onQuoteServerLost();
            }
        }
    }

    /**
     * Calls listeners on the current thread whatever the async mode; run() uses it when
     * auto-reconnect is off.
     */
    private void forceNotifyQSLost() {


        for (int i = 0; i < listenerList.size(); i++) {
            StreamListener listener = (StreamListener) listenerList.get(i);
            listener.onQuoteServerLost();
        }

    }

    /**
     * With no listeners registered, nothing is published or called.
     */
    private void notifyHeartBeat() {

        for (int i = 0; i < listenerList.size(); i++) {
            StreamListener listener = (StreamListener) listenerList.get(i);

            if (enableAsyncEvent) {
                publishNewEvent(new AsyncEvent(EVENT_HEARTBEAT, null, null, null));
            }
            else {

                listener.onHeartBeat();
            }
        }
    }

    /**
     * Consumes complete records from the start of buff and leaves any incomplete tail for the next
     * read. A record is a leading byte; for quotes it is followed by a 2-byte big-endian length
     * counting the whole record, the payload, and a check byte. A bad length, a failed check, an
     * error ack or an unknown leading byte clears buff and returns false, which makes run() drop
     * the connection.
     */
    private boolean processBinaryQuoteUpdate(QuickByteBuffer buff) {
        byte[] bytes = buff.toByteArrayShare();
        int parsePos = 0;
        byte b;
        byte crc;

        while (parsePos < buff.size()) {
            // A heartbeat record always takes two bytes.
            if (bytes[parsePos] == BYTE_HEARTBEAT) {
                notifyHeartBeat();
                parsePos = parsePos + 2;
            }
            else if (bytes[parsePos] == BYTE_QUOTE) {
                // It should be a quote update record
                if (buff.size() - parsePos < 4) // cannot even fill in a header
                    break;
                // For example, bytes 0x00 0x0A give len 10: 3 header bytes, 6 payload bytes and
                // the check byte.
                int len = byteArrayToShort(bytes[parsePos + 1], bytes[parsePos + 2]);
                if (len < 4) { // a record holds at least its 3 byte header and the crc byte
                    logInfo("Invalid record length! " + len);
                    buff.reset();
                    return false;
                }
                // Stopping here leaves the partial record for shiftLeft to keep at the front.
                if (parsePos + len > buff.size()) // data not complete yet, leave in the buffer and return
                    break;
                // Otherwise, good till now, do crc check

                crc = 0;
                // XOR of the payload bytes only, from offset 3 up to the byte before the check
                // byte.
                for (int i = 3; i < len - 1; i++)
                    crc = (byte) (crc ^ bytes[parsePos + i]);
                // Checking crc
                if (bytes[parsePos + len - 1] != crc % 11) {
                    logInfo("CRC check failed!");
                    buff.reset();
                    return false;
                }
                // crc check is succesfull. Parse the message.
                bytes = buff.toByteArrayShare();
                // Passes the payload start offset and the offset of the check byte, which ends the
                // payload.
                parseAndNotifyBinaryQuoteUpdate(bytes, parsePos + 3, parsePos + len - 1);

                parsePos = parsePos + len;
            }
            else if (bytes[parsePos] == BYTE_ERROR_ACK) {
                // The byte after the marker gives the number of message characters that follow it.
                b = bytes[parsePos + 1];
                logInfo("ACK Message: " + byteArrayToString(bytes, parsePos + 2, b));
                buff.reset();
                return false;
            }
            else {
                logInfo("Invalid starting byte! " + bytes[parsePos]);
                buff.reset();
                return false;
            }
        }
        // Drops the consumed bytes and moves any partial record to index 0, so the next read
        // appends after it.
        buff.shiftLeft(parsePos);
        return true;
    }

    /**
     * Binary counterpart of the quote branch of parseAndNotifyStringQuoteUpdate. Here every parsed
     * bid is stored in the map, with no ask filter.
     */
    private void parseAndNotifyBinaryQuoteUpdate(final byte[] bytes, final int start, final int size) {

        ArrayList productsList = BinaryPacketParser.parseQuoteUpdateList(bytes, start, size);

        synchronized (this) {
            int productTradingListSize = streamProductTradingList.size();
            ArrayList newProductsList = null;


            // Fill in missing high/low bids from the previous update of the same product

            for (int i = 0; i < productsList.size(); i++) {
                QuotePriceUpdate bid = (QuotePriceUpdate) productsList.get(i);
                // A bid missing high or low copies it from the previous bid for the same
                // description; with no previous bid, the value stays null.
                if (bid.getHighBid() == null || bid.getLowBid() == null) {
                    QuotePriceUpdate oldBid = (QuotePriceUpdate) quotePriceUpdateMap.get(bid.getQSDescription());

                    if (bid.getHighBid() == null && oldBid != null) bid.setHighBid(oldBid.getHighBid());
                    if (bid.getLowBid() == null && oldBid != null) bid.setLowBid(oldBid.getLowBid());

                }
                quotePriceUpdateMap.put(bid.getQSDescription(), bid);


                // update the trading list
                StreamProductTrading streamProductTrading = null;
                for (int j = 0; j < streamProductTradingList.size(); j++) {
                    if (((StreamProductTrading) streamProductTradingList.get(j)).getQSDescription().equals(bid.getQSDescription())) {
                        streamProductTrading = (StreamProductTrading) streamProductTradingList.get(j);
                        break;
                    }
                }
                if (streamProductTrading == null) {
                    streamProductTrading = new StreamProductTrading(bid.getMarketCode(), bid.getQSDescription());
                    streamProductTradingList.add(streamProductTrading);
                    // As in the text path, products count as new only if the trading list was
                    // non-empty before this record.
                    if (productTradingListSize > 0) {
                        if (newProductsList == null) newProductsList = new ArrayList();
                        newProductsList.add(bid);
                    }

                }
                streamProductTrading.setCurrPrice(bid);
            }
            if (enableAsyncEvent) {
                publishNewEvent(new AsyncEvent(EVENT_QUOTE_DATA_CHANGE, quotePriceUpdateMap, productsList, newProductsList));
            }
            else {
                for (int i = 0; i < listenerList.size(); i++) {
                    StreamListener listener = (StreamListener) listenerList.get(i);
                    listener.onQuoteDataChange(quotePriceUpdateMap, productsList, newProductsList);
                }
            }
        }

    }

    /**
     * Sent only from run()'s cleanup, while connected; streamStarted is cleared even before any
     * reply.
     */
    private boolean requestStreamStop() throws IOException {
        StringBuffer request = new StringBuffer(50);
        request.append(REQUEST_QUOTE_STREAM_STOP).append(END_OF_REQUEST);
        out.write(request.toString());
        out.flush();
        streamStarted = false;
        logInfo("requestStreamStop");
        return true;
    }

    /**
     * Opens a connection to the next host in order, on a random port in its range, after a delay
     * that grows with retryCount. On success it sets the read timeout and linger and opens all
     * three streams, and only then sets connected.
     */
    private void buildSocket() throws IOException, InterruptedException {
        try {
            connected = false;
            // Round-robin: with 3 hosts, index 2 wraps to 0.
            hostIndex = (hostIndex + 1) % qsHosts.length;
            String host = qsHosts[hostIndex];
            // For fromPorts 5000 and toPorts 5003, portRange is 4, so the port is 5000 to 5003
            // inclusive.
            int portRange = toPorts[hostIndex] - fromPorts[hostIndex] + 1;
            int port = fromPorts[hostIndex] + rand.nextInt(portRange);

            // retryCount 0 gives no wait, 1 gives 1000 + 3000 = 4000 msec, and 17 or more hits the
            // 20000 cap.
            long waitTime = retryCount * 1000L;
            if (retryCount == 0)
                waitTime = 0; // 1st time, a lost happened and then resumed
            else
                waitTime = waitTime + SOCKET_RETRY_INTERVAL;
            if (waitTime > MAX_SOCKET_RETRY_INTERVAL) waitTime = MAX_SOCKET_RETRY_INTERVAL;

            logInfo("Sleep for " + waitTime + " msec and try connecting to [" + hostIndex + "] " + host + ":" + port);
            // Waiting on this lets resumeToBuildSocket end the delay early. An interrupt from
            // close() throws InterruptedException out to run().
            if (waitTime > 0) {
                synchronized (this) {
                    wait(waitTime);
                }
            }

            socketConnection = new Socket(host, port);

            // Set the socketTimeout to catch connection lost
            socketConnection.setSoTimeout(socketTimeout);

            // Check the SO_TIMEOUT value to ensure socketTimeout happened
            if (socketConnection.getSoTimeout() != socketTimeout)
                logInfo("Failed to set the Socket Timeout to " + socketTimeout + ", Value Set " + socketConnection.getSoTimeout());

            // Log the previous set value of SoLinger
            logInfo("Existing SoLinger: " + socketConnection.getSoLinger());

			/* Enable SO_LINGER with a zero timeout so that a close() 
			 * will not block.
			 */
            if (hardClose) {
                // SO_LINGER on with 0 seconds makes close() reset the connection instead of
                // waiting for unsent data.
                socketConnection.setSoLinger(true, 0);

                logInfo("Enable Hard Close SoLinger: " + socketConnection.getSoLinger());
            }
            else {
                socketConnection.setSoLinger(false, -1);

                logInfo("Enable Graceful Close SoLinger: " + socketConnection.getSoLinger());
            }

            binaryIn = socketConnection.getInputStream(); // same as in, this is just for binary
            in = new BufferedReader(new InputStreamReader(socketConnection.getInputStream()));

            out = new BufferedWriter(new OutputStreamWriter(socketConnection.getOutputStream()));

            connected = true;
        }
        finally {
            // Counts every attempt, including failed ones, so the next delay grows.
            retryCount++;
        }
    }

    /**
     * Cuts the reconnect delay short; if buildSocket is not waiting, the notify has no effect.
     */
    public void resumeToBuildSocket() {

        synchronized (this) {
            notify();
        }
    }

    /**
     * Closes readers, writer and socket, logging any failure. The fields are always nulled and the
     * flags always cleared, so changeSetting waits and run() starts a new connection.
     */
    private void killSocket() {
        try {
            if (in != null) in.close();
            if (binaryIn != null) binaryIn.close();
            if (out != null) out.close();
        }
        catch (Throwable e1) {
            logInfo("Error kill socket, closing in/out stream!", e1);
        }
        finally {
            in = null;
            binaryIn = null;
            out = null;
        }

        try {
            if (socketConnection != null) socketConnection.close();
        }
        catch (Throwable e1) {
            logInfo("Error kill socket, closing socket!", e1);
        }
        finally {
            socketConnection = null;
            connected = false;
            streamStarted = false;
        }
    }

    /**
     * Writes to standard output, plus the stack trace when e is non-null.
     */
    private void logInfo(Object s, Throwable e) {
        System.out.println(s);
        if (e != null)
            e.printStackTrace();
    }

    private void logInfo(Object s) {
        System.out.println(s);
    }


    // This is the working thread
    public void run() {


        // The queue and dispatcher are created here, so the async mode in force at start() holds
        // for the thread's whole life.
        if (enableAsyncEvent) {
            eventQueue = new SynLinkedList();
            dispatcher = new AsyncEventDispatcher(this);
            dispatcher.start();
        }

        QuickByteBuffer buff2 = null;
        if (usingBinary) {
            buff2 = new QuickByteBuffer(DEFAULT_SIZE);
        }

        int len = 0;
        String buff = null;
        ByteArrayOutputStream stream = null;
        if (usingBinary) {
            stream = new QuickByteBuffer(DEFAULT_SIZE);
        }

        isStop = false;
        // Starting as true means the first data on each new connection triggers notifyQSResume.
        boolean streamLost = true;
        while (!wantStop) {
            try {
                // Any failure in connect or start, including an interrupt during the delay, lands
                // in the catch below and loops to the next host.
                buildSocket();
                if (usingBinary) {
                    buff2.reset();
                    stream.reset();
                }
                streamStarted = false;
                // A rejected start ends run() entirely, with no reconnect.
                if (!requestStreamStart()) {
                    logInfo("Stopping the StreamConnector due to invalid request");
                    break;
                }
                streamStarted = true;
            }
            catch (Throwable e) {
                // connected tells a failed connect apart from a failed start request on an open
                // socket, which must be closed.
                if (!connected) {
                    logInfo("Error connecting to socket", e);
                }
                else {
                    logInfo("Error requesting stream start", e);
                    killSocket();
                }
                notifyQSLost();
                streamLost = true;
                continue;
            }

            while (!wantStop) {
                try {
                    if (!usingBinary) {
                        // A null line means end of stream and falls through to the lost-connection
                        // steps.
                        buff = in.readLine();
                        if (buff != null) {
                            parseAndNotifyStringQuoteUpdate(buff);
                            if (streamLost == true) {
                                notifyQSResume();
                                streamLost = false;
                            }
                            continue;
                        }
                        // lost connection
                    }
                    else {
                        // For example, capacity 2048 with size 1600 leaves 448 free, which is at
                        // most 512, so capacity grows to 2560 before reading.
                        if (buff2.capacity() - buff2.size() <= INCREMNTAL_SIZE)
                            buff2.ensureCapacity(buff2.capacity() + INCREMNTAL_SIZE);
                        // Reads straight into the buffer's array after the bytes already held.
                        len = binaryIn.read(buff2.toByteArrayShare(), buff2.size(), buff2.capacity() - buff2.size());
                        // A return of -1 means end of stream; 0 bytes just parses what is
                        // buffered.
                        if (len >= 0) {
                            buff2.setSize(buff2.size() + len);
                            if (processBinaryQuoteUpdate(buff2)) {
                                if (streamLost == true) {
                                    notifyQSResume();
                                    streamLost = false;
                                }
                                continue;
                            }
                            // invalid data
                        }
                        // lost connection
                    }
                }
                catch (Throwable e) {
                    // A read timeout also ends here, so a server silent longer than the current
                    // SO_TIMEOUT counts as lost.
                    logInfo("Error reading streaming update, closing the connection ...", e);
                }
                // Every exit from the inner loop except wantStop passes through here: close,
                // report lost, and let the outer loop reconnect.
                killSocket();
                notifyQSLost();
                streamLost = true;
                break;
            }
            // Reached after wantStop as well as after a loss; without auto-reconnect, listeners
            // are called directly once more before run() ends.
            if (!bAutoReconnect) {
                forceNotifyQSLost();
                break;
            }

        }   // while (!wantToStop)

        // The stop request is sent only if a socket is still open, for example after a rejected
        // start.
        try {
            if (connected)
                requestStreamStop();
            killSocket();
        }
        catch (IOException ie) {
        }

        // Assert this thread will not use the listerList anymore
        listenerList.clear();
        // Listener lists are cleared so no listener is held after the thread ends.
        feedListenerList.clear();

        // Set last, so isStopped() is true only after all cleanup.
        isStop = true;
    }

    /**
     * Appends to the async queue. Above 100 entries, the 25 oldest are dropped first, so 101
     * queued events become 76 before the new one is added. Callable only after run() has created
     * eventQueue.
     */
    private void publishNewEvent(AsyncEvent newEvent) {
        // limit the current queue size
        if (eventQueue.size() > EVENT_QUEUE_MAX_SIZE) {
            // still exceeded limit, start dropping the old items
            int i = EVENT_QUEUE_MAX_SIZE / 4;
            try {
                logInfo("Event queue exceed its max. size: " + EVENT_QUEUE_MAX_SIZE + " drop off #events: " + i);
                while (i-- > 0) {
                    if (eventQueue.size() == 0) break;
                    eventQueue.removeFirst(1);
                }

            }
            catch (InterruptedException e) {
                logInfo("Clearing event queue clear with exception", e);
            }
        }
        // the queue is ready for the new event

        eventQueue.addLast(newEvent);

    }

    /**
     * Reads a plain field written by the reading thread, so the value may lag slightly.
     */
    public boolean isConnected() {
        return connected;
    }

    public boolean isStreamStarted() {
        return streamStarted;
    }

    /**
     * Returns the current map; after changeSetting, this is a different object from the one
     * returned before.
     */
    public Map getQuotePriceUpdateMap() {
        return quotePriceUpdateMap;
    }

    /**
     * Sets wantStop, interrupts both threads and waits up to two seconds for each. A socket read
     * does not end on interrupt, so run() may still be waiting for data or a read timeout after
     * close() returns.
     */
    public void close() {
        System.out.println("Close the StreamConnector");


        try {


            wantStop = true;
            this.interrupt();
            if (dispatcher != null) {
                dispatcher.interrupt();
                try {
                    dispatcher.join(2000);
                }
                catch (InterruptedException e) {
                }
            }
            try {
                this.join(2000);
            }
            catch (InterruptedException e) {
            }


        }
        catch (Throwable e) {
            logInfo("Error closing StreamConnector!", e);
        }
    }

    /**
     * True only after run() has completed its cleanup.
     */
    public boolean isStopped() {
        return isStop;
    }

    /**
     * A listener already present is ignored, so each listener is called once per event.
     */
    public void addListener(StreamListener listener) {
        if (listenerList.contains(listener)) return; // do not allow duplicate
        listenerList.add(listener);
    }

    public boolean removeListener(StreamListener listener) {
        return listenerList.remove(listener);
    }

    public ArrayList getListenerList() {
        return listenerList;
    }

    /**
     * Return StreamProductTradingList
     */
    public List getStreamProductTradingList() {
        return streamProductTradingList;
    }

    /**
     * The product type is stored only when the listener is new; a duplicate call changes nothing.
     */
    public void addFeedListener(StreamFeedListener listener, String productType) {
        if (feedListenerList.contains(listener)) return; // do not allow duplicate
        feedListenerList.add(listener);
        this.productType = productType;
    }

    /**
     * Clears the product type even when the listener was not registered.
     */
    public boolean removeFeedListener(StreamFeedListener listener) {
        this.productType = null;
        return feedListenerList.remove(listener);
    }

    public ArrayList getFeedListenerList() {
        return feedListenerList;
    }

    /**
     * Stored for the next connection and applied at once to an open socket; notifyQSResume later
     * replaces it with the short timeout.
     */
    public void setTimeout(int timeoutDuringLostHandling) throws IOException {
        this.socketTimeout = timeoutDuringLostHandling;
        if (!connected)
            return;
        if (socketConnection == null)
            return;
        socketConnection.setSoTimeout(timeoutDuringLostHandling);
        if (socketConnection.getSoTimeout() != timeoutDuringLostHandling)
            logInfo("Failed to set the Socket Timeout to " + timeoutDuringLostHandling + ", Value Set " + socketConnection.getSoTimeout());
    }

    /**
     * A first argument below 5000 becomes 5000, so 2000 gives 5000 and 8000 stays 8000.
     */
    public void setTimeout(int timeoutAfterQuoteReceived, int timeoutDuringLostHandling) throws IOException {
        // Do not allow less than 5 seconds Socket Timeout
        if (timeoutAfterQuoteReceived < SOCKET_TIMEOUT_SHORT)
            this.socketTimeoutShort = SOCKET_TIMEOUT_SHORT;
        else
            this.socketTimeoutShort = timeoutAfterQuoteReceived;
        this.socketTimeout = timeoutDuringLostHandling;
        if (!connected)
            return;
        if (socketConnection == null)
            return;
        socketConnection.setSoTimeout(timeoutDuringLostHandling);
    }

    /**
     * Stored for the next buildSocket and applied to the current socket if there is one.
     */
    public void setHardClose(boolean hardClose) throws IOException {
        this.hardClose = hardClose;

        if (socketConnection == null)
            return;

        // Log the previous set value of SoLinger
        logInfo("Existing SoLinger: " + socketConnection.getSoLinger());

        if (hardClose) {
            socketConnection.setSoLinger(true, 0);

            logInfo("Enable Hard Close SoLinger: " + socketConnection.getSoLinger());
        }
        else {
            socketConnection.setSoLinger(false, -1);

            logInfo("Enable Graceful Close SoLinger: " + socketConnection.getSoLinger());
        }
    }

    public boolean isHardClose() {
        return hardClose;
    }

    /**
     * Set before start(), because run() allocates the binary buffers only if this is already true
     * when it begins.
     */
    public void setBinary(boolean useBinary) {
        this.usingBinary = useBinary;
    }

    /**
     * Casts each byte straight to a char, with no charset decoding.
     */
    private static String byteArrayToString(byte[] b, int offset, int len) {
        StringBuilder buff = new StringBuilder(len);

        for (int i = 0; i < len; i++) buff.append((char) b[offset + i]);

        return buff.toString();
    }

    public void setEnableAutoReconnect(boolean bAutoReconnect) {
        this.bAutoReconnect = bAutoReconnect;
    }

    public boolean getEnableAutoReconnect() {
        return bAutoReconnect;
    }

    /**
     * Big-endian: 0x01, 0x2C gives 300. A first byte of 0x80 or more gives a negative short, which
     * the record-length check rejects.
     */
    private static short byteArrayToShort(byte b1, byte b2) {
        short s = (short) (((b1 & 0xff) << 8) | (b2 & 0xff));
        return s;
    }

    /**
     * Drains owner.eventQueue one event at a time, in arrival order, and calls the matching
     * listener method on this thread until owner.wantStop is set.
     */
    private static class AsyncEventDispatcher extends Thread {
        private final StreamConnector owner;

        private AsyncEventDispatcher(StreamConnector owner) {
            this.owner = owner;
        }

        private void dispatchStreamStartReply(AsyncEvent event) {


            // Each dispatch holds the listener list's monitor while iterating over it.
            synchronized (owner.listenerList) {
                int i;
                for (i = 0; i < owner.listenerList.size(); i++) {
                    StreamListener listener = (StreamListener) owner.listenerList.get(i);
                    // For this event type, data1 is the Boolean start outcome.
                    listener.onStreamStartReply(((Boolean) event.data1).booleanValue());
                }
            }
        }

        private void dispatchHeartBeat(AsyncEvent event) {


            synchronized (owner.listenerList) {
                int i;
                for (i = 0; i < owner.listenerList.size(); i++) {
                    StreamListener listener = (StreamListener) owner.listenerList.get(i);
                    listener.onHeartBeat();
                }
            }
        }

        private void dispatchQuoteDataChange(AsyncEvent event) {

            synchronized (owner.listenerList) {
                int i;
                for (i = 0; i < owner.listenerList.size(); i++) {
                    StreamListener listener = (StreamListener) owner.listenerList.get(i);
                    // data1 is the quote map, data2 the updates in this batch, and data3 the new
                    // products or null.
                    listener.onQuoteDataChange((Map) event.data1, (ArrayList) event.data2, (ArrayList) event.data3);
                }
            }
        }

        private void dispatchQuoteServerLost(AsyncEvent event) {

            synchronized (owner.listenerList) {
                int i;
                for (i = 0; i < owner.listenerList.size(); i++) {
                    StreamListener listener = (StreamListener) owner.listenerList.get(i);
                    listener.onQuoteServerLost();
                }
            }
        }

        private void dispatchQuoteServerResume(AsyncEvent event) {

            synchronized (owner.listenerList) {
                int i;
                for (i = 0; i < owner.listenerList.size(); i++) {
                    StreamListener listener = (StreamListener) owner.listenerList.get(i);
                    listener.onQuoteServerResumeSuccess();
                }
            }
        }

        private void dispatchInvalidChange(AsyncEvent event) {

            synchronized (owner.listenerList) {
                int i;
                for (i = 0; i < owner.listenerList.size(); i++) {
                    StreamListener listener = (StreamListener) owner.listenerList.get(i);
                    listener.onInvalidChange((String) event.data1);
                }
            }
        }

        private void dispatchProductChange(AsyncEvent event) {

            synchronized (owner.feedListenerList) {
                int i;
                for (i = 0; i < owner.feedListenerList.size(); i++) {
                    StreamFeedListener listener = (StreamFeedListener) owner.feedListenerList.get(i);
                    listener.onFeedProductChange((ArrayList) event.data1, (ArrayList) event.data2);
                }
            }
        }

        private void dispatchVendorChange(AsyncEvent event) {
            synchronized (owner.feedListenerList) {
                int i;
                for (i = 0; i < owner.feedListenerList.size(); i++) {
                    StreamFeedListener listener = (StreamFeedListener) owner.feedListenerList.get(i);
                    listener.onFeedStatusChange((ArrayList) event.data1);
                }
            }
        }

        private void dispatchFeedQuoteChange(AsyncEvent event) {
            synchronized (owner.feedListenerList) {
                int i;
                for (i = 0; i < owner.feedListenerList.size(); i++) {
                    StreamFeedListener listener = (StreamFeedListener) owner.feedListenerList.get(i);
                    // data1 is the feed ID string, parsed here; data2 and data3 are the engine and
                    // hedge lists.
                    listener.onFeedQuoteChange(Long.parseLong((String) event.data1), (ArrayList) event.data2, (ArrayList) event.data3);
                }
            }
        }

        public void run() {
            owner.logInfo("Event Dispatcher was started");
            while (true) {
                // wantStop is checked once per event, so the loop ends after the event in
                // progress.
                if (owner.wantStop) break;
                AsyncEvent event = null;
                try {
                    // close() interrupts this thread; an InterruptedException from the queue leads
                    // back to the wantStop check.
                    event = (AsyncEvent) owner.eventQueue.removeFirst();



                    switch (event.eventType) {
                        case EVENT_HEARTBEAT:
                            dispatchHeartBeat(event);
                            break;
                        case EVENT_QUOTE_DATA_CHANGE:
                            dispatchQuoteDataChange(event);
                            break;
                        case EVENT_QS_LOST:
                            dispatchQuoteServerLost(event);
                            break;
                        case EVENT_QS_RESUME:
                            dispatchQuoteServerResume(event);
                            break;
                        case EVENT_STREAM_START_REPLY:
                            dispatchStreamStartReply(event);
                            break;
                        case EVENT_INVALID_CHANGE:
                            dispatchInvalidChange(event);
                            break;
                        case EVENT_PRODUCT_UPDATE:
                            dispatchProductChange(event);
                            break;
                        case EVENT_VENDOR_UPDATE:
                            dispatchVendorChange(event);
                            break;
                        case EVENT_FEED_PRICE_UPDATE:
                            dispatchFeedQuoteChange(event);
                            break;
                        // Unknown types are skipped silently.
                        default:
                            break;
                    }
                }
                catch (InterruptedException e) {
                    continue;
                }
                catch (Throwable e) {
                    // An exception from a listener is logged and dispatch goes on with the next
                    // event.
                    owner.logInfo("Error dispatching event ", e);
                }
            }
            owner.logInfo("Event Dispatcher was stopped");

        }
    }

    /**
     * Event record queued by publishNewEvent. The meaning of data1 to data3 depends on eventType,
     * and each dispatch method casts them to the types it expects.
     */
    private static class AsyncEvent {
        int eventType;
        Object data1;
        Object data2;
        Object data3;

        AsyncEvent(int type, Object data1, Object data2, Object data3) {
            this.eventType = type;
            this.data1 = data1;
            this.data2 = data2;
            this.data3 = data3;
        }
    }


}
