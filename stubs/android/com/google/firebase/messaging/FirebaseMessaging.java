/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging).
 * The firebase-messaging AAR tree does not resolve as served here, and the push service behind
 * it can't be reached, so this plain stand-in keeps the subscribed topics in memory (the
 * package-visible static set "topics", for tests). The app ignores the Task the library
 * returns, so these methods return nothing.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    static final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }
}
