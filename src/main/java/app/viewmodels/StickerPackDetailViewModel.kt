/*
 * Holds the DataRepository and packLive, the StickerPack shown on a detail screen, which
 * getStickerPackById fills.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.DataRepository
import minovan.wastickerapps.newstickers.data.models.StickerPack

class StickerPackDetailViewModel(val repository: DataRepository) : ViewModel() {

    val packLive = MutableLiveData<StickerPack>()

}
