/*
 * Holds the set of image renditions that Gson parses from JSON, with one nullable property per
 * rendition type. Every property defaults to null, so a rendition missing from the JSON stays null
 * and callers must null-check it before use.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Images(
    val preview: Preview? = null,
    val original: Original? = null,
    val previewGif: PreviewGif? = null,
    val fixedHeightSmall: FixedHeightSmall? = null,
    val looping: Looping? = null,
    val downsizedStill: DownsizedStill? = null,
    val fixedWidth: FixedWidth? = null,
    val downsizedLarge: DownsizedLarge? = null,
    val fixedHeightDownsampled: FixedHeightDownsampled? = null,
    val fixedHeightSmallStill: FixedHeightSmallStill? = null,
    @field:SerializedName("downsized_medium")
    val downsizedMedium: DownsizedMedium? = null,
    val fixedHeight: FixedHeight? = null,
    val fixedWidthDownsampled: FixedWidthDownsampled? = null,
    val downsizedSmall: DownsizedSmall? = null,
    val fixedWidthSmall: FixedWidthSmall? = null,
    val originalMp4: OriginalMp4? = null,
    val fixedHeightStill: FixedHeightStill? = null,
    val previewWebp: PreviewWebp? = null,
    val fixedWidthSmallStill: FixedWidthSmallStill? = null,
    val jsonMember480wStill: JsonMember480wStill? = null,
    val fixedWidthStill: FixedWidthStill? = null,
    val downsized: Downsized? = null,
    val originalStill: OriginalStill? = null,
    val hd: Hd? = null,
    val jsonMember4k: JsonMember4k? = null
)
