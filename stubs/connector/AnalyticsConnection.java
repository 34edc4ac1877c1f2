// Stand-in for Firebase Analytics' connector (not served here): one listener per origin; a second listener for
// an origin is refused with null.
package connector;

import analyticsbridge.OriginListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AnalyticsConnection {
    private final Map<String, OriginListener> listeners = new ConcurrentHashMap<>();

    public ListenerRegistration registerListener(String origin, OriginListener listener) {
        return listeners.putIfAbsent(origin, listener) == null ? new ListenerRegistration() : null;
    }
}
