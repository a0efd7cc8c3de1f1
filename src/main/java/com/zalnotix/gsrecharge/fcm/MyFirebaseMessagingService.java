/*
 * Receives FCM token updates and incoming messages. onNewToken saves each new token, and
 * onMessageReceived pulls a title and body from the message, then prepends a timestamped entry to
 * the stored list under a class-wide lock.
 */
package com.zalnotix.gsrecharge.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Keeps the FCM token (static refreshedToken and prefs "ah_firebase" key "regId") and every
 * message received, newest first, as a JSON array of {title, body, time} (time in ms) in
 * prefs "ah_firebase" key "messages", which FCMmessageActivity lists.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static String refreshedToken;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        refreshedToken = token;
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String title = "";
        String body = "";
        // A notification payload wins; otherwise the data map supplies title, and body comes from
        // "body" or, failing that, "message".
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        } else {
            Map<String, String> data = remoteMessage.getData();
            if (data.get("title") != null) title = data.get("title");
            if (data.get("body") != null) body = data.get("body");
            else if (data.get("message") != null) body = data.get("message");
        }
        // The notification's title or body can be null, so both become empty strings before
        // storing.
        if (title == null) title = "";
        if (body == null) body = "";

        // The read-modify-write of the stored list is locked so two messages handled at once in
        // this process cannot both read the same old array and lose an entry.
        synchronized (MyFirebaseMessagingService.class) {
            try {
                SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                JSONArray old = new JSONArray(pref.getString("messages", "[]"));
                JSONObject msg = new JSONObject();
                msg.put("title", title);
                msg.put("body", body);
                msg.put("time", System.currentTimeMillis());
                // The new entry goes first, then the old ones in order: old [A, B] becomes [new,
                // A, B].
                JSONArray messages = new JSONArray();
                messages.put(msg);
                for (int i = 0; i < old.length(); i++) {
                    messages.put(old.get(i));
                }
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("messages", messages.toString());
                // commit writes synchronously, so the save finishes before the lock is released.
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
