// Written by the gif area for core; kept as core's holder of the GIF API client.
package tenor.search;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;


/**
 * Holds the one Tenor client of the app: built by {@link #c} at startup, which also asks for an anonymous
 * id once; {@link #getInstance} gives its service and {@link #getServiceIds} the options sent with each request.
 */
public final class b_2 {
    private static TenorServiceClient<TenorApi> client;

    public static synchronized void c(Context context, TenorServiceClient.Builder builder) {
        if (client != null) return;
        client = new TenorServiceClient<TenorApi>(builder);
        if (anonId(context).isEmpty()) {
            client.service.fetchAnonId(client.apiKey, Locale.getDefault().toString())
                    .enqueue(new ContextCallback(context.getApplicationContext()));
        }
    }

    private static String anonId(Context context) {
        return context.getSharedPreferences("gif_api", Context.MODE_PRIVATE).getString("anon_id", "");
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
