/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud
 * Messaging). The firebase-messaging AAR tree does not resolve as served here, and the push
 * service behind it can't be reached, so nothing delivers tokens or messages by itself: a
 * plain Service whose callbacks do nothing until a subclass overrides them (tests call them
 * directly).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
