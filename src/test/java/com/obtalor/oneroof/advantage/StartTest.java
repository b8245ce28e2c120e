/*
 * Robolectric tests of the app's start. The first checks what the application object has set up
 * once it exists: Crashlytics collection, a OneSignal tag and open handler, a started
 * MessageService, and a socket host built from the test server's URL. The other tests drive the
 * launcher activity and check which screen it forwards to, with and without a stored login. Each
 * routing test goes through splash(), which resolves the launcher intent and idles the main looper
 * before the next activity is followed.
 */
package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obtalor.baseutils.viewpager.BaseViewPager;
import com.obtalor.oneroof.advantage.activity.AgentStart;
import com.obtalor.oneroof.advantage.activity.MainActivity;
import com.obtalor.oneroof.advantage.activity.StartActivity;
import com.obtalor.oneroof.advantage.receiver.MessageService;
import com.obtalor.uikit.R;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The application's start and the splash's routing. */
public class StartTest extends AppTestBase {

    /**
     * Launches whatever activity the package manager reports as the launcher, then advances the
     * main looper by two seconds. Work the splash posts with a delay of up to two seconds has then
     * run before the caller inspects it.
     */
    private StartActivity splash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails early if the manifest's launcher entry no longer points at StartActivity, since
        // both routing tests rely on it.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity start = launch(StartActivity.class, launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return start;
    }

    @Test
    public void applicationStartRunsWhole() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        assertEquals("1", OneSignal.getTags().get("reject_night_push"));
        assertTrue(OneSignal.getNotificationOpenedHandler() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MessageService.class.getName(), service.getComponent().getClassName());
        // Only the prefix is checked: the test server's socket URL followed by /ws/android_;
        // whatever comes after it may vary.
        assertTrue(app.getSocketHost().startsWith(server.socketUrl() + "/ws/android_"));
    }

    @Test
    public void loggedOutGoesToAgentStartWithThreePages() {
        StartActivity start = splash();
        // No login is stored in this test, so the splash must have finished itself and not merely
        // started another screen.
        assertTrue(start.isFinishing());
        AgentStart agentStart = follow(start, AgentStart.class);
        BaseViewPager pager = agentStart.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        String[] titles = agentStart.getResources().getStringArray(R.array.agentStartTitle);
        // The back view shows the current page's title from agentStartTitle: index 0 at start,
        // then index 2 after the pager moves to the last of its three pages.
        assertEquals(titles[0], ((TextView) agentStart.findViewById(R.id.back)).getText().toString());
        pager.setCurrentItem(2);
        // Lets the page change settle before the text is read again.
        idle();
        assertEquals(titles[2], ((TextView) agentStart.findViewById(R.id.back)).getText().toString());
        assertNotNull(agentStart.findViewById(R.id.indicator));
    }

    @Test
    public void loggedInWithOfficeGoesToMain() {
        // Stores a token and an office name before the splash runs, so it routes to MainActivity
        // instead of AgentStart.
        storeLogin("some-token", "Demo Office");
        StartActivity start = splash();
        MainActivity main = follow(start, MainActivity.class);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("mainDashboard"));
    }
}
