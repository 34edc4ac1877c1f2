// PROVISIONAL (owner: packs)
package stickerbook

import android.content.Context
import minovan.wastickerapps.newstickers.data.models.StickerPack

object StickerPackStoreUtil {
    @JvmStatic
    fun saveStickerPacks(list: List<StickerPack>, context: Context, listener: Any?) {
    }
}
