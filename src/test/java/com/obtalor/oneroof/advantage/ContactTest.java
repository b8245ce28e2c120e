/*
 * Robolectric tests that log in as the demo agent before each test and drive the contacts tab, a
 * contact's profile and its edit screens, contact search and the tag screens against a stub
 * server. The tests read the server's database back to check what was saved. Small helpers flatten
 * visible view trees into ordered text lists so list contents can be compared. They also scroll a
 * RecyclerView until a given row is bound, and pass a finished child screen's result to its parent
 * by hand. A typical test opens a screen, clicks through to a child, edits fields, saves, hands
 * the result back, and then checks both the parent's refreshed views and the stored records.
 */
package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obtalor.baseutils.dao.ContactDao;
import com.obtalor.baseutils.view.TagsEditText;
import com.obtalor.oneroof.advantage.activity.ChatUserDetails;
import com.obtalor.oneroof.advantage.activity.ChatUserDetailsContact;
import com.obtalor.oneroof.advantage.activity.ChatUserDetailsSet;
import com.obtalor.oneroof.advantage.activity.ChatUserDetailsSetting;
import com.obtalor.oneroof.advantage.activity.ChatUserDetailsTags;
import com.obtalor.oneroof.advantage.activity.ContactSearch;
import com.obtalor.oneroof.advantage.activity.EnquiryList;
import com.obtalor.oneroof.advantage.activity.MainActivity;
import com.obtalor.oneroof.advantage.activity.SystemMessage;
import com.obtalor.oneroof.advantage.activity.TagAddMember;
import com.obtalor.oneroof.advantage.activity.TagEdit;
import com.obtalor.oneroof.advantage.activity.TagList;
import com.obtalor.uikit.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Db;

/** Contacts tab, contact profile, remarks/phones/tags, search, tags. */
public class ContactTest extends AppTestBase {

    /**
     * Runs before every test, so each test starts with the demo agent's session.
     */
    @Before
    public void login() {
        loginAsDemoAgent();
    }

    // ---- helpers

