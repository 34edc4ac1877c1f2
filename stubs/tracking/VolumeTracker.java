// Stand-in for the IAB Open Measurement SDK's device-volume holder: the last volume pushed and the session registry.
package tracking;

import audio.volume.VolumeChangeListener;

public final class VolumeTracker implements VolumeChangeListener {
    public float volume;
    public SessionRegistry registry;
}
