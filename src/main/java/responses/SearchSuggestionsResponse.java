package responses;

import java.util.Collections;
import java.util.List;

/**
 * The Tenor {@code search_suggestions} response: terms related to the one searched.
 */
public class SearchSuggestionsResponse {
    private List<String> results;

    public List<String> getResults() {
        return results == null ? Collections.emptyList() : results;
    }
}
