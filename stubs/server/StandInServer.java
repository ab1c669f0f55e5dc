/*
 * Stand-in for the app's HTTP server (HttpUrl.HTTP_URL): the superapi endpoints, the upload host,
 * Weex bundles and H5 pages, computed from the data files in stubs/server/data.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * One server per JVM (start() returns the same base URL each time). Endpoints are registered by the
 * area classes: api(path, …) for "superapi/&lt;path&gt;" requests, which come signed as
 * HeaderInterceptor sends them (data=JSON, sign) and are answered in the envelope
 * {code, msg, info}; raw(prefix, …) for anything else (uploads, pages).
 */
public final class StandInServer {

    /** An endpoint: returns the info of the envelope, or throws Fail. */
    public interface Api {
        Object answer(Call call) throws Exception;
    }

    /** A raw endpoint; rest is the path after the prefix. */
    public interface Raw {
        void handle(HttpExchange exchange, String rest) throws Exception;
    }

    /** A refused request: its code and msg go into the envelope. */
    public static final class Fail extends Exception {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A decoded superapi request. */
    public static final class Call {
        /** The request's data JSON. */
        public final JsonObject params;
        /** The user of the u-session-id cookie, or null. */
        public final JsonObject user;
        /** The envelope's msg on success. */
        public String msg = "";

        Call(JsonObject params, JsonObject user) {
            this.params = params;
            this.user = user;
        }

        public String str(String key) {
            JsonElement value = params.get(key);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        public int num(String key, int otherwise) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The signed-in user; without one the server answers -200. */
        public JsonObject me() throws Fail {
            if (user == null) throw new Fail(-200, "登录已失效，请重新登录");
            return user;
        }
    }

    public static final File DATA = new File("stubs/server/data");
    public static final File FILES = new File("target/stand-in");
    static final Gson GSON = new Gson();
    private static final String[] SIGNED_HEADERS =
            {"user-agent", "dev-id", "net", "channel", "pos", "area-id", "awake-channel", "imei"};
    private static final String[] SIGNED_PARAMS = {"version", "appkey", "timestamp", "data", "source"};
    private static StandInServer instance;

    private final HttpServer http;
    private final String base;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Raw> raws = new HashMap<>();
    private final Map<String, JsonElement> data = new HashMap<>();
    private final Map<String, JsonArray> records = new HashMap<>();
    private final Map<String, JsonObject> commands = new LinkedHashMap<>();
    private final Map<String, Integer> riskTickets = new HashMap<>();
    private long clockSkew;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        new CoreHandler(this);
        new IndexHandler(this);
        new WorkOrderHandler(this);
        new CarHandler(this);
        new MessageHandler(this);
        new MaintenanceHandler(this);
        new RescueHandler(this);
        new UploadHandler(this);
        new PageHandler(this);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /** Starts the server once on a free 127.0.0.1 port; returns its base URL ("http://127.0.0.1:port/"). */
    public static synchronized String start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
                instance.reload();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance.base;
    }

    /** Back to the data files: drops every change, record, command and clock skew. */
    public static void reset() {
        start();
        synchronized (instance) {
            instance.reload();
        }
    }

    /** Sets how far the server's clock is ahead of this machine's. */
    public static void setClockSkew(long millis) {
        start();
        synchronized (instance) {
            instance.clockSkew = millis;
        }
    }

    /** Queues a command (a header "qccr_apocalypse_&lt;type&gt;_&lt;id&gt;") for the device until it answers. */
    public static void issueCommand(String devId, String header, String value) {
        start();
        synchronized (instance) {
            JsonObject command = new JsonObject();
            command.addProperty("devId", devId);
            command.addProperty("value", value);
            instance.commands.put(header, command);
        }
    }

    /** A copy of what the server recorded under name (e.g. "feedback", "logs", "uploads", "positions"). */
    public static JsonArray recorded(String name) {
        start();
        synchronized (instance) {
            return instance.records(name).deepCopy();
        }
    }

    /** The user with this phone as the login answers it (the app's User). */
    public static JsonObject user(String phone) {
        start();
        synchronized (instance) {
            return IndexHandler.userBean(instance, instance.find("users", "phone", phone));
        }
    }

    private void reload() {
        data.clear();
        records.clear();
        commands.clear();
        riskTickets.clear();
        clockSkew = data("settings").getAsJsonObject().get("clockSkewMs").getAsLong();
    }

    // ---- for the areas ----

    public String base() {
        return base;
    }

    /** The server's clock. */
    public long now() {
        return System.currentTimeMillis() + clockSkew;
    }

    public void api(String path, Api api) {
        apis.put(path, api);
    }

    public void raw(String prefix, Raw raw) {
        raws.put(prefix, raw);
    }

    /** data/&lt;name&gt;.json, read once after each reset; changes stay in memory. */
    public JsonElement data(String name) {
        return data.computeIfAbsent(name, n -> {
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, n + ".json").toPath()),
                        StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public JsonObject setting() {
        return data("settings").getAsJsonObject();
    }

    /** The first object of data/&lt;name&gt;.json (an array) whose key has this value, or null. */
    public JsonObject find(String name, String key, Object value) {
        for (JsonElement e : data(name).getAsJsonArray()) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) return e.getAsJsonObject();
        }
        return null;
    }

