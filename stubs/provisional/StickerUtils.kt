// PROVISIONAL (owner: packs) — stands in for the members of utils/StickerUtils.kt the GIF screens call,
// while that file is on pending.txt; delete once the real one compiles.
package minovan.wastickerapps.newstickers.utils

import android.graphics.Bitmap
import android.view.View
import java.io.File
import java.io.FileOutputStream

object StickerUtils {
    fun saveBitmap(file: File, bitmap: Bitmap, format: Bitmap.CompressFormat): Boolean = try {
        FileOutputStream(file).use { bitmap.compress(format, 100, it) }
        true
    } catch (e: Exception) {
        false
    }
}

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
