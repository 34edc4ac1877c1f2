package minovan.wastickerapps.newstickers.views.activities

import java.util.Comparator

import minovan.wastickerapps.newstickers.data.models.Sticker

// Orders stickers by the number in their image file name
class StickerFileNumberComparator: Comparator<Any> {
    /**
     * Names are parsed as integers, so "10" sorts after "9". A non-numeric name or a non-Sticker
     * argument throws.
     */
    override fun compare(o1: Any, o2: Any): Int {
        return compareValues(
            Integer.parseInt((o1 as Sticker).imageFileName),
            Integer.parseInt((o2 as Sticker).imageFileName)
        )
    }
}
