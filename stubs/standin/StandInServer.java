// Stand-in for the game's outside servers, which can't be reached here: the remote-config server, the content CDN,
// the app API (apiUrl), the subscription verifier, the receipt verifier and the network-time (SNTP) server. A plain
// in-memory HTTP server on a free loopback port (JDK com.sun.net.httpserver); the CDN files are the sample pictures
// under stubs/standin/data/. The SNTP responder, on a free loopback UDP port, answers with this machine's clock.
// Its HTTP port also takes the connectivity probe's socket, in place of the outside host the probe asks.
// It answers "not subscribed" and "receipt invalid", always.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Read by com.eldatec.libs.remoteconfig: the remote-config server's base URL. */
    public static final String REMOTE_CONFIG_URL_PROPERTY = "eldatec.remoteconfig.url";
    /** Base URL of the receipt verifier servers ("/v4/google_receipt" is appended). */
    public static final String RECEIPT_VERIFIER_URL_PROPERTY = "eldatec.receiptverifier.url";
    /** Read by Utils/NtpTime: the network-time server's host and UDP port. */
    public static final String NTP_HOST_PROPERTY = "ntp.host";
    public static final String NTP_PORT_PROPERTY = "ntp.port";
    /** Read by FragmentManager/StackController: the host and TCP port its connectivity probe opens a socket to. */
    public static final String CONNECTIVITY_HOST_PROPERTY = "connectivity.host";
    public static final String CONNECTIVITY_PORT_PROPERTY = "connectivity.port";

    /** Parts' API route files (stubs/standin/<Name>.java, each with public static void register(StandInServer)). */
    private static final String[] API_PARTS = {"standin.AccountApi", "standin.SyncApi", "standin.CommunityApi", "standin.DsaApi"};

    private static StandInServer running;
    private static int lastPort;

    private static final Gson GSON = new Gson();

    public interface Handler {
        /** Returns the answer: null for an empty body, a String as is, byte[] raw, anything else as JSON. */
        Object handle(Call call) throws Exception;
    }

    /** One API request: path parameters ({name} in the route), query, headers and body. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> query;
        public final Headers headers;
        public final byte[] bytes;
        int status = 200;

        Call(HttpExchange exchange, Map<String, String> query, byte[] bytes) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = query;
            this.headers = exchange.getRequestHeaders();
            this.bytes = bytes;
        }

        public String header(String name) { return headers.getFirst(name); }

        public String body() { return new String(bytes, StandardCharsets.UTF_8); }

        /** The body as a JSON object; an empty body gives an empty object. */
        public JsonObject json() {
            JsonObject o = bytes.length == 0 ? null : GSON.fromJson(body(), JsonObject.class);
            return o == null ? new JsonObject() : o;
        }

        public <T> T json(Class<T> type) { return GSON.fromJson(body(), type); }

        public Call status(int status) { this.status = status; return this; }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(String method, String[] path, Map<String, String> params) {
            if (!this.method.equalsIgnoreCase(method) || path.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), decode(path[i]));
                } else if (!parts[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final HttpServer http;
    private final DatagramSocket ntp;
    private final String url;
    private final File data;
    private final Map<String, Object> remoteConfig = new ConcurrentHashMap<>();
    private final List<Route> routes = new CopyOnWriteArrayList<>();

    /** Starts the server, or returns the running one. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start", e);
            }
        }
        return running;
    }

    private StandInServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server;
        try {
            // A restart takes the former port again, so URLs the app already holds stay valid.
            server = HttpServer.create(new InetSocketAddress(loopback, lastPort), 0);
        } catch (BindException e) {
            server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        }
        http = server;
        lastPort = http.getAddress().getPort();
        url = "http://" + loopback.getHostAddress() + ":" + lastPort;
        data = dataDirectory();
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        route("GET", "/remoteconfig", call -> remoteConfigValues());
        // Churn/ChurnManager: an empty array is "no subscription".
        route("GET", "/subscriptions/player/{userId}", call -> {
            if (call.header("Authorization") == null) {
                call.status(401);
                return null;
            }
            return "[]";
        });
        route("POST", "/v4/google_receipt", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "INVALID");
            return answer;
        });
        for (String part : API_PARTS) {
            try {
                Class.forName(part).getMethod("register", StandInServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that part has no routes yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part, e);
            }
        }
        http.start();
        ntp = new DatagramSocket(0, loopback);
        Thread time = new Thread(this::answerTime, "stand-in SNTP");
        time.setDaemon(true);
        time.start();
        System.setProperty(REMOTE_CONFIG_URL_PROPERTY, url);
        System.setProperty(RECEIPT_VERIFIER_URL_PROPERTY, url);
        System.setProperty(NTP_HOST_PROPERTY, loopback.getHostAddress());
        System.setProperty(NTP_PORT_PROPERTY, String.valueOf(ntp.getLocalPort()));
        System.setProperty(CONNECTIVITY_HOST_PROPERTY, loopback.getHostAddress());
        System.setProperty(CONNECTIVITY_PORT_PROPERTY, String.valueOf(lastPort));
    }

    /** Base URL, e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String url() {
        return url;
    }

    /** Serves one more remote-config value (any Gson-serialisable value); null removes it. */
    public void setRemoteConfig(String key, Object value) {
        if (value == null) remoteConfig.remove(key);
        else remoteConfig.put(key, value);
    }

    /** Adds an API route: method and path pattern, with {name} segments read from Call.params. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(0, new Route(method, pattern, handler));
    }

    public void stop() {
        synchronized (StandInServer.class) {
            http.stop(0);
            ntp.close();
            if (running == this) running = null;
            System.clearProperty(REMOTE_CONFIG_URL_PROPERTY);
            System.clearProperty(RECEIPT_VERIFIER_URL_PROPERTY);
            System.clearProperty(NTP_HOST_PROPERTY);
            System.clearProperty(NTP_PORT_PROPERTY);
            System.clearProperty(CONNECTIVITY_HOST_PROPERTY);
            System.clearProperty(CONNECTIVITY_PORT_PROPERTY);
        }
    }

    /** The values pointing the app at this server, then the ones set by setRemoteConfig. */
    private Map<String, Object> remoteConfigValues() {
        Map<String, Object> values = new HashMap<>();
        values.put("apiUrl", url);
        values.put("remoteContentUrl", url + "/cdn/");
        values.put("subscriptionVerifierURL", url + "/subscriptions/player/");
        values.put("newsURL", url + "/news/index.html");
        values.putAll(remoteConfig);
        return values;
    }

    /**
     * SNTP server mode: each request's transmit time becomes the answer's originate time, and its receive and
     * transmit times are this machine's clock (seconds since 1900 and a 32-bit fraction).
     */
    private void answerTime() {
        byte[] buffer = new byte[48];
        while (!ntp.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                ntp.receive(request);
                System.arraycopy(buffer, 40, buffer, 24, 8);
                buffer[0] = 0x1C; // version 3, server mode
                buffer[1] = 1; // stratum 1
                long now = System.currentTimeMillis();
                long seconds = now / 1000 + 2208988800L, fraction = (now % 1000 << 32) / 1000;
                for (int i = 0; i < 4; i++) {
                    buffer[43 - i] = (byte) (seconds >> 8 * i);
                    buffer[47 - i] = (byte) (fraction >> 8 * i);
                }
                System.arraycopy(buffer, 40, buffer, 32, 8);
                ntp.send(new DatagramPacket(buffer, buffer.length, request.getSocketAddress()));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/cdn/") || path.startsWith("/news/")) {
                serveFile(exchange, path);
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            Call call = new Call(exchange, query(exchange.getRequestURI().getRawQuery()), body);
            String[] segments = path.split("/");
            for (Route route : routes) {
                if (route.matches(call.method, segments, call.params)) {
                    Object answer = route.handler.handle(call);
                    if (answer instanceof byte[]) {
                        sendBytes(exchange, call.status, (byte[]) answer, "application/octet-stream");
                    } else {
                        send(exchange, call.status, answer == null ? null
                                : answer instanceof String ? (String) answer : GSON.toJson(answer));
                    }
                    return;
                }
                call.params.clear();
            }
            System.err.println("stand-in server: no route for " + call.method + " " + path);
            send(exchange, 404, "{\"error\":\"no route\"}");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        } finally {
            exchange.close();
        }
    }

    /** CDN and news files from the data folder; "${today}" in JSON becomes today's date at 00:00:00. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(data, path.substring(1));
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, null);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (path.endsWith(".json")) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00";
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("${today}", today).getBytes(StandardCharsets.UTF_8);
        }
        sendBytes(exchange, 200, bytes, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".json") ? "application/json" : path.endsWith(".html") ? "text/html"
                : "application/octet-stream");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        sendBytes(exchange, status, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8),
                body == null ? null : body.startsWith("{") || body.startsWith("[")
                        ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
    }

    private static void sendBytes(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) query.put(decode(pair), "");
                else query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The system property standin.data, else stubs/standin/data in the working folder or one above it. */
    private static File dataDirectory() {
        String set = System.getProperty("standin.data");
        if (set != null) return new File(set);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/standin/data");
            if (candidate.isDirectory()) return candidate;
        }
        return new File("stubs/standin/data");
    }
}
