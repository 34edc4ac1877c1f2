// Stand-in for Firebase Messaging's topics subscriber: operations wait in a queue; a sync applies them to the
// subscriptions FirebaseMessaging records and completes each operation's task.
package topics;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TopicSubscriber {
    private final Map<TopicOperation, TaskCompletionSource<Void>> pending = new LinkedHashMap<>();

    public synchronized Task<Void> enqueue(TopicOperation operation) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        pending.put(operation, source);
        return source.getTask();
    }

    public synchronized void syncIfNeeded() {
        for (Map.Entry<TopicOperation, TaskCompletionSource<Void>> entry : pending.entrySet()) {
            TopicOperation operation = entry.getKey();
            if ("S".equals(operation.operation)) {
                FirebaseMessaging.getInstance().topics.add(operation.topic);
            } else {
                FirebaseMessaging.getInstance().topics.remove(operation.topic);
            }
            entry.getValue().setResult(null);
        }
        pending.clear();
    }
}
