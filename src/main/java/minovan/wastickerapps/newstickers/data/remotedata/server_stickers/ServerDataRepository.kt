/*
 * Serializable root that holds the list of Packs, which is empty by default.
 */
package minovan.wastickerapps.newstickers.data.remotedata.server_stickers

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ServerDataRepository(
    var packs_list: ArrayList<Packs> = arrayListOf()
) : Serializable
