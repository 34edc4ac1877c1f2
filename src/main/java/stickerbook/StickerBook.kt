// PROVISIONAL (owner: packs)
package stickerbook

import android.content.Context
import minovan.wastickerapps.newstickers.data.models.StickerPack

/** The in-memory list of local packs. */
class StickerBook(val storage: Context) {
    val context: Context? get() = storage

    fun loadStickerPacks() {}

    fun load() = loadStickerPacks()

    fun getPack(id: String): StickerPack = stickerPacks.first { it.identifier == id }

    companion object {
        @JvmStatic
        var stickerPacks: ArrayList<StickerPack> = ArrayList()
    }
}
