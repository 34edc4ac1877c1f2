package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.DataRepository
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel

/**
 * Exposes the remote config and a boolean flag as LiveData for observers.
 */
class RemoteConfigViewModel(private val repostery: DataRepository) : ViewModel() {
    val remoteConfigLive = MutableLiveData<RemoteConfigModel>()
    val boolLive = MutableLiveData<Boolean>()
    val emptyText = ""
}
