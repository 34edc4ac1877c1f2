// PROVISIONAL (owner: packs)
package app.data

import minovan.wastickerapps.newstickers.data.models.StickerPack

object StickerBook {
    @JvmStatic
    fun allPacks(): ArrayList<StickerPack> = stickerbook.StickerBook.stickerPacks
}
