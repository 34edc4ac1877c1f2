// Stand-in for ExoPlayer's extractors factory: makes new extractors for each media source.
package extractor;

public interface ExtractorsFactory {
    Extractor[] createExtractors();
}
