/*
 * Gson model for one item with its links, images, rating, analytics and uploading user; every
 * field defaults to null, so keys absent from the JSON stay null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class DataItem(
    val importDatetime: String? = null,
    val images: Images? = null,
    val embedUrl: String? = null,
    val trendingDatetime: String? = null,
    val bitlyUrl: String? = null,
    val rating: String? = null,
    val isSticker: Int? = null,
    val source: String? = null,
    val type: String? = null,
    val bitlyGifUrl: String? = null,
    val title: String? = null,
    val sourceTld: String? = null,
    val url: String? = null,
    val analyticsResponsePayload: String? = null,
    val analytics: Analytics? = null,
    val sourcePostUrl: String? = null,
    val contentUrl: String? = null,
    val id: String? = null,
    val user: User? = null,
    val slug: String? = null,
    val username: String? = null
)
