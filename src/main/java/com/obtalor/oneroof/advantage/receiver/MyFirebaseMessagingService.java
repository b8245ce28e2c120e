/*
 * Receives Firebase Cloud Messaging callbacks: incoming messages go only to the superclass
 * handler, and a new registration token is not acted on.
 */
package com.obtalor.oneroof.advantage.receiver;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
    }

    @Override
    public void onNewToken(String s) {

    }
}
