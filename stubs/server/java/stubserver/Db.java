/*
 * Stand-in for the app's server (which can't be had): its in-memory store, loaded from
 * stubserver/seed.json. Rows are gson JsonObjects kept mutable; routes read and write them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Db {
    private final JsonObject root;
    private int nextId = 1000;

    Db(String webUrl) {
        String text;
        try (InputStream in = Db.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("stubserver/seed.json is not on the class path");
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        text = text.replace("{web}", webUrl);
        // "now-3d+2h" → unix seconds, so the seed's dates stay current.
        long now = now();
        Matcher m = Pattern.compile("\"now((?:[+-]\\d+[dhm])*)\"").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            long t = now;
            Matcher part = Pattern.compile("([+-])(\\d+)([dhm])").matcher(m.group(1));
            while (part.find()) {
                long n = Long.parseLong(part.group(2)) * switch (part.group(3)) {
                    case "d" -> 86400;
                    case "h" -> 3600;
                    default -> 60;
                };
                t += part.group(1).equals("+") ? n : -n;
            }
            m.appendReplacement(sb, "\"" + t + "\"");
        }
        m.appendTail(sb);
        root = JsonParser.parseString(sb.toString()).getAsJsonObject();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The whole store (tables are its arrays; settings like "skills" or "trend" sit beside them). */
    public JsonObject root() {
        return root;
    }

    /** Every row of a table (live objects). */
    public List<JsonObject> all(String table) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = root.getAsJsonArray(table);
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(table)) if (test.test(o)) out.add(o);
        return out;
    }

    /** The row with that id, or null. */
    public JsonObject find(String table, String id) {
        if (id == null) return null;
        for (JsonObject o : all(table)) if (id.equals(s(o, "id"))) return o;
        return null;
    }

    /** The row with that id, or a 404. */
    JsonObject get(String table, String id) {
        JsonObject o = find(table, id);
        if (o == null) throw Http.error(404, "Not found");
        return o;
    }

    /** Stores a row, giving it a new id when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (s(row, "id").isEmpty()) row.addProperty("id", newId());
        if (!root.has(table)) root.add(table, new JsonArray());
        root.getAsJsonArray(table).add(row);
        return row;
    }

    public boolean delete(String table, String id) {
        JsonArray a = root.getAsJsonArray(table);
        if (a == null) return false;
        for (int i = 0; i < a.size(); i++) {
            if (id.equals(s(a.get(i).getAsJsonObject(), "id"))) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    // typed lookups for tests and routes
    public JsonObject user(String id) { return find("users", id); }
    public JsonObject agent(String id) { return find("agents", id); }
    public JsonObject office(String id) { return find("offices", id); }
    public JsonObject house(String id) { return find("houses", id); }
    public JsonObject booking(String id) { return find("bookings", id); }
    public JsonObject enquiry(String id) { return find("enquiries", id); }
    public JsonObject inspection(String id) { return find("inspections", id); }
    public JsonObject claim(String id) { return find("claims", id); }
    public JsonObject tag(String id) { return find("tags", id); }
    public JsonObject systemMessage(String id) { return find("messages", id); }
    public JsonObject conversation(String id) { return find("conversations", id); }

    /** The chat messages of a conversation, oldest first. */
    public List<JsonObject> chatMessages(String conversationId) {
        List<JsonObject> out = where("chat_messages", m -> conversationId.equals(s(m, "conversation_id")));
        out.sort((a, b) -> Long.compare(Long.parseLong(s(a, "id")), Long.parseLong(s(b, "id"))));
        return out;
    }

    /** The user whose e-mail or mobile this is (mobile in any of the forms the app sends). */
    public JsonObject userByAccount(String emailOrMobile) {
        String key = normal(emailOrMobile);
        if (key.isEmpty()) return null;
        for (JsonObject u : all("users")) {
            if (key.equals(normal(s(u, "email"))) || key.equals(normal(s(u, "mobile")))) return u;
        }
        return null;
    }

    /** The agent linked to a user, or null. */
    public JsonObject agentOf(JsonObject user) {
        return user == null ? null : find("agents", s(user, "agent_id"));
    }

    /** E-mail lower-cased; a mobile reduced to its digits without +64 and leading zeros. */
    public static String normal(String account) {
        if (account == null) return "";
        String a = account.trim();
        if (a.contains("@")) return a.toLowerCase();
        String d = a.replaceAll("[^0-9]", "");
        if (d.startsWith("64") && d.length() >= 10) d = d.substring(2);
        return d.replaceFirst("^0+", "");
    }

    /** The string value of a key, "" when absent or null. */
    public static String s(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "1".equals(e.getAsString()));
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    static JsonArray array(Iterable<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) a.add(s);
        return a;
    }

    /** Splits "a,b, c" into its non-empty trimmed parts. */
    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    static boolean contains(String hay, String needle) {
        return hay.toLowerCase().contains(needle.toLowerCase().trim());
    }

    static long time(JsonObject o, String key) {
        try {
            return Long.parseLong(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
