/*
 * Holds mp4, mp4Size, width and height as nullable strings that default to null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class Hd(val mp4:String? = null,val width:String? = null,val mp4Size:String? = null,val height:String? = null) {

}
