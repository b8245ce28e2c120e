/*
 * Stand-in for the app's server (which can't be had): the agent's contacts with their remarks
 * and tags, kept per owner in the in-memory contacts and tags tables.
 */
package stubserver;

import static stubserver.Db.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ContactRoutes {
    private ContactRoutes() {}

    static void register(Http.Router r) {
        r.add("GET", "contacts", q -> {
            String keyword = q.q("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : q.db.where("contacts", c -> q.meId().equals(s(c, "owner_id")))) {
                JsonObject u = q.db.user(s(c, "user_id"));
                if (u == null) continue;
                JsonObject remark = c.getAsJsonObject("remark");
                String text = Views.fullName(u) + " " + s(u, "email") + " " + s(remark, "alias") + " " + s(remark, "phone") + " " + s(remark, "email");
                if (keyword.isEmpty() || Db.contains(text, keyword)) out.add(Views.contactAgent(q.db, c));
            }
            out.sort(Comparator.comparing((JsonObject o) -> s(o, "userName").toLowerCase()));
            return DealRoutes.array(out);
        });
        r.add("POST", "contacts/{id}", q -> {
            JsonObject u = q.db.get("users", q.p("id"));
            contact(q, u);
            return Views.friend(q.db, q.meId(), u);
        });
        r.add("DELETE", "contacts/{id}", q -> {
            JsonObject c = Views.contactOf(q.db, q.meId(), q.p("id"));
            if (c == null) throw Http.error(404, "Not a contact");
            q.db.delete("contacts", s(c, "id"));
            return null;
        });
        r.add("POST", "users", q -> {
            JsonArray out = new JsonArray();
            for (String id : Db.split(q.f("accids"))) {
                JsonObject u = q.db.user(id);
                if (u != null) out.add(Views.friend(q.db, q.meId(), u));
            }
            return out;
        });
        r.add("GET", "users/{id}", q -> Views.friend(q.db, q.meId(), q.db.get("users", q.p("id"))));
        r.add("PUT", "users/{id}", q -> {
            JsonObject u = q.db.get("users", q.p("id"));
            JsonObject remark = contact(q, u).getAsJsonObject("remark");
            for (String k : new String[]{"alias", "description", "phone", "email"}) if (q.has(k)) remark.addProperty(k, q.f(k));
            return Views.friend(q.db, q.meId(), u);
        });
        r.add("PUT", "users/{id}/tags", q -> {
            JsonObject u = q.db.get("users", q.p("id"));
            String id = s(u, "id");
            List<String> tagIds = Db.split(q.f("tagIds"));
            for (JsonObject t : myTags(q)) {
                List<String> members = Db.strings(t, "user_ids");
                members.remove(id);
                if (tagIds.contains(s(t, "id"))) members.add(id);
                t.add("user_ids", Db.array(members));
            }
            for (String label : Db.split(q.f("aliases"))) {
                JsonObject t = myTags(q).stream().filter(x -> s(x, "label").equalsIgnoreCase(label)).findFirst().orElse(null);
                if (t == null) t = newTag(q, label);
                List<String> members = Db.strings(t, "user_ids");
                if (!members.contains(id)) members.add(id);
                t.add("user_ids", Db.array(members));
            }
            return Views.friend(q.db, q.meId(), u);
        });

        r.add("GET", "tags", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : myTags(q)) out.add(Views.tag(q.db, t));
            return out;
        });
        r.add("POST", "tags", q -> {
            String label = q.need("alias");
            if (myTags(q).stream().anyMatch(t -> s(t, "label").equalsIgnoreCase(label))) throw Http.error(409, "This tag already exists");
            JsonObject t = newTag(q, label);
            t.add("user_ids", Db.array(users(q)));
            return Views.tag(q.db, t);
        });
        r.add("PUT", "tags/{id}", q -> {
            JsonObject t = myTag(q);
            if (q.has("alias")) t.addProperty("label", q.need("alias"));
            if (q.has("userIds")) t.add("user_ids", Db.array(users(q)));
            return Views.tag(q.db, t);
        });
        r.add("DELETE", "tags/{id}", q -> {
            q.db.delete("tags", s(myTag(q), "id"));
            return null;
        });
    }

    /** The owner's contact row for that user, created when missing. */
    private static JsonObject contact(Http.Req q, JsonObject u) {
        if (s(u, "id").equals(q.meId())) throw Http.error(400, "You cannot add yourself");
        JsonObject c = Views.contactOf(q.db, q.meId(), s(u, "id"));
        if (c != null) return c;
        c = new JsonObject();
        c.addProperty("owner_id", q.meId());
        c.addProperty("user_id", s(u, "id"));
        JsonObject remark = new JsonObject();
        for (String k : new String[]{"alias", "description", "phone", "email"}) remark.addProperty(k, "");
        c.add("remark", remark);
        return q.db.insert("contacts", c);
    }

    private static List<JsonObject> myTags(Http.Req q) {
        return q.db.where("tags", t -> q.meId().equals(s(t, "owner_id")));
    }

    private static JsonObject myTag(Http.Req q) {
        JsonObject t = q.db.get("tags", q.p("id"));
        if (!q.meId().equals(s(t, "owner_id"))) throw Http.error(404, "Not found");
        return t;
    }

    private static JsonObject newTag(Http.Req q, String label) {
        JsonObject t = new JsonObject();
        t.addProperty("owner_id", q.meId());
        t.addProperty("label", label);
        t.add("user_ids", new JsonArray());
        return q.db.insert("tags", t);
    }

    /** The userIds of the form that name existing users. */
    private static List<String> users(Http.Req q) {
        List<String> out = new ArrayList<>();
        for (String id : Db.split(q.f("userIds"))) if (q.db.user(id) != null && !out.contains(id)) out.add(id);
        return out;
    }
}
