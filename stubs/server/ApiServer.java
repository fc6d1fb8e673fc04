/*
 * Stand-in for the app's API server, which cannot be had: a JDK HTTP server on loopback that
 * answers the paths the app calls in the app's reply envelope {errno, errmsg, msg, data, time},
 * over the in-memory Store. Each area's paths are registered by one class (see PATH_TABLES).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

public class ApiServer {

    /** The setting that fixes the port; 0 or none takes a free one. */
    public static final String PORT_PROPERTY = "api.port";
    public static final int ERRNO_SIGN = 40001;
    public static final int ERRNO_LOGIN_EXPIRED = 10007;
    /** Where the stat_url of each served schema points, outside the signed API: a hit is recorded. */
    static final String STAT = "/stat/";

    static final Logger LOG = Logger.getLogger("api-server");

    /** Answers one request with the envelope's data, or throws ApiException for an errno. */
    public interface Handler {
        Object handle(Request request) throws ApiException;
    }

    public static class ApiException extends Exception {
        final int errno;

        public ApiException(int errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    /** The query, form and multipart fields of a request, and its uploaded files. */
    public static class Request {
        public final Map<String, String> params = new TreeMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    private final Map<String, Handler> paths = new HashMap<>();
    private final HttpServer http;
    public final Store store;

    private ApiServer(Store store, int port) throws IOException {
        this.store = store;
        FindPaths.register(this);
        AccountPaths.register(this);
        EditorPaths.register(this);
        AccountCentrePaths.register(this);
        MediaPaths.register(this);
        StartPaths.register(this);
        PushPaths.register(this);
        ExtrasPaths.register(this);
        CommentPaths.register(this);
        CommentPaths.register(this);
        PushPaths.register(this);
        ExtrasPaths.register(this);
        ReaderPaths.register(this);
        DetailPaths.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.createContext(MediaPaths.MEDIA, MediaPaths::serveFile);
        http.createContext(EditorPaths.UPLOADS, EditorPaths::serveUpload);
        http.createContext(STAT, this::recordHit);
        http.start();
        store.host = host();
        LOG.info("listening on " + host());
    }

    /** Starts a server over a fresh store seeded from server/data.json. */
    public static ApiServer start() throws IOException {
        return new ApiServer(Store.load(), Integer.getInteger(PORT_PROPERTY, 0));
    }

    /** Registers a path; paths match without regard to case. */
    public void on(String path, Handler handler) {
        paths.put(path.toLowerCase(), handler);
    }

    /** The handler registered for a path, or null. */
    Handler handler(String path) {
        return paths.get(path.toLowerCase());
    }

    /** host:port, for the app's setting platform.http.HttpConsts.API_HOST_PROPERTY. */
    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Handler handler = paths.get(exchange.getRequestURI().getPath().toLowerCase());
        if (handler == null) {
            reply(exchange, 404, "{}");
            return;
        }
        JSONObject envelope = new JSONObject(true);
        try {
            Request request = read(exchange);
            String sign = request.params.remove("sign");
            if (!sign(request.params).equals(sign)) {
                throw new ApiException(ERRNO_SIGN, "签名错误");
            }
            envelope.put("errno", 0);
            envelope.put("errmsg", "");
            envelope.put("data", handler.handle(request));
        } catch (ApiException e) {
            envelope.put("errno", e.errno);
            envelope.put("errmsg", e.getMessage());
        }
        envelope.put("time", System.currentTimeMillis() / 1000);
        reply(exchange, 200, JSON.toJSONString(envelope, STAT_URLS, SerializerFeature.WriteMapNullValue));
    }

    /** Gives each served landevan:// schema a stat_url on STAT that names the schema. */
    private static final ValueFilter STAT_URLS = (object, name, value) -> {
        if (!(value instanceof String) || !name.endsWith("schema") || !((String) value).startsWith("landevan://")
                || ((String) value).contains("stat_url=")) {
            return value;
        }
        String link = (String) value;
        String stat = STAT + "hit?schema=" + URLEncoder.encode(link, StandardCharsets.UTF_8);
        return link + (link.contains("?") ? "&" : "?") + "stat_url=" + URLEncoder.encode(stat, StandardCharsets.UTF_8);
    };

    /** A stat_url hit (an impression or a jump reported): its schema is kept in the store's stat_hits. */
    private void recordHit(HttpExchange exchange) throws IOException {
        Map<String, String> query = new TreeMap<>();
        decodeInto(query, exchange.getRequestURI().getRawQuery());
        synchronized (store) {
            ReaderPaths.list(store.data, "stat_hits").add(query.get("schema"));
        }
        reply(exchange, 200, "{\"errno\":0,\"errmsg\":\"\",\"data\":null}");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        decodeInto(request.params, exchange.getRequestURI().getRawQuery());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(exchange.getRequestBody());
        if (type.startsWith("multipart/")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            decodeInto(request.params, new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    /** MD5, as lower-case hex, of "k1=v1&k2=v2…" over the fields sorted by name. */
    static String sign(Map<String, String> sortedParams) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void decodeInto(Map<String, String> params, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
