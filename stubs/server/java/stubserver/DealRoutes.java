/*
 * Stand-in for the app's server (which can't be had): upgrade bookings, enquiries, inspections,
 * rental applications and sold claims of the logged-in agent, read, filtered, created, edited
 * and deleted on the in-memory data.
 */
package stubserver;

import static stubserver.Db.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

final class DealRoutes {
    private DealRoutes() {}

    static void register(Http.Router r) {
        // bookings of listing upgrades
        r.add("GET", "bookings", DealRoutes::bookings);
        r.add("GET", "booking/{id}", q -> Views.booking(q.db, myBooking(q)));
        r.add("DELETE", "booking/{id}", q -> {
            JsonObject b = myBooking(q);
            if ("3".equals(s(b, "status"))) throw Http.error(400, "This booking is already cancelled");
            b.addProperty("status", "3");
            return null;
        });
        r.add("GET", "publish-status", q -> q.db.root().getAsJsonArray("publish_status").deepCopy());
        r.add("GET", "types/{id}", q -> {
            JsonObject types = q.db.root().getAsJsonObject("property_types");
            if (!types.has(q.p("id"))) throw Http.error(404, "No such type");
            return types.getAsJsonArray(q.p("id")).deepCopy();
        });

        // enquiries
        r.add("GET", "enquiries", q -> {
            String address = q.q("address");
            List<JsonObject> list = q.db.where("enquiries", e -> Views.isMyLead(e, q.me())
                    && (address.isEmpty() || "null".equals(address) || Db.contains(s(q.db.house(s(e, "house_id")), "address"), address)));
            return q.page(newest(list, "create_at", e -> Views.enquiry(q.db, e)));
        });
        r.add("GET", "enquiries/{id}", q -> {
            JsonObject e = myLead(q, "enquiries");
            e.addProperty("read", true);
            return Views.enquiryDetails(q.db, e);
        });
        r.add("DELETE", "enquiries/{id}", q -> {
            q.db.delete("enquiries", s(myLead(q, "enquiries"), "id"));
            return null;
        });

        // inspections (appointments) and rental applications
        r.add("GET", "inspections", q -> leads(q, "appointment"));
        r.add("GET", "applications", q -> leads(q, "application"));
        // each path reaches only its own kind: an application is not found under inspections/{id}
        for (String[] path : new String[][]{{"inspections/{id}", "appointment"}, {"applications/{id}", "application"}}) {
            r.add("GET", path[0], q -> {
                JsonObject i = myInspection(q, path[1]);
                i.addProperty("read", true);
                return Views.inspectionDetails(q.db, i);
            });
            r.add("DELETE", path[0], q -> {
                q.db.delete("inspections", s(myInspection(q, path[1]), "id"));
                return null;
            });
        }

        // sold claims
        r.add("GET", "claims", q -> q.page(newest(q.db.where("claims", c -> q.meId().equals(s(c, "user_id"))), "sold_date",
                c -> Views.claim(q.db, c))));
        r.add("GET", "claims/summary", DealRoutes::summary);
        r.add("GET", "claims/{id}", q -> Views.claim(q.db, q.db.get("claims", q.p("id"))));
        r.add("POST", "claims", q -> {
            JsonObject c = new JsonObject();
            c.addProperty("id", q.db.newId());
            c.addProperty("user_id", q.meId());
            c.addProperty("ref", "CL-" + s(c, "id"));
            c.addProperty("s_id", "");
            c.addProperty("status_id", "1");
            c.addProperty("status", "Pending review");
            c.addProperty("publish_time", "");
            c.addProperty("listing_agent", "");
            c.addProperty("show_to_public", false);
            c.addProperty("office_id", "");
            c.add("images", new JsonArray());
            q.need("address");
            q.need("soldDate");
            q.need("soldPrice");
            editClaim(q, c);
            q.db.insert("claims", c);
            return Views.claim(q.db, c);
        });
        r.add("PUT", "claims/{id}", DealRoutes::putClaim);
        r.add("DELETE", "claims/{id}", q -> {
            JsonObject c = q.db.get("claims", q.p("id"));
            if (!q.meId().equals(s(c, "user_id"))) throw Http.error(403, "This is not your claim");
            q.db.delete("claims", s(c, "id"));
            return null;
        });
        r.add("GET", "claims-similar", DealRoutes::similar);
        r.add("GET", "property-address", q -> properties(q));
        r.add("GET", "properties", q -> properties(q));
        r.add("GET", "properties/{id}/sold", q -> {
            q.db.get("properties", q.p("id"));
            return array(newest(q.db.where("claims", c -> q.p("id").equals(s(c, "property_id"))), "sold_date", c -> Views.claim(q.db, c)));
        });
        r.add("PUT", "claims/{ids}/agent", q -> {
            List<JsonObject> claims = new ArrayList<>();
            for (String sid : Db.split(q.p("ids"))) {
                List<JsonObject> found = q.db.where("claims", c -> sid.equals(s(c, "s_id")));
                if (found.isEmpty()) throw Http.error(404, "No sold record " + sid);
                JsonObject c = found.get(0);
                if (!s(c, "user_id").isEmpty() && !q.meId().equals(s(c, "user_id"))) throw Http.error(409, "Already claimed by another agent");
                claims.add(c);
            }
            for (JsonObject c : claims) claimFor(q, c);
            return null;
        });
    }

