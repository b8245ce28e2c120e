/*
 * Stand-in for the app's server (which can't be had): login, tokens, the own account (info,
 * password, mobile) and the e-mail/SMS codes and captcha, working on the in-memory users.
 */
package stubserver;

import static stubserver.Db.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AuthRoutes {
    private AuthRoutes() {}

    static void register(Http.Router r) {
        r.open("POST", "token", AuthRoutes::login);
        r.open("POST", "token/refresh", q -> q.server.refresh(q.need("refreshToken")));
        r.open("GET", "logout", q -> {
            q.server.endSession(q.token);
            return null;
        });
        r.add("GET", "info", q -> Views.userInfo(q.db, q.me()));
        r.add("PUT", "info", AuthRoutes::editInfo);
        r.add("GET", "permissions", q -> {
            JsonObject agent = q.db.agentOf(q.me());
            return Db.array(agent == null ? java.util.List.of() : Db.strings(agent, "permissions"));
        });

        // passwords
        r.add("PUT", "password", q -> {
            JsonObject me = q.me();
            if (!s(me, "password").equals(q.f("oldPassword"))) throw Http.error(400, "The current password is wrong");
            me.addProperty("password", checkPassword(q.f("password")));
            me.addProperty("is_have_to_change_pass", false);
            q.server.endSession(q.token);
            return q.server.issueToken(s(me, "id"));
        });
        r.add("PUT", "password/reset", q -> {
            q.me().addProperty("password", checkPassword(q.f("password")));
            q.me().addProperty("is_have_to_change_pass", false);
            return null;
        });
        r.open("POST", "password/email/code", q -> {
            existing(q, q.need("email"));
            q.server.sendCode(q.f("email"));
            return null;
        });
        r.open("POST", "password/email/code/verify", q -> {
            q.server.checkCode(q.need("email"), q.f("code"));
            return null;
        });
        r.open("POST", "password/email", q -> {
            JsonObject u = existing(q, q.need("email"));
            q.server.checkCode(q.f("email"), q.f("code"));
            u.addProperty("password", checkPassword(q.f("password")));
            return null;
        });
        r.open("POST", "password/code", q -> {
            existing(q, q.need("mobile"));
            q.server.checkCaptcha(q.f("mobile"), q.f("captcha"));
            q.server.sendCode(q.f("mobile"));
            return null;
        });
        r.open("POST", "password", q -> {
            JsonObject u = existing(q, q.need("mobile"));
            q.server.checkCode(q.f("mobile"), q.f("code"));
            u.addProperty("password", checkPassword(q.f("password")));
            return null;
        });

        // captcha and codes
        r.open("POST", "captcha", q -> {
            JsonObject o = new JsonObject();
            o.addProperty("scr", q.server.newCaptcha(q.need("identity")));
            return o;
        });
        r.open("POST", "mobile/code", q -> {
            q.server.checkCaptcha(q.need("mobile"), q.f("captcha"));
            JsonObject u = q.db.userByAccount(q.f("mobile"));
            if (u != null) throw Http.error(409, "This mobile is already registered");
            q.server.sendCode(q.f("mobile"));
            return null;
        });
        r.add("PUT", "mobile/code", q -> {
            q.server.checkCaptcha(q.need("mobile"), q.f("captcha"));
            JsonObject u = q.db.userByAccount(q.f("mobile"));
            if (u != null && u != q.me()) throw Http.error(409, "This mobile is already registered");
            q.server.sendCode(q.f("mobile"));
            return null;
        });
        r.open("POST", "mobile/code/verify", q -> {
            q.server.checkCode(q.need("mobile"), q.f("code"));
            return null;
        });
        r.open("POST", "mobile", AuthRoutes::registerByMobile);
        r.add("PUT", "mobile", q -> {
            String mobile = q.need("mobile");
            q.server.checkCode(mobile, q.f("code"));
            JsonObject other = q.db.userByAccount(mobile);
            if (other != null && other != q.me()) throw Http.error(409, "This mobile is already registered");
            q.me().addProperty("mobile", mobile);
            JsonObject agent = q.db.agentOf(q.me());
            if (agent != null) agent.addProperty("mobile", mobile);
            return null;
        });
        r.open("POST", "email/code", q -> {
            q.server.sendCode(q.need("email"));
            return null;
        });
        r.open("PUT", "email/code/verify", q -> {
            q.server.checkCode(q.need("email"), q.f("code"));
            q.server.verifiedEmails.add(Db.normal(q.f("email")));
            return null;
        });
    }

    private static Object login(Http.Req q) {
        String account = q.has("email") ? q.f("email") : q.f("mobile");
        JsonObject u = q.db.userByAccount(account);
        if (u == null || account.isEmpty() || !s(u, "password").equals(q.f("password"))) {
            throw Http.error(400, "Wrong account or password");
        }
        JsonObject last = new JsonObject();
        last.addProperty("time", String.valueOf(Db.now()));
        last.addProperty("ip", "127.0.0.1");
        JsonObject token = q.server.issueToken(s(u, "id"));
        // the app shows the previous login; keep it and remember this one for next time
        if (u.has("next_login")) u.add("last_login", u.get("next_login"));
        u.add("next_login", last);
        return token;
    }

    private static Object editInfo(Http.Req q) {
        JsonObject me = q.me();
        for (String k : new String[]{"firstName", "lastName"}) if (q.has(k) && q.f(k).trim().isEmpty()) throw Http.error(400, "Please enter your name");
        if (q.has("email") && !q.f("email").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Http.error(400, "Please enter a valid e-mail");
        JsonObject agent = q.db.agentOf(me);
        if (q.has("avatar")) me.addProperty("avatar", q.f("avatar"));
        if (q.has("lastName")) me.addProperty("last_name", q.f("lastName"));
        if (q.has("firstName")) me.addProperty("first_name", q.f("firstName"));
        if (q.has("gender")) me.addProperty("gender", q.f("gender"));
        if (agent != null) {
            if (q.has("avatar")) agent.addProperty("icon", q.f("avatar"));
            if (q.has("lastName")) agent.addProperty("last_name", q.f("lastName"));
            if (q.has("firstName")) agent.addProperty("first_name", q.f("firstName"));
            if (q.has("email")) agent.addProperty("email", q.f("email"));
            if (q.has("workPhone")) agent.addProperty("mobile", q.f("workPhone"));
            if (q.has("experience")) agent.addProperty("experience", q.f("experience"));
            if (q.has("jobTitle")) agent.addProperty("job_title", q.f("jobTitle"));
            if (q.has("summary")) agent.addProperty("summary", q.f("summary"));
            if (q.has("description")) agent.addProperty("service_description", q.f("description"));
            if (q.has("awards")) agent.addProperty("awards", q.f("awards"));
            if (q.has("language")) agent.add("languages", Db.array(Db.split(q.f("language"))));
            if (q.has("skills")) agent.add("skills", Db.array(Db.split(q.f("skills"))));
            if (q.has("area")) {
                JsonArray areas = new JsonArray();
                for (String id : Db.split(q.f("area"))) {
                    JsonObject suburb = null;
                    for (var e : q.db.root().getAsJsonArray("suburbs")) if (id.equals(s(e.getAsJsonObject(), "id"))) suburb = e.getAsJsonObject();
                    if (suburb != null) areas.add(suburb.deepCopy());
                }
                agent.add("areas", areas);
            }
            permission(q, agent, "enableChat", "PERMISSION_ENABLE_CHAT");
            permission(q, agent, "marketingEmail", "PERMISSION_MARKETING_EMAIL");
            permission(q, agent, "systemMessage", "PERMISSION_SYSTEM_MESSAGE");
        } else if (q.has("email")) {
            me.addProperty("email", q.f("email"));
        }
        return Views.userInfo(q.db, me);
    }

    private static void permission(Http.Req q, JsonObject agent, String key, String permission) {
        if (!q.has(key)) return;
        java.util.List<String> list = Db.strings(agent, "permissions");
        list.remove(permission);
        if ("1".equals(q.f(key))) list.add(permission);
        agent.add("permissions", Db.array(list));
    }

    private static Object registerByMobile(Http.Req q) {
        String mobile = q.need("mobile");
        q.server.checkCode(mobile, q.f("code"));
        if (q.db.userByAccount(mobile) != null) throw Http.error(409, "This mobile is already registered");
        JsonObject u = new JsonObject();
        u.addProperty("email", "");
        u.addProperty("mobile", mobile);
        u.addProperty("password", checkPassword(q.f("password")));
        u.addProperty("first_name", q.f("firstName"));
        u.addProperty("last_name", q.f("lastName"));
        u.addProperty("gender", "");
        u.addProperty("avatar", "");
        u.addProperty("audit_status", "0");
        u.addProperty("agent_id", "");
        u.addProperty("ws_token", "ws-" + q.server.randomToken());
        q.db.insert("users", u);
        return q.server.issueToken(s(u, "id"));
    }

    static JsonObject existing(Http.Req q, String account) {
        JsonObject u = q.db.userByAccount(account);
        if (u == null) throw Http.error(404, "No account with " + account);
        return u;
    }

    static String checkPassword(String password) {
        if (password.length() < 6) throw Http.error(400, "The password needs at least 6 characters");
        return password;
    }
}
