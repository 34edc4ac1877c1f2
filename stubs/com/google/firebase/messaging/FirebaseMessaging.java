// Stand-in for Firebase Messaging (not served here): topic subscriptions are only recorded.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public final Set<String> topics = new CopyOnWriteArraySet<>();
    public static FirebaseMessaging getInstance() { return instance; }
    /**
     * Only records the topic locally, whereas the SDK subscribes through the server.
     */
    public Task<Void> subscribeToTopic(String topic) { topics.add(topic); return Tasks.forResult(null); }
    public Task<Void> unsubscribeFromTopic(String topic) { topics.remove(topic); return Tasks.forResult(null); }
}
