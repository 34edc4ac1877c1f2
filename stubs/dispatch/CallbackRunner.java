// Stand-in for ExoPlayer's ListenerSet (ExoPlayer is not served here); Listener is the event it runs on each listener.
package dispatch;

public final class CallbackRunner {
    public interface Listener {
        void invoke(Object listener);
    }
}
