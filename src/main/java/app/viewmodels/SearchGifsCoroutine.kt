/*
 * Fetches one page of GIF search results at the given offset and posts it to the view model's
 * search target.
 */
package app.viewmodels

suspend fun searchGifs(playerViewModel: GifPlayerViewModel, offset: Int, query: String) {
    val trendingResponse = playerViewModel.fetchSearchGifs(offset, query)
    // postValue lets this run off the main thread; a null response throws here, so nothing is
    // posted.
    playerViewModel.searchTarget().postValue(trendingResponse!!)
}
