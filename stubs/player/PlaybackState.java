// Stand-in for ExoPlayer's playback info (ExoPlayer is not served here): the playback error, if any, and whether
// playback goes on when ready.
package player;

public final class PlaybackState {
    public final Exception playbackError;
    public final boolean playWhenReady;

    public PlaybackState(Exception playbackError, boolean playWhenReady) {
        this.playbackError = playbackError;
        this.playWhenReady = playWhenReady;
    }
}
