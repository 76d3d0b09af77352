// Stand-in for the quote server (QS): text quote stream for logged-in clients, binary stream for the Quote-Only screen.
package com.zalrilio.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Requests are '|' separated fields ending with '~'. After REQUEST_QUOTE_STREAM_START (text) or
 * _BINARY_START the connection gets a full snapshot at once, then every interval the products whose
 * bid or ask moved, and a heartbeat when nothing was written for a second. MOBILE_CHANGE sets a new
 * interval and sends a full snapshot again; STOP ends the stream.
 */
public class QsServer {

    private static final String START = "REQUEST_QUOTE_STREAM_START";
    private static final String BINARY_START = "REQUEST_QUOTE_STREAM_BINARY_START";
    private static final String CHANGE = "REQUEST_QUOTE_STREAM_MOBILE_CHANGE";
    private static final String STOP = "REQUEST_QUOTE_STREAM_STOP";

    private final int port;
    private ServerSocket server;
    private final Set<Socket> clients = new HashSet<>();
    private Thread acceptor;

    public QsServer(int port, File dataDir) {
        this.port = port;
        Prices.init(dataDir);
    }

    public void start() throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptor = daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** Returns once the port is free: a blocked accept holds the listening socket until it wakes. */
    public void stop() throws IOException, InterruptedException {
        server.close();
        acceptor.join();
        synchronized (clients) {
            for (Socket s : clients)
                s.close();
        }
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** One client: requests are read between the writes, with a short read time-out. */
    private void serve(Socket s) {
        synchronized (clients) {
            clients.add(s);
        }
        try (Socket socket = s) {
            socket.setTcpNoDelay(true);
            socket.setSoTimeout(50);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            StringBuilder request = new StringBuilder();
            Map<String, String> sent = new HashMap<>();
            Boolean binary = null;
            long interval = 0, lastTick = 0, lastWrite = 0;
            boolean snapshot = false;
            byte[] buf = new byte[256];
            while (true) {
                try {
                    int n = in.read(buf);
                    if (n < 0)
                        return;
                    for (int i = 0; i < n; i++) {
                        if (buf[i] != '~') {
                            request.append((char) buf[i]);
                            continue;
                        }
                        String[] f = request.toString().split("\\|");
                        request.setLength(0);
                        if (f[0].equals(START) || f[0].equals(BINARY_START)) {
                            // START|clientType|session|branch|interval|dayEnd|highLow|time|active|quoteType|
                            if (f.length < 10 || !f[1].matches("[ACD]") || f[2].isEmpty())
                                return;
                            binary = f[0].equals(BINARY_START);
                            interval = f[4].equals("TICK") ? 0 : Long.parseLong(f[4]);
                            snapshot = true;
                        } else if (f[0].equals(CHANGE) && binary != null && f.length >= 4) {
                            // CHANGE|branch|quoteType|interval
                            interval = Long.parseLong(f[3]);
                            snapshot = true;
                        } else if (f[0].equals(CHANGE) && binary == Boolean.FALSE) {
                            out.write(("Invalid_Change|" + String.join("|", f) + "\n").getBytes(StandardCharsets.US_ASCII));
                        } else if (f[0].equals(STOP)) {
                            return;
                        }
                    }
                } catch (SocketTimeoutException e) {
                    // nothing to read
                }
                long now = System.currentTimeMillis();
                if (binary == null || !snapshot && now - lastTick < interval)
                    continue;
                lastTick = now;
                List<Prices.Product> moved = new ArrayList<>();
                for (Prices.Product p : Prices.products()) {
                    BigDecimal[] ba = Prices.bidAsk(p.qs, now);
                    String key = ba[0] + "/" + ba[1];
                    if (snapshot || !key.equals(sent.get(p.qs)))
                        moved.add(p);
                    sent.put(p.qs, key);
                }
                snapshot = false;
                if (!moved.isEmpty()) {
                    out.write(binary ? binaryRecord(moved, now) : textLine(moved, now));
                    lastWrite = now;
                } else if (now - lastWrite >= 1000) {
                    // a heartbeat only after a quiet tick, so a record never follows it closely
                    out.write(binary ? new byte[] {1, 0} : "noData\n".getBytes(StandardCharsets.US_ASCII));
                    lastWrite = now;
                }
            }
        } catch (IOException | RuntimeException e) {
            // client gone (it closes with a reset) or bad request: the connection ends
        } finally {
            synchronized (clients) {
                clients.remove(s);
            }
        }
    }

    /** desc|bid|ask|high|low|time|indicator|epoch ms|market code, records joined by '^'. */
    private static byte[] textLine(List<Prices.Product> products, long now) {
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder line = new StringBuilder();
        for (Prices.Product p : products) {
            BigDecimal[] ba = Prices.bidAsk(p.qs, now);
            line.append(line.length() == 0 ? "" : "^").append(p.qs).append('|').append(ba[0].toPlainString())
                .append('|').append(ba[1].toPlainString()).append('|').append(Prices.high(p.qs).toPlainString())
                .append('|').append(Prices.low(p.qs).toPlainString()).append('|').append(time.format(new Date(now)))
                .append("|A|").append(now).append('|').append(p.market);
        }
        return line.append('\n').toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * One record 02 LL LL payload CK holding every quote: 02 desc, 01 market, 03 decimals, 04 bid,
     * 05 ask, 06 time, 07 high, 08 low (prices times 10^decimals in 3 bytes), 09 = active.
     * CK is the XOR of the payload, as a signed byte, modulo 11.
     */
    private static byte[] binaryRecord(List<Prices.Product> products, long now) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (Prices.Product p : products) {
            BigDecimal[] ba = Prices.bidAsk(p.qs, now);
            byte[] desc = p.qs.getBytes(StandardCharsets.US_ASCII);
            b.write(2);
            b.write(desc.length);
            b.write(desc, 0, desc.length);
            b.write(1);
            b.write(p.market >> 8);
            b.write(p.market);
            b.write(3);
            b.write(p.decimals);
            put(b, 4, ba[0], p);
            put(b, 5, ba[1], p);
            b.write(6);
            for (int i = 56; i >= 0; i -= 8)
                b.write((int) (now >> i));
            put(b, 7, Prices.high(p.qs), p);
            put(b, 8, Prices.low(p.qs), p);
            b.write(9);
        }
        byte[] payload = b.toByteArray();
        byte[] record = new byte[payload.length + 4];
        record[0] = 2;
        record[1] = (byte) (record.length >> 8);
        record[2] = (byte) record.length;
        System.arraycopy(payload, 0, record, 3, payload.length);
        byte x = 0;
        for (byte v : payload)
            x ^= v;
        record[record.length - 1] = (byte) (x % 11);
        return record;
    }

    private static void put(ByteArrayOutputStream b, int tag, BigDecimal price, Prices.Product p) {
        int v = price.movePointRight(p.decimals).intValueExact();
        b.write(tag);
        for (int i = 16; i >= 0; i -= 8)
            b.write(v >> i);
    }
}
