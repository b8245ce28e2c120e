package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.obtalor.oneroof.advantage.activity.AgentStart;
import com.obtalor.oneroof.advantage.activity.JoinFromEmail;
import com.obtalor.oneroof.advantage.activity.JoinFromEmailList;
import com.obtalor.oneroof.advantage.activity.MainActivity;
import com.obtalor.uikit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

/** J5-J9, J11, J49 and the login's audit routing: joining as an agent. */
public class JoinTest extends AppTestBase {

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until {@code from} starts an activity, then launches it. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        waitFor(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, cls);
    }

    @Test
    public void j5JoinByInvitationEmail() {
        AgentStart start = launch(AgentStart.class, null);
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
        next(list, MainActivity.class);
        JsonObject user = server.db().userByAccount("invite@demo.test");
        assertEquals("1", user.get("audit_status").getAsString());
        assertEquals(user.get("id").getAsString(), server.db().agent("14").get("user_id").getAsString());
    }
}
