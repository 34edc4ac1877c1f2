/*
 * Dispatches a player event to a listener, chosen by kind: kinds 0 and 1 do nothing, and any other
 * kind reports a play-when-ready change.
 */
package app.media;

import player.PlaybackState;
import player.PlayerBridge;

import dispatch.CallbackRunner;

public final class PlayerEventDispatcher implements CallbackRunner.Listener {
    public final int kind;
    public final Object payload;
    public final int index;

    public PlayerEventDispatcher(int index, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            // Here payload must be a PlaybackState and the listener a PlayerEventListener. For
            // example, kind 2 with index 3 calls onPlayWhenReadyChanged(state.playWhenReady, 3).
            default:
                ((PlayerBridge.PlayerEventListener) listener).onPlayWhenReadyChanged(((PlaybackState) this.payload).playWhenReady, this.index);
                return;
        }
    }
}
