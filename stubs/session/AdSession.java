// Stand-in for the IAB Open Measurement SDK's ad session, which carries the bridge to its WebView.
package session;

import bridge.SessionBridge;

public final class AdSession {
    public final SessionBridge sessionBridge;

    public AdSession(SessionBridge sessionBridge) {
        this.sessionBridge = sessionBridge;
    }
}