    /** The visible texts of a view tree, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Any view that is not VISIBLE, INVISIBLE as well as GONE, prunes its whole subtree, so
        // hidden rows and placeholders never reach the list.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Empty TextViews are dropped rather than added as empty strings. EditTexts are TextViews
        // too, so typed text counts as visible text.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        // The parent's own text comes first, then each child in index order, giving a depth-first
        // pre-order list; a header row "S" followed by a row "Sam Carter" yields ["S", "Sam
        // Carter"].
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The row at that adapter position, scrolled into view. */
    private static View holder(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // RecyclerView binds the holder only on a layout pass after scrollToPosition, so looking
        // it up at once could return null; the wait covers that gap.
        waitFor("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of all rows of a list, in order. */
    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Each position is scrolled into view in turn, so rows off screen are still bound and
        // read; all their texts are concatenated into one list.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.addAll(texts(holder(rv, i)));
        return out;
    }

    /** The row holding that text. */
    private static View row(RecyclerView rv, String text) {
        // On a match the row is fetched through holder again, which scrolls to it a second time so
        // the returned view is bound.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) if (texts(holder(rv, i)).contains(text)) return holder(rv, i);
        // The failure message lists every row's text, to show what the list held instead.
        throw new AssertionError("no row " + text + " in " + rows(rv));
    }

    /** Hands the finished child's result to the parent, as the system would. */
    private static void handBack(Activity parent, Activity child) {
        // The child must have called finish before its result code and result intent are final.
        waitFor(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        // The child's own starting intent is passed as the request, together with the result code
        // and intent the child set.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Lets the parent's result handling and any reload it starts run before the caller
        // asserts.
        idle();
    }

    private static String startedClass(Activity a) {
        // getNextStartedActivity takes intents off the shadow's queue, so successive calls check
        // successive launches in the order they happened.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static JsonObject remarkOf(String userId) {
        // Picks the contacts record whose owner_id is "1" and whose user_id matches, and returns
        // its remark object. It returns null when no such contact exists, which lets tests tell
        // whether adding a contact stored anything.
        return server.db().where("contacts", c -> "1".equals(Db.s(c, "owner_id")) && userId.equals(Db.s(c, "user_id")))
                .stream().findFirst().map(c -> c.getAsJsonObject("remark")).orElse(null);
    }

    private static MainActivity contactsTab() {
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Switches the main screen to the contacts tab.
        main.findViewById(R.id.rb_contact).performClick();
        // Positions 0 to 3 are fixed entries (search, enquiries, system messages, tags), so more
        // than four items means at least one synced contact row has arrived.
        waitFor("contacts synced", () -> contactList(main).getAdapter().getItemCount() > 4);
        return main;
    }

    private static RecyclerView contactList(MainActivity main) {
        // The contacts list lives in the fragment tagged "mainContact".
        return main.getSupportFragmentManager().findFragmentByTag("mainContact").getView().findViewById(R.id.recyclerView);
    }

    private static ChatUserDetails profile(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatUserDetails.class).putExtra("userId", userId);
        ChatUserDetails p = launch(ChatUserDetails.class, intent);
        // Stops waiting either when the alias field fills or when the screen finishes, so the same
        // helper also serves an unknown user id such as "999".
        waitFor("profile " + userId, () -> p.isFinishing() || text(p, R.id.activity_chat_details_user_niname_default).length() > 0);
        return p;
    }

    // ---- contacts tab

    @Test
    public void contactsTabListsSyncedContactsUnderLettersAndOpensScreens() {
        MainActivity main = contactsTab();
        RecyclerView rv = contactList(main);
        List<String> shown = rows(rv);
        // Letter headers come before the names filed under them: P, then Priya Patel, then S, then
        // Sam Carter.
        assertTrue(shown.toString(), shown.indexOf("P") < shown.indexOf("Priya Patel") && shown.indexOf("Priya Patel") < shown.indexOf("S")
                && shown.indexOf("S") < shown.indexOf("Sam Carter"));
        // The synced contacts are also stored locally and can be read through ContactDao.
        assertTrue(ContactDao.getContactList().size() >= 2);

        // Each fixed row is clicked and the next started screen checked straight away, because
        // startedClass consumes launches in order.
        holder(rv, 1).performClick();
        assertEquals(EnquiryList.class.getName(), startedClass(main));
        holder(rv, 2).performClick();
        assertEquals(SystemMessage.class.getName(), startedClass(main));
        holder(rv, 3).performClick();
        assertEquals(TagList.class.getName(), startedClass(main));
        holder(rv, 0).findViewById(R.id.llvSearch).performClick();
        assertEquals(ContactSearch.class.getName(), startedClass(main));

        // Tapping a contact row opens the profile, carrying that contact's user id ("4" for Sam
        // Carter).
        row(rv, "Sam Carter").performClick();
        ChatUserDetails p = follow(main, ChatUserDetails.class);
        assertEquals("4", p.getIntent().getStringExtra("userId"));
    }

    // ---- contact profile

    @Test
    public void profileShowsRemarkDialsAndAddsContact() {
        ChatUserDetails priya = profile("5");
        // Priya (user 5) already has a remark, so the alias, tags, phone and address are filled
        // and the add-contact button is hidden.
        assertEquals("Priya\tPatel", text(priya, R.id.activity_chat_details_user_niname_alias));
        assertEquals("Buyers", text(priya, R.id.activity_chat_details_user_group_content));
        assertEquals("022 555 0202", text(priya, R.id.activity_chat_details_user_phone_num));
        assertEquals("Wellington", text(priya, R.id.activity_chat_details_user_address));
        assertEquals(View.GONE, priya.findViewById(R.id.activity_chat_details_user_add_contact).getVisibility());
        priya.findViewById(R.id.activity_chat_details_user_phone_call).performClick();
        Intent dial = shadowOf(priya).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number is derived from the shown "022 555 0202": the leading 0 is dropped and
        // "+64" is put in front, giving "tel:+6422 555 0202".
        assertEquals("tel:+6422 555 0202", dial.getData().toString());

        ChatUserDetails jamie = profile("2");
        // Jamie (user 2) is not yet a contact, so the tag group stays hidden until the contact is
        // added.
        assertEquals(View.GONE, jamie.findViewById(R.id.activity_chat_details_user_tag_group_layout).getVisibility());
        jamie.findViewById(R.id.activity_chat_details_user_add_contact).performClick();
        // The add-contact button hides once the add succeeds; after that the tag group shows and
        // the server holds a remark for user 2.
        waitFor("contact form", () -> jamie.findViewById(R.id.activity_chat_details_user_add_contact).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, jamie.findViewById(R.id.activity_chat_details_user_tag_group_layout).getVisibility());
        assertTrue(remarkOf("2") != null);

        ChatUserDetails nobody = profile("999");
        // An unknown user makes the profile close itself and show the generic error toast.
        assertTrue(nobody.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tips_error), ShadowToast.getTextOfLatestToast());
    }

