// Stand-in for Firebase Analytics' connector handle, returned for a registered listener.
package connector;

public final class ListenerRegistration {
}
