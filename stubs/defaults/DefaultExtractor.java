// Stand-in for the ExoPlayer extractor the app's extractors factory makes.
package defaults;

import extractor.Extractor;

public final class DefaultExtractor implements Extractor {
}
