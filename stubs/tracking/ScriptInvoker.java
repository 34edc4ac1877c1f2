// Stand-in for the IAB Open Measurement SDK's script bridge: runs method(args...) as JavaScript in an ad's WebView.
package tracking;

import android.webkit.WebView;

import org.json.JSONObject;

public final class ScriptInvoker {
    public static final ScriptInvoker INSTANCE = new ScriptInvoker();

    public void invoke(WebView target, String method, Object... args) {
        if (target == null) {
            return;
        }
        StringBuilder script = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            script.append(i == 0 ? "" : ",").append(arg instanceof String ? JSONObject.quote((String) arg) : arg);
        }
        target.evaluateJavascript(script.append(')').toString(), null);
    }
}