    static List<JsonObject> newest(List<JsonObject> rows, String timeKey, Function<JsonObject, JsonObject> view) {
        rows.sort(Comparator.comparingLong((JsonObject o) -> Db.time(o, timeKey)).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(view.apply(o));
        return out;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static JsonObject myBooking(Http.Req q) {
        JsonObject b = q.db.get("bookings", q.p("id"));
        if (!q.meId().equals(s(b, "user_id"))) throw Http.error(404, "Not found");
        return b;
    }

    private static JsonObject myLead(Http.Req q, String table) {
        JsonObject o = q.db.get(table, q.p("id"));
        if (!Views.isMyLead(o, q.me())) throw Http.error(404, "Not found");
        return o;
    }

    private static JsonObject myInspection(Http.Req q, String kind) {
        JsonObject i = myLead(q, "inspections");
        if (!kind.equals(s(i, "kind"))) throw Http.error(404, "Not found");
        return i;
    }

    private static Object leads(Http.Req q, String kind) {
        return q.page(newest(q.db.where("inspections", i -> Views.isMyLead(i, q.me()) && kind.equals(s(i, "kind"))), "create_at",
                i -> Views.inspection(q.db, i)));
    }

    private static Object bookings(Http.Req q) {
        String status = q.q("publishStatus"), type = q.q("typeId"), subtype = q.q("subtypeId"), keyword = q.q("keyword");
        long from = Http.num(q.q("bookingStart"), 0), to = Http.num(q.q("bookingTo"), 0);
        List<JsonObject> list = q.db.where("bookings", b -> {
            if (!q.meId().equals(s(b, "user_id"))) return false;
            JsonObject h = q.db.house(s(b, "listing_id"));
            long start = Db.time(b, "start_date");
            if (!status.isEmpty() && !status.equals(s(h, "publish_status"))) return false;
            if (!type.isEmpty() && !type.equals(s(h, "type_id"))) return false;
            if (!subtype.isEmpty() && !subtype.equals(s(h, "subtype_id"))) return false;
            if (from > 0 && start < from) return false;
            if (to > 0 && start > to + 86399) return false;
            if (keyword.isEmpty()) return true;
            String text = s(h, "address") + " " + s(h, "list_no") + " " + s(b, "booking_ref") + " " + s(q.db.find("packages", s(b, "package_id")), "name");
            return Db.contains(text, keyword);
        });
        return q.page(newest(list, "submit_date", b -> Views.booking(q.db, b)));
    }

    private static Object summary(Http.Req q) {
        List<JsonObject> mine = q.db.where("claims", c -> q.meId().equals(s(c, "user_id")));
        long value = 0, days = 0;
        int withDays = 0;
        for (JsonObject c : mine) {
            value += Http.num(s(c, "sold_price").replaceAll("[^0-9]", ""), 0);
            long from = Db.time(c, "publish_time"), to = Db.time(c, "sold_date");
            if (from > 0 && to >= from) {
                days += (to - from) / 86400;
                withDays++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", String.valueOf(mine.size()));
        o.addProperty("value", "$" + String.format(Locale.ROOT, "%,d", value));
        o.addProperty("days", String.valueOf(withDays == 0 ? 0 : days / withDays));
        return o;
    }

    private static void editClaim(Http.Req q, JsonObject c) {
        if (q.has("address")) {
            c.addProperty("address", q.f("address"));
            String pid = "";
            for (JsonObject p : q.db.all("properties")) if (s(p, "label").equalsIgnoreCase(q.f("address").trim())) pid = s(p, "id");
            c.addProperty("property_id", pid);
        }
        if (q.has("soldDate")) c.addProperty("sold_date", q.f("soldDate"));
        if (q.has("soldPrice")) c.addProperty("sold_price", q.f("soldPrice").replace(",", ""));
        if (q.has("publishTime")) c.addProperty("publish_time", q.f("publishTime"));
        if (q.has("public")) c.addProperty("show_to_public", "1".equals(q.f("public")));
        if (q.has("listingAgent")) c.addProperty("listing_agent", q.f("listingAgent"));
        if (q.has("officeId")) {
            if (!q.f("officeId").isEmpty()) q.db.get("offices", q.f("officeId"));
            c.addProperty("office_id", q.f("officeId"));
        }
        if (q.has("image")) c.add("images", Db.array(Db.split(q.f("image"))));
    }

    private static void claimFor(Http.Req q, JsonObject c) {
        c.addProperty("user_id", q.meId());
        c.addProperty("status_id", "1");
        c.addProperty("status", "Pending review");
    }

    /** Edits own claim, or binds an unclaimed sold record to the agent (body only listingAgent). */
    private static Object putClaim(Http.Req q) {
        JsonObject c = q.db.get("claims", q.p("id"));
        if (!q.meId().equals(s(c, "user_id"))) {
            if (!s(c, "user_id").isEmpty()) throw Http.error(409, "Already claimed by another agent");
            if (q.form.keySet().stream().anyMatch(k -> !k.equals("listingAgent"))) throw Http.error(403, "This is not your claim");
            claimFor(q, c);
        }
        editClaim(q, c);
        return Views.claim(q.db, c);
    }

    /** Sold records of the same property (by id or address), within a month of the sale date, not yet claimed. */
    private static Object similar(Http.Req q) {
        String address = q.q("address").trim(), propertyId = q.q("propertyId");
        long sold = Http.num(q.q("soldDate"), 0);
        List<JsonObject> list = q.db.where("claims", c -> {
            if (!s(c, "user_id").isEmpty()) return false;
            boolean same = (!propertyId.isEmpty() && propertyId.equals(s(c, "property_id")))
                    || (!address.isEmpty() && s(c, "address").equalsIgnoreCase(address));
            return same && (sold == 0 || Math.abs(Db.time(c, "sold_date") - sold) <= 31 * 86400L);
        });
        return array(newest(list, "sold_date", c -> Views.claim(q.db, c)));
    }

    /** Properties whose address contains the keyword; label marks the match, pureLabel is the plain address. */
    private static Object properties(Http.Req q) {
        String keyword = q.q("keyword").trim();
        JsonArray out = new JsonArray();
        for (JsonObject p : q.db.all("properties")) {
            String label = s(p, "label");
            if (out.size() >= 20 || !(keyword.isEmpty() || Db.contains(label, keyword))) continue;
            JsonObject o = p.deepCopy();
            o.addProperty("pureLabel", label);
            int at = label.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
            if (!keyword.isEmpty() && at >= 0) {
                o.addProperty("label", label.substring(0, at) + "<mark>" + label.substring(at, at + keyword.length()) + "</mark>"
                        + label.substring(at + keyword.length()));
            }
            out.add(o);
        }
        return out;
    }
}
