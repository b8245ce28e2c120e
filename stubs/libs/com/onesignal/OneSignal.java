/* Stand-in for OneSignal Android SDK 4.x (com.onesignal): only the members this app calls; no push service, it records what it is given. */
package com.onesignal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the settings and tags it is given. A test or run delivers a push with
 * receiveNotification (through the manifest's NotificationServiceExtension) and opens one with
 * openNotification (through the opened handler).
 */
public class OneSignal {

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }

    static final String EXTENSION_META = "com.onesignal.NotificationServiceExtension";

    private static final int[] LOG_PRIORITY = {0, Log.ASSERT, Log.ERROR, Log.WARN, Log.INFO, Log.DEBUG, Log.VERBOSE};

    private static Context appContext;
    private static String appId;
    private static LOG_LEVEL logCatLevel = LOG_LEVEL.WARN;
    private static OSNotificationOpenedHandler openedHandler;
    private static boolean unsubscribeWhenDisabled;
    private static boolean locationShared = true;
    private static final Map<String, String> TAGS = new LinkedHashMap<>();

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setLogLevel(LOG_LEVEL logCat, LOG_LEVEL visual) {
        logCatLevel = logCat;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {
        unsubscribeWhenDisabled = set;
    }

    public static void setLocationShared(boolean enable) {
        locationShared = enable;
    }

    /** Adds or replaces the tags; an empty value deletes its key, as the SDK does. */
    public static synchronized void sendTags(JSONObject tags) {
        if (tags == null) return;
        for (Iterator<String> it = tags.keys(); it.hasNext(); ) {
            String key = it.next();
            String value = tags.optString(key, "");
            if (value.isEmpty()) TAGS.remove(key);
            else TAGS.put(key, value);
        }
    }

    public static synchronized void deleteTag(String key) {
        TAGS.remove(key);
    }

    public static void onesignalLog(LOG_LEVEL level, String message) {
        if (level == LOG_LEVEL.NONE || level.ordinal() > logCatLevel.ordinal()) return;
        Log.println(LOG_PRIORITY[level.ordinal()], "OneSignal", message);
    }

    // ----- accessors and entry points for tests and runs -----

    /** A copy of the tags currently set. */
    public static synchronized Map<String, String> getTags() {
        return new LinkedHashMap<>(TAGS);
    }

    public static String getAppId() {
        return appId;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static OSNotificationOpenedHandler getNotificationOpenedHandler() {
        return openedHandler;
    }

    public static boolean isLocationShared() {
        return locationShared;
    }

    public static boolean isUnsubscribeWhenNotificationsAreDisabled() {
        return unsubscribeWhenDisabled;
    }

    /**
     * Delivers a push: runs the handler named by the manifest meta-data
     * "com.onesignal.NotificationServiceExtension" and returns the notification it completed
     * (null if it completed with null, i.e. dropped it). Without a handler, or if it never
     * completes, the notification is returned unchanged.
     */
    public static OSNotification receiveNotification(Context ctx, OSNotification notification) {
        String handlerClass = null;
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) handlerClass = meta.getString(EXTENSION_META);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (handlerClass == null) return notification;
        OSRemoteNotificationReceivedHandler handler;
        try {
            handler = (OSRemoteNotificationReceivedHandler) Class.forName(handlerClass, true, ctx.getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + handlerClass, e);
        }
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
        handler.remoteNotificationReceived(ctx, event);
        return event.isCompleted() ? event.getCompletedNotification() : notification;
    }

    /** Opens a notification: calls the opened handler, if one is set. */
    public static void openNotification(OSNotification notification) {
        if (openedHandler != null) openedHandler.notificationOpened(new OSNotificationOpenedResult(notification));
    }
}
