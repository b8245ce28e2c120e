/*
 * Stand-in for the app's server (which can't be had): dashboard figures, news manuals, the
 * agent's listings with their stages, upgrade packages, bookings of upgrades and reports,
 * computed from the in-memory houses, leads, bookings and claims.
 */
package stubserver;

import static stubserver.Db.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class HouseRoutes {
    private HouseRoutes() {}

    static void register(Http.Router r) {
        r.add("GET", "info/stats", HouseRoutes::stats);
        r.add("GET", "info/manuals", q -> {
            List<JsonObject> all = q.db.all("manuals");
            all.sort(Comparator.comparingLong((JsonObject m) -> Db.time(m, "publish_at")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject m : all) {
                JsonObject o = new JsonObject();
                Views.put(o, m, "id", "author", "brief", "cover_img", "publish_at", "subject");
                out.add(o);
            }
            return out;
        });
        r.add("GET", "info/manuals/{id}", q -> q.db.get("manuals", q.p("id")).deepCopy());
        r.add("GET", "info/trend", HouseRoutes::trend);
        r.add("GET", "houses", HouseRoutes::houses);
        r.add("GET", "houses/{id}", q -> Views.houseDetails(q.db, q.db.get("houses", q.p("id"))));
        r.add("GET", "house/{id}/stage", q -> {
            List<JsonObject> stages = objects(q.db.get("houses", q.p("id")).getAsJsonArray("stages"));
            stages.sort(Comparator.comparingLong((JsonObject st) -> Db.time(st, "timestamp")).reversed());
            JsonArray out = new JsonArray();
            stages.forEach(st -> out.add(st.deepCopy()));
            return out;
        });
        r.add("GET", "house/{id}/ongoing", q -> {
            q.db.get("houses", q.p("id"));
            JsonArray out = new JsonArray();
            for (JsonObject b : q.db.where("bookings", b -> q.p("id").equals(s(b, "listing_id")) && q.meId().equals(s(b, "user_id"))
                    && ("1".equals(s(b, "status")) || "6".equals(s(b, "status"))))) {
                out.add(Views.booking(q.db, b));
            }
            return out;
        });
        r.add("GET", "packages", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : q.db.all("packages")) out.add(p.deepCopy());
            return out;
        });
        r.add("POST", "house/{id}/booking", HouseRoutes::book);
        r.add("GET", "houses/{id}/report", q -> {
            JsonObject h = q.db.get("houses", q.p("id"));
            String id = s(h, "id");
            JsonObject o = new JsonObject();
            o.addProperty("views", s(h, "view_count"));
            o.addProperty("searches", s(h, "search_count"));
            o.addProperty("watches", s(h, "watch_count"));
            o.addProperty("enquiries", String.valueOf(q.db.where("enquiries", e -> id.equals(s(e, "house_id"))).size()));
            o.addProperty("appointments", String.valueOf(q.db.where("inspections", i -> id.equals(s(i, "house_id"))
                    && "appointment".equals(s(i, "kind"))).size()));
            return o;
        });
        r.add("GET", "houses/{id}/report/url", q -> {
            q.db.get("houses", q.p("id"));
            JsonObject o = new JsonObject();
            o.addProperty("preview", q.server.webUrl() + "/report/" + q.p("id"));
            return o;
        });
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new java.util.ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static Object stats(Http.Req q) {
        JsonObject me = q.me();
        String id = q.meId();
        JsonObject o = new JsonObject();
        o.addProperty("booking", String.valueOf(q.db.where("bookings", b -> id.equals(s(b, "user_id"))
                && ("1".equals(s(b, "status")) || "6".equals(s(b, "status")))).size()));
        o.addProperty("lead", String.valueOf(Views.unreadEnquiries(q.db, me)
                + q.db.where("inspections", i -> Views.isMyLead(i, me) && !Db.b(i, "read")).size()));
        o.addProperty("listing", String.valueOf(q.db.where("houses", h -> Views.isMine(h, me) && "1".equals(s(h, "active"))).size()));
        o.addProperty("sold", String.valueOf(q.db.where("claims", c -> id.equals(s(c, "user_id"))).size()));
        return o;
    }

    /** Daily views and searches of the agent's listings (dates yyyy-MM-dd, oldest first); index 0 of the seed series is today. */
    private static Object trend(Http.Req q) {
        q.me();
        int days = Math.max(1, Math.min(30, Http.num(q.q("days"), 7)));
        JsonObject seed = q.db.root().getAsJsonObject("trend");
        JsonObject o = new JsonObject();
        series(o, "view", seed.getAsJsonArray("views"), days);
        series(o, "search", seed.getAsJsonArray("searches"), days);
        return o;
    }

    private static void series(JsonObject out, String name, JsonArray values, int days) {
        long today = Db.now() / 86400 * 86400;
        JsonArray points = new JsonArray();
        long sum = 0, before = 0;
        for (int i = days - 1; i >= 0; i--) {
            int v = values.get(i).getAsInt();
            sum += v;
            JsonObject p = new JsonObject();
            p.addProperty("date", java.time.LocalDate.ofEpochDay(today / 86400 - i).toString());
            p.addProperty("count", String.valueOf(v));
            points.add(p);
        }
        for (int i = days; i < 2 * days && i < values.size(); i++) before += values.get(i).getAsInt();
        out.add(name, points);
        out.addProperty(name + "_count", String.valueOf(sum));
        out.addProperty(name + "_count_growth", before == 0 ? "" : String.format(java.util.Locale.ROOT, "%.2f", (sum - before) * 100.0 / before));
    }

    private static Object houses(Http.Req q) {
        JsonObject me = q.me();
        String active = q.q("active");
        List<JsonObject> list = q.db.where("houses", h -> Views.isMine(h, me) && (active.isEmpty() || active.equals(s(h, "active"))));
        if ("1".equals(q.q("order"))) list.sort(Comparator.comparingLong((JsonObject h) -> Db.time(h, "view_count")).reversed());
        else list.sort(Comparator.comparingLong((JsonObject h) -> Db.time(h, "list_at")).reversed());
        List<JsonObject> views = new java.util.ArrayList<>();
        for (JsonObject h : list) views.add(Views.houseList(q.db, h));
        return q.page(views);
    }

    private static Object book(Http.Req q) {
        JsonObject me = q.me();
        JsonObject house = q.db.get("houses", q.p("id"));
        if (!Views.isMine(house, me)) throw Http.error(403, "This is not your listing");
        JsonObject agent = q.db.agentOf(me);
        if (agent == null || !Db.strings(agent, "permissions").contains("PERMISSION_SUBMIT_LISTING_UPGRADE")) {
            throw Http.error(403, "You may not book listing upgrades");
        }
        JsonObject pkg = q.db.find("packages", q.need("packageId"));
        if (pkg == null) throw Http.error(404, "No such package");
        String start = q.need("startDate");
        int weeks = 1;
        for (String k : new String[]{"feature_week", "homepage_week", "showcase_week"}) weeks = Math.max(weeks, Http.num(s(pkg, k), 1));
        JsonObject b = new JsonObject();
        b.addProperty("id", q.db.newId());
        b.addProperty("user_id", q.meId());
        b.addProperty("listing_id", s(house, "id"));
        b.addProperty("package_id", s(pkg, "id"));
        b.addProperty("booking_ref", "BK-" + s(b, "id"));
        b.addProperty("booking_week", String.valueOf(weeks));
        b.addProperty("status", "1");
        b.addProperty("start_date", start);
        long startSec = Db.time(b, "start_date");
        if (startSec > 100_000_000_000L) startSec /= 1000;
        b.addProperty("end_date", startSec > 0 ? String.valueOf(startSec + weeks * 7 * 86400L) : "");
        b.addProperty("submit_date", String.valueOf(Db.now()));
        b.addProperty("additional_info", q.f("additionalInfo"));
        q.db.insert("bookings", b);
        return Views.booking(q.db, b);
    }
}
