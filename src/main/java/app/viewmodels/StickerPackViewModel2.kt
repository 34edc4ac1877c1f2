/*
 * Holds LiveData for a sticker pack and remote configuration, and converts the server StickerPacks
 * model into the local StickerPack with one Sticker per entry.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.DataRepository
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel
import minovan.wastickerapps.newstickers.data.models.Sticker
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks

class StickerPackViewModel2 constructor(
    private val dataRepository: DataRepository,
) : ViewModel() {

    val stickerPack: MutableLiveData<StickerPack?> = MutableLiveData<StickerPack?>()
    val remoteConfig: MutableLiveData<RemoteConfigModel?> = MutableLiveData<RemoteConfigModel?>()
companion object {
    // The first entry is cast to String and passed to the constructor, then also added as a
    // sticker, so three entries give three stickers. An empty list throws at get(0).
    fun StickerPacks.toStickerPack(): StickerPack {
        var pack = StickerPack(
            sticker_pack_id,
            sticker_pack_name,
            publisher,
            stickers.get(0) as String,
            false
        )
        stickers.forEach {
            pack.stickers.add(Sticker(it))
        }
        return pack

    }
}

}
