// Stand-in for the whole server side: starts the HTTP, AS, QS and MS stand-ins on the loopback ports of stubs/stubs.properties.
package com.zalrilio.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class Stubs {

    private static boolean started;
    /** The running stand-ins, for a test that changes what the server side does. */
    public static HttpStub http;
    public static AsServer as;
    public static QsServer qs;

    public static synchronized void startAll() {
        if (started)
            return;
        Properties p = new Properties();
        File data = new File("stubs/data");
        try (InputStream in = new FileInputStream("stubs/stubs.properties")) {
            p.load(in);
            (http = new HttpStub(port(p, "http.port"), data)).start();
            (as = new AsServer(port(p, "as.port"), data)).start();
            (qs = new QsServer(port(p, "qs.port"), data)).start();
            new MsServer(port(p, "ms.port"), data).start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        started = true;
    }

    /** The exception logs the AS stand-in has kept (SEND_EXCEPTION_LOG), oldest first. */
    public static List<Object> exceptionLog() {
        return as.exceptionLog();
    }

    public static void main(String[] args) throws Exception {
        startAll();
        Thread.currentThread().join();
    }

    private static int port(Properties p, String key) {
        return Integer.parseInt(p.getProperty(key).trim());
    }

    // Rows of a '|' separated UTF-8 data file, without blank lines and '#' comments; short rows are padded with "".
    static List<String[]> rows(File file, int columns) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            String[] cells = line.split("\\|", columns);
            String[] r = Arrays.copyOf(cells, columns);
            Arrays.fill(r, cells.length, columns, "");
            rows.add(r);
        }
        return rows;
    }
}
