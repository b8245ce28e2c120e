/*
 * main starts a StubServer, runs show through JUnitCore under RobolectricTestRunner with the
 * annotated screen size, prints any failures and exits with 0 on success or 1 otherwise. show
 * reads the launcher intent from the package manager and builds that activity. It advances the
 * looper past the splash, builds the first screen the splash started, and polls the main looper in
 * real time so network answers can land. dump then prints the visible view tree, and the decor
 * view is drawn into a PNG named after the shown screen.
 */
package com.obtalor.oneroof.advantage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/**
 * Not a unit test (surefire's default includes skip it): the README's start command. Starts the
 * server stand-in and points the app's hosts at it, builds the Application, launches the launcher
 * activity, lets the splash run out, prints the visible text of the screen it lands on and writes a
 * PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = HostApplication.class)
public class ShowApp {

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start();
        server.applyToSystemProperties();
        System.out.println("Server stand-in: " + server.apiUrl());
        // Running through JUnitCore, not calling show directly, lets RobolectricTestRunner apply
        // the class's Config and GraphicsMode and create the Application, resources and shadows.
        Result result = JUnitCore.runClasses(ShowApp.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getTestHeader());
            System.out.println(f.getTrace());
        }
        System.out.println("ShowApp: " + (result.wasSuccessful() ? "OK" : "FAILED"));
        // The server is stopped before System.exit, so it is stopped even when the run failed.
        server.shutdown();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity.
        if (launch == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        String activityClass = launch.getComponent().getClassName();
        System.out.println("Launcher activity: " + activityClass);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activityClass);
        try (ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, launch).setup()) {
            // the splash's timer runs out, and the screen it opens is the one shown
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            // Only the first started intent is followed. The new screen is built straight from
            // that intent, and cls is updated so the PNG is named after it.
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            Activity activity = controller.get();
            if (next != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(nextCls, next).setup().get();
                cls = nextCls;
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            }
            // answers from the network and images decoded off the main thread arrive in real time
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            // With w360dp-h640dp at xhdpi (2x), the screen is 720 by 1280 px.
            System.out.println("Window: " + root.getWidth() + "x" + root.getHeight() + " px");
            System.out.println("--- visible text ---");
            dump(root, 0);
            System.out.println("--------------------");

            // If the decor view has zero width or height, createBitmap throws
            // IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The showapp.out system property sets the output folder, which defaults to
            // target/screenshots.
            File dir = new File(System.getProperty("showapp.out", "target/screenshots"));
            dir.mkdirs();
            File png = new File(dir, cls.getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
    }

    /**
     * An invisible or gone view is skipped along with its whole subtree. Each line is indented two
     * spaces per level and shows the class, the id name, the position relative to the parent, the
     * size and, for TextViews, the text. Ids with no resource entry make getResourceEntryName
     * throw, so the raw id is printed in hex instead.
     */
    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
