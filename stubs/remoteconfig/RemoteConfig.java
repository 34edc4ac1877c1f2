// Stand-in for Firebase Remote Config (the code names it RemoteConfig), a small working replacement: it keeps the
// defaults the app sets, and fetchAndActivate reads the values from the stub server
// (GET <stubserver.url>/remote_config.json, {"entries": {key: value}}); a failed fetch fails the task.
package remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import configstore.ConfigSnapshot;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import org.json.JSONObject;

public class RemoteConfig {
    public static final String DEFAULT_HOST = "https://firebaseremoteconfig.googleapis.com";
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final DefaultsCache defaultsCache = new DefaultsCache();
    private final Map<String, String> active = new ConcurrentHashMap<>();
    private volatile long minimumFetchIntervalMillis = 43200_000L;
    private volatile long lastFetch = 0;

    void applySettings(RemoteConfigSettings settings) { minimumFetchIntervalMillis = settings.getMinimumFetchInterval() * 1000; }

    /** Fetches unless a fetch succeeded within the minimum interval, then activates; true when values changed. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, () -> {
            if (lastFetch != 0 && System.currentTimeMillis() - lastFetch < minimumFetchIntervalMillis) return false;
            String host = System.getProperty("stubserver.url", DEFAULT_HOST);
            HttpURLConnection c = (HttpURLConnection) new URL(host + "/remote_config.json").openConnection();
            c.setConnectTimeout(10000); c.setReadTimeout(10000);
            if (c.getResponseCode() != 200) throw new java.io.IOException("Remote Config fetch failed: HTTP " + c.getResponseCode());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) { in.transferTo(out); }
            JSONObject entries = new JSONObject(out.toString("UTF-8")).optJSONObject("entries");
            boolean changed = false;
            if (entries != null) {
                for (Iterator<String> it = entries.keys(); it.hasNext(); ) {
                    String k = it.next(), v = entries.getString(k);
                    changed |= !v.equals(active.put(k, v));
                }
            }
            lastFetch = System.currentTimeMillis();
            return changed;
        });
    }

    /** The active value of key, else its default, else "". */
    public String getValue(String key) {
        String v = active.get(key);
        if (v == null) v = defaultsCache.get(key);
        return v == null ? "" : v;
    }

    public String getString(String key) { return getValue(key); }

    public static class DefaultsCache {
        private volatile JSONObject configs = new JSONObject();
        public Task<ConfigSnapshot> put(ConfigSnapshot snapshot) { configs = snapshot.getConfigs(); return Tasks.forResult(snapshot); }
        String get(String key) { return configs.has(key) ? configs.optString(key) : null; }
    }
}
