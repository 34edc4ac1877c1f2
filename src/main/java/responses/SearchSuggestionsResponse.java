// PROVISIONAL (owner: gif)
// The Tenor core SDK's search_suggestions response: {"results": ["term", ...]}.
package responses;

import java.util.List;

public class SearchSuggestionsResponse {
    private List<String> results;

    public List<String> getResults() {
        return results;
    }
}
