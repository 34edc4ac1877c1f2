// PROVISIONAL (owner: packs)
package stickerbook

import android.content.Context
import minovan.wastickerapps.newstickers.data.models.StickerPack

class StickerBook(val context: Context) {
    fun loadPacks() {
    }

    companion object {
        @JvmField
        var stickerPacks: ArrayList<StickerPack> = ArrayList()
    }
}
