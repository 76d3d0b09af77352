// Stand-in for the market server (MS): news headlines and stories per language, and price charts from the Prices history.
package com.zalrilio.stubs;

import com.zalrilio.market.common.MarketConst.ChartTag;
import com.zalrilio.market.common.MarketConst.CommonTag;
import com.zalrilio.market.common.MarketConst.ErrorMsgTag;
import com.zalrilio.market.common.MarketConst.Header;
import com.zalrilio.market.common.MarketConst.NewsStoryTag;
import com.zalrilio.market.common.MarketConst.NewsTag;
import com.zalrilio.market.common.MarketConst.QuoteDataTag;
import com.zalrilio.market.common.MarketConst.QuoteTickTag;
import com.zalrilio.market.common.MarketConst.ReplyMsgTag;
import com.zalrilio.market.common.MarketConst.RequestHeader;
import com.zalrilio.market.common.MarketConst.ResultType;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.GParser;
import com.zalrilio.msg.GParserListener;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;
import com.zalrilio.msg.rec.TEncoding;
import com.zalrilio.msg.rec.TRecord;
import com.zalrilio.msg.rec.TResultSet;
import com.zalrilio.ui.util.MarketControlManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * GMessage frames (type 0x0C, or 0x0D when long) whose header byte is the message type and whose
 * payload is one TRecord. Requests: 1 info, 2 news subscribe, 3 news unsubscribe, 4 story,
 * 6 chart subscribe, 7 chart unsubscribe, 8 disconnect. Replies: 1 heartbeat, 2 info ack, 3 headlines,
 * 6 story, 7 chart, 8 chart bars pushed, 9 and 10 unsubscribe acks, 99 error. Status tag 800000:
 * 1 success, 10 no session, 1000 no such language, 1001 no such story, 2000 no such interval,
 * 2001 no such product. Times are UTC; bars are bids.
 */
public class MsServer {

    private static final long HEARTBEAT = 15000, DAY = 86400000L;

    private final int port;
    private final File dataDir;
    private ServerSocket server;

    public MsServer(int port, File dataDir) {
        this.port = port;
        this.dataDir = dataDir;
        Prices.init(dataDir);
    }

    public void start() throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        QsServer.daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    QsServer.daemon(new Connection(s)::run);
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    public void stop() throws IOException {
        server.close();
    }

    private class Connection implements GParserListener {
        private final Socket socket;
        private OutputStream out;
        private long lastWrite = System.currentTimeMillis();
        private boolean closing;
        /** Chart subscriptions by request ID: {market code, interval, points, newest bar time sent}. */
        private final Map<Integer, long[]> charts = new HashMap<>();

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (Socket s = socket) {
                s.setSoTimeout(1000);
                out = s.getOutputStream();
                GParser parser = new GParser(1024, 1024, 65536, this, false);
                while (!closing) {
                    try {
                        if (parser.transferToBuffer(s.getInputStream()) < 0)
                            return;
                    } catch (SocketTimeoutException e) {
                        // nothing to read
                    }
                    pushNewBars();
                    if (System.currentTimeMillis() - lastWrite >= HEARTBEAT)
                        send(Header.BYTE_HEARTBEAT, null);
                }
            } catch (IOException | MessageException e) {
                // client gone (it closes with a reset)
            }
        }

