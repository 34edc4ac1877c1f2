/*
 * Publishes local sticker packs and server sticker data to observers. loadStickerPacks reads
 * StickerBook and sets packsLive to the packs in reverse order. fetchServerStickers reads one node
 * of the database reference a single time and sets repoLive with the parsed ServerDataRepository.
 * A shared-preferences flag, set here and by CategoryListHandler, records that a server result has
 * arrived. Without showError, a fetch is refused with errorLive until that flag is set. A null
 * server result also sets errorLive to true.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.DataRepository
import app.config.ServerDataListener
import stickerbook.StickerBook
import java.util.Collections
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.ServerDataRepository
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.ServerStickerCatgList

class ServerStickersViewModel(val repository: DataRepository) : ViewModel() {

    val packsLive = MutableLiveData<ArrayList<StickerPack>>()
    val repoLive = MutableLiveData<ServerDataRepository>()
    val categoryLive = MutableLiveData<ServerStickerCatgList>()
    val errorLive = MutableLiveData<Boolean>()
    val remoteLive = MutableLiveData<RemoteConfigModel>()

    /**
     * Example: packs [A, B, C] in StickerBook give packsLive [C, B, A]; no packs give an empty
     * list.
     */
    fun loadStickerPacks() {
        StickerBook.allPacks()
        packsLive.setValue(
            // A copy is reversed, so the store's own list keeps its order.
            if (StickerBook.allPacks().isEmpty()) ArrayList() else ArrayList(StickerBook.allPacks())
                .apply { Collections.reverse(this) }
        )
    }

    fun fetchServerStickers(showError: Boolean) {
        // With showError false and no earlier server result flagged, errorLive becomes true and no
        // request is made; with showError true the request is always made.
        if (!showError && !repository.sharedPrefs.getBoolean(
                repository.resources.getString(R.string.firstTimeServerResult)
            )
        ) {
            errorLive.setValue(true)
            return
        }
        repository.databaseReference.child(repository.resources.getString(R.string.link_url)).getKey()
        val query = repository.databaseReference.child(repository.resources.getString(R.string.link_url))
        // The listener fires once; the lambda parameter shadows the repository property, so
        // this.repository below means the DataRepository.
        query.addListenerForSingleValueEvent(ServerDataListener(fun(repository: ServerDataRepository?) {
            repository?.let {
                repoLive.setValue(it)
                // Setting the flag lets later calls with showError false reach the server.
                this.repository.sharedPrefs.putBoolean(this.repository.resources.getString(R.string.firstTimeServerResult), true)
            } ?: errorLive.setValue(true)
        }))
    }
}
