/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging).
 * The firebase-messaging AAR tree does not resolve as served here, and the push service behind
 * it can't be reached. Like the library's, it wraps the message Bundle: the notification's
 * title and body under "gcm.notification.title" / "gcm.notification.body" (or "gcm.n.title" /
 * "gcm.n.body"), the data payload under every other key.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                    || key.equals("message_type") || key.equals("collapse_key")) {
                continue;
            }
            Object value = bundle.get(key);
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        String title = text("title");
        String body = text("body");
        if (title == null && body == null) {
            return null;
        }
        return new Notification(title, body);
    }

    private String text(String name) {
        String value = bundle.getString("gcm.notification." + name);
        return value != null ? value : bundle.getString("gcm.n." + name);
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
