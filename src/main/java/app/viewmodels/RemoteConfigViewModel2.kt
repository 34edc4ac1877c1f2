/*
 * Holds a repository reference and a nullable remote configuration LiveData that starts empty and
 * is never set inside this class.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.DataRepository
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel

class RemoteConfigViewModel2 constructor(
    private val dataRepo: DataRepository,
) : ViewModel() {

    val remoteConfig: MutableLiveData<RemoteConfigModel?> = MutableLiveData<RemoteConfigModel?>()

}
