/*
 * Stand-in for the app's server (which can't be had): builds the JSON the app parses, keyed by
 * the field names of its beans (UserInfoBean, HouseListBean, ChatBean, ...), from the stored rows.
 */
package stubserver;

import static stubserver.Db.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Views {
    private Views() {}

    static JsonElement copy(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    static void put(JsonObject out, JsonObject from, String... keys) {
        for (String k : keys) out.add(k, copy(from, k));
    }

    static String fullName(JsonObject o) {
        return (s(o, "first_name") + " " + s(o, "last_name")).trim();
    }

    // ---- users and agents

    /** UserInfoBean (GET info). */
    static JsonObject userInfo(Db db, JsonObject u) {
        JsonObject o = new JsonObject();
        String id = s(u, "id");
        JsonObject agent = db.agentOf(u);
        put(o, u, "id", "audit_status", "avatar", "first_name", "last_name", "gender", "mobile", "email", "ws_token", "last_login");
        o.addProperty("is_have_to_change_pass", Db.b(u, "is_have_to_change_pass"));
        o.addProperty("nickname", fullName(u));
        o.addProperty("userName", fullName(u));
        o.addProperty("netease_id", id);
        o.addProperty("netease_token", "");
        o.addProperty("work_email", agent != null ? s(agent, "email") : s(u, "email"));
        o.addProperty("work_phone", s(u, "mobile"));
        JsonObject stats = new JsonObject();
        stats.addProperty("unread_enquiry", String.valueOf(unreadEnquiries(db, u)));
        stats.addProperty("unread_message", String.valueOf(unreadChat(db, id)));
        o.add("stats", stats);
        o.addProperty("unread_mail_no", String.valueOf(db.where("messages", m -> id.equals(s(m, "user_id")) && !Db.b(m, "is_read")).size()));
        o.addProperty("percentage", percentage(u, agent));
        o.addProperty("bound", agent != null);
        o.add("agent", agent == null ? JsonNull.INSTANCE : agentInfo(db, agent));
        return o;
    }

    /** How complete the profile is, in percent. */
    static int percentage(JsonObject u, JsonObject agent) {
        int done = 0;
        for (String k : new String[]{"avatar", "first_name", "last_name", "email", "gender"}) if (!s(u, k).isEmpty()) done++;
        if (agent != null) {
            for (String k : new String[]{"job_title", "summary"}) if (!s(agent, k).isEmpty()) done++;
            if (!s(agent, "experience").isEmpty() && !"0".equals(s(agent, "experience"))) done++;
            if (!Db.strings(agent, "languages").isEmpty()) done++;
            if (!Db.strings(agent, "skills").isEmpty()) done++;
        }
        return done * 10;
    }

    /** UserInfoAgentBean. */
    static JsonObject agentInfo(Db db, JsonObject a) {
        JsonObject o = new JsonObject();
        put(o, a, "id", "awards", "email", "experience", "job_title", "mobile", "reaa", "service_description", "summary",
                "permissions", "skills", "testimonials", "areas");
        o.addProperty("name", fullName(a));
        o.add("office", office(db, s(a, "office_id")));
        JsonArray langs = new JsonArray();
        for (String p : Db.strings(a, "languages")) {
            for (JsonElement l : db.root().getAsJsonArray("languages")) {
                if (p.equals(s(l.getAsJsonObject(), "alias"))) langs.add(l.deepCopy());
            }
        }
        o.add("languages", langs);
        return o;
    }

    /** OfficeBean / AgentOfficeBean: id, name, icon, brand, bg_color. */
    static JsonElement office(Db db, String officeId) {
        JsonObject office = db.office(officeId);
        if (office == null) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        put(o, office, "id", "name", "icon", "brand", "bg_color");
        return o;
    }

    /** AgentListBean. */
    static JsonObject agentList(Db db, JsonObject a) {
        JsonObject o = new JsonObject();
        put(o, a, "id", "first_name", "last_name", "email", "icon", "mobile");
        o.addProperty("name", fullName(a));
        o.add("office", office(db, s(a, "office_id")));
        return o;
    }

    // ---- houses and bookings

    static boolean isMine(JsonObject house, JsonObject me) {
        String agentId = s(me, "agent_id");
        return !agentId.isEmpty() && Db.strings(house, "agent_ids").contains(agentId);
    }

    /** HouseListBean. */
    static JsonObject houseList(Db db, JsonObject h) {
        JsonObject o = new JsonObject();
        put(o, h, "id", "active", "address", "badge", "bathrooms", "bedrooms", "carspaces", "images", "list_at", "offline_at",
                "price", "publish_status", "teaser", "view_count");
        String id = s(h, "id");
        o.addProperty("enquiry_count", String.valueOf(db.where("enquiries", e -> id.equals(s(e, "house_id"))).size()));
        return o;
    }

    /** EnquiryHouseBean / InspectionRequestHouseBean. */
    static JsonElement houseMini(Db db, String houseId) {
        JsonObject h = db.house(houseId);
        if (h == null) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        put(o, h, "id", "address", "bathrooms", "bedrooms", "carspaces", "images", "price");
        return o;
    }

    /** HouseDetailsBean. */
    static JsonObject houseDetails(Db db, JsonObject h) {
        JsonObject o = new JsonObject();
        put(o, h, "id", "address", "auction", "bathrooms", "bedrooms", "carspaces", "description", "floor_area", "land_area", "lat", "lng",
                "list_at", "list_no", "price", "pure_description", "search_count", "teaser", "type", "update_at", "view_count", "images", "open_homes");
        JsonArray agents = new JsonArray();
        for (String a : Db.strings(h, "agent_ids")) {
            JsonObject agent = db.agent(a);
            if (agent != null) agents.add(agentList(db, agent));
        }
        o.add("agents", agents);
        return o;
    }

    /** UserUpgradeBean. */
    static JsonObject booking(Db db, JsonObject b) {
        JsonObject o = new JsonObject();
        put(o, b, "id", "additional_info", "booking_ref", "booking_week", "end_date", "listing_id", "start_date", "status", "submit_date");
        JsonObject h = db.house(s(b, "listing_id"));
        JsonObject p = db.find("packages", s(b, "package_id"));
        o.addProperty("booking_user", fullName(db.user(s(b, "user_id"))));
        o.addProperty("list_no", s(h, "list_no"));
        o.addProperty("listing_address", s(h, "address"));
        List<String> images = h == null ? List.of() : Db.strings(h, "images");
        o.addProperty("listing_image", images.isEmpty() ? "" : images.get(0));
        o.addProperty("name", s(p, "name"));
        o.addProperty("price", s(p, "price"));
        o.addProperty("package_string", s(p, "brief"));
        return o;
    }

    // ---- leads

    static boolean isMyLead(JsonObject lead, JsonObject me) {
        String agentId = s(me, "agent_id");
        return !agentId.isEmpty() && agentId.equals(s(lead, "agent_id"));
    }

    static int unreadEnquiries(Db db, JsonObject me) {
        return db.where("enquiries", e -> isMyLead(e, me) && !Db.b(e, "read")).size();
    }

    /** EnquiryListBean. */
    static JsonObject enquiry(Db db, JsonObject e) {
        JsonObject o = new JsonObject();
        put(o, e, "id", "body", "create_at", "from", "questions");
        o.add("house", houseMini(db, s(e, "house_id")));
        return o;
    }

    /** EnquiryDetailsBean: the enquiry plus the sender's other enquiries to this agent, newest first. */
    static JsonObject enquiryDetails(Db db, JsonObject e) {
        JsonObject o = enquiry(db, e);
        String from = s(e.getAsJsonObject("from"), "email").toLowerCase();
        List<JsonObject> others = db.where("enquiries", x -> x != e && s(x, "agent_id").equals(s(e, "agent_id"))
                && !from.isEmpty() && from.equals(s(x.getAsJsonObject("from"), "email").toLowerCase()));
        others.sort((a, b) -> Long.compare(Db.time(b, "create_at"), Db.time(a, "create_at")));
        JsonArray timeline = new JsonArray();
        for (JsonObject x : others) timeline.add(enquiry(db, x));
        o.add("timeline", timeline);
        return o;
    }

    /** InspectionRequestBean (type "1" appointment, "0" rental application). */
    static JsonObject inspection(Db db, JsonObject i) {
        JsonObject o = new JsonObject();
        put(o, i, "id", "create_at");
        o.addProperty("type", "appointment".equals(s(i, "kind")) ? "1" : "0");
        o.add("house", houseMini(db, s(i, "house_id")));
        return o;
    }

    /** InspectionRequestDetailsBean. */
    static JsonObject inspectionDetails(Db db, JsonObject i) {
        JsonObject o = new JsonObject();
        put(o, i, "id", "create_at", "email", "end", "mobile_number", "name", "start");
        o.add("house", houseMini(db, s(i, "house_id")));
        return o;
    }

    // ---- claims

    /** ClaimSoldListBean. */
    static JsonObject claim(Db db, JsonObject c) {
        JsonObject o = new JsonObject();
        put(o, c, "id", "address", "images", "listing_agent", "publish_time", "ref", "s_id", "sold_date", "sold_price", "status", "status_id");
        o.addProperty("show_to_public", Db.b(c, "show_to_public"));
        long from = Db.time(c, "publish_time"), to = Db.time(c, "sold_date");
        o.addProperty("selling_period", from > 0 && to >= from ? String.valueOf((to - from) / 86400) : "");
        o.add("office", office(db, s(c, "office_id")));
        JsonObject agent = db.agentOf(db.user(s(c, "user_id")));
        o.add("user", agent == null ? JsonNull.INSTANCE : agentList(db, agent));
        return o;
    }

    // ---- contacts, tags, system messages

    static JsonObject contactOf(Db db, String ownerId, String userId) {
        for (JsonObject c : db.all("contacts")) {
            if (ownerId.equals(s(c, "owner_id")) && userId.equals(s(c, "user_id"))) return c;
        }
        return null;
    }

    /** MainContactAgentBean. */
    static JsonObject contactAgent(Db db, JsonObject contact) {
        JsonObject u = db.user(s(contact, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", s(u, "id"));
        o.addProperty("userName", fullName(u));
        o.addProperty("alias", s(contact.getAsJsonObject("remark"), "alias"));
        o.addProperty("avatar", s(u, "avatar"));
        o.addProperty("netease_id", s(u, "id"));
        return o;
    }

    /** FriendBean as seen by the owner: remark and tags are the owner's. */
    static JsonObject friend(Db db, String ownerId, JsonObject u) {
        String id = s(u, "id");
        JsonObject o = new JsonObject();
        put(o, u, "id", "avatar", "first_name", "last_name", "region");
        o.addProperty("netease_id", id);
        JsonObject contact = contactOf(db, ownerId, id);
        o.addProperty("is_contact", contact != null);
        JsonObject remark = contact != null && contact.has("remark") ? contact.getAsJsonObject("remark").deepCopy() : new JsonObject();
        for (String k : new String[]{"alias", "description", "phone", "email"}) if (!remark.has(k)) remark.addProperty(k, "");
        o.add("remark", remark);
        JsonArray tags = new JsonArray();
        for (JsonObject t : db.where("tags", t -> ownerId.equals(s(t, "owner_id")) && Db.strings(t, "user_ids").contains(id))) tags.add(tag(db, t));
        o.add("tags", tags);
        return o;
    }

    /** TagListBean. */
    static JsonObject tag(Db db, JsonObject t) {
        JsonObject o = new JsonObject();
        put(o, t, "id", "label");
        List<String> ids = Db.strings(t, "user_ids");
        List<String> names = new ArrayList<>();
        for (String id : ids) names.add(fullName(db.user(id)));
        o.addProperty("user_ids", String.join(",", ids));
        o.addProperty("user_names", String.join(", ", names));
        o.addProperty("user_count", String.valueOf(ids.size()));
        return o;
    }

    /** SystemMessageBean. */
    static JsonObject systemMessage(Db db, JsonObject m) {
        JsonObject o = new JsonObject();
        put(o, m, "id", "activity", "cover_img", "create_at", "display_message", "high_light", "message", "object_id", "subject", "type", "url");
        o.addProperty("is_read", Db.b(m, "is_read"));
        JsonObject h = db.house(s(m, "house"));
        if (h == null) {
            o.add("house", JsonNull.INSTANCE);
        } else {
            JsonObject house = new JsonObject();
            house.addProperty("street", s(h, "address").split(",")[0]);
            put(house, h, "bedrooms", "bathrooms", "carspaces");
            o.add("house", house);
        }
        return o;
    }

    // ---- chat

    /** ChatBean.user: the sender as a small UserInfoBean. */
    static JsonObject chatUser(JsonObject u) {
        JsonObject o = new JsonObject();
        put(o, u, "id", "avatar", "first_name", "last_name");
        o.addProperty("nickname", fullName(u));
        return o;
    }

    /** ChatBean. */
    static JsonObject chatBean(Db db, JsonObject m) {
        JsonObject o = new JsonObject();
        put(o, m, "id", "conversation_id", "type", "text", "image", "audio", "custom", "create_at");
        o.addProperty("update_at", s(m, "update_at").isEmpty() ? s(m, "create_at") : s(m, "update_at"));
        JsonObject sender = db.user(s(m, "sender_id"));
        o.add("user", sender == null ? JsonNull.INSTANCE : chatUser(sender));
        return o;
    }

    static int unreadIn(Db db, JsonObject conversation, String userId) {
        JsonObject reads = conversation.getAsJsonObject("reads");
        long lastRead = reads == null || !reads.has(userId) ? 0 : Long.parseLong(reads.get(userId).getAsString());
        int n = 0;
        for (JsonObject m : db.chatMessages(s(conversation, "id"))) {
            if (!userId.equals(s(m, "sender_id")) && Long.parseLong(s(m, "id")) > lastRead) n++;
        }
        return n;
    }

    static int unreadChat(Db db, String userId) {
        int n = 0;
        for (JsonObject c : db.where("conversations", c -> Db.strings(c, "user_ids").contains(userId))) n += unreadIn(db, c, userId);
        return n;
    }

    /** RecentContactBean as seen by one participant: name/avatar/user_id are the other party's. */
    static JsonObject conversation(Db db, JsonObject c, String meId) {
        JsonObject o = new JsonObject();
        put(o, c, "id", "create_at");
        o.addProperty("is_support", Db.b(c, "is_support"));
        List<String> others = Db.strings(c, "user_ids");
        others.remove(meId);
        String other = others.isEmpty() ? "" : others.get(0);
        o.add("user_ids", Db.array(others));
        JsonObject ou = db.user(other);
        o.addProperty("user_id", other);
        o.addProperty("name", fullName(ou));
        o.addProperty("avatar", s(ou, "avatar"));
        List<JsonObject> msgs = db.chatMessages(s(c, "id"));
        JsonObject last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        o.add("last_mail", last == null ? JsonNull.INSTANCE : chatBean(db, last));
        o.addProperty("update_at", last == null ? s(c, "create_at") : s(last, "create_at"));
        o.addProperty("unread_count", unreadIn(db, c, meId));
        return o;
    }
}
