package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.DataRepository
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel

class SplashViewModel constructor(
    val dataRepository: DataRepository,
) : ViewModel() {

    val remoteConfig: MutableLiveData<RemoteConfigModel?> = MutableLiveData<RemoteConfigModel?>()
    val packsSaved: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()

}
