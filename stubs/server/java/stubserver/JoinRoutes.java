/*
 * Stand-in for the app's server (which can't be had): the join flows (find an agent profile,
 * claim it by e-mail or code, create one for audit), the region/brand/office pickers and image
 * upload, working on the in-memory agents, users and offices.
 */
package stubserver;

import static stubserver.Db.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;

final class JoinRoutes {
    private JoinRoutes() {}

    static void register(Http.Router r) {
        r.open("GET", "agents", JoinRoutes::search);
        r.open("GET", "agents/{id}", q -> Views.agentList(q.db, q.db.get("agents", q.p("id"))));
        r.open("POST", "agents/{id}/email", JoinRoutes::registerWithEmail);
        r.add("POST", "agents/{id}/user/code", q -> {
            JsonObject agent = q.db.get("agents", q.p("id"));
            if (s(agent, "email").isEmpty()) throw Http.error(400, "This agent has no e-mail");
            q.server.sendCode(s(agent, "email"));
            return null;
        });
        r.add("POST", "agents/{id}/user", JoinRoutes::bindAgent);
        r.open("POST", "agents/code", q -> {
            q.server.sendCode(q.need("email"));
            return null;
        });
        r.open("POST", "agents", JoinRoutes::createAgent);
        r.open("GET", "offices/{id}/agents", q -> {
            q.db.get("offices", q.p("id"));
            JsonArray out = new JsonArray();
            for (JsonObject a : q.db.where("agents", a -> q.p("id").equals(s(a, "office_id")))) out.add(Views.agentList(q.db, a));
            return out;
        });
        r.open("GET", "regions", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : q.db.all("regions")) out.add(o.deepCopy());
            return out;
        });
        r.open("GET", "brands", q -> {
            String region = once(q.q("region"));
            JsonArray out = new JsonArray();
            for (JsonObject b : q.db.all("brands")) {
                if (region.isEmpty() || Db.strings(b, "regions").contains(region)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("label", s(b, "label"));
                    out.add(o);
                }
            }
            return out;
        });
        r.open("GET", "offices", q -> {
            String brand = once(q.q("brand")), region = once(q.q("region"));
            JsonArray out = new JsonArray();
            for (JsonObject o : q.db.all("offices")) {
                if ((brand.isEmpty() || brand.equals(s(o, "brand"))) && (region.isEmpty() || region.equals(s(o, "region")))) {
                    out.add(Views.office(q.db, s(o, "id")));
                }
            }
            return out;
        });
        r.open("POST", "image", q -> {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(stripDataUrl(q.need("src")));
            } catch (IllegalArgumentException e) {
                throw Http.error(400, "src is not base64");
            }
            boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            JsonObject o = new JsonObject();
            o.addProperty("url", q.server.storeBlob("images", png ? "png" : "jpg", png ? "image/png" : "image/jpeg", bytes));
            return o;
        });
    }

    /** The app URL-encodes region and brand before they are encoded again into the query. */
    static String once(String v) {
        return v.matches(".*(%[0-9A-Fa-f]{2}|\\+).*") ? Http.decode(v) : v;
    }

    static String stripDataUrl(String src) {
        int comma = src.indexOf(',');
        return src.startsWith("data:") && comma > 0 ? src.substring(comma + 1) : src;
    }

    private static Object search(Http.Req q) {
        String email = q.q("email").trim(), mobile = Db.normal(q.q("mobile")), last = q.q("lastName").trim(), first = q.q("firstName").trim();
        JsonArray out = new JsonArray();
        if (email.isEmpty() && mobile.isEmpty() && last.isEmpty() && first.isEmpty()) return out;
        for (JsonObject a : q.db.all("agents")) {
            if (!email.isEmpty() && !Db.contains(s(a, "email"), email)) continue;
            if (!mobile.isEmpty() && !Db.normal(s(a, "mobile")).equals(mobile)) continue;
            if (!last.isEmpty() && !s(a, "last_name").equalsIgnoreCase(last)) continue;
            if (!first.isEmpty() && !s(a, "first_name").equalsIgnoreCase(first)) continue;
            out.add(Views.agentList(q.db, a));
        }
        return out;
    }

    /** Creates the account of an agent found by e-mail; the e-mail must have been verified by code. */
    private static Object registerWithEmail(Http.Req q) {
        JsonObject agent = q.db.get("agents", q.p("id"));
        String email = q.need("email");
        if (!q.server.verifiedEmails.contains(Db.normal(email))) throw Http.error(400, "Please verify your e-mail first");
        if (!s(agent, "user_id").isEmpty()) throw Http.error(409, "This agent already has an account");
        if (q.db.userByAccount(email) != null) throw Http.error(409, "This e-mail is already registered");
        JsonObject u = new JsonObject();
        u.addProperty("email", email);
        u.addProperty("mobile", "");
        u.addProperty("password", AuthRoutes.checkPassword(q.f("password")));
        u.addProperty("first_name", s(agent, "first_name"));
        u.addProperty("last_name", s(agent, "last_name"));
        u.addProperty("gender", "");
        u.addProperty("avatar", s(agent, "icon"));
        // the invitation went to the agent's own address: approved at once, otherwise audited
        boolean own = Db.normal(email).equals(Db.normal(s(agent, "email")));
        u.addProperty("audit_status", own ? "1" : "2");
        u.addProperty("agent_id", s(agent, "id"));
        u.addProperty("ws_token", "ws-" + q.server.randomToken());
        q.db.insert("users", u);
        agent.addProperty("user_id", s(u, "id"));
        q.server.verifiedEmails.remove(Db.normal(email));
        return q.server.issueToken(s(u, "id"));
    }

    /** Links the logged-in user to an agent, proved by the code sent to the agent's e-mail. */
    private static Object bindAgent(Http.Req q) {
        JsonObject agent = q.db.get("agents", q.p("id"));
        q.server.checkCode(s(agent, "email"), q.f("code"));
        if (!s(agent, "user_id").isEmpty() && !s(agent, "user_id").equals(q.meId())) throw Http.error(409, "This agent already has an account");
        JsonObject old = q.db.agentOf(q.me());
        if (old != null && old != agent) old.addProperty("user_id", "");
        agent.addProperty("user_id", q.meId());
        if (!q.f("reaa").isEmpty()) agent.addProperty("reaa", q.f("reaa"));
        q.me().addProperty("agent_id", s(agent, "id"));
        q.me().addProperty("audit_status", "1");
        return null;
    }

    /**
     * A new agent profile, waiting for audit ("2"); linked to the logged-in user if any. The code
     * sent to the e-mail is checked when the form carries one (the older add-agent form sends none).
     */
    private static Object createAgent(Http.Req q) {
        String email = q.need("email");
        if (q.f("firstName").isBlank() && q.f("lastName").isBlank()) throw Http.error(400, "Please fill in your name");
        q.db.get("offices", q.need("officeId"));
        if (q.has("code")) q.server.checkCode(email, q.f("code"));
        if (!q.db.where("agents", a -> Db.normal(email).equals(Db.normal(s(a, "email")))).isEmpty()) {
            throw Http.error(409, "An agent profile with this e-mail already exists");
        }
        JsonObject a = new JsonObject();
        a.addProperty("user_id", q.user == null ? "" : q.meId());
        a.addProperty("first_name", q.f("firstName"));
        a.addProperty("last_name", q.f("lastName"));
        a.addProperty("email", email);
        a.addProperty("mobile", q.user == null ? "" : s(q.user, "mobile"));
        a.addProperty("icon", q.has("avatar") ? q.f("avatar") : q.f("icon"));
        a.addProperty("office_id", q.f("officeId"));
        a.addProperty("reaa", q.f("reaa"));
        a.addProperty("audit_status", "2");
        for (String k : new String[]{"job_title", "experience", "summary"}) a.addProperty(k, "");
        for (String k : new String[]{"skills", "languages", "testimonials", "areas", "permissions"}) a.add(k, new JsonArray());
        q.db.insert("agents", a);
        if (q.user != null) {
            JsonObject old = q.db.agentOf(q.user);
            if (old != null) old.addProperty("user_id", "");
            q.user.addProperty("agent_id", s(a, "id"));
            q.user.addProperty("audit_status", "2");
        }
        return Views.agentList(q.db, a);
    }
}
