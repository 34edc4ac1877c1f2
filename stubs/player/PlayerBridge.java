// Stand-in for ExoPlayer's Player; PlayerEventListener is its listener of player events.
package player;

import java.util.Set;

public interface PlayerBridge {
    interface PlayerEventListener {
        void onPlayerError(Exception error);

        void onPlayerErrorChanged(Exception error);

        void onAvailableCommandsChanged(Set<Integer> availableCommands);

        void onPlayWhenReadyChanged(boolean playWhenReady, int reason);
    }
}
