// Stand-in for the IAB Open Measurement SDK's device-volume source that VolumeObserver is given; no member is used.
package ads;

public final class AdShownState {
}
