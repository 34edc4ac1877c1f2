package app.config

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.ServerStickerCatgList

/**
 * Reads the catalogue node as its category names. A cancelled read or a node that does not parse
 * gives null.
 */
class ServerCategoryListener(private val callback: (ServerStickerCatgList?) -> Unit) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        callback(try { snapshot.getValue(ServerStickerCatgList::class.java) } catch (e: Exception) { null })
    }

    override fun onCancelled(error: DatabaseError) {
        callback(null)
    }
}
