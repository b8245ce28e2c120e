/*
 * Stand-in for the app's server (which can't be had): profile pick lists (languages, skills,
 * suburbs), the agent's testimonials and the system messages, on the in-memory data.
 */
package stubserver;

import static stubserver.Db.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class ProfileRoutes {
    private ProfileRoutes() {}

    static void register(Http.Router r) {
        r.add("GET", "languages", q -> q.db.root().getAsJsonArray("languages").deepCopy());
        r.add("GET", "skills", q -> q.db.root().getAsJsonArray("skills").deepCopy());
        r.add("GET", "suburbs", q -> {
            String key = q.q("key").trim();
            JsonArray out = new JsonArray();
            for (JsonElement e : q.db.root().getAsJsonArray("suburbs")) {
                if (out.size() < 20 && !key.isEmpty() && Db.contains(s(e.getAsJsonObject(), "label"), key)) out.add(e.deepCopy());
            }
            return out;
        });
        r.add("POST", "testimonials", q -> {
            JsonObject t = new JsonObject();
            t.addProperty("id", q.db.newId());
            t.addProperty("body", q.need("body"));
            myAgent(q).getAsJsonArray("testimonials").add(t);
            return t.deepCopy();
        });
        r.add("PUT", "testimonials/{id}", q -> {
            JsonObject t = testimonial(q);
            t.addProperty("body", q.need("body"));
            return t.deepCopy();
        });
        r.add("DELETE", "testimonials/{id}", q -> {
            myAgent(q).getAsJsonArray("testimonials").remove(testimonial(q));
            return null;
        });

        // system messages
        r.add("GET", "messages/offset-limit", q -> q.page(DealRoutes.newest(mine(q), "create_at", m -> Views.systemMessage(q.db, m))));
        r.add("GET", "messages/read/all", q -> {
            for (JsonObject m : mine(q)) m.addProperty("is_read", true);
            return null;
        });
        r.add("DELETE", "messages/all", q -> {
            for (JsonObject m : mine(q)) q.db.delete("messages", s(m, "id"));
            return null;
        });
        r.add("GET", "messages/{id}", q -> {
            JsonObject m = q.db.get("messages", q.p("id"));
            if (!q.meId().equals(s(m, "user_id"))) throw Http.error(404, "Not found");
            m.addProperty("is_read", true);
            return Views.systemMessage(q.db, m);
        });
        r.add("DELETE", "messages/{ids}", q -> {
            List<String> ids = Db.split(q.p("ids"));
            for (JsonObject m : mine(q)) if (ids.contains(s(m, "id"))) q.db.delete("messages", s(m, "id"));
            return null;
        });
    }

    private static List<JsonObject> mine(Http.Req q) {
        return q.db.where("messages", m -> q.meId().equals(s(m, "user_id")));
    }

    private static JsonObject myAgent(Http.Req q) {
        JsonObject agent = q.db.agentOf(q.me());
        if (agent == null) throw Http.error(403, "You have no agent profile");
        if (!agent.has("testimonials")) agent.add("testimonials", new JsonArray());
        return agent;
    }

    private static JsonObject testimonial(Http.Req q) {
        for (JsonElement e : myAgent(q).getAsJsonArray("testimonials")) {
            if (q.p("id").equals(s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        throw Http.error(404, "Not found");
    }
}