    // ---- remarks, phones and tags

    @Test
    public void aliasAndTagsAreSavedAndHandedBackToProfile() {
        ChatUserDetails p = profile("4");
        p.findViewById(R.id.activity_chat_details_user_group_layout).performClick();
        ChatUserDetailsSet set = follow(p, ChatUserDetailsSet.class);
        // The contact's current tag line, kept so the expected text after adding a tag can be
        // built from it.
        String before = text(set, R.id.act_chat_user_details_set_tag_tv);
        type(set, R.id.act_chat_user_details_set_alias_edit, "Sam C.");
        type(set, R.id.act_chat_user_details_set_description_edit, "Cash buyer");

        set.findViewById(R.id.act_chat_user_details_set_tag_cl).performClick();
        ChatUserDetailsTags tags = follow(set, ChatUserDetailsTags.class);
        // The flow layout fills with every tag from the server asynchronously.
        waitFor("all tags", () -> ((ViewGroup) tags.findViewById(R.id.act_chat_user_details_tag_flowLayout)).getChildCount() > 0);
        TagsEditText tagsEdit = tags.findViewById(R.id.act_chat_user_details_tag_tagsEdit);
        // The number of chips already in the tag editor before any click.
        int shown = tagsEdit.getTags().size();
        // a tag the contact already has is not shown twice
        ((ViewGroup) tags.findViewById(R.id.act_chat_user_details_tag_flowLayout)).getChildAt(0).performClick();
        assertEquals(shown, tagsEdit.getTags().size());
        // Typing a label and pressing the IME Done action turns the text into a new tag chip.
        tagsEdit.append("Investor");
        tagsEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tags.findViewById(R.id.toolbar_common_tv_right).performClick();
        handBack(set, tags);
        // Tags are joined with ", ", so the new one is appended after a comma and a space.
        assertEquals(before + ", Investor", text(set, R.id.act_chat_user_details_set_tag_tv));
        JsonObject investor = server.db().where("tags", t -> "Investor".equals(Db.s(t, "label"))).get(0);
        // Saving the tags creates an "Investor" tag on the server whose member list is exactly
        // user 4.
        assertEquals("[\"4\"]", investor.get("user_ids").toString());

        set.findViewById(R.id.toolbar_common_tv_right).performClick();
        handBack(p, set);
        // Saving the set screen writes the alias into the remark, and the handed-back result
        // refreshes the profile's alias, description and tags.
        assertEquals("Sam C.", remarkOf("4").get("alias").getAsString());
        assertEquals("Sam C.", text(p, R.id.activity_chat_details_user_niname_alias));
        assertEquals("Cash buyer", text(p, R.id.activity_chat_details_user_mail_content));
        assertEquals(before + ", Investor", text(p, R.id.activity_chat_details_user_group_content));
    }

