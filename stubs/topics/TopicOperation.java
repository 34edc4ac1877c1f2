// Stand-in for Firebase Messaging's topic operation (Messaging is not served here): "S" subscribes, "U" unsubscribes.
package topics;

public final class TopicOperation {
    final String operation;
    final String topic;

    public TopicOperation(String operation, String topic) {
        this.operation = operation;
        this.topic = topic;
    }
}
