/*
 * Turns the music stream's volume into a ratio from 0 to 1 and, when that ratio changes, pushes it
 * to every active ad session through the tracker. onChange computes the ratio and compares it with
 * lastVolume. Only when they differ does it store the new value and call notifyDevices.
 * notifyDevices reads lastVolume rather than taking an argument, so the store must happen before
 * the call. For each active session, it invokes setDeviceVolume with the ratio and that session's
 * id.
 */
package audio.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import ads.AdShownState;

import bridge.SessionBridge;

import session.AdSession;

import tracking.ScriptInvoker;
import tracking.SessionRegistry;
import tracking.VolumeTracker;

public final class VolumeObserver extends ContentObserver
{
    public final Context context;
    public final AudioManager audioManager;
    public float lastVolume;
    public final AdShownState volumeSource;
    public final VolumeChangeListener target;

    public VolumeObserver(Handler handler, Context context, AdShownState volumeSource, VolumeTracker target)
    {
        super(handler);

        this.context = context;

        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeSource = volumeSource;
        this.target = target;
    }

    /**
     * Current volume over maximum volume for STREAM_MUSIC; for example, 7 of 15 gives about 0.467.
     * A zero volume or a zero maximum yields 0.0, which also avoids dividing by zero, and the
     * result is capped at 1.0.
     */
    public final float currentVolumeRatio()
    {
        float volumeRatio = 0.0F;
        AudioManager manager = audioManager;
        int volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (maxVolume > 0 && volume > 0)
        {
            volumeRatio = (float)volume / (float)maxVolume;
            if (volumeRatio > 1.0F)
            {
                volumeRatio = 1.0F;
            }
        }

        return volumeRatio;
    }

    public final void notifyDevices()
    {
        float volume = lastVolume;
        // This cast relies on target being a VolumeTracker, which the constructor ensures through
        // its parameter type.
        VolumeTracker tracker = (VolumeTracker)target;

        tracker.volume = volume;

        // On first use the registry is filled with the shared SessionRegistry instance.
        if (tracker.registry == null)
        {
            tracker.registry = SessionRegistry.INSTANCE;
        }

        for (AdSession session : tracker.registry.getActive())
        {
            SessionBridge sessionBridge = session.sessionBridge;

            ScriptInvoker.INSTANCE.invoke(sessionBridge.getTarget(), "setDeviceVolume", volume, sessionBridge.sessionId);
        }
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        super.onChange(selfChange);

        float volumeRatio = currentVolumeRatio();

        // This is an exact float comparison, and lastVolume starts at 0.0, so a first change to a
        // muted stream sends nothing.
        if (volumeRatio != lastVolume)
        {
            lastVolume = volumeRatio;

            notifyDevices();
        }
    }
}
