/*
 * Robolectric tests, logged in as the demo agent, for booking requests, enquiries, inspection
 * appointments and rental applications, checked against a stub server's database that the tests
 * read and sometimes edit. Helpers force a RecyclerView through an explicit measure and layout so
 * that rows get bound without scrolling. They take the quick adapter's data size as the row count,
 * wait for the next dialog that holds a given view, and drive wheel-picker dialogs. Tests follow
 * screens from list to filter, search and details, feed filter results back by hand, and check
 * both the text shown and the server state after cancels and deletes.
 */
package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.wheel.WheelView;
import com.obtalor.oneroof.advantage.activity.BookingRequest;
import com.obtalor.oneroof.advantage.activity.BookingRequestDetails;
import com.obtalor.oneroof.advantage.activity.BookingRequestFilter;
import com.obtalor.oneroof.advantage.activity.BookingRequestSearch;
import com.obtalor.oneroof.advantage.activity.EnquiryDetails;
import com.obtalor.oneroof.advantage.activity.EnquiryList;
import com.obtalor.oneroof.advantage.activity.HouseDetails;
import com.obtalor.oneroof.advantage.activity.InspectionRequest;
import com.obtalor.oneroof.advantage.activity.InspectionRequestDetails;
import com.obtalor.oneroof.advantage.activity.MainActivity;
import com.obtalor.uikit.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Headers;

/** Booking requests, enquiries, inspection requests and rental applications. */
public class DealTest extends AppTestBase {

    /**
     * Runs before every test, so each test starts with the demo agent's session.
     */
    @Before
    public void login() {
        loginAsDemoAgent();
    }

    private static RecyclerView list(Activity a) {
        // Every screen tested here keeps its main list under the same recyclerView id.
        return a.findViewById(R.id.recyclerView);
    }

    /** Row {@code pos} of the screen's list, laid out tall enough to hold every row. */
    private static View itemView(Activity a, int pos) {
        RecyclerView rv = list(a);
        // Measures exactly 360 wide and at most 4000 tall, then lays out at the measured height.
        // This makes the list bind holders for every row that fits, with no scrolling; a row past
        // that height would have no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 360, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String row(Activity a, int pos, int id) {
        // Reads the text of view id inside row pos; the view must be a TextView.
        return ((TextView) itemView(a, pos).findViewById(id)).getText().toString();
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity a) {
        // These lists use a BaseQuickAdapter, which exposes its data list apart from the empty
        // view.
        return (BaseQuickAdapter<?, ?>) list(a).getAdapter();
    }

    private static int rows(Activity a) {
        // Counts data items only, so an empty-view row is not counted; the no-match search test
        // relies on that difference.
        return adapter(a).getData().size();
    }

