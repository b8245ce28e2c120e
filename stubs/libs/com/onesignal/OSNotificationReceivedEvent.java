/* Stand-in for OneSignal Android SDK 4.x (com.onesignal): only the members this app calls; no push service, it records what it is given. */
package com.onesignal;

/** Given to the receive handler; complete(n) decides what is shown (null: nothing). */
public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    private OSNotification completedNotification;
    private boolean completed;

    public OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public synchronized void complete(OSNotification notification) {
        if (completed) return;
        completed = true;
        completedNotification = notification;
    }

    public synchronized boolean isCompleted() {
        return completed;
    }

    public synchronized OSNotification getCompletedNotification() {
        return completedNotification;
    }

    @Override
    public String toString() {
        return "OSNotificationReceivedEvent{notification=" + notification + ", completed=" + completed + "}";
    }
}
