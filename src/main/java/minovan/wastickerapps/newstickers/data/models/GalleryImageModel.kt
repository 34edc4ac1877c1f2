/*
 * Groups image paths under one folder name; both fields are mutable and start empty.
 */
package minovan.wastickerapps.newstickers.data.models

import androidx.annotation.Keep

@Keep
class GalleryImageModel(
    var strFolder: String = "",
    var allImagePath: ArrayList<String> = ArrayList()
)
