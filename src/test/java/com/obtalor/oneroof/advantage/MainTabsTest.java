/*
 * Robolectric tests for the logged-in main shell, its dashboard, listings and me tabs, the news
 * and web pages, top-house paging, the house picker and push routing, all run against a stub
 * server whose in-memory Db holds the seed data. Each test logs in, launches an activity, polls
 * with waitFor until asynchronous loads land, then compares the shown text with figures computed
 * from the same Db by helpers such as myHouses and trendSum. Activities that a tap starts are
 * checked through the application's queue of started intents, and next() takes one per call, so
 * the calls must follow the order of the starts. Tests that change the shared Db put it back in
 * finally blocks, so later tests still see the seed data.
 */
package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.oneroof.advantage.activity.*;
import com.obtalor.uikit.R;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Db;

/** The logged-in shell, its tabs, news and web pages. */
public class MainTabsTest extends AppTestBase {

    /**
     * Explicit intent for the given activity, built on the application context so no launched
     * activity is needed first.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Returns only once the dashboard has loaded: the top list is visible, the trend label holds a
     * ':' followed by its figure, and the listing count is filled in. Callers can then read
     * figures without waiting themselves.
     */
    private static MainActivity main() {
        loginAsDemoAgent();
        MainActivity main = launch(MainActivity.class, intent(MainActivity.class));
        waitFor("dashboard", () -> main.findViewById(R.id.dashboard_top_house_list).getVisibility() == View.VISIBLE
                && text(main, R.id.dashboard_trend_view_count).contains(":")
                && !text(main, R.id.dashboard_info_listing_count).isEmpty());
        return main;
    }

    /**
     * idle() runs pending layout and adapter work first so the holder exists. The position must be
     * laid out on screen, because the holder lookup yields null for rows that are not.
     */
    private static View row(Activity a, int listId, int position) {
        RecyclerView rv = a.findViewById(listId);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the first child of row 0 of the list, or gives "" while that row is not laid out yet,
     * so it can be polled inside waitFor without throwing.
     */
    private static String header(Activity a) {
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0);
        return h == null ? "" : ((TextView) ((ViewGroup) h.itemView).getChildAt(0)).getText().toString();
    }

