// PROVISIONAL (owner: packs)
package stickerbook

import android.content.Context
import app.ui.StickerListener
import minovan.wastickerapps.newstickers.data.models.StickerPack

object StickerPackStoreUtil {
    @JvmStatic
    fun saveStickerPacks(list: List<StickerPack>?, context: Context?, listener: StickerListener?) {
        if (list != null && list !== StickerBook.stickerPacks) StickerBook.stickerPacks = ArrayList(list)
        listener?.stickerAdded()
    }
}
