/*
 * Stand-in for Firebase Cloud Messaging, a cloud push service that can't be had here (the served
 * firebase-messaging needs androidx and a project's keys). It only keeps the topics this device
 * has subscribed to; no message ever arrives through it.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
