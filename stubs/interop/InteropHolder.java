// Stand-in for Firebase Realtime Database's auth token provider: holds Firebase Auth's internal provider once it is
// available.
package interop;

import com.google.firebase.auth.internal.InternalAuthProvider;
import java.util.concurrent.atomic.AtomicReference;

public final class InteropHolder {
    public final AtomicReference<InternalAuthProvider> componentRef = new AtomicReference<>();
}
