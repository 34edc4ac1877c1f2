// Stand-in for Google DataTransport's dropped log event record: why events were dropped.
package logevents;

public final class DroppedLogEvent {
    public enum Reason {
        MESSAGE_TOO_OLD
    }
}
