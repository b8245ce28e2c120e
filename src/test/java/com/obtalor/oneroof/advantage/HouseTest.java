/*
 * Drives the house screens as the logged-in demo agent and checks both the UI and what the
 * server's database holds afterwards. Most tests launch an activity, wait for its data to arrive,
 * tap views and then read texts, lists, started intents or stored rows. A screen started by
 * another is taken with follow, or with followWhenStarted when the start comes only after an
 * asynchronous step. Results between activities are handed over by hand through Robolectric's
 * receiveResult. One test empties an agent's permissions in the database and puts them back in a
 * finally block so later tests see the original grant.
 */
package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obtalor.baseutils.dialog.DialogWheel;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.oneroof.advantage.activity.HouseDetails;
import com.obtalor.oneroof.advantage.activity.HouseDetailsPackage;
import com.obtalor.oneroof.advantage.activity.HouseDetailsPackageCalendar;
import com.obtalor.oneroof.advantage.activity.HouseDetailsStage;
import com.obtalor.oneroof.advantage.activity.HouseDetailsUpgrade;
import com.obtalor.oneroof.advantage.activity.MainActivity;
import com.obtalor.oneroof.advantage.activity.ReportSelectTime;
import com.obtalor.oneroof.advantage.activity.ReportWeb;
import com.obtalor.oneroof.advantage.activity.Reports;
import com.obtalor.oneroof.advantage.activity.SeeImage;
import com.obtalor.oneroof.advantage.activity.TopHouse;
import com.obtalor.oneroof.advantage.dialog.DialogCaptcha;
import com.obtalor.oneroof.advantage.dialog.DialogSelectDate;
import com.obtalor.oneroof.advantage.dialog.DialogShare;
import com.obtalor.oneroof.advantage.dialog.DialogToast;
import com.obtalor.uikit.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.Db;

/** House details, stages, upgrade bookings, reports, images; the shared dialogs. */
public class HouseTest extends AppTestBase {

    /**
     * Runs before every test, so every screen and the post helper act with that agent's session.
     */
    @Before
    public void login() {
        loginAsDemoAgent();
    }

    /**
     * Builds the start intent the house screens read their listing from; the id travels as the
     * string extra houseId, e.g. "31".
     */
    private static Intent intent(Class<?> cls, String houseId) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("houseId", houseId);
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Returns only once the price text is non-empty and the stage list has an adapter, so callers
     * can read both sections without waiting again; the price alone is not enough, as the first
     * test shows by waiting for the stage and upgrade adapters after it.
     */
    private static HouseDetails details(String houseId) {
        HouseDetails d = launch(HouseDetails.class, intent(HouseDetails.class, houseId));
        waitFor("house details", () -> !text(d, R.id.house_details_text_price).isEmpty()
                && list(d, R.id.house_details_recycler_stage).getAdapter() != null);
        return d;
    }

    /**
     * For screens started only after a network answer or a dialog, where follow alone would find
     * no started intent yet; peekNextStartedActivity looks without consuming the intent that
     * follow then takes.
     */
    private static <T extends Activity> T followWhenStarted(Activity from, Class<T> cls) {
        waitFor(cls.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, cls);
    }

