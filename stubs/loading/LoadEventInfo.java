// Stand-in for ExoPlayer's load event information, carried by a load error event.
package loading;

public final class LoadEventInfo {
}
