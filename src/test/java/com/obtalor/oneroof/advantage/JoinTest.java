/*
 * Walks the agent-join flows, the office and photo pickers and the login's routing screen by
 * screen, then checks what the server's database holds. Small static helpers chain the screens:
 * next waits for a started activity and launches it, tapRow clicks a data row below any adapter
 * headers, pick runs a picker through next, tapRow and result to hand its choice back, and
 * enterCode fills in the e-mailed verification code. gallery seeds the MediaStore with real PNG
 * files so the photo selector has pictures to list. call runs one api method directly and waits
 * for its listener, for server rules checked without any screen.
 */
package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.BrandBean;
import com.obtalor.baseutils.bean.OfficeBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.photo.PhotoSelectorActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.oneroof.advantage.activity.AgentDetailsFromEmail;
import com.obtalor.oneroof.advantage.activity.AgentSearchFromEmail;
import com.obtalor.oneroof.advantage.activity.AgentStart;
import com.obtalor.oneroof.advantage.activity.ChooseOffice;
import com.obtalor.oneroof.advantage.activity.ChooseOfficeAddAgent;
import com.obtalor.oneroof.advantage.activity.ChooseOfficeAddAgentAudit;
import com.obtalor.oneroof.advantage.activity.ChooseOfficeAddAgentBrand;
import com.obtalor.oneroof.advantage.activity.ChooseOfficeAddAgentBusiness;
import com.obtalor.oneroof.advantage.activity.ChooseOfficeAddAgentRegion;
import com.obtalor.oneroof.advantage.activity.ChooseOfficeAgentSucceed;
import com.obtalor.oneroof.advantage.activity.ChooseOfficeDetails;
import com.obtalor.oneroof.advantage.activity.ChooseOfficeSendCode;
import com.obtalor.oneroof.advantage.activity.JoinFromAgentCreate;
import com.obtalor.oneroof.advantage.activity.JoinFromAgentFind;
import com.obtalor.oneroof.advantage.activity.JoinFromAgentList;
import com.obtalor.oneroof.advantage.activity.JoinFromEmail;
import com.obtalor.oneroof.advantage.activity.JoinFromEmailList;
import com.obtalor.oneroof.advantage.activity.JoinFromName;
import com.obtalor.oneroof.advantage.activity.JoinFromPass;
import com.obtalor.oneroof.advantage.activity.JoinFromPhone;
import com.obtalor.oneroof.advantage.activity.JoinSucceed;
import com.obtalor.oneroof.advantage.activity.LoginActivity;
import com.obtalor.oneroof.advantage.activity.MainActivity;
import com.obtalor.oneroof.advantage.dialog.DialogCaptcha;
import com.obtalor.uikit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Joining as an agent, the office pickers, the photo selector and the login's audit routing. */
public class JoinTest extends AppTestBase {

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits until {@code from} starts an activity, then launches it. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Peeks so the intent stays queued for follow, which consumes it.
        waitFor(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, cls);
    }

    /** Taps data row {@code position} of the screen's list once it shows. */
    static void tapRow(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Data rows come after the adapter's header views, so with one header row 0 is adapter
        // position 1.
        int at = position + adapter.getHeaderLayoutCount();
        // Waiting on both the data size and a bound view holder keeps the click from landing
        // before the list is laid out.
        waitFor("row " + position, () -> adapter.getData().size() > position && list.findViewHolderForAdapterPosition(at) != null);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
    }

    /** Delivers the result {@code child} finished with to {@code parent}. */
    static void result(Activity parent, Activity child) {
        // The child must already have called finish; the parent gets the child's own start intent,
        // so it matches the request, with the code and data the child set.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Opens the code screen {@code from} started and types the code e-mailed to {@code email}. */
    static ChooseOfficeSendCode enterCode(Activity from, String email) {
        ChooseOfficeSendCode code = next(from, ChooseOfficeSendCode.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // it clears the field once
        // The code typed is the last one the server issued for that address.
        type(code, R.id.verification_input, server.lastCode(email));
        return code;
    }

    /** Runs one api call and waits for its answer: the parsed bean, else the body; null when it failed. */
    static Object call(Consumer<HttpListener> api) {
        // out[1] stays null until the listener fires, then true on success or false on failure, so
        // the wait ends either way; on failure out[0] stays null, which callers read as refused.
        Object[] out = {null, null};
        api.accept(new HttpListener() {
            @Override
            public void HttpSucceed(int what, String body, Headers headers, Object parsed) {
                // A parsed bean wins over the raw body; with no bean the body string is returned.
                out[0] = parsed == null ? body : parsed;
                out[1] = true;
            }

            @Override
            public void HttpFail(int what) {
                out[1] = false;
            }
        });
        waitFor("answer", () -> out[1] != null);
        return out[0];
    }

    static LoginActivity login(String account) {
        // Logs in with the password Secret123 and returns without waiting; callers use next to see
        // where the account is routed.
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.login_activity_account_edit, account);
        type(login, R.id.login_activity_password_edit, "Secret123");
        click(login, R.id.login_activity_choose_login);
        return login;
    }

    /** Puts {@code n} small PNG pictures into the device's MediaStore and grants the picker's permissions. */
    static void gallery(int n) throws Exception {
        // Grants storage, camera and phone-state permissions so the picker runs without asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FakeMediaProvider answers MediaStore inserts and queries; each inserted row has a DATA
        // path that the loop then writes the PNG to.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < n; i++) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + i + ".png");
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Each picture gets a slightly different colour so the files differ; i = 1 raises the
            // green byte from 0x66 to 0x86.
            b.eraseColor(0xff3366cc + i * 0x2000);
            try (Cursor c = cr.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                File file = new File(c.getString(0));
                // mkdirs first, as the DATA path may point into a directory that does not exist
                // yet.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }

    @Test
    public void joinByInvitationEmail() {
        AgentStart start = launch(AgentStart.class, null);
        // The invitation path: the e-mailed code, matching passwords and accepted terms unlock
        // next, which lists the agents tied to that e-mail.
        click(start, R.id.get_invite);
        JoinFromEmail join = follow(start, JoinFromEmail.class);
        type(join, R.id.joinFromEmail_email, "invite@demo.test");
        click(join, R.id.joinFromEmail_getCode);
        waitFor("code", () -> server.lastCode("invite@demo.test") != null);
        type(join, R.id.joinFromEmail_emailCode, server.lastCode("invite@demo.test"));
        type(join, R.id.join_password, "Newpass1");
        type(join, R.id.joinFromEmail_confirmPassword, "Newpass1");
        click(join, R.id.joinFromEmail_checkTerms);
        click(join, R.id.join_next);
        JoinFromEmailList list = next(join, JoinFromEmailList.class);
        waitFor("agents", () -> text(list, R.id.tv_title).contains("Dana Brooks"));
        click(list, R.id.btn_finish);
        // Finishing links agent 14 to the new user, who is stored with audit status 1 and the
        // chosen password.
        next(list, MainActivity.class);
        JsonObject user = server.db().userByAccount("invite@demo.test");
        assertEquals("1", user.get("audit_status").getAsString());
        assertEquals("Newpass1", user.get("password").getAsString());
        assertEquals(user.get("id").getAsString(), server.db().agent("14").get("user_id").getAsString());
    }

    @Test
    public void joinByMobile() {
        JoinFromName name = launch(JoinFromName.class, new Intent());
        type(name, R.id.joinFromName_firstName, "Robin");
        type(name, R.id.joinFromName_lastName, "Hale");
        click(name, R.id.join_next);
        JoinFromPhone phone = follow(name, JoinFromPhone.class);
        String mobile = "+64 21 777 0001";
        type(phone, R.id.join_phone_edit, mobile);
        click(phone, R.id.join_phone_code_btn);
        // The code button opens a DialogCaptcha, picked out from all shown dialogs by its type.
        Dialog captcha = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogCaptcha).findFirst().get();
        waitFor("captcha", () -> server.captchaAnswer(mobile) != null);
        ((TextView) captcha.findViewById(R.id.edtAnswer)).setText(server.captchaAnswer(mobile));
        captcha.findViewById(R.id.tvnLogin).performClick();
        waitFor("sms code", () -> server.lastCode(mobile) != null);
        type(phone, R.id.join_phone_code_edit, server.lastCode(mobile));
        click(phone, R.id.join_phone_checkbox);
        click(phone, R.id.login_activity_next_text);
        JoinFromPass pass = next(phone, JoinFromPass.class);
        type(pass, R.id.join_password, "Robin123");
        click(pass, R.id.joinFromPass_register);
        JoinSucceed done = next(pass, JoinSucceed.class);
        assertEquals("Hale", server.db().userByAccount(mobile).get("last_name").getAsString());
        // Done leads to creating an agent profile, prefilled with the registered mobile.
        click(done, R.id.join_succeed_done);
        JoinFromAgentCreate create = next(done, JoinFromAgentCreate.class);
        assertEquals(mobile, text(create, R.id.join_from_agent_create_tv_phone));
    }

    @Test
    public void linkExistingAgentAfterLogin() {
        // This user is routed after login to a list of agents; row 0 is Chris, whose profile
        // e-mail receives the code.
        JoinFromAgentList list = next(login("newbie@demo.test"), JoinFromAgentList.class);
        assertTrue(text(list, R.id.join_title).contains("Chris"));
        tapRow(list, 0);
        JoinFromAgentFind find = follow(list, JoinFromAgentFind.class);
        assertEquals("chris.nguyen@harbour.test", text(find, R.id.joinFromAgentFind_email));
        click(find, R.id.joinFromAgentFind_next);
        ChooseOfficeSendCode code = enterCode(find, "chris.nguyen@harbour.test");
        ChooseOfficeAgentSucceed ok = next(code, ChooseOfficeAgentSucceed.class);
        click(ok, R.id.button);
        next(ok, MainActivity.class);
        // Once the e-mailed code is accepted, the user's agent_id is 13.
        assertEquals("13", server.db().userByAccount("newbie@demo.test").get("agent_id").getAsString());
    }

    @Test
    public void createAgentProfile() throws Exception {
        // Two pictures, so row 1 in the picker is a real photo; row 0 starts the camera, as
        // chooseOrTakePhoto shows.
        gallery(2);
        JoinFromAgentCreate create = next(login("sam@buyer.test"), JoinFromAgentCreate.class);
        click(create, R.id.avatarImage);
        PhotoSelectorActivity picker = follow(create, PhotoSelectorActivity.class);
        tapRow(picker, 1);
        result(create, picker);
        click(create, R.id.officeEdit);
        // Region, brand and business pickers each take the first row; the chosen office reads
        // Harbour Realty Ponsonby and is stored as office 21.
        pick(create, ChooseOfficeAddAgentRegion.class, 0);
        pick(create, ChooseOfficeAddAgentBrand.class, 0);
        pick(create, ChooseOfficeAddAgentBusiness.class, 0);
        assertEquals("Harbour Realty Ponsonby", text(create, R.id.officeEdit));
        type(create, R.id.emailEdit, "sam.carter@harbour.test");
        type(create, R.id.reaEdit, "10011111");
        click(create, R.id.submitButton);
        ChooseOfficeSendCode code = enterCode(create, "sam.carter@harbour.test");
        next(code, ChooseOfficeAddAgentAudit.class);
        JsonObject agent = server.db().agentOf(server.db().userByAccount("sam@buyer.test"));
        // The new profile is stored with audit status 2, office 21 and the typed REAA code; its
        // icon is a URL to a JPEG although a PNG was picked.
        assertEquals("2", agent.get("audit_status").getAsString());
        assertEquals("21", agent.get("office_id").getAsString());
        assertEquals("10011111", agent.get("reaa").getAsString());
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(agent.get("icon").getAsString()).build()).execute()) {
            byte[] jpeg = r.body().bytes();
            // & 255 turns the signed bytes into 0..255 so they compare with 0xff and 0xd8, the
            // JPEG start marker.
            assertTrue(jpeg.length > 100 && (jpeg[0] & 255) == 0xff && (jpeg[1] & 255) == 0xd8);
        }
    }

    /** Picks data row {@code row} on the picker {@code from} started and hands the result back. */
    static void pick(Activity from, Class<? extends Activity> picker, int row) {
        Activity p = next(from, picker);
        tapRow(p, row);
        result(from, p);
    }

    @Test
    public void loginOfPendingAgentShowsAudit() {
        // An agent waiting for review lands on the audit screen, whose text mentions being sent
        // for review exactly once.
        ChooseOfficeAddAgentAudit audit = next(login("pending@demo.test"), ChooseOfficeAddAgentAudit.class);
        ArrayList<View> found = new ArrayList<>();
        audit.getWindow().getDecorView().findViewsWithText(found, "sent for review", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        ChooseOfficeAgentSucceed ok = launch(ChooseOfficeAgentSucceed.class, new Intent());
        // The succeed screen consumes the back key and stays open.
        assertTrue(ok.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
        assertFalse(ok.isFinishing());
    }

    @Test
    public void chooseOfficeByNameThenEmail() {
        LoginActivity login = login("priya@buyer.test");
        waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        // The screen the login routes to is discarded; ChooseOffice is launched directly with the
        // name extras instead.
        shadowOf(login).getNextStartedActivity();
        ChooseOffice choose = launch(ChooseOffice.class, new Intent().putExtra("firstName", "Taylor").putExtra("lastName", "Reid"));
        RecyclerView rows = choose.findViewById(R.id.recyclerView);
        // One agent matches Taylor Reid by name; the search button then looks agents up by an
        // e-mail prefix.
        waitFor("agents by name", () -> rows.getAdapter().getItemCount() == 1);
        click(choose, R.id.searchButton);
        AgentSearchFromEmail search = follow(choose, AgentSearchFromEmail.class);
        type(search, R.id.toolbar_common_et, "taylor.reid@");
        tapRow(search, 0);
        AgentDetailsFromEmail details = follow(search, AgentDetailsFromEmail.class);
        click(details, R.id.agent_details_from_email_select);
        ChooseOfficeDetails office = follow(details, ChooseOfficeDetails.class);
        assertEquals("Summit Property Remuera", text(office, R.id.company));
        // The REAA code typed here ends up on agent 15 once the e-mailed code is accepted.
        type(office, R.id.codeInput, "10077000");
        click(office, R.id.sendCode);
        ChooseOfficeSendCode code = enterCode(office, "taylor.reid@summit.test");
        next(code, ChooseOfficeAgentSucceed.class);
        assertEquals("15", server.db().userByAccount("priya@buyer.test").get("agent_id").getAsString());
        assertEquals("10077000", server.db().agent("15").get("reaa").getAsString());
    }

    @Test
    public void addAgentWhenEmailFindsNobody() throws Exception {
        gallery(1);
        AgentSearchFromEmail search = launch(AgentSearchFromEmail.class, new Intent());
        type(search, R.id.toolbar_common_et, "kim@nowhere.test");
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // With no match the adapter gets an empty view, whose first child starts adding a new
        // agent.
        waitFor("empty view", () -> adapter.getEmptyView() != null);
        ((ViewGroup) adapter.getEmptyView()).getChildAt(0).performClick();
        ChooseOfficeAddAgent add = follow(search, ChooseOfficeAddAgent.class);
        click(add, R.id.photoView);
        PhotoSelectorActivity picker = follow(add, PhotoSelectorActivity.class);
        tapRow(picker, 1);
        result(add, picker);
        click(add, R.id.regionButton);
        pick(add, ChooseOfficeAddAgentRegion.class, 0);
        click(add, R.id.brandButton);
        pick(add, ChooseOfficeAddAgentBrand.class, 0);
        // another region drops the brand chosen in the first one
        click(add, R.id.regionButton);
        pick(add, ChooseOfficeAddAgentRegion.class, 1);
        // After switching to Wellington the brand field is cleared, so a brand of the new region
        // must be picked.
        assertEquals("Wellington", text(add, R.id.regionInput));
        assertEquals("", text(add, R.id.brandInput));
        click(add, R.id.brandButton);
        pick(add, ChooseOfficeAddAgentBrand.class, 0);
        click(add, R.id.officeButton);
        pick(add, ChooseOfficeAddAgentBusiness.class, 0);
        type(add, R.id.nameInput, "Kim");
        type(add, R.id.emailInput, "kim@nowhere.test");
        click(add, R.id.submitButton);
        // Submit is answered with an AlertDialog; confirming it returns to AgentStart, and the new
        // agent is stored with audit status 2 and office 22.
        waitFor("sent", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(add, AgentStart.class);
        JsonObject agent = server.db().where("agents", a -> "kim@nowhere.test".equals(a.get("email").getAsString())).get(0);
        assertEquals("Kim", agent.get("first_name").getAsString());
        assertEquals("22", agent.get("office_id").getAsString());
        assertEquals("2", agent.get("audit_status").getAsString());
    }

    @Test
    public void chooseOrTakePhoto() throws Exception {
        gallery(3);
        // With isMoreSelect "1" a camera shot is handed back at once; row 0 is the camera tile, so
        // three photos make four items.
        PhotoSelectorActivity picker = launch(PhotoSelectorActivity.class, new Intent().putExtra("isMoreSelect", "1"));
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        waitFor("camera tile and 3 photos", () -> grid.getAdapter().getItemCount() == 4);
        tapRow(picker, 0);
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A camera result with no data still counts: the picker returns the EXTRA_OUTPUT path in
        // list with its PhotoSelectorCallBack code.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(PhotoSelectorActivity.PhotoSelectorCallBack, shadowOf(picker).getResultCode());
        assertEquals(List.of(out.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("list"));

        // with ticks and a done button, a photo the camera did not take is not handed back
        PhotoSelectorActivity ticks = launch(PhotoSelectorActivity.class, new Intent());
        tapRow(ticks, 0);
        // A cancelled capture adds nothing, so the done button returns an empty list.
        shadowOf(ticks).receiveResult(shadowOf(ticks).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(ticks, R.id.toolbar_common_tv_right);
        assertEquals(List.of(), shadowOf(ticks).getResultIntent().getStringArrayListExtra("list"));
    }

    @Test
    public void emptyFieldAndWrongCodeAreRefused() {
        JoinFromEmail join = launch(JoinFromEmail.class, new Intent());
        // Without an e-mail the code request is refused with a toast and next stays unclickable.
        click(join, R.id.joinFromEmail_getCode);
        assertEquals(join.getString(R.string.tips_input_email), ShadowToast.getTextOfLatestToast());
        assertFalse(join.findViewById(R.id.join_next).isClickable());
        type(join, R.id.joinFromEmail_email, "wrong@code.test");
        click(join, R.id.joinFromEmail_getCode);
        waitFor("code", () -> server.lastCode("wrong@code.test") != null);
        // Picks a code sure to differ from the one issued: 654321 when the real one is 123456,
        // otherwise 123456.
        type(join, R.id.joinFromEmail_emailCode, server.lastCode("wrong@code.test").equals("123456") ? "654321" : "123456");
        type(join, R.id.join_password, "Secret99");
        type(join, R.id.joinFromEmail_confirmPassword, "Secret99");
        click(join, R.id.joinFromEmail_checkTerms);
        click(join, R.id.join_next);
        waitFor("refusal", () -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(join).getNextStartedActivity());
    }

    @Test
    public void serverRulesOfTheJoinEndpoints() {
        // Wellington has one brand, and Summit Property in Auckland has only office 23.
        assertEquals(1, ((BrandBean[]) call(l -> PlaceApi.brandList(0, "Wellington", BrandBean[].class, l))).length);
        OfficeBean[] offices = (OfficeBean[]) call(l -> PlaceApi.officeListFromBrand(0, "Auckland", "Summit Property", OfficeBean[].class, l));
        assertEquals(List.of("23"), List.of(offices).stream().map(OfficeBean::getId).toList());
        // a new profile needs its office, the right code for its e-mail, and an e-mail no profile has
        call(l -> AgentApi.addAgentSendCode(0, "Lee", "lee@rules.test", l));
        // The wrong code is chosen so it can never equal the real one.
        String code = server.lastCode("lee@rules.test"), wrong = code.equals("000000") ? "111111" : "000000";
        // A wrong code and an empty office id each fail; the right code with office 21 succeeds,
        // after which the same e-mail fails even without a code.
        assertNull(call(l -> AgentApi.addAgent(0, "", "Lee", "Ann", "21", "lee@rules.test", wrong, null, l)));
        assertNull(call(l -> AgentApi.addAgent(0, "", "Lee", "Ann", "", "lee@rules.test", code, null, l)));
        assertTrue(call(l -> AgentApi.addAgent(0, "", "Lee", "Ann", "21", "lee@rules.test", code, null, l)) != null);
        assertNull(call(l -> AgentApi.addAgent(0, "", "Lee", "Ann", "21", "lee@rules.test", null, null, l)));
        // The toast names the duplicate e-mail as the reason.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already exists"));
        // a profile that has an account can't be registered again
        call(l -> UserApi.sendEmailCodeFromJoin("again@rules.test", l));
        call(l -> UserApi.verifyEmailCode(0, "again@rules.test", server.lastCode("again@rules.test"), l));
        // Agent 11 already belongs to an account, so registering it again with a verified e-mail
        // is refused.
        assertNull(call(l -> UserApi.register("11", "again@rules.test", "Secret99", l)));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already has an account"));
    }
}