    @Test
    public void topHousesOpenTheDetailsWithMapAndBanner() {
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.dashboard_top_house_more_iv).performClick();
        TopHouse topHouse = follow(main, TopHouse.class);
        RecyclerView top = topHouse.findViewById(R.id.recyclerView);
        waitFor("top houses", () -> top.getChildCount() > 0);
        top.getChildAt(1).performClick(); // most viewed first: 33, 31, 32
        // Index 1 in that order is listing 31, whose price, address and banner images the asserts
        // below expect.
        HouseDetails d = follow(topHouse, HouseDetails.class);
        waitFor("house details", () -> !text(d, R.id.house_details_text_price).isEmpty());
        assertEquals("$1,250,000", text(d, R.id.house_details_text_price));
        assertEquals("12 Ocean View Road, Ponsonby, Auckland", text(d, R.id.house_details_text_address));
        assertEquals("Harbour Realty Ponsonby rooms", text(d, R.id.house_details_text_auction_address));
        // These lists are read without a wait of their own, after the price has appeared.
        assertEquals(2, list(d, R.id.house_details_recycler_open_homes).getAdapter().getItemCount());
        assertEquals(2, list(d, R.id.house_details_recycler_agents).getAdapter().getItemCount());
        waitFor("stages and upgrades", () -> list(d, R.id.house_details_recycler_stage).getAdapter() != null
                && list(d, R.id.house_details_recycler_upgrade).getAdapter() != null);
        // three stages: the newest two inline, and the button to the full timeline
        assertEquals(2, list(d, R.id.house_details_recycler_stage).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.house_details_image_btn_stage).getVisibility());
        assertEquals(1, list(d, R.id.house_details_recycler_upgrade).getAdapter().getItemCount());

        GoogleMap map = ((SupportMapFragment) d.getSupportFragmentManager().findFragmentById(R.id.house_details_layout_map_fragment)).getMap();
        // The marker is polled rather than read at once, since it is added only after the map and
        // the listing's coordinates are both ready.
        waitFor("map marker", () -> !map.getMarkers().isEmpty());
        Marker marker = map.getMarkers().get(0);
        assertEquals(-36.8561, marker.getPosition().latitude, 1e-6);
        assertEquals(174.7448, marker.getPosition().longitude, 1e-6);
        // The info window is expected open without any tap, and its address view repeats the
        // listing's address.
        assertTrue(marker.isInfoWindowShown());
        assertEquals("12 Ocean View Road, Ponsonby, Auckland",
                ((TextView) marker.getInfoWindowView().findViewById(R.id.house_marker_info_layout_house_address)).getText().toString());
        // Tapping the info window hands the coordinates to an outside map app: the next started
        // intent is a plain ACTION_VIEW whose data ends with q=lat,lng, here q=-36.8561,174.7448.
        map.getInfoWindowClickListener().onInfoWindowClick(marker);
        Intent maps = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertTrue(maps.getDataString().endsWith("q=-36.8561,174.7448"));

        // the second banner page opens the full-screen viewer on that image
        ViewPager banner = d.findViewById(R.id.house_details_viewpager_banner);
        // Moves one page without animation so a single idle is enough for the counter to update;
        // with two images it reads 2/2.
        banner.setCurrentItem(banner.getCurrentItem() + 1, false);
        idle();
        assertEquals("2/2", text(d, R.id.house_details_text_banner_counter));
        // ViewPager keeps neighbouring pages as children too, so the page to click is the child
        // whose left edge equals the current scroll offset, the one on screen.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
        }
        Intent see = shadowOf(d).getNextStartedActivity();
        assertEquals(SeeImage.class.getName(), see.getComponent().getClassName());
        // position is zero-based, so the second page is 1; list carries all banner URLs so the
        // viewer can page through them.
        assertEquals(1, see.getIntExtra("position", -1));
        assertTrue(see.getStringArrayListExtra("list").get(1).endsWith("/images/house-31-2.png"));
    }

    @Test
    public void stageButtonShowsTheWholeTimelineNewestFirst() {
        HouseDetails d = details("31");
        d.findViewById(R.id.house_details_image_btn_stage).performClick();
        HouseDetailsStage stage = follow(d, HouseDetailsStage.class);
        RecyclerView rows = list(stage, R.id.recyclerView);
        waitFor("stages", () -> rows.getAdapter().getItemCount() == 3);
        // idle lets the list lay out its rows after the count changes, before they are read as
        // child views.
        idle();
        // The timeline is newest first, so row 0 is the open home and row 2, the oldest, is the
        // published listing.
        assertEquals("Open home", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_stage_details)).getText().toString());
        assertEquals("Listing published", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_stage_title)).getText().toString());
    }

    @Test
    public void oneStageHidesTheTimelineButton() {
        // Listing 32 has a single stage, so the inline list holds just that and the timeline
        // button is gone; it has no auction either, so the auction block is gone too.
        HouseDetails d = details("32");
        assertEquals(1, list(d, R.id.house_details_recycler_stage).getAdapter().getItemCount());
        assertEquals(View.GONE, d.findViewById(R.id.house_details_image_btn_stage).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.house_details_layout_auction).getVisibility());
    }

    @Test
    public void bookAPackageOnAChosenDateStoresTheBooking() {
        HouseDetails d = details("32");
        // The like button starts the upgrade screen only after a permission check, as the refusal
        // test shows, hence followWhenStarted.
        d.findViewById(R.id.house_details_image_btn_like).performClick();
        HouseDetailsUpgrade upgrade = followWhenStarted(d, HouseDetailsUpgrade.class);
        RecyclerView packages = list(upgrade, R.id.recyclerView);
        waitFor("packages", () -> packages.getAdapter().getItemCount() == 4);
        // idle lays out the rows after the count is reached, so getChildAt can reach them.
        idle();
        View book = upgrade.findViewById(R.id.house_details_upgrade_book);
        // The book button stays hidden until a package row is selected.
        assertEquals(View.GONE, book.getVisibility());
        packages.getChildAt(2).performClick(); // row 0 is the header of ongoing upgrades
        assertEquals(View.VISIBLE, book.getVisibility());
        book.performClick();
        idle();
        // an upgrade is already running, so booking asks first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        HouseDetailsPackage pkg = follow(upgrade, HouseDetailsPackage.class);
        assertEquals("Showcase", text(pkg, R.id.house_details_package_name));
        // Submit stays disabled until a date is chosen.
        assertFalse(pkg.findViewById(R.id.house_details_package_submit).isEnabled());

        // The date field starts the calendar for a result.
        pkg.findViewById(R.id.house_details_package_data).performClick();
        HouseDetailsPackageCalendar calendar = follow(pkg, HouseDetailsPackageCalendar.class);
        ViewGroup month = calendar.findViewById(R.id.calendar_view);
        ((ViewGroup) month.getChildAt(0)).getChildAt(2).performClick(); // next month: every day is open
        idle();
        // Child 2 of the calendar view is the day grid; the loop keeps the cell whose day text is
        // 15 in the month shown.
        RecyclerView days = (RecyclerView) month.getChildAt(2);
        View day = null;
        for (int i = 0; i < days.getChildCount(); i++) {
            if ("15".equals(((TextView) days.getChildAt(i).findViewById(R.id.item_calendar_tv_day)).getText().toString())) day = days.getChildAt(i);
        }
        day.performClick();
        // Submitting finishes the calendar with result code 8 and the chosen time in the time
        // extra.
        calendar.findViewById(R.id.calendar_submit).performClick();
        assertTrue(calendar.isFinishing());
        assertEquals(8, shadowOf(calendar).getResultCode());
        String chosen = shadowOf(calendar).getResultIntent().getStringExtra("time");
        // The result is delivered by hand, with the intent the package screen started for result
        // so it matches that request.
        shadowOf(pkg).receiveResult(shadowOf(pkg).getNextStartedActivityForResult().intent, 8, shadowOf(calendar).getResultIntent());
        // The date field then shows the day first, e.g. 15/..., and submit becomes enabled.
        assertTrue(text(pkg, R.id.house_details_package_data).startsWith("15/"));
        assertTrue(pkg.findViewById(R.id.house_details_package_submit).isEnabled());

        ((TextView) pkg.findViewById(R.id.house_details_package_remark)).setText("Use the twilight photo");
        pkg.findViewById(R.id.house_details_package_submit).performClick();
        // Submitting returns to HouseDetails and finishes the package screen; the booking is found
        // by its remark and must hold listing 32, package 42 and exactly the start_date string the
        // calendar returned.
        HouseDetails back = followWhenStarted(pkg, HouseDetails.class);
        assertTrue(pkg.isFinishing());
        List<JsonObject> mine = server.db().where("bookings", b -> "Use the twilight photo".equals(Db.s(b, "additional_info")));
        assertEquals(1, mine.size());
        assertEquals("32", Db.s(mine.get(0), "listing_id"));
        assertEquals("42", Db.s(mine.get(0), "package_id"));
        assertEquals(chosen, Db.s(mine.get(0), "start_date"));
        waitFor("ongoing upgrades", () -> list(back, R.id.house_details_recycler_upgrade).getAdapter() != null);
        // The new booking shows beside the upgrade that was already running, two rows in all.
        assertEquals(2, list(back, R.id.house_details_recycler_upgrade).getAdapter().getItemCount());
    }

    @Test
    public void upgradeRefusedWithoutThePermission() {
        HouseDetails d = details("31");
        // Emptying agent 11's permission list makes both the app's check and the server refuse an
        // upgrade.
        JsonObject agent = server.db().agent("11");
        JsonElement granted = agent.get("permissions");
        agent.add("permissions", new JsonArray());
        // The original element is put back in finally, so a failed assertion cannot leave later
        // tests with no permissions on this agent.
        try {
            d.findViewById(R.id.house_details_image_btn_like).performClick();
            waitFor("refusal", () -> ShadowToast.getLatestToast() != null);
            assertEquals(d.getString(R.string.account_info_edit_listing_upgrade_tips), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(d).getNextStartedActivity());
            // the server refuses the booking too
            assertEquals(403, post("house/31/booking", "packageId=41&startDate=1900000000"));
        } finally {
            agent.add("permissions", granted);
        }
    }

    @Test
    public void noOngoingUpgradeBooksWithoutAskingAndBadBookingsAreRefused() {
        // Listing 33 has no ongoing upgrade, so its upgrade block is hidden and booking opens the
        // package screen without any confirmation dialog.
        HouseDetails d = details("33");
        assertEquals(View.GONE, d.findViewById(R.id.house_details_layout_upgrade).getVisibility());
        d.findViewById(R.id.house_details_image_btn_like).performClick();
        HouseDetailsUpgrade upgrade = followWhenStarted(d, HouseDetailsUpgrade.class);
        RecyclerView packages = list(upgrade, R.id.recyclerView);
        waitFor("packages", () -> packages.getAdapter().getItemCount() == 4);
        idle();
        // Row 1 here is Feature, which the book button opens directly.
        packages.getChildAt(1).performClick();
        upgrade.findViewById(R.id.house_details_upgrade_book).performClick();
        assertEquals("Feature", text(follow(upgrade, HouseDetailsPackage.class), R.id.house_details_package_name));

        // A booking without startDate gets 400 and one naming an unknown package, 99, gets 404.
        assertEquals(400, post("house/31/booking", "packageId=41"));
        assertEquals(404, post("house/31/booking", "packageId=99&startDate=1900000000"));
    }

    /** Posts a form to the stand-in as the logged-in agent; returns the status. */
    private static int post(String path, String form) {
        // Sends the app's own Authorization value so the server sees the same agent as the
        // screens; a new OkHttpClient keeps this call apart from the app's client.
        Request rq = new Request.Builder().url(server.apiUrl() + "/" + path).header("Authorization", UrlsConfig.GET_Authorization())
                .post(RequestBody.create(form, MediaType.get("application/x-www-form-urlencoded"))).build();
        // try-with-resources closes the response; an I/O failure becomes an AssertionError so the
        // test fails without a throws clause.
        try (Response r = new OkHttpClient().newCall(rq).execute()) {
            return r.code();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void reportWebLoadsThePreviewAndHandsItTheAuthorization() throws Exception {
        HouseDetails d = details("31");
        d.findViewById(R.id.house_details_image_btn_report).performClick();
        ReportWeb web = follow(d, ReportWeb.class);
        // The WebView is reached as the first child of this layout.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.activity_report_web_lly)).getChildAt(0);
        String preview = server.webUrl() + "/report/31";
        // Waits until the WebView was told to load the preview URL, webUrl plus /report/31.
        waitFor("report page", () -> preview.equals(shadowOf(view).getLastLoadedUrl()));
        // Fetches the same page directly to check its content, since the shadow WebView renders no
        // HTML: it must show the views figure 1840 and define the search function the app calls.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(preview).build()).execute()) {
            String html = page.body().string();
            assertTrue(html.contains("<th>Views</th><td>1840</td>") && html.contains("function search("));
        }
        // a page of another origin gets nothing; the report's own page gets the authorization
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://elsewhere.example/report/31");
        // A finished page of another origin leaves the last loaded URL as it was, so no script
        // with the token went to it.
        assertEquals(preview, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, preview);
        // For the report's own page the client loads javascript:search('Bearer <token>'), passing
        // the session to the page's search function.
        assertEquals("javascript:search('Bearer " + UserConfig.getToken() + "')", shadowOf(view).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, web.findViewById(R.id.toolbar_common_img_right).getVisibility());
    }

    @Test
    public void reportsStartedByIntentShowTheCountsAndOpenTheTimePage() {
        // Each count text ends with its number, e.g. views 1840, searches 5230, watches 64.
        Reports reports = launch(Reports.class, intent(Reports.class, "31"));
        waitFor("report", () -> text(reports, R.id.activity_reports_tv_views).contains("1840"));
        assertTrue(text(reports, R.id.activity_reports_tv_searchs).endsWith("5230"));
        assertTrue(text(reports, R.id.activity_reports_tv_watches).endsWith("64"));
        // The enquiry count is computed from the database rather than fixed, and the text must end
        // with a tab before it.
        long enquiries = server.db().where("enquiries", e -> "31".equals(Db.s(e, "house_id"))).size();
        assertTrue(text(reports, R.id.activity_reports_tv_enquiries).endsWith("\t" + enquiries));
        reports.findViewById(R.id.activity_reports_tv_time).performClick();
        follow(reports, ReportSelectTime.class);
        // Started without a houseId, Reports finishes at once.
        Reports none = launch(Reports.class, new Intent(RuntimeEnvironment.getApplication(), Reports.class));
        assertTrue(none.isFinishing());
    }

    @Test
    public void seeImageShowsTheChosenPictureAndCloses() {
        // SeeImage takes the list of URLs and a zero-based position; 1 opens on the second image.
        ArrayList<String> images = new ArrayList<>(List.of(server.webUrl() + "/images/a.png", server.webUrl() + "/images/b.png"));
        SeeImage see = launch(SeeImage.class, new Intent(RuntimeEnvironment.getApplication(), SeeImage.class)
                .putStringArrayListExtra("list", images).putExtra("position", 1));
        ViewPager pager = see.findViewById(R.id.activity_see_image_pvp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        see.findViewById(R.id.activity_see_image_img_close).performClick();
        assertTrue(see.isFinishing());
    }

    @Test
    public void sharedDialogsOpenWithTheirLayouts() {
        HouseDetails d = details("32");
        // A one-element array lets the lambdas, which may only capture effectively final
        // variables, record the value each dialog hands back.
        final String[] picked = {null};
        DialogCaptcha captcha = new DialogCaptcha(d, DEMO_EMAIL, s -> picked[0] = s);
        captcha.show();
        // The answer is typed only once the server holds a captcha for the e-mail; the callback
        // then gets what was typed, 1234, not the server's answer.
        waitFor("captcha", () -> server.captchaAnswer(DEMO_EMAIL) != null);
        ((TextView) captcha.findViewById(R.id.edtAnswer)).setText("1234");
        captcha.findViewById(R.id.tvnLogin).performClick();
        assertEquals("1234", picked[0]);

        DialogSelectDate date = new DialogSelectDate(d, s -> picked[0] = s);
        date.show();
        date.findViewById(R.id.tvnComplete).performClick();
        // Completing without touching the wheels hands back today's midnight in epoch seconds, as
        // todayMidnight computes it.
        assertEquals(String.valueOf(todayMidnight()), picked[0]);

        DialogShare share = new DialogShare(d);
        share.show();
        assertNotNull(share.findViewById(R.id.tvnWeChat));
        // The share dialog closes on a tap outside its content.
        share.findViewById(R.id.outside).performClick();
        assertFalse(share.isShowing());

        DialogToast toast = new DialogToast(d, "Saved");
        toast.show();
        assertEquals("Saved", ((TextView) toast.findViewById(R.id.nzmeImage)).getText().toString());
        toast.findViewById(R.id.rlvClose).performClick();
        assertFalse(toast.isShowing());

        // The wheel starts on the given value Townhouse, so OK hands that straight back and
        // dismisses.
        Dialog wheel = new DialogWheel(d, "Townhouse", new String[]{"House", "Townhouse", "Unit"}, s -> picked[0] = s);
        wheel.show();
        wheel.findViewById(R.id.dialog_wheel_btn_ok).performClick();
        assertEquals("Townhouse", picked[0]);
        assertFalse(wheel.isShowing());
    }

    /**
     * Local midnight of today in epoch seconds; Calendar.set leaves the milliseconds as they were
     * and the division by 1000 drops them, e.g. 1700000000123 ms becomes 1700000000.
     */
    private static long todayMidnight() {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
        return c.getTimeInMillis() / 1000;
    }
}
