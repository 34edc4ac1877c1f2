// Stand-in for ExoPlayer's video frame release helper (ExoPlayer is not served here): the display's refresh period
// and the release offset, unset (C.TIME_UNSET) until a display reports; DisplayHelper.Listener hears of the display.
package video;

import android.view.Display;

public final class FrameReleaseTimer {
    public long refreshPeriodNs = -9223372036854775807L;
    public long releaseOffsetNs = -9223372036854775807L;

    public static final class DisplayHelper {
        public interface Listener {
            void updateDisplayRefreshRate(Display display);
        }
    }
}
