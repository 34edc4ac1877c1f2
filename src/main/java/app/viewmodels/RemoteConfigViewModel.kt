/*
 * Holds remote configuration state for a screen: a LiveData for the RemoteConfigModel, a Boolean
 * LiveData for whether an image has loaded, and that image's path, which starts as an empty
 * string.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.DataRepository
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel

class RemoteConfigViewModel(val repository: DataRepository) : ViewModel() {
    val remoteConfigLive = MutableLiveData<RemoteConfigModel>()
    val imageLoaded = MutableLiveData<Boolean>()
    var imagePath = ""
}
