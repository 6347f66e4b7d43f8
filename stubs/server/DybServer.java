/*
 * Local stand-in for the SDK gateway and the integrate red-packet server, for development and
 * tests only. One process on 127.0.0.1 serves the gateway paths (/*.php, /wap/*), the ad endpoint
 * (/game_feedback_v3.php), the red-packet server (/api/*) and a small PNG (/static/ad.png).
 * JDK HttpServer plus Gson; no Android classes, so it also runs as a plain java program:
 *   java -cp <classes>:gson-2.10.1.jar server.DybServer [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The server. Tests: {@code DybServer srv = DybServer.start(18080); ... srv.stop();} and reach the
 * state through {@link #store()}: {@code srv.store().order(id).paid = true} is the only way an
 * order becomes paid (no endpoint, argument or setting does it), and
 * {@code srv.store().lastCode(mobile)} / {@code srv.store().code(verifyTokens)} read verify codes.
 *
 * <p>A known path replies HTTP 200, errors inside the JSON body (gateway
 * {"status":0,"info":CODE}, red-packet server {"code":400,"status":400,"error_msg":CODE}); an
 * unknown path or file gets HTTP 404.
 */
public final class DybServer {
    /** The files under /static/ this stand-in has, by path. */
    static final Map<String, byte[]> FILES = Map.of("/static/ad.png", png(64, 32, 0xE8453C));

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "dyb-server");
        t.setDaemon(true);
        return t;
    });
    private final Store store = new Store();
    private final Gateway gateway = new Gateway(store);
    private final RedPacketApi api = new RedPacketApi(store);

    /** A parsed request: query and urlencoded body merged (body wins), keys in wire order. */
    static final class Req {
        final String method, path, ip, base;
        final Map<String, String> params;

        Req(String method, String path, String ip, String base, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.ip = ip;
            this.base = base;
            this.params = params;
        }

        /** The value of k, "" when missing. */
        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }
    }

    /** A reply that is an HTML page rather than JSON. */
    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    private DybServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port, see {@link #port()}). */
    public static DybServer start(int port) {
        try {
            return new DybServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The live state; see {@link Store} for the test hooks. */
    public Store store() {
        return store;
    }

    public static void main(String[] args) {
        DybServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[dyb-server] listening on http://127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            Object out;
            if (r.path.startsWith("/static/")) {
                out = FILES.get(r.path);
            } else {
                synchronized (store) {
                    out = r.path.startsWith("/api/") ? api.handle(r) : gateway.handle(r);
                }
            }
            String shown = out == null ? "404" : out instanceof byte[] ? "<png>" : out instanceof Html ? "<html>" : Json.write(out);
            System.out.println("[dyb-server] " + r.method + " " + r.path + " -> "
                    + (shown.length() > 300 ? shown.substring(0, 300) + "..." : shown));
            reply(ex, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, Json.obj("status", 0, "info", "EXCEPTION_ERROR", "code", 500, "error_msg", "EXCEPTION_ERROR"));
        } finally {
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        // HttpServer already removes the chunked transfer coding of the body.
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        return new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                ex.getRemoteAddress().getAddress().getHostAddress(), base, params);
    }

    /** k=v&... split on '&' and on the first '='; percent escapes are UTF-8. */
    static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.remove(k);
            into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /**
     * Lenient percent-decoding: a '%' without two hex digits stays as it is, '+' stays '+' (neither
     * client encodes a space as '+'). Characters up to U+00FF count as bytes, so a raw UTF-8 query
     * line read as ISO-8859-1 comes out right.
     */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c < 0x100) {
                b.write(c);
            } else {
                b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    private static void reply(HttpExchange ex, Object out) throws IOException {
        byte[] body;
        String type;
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        } else if (out instanceof byte[]) {
            body = (byte[]) out;
            type = "image/png";
        } else if (out instanceof Html) {
            body = ((Html) out).text.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            body = Json.write(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A valid w x h PNG of one colour (8-bit RGB). */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
