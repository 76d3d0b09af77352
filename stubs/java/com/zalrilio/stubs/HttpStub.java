// Stand-in for the HTTP server: server properties, Quote-Only properties, "What's New" XML and client announcements.
package com.zalrilio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpStub {

    private final int port;
    private final File dataDir;
    private HttpServer server;
    private final Map<String, String> settings = new ConcurrentHashMap<>();

    public HttpStub(int port, File dataDir) {
        this.port = port;
        this.dataDir = dataDir;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/server.properties", ex -> reply(ex, 200, serverProperties(), null));
        server.createContext("/quoteonly.properties", ex -> reply(ex, 200, quoteOnly(), null));
        server.createContext("/whatsnew/", this::whatsNew);
        server.createContext("/announcement/announcement.asp", this::announcement);
        // the dispatcher thread takes the daemon state of the thread that starts it
        Thread t = new Thread(server::start);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        if (server != null)
            server.stop(0);
    }

    /** The operator changes a server property (null: back to the data file's value). */
    public void set(String key, String value) {
        if (value == null)
            settings.remove(key);
        else
            settings.put(key, value);
    }

    // The data file, then the keys set since; the later line of a key wins when the app loads them.
    private String serverProperties() throws IOException {
        StringBuilder text = new StringBuilder(Files.readString(new File(dataDir, "server.properties").toPath()));
        settings.forEach((k, v) -> text.append(k).append('=').append(v).append('\n'));
        return text.toString();
    }

    // Host, ports and branch from the data file; the product list is the AS product list in its order.
    private String quoteOnly() throws IOException {
        StringBuilder products = new StringBuilder();
        for (Prices.Product p : Prices.products())
            products.append(products.length() == 0 ? "" : "+").append(p.qs);
        return Files.readString(new File(dataDir, "quoteonly.properties").toPath()) + "productlist=" + products + "\n";
    }

    // GET /whatsnew/<channel>.xml: the channel's notifications in every language; the app keeps its own language.
    private void whatsNew(HttpExchange ex) throws IOException {
        String channel = ex.getRequestURI().getPath().substring("/whatsnew/".length()).replace(".xml", "");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<notifications>\n");
        int count = 0;
        for (String[] r : Stubs.rows(new File(dataDir, "whatsnew.txt"), 6)) {
            if (!r[0].equals(channel))
                continue;
            xml.append(" <notification category=\"").append(esc(r[2])).append("\" lang=\"").append(esc(r[1])).append("\">\n")
               .append("  <headline>").append(esc(r[4])).append("</headline>\n  <date>").append(esc(r[3])).append("</date>\n")
               .append("  <content><![CDATA[").append(r[5]).append("]]></content>\n </notification>\n");
            count++;
        }
        reply(ex, count == 0 ? 404 : 200, xml.append("</notifications>\n").toString(), null);
    }

    // GET /announcement/announcement.asp?SessionID=..&LoginID=..&sLastID=..&lang=..: the header AnnouncementID
    // names the newest announcement and is left out when sLastID already is the newest.
    private void announcement(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (q.getOrDefault("SessionID", "").isEmpty() || q.getOrDefault("LoginID", "").isEmpty()) {
            reply(ex, 403, "<html><body>No session</body></html>", null);
            return;
        }
        List<String[]> rows = Stubs.rows(new File(dataDir, "announcements.txt"), 4);
        int newest = 0;
        boolean hasLang = false;
        for (String[] r : rows) {
            newest = Math.max(newest, Integer.parseInt(r[0]));
            hasLang |= r[1].equals(q.get("lang"));
        }
        String lang = hasLang ? q.get("lang") : "en";
        String last = q.getOrDefault("sLastID", "");
        int lastID = last.matches("\\d+") ? Integer.parseInt(last) : 0;
        StringBuilder html = new StringBuilder("<html><head><title>Announcement</title></head><body><p>")
                .append(esc(q.get("LoginID"))).append("</p>");
        for (String[] r : rows)
            if (r[1].equals(lang) && Integer.parseInt(r[0]) > lastID)
                html.append("<h3>").append(esc(r[2])).append("</h3><p>").append(esc(r[3])).append("</p>");
        reply(ex, 200, html.append("</body></html>").toString(), newest > lastID ? String.valueOf(newest) : null);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0)
                    map.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        return map;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void reply(HttpExchange ex, int status, String body, String announcementID) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (announcementID != null)
            ex.getResponseHeaders().add("AnnouncementID", announcementID);
        ex.getResponseHeaders().add("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=iso-8859-1");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
