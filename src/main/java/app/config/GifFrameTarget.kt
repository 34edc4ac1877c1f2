/*
 * Glide hands this target a GifDrawable, and its raw bytes are decoded again with a separate
 * StandardGifDecoder. Decoding does not use the drawable's playback.
 */
package app.config

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Receives a GIF from Glide, decodes every frame of it off the main thread and publishes them, in order,
 * to [DataRepository.gifFrames]; null when the GIF could not be loaded.
 */
class GifFrameTarget(private val repo: DataRepository) : CustomTarget<GifDrawable>() {
    override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
        // The read-only view shares the bytes but has its own position, so rewinding and parsing
        // it leaves the drawable's buffer untouched.
        val data = resource.buffer.asReadOnlyBuffer()
        // Taken on the calling thread; the decoder draws its working bitmaps from Glide's pool.
        val pool = Glide.get(repo.context).bitmapPool
        Thread {
            val frames = ArrayList<Bitmap>()
            try {
                data.rewind()
                val decoder = StandardGifDecoder(GifBitmapProvider(pool))
                decoder.setData(GifHeaderParser().setData(data).parseHeader(), data)
                // advance() must come before nextFrame. Each frame is copied into a new immutable
                // ARGB_8888 bitmap, so the list does not hold the decoder's own bitmaps.
                for (i in 0 until decoder.frameCount) {
                    decoder.advance()
                    decoder.nextFrame?.let { frames.add(it.copy(Bitmap.Config.ARGB_8888, false)) }
                }
            } catch (e: Exception) {
            }
            // An exception partway still posts the frames decoded so far; only an empty list is
            // posted as null.
            repo.gifFrames.postValue(if (frames.isEmpty()) null else frames)
        }.start()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        repo.gifFrames.postValue(null)
    }

    /**
     * Nothing to release, since the frames are held by gifFrames, not by this target.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
