// Stand-in for ExoPlayer's Consumer (ExoPlayer is not served here): takes one value.
package playback;

public interface ValueConsumer {
    void accept(Object value);
}
