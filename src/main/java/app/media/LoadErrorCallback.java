/*
 * Listener built from a loader callback, load data, event info, an IOException and a flag. None of
 * these are kept, and invoke does nothing.
 */
package app.media;

import loading.LoadEventInfo;

import loading.MediaLoadData;

import java.io.IOException;

import dispatch.CallbackRunner;

public final class LoadErrorCallback implements CallbackRunner.Listener {
    public LoadErrorCallback(Loader.LoaderCallback callback, MediaLoadData mediaLoadData, LoadEventInfo loadEventInfo, IOException ex, boolean flag) {
    }

    @Override
    public final void invoke(Object listener) {
        // no-op
    }
}
