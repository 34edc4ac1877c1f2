/*
 * Holds user profile fields such as avatar, banner, names and isVerified; every field is nullable
 * and defaults to null, so keys missing from the JSON leave null rather than false or empty.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class User(

    val avatarUrl: String? = null,

    val profileUrl: String? = null,

    val bannerUrl: String? = null,

    val bannerImage: String? = null,

    val displayName: String? = null,

    val isVerified: Boolean? = null,

    val username: String? = null
)
