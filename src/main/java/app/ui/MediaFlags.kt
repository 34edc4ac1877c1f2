/*
 * Process-wide flags and LiveData channels that screens share for media loading, search, crop,
 * save and share state. The plain vars have no synchronization, so readers see whatever was last
 * written from any thread.
 */
package app.ui

import androidx.lifecycle.MutableLiveData

internal object MediaFlags {
    var loadingImages = false
    var loadingVideos = false
    var dataReady = false
    var dialogShown = false
    var cropDone = false
    var refreshing = false
    var isHomeSearching = false
    var isSavedSearching = false

    /** Home: show the "My Stickers" tab; it was shown; reload the packs; a pack was added to WhatsApp. */
    val openSavedTab = SingleLiveEvent<Boolean>()
    val savedTabOpened = MutableLiveData<Boolean>()
    val refreshPacks = MutableLiveData<Boolean>()
    val packAddedToWhatsApp = MutableLiveData<Boolean>()

    /**
     * Created with false, so an observer gets a value as soon as it subscribes; the fields built
     * without an initial value deliver nothing until something is posted.
     */
    val loadingState = MutableLiveData(false)
    val lastLoadingState = MutableLiveData(false)
    val imagesLoadedEvent = SingleLiveEvent<Boolean>()
    val videosLoadedEvent = SingleLiveEvent<Boolean>()

    val errorEvent = SingleLiveEvent<Boolean>()
    val refreshEvent = SingleLiveEvent<Boolean>()
    val selectionEvent = SingleLiveEvent<Boolean>()
    val deleteEvent = SingleLiveEvent<Boolean>()
    val cropEvent = SingleLiveEvent<Boolean>()
    val saveEvent = SingleLiveEvent<Boolean>()

    // created without being kept
    init {
        SingleLiveEvent<Boolean>()
        SingleLiveEvent<Boolean>()
    }

    val shareEvent = SingleLiveEvent<Boolean>()
    val progressEvent = SingleLiveEvent<Boolean>()
    val dismissEvent = SingleLiveEvent<Boolean>()
}