    @Test
    public void phonesShiftUpAndSaveAsOneList() {
        ChatUserDetails p = profile("4");
        p.findViewById(R.id.activity_chat_details_user_tag).performClick();
        ChatUserDetailsContact c = follow(p, ChatUserDetailsContact.class);
        // Contact 4 starts with two phone numbers, so the second phone row shows and the third is
        // hidden.
        assertEquals(View.VISIBLE, c.findViewById(R.id.chat_user_details_contact_layout_phone_2).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.chat_user_details_contact_layout_phone_3).getVisibility());
        c.findViewById(R.id.act_chat_user_details_contact_phone_image2).performClick();
        // After image2 is clicked, the remaining number "09 555 0102" sits in the first field and
        // the second row hides.
        assertEquals("09 555 0102", text(c, R.id.act_chat_user_details_contact_phone_edit));
        assertEquals(View.GONE, c.findViewById(R.id.chat_user_details_contact_layout_phone_2).getVisibility());
        c.findViewById(R.id.act_chat_user_details_contact_phone_image).performClick();
        // Clicking the first-row button brings back the second row's line; a second click still
        // leaves the third row hidden.
        assertEquals(View.VISIBLE, c.findViewById(R.id.chat_user_details_contact_line_phone_2).getVisibility());
        c.findViewById(R.id.act_chat_user_details_contact_phone_image).performClick();
        assertEquals(View.GONE, c.findViewById(R.id.chat_user_details_contact_layout_phone_3).getVisibility());
        type(c, R.id.act_chat_user_details_contact_phone_edit2, "021 333 4444");
        type(c, R.id.act_chat_user_details_contact_email_edit, "sam@carter.test");
        c.findViewById(R.id.toolbar_common_tv_right).performClick();
        handBack(p, c);
        // Phones are saved as one comma-joined string with no spaces, in field order.
        assertEquals("09 555 0102,021 333 4444", remarkOf("4").get("phone").getAsString());
        // The profile reloads after the result comes back; once the new email shows, the phone
        // field holds only the first number of the list.
        waitFor("reloaded profile", () -> text(p, R.id.activity_chat_details_user_email).equals("sam@carter.test"));
        assertEquals("09 555 0102", text(p, R.id.activity_chat_details_user_phone_num));

