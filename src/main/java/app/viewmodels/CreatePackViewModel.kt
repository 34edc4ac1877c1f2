package app.viewmodels

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.DataRepository
import java.io.File
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel
import minovan.wastickerapps.newstickers.data.models.StickerPack
import stickerbook.StickerBook
import stickerbook.StickerPackStoreUtil

/**
 * Creates an own pack (three transparent placeholder stickers, named 100 to 1000 like
 * StickerPackViewModel's so that slots 1 to 30 stay empty, and no tray until the editor sets one)
 * or renames an existing one.
 */
class CreatePackViewModel(val repository: DataRepository) : ViewModel() {

    val remoteConfig = MutableLiveData<RemoteConfigModel?>()

    /** [pack id, pack name, "true" when animated] of the pack just created. */
    val createdPack = MutableLiveData<ArrayList<String>>()

    /** Set after a rename. */
    val packCreated = MutableLiveData<Boolean>()

    /**
     * With an [activity], creates pack [id]; without one (the edit dialog), renames pack [id] to
     * [name] by [publisher].
     */
    fun createOverlayWebp(
        id: String,
        name: String,
        publisher: String,
        activity: Activity? = null,
        isForWidget: Boolean = false,
        isAnimatedCategorySelected: Boolean = false,
        isPrivate: Boolean = false
    ) {
        if (activity == null) {
            val pack = repository.getStickerPack(id) ?: return
            pack.name = name
            pack.publisher = publisher
            StickerPackStoreUtil.saveStickerPacks(StickerBook.stickerPacks, repository.context, null)
            packCreated.value = true
            return
        }
        val placeholder = transparentFile(if (isAnimatedCategorySelected) "animated_transparent.webp" else "transparent.webp")
        val pack = StickerPack(id, name, publisher, null as Uri?, isAnimatedCategorySelected)
        pack.isAnimCatgSelect = isAnimatedCategorySelected
        pack.stickerMode = StickerPack.OwnCreateSaveStickerMode
        (100..1000).shuffled().take(3).forEach { pack.addSticker(it.toString(), Uri.fromFile(placeholder)) }
        File(repository.context.filesDir, id).mkdirs()
        StickerBook.stickerPacks.add(pack)
        StickerPackStoreUtil.saveStickerPacks(StickerBook.stickerPacks, repository.context, null)
        createdPack.value = arrayListOf(id, name, isAnimatedCategorySelected.toString())
    }

    /** filesDir/[fileName], copied from the transparent asset when missing. */
    private fun transparentFile(fileName: String): File {
        val file = File(repository.context.filesDir, fileName)
        if (!file.exists()) {
            try {
                repository.context.assets.open("transparent.webp").use { input -> file.outputStream().use { input.copyTo(it) } }
            } catch (e: Exception) {
            }
        }
        return file
    }
}
