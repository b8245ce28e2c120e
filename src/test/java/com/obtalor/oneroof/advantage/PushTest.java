/*
 * Sends OneSignal notifications through the app and checks what it does with them. Each test uses
 * the same JSON payload. A received notification must come back as an OSMutableNotification with
 * an extender set. An opened one must start MainActivity with the payload under the "payload"
 * extra, both directly and while the splash screen is running.
 */
package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.obtalor.oneroof.advantage.activity.MainActivity;
import com.obtalor.oneroof.advantage.activity.StartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Pushes reach the extension and, when opened, the main screen with their payload. */
public class PushTest extends AppTestBase {
    /**
     * Additional data naming a house with id 31. The open tests look for it again in the started
     * intent.
     */
    private static final String PAYLOAD = "{\"object\":\"house\",\"objectId\":\"31\"}";

    @Test
    public void receivedPushIsExtendedBeforeItShows() throws Exception {
        // receiveNotification returns the notification that would be shown, and a non-null
        // extender on it means the extension has run.
        OSNotification shown = OneSignal.receiveNotification(RuntimeEnvironment.getApplication(),
                new OSNotification(new JSONObject(PAYLOAD), "New enquiry", "About 12 Ocean View Road"));
        assertNotNull(((OSMutableNotification) shown).getExtender());
    }

    @Test
    public void openedPushStartsMainWithItsPayload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no screen running, opening the push must start MainActivity with the payload text
        // unchanged.
        OneSignal.openNotification(new OSNotification(new JSONObject(PAYLOAD), "t", "b"));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(PAYLOAD, main.getStringExtra("payload"));
    }

    @Test
    public void pushOpenedDuringTheSplashIsHandedOnByIt() throws Exception {
        // A stored login keeps the splash up. After two seconds of looper time, the splash itself
        // must start MainActivity carrying the payload, checked by its object id.
        storeLogin("some-token", "Demo Office");
        StartActivity start = launch(StartActivity.class, new Intent());
        OneSignal.openNotification(new OSNotification(new JSONObject(PAYLOAD), "t", "b"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getStringExtra("payload").contains("\"objectId\":\"31\""));
    }
}
