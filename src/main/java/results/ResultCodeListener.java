// PROVISIONAL (owner: packs)
package results;

/** Called when an FFmpeg run ends; 0 means success. */
public interface ResultCodeListener {
    void apply(int resultCode);
}
