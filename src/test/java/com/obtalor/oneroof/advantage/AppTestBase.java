package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserInfoBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.utils.ConfigManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Headers;
import stubserver.StubServer;

/**
 * Runs each test class against its own server stand-in, which the app's hosts point at before the
 * Application starts. HTTP answers are delivered on the main looper, so tests wait by idling it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", application = HostApplication.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        server.applyToSystemProperties();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.shutdown();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most thirty seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Screens are destroyed after each test, as the system would: the chat helpers keep their
     * observers in process-wide singletons until a screen's onDestroy removes them.
     */
    @After
    public void destroyScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) screens.get(i).destroy();
        }
        screens.clear();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Launches the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertTrue("started " + next.getComponent().getClassName(), expected.getName().equals(next.getComponent().getClassName()));
        return launch(expected, next);
    }

    /** The seed's approved agent, with an office. */
    protected static final String DEMO_EMAIL = "agent@demo.test";
    protected static final String DEMO_PASSWORD = "Secret123";

    /**
     * Logs the demo agent in through the app's own calls, as a finished login leaves the session:
     * token stored, profile fetched and cached.
     */
    protected static void loginAsDemoAgent() {
        final boolean[] done = {false};
        UserApi.login(0, DEMO_EMAIL, DEMO_PASSWORD, new HttpListener() {
            @Override
            public void HttpSucceed(int what, String body, Headers headers, Object parsed) {
                UserConfig.updateToken(body);
                UserApi.userInfo(0, UserInfoBean.class, new HttpListener() {
                    @Override
                    public void HttpSucceed(int what, String body, Headers headers, Object parsed) {
                        UserConfig.updateUserData((UserInfoBean) parsed);
                        done[0] = true;
                    }

                    @Override
                    public void HttpFail(int what) {
                    }
                });
            }

            @Override
            public void HttpFail(int what) {
            }
        });
        waitFor("demo login", () -> done[0]);
    }

    /** Stores a session for the seed's demo agent, as a finished login leaves it. */
    protected static void storeLogin(String token, String officeName) {
        ConfigManager.getInstance().putString("apiToken", token);
        ConfigManager.getInstance().putString("officeName", officeName);
    }
}
