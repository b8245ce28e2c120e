/* Stand-in for OneSignal Android SDK 4.x (com.onesignal): only the members this app calls; no push service, it records what it is given. */
package com.onesignal;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/** A copy of a notification that a receive handler may change before it is shown. */
public class OSMutableNotification extends OSNotification {
    private NotificationCompat.Extender extender;

    OSMutableNotification(OSNotification source) {
        super(source.additionalData, source.title, source.body);
        actionButtons = new ArrayList<>(source.actionButtons);
    }

    public void setExtender(NotificationCompat.Extender extender) {
        this.extender = extender;
    }

    public NotificationCompat.Extender getExtender() {
        return extender;
    }
}
