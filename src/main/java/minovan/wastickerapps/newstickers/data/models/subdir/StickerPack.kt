/*
 * Describes one sticker pack with identity, publisher and link strings, a tray image and a
 * non-null Sticker list.
 */
package minovan.wastickerapps.newstickers.data.models.subdir

import androidx.annotation.Keep

@Keep
data class StickerPack(
    var identifier:String = "",
    var name:String = "",
    var publisher:String = "",
    var tray_image_file:String = "",
    var publisher_email:String = "",
    var publisher_website:String = "",
    var privacy_policy_website:String = "",
    var license_agreement_website:String = "",
    var stickers:List<Sticker> = emptyList()
)
