// PROVISIONAL (owner: core)
package app.config

import android.content.Context
import minovan.wastickerapps.newstickers.data.models.StickerPack
import stickerbook.StickerBook

class DataRepository(val context: Context) {
    val stickerBook = StickerBook(context)

    fun getStickerPacks(): List<StickerPack?> = StickerBook.stickerPacks
}
