package com.zalrilio.market;

import com.zalrilio.market.common.ChartDataForMS;
import com.zalrilio.market.common.MarketConst;
import com.zalrilio.market.common.NewsItem;
import com.zalrilio.market.common.NewsStoryItem;
import com.zalrilio.market.common.Utilities;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.GParser;
import com.zalrilio.msg.GParserListener;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;
import com.zalrilio.msg.rec.TRecord;
import com.zalrilio.msg.rec.TResultSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MarketClient extends Thread implements MarketConst, GParserListener {

    private class RetryHost {
        String host;
        int port;
        RetryHost(String host, int port) { this.host = host; this.port = port; }
    }

    private Logger log = Logger.getLogger("MarketClient");

    private boolean wantStop = false;
    private boolean stopped = false;

    private ArrayList<RetryHost> retryHostList = new ArrayList<RetryHost>();

    private Socket socket = null;
    private InputStream instream = null;
    private OutputStream outstream = null;
    private boolean connected = false;
    private boolean connecting = true;

    private String currentHost;
    private int currentPort;
    private GParser parser;

    private String[] hosts;
    private int[] portFrom;
    private int[] portTo;
    private int socketTimeout;

    private long reconnectInterval;
    private static final long MAX_SOCKET_RETRY_INTERVAL = 20000;
    private int retryCount;
    private String sessionID;
    private int branchCode;
    private int userType;
    private String loginID;
    private boolean notifiedConnectionFailed;

    private MarketListener listener;

    /**
     *
     * @param hosts host ip address
     * @param portFrom port range
     * @param portTo
     * @param socketTimeout connection or socket read time-out
     * @param reconnectInterval time interval for periodic reconnection
     * @param sessionID session id for client sending
     * @param branchCode branch code checking
     * @param userType user type checking
     * @param loginID login id
     * @param listener listener for call back
     * @throws IllegalArgumentException constructor error checking
     */
    // Constructor
    public MarketClient(String[] hosts, int[] portFrom, int[] portTo, int socketTimeout, long reconnectInterval,
                        String sessionID, int branchCode, int userType, String loginID,
                        MarketListener listener)
            throws IllegalArgumentException {
        this.hosts = hosts;
        this.portFrom = portFrom;
        this.portTo = portTo;
        this.socketTimeout = socketTimeout;
        this.reconnectInterval = reconnectInterval;
        this.sessionID = sessionID;
        this.branchCode = branchCode;
        this.userType = userType;
        this.loginID = loginID;

        if (listener == null)
            throw new IllegalArgumentException("listener cannot be null!");
        this.listener = listener;
    }

    /**
     * random host selection when determining host for connection
     */
    private void randomizeHost() {
        // The list is rebuilt from scratch each time, one entry per configured host, so connect()
        // consumes each host at most once per round before the round is refilled.
        retryHostList.clear();
        Random rnd = new Random(System.currentTimeMillis());
        for (int i = 0; i < hosts.length; i++) {
            // generates random portNo between inclusive range
            int portNo = portFrom[i] + rnd.nextInt(portTo[i] - portFrom[i] + 1);
            retryHostList.add(new RetryHost(hosts[i], portNo));
        }
        // Shuffles with the same seeded generator so the host order also varies; connect() takes
        // hosts from the end of this list.
        Collections.shuffle(retryHostList, rnd);
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    public void run() {
        stopped = false;
        // Builds the first round of hosts before the loop, so the first connect() has a non-empty
        // list unless no hosts are configured.
        randomizeHost();

        parser = new GParser(1024, 1024, 2048, this, false);

        while (!wantStop) {
            try {
                if (!connected) {
                    // not connected
                    long timeout = reconnectInterval + retryCount++ * 1000L;
                    if (timeout > MAX_SOCKET_RETRY_INTERVAL) {
                        timeout = MAX_SOCKET_RETRY_INTERVAL;
                    }
                    Thread.sleep(timeout);

                    // close() may have been called during the sleep; checking here avoids opening
                    // a socket that would be torn down at once.
                    if (wantStop)
                        continue;

                    if (connect())
                        retryCount = 0;
                    else
                        continue;
                }

                // Blocks until data arrives or the socket read time-out fires; the parser calls
                // onMessage for each complete message it finds. A return of -1 means the server
                // closed the stream.
                int read = parser.transferToBuffer(instream);
                if (read == -1) {
                    disconnect();
                }
            } catch (InterruptedException ex) {

            } catch (IOException ex) {
                // An IO error caused by close() during shutdown is expected and is not logged.
                if (wantStop)
                    continue;
                if (log.isLoggable(Level.SEVERE)) {
                    log.log(Level.SEVERE, "Disconnect on IO exception", ex);
                }
                disconnect();
            } catch (Throwable t) {

                if (log.isLoggable(Level.SEVERE)) {
                    log.log(Level.SEVERE, "Unhandled exception", t);
                }
                disconnect();
            }
        }
        // Releases the socket on the way out; disconnect() returns at once if already
        // disconnected.
        disconnect();

        stopped = true;
    }

    /**
     * message dispatcher method
     */
    public boolean onMessage(GMessage message) {
        if (!message.isWithHeader()) {
            log.info("Message doesn't have header, resetting connection!");
            disconnect();
            return false;
        }

        if (!message.isWithCRC()) {
            log.info("Message don't have CRC, but we expect it, resetting connection!");
            disconnect();
            return false;
        }
        if (!message.checkCRC()) {
            log.info("CRC incorrect, resetting connection!");
            disconnect();
            return false;
        }

        // Header values are the message types sent by the server; 3 and 7 are subscription acks, 4
        // and 8 the realtime pushes that follow them, and the boolean passed on records which of
        // the two arrived.
        try {
            if (message.getHeader() == 1) {
                // Call heart beat callback
                listener.onHeartBeat();
            } else if (message.getHeader() == 2) {
                // we have nothing to do on client info ack
            } else if (message.getHeader() == 3 ||
                       message.getHeader() == 4) {
                // News subscription request ack or News realtime publish
                handleNews(message, message.getHeader() == 3);
            } else if (message.getHeader() == 9) {
                // News unsubscription request ack
                handleNewsUnsubscribeAck(message);
            } else if (message.getHeader() == 5) {
                // News request ack
                handleRequestNews(message);
            } else if (message.getHeader() == 6) {
                // News story reply
                handleNewsStory(message);
            } else if (message.getHeader() == 7 ||
                       message.getHeader() == 8) {
                // Chart subscription ack or Chart realtime publish
                handleChartPublication(message, message.getHeader() == 7);
            } else if (message.getHeader() == 10) {
                // Chart unsubscription ack
                handleChartUnsubscribeAck(message);
            } else if (message.getHeader() == 99) {
                handleErrorReply(message);
            } else {
                log.info("Invalid header " + message.getHeader());
                disconnect();
                return false;
            }
            return true;
        } catch (MessageException e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.log(Level.SEVERE, "Message exception", e);
            }
            return false;
        } catch (IOException e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.log(Level.SEVERE, "IO exception", e);
            }
            return false;
        }
    }

    /**
     * connection method
     * @return true or false for connection status
     */
    private synchronized boolean connect() {

        try {
            // An empty list means every host of the current round has been tried without success.
            // The listener is told only once until a connection succeeds again.
            if (retryHostList.isEmpty()) {
                if (!notifiedConnectionFailed) {
                    listener.onConnectionFailed();
                    notifiedConnectionFailed = true;
                }

                // With no hosts configured no connection is possible, so the client asks its loop
                // to stop.
                if (hosts.length == 0) {
                    wantStop = true;
                    return false;
                }
                randomizeHost();
            }

            if (log.isLoggable(Level.INFO)) {
                log.info("Connecting to Market Server");
            }

            // Takes a host out of the list so a failing host is not tried again until the round is
            // refilled.
            RetryHost host = retryHostList.remove(retryHostList.size() - 1);
            currentHost = host.host;
            currentPort = host.port;

            connecting = true;
            socket = new Socket(currentHost, currentPort);
            // Linger with a zero timeout makes close() reset the connection instead of waiting for
            // unsent data.
            socket.setSoLinger(true, 0);
            // The read time-out makes a silent server surface as an IOException in run(), which
            // then reconnects.
            socket.setSoTimeout(socketTimeout);
            instream = socket.getInputStream();
            outstream = socket.getOutputStream();
            // Set only after both streams are obtained, so senders never see connected with null
            // streams.
            connected = true;

            log.info("Connected market server " + currentHost + ":" + currentPort + " successfully");

            // Refills the round after a success, so the next outage again tries every host.
            randomizeHost();
            notifiedConnectionFailed = false;
            listener.onConnected(currentHost, currentPort);

            return true;
        } catch (ConnectException cex) {
            log.log(Level.INFO, "Fail to connect to market server at: " + currentHost + ":" + currentPort + " " + cex);
            // disconnect() does nothing when connected is still false, so a failed attempt neither
            // closes a socket nor reports a lost connection.
            disconnect();
            return false;
        } catch (UnknownHostException e) {
            log.log(Level.SEVERE, "Fail to resolve host while connecting to market server at: " + currentHost + ":" + currentPort, e);
            disconnect();
            return false;
        } catch (Exception e) {
            log.log(Level.SEVERE, "Fail to connect to market server at: " + currentHost + ":" + currentPort, e);
            disconnect();
            return false;
        } finally {
            // Runs on every path, so isConnecting() turns false whether the attempt worked or not.
            connecting = false;
        }
    }

    /**
     * disconnection method
     */
    private synchronized void disconnect() {
        if (!connected)
            return;
        connected = false;

        log.info("Disconnecting from market server");

        try {
            // Shutting down input first wakes a reader blocked on the stream.
            if (socket != null)
                socket.shutdownInput();
        } catch (IOException e) {
            log.log(Level.INFO, "Fail to shutdown input!", e);
        }

        try {
            if (instream != null)
                instream.close();
        } catch (IOException e) {
            log.log(Level.INFO, "Fail to close input stream!", e);
        } finally {
            instream = null;
        }

        try {
            if (outstream != null)
                outstream.close();
        } catch (IOException e) {
            log.log(Level.INFO, "Fail to close output stream!", e);
        } finally {
            outstream = null;
        }

        try {
            if (socket != null)
                socket.close();
            // onConnectionLost is called only after the socket closes without error; if close()
            // throws, the listener is not told.
            listener.onConnectionLost();
        } catch (IOException e) {
            log.log(Level.INFO, "Fail to close socket!", e);
        } finally {
            socket = null;
        }
    }

    /**
     * on error printing method
     * @param method_from error message caller
     * @param error error message
     */
    private void printOutError(String method_from, String error) {
        log.severe("Message from server: " + method_from + " Error: " + error);
    }

    // Parse error callback
    public void onParseError(MessageException exception) {
        printOutError("OnPaserError: ", exception.toString());
        disconnect();
    }

    /**
     * message sender method: write to outstream
     * @param msg message sent to the connection stream
     * @throws IOException
     */
    private synchronized void sendMessage(GMessage msg) throws IOException {
        outstream.write(msg.toByteArray(true), 0, msg.getMessageSize());
    }

    /**
     * close method
     */
    public void close() {
        wantStop = true;
        interrupt();
    }

    /**
     * check method for whether it is stopped
     * @return true if it is stopped
     */
    public boolean isStopped() {
        return stopped;
    }

    /**
     * checker method for connection status
     * @return true if it is connected
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * checker method for whether it is connecting
     * @return   true if it is connecting
     */
    public boolean isConnecting() {
        return connecting;
    }

    /**
     * record creator method
     * @param requestID request id for record
     * @return TRecord saved in record
     */
    private TRecord createRecCmd(int requestID) {
        TRecord record = new TRecord();
        record.add(1, sessionID);
        record.add(3, userType);
        record.add(5, loginID);
        record.add(4, branchCode);
        record.add(2, requestID);
        return record;
    }

    /**
     * info request method
     * @throws IOException
     * @throws MessageException
     */
    // CLIENTINFOREQ
    public void sendInfo() throws IOException, MessageException {
        if (!connected) throw new IOException("Fail to send Info - not connected!");

        TRecord record = new TRecord();
        record.add(1, sessionID);
        record.add(3, userType);
        record.add(5, loginID);
        record.add(4, branchCode);

        // All outgoing messages use the same layout with CRC and header enabled, matching the
        // checks onMessage applies to incoming ones.
        GMessage message = new GMessage(false, false, true, true, 128, 128, 128);

        setGMessageHeader(message, (byte) 1);

        record.writeTo(message);
        message.pack();
        sendMessage(message);
    }

    /**
     * [default version] subscribeNews - news subscription method
     * @param requestID request id for record
     * @param statementID statement id for record
     * @param maxRequests max number of requests for subscription
     * @param requestDatetime with request datetime
     * @throws IOException
     * @throws MessageException
     */
    // Subscribe to news, with portal news story
    public void subscribeNews(int requestID, String statementID, int maxRequests, long requestDatetime) throws IOException, MessageException {
        subscribeNews(requestID, statementID, maxRequests, requestDatetime, true);
    }

    /**
     * [customized version] subscribeNews - news subscription method
     * @param requestID request id for record
     * @param statementID statement id for record
     * @param maxRequests max number of requests for subscription
     * @param requestDatetime with request datetime
     * @param includeNewsStory boolean flag for news story inclusion
     * @throws IOException
     * @throws MessageException
     */
    // Subscribe to news, with option to provide portal news story
    public void subscribeNews(int requestID, String statementID, int maxRequests, long requestDatetime, boolean includeNewsStory) throws IOException, MessageException {
        if (!connected) throw new IOException("Fail to subscribeNews - not connected!");

        TRecord record = createRecCmd(requestID);

        record.add(1000, statementID);
        record.add(1002, maxRequests);
        record.add(1010, requestDatetime);
        record.add(1012, includeNewsStory);

        GMessage message = new GMessage(false, false, true, true, 128, 128, 128);

        setGMessageHeader(message, (byte) 2);

        record.writeTo(message);
        message.pack();
        sendMessage(message);
    }

    /**
     * unsubscribeNews - news unsubscription method
     * @param requestID request id for record
     * @param statementID statement id for record
     * @throws IOException
     * @throws MessageException
     */
    // Unsubscribe news
    public void unsubscribeNews(int requestID, String statementID) throws IOException, MessageException {
        if (!connected) throw new IOException("Fail to unsubscribeNews - not connected!");

        TRecord record = createRecCmd(requestID);
        record.add(1000, statementID);

        GMessage message = new GMessage(false, false, true, true, 128, 128, 128);

        setGMessageHeader(message, (byte) 3);

        record.writeTo(message);
        message.pack();
        sendMessage(message);
    }

    /**
     * requestStory - story request method
     * @param requestID request id for record
     * @param statementID statement id for record
     * @param rowID row id for record
     * @throws IOException
     * @throws MessageException
     */
    // Request a particular news story
    public void requestStory(int requestID, String statementID, String rowID) throws IOException, MessageException {
        if (!connected) throw new IOException("Fail to requestStory - not connected!");

        TRecord record = createRecCmd(requestID);
        record.add(1000, statementID);
        record.add(1001, rowID);

        GMessage message = new GMessage(false, false, true, true, 128, 128, 128);

        setGMessageHeader(message, (byte) 4);

        record.writeTo(message);
        message.pack();
        sendMessage(message);
    }

    /**
     * requestNews - news request method
     * @param requestID request id for record
     * @param statementID statement id for record
     * @param startDate start date for request
     * @param endDate end date for request
     * @throws IOException
     * @throws MessageException
     */
    public void requestNews(int requestID, String statementID, long startDate, long endDate) throws IOException, MessageException {
        if (!connected) throw new IOException("Fail to subscribeNews - not connected!");

        TRecord record = createRecCmd(requestID);

        record.add(1000, statementID);
        record.add(1010, startDate);
        record.add(1011, endDate);

        GMessage message = new GMessage(false, false, true, true, 128, 128, 128);

        setGMessageHeader(message, (byte) 5);

        record.writeTo(message);
        message.pack();
        sendMessage(message);
    }

    /**
     * subscribeChart - chart subscription method
     * @param requestID request id for record
     * @param chartID chart id for record
     * @param interval interval for chart
     * @param requestRows request rows for chart
     * @param requestDatetime request datetime for chart
     * @throws IOException
     * @throws MessageException
     */
    // Subscribe to chart
    public void subscribeChart(int requestID, int chartID, int interval, int requestRows, long requestDatetime) throws IOException, MessageException {
        if (!connected) throw new IOException("Fail to subscribeChart - not connected!");

        TRecord record = createRecCmd(requestID);

        record.add(2001, chartID);
        record.add(2003, interval);
        record.add(2004, requestRows);
        record.add(2007, requestDatetime);

        GMessage message = new GMessage(false, false, true, true, 128, 128, 128);

        setGMessageHeader(message, (byte) 6);

        record.writeTo(message);
        message.pack();
        sendMessage(message);
    }

    /**
     * unsubscribeChart - chart unsubscription method
     * @param requestID request id for record
     * @param chartID chart id for record
     * @param interval interval for chart
     * @param requestRows request rows for chart
     * @throws IOException
     * @throws MessageException
     */
    // Unsubscribe chart
    public void unsubscribeChart(int requestID, int chartID, int interval, int requestRows) throws IOException, MessageException {
        if (!connected) throw new IOException("Fail to unsubscribeChart - not connected!");

        TRecord record = createRecCmd(requestID);

        record.add(2001, chartID);
        record.add(2003, interval);
        record.add(2004, requestRows);

        GMessage message = new GMessage(false, false, true, true, 128, 128, 128);

        setGMessageHeader(message, (byte) 7);

        record.writeTo(message);
        message.pack();
        sendMessage(message);
    }

    /**
     * notifyDisconnection - disconnection notifier method
     * @throws IOException
     * @throws MessageException
     */
    public void notifyDisconnection() throws IOException, MessageException {
        if (!connected) throw new IOException("Fail to notifyDisconnection - not connected!");
        // -1 is sent as the request ID because this notice answers no request.
        TRecord record = createRecCmd(-1);
        GMessage message = new GMessage(false, false, true, true, 128, 128, 128);
        setGMessageHeader(message, (byte) 8);
        record.writeTo(message);
        message.pack();
        sendMessage(message);
    }

    /**
     * news message handler method
     * @param message message for handling
     * @param is_realtime flag for whether is realtime
     * @throws MessageException
     * @throws IOException
     */
    private void handleNews(GMessage message, boolean is_realtime) throws MessageException, IOException {
        TRecord record = TRecord.readFrom(message);
        // news subscribe ack or realtime
        Integer request_id = (Integer) record.getValueByTag(2);
        String statementID = (String) record.getValueByTag(1000);
        String langauge = (String) record.getValueByTag(1007);
        int status_id = ((Integer) record.getValueByTag(800000)).intValue();

        if (status_id != 1) {
            listener.onNewsSubscribeFailed(request_id, statementID, status_id);
        } else {
            byte[] data = (byte[]) record.getValueByTag(1003);
            // The item list arrives as a compressed result set in tag 1003.
            QuickByteBuffer buff = new QuickByteBuffer(data, data.length, true);
            TResultSet rs = TResultSet.readFrom(buff.decompress());
            if (rs.getRecordCount() == 0) {
                // An empty result is passed on as a null list, not an empty one.
                listener.onNewsUpdate(request_id, statementID, is_realtime, null);
                return;
            }
            List<NewsItem> newsItems = new ArrayList<NewsItem>(rs.getRecordCount());
            for (int i = 0; i < rs.getRecordCount(); i++) {
                TRecord rec = rs.getRecord(i);
                String portalStoryID = (String) rec.getValueByTag(1001);
                Timestamp pubTime = (Timestamp) rec.getValueByTag(1005);
                Timestamp publishTime;

                publishTime = (Timestamp) rec.getValueByTag(1004);

                String headLine = (String) rec.getValueByTag(1006);
                Boolean hasStory = (Boolean) rec.getValueByTag(1009);
                // Priority is always 0 here; the language comes from the outer record, not from
                // each row.
                int priority=0;
                newsItems.add(new NewsItem(portalStoryID, publishTime, pubTime, statementID, headLine, langauge, priority, hasStory));
            }
            listener.onNewsUpdate(request_id, statementID, is_realtime, newsItems);
        }
    }

    /**
     * [static method] setGMessageHeader - method for setting GMessage header
     * @param msg message object for setting
     * @param headNo header number for setting
     * @return GMessage object with header set
     */
    private static GMessage setGMessageHeader(GMessage msg, byte headNo) {
        // Fill Message Header - MAKES OLD MESSAGES to NEW HEADER!!!
        try {
            msg.setHeader(headNo);
        } catch (MessageException ex) {

            GMessage newMsg = new GMessage(msg.isLongMsg(), msg.isCompressed(), msg.isWithCRC(), true, 128, 128, 128);
            newMsg.fillByPayload(msg.toByteArray(false), 0);

            try {
                msg.setHeader(headNo);
            } catch (MessageException e) {
            }
            return newMsg;
        }
        return msg;
    }

    /**
     * news unsubscription ack handler method
     * @param message message for handling
     * @throws MessageException
     */
    private void handleNewsUnsubscribeAck(GMessage message) throws MessageException {
        TRecord record = TRecord.readFrom(message);
        Integer requestID = (Integer) record.getValueByTag(2);
        String statementID = (String) record.getValueByTag(1000);
        Integer statusID = (Integer) record.getValueByTag(800000);
        listener.onNewsUnsubscribeAck(requestID, statementID, statusID);
    }

    /**
     * news story handler method
     * @param message message for handling
     * @throws MessageException
     * @throws IOException
     */
    private void handleNewsStory(GMessage message) throws MessageException, IOException {
        TRecord record = TRecord.readFrom(message);
        Integer requestID = (Integer) record.getValueByTag(2);
        String portalID = (String) record.getValueByTag(1020);
        String characterSet = (String) record.getValueByTag(1021);
        Integer statusID = (Integer) record.getValueByTag(800000);
        // Comparing the Integer to 1 unboxes it, so a missing status throws NullPointerException.
        if (statusID != 1) {
            listener.onStoryRequestFailed(requestID, portalID, statusID);
        } else {
            byte[] storyData = (byte[]) record.getValueByTag(1022);
            QuickByteBuffer buff = new QuickByteBuffer(storyData, storyData.length, true);
            byte[] decompressed = buff.decompress().toByteArrayShare();
            String story;
            // The story text is decoded with the character set the server names in tag 1021 and
            // then trimmed.
            story = new String(decompressed, 0, decompressed.length, characterSet).trim();
            listener.onStoryReply(requestID, new NewsStoryItem(portalID, story, characterSet));
        }
    }

    /**
     * request news handler method
     * @param message message for handling
     * @throws MessageException
     * @throws IOException
     */
    private void handleRequestNews(GMessage message) throws MessageException, IOException {
        TRecord record = TRecord.readFrom(message);
        Integer requestID = (Integer) record.getValueByTag(2);
        String statementID = (String) record.getValueByTag(1000);
        Integer statusID = (Integer) record.getValueByTag(800000);

        if (statusID != 1) {
            listener.onNewsRequestFailed(requestID, statementID, statusID);
        } else {
            byte[] resultsetData = (byte[]) record.getValueByTag(1003);
            QuickByteBuffer buff = new QuickByteBuffer(resultsetData, resultsetData.length, true);
            TResultSet rs = TResultSet.readFrom(buff.decompress());
            if (rs.getRecordCount() == 0) {
                listener.onNewsRequest(requestID, statementID, null);
                return;
            }

            List<NewsItem> newsItems = new ArrayList<NewsItem>(rs.getRecordCount());

            for (int i = 0; i < rs.getRecordCount(); i++) {
                TRecord rec = rs.getRecord(i);
                String portalStoryID = (String) rec.getValueByTag(1001);
                Timestamp pubTime = (Timestamp) rec.getValueByTag(1005);
                Timestamp publishTime;

                publishTime = (Timestamp) rec.getValueByTag(1004);

                String headLine = (String) rec.getValueByTag(1006);
                String language = (String) rec.getValueByTag(1007);
                Integer priority = (Integer) rec.getValueByTag(1008);
                Boolean hasStory = (Boolean) rec.getValueByTag(1009);
                newsItems.add(new NewsItem(portalStoryID, publishTime, pubTime, statementID, headLine, language, priority, hasStory));
            }
            listener.onNewsRequest(requestID, statementID, newsItems);
        }
    }

    /**
     * chart publication handler method
     * @param message message for handling
     * @param is_realtime boolean flag for whether is realtime
     * @throws MessageException
     * @throws IOException
     */
    private void handleChartPublication(GMessage message, boolean is_realtime) throws MessageException, IOException {
        TRecord record = TRecord.readFrom(message);
        // chart subscribe ack or chart realtime
        Integer requestID = (Integer) record.getValueByTag(2);
        int chartID2 = ((Integer) record.getValueByTag(2001)).intValue();
        String chartShortKey = (String) record.getValueByTag(2002);
        Integer chartInterval = (Integer) record.getValueByTag(2003);
        Integer chartRows = (Integer) record.getValueByTag(2004);
        Integer chartStatus = (Integer) record.getValueByTag(800000);
        // A status other than 1 reports failure with the chart ID from the reply, not the one
        // requested.
        if (chartStatus != 1) {
            listener.onChartSubscribeFailed(requestID, chartID2, chartInterval, chartRows, chartStatus);
        } else {
            byte[] resultSetData = (byte[]) record.getValueByTag(2005);
            QuickByteBuffer buff = new QuickByteBuffer(resultSetData, resultSetData.length, true);
            TResultSet rs = TResultSet.readFrom(buff.decompress());
            double[] chartTimes;
            double[] chartDataO;
            double[] chartDataC;
            double[] chartDataH;
            double[] chartDataL;
            int recordCount = rs.getRecordCount();
            if (recordCount == 0) {
                listener.onChartUpdate(requestID, is_realtime, null);
                return;
            }

            chartTimes = new double[recordCount];
            chartDataO = new double[recordCount];
            chartDataC = new double[recordCount];
            chartDataH = new double[recordCount];
            chartDataL = new double[recordCount];

            // Rows are copied in reverse, so the last row of the result set becomes element 0.
            for (int i = 0; i < chartTimes.length; i++) {
                TRecord rec = rs.getRecord(recordCount - i - 1);

                // A positive interval carries full OHLC rows; otherwise each row has only a time
                // and one value, and the close, high and low arrays stay at 0.0.
                if (chartInterval.intValue() > 0) {
                    chartTimes[i] = ((Long) rec.getValueByTag(2020)).doubleValue();
                    chartDataO[i] = ((Float) rec.getValueByTag(2023)).doubleValue();
                    chartDataC[i] = ((Float) rec.getValueByTag(2021)).doubleValue();
                    chartDataH[i] = ((Float) rec.getValueByTag(2022)).doubleValue();
                    chartDataL[i] = ((Float) rec.getValueByTag(2024)).doubleValue();
                } else {
                    chartTimes[i] = ((Long) rec.getValueByTag(2040)).doubleValue();
                    chartDataO[i] = ((Float) rec.getValueByTag(2041)).doubleValue();
                }
            }
            ChartDataForMS chartData = new ChartDataForMS(chartShortKey, chartShortKey,
                                                          chartInterval, Utilities.getQSIntervalDesc(String.valueOf(chartInterval)),
                                                          chartTimes, chartDataO, chartDataC, chartDataH, chartDataL);
            listener.onChartUpdate(requestID, is_realtime, chartData);
        }
    }

    /**
     * chart unsubscription ack handler method
     * @param message message for handling
     * @throws MessageException
     */
    private void handleChartUnsubscribeAck(GMessage message) throws MessageException {
        TRecord record = TRecord.readFrom(message);
        Integer requestID = (Integer) record.getValueByTag(2);
        Integer chartID = (Integer) record.getValueByTag(2001);
        Integer interval = (Integer) record.getValueByTag(2003);
        Integer rows = (Integer) record.getValueByTag(2004);
        Integer statusID = (Integer) record.getValueByTag(800000);

        listener.onChartUnsubscribeAck(requestID, chartID, interval, rows,statusID);
    }

    // Error reply
    private void handleErrorReply(GMessage message) throws MessageException {
        TRecord record = TRecord.readFrom(message);
        Integer requestID = (Integer) record.getValueByTag(2);
        Integer errorType = (Integer) record.getValueByTag(990000);
        String errorMsg = (String) record.getValueByTag(990001);

        log.info("Error reply found: ReqestID-" + requestID + ", errorType-" + errorType + ", errorMsg-" + errorMsg);
    }
}
