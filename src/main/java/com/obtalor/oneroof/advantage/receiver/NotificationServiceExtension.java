/*
 * Intercepts each remote OneSignal notification before it is shown. It logs the event and any
 * action buttons at verbose level, then hands back a mutable copy fitted with a
 * NotificationColorExtender, so the extended copy is what gets displayed.
 */
package com.obtalor.oneroof.advantage.receiver;

import android.content.Context;

import androidx.constraintlayout.core.state.NotificationColorExtender;

import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {

  @Override
  public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
    OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "OSRemoteNotificationReceivedHandler fired! with OSNotificationReceived: " + notificationReceivedEvent.toString());

    // START modify notification
    OSNotification notification = notificationReceivedEvent.getNotification();
    // Action buttons may be absent, so the null check keeps the logging loop from failing on
    // notifications without them.
    if (notification.getActionButtons() != null) {
      for (OSNotification.ActionButton button : notification.getActionButtons()) {
        OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "ActionButton: " + button.toString());
      }
    }

    // Changes are made on a mutable copy because the received notification itself is not edited.
    OSMutableNotification mutableNotification = notification.mutableCopy();
    mutableNotification.setExtender(new NotificationColorExtender(context,11));

    // Completing the event with the copy is what makes the modified notification the one that is
    // shown.
    notificationReceivedEvent.complete(mutableNotification);
    // END modify notification
  }
}