    public JsonArray records(String name) {
        return records.computeIfAbsent(name, n -> new JsonArray());
    }

    /** The device answered command id: its header is no longer sent. */
    public void commandAnswered(String id) {
        commands.keySet().removeIf(header -> header.endsWith("_" + id));
    }

    /** Clears the risk check of the ticket's user; false for an unknown ticket. */
    public boolean passRisk(String ticket) {
        Integer userId = riskTickets.remove(ticket);
        if (userId == null) return false;
        find("users", "userId", userId).addProperty("riskControl", false);
        return true;
    }

    public static JsonObject envelope(int code, String msg, Object info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (info != null) reply.add("info", GSON.toJsonTree(info));
        return reply;
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** "a=1&amp;b=x%20y" → {a=1, b=x y}. */
    public static Map<String, String> form(String text) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    public static String md5(String text) {
        return hex(digest("MD5", text));
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // ---- dispatch ----

    private void dispatch(HttpExchange exchange) throws IOException {
        // The request line as sent: "//superapi/…" (a host ending in "/" plus "/superapi/…") would
        // read as an authority in the parsed URI.
        String path = exchange.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/");
        try {
            synchronized (this) {
                if (path.startsWith("/superapi/") && apis.containsKey(path.substring(10))) {
                    answer(exchange, path.substring(10));
                    return;
                }
                String prefix = null;
                for (String p : raws.keySet()) {
                    if (path.startsWith(p) && (prefix == null || p.length() > prefix.length())) prefix = p;
                }
                if (prefix != null) {
                    raws.get(prefix).handle(exchange, path.substring(prefix.length()));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void answer(HttpExchange exchange, String path) throws Exception {
        Map<String, String> form = form("POST".equals(exchange.getRequestMethod())
                ? new String(body(exchange), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery());
        Map<String, String> cookies = new HashMap<>();
        String cookieHeader = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookieHeader != null) {
            for (String c : cookieHeader.split(";\\s*")) {
                int eq = c.indexOf('=');
                if (eq > 0) cookies.put(c.substring(0, eq), c.substring(eq + 1));
            }
        }
        String devId = exchange.getRequestHeaders().getFirst("dev-id");
        for (Map.Entry<String, JsonObject> command : commands.entrySet()) {
            if (command.getValue().get("devId").getAsString().equals(devId)) {
                exchange.getResponseHeaders().add(command.getKey(), command.getValue().get("value").getAsString());
            }
        }
        JsonObject user = cookies.containsKey("u-session-id") ? find("users", "sessionId", cookies.get("u-session-id")) : null;
        JsonObject reply;
        try {
            verify(exchange, form, cookies, path);
            if (user != null && user.has("riskControl") && user.get("riskControl").getAsBoolean() && !path.startsWith("ps/")
                    && !path.startsWith("apocalypse/")) {
                String ticket = UUID.randomUUID().toString();
                riskTickets.put(ticket, user.get("userId").getAsInt());
                reply = envelope(-21700100, "请先完成安全验证", null);
                JsonObject ext = new JsonObject();
                ext.addProperty("toLoadUrl", base + "h5/risk/verify.html?ticket=" + ticket);
                reply.add("ext", ext);
            } else {
                Call call = new Call(JsonParser.parseString(form.getOrDefault("data", "{}")).getAsJsonObject(), user);
                Object info = apis.get(path).answer(call);
                reply = envelope(0, call.msg, info);
            }
        } catch (Fail fail) {
            reply = envelope(fail.code, fail.getMessage(), null);
            if (fail.code == -9580105) reply.addProperty("ext", now());
        }
        sendJson(exchange, reply);
    }

    /** The appkey and sign as HeaderInterceptor makes them, then the request time (not for the clock). */
    private void verify(HttpExchange exchange, Map<String, String> form, Map<String, String> cookies, String path)
            throws Fail {
        Map<String, String> signed = new TreeMap<>();
        for (String key : SIGNED_PARAMS) signed.put(key, form.get(key));
        for (String key : SIGNED_HEADERS) signed.put(key, exchange.getRequestHeaders().getFirst(key));
        signed.put("session-id", cookies.get("session-id"));
        signed.put("u-session-id", cookies.get("u-session-id"));
        StringBuilder input = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) input.append(e.getKey()).append(e.getValue());
        }
        String secret = setting().get("signSecret").getAsString();
        String sign = Base64.getEncoder().encodeToString(digest("SHA-1", secret + input + secret));
        if (!setting().get("appkey").getAsString().equals(form.get("appkey")) || !sign.equals(form.get("sign"))) {
            throw new Fail(-1, "签名错误");
        }
        long timestamp;
        try {
            timestamp = Long.parseLong(form.get("timestamp"));
        } catch (NumberFormatException e) {
            throw new Fail(-1, "缺少时间戳");
        }
        if (!path.equals("ps/getSystemTimestamp")
                && Math.abs(timestamp - now()) > setting().get("timestampToleranceMs").getAsLong()) {
            throw new Fail(-9580105, "时间戳错误，请校准时间");
        }
    }
}
