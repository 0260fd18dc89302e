// Stand-in for the learning platform's server (not the real product): a small working HTTP server
// on a free loopback port that answers what the app calls, from the state it keeps.
package at.sollaria.knowledgepulse.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@code StubServer.start()}; the app reaches it through its server setting, set to
 * {@link #baseUrl()}.
 */
public final class StubServer {
    static final String CLIENT = "/KnowledgePulse/ws/rest/client/3.0/";
    static final String MULTIMEDIA = "/KnowledgePulse/ws/rest/multimedia/3.0/";

    private final HttpServer http;
    private final String baseUrl;
    final ServerState state;
    private final SessionRoutes sessionRoutes;
    private final CourseRoutes courseRoutes;
    private final MatchRoutes matchRoutes;
    private final ProviderRoutes providerRoutes;

    private StubServer(Path dataDir, boolean https) throws IOException {
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        if (https) {
            HttpsServer secure = HttpsServer.create(loopback, 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(sslContext(dataDir.resolve("stub-server.p12"))));
            http = secure;
        } else {
            http = HttpServer.create(loopback, 0);
        }
        baseUrl = (https ? "https" : "http") + "://127.0.0.1:" + http.getAddress().getPort();
        state = new ServerState(dataDir, baseUrl);
        sessionRoutes = new SessionRoutes(state);
        courseRoutes = new CourseRoutes(state);
        matchRoutes = new MatchRoutes(state);
        providerRoutes = new ProviderRoutes(state);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server seeded from stubs/server/data (or the folder named by -Dstubserver.data). */
    public static StubServer start() throws IOException {
        return new StubServer(dataDir(), false);
    }

    /**
     * The same over HTTPS, for callers that accept only https (the sign-in library's discovery);
     * its self-signed certificate for 127.0.0.1 is data/stub-server.crt, which the client must trust.
     */
    public static StubServer startHttps() throws IOException {
        return new StubServer(dataDir(), true);
    }

    private static Path dataDir() {
        return Paths.get(System.getProperty("stubserver.data", "stubs/server/data")).toAbsolutePath();
    }

    private static SSLContext sslContext(Path keyStoreFile) throws IOException {
        char[] password = "stubserver".toCharArray(); // test key of this stand-in only
        try (InputStream in = java.nio.file.Files.newInputStream(keyStoreFile)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** http://127.0.0.1:PORT, the value for the app's server setting. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The verification link the platform mails to an account's e-mail address (this stand-in sends no mail). */
    public String verificationLink(String userNameOrMail) {
        synchronized (state) {
            ServerState.Account a = state.accountByName(userNameOrMail);
            return baseUrl + CLIENT + "emailVerification?userid=" + a.userId + "&uid=" + a.verificationUid;
        }
    }

    /** Whether the account's e-mail address has been verified through its link. */
    public boolean emailVerified(String userNameOrMail) {
        synchronized (state) {
            return state.accountByName(userNameOrMail).verified;
        }
    }

    /** The hits the analytics tracker's endpoint received so far, each its request parameters. */
    public List<Map<String, String>> trackingHits() {
        synchronized (state) {
            return new ArrayList<>(state.trackingHits);
        }
    }

    /** Sets the oldest client versions that the server supports fully and at all (server.json's clientSupport). */
    public void supportClientsFrom(String fullySupportedFrom, String stillSupportedFrom) {
        synchronized (state) {
            state.clientSupport.addProperty("fullySupportedFrom", fullySupportedFrom);
            state.clientSupport.addProperty("stillSupportedFrom", stillSupportedFrom);
        }
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        try {
            synchronized (state) {
                boolean handled = sessionRoutes.handle(call) || courseRoutes.handle(call)
                        || matchRoutes.handle(call) || providerRoutes.handle(call);
                if (!handled) call.status(404, "text/plain", "no such resource: " + call.path);
            }
        } catch (com.google.gson.JsonParseException | IllegalStateException | NumberFormatException
                | NullPointerException | UnsupportedOperationException e) {
            // a missing, malformed or mistyped parameter or body
            call.error(18, "MissingArgument", "bad or missing input: " + e.getMessage());
        } catch (RuntimeException e) {
            call.status(500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** One request and its answer. */
    static final class Call {
        static final Gson GSON = new Gson();
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod().toUpperCase();
            path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            body = readAll(exchange.getRequestBody());
        }

        static void parseForm(String raw, Map<String, List<String>> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }

        /** Path below the client (or multimedia) web service, or null if it lies elsewhere. */
        String under(String prefix) {
            return path.startsWith(prefix) ? path.substring(prefix.length()) : null;
        }

        String q(String key) {
            List<String> values = query.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        long qLong(String key, long fallback) {
            String v = q(key);
            try {
                return v == null || v.isEmpty() ? fallback : Long.parseLong(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement bodyJson() {
            return JsonParser.parseString(bodyText());
        }

        Map<String, List<String>> form() {
            Map<String, List<String>> form = new LinkedHashMap<>();
            parseForm(bodyText(), form);
            return form;
        }

        /** The legacy layer asks for XML by sending no JSON accept header. */
        boolean wantsJson() {
            String accept = header("Accept");
            return accept != null && accept.contains("json");
        }

        /** The account of a valid X-Auth-Token, or null. */
        ServerState.Account user(ServerState state) {
            String token = header("X-Auth-Token");
            if (token == null || token.isEmpty()) return null;
            String[] parts = token.split(":");
            if (parts.length != 5) return null;
            ServerState.Session session = state.sessions.get(parts[4]);
            if (session == null || session.expires < System.currentTimeMillis()) return null;
            ServerState.Account account = state.accounts.get(session.userId);
            return account != null && account.userName.equals(decode(parts[2])) ? account : null;
        }

        void status(int code, String contentType, String text) {
            send(code, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        void send(int code, String contentType, byte[] bytes) {
            try {
                if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
                boolean empty = bytes == null || bytes.length == 0;
                exchange.sendResponseHeaders(code, empty ? -1 : bytes.length);
                if (!empty) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(bytes);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        void json(Object value) {
            status(200, "application/json; charset=utf-8", value instanceof JsonElement ? value.toString() : GSON.toJson(value));
        }

        void xml(String xml) {
            status(200, "application/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
        }

        void noContent() {
            send(204, null, null);
        }

        /** The success body that the app's response adapters read as "ok". */
        void ok() {
            if (wantsJson()) {
                JsonObject o = new JsonObject();
                o.addProperty("responseOk", "ok");
                json(o);
            } else {
                xml("<responseOk>ok</responseOk>");
            }
        }

        /** A web-service error in the body, with one of the codes the app's ExceptionUtil maps. */
        void error(int httpStatus, int errorCode, String errorName, String message) {
            if (wantsJson()) {
                JsonObject o = new JsonObject();
                o.addProperty("errorCode", errorCode);
                o.addProperty("errorName", errorName);
                o.addProperty("message", message);
                status(httpStatus, "application/json; charset=utf-8", o.toString());
            } else {
                status(httpStatus, "application/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error><errorCode>"
                        + errorCode + "</errorCode><errorName>" + Xml.esc(errorName) + "</errorName><message>"
                        + Xml.esc(message) + "</message></error>");
            }
        }

        void error(int errorCode, String errorName, String message) {
            error(200, errorCode, errorName, message);
        }

        void unauthorized() {
            error(401, 1, "AuthenticationFailed", "missing or invalid token");
        }
    }
}
