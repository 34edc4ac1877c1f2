// Stand-in for ExoPlayer's media extractor type (ExoPlayer is not served here).
package extractor;

public interface Extractor {
}
