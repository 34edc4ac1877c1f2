// Stand-in for the IAB Open Measurement SDK's volume listener type that VolumeObserver notifies (VolumeTracker).
package audio.volume;

public interface VolumeChangeListener {
}
