// Stand-in for the market server (MS): news headlines and stories per language, and price charts from the Prices history.
package com.zalrilio.stubs;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.GParser;
import com.zalrilio.msg.GParserListener;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;
import com.zalrilio.msg.rec.TEncoding;
import com.zalrilio.msg.rec.TRecord;
import com.zalrilio.msg.rec.TResultSet;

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

    private static final int[] INTERVALS = {0, 1, 5, 15, 30, 60, 240, 1440, 32767, 31};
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
                        send(1, null);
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
                if (header == 8) {
                    closing = true;
                    return true;
                }
                String session = r.getValueByTag(1);
                if (header == 1) {
                    send(2, new TRecord());
                    return true;
                }
                id = r.<Integer>getValueByTag(2);
                int status = session == null || session.isEmpty() ? 10 : 1;
                if (header == 2) {
                    news(id, r.getValueByTag(1000), r.<Integer>getValueByTag(1002), r.<Long>getValueByTag(1010), status);
                } else if (header == 3) {
                    send(9, new TRecord().add(2, id).add(1000, r.<String>getValueByTag(1000)).add(800000, status));
                } else if (header == 4) {
                    story(id, r.getValueByTag(1000), r.getValueByTag(1001), status);
                } else if (header == 6) {
                    chart(id, r.getValueByTag(2001), r.getValueByTag(2003), r.getValueByTag(2004), status);
                } else if (header == 7) {
                    charts.remove(id);
                    send(10, new TRecord().add(2, id).add(2001, r.<Integer>getValueByTag(2001))
                            .add(2003, r.<Integer>getValueByTag(2003)).add(2004, r.<Integer>getValueByTag(2004)).add(800000, status));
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
                send(99, new TRecord().add(2, id).add(990000, 1).add(990001, text));
            } catch (MessageException e) {
                closing = true;
            }
        }

        /** Header 3: up to max headlines of the language updated after from (0 = all), newest first. */
        private void news(int id, String lang, int max, long from, int status) throws MessageException {
            List<String[]> rows = newsRows(lang);
            TRecord reply = new TRecord().add(2, id).add(1000, lang).add(1007, "UTF-8");
            if (status == 1 && rows == null)
                status = 1000;
            reply.add(800000, status);
            if (status == 1) {
                TResultSet rs = new TResultSet();
                for (String[] row : rows) {
                    Timestamp time = new Timestamp(newsTime(row[1]));
                    if (rs.getRecordCount() < max && time.getTime() > from)
                        rs.add(new TRecord().add(1001, row[0]).add(1005, time).add(1004, time)
                                .add(1006, row[2]).add(1009, !row[3].isEmpty()));
                }
                reply.add(1003, gzip(rs));
            }
            send(3, reply);
        }

        /** Header 6: the story text, gzip'd in UTF-8. */
        private void story(int id, String lang, String newsID, int status) throws MessageException {
            List<String[]> rows = newsRows(lang);
            String text = null;
            for (int i = 0; rows != null && i < rows.size(); i++)
                if (rows.get(i)[0].equals(newsID) && !rows.get(i)[3].isEmpty())
                    text = rows.get(i)[3];
            if (status == 1 && text == null)
                status = 1001;
            TRecord reply = new TRecord().add(2, id).add(1020, newsID).add(1021, "UTF-8").add(800000, status);
            if (status == 1)
                reply.add(1022, gzip(text.getBytes(StandardCharsets.UTF_8)));
            send(6, reply);
        }

        /** Header 7: points bars (or ticks) of the market's bid, newest first; the subscription is kept for pushes. */
        private void chart(int id, int market, int interval, int points, int status) throws MessageException {
            Prices.Product p = Prices.product(String.valueOf(market));
            if (status == 1 && p == null)
                status = 2001;
            if (status == 1 && Arrays.stream(INTERVALS).noneMatch(i -> i == interval))
                status = 2000;
            TRecord reply = new TRecord().add(2, id).add(2001, market).add(2002, p == null ? "" : p.qs)
                    .add(2003, interval).add(2004, points).add(800000, status);
            if (status == 1) {
                TResultSet rs = bars(p, interval, points);
                long newest = rs.getRecord(0).<Long>getValueByTag(interval > 0 ? 2020 : 2040);
                charts.put(id, new long[] {market, interval, points, newest});
                reply.add(2005, gzip(rs));
            }
            send(7, reply);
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
                long newest = rs.getRecord(0).<Long>getValueByTag(2020);
                c[3] = newest;
                send(8, new TRecord().add(2, e.getKey()).add(2001, (int) c[0]).add(2002, p.qs).add(2003, interval)
                        .add(2004, (int) c[2]).add(800000, 1).add(2005, gzip(rs)));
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
                rs.add(new TRecord().add(2040, start).add(2041, bid(p, start)));
                continue;
            }
            long step = Math.max(1000, (end - start) / 120);
            float open = bid(p, start), high = open, low = open, close = open;
            for (long t = start + step; t < end; t += step) {
                close = bid(p, t);
                high = Math.max(high, close);
                low = Math.min(low, close);
            }
            rs.add(new TRecord().add(2020, start).add(2021, high).add(2022, low).add(2023, open).add(2024, close));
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
