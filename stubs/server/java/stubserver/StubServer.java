/*
 * Stand-in for the app's server (which can't be had): its REST API under /api, its web pages and
 * pictures under /web and its push websocket under /ws, doing the real work on in-memory data
 * seeded from stubserver/seed.json. okhttp's MockWebServer does the HTTP and websocket serving.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StubServer {
    private static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());
    static final long TOKEN_SECONDS = 3600;

    private final MockWebServer server = new MockWebServer();
    private final Http.Router router = new Http.Router();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();
    private String base;
    private Db db;

    private record Session(String userId, long expires) {}

    private final Map<String, Session> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> captchaImages = new HashMap<>();
    final Set<String> verifiedEmails = new HashSet<>();
    private final Map<String, Http.Resp> blobs = new HashMap<>();
    private final Map<WebSocket, String> sockets = new ConcurrentHashMap<>();

    private StubServer() {}

    /** Starts a stand-in on a free port of 127.0.0.1, with fresh data from the seed. */
    public static StubServer start() {
        MWS_LOG.setLevel(Level.WARNING);
        StubServer s = new StubServer();
        try {
            s.server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.base = "http://127.0.0.1:" + s.server.getPort();
        s.db = new Db(s.webUrl());
        AuthRoutes.register(s.router);
        JoinRoutes.register(s.router);
        HouseRoutes.register(s.router);
        DealRoutes.register(s.router);
        ProfileRoutes.register(s.router);
        ContactRoutes.register(s.router);
        ChatRoutes.register(s.router);
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.dispatchRequest(request);
            }
        });
        return s;
    }

    public String apiUrl() { return base + "/api"; }

    public String webUrl() { return base + "/web"; }

    public String socketUrl() { return "ws://127.0.0.1:" + server.getPort(); }

    /** Points the app at this stand-in (the hosts UrlsConfig reads). */
    public void applyToSystemProperties() {
        System.setProperty("app.host.api", apiUrl());
        System.setProperty("app.host.web", webUrl());
        System.setProperty("app.host.socket", socketUrl());
    }

    public void shutdown() {
        for (WebSocket ws : sockets.keySet()) ws.close(1001, "server stopped");
        sockets.clear();
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The in-memory store (lock-free reads; use from tests between requests). */
    public Db db() { return db; }

    /** The last code "sent" by e-mail or SMS to that address, or null. */
    public String lastCode(String emailOrMobile) {
        synchronized (lock) {
            return codes.get(Db.normal(emailOrMobile));
        }
    }

    /** The answer of the last captcha issued for that identity, or null. */
    public String captchaAnswer(String identity) {
        synchronized (lock) {
            return captchas.get(Db.normal(identity));
        }
    }

    /** Makes every issued access token expired (refresh tokens stay valid). */
    public void expireTokens() {
        synchronized (lock) {
            tokens.replaceAll((k, v) -> new Session(v.userId(), 0));
        }
    }

    /** Sends a text frame on every open socket of that user; returns how many got it. */
    public int push(String userId, String socketFrameJson) {
        int n = 0;
        for (Map.Entry<WebSocket, String> e : sockets.entrySet()) {
            if (e.getValue().equals(userId) && e.getKey().send(socketFrameJson)) n++;
        }
        return n;
    }

    /** How many sockets that user has open. */
    public int openSockets(String userId) {
        int n = 0;
        for (String u : sockets.values()) if (u.equals(userId)) n++;
        return n;
    }

    /** Stores a text message from that user in the conversation and pushes it; returns the ChatBean. */
    public JsonObject chatFrom(String fromUserId, String conversationId, String text) {
        synchronized (lock) {
            JsonObject fields = new JsonObject();
            fields.addProperty("type", "text");
            fields.addProperty("text", text);
            return ChatRoutes.send(this, db.get("conversations", conversationId), fromUserId, fields);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        System.out.println("api    " + s.apiUrl());
        System.out.println("web    " + s.webUrl());
        System.out.println("socket " + s.socketUrl());
        System.out.println("login  agent@demo.test / +64 21 000 0001, password Secret123");
        Thread.currentThread().join();
    }

    // ---- session, codes and files used by the routes

    String randomToken() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** {"token", "refresh_token", "expires_in"} for a new session of that user. */
    JsonObject issueToken(String userId) {
        String token = randomToken(), refresh = randomToken();
        tokens.put(token, new Session(userId, Db.now() + TOKEN_SECONDS));
        refreshTokens.put(refresh, userId);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", TOKEN_SECONDS);
        return o;
    }

    JsonObject refresh(String refreshToken) {
        String userId = refreshTokens.remove(refreshToken);
        if (userId == null || db.user(userId) == null) throw Http.error(401, "Please log in again");
        return issueToken(userId);
    }

    void endSession(String token) {
        if (token != null) tokens.remove(token);
    }

    /** "Sends" a new 6-digit code to an e-mail or mobile; read it with lastCode. */
    String sendCode(String address) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(Db.normal(address), code);
        return code;
    }

    void checkCode(String address, String code) {
        String expected = codes.get(Db.normal(address));
        if (expected == null || !expected.equals(code == null ? "" : code.trim())) throw Http.error(400, "Wrong verification code");
    }

    /** A new 4-digit captcha for that identity; returns the URL of its picture. */
    String newCaptcha(String identity) {
        String answer = String.format("%04d", random.nextInt(10_000));
        captchas.put(Db.normal(identity), answer);
        String key = randomToken();
        captchaImages.put(key, answer);
        return webUrl() + "/captcha/" + key + ".png";
    }

    void checkCaptcha(String identity, String answer) {
        String expected = captchas.get(Db.normal(identity));
        if (expected == null || !expected.equalsIgnoreCase(answer == null ? "" : answer.trim())) throw Http.error(400, "Wrong captcha");
    }

    /** Stores bytes to serve under /web/<dir>/<id>.<ext>; returns their URL. */
    String storeBlob(String dir, String ext, String contentType, byte[] bytes) {
        String name = dir + "/" + db.newId() + "." + ext;
        blobs.put(name, Http.Resp.bytes(contentType, bytes));
        return webUrl() + "/" + name;
    }

    // ---- dispatch

    private MockResponse dispatchRequest(RecordedRequest rq) {
        String target = rq.getPath() == null ? "/" : rq.getPath();
        int qi = target.indexOf('?');
        String path = qi < 0 ? target : target.substring(0, qi);
        String query = qi < 0 ? "" : target.substring(qi + 1);
        if (path.startsWith("/ws/")) return socket(Http.decode(path.substring(4)));
        Http.Resp resp;
        try {
            synchronized (lock) {
                if (path.startsWith("/api/")) resp = api(rq, path.substring(5), query);
                else if (path.startsWith("/web/")) resp = WebPages.serve(this, path.substring(5), blobs, captchaImages);
                else throw Http.error(404, "Not found");
            }
        } catch (Http.ApiError e) {
            JsonObject msg = new JsonObject();
            msg.addProperty("message", e.getMessage());
            resp = Http.Resp.json(e.code, msg);
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject msg = new JsonObject();
            msg.addProperty("message", "Server error: " + e);
            resp = Http.Resp.json(500, msg);
        }
        MockResponse out = new MockResponse().setResponseCode(resp.code)
                .setHeader("Content-Type", resp.contentType)
                .setBody(new okio.Buffer().write(resp.body));
        for (Map.Entry<String, String> h : resp.headers.entrySet()) out.setHeader(h.getKey(), h.getValue());
        return out;
    }

    private Http.Resp api(RecordedRequest rq, String path, String query) {
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String auth = rq.getHeader("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        Http.Req r = new Http.Req(this, rq.getMethod(), path, Http.parseForm(query),
                Http.parseBody(rq.getHeader("Content-Type"), rq.getBody().readUtf8()), token);
        Object[] route = router.match(r);
        if (route == null) throw Http.error(404, "No such endpoint: " + r.method + " " + path);
        Session session = token == null ? null : tokens.get(token);
        if (session != null && session.expires() > Db.now()) r.user = db.user(session.userId());
        if ((Boolean) route[0] && r.user == null) {
            throw Http.error(401, token == null || token.isEmpty() ? "Please log in" : session == null ? "Invalid token" : "Token expired");
        }
        Object out = ((Http.Handler) route[1]).handle(r);
        if (out instanceof Http.Resp resp) return resp;
        return Http.Resp.json(200, out == null ? new JsonObject() : (JsonElement) out);
    }

    /** Upgrades /ws/<ws_token> to a websocket bound to that token's user ("" for device sockets). */
    private MockResponse socket(String wsToken) {
        String userId = "";
        synchronized (lock) {
            for (JsonObject u : db.all("users")) if (!wsToken.isEmpty() && wsToken.equals(Db.s(u, "ws_token"))) userId = Db.s(u, "id");
        }
        final String owner = userId;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.put(webSocket, owner);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                sockets.remove(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(webSocket);
            }
        });
    }
}
