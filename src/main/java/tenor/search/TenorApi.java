package tenor.search;

import androidx.annotation.NonNull;

import com.ixdarex.android.core.response.impl.GifsResponse;
import com.ixdarex.android.core.response.impl.TagsResponse;

import java.util.Map;

import retrofit2.Call;

import responses.AnonIdResponse;
import responses.SearchSuggestionsResponse;

import annotations.f_2;
import annotations.t_2;
import annotations.u_2;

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
    @f_2("anonid?platform=android")
    Call<AnonIdResponse> fetchAnonId(
        @t_2("key") String apiKey,
        @t_2("locale") String locale);

    /**
     * Implementation for the {@code tags} endpoint.
     */
    @f_2("tags")
    Call<TagsResponse> fetchTags(
        @u_2 Map<String, String> options,
        @t_2("type") String anonymousId,
        @t_2("timezone") String locale);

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
    @f_2("search")
    @NonNull
    Call<GifsResponse> searchGifs(
        @u_2 Map<String, String> options,
        @t_2("q") @NonNull String query,
        @t_2("limit") int limit,
        @t_2("pos") @NonNull String position,
        @t_2("media_filter") String mediaFilter,
        @t_2("ar_range") String arRange);

    /**
     * Implementation for the {@code search_suggestions} endpoint
     *
     * @param options       Optional query parameters
     * @param query         Term for which suggestions are returned
     * @param resultLimit   The max number of suggestions to return
     *
     * @return The call for the {@link SearchSuggestionsResponse}
     */
    @f_2("search_suggestions?platform=android")
    Call<SearchSuggestionsResponse> fetchSearchSuggestions(
        @u_2 Map<String, String> options,
        @t_2("tag") String query,
        @t_2("limit") Integer resultLimit);
}