    /**
     * Takes the next started intent off the queue and checks its target class. Each call consumes
     * one start, so calls must match both the order and the number of starts.
     */
    private static Intent next(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Houses whose agent_ids contain the element "11"; matching on the quoted text means an id
     * such as "111" does not count. A null active keeps every status, and "1" or "0" keeps only
     * that status.
     */
    private static List<JsonObject> myHouses(String active) {
        return server.db().where("houses", h -> h.get("agent_ids").toString().contains("\"11\"") && (active == null || active.equals(Db.s(h, "active"))));
    }

    /**
     * Every inserted house belongs to agent 11 and uses the same value for active and
     * publish_status. House i gets view_count i, so views run from 0 to n-1.
     */
    private static void addHouses(int n, String active) {
        for (int i = 0; i < n; i++) {
            JsonObject h = new JsonObject();
            JsonArray agents = new JsonArray();
            agents.add("11");
            h.add("agent_ids", agents);
            h.addProperty("active", active);
            h.addProperty("publish_status", active);
            h.addProperty("address", i + " Test Lane");
            h.addProperty("price", "$1");
            h.addProperty("view_count", String.valueOf(i));
            // list_at is in seconds and set 40+i days back, so house 0 is 3,456,000 seconds old
            // and each later one is a day older.
            h.addProperty("list_at", String.valueOf(System.currentTimeMillis() / 1000 - 86400L * (40 + i)));
            server.db().insert("houses", h);
        }
    }

    /**
     * Sums the first days entries of a trend series, so the series must have at least that many
     * values or get() throws.
     */
    private static int trendSum(String series, int days) {
        int sum = 0;
        JsonArray values = server.db().root().getAsJsonObject("trend").getAsJsonArray(series);
        for (int i = 0; i < days; i++) sum += values.get(i).getAsInt();
        return sum;
    }

    @Test
    public void dashboardShowsStoredFiguresAndSwitchesTrend() {
        addHouses(1, "1");
        MainActivity main = main();
        // Expected figures come from the Db after the insert, so the added active house is
        // counted: listings are agent 11's active houses and sold counts claims with user_id 1.
        assertEquals(String.valueOf(myHouses("1").size()), text(main, R.id.dashboard_info_listing_count));
        assertEquals(String.valueOf(server.db().where("claims", c -> "1".equals(Db.s(c, "user_id"))).size()), text(main, R.id.dashboard_info_sold_count));
        assertTrue(text(main, R.id.dashboard_trend_view_count).endsWith(": " + trendSum("views", 7)));
        String ip = server.db().user("1").getAsJsonObject("last_login").get("ip").getAsString();
        waitFor("last login", () -> text(main, R.id.dashboard_top_last_login).endsWith("(" + ip + ")"));
        RecyclerView top = main.findViewById(R.id.dashboard_top_house_list);
        // The dashboard's top list is capped at five rows even when the agent has more houses.
        assertEquals(Math.min(5, myHouses(null).size()), top.getAdapter().getItemCount());
        // The added house has 0 views, so the leading row with 2600 views comes from the seed
        // data.
        assertEquals("Views: 2600", ((TextView) row(main, R.id.dashboard_top_house_list, 0).findViewById(R.id.tv_view)).getText().toString());
        // The weekly trend is cached as JSON under this key. After switching to 30 days it is
        // compared again and must be unchanged, which shows that only the weekly result is stored.
        String cachedWeek = ConfigManager.getInstance().loadString("dashboardInfoTrend");
        assertTrue(cachedWeek.contains("\"view_count\":\"" + trendSum("views", 7) + "\""));

        View segments = main.findViewById(R.id.dashboard_trend_sc);
        // Only an ACTION_UP is sent, at three quarters of the control's width and 5 pixels down;
        // the wait that follows shows this picks the 30-day range.
        segments.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, segments.getWidth() * 0.75f, 5, 0));
        waitFor("30 days", () -> text(main, R.id.dashboard_trend_search_count).endsWith(": " + trendSum("searches", 30)));
        assertEquals(cachedWeek, ConfigManager.getInstance().loadString("dashboardInfoTrend"));
        // a trend request that fails closes the loading dialog too
        JsonElement trend = server.db().root().remove("trend");
        try {
            // A tap at one quarter of the width asks for the weekly trend again. With the trend
            // gone from the Db the request fails, and the dialog shown at the start of the request
            // must still close.
            segments.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, segments.getWidth() * 0.25f, 5, 0));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor("loading closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored in finally so the rest of this test and later tests have trend data even
            // when an assertion fails.
            server.db().root().add("trend", trend);
        }

        // Row 1 of the manuals list opens article 102, and row 0 of the top list opens house 33;
        // the more icon opens TopHouse with no extra checked.
        row(main, R.id.dashboard_info_manuals_list, 1).performClick();
        assertEquals("102", next(NewDetails.class).getStringExtra("newId"));
        row(main, R.id.dashboard_top_house_list, 0).performClick();
        assertEquals("33", next(HouseDetails.class).getStringExtra("houseId"));
        main.findViewById(R.id.dashboard_top_house_more_iv).performClick();
        next(TopHouse.class);
    }

    private static WebView webOf(NewDetails news) {
        // The article's web view is the first child of the video_fullView container, not a view
        // with its own id.
        return (WebView) ((ViewGroup) news.findViewById(R.id.video_fullView)).getChildAt(0);
    }

    /** Opens the article and lets its asset page finish loading. */
    private static NewDetails openArticle(String newId) {
        NewDetails news = launch(NewDetails.class, intent(NewDetails.class).putExtra("newId", newId));
        WebView web = webOf(news);
        // The shadow web view does not run the page, so the page-finished callback is fired by
        // hand with the last loaded URL to start whatever the activity does once the asset page is
        // ready.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return news;
    }

    /** The text that the page's setContent script was handed, as JavaScript reads the literal. */
    private static Object contentShown(NewDetails news) throws Exception {
        // The script must be exactly setContent(...). The argument is parsed as a literal with
        // JSONTokener, so escapes are decoded: a string literal comes back as the String the page
        // would see.
        String script = shadowOf(webOf(news)).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("setContent(") && script.endsWith(")"));
        return new JSONTokener(script.substring("setContent(".length(), script.length() - 1)).nextValue();
    }

    @Test
    public void newsArticleFillsTheAssetPage() throws Exception {
        loginAsDemoAgent();
        JsonObject manual = server.db().find("manuals", "101");
        JsonElement seedBody = manual.get("body");
        // The body mixes a newline, an apostrophe, a percent sign and a backslash, so any bad
        // escaping of the script argument changes the decoded text and fails the equality check.
        String body = "<h2>Listing upgrades</h2>\n<p>Book a package from a listing's page: 100% of C:\\plans.</p>";
        manual.addProperty("body", body);
        try {
            NewDetails news = openArticle("101");
            WebView web = webOf(news);
            // The article is shown in a bundled asset page, and that asset must define the
            // setContent function the activity calls.
            assertEquals("file:///android_asset/news/news.html", shadowOf(web).getLastLoadedUrl());
            try (InputStream in = news.getAssets().open("news/news.html")) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function setContent(html)"));
            }
            waitFor("article", () -> text(news, R.id.news_item_flitter).equals("Getting the most from listing upgrades"));
            assertEquals("Agent Centre", text(news, R.id.news_item_author));
            assertEquals(body, contentShown(news));
            // an image of the article that fails to load leaves the article up
            WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
            // The proxy answers false to every method, so the request reads as not for the main
            // frame, the way an image's would; the error object is null.
            shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
            assertFalse(news.isFinishing());
            // Tel links are intercepted and become a dial intent: the leading 0 of 093001234 is
            // dropped and +64 is put in front, giving +6493001234.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:093001234"));
            Intent dial = shadowOf(news).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:+6493001234", dial.getDataString());

            // A JSON null body must reach the page as an empty string rather than the text null.
            manual.add("body", JsonNull.INSTANCE);
            NewDetails noBody = openArticle("101");
            waitFor("article without body", () -> text(noBody, R.id.news_item_author).equals("Agent Centre"));
            assertEquals("", contentShown(noBody));
        } finally {
            // Puts the seed body back, including when an assertion above fails.
            manual.add("body", seedBody);
        }

        // An id the Db does not hold makes the article screen finish by itself.
        NewDetails gone = openArticle("999");
        waitFor("unknown article closes", gone::isFinishing);
    }

    @Test
    public void topHousesByViewsAndPagingPastTheFirstPage() {
        // Twenty-two inactive houses push the agent's total past one page of 20.
        addHouses(22, "0");
        loginAsDemoAgent();
        TopHouse top = launch(TopHouse.class, intent(TopHouse.class));
        RecyclerView rv = top.findViewById(R.id.recyclerView);
        int total = myHouses(null).size();
        // 21 items means 20 houses plus the load-more footer row, which the end check later finds
        // at position total.
        waitFor("first page", () -> rv.getAdapter().getItemCount() == 21);
        assertEquals("Views: 2600", ((TextView) row(top, R.id.recyclerView, 0).findViewById(R.id.tv_view)).getText().toString());
        rv.scrollToPosition(20);
        // total + 1 is every house plus the footer once the second page has arrived.
        waitFor("second page", () -> rv.getAdapter().getItemCount() == total + 1);
        rv.scrollToPosition(total);
        waitFor("end", () -> "No more data".equals(((TextView) row(top, R.id.recyclerView, total)).getText().toString()));
        // Rows are ordered by views, so the last house is an added one with view_count 0.
        assertTrue(((TextView) row(top, R.id.recyclerView, total - 1).findViewById(R.id.tv_view)).getText().toString().endsWith(": 0"));
        row(top, R.id.recyclerView, total - 1).performClick();
        next(HouseDetails.class);
    }

    @Test
    public void topHousesRefreshThatFailsKeepsThePaging() {
        // The original length is kept so that finally can drop the 45 appended houses; the cleanup
        // removes everything past that index and so relies on inserts being appended.
        JsonArray houses = server.db().root().getAsJsonArray("houses");
        int before = houses.size();
        addHouses(45, "0");
        try {
            loginAsDemoAgent();
            TopHouse top = launch(TopHouse.class, intent(TopHouse.class));
            RecyclerView rv = top.findViewById(R.id.recyclerView);
            // getData is the adapter's live list, so the waits below see each page as it is added;
            // pages hold 20 houses.
            List<HouseListBean> shown = ((BaseQuickAdapter<HouseListBean, ?>) rv.getAdapter()).getData();
            waitFor("first page", () -> shown.size() == 20);
            rv.scrollToPosition(20);
            waitFor("second page", () -> shown.size() == 40);
            // With tokens expired the refresh fails and shows the token toast. After logging in
            // again, the third page must add houses without repeating any id, which shows the
            // failed refresh kept the paging position.
            server.expireTokens();
            top.onRefresh();
            waitFor("refresh failed", () -> "Token expired".equals(ShadowToast.getTextOfLatestToast()));
            loginAsDemoAgent();
            rv.scrollToPosition(40);
            waitFor("third page", () -> shown.size() > 40);
            assertEquals(shown.size(), shown.stream().map(HouseListBean::getId).distinct().count());
        } finally {
            while (houses.size() > before) houses.remove(before);
        }
    }

    @Test
    public void listingsTabsActiveAndOfflineAndBackToDashboard() {
        MainActivity main = main();
        main.findViewById(R.id.rb_listings).performClick();
        // The header row reads "<count> listings", first for active houses, then for offline ones
        // after the sold tab is tapped.
        String active = myHouses("1").size() + " listings";
        waitFor("active count", () -> active.equals(header(main)));
        main.findViewById(R.id.rb_mainListings_sold).performClick();
        String offline = myHouses("0").size() + " listings";
        waitFor("offline count", () -> offline.equals(header(main)));
        // Position 1 is the first house, because position 0 is the header row.
        row(main, R.id.recyclerView, 1).performClick();
        String id = next(HouseDetails.class).getStringExtra("houseId");
        assertEquals("0", Db.s(server.db().house(id), "active"));

        // The first back press leaves listings for the dashboard fragment, the second only shows
        // the close toast, and the third finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("mainDashboard").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("mainListings").isVisible());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press back again to close the app", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void pickerReturnsTheTappedHouse() {
        loginAsDemoAgent();
        HouseListings picker = launch(HouseListings.class, intent(HouseListings.class));
        // Waits until any row has an address view, meaning the list has bound at least one house.
        waitFor("rows", () -> picker.findViewById(R.id.house_address) != null);
        String address = ((TextView) row(picker, R.id.recyclerView, 1).findViewById(R.id.house_address)).getText().toString();
        row(picker, R.id.recyclerView, 1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picked house comes back as a serializable extra named bean with a RESULT_OK result.
        HouseListBean bean = (HouseListBean) shadowOf(picker).getResultIntent().getSerializableExtra("bean");
        assertEquals(address, bean.getAddress());
        assertEquals("1", bean.getActive());
    }

    @Test
    public void meTabShowsProfileAndOpensItsRows() {
        MainActivity main = main();
        main.findViewById(R.id.rb_me).performClick();
        idle();
        assertEquals("Alex Morgan", text(main, R.id.tv_main_me_name));
        assertEquals("Harbour Realty Ponsonby", text(main, R.id.tv_main_me_office_name));
        // The profile progress must be above zero and its label must show the same number followed
        // by a percent sign.
        int percent = ((android.widget.ProgressBar) main.findViewById(R.id.progressBar)).getProgress();
        assertTrue(percent > 0);
        assertEquals(percent + "%", text(main, R.id.tv_main_me_progress));
        // rows and opens are parallel arrays: tapping rows[i] must start opens[i], and only the
        // web row also has its URL checked.
        int[] rows = {R.id.cl_main_me_booking, R.id.cl_main_me_claims, R.id.cl_main_me_account_information,
                R.id.cl_main_me_about_agent_centre, R.id.cl_main_me_title, R.id.cl_main_me_office};
        Class<?>[] opens = {BookingRequest.class, ClaimSoldList.class, AccountInfo.class, WebActivity.class,
                UserAllProfileEdit.class, UserProfileOffice.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent next = next(opens[i]);
            if (opens[i] == WebActivity.class) assertEquals(server.webUrl() + "/about", next.getStringExtra("url"));
        }
    }

    @Test
    public void badgeCountsUnreadAndFollowsArrivedChat() {
        MainActivity main = main();
        TextView badge = main.findViewById(R.id.unreadBadge);
        waitFor("badge", () -> badge.getVisibility() == View.VISIBLE);
        // The starting count is read from the badge. The chat is sent only once agent 1 has an
        // open socket, otherwise it could arrive before the app is listening.
        int before = Integer.parseInt(badge.getText().toString());
        waitFor("socket", () -> server.openSockets("1") > 0);
        server.chatFrom("4", "151", "Is it still for sale?");
        waitFor("badge + 1", () -> badge.getText().toString().equals(String.valueOf(before + 1)));
    }

    @Test
    public void pushPayloadsAreRouted() throws Exception {
        loginAsDemoAgent();
        // Each case is an object type and its id, with an empty id for web. Opening the push
        // starts MainActivity carrying the payload JSON, and launching that intent starts the
        // routed screen.
        String[][] cases = {{"house", "31"}, {"notification", "61"}, {"transaction", "62"}, {"web", ""}};
        for (String[] c : cases) {
            JSONObject data = new JSONObject().put("object", c[0]).put("objectId", c[1]).put("url", server.webUrl() + "/user-terms");
            OneSignal.openNotification(new OSNotification(data, "t", "b"));
            Intent opened = next(MainActivity.class);
            assertEquals(data.toString(), opened.getStringExtra("payload"));
            launch(MainActivity.class, opened);
            switch (c[0]) {
                case "house":
                    assertEquals("31", next(HouseDetails.class).getStringExtra("houseId"));
                    break;
                case "transaction":
                    assertEquals("62", next(SoldDetails.class).getStringExtra("soldId"));
                    // A transaction opens SoldDetails and then HouseDetails, both with id 62.
                    assertEquals("62", next(HouseDetails.class).getStringExtra("houseId"));
                    break;
                case "notification":
                    assertEquals("61", next(SoldDetails.class).getStringExtra("soldId"));
                    break;
                default:
                    assertEquals(server.webUrl() + "/user-terms", next(WebActivity.class).getStringExtra("url"));
            }
        }
    }

    @Test
    public void webPageLoadsFromTheWebHostAndHandsOffLinks() throws Exception {
        // The page URL is fetched with OkHttp too, to show that the stub web host serves the About
        // page.
        WebActivity web = launch(WebActivity.class, intent(WebActivity.class).putExtra("url", server.webUrl() + "/about").putExtra("title", "About"));
        WebView view = web.findViewById(R.id.web_activity_wv);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(server.webUrl() + "/about", url);
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(r.body().string().contains("<h1>About Agent Centre</h1>"));
        }
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = web.findViewById(R.id.web_activity_refresh_view);
        // The refresh spinner runs from launch until the page-finished callback.
        assertTrue(refresh.isRefreshing());
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertFalse(refresh.isRefreshing());
        // A title received from the page leaves the toolbar showing the title passed in the
        // intent.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "About Agent Centre");
        assertEquals("About", text(web, R.id.toolbar_common_title));
        // Mailto links are intercepted and start a SENDTO intent with the same URI.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:support@helpdesk.example"));
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@helpdesk.example", mail.getDataString());
        // Links on the web host are loaded in the same view rather than handed off.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.webUrl() + "/user-terms");
        assertEquals(server.webUrl() + "/user-terms", shadowOf(view).getLastLoadedUrl());

        WebActivity bare = launch(WebActivity.class, intent(WebActivity.class).putExtra("url", "127.0.0.1/x"));
        assertEquals("http://127.0.0.1/x", shadowOf((WebView) bare.findViewById(R.id.web_activity_wv)).getLastLoadedUrl());
    }
}
