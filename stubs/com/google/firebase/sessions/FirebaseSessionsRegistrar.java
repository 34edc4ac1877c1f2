// Stand-in for Firebase Sessions' component registrar (not served here). Sessions are not recorded: its factory
// only logs the request, and builds no sessions component.
package com.google.firebase.sessions;

import android.util.Log;
import com.google.firebase.components.ComponentContainer;

public class FirebaseSessionsRegistrar {
    public static Object createFirebaseSessions(ComponentContainer container) {
        Log.d("FirebaseSessions", "Firebase Sessions requested; sessions are not recorded");
        return null;
    }
}