        p.findViewById(R.id.toolbar_common_img_right).performClick();
        ChatUserDetailsSetting setting = follow(p, ChatUserDetailsSetting.class);
        // Reporting from the settings screen closes it.
        setting.findViewById(R.id.act_chat_user_details_report).performClick();
        assertTrue(setting.isFinishing());
    }

    // ---- search

    @Test
    public void searchFindsContactsByNameOrEmail() {
        ContactSearch s = launch(ContactSearch.class, new Intent(RuntimeEnvironment.getApplication(), ContactSearch.class));
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        type(s, R.id.toolbar_common_et, "nobody");
        // A query with no match shows a single "Nothing found" row instead of an empty list.
        waitFor("no hits", () -> texts(rv).equals(List.of("Nothing found")));
        type(s, R.id.toolbar_common_et, "pri");
        waitFor("one hit", () -> texts(rv).equals(List.of("Priya Patel")));
        type(s, R.id.toolbar_common_et, "buyer.test");
        // "buyer.test" matches both contacts, which are listed in the same order as on the
        // contacts tab.
        waitFor("two hits", () -> texts(rv).equals(List.of("Priya Patel", "Sam Carter")));
        type(s, R.id.toolbar_common_et, "");
        // Nothing changes visibly to wait on after clearing the query, so pending work is run
        // before checking that the placeholder is back.
        idle();
        assertEquals(List.of("Nothing found"), texts(rv));
    }

    // ---- tags

    @Test
    public void tagIsCreatedWithPickedMemberAndDeletedFromMenu() {
        MainActivity main = contactsTab();
        // Position 3 is the fixed tags entry of the contacts list.
        holder(contactList(main), 3).performClick();
        TagList list = follow(main, TagList.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor("tags", () -> rv.getAdapter().getItemCount() > 1);

        list.findViewById(R.id.createNewTag).performClick();
        TagEdit edit = follow(list, TagEdit.class);
        edit.findViewById(R.id.addMemberBtn).performClick();
        TagAddMember pick = follow(edit, TagAddMember.class);
        RecyclerView people = pick.findViewById(R.id.recyclerView);
        List<String> names = rows(people);
        // Only the part from the first "P" header onward is compared, so rows listed above it are
        // ignored.
        assertEquals(List.of("P", "Priya Patel", "S", "Sam Carter"), names.subList(names.indexOf("P"), names.size()));
        row(people, "Sam Carter").performClick();
        // Picking a row adds it to the selected strip at the top of the picker.
        assertEquals(1, ((RecyclerView) pick.findViewById(R.id.group_add_member_rv_selected)).getAdapter().getItemCount());
        pick.findViewById(R.id.toolbar_common_tv_right).performClick();
        handBack(edit, pick);
        // The member label ends with the member count in parentheses.
        assertTrue(text(edit, R.id.memberLabel).endsWith("(1)"));
        assertEquals(List.of("S", "Sam Carter"), rows(edit.findViewById(R.id.recyclerView)));
        type(edit, R.id.labelInput, "Sellers");
        edit.findViewById(R.id.toolbar_common_tv_right).performClick();
        // Saving closes the edit screen and starts a fresh tag list, which is followed from the
        // edit screen.
        waitFor("tag list again", edit::isFinishing);
        TagList again = follow(edit, TagList.class);
        RecyclerView tagRows = again.findViewById(R.id.recyclerView);
        waitFor("tags", () -> tagRows.getAdapter().getItemCount() > 1);
        // Tag rows read as label followed by member count, for example "Sellers(1)".
        assertTrue(rows(tagRows).contains("Sellers(1)"));
        row(tagRows, "VIP(1)").performLongClick();
        // A long press on a tag row opens a popup window whose first child is the Delete item.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Delete", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        // Deleting removes the stub server's tag "132", then the list reloads without the "VIP(1)"
        // row.
        waitFor("deleted", () -> server.db().tag("132") == null);
        waitFor("list reloaded", () -> !rows(tagRows).contains("VIP(1)"));
    }

    @Test
    public void tagWithoutNameIsNotSaved() {
        // The tag count before the test, compared at the end to show nothing was created.
        int before = server.db().all("tags").size();
        TagEdit add = launch(TagEdit.class, new Intent(RuntimeEnvironment.getApplication(), TagEdit.class).putExtra("isAdd", true));
        add.findViewById(R.id.toolbar_common_tv_right).performClick();
        // With no label, an add is stopped on the screen with a local tip toast, and the screen
        // stays open.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tag_edit_tips_title), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        TagList list = launch(TagList.class, new Intent(RuntimeEnvironment.getApplication(), TagList.class));
        RecyclerView tagRows = list.findViewById(R.id.recyclerView);
        waitFor("tags", () -> tagRows.getAdapter().getItemCount() > 1);
        row(tagRows, "Buyers(2)").performClick();
        TagEdit edit = follow(list, TagEdit.class);
        // A label of only spaces is sent on; the toast that follows is the server's refusal.
        type(edit, R.id.labelInput, "  ");
        edit.findViewById(R.id.toolbar_common_tv_right).performClick();
        waitFor("server refusal", () -> "Please fill in alias".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // The existing tag "131" keeps its "Buyers" label, and no tag is added.
        assertEquals("Buyers", Db.s(server.db().tag("131"), "label"));
        assertEquals(before, server.db().all("tags").size());
    }
}
