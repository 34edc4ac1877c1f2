// PROVISIONAL (owner: crop) — stands in for the exit/rating dialog of utils/StickerUtilsScreens.kt while that file is
// on pending.txt, so CropImageActivity compiles; delete once the real one compiles.
package minovan.wastickerapps.newstickers.utils

import android.app.Activity

fun Activity.showExitDialog(activity: Activity, favBoolean: Boolean) {}
