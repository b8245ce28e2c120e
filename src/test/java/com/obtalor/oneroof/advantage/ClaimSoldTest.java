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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.obtalor.baseutils.bean.ClaimSoldListBean;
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

/** J30-J33: claimed sold properties. */
public class ClaimSoldTest extends AppTestBase {

    @Before
    public void login() {
        loginAsDemoAgent();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity a, int listId) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(listId)).getAdapter();
    }

    /** Waits for at least {@code min} rows, then returns the row view of data position {@code pos}. */
    private static View row(Activity a, int listId, int min, int pos) {
        RecyclerView rv = a.findViewById(listId);
        waitFor("rows", () -> adapter(a, listId).getData().size() >= min);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos + adapter(a, listId).getHeaderLayoutCount()).itemView;
    }

    /** A picker finished: hands its result to the screen that started it. */
    private static void returnTo(Activity caller, Activity picker) {
        waitFor("picker closes", picker::isFinishing);
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Turns the wheels of the open DialogSelectDate (years back to now) to the day and confirms. */
    private static void pickDate(Calendar day) {
        Dialog d = ShadowDialog.getLatestDialog();
        int years = ((WheelView) d.findViewById(R.id.yearWheel)).getCurrentItem();
        ((WheelView) d.findViewById(R.id.yearWheel)).setCurrentItem(years - (Calendar.getInstance().get(Calendar.YEAR) - day.get(Calendar.YEAR)));
        ((WheelView) d.findViewById(R.id.monthWheel)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) d.findViewById(R.id.dayWheel)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        d.findViewById(R.id.tvnComplete).performClick();
        idle();
    }

    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    private static JsonObject claim(String id) {
        return server.db().claim(id);
    }

    /** Device pictures as the media store lists them. */
    public static class Media extends ContentProvider {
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

    private static ClaimSoldList claimsFromMe() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_me).performClick();
        idle();
        main.findViewById(R.id.cl_main_me_claims).performClick();
        return follow(main, ClaimSoldList.class);
    }

    @Test
    public void listFromMeShowsSummaryOpensDetailsAndDeletes() {
        ClaimSoldList list = claimsFromMe();
        waitFor("summary", () -> text(list, R.id.claim_sold_list_item_count_property).equals("2"));
        assertEquals("$2,095,000", text(list, R.id.claim_sold_list_item_count_value));
        assertEquals("44", text(list, R.id.claim_sold_list_item_count_days));
        assertEquals("You have claimed 2 sold properties", text(list, R.id.claim_sold_list_item_count_tv));
        View first = row(list, R.id.recyclerView, 2, 0);
        assertEquals("19 Kelburn Parade, Kelburn, Wellington", ((TextView) first.findViewById(R.id.item_claim_sold_tv_address)).getText().toString());
        assertEquals("Claim ref: CL-0082", ((TextView) first.findViewById(R.id.item_claim_sold_tv_ref)).getText().toString());

        first.performClick();
        assertEquals("82", shadowOf(list).getNextStartedActivity().getStringExtra("soldId"));

        first.findViewById(R.id.item_claim_sold_claim_now).performClick();
        waitFor("deleted", () -> claim("82") == null && adapter(list, R.id.recyclerView).getData().size() == 1);
        waitFor("summary", () -> text(list, R.id.claim_sold_list_item_count_property).equals("1"));
        assertEquals(list.getString(R.string.claim_sold_property_sold), text(list, R.id.claim_sold_list_item_count_title_sold));
        assertEquals("You have claimed 1 sold property", text(list, R.id.claim_sold_list_item_count_tv));
    }

    @Test
    public void newClaimWithPickedAddressOfficeDatesAndPhoto() throws Exception {
        ClaimSoldList list = claimsFromMe();
        list.findViewById(R.id.claim_sold_list_btn).performClick();
        ClaimSoldAdd add = follow(list, ClaimSoldAdd.class);
        assertEquals("Harbour Realty Ponsonby", text(add, R.id.activity_claim_sold_add_office));

        add.findViewById(R.id.activity_claim_sold_add_address).performClick();
        ClaimSoldAddress address = follow(add, ClaimSoldAddress.class);
        ((TextView) address.findViewById(R.id.toolbar_common_et)).setText("ocean");
        row(address, R.id.recyclerView, 1, 0).performClick();
        returnTo(add, address);
        assertEquals("3 Ocean View Road, Ponsonby, Auckland", text(add, R.id.activity_claim_sold_add_address));

        add.findViewById(R.id.activity_claim_sold_add_sold_date).performClick();
        pickDate(daysAgo(3));
        add.findViewById(R.id.activity_claim_sold_add_listed_date).performClick();
        pickDate(daysAgo(33));
        ((TextView) add.findViewById(R.id.activity_claim_sold_add_sold_price)).setText("880000");

        add.findViewById(R.id.activity_claim_sold_add_choose_office).performClick();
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

        // two photos from the device, then one is deleted again
        String[] files = {"sold.png", "other.png"};
        for (int i = 0; i < 2; i++) {
            files[i] = new File(RuntimeEnvironment.getApplication().getCacheDir(), files[i]).getPath();
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Media.paths = files;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        row(add, R.id.recyclerView, 1, 0).performClick();
        // extras cross to the selector parcelled, as on a device, not as the same list
        Intent pick = shadowOf(add).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        pick.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PhotoSelectorActivity photos = launch(PhotoSelectorActivity.class, Intent.CREATOR.createFromParcel(parcel));
        row(photos, R.id.recyclerView, 4, 2).findViewById(R.id.photoSelector_item_cb).performClick();
        row(photos, R.id.recyclerView, 4, 3).findViewById(R.id.photoSelector_item_cb).performClick();
        photos.findViewById(R.id.toolbar_common_tv_right).performClick();
        returnTo(add, photos);
        assertEquals(3, adapter(add, R.id.recyclerView).getData().size());
        row(add, R.id.recyclerView, 3, 1).findViewById(R.id.sold_details_image_delete).performClick();
        assertEquals(java.util.List.of(files[0], ""), adapter(add, R.id.recyclerView).getData());

        ((TextView) add.findViewById(R.id.activity_claim_sold_add_listing_agent)).performClick();
        add.findViewById(R.id.activity_claim_sold_add_bottom).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.activity_claim_sold_disclaimer_bottom).getVisibility());
        assertEquals("I, Alex Morgan, confirm that I was the listing agent of this sale.", text(add, R.id.activity_claim_sold_disclaimer_content));
        int before = server.db().all("claims").size();
        add.findViewById(R.id.activity_claim_sold_add_confirm).performClick();
        waitFor("claim stored", () -> server.db().all("claims").size() == before + 1);
        ClaimSoldList back = follow(add, ClaimSoldList.class);
        JsonObject c = server.db().where("claims", o -> "3 Ocean View Road, Ponsonby, Auckland".equals(o.get("address").getAsString())).get(0);
        assertEquals("880000", c.get("sold_price").getAsString());
        assertEquals("23", c.get("office_id").getAsString());
        assertEquals("1", c.get("listing_agent").getAsString());
        assertEquals("94", c.get("property_id").getAsString());
        assertTrue(c.getAsJsonArray("images").get(0).getAsString().startsWith(server.webUrl()));
        waitFor("new claim listed", () -> text(back, R.id.claim_sold_list_item_count_property).equals("3"));
    }
}