        public boolean onMessage(GMessage msg) {
            int id = -1;
            try {
                TRecord r = TRecord.readFrom(msg);
                int header = msg.getHeader();
                if (header == RequestHeader.BYTE_DISCONNECT) {
                    closing = true;
                    return true;
                }
                String session = r.getValueByTag(CommonTag.SESSION_ID);
                if (header == RequestHeader.BYTE_INFO) {
                    send(2, new TRecord()); // the client info ack, which MarketConst does not name
                    return true;
                }
                id = r.<Integer>getValueByTag(CommonTag.REQUEST_ID);
                int status = session == null || session.isEmpty() ? ResultType.FAIL_INVALID_SESSION : ResultType.SUCCESS;
                if (header == RequestHeader.BYTE_NEWS_SUBSCRIBE) {
                    news(id, r.getValueByTag(NewsTag.LANG_CODE), r.<Integer>getValueByTag(1002), r.<Long>getValueByTag(NewsTag.TIME_FROM), status);
                } else if (header == RequestHeader.BYTE_NEWS_UNSUBSCRIBE) {
                    send(Header.BYTE_NEWS_UNSUBSCRIBE_ACK, new TRecord().add(CommonTag.REQUEST_ID, id).add(NewsTag.LANG_CODE, r.<String>getValueByTag(NewsTag.LANG_CODE)).add(ReplyMsgTag.RESULT_TYPE, status));
                } else if (header == RequestHeader.BYTE_NEWS_STORY) {
                    story(id, r.getValueByTag(NewsTag.LANG_CODE), r.getValueByTag(NewsTag.NEWS_ID), status);
                } else if (header == RequestHeader.BYTE_CHART_SUBSCRIBE) {
                    chart(id, r.getValueByTag(ChartTag.MARKET_CODE), r.getValueByTag(ChartTag.CHART_INTERVAL), r.getValueByTag(ChartTag.CHART_POINT), status);
                } else if (header == RequestHeader.BYTE_CHART_UNSUBSCRIBE) {
                    charts.remove(id);
                    send(Header.BYTE_CHART_UNSUBSCRIBE_ACK, new TRecord().add(CommonTag.REQUEST_ID, id).add(ChartTag.MARKET_CODE, r.<Integer>getValueByTag(ChartTag.MARKET_CODE))
                            .add(ChartTag.CHART_INTERVAL, r.<Integer>getValueByTag(ChartTag.CHART_INTERVAL)).add(ChartTag.CHART_POINT, r.<Integer>getValueByTag(ChartTag.CHART_POINT)).add(ReplyMsgTag.RESULT_TYPE, status));
                } else {
                    error(id, "Unsupported request " + header);
                }
            } catch (MessageException | RuntimeException e) {
                error(id, String.valueOf(e));
            }
            return true;
        }

        public void onParseError(MessageException e) {
            closing = true;
        }

        private void error(int id, String text) {
            try {
                send(Header.BYTE_ERROR, new TRecord().add(CommonTag.REQUEST_ID, id).add(ErrorMsgTag.ERROR_TYPE, 1).add(ErrorMsgTag.ERROR_MSG, text));
            } catch (MessageException e) {
                closing = true;
            }
        }

        /** Header 3: up to max headlines of the language updated after from (0 = all), newest first. */
        private void news(int id, String lang, int max, long from, int status) throws MessageException {
            List<String[]> rows = newsRows(lang);
            TRecord reply = new TRecord().add(CommonTag.REQUEST_ID, id).add(NewsTag.LANG_CODE, lang).add(NewsTag.NEWS_CHARSET, "UTF-8");
            if (status == ResultType.SUCCESS && rows == null)
                status = ResultType.FAIL_NO_SUCH_LANG;
            reply.add(ReplyMsgTag.RESULT_TYPE, status);
            if (status == ResultType.SUCCESS) {
                TResultSet rs = new TResultSet();
                for (String[] row : rows) {
                    Timestamp time = new Timestamp(newsTime(row[1]));
                    if (rs.getRecordCount() < max && time.getTime() > from)
                        rs.add(new TRecord().add(NewsTag.NEWS_ID, row[0]).add(NewsTag.CREATE_TIME, time).add(NewsTag.LAST_UPDATE, time)
                                .add(NewsTag.HEADLINE, row[2]).add(NewsTag.WITH_STORY, !row[3].isEmpty()));
                }
                reply.add(NewsTag.NEWS_CONTENT, gzip(rs));
            }
            send(Header.BYTE_NEWS_FULL, reply);
        }