    /** The dialog with view {@code id} shown after {@code before} (a loading dialog may come first). */
    private static Dialog nextDialog(Dialog before, int id) {
        // A loading dialog may show first and lacks the wanted view, so the wait holds until a
        // newer, showing dialog contains id.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Turns the wheel that {@code field} opens to item {@code index}; it must read {@code label}. */
    private static void pick(Activity a, int field, int index, String label) {
        // The dialog shown before the click is remembered so the wheel dialog can be told apart
        // from it.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(field).performClick();
        Dialog d = nextDialog(before, R.id.dialog_wheel_wheel);
        ((WheelView) d.findViewById(R.id.dialog_wheel_wheel)).setCurrentItem(index);
        d.findViewById(R.id.dialog_wheel_btn_ok).performClick();
        assertEquals(label, text(a, field));
    }

    @Test
    public void bookingsFromMeTabWithNewBookingFilterAndSearch() {
        // a booking made on a listing (the upgrade call) shows up at the top of the list
        boolean[] booked = {false};
        // Listing "32", id "43", and a time one day ahead, given in seconds as now / 1000 + 86400.
        HouseApi.HouseUpgradeSubmit(0, "32", "43", String.valueOf(System.currentTimeMillis() / 1000 + 86400), "", new HttpListener() {
            @Override
            public void HttpSucceed(int id, String message, Headers headers, Object t) {
                booked[0] = true;
            }

            @Override
            public void HttpFail(int id) {
            }
        });
        waitFor("booking", () -> booked[0]);

        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rb_me).performClick();
        waitFor("me tab", () -> main.findViewById(R.id.cl_main_me_booking) != null);
        main.findViewById(R.id.cl_main_me_booking).performClick();
        BookingRequest bookings = follow(main, BookingRequest.class);
        // With the new booking there are four rows, and the header states that count.
        waitFor("bookings", () -> rows(bookings) == 4);
        assertEquals("4 booking requests", text(bookings, R.id.content));
        assertEquals("8/45 Queen Street, Auckland Central, Auckland", row(bookings, 0, R.id.item_booking_request_tv_address));
        assertEquals("Pending", row(bookings, 0, R.id.item_booking_request_tv_status));

        // filter: published, residential, houses, promoted up to today
        bookings.findViewById(R.id.iconFilter).performClick();
        // The request intent is kept so the filter's result can later be delivered against it.
        Intent request = shadowOf(bookings).getNextStartedActivityForResult().intent;
        BookingRequestFilter filter = follow(bookings, BookingRequestFilter.class);
        pick(filter, R.id.booking_request_filter_publish_status_textView, 0, "Published");
        // The residential type must be ticked first, because the property-type list depends on the
        // chosen type.
        filter.findViewById(R.id.booking_request_filter_type_1_checkBox).performClick();
        pick(filter, R.id.booking_request_filter_property_type_textView, 1, "Townhouse");
        // another type drops the property type, whose list belongs to the type
        filter.findViewById(R.id.booking_request_filter_type__103_checkBox).performClick();
        assertEquals("", text(filter, R.id.booking_request_filter_property_type_textView));
        filter.findViewById(R.id.booking_request_filter_type_1_checkBox).performClick();
        pick(filter, R.id.booking_request_filter_property_type_textView, 0, "House");
        Dialog before = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.booking_request_filter_promotion_time_to_textView).performClick();
        // The date dialog is confirmed as it opens, which fills the "to" date without a chosen
        // value.
        nextDialog(before, R.id.tvnComplete).findViewById(R.id.tvnComplete).performClick();
        assertFalse(text(filter, R.id.booking_request_filter_promotion_time_to_textView).isEmpty());
        filter.findViewById(R.id.toolbar_common_agree_textView).performClick();
        assertTrue(filter.isFinishing());
        // Confirming the filter finishes it with result code 9, which is then delivered to the
        // list by hand.
        assertEquals(9, shadowOf(filter).getResultCode());
        shadowOf(bookings).receiveResult(request, 9, shadowOf(filter).getResultIntent());
        waitFor("filtered", () -> rows(bookings) == 1);
        assertEquals("1 booking requests", text(bookings, R.id.content));
        // Only the Ponsonby house booking matches all the chosen filters.
        assertEquals("12 Ocean View Road, Ponsonby, Auckland", row(bookings, 0, R.id.item_booking_request_tv_address));

        // the filter reopens with the choices made
        bookings.findViewById(R.id.iconFilter).performClick();
        BookingRequestFilter again = follow(bookings, BookingRequestFilter.class);
        // The reopened filter shows the choices last applied.
        assertEquals("Published", text(again, R.id.booking_request_filter_publish_status_textView));
        assertEquals("House", text(again, R.id.booking_request_filter_property_type_textView));

