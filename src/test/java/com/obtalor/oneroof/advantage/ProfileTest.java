/*
 * Drives the agent's profile, office-switch and account screens end to end under Robolectric
 * against a StubServer, checking both what each screen shows and what the server's user 1 and
 * agent 11 records hold afterwards. Most tests log in as the demo agent, tap a row on the main
 * screen's Me tab and then follow each started screen in turn, filling fields and tapping through
 * pickers. When a child screen finishes, its result is handed back by hand to the screen that
 * started it. RecyclerViews are measured and laid out explicitly before each row lookup so their
 * rows exist. Each test restarts the server first, so every test begins from the same seeded data.
 */
package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.model.UserDataHelper;
import com.obtalor.baseutils.photo.PhotoSelectorActivity;
import com.obtalor.baseutils.view.ShSwitchView;
import com.obtalor.oneroof.advantage.activity.*;
import com.obtalor.uikit.R;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Db;
import stubserver.StubServer;

/** Own profile, office switch, account settings, legacy profile screens. */
public class ProfileTest extends AppTestBase {

    /** Each test changes the demo agent, so each starts from the seed. */
    @Before
    public void freshServer() {
        // The shared server is stopped and replaced, and its addresses are written to system
        // properties again, so the app's requests reach the fresh instance and not the stopped
        // one.
        server.shutdown();
        server = StubServer.start();
        server.applyToSystemProperties();
    }

    /**
     * Taps a view by id and then calls idle, so dialogs, started screens or requests the tap
     * posted are handled before the next check.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Taps the row at index which in the most recent dialog's list. The dialog may be a framework
     * AlertDialog or an AndroidX one, so both are cast for; any other Dialog type fails the cast.
     * The row index is passed as both position and id to performItemClick.
     */
    private static void pickItem(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView items = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : ((androidx.appcompat.app.AlertDialog) d).getListView();
        items.performItemClick(null, which, which);
        idle();
    }

