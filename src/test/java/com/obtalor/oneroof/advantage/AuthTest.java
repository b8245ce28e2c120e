/*
 * Drives the authentication screens end to end under Robolectric against the shared test server.
 * The tests click real views, then check both the app's stored session in UserConfig and the
 * account records held by server.db(). Each test either walks the screens from AgentStart or
 * LoginActivity, following each started intent with follow, or starts logged in through
 * loginAsDemoAgent and opens AccountInfo directly. Answers arrive on the main looper, so every
 * step that waits on the server goes through waitFor. All tests change the same demo account, so
 * restoreDemo resets its password, mobile and change-password flag after each one.
 */
package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.baseutils.view.ShSwitchView;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.OkHttpUtils;
import com.obtalor.oneroof.advantage.activity.AccountInfo;
import com.obtalor.oneroof.advantage.activity.AgentStart;
import com.obtalor.oneroof.advantage.activity.ChangePass;
import com.obtalor.oneroof.advantage.activity.ChangePhone;
import com.obtalor.oneroof.advantage.activity.ForgotPass1;
import com.obtalor.oneroof.advantage.activity.LoginActivity;
import com.obtalor.oneroof.advantage.activity.MainActivity;
import com.obtalor.oneroof.advantage.activity.ResetPass;
import com.obtalor.oneroof.advantage.activity.StartActivity;
import com.obtalor.oneroof.advantage.dialog.DialogCaptcha;
import com.obtalor.uikit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Token refresh, log in, forced reset, forgot password, password and mobile changes, log out. */
public class AuthTest extends AppTestBase {

