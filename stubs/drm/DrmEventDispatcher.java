// Stand-in for ExoPlayer's DRM session event dispatcher; Listener receives a DRM session manager error.
package drm;

public final class DrmEventDispatcher {
    public interface Listener {
        void onDrmError(Exception error);
    }
}
