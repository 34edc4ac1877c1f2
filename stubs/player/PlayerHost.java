// Stand-in for an ExoPlayer listener type that one merged lambda class implements; it calls none of its members.
package player;

public interface PlayerHost {
    interface Listener {
    }
}
