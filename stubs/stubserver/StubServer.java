// Stands in for the app's server (every host the app names): a small HTTP server the app reaches as the JVM's HTTP proxy.
package stubserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Plain sockets rather than com.sun.net.httpserver: the app's URLs carry raw '|', spaces and Chinese text,
 * which that server refuses with 400 before any handler runs.
 */
public final class StubServer {
    private static volatile StubServer last;
    final Api api;
    private final ServerSocket socket;
    private final java.util.Set<Socket> open = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int port) throws IOException {
        api = new Api(new Db(StubServer.class.getResourceAsStream("seed.json")));
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::acceptLoop);
    }

    public static StubServer start(int port) {
        try {
            return last = new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (Socket c : open) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
    }

    /** Points the JVM's HTTP proxy at this server, so the app's URLs reach it unchanged. */
    public StubServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    /** The SMS code last issued to a phone (or to the phone of the user with this ID number), null if none. */
    public static String lastSmsCode(String phoneOrIdNumber) {
        StubServer s = last;
        return s == null ? null : s.api.smsCode(phoneOrIdNumber);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on 127.0.0.1:" + s.port() + " (use as http.proxyHost/http.proxyPort)");
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket c = s; InputStream in = new BufferedInputStream(c.getInputStream());
             OutputStream out = new BufferedOutputStream(c.getOutputStream())) {
            open.add(c);
            c.setSoTimeout(60000);
            while (true) {
                Req r = Req.read(in, out);
                if (r == null) return;
                Resp p;
                try {
                    p = api.handle(r);
                } catch (RuntimeException e) {
                    p = new Resp(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                boolean keep = !"close".equalsIgnoreCase(r.header("connection"));
                out.write(("HTTP/1.1 " + p.code + (p.code < 300 ? " OK" : " Error") + "\r\nContent-Type: " + p.type
                        + "\r\nContent-Length: " + p.body.length + "\r\nConnection: " + (keep ? "keep-alive" : "close")
                        + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (!"HEAD".equals(r.method)) out.write(p.body);
                out.flush();
                if (!keep) return;
            }
        } catch (IOException | RuntimeException ignored) {
        } finally {
            open.remove(s);
        }
    }

    /** One request: host and path from the absolute URI a proxied client sends (or the Host header), params from query and body. */
    static final class Req {
        String method, host, path;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        byte[] body = new byte[0];
        private static final Pattern ESCAPED = Pattern.compile("%[0-9A-Fa-f]{2}");

        String header(String name) {
            return headers.get(name);
        }

        String p(String name) {
            return params.get(name);
        }

        String p(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String name, int def) {
            return (int) d(name, def);
        }

        double d(String name, double def) {
            try {
                return Double.parseDouble(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        static Req read(InputStream in, OutputStream out) throws IOException {
            String line = line(in);
            while (line != null && line.isEmpty()) line = line(in);
            if (line == null) return null;
            Req r = new Req();
            int a = line.indexOf(' '), b = line.lastIndexOf(' ');
            if (a < 0) return null;
            r.method = line.substring(0, a);
            String target = b > a ? line.substring(a + 1, b) : line.substring(a + 1);
            for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                int c = h.indexOf(':');
                if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
            if (target.matches("(?i)https?://.*")) {
                String rest = target.substring(target.indexOf("//") + 2);
                int slash = rest.indexOf('/');
                r.host = slash < 0 ? rest : rest.substring(0, slash);
                target = slash < 0 ? "/" : rest.substring(slash);
            } else {
                r.host = r.header("host");
            }
            if (r.host != null) r.host = r.host.toLowerCase(Locale.ROOT);
            int q = target.indexOf('?');
            r.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) r.form(target.substring(q + 1));
            if ("100-continue".equalsIgnoreCase(r.header("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            r.body = body(in, r);
            String type = r.header("content-type") == null ? "" : r.header("content-type");
            if (type.startsWith("application/x-www-form-urlencoded")) r.form(new String(r.body, StandardCharsets.UTF_8));
            else if (type.startsWith("multipart/form-data")) r.multipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            return r;
        }

        private static String line(InputStream in) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != '\n') {
                if (c < 0) return b.size() == 0 ? null : b.toString("UTF-8");
                if (c != '\r') b.write(c);
            }
            return b.toString("UTF-8");
        }

        private static byte[] body(InputStream in, Req r) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
                for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
                    b.write(in.readNBytes(n));
                }
                for (String t = line(in); t != null && !t.isEmpty(); t = line(in)) { }
                return b.toByteArray();
            }
            String len = r.header("content-length");
            return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
        }

        void form(String s) {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int e = kv.indexOf('=');
                params.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
            }
        }

        /** Form-decodes; a value the app had already encoded once (ZHEncodeUtil) is decoded again. */
        static String decode(String s) {
            try {
                String d = URLDecoder.decode(s, "UTF-8");
                return ESCAPED.matcher(d).find() ? URLDecoder.decode(d, "UTF-8") : d;
            } catch (IllegalArgumentException | IOException e) {
                return s;
            }
        }

        private void multipart(String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, sep, 0);
            while (at >= 0) {
                int start = at + sep.length + 2, next = indexOf(body, sep, start);
                if (next < 0 || start >= body.length) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file != null) {
                    String ct = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                    files.add(new Part(name, file, ct.equals(head) ? "application/octet-stream" : ct.trim(), data));
                } else if (name != null) {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] x, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - x.length; i++) {
                for (int j = 0; j < x.length; j++) if (a[i + j] != x[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    static final class Part {
        final String name, fileName, type;
        final byte[] data;

        Part(String name, String fileName, String type, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }
    }

    static final class Resp {
        final int code;
        final String type;
        final byte[] body;

        Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Resp json(Object o) {
            return new Resp(200, "application/json; charset=utf-8", Db.G.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Resp html(String s) {
            return new Resp(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Resp notFound(String path) {
            return new Resp(404, "text/plain; charset=utf-8", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }
}
