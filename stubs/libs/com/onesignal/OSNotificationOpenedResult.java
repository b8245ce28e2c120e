/* Stand-in for OneSignal Android SDK 4.x (com.onesignal): only the members this app calls; no push service, it records what it is given. */
package com.onesignal;

/** Given to the opened handler when the user opens a notification. */
public class OSNotificationOpenedResult {
    private final OSNotification notification;

    public OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
