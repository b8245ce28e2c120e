/*
 * Tests the claim-sold screens end to end against the shared test server: the list and its
 * summary, adding and editing claims, picking address, office, dates and photos, and searching
 * records and claiming them. The server lives as long as the class, so login restores the claims
 * array from a copy taken on first use and each test starts from the seed data. Helpers do the UI
 * plumbing: row lays out a list and returns one row view, returnTo hands a finished picker's
 * result to its caller, pickDate turns the date dialog's wheels, and pickTwoPhotos registers the
 * Media provider and ticks photos. Outcomes are checked by reading the server database through
 * claim and claimAt.
 */
package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obtalor.baseutils.photo.PhotoSelectorActivity;
import com.obtalor.baseutils.wheel.WheelView;
import com.obtalor.oneroof.advantage.activity.*;
import com.obtalor.uikit.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

/** Claimed sold properties. */
public class ClaimSoldTest extends AppTestBase {
    /**
     * Null until the first test runs; it then holds the seed's claims for every later test.
     */
    private static JsonArray seedClaims;

    /** Each test starts from the seed's claims (the server lives as long as the class). */
    @Before
    public void login() {
        // The deep copy keeps later edits to the live array from changing the saved seed.
        if (seedClaims == null) seedClaims = server.db().root().getAsJsonArray("claims").deepCopy();
        // A second deep copy per test keeps this test's edits out of seedClaims.
        server.db().root().add("claims", seedClaims.deepCopy());
        loginAsDemoAgent();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs the work the click posted before the caller asserts.
        idle();
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity a, int listId) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(listId)).getAdapter();
    }

    /** Waits for at least {@code min} rows, then returns the row view of data position {@code pos}. */
    private static View row(Activity a, int listId, int min, int pos) {
        RecyclerView rv = a.findViewById(listId);
        waitFor("rows", () -> adapter(a, listId).getData().size() >= min);
        // Exact 1080 by 4000 measure specs make the list lay out rows, and only rows that fit
        // within those 4000 pixels get holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // pos counts data rows, so headers are added; with one header, data position 0 is adapter
        // position 1.
        return rv.findViewHolderForAdapterPosition(pos + adapter(a, listId).getHeaderLayoutCount()).itemView;
    }

    /** A picker finished: hands its result to the screen that started it. */
    private static void returnTo(Activity caller, Activity picker) {
        // Robolectric does not pass results back by itself. This waits for the picker to finish,
        // then gives the caller the picker's starting intent with its result code and data.
        waitFor("picker closes", picker::isFinishing);
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** A save finished: the screen closed and opened the claim list. */
    private static ClaimSoldList backToList(Activity a) {
        // Saving finishes the screen, and the claim list it starts is followed.
        waitFor("screen closes", a::isFinishing);
        return follow(a, ClaimSoldList.class);
    }

    /** Taps a date field and turns the open DialogSelectDate's wheels to that many days ago. */
    private static void pickDate(Activity a, int id, int daysAgo) {
        click(a, id);
        // The target day is today minus daysAgo, so a few days back in early January falls in the
        // previous year.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView year = d.findViewById(R.id.yearWheel);
        // The year wheel is moved relative to its current item by the number of years between now
        // and the target, so it must start at the current year; the month wheel is zero-based like
        // Calendar.MONTH, and the day wheel's index is the day of month minus one.
        year.setCurrentItem(year.getCurrentItem() - (Calendar.getInstance().get(Calendar.YEAR) - day.get(Calendar.YEAR)));
        ((WheelView) d.findViewById(R.id.monthWheel)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) d.findViewById(R.id.dayWheel)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        // The complete button confirms the chosen date into the field.
        d.findViewById(R.id.tvnComplete).performClick();
        idle();
    }

    private static JsonObject claim(String id) {
        return server.db().claim(id);
    }

    private static JsonObject claimAt(String address) {
        List<JsonObject> found = server.db().where("claims", c -> address.equals(c.get("address").getAsString()));
        // The first claim with that exact address, or null when there is none.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Device pictures as the media store lists them. */
    public static class Media extends ContentProvider {
        /**
         * Must be set before the provider is registered. query ignores the uri and selection and
         * returns one DATA row per path.
         */
        static String[] paths;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps the add-picture slot and ticks both device photos in the photo selector; returns their paths. */
    private static String[] pickTwoPhotos(Activity screen, int listId) throws Exception {
        String[] files = {"sold.png", "other.png"};
        for (int i = 0; i < 2; i++) {
            // Both files are real 8 by 8 PNGs in the app's cache directory, so the selector and
            // the upload read files that exist.
            files[i] = new File(RuntimeEnvironment.getApplication().getCacheDir(), files[i]).getPath();
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // paths is set before setupContentProvider so the first query already lists both files.
        Media.paths = files;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Granting these permissions lets the selector list photos without stopping to ask for
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Data position 0 of an empty picture list is the add-picture slot.
        row(screen, listId, 1, 0).performClick();
        // extras reach the selector parcelled, as on a device, not as the caller's own list
        Parcel parcel = Parcel.obtain();
        shadowOf(screen).getNextStartedActivity().writeToParcel(parcel, 0);
        // The parcel is rewound to its start before the intent is read back, then recycled.
        parcel.setDataPosition(0);
        Intent pick = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        PhotoSelectorActivity photos = launch(PhotoSelectorActivity.class, pick);
        // At least three rows are needed; positions 1 and 2 are ticked and position 0 is left
        // alone.
        row(photos, R.id.recyclerView, 3, 1).findViewById(R.id.photoSelector_item_cb).performClick();
        row(photos, R.id.recyclerView, 3, 2).findViewById(R.id.photoSelector_item_cb).performClick();
        // The toolbar's right button confirms the selection and closes the selector.
        click(photos, R.id.toolbar_common_tv_right);
        returnTo(screen, photos);
        return files;
    }

    private static ClaimSoldList claimsFromMe() {
        // Reaches the claim list the way a user does: the Me tab, then the claims entry.
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, R.id.rb_me);
        click(main, R.id.cl_main_me_claims);
        return follow(main, ClaimSoldList.class);
    }

    /** Picks an address in ClaimSoldAddress by a search word. */
    private static void pickAddress(ClaimSoldAdd add, String word) {
        click(add, R.id.activity_claim_sold_add_address);
        ClaimSoldAddress address = follow(add, ClaimSoldAddress.class);
        // Typing the word searches; the first result row is picked and the address screen's result
        // is passed back.
        type(address, R.id.toolbar_common_et, word);
        row(address, R.id.recyclerView, 1, 0).performClick();
        returnTo(add, address);
    }

    @Test
    public void listFromMeShowsSummaryOpensDetailsAndDeletes() {
        ClaimSoldList list = claimsFromMe();
        // The seed holds two claims for this agent, so the summary and the sentence both show 2.
        waitFor("summary and list", () -> text(list, R.id.claim_sold_list_item_count_property).equals("2")
                && text(list, R.id.claim_sold_list_item_count_tv).contains("2"));
        assertEquals("$2,095,000", text(list, R.id.claim_sold_list_item_count_value));
        assertEquals("44", text(list, R.id.claim_sold_list_item_count_days));
        assertEquals("You have claimed 2 sold properties", text(list, R.id.claim_sold_list_item_count_tv));
        View first = row(list, R.id.recyclerView, 2, 0);
        assertEquals("19 Kelburn Parade, Kelburn, Wellington", text(first, R.id.item_claim_sold_tv_address));
        assertEquals("Claim ref: CL-0082", text(first, R.id.item_claim_sold_tv_ref));

        first.performClick();
        // Tapping a row starts the details screen with the claim's id under "soldId".
        assertEquals("82", shadowOf(list).getNextStartedActivity().getStringExtra("soldId"));

        first.findViewById(R.id.item_claim_sold_claim_now).performClick();
        // The row's button deletes the claim on the server and removes it from the list.
        waitFor("deleted", () -> claim("82") == null && adapter(list, R.id.recyclerView).getData().size() == 1);
        waitFor("summary", () -> text(list, R.id.claim_sold_list_item_count_property).equals("1"));
        // With one claim left, the title and the sentence switch to the singular wording.
        assertEquals(list.getString(R.string.claim_sold_property_sold), text(list, R.id.claim_sold_list_item_count_title_sold));
        assertEquals("You have claimed 1 sold property", text(list, R.id.claim_sold_list_item_count_tv));
    }

    @Test
    public void newClaimWithPickedAddressOfficeDatesAndPhoto() throws Exception {
        ClaimSoldList list = claimsFromMe();
        click(list, R.id.claim_sold_list_btn);
        ClaimSoldAdd add = follow(list, ClaimSoldAdd.class);
        assertEquals("Harbour Realty Ponsonby", text(add, R.id.activity_claim_sold_add_office));
        pickAddress(add, "ocean");
        assertEquals("3 Ocean View Road, Ponsonby, Auckland", text(add, R.id.activity_claim_sold_add_address));
        // Sold three days ago and listed thirty-three days ago, so the listing precedes the sale
        // by thirty days.
        pickDate(add, R.id.activity_claim_sold_add_sold_date, 3);
        pickDate(add, R.id.activity_claim_sold_add_listed_date, 33);
        type(add, R.id.activity_claim_sold_add_sold_price, "880000");

        // Choosing an office runs three pickers in turn: region, brand, then business. Each
        // returnTo passes one result back, and the next picker opens from the add screen.
        click(add, R.id.activity_claim_sold_add_choose_office);
        ChooseOfficeAddAgentRegion region = follow(add, ChooseOfficeAddAgentRegion.class);
        row(region, R.id.recyclerView, 2, 0).performClick();
        returnTo(add, region);
        ChooseOfficeAddAgentBrand brand = follow(add, ChooseOfficeAddAgentBrand.class);
        row(brand, R.id.recyclerView, 2, 1).performClick();
        returnTo(add, brand);
        ChooseOfficeAddAgentBusiness office = follow(add, ChooseOfficeAddAgentBusiness.class);
        row(office, R.id.recyclerView, 1, 0).performClick();
        returnTo(add, office);
        assertEquals("Summit Property Remuera", text(add, R.id.activity_claim_sold_add_office));

        String[] files = pickTwoPhotos(add, R.id.recyclerView);
        row(add, R.id.recyclerView, 3, 1).findViewById(R.id.sold_details_image_delete).performClick();
        // After two picks the pictures are the two paths plus the add slot as an empty string;
        // deleting position 1 leaves the first path and the empty slot.
        assertEquals(List.of(files[0], ""), adapter(add, R.id.recyclerView).getData());

        click(add, R.id.activity_claim_sold_add_listing_agent);
        click(add, R.id.activity_claim_sold_add_bottom);
        // The bottom button shows the disclaimer panel, and the confirm button on it saves the
        // claim.
        assertEquals(View.VISIBLE, add.findViewById(R.id.activity_claim_sold_disclaimer_bottom).getVisibility());
        assertEquals("I, Alex Morgan, confirm that I was the listing agent of this sale.", text(add, R.id.activity_claim_sold_disclaimer_content));
        click(add, R.id.activity_claim_sold_add_confirm);
        ClaimSoldList back = backToList(add);
        JsonObject c = claimAt("3 Ocean View Road, Ponsonby, Auckland");
        assertEquals("880000", c.get("sold_price").getAsString());
        assertEquals("23", c.get("office_id").getAsString());
        assertEquals("1", c.get("listing_agent").getAsString());
        assertEquals("94", c.get("property_id").getAsString());
        // The picture was uploaded, so the stored link points at the server rather than at the
        // local file.
        assertTrue(c.getAsJsonArray("images").get(0).getAsString().startsWith(server.webUrl()));
        // The two seeded claims plus the new one make three.
        waitFor("new claim counted", () -> text(back, R.id.claim_sold_list_item_count_property).equals("3"));
    }

    @Test
    public void similarRecordMustBePickedThenIsBoundToMe() {
        ClaimSoldAdd add = launch(ClaimSoldAdd.class, new Intent());
        pickAddress(add, "jervois");
        pickDate(add, R.id.activity_claim_sold_add_sold_date, 45);
        type(add, R.id.activity_claim_sold_add_sold_price, "1580000");
        click(add, R.id.activity_claim_sold_add_listing_agent);
        click(add, R.id.activity_claim_sold_add_selling_agent);
        click(add, R.id.activity_claim_sold_add_bottom);

        // This address matches an existing record, so a list of similar records appears.
        View similar = row(add, R.id.activity_claim_sold_add_similar_rv, 1, 0);
        assertEquals(View.VISIBLE, add.findViewById(R.id.activity_claim_sold_add_check_disclaimer_similar_title).getVisibility());
        assertEquals("5 Jervois Road, Ponsonby, Auckland", text(similar, R.id.item_claim_sold_tv_address));
        // Confirming before a similar record is chosen is refused with a toast.
        click(add, R.id.activity_claim_sold_add_confirm);
        assertEquals(add.getString(R.string.claim_sold_add_similar_tips), ShadowToast.getTextOfLatestToast());

        // Choosing the record and confirming binds record 83 to user 1 and sets its listing_agent
        // to "0,1".
        similar.performClick();
        click(add, R.id.activity_claim_sold_add_confirm);
        backToList(add);
        assertEquals("1", claim("83").get("user_id").getAsString());
        assertEquals("0,1", claim("83").get("listing_agent").getAsString());
    }

    @Test
    public void detailsShowTheClaimAndEditSavesIt() {
        ClaimSoldList list = claimsFromMe();
        // Data position 1 is the second claim, which has id 81 in the asserts below.
        row(list, R.id.recyclerView, 2, 1).performClick();
        SoldDetails details = follow(list, SoldDetails.class);
        waitFor("details", () -> text(details, R.id.activity_sold_details_address).equals("77 Hill Crescent, Remuera, Auckland"));
        assertEquals("975000", text(details, R.id.activity_sold_details_sold_price));
        assertEquals("60", text(details, R.id.activity_sold_details_selling_period));
        assertEquals("Approved", text(details, R.id.activity_sold_details_status));
        // "1/1" means the claim has a single image.
        assertEquals("1/1", text(details, R.id.activity_sold_details_page_indicator));
        ((ViewGroup) details.findViewById(R.id.activity_sold_details_banPager)).getChildAt(0).performClick();
        // Tapping the pager's first page starts the image viewer with the claim's image links
        // under "list".
        Intent see = shadowOf(details).getNextStartedActivity();
        assertEquals(SeeImage.class.getName(), see.getComponent().getClassName());
        String image = server.webUrl() + "/images/house-33-1.png";
        assertEquals(List.of(image), see.getStringArrayListExtra("list"));

        click(details, R.id.activity_sold_details_btn_edit);
        ClaimSoldAdd edit = follow(details, ClaimSoldAdd.class);
        // The edit screen is filled from the claim, including the price, office and selling-agent
        // box.
        assertEquals("975000", text(edit, R.id.activity_claim_sold_add_sold_price));
        assertEquals("Harbour Realty Ponsonby", text(edit, R.id.activity_claim_sold_add_office));
        assertTrue(((CheckBox) edit.findViewById(R.id.activity_claim_sold_add_selling_agent)).isChecked());
        type(edit, R.id.activity_claim_sold_add_sold_price, "990000");
        click(edit, R.id.activity_claim_sold_add_bottom);
        click(edit, R.id.activity_claim_sold_add_confirm);
        backToList(edit);
        assertEquals("990000", claim("81").get("sold_price").getAsString());
        // Saving without touching the pictures keeps the claim's existing image link.
        assertEquals(image, claim("81").getAsJsonArray("images").get(0).getAsString());
    }

    @Test
    public void searchAddsARecordByHandThenClaimsThePropertysRecord() throws Exception {
        ClaimSoldSearch search = launch(ClaimSoldSearch.class, new Intent());
        type(search, R.id.toolbar_common_et, "Jervois");
        View found = row(search, R.id.recyclerView, 1, 0);
        assertEquals("5 Jervois Road, Ponsonby, Auckland", text(found, R.id.item_agent_search_tv_content));
        // a search that fails shows no rows of the query before it
        server.expireTokens();
        type(search, R.id.toolbar_common_et, "Jervois Road");
        waitFor("rows cleared", () -> adapter(search, R.id.recyclerView).getData().isEmpty());
        // A fresh login restores searching, and the result row opens the record list for that
        // address.
        loginAsDemoAgent();
        type(search, R.id.toolbar_common_et, "Jervois");
        found = row(search, R.id.recyclerView, 1, 0);
        found.performClick();
        ClaimSoldSearchList records = follow(search, ClaimSoldSearchList.class);
        // The record list's search field is filled with the address that was picked.
        assertEquals("5 Jervois Road, Ponsonby, Auckland", text(records, R.id.toolbar_common_et));
        View record = row(records, R.id.recyclerView, 1, 0);

        click(records, R.id.btn_add);
        SoldDetailsEdit add = follow(records, SoldDetailsEdit.class);
        type(add, R.id.activity_sold_details_edit_address, "12 Queen Street, Auckland");
        pickDate(add, R.id.activity_sold_details_edit_btn_sold_date, 5);
        pickDate(add, R.id.activity_sold_details_edit_btn_publish_date, 20);
        type(add, R.id.activity_sold_details_edit_sold_price, "700000");
        // Here the first picture is deleted, so the second path and the add slot remain.
        String[] files = pickTwoPhotos(add, R.id.activity_sold_details_edit_pic_recycler);
        row(add, R.id.activity_sold_details_edit_pic_recycler, 3, 0).findViewById(R.id.sold_details_image_delete).performClick();
        assertEquals(List.of(files[1], ""), adapter(add, R.id.activity_sold_details_edit_pic_recycler).getData());
        click(add, R.id.toolbar_common_tv_right);
        backToList(add);
        JsonObject c = claimAt("12 Queen Street, Auckland");
        assertEquals("700000", c.get("sold_price").getAsString());
        // Sold five days ago and published twenty days ago; the stored second counts differ by
        // fifteen days of 86400 seconds each.
        assertEquals(15, (c.get("sold_date").getAsLong() - c.get("publish_time").getAsLong()) / 86400);
        assertEquals(1, c.getAsJsonArray("images").size());

        // The record row found before the manual add is picked, and confirming claims record 83
        // for user 1.
        record.performClick();
        click(records, R.id.toolbar_common_tv_right);
        backToList(records);
        assertEquals("1", claim("83").get("user_id").getAsString());
    }

    @Test
    public void dateWheelOffersTheDaysOfFebruaryInThePastYearShown() {
        ClaimSoldAdd add = launch(ClaimSoldAdd.class, new Intent());
        click(add, R.id.activity_claim_sold_add_sold_date);
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView year = d.findViewById(R.id.yearWheel), day = d.findViewById(R.id.dayWheel);
        // The year wheel starts fifty years before the current year, so a year's index is that
        // year minus first; both 2022 and 2024 must fall in that range.
        int first = Calendar.getInstance().get(Calendar.YEAR) - 50;
        ((WheelView) d.findViewById(R.id.monthWheel)).setCurrentItem(Calendar.FEBRUARY);
        // In February 2022 an index of 30 is clamped to the last day, 28; in the leap year 2024 it
        // is clamped to 29.
        year.setCurrentItem(2022 - first);
        day.setCurrentItem(30);
        assertEquals(28, day.getCurrentItem() + 1);
        year.setCurrentItem(2024 - first);
        day.setCurrentItem(30);
        assertEquals(29, day.getCurrentItem() + 1);
    }

    @Test
    public void claimWithAMissingFieldIsRefused() {
        ClaimSoldAdd add = launch(ClaimSoldAdd.class, new Intent());
        click(add, R.id.activity_claim_sold_add_listing_agent);
        type(add, R.id.activity_claim_sold_add_sold_price, "500000");
        pickDate(add, R.id.activity_claim_sold_add_sold_date, 2);
        // The address is empty, so saving is refused with the address toast and the disclaimer
        // stays hidden.
        click(add, R.id.activity_claim_sold_add_bottom);
        assertEquals(add.getString(R.string.sold_details_edit_address_tips_input), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, add.findViewById(R.id.activity_claim_sold_disclaimer_bottom).getVisibility());

        // The manual-add screen has an address but no sold date, so it shows the date toast, stays
        // open and stores nothing.
        SoldDetailsEdit edit = launch(SoldDetailsEdit.class, new Intent().putExtra("isAdd", true));
        type(edit, R.id.activity_sold_details_edit_address, "1 Nowhere Lane");
        click(edit, R.id.toolbar_common_tv_right);
        assertEquals(edit.getString(R.string.sold_details_edit_sold_date_tips_input), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(null, claimAt("1 Nowhere Lane"));
    }

    @Test
    public void recordClaimedByAnotherAgentStaysTheirs() {
        // Record 83 is handed to user 2 first, so the claim is refused with a toast and the record
        // keeps its owner.
        claim("83").addProperty("user_id", "2");
        ClaimSoldSearchList records = launch(ClaimSoldSearchList.class, new Intent().putExtra("id", "92").putExtra("label", "5 Jervois Road"));
        row(records, R.id.recyclerView, 1, 0).performClick();
        click(records, R.id.toolbar_common_tv_right);
        waitFor("refused", () -> "Already claimed by another agent".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(records.isFinishing());
        assertEquals("2", claim("83").get("user_id").getAsString());
    }
}
