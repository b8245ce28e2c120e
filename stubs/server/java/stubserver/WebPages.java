/*
 * Stand-in for the app's server (which can't be had): the web side under /web — about and terms
 * pages, a listing's report page, uploaded files, seed pictures and captcha pictures.
 */
package stubserver;

import static stubserver.Db.s;

import com.google.gson.JsonObject;

import java.util.Map;

final class WebPages {
    private WebPages() {}

    static Http.Resp serve(StubServer server, String path, Map<String, Http.Resp> blobs, Map<String, String> captchas) {
        if (path.equals("about")) {
            return page("About Agent Centre", "<p>Agent Centre helps real-estate agents follow their listings, leads and sales.</p>"
                    + "<p>Contact: <a href=\"mailto:support@helpdesk.example\">support@helpdesk.example</a></p>");
        }
        if (path.equals("user-terms")) {
            return page("Terms of use", "<ol><li>Keep your login to yourself.</li><li>Only claim sales you took part in.</li>"
                    + "<li>Listing upgrades are charged to your office.</li></ol>");
        }
        if (path.startsWith("report/")) {
            JsonObject h = server.db().house(path.substring(7));
            if (h == null) throw Http.error(404, "Not found");
            String id = s(h, "id");
            int enquiries = server.db().where("enquiries", e -> id.equals(s(e, "house_id"))).size();
            return page("Report: " + esc(s(h, "address")), "<table>"
                    + row("Views", s(h, "view_count")) + row("Searches", s(h, "search_count"))
                    + row("Watches", s(h, "watch_count")) + row("Enquiries", String.valueOf(enquiries)) + "</table>"
                    + "<p id=\"auth\">Not signed in</p>"
                    + "<script>function search(t){document.getElementById('auth').textContent=t?'Signed in':'Not signed in';}</script>");
        }
        Http.Resp blob = blobs.get(path);
        if (blob != null) return blob;
        if (path.startsWith("images/")) return Http.Resp.bytes("image/png", Png.placeholder(path.substring(7)));
        if (path.startsWith("captcha/") && path.endsWith(".png")) {
            String answer = captchas.get(path.substring(8, path.length() - 4));
            if (answer != null) return Http.Resp.bytes("image/png", Png.digits(answer));
        }
        throw Http.error(404, "Not found");
    }

    private static Http.Resp page(String title, String body) {
        return Http.Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>");
    }

    private static String row(String label, String value) {
        return "<tr><th>" + label + "</th><td>" + esc(value) + "</td></tr>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
