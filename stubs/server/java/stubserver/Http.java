/*
 * Stand-in for the app's server (which can't be had): the request, response and route-table
 * plumbing that the route files share. The routes do the real work on the in-memory data of Db.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {
    private Http() {}

    /** An error answered as {code} {"message": ...}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static ApiError error(int code, String message) {
        return new ApiError(code, message);
    }

    /** A response other than a plain 200 JSON body. */
    static final class Resp {
        int code = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        static Resp json(int code, JsonElement json) {
            Resp r = new Resp();
            r.code = code;
            r.body = json.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp bytes(String contentType, byte[] body) {
            Resp r = new Resp();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        static Resp html(String html) {
            return bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    /** One incoming API call: path parameters, query, form body and the logged-in user. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form;
        final Map<String, String> params = new LinkedHashMap<>();
        final String token;
        JsonObject user;
        final StubServer server;
        final Db db;

        Req(StubServer server, String method, String path, Map<String, String> query, Map<String, String> form, String token) {
            this.server = server;
            this.db = server.db();
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.token = token;
        }

        String p(String name) {
            return params.get(name);
        }

        /** Query value, "" when absent. */
        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        /** Form value, "" when absent. */
        String f(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        boolean has(String name) {
            return form.containsKey(name);
        }

        /** Form value that must be present and non-empty, else 400. */
        String need(String name) {
            String v = f(name).trim();
            if (v.isEmpty()) throw error(400, "Please fill in " + name);
            return v;
        }

        JsonObject me() {
            if (user == null) throw error(401, "Please log in");
            return user;
        }

        String meId() {
            return Db.s(me(), "id");
        }

        /** The page of items given by offset/limit, with the X-Total-Count header. */
        Resp page(List<? extends JsonElement> items) {
            int offset = num(q("offset"), 0);
            int limit = num(q("limit"), Integer.MAX_VALUE);
            JsonArray out = new JsonArray();
            for (int i = Math.max(0, offset); i < items.size() && out.size() < limit; i++) out.add(items.get(i));
            Resp r = Resp.json(200, out);
            r.headers.put("X-Total-Count", String.valueOf(items.size()));
            return r;
        }
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Parses a=b&c=d (URL-encoded). */
    static Map<String, String> parseForm(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    /** Parses a request body: a form, or a JSON object whose values are taken as strings. */
    static Map<String, String> parseBody(String contentType, String body) {
        String t = body == null ? "" : body.trim();
        if ((contentType != null && contentType.contains("json")) || t.startsWith("{")) {
            Map<String, String> out = new LinkedHashMap<>();
            if (t.isEmpty()) return out;
            JsonObject o = JsonParser.parseString(t).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                out.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            return out;
        }
        return parseForm(t);
    }

    /** Verb + path pattern ("houses/{id}/report/url") → handler. */
    static final class Router {
        private record Route(String verb, String[] parts, boolean auth, Handler handler) {}

        private final List<Route> routes = new ArrayList<>();

        /** A route that needs a valid token. */
        void add(String verb, String pattern, Handler h) {
            routes.add(new Route(verb, pattern.split("/"), true, h));
        }

        /** A route open without login (the user is still set when a valid token comes along). */
        void open(String verb, String pattern, Handler h) {
            routes.add(new Route(verb, pattern.split("/"), false, h));
        }

        /** Finds the route, fills r.params; null when no route matches. Returns [auth, handler]. */
        Object[] match(Req r) {
            String[] segs = r.path.split("/");
            boolean pathKnown = false;
            for (Route route : routes) {
                if (route.parts.length != segs.length) continue;
                Map<String, String> params = new LinkedHashMap<>();
                boolean ok = true;
                for (int i = 0; i < segs.length && ok; i++) {
                    String p = route.parts[i];
                    if (p.startsWith("{")) params.put(p.substring(1, p.length() - 1), decode(segs[i]));
                    else ok = p.equals(segs[i]);
                }
                if (!ok) continue;
                pathKnown = true;
                if (!route.verb.equals(r.method)) continue;
                r.params.putAll(params);
                return new Object[]{route.auth, route.handler};
            }
            if (pathKnown) throw error(405, "Method not allowed");
            return null;
        }
    }
}
