/*
 * Fetches trending GIFs and posts them to trendingLiveAlt; a null response throws and nothing is
 * posted.
 */
package app.viewmodels

suspend fun trendingGifs(playerViewModel: GifPlayerViewModel) {
    val trendingResponse = playerViewModel.getTrending()
    playerViewModel.trendingTarget().postValue(trendingResponse!!)
}