        /** Header 6: the story text, gzip'd in UTF-8. */
        private void story(int id, String lang, String newsID, int status) throws MessageException {
            List<String[]> rows = newsRows(lang);
            String text = null;
            for (int i = 0; rows != null && i < rows.size(); i++)
                if (rows.get(i)[0].equals(newsID) && !rows.get(i)[3].isEmpty())
                    text = rows.get(i)[3];
            if (status == ResultType.SUCCESS && text == null)
                status = ResultType.FAIL_NO_SUCH_STORY;
            TRecord reply = new TRecord().add(CommonTag.REQUEST_ID, id).add(NewsStoryTag.NEWS_ID, newsID).add(NewsStoryTag.NEWS_CHARSET, "UTF-8").add(ReplyMsgTag.RESULT_TYPE, status);
            if (status == ResultType.SUCCESS)
                reply.add(NewsStoryTag.NEWS_STORY, gzip(text.getBytes(StandardCharsets.UTF_8)));
            send(Header.BYTE_STORY, reply);
        }

        /** Header 7: points bars (or ticks) of the market's bid, newest first; the subscription is kept for pushes. */
        private void chart(int id, int market, int interval, int points, int status) throws MessageException {
            Prices.Product p = Prices.product(String.valueOf(market));
            if (status == ResultType.SUCCESS && p == null)
                status = ResultType.FAIL_NO_SUCH_PRODUCT;
            if (status == ResultType.SUCCESS && Arrays.stream(MarketControlManager.CHART_INTERVAL_VALUES).noneMatch(i -> i == interval))
                status = ResultType.FAIL_NO_SUCH_INTERVAL;
            TRecord reply = new TRecord().add(CommonTag.REQUEST_ID, id).add(ChartTag.MARKET_CODE, market).add(ChartTag.PRODUCT_DESC, p == null ? "" : p.qs)
                    .add(ChartTag.CHART_INTERVAL, interval).add(ChartTag.CHART_POINT, points).add(ReplyMsgTag.RESULT_TYPE, status);
            if (status == ResultType.SUCCESS) {
                TResultSet rs = bars(p, interval, points);
                long newest = rs.getRecord(0).<Long>getValueByTag(interval > 0 ? QuoteDataTag.QUOTE_DATA_TIME : QuoteTickTag.QUOTE_TICK_TIME);
                charts.put(id, new long[] {market, interval, points, newest});
                reply.add(ChartTag.CHART_DATA, gzip(rs));
            }
            send(Header.BYTE_CHART_FULL, reply);
        }

        /** Header 8: when a subscribed bar chart gets a new bar, its last two bars (the finished one and the new one). */
        private void pushNewBars() throws MessageException {
            for (Iterator<Map.Entry<Integer, long[]>> it = charts.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, long[]> e = it.next();
                long[] c = e.getValue();
                int interval = (int) c[1];
                if (interval == 0 || barStart(interval, System.currentTimeMillis(), 0) == c[3])
                    continue;
                Prices.Product p = Prices.product(String.valueOf(c[0]));
                TResultSet rs = bars(p, interval, 2);
                long newest = rs.getRecord(0).<Long>getValueByTag(QuoteDataTag.QUOTE_DATA_TIME);
                c[3] = newest;
                send(Header.BYTE_CHART_PARTIAL, new TRecord().add(CommonTag.REQUEST_ID, e.getKey()).add(ChartTag.MARKET_CODE, (int) c[0]).add(ChartTag.PRODUCT_DESC, p.qs).add(ChartTag.CHART_INTERVAL, interval)
                        .add(ChartTag.CHART_POINT, (int) c[2]).add(ReplyMsgTag.RESULT_TYPE, ResultType.SUCCESS).add(ChartTag.CHART_DATA, gzip(rs)));
            }
        }

