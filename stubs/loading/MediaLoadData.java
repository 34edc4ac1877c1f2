// Stand-in for ExoPlayer's media load data, carried by a load error event.
package loading;

public final class MediaLoadData {
}
