// Stand-in for the IAB Open Measurement SDK's session bridge: the ad's WebView and the session id.
package bridge;

import android.webkit.WebView;

public final class SessionBridge {
    private final WebView target;
    public final String sessionId;

    public SessionBridge(WebView target, String sessionId) {
        this.target = target;
        this.sessionId = sessionId;
    }

    public WebView getTarget() {
        return target;
    }
}