        private void send(int header, TRecord record) throws MessageException {
            GMessage msg = message(false, header, record);
            if (msg.getMessageSize() > Short.MAX_VALUE)
                msg = message(true, header, record);
            try {
                out.write(msg.toByteArray(false));
                out.flush();
            } catch (IOException e) {
                closing = true;
            }
            lastWrite = System.currentTimeMillis();
        }
    }

    private static GMessage message(boolean longMsg, int header, TRecord record) throws MessageException {
        GMessage msg = new GMessage(longMsg, false, true, true, 256, 1024, 1 << 20);
        msg.setHeader((byte) header);
        if (record != null)
            record.writeTo(msg);
        msg.pack();
        return msg;
    }

    /**
     * Bars of interval minutes (1440 daily, 32767 weekly from Sunday, 31 monthly), or one tick a
     * second for interval 0: open, high, low and close of the bid sampled at most 120 times a bar.
     */
    private static TResultSet bars(Prices.Product p, int interval, int points) {
        TResultSet rs = new TResultSet();
        long now = System.currentTimeMillis();
        for (int k = 0; k < points; k++) {
            long start = barStart(interval, now, k), end = k == 0 ? now + 1 : barStart(interval, now, k - 1);
            if (interval == 0) {
                rs.add(new TRecord().add(QuoteTickTag.QUOTE_TICK_TIME, start).add(QuoteTickTag.QUOTE_TICK_BID, bid(p, start)));
                continue;
            }
            long step = Math.max(1000, (end - start) / 120);
            float open = bid(p, start), high = open, low = open, close = open;
            for (long t = start + step; t < end; t += step) {
                close = bid(p, t);
                high = Math.max(high, close);
                low = Math.min(low, close);
            }
            rs.add(new TRecord().add(QuoteDataTag.QUOTE_DATA_TIME, start).add(QuoteDataTag.QUOTE_DATA_HIGH, high).add(QuoteDataTag.QUOTE_DATA_LOW, low).add(QuoteDataTag.QUOTE_DATA_OPEN, open).add(QuoteDataTag.QUOTE_DATA_CLOSE, close));
        }
        return rs;
    }

    /** Start of the bar k bars before the one holding time t. */
    private static long barStart(int interval, long t, int k) {
        if (interval == 31) {
            LocalDate month = LocalDate.ofEpochDay(Math.floorDiv(t, DAY)).withDayOfMonth(1).minusMonths(k);
            return month.toEpochDay() * DAY;
        }
        // 1970-01-04, three days after the epoch, was a Sunday
        long len = interval == 0 ? 1000 : interval == 32767 ? 7 * DAY : interval * 60000L;
        long offset = interval == 32767 ? 3 * DAY : 0;
        return (Math.floorDiv(t - offset, len) - k) * len + offset;
    }

    private static float bid(Prices.Product p, long time) {
        return Prices.bidAsk(p.qs, time)[0].floatValue();
    }

    /** The news file of a UI or MS language code (zh_t = zh_TW, zh_s = zh_GB, jp = ja), newest first; null if none. */
    private List<String[]> newsRows(String lang) {
        String ui = lang.equals("zh_t") ? "zh_TW" : lang.equals("zh_s") ? "zh_GB" : lang.equals("jp") ? "ja" : lang;
        File file = new File(dataDir, "news." + ui);
        if (!file.isFile())
            return null;
        try {
            List<String[]> rows = Stubs.rows(file, 4);
            rows.sort((a, b) -> Long.compare(newsTime(b[1]), newsTime(a[1])));
            return rows;
        } catch (IOException e) {
            return null;
        }
    }

    private static long newsTime(String text) {
        return LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private static byte[] gzip(TResultSet rs) throws MessageException {
        GMessage buf = new GMessage(true, false, false, false, 1024, 4096, 1 << 20);
        rs.writeTo(buf, new TEncoding());
        buf.pack();
        return gzip(buf.getPayload());
    }

    private static byte[] gzip(byte[] bytes) throws MessageException {
        try {
            return new QuickByteBuffer(bytes, bytes.length, true).compress().toByteArray();
        } catch (IOException e) {
            throw new MessageException(e.getMessage());
        }
    }
}
