package tenor.search;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;


/**
 * Holds the one Tenor client of the app: built by {@link #init} at startup, which also asks for an anonymous
 * id once ({@link #saveAnonId} keeps it); {@link #getInstance} gives its service and {@link #getServiceIds}
 * the options sent with each request.
 */
public final class TenorClientHolder {
    private static final String PREFS = "gif_api";
    private static final String KEY_ANON_ID = "anon_id";
    private static TenorServiceClient<TenorApi> client;

    public static synchronized void init(Context context, TenorServiceClient.Builder builder) {
        if (client != null) return;
        client = new TenorServiceClient<TenorApi>(builder);
        if (anonId(context).isEmpty()) {
            client.service.fetchAnonId(client.apiKey, Locale.getDefault().toString())
                    .enqueue(new ContextCallback(context.getApplicationContext()));
        }
    }

    private static String anonId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ANON_ID, "");
    }

    public static void saveAnonId(Context context, String anonId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ANON_ID, anonId).apply();
    }

    public static synchronized TenorApi getInstance() {
        if (client == null) throw new IllegalStateException("Tenor client not initialised");
        return client.service;
    }

    public static Map<String, String> getServiceIds(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("key", client.apiKey);
        String anonId = anonId(context);
        if (!anonId.isEmpty()) map.put("anon_id", anonId);
        map.put("locale", Locale.getDefault().toString());
        return map;
    }
}
