/*
 * Exposes a repository and two LiveData fields for callers to observe. It also offers a suspend
 * entry point that hands the one-time import of bundled sticker packs to
 * StoreOfflinePacksCoroutine on the IO dispatcher.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.DataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel

class SplashViewModel constructor(
    val dataRepository: DataRepository,
) : ViewModel() {

    val remoteConfig: MutableLiveData<RemoteConfigModel?> = MutableLiveData<RemoteConfigModel?>()
    val packsSaved: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()

    /** Imports the bundled packs on first run, off the main thread. */
    suspend fun storeOfflinePacks() = withContext(Dispatchers.IO) { StoreOfflinePacksCoroutine(this@SplashViewModel)() }

}
