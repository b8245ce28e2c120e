/*
 * Stand-in for the app's server (which can't be had): chat conversations and messages, stored in
 * memory; a message sent is pushed over the recipients' open sockets as a "mail" frame.
 */
package stubserver;

import static stubserver.Db.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class ChatRoutes {
    private ChatRoutes() {}

    static void register(Http.Router r) {
        r.add("GET", "chat/conversations", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : q.db.where("conversations", c -> Db.strings(c, "user_ids").contains(q.meId()))) {
                list.add(Views.conversation(q.db, c, q.meId()));
            }
            list.sort(Comparator.comparingLong((JsonObject c) -> Db.time(c, "update_at")).reversed());
            return DealRoutes.array(list);
        });
        r.add("GET", "chat/conversations/{id}", q -> Views.conversation(q.db, mine(q, q.p("id")), q.meId()));
        r.add("POST", "chat/conversations", q -> {
            JsonObject other = q.db.get("users", q.need("userId"));
            return Views.conversation(q.db, between(q, s(other, "id")), q.meId());
        });
        r.add("GET", "chat/conversations/{id}/messages", ChatRoutes::messages);
        r.add("PUT", "chat/conversations/{id}/read", q -> {
            JsonObject c = mine(q, q.p("id"));
            List<JsonObject> msgs = q.db.chatMessages(s(c, "id"));
            String upTo = msgs.isEmpty() ? "0" : s(msgs.get(msgs.size() - 1), "id");
            for (JsonObject m : msgs) if (s(m, "id").equals(q.f("msgId"))) upTo = s(m, "id");
            if (!c.has("reads")) c.add("reads", new JsonObject());
            JsonObject reads = c.getAsJsonObject("reads");
            if (!reads.has(q.meId()) || Long.parseLong(upTo) > reads.get(q.meId()).getAsLong()) reads.addProperty(q.meId(), upTo);
            return null;
        });
        r.add("POST", "chat/messages", ChatRoutes::post);
    }

    private static JsonObject mine(Http.Req q, String conversationId) {
        JsonObject c = q.db.get("conversations", conversationId);
        if (!Db.strings(c, "user_ids").contains(q.meId())) throw Http.error(404, "Not found");
        return c;
    }

    /** The conversation of the logged-in user with another user, created when missing. */
    private static JsonObject between(Http.Req q, String otherId) {
        if (otherId.equals(q.meId())) throw Http.error(400, "You cannot chat with yourself");
        for (JsonObject c : q.db.all("conversations")) {
            List<String> ids = Db.strings(c, "user_ids");
            if (ids.size() == 2 && ids.contains(q.meId()) && ids.contains(otherId)) return c;
        }
        JsonObject c = new JsonObject();
        c.add("user_ids", Db.array(List.of(q.meId(), otherId)));
        c.addProperty("is_support", false);
        c.addProperty("create_at", String.valueOf(Db.now()));
        c.add("reads", new JsonObject());
        return q.db.insert("conversations", c);
    }

    /**
     * ?before=<msgId>: the 20 (or limit) older ones; ?after=<msgId>: all newer ones; an empty
     * after: the latest 100 (the newest page); neither: the latest 20.
     */
    private static Object messages(Http.Req q) {
        List<JsonObject> msgs = q.db.chatMessages(s(mine(q, q.p("id")), "id"));
        long before = Http.num(q.q("before"), 0), after = Http.num(q.q("after"), 0);
        int limit = Http.num(q.q("limit"), q.query.containsKey("after") ? 100 : 20);
        List<JsonObject> out = new ArrayList<>();
        if (after > 0) {
            for (JsonObject m : msgs) if (Long.parseLong(s(m, "id")) > after) out.add(m);
        } else {
            for (JsonObject m : msgs) if (before == 0 || Long.parseLong(s(m, "id")) < before) out.add(m);
            out = out.subList(Math.max(0, out.size() - limit), out.size());
        }
        JsonArray a = new JsonArray();
        for (JsonObject m : out) a.add(Views.chatBean(q.db, m));
        return a;
    }

    private static Object post(Http.Req q) {
        String to = q.need("to");
        JsonObject c = q.db.find("conversations", to);
        if (c == null || !Db.strings(c, "user_ids").contains(q.meId())) {
            if (q.db.user(to) == null) throw Http.error(404, "No such conversation");
            c = between(q, to);
        }
        String type = q.need("type");
        JsonObject fields = new JsonObject();
        switch (type) {
            case "text" -> {
                fields.addProperty("type", "text");
                fields.addProperty("text", q.has("content") ? q.need("content") : q.need("text"));
            }
            case "image" -> {
                fields.addProperty("type", "image");
                fields.addProperty("image", blob(q, q.need("image"), "images", "jpg", "image/jpeg"));
            }
            case "voice", "audio" -> {
                String data = q.has("voice") ? q.need("voice") : q.need("audio");
                JsonObject audio = new JsonObject();
                audio.addProperty("url", blob(q, data, "media", "aac", "audio/aac"));
                audio.addProperty("duration", Http.num(q.f("duration"), 0));
                fields.addProperty("type", "audio");
                fields.add("audio", audio);
            }
            case "custom" -> {
                JsonObject custom;
                try {
                    custom = JsonParser.parseString(q.need("custom")).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw Http.error(400, "custom is not a JSON object");
                }
                fields.addProperty("type", "custom");
                fields.add("custom", custom);
            }
            default -> throw Http.error(400, "Unknown message type " + type);
        }
        return send(q.server, c, q.meId(), fields);
    }

    private static String blob(Http.Req q, String data, String dir, String ext, String contentType) {
        if (data.startsWith("http://") || data.startsWith("https://")) return data;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(JoinRoutes.stripDataUrl(data));
            boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            return png ? q.server.storeBlob(dir, "png", "image/png", bytes) : q.server.storeBlob(dir, ext, contentType, bytes);
        } catch (IllegalArgumentException e) {
            throw Http.error(400, "The " + dir + " data is not base64");
        }
    }

    /** Stores a message and pushes it to the other participants; returns its ChatBean. */
    static JsonObject send(StubServer server, JsonObject conversation, String senderId, JsonObject fields) {
        Db db = server.db();
        JsonObject m = fields.deepCopy();
        m.addProperty("id", db.newId());
        m.addProperty("conversation_id", s(conversation, "id"));
        m.addProperty("sender_id", senderId);
        m.addProperty("create_at", String.valueOf(Db.now()));
        db.insert("chat_messages", m);
        if (!conversation.has("reads")) conversation.add("reads", new JsonObject());
        conversation.getAsJsonObject("reads").addProperty(senderId, s(m, "id"));
        JsonObject bean = Views.chatBean(db, m);
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "mail");
        frame.add("data", bean);
        frame.addProperty("push_id", "push-" + s(m, "id"));
        JsonArray frames = new JsonArray();
        frames.add(frame);
        for (String u : Db.strings(conversation, "user_ids")) if (!u.equals(senderId)) server.push(u, frames.toString());
        return bean;
    }
}