        // keyword search, then the chosen result's details
        bookings.findViewById(R.id.toolbar_common_img_right).performClick();
        BookingRequestSearch search = follow(bookings, BookingRequestSearch.class);
        ((EditText) search.findViewById(R.id.toolbar_common_et)).setText("hill cres");
        waitFor("search", () -> rows(search) == 1);
        assertEquals("77 Hill Crescent, Remuera, Auckland", row(search, 0, R.id.item_agent_search_tv_content));
        itemView(search, 0).performClick();
        // Choosing a search result closes the search screen and opens that booking's details.
        assertTrue(search.isFinishing());
        BookingRequestDetails details = follow(search, BookingRequestDetails.class);
        waitFor("details", () -> text(details, R.id.orderNumber).equals("53"));
    }

    @Test
    public void searchWithoutMatchShowsNoData() {
        BookingRequestSearch search = launch(BookingRequestSearch.class, new Intent());
        ((EditText) search.findViewById(R.id.toolbar_common_et)).setText("no such street");
        // With no matches the adapter holds exactly one item, the empty view, and no data.
        waitFor("empty view", () -> adapter(search).getItemCount() == 1);
        assertEquals(0, rows(search));
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter(search).getItemViewType(0));
    }

    private BookingRequestDetails openBooking(String id) {
        BookingRequestDetails details = launch(BookingRequestDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), BookingRequestDetails.class).putExtra("orderId", id));
        // The up-time field fills only after the booking has loaded, so it marks the screen as
        // ready.
        waitFor("booking " + id, () -> !text(details, R.id.upTimeText).isEmpty());
        return details;
    }

    private static void confirmCancel(BookingRequestDetails details) {
        details.findViewById(R.id.btn_cancel).performClick();
        // The cancel button opens an androidx AlertDialog; its positive button confirms.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bookingDetailsOpenHouseAndCancel() {
        BookingRequestDetails details = openBooking("52");
        assertEquals("8/45 Queen Street, Auckland Central, Auckland", text(details, R.id.listAddress));
        assertEquals("Showcase", text(details, R.id.package_name));
        assertEquals("Pending", text(details, R.id.statusText));
        assertEquals("$689,000", text(details, R.id.listingPrice));
        details.findViewById(R.id.houseDetails).performClick();
        // The house-details link starts a screen carrying the booking's listing id "32".
        assertEquals("32", shadowOf(details).getNextStartedActivity().getStringExtra("houseId"));

        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_cancel).getVisibility());
        confirmCancel(details);
        waitFor("cancelled", () -> details.isFinishing());
        // A confirmed cancel sets the server's booking status to "3".
        assertEquals("3", server.db().booking("52").get("status").getAsString());
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(BookingRequest.class.getName(), back.getComponent().getClassName());
        // After a cancel, the screen returns to the booking list with FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // a cancelled booking offers no cancel
        assertEquals(View.GONE, openBooking("52").findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void cancelRefusedByServerKeepsDetails() {
        // The details are loaded while the booking is still open, so the cancel button is offered.
        BookingRequestDetails details = openBooking("51");
        // cancelled meanwhile elsewhere: the server refuses a second cancel
        server.db().booking("51").addProperty("status", "3");
        confirmCancel(details);
        waitFor("refusal", () -> "This booking is already cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        // After a refusal nothing is started and the details stay open.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void detailsWithoutListingOrMessageBodyShowTheRest() {
        JsonObject booking = server.db().booking("53"), enquiry = server.db().enquiry("62");
        // Removes the listing id and message body from the live records; JsonObject.remove returns
        // what it took.
        JsonElement listing = booking.remove("listing_id"), body = enquiry.remove("body");
        try {
            BookingRequestDetails booked = launch(BookingRequestDetails.class, new Intent().putExtra("orderId", "53"));
            waitFor("booking", () -> text(booked, R.id.orderNumber).equals("53"));
            // The loading dialog closing shows the booking screen finished loading without a
            // listing.
            waitFor("loading closed", () -> !ShadowDialog.getLatestDialog().isShowing());
            EnquiryDetails details = launch(EnquiryDetails.class, new Intent().putExtra("id", "62"));
            waitFor("details", () -> text(details, R.id.tv_name).equals("Sam Carter"));
            assertEquals("What are the rates?", text(details, R.id.tv_msg));
        } finally {
            // Put back in finally, so the shared records get these fields again even when an
            // assertion fails.
            booking.add("listing_id", listing);
            enquiry.add("body", body);
        }
    }

    @Test
    public void enquiriesSearchDetailsTimelineAndDelete() {
        EnquiryList enquiries = launch(EnquiryList.class, new Intent());
        waitFor("enquiries", () -> rows(enquiries) == 3);
        assertEquals("Sam Carter", row(enquiries, 0, R.id.tv_name));
        assertEquals("Could we view it this weekend?", row(enquiries, 0, R.id.tv_details));
        assertEquals("Priya Patel", row(enquiries, 1, R.id.tv_name));

        EditText field = enquiries.findViewById(R.id.toolbar_common_et);
        // The enquiry search filters by a partial address such as "queen st".
        field.setText("queen st");
        waitFor("search", () -> rows(enquiries) == 1);
        assertEquals("8/45 Queen Street, Auckland Central, Auckland", row(enquiries, 0, R.id.tv_address));
        field.setText("");
        // Clearing the query brings back all three rows, checked here without waiting.
        assertEquals(3, rows(enquiries));

        itemView(enquiries, 0).performClick();
        EnquiryDetails details = follow(enquiries, EnquiryDetails.class);
        waitFor("details", () -> text(details, R.id.tv_name).equals("Sam Carter"));
        // The details show the sender's messages on this listing, joined by newlines.
        assertEquals("Is the price negotiable?\nWhen is the next open home?\nCould we view it this weekend?", text(details, R.id.tv_msg));
        assertEquals("12 Ocean View Road, Ponsonby, Auckland", text(details, R.id.tv_house_address));
        // the sender's other enquiry is on the timeline, folded until asked for
        RecyclerView timeline = list(details);
        assertEquals(1, timeline.getAdapter().getItemCount());
        // The timeline is folded by setting its height to 0; the button toggles it and relabels
        // itself "Show less".
        assertEquals(0, timeline.getLayoutParams().height);
        details.findViewById(R.id.btn_all_enquiries).performClick();
        waitFor("unfolded", () -> timeline.getLayoutParams().height != 0);
        assertEquals("Show less", text(details, R.id.tv_all_enquiries));
        details.findViewById(R.id.btn_all_enquiries).performClick();
        waitFor("folded", () -> timeline.getLayoutParams().height == 0);

        details.findViewById(R.id.toolbar_common_tv_right).performClick();
        // Deleting from the toolbar removes enquiry "61" on the server, closes the screen and
        // starts a fresh list with two rows left.
        waitFor("deleted", () -> details.isFinishing());
        assertNull(server.db().enquiry("61"));
        EnquiryList reloaded = follow(details, EnquiryList.class);
        waitFor("reloaded", () -> rows(reloaded) == 2);
    }

    @Test
    public void rentalApplicationGoesThroughItsOwnPath() {
        InspectionRequest requests = launch(InspectionRequest.class, new Intent());
        waitFor("appointments", () -> rows(requests) == 2);
        assertEquals("12 Ocean View Road, Ponsonby, Auckland", row(requests, 0, R.id.tv_address));
        // The second tab lists rental applications instead of appointments.
        requests.findViewById(R.id.tabRb2).performClick();
        waitFor("applications", () -> rows(requests) == 1);
        assertEquals("77 Hill Crescent, Remuera, Auckland", row(requests, 0, R.id.tv_address));

        itemView(requests, 0).performClick();
        InspectionRequestDetails details = follow(requests, InspectionRequestDetails.class);
        waitFor("application", () -> text(details, R.id.nameEditText).equals("Morgan Hale"));
        assertEquals("+64 27 555 0303", text(details, R.id.phoneEditText));
        details.findViewById(R.id.toolbar_common_tv_right).performClick();
        waitFor("deleted", () -> details.isFinishing());
        // Deleting the application removes inspection "73" on the server and closes the details.
        assertNull(server.db().inspection("73"));

        // an appointment opened from the first tab is read through inspections/{id}
        requests.findViewById(R.id.tabRb1).performClick();
        waitFor("appointments again", () -> rows(requests) == 2);
        // Row 1 of the appointments tab opens Sam Carter's appointment.
        itemView(requests, 1).performClick();
        InspectionRequestDetails appointment = follow(requests, InspectionRequestDetails.class);
        waitFor("appointment", () -> text(appointment, R.id.nameEditText).equals("Sam Carter"));
    }
}
