package tenor.search;

import androidx.annotation.NonNull;

import com.ixdarex.android.core.response.impl.GifsResponse;
import com.ixdarex.android.core.response.impl.TagsResponse;

import java.util.Map;

import retrofit2.Call;

import responses.AnonIdResponse;
import responses.SearchSuggestionsResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The endpoints of the Tenor API, used as the service of a {@link TenorServiceClient}.
 */
public interface TenorApi {

    /**
     * Implementation for the {@code anonid} endpoint
     *
     * @param apiKey The API key
     * @param locale The user locale
     *
     * @return The call for the {@link AnonIdResponse}
     */
    @GET("anonid?platform=android")
    Call<AnonIdResponse> fetchAnonId(
        @Query("key") String apiKey,
        @Query("locale") String locale);

    /**
     * Implementation for the {@code tags} endpoint.
     */
    @GET("tags")
    Call<TagsResponse> fetchTags(
        @QueryMap Map<String, String> options,
        @Query("type") String anonymousId,
        @Query("timezone") String locale);

    /**
     * Implementation for the {@code search} endpoint.
     *
     * @param options       Optional query parameters
     * @param query         The search term
     * @param limit         The number of results to return
     * @param position      The position of the next set of results
     * @param mediaFilter   The media formats to filter
     * @param arRange       The aspect-ratio ranges to filter
     *
     * @return The call for the {@link GifsResponse}
     */
    @GET("search")
    @NonNull
    Call<GifsResponse> searchGifs(
        @QueryMap Map<String, String> options,
        @Query("q") @NonNull String query,
        @Query("limit") int limit,
        @Query("pos") @NonNull String position,
        @Query("media_filter") String mediaFilter,
        @Query("ar_range") String arRange);

    /**
     * Implementation for the {@code search_suggestions} endpoint
     *
     * @param options       Optional query parameters
     * @param query         Term for which suggestions are returned
     * @param resultLimit   The max number of suggestions to return
     *
     * @return The call for the {@link SearchSuggestionsResponse}
     */
    @GET("search_suggestions?platform=android")
    Call<SearchSuggestionsResponse> fetchSearchSuggestions(
        @QueryMap Map<String, String> options,
        @Query("tag") String query,
        @Query("limit") Integer resultLimit);
}
