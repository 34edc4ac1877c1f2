/*
 * Extractors factory that returns a fresh one-element array holding a new DefaultExtractor on each
 * call. The constructor arguments are not kept, and invoke does nothing.
 */
package app.media;

import extractor.Extractor;

import extractor.ExtractorsFactory;

import defaults.DefaultExtractor;

import dispatch.CallbackRunner;

public final class ExtractorsProvider implements ExtractorsFactory, CallbackRunner.Listener {
    public ExtractorsProvider(Loader.LoaderCallback callback, int number, long firstValue, long secondValue) {
    }

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new DefaultExtractor()};
    }

    @Override
    public void invoke(Object listener) {
        // no-op
    }
}
