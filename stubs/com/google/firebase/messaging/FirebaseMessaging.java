/*
 * Stand-in for Firebase Cloud Messaging, which needs Google's servers: a subscription to a topic
 * is recorded here, and no message comes.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // The topic is only recorded and the task is complete at once, unlike Firebase, which
        // registers the topic with its servers.
        topics.add(topic);
        return Tasks.forResult(null);
    }

    /** The topics subscribed to. */
    public Set<String> getTopics() {
        return topics;
    }
}
