// PROVISIONAL (owner: packs)
package minovan.wastickerapps.newstickers.utils

import android.app.Activity
import android.view.inputmethod.InputMethodManager

/** The StickerUtils calls of the text editor, until the packs area's StickerUtils compiles. */
object StickerUtils {
    fun toggleSoftKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY or InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
