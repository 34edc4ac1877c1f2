/*
 * Fetches trending and search GIF results through DataRepository and loads single GIFs with Glide.
 * Each fetch reads the giphy_random_id string from shared preferences and passes it to the
 * repository. The top-level coroutines trendingGifs and searchGifs call these suspend methods and
 * post the results to the LiveData returned by trendingTarget and searchTarget. The two targets
 * are crossed over: trending results go to trendingLiveAlt and search results to trendingLive. The
 * IO scope is tied to job, which onCleared cancels.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.DataRepository
import app.config.GifFrameTarget
import app.config.getSearchGifs
import app.config.getTrendingGifs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import minovan.wastickerapps.newstickers.utils.gifutils.check.TrendingResponse

class GifPlayerViewModel(val repository: DataRepository) : ViewModel() {

    private val job: Job = Job()
    /**
     * Coroutines launched in this scope run on the IO dispatcher and stop when job is cancelled.
     */
    private val scope = CoroutineScope(Dispatchers.IO + job)
    val trendingLive = MutableLiveData<TrendingResponse>()
    val trendingLiveAlt = MutableLiveData<TrendingResponse>()

    /**
     * trendingGifs posts here, so observers of trending results must watch trendingLiveAlt, not
     * trendingLive.
     */
    suspend fun trendingTarget(): MutableLiveData<TrendingResponse> {
        return trendingLiveAlt
    }

    /**
     * searchGifs posts here, so trendingLive carries search results.
     */
    suspend fun searchTarget(): MutableLiveData<TrendingResponse> {
        return trendingLive
    }
    suspend fun getTrending(): TrendingResponse? {
        val randomId = repository.sharedPrefs.preferences.getString("giphy_random_id", "")!!
        return repository.getTrendingGifs(randomId)
    }

    suspend fun fetchSearchGifs(offset: Int, query: String): TrendingResponse? {
        val randomId = repository.sharedPrefs.preferences.getString("giphy_random_id", "")!!
        return repository.getSearchGifs(offset, query, randomId)
    }

    /**
     * Loads at the GIF's original size, shrinking only to fit under center-inside rules, and uses
     * Glide's automatic disk caching; the decoded result goes to a GifFrameTarget built from the
     * repository.
     */
    fun loadGif(path: String) {
        Glide.with(repository.context)
            .asGif()
            .load(path)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .override(Target.SIZE_ORIGINAL)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .into(GifFrameTarget(repository))
    }

    /**
     * Cancelling the job stops any coroutine still running in scope once the view model is gone.
     */
    override fun onCleared() {
        job.cancel(null)
    }
}