    /**
     * Forces a measure at exactly 720 px wide and at most 4000 px high, then a layout at that
     * size, so the list binds view holders for the rows that fit. It is redone before every lookup
     * so rows added or removed since the last call are reflected.
     */
    private static RecyclerView laidOut(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /**
     * Returns the row view at an adapter position after a fresh layout. If no view holder exists
     * there, for example past the end of the list or beyond 4000 px, the call throws
     * NullPointerException.
     */
    private static View row(Activity a, int listId, int position) {
        return laidOut(a, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search for any TextView whose text contains the string. It is a substring match,
     * so "Auckland" also matches "Ponsonby, Auckland". Invisible views are searched too.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Waits until the list shows a row with that text, then taps it. */
    private static void tapRow(Activity a, int listId, String text) {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the matching row out.
        View[] found = {null};
        waitFor("row " + text, () -> {
            RecyclerView list = laidOut(a, listId);
            // Layout is redone on every poll because rows appear only after the screen's data
            // arrives. Every child is checked and the last match in child order wins.
            for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        // waitFor has returned, so found[0] is set here.
        found[0].performClick();
        idle();
    }

    /** Hands the result the finished screen set to the screen that started it for one. */
    private static void back(Activity child, Activity parent) {
        // The child must already have called finish. Its result code and intent, read from its
        // shadow, are delivered together with the child's own starting intent, which the parent's
        // shadow uses to match the pending request.
        assertTrue(child.isFinishing());
        ShadowActivity c = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
        idle();
    }

    /** Logged in, main screen on the Me tab, then the given row tapped. */
    private static MainActivity tapOnMe(int rowId) {
        loginAsDemoAgent();
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, R.id.rb_me);
        // The Me tab's fragment is looked up by the tag "mainMe" and the row is tapped inside its
        // view. No idle runs here; the caller deals with whatever the tap started.
        main.getSupportFragmentManager().findFragmentByTag("mainMe").getView().findViewById(rowId).performClick();
        return main;
    }

    /**
     * Opens the screen that a Me-tab row starts, by passing the main screen to follow.
     */
    private static <T extends Activity> T fromMe(int rowId, Class<T> next) {
        return follow(tapOnMe(rowId), next);
    }

    private static UserAllProfileEdit openProfileEdit() {
        UserAllProfileEdit edit = fromMe(R.id.cl_main_me_title, UserAllProfileEdit.class);
        // The fields stay empty until the profile has loaded, so a non-empty first name marks the
        // end of loading.
        waitFor("profile", () -> !text(edit, R.id.activityUserEditInfoEtFirstName).isEmpty());
        return edit;
    }

    /**
     * Collects the body of each testimonial in stored array order, so assertions also check the
     * order the server keeps.
     */
    private static List<String> bodies(JsonObject agent) {
        List<String> out = new ArrayList<>();
        agent.getAsJsonArray("testimonials").forEach(e -> out.add(Db.s(e.getAsJsonObject(), "body")));
        return out;
    }

    @Test
    public void editOwnProfileFromMeTab() throws Exception {
        UserAllProfileEdit edit = openProfileEdit();
        assertEquals("Alex", text(edit, R.id.activityUserEditInfoEtFirstName));
        assertEquals("English, Te Reo Maori", text(edit, R.id.activityUserEditInfoTvLanguage));
        type(edit, R.id.activityUserEditInfoEtFirstName, "Alexa");
        click(edit, R.id.activityUserEditInfoTvGender);
        // On this screen, gender index 1 is expected to be saved as "2" and experience index 3 as
        // "3".
        pickItem(1);
        click(edit, R.id.activityUserEditInfoTvExperience);
        pickItem(3);

        click(edit, R.id.activityUserEditInfoTvLanguage);
        // The language screen opens with the two seeded languages selected. Tapping Mandarin adds
        // a third, and the handed-back result appends it to the summary text.
        UserProfileInformationLanguage lang = follow(edit, UserProfileInformationLanguage.class);
        tapRow(lang, R.id.recyclerView, "Mandarin");
        click(lang, R.id.toolbar_common_tv_right);
        back(lang, edit);
        assertEquals("English, Te Reo Maori, Mandarin", text(edit, R.id.activityUserEditInfoTvLanguage));

        click(edit, R.id.activityUserEditInfoTvSkills);
        UserProfileSkills skills = follow(edit, UserProfileSkills.class);
        ViewGroup tags = skills.findViewById(R.id.user_profile_skill_fl);
        // The skills screen has loaded once it shows six tags. Tapping tags 0 and 2 is expected to
        // leave exactly Auctions and Property management selected.
        waitFor("skills", () -> tags.getChildCount() == 6);
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        click(skills, R.id.user_profile_skill_save);
        back(skills, edit);
        assertEquals("Auctions, Property management", text(edit, R.id.activityUserEditInfoTvSkills));

        click(edit, R.id.activityUserEditInfoBtTestimonials);
        UserProfileTestimonials add = follow(edit, UserProfileTestimonials.class);
        type(add, R.id.advantage_user_profile_testimonials_et, "Calm and clear.");
        click(add, R.id.toolbar_common_tv_right);
        // Saving a testimonial finishes its screen only after the server accepts it, so the test
        // polls before handing the result back.
        waitFor("testimonial added", add::isFinishing);
        back(add, edit);
        // The list shows testimonials in reverse of the stored order. Row 1 is the seeded
        // testimonial, whose text the edit screen must load, while bodies() lists it first.
        row(edit, R.id.activityUserProfileEditInfoRvTestimonials, 1).findViewById(R.id.profile_info_testimonials_edit).performClick();
        UserProfileTestimonials change = follow(edit, UserProfileTestimonials.class);
        assertEquals("Alex sold our home in two weeks.", text(change, R.id.advantage_user_profile_testimonials_et));
        type(change, R.id.advantage_user_profile_testimonials_et, "Sold in a week.");
        click(change, R.id.toolbar_common_tv_right);
        waitFor("testimonial changed", change::isFinishing);
        back(change, edit);
        // This JsonObject is kept and read again after later saves, relying on the database
        // updating the same object in place.
        JsonObject agent = server.db().agent("11");
        assertEquals(List.of("Sold in a week.", "Calm and clear."), bodies(agent));
        // Row 0 is the testimonial added above, so deleting it leaves only the edited seeded one,
        // both in the list and on the server.
        row(edit, R.id.activityUserProfileEditInfoRvTestimonials, 0).findViewById(R.id.profile_info_testimonials_delete).performClick();
        waitFor("testimonial deleted", () -> laidOut(edit, R.id.activityUserProfileEditInfoRvTestimonials).getAdapter().getItemCount() == 1);
        assertEquals(List.of("Sold in a week."), bodies(agent));
        assertTrue(shows(row(edit, R.id.activityUserProfileEditInfoRvTestimonials, 0), "Sold in a week."));

        click(edit, R.id.activityUserProfileEditIvAvatar);
        // The avatar tap must start PhotoSelectorActivity for a result. That screen is never run;
        // a real 40 by 40 PNG is written to a temp file and returned under the "list" extra, with
        // PhotoSelectorCallBack as the result code.
        Intent pick = shadowOf(edit).peekNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick, PhotoSelectorActivity.PhotoSelectorCallBack,
                new Intent().putStringArrayListExtra("list", new ArrayList<>(List.of(photo.getAbsolutePath()))));

        click(edit, R.id.toolbar_common_tv_right);
        // Only the toolbar save sends the gathered fields. Until then the user record keeps its
        // old values, while testimonials were already stored one by one above.
        waitFor("profile saved", edit::isFinishing);
        JsonObject user = server.db().user("1");
        assertEquals("Alexa", Db.s(user, "first_name"));
        assertEquals("2", Db.s(user, "gender"));
        // The picked file is uploaded, and the stored avatar becomes a URL on the server's web
        // host.
        assertTrue(Db.s(user, "avatar").startsWith(server.webUrl()));
        assertEquals("3", Db.s(agent, "experience"));
        // Languages are stored as codes in selection order, with the added one after the two
        // seeded ones.
        assertEquals("[\"en\",\"mi\",\"zh\"]", agent.get("languages").toString());
        assertEquals("[\"Auctions\",\"Property management\"]", agent.get("skills").toString());
        // the saved profile is what the app keeps
        assertEquals("Alexa Morgan", UserConfig.getUserData().getUserName());
        assertEquals("3", UserDataHelper.getUserData().getAgent().getExperience());
        assertEquals(Db.s(user, "avatar"), UserDataHelper.getUserData().getAvatar());
    }

    @Test
    public void missingLastNameSummaryOrAgentLeaveTheirPlaceEmpty() {
        // The keys are removed, not blanked. An absent last name must give a user name that is
        // only the first name, and an absent summary an empty field.
        server.db().user("1").remove("last_name");
        server.db().agent("11").remove("summary");
        UserAllProfileEdit edit = openProfileEdit();
        assertEquals("Alex", UserConfig.getUserData().getUserName());
        assertEquals("", text(edit, R.id.activityUserEditInfoEtSummary));

        // An empty agent_id means the user has no agent. The profile screen still loads, and its
        // service-areas button then starts nothing.
        server.db().user("1").addProperty("agent_id", "");
        UserProfile profile = launch(UserProfile.class, new Intent());
        // Loading counts as finished when the most recent dialog is no longer showing.
        waitFor("profile", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(profile, R.id.serviceAreasBtn);
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void deletingEveryServiceAreaClearsThem() {
        loginAsDemoAgent();
        UserProfile profile = launch(UserProfile.class, new Intent());
        waitFor("profile", () -> shows(profile.findViewById(R.id.areasLayout), "Ponsonby, Auckland"));
        click(profile, R.id.serviceAreasBtn);
        UserProfileAreaList areas = follow(profile, UserProfileAreaList.class);
        // The seed gives the agent one service area, so deleting row 0 empties the list and saving
        // stores an empty array.
        row(areas, R.id.recyclerView, 0).findViewById(R.id.area_delete).performClick();
        click(areas, R.id.toolbar_common_tv_right);
        waitFor("areas saved", areas::isFinishing);
        assertEquals("[]", server.db().agent("11").get("areas").toString());
    }

    @Test
    public void profileThatFailsToLoadLogsOutToTheStartScreen() {
        loginAsDemoAgent();
        // With the server stopped every request fails. Each of the three screens is expected to
        // finish and start StartActivity, and the login is expected to be cleared.
        server.shutdown();
        for (Class<? extends Activity> screen : List.of(UserProfile.class, UserProfileOffice.class, UserAllProfileEdit.class)) {
            Activity shown = launch(screen, new Intent());
            waitFor(screen.getSimpleName() + " closes", shown::isFinishing);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop
            // checks the start caused by its own screen.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        }
        assertFalse(UserConfig.isLogin());
    }

    @Test
    public void profileWithEmptyNameOrBadEmailIsNotSaved() {
        UserAllProfileEdit edit = openProfileEdit();
        // Both records are captured as JSON text. Comparing them at the end proves that neither
        // refused save reached the server.
        String before = server.db().user("1").toString() + server.db().agent("11");
        type(edit, R.id.activityUserEditInfoEtFirstName, "");
        click(edit, R.id.toolbar_common_tv_right);
        // The empty first name is refused at once, so the toast is checked without waiting.
        assertEquals(edit.getString(R.string.tips_input_firstName), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.activityUserEditInfoEtFirstName, "Alexa");
        type(edit, R.id.activityUserEditInfoEtEmail, "alexa.example");
        click(edit, R.id.toolbar_common_tv_right);
        // The bad e-mail refusal is polled for instead, and the screen must stay open with both
        // records unchanged.
        waitFor("refusal", () -> ShadowToast.getTextOfLatestToast().contains("e-mail"));
        assertFalse(edit.isFinishing());
        assertEquals(before, server.db().user("1").toString() + server.db().agent("11"));
        // leaving with unsaved edits asks first
        click(edit, R.id.toolbar_common_btn_left);
        assertFalse(edit.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void profileEditingClosesWithoutThePermission() {
        loginAsDemoAgent();
        // The permissions list holds only PERMISSION_EDIT_LISTING, so the edit screen is expected
        // to close right after loading, with the upgrade tip.
        server.db().agent("11").add("permissions", new Gson().toJsonTree(List.of("PERMISSION_EDIT_LISTING")));
        UserAllProfileEdit edit = launch(UserAllProfileEdit.class, new Intent());
        waitFor("closed", edit::isFinishing);
        assertEquals(edit.getString(R.string.account_info_edit_listing_upgrade_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongEmailCodeKeepsTheOffice() {
        loginAsDemoAgent();
        // The screen is opened directly for agent 15. Tapping verification_again makes the server
        // send a code, and lastCode returns null until one has been issued for that address.
        ChooseOfficeSendCode sendCode = launch(ChooseOfficeSendCode.class, new Intent().putExtra("agentId", "15").putExtra("reaa", "1"));
        click(sendCode, R.id.verification_again);
        waitFor("code sent", () -> server.lastCode("taylor.reid@summit.test") != null);
        // Advances the main looper's clock by 300 ms so that delayed UI work runs before typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Types a six-digit code that always differs from the issued one: "111111" if the real
        // code is "000000", otherwise "000000". No submit tap follows, so typing the code is what
        // sends it.
        type(sendCode, R.id.verification_input, server.lastCode("taylor.reid@summit.test").equals("000000") ? "111111" : "000000");
        waitFor("refusal", () -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing further starts, user 1 stays on agent 11, and agent 15 keeps an empty user_id.
        assertTrue(shadowOf(sendCode).peekNextStartedActivity() == null);
        assertEquals("11", Db.s(server.db().user("1"), "agent_id"));
        assertEquals("", Db.s(server.db().agent("15"), "user_id"));
    }

    @Test
    public void switchOfficeThroughPickersAndEmailCode() {
        UserProfileOffice office = fromMe(R.id.cl_main_me_office, UserProfileOffice.class);
        waitFor("office", () -> text(office, R.id.user_profile_office_tv_office).equals("Harbour Realty Ponsonby"));
        assertEquals("10012345", text(office, R.id.user_profile_office_tv_reaa));
        assertEquals("Harbour Realty", text(office, R.id.user_profile_office_tv_brand));
        click(office, 0x7f09044d);
        ChooseOfficeAddAgentRegion region = follow(office, ChooseOfficeAddAgentRegion.class);
        // Each picker tap starts the next screen: region, brand, branch, agent list, then the
        // agent's details.
        tapRow(region, R.id.recyclerView, "Auckland");
        ChooseOfficeAddAgentBrand brand = follow(region, ChooseOfficeAddAgentBrand.class);
        tapRow(brand, R.id.recyclerView, "Summit Property");
        ChooseOfficeAddAgentBusiness business = follow(brand, ChooseOfficeAddAgentBusiness.class);
        tapRow(business, R.id.recyclerView, "Summit Property Remuera");
        ChooseOfficeAgentList agents = follow(business, ChooseOfficeAgentList.class);
        tapRow(agents, R.id.recyclerView, "Taylor Reid");
        ChooseOfficeDetails details = follow(agents, ChooseOfficeDetails.class);
        assertTrue(text(details, R.id.email).contains("taylor.reid@summit.test"));
        // The typed REAA number must end up on agent 15 once the switch is confirmed.
        type(details, R.id.codeInput, "10077999");
        click(details, R.id.sendCode);
        // The code screen starts only after the send request returns, so the started intent is
        // polled for.
        waitFor("code sent", () -> shadowOf(details).peekNextStartedActivity() != null);
        ChooseOfficeSendCode sendCode = follow(details, ChooseOfficeSendCode.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The issued code is entered. It links user 1 to agent 15, clears agent 11's user_id and
        // updates the office name the app keeps.
        type(sendCode, R.id.verification_input, server.lastCode("taylor.reid@summit.test"));
        waitFor("office switched", () -> shadowOf(sendCode).peekNextStartedActivity() != null);
        ChooseOfficeAgentSucceed succeed = follow(sendCode, ChooseOfficeAgentSucceed.class);
        assertEquals("15", Db.s(server.db().user("1"), "agent_id"));
        assertEquals("10077999", Db.s(server.db().agent("15"), "reaa"));
        assertEquals("", Db.s(server.db().agent("11"), "user_id"));
        assertEquals("Summit Property Remuera", UserConfig.getUserData().getOfficeName());
        // The success screen's button leads back to the main screen.
        click(succeed, R.id.button);
        follow(succeed, MainActivity.class);
    }

    @Test
    public void accountInfoShowsPermissionsAndSavesSwitchesOnLeaving() {
        JsonObject agent = server.db().agent("11");
        // Permissions are set before the screen loads, so chat and system messages come up on and
        // marketing e-mail off.
        agent.add("permissions", new Gson().toJsonTree(List.of("PERMISSION_ENABLE_CHAT", "PERMISSION_SYSTEM_MESSAGE", "PERMISSION_EDIT_PROFILE")));
        // The intent the Me row started is built into a controller by hand, so the test can itself
        // drive pause, stop and destroy, where the switch changes are expected to be saved.
        ActivityController<AccountInfo> screen = Robolectric.buildActivity(AccountInfo.class,
                shadowOf(tapOnMe(R.id.cl_main_me_account_information)).getNextStartedActivity()).setup();
        AccountInfo info = screen.get();
        ShSwitchView chat = info.findViewById(R.id.account_info_enable_chat_switch);
        ShSwitchView mail = info.findViewById(R.id.account_info_marketing_email_switch);
        waitFor("switches", chat::isOn);
        assertFalse(mail.isOn());
        assertTrue(((ShSwitchView) info.findViewById(R.id.account_info_system_message_switch)).isOn());
        assertEquals("1.1.1", text(info, R.id.account_info_version_tv));
        assertEquals("+64 21 000 0001", text(info, R.id.account_info_mobile_tv));
        int toasts = ShadowToast.shownToastCount();
        // PERMISSION_EDIT_PROFILE is held, so the edit row shows no toast and the toast count
        // stays the same. Edit listing lacks its permission and shows its tip.
        click(info, R.id.account_info_edit_ll);
        assertEquals(toasts, ShadowToast.shownToastCount());
        click(info, R.id.account_info_edit_listing_ll);
        assertEquals(info.getString(R.string.account_info_edit_listings_tips), ShadowToast.getTextOfLatestToast());

        click(info, R.id.account_info_version_ll);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(info.getString(R.string.tips_succeed), ShadowToast.getTextOfLatestToast());
        click(info, R.id.account_info_set_ll);
        // The settings screen is built from the intent the row started, checked by its title, then
        // finished and torn down.
        ActivityController<SystemSetting> setting = Robolectric.buildActivity(SystemSetting.class, shadowOf(info).getNextStartedActivity()).setup();
        assertEquals(info.getString(R.string.account_info_system_setting), text(setting.get(), R.id.toolbar_common_title));
        setting.get().finish();
        setting.pause().stop().destroy();

        // Each tap flips a switch: chat goes off and marketing goes on. The server only sees the
        // change after the screen is finished and destroyed, when MARKETING_EMAIL is added and
        // ENABLE_CHAT removed.
        chat.performClick();
        mail.performClick();
        info.finish();
        screen.pause().stop().destroy();
        waitFor("switches saved", () -> Db.s(agent, "permissions").contains("MARKETING_EMAIL"));
        assertFalse(Db.s(agent, "permissions").contains("ENABLE_CHAT"));
        // The OneSignal user_id tag is "user_" followed by the logged-in user's id.
        assertEquals("user_1", OneSignal.getTags().get("user_id"));
    }

    @Test
    public void legacyProfileScreensStartedByIntent() {
        loginAsDemoAgent();
        UserProfile profile = launch(UserProfile.class, new Intent());
        waitFor("profile", () -> shows(profile.findViewById(R.id.areasLayout), "Ponsonby, Auckland"));
        assertTrue(shows(profile.findViewById(R.id.languagesLayout), "Te Reo Maori"));
        JsonObject agent = server.db().agent("11");

        click(profile, R.id.editBtn);
        // The basic-details screen starts with the seeded last name. Its work phone field is saved
        // to the agent's mobile.
        UserProfileEdit edit = follow(profile, UserProfileEdit.class);
        assertEquals("Morgan", text(edit, R.id.user_profile_edit_et_last_name));
        type(edit, R.id.user_profile_edit_et_last_name, "Morgan-Reid");
        type(edit, R.id.user_profile_edit_et_work_phone, "+64 21 555 0101");
        click(edit, R.id.toolbar_common_tv_right);
        waitFor("basics saved", edit::isFinishing);
        assertEquals("Morgan-Reid", Db.s(server.db().user("1"), "last_name"));
        assertEquals("+64 21 555 0101", Db.s(agent, "mobile"));

        click(profile, R.id.aboutBtn);
        UserProfileInformation about = follow(profile, UserProfileInformation.class);
        type(about, R.id.user_profile_information_et_awards, "Agent of the year");
        click(about, R.id.user_profile_information_et_experience);
        // On this screen, experience index 4 is expected to be saved as "5".
        pickItem(4);
        click(about, R.id.user_profile_information_et_language);
        UserProfileInformationLanguage lang = follow(about, UserProfileInformationLanguage.class);
        // Hindi is added to the two seeded languages and shown in the flow layout once the result
        // is handed back.
        tapRow(lang, R.id.recyclerView, "Hindi");
        click(lang, R.id.toolbar_common_tv_right);
        back(lang, about);
        assertTrue(shows(about.findViewById(R.id.user_profile_information_flow_layout_language), "Hindi"));
        click(about, R.id.toolbar_common_tv_right);
        waitFor("service information saved", about::isFinishing);
        assertEquals("Agent of the year", Db.s(agent, "awards"));
        assertEquals("5", Db.s(agent, "experience"));
        assertEquals("[\"en\",\"mi\",\"hi\"]", agent.get("languages").toString());

        // areas: the saved one comes in selected; untick it, tick two others, then delete one row
        click(profile, R.id.serviceAreasBtn);
        UserProfileAreaList areas = follow(profile, UserProfileAreaList.class);
        click(areas, R.id.addBtn);
        UserProfileAreaAdd add = follow(areas, UserProfileAreaAdd.class);
        type(add, R.id.toolbar_common_et, "Auckland");
        // The search for Auckland lists suburbs. Tapping the saved Ponsonby deselects it, and
        // Remuera and Grey Lynn are selected, so two rows come back. Deleting row 1 then leaves
        // only Remuera, stored with id 112.
        tapRow(add, R.id.recyclerView, "Ponsonby");
        tapRow(add, R.id.recyclerView, "Remuera");
        tapRow(add, R.id.recyclerView, "Grey Lynn");
        click(add, R.id.toolbar_common_tv_right);
        back(add, areas);
        assertEquals(2, laidOut(areas, R.id.recyclerView).getAdapter().getItemCount());
        row(areas, R.id.recyclerView, 1).findViewById(R.id.area_delete).performClick();
        assertEquals(1, laidOut(areas, R.id.recyclerView).getAdapter().getItemCount());
        click(areas, R.id.toolbar_common_tv_right);
        waitFor("areas saved", areas::isFinishing);
        assertEquals("[{\"id\":\"112\",\"label\":\"Remuera, Auckland\"}]", agent.get("areas").toString());
    }
}
