/*
 * Mutable boolean switches named for ad placements and features; each defaults to true, so a model
 * built with no arguments enables all of them.
 */
package minovan.wastickerapps.newstickers.data.models

import androidx.annotation.Keep

@Keep
class RemoteConfigModel(
    var splash_int: Boolean = true,
    var home_int: Boolean = true,
    var server_packs_detail_int: Boolean = true,
    var server_pack_list: Boolean = true,
    var create_sticker_int: Boolean = true,
    var home_native: Boolean = true,
    var create_native: Boolean = true,
    var telegram_ad: Boolean = true,
    var notification_enable: Boolean = true
)
