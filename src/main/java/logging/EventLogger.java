package logging;

import android.content.Context;

/**
 * Keeps the Tenor anonymous id that the client sends with each request.
 */
public final class EventLogger {
    private static final String PREFS = "gif_api";
    private static final String KEY_ANON_ID = "anon_id";

    public static void saveAnonId(Context context, String anonId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ANON_ID, anonId).apply();
    }

}
