// Stand-in for the IAB Open Measurement SDK's registry of ad sessions: the sessions that are active now.
package tracking;

import java.util.ArrayList;
import java.util.Collection;

import session.AdSession;

public final class SessionRegistry {
    public static final SessionRegistry INSTANCE = new SessionRegistry();
    private final ArrayList<AdSession> active = new ArrayList<>();

    public Collection<AdSession> getActive() {
        return active;
    }
}
