// Stand-in for mobile-ffmpeg's execute callback (not served by any registry): receives the
// return code of an FFmpeg run, 0 for success.
package results

fun interface ResultCodeListener {
    fun apply(returnCode: Int)
}
