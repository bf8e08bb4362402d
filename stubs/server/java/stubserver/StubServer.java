// Stand-in for the app's backends (app.shop.example, app.example, the OSS host, the almanac ...): they can't
// be had, so this one server answers every path the app calls, on HTTP 80 and HTTPS 443 of 127.0.0.1
// (stubs/hosts points the app's host names here). State lives in memory, loaded at start from a JSON data
// file; every answer is computed from it. A path answers the same on any host.
// Start: java ... stubserver.StubServer [data.json]
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** Answer code for a call that needs a signed-in user and has none (the app's Constant.error_tologin). */
    public static final int ERROR_TOLOGIN = 401;

    /** One answer of a path. */
    public interface Route {
        Object answer(Call call);
    }

    /** Thrown by a route to refuse a call: the answer is {code, errmsg}. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String errmsg) {
            super(errmsg);
            this.code = code;
        }
    }

    /** The state: every table of the data file, by name. */
    public final JSONObject db;
    /** Files stored by PUT (the OSS uploads), by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** The verification code last sent to each phone (the SMS that would carry it is printed instead). */
    public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    /** Paths (or their beginnings) that answer as a server in trouble does, HTTP 500 in plain text, until the next reset. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private volatile int answered;
    private HttpServer http;
    private HttpsServer https;

    public StubServer(JSONObject db) {
        this.db = db;
        CoreApi.register(this);
        MyApi.register(this);
        OrderApi.register(this);
        ShopApi.register(this);
        TongpaoApi.register(this);
        CibeiApi.register(this);
        LifeApi.register(this);
    }

    public static StubServer load(String dataFile) throws IOException {
        return new StubServer(JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public StubServer start() throws Exception {
        String ip = System.getProperty("stub.ip", "127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        log("listening on " + ip + ":80 and :443");
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore", "stubs/server/keystore.jks");
        char[] password = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            byte[] body = readAll(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            for (String prefix : down) {
                if (path.startsWith(prefix)) {
                    log("500 (down) " + method + " " + path);
                    send(exchange, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if ("PUT".equals(method)) {
                files.put(path, body);
                send(exchange, 200, "text/plain", new byte[0]);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                byte[] file = files.get(path);
                if (file != null) {
                    send(exchange, 200, contentType(path), file);
                } else {
                    log("404 " + method + " " + path);
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            JSONObject params = body.length > 0 ? JSON.parseObject(new String(body, StandardCharsets.UTF_8)) : new JSONObject();
            if (params == null) params = new JSONObject();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            Object answer;
            try {
                synchronized (this) {
                    answer = route.answer(new Call(this, path, params));
                }
            } catch (Refused r) {
                answer = refusal(r.code, r.getMessage());
            }
            String text = answer instanceof String ? (String) answer
                    : JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
            log(method + " " + path + " " + params.toJSONString() + " -> " + abbreviate(text));
            answered++;
            send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("500 " + exchange.getRequestURI() + " " + e);
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // No kept-alive connections: a client never reuses one this server has since closed.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String abbreviate(String text) {
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    public static void log(String line) {
        System.out.println("[stub] " + line);
    }

    // ---- answers and state, for the routes ----

    public static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("code", 1);
        return o;
    }

    public static JSONObject ok(String key, Object value) {
        JSONObject o = ok();
        o.put(key, value);
        return o;
    }

    public static JSONObject refusal(int code, String errmsg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("errmsg", errmsg);
        return o;
    }

    /** A table of the state; made empty if the data file has none. */
    public JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            db.put(name, t);
        }
        return t;
    }

    /** The first row of a table whose field equals the value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(row.getString(field))) return row;
        }
        return null;
    }

    /** The next free id of a table: one more than the largest numeric "id" in it. */
    public int nextId(String table) {
        int max = 0;
        for (Object o : table(table)) {
            String id = ((JSONObject) o).getString("id");
            if (id != null && id.matches("\\d{1,9}")) max = Math.max(max, Integer.parseInt(id));
        }
        return max + 1;
    }

    // ---- for the tests and the start, which may run the app in other class loaders: plain Java types only ----

    private static StubServer running;

    /** Starts the one server of this JVM on a data file, or gives the running one that file's state afresh. */
    public static synchronized StubServer startOnce(String dataFile) throws Exception {
        if (running == null) {
            running = load(dataFile).start();
        } else {
            running.reset(dataFile);
        }
        return running;
    }

    public synchronized void reset(String dataFile) throws IOException {
        db.clear();
        db.putAll(load(dataFile).db);
        files.clear();
        codes.clear();
        down.clear();
    }

    /** A table of the state as JSON text. */
    public synchronized String json(String table) {
        return table(table).toJSONString();
    }

    /** How many calls the routes have answered so far. */
    public int answered() {
        return answered;
    }

    /** The code last sent by SMS to a phone. */
    public String code(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) throws Exception {
        load(args.length > 0 ? args[0] : "stubs/server/data.json").start();
    }
}
