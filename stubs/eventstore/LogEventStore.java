// Stand-in for Google DataTransport's SQLite event store (DataTransport is not served here): its default encoding,
// its wall clock, and the count of dropped events it records per log source and reason. DatabaseFunction is the
// store's function over an open database or cursor.
package eventstore;

import encoding.EventEncoding;
import java.util.HashMap;
import java.util.Map;
import logevents.DroppedLogEvent;

public final class LogEventStore {
    public static final EventEncoding DEFAULT_ENCODING = new EventEncoding("proto");

    public interface Clock {
        long getTime();
    }

    public interface DatabaseFunction {
        Object apply(Object value);
    }

    public final Clock clock = System::currentTimeMillis;
    private final Map<String, Long> droppedEvents = new HashMap<>();

    public synchronized void recordDroppedEvent(long count, DroppedLogEvent.Reason reason, String logSource) {
        droppedEvents.merge(logSource + "/" + reason, count, Long::sum);
    }
}
