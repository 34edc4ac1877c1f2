// Stand-in for Firebase Crashlytics' deferred proxy of the native component: holds the component once available.
package nativecrash;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeComponentProxy {
    public final AtomicReference<NativeComponent> componentRef = new AtomicReference<>();
}
