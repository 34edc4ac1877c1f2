/*
 * Component factory that builds Firebase sessions from the component container through the
 * registrar, and also a listener whose invoke does nothing.
 */
package app.media;

import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import dispatch.CallbackRunner;

import com.google.firebase.components.ComponentFactory;

import com.google.firebase.components.ComponentContainer;

public final class SessionsComponentFactory implements ComponentFactory, CallbackRunner.Listener {
    public SessionsComponentFactory() {
    }

    @Override
    public Object create(ComponentContainer componentRegistry) {
        return FirebaseSessionsRegistrar.createFirebaseSessions(componentRegistry);
    }

    @Override
    public void invoke(Object listener) {
        // no-op
    }

    /**
     * Accepts a loader callback, flag and number but keeps none of them, so both constructors
     * yield identical instances.
     */
    public SessionsComponentFactory(Loader.LoaderCallback callback, boolean flag, int number) {
    }
}
