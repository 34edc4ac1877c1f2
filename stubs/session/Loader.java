// Stand-in for the IAB Open Measurement SDK's ad session, which carries the bridge to its WebView.
package session;

import bridge.SessionBridge;

public final class Loader {
    public final SessionBridge sessionBridge;

    public Loader(SessionBridge sessionBridge) {
        this.sessionBridge = sessionBridge;
    }
}