    /**
     * The code buttons count down in 1 ms ticks; with a frame delay each tick's redraw moves the
     * clock past the next tick, and one idle would run the whole two minutes.
     */
    @Before
    public void noFrameDelay() {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    /** The tests share the server: put the demo account back as the seed has it. */
    @After
    public void restoreDemo() {
        // Both the user record and agent record 11 carry the mobile, so both are reset.
        demo().addProperty("password", DEMO_PASSWORD);
        demo().addProperty("mobile", "+64 21 000 0001");
        demo().addProperty("is_have_to_change_pass", false);
        server.db().agent("11").addProperty("mobile", "+64 21 000 0001");
    }

    /**
     * performClick would still run the listener of a view marked not clickable, so this check is
     * what ties the test to the button's enabled state.
     */
    private static void click(Activity a, int id) {
        assertTrue("not clickable", a.findViewById(id).isClickable());
        a.findViewById(id).performClick();
    }

    /**
     * The returned record is changed in place by restoreDemo and read after requests, so changes
     * the app makes on the server show up here.
     */
    private static JsonObject demo() {
        return server.db().userByAccount(DEMO_EMAIL);
    }

    /**
     * Null when no toast has been shown since the last ShadowToast.reset.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** AgentStart → LoginActivity, account and password typed, log in pressed. */
    private static LoginActivity logIn(String account, String password) {
        AgentStart start = launch(AgentStart.class, new Intent());
        start.findViewById(R.id.login).performClick();
        LoginActivity login = follow(start, LoginActivity.class);
        type(login, R.id.login_activity_account_edit, account);
        // Login stays disabled until both fields have text, so this is checked between the two
        // entries.
        assertFalse("login enabled without password", login.findViewById(R.id.login_activity_choose_login).isClickable());
        type(login, R.id.login_activity_password_edit, password);
        click(login, R.id.login_activity_choose_login);
        return login;
    }

    private static AccountInfo accountInfo() {
        loginAsDemoAgent();
        return launch(AccountInfo.class, new Intent());
    }

    @Test
    public void logInGoesToMainWithTheSession() {
        // Logging in by mobile number with the same password must reach the same account as the
        // e-mail.
        LoginActivity login = logIn("+64 21 000 0001", DEMO_PASSWORD);
        // peek leaves the intent in place so that follow can take it.
        waitFor("main", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = follow(login, MainActivity.class);
        assertNotNull(main);
        assertEquals("Alex Morgan", UserConfig.getUserData().getUserName());
        assertEquals("Harbour Realty Ponsonby", UserConfig.getUserData().getOfficeName());
        assertFalse(UserConfig.getRefreshToken().isEmpty());
    }

    @Test
    public void wrongPasswordStaysWithTheServersMessage() {
        // One character short of the real password.
        LoginActivity login = logIn(DEMO_EMAIL, "Secret12");
        waitFor("error toast", () -> "Wrong account or password".equals(toast()));
        assertFalse(UserConfig.isLogin());
        // No screen was started after the failed login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void passwordToggleShowsAndHidesThePasswordOnly() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        EditText account = login.findViewById(R.id.login_activity_account_edit);
        EditText password = login.findViewById(R.id.login_activity_password_edit);
        int accountType = account.getInputType();
        // Each click flips only the password field between visible and hidden text; the account
        // field's input type must stay as it was.
        login.findViewById(R.id.login_activity_password_icon).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        login.findViewById(R.id.login_activity_password_icon).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(accountType, account.getInputType());
    }

    @Test
    public void flaggedAccountMustSetANewPassword() {
        // The server flag makes login go to ResetPass instead of MainActivity.
        demo().addProperty("is_have_to_change_pass", true);
        LoginActivity login = logIn(DEMO_EMAIL, DEMO_PASSWORD);
        waitFor("reset screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        ResetPass reset = follow(login, ResetPass.class);
        type(reset, R.id.activity_reset_pass_edt_password, "Fresh456");
        click(reset, R.id.activity_reset_pass_tv_done);
        waitFor("main", () -> shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Fresh456", demo().get("password").getAsString());
        // Setting the new password also clears the flag on the server.
        assertFalse(demo().get("is_have_to_change_pass").getAsBoolean());
    }

    @Test
    public void startRefreshesAnExpiredToken() {
        loginAsDemoAgent();
        String token = UserConfig.getToken(), refresh = UserConfig.getRefreshToken();
        // Invalidates the stored access token on the server, so only a refresh can continue the
        // session.
        server.expireTokens();
        StartActivity start = launch(StartActivity.class, new Intent());
        waitFor("refresh", () -> !token.equals(UserConfig.getToken()));
        // The refresh token must be replaced as well as the access token.
        assertNotEquals(refresh, UserConfig.getRefreshToken());
        waitFor("main", () -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // the new token is good: the account screen loads the profile without an error
        ShadowToast.reset();
        // Toasts were cleared first, so any error shown while AccountInfo loads the profile fails
        // the assertNull below; the chat switch turning on is taken as the sign that the profile
        // arrived.
        AccountInfo info = launch(AccountInfo.class, new Intent());
        waitFor("profile", () -> ((ShSwitchView) info.findViewById(R.id.account_info_enable_chat_switch)).isOn());
        assertNull(toast());
    }

    @Test
    public void expiredTokenWithoutRefreshShowsTheServersMessage() {
        loginAsDemoAgent();
        server.expireTokens();
        // Opening AccountInfo directly skips StartActivity's refresh, so the expired token reaches
        // the server and its error text appears as a toast.
        launch(AccountInfo.class, new Intent());
        waitFor("error toast", () -> "Token expired".equals(toast()));
    }

    @Test
    public void forgotPasswordByEmailCode() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.login_activity_forgot_pass);
        ForgotPass1 forgot = follow(login, ForgotPass1.class);
        // With no e-mail typed, the code button only prompts and makes no request.
        forgot.findViewById(R.id.forgot_pass_get_code).performClick();
        assertEquals(login.getString(R.string.tips_input_email), toast());
        type(forgot, R.id.forgot_pass_email, DEMO_EMAIL);
        forgot.findViewById(R.id.forgot_pass_get_code).performClick();
        // The button text ends in s only once its countdown runs, which happens only after the
        // send succeeded.
        waitFor("code sent", () -> ((TextView) forgot.findViewById(R.id.forgot_pass_get_code)).getText().toString().endsWith("s"));
        String code = server.lastCode(DEMO_EMAIL);
        // Picks a six-digit code certain to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        type(forgot, R.id.forgot_pass_code, code.equals("000000") ? "111111" : "000000");
        type(forgot, R.id.forgot_pass_password, "Fresh456");
        click(forgot, R.id.forgot_pass_submit);
        waitFor("wrong code", () -> "Wrong verification code".equals(toast()));
        // A rejected code leaves the screen open for another try.
        assertFalse(forgot.isFinishing());
        // Only the code is retyped; the e-mail and password fields keep their values.
        type(forgot, R.id.forgot_pass_code, code);
        click(forgot, R.id.forgot_pass_submit);
        waitFor("finished", forgot::isFinishing);
        assertEquals(forgot.getString(R.string.tips_succeed), toast());
        assertEquals("Fresh456", demo().get("password").getAsString());
    }

    @Test
    public void changePasswordChecksTheOldOneAndKeepsTheSession() {
        AccountInfo info = accountInfo();
        click(info, R.id.account_info_password_ll);
        ChangePass change = follow(info, ChangePass.class);
        type(change, R.id.account_info_change_pass_old_password_editText, "Wrong123");
        type(change, R.id.account_info_change_pass_new_password_editText, "Fresh456");
        type(change, R.id.account_info_change_pass_confirm_password_editText, "Fresh45");
        // A confirmation one character short of the new password keeps submit disabled.
        assertFalse(change.findViewById(R.id.account_info_change_pass_submit_Button).isClickable());
        type(change, R.id.account_info_change_pass_confirm_password_editText, "Fresh456");
        click(change, R.id.account_info_change_pass_submit_Button);
        waitFor("wrong password", () -> "The current password is wrong".equals(toast()));
        // The token is read after the failed try, so the later assertNotEquals shows that the
        // successful change replaced it.
        String token = UserConfig.getToken();
        type(change, R.id.account_info_change_pass_old_password_editText, DEMO_PASSWORD);
        click(change, R.id.account_info_change_pass_submit_Button);
        waitFor("finished", change::isFinishing);
        assertEquals("Fresh456", demo().get("password").getAsString());
        assertNotEquals(token, UserConfig.getToken());
        ShadowToast.reset();
        // The account screen reopened with the new token must load the profile without any error
        // toast.
        AccountInfo again = launch(AccountInfo.class, new Intent());
        waitFor("profile with the new token", () -> ((ShSwitchView) again.findViewById(R.id.account_info_enable_chat_switch)).isOn());
        assertNull(toast());
    }

    @Test
    public void changeMobileWithCaptchaAndCode() {
        AccountInfo info = accountInfo();
        click(info, R.id.account_info_mobile_ll);
        ChangePhone phone = follow(info, ChangePhone.class);
        // The screen shows the current mobile before any change.
        assertTrue(((TextView) phone.findViewById(R.id.activity_account_info_phone_content)).getText().toString().contains("+64 21 000 0001"));
        // With no number typed, the code button only prompts.
        phone.findViewById(R.id.activity_account_info_phone_code).performClick();
        assertEquals(phone.getString(R.string.tips_input_phone), toast());
        String mobile = "+64 21 777 8888";
        type(phone, R.id.activity_account_info_phone_input_phone, mobile);
        phone.findViewById(R.id.activity_account_info_phone_code).performClick();
        Dialog captcha = null;
        // The last DialogCaptcha among all dialogs shown so far is the one this click opened.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DialogCaptcha) captcha = d;
        assertNotNull(captcha);
        // The answer is available only after the server has issued a captcha for this mobile.
        waitFor("captcha", () -> server.captchaAnswer(mobile) != null);
        captcha.findViewById(R.id.tvnLogin).performClick();
        // Confirming with an empty answer only shows a prompt.
        assertEquals(phone.getString(R.string.tips_input_captcha), toast());
        ((EditText) captcha.findViewById(R.id.edtAnswer)).setText(server.captchaAnswer(mobile));
        // A correct answer closes the dialog and leads to the SMS code request that the next wait
        // checks for.
        captcha.findViewById(R.id.tvnLogin).performClick();
        assertFalse(captcha.isShowing());
        waitFor("sms code", () -> server.lastCode(mobile) != null);
        type(phone, R.id.activity_account_info_phone_input_code, server.lastCode(mobile));
        click(phone, R.id.activity_account_info_phone_submit);
        waitFor("finished", phone::isFinishing);
        assertEquals(mobile, demo().get("mobile").getAsString());
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToAgentStart() {
        AccountInfo info = accountInfo();
        String token = UserConfig.getToken();
        click(info, R.id.account_info_exit_login_btn);
        // The screen finishes at once, before the log-out request completes.
        assertTrue(info.isFinishing());
        // No running OkHttp calls means the log-out request has been sent and answered.
        waitFor("log out sent", () -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertFalse(UserConfig.isLogin());
        assertTrue(UserConfig.getRefreshToken().isEmpty());
        // The next screen is looked up on the application's shadow rather than on AccountInfo's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        StartActivity start = launch(StartActivity.class, next);
        // With no session, StartActivity routes to AgentStart instead of MainActivity.
        waitFor("agent start", () -> shadowOf(start).peekNextStartedActivity() != null);
        follow(start, AgentStart.class);
        // the old token no longer opens the account
        ConfigManager.getInstance().putString("apiToken", token);
        // Putting the old token back must still fail, because log out invalidated it on the server
        // and not just on the device.
        launch(AccountInfo.class, new Intent());
        waitFor("rejected", () -> "Invalid token".equals(toast()));
    }
}
