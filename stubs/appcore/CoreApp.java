// Stand-in for FirebaseApp (not served here; the code names it CoreApp): holds the app context and creates each
// component class on first request, as FirebaseApp's component registry does.
package appcore;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class CoreApp {
    private static CoreApp instance;
    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private CoreApp(Context context) { this.context = context; }

    public static synchronized CoreApp initializeApp(Context context) {
        if (instance == null) instance = new CoreApp(context.getApplicationContext());
        return instance;
    }

    public static synchronized CoreApp getInstance() {
        if (instance == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        return instance;
    }

    public Context getApplicationContext() { return context; }

    public synchronized <T> T get(Class<T> type) {
        Object c = components.get(type);
        if (c == null) {
            try { c = type.getDeclaredConstructor().newInstance(); } catch (Exception e) { throw new IllegalStateException(e); }
            components.put(type, c);
        }
        return type.cast(c);
    }
}
