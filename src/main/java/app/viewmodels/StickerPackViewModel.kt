/*
 * Edits locally stored sticker packs and builds sticker media for the editing screens. Pack
 * changes go through StickerBook and are then saved to storage with StickerPackStoreUtil. The
 * FFmpeg commands create animated and overlay webp stickers and flip images. Gallery images are
 * loaded through MediaCache. Results reach observers through the LiveData and SingleLiveEvent
 * fields, which are set either here or by the listener objects handed to FfmpegRunner.
 */
package app.viewmodels

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import minovan.wastickerapps.newstickers.views.activities.BaseActivity
import app.config.DataRepository
import app.ffmpeg.FfmpegRunner
import app.io.StreamUtils
import app.listeners.ValueListener
import app.ui.MediaCache
import app.ui.SingleLiveEvent
import app.ui.StickerListener
import app.listeners.DispatchListener
import app.listeners.MultiplexListener
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import org.apache.commons.io.FileUtils
import stickerbook.StickerBook
import stickerbook.StickerPackStoreUtil
import minovan.wastickerapps.newstickers.data.models.GalleryImageModel
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel
import minovan.wastickerapps.newstickers.data.models.Sticker
import minovan.wastickerapps.newstickers.data.models.StickerPack

class StickerPackViewModel(
    private val dataRepo: DataRepository,
    private val context: Context
) : ViewModel() {

    /**
     * Set here: packEvent by loadStickerPack, addedStickerPack by addStickerToPack,
     * stickerAddedFlag by deleteStickerPack's save callback and galleryReadyFlag by
     * loadGalleryImages.
     */
    val packEvent = MutableLiveData<StickerPack>()
    val packUpdates = MutableLiveData<StickerPack>()
    val addedStickerPack = MutableLiveData<StickerPack>()
    val selectedPack = MutableLiveData<StickerPack>()
    val packInfo = MutableLiveData<StickerPack>()
    val stickerAddedFlag = MutableLiveData<Boolean>()
    val imagePaths = MutableLiveData<ArrayList<String>>()
    val galleryImages = MutableLiveData<ArrayList<GalleryImageModel>>()
    val galleryPaths = MutableLiveData<ArrayList<String>>()
    /** FFmpeg results of createAnimatedSticker and flipImageHorizontally; the callbacks in app/listeners set them as Java fields. */
    @JvmField val animatedStickerCreated = SingleLiveEvent<Boolean>()
    @JvmField val imageFlipped = SingleLiveEvent<Boolean>()
    val exportFlag = SingleLiveEvent<Boolean>()
    val galleryReadyFlag = SingleLiveEvent<Boolean>()
    val errorFlag = SingleLiveEvent<Boolean>()
    @JvmField val saveFlag = SingleLiveEvent<Boolean>()
    val remoteConfig = MutableLiveData<RemoteConfigModel>()
    val videosLoaded = SingleLiveEvent<Boolean>()
    val onGalleryItemSelect = MutableLiveData<String?>()
    val selectedThemeKey = MutableLiveData<String?>()
    val onBookmarkSelect = MutableLiveData<String?>()

    /**
     * Reloads packs from storage first, so the id is looked up in the stored state, then saves the
     * whole list; stickerAddedFlag turns true when the save reports completion through
     * stickerAdded.
     */
    fun deleteStickerPack(id: String) {
        val book = dataRepo.getStickerBook()
        book.loadStickerPacks()
        val pack = book.getPack(id)
        StickerBook.stickerPacks?.let {
            try {
                // Each pack's files sit in a directory under filesDir named by the pack id; an id
                // that names no pack deletes nothing. A failed delete is ignored, so the list
                // entry is still removed.
                pack?.let { FileUtils.forceDelete(File(book.context!!.filesDir, it.identifier)) }
            } catch (e: Exception) {
            }
            // When the id names no pack, pack is null and the list stays unchanged, but the list
            // is still saved.
            StickerBook.stickerPacks.remove(pack)
        }
        StickerPackStoreUtil.saveStickerPacks(StickerBook.stickerPacks, dataRepo.getContext(), object : StickerListener {
            override fun stickerAdded() {
                stickerAddedFlag.setValue(true)
            }
        })
    }

    /**
     * Input 1 (inputPath) is scaled by scale and centred on input 0 (the background), then input 2
     * (appIcon) is laid over the top-left corner. For example, a 512x512 background and a 400x400
     * scaled input put the overlay at (56, 56). The output is a webp that loops forever (-loop 0),
     * with the given quality and frame rate, and it overwrites outputPath.
     */
    fun createAnimatedSticker(backgroundImg: String?, inputPath: String, appIcon: String?, scale: String, outputPath: String, quality: String, fps: String) {
        FfmpegRunner.execute(
            arrayOf(
                "-i",
                backgroundImg,
                "-i",
                inputPath,
                "-i",
                appIcon,
                "-filter_complex",
                "[1:v]scale=$scale[a:v],[0:v][a:v]overlay=(W-w)/2:(H-h)/2[b:v];[b:v][2:v]overlay=0:0",
                "-q",
                quality,
                "-r",
                fps,
                "-loop",
                "0",
                "-vcodec",
                "libwebp",
                "-y",
                outputPath
            ),
            DispatchListener(this, 8)
        )
    }

    /**
     * Lays backgroundImg (input 1) over the top-left corner of backgroundWebp (input 0) and writes
     * a webp at quality 80 with loop set to 1, overwriting outputWebp; ValueListener receives the
     * FFmpeg result.
     */
    fun createOverlayWebp(backgroundWebp: String?, backgroundImg: String?, inputWebp: String?, outputWebp: String?) {
        FfmpegRunner.execute(
            arrayOf(
                "-i",
                backgroundWebp,
                "-i",
                backgroundImg,
                "-filter_complex",
                "[0][1]overlay=0:0",
                "-q",
                "80",
                "-loop",
                "1",
                "-vcodec",
                "libwebp",
                "-y",
                outputWebp
            ),
            ValueListener(this)
        )
    }

    /**
     * Mirrors the input left to right into outputPath; -y overwrites an existing output file.
     */
    fun flipImageHorizontally(inputPath: String, outputPath: String?) {
        FfmpegRunner.execute(
            arrayOf(
                "-y",
                "-i",
                inputPath,
                "-vf",
                "hflip",
                outputPath
            ),
            MultiplexListener(this, 8)
        )
    }

    /**
     * setValue requires the main thread; packEvent receives whatever the repository returns for
     * the id.
     */
    fun loadStickerPack(id: String) {
        packEvent.setValue(dataRepo.getStickerPack(id))
    }

    /**
     * activity must be a BaseActivity, because a null or other activity makes the cast throw.
     * Images are queried only while MediaCache.imageGroups is empty; otherwise the cached groups
     * are reused and readiness is signalled at once.
     */
    fun loadGalleryImages(activity: FragmentActivity?) {
        if (MediaCache.imageGroups.isEmpty()) {
            // The query asks MediaStore for PNG and JPEG images, reading each image's bucket name,
            // file path and id, and marks the gallery ready when it finishes.
            MediaCache.MediaQueries.scheduleOnUiThread(
                66,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                activity as BaseActivity,
                "mime_type ='image/png' OR mime_type ='image/jpg' OR mime_type ='image/jpeg'",
                { galleryReadyFlag.setValue(true) },
                arrayOf("bucket_display_name", "_data", "_id")
            )
        } else {
            galleryReadyFlag.setValue(true)
        }
    }

    fun addStickerToPack(id: String, sticker: Sticker) {
        val packFlag = addedStickerPack
        var name = ""
        // name is one random number from 100 to 1000 inclusive, for example "457", and is used
        // only for the placeholder sticker.
        val random = (100..1000).toList()
        Collections.shuffle(random)
        name += random.first().toString()
        val book = dataRepo.getStickerBook()
        // The file is deleted before the pack is checked, so packs under three stickers lose the
        // file but keep the entry. The transparent placeholder file is shared and stays.
        val file = File(sticker.uri.path)
        if (file.exists() && !file.name.endsWith("transparent.webp")) {
            file.delete()
        }
        val pack = book.getPack(id)
        if (pack.stickers.size == 3) {
            // With three stickers left, the removed one is swapped for a transparent placeholder
            val transparentFile = if(pack.isAnimatedStickerPack) File(book.context!!.filesDir, "animated_transparent.webp") else File(book.context!!.filesDir, "transparent.webp")
            try {
                // The placeholder is created once by copying the bundled transparent.webp asset,
                // and later calls reuse the file; a failed copy is ignored and the swap still
                // happens.
                if (!transparentFile.exists()) {
                    val stream = FileOutputStream(transparentFile)
                    StreamUtils.copy(book.context!!.assets.open("transparent.webp"), stream)
                    stream.close()
                }
            } catch (e: Exception) {
            }
            pack.stickers.remove(sticker)
            pack.addSticker(name, Uri.fromFile(transparentFile))
        } else if (pack.stickers.size > 3) {
            pack.stickers.remove(sticker)
        }
        // Re-adds the changed pack and saves every pack with no completion listener;
        // addedStickerPack then gets the pack as re-read by id.
        StickerBook.addPack(pack)
        StickerPackStoreUtil.saveStickerPacks(StickerBook.stickerPacks, book.context, null)
        packFlag.setValue(book.getPack(id))
    }

    companion object {
        @JvmStatic
        fun buildReverseArgs(inputPath: String?, outputPath: String?): Array<String?> {
            return arrayOf(
                "-y",
                "-i",
                inputPath,
                "-vf",
                "reverse",
                outputPath
            )
        }
    }
}
